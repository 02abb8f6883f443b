/*
 * Exposes the SDK's public entry points for partner login, account and service queries, service
 * exit, restart and reset, and opening web pages or screens. Most instance methods follow one
 * path: check the network, optionally show a DlLoadingUtil dialog, run CheckHelper.checkLegality,
 * then on success call the matching DLFunctionsProvider method and pass its result to the caller's
 * callback, dismissing the dialog in both branches. The static page helpers all go through
 * toUrlPage, which opens WebViewActivity only after the legality check passes. The one shared
 * state is the singleton's mShowLoading flag, which every dialog-showing method reads at call
 * time.
 */
package com.lornelia.cloudpcsdk.cloudpc.api;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.util.Log;

import com.kf5.sdk.im.ui.KF5ChatActivity;
import com.lornelia.base.db.SPController;
import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.activity.BindPhoneActivity;
import com.lornelia.cloudpcsdk.cloudpc.activity.NewSettingActivity;
import com.lornelia.cloudpcsdk.cloudpc.activity.WebViewActivity;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLBaseCallBack;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack;
import com.lornelia.cloudpcsdk.cloudpc.api.utils.DLPartnerUserInfo;
import com.lornelia.cloudpcsdk.cloudpc.api.utils.DLPartnerUserInfoUtils;
import com.lornelia.cloudpcsdk.cloudpc.api.utils.DLText;
import com.lornelia.cloudpcsdk.cloudpc.bean.CheckPartnerUserRes;
import com.lornelia.cloudpcsdk.cloudpc.bean.MultipleServiceStatus;
import com.lornelia.cloudpcsdk.cloudpc.bean.ServicePrice;
import com.lornelia.cloudpcsdk.cloudpc.bean.UserDetail;
import com.lornelia.cloudpcsdk.cloudpc.module.webview.PayProxy;
import com.lornelia.cloudpcsdk.cloudpc.provider.CheckHelper;
import com.lornelia.cloudpcsdk.cloudpc.provider.DLUtils;
import com.lornelia.cloudpcsdk.cloudpc.provider.dlpay.DLFunctionsProvider;
import com.lornelia.cloudpcsdk.cloudpc.utils.UserInfoCache;
import com.lornelia.cloudpcsdk.cloudpc.utils.appkey.PartnerDataStore;
import com.lornelia.cloudpcsdk.cloudpc.utils.UrlConstants;
import com.lornelia.cloudpcsdk.cloudpc.utils.loading.DlLoadingUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.PreferenceUtil;
import com.lornelia.cloudpcsdk.sunmoonlib.util.SDKInfo;
import com.lornelia.cloudpcsdk.sunmoonlib.util.NetworkUtil;
import com.lornelia.gamestream.core.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton facade; callers obtain it through getInstance and can chain the methods that return
 * this.
 */
@Keep
public class DLPcApi {
    /**
     * Created lazily by getInstance and then shared by every caller, so the loading flag below is
     * global to the SDK.
     */
    private static DLPcApi instance;
    /**
     * Default true. Methods that build a loading dialog read it to decide whether to show it, and
     * exitService and the ResetCallBack resetService also pass it to the provider. A change
     * through setShowLoading affects every later call, not just the next one.
     */
    private boolean mShowLoading = true;

    /**
     * Private so that getInstance is the only way to get an object.
     */
    private DLPcApi() {

    }

    /**
     * Checks for null outside and again inside the lock, so only the first calls pay for
     * synchronization and a race between two first callers still yields a single object.
     */
    public static DLPcApi getInstance() {
        if (instance == null) {
            synchronized (DLPcProviderApi.class) {
                if (instance == null) {
                    instance = new DLPcApi();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the recharge page URL and opens it with a blocking legality check. For the YunWangBa
     * SDK type, the pay channel is appended to the base URL; for example, channel "c1" gives
     * ALIPAY_ADD_MONEY_URL + "c1". Other SDK types use the base URL unchanged.
     */
    public static void toChargePage(final Context context) {
        String title;
        String url;
        if (SDKInfo.getSDKType().equals(SDKInfo.SDKType.YunWangBa)) {
            String payChannel;
            // If PayProxy or its channel is null, a toast is shown and no page opens, so a
            // YunWangBa build needs the pay channel set before this call.
            if (PayProxy.getInstance() != null && PayProxy.getInstance().getPayChannel() != null) {
                payChannel = PayProxy.getInstance().getPayChannel();
            } else {
                ToastUtil.getInstance().show("渠道号为空");
                return;
            }
            title = DLUtils.getString(context, R.string.dl_member_charge);
            url = UrlConstants.ALIPAY_ADD_MONEY_URL + payChannel;
        } else {
            title = DLUtils.getString(context, R.string.dl_member_charge);
            url = UrlConstants.ALIPAY_ADD_MONEY_URL;
        }

        toUrlPage(context, title, url, true);
    }

    /**
     * Opens the pre-sale payment page; like the other page helpers, it uses a blocking legality
     * check and shows no loading dialog of its own.
     */
    public static void toPreSellPage(final Context context) {
        String title;
        String url;

        title = DLUtils.getString(context, R.string.dl_get_authority);
        url = UrlConstants.PRE_SELL_PAY_URL;
        toUrlPage(context, title, url, true);
    }

    public static void toTradeRecodePage(final Context context) {
        //阻塞式检查合法性
        toUrlPage(context, DLUtils.getString(context, R.string.dl_tradeRecode), UrlConstants.TRADING_RECORD_URL, true);
    }

    /**
     * Shared by every page-opening helper. The block flag goes straight to CheckHelper. On
     * failure, errorMsg is discarded and the user only sees the generic server-busy toast, so the
     * reason never reaches the UI.
     */
    public static void toUrlPage(final Context context, String title, String url, boolean block) {
        //检查合法性
        CheckHelper.getInstance().checkLegality(context, block, new CheckHelper.LegalityCheckCallback() {
            @Override
            public void onSuccess() {
                WebViewActivity.start(context, title, url);
            }

            @Override
            public void onFail(String errorMsg) {
                ToastUtil.getInstance().show(DLUtils.getString(context, R.string.dl_server_busy));
            }
        });
    }

    public static void toUserPointsPage(final Context context) {
        //阻塞式检查合法性
        toUrlPage(context, DLUtils.getString(context, R.string.dl_userPoints), UrlConstants.GRADE_CREDITS_URL, true);
    }


    /**
     * Opens the phone-binding screen after a blocking legality check. When offline, it only shows
     * a toast and returns this, so chained calls still work.
     */
    public DLPcApi bindPhoneNumber(final Context context) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.getInstance().show(DLUtils.getString(context, R.string.dl_no_net));
            return this;
        }
        final DlLoadingUtil loading = DlLoadingUtil.generate(context);
        if (isShowLoading()) loading.show();

        //检查合法性,若通过，则跳到绑定手机页
        CheckHelper.getInstance().checkLegality(context, true, new CheckHelper.LegalityCheckCallback() {
            @Override
            public void onSuccess() {
                // The dialog is dismissed before launching the activity, so it does not stay over
                // the new screen.
                loading.dismiss();
                BindPhoneActivity.launch(context);
            }
            @Override
            public void onFail(String errorMsg) {
                loading.dismiss();
                ToastUtil.getInstance().show(DLUtils.getString(context, R.string.dl_server_busy));
            }
        });

        return this;
    }

    /**
     * Uses a non-blocking legality check (false), unlike the page helpers. When offline, only a
     * toast is shown and callBack is never called, so callers must not wait on it in that case.
     */
    public DLPcApi checkPartnerAccount(final Context context, final DLPartnerUserInfo userInfo, final DLPcCallBack.LoginCallBack callBack) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.getInstance().show(DLUtils.getString(context, R.string.dl_no_net));
            return this;
        }
        final DlLoadingUtil loading = DlLoadingUtil.generate(context);
        if (isShowLoading()) loading.show();
        CheckHelper.getInstance().checkLegality(context, false, new CheckHelper.LegalityCheckCallback() {
            @Override
            public void onSuccess() {
                DLFunctionsProvider.getInstance(context).checkPaternerAccount(userInfo, new DLPcCallBack.LoginCallBack() {
                    @Override
                    public void onResult(boolean success, String result) {
                        // The dialog stays up for the whole provider request and is dismissed only
                        // when the provider answers, right before the result is forwarded.
                        loading.dismiss();
                        callBack.onResult(success, result);
                    }
                });
            }
            @Override
            public void onFail(String errorMsg) {
                loading.dismiss();
                // A legality failure is reported as an unsuccessful login, with the checker's
                // message as the result text.
                callBack.onResult(false, errorMsg);
            }
        });

        return this;
    }


    /**
     * Same non-blocking pattern as checkPartnerAccount, but returns nothing. The offline case
     * again gives no callback.
     */
    public void checkUserInfo(final Context context, final String userId, final DLPcCallBack.CheckPartnerUserInfoCallback callBack) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.getInstance().show(DLUtils.getString(context, R.string.dl_no_net));
            return;
        }
        final DlLoadingUtil loading = DlLoadingUtil.generate(context);
        if (isShowLoading()) {
            loading.show();
        }

        CheckHelper.getInstance().checkLegality(context, false, new CheckHelper.LegalityCheckCallback() {
            @Override
            public void onSuccess() {
                DLFunctionsProvider.getInstance(context).checkUserInfo(userId, new DLPcCallBack.CheckPartnerUserInfoCallback() {
                    @Override
                    public void onResult(boolean success, String errorMsg, CheckPartnerUserRes checkPartnerUserRes) {
                        loading.dismiss();
                        callBack.onResult(success, errorMsg, checkPartnerUserRes);
                    }
                });
            }

            @Override
            public void onFail(String errorMsg) {
                loading.dismiss();
                // On legality failure there is no response object, so the caller receives null and
                // must handle it.
                callBack.onResult(false, errorMsg, null);
            }
        });
    }


    /**
     * 退出服务配置
     *
     * @param serviceId 服务id
     */
    public void exitService(Context context, final String serviceId, String useTime, final DLPcCallBack.ExitServiceCallBack callBack) {
        // Exits the service identified by serviceId after a blocking legality check, passing
        // useTime through to the provider unchanged.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.getInstance().show(DLUtils.getString(context, R.string.dl_no_net));
            return;
        }
        final DlLoadingUtil loading = DlLoadingUtil.generate(context);
        if (isShowLoading()) {

            loading.show();

        }
        CheckHelper.getInstance().checkLegality(context, true, new CheckHelper.LegalityCheckCallback() {
            @Override
            public void onSuccess() {
                // The current loading flag is forwarded along with the ids, so the provider sees
                // the same setting this facade used.
                DLFunctionsProvider.getInstance(context).exitService(serviceId, isShowLoading(), useTime, new DLPcCallBack.ExitServiceCallBack() {
                    @Override
                    public void onResult(boolean success, String msg) {

                        loading.dismiss();

                        // A message equal to the localized cancel string is always reported as
                        // failure, even if the provider said success. For example, (true, cancel
                        // text) reaches the caller as (false, cancel text), while (true, "ok")
                        // passes through unchanged.
                        if (!context.getString(R.string.cancel).equals(msg)) {
                            callBack.onResult(success, msg);
                        } else {
                            callBack.onResult(false, msg);
                        }
                    }
                });
            }

            @Override
            public void onFail(String errorMsg) {
                loading.dismiss();
                callBack.onResult(false, errorMsg);
            }
        });
    }

    /**
     * 检查服务使用状态
     *
     * @param serviceId 服务id
     */
    public void getConnectStatus(Context context, final String serviceId, final DLPcCallBack.ServiceUseStatusCallback callBack) {
        // Queries the connect state of one service behind a blocking legality check.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.getInstance().show(DLUtils.getString(context, R.string.dl_no_net));
            return;
        }
        final DlLoadingUtil loading = DlLoadingUtil.generate(context);
        if (isShowLoading()) {
            loading.show();
        }
        CheckHelper.getInstance().checkLegality(context, true, new CheckHelper.LegalityCheckCallback() {
            @Override
            public void onSuccess() {
                DLFunctionsProvider.getInstance(context).getConnectState(serviceId, new DLPcCallBack.ServiceUseStatusCallback() {
                    @Override
                    public void onResult(int status, String msg) {
                        loading.dismiss();
                        callBack.onResult(status, msg);
                    }
                });
            }

            @Override
            public void onFail(String errorMsg) {
                loading.dismiss();
                // A failed legality check is reported as status 0 with the checker's message.
                // Callers should treat that value together with msg rather than on its own.
                callBack.onResult(0, errorMsg);
            }
        });
    }

    /**
     * 查询多个记录的可连接状态
     */
    public void getMultipleServiceStatus(Context context, final ArrayList<String> serviceIds, final DLPcCallBack.MultipleServiceStatusCallBack callBack) {
        // Batch status query; unlike most methods here, it shows no loading dialog and always
        // passes false as the provider's boolean argument.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.getInstance().show(DLUtils.getString(context, R.string.dl_no_net));
            return;
        }
        CheckHelper.getInstance().checkLegality(context, true, new CheckHelper.LegalityCheckCallback() {
            @Override
            public void onSuccess() {
                DLFunctionsProvider.getInstance(context).getMultipleServiceStatus(serviceIds, false, new DLPcCallBack.MultipleServiceStatusCallBack() {
                    @Override
                    public void onResult(boolean success, List<MultipleServiceStatus.DataBean> result) {
                        callBack.onResult(success, result);
                    }
                });
            }

            @Override
            public void onFail(String errorMsg) {
                // The legality error message is dropped: the caller gets only false and a null
                // list, never an empty one.
                callBack.onResult(false, null);
            }
        });
    }

    /**
     * 获取动力点
     */
    public void getPrice(Context context, final List<String> serviceIds, final DLPcCallBack.PriceCallBack callBack) {
        // Fetches prices for the given service ids behind a non-blocking legality check.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.getInstance().show(DLUtils.getString(context, R.string.dl_no_net));
            return;
        }

        final DlLoadingUtil loading = DlLoadingUtil.generate(context);
        if (isShowLoading()) {
            loading.show();
        }
        CheckHelper.getInstance().checkLegality(context, false, new CheckHelper.LegalityCheckCallback() {
            @Override
            public void onSuccess() {
                DLFunctionsProvider.getInstance(context).getPrice(serviceIds, new DLPcCallBack.PriceCallBack() {
                    @Override
                    public void onResult(boolean success, ServicePrice servicePrice) {
                        loading.dismiss();
                        callBack.onResult(success, servicePrice);
                    }
                });
            }

            @Override
            public void onFail(String errorMsg) {
                loading.dismiss();
                // On legality failure, servicePrice is null and the error text is not passed on.
                callBack.onResult(false, null);
            }
        });
    }

    /**
     * 获取具体用户信息
     */
    public void getUserInfo(Context context, final DLPcCallBack.PartnerUserInfoCallBack callBack) {
        // Loads the user's details behind a blocking legality check, always passing true as the
        // provider's boolean argument.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.getInstance().show(DLUtils.getString(context, R.string.dl_no_net));
            return;
        }
        final DlLoadingUtil loading = DlLoadingUtil.generate(context);
        if (isShowLoading()) {
            loading.show();
        }
        CheckHelper.getInstance().checkLegality(context, true, new CheckHelper.LegalityCheckCallback() {
            @Override
            public void onSuccess() {
                DLFunctionsProvider.getInstance(context).getUserInfo(true, new DLPcCallBack.PartnerUserInfoCallBack() {
                    @Override
                    public void onResult(boolean success, String msg, UserDetail msgInfo) {
                        loading.dismiss();
                        callBack.onResult(success, msg, msgInfo);
                    }
                });
            }

            @Override
            public void onFail(String errorMsg) {
                loading.dismiss();
                callBack.onResult(false, errorMsg, null);
            }
        });
    }

    /**
     * 获取当前加载框是否显示
     * 默认true
     */
    public boolean isShowLoading() {
        // Returns the shared flag set through setShowLoading; it is true unless changed.
        return mShowLoading;
    }

    /**
     * Logs out through the provider after a blocking legality check. No loading dialog is shown,
     * and when offline only a toast appears with no callback.
     */
    public void loginOut(Context context, final DLPcCallBack.SimpleCallback callBack) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.getInstance().show(DLUtils.getString(context, R.string.dl_no_net));
            return;
        }

        CheckHelper.getInstance().checkLegality(context, true, new CheckHelper.LegalityCheckCallback() {
            @Override
            public void onSuccess() {
                DLFunctionsProvider.getInstance(context).loginOut(new DLPcCallBack.SimpleCallback() {
                    @Override
                    public void onResult(boolean success, String msg) {
                        callBack.onResult(success, msg);
                    }
                });
            }

            @Override
            public void onFail(String errorMsg) {
                callBack.onResult(false, errorMsg);
            }
        });
    }

    public DLPcApi loginSdk(@NonNull final Context context, @NonNull final DLPartnerUserInfo userInfo, final DLPcCallBack.LoginCallBack callBack) {
        // The user name is validated before the network check, so this check runs even when the
        // device is offline.
        DLUtils.checkNotNull(userInfo.getUserName(), DLText.PARAMS.USERINFO_NAME);
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.getInstance().show(DLUtils.getString(context, R.string.dl_no_net));
            return this;
        }
        final DlLoadingUtil loading = DlLoadingUtil.generate(context);
        if (isShowLoading()) {
            loading.show();
        }
        // Login uses a non-blocking legality check, matching checkPartnerAccount.
        CheckHelper.getInstance().checkLegality(context, false, new CheckHelper.LegalityCheckCallback() {
            @Override
            public void onSuccess() {
                DLFunctionsProvider.getInstance(context).partnerLogin(userInfo, new DLPcCallBack.LoginCallBack() {

                    @Override
                    public void onResult(boolean success, String result) {
                        loading.dismiss();
                        if (success) {
                            // On success only, the partner user info is stored before the caller's
                            // callback runs. A failed login leaves any earlier stored data as it
                            // was.
                            DLPartnerUserInfoUtils.getInstance(context).setPartnerUserData(userInfo);
                        }
                        callBack.onResult(success, result);
                    }
                });
            }

            @Override
            public void onFail(String errorMsg) {
                loading.dismiss();
                callBack.onResult(false, errorMsg);
            }
        });

        return this;
    }


    /**
     * Restores a member session at startup. It does nothing unless the cached user type is
     * "member", and in that case it logs in again with the phone number and password stored in
     * preferences, defaulting to empty strings. The login is asynchronous, so this returns this
     * before the outcome is known.
     */
    public DLPcApi onCreate(@NonNull final Context context) {
        String userType = UserInfoCache.getUserType(context);
        if ("member".equals(userType)) {
            String userPhoneNum = (String) PreferenceUtil.get(context, "UserPhoneNum", "");
            String userPsw = (String) PreferenceUtil.get(context, "UserPsw", "");
            DLFunctionsProvider.getInstance(context).login(userPhoneNum, userPsw, new DLPcCallBack.SimpleCallback() {
                @Override
                public void onResult(boolean success, String msg) {
                    // Success is reported through the global common callback with code 200 and the
                    // login-success hint, if a common callback has been registered.
                    if (success) {
                        if (DLConfig.Helper.getInstance().getCommonCallBack() != null) {
                            DLConfig.Helper.getInstance().getCommonCallBack().onResult(200, DLText.HINT.LOGIN_SUCCESS);
                        }
                    } else {
                        // On failure the cached type is set to "visitor", so later onCreate calls
                        // skip the automatic login until the type is set back to "member". Code
                        // 201 goes to the common callback, or, when none is registered and debug
                        // logging is on, a log line notes its absence.
                        UserInfoCache.setUserType(context, "visitor");
                        if (DLConfig.Helper.getInstance().getCommonCallBack() != null) {
                            DLConfig.Helper.getInstance().getCommonCallBack().onResult(201, DLText.HINT.LOGIN_FAIL);
                        } else {
                            if (DLConfig.getInstance().isDebugLog())
                                Log.e(DLConfig.Helper.getInstance().getTAG(), DLText.PARAMS.CONNOMCALLBACK);
                        }
                    }
                }
            });
        }

        return this;
    }

    /**
     * 重置服务
     */
    public void resetService(final Context context, final String serviceId, final DLPcCallBack.GetChangeServiceCallBack callBack) {
        //阻塞式检查合法性
        CheckHelper.getInstance().checkLegality(context, true, new CheckHelper.LegalityCheckCallback() {
            // The callback type picks the overload: this one asks the provider for
            // getChangeServerText and does not reset anything. Neither resetService overload
            // checks the network or shows a dialog; both rely on the blocking legality check
            // alone.
            @Override
            public void onSuccess() {
                DLFunctionsProvider.getInstance(context).getChangeServerText(serviceId, new DLPcCallBack.GetChangeServiceCallBack() {
                    @Override
                    public void onResult(boolean state, String message) {
                        // The provider's state and message are forwarded unchanged.
                        callBack.onResult(state, message);
                    }
                });
            }

            @Override
            public void onFail(String errorMsg) {
                callBack.onResult(false, errorMsg);
            }
        });
    }

    /**
     * 重置服务
     */
    public void resetService(final Context context, final String serviceId, final DLPcCallBack.ResetCallBack callBack) {
        //阻塞式检查合法性
        CheckHelper.getInstance().checkLegality(context, true, new CheckHelper.LegalityCheckCallback() {
            // This overload performs the actual reset through the provider and passes the current
            // loading flag along with serviceId.
            @Override
            public void onSuccess() {
                DLFunctionsProvider.getInstance(context).resetService(serviceId, isShowLoading(), new DLPcCallBack.ResetCallBack() {
                    @Override
                    public void onResult(boolean success, String msg) {
                        callBack.onResult(success, msg);
                    }
                });
            }

            @Override
            public void onFail(String errorMsg) {
                callBack.onResult(false, errorMsg);
            }
        });
    }

    /***
     * @param serviceId  服务id
     * @param callBack   回调
     */
    public void restart(final Context context, final String serviceId,String useTime, final DLPcCallBack.RestartCallBack callBack) {

        // Restarts a service after a blocking legality check, passing useTime through to the
        // provider. When offline, only a toast is shown and callBack is not called.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.getInstance().show(DLUtils.getString(context, R.string.dl_no_net));
            return;
        }

        final DlLoadingUtil loading = DlLoadingUtil.generate(context);
        if (isShowLoading()) {
            loading.show();
        }
        CheckHelper.getInstance().checkLegality(context, true, new CheckHelper.LegalityCheckCallback() {
            @Override
            public void onSuccess() {
                DLFunctionsProvider.getInstance(context).restart(serviceId, useTime, new DLPcCallBack.RestartCallBack() {
                    @Override
                    public void onResult(boolean success, String msg) {
                        // The dialog is dismissed before the result is forwarded, so the caller's
                        // callback may safely open new UI.
                        loading.dismiss();
                        callBack.onResult(success, msg);
                    }
                });
            }

            @Override
            public void onFail(String errorMsg) {
                loading.dismiss();
                callBack.onResult(false, errorMsg);
            }
        });
    }


    /**
     * 设置是否显示加载框
     * 默认显示
     */
    public DLPcApi setShowLoading(boolean showLoading) {
        // Chainable. Because the instance is shared, the new value applies to all later calls from
        // anywhere in the app.
        this.mShowLoading = showLoading;
        return this;
    }

    /**
     * 设置是否支持1080
     */
    public void setSupport1080(boolean support) {
        // Passes 3 to SPController when support is true and 1 otherwise. Nothing is sent to a
        // server, and the choice only takes effect where SPController's stored setting is read.
        SPController.getInstance().setResolutionAndFps(support ? 3 : 1);
    }

    public void toCustomerService(Context context) {
        // Native chat is used only when partner data exists and enables it. That path starts
        // KF5ChatActivity directly, without a legality check. Otherwise the chat web page opens
        // through toUrlPage with a blocking check.
        if (PartnerDataStore.getPartnerData() != null && PartnerDataStore.getPartnerData().isUseNativeCustomerService()) {
            // FLAG_ACTIVITY_NEW_TASK lets the activity start from a non-activity context such as
            // an application context.
            context.startActivity(new Intent(context, KF5ChatActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            toUrlPage(context, context.getResources().getString(R.string.dl_service_center), "https://chat.example/kchat/", true);
        }
    }

    public void toMallPage(Context context) {
        // Opens the fixed mall URL through the shared blocking legality check.
        toUrlPage(
                context,
                context.getResources().getString(R.string.dl_offical_mall),
                "http://shop.example/alipay.php?mod=shop&product_type=entity",
                true
        );
    }

    /**
     * 前往配置界面
     */
    public void toNewSettingPage(final Context context, final DLBaseCallBack.onOpenSettingListener listener) {
        // The listener always hears exactly once: false when offline or when the legality check
        // fails, and true on success, just before the settings activity is started.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.getInstance().show(DLUtils.getString(context, R.string.dl_no_net));
            listener.onResult(false);
            return;
        }
        CheckHelper.getInstance().checkLegality(context, true, new CheckHelper.LegalityCheckCallback() {
            @Override
            public void onFail(String errorMsg) {
                listener.onResult(false);
                ToastUtil.getInstance().show(DLUtils.getString(context, R.string.dl_server_busy));
            }

            @Override
            public void onSuccess() {
                listener.onResult(true);
                Intent intent = new Intent(context,NewSettingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The intent carries FLAG_ACTIVITY_NEW_TASK, as in toCustomerService, so any
                // Context may be passed.
                context.startActivity(intent);
            }
        });
    }


}
