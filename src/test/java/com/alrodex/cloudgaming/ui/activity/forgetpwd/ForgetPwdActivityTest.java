package com.alrodex.cloudgaming.ui.activity.forgetpwd;

import static com.alrodex.cloudgaming.ui.activity.AccountJobs.type;
import static com.alrodex.cloudgaming.ui.activity.AccountScreens.idle;
import static com.alrodex.cloudgaming.ui.activity.AccountScreens.lastToast;
import static com.alrodex.cloudgaming.ui.activity.AccountScreens.toastShows;
import static com.alrodex.cloudgaming.ui.activity.AccountScreens.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.ui.UiTestSupport;
import com.alrodex.cloudgaming.ui.activity.AccountJobs;
import com.alrodex.cloudgaming.ui.activity.AccountScreens;
import com.alrodex.cloudgaming.ui.activity.login.LoginActivity;
import com.alrodex.cloudgaming.utils.MD5.Md5Util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Resetting a forgotten password with an SMS code, reached from the login screen's password form. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {
    @Rule
    public final AccountJobs jobs = new AccountJobs();

    /** The login screen in password mode, its "forgot password" link tapped. */
    private static ForgetPwdActivity fromLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        // The password form shows the forgetPsw link, so the mode switch has to come first.
        UiTestSupport.tap(login.findViewById(R.id.tv_use_one_login));
        UiTestSupport.tap(login.findViewById(R.id.forgetPsw));
        return AccountJobs.open(ForgetPwdActivity.class, waitForStart(ForgetPwdActivity.class));
    }

    /** A signed-up user's phone at the reset screen, the code it got typed in, then the new password. */
    private static ForgetPwdActivity reset(String phone, String code, String password) throws Exception {
        // Signing in first makes the phone a signed-up account for the reset to act on.
        AccountScreens.signIn(phone);
        ForgetPwdActivity screen = fromLogin();
        type(screen, R.id.inputPhone_forget, phone);
        // Requests a code and types the one sent. A non-null code then overwrites it.
        AccountJobs.enterCode(screen, R.id.login_btn_getCode, R.id.login_ed_code, phone);
        if (code != null) {
            type(screen, R.id.login_ed_code, code);
        }
        type(screen, R.id.inputPwd_forget, password);
        UiTestSupport.tap(screen.findViewById(R.id.btn_save));
        idle();
        return screen;
    }

    private static int passwordLogin(String phone, String password) throws Exception {
        // The password goes MD5-encoded through Md5Util, as the app's login sends it. The status
        // is the check: 200 accepted, 400 refused.
        return AccountScreens.post("api/login", Map.of("mobile", phone, "pwd", Md5Util.encodePassword(password)))
                .get("status").getAsInt();
    }

    @Test
    public void aCodeResetsThePasswordAndLeadsBackToLogin() throws Exception {
        String phone = "13800003001";
        ForgetPwdActivity screen = reset(phone, null, "newpass123");
        assertNotNull(waitForStart(LoginActivity.class));
        assertTrue(screen.isFinishing());
        // The new password logs in, so the reset reached the server.
        assertEquals(200, passwordLogin(phone, "newpass123"));
    }

    @Test
    public void aShortPasswordIsRefusedBeforeAnythingIsSent() throws Exception {
        String phone = "13800003002";
        ForgetPwdActivity screen = reset(phone, null, "abc1");
        // 4 characters is below the 7 to 15 range, so it is refused on the device.
        assertEquals("密码须为7~15位中英文组合", lastToast());
        assertFalse(screen.isFinishing());
        // 400 shows the short password was never set on the server.
        assertEquals(400, passwordLogin(phone, "abc1"));
    }

    @Test
    public void saveStaysOffUntilPhoneCodeAndPasswordAreIn() throws Exception {
        ForgetPwdActivity screen = fromLogin();
        type(screen, R.id.inputPhone_forget, "13800003003");
        assertFalse(screen.findViewById(R.id.btn_save).isEnabled());
        type(screen, R.id.login_ed_code, "12345");
        type(screen, R.id.inputPwd_forget, "whatever1");
        // The code must be 6 digits; with 5, save stays off even though the other fields are
        // filled.
        assertFalse("a 5-digit code keeps save off", screen.findViewById(R.id.btn_save).isEnabled());
        type(screen, R.id.login_ed_code, "123456");
        assertTrue(screen.findViewById(R.id.btn_save).isEnabled());
    }

    @Test
    public void aWrongCodeShowsTheServersMessage() throws Exception {
        // A code other than the one sent; the toast shows the server's own message.
        ForgetPwdActivity screen = reset("13800003004", "000000", "newpass123");
        assertTrue(toastShows("验证码错误"));
        assertFalse(screen.isFinishing());
    }
}
