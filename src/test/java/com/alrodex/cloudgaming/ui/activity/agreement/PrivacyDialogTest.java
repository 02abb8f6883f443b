package com.alrodex.cloudgaming.ui.activity.agreement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The consent dialog the home and main screens show: its texts and the choice it reports. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyDialogTest {

    @Test
    public void showsTextsAndReportsEachChoice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> choices = new ArrayList<>();
        PrivacyDialog dialog = new PrivacyDialog(activity);
        dialog.setCallback(new PrivacyDialog.Callback2() {
            @Override
            public void onSelected(int choice) {
                choices.add(choice);
            }
        });
        // Texts are set after show(), and the asserts prove they reach the views of a showing
        // dialog.
        dialog.show();
        dialog.setPolicyText("手机状态权限");
        dialog.setContent("用于识别设备");

        assertEquals("手机状态权限", ((TextView) dialog.findViewById(R.id.tv_privacy_title)).getText().toString());
        assertEquals("用于识别设备", ((TextView) dialog.findViewById(R.id.tv_privacy_content)).getText().toString());
        assertEquals("同意并接受", ((TextView) dialog.findViewById(R.id.tv_privacy_agree)).getText().toString());

        // Disagree, then agree: each click reports once, in order, and neither click closes the
        // dialog.
        dialog.findViewById(R.id.tv_privacy_disagree).performClick();
        dialog.findViewById(R.id.tv_privacy_agree).performClick();
        assertEquals(2, choices.size());
        assertEquals(PrivacyDialog.DISAGREE_CODE, (int) choices.get(0));
        assertEquals(PrivacyDialog.AGREE_CODE, (int) choices.get(1));
        // the choice is the caller's to act on: the dialog stays until it is dismissed
        assertTrue(dialog.isShowing());
    }
}
