/*
 * Serves as the process-wide entry point of the marketing SDK: a lazily created singleton that
 * owns a dialog manager, a trigger-event manager and a banner manager, and forwards work to them.
 * Most public methods check their arguments on the caller's thread, check the init flag through
 * checkStatus, and then post the real work as a Runnable through ThreadUtils. init stores the
 * application context, sets up the database and the managers, and logs in. A successful login
 * flushes cached tracking events and starts banner and event downloads. Host events and
 * user-profile changes arrive through the EventAgent observer, where a change of user id clears
 * the per-user lists and downloads them again. release clears the init flag, so later calls are
 * refused until init runs again.
 */
package com.obtaren.easdk;

import android.app.Activity;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.obtaren.ObserverListener;
import com.obtaren.easdk.banner.BannerManager;
import com.obtaren.easdk.db.DaoManager;
import com.obtaren.easdk.dialog.DialogManager;
import com.obtaren.easdk.event.TriggerEventManager;
import com.obtaren.easdk.event.UploadEventManager;
import com.obtaren.easdk.event.UploadPushManager;
import com.obtaren.easdk.login.LoginManager;
import com.obtaren.easdk.util.LogUtils;
import com.obtaren.easdk.util.PreferencesUtils;
import com.obtaren.easdk.util.ThreadUtils;
import com.obtaren.easdk.view.collect.ActivityLifeManager;
import com.obtaren.easdk.view.tag.PageTagManager;

import java.util.HashMap;
import java.util.List;

/**
 * 智能营销主要实现类
 */
public class EaManagerImpl {

    private static final String TAG = "EaManagerImpl";

    /**
     * Created once by getInstance, under a lock on the class object.
     */
    private static EaManagerImpl sInstance = null;
    /**
     * Read through checkStatus. init sets it and release clears it, and while it is false most
     * public methods log and return early.
     */
    private boolean mIsInit = false;
    /**
     * Count of activities started and not yet stopped, kept by ActivityLifeAgent; it never drops
     * below zero.
     */
    private int pageViewCount = 0;
    /**
     * The three managers are created with the singleton and live as long as it does; neither init
     * nor release replaces them.
     */
    private TriggerEventManager mTriggerEventManager = new TriggerEventManager();
    private DialogManager mDialogManager = new DialogManager();
    private BannerManager bannerManager = new BannerManager();

    private EaManagerImpl() {
    }

    /**
     * Returns the init flag, and logs an error when it is false so that callers can simply return.
     */
    private synchronized boolean checkStatus() {
        if (!mIsInit) {
            LogUtils.e(TAG, "service is not init,please call interface init");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Queues one task that downloads the dialog list and then the trigger-event list, in that
     * order.
     */
    private void downloadEvent(final boolean start) {
        ThreadUtils.getInstance().post(new Runnable() {
            @Override
            public void run() {
                LogUtils.i(TAG, "start upload event message");
                mDialogManager.downloadDialogList();
                mTriggerEventManager.downloadEventList();
            }
        });
    }

    /**
     * The outer null check skips the lock once the instance exists. The inner check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static EaManagerImpl getInstance() {
        if (sInstance == null) {
            synchronized (EaManagerImpl.class) {
                if (sInstance == null) {
                    sInstance = new EaManagerImpl();
                }
            }
        }
        return sInstance;
    }

    public void getBanner(final List<String> locationIds, final ObtarenEaBannerListener listener) {
        // A null or empty id list, or a null listener, is refused before the init check, so bad
        // arguments are logged even before init.
        if (locationIds == null || locationIds.size() == 0 || listener == null) {
            LogUtils.e(TAG, "locationIds == null || listener == null");
            return;
        }
        if (!checkStatus()) {
            return;
        }
        ThreadUtils.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Any exception from the banner manager is caught and logged inside the task, so
                // it does not leave the Runnable.
                try {
                    bannerManager.getBanner(locationIds, listener);
                } catch (Exception e) {
                    LogUtils.e(TAG, "downloadBannerList:", e);
                }
            }
        });
    }

    /**
     * Each call builds a new EventAgent. The agents hold no state of their own, and all of them
     * forward to this singleton's managers.
     */
    public ObserverListener getObserverListener() {
        LogUtils.i(TAG, "getObserverListener");
        return new EventAgent();
    }

    /**
     * Takes events and user-profile pairs from the host and hands each one to the managers inside
     * a task posted through ThreadUtils, not in the calling method.
     */
    public class EventAgent implements ObserverListener {
        @Override
        public void onEventMessage(final String event) {
            LogUtils.i(TAG, "event = " + event);
            ThreadUtils.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // The same event string goes to the dialog, trigger-event and banner managers,
                    // in that order.
                    mDialogManager.notifyEvent(event);
                    mTriggerEventManager.notifyEvent(event);
                    bannerManager.notifyEvent(event);
                }
            });
        }

        @Override
        public void onUserProfile(final String key, final String value) {
            LogUtils.i(TAG, "key = " + key + "; value = " + value);
            ThreadUtils.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // Only the user id key and the calibration time key are handled; any other key
                    // is ignored.
                    if (key.equals("xwho")) {// 用户标识ID
                        Context context = ContextManager.getContext();
                        if (context == null) {
                            return;
                        }
                        // The id read here is the one already stored, before it is replaced below;
                        // an empty string means none was stored. Login state is set from whether
                        // such an id exists.
                        String xwho = PreferencesUtils.getString(context, "xwho", "");
                        if (xwho.isEmpty()) {
                            // 没有登陆
                            DaoManager.getInstance().setUserState(0);
                        } else {
                            DaoManager.getInstance().setUserState(1);//已登陆
                        }
                        // Only a change of id triggers the reset. For example, stored "a" and new
                        // "b" clears the event and dialog lists, stores "b", and queues new event,
                        // dialog and banner downloads; a repeated "a" does none of this.
                        if (!value.equals(xwho)) {
                            mTriggerEventManager.clearEventList();
                            mDialogManager.clearDialogList();
                            PreferencesUtils.putString(context, "xwho", value);
                            downloadEvent(false);
                            bannerManager.downloadBannerList(false);
                            // The alias upload runs only when a previous id existed, and it passes
                            // the old id first and the new one second.
                            if (!TextUtils.isEmpty(xwho)) {
                                new UploadPushManager().pushAlias(xwho, value);
                            }
                        }
                    } else if (key.equals("calibration_time")) {//设备校准时间
                        // The value must be a decimal long. Long.valueOf throws on anything else,
                        // and nothing here catches it.
                        UploadEventManager.getInstance().setCalibrationTime(Long.valueOf(value));
                    }
                }
            });
        }
    }

    /**
     * 初始化方法
     */
    public void init(Context context, ObtarenEaConfig config) {
        LogUtils.i(TAG, "init:Pid = " + android.os.Process.myPid() + "; Tid = " + android.os.Process.myTid());
        // The log level is set before the init check, so a repeated init call can still change it.
        LogUtils.logLevel = config.getLogLevelType().ordinal();
        // A repeated init returns here. On the first call checkStatus is false, logs its not-init
        // message, and setup continues.
        if (checkStatus()) {
            return;
        }
        // The flag is set before any of the setup below, so from this point on later public calls
        // pass checkStatus.
        mIsInit = true;
        // Only the application context is kept, so an activity passed in as the context is not
        // held.
        ContextManager.setContext(context.getApplicationContext());
        // MultiDex and the database are set up on the caller's thread, before the rest of the
        // setup is posted.
        MultiDex.install(context.getApplicationContext());
        DaoManager.getInstance().init(context.getApplicationContext());
        ThreadUtils.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Inside the task the config is published first, then activity tracking and the
                // three managers are set up. Login starts last, so its callbacks come after the
                // managers' init calls.
                ConfigManager.getsInstance().setObtarenEaConfig(config);
                ActivityLifeManager.getInstance().init(new ActivityLifeAgent());
                mDialogManager.init();
                mTriggerEventManager.init();
                bannerManager.init();
                new LoginManager().init(config.getAppKey(), new LoginManager.LoginListener() {
                    @Override
                    public void failed() {
                        LogUtils.d(TAG, "Login failed");
                    }

                    @Override
                    public void success(boolean isUpload) {
                        LogUtils.d(TAG, "Login success");
                        // On success, cached tracking events are flushed and banners are
                        // downloaded with true. When isUpload is set, events and dialogs are also
                        // downloaded, and banners are downloaded again with false.
                        UploadEventManager.getInstance().flushTrackCache();
                        bannerManager.downloadBannerList(true);
                        if (isUpload) {
                            downloadEvent(true);
                            bannerManager.downloadBannerList(false);
                        }
                    }
                });
            }
        });
    }

    public void loadBanner(final ObtarenBannerConfig config, final FrameLayout frameLayout) {
        // Follows the same order as getBanner: null arguments are refused first, then the init
        // check runs, then the banner manager runs inside a posted task that logs any exception.
        if (config == null || frameLayout == null) {
            LogUtils.e(TAG, "config == null || layout == null");
            return;
        }
        if (!checkStatus()) {
            return;
        }
        LogUtils.i(TAG, "loadBanner locationID = " + config.getLocationID());
        ThreadUtils.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    bannerManager.loadBanner(config, frameLayout);
                } catch (Exception e) {
                    LogUtils.e(TAG, "downloadBannerList:", e);
                }
            }
        });
    }

    /**
     * 推送回调
     */
    public void pushToken(final ObtarenEaConfig.pushTokenType type, final String token) {
        // Only a null token is refused; an empty string still goes on to the upload.
        if (token == null) {
            LogUtils.e(TAG, "pushToken: token = null");
            return;
        }
        if (!checkStatus()) {
            return;
        }
        ThreadUtils.getInstance().post(new Runnable() {
            @Override
            public void run() {
                String pushkey = "";
                // Each known token type maps to a fixed lowercase provider key. Any other type,
                // including null, sends an empty key along with the token.
                if (type == ObtarenEaConfig.pushTokenType.TOKEN_TYPE_HUAWEI) {
                    pushkey = "huawei";
                } else if (type == ObtarenEaConfig.pushTokenType.TOKEN_TYPE_XIAOMI) {
                    pushkey = "xiaomi";
                } else if (type == ObtarenEaConfig.pushTokenType.TOKEN_TYPE_OPPO) {
                    pushkey = "oppo";
                } else if (type == ObtarenEaConfig.pushTokenType.TOKEN_TYPE_VIVO) {
                    pushkey = "vivo";
                } else if (type == ObtarenEaConfig.pushTokenType.TOKEN_TYPE_MEIZU) {
                    pushkey = "meizu";
                } else if (type == ObtarenEaConfig.pushTokenType.TOKEN_TYPE_JPUSH) {
                    pushkey = "jpush";
                } else if (type == ObtarenEaConfig.pushTokenType.TOKEN_TYPE_GETUI) {
                    pushkey = "getui";
                } else if (type == ObtarenEaConfig.pushTokenType.TOKEN_TYPE_BAIDU) {
                    pushkey = "baidu";
                } else if (type == ObtarenEaConfig.pushTokenType.TOKEN_TYPE_ALIYUN) {
                    pushkey = "aliyun";
                } else if (type == ObtarenEaConfig.pushTokenType.TOKEN_TYPE_XINGE) {
                    pushkey = "xinge";
                } else {
                    pushkey = "";
                }
                LogUtils.i(TAG, "pushkey = " + pushkey + "; pushToken: token = " + token);
                new UploadPushManager().uploadPush(pushkey, token);
            }
        });
    }

    public void release() {
        LogUtils.i(TAG, "release");
        if (!checkStatus()) {
            return;
        }
        // The flag is cleared first, so calls arriving from now on are refused; after that the
        // dialog manager and the thread helper are released.
        mIsInit = false;
        mDialogManager.release();
        ThreadUtils.getInstance().release();
    }

    public void setDialogVisible(boolean visible) {
        // There is no init check here; the method only needs the context that init stores, and it
        // returns quietly without one.
        Context context = ContextManager.getContext();
        if (context == null) {
            return;
        }
        DialogManager.setDialogVisible(visible);
    }

    public void setWeChatId(final String unionId, final String appId, final String openId) {
        // appId and openId must be non-empty. unionId may be null or empty and is passed through
        // unchanged.
        if (TextUtils.isEmpty(appId)) {
            LogUtils.e(TAG, "setWeChatId: appId is empty");
            return;
        }
        if (TextUtils.isEmpty(openId)) {
            LogUtils.e(TAG, "setWeChatId: openId is empty");
            return;
        }
        if (!checkStatus()) {
            return;
        }
        ThreadUtils.getInstance().post(new Runnable() {
            @Override
            public void run() {
                new UploadPushManager().uploadWeChatId(unionId, appId, openId);
            }
        });
    }

    /**
     * 透传推送事件
     */
    public void track(final ObtarenEaConfig.PushEventType type, final HashMap<String, Object> msg) {
        if (msg == null) {
            LogUtils.e(TAG, "pushTrack: msg = null");
            return;
        }
        LogUtils.i(TAG, "pushTrack: msg = " + msg.toString());
        ThreadUtils.getInstance().post(new Runnable() {
            @Override
            public void run() {
                final String eventId;
                // A push-receive type maps to the delivery event id; every other type, including
                // null, falls back to the click event id.
                if (type == ObtarenEaConfig.PushEventType.PUSH_CLICK) {
                    eventId = "$ea_push_click";
                } else if (type == ObtarenEaConfig.PushEventType.PUSH_RECEIVE) {
                    eventId = "$ea_push_delivery";
                } else {
                    eventId = "$ea_push_click";
                }
                // Unlike the other methods, the init check runs inside the task. Before init the
                // event goes to trackCache, and the login success callback in init flushes that
                // cache later; after init the event is sent with track.
                if (!checkStatus()) {
                    UploadEventManager.getInstance().trackCache(eventId, msg);
                } else {
                    UploadEventManager.getInstance().track(eventId, msg);
                }
            }
        });

    }

    /**
     * 通过设置这个开关就可以拿到控件的相关信息
     *
     * @param isOpen 是否开启上传
     */
    public void uploadPageTagState(boolean isOpen) {
        // Turning the feature on needs a stored context and does nothing without one. Turning it
        // off always calls release, whether or not the feature was started.
        if (isOpen) {
            //这里需要开启上传数据的功能
            Context context = ContextManager.getContext();
            if (context == null) {
                return;
            }
            PageTagManager.getInstance().init(context);
        } else {
            PageTagManager.getInstance().release();
        }
    }

    /**
     * Registered with ActivityLifeManager in init, it keeps pageViewCount as started activities
     * minus stopped ones. For example, two starts and three stops leave zero, not minus one.
     */
    public class ActivityLifeAgent implements ActivityLifeManager.ActivityStateListener {

        @Override
        public void activityStart(Activity activity) {
            pageViewCount++;
        }

        @Override
        public void activityStop(Activity activity) {
            if (pageViewCount > 0) {
                pageViewCount--;
            }
        }
    }
}
