/*
 * Receives the usable-server upload result; DLTestServerApi echoes is_auto and retry back on
 * success and always passes false on failure.
 */
package com.lornelia.cloudpcsdk.cloudpc.api.callback;

import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.SelectedIdcData;
import com.lornelia.cloudpcsdk.cloudpc.network.api.ApiResponse;

import java.util.List;

public interface OnUploadUseableListener {

    void onSuccess(ApiResponse<List<SelectedIdcData>> resultBean, String msg,boolean is_auto, boolean retry);

    void onFail(boolean isSelect,String failMsg);

}
