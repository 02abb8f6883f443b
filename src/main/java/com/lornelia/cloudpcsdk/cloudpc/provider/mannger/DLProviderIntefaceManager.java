/*
 * Holds a single OnServiceConnectListener in a lazily created singleton and forwards connection,
 * queue and wait-page events to it. Each forwarding method returns without effect while no
 * listener is set. Setting a listener replaces the previous one, and passing null stops all
 * forwarding.
 */
package com.lornelia.cloudpcsdk.cloudpc.provider.mannger;

import android.content.Context;
import android.text.TextUtils;

import com.lornelia.cloudpcsdk.cloudpc.api.callback.OnServiceConnectListener;
import com.lornelia.cloudpcsdk.cloudpc.bean.QueueInfoData;

/**
 * 我方服务连接状态汇报类
 */
public class DLProviderIntefaceManager {
    private static DLProviderIntefaceManager instance;
    /**
     * The instance is created on first use without locking.
     */
    public static DLProviderIntefaceManager getInstance(){
        if(instance==null){
            instance=new DLProviderIntefaceManager();
        }
        return instance;
    }
    private OnServiceConnectListener onServiceConnectListener;

    public void setServiceConnectListener(OnServiceConnectListener onServiceConnectListener){
        this.onServiceConnectListener=onServiceConnectListener;
    }



    /**
     * 连接结果
     */
    public void setConnectResult(Context context, boolean isConnect,String errorMessage) {
        if(onServiceConnectListener==null)return;
        // A failed result with an empty message is dropped; a successful connection is always reported.
        if(isConnect||!TextUtils.isEmpty(errorMessage)){
            onServiceConnectListener.onServiceConnectResult(context, isConnect,errorMessage);
        }
    }

    /**
     * 排队状态
     */
    public void setQueueState(Context context, QueueInfoData bean) {
        if(onServiceConnectListener==null)return;
        // The queue state is forwarded only when both the bean and the context are non-null;
        // otherwise the event is dropped.
        if(bean!=null&&context!=null){
            onServiceConnectListener.onQueueStateResult(context,bean);
        }
    }

    /**
     * 排队结束
     */
    public void setQueueFinish() {
        if(onServiceConnectListener==null)return;
        onServiceConnectListener.onQueueFinish();
    }

    /**
     * 关闭等待页
     */
    public void setCloseWaitPage() {
        if(onServiceConnectListener==null)return;
        onServiceConnectListener.onCloseWaitPage();
    }
}
