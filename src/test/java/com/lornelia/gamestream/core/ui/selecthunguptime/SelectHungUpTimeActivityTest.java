package com.lornelia.gamestream.core.ui.selecthunguptime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alrodex.cloudgaming.account.AccountManager;
import com.alrodex.cloudgaming.ui.UiTestSupport;
import com.lornelia.gamestream.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.stream.StreamApiServer;

/** The hang-up time picker, opened as the SDK's settings screen opens it: it lists the stored choice and stores a new one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectHungUpTimeActivityTest {

    private static RecyclerView list(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.rv_select_hung_up_time);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list;
    }

    @Test
    public void aPresetRowIsStoredForTheUser() throws Exception {
        Application app = UiTestSupport.start();
        AccountManager.SdkManager.initSdk(app);
        StreamApiServer api = StreamApiServer.start();
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        SelectHungUpTimeActivity.launchForSelectHUTActvity(settings, "13800000000");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        final SelectHungUpTimeActivity screen = Robolectric.buildActivity(SelectHungUpTimeActivity.class, started).setup().get();
        assertTrue(UiTestSupport.waitFor(() -> list(screen).getAdapter() != null && list(screen).getAdapter().getItemCount() == 5));

        list(screen).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(api.timeOff(), UiTestSupport.waitFor(() -> "2/0".equals(api.timeOff())));
        assertTrue(UiTestSupport.waitFor(() -> screen.getLoadingDialog() != null
                && app.getString(R.string.dl_set_up_successfully).equals(screen.getLoadingDialog().getContentText())));
        assertEquals(View.VISIBLE, list(screen).getChildAt(2).findViewById(R.id.iv_select).getVisibility());
    }
}
