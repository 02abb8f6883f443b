package com.lornelia.cloudpcsdk.cloudpc.bean;

import com.lornelia.cloudpcsdk.cloudpc.network.BaseResponse;

public class RepairServerRes extends BaseResponse {

    /**
     * Boxed so that a missing key stays null rather than false.
     */
    private Boolean success;

    public boolean isSuccess() {
        // the field stays null when the response carries no "success" value
        return success != null && success;
    }

    /**
     * Autoboxing means the field is never null after this call.
     */
    public void setSuccess(boolean success) {
        this.success = success;
    }
}
