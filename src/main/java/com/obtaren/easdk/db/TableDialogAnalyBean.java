/*
 * Holds the stored values for one id: a time string with a count (impTime and count) and a second
 * pair for close (closeImpTime and closeCount). TableDialogAnalyBean_Table persists all five
 * fields, keyed by id.
 */
package com.obtaren.easdk.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class TableDialogAnalyBean extends BaseModel {

    private String id;

    private String impTime;

    private int count;

    private String closeImpTime;

    private int closeCount;

    public int getCloseCount() {
        return closeCount;
    }

    public String getCloseImpTime() {
        return closeImpTime;
    }

    public int getCount() {
        return count;
    }

    public String getId() {
        return id;
    }

    public String getImpTime() {
        return impTime;
    }

    public void setCloseCount(int closeCount) {
        this.closeCount = closeCount;
    }

    public void setCloseImpTime(String closeImpTime) {
        this.closeImpTime = closeImpTime;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImpTime(String impTime) {
        this.impTime = impTime;
    }

    @Override
    public String toString() {
        // String fields are single-quoted and counts are not; a null string prints as 'null', e.g.
        // id='a', impTime='null', count=0.
        return "TableDialogAnalyBean{" +
                "id='" + id + '\'' +
                ", impTime='" + impTime + '\'' +
                ", count=" + count +
                ", closeImpTime='" + closeImpTime + '\'' +
                ", closeCount=" + closeCount +
                '}';
    }
}
