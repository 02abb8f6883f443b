package com.alrodex.cloudgaming.ui.activity.updatepwd;

import static com.alrodex.cloudgaming.ui.activity.AccountScreens.idle;
import static com.alrodex.cloudgaming.ui.activity.AccountScreens.lastToast;
import static com.alrodex.cloudgaming.ui.activity.AccountScreens.toastShows;
import static com.alrodex.cloudgaming.ui.activity.AccountScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.ui.UiTestSupport;
import com.alrodex.cloudgaming.ui.activity.AccountScreens;
import com.alrodex.cloudgaming.utils.MD5.Md5Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import server.backend.BackendServer;

/** Changing the password from the profile: SMS code and the new password twice. */
@RunWith(RobolectricTestRunner.class)
public class ChangePwdActivityTest {
    private static final String PHONE = "13800006001";
    private ChangePwdActivity activity;

    @Before
    public void setUp() throws Exception {
        UiTestSupport.start(); // replies on the main thread, as on a phone
        AccountScreens.signIn(PHONE);
        Intent intent = new Intent(AccountScreens.app(), ChangePwdActivity.class);
        intent.putExtra(ChangePwdActivity.phoneNumKey, PHONE);
        activity = Robolectric.buildActivity(ChangePwdActivity.class, intent).setup().get();
        idle();
    }

    /**
     * Each password field is a compound view, so its EditText is looked up inside it by
     * view_id_psw_input.
     */
    private void fill(String code, String pwd, String pwd2) {
        ((EditText) activity.findViewById(R.id.forgetPswAct_verifyCode)).setText(code);
        ((EditText) activity.findViewById(R.id.forgetPswAct_newPsw).findViewById(R.id.view_id_psw_input)).setText(pwd);
        ((EditText) activity.findViewById(R.id.forgetPswAct_newPsw1).findViewById(R.id.view_id_psw_input)).setText(pwd2);
        UiTestSupport.tap(activity.findViewById(R.id.forgetPswAct_OkBtn));
        idle();
    }

    @Test
    public void thePhoneShowsMaskedAndLocked() {
        EditText phone = activity.findViewById(R.id.forgetPswAct_phoneNum);
        // The middle digits are masked: 13800006001 keeps "138" and "001" with five stars between
        // them.
        assertEquals("138*****001", phone.getText().toString());
        // The field is disabled, so the change always applies to the phone passed in the intent.
        assertFalse(phone.isEnabled());
    }

    @Test
    public void aCodeAndTwoEqualPasswordsChangeItAndClose() throws Exception {
        AccountScreens.post("api/sendMsg", Map.of("mobile", PHONE, "type", "modify"));
        fill(BackendServer.lastCode(PHONE), "changed123", "changed123");
        assertTrue(waitUntil(() -> activity.isFinishing()));
        // Logging in with the new password, encoded the way the app sends it, proves the server
        // stored the change.
        assertEquals(200, AccountScreens.post("api/login", Map.of("mobile", PHONE, "pwd", Md5Util.encodePassword("changed123")))
                .get("status").getAsInt());
    }

    @Test
    public void passwordsThatDifferAreRefused() {
        // "123456" was never issued, yet the mismatch message shows, so the two passwords are
        // compared before the code is checked.
        fill("123456", "changed123", "changed124");
        assertEquals(activity.getString(R.string.userPsw_not_equl), lastToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aMissingCodeIsAskedFor() {
        fill("", "changed123", "changed123");
        assertEquals(activity.getString(R.string.input_verifyCode), lastToast());
    }

    @Test
    public void aMissingSecondPasswordIsAskedFor() {
        fill("123456", "changed123", "");
        assertEquals(activity.getString(R.string.input_comform_userPsw), lastToast());
    }

    @Test
    public void aWrongCodeShowsTheServersMessage() throws Exception {
        // A real code is issued first, so the refusal is about a wrong code rather than no code at
        // all.
        AccountScreens.post("api/sendMsg", Map.of("mobile", PHONE, "type", "modify"));
        String wrong = "000000".equals(BackendServer.lastCode(PHONE)) ? "111111" : "000000";
        fill(wrong, "changed123", "changed123");
        // The message comes from the server's reply, not from a local check.
        assertTrue(toastShows("验证码错误"));
    }
}
