/*
 * Holds a response's success flag on top of the fields it inherits from BaseResponse.
 */
package com.lornelia.cloudpcsdk.cloudpc.bean;

import com.lornelia.cloudpcsdk.cloudpc.network.BaseResponse;

public class SetQueueAssistRes extends BaseResponse {

    private Boolean success;

    public boolean isSuccess() {
        // A flag that was never set stays null and reads as false.
        return Boolean.TRUE.equals(success);
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
