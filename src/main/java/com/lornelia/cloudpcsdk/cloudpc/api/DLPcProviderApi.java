/*
 * Provides a single shared entry point for partner apps. Most calls either forward to DLPcApi when
 * PartnerDataStore.isDlPay2() is true, or take a local path: optionally show a loading dialog, run
 * CheckHelper.checkLegality, call FunctionsProvider, and pass the result to the caller's callback.
 * The three connect methods share one pipeline. They resolve game details through doFindGamesById,
 * which asks DLFindApi about each service's game mark. They cache the resulting lists under the
 * product code and any spare service code, then check legality and hand everything to
 * ConnectService. State shared across calls is the mShowLoading flag and the static keybord_id,
 * which each successful lookup can overwrite for later builds. onCreate attempts an automatic
 * member login from stored credentials.
 */
package com.lornelia.cloudpcsdk.cloudpc.api;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lornelia.base.db.SPController;
import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.activity.NewSettingActivity;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLBaseCallBack;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.OnFindListener;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.OnGameInfoListListener;
import com.lornelia.cloudpcsdk.cloudpc.api.utils.DLPartnerUserInfo;
import com.lornelia.cloudpcsdk.cloudpc.api.utils.DLPartnerUserInfoUtils;
import com.lornelia.cloudpcsdk.cloudpc.api.utils.DLText;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.TestServerActivity;
import com.lornelia.cloudpcsdk.cloudpc.bean.FindGameInfo;
import com.lornelia.cloudpcsdk.cloudpc.bean.GameInfo;
import com.lornelia.cloudpcsdk.cloudpc.bean.ServiceData;
import com.lornelia.cloudpcsdk.cloudpc.bean.UserDetail;
import com.lornelia.cloudpcsdk.cloudpc.module.connect.ConnectService;
import com.lornelia.cloudpcsdk.cloudpc.provider.CheckHelper;
import com.lornelia.cloudpcsdk.cloudpc.provider.DLUtils;
import com.lornelia.cloudpcsdk.cloudpc.provider.partnerpay.FunctionsProvider;
import com.lornelia.cloudpcsdk.cloudpc.utils.Cache;
import com.lornelia.cloudpcsdk.cloudpc.utils.UserInfoCache;
import com.lornelia.cloudpcsdk.cloudpc.utils.appkey.PartnerDataStore;
import com.lornelia.cloudpcsdk.cloudpc.utils.loading.DlLoadingUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.PreferenceUtil;
import com.lornelia.cloudpcsdk.sunmoonlib.util.LogUtil;
import com.lornelia.cloudpcsdk.sunmoonlib.util.NetworkUtil;
import com.lornelia.gamestream.core.bean.GameAccountInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : SDKAPI
 */
@Keep
public class DLPcProviderApi {

    /**
     * Only loginSdk reads this flag, through isShowLoading. Every other method that builds a
     * loading dialog shows it unconditionally. setShowLoading writes it only outside DlPay2 mode,
     * so in that mode it keeps its previous value.
     */
    private boolean mShowLoading = false;
    /**
     * Created lazily by getInstance and then reused for the life of the process.
     */
    private static DLPcProviderApi instance;

    /**
     * Static, so it is shared by every call. doFindGamesById replaces it with key ids taken from
     * lookup responses, and each later GameInfo gets the current value. That includes placeholder
     * entries built for services without a game mark, so a value learned in one connect call
     * carries into the next.
     */
    private static String keybord_id = "3615551";
    private DlLoadingUtil generate;
    private String TAG = "[DLPcProviderApi]";

    /**
     * Private, so the only instance comes from getInstance.
     */
    private DLPcProviderApi() {
    }

    /**
     * 获取参与项目承接的pc的masterapi的实例
     *
     * @return DLPcProviderApi
     */
    public static DLPcProviderApi getInstance() {
        // The outer null test skips the class lock once the instance exists. The inner test, run
        // under the lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (DLPcProviderApi.class) {
                if (instance == null) {
                    instance = new DLPcProviderApi();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化操作,会员使用已保存的账号自动登录
     *
     * @param context 上下文对象
     */
    public DLPcProviderApi onCreate(@NonNull final Context context) {
        // Without a network the method shows a toast and returns before any login. The stored user
        // type is left as it was, and the common callback is not called.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            DLUtils.showToast(context, context.getString(R.string.dl_no_net));
            return this;
        }
        // DlPay2 mode hands initialization entirely to DLPcApi. The stored-credential login below
        // runs only in the other mode.
        if (PartnerDataStore.isDlPay2()) {
            DLPcApi.getInstance().onCreate(context);
        } else {
            String userType = UserInfoCache.getUserType(context);

            // Only a cached type of exactly "member" triggers the automatic login. A visitor or a
            // missing type does nothing, since the literal is compared against the value.
            if ("member".equals(userType)) {
                // Phone and password come from preferences with empty-string defaults, and are
                // passed to the login as they are.
                String phone = (String) PreferenceUtil.get(context, "UserPhoneNum", "");
                String password = (String) PreferenceUtil.get(context, "UserPsw", "");
                new FunctionsProvider(context).login(phone, password, new DLPcCallBack.SimpleCallback() {
                    @Override
                    public void onResult(boolean isOk, String errInfo) {
                        // Success reports code 200 through the common callback held by
                        // DLConfig.Helper. If none is registered, the outcome is only logged, and
                        // only when debug logging is on.
                        if (isOk) {
                            LogUtil.log(TAG,"自登陆成功！！");
                            if (DLConfig.Helper.getInstance().getCommonCallBack() == null) {
                                if (DLConfig.getInstance().isDebugLog()) {
                                    LogUtil.log(DLConfig.Helper.getInstance().getTAG(), "commonCallBack is null");
                                }
                            } else {
                                DLConfig.Helper.getInstance().getCommonCallBack().onResult(200, DLText.HINT.LOGIN_SUCCESS);
                            }
                        } else {
                            LogUtil.log(TAG,"自登陆失败！！");
                            // On failure the cached type is downgraded to "visitor", so isLogin
                            // returns false from then on. The failure is then reported with code
                            // 201.
                            UserInfoCache.setUserType(context, "visitor");
                            if (DLConfig.Helper.getInstance().getCommonCallBack() == null) {
                                if (DLConfig.getInstance().isDebugLog()) {
                                    LogUtil.log(DLConfig.Helper.getInstance().getTAG(), DLText.PARAMS.CONNOMCALLBACK);
                                }
                            } else {
                                DLConfig.Helper.getInstance().getCommonCallBack().onResult(201, DLText.HINT.LOGIN_FAIL);
                            }
                        }
                    }
                });
            }
        }

        // Returning this lets calls chain, for example
        // getInstance().onCreate(ctx).setShowLoading(true).
        return this;
    }

    /**
     * 设置是否显示loading框，默认为不显示
     *
     * @param showLoading true显示loading框，false不显示loading框
     */
    public DLPcProviderApi setShowLoading(boolean showLoading) {
        // In DlPay2 mode the flag goes to DLPcApi and mShowLoading is untouched, so isShowLoading
        // here still returns its old value.
        if (PartnerDataStore.isDlPay2()) {
            DLPcApi.getInstance().setShowLoading(showLoading);
        } else {
            mShowLoading = showLoading;
        }
        return this;
    }

    /**
     * 判断当前用户是否为会员，是则返回true，否则返回false
     */
    public boolean isLogin(Context context) {
        if(DLConfig.getInstance().isDebugLog()){
            LogUtil.log(TAG, "[isLogin]7 会员状态：" + UserInfoCache.getUserType(context));
        }
        // Membership depends solely on the cached user type string. A null type gives false
        // because the literal sits on the left of equals.
        return "member".equals(UserInfoCache.getUserType(context));
    }

    /**
     * 检查合作方用户信息
     *
     * @param context         上下文对象
     * @param partnerUserName 合作方用户名
     * @param callback        回调接口
     */
    public void checkPartnerUserInfo(Context context, String partnerUserName, DLPcCallBack.CheckPartnerUserInfoCallback callback) {
        // Only DlPay2 mode does anything; in the other mode the callback is never called. A null
        // or empty name is not written to preferences, so the last non-empty name stays stored,
        // but the name is still forwarded as given.
        if (PartnerDataStore.isDlPay2()) {
            if (!TextUtils.isEmpty(partnerUserName)) {
                PreferenceUtil.put(context, "SDK_PartnerUserName", partnerUserName);
            }
            DLPcApi.getInstance().checkUserInfo(context, partnerUserName, callback);
        }
    }

    /**
     * 登陆操作
     *
     * @param context  上下文对象
     * @param userInfo 用户数据
     */
    public void loginSdk(@NonNull final Context context, @NonNull final DLPartnerUserInfo userInfo, final DLPcCallBack.LoginCallBack callback) {
        // DlPay2 mode forwards the whole login. The other mode validates the name, checks
        // legality, logs in through FunctionsProvider, and stores the partner data on success.
        if (PartnerDataStore.isDlPay2()) {
            DLPcApi.getInstance().loginSdk(context, userInfo, callback);
        } else {
            // When checkEmptyParams reports the user name as empty, the callback fails at once. No
            // loading dialog is shown and no request is sent.
            if (CheckHelper.getInstance().checkEmptyParams(userInfo.getUserName(), DLText.PARAMS.USERINFO_NAME)) {
                callback.onResult(false, "用户名为空");
                return;
            }
            // The dialog is created before the legality check so that both outcomes can dismiss
            // it. It is shown only if setShowLoading(true) was called in non-DlPay2 mode; dismiss
            // is still called when it was never shown.
            final DlLoadingUtil loadingUtil = DlLoadingUtil.generate(context);
            if (isShowLoading()) {
                loadingUtil.show();
            }
            CheckHelper.getInstance().checkLegality(context, false, new CheckHelper.LegalityCheckCallback() {
                @Override
                public void onSuccess() {
                    new FunctionsProvider(context).partnerLogin(userInfo, new DLPcCallBack.LoginCallBack() {
                        @Override
                        public void onResult(boolean isLogon, String message) {
                            // Partner user data is saved only after a successful login.
                            // partnerOpenVipStatus and the connect methods later read the name and
                            // token back through DLPartnerUserInfoUtils.
                            if (isLogon) {
                                DLPartnerUserInfoUtils.getInstance(context).setPartnerUserData(userInfo);
                            }
                            if (loadingUtil != null) {
                                loadingUtil.dismiss();
                            }
                            // The dialog is dismissed before the caller's callback runs, so the
                            // caller sees it closed whatever the result.
                            callback.onResult(isLogon, message);
                        }
                    });
                }

                @Override
                public void onFail(String info) {
                    if (loadingUtil != null) {
                        loadingUtil.dismiss();
                    }
                    callback.onResult(false, info);
                }
            });
        }
    }

    /**
     * 合作方查询openVip状态
     *
     * @param context    上下文对象
     * @param openCallBack 回调接口
     */
    public void partnerOpenVipStatus(final Context context, @NonNull final DLPcCallBack.OpenPartnerVipCallBack openCallBack) {
        // In DlPay2 mode the method returns without calling openCallBack, so no result is ever
        // delivered for this call.
        if (PartnerDataStore.isDlPay2()) {
            return;
        }
        CheckHelper.getInstance().checkLegality(context, true, new CheckHelper.LegalityCheckCallback() {
            @Override
            public void onSuccess() {
                // The name and token sent in the status query are the ones loginSdk stored after
                // its last successful partner login.
                DLPartnerUserInfo info = DLPartnerUserInfoUtils.getInstance(context).getPartnerUserData();
                new FunctionsProvider(context).partnerOpenVipStatus(info.getUserName(), info.getUserToken(), new DLPcCallBack.OpenPartnerVipCallBack() {
                    @Override
                    public void onResult(boolean isOk, String message) {
                        openCallBack.onResult(isOk, message);
                    }
                });
            }

            @Override
            public void onFail(String info) {
                // A failed legality check is reported as false with the check's own message, and
                // the VIP status is never queried.
                openCallBack.onResult(false, info);
            }
        });
    }

    /**
     * 判断是否显示loading框
     */
    public boolean isShowLoading() {
        return mShowLoading;
    }

    /**
     * 合作方loading登出
     *
     * @param context  上下文对象
     * @param callback 回调接口
     */
    public void loginOut(final Context context, @NonNull final DLPcCallBack.SimpleCallback callback) {
        // DlPay2 mode forwards to DLPcApi. Otherwise the logout request runs only after the
        // legality check passes, and its result is relayed unchanged.
        if (PartnerDataStore.isDlPay2()) {
            DLPcApi.getInstance().loginOut(context, callback);
        } else {
            CheckHelper.getInstance().checkLegality(context, true, new CheckHelper.LegalityCheckCallback() {
                @Override
                public void onSuccess() {
                    new FunctionsProvider(context).loginOut(new DLPcCallBack.SimpleCallback() {
                        @Override
                        public void onResult(boolean isOk, String errInfo) {
                            callback.onResult(isOk, errInfo);
                        }
                    });
                }

                @Override
                public void onFail(String info) {
                    // The check's message becomes the error info, so the caller can tell a failed
                    // check from a failed logout only by that text.
                    callback.onResult(false, info);
                }
            });
        }
    }

    /**
     * 获取合作方用户信息
     *
     * @param context  上下文对象
     * @param callback 回调接口
     */
    public void getPartnerUserInfo(final Context context, @NonNull final DLPcCallBack.PartnerUserInfoCallBack callback) {
        if (PartnerDataStore.isDlPay2()) {
            DLPcApi.getInstance().getUserInfo(context, callback);
        } else {
            // This dialog is shown regardless of mShowLoading. Both the success and the failure
            // branch dismiss it before the callback runs.
            final DlLoadingUtil loadingUtil = DlLoadingUtil.generate(context);
            loadingUtil.show();
            CheckHelper.getInstance().checkLegality(context, true, new CheckHelper.LegalityCheckCallback() {
                @Override
                public void onSuccess() {
                    new FunctionsProvider(context).getPartnerUserInfo(true, new DLPcCallBack.PartnerUserInfoCallBack() {
                        @Override
                        public void onResult(boolean isHave, String errInfo, UserDetail info) {
                            loadingUtil.dismiss();
                            callback.onResult(isHave, errInfo, info);
                        }
                    });
                }

                @Override
                public void onFail(String info) {
                    loadingUtil.dismiss();
                    // A failed check delivers a null UserDetail, so callers must test isHave
                    // before reading the detail.
                    callback.onResult(false, info, null);
                }
            });
        }
    }

    /**
     * 新版设置页面入口
     *
     * @param context 上下文对象
     */
    public void toNewSettingPage(final Context context) {
        // Not gated by isDlPay2, so this runs the same way in both modes.
        final DlLoadingUtil loadingUtil = DlLoadingUtil.generate(context);
        loadingUtil.show();
        CheckHelper.getInstance().checkLegality(context, true, new CheckHelper.LegalityCheckCallback() {
            @Override
            public void onSuccess() {
                loadingUtil.dismiss();
                Intent intent = new Intent(context, NewSettingActivity.class);
                // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context
                // that is not an Activity. The flag lets any context passed in open the settings
                // page.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

            @Override
            public void onFail(String info) {
                // On failure only the dialog is closed. The caller gets no message, and the page
                // does not open.
                loadingUtil.dismiss();
            }
        });
    }

    /**
     * 参与项目商城入口
     */
    public void toMall(final Context context) {
        // Forwards in both modes without a legality check.
        DLPcApi.getInstance().toMallPage(context);
    }

    /**
     * 参与项目预售入口
     *
     * @param context 上下文对象
     */
    public void toPreSellPage(final Context context) {
        // Only DlPay2 mode opens the presale page; otherwise the call does nothing.
        if (PartnerDataStore.isDlPay2()) {
            DLPcApi.toPreSellPage(context);
        }
    }

    /**
     * 参与项目交易记录入口
     *
     * @param context 上下文对象
     */
    public void toTradeRecodePage(final Context context) {
        // Only DlPay2 mode opens the trade record page; otherwise the call does nothing.
        if (PartnerDataStore.isDlPay2()) {
            DLPcApi.toTradeRecodePage(context);
        }
    }

    /**
     * 绑定手机入口
     *
     * @param context 上下文对象
     */
    public void bindPhoneNumber(Context context) {
        // Only DlPay2 mode opens phone binding; otherwise the call does nothing.
        if (PartnerDataStore.isDlPay2()) {
            DLPcApi.getInstance().bindPhoneNumber(context);
        }
    }

    /**
     * 联系客服入口
     *
     * @param context 上下文对象
     */
    public void toCustomerService(final Context context) {
        // Forwards in both modes without a legality check.
        DLPcApi.getInstance().toCustomerService(context);
    }

    /**
     * 检测网络延迟入口
     *
     * @param context 上下文对象
     */
    public void toTestNetDelayPage(final Context context) {
        // No loading dialog is shown. The test page opens only after the legality check passes,
        // and a failure is ignored.
        CheckHelper.getInstance().checkLegality(context, true, new CheckHelper.LegalityCheckCallback() {
            @Override
            public void onSuccess() {
                Intent intent = new Intent(context, TestServerActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

            @Override
            public void onFail(String info) {

            }
        });
    }

    /**
     * Builds the GameInfo list for a connect call and attaches launch data to mainGameInfo. The
     * callback always receives the same mainGameInfo object that was passed in, so changes made
     * here are visible to the caller. Index 0 of serviceDataList is read on the no-mark and
     * failure paths. With an empty list the first read throws, the catch below absorbs it, and the
     * callback never fires.
     */
    private void doFindGamesById(final List<ServiceData> serviceDataList, final ServiceData.MainGameInfo mainGameInfo, final DLBaseCallBack.OnGameFindCallBack callBack) {
        try {
            final List<String> gameIdList = new ArrayList<>();
            final List<ServiceData> markedServiceList = new ArrayList<>();
            // Services with a non-empty game mark are kept in their original order, together with
            // their marks. For example, services A (mark "12"), B (no mark) and C (mark "30") give
            // the marks ["12","30"] and the services [A,C].
            for (int i = 0; i < serviceDataList.size(); i++) {
                if (!TextUtils.isEmpty(serviceDataList.get(i).getGameMark())) {
                    gameIdList.add(serviceDataList.get(i).getGameMark());
                    markedServiceList.add(serviceDataList.get(i));
                }
            }

            final List<GameInfo> gameInfoList = new ArrayList<>();

            // When no service has a mark, no lookup is made. One placeholder built from the first
            // service is returned synchronously, carrying its mode, rent flag, account, password,
            // extra and the current keybord_id, with empty name and path.
            if (gameIdList.isEmpty()) {
                gameInfoList.add(new GameInfo("", "", "", "", serviceDataList.get(0).getServiceMode(), "", serviceDataList.get(0).isRentMode(), keybord_id, 0, serviceDataList.get(0).getGame_Account(), serviceDataList.get(0).getGame_Pwd(), 0, 0, "", "", serviceDataList.get(0).getGameExtra()));
                callBack.onResult(gameInfoList, mainGameInfo);
            } else {
                // With marks present, the result arrives later through the DLFindApi listener, so
                // the callback fires from that listener rather than from this call.
                getGameInfoList(gameIdList, new OnGameInfoListListener() {
                    @Override
                    public void onGameInfoList(boolean succeed, FindGameInfo findGameInfo, String errorStr) {
                        // A failed lookup or a null response falls to the else branch below. That
                        // branch builds the same single placeholder as the no-mark case, so
                        // callers still get a non-empty list.
                        if (succeed && findGameInfo != null) {
                            List<FindGameInfo.DataBean> dataBeans = findGameInfo.getData();
                            for (int i = 0; i < dataBeans.size() && i < markedServiceList.size(); i++) {
                                // When the response entry's key id passes both checks, it replaces
                                // the shared keybord_id before this entry is built. For example,
                                // key ids 5 then 7 give entries with "5" and "7", and later calls
                                // start from "7".
                                if (!TextUtils.isEmpty(dataBeans.get(i).getKey_id() + "") && !"0".equals(dataBeans.get(i).getKey_id())) {
                                    keybord_id = dataBeans.get(i).getKey_id() + "";
                                }

                                GameInfo gameInfo = new GameInfo();
                                // Index i walks the services that carry a game mark and the
                                // response list in step, so the response is assumed to hold one
                                // entry per non-empty game mark, in the same order; surplus
                                // entries on either side are skipped.
                                gameInfo.setG_mark(markedServiceList.get(i).getGameMark());
                                gameInfo.setG_application_mode(markedServiceList.get(i).getServiceMode());
                                gameInfo.setG_name(dataBeans.get(i).getG_name());
                                gameInfo.setG_path(dataBeans.get(i).getG_exec());
                                gameInfo.setG_picurl(markedServiceList.get(i).getDefaultPic());
                                gameInfo.setProcess_name(dataBeans.get(i).getProcess_name());
                                gameInfo.setIs_rent_account(markedServiceList.get(i).isRentMode());
                                gameInfo.setKey_id(keybord_id);
                                gameInfo.setForce_pointer_mode(dataBeans.get(i).getForce_pointer_mode());
                                gameInfo.setGame_Account(markedServiceList.get(i).getGame_Account());
                                gameInfo.setGame_Pwd(markedServiceList.get(i).getGame_Pwd());
                                gameInfo.setGameExtra(markedServiceList.get(i).getGameExtra());
                                gameInfo.setIs_archive(dataBeans.get(i).getIs_archive());
                                gameInfo.setIs_region(dataBeans.get(i).getIs_region());
                                gameInfo.setG_exec_pre(dataBeans.get(i).getG_exec_pre());
                                gameInfo.setS_mark(dataBeans.get(i).getS_mark());
                                gameInfoList.add(gameInfo);

                                // Runs only when the main game has a non-empty mark that equals
                                // this response entry's g_mark. The GameAccountInfo combines
                                // launch data from the response with the mode, account, password
                                // and extra held by mainGameInfo. If no entry matches,
                                // mainGameInfo gains no account info from this call.
                                if (!TextUtils.isEmpty(mainGameInfo.getGameMark()) && mainGameInfo.getGameMark().equals(dataBeans.get(i).getG_mark())) {
                                    GameAccountInfo gameAccountInfo = new GameAccountInfo();
                                    if (!TextUtils.isEmpty(dataBeans.get(i).getG_mark()))
                                        gameAccountInfo.setGcode(Integer.parseInt(dataBeans.get(i).getG_mark()));
                                    gameAccountInfo.setGexec(dataBeans.get(i).getG_exec());
                                    gameAccountInfo.setProcessname(dataBeans.get(i).getProcess_name());
                                    gameAccountInfo.setStartmode(mainGameInfo.getSelectGameMode());
                                    gameAccountInfo.setGaccount(mainGameInfo.getGameAccount());
                                    gameAccountInfo.setGpasswd(mainGameInfo.getGamePwd());
                                    gameAccountInfo.setForcePointMode(dataBeans.get(i).getForce_pointer_mode());
                                    gameAccountInfo.setKeyboard(dataBeans.get(i).getKey_id());
                                    gameAccountInfo.setExtra(mainGameInfo.getGetGameExtra());
                                    gameAccountInfo.setIs_archives(dataBeans.get(i).getIs_archive());
                                    gameAccountInfo.setIs_region(dataBeans.get(i).getIs_region());
                                    gameAccountInfo.setPreexec(dataBeans.get(i).getG_exec_pre());
                                    gameAccountInfo.setStartflag(dataBeans.get(i).getS_mark());
                                    mainGameInfo.setGameAccountInfo(gameAccountInfo);
                                }


                            }
                        } else {
                            GameInfo gameInfo = new GameInfo("", "", "", "", serviceDataList.get(0).getServiceMode(), "", serviceDataList.get(0).isRentMode(), keybord_id, 0, serviceDataList.get(0).getGame_Account(), serviceDataList.get(0).getGame_Pwd(), 0, 0, "", "", serviceDataList.get(0).getGameExtra());
                            gameInfoList.add(gameInfo);
                        }

                        // Reached on both the success branch and the failure branch, so each
                        // lookup response leads to exactly one callback.
                        callBack.onResult(gameInfoList, mainGameInfo);
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * 正常连接服务
     *
     * @param context                上下文对象
     * @param productCode            承接物code码
     * @param serviceDataList        承接数据列表
     * @param connectServiceCallBack 连接结果回调接口
     */
    public void connectService(final Context context, @NonNull final String productCode
            , final List<ServiceData> serviceDataList, final ServiceData.MainGameInfo mainGameInfo, final DLPcCallBack.ConnectServiceCallBack connectServiceCallBack) {
        // Only a null list is rejected here, with code 270 and nothing cached. An empty list goes
        // on to doFindGamesById.
        if (serviceDataList == null) {
            connectServiceCallBack.onResult(false, 270, context.getString(R.string.dl_serviceData_fail));
            return;
        }
        // The service data and main game are cached under the product code before the lookup, so
        // they stay stored even when the lookup later fails.
        Cache.putServiceDataList(productCode, serviceDataList);
        Cache.putMainGameInfo(productCode, mainGameInfo);
        doFindGamesById(serviceDataList, mainGameInfo, new DLBaseCallBack.OnGameFindCallBack() {
            @Override
            public void onResult(final List<GameInfo> gameInfoList, final ServiceData.MainGameInfo mainInfo) {
                // Guards the result: an empty list ends the connect with code 270 and the
                // game-lookup failure text, after the earlier caching has already happened.
                if (gameInfoList == null || gameInfoList.isEmpty()) {
                    connectServiceCallBack.onResult(false, 270, context.getString(R.string.dl_get_game_fail));
                    return;
                }

                // When the first service names a spare, the game list is stored through
                // putSpareGameInfoList here. reConnectService and overNightService store it
                // through putGameInfoList under the spare code instead.
                if (!TextUtils.isEmpty(serviceDataList.get(0).getSpareServiceCode())) {   //如果存在备用机  将游戏信息缓存到备用机
                    Cache.putSpareGameInfoList(serviceDataList.get(0).getSpareServiceCode(), gameInfoList);
                    Cache.putMainGameInfo(serviceDataList.get(0).getSpareServiceCode(), mainGameInfo);
                    Cache.putAccountMainInfo(serviceDataList.get(0).getSpareServiceCode(), mainInfo);
                }

                Cache.putGameInfoList(productCode, gameInfoList);

                // mainInfo is the same object as mainGameInfo, so clearing the extra for an
                // account-less game also affects what ConnectService receives below.
                if (TextUtils.isEmpty(mainGameInfo.getGameAccount())) {
                    mainInfo.setGetGameExtra(null);
                }
                Cache.putAccountMainInfo(productCode, mainInfo);

                // In DlPay2 mode the method ends after caching: no connection is started and the
                // callback is not called.
                if (!PartnerDataStore.isDlPay2()) {
                    CheckHelper.getInstance().checkLegality(context, true, new CheckHelper.LegalityCheckCallback() {
                        @Override
                        public void onSuccess() {
                            // The connection starts only when both checks return false. Otherwise
                            // the method ends with no callback.
                            boolean isEmpty = CheckHelper.getInstance().checkPartnerUserInfo(context);
                            boolean isEmpty2 = CheckHelper.getInstance().checkEmptyParams(productCode, DLText.PARAMS.PRODUCT_CODE);
                            if (!isEmpty && !isEmpty2) {
                                // The partner name and token are stored under these keys and also
                                // passed to ConnectService as uid and token.
                                SPController.getInstance().setStringValue("key_sdk_uid", DLPartnerUserInfoUtils.getInstance(context).getUserName());
                                SPController.getInstance().setStringValue("key_sdk_token", DLPartnerUserInfoUtils.getInstance(context).getUserToken());
                                // A normal connect sends an empty service code and no overnight
                                // hint. Only the first GameInfo's mark is sent as the game mark
                                // list, and the spare code comes from the first service.
                                ConnectService.getInstance(context)
                                        .startLoading()
                                        .showOverNightHint(false)
                                        .setServiceCode("")
                                        .setServiceName(context.getString(R.string.dl_service))
                                        .setUid(DLPartnerUserInfoUtils.getInstance(context).getUserName())
                                        .setToken(DLPartnerUserInfoUtils.getInstance(context).getUserToken())
                                        .setGameInfo(gameInfoList)
                                        .setMainGameInfo(mainGameInfo)
                                        .setGameMarkList(gameInfoList != null ? gameInfoList.get(0).getG_mark() + "" : "")
                                        .setProductCode(productCode)
                                        .setSpareProductCode(serviceDataList.get(0).getSpareServiceCode())
                                        .setConnectService(connectServiceCallBack)
                                        .connect();
                            }
                        }

                        @Override
                        public void onFail(String info) {
                            DlLoadingUtil.generate(context).dismiss();
                            // A failed legality check is reported with code 270 and the check's
                            // message.
                            connectServiceCallBack.onResult(false, 270, info);
                        }
                    });
                }
            }
        });
    }

    /**
     * 重连服务
     *
     * @param context                上下文对象
     * @param productCode            新的承接物code码
     * @param serviceDataList        承接数据列表
     * @param connectServiceCallBack 连接结果回调接口
     */
    public void reConnectService(final Context context, @NonNull final String productCode
            , final List<ServiceData> serviceDataList, final ServiceData.MainGameInfo mainGameInfo, final boolean isNightService, final DLPcCallBack.ConnectServiceCallBack connectServiceCallBack) {
        // Unlike connectService and overNightService, this method does not cache the service data
        // list or main game under productCode before the lookup.
        if (serviceDataList == null) {
            connectServiceCallBack.onResult(false, 270, context.getString(R.string.dl_serviceData_fail));
            return;
        }

        doFindGamesById(serviceDataList, mainGameInfo, new DLBaseCallBack.OnGameFindCallBack() {
            @Override
            public void onResult(final List<GameInfo> gameInfoList, final ServiceData.MainGameInfo mainInfo) {
                if (gameInfoList == null || gameInfoList.isEmpty()) {
                    connectServiceCallBack.onResult(false, 270, context.getString(R.string.dl_get_game_fail));
                    return;
                }

                // The spare copy uses putGameInfoList under the spare code, the same store used
                // for productCode just below.
                if (!TextUtils.isEmpty(serviceDataList.get(0).getSpareServiceCode())) {   //如果存在备用机  将游戏信息缓存到备用机
                    Cache.putGameInfoList(serviceDataList.get(0).getSpareServiceCode(), gameInfoList);
                    Cache.putMainGameInfo(serviceDataList.get(0).getSpareServiceCode(), mainGameInfo);
                    Cache.putAccountMainInfo(serviceDataList.get(0).getSpareServiceCode(), mainInfo);
                }

                Cache.putGameInfoList(productCode, gameInfoList);

                // mainInfo and mainGameInfo are one object, so clearing the extra for an
                // account-less game reaches both the cache and ConnectService.
                if (TextUtils.isEmpty(mainGameInfo.getGameAccount())) {
                    mainInfo.setGetGameExtra(null);
                }
                Cache.putAccountMainInfo(productCode, mainInfo);

                // In DlPay2 mode nothing beyond the caching happens, and the callback is not
                // called.
                if (!PartnerDataStore.isDlPay2()) {
                    CheckHelper.getInstance().checkLegality(context, true, new CheckHelper.LegalityCheckCallback() {
                        @Override
                        public void onSuccess() {
                            boolean isEmpty = CheckHelper.getInstance().checkPartnerUserInfo(context);
                            boolean isEmpty2 = CheckHelper.getInstance().checkEmptyParams(productCode, DLText.PARAMS.PRODUCT_CODE);
                            // The connection starts only when the partner info and the product
                            // code are both reported non-empty. Otherwise the call ends silently.
                            if (!isEmpty && !isEmpty2) {
                                SPController.getInstance().setStringValue("key_sdk_uid", DLPartnerUserInfoUtils.getInstance(context).getUserName());
                                SPController.getInstance().setStringValue("key_sdk_token", DLPartnerUserInfoUtils.getInstance(context).getUserToken());
                                // The overnight hint follows isNightService. All other builder
                                // settings match connectService.
                                ConnectService.getInstance(context)
                                        .startLoading()
                                        .showOverNightHint(isNightService)
                                        .setServiceCode("")
                                        .setServiceName(context.getString(R.string.dl_service))
                                        .setUid(DLPartnerUserInfoUtils.getInstance(context).getUserName())
                                        .setToken(DLPartnerUserInfoUtils.getInstance(context).getUserToken())
                                        .setGameInfo(gameInfoList)
                                        .setMainGameInfo(mainGameInfo)
                                        .setGameMarkList(gameInfoList.get(0).getG_mark() + "")
                                        .setProductCode(productCode)
                                        .setSpareProductCode(serviceDataList.get(0).getSpareServiceCode())  //备用机编号
                                        .setConnectService(connectServiceCallBack)
                                        .connect();
                            }
                        }

                        @Override
                        public void onFail(String info) {
                            DlLoadingUtil.generate(context).dismiss();
                            // A failed legality check is reported with code 270 and the check's
                            // message.
                            connectServiceCallBack.onResult(false, 270, info);
                        }
                    });
                }
            }
        });
    }

    /**
     * 隔夜服务
     *
     * @param context                上下文对象
     * @param productCode            承接物code码
     * @param serviceDataList        承接数据列表
     * @param connectServiceCallBack 连接结果回调接口
     */
    public void overNightService(final Context context, @NonNull final String productCode
            , final List<ServiceData> serviceDataList, final ServiceData.MainGameInfo mainGameInfo, final DLPcCallBack.ConnectServiceCallBack connectServiceCallBack) {
        // Same flow as connectService, except that the overnight hint is always on and the spare
        // list goes through putGameInfoList.
        if (serviceDataList == null) {
            connectServiceCallBack.onResult(false, 270, context.getString(R.string.dl_serviceData_fail));
            return;
        }
        Cache.putServiceDataList(productCode, serviceDataList);
        Cache.putMainGameInfo(productCode, mainGameInfo);

        doFindGamesById(serviceDataList, mainGameInfo, new DLBaseCallBack.OnGameFindCallBack() {
            @Override
            public void onResult(final List<GameInfo> gameInfoList, final ServiceData.MainGameInfo mainInfo) {
                // A null or empty result is reported as a failure before anything is cached.
                if (gameInfoList == null || gameInfoList.isEmpty()) {
                    connectServiceCallBack.onResult(false, 270, context.getString(R.string.dl_get_game_fail));
                    return;
                }
                // The game list, main game and account info are copied under the spare code only
                // when the first service names a spare.
                if (!TextUtils.isEmpty(serviceDataList.get(0).getSpareServiceCode())) {   //如果存在备用机  将游戏信息缓存到备用机
                    Cache.putGameInfoList(serviceDataList.get(0).getSpareServiceCode(), gameInfoList);
                    Cache.putMainGameInfo(serviceDataList.get(0).getSpareServiceCode(), mainGameInfo);
                    Cache.putAccountMainInfo(serviceDataList.get(0).getSpareServiceCode(), mainInfo);
                }

                Cache.putGameInfoList(productCode, gameInfoList);

                // Clearing the extra on the shared main-game object affects both the cached
                // account info and the object passed to ConnectService.
                if (TextUtils.isEmpty(mainGameInfo.getGameAccount())) {
                    mainInfo.setGetGameExtra(null);
                }
                Cache.putAccountMainInfo(productCode, mainInfo);

                // In DlPay2 mode the call ends after caching, with no connection and no callback.
                if (!PartnerDataStore.isDlPay2()) {
                    CheckHelper.getInstance().checkLegality(context, true, new CheckHelper.LegalityCheckCallback() {
                        @Override
                        public void onSuccess() {
                            boolean isEmpty = CheckHelper.getInstance().checkPartnerUserInfo(context);
                            boolean isEmpty2 = CheckHelper.getInstance().checkEmptyParams(productCode, DLText.PARAMS.PRODUCT_CODE);
                            // The connection starts only when both checks return false; otherwise
                            // the call ends silently.
                            if (!isEmpty && !isEmpty2) {
                                SPController.getInstance().setStringValue("key_sdk_uid", DLPartnerUserInfoUtils.getInstance(context).getUserName());
                                SPController.getInstance().setStringValue("key_sdk_token", DLPartnerUserInfoUtils.getInstance(context).getUserToken());
                                // The overnight hint is forced on here. The uid and token are the
                                // partner credentials saved by loginSdk.
                                ConnectService.getInstance(context)
                                        .startLoading()
                                        .showOverNightHint(true)
                                        .setServiceCode("")
                                        .setServiceName(context.getString(R.string.dl_service))
                                        .setUid(DLPartnerUserInfoUtils.getInstance(context).getUserName())
                                        .setToken(DLPartnerUserInfoUtils.getInstance(context).getUserToken())
                                        .setGameInfo(gameInfoList)
                                        .setMainGameInfo(mainGameInfo)
                                        .setGameMarkList(gameInfoList != null ? gameInfoList.get(0).getG_mark() + "" : "")
                                        .setProductCode(productCode)
                                        .setSpareProductCode(serviceDataList.get(0).getSpareServiceCode())
                                        .setConnectService(connectServiceCallBack)
                                        .connect();
                            }
                        }

                        @Override
                        public void onFail(String info) {
                            // Unlike the other two connect methods, this failure branch does not
                            // dismiss a loading dialog before reporting code 270.
                            connectServiceCallBack.onResult(false, 270, info);
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取承接的连接状态
     *
     * @param context      上下文对象
     * @param productCode  承接物code码
     * @param statusCallBack 接口回调
     */
    public void getConnectStatus(final Context context, @NonNull final String productCode, final DLPcCallBack.ServiceUseStatusCallback statusCallBack) {
        // DlPay2 mode forwards the query. The other mode validates the code, shows a dialog,
        // checks legality, and then asks FunctionsProvider for the status.
        if (PartnerDataStore.isDlPay2()) {
            DLPcApi.getInstance().getConnectStatus(context, productCode, statusCallBack);
        } else {
            // An empty product code returns at once, with no dialog and no callback.
            if (CheckHelper.getInstance().checkEmptyParams(productCode, DLText.PARAMS.PRODUCT_CODE)) {
                return;
            }
            final DlLoadingUtil loadingUtil = DlLoadingUtil.generate(context);
            loadingUtil.show();
            CheckHelper.getInstance().checkLegality(context, true, new CheckHelper.LegalityCheckCallback() {
                @Override
                public void onSuccess() {
                    new FunctionsProvider(context).getConncectStatus(context, productCode, new DLPcCallBack.ServiceUseStatusCallback() {
                        @Override
                        public void onResult(int code, String message) {
                            // The dialog is dismissed before the status code and message are
                            // passed on unchanged.
                            loadingUtil.dismiss();
                            statusCallBack.onResult(code, message);
                        }
                    });
                }

                @Override
                public void onFail(String info) {
                    loadingUtil.dismiss();
                    // A failed legality check reports status code 0 with the check's message.
                    statusCallBack.onResult(0, info);
                }
            });
        }
    }

    /**
     * 获取find数据
     */
    public void getFindData(OnFindListener findListener) {
        // A new DLFindApi is made for each call, and nothing from the request is kept here.
        new DLFindApi().doGetFindData(findListener);
    }

    /**
     * 获取find获取游戏信息列表
     *
     * @param gameMarkList find获取游戏信息所需的code码
     * @param findListener 回调接口
     */
    public void getGameInfoList(List<String> gameMarkList, OnGameInfoListListener findListener) {
        // doFindGamesById relies on this call. The marks are passed through unchanged, and the
        // listener receives DLFindApi's result.
        new DLFindApi().doGetGameInfoList(gameMarkList, findListener);
    }

    /**
     * 充值页面入口
     *
     * @param context 上下文对象
     */
    public void toChargePage(final Context context) {
        // Only DlPay2 mode opens the charge page; otherwise the call does nothing.
        if (PartnerDataStore.isDlPay2()) {
            DLPcApi.toChargePage(context);
        }

    }

}
