/*
 * Reports a game info lookup as a success flag, result and message.
 */
package com.lornelia.cloudpcsdk.cloudpc.api.callback;

import com.lornelia.cloudpcsdk.cloudpc.bean.FindGameInfo;

public interface OnGameInfoListListener {

	void onGameInfoList(boolean flag, FindGameInfo findGameInfo, String msg);

}
