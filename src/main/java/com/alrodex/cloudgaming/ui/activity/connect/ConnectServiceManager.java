/*
 * Drives the cloud-PC connection flow for a screen. It connects to a product's service, either
 * normally or overnight, and it exits, restarts, resets and repairs the service in use. It also
 * sends signed backend requests for token, authorization, game, service-detail, price and
 * user-state data. Results go back through caller-supplied Callbacks interfaces, often as
 * onStatusChanged with a small action code (1 token/logout, 3 restart, 4 reset). A shared
 * LoadingViewManager view is shown before most requests and hidden in their handlers.
 * handleConnectResult turns every connect outcome into UI, including those from the VIP callback
 * classes, which reach it and the context, showToast and hideLoading through package access.
 */
package com.alrodex.cloudgaming.ui.activity.connect;

import android.content.Context;
import android.text.TextUtils;

import com.obtaren.ObtarenAgent;
import com.blankj.utilcode.util.StringUtils;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.cloudpcsdk.cloudpc.api.DLPcApi;
import com.lornelia.cloudpcsdk.cloudpc.api.DLPcProviderApi;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLBaseTag;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack;
import com.lornelia.cloudpcsdk.cloudpc.bean.MultipleServiceStatus;
import com.lornelia.cloudpcsdk.cloudpc.bean.ServiceData;
import com.lornelia.cloudpcsdk.cloudpc.bean.ServicePrice;
import com.lornelia.cloudpcsdk.cloudpc.utils.loading.DlLoadingUtil;
import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.HintDialog;
import com.lornelia.dlbaselib.util.MyLog;
import com.umeng.analytics.MobclickAgent;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.account.AccountRemoteConfig;
import com.alrodex.cloudgaming.account.VipStatusFetcher;
import com.alrodex.cloudgaming.ad.AdManager;
import com.alrodex.cloudgaming.base.AppConstants;
import com.alrodex.cloudgaming.base.BaseResponse2;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.base.ResponseCallback2;
import com.alrodex.cloudgaming.bean.ConnectState;
import com.alrodex.cloudgaming.bean.Game;
import com.alrodex.cloudgaming.bean.GameBean;
import com.alrodex.cloudgaming.bean.ServiceDetail;
import com.alrodex.cloudgaming.bean.UserAuth;
import com.alrodex.cloudgaming.bean.UserServiceState;
import com.alrodex.cloudgaming.network.ServiceFactory;
import com.alrodex.cloudgaming.network.exception.ExceptionHandle;
import com.alrodex.cloudgaming.ui.activity.webactivity.WebViewActivity;
import com.alrodex.cloudgaming.utils.MD5.DeviceSignUtils;
import com.alrodex.cloudgaming.utils.MD5.Md5Util;
import com.alrodex.cloudgaming.utils.MD5.NonceGenerator;
import com.alrodex.cloudgaming.utils.JsonUtils;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.utils.obtaren.ObtarenTracker;
import com.alrodex.cloudgaming.utils.other.log.LogUtil;
import com.alrodex.cloudgaming.utils.other.userstate.UserServiceStateCallBack;
import com.alrodex.cloudgaming.utils.other.userstate.UserStateApi;
import com.alrodex.cloudgaming.widget.ToastHelper;
import com.alrodex.cloudgaming.widget.LoadingView.LoadingViewManager;
import com.alrodex.cloudgaming.widget.dialog.HintDialog2;
import com.alrodex.cloudgaming.widget.dialog.tips.NotEnoughBalanceDialog;
import com.alrodex.cloudgaming.widget.dialog.userAuth.UserAuthDialog;
import com.alrodex.cloudgaming.widget.dialog.userAuth.UserNotAuthDialog;
import com.alrodex.cloudgaming.widget.floatball.FloatMananer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConnectServiceManager {
    /**
     * Used for dialogs, toasts, the loading view and resource strings; package-visible so the VIP
     * callback classes can read it as manager.context.
     */
    Context context;

    /**
     * 当前连接 productCode
     */
    private String productCode;
    /**
     * Body text of the logout confirmation in checkUserToken; any non-empty server message
     * replaces it and stays in place for later calls.
     */
    private String confirmMessage = "您确定注销游戏吗";

    public ConnectServiceManager(Context context) {
        this.context = context;
    }


    /**
     * Reassigned by each dialog method, so it only ever points at the most recently created
     * HintDialog.
     */
    private HintDialog hintDialog;


    /**
     * 退出云电脑服务的提示框 Dialog
     */
    public void showRestartDialog(final List<MultipleServiceStatus.DataBean> usingServices, final Callbacks.CloudPcCallback callback) {
        // Button 1 reads click_wrong and button 2 exit_login; only index 2 is acted on below.
        hintDialog = new HintDialog(context);
        hintDialog.setBtnName(context.getString(R.string.click_wrong), context.getString(R.string.exit_login));
        hintDialog.setHint(context.getString(R.string.exit_restart));
        hintDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int index) {
                //返回重启按钮
                if (index == 2) {
                    // With no service in use, button 2 does nothing and the callback is never
                    // called.
                    if (null == usingServices || usingServices.isEmpty()) {
                        return;
                    }
                    // Only the first service in the list is restarted; c_type is sent as text,
                    // e.g. 1 becomes "1".
                    MultipleServiceStatus.DataBean usingService = usingServices.get(0);
                    int cType = usingService.getC_type();
                    String cid =usingService.getCid();
                    DLPcApi.getInstance().restart(context, cid, cType + "", new DLPcCallBack.RestartCallBack() {
                        @Override
                        public void onResult(boolean b, String s) {
                            LogUtil.logVerbose("lmmconnect"," b is " + b + " s is"+ s);
                            // Both outcomes show the SDK's message and report action code 3,
                            // differing only in the success flag.
                            if (b) {

                                showToast(s);
                                callback.onStatusChanged(true, 3);

                            } else {
                                callback.onStatusChanged(false, 3);
                                showToast(s);
                            }
                        }
                    });


                }
            }
        });
        hintDialog.show();
    }



    /**
     * Reset at each checkGameState call and set true only when the loaded GameBean has non-null
     * data.
     */
    private boolean hasGame = false;
    /**
     * 检查游戏状态
     */
    private void checkGameState(final Callbacks.StatusCallback callback) {
        hasGame = false;

        // Only onGameBeanLoaded passes a result on, as onFirstToggle(hasGame); update and
        // user-auth events are ignored here.
        AccountRemoteConfig.getInstance(context).loadServiceProducts(new Callbacks.GameBeanCallback() {
            @Override
            public void onGameBeanLoaded(GameBean gameBean) {
                if (gameBean != null) {
                    if (gameBean.getData() != null) {
                        hasGame = true;
                    }
                }
                callback.onFirstToggle(hasGame);
            }

            @Override
            public void onGameBeanUpdated(GameBean gameBean) {

            }

            @Override
            public void onUserAuthLoaded(UserAuth.DataBean userAuth) {

            }
        });
    }





    /**
     * 连接指定的游戏服务
     * @param productCode
     *          游戏码
     * @param serviceDataList
     *          游戏框架返回的serviceDataList服务
     * @param mainGameInfo
     *          游戏框架返回的mainGameInfo
     * @param hasGame
     *          是否有游戏的标识
     */
    public void connectService3(String productCode, List<ServiceData> serviceDataList, ServiceData.MainGameInfo mainGameInfo, boolean hasGame) {
        // An empty or null productCode does nothing: no connection, no callback, and the stored
        // productCode is kept.
        if (!TextUtils.isEmpty(productCode)) {
            if (hasGame) {
                // The consume type is set only on the game path here, while
                // connectOvernightService sets it on both paths.
                DLBaseTag.setConsume_type("0");

            }
            // Stored before connecting so handleConnectResult can track it and repairService can
            // build its preference keys from it.
            this.productCode = productCode;
            if (hasGame) {
                // With a game, the SDK loader is turned off and the result goes straight to
                // handleConnectResult; this method shows no loading view itself.
                DLPcProviderApi.getInstance().setShowLoading(false).connectService(context, productCode, serviceDataList, mainGameInfo, new DLPcCallBack.ConnectServiceCallBack() {
                    @Override
                    public void onResult(boolean b, int i, String s) {
                        handleConnectResult(b, i, s);
                    }
                });
            }
            else {
                // Without a game, VIP status is fetched first, and GameVipCallback chooses between
                // a partner VIP open and a direct connect.
                VipStatusFetcher fetcher = new VipStatusFetcher();
                fetcher.fetchVipStatus(context, new GameVipCallback(this, productCode, serviceDataList, mainGameInfo));
            }

        }
    }

    // get ad code
    public void loadAd(String type, Callbacks.CloudPcCallback callback) {
        AdManager.getInstance(context).loadHomeAds("6", "1", type, callback);
    }

    // logout service
    public void logoutService(List<MultipleServiceStatus.DataBean> usingService, int serviceStatus, Callbacks.CloudPcCallback callback) {
        Map<String, Object> maps = new HashMap();
        // Tracked before the list is checked, so the event is recorded even when no service is in
        // use.
        maps.put("service_logout_event_position", "1");
        ObtarenAgent.track(AppInfo.getContext(), "service_logout", maps);

        showLoading();
        // The loading view is shown and hidden at once in this case, and the caller's
        // serviceStatus comes back with false.
        if (null == usingService || usingService.isEmpty()) {
            hideLoading();
            showToast("UsingService is null");
            callback.onStatusChanged(false, serviceStatus);
            return;
        }

        MultipleServiceStatus.DataBean serviceBean = usingService.get(0);
        int cType = serviceBean.getC_type();
        String cid = serviceBean.getCid();
        // The SDK loader is off and the app's loading view, shown above, covers the request; the
        // SDK message is not used.
        DLPcApi.getInstance().setShowLoading(false).exitService(context, cid, cType + "", new DLPcCallBack.ExitServiceCallBack() {
            @Override
            public void onResult(boolean b, String s) {
                hideLoading();
                if (b) {
                    callback.onStatusChanged(true, serviceStatus);
                }else {
                    // logout failed
                    callback.onStatusChanged(false, serviceStatus);
                }
            }
        });

    }

    /**
     * 获取云电脑用户状态
     */
    public void fetchUserServiceState(String productCode, final Callbacks.CloudPcCallback callback) {
        // The auth value is the MD5 of DeviceSignUtils' output over productCode and uname, and it
        // is added after signing, so it is not part of its own input.
        HashMap<String ,String> params2 = new HashMap<>();
        params2.put("productCode", productCode);
        params2.put("uname", (String) PreferenceUtils.getPreferenceValue(this.context, "user_name", ""));
        String md5 = Md5Util.md5(DeviceSignUtils.buildSignedParams(params2));
        params2.put("auth", md5);
        //加密
        HashMap<String, String> args = new HashMap<>();
        // The whole map, auth included, is serialized to JSON and encrypted, so the request
        // carries only en_w and data.
        String en_w = Md5Util.md5("AES2");
        String data = JsonUtils.toJson(params2);
        String encrypt = Md5Util.encrypt(data, "totalControlSecret");
        args.put("en_w", en_w);
        args.put("data", encrypt);
        UserStateApi.getInstance().requestUserServiceState(args, new UserServiceStateCallBack() {
            @Override
            public void onSuccess(UserServiceState userServiceState) {
                // A null state or a null callback only logs; onFail is ignored, so the caller
                // hears nothing on failure.
                if (userServiceState != null) {
                    if (callback != null) {
                        callback.onUserServiceStateChanged(userServiceState);
                        return;
                    }
                }
                MyLog.d("well_lmm", "userServiceState is null");
            }

            @Override
            public void onFail(String msg) {
            }
        });

    }

    public void resetService2(List<MultipleServiceStatus.DataBean> usingServices, Callbacks.CloudPcCallback callback) {

        // No service in use reports reset code 4 as failed with the reset_fail toast; hideLoading
        // runs even though nothing was shown.
        if (null == usingServices || usingServices.isEmpty()) {
            callback.onStatusChanged(false, 4);
            hideLoading();
            showToast(context.getString(R.string.reset_fail));
            return;
        }

        showLoading();
        String cid = usingServices.get(0).getCid();
        // Only the first service's cid is sent, and the SDK's flag is passed on as is with code 4;
        // its message is dropped.
        DLPcApi.getInstance().setShowLoading(false).resetService(context, cid, new DLPcCallBack.GetChangeServiceCallBack() {
            @Override
            public void onResult(boolean b, String s) {
                callback.onStatusChanged(b, 4);
                hideLoading();
            }
        });
    }

    /**
     * Package-visible, as the VIP callback classes show their errors through it.
     */
    void showToast(String message) {
        ToastHelper.getInstance(context).show(message);
    }

    /**
     * Package-visible for the same callback classes; showLoading stays private, so they can only
     * hide the shared view.
     */
    final void hideLoading() {
        LoadingViewManager.getInstance(context).hide();
    }

    public void repairService(Context context, List<MultipleServiceStatus.DataBean> usingServices, int serviceStatus, Callbacks.CloudPcCallback callback) {
        // The list must hold at least one service, because get(0) runs before any check.
        MultipleServiceStatus.DataBean dataBean = usingServices.get(0);
        String c_type = String.valueOf(dataBean.getC_type());
        String cid = dataBean.getCid();
        Map map = new HashMap<>();
        map.put("product_code",dataBean.getProductcode());
        // The keys are built from the productCode field, i.e. the last product passed to a connect
        // method, plus a suffix; missing values are tracked as "".
        map.put("zswk_serverIp",SPController.getInstance().getString(productCode+"sdk_connect_ip",""));
        map.put("zswk_idc",SPController.getInstance().getString(productCode+"sdk_connect_sid",""));
        ObtarenTracker.track(context,"repair",map);
        // String.valueOf never yields an empty c_type, so in practice only an empty cid skips the
        // reset, and then no loading, dialog or callback follows.
        if (!TextUtils.isEmpty(cid) && !TextUtils.isEmpty(c_type)) {
            showLoading();
            // Success opens the fix-finished dialog; failure opens the fix-error dialog, which can
            // lead on to the restart dialog.
            DLPcApi.getInstance().resetService(AppInfo.getContext(), cid, new DLPcCallBack.ResetCallBack() {
                @Override
                public void onResult(boolean b, String s) {
                    hideLoading();
                    if(b) {
                        showFixFinishDialog(context, serviceStatus, callback);
                    } else {
                        showFixErrorDialog(usingServices, callback);
                    }
                }
            });
            // Counted each time a reset request is sent, not when it succeeds.
            MobclickAgent.onEvent(context,"XF_01");
        }
    }

    /**
     * 获取服务的价格
     */
    public void fetchServicePrice(ServiceDetail serviceDetail, List<String> productCodes, final Callbacks.CloudPcCallback callback) {
        // The callback fires only for a successful, non-null price, paired with the unchanged
        // serviceDetail; otherwise the caller hears nothing.
        ServiceFactory.create(context).getPrice2(context, productCodes, new DLPcCallBack.PriceCallBack() {
            @Override
            public void onResult(boolean b, ServicePrice servicePrice) {
                if (b) {
                    if (servicePrice != null) {
                        callback.onServiceDetailWithPrice(serviceDetail, servicePrice);
                    }
                }
            }
        });
    }

    /**
     * 显示修复完成提示弹框
     */
    public void showFixFinishDialog(Context context, final int serviceStatus, final Callbacks.CloudPcCallback callback) {
        hintDialog = new HintDialog(context);
        hintDialog.setBtnName(context.getString(R.string.click_wrong), context.getString(R.string.connect_service_button));
        hintDialog.setHint(context.getString(R.string.tip_fix_service_finish));
        hintDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int index) {
                if (index == 2) {
                    // Button 2 stores the current epoch milliseconds as text under
                    // key_last_fixed_service_time before reporting success with the caller's
                    // serviceStatus.
                    SPController.getInstance().setStringValue("key_last_fixed_service_time",String.valueOf(System.currentTimeMillis()));
                    callback.onStatusChanged(true, serviceStatus);
                }
            }
        });
        hintDialog.show();
    }

    /**
     * 显示修复失败提示弹框
     */
    public void showFixErrorDialog(final List<MultipleServiceStatus.DataBean> usingServices, final Callbacks.CloudPcCallback callback) {
        hintDialog = new HintDialog(context);
        hintDialog.setBtnName(context.getString(R.string.click_wrong), context.getString(R.string.exit_login));
        hintDialog.setHint(context.getString(R.string.tip_fixing_error));
        hintDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int index) {
                //返回重启按钮
                if (index == 2) {
                    // Chains to the restart dialog, which replaces hintDialog with a new instance.
                    showRestartDialog(usingServices, callback);
                }
            }
        });
        hintDialog.show();
    }

    /**
     * 查询游戏信息
     */
    public void fetchGame(String gid, final Callbacks.GameCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("game_id", gid);
        map.put("is_v3", "1");
        map.put("uname", (String) PreferenceUtils.getPreferenceValue(context, "user_name", ""));
        // auth is the MD5 of the signed form of game_id, is_v3 and uname, then added to the same
        // map that is sent.
        String md5 = Md5Util.md5(DeviceSignUtils.buildSignedParams(map));
        map.put("auth", md5);
        ServiceFactory.create(context).getGame(map, new ResponseCallback2<Game>() {
            @Override
            public void onSuccess(Game game) {
                handleGame(game);
            }
            void handleGame(Game game) {
                callback.onGameSelected(game);
            }
            @Override
            public void onError2(String message, int status) {
                // Errors are passed on as a null game, so onGameSelected must accept null.
                callback.onGameSelected(null);
            }
        });
    }

    /**
     * 获取service详情
     */
    public void fetchServiceDetail(String sid, final Callbacks.CloudPcCallback callback) {
        // A null detail is dropped silently, while errors go to onNotice with the server's
        // message.
        HashMap map = buildSignedParams(sid);
        ServiceFactory.create(context).getServiceDetail(map, new ResponseCallback2<ServiceDetail>() {
            @Override
            public void onSuccess(ServiceDetail serviceDetail) {
                handleDetail(serviceDetail);
            }
            void handleDetail(ServiceDetail serviceDetail) {
                if (serviceDetail != null) {
                    callback.onServiceDetail(serviceDetail);
                }
            }

            @Override
            public void onError2(String message, int status) {
                callback.onNotice(message);
            }
        });
    }

    /**
     * Each call signs sid, type "3" and a fresh NonceGenerator.generate(40) value, so the auth
     * differs from one call to the next even for the same sid.
     */
    private HashMap buildSignedParams(String sid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sid", sid);
        params.put("type", "3");
        params.put("nonce", NonceGenerator.generate(40));
        String md5 = Md5Util.md5(DeviceSignUtils.buildSignedParams(params));
        params.put("auth", md5);
        return params;
    }

    /**
     * loading
     */
    private void showLoading() {
        LoadingViewManager.getInstance(context).show();
    }

    /**
     * 检查用户token是否过期，退出登录
     */
    public void checkUserToken(final Callbacks.CloudPcCallback callback) {
        showLoading();
        // Kept final because the logout request inside the dialog listener reuses this same map
        // and its auth.
        final HashMap params = new HashMap();
        params.put("access_user_token", (String) PreferenceUtils.getPreferenceValue(context, "user_token", ""));
        String md5 = Md5Util.md5(DeviceSignUtils.buildSignedParams(params));
        params.put("auth", md5);
        ServiceFactory.create(context).checkUserToken(params, new ResponseCallback2<BaseResponse2>() {
            @Override
            public void onSuccess(BaseResponse2 baseResponse2) {
                hideLoading();
                if (null != baseResponse2) {
                    if (!TextUtils.isEmpty(baseResponse2.getMessage())) {
                        // A non-empty server message becomes the dialog text now and the default
                        // for later calls.
                        confirmMessage = baseResponse2.getMessage();
                    }
                    // Status 202 reports success with code 1 and skips the dialog; a null response
                    // or any other status opens the confirmation dialog.
                    if (baseResponse2.getStatus() == 202) {
                        callback.onStatusChanged(true, 1);
                        return;
                    }
                }
                //弹出提示框
                final HintDialog2 alertDialog = new HintDialog2(context);
                alertDialog.setContentText(confirmMessage);
                alertDialog.setButtonTexts(StringUtils.getString(R.string.cancel), StringUtils.getString(R.string.ok));
                alertDialog.setListener(new HintDialog2.OnHintBtnListener() {
                    @Override
                    public void onHintBtnClicked(int index) {
                        // Button 2 confirms and sends logoutUser; any other index only closes the
                        // dialog without a callback.
                        if (index == 2) {
                            showLoading();
                            //点击退出登录，请求接口
                            ServiceFactory.create(context).logoutUser(params, new ResponseCallback2<BaseResponse2>() {
                                @Override
                                public void onSuccess(BaseResponse2 baseResponse2) {
                                    hideLoading();
                                    if (null != baseResponse2) {
                                        // 200 reports success with code 1, any other status
                                        // reports failure, and a null body reports nothing.
                                        if (baseResponse2.getStatus() == 200) {
                                            callback.onStatusChanged(true, 1);
                                            return;
                                        }
                                        callback.onStatusChanged(false, 1);
                                    }
                                }

                                @Override
                                public void onError2(String message, int status) {
                                    hideLoading();
                                    showToast(message);
                                    callback.onStatusChanged(false, 1);
                                }
                            });
                        } else {
                            alertDialog.dismiss();
                        }
                    }
                });
                alertDialog.show();

            }

            @Override
            public void onError2(String message, int status) {
                // A token-check error only hides the loading view, with no toast and no callback.
                hideLoading();
            }
        });
    }

    /**
     * 检查用户授权状态
     */
    public void checkUserAuth(final Callbacks.StatusCallback callback) {
        showLoading();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_user_token", ((String) PreferenceUtils.getPreferenceValue(context, "user_token", "")));
        String md5 = Md5Util.md5(DeviceSignUtils.buildSignedParams(params));
        params.put("auth", md5);
        ServiceFactory.create(context).getConnectStatus(params, new ResponseCallback2<ConnectState>() {
            @Override
            public void onSuccess(ConnectState connectState) {
                handleConnectState(connectState);
            }

            void handleConnectState(ConnectState connectState) {
                // Code 200 moves on to checkGameState with the loading view still shown; hiding it
                // is left to the rest of the flow.
                if (200 == connectState.getData().getCode()) {
                    checkGameState(callback);
                }
                // Code 201 shows UserAuthDialog and calls onSecondToggle(true) without hiding the
                // loading view.
                if (201 == connectState.getData().getCode()) {
                    UserAuthDialog userAuthDialog = new UserAuthDialog(context);
                    userAuthDialog.show();
                    callback.onSecondToggle(true);
                }
                // Code 202 is the only branch that hides loading; any other code does nothing and
                // leaves the loading view shown.
                if (202 == connectState.getData().getCode()) {
                    hideLoading();
                    UserNotAuthDialog userAuthDialog = new UserNotAuthDialog(context);
                    userAuthDialog.show();
                }
            }

            @Override
            public void onError2(String message, int status) {
                hideLoading();
                showToast(message);
            }
        });
    }

    /**
     * 是否删除游戏记录
     */
    public void deleteGame(String isDel, String gid, final Callbacks.CloudPcCallback callback) {
        // Signed like the other requests: auth is the MD5 over the token, is_del and game_id,
        // added last.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_user_token", ((String) PreferenceUtils.getPreferenceValue(context, "user_token", "")));
        params.put("is_del", isDel);
        params.put("game_id", gid);
        String md5 = Md5Util.md5(DeviceSignUtils.buildSignedParams(params));
        params.put("auth", md5);
        ServiceFactory.create(context).deleteGameRecord(params, new ResponseCallback2<BaseResponse2>() {
            @Override
            public void onSuccess(BaseResponse2 connectState) {
                // isDel is echoed back so the caller knows which action finished; success does not
                // depend on the response body.
                callback.onResultMessage(true, isDel);
            }

            @Override
            public void onError2(String message, int status) {
                callback.onResultMessage(false, isDel);
            }
        });

    }

    /**
     * Unlike connectService3, it always sets consume type "0" and shows the loading view before
     * connecting.
     */
    public void connectOvernightService(String productCode, List<ServiceData> serviceDataList, ServiceData.MainGameInfo mainGameInfo, boolean hasGame) {
        if (!TextUtils.isEmpty(productCode)) {
            this.productCode = productCode;
            DLBaseTag.setConsume_type("0");
            showLoading();
            if (hasGame) {
                // The game path connects overnight at once; without a game, OvernightVipCallback
                // checks VIP status first.
                DLPcProviderApi.getInstance().setShowLoading(false).overNightService(context, productCode, serviceDataList, mainGameInfo, new DLPcCallBack.ConnectServiceCallBack() {
                    @Override
                    public void onResult(boolean b, int i, String s) {
                        handleConnectResult(b, i, s);
                    }
                });
            } else {
                VipStatusFetcher fetcher = new VipStatusFetcher();
                fetcher.fetchVipStatus(context, new OvernightVipCallback(this, productCode, serviceDataList, mainGameInfo));
            }
        }
    }

    /**
     * Shared outcome handler for every connect path, whether started here or by the VIP callback
     * classes.
     */
    public void handleConnectResult(boolean flag, int i, String s) {
        if (flag) {
            // Success hides the float ball and the loading view and tracks productCode via
            // String.valueOf, so a null code is tracked as "null".
            FloatMananer.hide();
            hideLoading();
            Map<String, Object> maps = new HashMap();
            maps.put("productCode", String.valueOf(productCode));
            ObtarenAgent.track(AppInfo.getContext(), "productCode", maps);
            switch (i) {
                // 303 hides the already hidden view again; 301 shows it again after it was just
                // hidden.
                case 303:
                    hideLoading();
                    break;
                case 301:
                    showLoading();
                    break;
                default:
                    break;

            }
            return;
        }
        // 250 keeps the loading view visible
        if (i != 250) {
            hideLoading();
        }
        // Unlisted failure codes only hide the loading view, e.g. (false, 221, msg) hides it and
        // shows net_err, while (false, 250, msg) leaves it shown with no toast.
        switch (i) {
            case 220:
            case 221:
                showToast(context.getString(R.string.net_err));
                break;
            case 241:
                // Codes 240 and 241 are only logged; the loading view is hidden above.
                LogUtil.logVerbose("排队中");
                break;
            case 240:
                LogUtil.logVerbose("进入排队");
                break;
            case 210://余额不足
                new NotEnoughBalanceDialog(context).show();
                break;
            case 230://sdk快捷登录失效
                showToast(context.getString(R.string.sdk_token_Invalid));
                // After the toast, ExceptionHandle.logout runs.
                ExceptionHandle.logout();
                break;
            case 280: { //余额不足，浮窗引向充值页
                String url = ((AppConstants.UrlConfig) null).rechargeUrl;
                WebViewActivity.startPageWithAnalyse(context, context.getString(R.string.member_charge), url, "流桌面弹窗充值页", false);
                break;
            }
            case 270: {
                showToast(s);
                // Also dismisses the SDK's own loading dialog, which the app's hideLoading does
                // not cover.
                DlLoadingUtil.generate(context).dismiss();
                break;
            }
            case 304: {
                showToast(s);
                hideLoading();
                break;
            }
            case 302: {
                hideLoading();
                break;
            }
            default:
                break;
        }
    }

    public void queryServiceStatus(Context context, ArrayList<String> productCodes, DLPcCallBack.MultipleServiceStatusCallBack callBack) {
        // The SDK loader is turned off, the passed context is used rather than the field, and the
        // caller's callback receives the status directly.
        DLPcApi.getInstance().setShowLoading(false).getMultipleServiceStatus(context,
                productCodes, callBack);
    }
}
