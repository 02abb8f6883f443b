package com.alrodex.cloudgaming.ui.activity.cancellation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;
import com.kf5.sdk.im.ui.KF5ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The account-deletion page: how to ask for it, the email copied by a long press, and the way to customer service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CancelAccountActivityTest {

    private CancelAccountActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CancelAccountActivity.class);
        // The screen reads the user's avatar from this extra.
        intent.putExtra(CancelAccountActivity.userAvatarKey, "http://127.0.0.1/avatar.png");
        CancelAccountActivity activity = Robolectric.buildActivity(CancelAccountActivity.class, intent).setup().get();
        // Runs work the screen posted while starting.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String toastText() {
        // The toast uses its own view, so its text is read from toast_tv.
        android.view.View view = ShadowToast.getLatestToast().getView();
        return ((TextView) view.findViewById(R.id.toast_tv)).getText().toString().trim();
    }

    @Test
    public void aLongPressCopiesTheEmailAddress() {
        CancelAccountActivity activity = open();
        TextView email = activity.findViewById(R.id.tv_email_hint);
        email.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text must equal both the string resource and what the view shows.
        assertEquals(activity.getString(R.string.email_hint), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(email.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.email_has_copyed), toastText());
    }

    @Test
    public void contactingSupportOpensTheChat() {
        CancelAccountActivity activity = open();
        activity.findViewById(R.id.btn_connect_kf).performClick();
        // This is null when nothing was started, which the next assert catches.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(KF5ChatActivity.class.getName(), next.getComponent().getClassName());
    }
}
