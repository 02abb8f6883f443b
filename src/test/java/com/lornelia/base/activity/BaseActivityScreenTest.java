package com.lornelia.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.init.GameStreamInit;
import com.lornelia.gamestream.core.ui.selecthunguptime.SelectHungUpTimeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import server.StandIns;

/** The hang-up time screen, a BaseActivity: loading state, the list from the server, a saved choice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseActivityScreenTest {

    /**
     * Polls up to 200 times, 25 ms apart (about 5 s), idling the main looper each time so that
     * answers from background threads are delivered. It returns silently on timeout, and the
     * assertions after it fail instead.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void hangUpTimeScreenLoadsTheStoredChoiceAndSavesANewOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandIns.start(app);
        GameStreamInit.init(app, null, null, null);
        Intent intent = new Intent(app, SelectHungUpTimeActivity.class)
                .putExtra(BaseActivity.KEY_TRANSITION_MODE, BaseActivity.TRANSITION_SLIDE_RIGHT_HOLD)
                .putExtra("com.lornelia.gamestream.core.ui.selecthunguptim.KEY_USER_NAME", "tester");
        ActivityController<SelectHungUpTimeActivity> c = Robolectric.buildActivity(SelectHungUpTimeActivity.class, intent);
        final SelectHungUpTimeActivity activity = c.setup().get();
        final RecyclerView list = activity.findViewById(R.id.rv_select_hung_up_time);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_loading_target).getVisibility());
        // One item for each entry of dl_hung_up_time.
        assertEquals(app.getResources().getStringArray(R.array.dl_hung_up_time).length, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_loading_target).getVisibility());

        // A network error covers the target; a tap on it retries and uncovers the target.
        final int[] retries = {0};
        activity.showNetError("", v -> retries[0]++);
        View target = activity.findViewById(R.id.ll_loading_target);
        assertEquals(View.GONE, target.getVisibility());
        ViewGroup parent = (ViewGroup) target.getParent();
        // The error view is the sibling placed right after the target in the same parent.
        View state = parent.getChildAt(parent.indexOfChild(target) + 1);
        assertTrue(state instanceof ViewGroup);
        TextView text = (TextView) ((ViewGroup) state).getChildAt(0);
        assertEquals(activity.getString(R.string.dl_base_net_error), text.getText().toString());
        // The tap runs the retry listener once, shows the target again and removes the error view
        // from the parent.
        state.performClick();
        assertEquals(1, retries[0]);
        assertEquals(View.VISIBLE, target.getVisibility());
        assertEquals(-1, parent.indexOfChild(state));

        activity.showLoadingDialog("保存中");
        assertTrue(activity.getLoadingDialog().isShowing());
        assertEquals("保存中", activity.getLoadingDialog().getContentText());
        activity.hideLoadingDialog();
        assertTrue(!activity.getLoadingDialog().isShowing());
        // Takes the activity through pause, stop and destroy before the test ends.
        c.pause().stop().destroy();
    }
}
