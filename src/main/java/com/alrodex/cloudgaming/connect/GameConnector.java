/*
 * Loads one game's details from the app server, works out which account and product code to use,
 * asks the cloud PC SDK for the status of that game's services, and then either reconnects to a
 * running service or starts a new one through ConnectPresenter. connectGame is the entry point.
 * Its response handler fills the shared fields (gameId, startMode, forceRent, isTimeSlot,
 * mainGameInfo, serviceData). The status callback goes to handleServiceStatus, which records the
 * first status entry and routes to connectService2, or for a time-slot game with no service lets a
 * dialog choose connectOvernight or connectService2. The connect methods read those fields, so
 * connectGame must run first; it is also the only place that creates connectView.
 */
package com.alrodex.cloudgaming.connect;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.obtaren.ObtarenAgent;
import com.blankj.utilcode.util.StringUtils;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.base.util.ConfigFromApp;
import com.lornelia.cloudpcsdk.cloudpc.api.DLPcApi;
import com.lornelia.cloudpcsdk.cloudpc.api.DLPcProviderApi;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLBaseTag;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack;
import com.lornelia.cloudpcsdk.cloudpc.bean.MultipleServiceStatus;
import com.lornelia.cloudpcsdk.cloudpc.bean.ServiceData;
import com.lornelia.cloudpcsdk.cloudpc.utils.Cache;
import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.HintDialog;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.BaseResponse2;
import com.alrodex.cloudgaming.base.GlobalState;
import com.alrodex.cloudgaming.base.ResponseCallback2;
import com.alrodex.cloudgaming.account.AccountRemoteConfig;
import com.alrodex.cloudgaming.bean.AccountDB;
import com.alrodex.cloudgaming.bean.EnsureData;
import com.alrodex.cloudgaming.bean.Game;
import com.alrodex.cloudgaming.network.ServiceFactory;
import com.alrodex.cloudgaming.network.exception.ExceptionHandle;
import com.alrodex.cloudgaming.ui.activity.connect.ConnectPresenter;
import com.alrodex.cloudgaming.utils.MD5.DeviceSignUtils;
import com.alrodex.cloudgaming.utils.MD5.Md5Util;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.utils.CommonUtils2;
import com.alrodex.cloudgaming.utils.obtaren.ObtarenTracker;
import com.alrodex.cloudgaming.utils.datebase.AccountDao;
import com.alrodex.cloudgaming.utils.net.NetworkUtils;
import com.alrodex.cloudgaming.widget.LoadingView.LoadingViewManager;
import com.alrodex.cloudgaming.widget.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * GameConnector 是游戏连接业务的调度类。
 *
 * <p>它获取游戏信息、查询 SDK 端的服务状态，并根据启动模式、账号信息和服务状态决定连接哪台服务、
 * 是否使用租号，最终调用 SDK 完成连接。</p>
 */
public class GameConnector {
    private static GameConnector instance;
    /**
     * Presenter 回调入口，用于发起连接检查并接收 SDK 的连接结果。
     */
    private ConnectPresenter connectView;

    private Context context;

    /**
     * 当前已存在服务的 productCode，取自服务状态列表中的第一项。
     */
    private String productCodeInUse;

    /**
     * 本次真正准备使用的产品码，来自 free 或 pay，取决于哪一个不为空。
     */
    private String selectedProductCode;
    /**
     * Set by setServiceStatus when the first service status is "2". While true, connectService2
     * refuses with a toast and connectOvernight returns silently.
     */
    private boolean isRestarting = false;
    /**
     * True only after the SDK reported at least one service status. It selects the reconnect
     * branch in connectService2 and connectOvernight and decides whether handleServiceStatus shows
     * the time-slot dialog.
     */
    private boolean hasService = false;
    /**
     * Set to true when the first status entry has mode "1"; nothing in this object sets it back to
     * false.
     */
    private boolean isSpecialMode = false;
    /**
     * Game start mode from the server, -1 until connectGame's response arrives. Modes 2, 4 and 5
     * offer a rented account, and mode 2 also requires a spare product code.
     */
    private int startMode = -1;
    /**
     * Only reassigned when startMode is 2, 4 or 5. For other modes it keeps its earlier value,
     * which is false on a fresh instance.
     */
    private boolean forceRent = false;
    /**
     * True when the game's time_slot_in is 1. Combined with no running service, it makes
     * handleServiceStatus ask the user how to connect.
     */
    private boolean isTimeSlot = false;

    /**
     * connectGame 中构建的服务数据，连接前会继续补充账号、产品码和模式等字段。
     */
    private ServiceData serviceData;
    /**
     * Reused for every hand-off: it is cleared and refilled with the current serviceData, so
     * callers receive a single-entry list.
     */
    private List<ServiceData> serviceDataList = new ArrayList<>();
    private ArrayList<String> productCodes;

    /**
     * SDK 端查询到的服务状态列表。
     */
    private List<MultipleServiceStatus.DataBean> serviceStatusList;
    /**
     * Default empty extra, used when the game has no mark and no last game id is stored. The
     * marked-game branch without an enabled account sets it to null, and later uses on this object
     * then pass null.
     */
    private GameAccountInfo.Extra gameExtra = new GameAccountInfo.Extra();
    /**
     * Account details loaded from the local account table. They are passed to the presenter or SDK
     * whenever Cache has no account info for the running product.
     */
    private ServiceData.MainGameInfo mainGameInfo = new ServiceData.MainGameInfo();
    /**
     * Boxed and null until connectService2 or connectOvernight picks a product code. It is only
     * unboxed after one of them has assigned it.
     */
    private Boolean isFreeProduct;
    /**
     * String form of the server game id, filled by connectGame. It is used for the ensure-data
     * request, for checkAndStartGame and in buildRequestParams, and stays "" before then.
     */
    private String gameId = "";


    /**
     * Only stores the context; connectView stays null until connectGame creates it.
     */
    public GameConnector(Context context) {
        this.context = context;
    }

    /**
     * Every error path goes through here, so the loading view shown by checkNetwork is hidden
     * together with the toast.
     */
    private void showError(String msg) {
        ToastHelper.getInstance(context).show(msg);
        dismissLoading();
    }

    private void dismissLoading() {
        LoadingViewManager.getInstance(context).dismiss();
    }

    /**
     * 根据服务状态选择产品码并发起连接：已有服务时直接连接该服务，
     * 否则按启动模式决定是否使用租号后再交给 Presenter 处理。
     */
    public void connectService2(Game.DataBean
                                        bean, List<ServiceData> servicesInfo) {
        // A service reported as status "2" (restarting) blocks any new connection attempt.
        if (isRestarting) {
            showError(StringUtils.getString(R.string.restarting_hint));
            return;
        }

        if (!NetworkUtils.isActiveNetworkAvailable(context)) {
            showError(StringUtils.getString(R.string.no_net));
            return;
        }

        // The free product code wins over the paid one. The mode is saved under the code plus
        // "connect_mode"; for example, free code "abc" stores "1" under key "abcconnect_mode", and
        // a paid-only code stores "2".
        if (!TextUtils.isEmpty(bean.getProduct_code_free())) {
            selectedProductCode = bean.getProduct_code_free();
            isFreeProduct = true;
            SPController.getInstance().setStringValue(selectedProductCode + "connect_mode", "1");
        } else if (!TextUtils.isEmpty(bean.getProduct_code_pay())) {
            selectedProductCode = bean.getProduct_code_pay();
            isFreeProduct = false;
            SPController.getInstance().setStringValue(selectedProductCode + "connect_mode", "2");
        } else {
            isFreeProduct = false;
            showError(StringUtils.getString(R.string.product_empty));
            dismissLoading();
            return;
        }

        if (TextUtils.isEmpty(selectedProductCode)) {
            selectedProductCode = null;
            showError(StringUtils.getString(R.string.product_empty));
            dismissLoading();
            return;
        }

        // Mode 2 needs a spare code because the "use my account" choice below connects with
        // bean.getProduct_code_spare() instead of selectedProductCode.
        if (startMode == 2) {
            if (TextUtils.isEmpty(bean.getProduct_code_spare())) {
                showError(StringUtils.getString(R.string.product_empty));
                dismissLoading();
                return;
            }
        }

        /** 每次启动通过检测提示用户*/
        checkNetwork();
        // Reconnect path. It targets productCodeInUse, the code of the first running service from
        // setServiceStatus, rather than the code chosen above, and needs serviceData built by
        // connectGame.
        if (hasService && !TextUtils.isEmpty(productCodeInUse) && serviceData != null) {
            AccountRemoteConfig.getInstance(context).setFirstLogin(false);
            ServiceData.MainGameInfo accountMainInfo;
            // Account info cached for the running product overrides the game's defaults. Its game
            // mark is used only when non-empty; otherwise the server's mark stays.
            if (Cache.getAccountMainInfo(productCodeInUse) != null) {
                accountMainInfo = Cache.getAccountMainInfo(productCodeInUse);
                serviceData.setGameExtra(accountMainInfo.getGetGameExtra());
                String mark = bean.getGame_mark();
                if (!TextUtils.isEmpty(accountMainInfo.getGameMark())) {
                    mark = accountMainInfo.getGameMark();
                }
                serviceData.setGameMark(mark);
                serviceData.setServiceMode(startMode);
                serviceData.setGame_Account(accountMainInfo.getGameAccount());
                serviceData.setGame_Pwd(accountMainInfo.getGamePwd());
                serviceData.setSpareServiceCode(bean.getProduct_code_spare());
            } else {
                // With nothing cached, the account details read from the local table in
                // connectGame are sent instead.
                accountMainInfo = mainGameInfo;
                serviceData.setServiceMode(startMode);
                serviceData.setGameMark(bean.getGame_mark());
                serviceData.setSpareServiceCode(bean.getProduct_code_spare());
            }
            // Copied into an effectively final local so the anonymous callbacks below can capture
            // it.
            ServiceData.MainGameInfo finalAccountMainInfo = accountMainInfo;

            serviceDataList.clear();
            serviceDataList.add(serviceData);
            // A free product connects at once with consume type "0". A paid product first asks the
            // presenter for ensure data and connects only from that request's success callback.
            if (isFreeProduct) {
                DLBaseTag.setConsume_type("0");
                DLPcProviderApi.getInstance().setShowLoading(false)
                        .connectService(context, productCodeInUse, serviceDataList, finalAccountMainInfo, new DLPcCallBack.ConnectServiceCallBack() {

                            @Override
                            public void onResult(boolean success, int i, String msg) {
                                // The SDK's success flag, code and message are forwarded
                                // unchanged, so the presenter decides what the user sees.
                                connectView.notifyResult(success, i, msg);
                            }
                        });
            } else {
                connectView.requestEnsureData(isFreeProduct, gameId, new ResponseCallback2<EnsureData>() {


                    @Override
                    public void onSuccess(EnsureData response) {
                        DLPcProviderApi.getInstance().setShowLoading(false)
                                .connectService(context, productCodeInUse, serviceDataList, finalAccountMainInfo, new DLPcCallBack.ConnectServiceCallBack() {

                                    @Override
                                    public void onResult(boolean success, int i, String msg) {
                                        connectView.notifyResult(success, i, msg);
                                    }
                                });
                    }

                    @Override
                    public void onError2(String msg, int code) {
                        showError(msg);
                        dismissLoading();
                    }
                });
            }
            // Returning here keeps the reconnect path from also falling into the new-connection
            // path below.
            return;
        }
        // New-connection path. It marks this as a first login and reports a "connect" event of
        // type "0" before choosing how to start.
        if (bean != null && serviceData != null) {
            AccountRemoteConfig.getInstance(context).setFirstLogin(true);
            // 分析埋点事件：连接操作
            Map<String, Object> event = new HashMap<>();
            event.put("connect_event_type", "0");
            event.put("type", "图标");
            event.put("pagename", bean.getName());
            ObtarenAgent.track(AppInfo.getContext(), "connect", event);
            // Modes 2, 4 and 5 can use a rented account. The loading view is hidden first because
            // either a dialog or the presenter's own flow follows.
            if (startMode == 2 ||
                    startMode == 4 ||
                    startMode == 5) {
                dismissLoading();

                // Forced rent skips the dialog and goes straight to a rented-account start on the
                // primary product code.
                if (forceRent) {
                    serviceData.setRentMode(true);
                    checkNetwork();
                    serviceDataList.clear();
                    serviceDataList.add(serviceData);
                    ObtarenTracker.track(context, "rentaccount_act", "rentaccount_action", "1");
                    connectView.checkAndStartGame(selectedProductCode, serviceDataList, mainGameInfo, gameId, isFreeProduct);
                } else {
                    HintDialog hintDialog = new HintDialog(context);
                    hintDialog.setHint(StringUtils.getString(R.string.hint_rent));
                    hintDialog.setBtnName(StringUtils.getString(R.string.use_my_hint), StringUtils.getString(R.string.use_rent_hint));
                    hintDialog.setCancelable(true);
                    hintDialog.setOnTouchOutsideCanceled(true);
                    hintDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {

                        @Override
                        public void onHintBtnClicked(int i) {
                            // Button 2 means rent: rent mode with the primary code. Button 1 means
                            // own account: rent mode off, started on the spare code. The tracking
                            // value "1" or "2" records which was chosen.
                            if (i == 2) {// 租号连接
                                serviceData.setRentMode(true);
                                checkNetwork();
                                serviceDataList.clear();
                                serviceDataList.add(serviceData);
                                ObtarenTracker.track(context, "rentaccount_act", "rentaccount_action", "1");
                                connectView.checkAndStartGame(selectedProductCode, serviceDataList, mainGameInfo, gameId, isFreeProduct);

                            } else if (i == 1) { // 使用我的账号
                                serviceData.setRentMode(false);
                                serviceDataList.clear();
                                serviceDataList.add(serviceData);
                                checkNetwork();
                                ObtarenTracker.track(context, "rentaccount_act", "rentaccount_action", "2");
                                connectView.checkAndStartGame(bean.getProduct_code_spare(), serviceDataList, mainGameInfo, gameId, isFreeProduct);
                            }
                        }
                    });

                    // The dialog can be cancelled by back or an outside touch, and in that case no
                    // connection is started.
                    hintDialog.show();
                }
            } else {
                // Other modes start directly with the single-entry list filled in connectGame,
                // without touching the rent flag.
                connectView.checkAndStartGame(selectedProductCode, serviceDataList, mainGameInfo, gameId, isFreeProduct);
            }
        } else {
            // Reached when serviceData was never built. For example, the game had no mark and no
            // local account matched GlobalState.lastMessage.
            showError(StringUtils.getString(R.string.get_data_fail));
        }
    }

    /**
     * 以包夜（overNight）方式连接服务
     *
     * @param bean
     * @param servicesInfo
     */
    public void connectOvernight(Game.DataBean bean, List<ServiceData> servicesInfo) {
        // An empty stored auth token ends the session through ExceptionHandle.logout instead of
        // connecting.
        if (TextUtils.isEmpty((String) PreferenceUtils.getPreferenceValue(context, StringUtils.getString(R.string.auth_token), ""))) {
            ExceptionHandle.logout();
            return;
        }
        if (isRestarting) {
            return;
        }

        checkNetwork();
        // Reconnect path for overnight use. It sends servicesInfo, which from the time-slot dialog
        // is serviceDataList itself and so holds the serviceData added just below.
        if (hasService && !TextUtils.isEmpty(productCodeInUse) && servicesInfo != null) {
            checkNetwork();
            AccountRemoteConfig.getInstance(context).setFirstLogin(false);
            ServiceData.MainGameInfo accountMainInfo;
            // Same account resolution as in connectService2: cached info for the running product
            // first, the locally loaded mainGameInfo otherwise.
            if (Cache.getAccountMainInfo(productCodeInUse) != null) {
                accountMainInfo = Cache.getAccountMainInfo(productCodeInUse);
                serviceData.setGameExtra(accountMainInfo.getGetGameExtra());
                String mark = bean.getGame_mark();
                if (!TextUtils.isEmpty(accountMainInfo.getGameMark())) {
                    mark = accountMainInfo.getGameMark();
                }
                serviceData.setGameMark(mark);
                serviceData.setServiceMode(startMode);
                serviceData.setGame_Account(accountMainInfo.getGameAccount());
                serviceData.setGame_Pwd(accountMainInfo.getGamePwd());
                serviceData.setSpareServiceCode(bean.getProduct_code_spare());
            } else {
                accountMainInfo = mainGameInfo;
                serviceData.setServiceMode(startMode);
                serviceData.setGameMark(bean.getGame_mark());
                serviceData.setSpareServiceCode(bean.getProduct_code_spare());
            }

            serviceDataList.clear();
            serviceDataList.add(serviceData);
            // Calls the SDK's overNightService rather than connectService, with no ensure-data
            // step for paid products.
            DLPcProviderApi.getInstance().setShowLoading(false).overNightService(context, productCodeInUse, servicesInfo, accountMainInfo, new DLPcCallBack.ConnectServiceCallBack() {

                @Override
                public void onResult(boolean success, int i, String msg) {
                    connectView.notifyResult(success, i, msg);
                }
            });
            return;
        }

        // New overnight connection. The product code is chosen only here, unlike connectService2,
        // which chooses it before the reconnect check.
        if (bean != null && servicesInfo != null) {

            // The free code is preferred; when neither code is set, the last branch reports
            // product_empty.
            if (!TextUtils.isEmpty(bean.getProduct_code_free())) {
                selectedProductCode = bean.getProduct_code_free();
                isFreeProduct = true;
            } else if (!TextUtils.isEmpty(bean.getProduct_code_pay())) {
                selectedProductCode = bean.getProduct_code_pay();
                isFreeProduct = false;
            } else if (!TextUtils.isEmpty(bean.getProduct_code_free()) && !TextUtils.isEmpty(bean.getProduct_code_pay())) {
                selectedProductCode = bean.getProduct_code_free();
                isFreeProduct = true;
            } else {
                isFreeProduct = false;
                showError(StringUtils.getString(R.string.product_empty));
                return;
            }

            if (TextUtils.isEmpty(selectedProductCode)) {
                selectedProductCode = null;
                showError(StringUtils.getString(R.string.product_empty));
                return;
            }

            // Mode 2 still requires a spare code here, matching connectService2.
            if (startMode == 2) {
                if (TextUtils.isEmpty(bean.getProduct_code_spare())) {
                    showError(StringUtils.getString(R.string.product_empty));
                    return;
                }
            }

            // 分析埋点事件：重新登录
            Map<String, Object> event = new HashMap<>();
            event.put("connect_event_type", "2");
            event.put("type", "图标");
            event.put("pagename", bean.getName());
            ObtarenAgent.track(AppInfo.getContext(), "connect", event);
            // Overnight starts store mode "3" under the same code-plus-"connect_mode" key used for
            // modes "1" and "2".
            SPController.getInstance().setStringValue(selectedProductCode + "connect_mode", "3");
            // Hands over to checkAndConnect, not checkAndStartGame. No game id is passed, and
            // there is no rent-account choice on this path.
            connectView.checkAndConnect(selectedProductCode, serviceDataList, mainGameInfo, isFreeProduct);
        } else {
            showError(StringUtils.getString(R.string.get_data_fail));
        }
    }

    /**
     * Shows the loading view only when a network is active; otherwise it shows the no-network
     * toast. It returns nothing, so callers carry on either way.
     */
    private void checkNetwork() {
        if (!NetworkUtils.isActiveNetworkAvailable(context)) {
            showError(StringUtils.getString(R.string.no_net));
            return;
        }
        LoadingViewManager.getInstance(context).show();
    }

    /**
     * Builds a new GameConnector on every call and stores it in instance. Fields such as
     * serviceData and startMode therefore start fresh for each caller.
     */
    public static GameConnector getInstance(Context context) {
        return instance = new GameConnector(context);
    }

    /**
     * 获取游戏信息，并据此准备服务数据、查询服务状态
     */
    public void connectGame(String gameIdParam) {
        // Shows loading before the request. The presenter must be created here, before any connect
        // method runs, because those methods call it.
        checkNetwork();
        ConfigFromApp.IS_FIRST_LOGIN = false;
        connectView = new ConnectPresenter(context);
        HashMap<String, String> params = new HashMap<>();
        params.put("game_id", gameIdParam);
        params.put("uname", (String) PreferenceUtils.getPreferenceValue(context, "user_name", ""));
        // The auth value is the MD5 of the signed game_id and uname pair. It is added after
        // signing, so it is not part of its own input.
        params.put("auth", Md5Util.md5(DeviceSignUtils.buildSignedParams(params)));
        ServiceFactory.create(context)
                .getGame(params, new ResponseCallback2<Game>() {
                    @Override
                    public void onSuccess(Game response) {
                        onGameResult(response);
                    }

                    @Override
                    public void onError2(String msg, int errorCode) {
                        showError(msg);
                    }

                    // Runs on the server response and prepares all the state that
                    // handleServiceStatus and the connect methods read later.
                    public void onGameResult(Game game) {
                        if (game == null || game.getData() == null) {
                            showError(context.getString(R.string.connect_fails));
                            return;
                        }

                        Game.DataBean bean = game.getData();
                        if (bean == null) {
                            showError("启动失败，请重试");
                            dismissLoading();
                            return;
                        }
                        // 游戲維護
                        if (bean.getIs_subscribe() == 3) {
                            // A subscribe state of 3 stops here with the maintenance message.
                            showError(StringUtils.getString(R.string.weihu_hint));
                            dismissLoading();
                            return;
                        }

                        gameId = bean.getGame_id() + "";
                        String productCodeFree = bean.getProduct_code_free();
                        String productCodePay = bean.getProduct_code_pay();
                        String productCodeBackup = bean.getProduct_code_spare();
                        // Collects the non-empty codes in the order free, pay, spare for the
                        // status query. For example, free "A", pay "" and spare "C" give ["A",
                        // "C"].
                        ArrayList<String> productCodeList = new ArrayList<>();

                        if (productCodeFree != null && !TextUtils.isEmpty(productCodeFree)) {
                            productCodeList.add(productCodeFree);
                        }

                        if (productCodePay != null && !TextUtils.isEmpty(productCodePay)) {
                            productCodeList.add(productCodePay);
                        }

                        if (productCodeBackup != null && !TextUtils.isEmpty(productCodeBackup)) {
                            productCodeList.add(productCodeBackup);
                        }
                        // With no product codes, only game type 1 continues; any other type
                        // returns without a message.
                        if (productCodeList.isEmpty() && bean.getGame_type() != 1) {
                            return;
                        }
                        // Concatenating with "" turns a null mark into the text "null". The
                        // empty-mark branch below is therefore taken only when the server sends an
                        // empty string.
                        String mark = "" + bean.getGame_mark();
                        String imgText = bean.getImage_code();
                        isTimeSlot = bean.getTime_slot_in() == 1;
                        startMode = bean.getStart_mode();
                        mainGameInfo.setStartMode(startMode);
                        // Only modes 2, 4 and 5 refresh forceRent from the server's force_rent
                        // flag (1 means forced).
                        if (2 == startMode
                                || 4 == startMode
                                || 5 == startMode) {
                            boolean force_rent = bean.getForce_rent() == 1;
                            if (force_rent) {
                                forceRent = true;
                            } else {
                                forceRent = false;
                            }
                        }
                        // With no game mark, the account comes from the local record for
                        // GlobalState.lastMessage. That value must be a numeric game id, because
                        // Integer.parseInt throws otherwise.
                        if (TextUtils.isEmpty(mark)) {
                            if (!TextUtils.isEmpty(GlobalState.lastMessage)) {
                                AccountDB accountDB = AccountDao.getInstance(context).findByGameId(Integer.parseInt(GlobalState.lastMessage));
                                if (accountDB != null) {
                                    PreferenceUtils.putPreferenceValue(context, "key_service_is_use_account_help", true);
                                    mainGameInfo.setSelectGameMode(accountDB.getStartMode());
                                    mainGameInfo.setGameMark(accountDB.getGamemark());
                                    mainGameInfo.setGameAccount(accountDB.getAccountName());
                                    mainGameInfo.setGamePwd(accountDB.getPassword());
                                    mainGameInfo.setGetGameExtra(accountDB.getGameExtra());
                                    GameAccountInfo.Extra extra = accountDB.getGameExtra();
                                    // An extra with no district name is dropped, so the service
                                    // data carries null instead of a partly filled extra.
                                    if (extra != null && TextUtils.isEmpty(extra.getDistrictname())) {
                                        extra = null;
                                    }
                                    serviceData = new ServiceData(accountDB.getGamemark(), "", startMode, forceRent, bean.getProduct_code_spare(), accountDB.getAccountName(), accountDB.getPassword(), extra);
                                }
                            } else {
                                // No remembered game: the service data has empty account fields
                                // and the default extra, rent is off, and the account-help flag is
                                // cleared.
                                serviceData = new ServiceData("", "", startMode, false, bean.getProduct_code_spare(), "", "", gameExtra);
                                PreferenceUtils.putPreferenceValue(context, "key_service_is_use_account_help", false);
                            }

                            // If lastMessage was set but no record matched, serviceData keeps its
                            // previous value (null on a fresh instance), and that value is what
                            // gets listed.
                            serviceDataList.clear();
                            serviceDataList.add(serviceData);
                        } else {
                            // 本地保存了该游戏的账号且账号已启用时，使用该账号构建服务数据
                            AccountDao accountDao = AccountDao.getInstance(context);
                            AccountDB accountDB = accountDao.findByGameId(bean.getGame_id());
                            // A stored account is used only when its per-game enabled flag is on.
                            // Otherwise the service data is built with empty credentials and no
                            // extra.
                            if (accountDB != null && isAccountEnabled(bean.getGame_id() + "")) {
                                PreferenceUtils.putPreferenceValue(context, "key_service_is_use_account_help", true);
                                mainGameInfo.setSelectGameMode(accountDB.getStartMode());
                                mainGameInfo.setGameMark(accountDB.getGamemark());
                                mainGameInfo.setGameAccount(accountDB.getAccountName());
                                mainGameInfo.setGamePwd(accountDB.getPassword());
                                mainGameInfo.setGetGameExtra(accountDB.getGameExtra());
                                serviceData = new ServiceData(mark, imgText, startMode, forceRent, bean.getProduct_code_spare(), accountDB.getAccountName(), accountDB.getPassword(), accountDB.getGameExtra());
                            } else {
                                mainGameInfo.setGetGameExtra(null);
                                gameExtra = null;
                                serviceData = new ServiceData(mark, imgText, startMode, forceRent, bean.getProduct_code_spare(), "", "", gameExtra);
                            }
                            serviceDataList.clear();
                            serviceDataList.add(serviceData);
                        }
                        // Asks the SDK for the status of every collected product code. Only the
                        // returned list is passed on; the success flag is not read.
                        DLPcApi.getInstance().setShowLoading(false)
                                .getMultipleServiceStatus(context, productCodeList, new DLPcCallBack.MultipleServiceStatusCallBack() {

                                    @Override
                                    public void onResult(boolean servicesSuccess, List<MultipleServiceStatus.DataBean> services) {
                                        handleServiceStatus(serviceDataList, services, bean);
                                    }
                                });
                    }

                });
    }

    /**
     * A non-empty status list marks a running service and records the first entry. An empty or
     * null list clears hasService and leaves the other status fields as they were.
     */
    private void handleServiceStatus(List<ServiceData> connectServicesInfo, List<MultipleServiceStatus.DataBean> statusList, Game.DataBean bean) {

        if (statusList != null && !statusList.isEmpty()) {
            hasService = true;
            setServiceStatus(statusList);
        } else {
            hasService = false;
        }

        // 包时段游戏且当前没有服务时，先提示用户选择连接方式
        if (isTimeSlot && !hasService) {
            dismissLoading();
            HintDialog hintDialog = new HintDialog(context);
            hintDialog.setHint(StringUtils.getString(R.string.hint_baoshi));
            hintDialog.setBtnName(StringUtils.getString(R.string.dl_no), StringUtils.getString(R.string.dl_yes));
            hintDialog.setCancelable(true);
            hintDialog.setOnTouchOutsideCanceled(true);
            hintDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {

                @Override
                public void onHintBtnClicked(int i) {
                    // Button 2 picks overnight, button 1 a normal connection. Cancelling the
                    // dialog starts nothing.
                    if (i == 2) {
                        connectOvernight(bean, serviceDataList);
                    } else if (i == 1) {
                        connectService2(bean, serviceDataList);
                    }
                }
            });
            hintDialog.show();
        } else {
            // All other cases go straight to a normal connection with the list built in
            // connectGame.
            connectService2(bean, connectServicesInfo);
        }
    }

    /**
     * 记录第一个服务的状态：产品码、模式以及是否正在重启
     */
    private void setServiceStatus(List<MultipleServiceStatus.DataBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        serviceStatusList = list;
        if (!serviceStatusList.isEmpty()) {
            hasService = true;
            // Any running service also sets the suspension-ball guide preference.
            SPController.getInstance().setBooleanValue("key_guide_suspension_ball_view", true);
            MultipleServiceStatus.DataBean firstStatus = serviceStatusList.get(0);

            // Only the first entry counts: its product code becomes the reconnect target.
            productCodeInUse = firstStatus.getProductcode();
            String state = firstStatus.getStatus();
            if ("1".equals(firstStatus.getMode())) {
                isSpecialMode = true;
            }

            // Only status "2" means restarting. For example, "1", an empty string or null all
            // leave isRestarting false.
            if (!TextUtils.isEmpty(state) && state.equals("2")) {
                isRestarting = true;
            } else if (!TextUtils.isEmpty(state) && state.equals("1")) {
                isRestarting = false;
            } else {
                isRestarting = false;
            }
        }
    }

    public void queryProductStatus(String productCode) {
        // Signs productCode and uname, then adds the MD5 of that signature as auth, following the
        // same pattern as connectGame.
        HashMap<String, String> params = new HashMap<>();
        params.put("productCode", productCode);
        params.put("uname", (String) PreferenceUtils.getPreferenceValue(context, "user_name", ""));
        String sign = DeviceSignUtils.buildSignedParams(params);
        params.put("auth", Md5Util.md5(sign));
        ServiceFactory.create(context)
                .queryProductStatus(params, new ResponseCallback2<BaseResponse2>() {
                    @Override
                    public void onSuccess(BaseResponse2 response) {

                    }

                    @Override
                    public void onError2(String msg, int code) {

                    }
                });
    }

    public void queryProductInfo(String productCode) {
        // Uses the user token and product_code keys instead of uname and productCode, then signs
        // them the same way.
        HashMap<String, String> params = new HashMap<>();
        params.put("access_user_token", (String) PreferenceUtils.getPreferenceValue(context, "user_token", ""));
        params.put("product_code", productCode);
        String sign = DeviceSignUtils.buildSignedParams(params);
        params.put("auth", Md5Util.md5(sign));
        ServiceFactory.create(context)
                .queryProductInfo(params, new ResponseCallback2<BaseResponse2>() {
                    @Override
                    public void onSuccess(BaseResponse2 response) {

                    }

                    @Override
                    public void onError2(String msg, int code) {

                    }
                });
    }


    // 显示排队提示
    private void showQueueHint() {
        HintDialog hintDialog = new HintDialog(context);
        hintDialog.setBtnName(StringUtils.getString(R.string.wait_to_use), StringUtils.getString(R.string.open_now));
        hintDialog
                .setHint(StringUtils.getString(R.string.open_float_queue_hint));
        // Button 1 only closes the dialog. Button 2 requests the overlay permission on API 23 (M)
        // and later, where drawing over other apps needs a user grant, and opens the app settings
        // on older versions.
        hintDialog.setOnHintBtnClickedListener((i) ->
        {
            if (i == 1) {
                hintDialog.dismiss();
            } else if (i == 2) {
                // 打开悬浮球权限
                hintDialog.dismiss();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    CommonUtils2.requestOverlayPermission(context);
                } else {
                    CommonUtils2.openAppSettings(context);
                }
            }
        });
        hintDialog.show();
    }

    /**
     * Signs game_id and the user token. It relies on gameId set by connectGame and sends "" before
     * that.
     */
    private HashMap<String, String> buildRequestParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("game_id", gameId);
        params.put("access_user_token", (String) PreferenceUtils.getPreferenceValue(context, "user_token", ""));
        params.put("auth", Md5Util.md5(DeviceSignUtils.buildSignedParams(params)));
        return params;
    }

    /**
     * Reads the per-game flag stored under "key_account_state" plus the id, for example
     * "key_account_state42". An empty id or a missing flag counts as disabled.
     */
    private boolean isAccountEnabled(String gameId) {
        if (!TextUtils.isEmpty(gameId)) {
            return (boolean) PreferenceUtils.getPreferenceValue(context, "key_account_state" + gameId, false);
        }
        return false;
    }
}
