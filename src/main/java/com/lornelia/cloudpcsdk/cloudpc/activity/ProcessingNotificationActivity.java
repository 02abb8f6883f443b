package com.lornelia.cloudpcsdk.cloudpc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.websocket.DataBean;
import com.lornelia.cloudpcsdk.cloudpc.websocket.WebSocketUtil;
import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.OneButtonDialog;
import com.lornelia.cloudpcsdk.sunmoonlib.basemvp.BasePresenter;
import com.lornelia.cloudpcsdk.sunmoonlib.basemvp.MvpView;

/**
 * A see-through screen that hosts the dialog of a websocket push (started from
 * DLConfig.Helper.MsgHandle, the push notification and the wait screen): the extra
 * "key_processing_notification" names the push ("value_wait_success", ...), the dialog shown
 * is BActivity's for it, fed from the state WebSocketUtil keeps.
 */
public class ProcessingNotificationActivity extends BActivity<MvpView, BasePresenter<MvpView>> {
    public static final String KEY = "key_processing_notification";

    public static void start(Context context, String value) {
        Intent intent = new Intent(context, ProcessingNotificationActivity.class);
        intent.putExtra(KEY, value);
        // NEW_TASK lets a non-activity context (service, application) start this screen without
        // throwing. SINGLE_TOP hands a push that arrives while this screen is on top to
        // onNewIntent instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /** The same host, used where a push must be shown over whatever screen is on top. */
    public static void notification(Context context, String value) {
        start(context, value);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent() calls then see the newest push, not the one the screen was created
        // with.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        String value = intent == null ? null : intent.getStringExtra(KEY);
        // With no push name there is nothing to show, so the see-through screen closes at once
        // instead of sitting invisibly over the app.
        if (TextUtils.isEmpty(value)) {
            finish();
            return;
        }
        // Falls back to 60 whenever WebSocketUtil holds zero or a negative count.
        int timeCount = WebSocketUtil.getTimeCount() > 0 ? WebSocketUtil.getTimeCount() : 60;
        switch (value) {
            case "value_wait_success":
            case "value_wait_success_no_number": {
                DataBean.WaitSucc bean = WebSocketUtil.getWaitSucData();
                // The wait data may already be gone; close rather than show an empty dialog.
                if (bean == null) {
                    finish();
                    return;
                }
                WebSocketUtil.setIsWaitSuccess(false);
                showWaitSuccDialg(bean, timeCount);
                break;
            }
            case "value_wait_assist_success":
                WebSocketUtil.setIsWaitSuccess(false);
                showConnectServiceByAssistDialog(WebSocketUtil.getAssistWaitSucData());
                break;
            case "value_restart_finish":
                showMessage(getString(R.string.dl_restart_finish_notify));
                break;
            case "value_push_idc_by_queue": {
                DataBean.QueuePushRes res = WebSocketUtil.getQueuePushSucData();
                WebSocketUtil.setIsWaitSuccess(false);
                // A missing answer or empty message falls back to the resource text, filled with
                // an empty argument.
                showMessage(res == null || TextUtils.isEmpty(res.getMsg()) ? getString(R.string.dl_waiting_have_resource, "") : res.getMsg());
                break;
            }
            // Any unknown push name lands here too.
            default:
                showMessage(getString(R.string.dl_please_buy_meal));
                break;
        }
    }

    /**
     * OK also closes the host screen, so it never lingers without its dialog.
     */
    private void showMessage(String msg) {
        OneButtonDialog dialog = new OneButtonDialog(this);
        dialog.setMessage(msg);
        dialog.setCallback(new OneButtonDialog.OkCallback() {
            @Override
            public void onOk() {
                finish();
            }
        });
        dialog.show();
    }
}
