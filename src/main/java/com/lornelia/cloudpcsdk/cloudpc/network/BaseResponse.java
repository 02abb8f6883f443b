package com.lornelia.cloudpcsdk.cloudpc.network;

/**
 * The common part of the SDK's API answers: the message. Each answer declares its own status and
 * success fields (a field declared twice in a class and its superclass breaks the JSON mapping).
 */
public class BaseResponse {
    /**
     * The only shared field; a subclass must not declare msg again.
     */
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
