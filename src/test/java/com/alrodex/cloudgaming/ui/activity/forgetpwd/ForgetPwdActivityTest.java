package com.alrodex.cloudgaming.ui.activity.forgetpwd;

import static com.alrodex.cloudgaming.ui.activity.AccountScreens.idle;
import static com.alrodex.cloudgaming.ui.activity.AccountScreens.lastToast;
import static com.alrodex.cloudgaming.ui.activity.AccountScreens.toastShows;
import static com.alrodex.cloudgaming.ui.activity.AccountScreens.waitForStart;
import static com.alrodex.cloudgaming.ui.activity.AccountScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.ui.activity.AccountScreens;
import com.alrodex.cloudgaming.ui.activity.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import server.backend.BackendServer;

/** Resetting a forgotten password with an SMS code, then signing in with it. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {
    private ForgetPwdActivity activity;

    @org.junit.After
    public void stopSocket() {
        com.alrodex.cloudgaming.ui.activity.AccountJobs.stopSocket();
    }

    @Before
    public void setUp() {
        com.alrodex.cloudgaming.ui.activity.AccountJobs.returningUser();
        activity = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        idle();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        idle();
    }

    private void askForCode(String phone) throws Exception {
        type(R.id.inputPhone_forget, phone);
        activity.findViewById(R.id.login_btn_getCode).performClick();
        TextView getCode = activity.findViewById(R.id.login_btn_getCode);
        assertTrue(waitUntil(() -> getCode.getText().toString().matches("\\d+s")));
    }

    @Test
    public void resetByCodeReturnsToLoginAndTheNewPasswordWorks() throws Exception {
        String phone = "13800003001";
        AccountScreens.signIn(phone);
        askForCode(phone);
        type(R.id.login_ed_code, BackendServer.lastCode(phone));
        type(R.id.inputPwd_forget, "newpass123");
        assertTrue(activity.findViewById(R.id.btn_save).isEnabled());
        activity.findViewById(R.id.btn_save).performClick();
        assertNotNull(waitForStart(LoginActivity.class));
        assertEquals(200, AccountScreens.post("api/login", Map.of("mobile", phone,
                "pwd", com.alrodex.cloudgaming.utils.MD5.Md5Util.encodePassword("newpass123"))).get("status").getAsInt());
    }

    @Test
    public void aShortPasswordIsRefusedBeforeAnythingIsSent() throws Exception {
        String phone = "13800003002";
        AccountScreens.signIn(phone);
        askForCode(phone);
        type(R.id.login_ed_code, BackendServer.lastCode(phone));
        type(R.id.inputPwd_forget, "abc");
        activity.findViewById(R.id.btn_save).performClick();
        idle();
        assertEquals("密码须为7~15位中英文组合", lastToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void saveStaysOffUntilPhoneCodeAndPasswordAreIn() {
        type(R.id.inputPhone_forget, "13800003003");
        assertFalse(activity.findViewById(R.id.btn_save).isEnabled());
        type(R.id.login_ed_code, "12345");
        type(R.id.inputPwd_forget, "whatever1");
        assertFalse("a 5-digit code keeps save off", activity.findViewById(R.id.btn_save).isEnabled());
        type(R.id.login_ed_code, "123456");
        assertTrue(activity.findViewById(R.id.btn_save).isEnabled());
    }

    @Test
    public void aWrongCodeShowsTheServersMessage() throws Exception {
        String phone = "13800003004";
        AccountScreens.signIn(phone);
        askForCode(phone);
        String wrong = "000000".equals(BackendServer.lastCode(phone)) ? "111111" : "000000";
        type(R.id.login_ed_code, wrong);
        type(R.id.inputPwd_forget, "newpass123");
        activity.findViewById(R.id.btn_save).performClick();
        assertTrue(waitUntil(() -> lastToast() != null && lastToast().contains("验证码")));
    }
}
