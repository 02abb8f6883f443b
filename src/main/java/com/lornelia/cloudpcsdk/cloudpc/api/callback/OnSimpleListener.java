package com.lornelia.cloudpcsdk.cloudpc.api.callback;

public interface OnSimpleListener {

    /**
     * 请求成功
     *
     * @param what 请求标识
     * @param data 返回内容
     */
    void onSuccess(int what, String... data);

    /**
     * 请求失败
     *
     * @param what       请求标识
     * @param disconnect 是否断开连接
     * @param msg        错误描述
     */
    void onFail(int what, boolean disconnect, String msg);
}
