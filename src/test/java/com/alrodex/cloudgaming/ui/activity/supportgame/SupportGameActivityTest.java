package com.alrodex.cloudgaming.ui.activity.supportgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.ui.UiTestSupport;
import com.alrodex.cloudgaming.ui.activity.AccountScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The form sends a game name and a contact, and the server's toast is the sign that it was
 * accepted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SupportGameActivityTest {

    @Before
    public void setUp() {
        UiTestSupport.start();
    }

    private SupportGameActivity open() {
        return Robolectric.buildActivity(SupportGameActivity.class).setup().get();
    }

    /** Fills in a game and a contact and submits them. */
    private SupportGameActivity submit() {
        SupportGameActivity activity = open();
        ((EditText) activity.findViewById(R.id.ed_support_game_name)).setText("星际争霸");
        ((EditText) activity.findViewById(R.id.ed_support_connect_method)).setText("13800001111");
        activity.findViewById(R.id.btn_support_game).performClick();
        return activity;
    }

    @Test
    public void theRequestGoesToTheServerAndClosesTheForm() throws Exception {
        // Only the accepted case signs in, because the refused case never gets past the form's own
        // check.
        UiTestSupport.signIn(RuntimeEnvironment.getApplication(), "13900000110");
        SupportGameActivity activity = submit();
        // the game name and contact go to applyGame as a request for a game the catalogue lacks
        assertTrue(UiTestSupport.waitFor(() -> "提交成功".equals(AccountScreens.lastToast())));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyFieldIsRefusedWithoutARequest() {
        SupportGameActivity activity = open();
        ((EditText) activity.findViewById(R.id.ed_support_game_name)).setText("星际争霸");
        // Only the name is filled; the empty contact field must stop the submit.
        activity.findViewById(R.id.btn_support_game).performClick();
        // The toast is posted from the click, so the main looper is idled before lastToast is
        // read. No wait is needed, because no reply is involved.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("输入内容不能为空", AccountScreens.lastToast());
        assertFalse(activity.isFinishing());
    }
}
