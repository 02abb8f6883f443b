package com.alrodex.cloudgaming.ui.activity.debugmode;

import static com.alrodex.cloudgaming.ui.activity.AccountJobs.open;
import static com.alrodex.cloudgaming.ui.activity.AccountJobs.type;
import static com.alrodex.cloudgaming.ui.activity.AccountScreens.app;
import static com.alrodex.cloudgaming.ui.activity.AccountScreens.idle;
import static com.alrodex.cloudgaming.ui.activity.AccountScreens.waitForStart;
import static com.alrodex.cloudgaming.ui.activity.AccountScreens.waitUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.TextView;
import android.widget.Toast;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.ui.activity.AccountJobs;
import com.alrodex.cloudgaming.ui.activity.AccountScreens;
import com.alrodex.cloudgaming.ui.activity.adout.AboutActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The debug screen reached from the Mine tab's About: an activation code turns the debug log on. */
@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {
    /**
     * The rule supplies the account jobs the screens below rely on.
     */
    @Rule
    public final AccountJobs jobs = new AccountJobs();

    private DebugActivity activity;

    @Before
    public void setUp() throws Exception {
        // The About entry on the Mine tab is reached only once signed in.
        AccountScreens.signIn("13800005001");
        AccountJobs.mineTab().findViewById(R.id.about).performClick();
        AboutActivity about = open(AboutActivity.class, waitForStart(AboutActivity.class));
        about.findViewById(R.id.tv_open_debug_mode).performClick();
        // Each screen is built from the intent its predecessor started, because Robolectric does
        // not launch it.
        activity = open(DebugActivity.class, waitForStart(DebugActivity.class));
    }

    private void activate(String code) {
        type(activity, R.id.et_activation_code, code);
        activity.findViewById(R.id.btn_open_debug).performClick();
        // Runs the work the click posted, so the answer is ready for the checks.
        idle();
    }

    /** The activation answer shows in the stream library's toast, whose text view is tv_toast_msg. */
    private static boolean streamToastShows(String text) throws Exception {
        return waitUntil(() -> {
            Toast toast = ShadowToast.getLatestToast();
            return toast != null && toast.getView() != null
                    && text.equals(((TextView) toast.getView().findViewById(R.id.tv_toast_msg)).getText().toString());
        });
    }

    @Test
    public void aKnownCodeTurnsTheDebugLogOnAndCloses() throws Exception {
        activate("DL-TEST-0001");
        assertTrue(waitUntil(() -> activity.isFinishing()));
        // The debug log switch lives in the default shared preferences under key_log_debug, with
        // false as the default.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("key_log_debug", false));
    }

    @Test
    public void anUnknownCodeSaysSoAndStays() throws Exception {
        activate("NOT-A-CODE");
        assertTrue(streamToastShows("激活码无效"));
        assertFalse(activity.isFinishing());
        // A refused code leaves the switch at its default.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("key_log_debug", false));
    }
}
