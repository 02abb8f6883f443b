/*
 * Plain holder pairing an IDC id with its delay as text; both are set at construction and can be
 * replaced later through the setters.
 */
package com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean;

public class UploadIdc {
    private String idcID;
    private String delay;

    public UploadIdc(String idcID, String delay) {
        this.idcID = idcID;
        this.delay = delay;
    }

    public String getDelay() {
        return delay;
    }

    public String getIdcID() {
        return idcID;
    }

    public void setDelay(String delay) {
        this.delay = delay;
    }

    public void setIdcID(String idcID) {
        this.idcID = idcID;
    }
}
