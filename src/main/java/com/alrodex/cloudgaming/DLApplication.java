/*
 * Application entry point: attachBaseContext installs MultiDex, then onCreate reads the channel
 * and stored preferences and starts analytics, crash, webview, download, SDK and notification
 * setup in a fixed order. A stored privacy flag, read early in onCreate, gates most third-party
 * setup, so the private init helpers rely on that field being set first. Static fields expose the
 * application, its context and a top activity. A static list plus ActivityStack's map let callers
 * finish activities in bulk. Each method first asks PatchProxy whether a patch replaces it and, if
 * so, returns that result instead of running its body.
 */
package com.alrodex.cloudgaming;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import cat.ereza.customactivityoncrash.config.CaocConfig;

import com.obtaren.ObtarenAgent;
import com.obtaren.ObtarenConfig;
import com.obtaren.EncryptEnum;
import com.obtaren.eapushsdk.ObtarenEaPushManager;
import com.obtaren.easdk.ObtarenEaConfig;
import com.obtaren.easdk.ObtarenEaManager;
import com.bun.miitmdid.core.JLibrary;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.dlbaselib.util.MyLog;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.widget.settingmenu.DLSettingManager;
import com.danikula.videocache.HttpProxyCacheServer;
import com.liulishuo.filedownloader.FileDownloader;
import com.meituan.android.walle.WalleChannelReader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.alrodex.cloudgaming.account.UserSettingCallback;
import com.alrodex.cloudgaming.account.AccountManager.SdkManager;
import com.alrodex.cloudgaming.base.AppConstants;
import com.alrodex.cloudgaming.base.AppFlags;
import com.alrodex.cloudgaming.utils.MD5.ChannelUtils;
import com.alrodex.cloudgaming.utils.ActivityStack;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.utils.difference.DifferenceUtil;
import com.alrodex.cloudgaming.utils.other.log.LogUtil;
import com.alrodex.cloudgaming.utils.other.toast.ToastUtil2;
import com.alrodex.cloudgaming.utils.permission.PartnerInitializer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.unit.Subunits;

public class DLApplication extends Application {
    /**
     * Shared by every PatchProxy.proxy call in this class; the int passed with it is distinct per
     * method and identifies which method is being redirected.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Assigned to this in onCreate, so getInstance normally returns the running application.
     */
    public static DLApplication instance;

    public static Application application;
    private Activity currentActivity;

    /**
     * Read from the key_log_debug preference in onCreate and passed to UMConfigure.setLogEnabled.
     */
    private boolean logEnabled;
    /**
     * Defaults to true until the privacy preference is stored as false; while true, Umeng init,
     * channel init, X5, SdkManager, Obtaren and crash reporting are skipped.
     */
    private boolean initDisabled;

    /**
     * Created lazily by getProxyCache on first request and reused afterwards.
     */
    private HttpProxyCacheServer proxyCache;

    public static HttpProxyCacheServer getProxyCache(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 4, new Class[]{Context.class}, HttpProxyCacheServer.class);
        if (result.isSupported) {
            return (HttpProxyCacheServer) result.result;
        }
        // The cast requires the context to belong to this application; keeping the server on the
        // application instance means every caller shares one.
        DLApplication app = (DLApplication) context.getApplicationContext();
        HttpProxyCacheServer cache = app.proxyCache;
        if (cache == null) {
            cache = app.createProxyCache();
            app.proxyCache = cache;
        }
        return cache;
    }

    private void initUmeng(String channel) {
        if (PatchProxy.proxy(new Object[]{channel}, this, changeQuickRedirect, false, 2, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the init call is gated; the log, encryption and share-platform settings below are
        // applied in either case.
        if (!initDisabled) {
            UMConfigure.init(this, "", channel, UMConfigure.DEVICE_TYPE_PHONE, "");
        }
        UMConfigure.setLogEnabled(logEnabled);
        UMConfigure.setEncryptEnabled(true);
        PlatformConfig.setWeixin("", "");
        PlatformConfig.setQQZone("", "");

    }

    private void createNotificationChannel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // getSystemService may return null, in which case no channel is created.
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // NotificationChannel exists only from API 26 (O); older versions post notifications
        // without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = getResources().getString(R.string.app_name);
            // High importance lets notifications on this channel appear as heads-up; the name
            // shown in system settings is the app name.
            NotificationChannel channel = new NotificationChannel("1002", channelName, NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.setShowBadge(true);
            manager.createNotificationChannel(channel);
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Application getApplication() {
        return application;
    }

    public static Activity getTopActivity() {
        return topActivity;
    }

    private static Context appContext;
    private static Activity topActivity ;

    public static DLApplication getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6, new Class[0], DLApplication.class);
        if (result.isSupported) {
            return (DLApplication) result.result;
        }
        if (instance == null) {
            instance = new DLApplication();
        }
        return instance;
    }

    private void initAutoSize() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Turns off dp and sp adaptation so AutoSize rescales only the millimetre subunit used in
        // layouts.
        AutoSizeConfig.getInstance()
                .getUnitsManager()
                .setSupportDP(false)
                .setSupportSP(false)
                .setSupportSubunits(Subunits.MM);

    }


    private void initCrashReport() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (initDisabled) {
            return;
        }
        Context context = getApplicationContext();
        // 获取当前包名
        String packageName = context.getPackageName();
        // 获取当前进程名
        String processName = getProcessName(android.os.Process.myPid());
        // 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Only the main process, whose name equals the package name, uploads reports; a secondary
        // process such as com.alrodex.cloudgaming:push gives false. If the name could not be read
        // (null), the process uploads anyway.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        // 初始化Bugly
        CrashReport.initCrashReport(context, "", false, strategy);
    }


    private void initCrashHandler() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Customize settings
        CaocConfig.Builder.create().backgroundMode(0).enabled(false).showErrorDetails(false).showRestartButton(false).apply();
    }

    private void initPermission() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!initDisabled) {
            PartnerInitializer.initChannelInBackground(this.getApplicationContext());
        }
    }

    private void initX5Environment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (initDisabled) {
            return;
        }
        // Both callbacks are empty, so startup continues without acting on whether the X5 core
        // loaded.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                // x5內核初始化完成的回调，为true表示x5内核加载成功
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    private HttpProxyCacheServer createProxyCache() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5, new Class[0], HttpProxyCacheServer.class);
        if (result.isSupported) {
            return (HttpProxyCacheServer) result.result;
        }
        // Built with the application as context, so the server is not tied to any activity.
        return new HttpProxyCacheServer(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        if (PatchProxy.proxy(new Object[]{base}, this, changeQuickRedirect, false, 16, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // super must run first so the base context is attached before MultiDex reads the APK.
        super.attachBaseContext(base);

        // Loads the secondary dex files before onCreate, so classes in them are available during
        // initialisation.
        MultiDex.install(this);
        // Runs only on API 29 and above; any exception is logged and swallowed so startup still
        // continues.
        if (android.os.Build.VERSION.SDK_INT > 28) {
            try {
                JLibrary.InitEntry(base);
            } catch (Exception e) {
                Log.d("splash", "InitEntry err  " + e.toString());
            }
        }
    }


    @Override
    public void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onCreate();
        appContext = getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to false when the preference has never been written.
        logEnabled = preferences.getBoolean("key_log_debug", false);

        // 读取渠道号，如果渠道获取失败，获取本地渠道号
        String channel = WalleChannelReader.getChannel(getAppContext().getApplicationContext());
        // Walle reads a channel embedded in the APK; when none is found, ChannelUtils supplies a
        // locally derived one.
        if (channel == null) {
            channel = ChannelUtils.getChannel(getAppContext());
        }
        // Static references are assigned before any init helper runs, so SDKs and helpers calling
        // getApplication or getInstance see this instance.
        application = this;
        instance = this;
        //是否禁止第三方初始化
        initDisabled = (boolean) PreferenceUtils.getPreferenceValue(this, AppConstants.firstPrivacyKey, true);

        LogUtil.logVerbose("", (Object) ("" + channel));
        // The channel string is what gets stored as the user token here.
        AppFlags.setUserToken(channel);
        initUmeng(channel);
        initAutoSize();
        initPermission();
        initX5Environment();
        ToastUtil2.init(this);

        LogUtil.initLogger();
        // 初始化 SP
        SPController.getInstance().init(this);


        if (!initDisabled) {
            SdkManager.initSdk(this);
        }
        DLSettingManager.getInstance().init(new UserSettingCallback(this));
        com.kf5.sdk.system.init.KF5SDKInitializer.init(this.getApplicationContext());
        DifferenceUtil.init();
        // Returns at once while initDisabled is true; otherwise the channel is passed into the
        // analytics configuration.
        initObtaren(this, channel);
        GSLog.setDebugMode(false);
        initCrashReport();
        FileDownloader.setup(this);
        //初始化闪退重启配置
        initCrashHandler();
        //支持android O通知渠道
        createNotificationChannel();

        MyLog.setLogFlag(false);
        //测试环境时开启开发模式
        if ("test".equals(PreferenceUtils.getPreferenceValue(this, "key_switch_environment", "release"))) {
            AppInfo.setDevelopMode(true);
        }
    }

    public void finishActivitiesByName(String name) {
        if (PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 7, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        for (Activity activity : activityStack) {
            if (activity == null) {
                return;
            }
            // Matches on simple class name, so same-named activities from different packages are
            // all finished.
            if (activity.getClass().getSimpleName().equals(name)) {
                //finish进入栈的所有该name为activity
                activity.finish();
            }
        }
    }

    /**
     * Appended to by addActivity and read by both finish methods.
     */
    static List<Activity> activityStack = new LinkedList<>();

    public static void addActivity(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 8, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        activityStack.add(activity);
    }

    /**
     * 结束所有的activity
     */
    public void finishAllActivities() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Finishes activities from both the static list and ActivityStack's weak-reference map,
        // skipping null entries and cleared references.
        for (Activity activity : activityStack) {
            if (activity != null) {
                //finish进入栈的所有activity
                activity.finish();
            }
        }
        for (WeakReference<Activity> reference : ActivityStack.getInstance().getActivityMap().values()) {
            if (reference.get() != null) {
                reference.get().finish();
            }
        }
        // Released only after every tracked activity has been asked to finish.
        ObtarenEaManager.release();

    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Caller-maintained; nothing in this class updates it on activity lifecycle changes.
     */
    public static void setTopActivity(Activity topActivity) {
        DLApplication.topActivity = topActivity;
    }

    private void initObtaren(Context context, String channel) {
        if (PatchProxy.proxy(new Object[]{context, channel}, this, changeQuickRedirect, false, 11, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (initDisabled) {
            return;
        }
        ObtarenAgent.setDebugMode(context, 0);
        ObtarenConfig config = new ObtarenConfig();
        config.setAppKey("");
        config.setChannel(channel);
        config.setAutoTrackPageView(true);
        config.setAutoProfile(true);
        config.setEncryptType(EncryptEnum.AES);
        // Configuration is complete before init; the upload URL, profile values and super property
        // are set only after the agent is initialised.
        ObtarenAgent.init(context, config);
        ObtarenAgent.setUploadURL(context, "http://ufo.example:8089");
        ObtarenAgent.profileSet(appContext, "partner_code", "");
        ObtarenAgent.profileSet(appContext, "appkey", "");
        ObtarenAgent.registerSuperProperty(appContext, "appkey", "");

        // ea sdk
        ObtarenEaConfig eaConfig = new ObtarenEaConfig();
        eaConfig.setAppKey("");
        eaConfig.setMainPage("com.lornelia.netbar.ui.activity.MenuActivity");
        eaConfig.setLogLevelType(ObtarenEaConfig.LogLevel.NONE);
        // The EA manager is initialised before the push manager and before its observer listener
        // is handed to ObtarenAgent.
        ObtarenEaManager.init(getApplicationContext(), eaConfig);
        ObtarenEaPushManager.getInstance().init(getApplicationContext());
        ObtarenAgent.setDebugMode(this, 2);
        ObtarenAgent.setObserverListener(this, ObtarenEaManager.getObserverListener());
    }

    private static String getProcessName(int pid) {
        // The primitive pid is boxed to pass it through the Object array of the patch call.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(pid)}, null, changeQuickRedirect, true, 15, new Class[]{Integer.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        BufferedReader reader = null;
        try {
            // /proc/<pid>/cmdline holds the command line with NUL separators and no newline, so
            // one readLine returns the whole content, or null for an empty file.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/" + "cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // trim removes every char at or below U+0020, including trailing NULs, so
                // com.alrodex.cloudgaming followed by a NUL becomes com.alrodex.cloudgaming.
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            // Any read failure falls through to return null, which initCrashReport treats as the
            // main process.
            throwable.printStackTrace();
        } finally {
            try {
                // reader stays null if opening the file failed.
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }
}
