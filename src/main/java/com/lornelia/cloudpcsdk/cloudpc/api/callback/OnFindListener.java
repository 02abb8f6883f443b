/*
 * Reports a lookup result as a success flag, Find items and a message.
 */
package com.lornelia.cloudpcsdk.cloudpc.api.callback;

import com.lornelia.cloudpcsdk.cloudpc.bean.Find;

import java.util.List;

public interface OnFindListener {

	void onFind(boolean flag, List<Find> finds, String msg);
}
