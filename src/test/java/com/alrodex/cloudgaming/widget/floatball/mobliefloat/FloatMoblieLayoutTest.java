package com.alrodex.cloudgaming.widget.floatball.mobliefloat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.alrodex.cloudgaming.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The floating ball over the game screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FloatMoblieLayoutTest {

    @Test
    public void theBallShowsOnceBuiltAndAgainAfterDismiss() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FloatMoblieLayout ball = new FloatMoblieLayout(activity, "", null);
        ball.attachAndShow();
        assertEquals(View.VISIBLE, ball.getVisibility());

        ball.dismiss();
        ball.attachAndShow();
        assertEquals(View.VISIBLE, ball.getVisibility());
    }

    private final List<Integer> clicks = new ArrayList<>();

    private FloatMoblieLayout shownBall() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FloatMoblieLayout ball = new FloatMoblieLayout(activity, "", clicks::add);
        ball.attachAndShow();
        shadowOf(Looper.getMainLooper()).idle();
        return ball;
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void aTapOnTheIconReachesTheListener() {
        FloatMoblieLayout ball = shownBall();
        touch(ball, MotionEvent.ACTION_DOWN, 20, 20);
        touch(ball, MotionEvent.ACTION_UP, 20, 20);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(0), clicks);
    }

    @Test
    public void aDragFromTheIconMovesTheWindowWithTheFinger() {
        FloatMoblieLayout ball = shownBall();
        WindowManager.LayoutParams window = (WindowManager.LayoutParams) ball.getLayoutParams();
        touch(ball, MotionEvent.ACTION_DOWN, 20, 20);
        touch(ball, MotionEvent.ACTION_MOVE, 0, 45);
        touch(ball, MotionEvent.ACTION_MOVE, -10, 60);
        touch(ball, MotionEvent.ACTION_UP, -10, 60);
        // x counts from the right edge: the finger went 30 px left and 40 px down
        assertEquals(30, window.x);
        assertEquals(40, window.y);
        assertEquals(List.of(), clicks);
    }

    @Test
    public void snappingLeftPutsTheWindowAtTheLeftEdge() {
        FloatMoblieLayout ball = shownBall();
        WindowManager.LayoutParams window = (WindowManager.LayoutParams) ball.getLayoutParams();
        ball.snapToNearestEdge(); // the window's view sits at screen x 0
        assertEquals(ball.getResources().getDisplayMetrics().widthPixels, window.x + window.width);
    }
}
