/*
 * Base activity for the cloud PC wait screens, turning queue pushes from the websocket into
 * dialogs and then a connection to the allocated service. While resumed it is registered as a
 * websocket observer, and refresh with tag 2 hands each push map to doReceiveMsg, which picks a
 * dialog for each known key. From the wait-success and no-rent-number dialogs, the continue button
 * runs a consume-confirm request (checkAccountBlance) and then ensureConnect, or ensureConnect
 * alone when PartnerDataStore.isDlPay2() holds. The server-ready-by-assist push takes a separate
 * route through serviceByAssist and the listener built in initListener. State in WebSocketUtil
 * (the wait-success flag, countdown and stored push data) is shared with onResume, which replays a
 * push that came in while the screen was away.
 */
package com.lornelia.cloudpcsdk.cloudpc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lornelia.base.communication.websocket.WebSocketClientWrapper;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.base.io.data.BackgroundDataObserver;
import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLBaseTag;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.OnConnectServiceByAssistListener;
import com.lornelia.cloudpcsdk.cloudpc.bean.ConnectServiceByAssistRes;
import com.lornelia.cloudpcsdk.cloudpc.bean.NewConnect;
import com.lornelia.cloudpcsdk.cloudpc.bean.PartnerConsumeConfirmResponse;
import com.lornelia.cloudpcsdk.cloudpc.bean.SimpleResult;
import com.lornelia.cloudpcsdk.cloudpc.module.connect.ConnectService;
import com.lornelia.cloudpcsdk.cloudpc.module.connect.DlConnectService;
import com.lornelia.cloudpcsdk.cloudpc.network.ConnectBaseResponse;
import com.lornelia.cloudpcsdk.cloudpc.network.ConnectResponseCallBack;
import com.lornelia.cloudpcsdk.cloudpc.network.DLHttpUtils;
import com.lornelia.cloudpcsdk.cloudpc.network.RetrofitUtil;
import com.lornelia.cloudpcsdk.cloudpc.network.api.ApiResponse;
import com.lornelia.cloudpcsdk.cloudpc.provider.DLUtils;
import com.lornelia.cloudpcsdk.cloudpc.provider.dlpay.DLFunctionsProvider;
import com.lornelia.cloudpcsdk.cloudpc.utils.SignUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.SignUtils;
import com.lornelia.cloudpcsdk.cloudpc.utils.PreferenceUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.appkey.PartnerDataStore;
import com.lornelia.cloudpcsdk.cloudpc.utils.loading.DlLoadingUtil;
import com.lornelia.cloudpcsdk.cloudpc.websocket.DataBean;
import com.lornelia.cloudpcsdk.cloudpc.websocket.DataBean.AutomaticQueueRes;
import com.lornelia.cloudpcsdk.cloudpc.websocket.DataBean.WaitSucc;
import com.lornelia.cloudpcsdk.cloudpc.websocket.WebSocketUtil;
import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.HintDialog;
import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.OneButtonDialog;
import com.lornelia.cloudpcsdk.sunmoonlib.basemvp.BaseActivity;
import com.lornelia.cloudpcsdk.sunmoonlib.basemvp.BasePresenter;
import com.lornelia.cloudpcsdk.sunmoonlib.basemvp.MvpView;
import com.lornelia.cloudpcsdk.sunmoonlib.util.LogUtil;
import com.lornelia.cloudpcsdk.sunmoonlib.util.PixelDimenIds;
import com.lornelia.gamestream.core.utils.ConnectivityHelper;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Generic over the MVP view and presenter so subclasses keep BaseActivity's typing. Several
 * branches act only when this instance is a NewWaitActivity: they shrink its window or finish it.
 */
public class BActivity<V extends MvpView, P extends BasePresenter<V>> extends BaseActivity<V, P> implements BackgroundDataObserver {

    /**
     * Created once in onCreate and reused for every server-ready-by-assist push, so each new push
     * only re-labels and reshows it.
     */
    private HintDialog assistSuccessDialog;
    /**
     * Last assist bean shown. The listener's retry reads it again, so a later push replaces what a
     * retry sends.
     */
    private AutomaticQueueRes assistSuccessBean;

    /**
     * Loading indicator, created lazily on first use and then shared by every request path in this
     * class.
     */
    DlLoadingUtil mGenerate;

    /**
     * Single wait-success dialog. A new push is dropped while it is still showing.
     */
    private HintDialog mWaitSucDlg;

    private OnConnectServiceByAssistListener onConnectServiceByAssistListener;

    /**
     * Counts failed assist connects. Only incremented in this class, so the second failure over
     * the activity's life ends retries with the error dialog.
     */
    private int assistCount;
    /**
     * Failure count shared by both ensureConnect overloads and reset on any onSuccess. With three
     * failures in a row (counts 1, 2, 3) the third exceeds 2 and shows the error dialog instead of
     * retrying.
     */
    private int mGetServerInfoErrCount;


    /**
     * Confirms with the partner consume API that the account may use the product. On success the
     * callback gets the response's partner_data, which is later sent as partner_data by
     * ensureConnect(bean, partnerData). Otherwise it gets a message string: the server's msg, or a
     * timeout or server-busy text. The loading shown here is dismissed on every outcome.
     */
    final void checkAccountBlance(final WaitSucc bean, final DLPcCallBack.ConsumeConfirmCallback consumeConfirmCallback) {

        if (mGenerate == null) {
            mGenerate = DlLoadingUtil.generate(this);
        }
        mGenerate.show();
        Map<String, String> params = new HashMap<>();
        params.put("account", SPController.getInstance().getString("key_sdk_uid", ""));
        params.put("token", PartnerDataStore.buildSign());
        params.put("channel_code", PartnerDataStore.getChannelId2() + "");
        // With a stored SDK token, the request says handshake 1 and carries the token as
        // sign_token. Without one it sends handshake 0 and no sign_token.
        if (!TextUtils.isEmpty(SPController.getInstance().getString("key_sdk_token", ""))) {
            params.put("handshake", "1");
            params.put("sign_token", SPController.getInstance().getString("key_sdk_token", ""));
        } else {
            params.put("handshake", "0");
        }
        // Product code and VIP flag are sent only when non-empty, so an empty value leaves the key
        // out instead of sending "".
        if (!TextUtils.isEmpty(bean.getProductcode())) {
            params.put("product_code", bean.getProductcode());
        }
        if (!TextUtils.isEmpty(bean.getProduct_vip())) {
            params.put("product_vip", bean.getProduct_vip());
        }
        params.put("time_slot_in", bean.getTime_slot_in() + "");
        params.put("is_rent_account", bean.getIs_rent_account());
        params.put("consume_type", DLBaseTag.getConsume_type());
        // auth is put last because it signs the string built from all the other params. A key
        // added after this line would not be covered by the signature.
        params.put("auth", SignUtil.sign(SignUtils.buildSignString(params)));
        RetrofitUtil.createYunApi().partnerConsumeConfirmApi(params).
                enqueue(new Callback<ApiResponse<PartnerConsumeConfirmResponse>>() {
                    @Override
                    public void onFailure(Call<ApiResponse<PartnerConsumeConfirmResponse>> call, Throwable t) {
                        // Dismissed before the null check on the callback, so the loading closes
                        // even when no one waits for the result.
                        mGenerate.dismiss();
                        if (consumeConfirmCallback != null) {
                            consumeConfirmCallback.onResult(false, AppInfo.getContext().getResources().getString(R.string.dl_net_timeOut));
                        }
                    }

                    @Override
                    public void onResponse(Call<ApiResponse<PartnerConsumeConfirmResponse>> call, Response<ApiResponse<PartnerConsumeConfirmResponse>> response) {
                        mGenerate.dismiss();
                        // A null callback means the response is ignored after closing the loading.
                        if (consumeConfirmCallback == null) return;
                        if (response.isSuccessful() && response.body() != null) {
                            ApiResponse<PartnerConsumeConfirmResponse> body = response.body();
                            if (body.isSuccess() && body.getData() != null) {
                                //消费确认接口返回成功
                                consumeConfirmCallback.onResult(true, body.getData().getPartner_data());
                            } else {
                                //消费确认接口返回失败
                                consumeConfirmCallback.onResult(false, !TextUtils.isEmpty(body.getMsg()) ? body.getMsg() : AppInfo.getContext().getResources().getString(R.string.dl_server_busy));
                            }
                        } else {
                            //消费确认接口没返回
                            consumeConfirmCallback.onResult(false, AppInfo.getContext().getResources().getString(R.string.dl_server_busy));
                        }
                    }
                });
    }

    private void closeConnectServiceByAssistSuccessDialog() {
        if (assistSuccessDialog != null && assistSuccessDialog.isShowing()) {
            assistSuccessDialog.dismiss();
        }
    }


    /**
     * Asks the server to start using the resource in the wait bean without partner data. This is
     * the isDlPay2 path. On a success carrying data, it hands the returned meal to
     * DlConnectService or ConnectService to open the connection. On a success with no data it only
     * toasts the server message. A failure retries the same request until the shared counter
     * passes 2.
     */
    final void ensureConnect(final WaitSucc bean) {

        Map<String, String> subVal = new HashMap<>();
        // The user name comes from the stored phone number preference, defaulting to "" when none
        // was saved.
        subVal.put("uname", (String) PreferenceUtil.get(this, "UserPhoneNum", ""));
        subVal.put("pcode", bean.getPcode());
        subVal.put("productcode", bean.getProductcode());
        subVal.put("resourceid", bean.getResourceid());
        subVal.put("product_vip", bean.getProduct_vip());
        subVal.put("login_name", bean.getLogin_name());
        subVal.put("time_slot_in", bean.getTime_slot_in() + "");
        subVal.put("netType", ConnectivityHelper.getNetworkType() + "");
        subVal.put("is_rent_account", bean.getIs_rent_account());
        subVal.put("single_type", "1");
        // As in checkAccountBlance, auth is computed over every field put before it, so new fields
        // must be added above this line.
        subVal.put("auth", SignUtil.sign(SignUtils.buildSignString(subVal)));

        new DLHttpUtils.Builder(getContext(), 0)
                .build()
                .newEnsureUse(subVal, new ConnectResponseCallBack<ConnectBaseResponse<NewConnect.Meal>>() {
                    @Override
                    public void onFail(String msg, int code) {
                        // Failed attempts count up across both overloads. An error dialog ends the
                        // loop, but the loading shown by the caller stays up on this path.
                        mGetServerInfoErrCount++;
                        if (mGetServerInfoErrCount > 2) {
                            showServerErrDlg();
                            return;
                        }
                        // The retry asks again for the same bean, whichever dialog it came from.
                        ensureConnect(bean);
                    }

                    @Override
                    public void onSuccess(ConnectBaseResponse<NewConnect.Meal> response) {
                        mGetServerInfoErrCount = 0;
                        // Ends the loading the continue button showed; a failure's error dialog
                        // closes it itself.
                        mGenerate.dismiss();
                        if (response.isSuccess() && response.getData() != null) {
                            // The game mark from the push is copied onto the returned meal before
                            // connecting, since the server response does not carry it.
                            response.getData().setGame_mark(bean.getGame_mark());
                            // The same isDlPay2 switch that chose this overload picks the connect
                            // service, so the two stay paired.
                            if (PartnerDataStore.isDlPay2()) {
                                DlConnectService.getInstance(getContext()).connect(getContext(), response.getData());
                            } else {
                                ConnectService.getInstance(getContext()).connect(getContext(), response.getData());
                            }
                        } else {
                            showToast(response.getMsg());

                        }
                    }
                });

    }


    /**
     * Variant used after a confirmed consume. It sends the partner data from checkAccountBlance
     * along with the bean's fields. Unlike the other overload, it sends the request even when a
     * successful response has no data, and a success also records the entry type for the product.
     */
    final void ensureConnect(final WaitSucc bean, final String partnerData) {
        Map<String, String> subVal = new HashMap<>();
        subVal.put("uname", (String) PreferenceUtil.get(this, "UserPhoneNum", ""));
        subVal.put("pcode", bean.getPcode());
        subVal.put("productcode", bean.getProductcode());
        subVal.put("resourceid", bean.getResourceid());
        subVal.put("product_vip", bean.getProduct_vip());
        subVal.put("login_name", bean.getLogin_name());
        subVal.put("time_slot_in", bean.getTime_slot_in() + "");
        subVal.put("single_type", "1");
        // partner_data is required. An empty or null value ends as a failure before any request
        // is sent.
        if (!TextUtils.isEmpty(partnerData)) {
            subVal.put("partner_data", partnerData);
        } else {
            showToast(getString(R.string.dl_connect_fail));
            return;
        }
        subVal.put("netType", ConnectivityHelper.getNetworkType() + "");
        subVal.put("is_rent_account", bean.getIs_rent_account());
        // Signed after partner_data and netType are in place, so both are covered by auth.
        subVal.put("auth", SignUtil.sign(SignUtils.buildSignString(subVal)));

        new DLHttpUtils.Builder(getContext(), 0)
                .build()
                .newEnsureUse(subVal, new ConnectResponseCallBack<ConnectBaseResponse<NewConnect.Meal>>() {
                    @Override
                    public void onSuccess(ConnectBaseResponse<NewConnect.Meal> response) {
                        // A success resets the shared failure counter even when the server reports
                        // an error, so a later request starts again with three attempts.
                        mGetServerInfoErrCount = 0;
                        if (response.isSuccess()) {
                            // Stores "2" under the key productcode + "enter_type", marking how
                            // this product was entered.
                            SPController.getInstance().setStringValue(bean.getProductcode() + "enter_type", "2");
                            if (PartnerDataStore.isDlPay2()) {
                                DlConnectService.getInstance(getContext()).connect(getContext(), response.getData());
                            } else {
                                ConnectService.getInstance(getContext()).connect(getContext(), response.getData());
                            }
                        } else {
                            showToast(response.getMsg());
                        }
                    }

                    @Override
                    public void onFail(String msg, int code) {
                        mGetServerInfoErrCount++;
                        if (mGetServerInfoErrCount > 2) {
                            showServerErrDlg();
                            return;
                        }
                        // Retries with the same bean and partnerData, bounded by the shared counter
                        // above.
                        ensureConnect(bean, partnerData);
                    }
                });
    }

    /**
     * Builds the assist-connect listener once from onCreate. serviceByAssist hands it to every
     * assist request.
     */
    private void initListener() {
        onConnectServiceByAssistListener = new OnConnectServiceByAssistListener() {
            @Override
            public void onConnectServiceByAssist(boolean isSuccess, ConnectServiceByAssistRes.DataBean data, String msg) {
                // On success the returned data goes straight to ConnectService.assistconnect,
                // whatever isDlPay2 says.
                if (isSuccess) {
                    ConnectService.getInstance(BActivity.this).assistconnect(getContext(), data);
                } else {
                    // A failure retries with the stored assistSuccessBean. With the counter at 0,
                    // the first failure makes it 1 and retries; the second makes it 2 and shows
                    // the error dialog.
                    assistCount++;
                    if (assistCount >= 2) {
                        showServerErrDlg();
                        return;
                    }
                    serviceByAssist(assistSuccessBean);
                }
            }
        };
    }

    /**
     * Starts an assist connect from a server-ready push. It quietly does nothing when the bean is
     * null or the user name, product code or login name is empty. A null bean.getData() would
     * throw here.
     */
    private void serviceByAssist(AutomaticQueueRes bean) {
        if (bean == null) {
            return;
        }
        if (TextUtils.isEmpty(bean.getData().getUnameX()) || TextUtils.isEmpty(bean.getData().getProductcode())
                || TextUtils.isEmpty(bean.getData().getLogin_name())) {
            return;
        }
        // The rent flag comes from whether a rent price was pushed: "" or null gives "0", "150"
        // gives "1".
        String isRentAccount = TextUtils.isEmpty(bean.getData().getRent_price()) ? "0" : "1";
        DLFunctionsProvider.getInstance(this).doConnectServiceByAssist(bean.getData().getUnameX(), bean.getData().getLogin_name(), bean.getData().getProductcode(), isRentAccount, onConnectServiceByAssistListener);
    }


    /**
     * Shown when a push reports that the scheduled shutdown has closed the service. One button,
     * and pressing it does nothing more.
     */
    private void showAutomaticQueueTimeout() {
        OneButtonDialog automaticQueueTimeout = new OneButtonDialog(getContext());
        automaticQueueTimeout.setTitle("服务已注销");
        automaticQueueTimeout.setMessage("定时关机已到，服务被自动注销！");
        automaticQueueTimeout.show();
    }

    /**
     * Shown when a push reports that the service was closed because the balance ran out. Like the
     * timeout notice, it only informs.
     */
    private void showDeductChargeFail() {
        OneButtonDialog deductChargeFailDlg = new OneButtonDialog(getContext());
        deductChargeFailDlg.setTitle("服务已注销");
        deductChargeFailDlg.setMessage("余额不足，服务已被注销！");
        deductChargeFailDlg.show();
    }

    /**
     * Dialog for a queue success with no rent account left. The user can continue without renting,
     * cancel, or let the countdown run out. Button codes are 1 for cancel, 2 for continue and 3
     * for the countdown running out.
     */
    private void showNoRentNumberDlg(final DataBean.WaitSucc waitSucc, int timeCount) {
        // Clears the shared wait-success flag so onResume does not show this push a second time.
        WebSocketUtil.setIsWaitSuccess(false);
        final HintDialog NoRentNumberDlg = new HintDialog(this);
        NoRentNumberDlg.setCancelable(false);
        NoRentNumberDlg.setHint(waitSucc.getTxt());
        // A countdown runs only for a positive time. When onResume replays a push, it passes the
        // seconds left instead of the full 60.
        if (timeCount > 0) {
            NoRentNumberDlg.setIsCountTime(true);
            NoRentNumberDlg.setCountTime(timeCount);
        } else {
            NoRentNumberDlg.setIsCountTime(false);
        }

        NoRentNumberDlg.setBtnName(getString(R.string.cancel), getString(R.string.dl_continue_use));
        NoRentNumberDlg.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {

            @Override
            public void onHintBtnClicked(int which) {

                if (which == 2) {

                    // Continuing here always means using the service without a rented account, so
                    // the flag is forced to "0" before either request.
                    waitSucc.setIs_rent_account("0");
                    if (mGenerate == null) {
                        mGenerate = DlLoadingUtil.generate(BActivity.this);
                    }
                    mGenerate.show();
                    // On the isDlPay2 path the request goes out without a consume check and the
                    // method returns, leaving the wait screen open.
                    if (PartnerDataStore.isDlPay2()) {
                        ensureConnect(waitSucc);
                        return;
                    } else {
                        // Other partners confirm consumption first. Only a success passes the
                        // partner data on to ensureConnect, and a failure just toasts the message.
                        checkAccountBlance(waitSucc, new DLPcCallBack.ConsumeConfirmCallback() {
                            @Override
                            public void onResult(boolean isSuccess, Object response) {
                                if (isSuccess) {
                                    ensureConnect(waitSucc, (String) response);
                                } else {
                                    if (null != response) {
                                        Toast.makeText(BActivity.this, (String) response, Toast.LENGTH_SHORT).show();
                                    }
                                }
                                // Runs after either result, so the wait screen closes even when
                                // the consume check failed. Any retry error shows later as a
                                // toast, because showServerErrDlg checks isFinishing().
                                if (BActivity.this instanceof NewWaitActivity) {
                                    finish();
                                }
                            }
                        });
                    }
                    if (PartnerDataStore.isDlPay2()) {
                        ensureConnect(waitSucc);
                        finish();
                    }
                } else if (which == 3) {
                    //timeout
                    showTimeOutDialg(waitSucc.getProductcode());
                } else if (which == 1) {
                    //cancel
                    cancelServer(waitSucc.getResourceid(), waitSucc.getLogin_name(), "0");
                    // Cancelling resets the shared notify flag and restores the 60-second
                    // countdown for the next push.
                    WebSocketUtil.setWaitSucNofifyFlag(false);
                    WebSocketUtil.setTimeCount(60);
                }
            }
        });
        NoRentNumberDlg.show();
    }

    /**
     * Final error after retries run out. Either button finishes the screen when it is a
     * NewWaitActivity. A screen already finishing (the wait screen closes once consumption is
     * confirmed) shows no dialog, so the error is shown as a toast instead.
     */
    private void showServerErrDlg() {
        if (isFinishing()) {
            showToast(getString(R.string.dl_serverInfo_err));
            return;
        }
        final HintDialog serverErrDialog = new HintDialog(this);
        serverErrDialog.setBtnName(getString(R.string.dl_cancel), getString(R.string.dl_ok));
        serverErrDialog.setHint(getString(R.string.dl_serverInfo_err));
        serverErrDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int which) {
                if (BActivity.this instanceof NewWaitActivity) {
                    finish();
                }
            }
        });
        serverErrDialog.show();
    }

    /**
     * Tells the server to release the queued resource. Fire and forget: success is only logged and
     * a failure is ignored, so callers go on as if it worked.
     */
    public void cancelServer(String resourceId, String loginName, String is_rent_account) {
        Map<String, String> params = new HashMap<>();
        params.put("resourceid", resourceId);
        params.put("login_name", loginName);
        params.put("is_rent_account", is_rent_account);
        // As with the other requests, auth signs the three fields put before it.
        params.put("auth", SignUtil.sign(SignUtils.buildSignString(params)));
        RetrofitUtil.createApi().cancelServer(params).enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    LogUtil.log("BActivity", "cancel succ");
                }
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {

            }
        });

    }

    /**
     * Sends each known push key in the map to its dialog. Keys are visited in HashMap order, so
     * when several arrive together their dialogs open in no fixed order. Unknown keys are ignored,
     * and only the server_is_ready2 branch catches a failed cast.
     */
    public void doReceiveMsg(HashMap<String, Object> data) {
        if (data == null) {
            return;
        }

        Set<String> dataKeys = data.keySet();

        for (String key : dataKeys) {
            if ("push_single_queueing".equals(key)) {
                //推送排队成功弹框
                DataBean bean = (DataBean) data.get("push_single_queueing");
                if (bean != null && bean.getData() != null) {
                    // Queue-success pushes start the wait dialog with a full 60-second countdown.
                    showWaitSuccDialg((DataBean.WaitSucc) bean.getData(), 60);
                }

            } else if ("rent_account".equals(key)) {
                DataBean bean = (DataBean) data.get("rent_account");
                if (bean != null && bean.getData() != null) {
                    // Same as the queue-success case but for a success with no rent account, again
                    // starting at 60 seconds.
                    showNoRentNumberDlg((DataBean.WaitSucc) bean.getData(), 60);
                }
            } else if ("server_is_invalid".equals(key)) {
                //定时关机，注销
                closeConnectServiceByAssistSuccessDialog();
                showAutomaticQueueTimeout();
            } else if ("server_is_ready2".equals(key)) {
                //推送排队成功弹框
                try {
                    // A push with no bean or no data is treated as a timeout. Any exception in
                    // this branch is swallowed, so a bad payload shows nothing.
                    DataBean bean = (DataBean) data.get("server_is_ready2");
                    if (bean != null && bean.getData() != null) {
                        showConnectServiceByAssistDialog((DataBean.AutomaticQueueRes) bean.getData());
                    } else {
                        showTimeOutDialg("");
                    }
                } catch (Exception e) {
                }
            } else if ("deduct_charge_fail".equals(key)) {
                //余额不足，注销服务
                closeConnectServiceByAssistSuccessDialog();
                showDeductChargeFail();
            }
        }
    }

    /**
     * Exit transition, run from finish. It holds the current screen and slides the leaving one out
     * to the right.
     */
    public void exitAnim() {
        overridePendingTransition(com.lornelia.gamestream.core.R.anim.dl_anim_hold,
                com.lornelia.gamestream.core.R.anim.dl_slide_right_hold_exit);
    }

    /**
     * overridePendingTransition must follow finish() directly to apply to this exit, so every
     * finish in the class slides the same way.
     */
    @Override
    public void finish() {
        super.finish();
        exitAnim();
    }

    /**
     * assistSuccessDialog must be created here, before any push can reach
     * showConnectServiceByAssistDialog. The wait flag is cleared so an old value does not trigger
     * the replay in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        assistSuccessDialog = new HintDialog(getContext());
        WebSocketUtil.setIsWaitSuccess(false);
        initListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering by ActName on pause means pushes are not handled while the screen is in
        // the background. onResume then replays what WebSocketUtil stored.
        if (WebSocketClientWrapper.getInstance().getWebSocketHandleStub() != null) {
            WebSocketClientWrapper.getInstance().getWebSocketHandleStub().removeObserver(
                    ActName
            );
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers on every resume under ActName with -1 as the last argument. Tag-2 pushes
        // then reach refresh.
        if (WebSocketClientWrapper.getInstance().getWebSocketHandleStub() != null) {
            WebSocketClientWrapper.getInstance().getWebSocketHandleStub().addObserver(
                    ActName,
                    this,
                    -1
            );
        }

        // Replays a wait-success push that came in while the wait screen was away. A countdown
        // already at zero gives the timeout dialog; otherwise the dialog resumes with the seconds
        // left. Each replay branch clears the shared flag first, so at most one of the three acts
        // on a resume, and this one also returns.
        if (WebSocketUtil.getIsWaitSuccess() && (WebSocketUtil.getWaitSucData() != null) && (this instanceof NewWaitActivity)) {
            WebSocketUtil.setIsWaitSuccess(false);
            if (WebSocketUtil.getTimeCount() <= 0) {
                showTimeOutDialg("");
            } else {
                if (WebSocketUtil.isIsWaitSuccessNoNUmber()) {
                    showNoRentNumberDlg(WebSocketUtil.getWaitSucData(), WebSocketUtil.getTimeCount());
                } else {
                    showWaitSuccDialg(WebSocketUtil.getWaitSucData(), WebSocketUtil.getTimeCount());
                }
            }
            return;
        }
        // Assist success stored while away: the notification activity is started with
        // "value_wait_assist_success" instead of a dialog. Errors are only logged.
        if (WebSocketUtil.getIsWaitSuccess() && (WebSocketUtil.getAssistWaitSucData() != null) && (this instanceof NewWaitActivity)) {
            WebSocketUtil.setIsWaitSuccess(false);
            if (WebSocketUtil.getTimeCount() <= 0) {
                showTimeOutDialg("");
            } else {
                try {
                    ProcessingNotificationActivity.notification(AppInfo.getContext(), "value_wait_assist_success");
                } catch (Exception e) {
                    Log.d("lmmhandle", e.toString());
                }
            }
        }

        // Stored queue push for a data center. It is skipped while DLBaseTag.isShowIdcDialog is
        // set, and otherwise opens the notification activity with "value_push_idc_by_queue".
        if (WebSocketUtil.getIsWaitSuccess() && (WebSocketUtil.getQueuePushSucData() != null) && (this instanceof NewWaitActivity) && !DLBaseTag.isShowIdcDialog) {
            WebSocketUtil.setIsWaitSuccess(false);
            if (WebSocketUtil.getTimeCount() <= 0) {
                showTimeOutDialg("");
            } else {
                try {
                    ProcessingNotificationActivity.notification(AppInfo.getContext(), "value_push_idc_by_queue");
                } catch (Exception e) {
                    Log.d("lmmhandle", e.toString());
                }
            }
        }

    }

    /**
     * 返回对应的dimen像素值
     */
    public int px(int offset) {
        // offset indexes PixelDimenIds.pxDimenIds and must be inside that array. The value
        // returned is that dimen resolved to whole pixels.
        return getContext().getResources().getDimensionPixelSize(PixelDimenIds.pxDimenIds[offset]);
    }

    @Override
    public void preRefresh(int tag) {
    }

    @Override
    public void refresh(int tag, HashMap<String, Object> data) {
        // Only tag 2 carries push data. Every other tag is ignored, as is preRefresh.
        switch (tag) {
            case 2:
                doReceiveMsg(data);
                break;
        }
    }

    @Override
    public void setContentView(@LayoutRes int res) {
        super.setContentView(res);
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
    }

    /**
     * Shows the reusable "service ready" dialog for an assist push. Connect runs serviceByAssist,
     * and cancel only closes the dialog. A null bean gives the timeout dialog instead, after the
     * window has already been shrunk.
     */
    public void showConnectServiceByAssistDialog(DataBean.AutomaticQueueRes bean) {

        if (this instanceof NewWaitActivity)
            ((NewWaitActivity) this).shrinkWindow();
        if (bean == null) {
            showTimeOutDialg("");
            return;
        }
        // Stored before showing so both the connect button and the listener's retry read the same
        // bean.
        this.assistSuccessBean = bean;
        assistSuccessDialog.setBtnName("取消", "连接");
        assistSuccessDialog.setHint("服务已经准备好，点击连接服务");
        assistSuccessDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int which) {
                // Button 1 is cancel, and any other code connects.
                if (which == 1) {
                    assistSuccessDialog.dismiss();
                } else {
                    assistSuccessDialog.dismiss();
                    serviceByAssist(assistSuccessBean);
                }
            }
        });
        assistSuccessDialog.show();

    }

    /**
     * Shows the "not clicked in time" notice and resets the shared countdown state for the next
     * push. OK finishes the screen only when it is a NewWaitActivity.
     */
    public void showTimeOutDialg(String productCode) {
        // Resetting the notify flag and the 60-second count here lets the next queue push start a
        // full countdown.
        WebSocketUtil.setWaitSucNofifyFlag(false);
        WebSocketUtil.setTimeCount(60);
        OneButtonDialog timeOutDlg = new OneButtonDialog(this);
        timeOutDlg.setMessage(getString(R.string.dl_wait_user_notClick_timeout));
        timeOutDlg.setCallback(new OneButtonDialog.OkCallback() {
            @Override
            public void onOk() {
                if (BActivity.this instanceof NewWaitActivity) {
                    finish();
                }
            }
        });
        timeOutDlg.show();
    }


    /**
     * Every activity started from here gets the slide-in transition. It is set right after the
     * start, as overridePendingTransition requires.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        startAnim();
    }

    public void startAnim() {
        overridePendingTransition(com.lornelia.gamestream.core.R.anim.dl_slide_right_hold_enter,
                com.lornelia.gamestream.core.R.anim.dl_anim_hold);
    }

    /**
     * Shows the reusable wait-success dialog for a queue push, with a text from the push's
     * template data and a countdown of TimeCount seconds. Button codes are the same as in the
     * no-rent dialog: 2 connects as described in the overview, 3 is timeout and 1 cancels. Any
     * exception while building it finishes a NewWaitActivity instead of showing a dialog.
     */
    public void showWaitSuccDialg(DataBean.WaitSucc bean, int TimeCount) {

        try {
            if (this instanceof NewWaitActivity)
                ((NewWaitActivity) this).shrinkWindow();


            // While the dialog is up, a second push is dropped and the first bean stays on it.
            if (mWaitSucDlg == null) {
                mWaitSucDlg = new HintDialog(this);
            } else {
                if (mWaitSucDlg.isShowing()) {
                    return;
                }
            }
            // The tag holds the bean that the buttons read back.
            mWaitSucDlg.setTag(bean);
            // A non-empty txt means the hint is built from the mould_data JSON. Otherwise a
            // generic text names the product saved under Wait_ProductName.
            if (!TextUtils.isEmpty(bean.getTxt())) {
                String name = "";
                DataBean.mould_data data = null;
                Gson gson = new Gson();
                // mould_data is parsed only when present. Otherwise name stays "" and data stays
                // null, and the branches below must not read data.
                if (!TextUtils.isEmpty(bean.getMould_data())) {
                    data = gson.fromJson(bean.getMould_data(), DataBean.mould_data.class);
                    name = data.getMould();
                }
                // With a time slot, only the "timeslot_mould" template changes the hint. The price
                // must parse as an integer after trimming, or the exception ends in the catch
                // below.
                if (bean.getTime_slot_in() == 1) {
                    if (name.equals("timeslot_mould")) {
                        DataBean.mould_data.TimeSlotDataBean time_slot_data = data.getTime_slot_data();
                        final String end_time = time_slot_data.getEnd_time();
                        String start_time = time_slot_data.getStart_time();
                        String price = time_slot_data.getPrice();
                        // The slot start, end and integer price go to DLUtils. An empty template
                        // falls back to the push's time_slot_txt.
                        String timeSlotDataTemplate = DLUtils.getTimeSlotDataTemplate(getContext(), start_time, end_time, Integer.parseInt(price.trim().toString()));
                        if (TextUtils.isEmpty(timeSlotDataTemplate)) {
                            mWaitSucDlg.setHint(bean.getTime_slot_txt());
                        } else {
                            mWaitSucDlg.setHint(timeSlotDataTemplate);
                        }
                    }
                } else {
                    String template = "";
                    if (!TextUtils.isEmpty(bean.getMould_data())) {
                        String notvip_price = data.getNotvip_price();
                        String vip_price = data.getVip_price();
                        String rent_price = data.getRent_price();
                        // Price cases: non-VIP and VIP prices with no rent price give the plain
                        // template; all three give the rent template. Any other mix, or no
                        // mould_data, shows txt as it came. For example, notvip "10", vip "8",
                        // rent "" uses getTemplate(name, 10, 8).
                        if (!TextUtils.isEmpty(notvip_price) && !TextUtils.isEmpty(vip_price) && TextUtils.isEmpty(rent_price)) {
                            template = DLUtils.getTemplate(this, name, Integer.parseInt(notvip_price.trim()), Integer.parseInt(vip_price.trim()));
                        } else if (!TextUtils.isEmpty(notvip_price) && !TextUtils.isEmpty(vip_price) && !TextUtils.isEmpty(rent_price)) {
                            template = DLUtils.getRentTemplate(this, name, Integer.parseInt(notvip_price.trim()), Integer.parseInt(vip_price.trim()), Integer.valueOf(rent_price.trim()));
                        } else {
                            template = bean.getTxt();
                        }
                    } else {
                        template = bean.getTxt();
                    }
                    mWaitSucDlg.setHint(template);
                }
            } else {
                // Uses the saved product name, or the generic service string when none was saved,
                // inside the resource-available message.
                String productName = (String) PreferenceUtil.get(this, "Wait_ProductName",
                        getString(R.string.dl_service));
                mWaitSucDlg.setHint(String.format(getString(R.string.dl_waiting_have_resource),
                        productName));
            }
            // consume_type 1 replaces any hint chosen above with the game-ready text.
            if (bean.getConsume_type() == 1) {
                mWaitSucDlg.setHint(getString(R.string.game_ready));
            }
            // Called for every show, so a reused dialog restarts its countdown from the value
            // passed in.
            mWaitSucDlg.setIsCountTime(true);
            mWaitSucDlg.setCountTime(TimeCount);
            mWaitSucDlg.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
                @Override
                public void onHintBtnClicked(final int which) {
                    // The bean is read from the tag at click time rather than captured, so the
                    // buttons always act on the bean the dialog currently shows.
                    final DataBean.WaitSucc waitSucc = (DataBean.WaitSucc) mWaitSucDlg.getTag();
                    if (waitSucc == null) {
                        return;
                    }
                    // Continue: the isDlPay2 path sends ensureConnect directly and keeps the
                    // screen open. Other partners run the consume check and then finish the wait
                    // screen after either result.
                    if (which == 2) {
                        if (mGenerate == null) {
                            mGenerate = DlLoadingUtil.generate(BActivity.this);
                        }
                        mGenerate.show();
                        if (PartnerDataStore.isDlPay2()) {
                            ensureConnect(waitSucc);
                        } else {
                            checkAccountBlance(waitSucc, new DLPcCallBack.ConsumeConfirmCallback() {
                                @Override
                                public void onResult(boolean isSuccess, Object response) {
                                    if (isSuccess) {
                                        ensureConnect(waitSucc, (String) response);
                                    } else {
                                        if (null != response) {
                                            Toast.makeText(BActivity.this, (String) response, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    if (BActivity.this instanceof NewWaitActivity) {
                                        finish();
                                    }
                                }
                            });
                        }
                    } else if (which == 3) {
                        //timeout
                        showTimeOutDialg(waitSucc.getProductcode());
                    } else if (which == 1) {
                        //cancel
                        cancelServer(waitSucc.getResourceid(), waitSucc.getLogin_name(), waitSucc.getIs_rent_account());
                        // Unlike cancel in the no-rent dialog, this passes the bean's own
                        // is_rent_account and also closes the wait screen.
                        if (BActivity.this instanceof NewWaitActivity) {
                            finish();
                        }
                        WebSocketUtil.setWaitSucNofifyFlag(false);
                        WebSocketUtil.setTimeCount(60);
                    }
                }
            });
            mWaitSucDlg.show();
        } catch (Exception e) {
            // Errors while building the dialog, such as a price that does not parse as an integer,
            // close the wait screen without showing anything.
            if (this instanceof NewWaitActivity) {
                ((NewWaitActivity) this).finish();
            }
        }
    }
}
