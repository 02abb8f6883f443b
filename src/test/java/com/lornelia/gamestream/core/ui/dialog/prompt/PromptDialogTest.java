package com.lornelia.gamestream.core.ui.dialog.prompt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The stream part's prompt: its buttons per type and its listeners. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PromptDialogTest {
    /**
     * Built fresh for each test. The AppCompat theme is set before the activity is returned, so
     * any PromptDialog built on it inflates under that theme.
     */
    private Activity activity() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        a.setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat);
        return a;
    }

    @Test
    public void confirmCallsItsListenerAndCancelDismisses() {
        final List<String> clicks = new ArrayList<>();
        PromptDialog d = new PromptDialog(activity());
        d.setContentText("确定退出？").showCancelButton(true).setConfirmListener(new PromptDialog.OnPromptClickListener() {
            public void onClick(PromptDialog dialog) {
                clicks.add("ok");
            }
        });
        d.show();
        assertEquals(View.VISIBLE, d.getCancelBtn().getVisibility());
        d.getConfirmBtn().performClick();
        assertEquals("[ok]", clicks.toString());
        // Confirm runs its listener but leaves the dialog open. In this test only cancel dismisses
        // it.
        assertTrue(d.isShowing());
        d.getCancelBtn().performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void progressTypeHidesTheButtonsUntilTheTypeChangesBack() {
        PromptDialog d = new PromptDialog(activity());
        d.showCancelButton(true);
        // Cancel was requested before the switch to progress. Returning to the normal type must
        // bring it back, so the requested state outlives the progress type.
        d.changePromptType(PromptDialog.PROGRESS_TYPE);
        assertEquals(View.GONE, d.getConfirmBtn().getVisibility());
        assertEquals(View.GONE, d.getCancelBtn().getVisibility());
        d.changePromptType(PromptDialog.NORMAL_TYPE);
        assertEquals(View.VISIBLE, d.getConfirmBtn().getVisibility());
        assertEquals(View.VISIBLE, d.getCancelBtn().getVisibility());
    }
}
