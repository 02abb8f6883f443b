/*
 * Polls the server for the user's queue state every ten seconds on a daemon Timer and hands each
 * result to a listener. Each query signs the stored phone number, forwards the parsed data,
 * records it with DLProviderIntefaceManager while the user is queued, and stops polling once the
 * user is out of the queue. startPolling must be called for repeated queries; stopPolling cancels
 * the timer and tells the manager the queue has finished.
 */
package com.lornelia.cloudpcsdk.cloudpc.presenter;

import android.content.Context;

import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLBaseCallBack;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLBaseTag;
import com.lornelia.cloudpcsdk.cloudpc.bean.QueueInfoData;
import com.lornelia.cloudpcsdk.cloudpc.network.BaseResponse;
import com.lornelia.cloudpcsdk.cloudpc.network.DLHttpUtils;
import com.lornelia.cloudpcsdk.cloudpc.network.ResponseCallback;
import com.lornelia.cloudpcsdk.cloudpc.provider.mannger.DLProviderIntefaceManager;
import com.lornelia.cloudpcsdk.cloudpc.utils.PreferenceUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.SignUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.SignUtils;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>描述：排队信息轮询器 <br>
 */
public class QueueInfoPoller {


    private Context context;
    private Timer timer;
    private DLBaseCallBack.onQueueInfoListener queueInfoListener;
    private TimerTask timerTask;

    public QueueInfoPoller(Context context, DLBaseCallBack.onQueueInfoListener listener) {
        this.context = context;
        this.queueInfoListener = listener;
    }


    /**
     * 获取排队信息
     */
    public void queryQueueInfo() {
        // When the isIdcSelect flag is set, the running timer is stopped and the flag cleared, yet
        // this one query is still sent.
        if(DLBaseTag.isIdcSelect){
            stopPolling();
            DLBaseTag.setIsIdcSelect(false);
        }
        String phoneNum = (String) PreferenceUtil.get(context, "UserPhoneNum", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("uname", phoneNum);
        // The signature covers only uname; auth is added after it is computed.
        String auth = SignUtil.encode(SignUtils.buildSignString(params));
        params.put("auth",auth);
        // Runs with loading display turned off, so the repeated polls show no loading UI.
        new DLHttpUtils.Builder(context, 0).thisShowLoading(false).build().getQueueInfo(params, new ResponseCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                QueueInfoData queueInfoData = (QueueInfoData) data;
                onQueueInfo(queueInfoData);
            }

            public void onQueueInfo(QueueInfoData data) {
                if (data == null) {
                    return;
                }

                // With no listener, results are dropped and polling is never stopped from here.
                if (queueInfoListener!=null) {
                    queueInfoListener.onResult(data);
                    //是否在排队中
                    if (data.getData().isIn_queue()) {
                        DLProviderIntefaceManager.getInstance().setQueueState(context, data);
                    }
                    if (!data.getData().isIn_queue()) {
                        stopPolling();
                    }
                }
            }

            @Override
            public void onFail(String msg, int code) {
            }
        });
    }

    /**
     * 启动轮询
     */
    public void startPolling(){
        // A fresh daemon Timer is built on each start; a cancelled Timer cannot schedule again, so
        // this lets polling restart after stopPolling.
        timer = new Timer(true);
        timerTask = new TimerTask() {
            @Override
            public void run() {
                queryQueueInfo();
            }
        };
        if(timer != null){
            // The first query runs at once, then every 10,000 ms.
            timer.schedule(timerTask, 0, 1000*10);
        }
    }

    /**
     * 停止轮询
     */
    public void stopPolling(){
        if(timer != null){
            timer.cancel();
        }
        if(timerTask != null){
            timerTask.cancel();
        }
        // The manager is told the queue finished even when no timer was ever started.
        DLProviderIntefaceManager.getInstance().setQueueFinish();
    }

}
