package com.kf5.sdk.helpcenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.widget.ListView;

import com.alrodex.cloudgaming.ui.UiTestSupport;
import com.kf5.sdk.R;
import com.kf5.sdk.helpcenter.callback.HelpCenterCallback;
import com.kf5.sdk.helpcenter.callback.HelpCenterCallbackManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.StandIns;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HelpCenterTypeActivityTest {

    @Test
    public void listsCategoriesTracksAndHandsFeedbackToTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandIns.start(app);
        server.chat.Kf5Settings.start(app);
        com.kf5.sdk.system.init.KF5SDKInitializer.init(app);
        final List<String> calls = new ArrayList<>();
        HelpCenterCallbackManager.getInstance().setCallback(new HelpCenterCallback() {
            @Override
            public void openFeedback(Context context) {
                calls.add("feedback");
            }

            @Override
            public void ObtarenTrack(Context context, String event, Map<String, Object> properties) {
                calls.add(event + properties);
            }
        });
        HelpCenterTypeActivity activity = Robolectric.buildActivity(HelpCenterTypeActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.kf5_listView);
        UiTestSupport.waitFor(() -> list.getAdapter().getCount() > 0, 5000);
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(calls.contains("kf5_help_center_view{}"));

        shadowOf(list).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("充值到账、时长扣除", shadowOf(dialog).getMessage().toString());
        assertTrue(calls.contains("kf5_help_category_click{category=充值与时长}"));

        activity.findViewById(R.id.kf5_right_text_view).performClick();
        assertTrue(calls.contains("feedback"));
    }
}
