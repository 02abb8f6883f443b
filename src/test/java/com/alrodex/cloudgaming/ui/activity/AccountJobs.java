package com.alrodex.cloudgaming.ui.activity;

import static com.alrodex.cloudgaming.ui.activity.AccountScreens.idle;
import static com.alrodex.cloudgaming.ui.activity.AccountScreens.waitUntil;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.account.AccountManager;
import com.alrodex.cloudgaming.ui.UiTestSupport;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.widget.LoadingView.LoadingViewManager;
import com.lornelia.base.widget.SlidingLockView;
import com.lornelia.cloudpcsdk.cloudpc.websocket.WebSocketHandle;
import com.lornelia.cloudpcsdk.cloudpc.websocket.WebSocketUtil;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * Where the account jobs' tests start (a JUnit rule): an app opened again after the user agreed to
 * the privacy terms, so DLApplication has set the cloud-PC SDK up (its SdkManager.initSdk step),
 * with the stand-ins running; after each test the SDK's socket thread is ended.
 */
public final class AccountJobs extends ExternalResource {

    @Override
    protected void before() {
        returningUser();
    }

    @Override
    protected void after() {
        stopSocket();
    }

    public static Application returningUser() {
        // An app started by an earlier test with the privacy terms agreed installed its crash
        // handlers (crash report, crash screen), which end the process: the JVM's own comes back.
        Thread.setDefaultUncaughtExceptionHandler(null);
        // Runs before start, so a keep-alive thread left by an earlier test cannot run this test's
        // clock forward.
        stopSocket();
        Application app = UiTestSupport.start();
        // False means the first-run and privacy prompts were already answered. commit writes at
        // once, so initSdk below reads the flags.
        app.getSharedPreferences(PreferenceUtils.PREF_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("key_first_enter", false)
                .putBoolean("key_first_privacy", false)
                .putBoolean("key_first_phone_state", false).commit();
        AccountManager.SdkManager.initSdk(app);
        // Each forget throws IllegalStateException if a field is renamed; fields listed before the
        // missing one stay cleared.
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
            // Null when no login has opened a socket, and after an earlier call here, so a second
            // call does nothing.
            if (running != null) {
                WebSocketUtil.disConnect();
                running.destroyKeepAliveThread();
                // Cleared last, so the next stopSocket does not disconnect the same handle again.
                handle.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the share SDK stand-in hands out as a signed-in QQ / WeChat user. */
    public static java.util.Map<String, String> platformUser(String id, String name) {
        // Map.of takes no null values, hence the empty icon URL. 7776000 is 90 × 86400.
        return java.util.Map.of("uid", id, "openid", id, "name", name, "gender", "男", "iconurl", "", "expires_in", "7776000");
    }

    /** The main screen on its Mine tab. */
    public static MenuActivity mineTab() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        idle();
        ((com.alrodex.cloudgaming.widget.bottombar.DLBottomBar) menu.findViewById(R.id.bottombar)).getChildAt(2).performClick();
        idle();
        return menu;
    }

    /** Builds the screen the app asked to start (the intent it started it with). */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // A null intent means the app never asked for the screen; the message names that screen.
        assertNotNull(screen.getSimpleName() + " is started", intent);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Types into a field that shows with room on the screen. */
    public static void type(Activity screen, int id, String text) {
        // Checked before typing, so a field off screen fails the test rather than taking text no
        // user could enter.
        UiTestSupport.shows(screen.findViewById(id));
        ((EditText) screen.findViewById(id)).setText(text);
        idle();
    }

    /** Drags the slide check open (the lock's own listener) and lets its half second pass. */
    public static void passSlideCheck() throws Exception {
        assertTrue("the slide check shows", waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()));
        SlidingLockView lock = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sliding_lock_view);
        // The listener is called directly instead of dragging the lock; 600 ms covers its half
        // second with room to spare.
        SlidingLockView.OnOpenLockListener listener = ReflectionHelpers.getField(lock, "openLockListener");
        listener.onOpenLocked(true);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    /**
     * Taps get-code (passing the slide check where the screen shows one), waits for the button's
     * countdown (the code was sent) and types the code the phone got.
     */
    public static void enterCode(Activity screen, int getCode, int codeField, String phone) throws Exception {
        UiTestSupport.tap(screen.findViewById(getCode));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may be an earlier one; only a dialog that is showing and holds the
        // lock counts.
        if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.dialog_sliding_lock_view) != null) {
            passSlideCheck();
        }
        assertTrue("the code is sent", countdownRuns(screen.findViewById(getCode)));
        type(screen, codeField, server.backend.BackendServer.lastCode(phone));
    }

    /** Whether the get-code button shows its countdown (the code was sent). */
    public static boolean countdownRuns(android.widget.TextView getCode) throws Exception {
        // Matches digits followed by "s" in full, such as "59s"; the button's plain label never
        // matches.
        return waitUntil(() -> getCode.getText().toString().matches("\\d+s"));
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
