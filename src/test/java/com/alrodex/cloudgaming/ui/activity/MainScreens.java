package com.alrodex.cloudgaming.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrodex.cloudgaming.account.AccountManager;
import com.alrodex.cloudgaming.ui.UiTestSupport;
import com.alrodex.cloudgaming.utils.PreferenceUtils;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** What the main-tab screens' tests share: a signed-in member as a later start finds it, the screens' texts. */
public final class MainScreens {
    private MainScreens() {
    }

    /**
     * The stand-ins, and a member signed in at the backend stand-in who agreed to the privacy terms
     * on an earlier start: the first-run flags are stored and the SDK is set up, as
     * DLApplication.onCreate does when it finds the consent stored.
     */
    public static Application member(String phone) throws Exception {
        Application app = UiTestSupport.start();
        // Signs in through this application's preferences before the flags and the SDK set-up run.
        UiTestSupport.signIn(app, phone);
        app.getSharedPreferences(PreferenceUtils.PREF_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("key_first_enter", false)
                .putBoolean("key_first_privacy", false)
                .putBoolean("key_first_phone_state", false)
                .putString("UserType_Key_SP", "member")
                .commit();
        AccountManager.SdkManager.initSdk(app);
        // process-wide flags as a new process has them (the tests share one)
        com.alrodex.cloudgaming.base.AppFlags.serverReady = false;
        return app;
    }

    /**
     * Leaves the app as the second back press on the main screen does: every activity finishes and
     * the EA SDK, set up once per process by DLApplication, is released (the tests share one process).
     */
    public static void leave() {
        com.alrodex.cloudgaming.DLApplication.getInstance().finishAllActivities();
        // Idles so the finishing activities' callbacks run before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts MenuActivity as the splash does for a member and lets its first replies arrive. */
    public static MenuActivity openMenu() throws Exception {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // More than eight texts is taken to mean the first replies have arrived. The wait's result
        // is ignored, so after 4 s the menu is returned as it stands.
        UiTestSupport.waitFor(() -> texts(menu).size() > 8, 4000);
        return menu;
    }

    /** Runs the main looper for a while, its clock moving with the real one, so replies and the screens' delayed posts come in. */
    public static void settle(long millis) throws Exception {
        // Looper time and real time each move 50 ms per round, so replies from other threads keep
        // pace with delayed posts. settle(1000) runs 20 rounds; settle(120) runs 3, which is 150
        // ms.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // Runs whatever became due during the last round.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown TextViews of the activity's window, in layout order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Anything not VISIBLE, INVISIBLE included, is skipped along with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            String t = ((TextView) v).getText().toString().trim();
            // Blank texts are left out, so list positions do not line up with views.
            if (!t.isEmpty()) {
                out.add(t);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Taps the view as a finger does: the nearest clickable view holding it takes the click. */
    public static void tap(View view) {
        View v = view;
        // Climbs until it reaches a clickable view or the root; if none is clickable, the root
        // takes the click.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown view with this exact text, or null. */
    public static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // An exact match after trimming; the first hit in depth-first order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = withText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the app to start the given activity and starts it with the app's intent (null if it never does). */
    public static <T extends Activity> T follow(Class<T> activity) throws Exception {
        Intent intent = started(activity);
        if (intent == null) {
            return null;
        }
        T next = Robolectric.buildActivity(activity, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return next;
    }

    /** Waits until the activity shows all these texts; false after 8 s. */
    public static boolean shows(Activity activity, String... wanted) throws Exception {
        // Order and duplicates are ignored: each wanted text need only appear once, anywhere.
        return UiTestSupport.waitFor(() -> texts(activity).containsAll(java.util.Arrays.asList(wanted)));
    }

    /** Whether a loading dialog shows (over the screen, taking its taps). */
    public static boolean loadingShows() {
        // Only dialogs still showing count, so a dismissed loading dialog does not.
        return org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d instanceof com.alrodex.cloudgaming.widget.LoadingView.CancelableLoadingDialog && d.isShowing());
    }

    /** Waits for the app to start the given activity and returns its intent (null if it never does). */
    public static Intent started(Class<?> activity) throws Exception {
        return AccountScreens.waitForStart(activity);
    }
}
