package com.alrodex.cloudgaming.widget.dialog.single;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.alrodex.cloudgaming.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The app's single-layer dialog, as the permission prompts build it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SingleDialogTest {

    @Test
    public void backAndOutsideTouchFollowTheirOwnSettings() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SingleDialog dialog = new SingleDialog.Builder(activity)
                .setLayoutRes(R.layout.dialog_default_layout)
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .create();
        assertTrue(dialog.isCancelable());
        assertFalse(dialog.isCanceledOnTouchOutside());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void theHeightFollowsTheWidthByTheAspectRatio() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SingleDialog dialog = new SingleDialog.Builder(activity)
                .setLayoutRes(R.layout.dialog_default_layout)
                .setMarginDp(45)
                .setAspectRatio(0.5f)
                .show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(dialog.getDialogWidth() * 2, dialog.getDialogHeight());
    }
}
