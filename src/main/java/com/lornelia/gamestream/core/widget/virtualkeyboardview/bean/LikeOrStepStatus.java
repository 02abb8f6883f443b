/*
 * Holds two int statuses, zan_status and cai_status, read and written through plain accessors;
 * both are 0 until set.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/**
* 描述：赞或踩状态
*/
public class LikeOrStepStatus {

    private int zan_status;
    private int cai_status;

    public int getCai_status() {
        return cai_status;
    }

    public int getZan_status() {
        return zan_status;
    }

    public void setCai_status(int cai_status) {
        this.cai_status = cai_status;
    }

    public void setZan_status(int zan_status) {
        this.zan_status = zan_status;
    }
}
