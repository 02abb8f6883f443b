package com.alrodex.cloudgaming.ui.activity;

import android.app.Application;
import android.content.Context;

import com.alrodex.cloudgaming.account.AccountManager;
import com.alrodex.cloudgaming.ui.UiTestSupport;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.widget.LoadingView.LoadingViewManager;
import com.lornelia.cloudpcsdk.cloudpc.websocket.WebSocketHandle;
import com.lornelia.cloudpcsdk.cloudpc.websocket.WebSocketUtil;

import java.lang.reflect.Field;

/**
 * Where the account jobs' tests start: an app opened again after the user agreed to the privacy
 * terms, so DLApplication has set the cloud-PC SDK up (its SdkManager.initSdk step), with the
 * stand-ins running.
 */
public final class AccountJobs {
    private AccountJobs() {
    }

    public static Application returningUser() {
        stopSocket();
        Application app = UiTestSupport.start();
        app.getSharedPreferences(PreferenceUtils.PREF_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("key_first_enter", false)
                .putBoolean("key_first_privacy", false)
                .putBoolean("key_first_phone_state", false).commit();
        AccountManager.SdkManager.initSdk(app);
        forget(LoadingViewManager.class, "instance", "context", "dialog");
        forget(AccountManager.class, "instance");
        forget(com.alrodex.cloudgaming.account.AccountManager2.class, "instance");
        forget(com.alrodex.cloudgaming.utils.datebase.AccountDao.class, "instance");
        return app;
    }

    /**
     * Ends the SDK's socket keep-alive thread a login starts. It sleeps with SystemClock.sleep,
     * which under Robolectric moves the shared clock on instead of waiting, so a thread left
     * running would run every later countdown out at once.
     */
    public static void stopSocket() {
        try {
            Field handle = WebSocketUtil.class.getDeclaredField("sHandle");
            handle.setAccessible(true);
            WebSocketHandle running = (WebSocketHandle) handle.get(null);
            if (running != null) {
                WebSocketUtil.disConnect();
                running.destroyKeepAliveThread();
                handle.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Singletons that keep the context (or the dialog, or the database) of the test before: under
     * Robolectric every test has its own application, looper and files.
     */
    private static void forget(Class<?> owner, String... fields) {
        try {
            for (String name : fields) {
                Field field = owner.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
