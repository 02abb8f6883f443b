/*
 * Holds one pair of server resid and selected IDC id, with an optional title. The presenter's
 * upload listener uses each resid and select_idc to flag the matching IDC in its server list as
 * default.
 */
package com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean;

import com.lornelia.cloudpcsdk.cloudpc.utils.INoProGuard;

public class SelectedIdcData implements INoProGuard {
    private String resid;
    private String select_idc;
    private String title;

    /**
     * This form leaves title null.
     */
    public SelectedIdcData(String resid, String select_idc){
        this.resid = resid;
        this.select_idc = select_idc;
    }

    public SelectedIdcData(String resid, String select_idc, String title){
        this.resid = resid;
        this.select_idc = select_idc;
        this.title = title;
    }

    public String getResid() {
        return resid;
    }

    public String getSelect_idc() {
        return select_idc;
    }

    public String getTitle() {
        return title;
    }

    public void setResid(String resid) {
        this.resid = resid;
    }

    public void setSelect_idc(String select_idc) {
        this.select_idc = select_idc;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
