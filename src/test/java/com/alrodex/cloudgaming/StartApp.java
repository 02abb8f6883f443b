package com.alrodex.cloudgaming;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The start command: runs the app under Robolectric as the manifest declares it. Robolectric
 * creates the manifest's Application and calls its onCreate; then the server stand-ins start,
 * the launcher activity the manifest names is started, the main looper runs through its timers
 * (and the network replies are waited for), and every activity that gets started is followed.
 * Each screen (with the dialogs over it) is written as a PNG under target/screens/ and its name
 * and visible texts are printed.
 *
 * <p>System properties:
 * <ul>
 * <li>{@code start.launch=first} (default): a fresh install. The guide pages and the agreement
 * show; the start then does what the user does there: agrees, lets the permission prompt go on
 * (granting the permissions it asks for, as in the system dialog) and taps the guide's
 * "新用户试玩" button.</li>
 * <li>{@code start.launch=later}: the app was used before; the first-run flags and privacy
 * consent are stored before Application.onCreate, as a new process finds them (so the SDKs are set
 * up as after an agreement). With {@code start.user=member} that earlier run also signed in: the
 * app is opened once as a visitor, the user signs in by SMS code on the login screen (the code the
 * backend stand-in sent) and leaves the app; then it is opened again as the member. Anyone else is
 * a visitor. {@code start.relaunch=true} opens the app a second time
 * afterwards, so a splash ad cached by the first start shows with its skip countdown.</li>
 * </ul>
 *
 * <p>Not part of the default test run: {@code mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@org.robolectric.annotation.Config(application = StartApp.Started.class, qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * The manifest's application as a start finds it. On a later start, what the earlier run left
     * behind is stored before onCreate, as a new process finds it; Retrofit answers on the main
     * thread, as on a phone.
     */
    public static class Started extends DLApplication {
        /**
         * Package-private so LaterStart can pin it; otherwise read from the start.launch property.
         */
        String launch() {
            return System.getProperty("start.launch", "first");
        }

        @Override
        public void onCreate() {
            // Runs before super.onCreate, so the app's own setup already gets Retrofit answering
            // on the main thread.
            com.alrodex.cloudgaming.ui.UiTestSupport.androidRetrofit();
            if ("later".equals(launch())) {
                server.StandIns.start(this);
                storeEarlierUse(this);
            }
            super.onCreate();
        }
    }

    /** A later start, whatever the command line says (StartAppTest). */
    public static class LaterStart extends Started {
        @Override
        String launch() {
            return "later";
        }
    }

    /**
     * Must match the app's preference file name, or storeEarlierUse writes flags the app never
     * reads.
     */
    static final String PREFS = "newcloudpc_data";
    /**
     * Started when the package manager resolves no launcher intent. It is also handled specially:
     * recorded early and given 8 s.
     */
    static final String SPLASH = "com.alrodex.cloudgaming.ui.activity.splash.SplashActivity";

    /** One screen as it was shown: the activity, its visible texts and the PNG written. */
    public static class Screen {
        public final String activity;
        public final List<String> texts;
        public final File png;
        public final Activity shown;

        Screen(Activity shown, List<String> texts, File png) {
            this.shown = shown;
            this.activity = shown.getClass().getName();
            this.texts = texts;
            this.png = png;
        }

        @Override
        public String toString() {
            return activity + " " + texts;
        }
    }

    /**
     * Kept in the order shown; run returns this list.
     */
    private final List<Screen> screens = new ArrayList<>();
    private final Set<Activity> followed = new HashSet<>();
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * Activities that failed to build. They are collected so later screens still run, then thrown
     * together at the end.
     */
    private final List<String> failures = new ArrayList<>();
    /**
     * Numbers the PNGs so files sort in the order shown: 01-SplashActivity.png, then 02-….
     */
    private int shot;

    @Test
    public void start() throws Exception {
        String launch = System.getProperty("start.launch", "first");
        String user = System.getProperty("start.user", "visitor");
        boolean relaunch = Boolean.parseBoolean(System.getProperty("start.relaunch", "false"));
        // Defaults to a first launch by a visitor, with no relaunch.
        run(launch, user, relaunch);
    }

    /** Runs one start as described above and returns the screens it showed. */
    public List<Screen> run(String launch, String user, boolean relaunch) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName() + " (onCreate done)");
        server.StandIns.start(app);
        // Only a member needs the earlier run; for a later visitor, the flags stored in onCreate
        // are enough.
        if ("later".equals(launch) && "member".equals(user)) {
            System.out.println("--- the earlier run: the user signs in and leaves ---");
            launch(app);
            signInByCode(MEMBER_PHONE);
            leave();
            System.out.println("--- the member opens the app again ---");
        }
        launch(app);
        // Only a first launch has the agreement and guide to get through.
        if ("first".equals(launch)) {
            actAsNewUser(app);
        }
        if (relaunch) {
            System.out.println("--- the app is opened again ---");
            launch(app);
        }
        // Thrown after all steps, so every screen reached is still recorded.
        if (!failures.isEmpty()) {
            throw new AssertionError("screens that did not start: " + failures);
        }
        return screens;
    }

    /**
     * The number BackendServer.lastCode is asked about for the code it sent.
     */
    static final String MEMBER_PHONE = "13800000000";

    /** What an earlier run leaves behind before the application starts: first-run flags done, privacy agreed. */
    static void storeEarlierUse(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("key_first_enter", false)
                .putBoolean("key_first_privacy", false)
                .putBoolean("key_first_phone_state", false).commit();
    }

    /**
     * On the login screen shown last, the user types the phone, asks for the SMS code, types the
     * code the backend stand-in sent, ticks the terms and logs in; the screens that follow are followed.
     */
    private void signInByCode(String phone) throws Exception {
        // Takes the last screen started as the login screen, so the launch before must end on it.
        Activity login = controllers.get(controllers.size() - 1).get();
        ((EditText) login.findViewById(R.id.login_phoneNum)).setText(phone);
        tap(login, "login_btn_getCode", "user asks for the SMS code");
        if (!com.alrodex.cloudgaming.ui.UiTestSupport.waitFor(() -> server.backend.BackendServer.lastCode(phone) != null)) {
            throw new AssertionError("no SMS code was sent to " + phone);
        }
        ((EditText) login.findViewById(R.id.login_ed_code)).setText(server.backend.BackendServer.lastCode(phone));
        tap(login, "checkBoxLogin", "user ticks the terms");
        Thread.sleep(250); // a user's taps are further apart than TapGuard's 200 ms
        tap(login, "btn_login", "user logs in");
        // Lets the login go through and follows the screens it opens.
        run(login, 8000);
    }

    /** The user closes the app (from the recent apps): every screen it shows finishes. */
    private void leave() {
        System.out.println(">>> user closes the app");
        // Covers every screen built so far, including ones already finished.
        for (ActivityController<?> c : controllers) {
            c.get().finish();
        }
        // Runs what the finishing screens posted before the next launch.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the launcher activity the manifest declares, and follows what it starts. */
    private void launch(Application app) throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            // Fallback for when the package manager resolves no launcher intent.
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(app, SPLASH);
        }
        startAndFollow(intent);
    }

    private Activity startAndFollow(Intent intent) throws Exception {
        ComponentName component = intent.getComponent();
        // Only intents with a component arrive here; followStarted skips the others.
        Class<? extends Activity> cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
        System.out.println("=== start " + cls.getName());
        ActivityController<? extends Activity> controller;
        try {
            // setup() takes the activity through create, start and resume and makes it visible.
            controller = Robolectric.buildActivity(cls, intent).setup();
        } catch (RuntimeException e) {
            // the screen could not be built: say so, keep what was shown so far, fail at the end
            System.out.println("!!! " + cls.getName() + " did not start: " + e);
            failures.add(cls.getName() + ": " + e);
            // Returns null on failure; callers do not use the result.
            return null;
        }
        controllers.add(controller);
        Activity activity = controller.get();
        followed.add(activity);
        if (cls.getName().equals(SPLASH)) {
            // the splash as it first shows, before its timers route on
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // The splash is recorded twice: here, and again at the end of run.
            record(activity);
        }
        // the splash runs its timers (and an ad's skip countdown, which counts in real time) for up
        // to 8 s; other screens get 4 s for their first requests
        run(activity, cls.getName().equals(SPLASH) ? 8000 : 4000);
        return activity;
    }

    /**
     * Lets the main looper run for the given time in small steps, the looper's clock and the real
     * one moving together (timers fire as the clock moves; network replies and RxJava countdowns
     * come in real time), then records the screen and follows every activity started meanwhile.
     */
    private void run(Activity activity, long millis) throws Exception {
        long step = 100;
        // 8000 ms in 100 ms steps is up to 80 steps and about 8 s of wall time. The sleep lets
        // network and RxJava threads keep pace with the looper's clock.
        for (long t = 0; t < millis; t += step) {
            // In paused looper mode, the main looper runs only when idled here; idleFor moves its
            // clock by one step and runs what falls due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            Thread.sleep(step);
            // Stops early once the screen is finishing and has started the next one.
            if (activity.isFinishing() && startedIntent(activity) != null) {
                break;
            }
        }
        // Runs whatever is due at the current clock before the screen is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        record(activity);
        followStarted(activity);
    }

    private Intent startedIntent(Activity activity) {
        // Peeks without taking the intent, so followStarted still finds it. A start made through
        // the application context shows on the application, not on the activity.
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        }
        return intent;
    }

    private void followStarted(Activity activity) throws Exception {
        Intent next;
        // Recursive: each followed screen runs and follows what it starts in turn, depth-first.
        while ((next = nextStarted(activity)) != null) {
            // An intent without a component is only printed, not started.
            if (next.getComponent() == null) {
                System.out.println("    (started outside the app: " + next + ")");
                continue;
            }
            startAndFollow(next);
        }
    }

    private Intent nextStarted(Activity activity) {
        // Takes the intent off the queue, so each one is followed once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return intent;
    }

    /** The new user's part of a first launch: agree, let the permission prompt go on, enter. */
    private void actAsNewUser(Application app) throws Exception {
        Activity splash = null;
        // Keeps the last splash built, in case the app was launched more than once.
        for (ActivityController<?> c : controllers) {
            if (c.get().getClass().getName().equals(SPLASH)) {
                splash = c.get();
            }
        }
        if (splash == null || splash.isFinishing()) {
            return;
        }
        // Granted before the taps, so the app's permission request succeeds as it would in the
        // system dialog.
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        // Each step runs only when its view is shown and enabled; a missing step is printed and
        // skipped.
        if (tap(splash, "tv_agreement_agree", "user agrees to the agreement")) {
            run(splash, 1000);
        }
        if (tap(splash, "btn_per_next", "user goes on past the permission prompt")) {
            run(splash, 1000);
        }
        if (tap(splash, "tv_enter_novice", "user taps 新用户试玩")) {
            run(splash, 8000);
        }
    }

    /** Clicks the view with this id name in a shown dialog or else in the activity. */
    private boolean tap(Activity activity, String idName, String what) {
        // getIdentifier gives 0 for an unknown name, which matches no view, so the tap is reported
        // as not on screen.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = null;
        // A view in a showing dialog wins over the activity's, and the last such dialog wins over
        // earlier ones.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                View v = dialog.getWindow().getDecorView().findViewById(id);
                if (v != null) {
                    view = v;
                }
            }
        }
        if (view == null) {
            view = activity.findViewById(id);
        }
        if (view == null || !view.isShown()) {
            System.out.println("    (no " + idName + " on screen)");
            return false;
        }
        if (!view.isEnabled()) {
            // the guide's buttons work on its last page: the user swipes there first
            int pagerId = activity.getResources().getIdentifier("vp_splash", "id", activity.getPackageName());
            View pager = activity.findViewById(pagerId);
            if (pager instanceof android.support.v4.view.ViewPager) {
                android.support.v4.view.ViewPager guide = (android.support.v4.view.ViewPager) pager;
                if (guide.getAdapter() != null) {
                    System.out.println(">>> user swipes to the last guide page");
                    int last = guide.getAdapter().getCount() - 1;
                    // Going to the page before the last first makes the move to the last a real
                    // page change, even when the guide already shows it.
                    guide.setCurrentItem(Math.max(last - 1, 0), false);
                    shadowOf(Looper.getMainLooper()).idle();
                    guide.setCurrentItem(last, false);
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
        }
        // Checked again after the swipe; a view still disabled gets no click.
        if (!view.isEnabled()) {
            System.out.println("    (" + idName + " is not enabled)");
            return false;
        }
        System.out.println(">>> " + what);
        view.performClick();
        return true;
    }

    /** Writes the activity (and the dialogs over it) as a PNG and prints its visible texts. */
    private void record(Activity activity) throws Exception {
        List<String> texts = new ArrayList<>();
        View root = activity.getWindow().getDecorView();
        // At least 1 px, because createBitmap rejects a zero width or height, as a screen not yet
        // laid out has.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White under the window, so transparent parts come out white in the PNG.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        collectTexts(root, texts);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing() || dialog.getWindow() == null) {
                continue;
            }
            View dialogRoot = dialog.getWindow().getDecorView();
            // Dims everything drawn so far before each dialog; with two dialogs, the first is
            // dimmed too.
            canvas.drawColor(0x99000000);
            // Centred, and clamped to the top-left corner when the dialog is larger than the
            // screen.
            int left = (width - dialogRoot.getWidth()) / 2;
            int top = (height - dialogRoot.getHeight()) / 2;
            canvas.save();
            canvas.translate(Math.max(left, 0), Math.max(top, 0));
            dialogRoot.draw(canvas);
            canvas.restore();
            // Marks where the dialog's texts start in the list.
            texts.add("[dialog]");
            collectTexts(dialogRoot, texts);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Screen screen = new Screen(activity, texts, png);
        screens.add(screen);
        System.out.println("--- screen " + screen.activity + (activity.isFinishing() ? " (finishing)" : ""));
        for (String text : texts) {
            System.out.println("    " + text);
        }
        System.out.println("    -> " + png.getPath());
    }

    static void collectTexts(View view, List<String> texts) {
        // A hidden view is skipped together with all its children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts are trimmed, and blank ones are left out.
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
