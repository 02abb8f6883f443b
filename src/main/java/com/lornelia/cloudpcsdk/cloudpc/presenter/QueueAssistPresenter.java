/*
 * Forwards a queue-assist on/off choice from the view to DLFunctionsProvider and relays the
 * outcome back to the view through one shared listener, also storing the choice locally.
 */
package com.lornelia.cloudpcsdk.cloudpc.presenter;

import com.lornelia.cloudpcsdk.cloudpc.api.callback.OnSetQueueAssistListener;
import com.lornelia.cloudpcsdk.cloudpc.bean.SetQueueAssistRes;
import com.lornelia.cloudpcsdk.cloudpc.contract.PageContracts;
import com.lornelia.cloudpcsdk.cloudpc.provider.dlpay.DLFunctionsProvider;
import com.lornelia.cloudpcsdk.cloudpc.utils.PreferenceUtil;
import com.lornelia.cloudpcsdk.sunmoonlib.basemvp.BasePresenter;

/**
 * <p>描述：排队小助手的Presenter </p>
 */
public class QueueAssistPresenter extends BasePresenter<PageContracts.QueueAssistView> {

    /**
     * The shared listener passes every result straight to the view and reads mView at callback
     * time.
     */
    private OnSetQueueAssistListener queueAssistListener = new OnSetQueueAssistListener() {
        @Override
        public void onSetQueueAssist(boolean isSuccess, SetQueueAssistRes res, String msg) {
            mView.onQueueAssistResult(isSuccess, res, msg);
        }
    };

    /**
     * 设置排队小助手
     *
     * @param queueStatus 0：关闭 1：开启
     */
    public void setQueueAssist(String pay_post_id, boolean queueStatus) {
        DLFunctionsProvider.getInstance(mView.getContext()).doSetQueueAssist(pay_post_id, queueStatus ? "1" : "0", queueAssistListener);
        // The choice is saved under "QueueAssist" right after the request is issued, without
        // waiting for its result, so the stored value is what was asked rather than what the
        // server accepted.
        PreferenceUtil.put(mView.getContext(), "QueueAssist",queueStatus);
    }

}
