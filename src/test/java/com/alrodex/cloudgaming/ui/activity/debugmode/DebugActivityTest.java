package com.alrodex.cloudgaming.ui.activity.debugmode;

import static com.alrodex.cloudgaming.ui.activity.AccountScreens.idle;
import static com.alrodex.cloudgaming.ui.activity.AccountScreens.toastShows;
import static com.alrodex.cloudgaming.ui.activity.AccountScreens.waitUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.EditText;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.ui.activity.AccountScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The debug screen reached from About: an activation code turns the debug log on. */
@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {
    private DebugActivity activity;

    @org.junit.After
    public void stopSocket() {
        com.alrodex.cloudgaming.ui.activity.AccountJobs.stopSocket();
    }

    @Before
    public void setUp() throws Exception {
        com.alrodex.cloudgaming.ui.activity.AccountJobs.returningUser();
        AccountScreens.signIn("13800005001");
        activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        idle();
    }

    private void activate(String code) {
        ((EditText) activity.findViewById(R.id.et_activation_code)).setText(code);
        activity.findViewById(R.id.btn_open_debug).performClick();
        idle();
    }

    @Test
    public void aKnownCodeTurnsTheDebugLogOnAndCloses() throws Exception {
        activate("DL-TEST-0001");
        assertTrue(waitUntil(() -> activity.isFinishing()));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("key_log_debug", false));
    }

    @Test
    public void anUnknownCodeSaysSoAndStays() throws Exception {
        activate("NOT-A-CODE");
        // the activation answer shows in the stream library's toast (its text view is tv_toast_msg)
        assertTrue(waitUntil(() -> {
            android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
            return toast != null && toast.getView() != null
                    && "激活码无效".equals(((android.widget.TextView) toast.getView().findViewById(R.id.tv_toast_msg)).getText().toString());
        }));
        assertFalse(activity.isFinishing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("key_log_debug", false));
    }
}
