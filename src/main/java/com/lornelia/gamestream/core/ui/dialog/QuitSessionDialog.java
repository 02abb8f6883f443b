/*
 * Runs the exit-session flow inside a prompt dialog. It first fetches a tip from the server, then
 * either shows that tip for the user to confirm or sends the quit request at once. The tip and
 * quit listeners are rebuilt by each showQuitSessionDialog call and share the session fields that
 * call copies from the GStreamApp. When the quit succeeds, the dialog broadcasts the ad URLs,
 * delay, order id and result data to a named receiver and finishes the host activity. Both dismiss
 * and cancel first cancel any requests tagged with the listeners.
 */
package com.lornelia.gamestream.core.ui.dialog;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.db.SPController;
import com.lornelia.base.io.DLFailLog;
import com.lornelia.base.io.exception.DLException;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.api.SiteApi;
import com.lornelia.gamestream.core.api.listener.OnGetQuitSessionTipListener;
import com.lornelia.gamestream.core.api.listener.OnQuitSessionAppListener;
import com.lornelia.gamestream.core.io.sessionapp.QuitSessionAppRes;
import com.lornelia.gamestream.core.io.sessionapp.QuitSessionTipRes;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;
import com.lornelia.gamestream.core.utils.CommonUtils;

public class QuitSessionDialog extends PromptDialog {
    /**
     * Each listener's toString is the tag used to cancel its request, and cancelRequests nulls
     * both fields.
     */
    private OnGetQuitSessionTipListener quitTipListener;
    private OnQuitSessionAppListener quitAppListener;
    private String userName;
    private String host;
    private String touristInfo;
    private String connectionType;
    private String cid;
    private Activity activity;
    /**
     * Reported to the server only when positive, and always included in the quit broadcast.
     */
    private int delayTime;
    private String adClickUrl;
    private String adPicUrl;

    public QuitSessionDialog(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void cancel() {
        // Cancelling drops pending requests just as dismiss does.
        cancelRequests();
        super.cancel();
    }

    @Override
    public void dismiss() {
        cancelRequests();
        super.dismiss();
    }

    private void cancelRequests() {
        // After a listener's tag is cancelled the field is nulled, so repeat calls do nothing.
        if (quitAppListener != null) {
            SiteApi.getInstance().cancelRequestByTag(quitAppListener.toString());
            quitAppListener = null;
        }
        if (quitTipListener != null) {
            SiteApi.getInstance().cancelRequestByTag(quitTipListener.toString());
            quitTipListener = null;
        }
    }
    /**
     * 显示退出session对话框。
     */
    public void showQuitSessionDialog(GStreamApp streamApp, int delayTime) {
        // This must come before the tip request, which needs quitTipListener, and it restores the
        // listeners that an earlier dismiss nulled.
        createListeners();

        this.cid = streamApp.getCid();
        this.connectionType = streamApp.getcType();
        this.touristInfo = streamApp.getTourists();
        this.userName = streamApp.getUserName();
        this.delayTime = delayTime;
        this.host = streamApp.getHost();
        this.adClickUrl = streamApp.getAdUrl();
        this.adPicUrl = streamApp.getAdPicUrl();
        //退出session弹框不能取消
        setCancelable(false);
        //获取提示语
        SiteApi.getInstance().getQuitSessionTip(this.cid, this.connectionType, this.touristInfo, quitTipListener);
        // The dialog appears while the tip request is still pending; the tip listener fills in its
        // content when the response arrives.
        show();
        setNoTitle();
    }

    private void reportDelayTime() {
        // Zero or negative delays are not sent, and no listener is passed, so the outcome of the
        // report is ignored.
        if(delayTime<= 0) return;
        // The delay is sent as a decimal string, so 35 becomes "35".
        SiteApi.getInstance().postDelayTime(userName,host,delayTime+"",null);
    }

    /**
     * 退出session
     */
    private void requestQuitSession() {
        //更新对话框显示的文字
        setContentText(getContext().getResources().getString(R.string.dl_log_off));
        //请求退出session
        SiteApi.getInstance().quitSessionApp(cid, connectionType, touristInfo, quitAppListener);
        // Prompt type 5 goes with the logging-off text while the quit request is pending.
        changePromptType(5);
    }

    private void showQuitFailure(String msg) {
        // An empty message falls back to the server-busy text, and the only button then closes the
        // dialog.
        msg = TextUtils.isEmpty(msg) ? getContext().getResources().getString(R.string.dl_the_server_is_busy) : msg;
        showCancelButton(false);
        setContentText(msg);
        changePromptType(0);
        setConfirmListener(new OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog promptDialog) {
                dismissWithAnimation();
            }
        });
    }

    private void createListeners() {
        quitTipListener = new OnGetQuitSessionTipListener(){
            @Override
            public void onQuitSessionTipSuccess(final QuitSessionTipRes res) {
                // The delay is reported only once the tip request has succeeded, before any tip or
                // quit request.
                if(res.isSuccess()){
                    reportDelayTime();
                    // An empty tip message skips the prompt and quits immediately.
                    if (!TextUtils.isEmpty(res.getMsg())) {
                        // When the preference is missing it defaults to true, and the server
                        // message is shown as given.
                        if(SPController.getInstance().getBooleanValue("key_whether__internalrecharge",true)){
                            showQuitTip(res.getMsg());
                        }else{
                            QuitSessionTipRes.QuitSessionTipResponse quitTipData = res.getData();
                            if(quitTipData != null){
                                int type = quitTipData.getType();
                                // Type 1 shows a fixed template instead of the server text, type 2
                                // shows the server text after replaceSDKMsg, and any other type or
                                // missing data quits without a tip.
                                if(type == 1){
                                    showQuitTip(getContext().getResources().getString(R.string.dl_tip_experience_quiting_tip_template));
                                }else if(type == 2){
                                    String msg = null;
                                    // If replaceSDKMsg throws, the tip is skipped and the quit
                                    // request is sent directly.
                                    try{
                                        msg = CommonUtils.replaceSDKMsg(res.getMsg(),true);
                                    }catch (Exception exception){
                                        requestQuitSession();
                                        return;
                                    }
                                    showQuitTip(msg);
                                }else{
                                    requestQuitSession();
                                }
                            }else{
                                requestQuitSession();
                            }
                        }
                    }else{
                        requestQuitSession();
                    }
                }else{
                    // An unsuccessful tip response shows the server-busy text with prompt type 0
                    // and lets the user cancel; the quit request is never sent.
                    setContentText(getContext().getResources().getString(R.string.dl_the_server_is_busy));
                    setCancelable(true);
                    changePromptType(0);
                }

            }
            @Override
            public void onQuitSessionTipFailed(DLFailLog e) {
                // A network failure adds a title, shows the converted error message, and makes
                // confirm close the dialog.
                setTitle(getContext().getResources().getString(R.string.dl_tip));
                String msg = DLException.getException(getContext(),e.getThrowable()).getExceptionMsg();
                setContentText(msg);
                setCancelable(true);
                changePromptType(0);
                setConfirmListener(new OnPromptClickListener() {
                    @Override
                    public void onClick(PromptDialog promptDialog) {
                        dismissWithAnimation();
                    }
                });
            }
        };
        quitAppListener = new OnQuitSessionAppListener(){
            @Override
            public void onQuitSessionAppSuccess(QuitSessionAppRes res) {
                if(res!=null&&res.isSuccess()){
                    // Closing first also cancels requests and nulls both listeners; the broadcast
                    // and finish happen only while the activity is not already finishing.
                    dismissWithAnimation();
                    if (!activity.isFinishing()) {
                        //发广播通知退出session
                        Intent intent = new Intent("com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION");
                        // The explicit component targets the receiver class by name within the
                        // context's own package.
                        intent.setComponent(new ComponentName(getContext(), "com.lornelia.cloud.receiver.AppBroadCastReceiver"));
                        intent.putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION_AD_CLICK_URL",adClickUrl);
                        intent.putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION_AD_IMG_URL",adPicUrl);
                        intent.putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSSION_DELEY",delayTime);
                        // The order id defaults to an empty string, and the data object is added
                        // only when present.
                        String orderId = "";
                        if(res.getData()!=null){
                            orderId = res.getData().getPaycode();
                        }
                        intent.putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION_ORDER_ID",orderId);
                        if(res.getData()!=null){
                            intent.putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION_USE_DATA",res.getData());
                        }
                        // The broadcast is sent before the activity finishes.
                        activity.sendBroadcast(intent);
                        activity.finish();
                    }
                }else{
                    // The response's own message is preferred, with the server-busy text used when
                    // it is empty or the response is null.
                    String msg = getContext().getResources().getString(R.string.dl_the_server_is_busy);
                    if(res!=null){
                        msg = TextUtils.isEmpty(res.getMsg())?msg:res.getMsg();
                    }
                    showQuitFailure(msg);
                }
            }

            @Override
            public void onQuitSessionAppFailed(DLFailLog e) {
                // A network failure on the quit request shows the converted error message with a
                // single closing button.
                String msg = DLException.getException(getContext(),e.getThrowable()).getExceptionMsg();
                showQuitFailure(msg);
            }
        };
    }

    /**
     * 显示退出session的提示
     */
    private void showQuitTip(String msg) {
        //更新退出提示文字
        setContentText(msg);
        //显示取消按钮
        showCancelButton(true);
        setConfirmListener(new OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog promptDialog) {
                //关闭对话框
                dismissWithAnimation();
            }
        });

        //添加确认按钮点击监听
        setConfirmListener(new OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog promptDialog) {
                //发送请求，退出session
                SiteApi.getInstance().quitSessionApp(cid, connectionType, touristInfo, quitAppListener);
                //更新对话框显示的文字
                setContentText(getContext().getResources().getString(R.string.dl_log_off));

                // Type 5 stays while the quit request is pending; the quit listener then closes
                // the dialog or shows a failure.
                changePromptType(5);
            }
        });
        //退出session弹框可以取消
        setCancelable(true);
        //设置对话框样式
        changePromptType(0);
    }
}
