package com.kf5.sdk.ticket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrodex.cloudgaming.ui.UiTestSupport;
import com.kf5.sdk.R;
import com.kf5.sdk.system.init.KF5SDKInitializer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import server.StandIns;
import server.chat.Kf5StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedBackAttachmentTest {

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandIns.start(app);
        server.chat.Kf5Settings.start(app);
        KF5SDKInitializer.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void galleryPicksStopAtSixAndAreUploadedWithTheTicket() throws Exception {
        FeedBackActivityTest.login("attach");
        ActivityController<FeedBackActivity> controller = Robolectric.buildActivity(FeedBackActivity.class).setup();
        FeedBackActivity activity = controller.get();
        activity.findViewById(R.id.kf5_feed_back_choice_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        findText(sheet.getWindow().getDecorView(), "从相册选择").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity shadow = shadowOf(activity);
        Intent request = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        ClipData clip = null;
        for (int i = 0; i < 7; i++) {
            File f = new File(activity.getCacheDir(), "shot" + i + ".png");
            FileOutputStream out = new FileOutputStream(f);
            out.write(new byte[]{1, 2, 3, (byte) i});
            out.close();
            ClipData.Item item = new ClipData.Item(Uri.fromFile(f));
            if (clip == null) {
                clip = new ClipData("images", new String[]{"image/png"}, item);
            } else {
                clip.addItem(item);
            }
        }
        Intent result = new Intent();
        result.setClipData(clip);
        shadow.receiveResult(request, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout strip = activity.findViewById(R.id.kf5_feed_back_image_layout);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(6, strip.getChildCount());
        assertEquals(6, activity.getAttachments().size());

        // removing one takes it out of the list and the strip
        strip.getChildAt(0).findViewById(R.id.kf5_scan).performClick();
        assertEquals(5, activity.getAttachments().size());
        assertEquals(5, strip.getChildCount());

        ((EditText) activity.findViewById(R.id.kf5_feed_back_content_et)).setText("截图见附件");
        int before = Kf5StandIn.get().tickets().size();
        // a tap within 500 ms of the last one on the same view counts as a repeat; the clock
        // restarts with each test, so the last tap is put on another view first
        com.kf5.sdk.system.utils.ClickUtils.isFastClick(new android.view.View(activity));
        activity.findViewById(R.id.kf5_right_text_view).performClick();
        UiTestSupport.waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        List<JSONObject> tickets = Kf5StandIn.get().tickets();
        assertEquals(before + 1, tickets.size());
        assertEquals(5, tickets.get(tickets.size() - 1).getJSONArray("uploads").length());
    }
}
