package com.lornelia.gamestream.core.ui.selecthunguptime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alrodex.cloudgaming.account.AccountManager;
import com.alrodex.cloudgaming.ui.UiTestSupport;
import com.lornelia.base.widget.wheelview.WheelView;
import com.lornelia.gamestream.core.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.stream.StreamApiServer;

/** The hang-up time picker, opened as the SDK's settings screen opens it: it lists the stored choice and stores a new one (drawn for real, so its wheels measure their rows). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectHungUpTimeActivityTest {
    private Application app;
    private StreamApiServer api;
    private SelectHungUpTimeActivity screen;

    /**
     * Measured and laid out on every call, so the returned list always has its rows.
     */
    private static RecyclerView list(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.rv_select_hung_up_time);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list;
    }

    @Before
    public void open() throws Exception {
        app = UiTestSupport.start();
        AccountManager.SdkManager.initSdk(app);
        api = StreamApiServer.start();
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        SelectHungUpTimeActivity.launchForSelectHUTActvity(settings, "13800000000");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        screen = Robolectric.buildActivity(SelectHungUpTimeActivity.class, started).setup().get();
        // The screen is ready once all five rows are listed.
        assertTrue(UiTestSupport.waitFor(() -> list(screen).getAdapter() != null && list(screen).getAdapter().getItemCount() == 5));
    }

    @Test
    public void aPresetRowIsStoredForTheUser() throws Exception {
        list(screen).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // In both tests the part before the slash equals the clicked row's position: 2 here, 4
        // below.
        assertTrue(api.timeOff(), UiTestSupport.waitFor(() -> "2/0".equals(api.timeOff())));
        assertTrue(UiTestSupport.waitFor(() -> screen.getLoadingDialog() != null
                && app.getString(R.string.dl_set_up_successfully).equals(screen.getLoadingDialog().getContentText())));
        assertEquals(View.VISIBLE, list(screen).getChildAt(2).findViewById(R.id.iv_select).getVisibility());
    }

    /** Drags a wheel up by the given number of rows. */
    private static void spin(WheelView wheel, int rows) {
        long t = SystemClock.uptimeMillis();
        // Dragging upward, to a smaller y, by rows item heights. For example, 30 rows of height h
        // ends 30h px above 500.
        float from = 500, to = from - rows * wheel.getItemHeight();
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, to, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, to, 0));
    }

    @Test
    public void aCustomTimeIsStoredAndShownInHoursAndMinutes() throws Exception {
        list(screen).getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The last row opens the time picker as the fragment tagged "dialog".
        View picker = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
        WheelView hours = picker.findViewById(R.id.wheelview_hour);
        WheelView minutes = picker.findViewById(R.id.wheelview_minute);
        spin(hours, 1);
        spin(minutes, 30);
        // The wheels settle after the drag, so their positions are polled.
        assertTrue(UiTestSupport.waitFor(() -> hours.getCurrentItem() == 1 && minutes.getCurrentItem() == 30));
        UiTestSupport.tap(picker.findViewById(R.id.tv_select_hung_up_time_finish));
        shadowOf(Looper.getMainLooper()).idle();

        // Hour item 1 and minute item 30 mean 2 hours 30 minutes, which is 2 × 60 + 30 = 150.
        assertTrue(api.timeOff(), UiTestSupport.waitFor(() -> "4/150".equals(api.timeOff())));
        assertTrue(UiTestSupport.waitFor(() -> "2小时30分钟".equals(((TextView) list(screen).getChildAt(4).findViewById(R.id.tv_select_tip)).getText().toString())));
    }
}
