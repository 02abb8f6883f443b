package com.alrodex.cloudgaming.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import com.alrodex.cloudgaming.DLApplication;
import com.lornelia.base.db.SPController;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import server.StandIns;

/** What the main-tab screens' tests share: the backend stand-in, the app context, waiting for replies. */
public final class UiTestSupport {
    private UiTestSupport() {
    }

    /** Starts the stand-ins and gives the app's statics the test application, as DLApplication.onCreate would. */
    public static Application start() {
        androidRetrofit();
        Application app = RuntimeEnvironment.getApplication();
        StandIns.start(app);
        try {
            Field context = DLApplication.class.getDeclaredField("appContext");
            context.setAccessible(true);
            context.set(null, app);
            DLApplication.application = app;
            // as in a new process, no tap is remembered (each test's shadow clock starts again)
            for (String guard : new String[]{"lastFastClickTime", "lastSlowActionTime", "lastDebounceTime"}) {
                Field last = com.alrodex.cloudgaming.utils.TapGuard.class.getDeclaredField(guard);
                last.setAccessible(true);
                last.setLong(null, Long.MIN_VALUE / 2);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        SPController.getInstance().init(app);
        return app;
    }

    /**
     * On a phone Retrofit hands replies to the main thread; it decides that from java.vm.name once,
     * when its Platform class loads. Under the JVM it would answer on OkHttp's threads, where the
     * screens' toasts and views cannot be touched, so Platform is loaded here as on Dalvik.
     */
    public static void androidRetrofit() {
        String vm = System.getProperty("java.vm.name");
        try {
            System.setProperty("java.vm.name", "Dalvik");
            Class.forName("retrofit2.Platform", true, UiTestSupport.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /**
     * Signs in at the backend stand-in with an SMS code, as the login screen does, and keeps the
     * session where the app reads it; returns the user name the stand-in gave.
     */
    public static String signIn(Context context, String phone) throws Exception {
        return com.alrodex.cloudgaming.ui.activity.AccountScreens.signIn(context, phone).get("username").getAsString();
    }

    /** Taps a control as a user does: only one that shows with room inside the screen (see shows). */
    public static void tap(View control) {
        shows(control);
        control.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses and lifts a finger on a control that takes touches rather than clicks, only where it shows (see shows). */
    public static void press(View control) {
        shows(control);
        long t = android.os.SystemClock.uptimeMillis();
        control.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        control.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fails unless the view is shown with a width and a height, and, scrolled to as a user would
     * (its scroll views bring it on screen), some of it lies inside the screen.
     */
    public static void shows(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError(name + " has no room on the screen: shown " + view.isShown() + ", "
                    + view.getWidth() + "x" + view.getHeight());
        }
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        if (!view.getGlobalVisibleRect(new Rect())) {
            throw new AssertionError(name + " lies outside the screen");
        }
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        return waitFor(condition, 8000);
    }

    /** As waitFor, giving up after the given milliseconds. */
    public static boolean waitFor(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
