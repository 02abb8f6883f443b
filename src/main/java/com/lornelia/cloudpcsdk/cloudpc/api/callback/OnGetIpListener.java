/*
 * DLTestServerApi.doGetIp calls it with true, the body and an empty message, or with false, null
 * and an error text.
 */
package com.lornelia.cloudpcsdk.cloudpc.api.callback;

public interface OnGetIpListener {

    /**
     * 服务器和IP地域信息
     */
    void onGetIp(boolean flag, GetIpRes getIpRes, String msg);
}
