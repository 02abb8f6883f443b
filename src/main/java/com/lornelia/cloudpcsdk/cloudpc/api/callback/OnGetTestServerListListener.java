/*
 * Receives the test-server list result; DLTestServerApi passes the isCacheSave value through
 * unchanged and always passes isSendLog true on failure.
 */
package com.lornelia.cloudpcsdk.cloudpc.api.callback;

import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.TestServerDelayData;

public interface OnGetTestServerListListener {
	
	
	/**
	 * 获取测试服务器成功
	 */
	void onSuccess(TestServerDelayData data, boolean isCacheSave);
	
	/**
	 * 获取失败
	 */
	void onFail(boolean isSendLog, String msg);
	
}
