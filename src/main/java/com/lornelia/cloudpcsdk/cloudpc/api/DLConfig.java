/*
 * Sets up the cloud PC SDK and hands out shared settings through one lazily created DLConfig
 * instance, whose setters return that instance so calls can be chained. init checks the partner
 * info, then starts the stream core, image loader, activity lifecycle handler and cache, stores
 * the partner data and flags in SPController, and finally configures MagicMirrorConfig with the
 * stored OAID. The WebApi overload registers the H5 bridge before running the same init. The
 * nested Helper reads the callback stored by setCommonCallBack and turns numeric push codes into
 * ProcessingNotificationActivity launches, so setCommonCallBack must run before
 * Helper.getCommonCallBack.
 */
package com.lornelia.cloudpcsdk.cloudpc.api;

import android.app.Application;
import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.util.Log;

import com.lornelia.magicmirror.MagicMirrorConfig;
import com.lornelia.magicmirror.MagicMirrorParams;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.cloudpcsdk.cloudpc.activity.ProcessingNotificationActivity;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack;
import com.lornelia.cloudpcsdk.cloudpc.api.utils.DLPartnerInfo;
import com.lornelia.cloudpcsdk.cloudpc.api.utils.DLText;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.util.AutoTestNetDelayManager;
import com.lornelia.cloudpcsdk.cloudpc.bean.PartnerData;
import com.lornelia.cloudpcsdk.cloudpc.module.webview.H5ToNative;
import com.lornelia.cloudpcsdk.cloudpc.module.webview.WebApi;
import com.lornelia.cloudpcsdk.cloudpc.provider.CheckHelper;
import com.lornelia.cloudpcsdk.cloudpc.provider.DLUtils;
import com.lornelia.cloudpcsdk.cloudpc.provider.MyLifecycleHandler;
import com.lornelia.cloudpcsdk.cloudpc.utils.Cache;
import com.lornelia.cloudpcsdk.cloudpc.utils.DebugHooks;
import com.lornelia.cloudpcsdk.cloudpc.utils.UserInfoCache;
import com.lornelia.cloudpcsdk.cloudpc.utils.appkey.PartnerDataStore;
import com.lornelia.cloudpcsdk.cloudpc.utils.loading.DlLoadingUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.loading.ILoading;
import com.lornelia.cloudpcsdk.sunmoonlib.util.LogUtil;
import com.lornelia.gamestream.core.init.GameStreamInit;
import com.lornelia.gamestream.core.loader.DLImageLoader;
import com.lornelia.gamestream.core.loader.IDLImageLoader;

/**
 * 云电脑模块初始化
 */
@Keep
public class DLConfig {

    /**
     * The same string that Helper.getTAG returns.
     */
    private final String TAG = "DLCloudpcTag";
    /**
     * Written only by setCommonCallBack and read only by Helper.getCommonCallBack, through the
     * shared singleton.
     */
    private DLPcCallBack.CommonCallBack mCommonCallBack;
    private boolean debugLog = false;
    //单例
    private static DLConfig instance;

    private DLConfig() {
    }

    /**
     * The first call creates the instance and later calls return that same object, so state set
     * through one chain of calls is seen by Helper.
     */
    public static DLConfig getInstance() {
        if (instance == null) {
            instance = new DLConfig();
        }
        return instance;
    }


    /**
     * 初始化魔镜
     *
     * @param context
     * @param appKey
     * @param channelId
     * @param partnerId
     */
    private void initMagicMirror(Context context, String appKey, String channelId, String partnerId) {
        // The OAID is whatever was saved under "device_oaid" earlier, or "" if nothing was saved
        // yet.
        MagicMirrorParams params = new MagicMirrorParams();
        params.setAppKey(appKey);
        params.setChannelId(channelId);
        params.setPartnerId(partnerId);
        params.setOaid(SPController.getInstance().getString("device_oaid", ""));
        // The params are passed to init first, then the server URL and the fixed numeric settings
        // are applied on the same context.
        MagicMirrorConfig.init(context, params);
        MagicMirrorConfig.setServerUrl(context, "http://analytics.example/v1");
        MagicMirrorConfig.setCacheLimit(context, 100L);
        MagicMirrorConfig.setUploadInterval(context, 10L);
        MagicMirrorConfig.setTimeout(context, 10L);
        MagicMirrorConfig.setMode(context, 0);

    }

    /**
     * 初始化 SDK
     *
     * @param application 应用 application
     * @param imageLoader 图片加载器
     */
    public DLConfig init(Application application, DLPartnerInfo info, IDLImageLoader imageLoader) {
        if (isDebugLog()) {
            Log.e(TAG, DLText.HINT.VERSION_INFO);
            Log.i(TAG, DLText.HINT.PARTNER_INFO(info.getPartnerId(), info.getAppKey(), info.getChannelId(), info.getAppKey()));
        }

        if (imageLoader == null) {
            NullPointerException nullPointerException = new NullPointerException("SDK init params missing(LoadeerImage )");
        }
        // If the partner info fails validation, nothing below runs and nothing is stored, but this
        // is still returned so a chained call keeps working.
        if (!CheckHelper.getInstance().checkPartnerInfoValidity(application, info)) {
            return this;
        }
        //关闭调试log
        LogUtil.setDebug(false);
        GameStreamInit.init(application);
        AppInfo.setPreMode(false);
        // The caller's loader becomes the loader used by DLImageLoader's shared instance.
        DLImageLoader.getInstance().init(imageLoader);
        // Each init call registers one more MyLifecycleHandler, so calling init twice registers
        // two handlers.
        application.registerActivityLifecycleCallbacks(new MyLifecycleHandler());
        Cache.init(application);

        // PartnerData copies the partner fields from info, and PartnerDataStore keeps it after
        // this method returns.
        PartnerData partnerData = new PartnerData()
                .setAppKey(info.getAppKey())
                .setChannelId(info.getChannelId())
                .setPartnerId(info.getPartnerId())
                .setEncryptioKey(info.getEncryptioKey())
                .setHaveAccountSystem(info.isHaveAccountSystem())
                .setDlPay(info.isDlPay())
                .setAppVersion(info.getAppVersion())
                .setUseNativeCustomerService(info.useNativeCustomerService());


        // DebugHooks.onAppStart is called only when the partner uses the native customer service.
        if (info.useNativeCustomerService()) {
            DebugHooks.onAppStart(application);
        }

        PartnerDataStore.setPartnerData(partnerData);
        // isDlPay is kept in two places, inside partnerData and under its own SPController key.
        SPController.getInstance().setBooleanValue("key_whether__internalrecharge", info.isDlPay());
        SPController.getInstance().setBooleanValue("key_is_sdk", true);
        // The network delay test starts only when UserInfoCache says the IDC is chosen
        // automatically.
        if (UserInfoCache.isAutoSelectIdc()) {
            AutoTestNetDelayManager.getInstance().startTestNet();
        }

        // This runs last, after SPController has been written, and reads "device_oaid" from it.
        initMagicMirror(application, info.getAppKey(), info.getChannelId(), info.getPartnerId());
        return this;
    }

    /**
     * 初始化时添加H5-APP交互的接口
     *
     * @param webApi      交互接口
     */
    public DLConfig init(Application application, DLPartnerInfo info, IDLImageLoader imageLoader, WebApi webApi) {
        // The bridge is registered before init, so it stays registered even when partner
        // validation fails and init returns early.
        H5ToNative.getInstance().init(webApi);
        init(application, info, imageLoader);
        return this;
    }

    /**
     * 添加SDK配置信息
     *
     * @param currencyName          货币名称
     * @param conversionRatio       转换比例
     */

    public DLConfig addCopywritingParams(@NonNull String currencyName, @NonNull int conversionRatio) {
        // Both values go into SPController, and a later call overwrites the ratio and the currency
        // name from an earlier one.
        DLUtils.checkNotNull(currencyName, "currencyName 参数为空");
        SPController.getInstance().setIntValue("key_sdk_payment_conversion_ratio", conversionRatio);
        SPController.getInstance().setStringValue("key_sdk_payment_currency", currencyName);

        return this;
    }

    /**
     * 设置通用回调
     */
    public DLConfig setCommonCallBack(DLPcCallBack.CommonCallBack commonCallBack) {
        this.mCommonCallBack = commonCallBack;
        return this;
    }

    /**
     * 设置 log 开关
     */
    public DLConfig setLogEnabled(boolean enable) {
        this.debugLog = enable;
        return this;
    }

    /**
     * 设置加载样式
     */
    public DLConfig setLoadingStyle(ILoading iLoading) {
        // The given ILoading is handed to DlLoadingUtil, which uses it for loading indicators.
        DlLoadingUtil.init(iLoading);
        return this;
    }

    /**
     * 是否打开debug模式
     */
    public boolean isDebugLog() {
        return false;
    }



    /**
     * A separate lazy singleton: its constants are the push codes from 0 to 8, and each code maps
     * to one notification in MsgHandle.
     */
    public static class Helper {
        public static final int RESTART_FINISH = 1;
        public static final int TIME_NOT_ENOUGH = 5;
        public static final int TIME_NOT_ENOUGH_END = 6;
        public static final int TIME_NOT_ENOUGH_IF_USE_ANLIANG = 7;
        public static final int TIME_NOT_TIME = 8;
        public static final int WAIT_SUCCESS = 0;
        public static final int WAIT_SUCCESS_ASSIST = 2;
        public static final int WAIT_SUCCESS_NO_NUMBER = 3;
        public static final int WAIT_SUCCESS_QUEUE_COMMEND = 4;
        private static Helper instance;

        public static Helper getInstance() {
            if (instance == null) {
                instance = new Helper();
            }
            return instance;
        }

        public String getTAG() {
            return "DLCloudpcTag";
        }


        public DLPcCallBack.CommonCallBack getCommonCallBack() {
            // Reads the callback from the DLConfig singleton and passes it through
            // DLUtils.checkNotNull, so setCommonCallBack must already have been called.
            return DLUtils.checkNotNull(DLConfig.getInstance().mCommonCallBack);
        }


        /**
         * Every code from 0 to 8 logs a line and starts ProcessingNotificationActivity with a
         * string value; for example, 7 gives "value_push_time_not_enough_if_use_anliang". Any
         * other code does nothing.
         */
        public void MsgHandle(int msgcode) {
            try {
                switch (msgcode) {
                    //排队成功
                    case WAIT_SUCCESS:
                        Log.e("cz_tag", "收到 排队成功");
                        // The activity is started from AppInfo's context, not from a caller's
                        // context.
                        ProcessingNotificationActivity.start(AppInfo.getContext(), "value_wait_success");
                        break;
                    case WAIT_SUCCESS_NO_NUMBER:
                        Log.e("cz_tag", "收到 排队成功但没租号的号码了");
                        ProcessingNotificationActivity.start(AppInfo.getContext(), "value_wait_success_no_number");
                        break;
                    case WAIT_SUCCESS_QUEUE_COMMEND:
                        Log.e("cz_tag", "收到 可用机器推荐");
                        ProcessingNotificationActivity.start(AppInfo.getContext(), "value_push_idc_by_queue");
                        break;
                    case TIME_NOT_TIME:
                        Log.e("cz_tag", "收到 辅助排队 时长不足");
                        ProcessingNotificationActivity.start(AppInfo.getContext(), "value_push_no_time");
                        break;
                    case TIME_NOT_ENOUGH_IF_USE_ANLIANG:
                        Log.e("cz_tag", "收到 时长不足，是否使用网币");
                        ProcessingNotificationActivity.start(AppInfo.getContext(), "value_push_time_not_enough_if_use_anliang");
                        break;
                    case TIME_NOT_ENOUGH:
                        Log.e("cz_tag", "收到 时长不足");
                        ProcessingNotificationActivity.start(AppInfo.getContext(), "value_push_time_not_enough");
                        break;
                    case TIME_NOT_ENOUGH_END:
                        Log.e("cz_tag", "收到 时长不足 活动结束");
                        ProcessingNotificationActivity.start(AppInfo.getContext(), "value_push_time_not_enough_end");

                        break;
                    case WAIT_SUCCESS_ASSIST:
                        Log.e("cz_tag", "收到 辅助排队成功");
                        ProcessingNotificationActivity.start(AppInfo.getContext(), "value_wait_assist_success");

                        break;
                    case RESTART_FINISH:
                        Log.e("cz_tag", "收到 重启完成");
                        ProcessingNotificationActivity.start(AppInfo.getContext(), "value_restart_finish");


                        break;
                }
            } catch (Exception e) {
                // An exception from starting the activity is only logged at debug level, so
                // MsgHandle never throws to its caller.
                Log.d("lmmhandle", e.toString());
            }

        }
    }
}
