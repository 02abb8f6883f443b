package com.alrodex.cloudgaming.ui.activity.updatephone;

import static com.alrodex.cloudgaming.ui.activity.AccountJobs.open;
import static com.alrodex.cloudgaming.ui.activity.AccountJobs.type;
import static com.alrodex.cloudgaming.ui.activity.AccountScreens.app;
import static com.alrodex.cloudgaming.ui.activity.AccountScreens.nextStarted;
import static com.alrodex.cloudgaming.ui.activity.AccountScreens.toastShows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.ui.UiTestSupport;
import com.alrodex.cloudgaming.ui.activity.AccountJobs;
import com.alrodex.cloudgaming.ui.activity.AccountScreens;
import com.alrodex.cloudgaming.ui.activity.changephone.ChangePhoneActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import server.backend.BackendServer;

/** The phone change's error paths (the whole change runs in UserInfoJobsTest). */
@RunWith(RobolectricTestRunner.class)
public class UpdatePhoneActivityTest {
    /**
     * The account each test signs in with and starts the phone change from.
     */
    private static final String OLD = "13800008001";

    @Rule
    public final AccountJobs jobs = new AccountJobs();

    @Before
    public void setUp() throws Exception {
        AccountScreens.signIn(OLD);
    }

    private static Intent forPhone(Class<?> screen, String phone) {
        return new Intent(app(), screen).putExtra(UpdatePhoneActivity.phoneNumKey, phone);
    }

    @Test
    public void aWrongCodeForTheOldPhoneStaysHere() throws Exception {
        // The screen gets the phone through phoneNumKey, the same extra that forPhone sets.
        UpdatePhoneActivity verify = open(UpdatePhoneActivity.class, forPhone(UpdatePhoneActivity.class, OLD));
        // Asks the server for a modify code for OLD directly, so a current code exists for the
        // typed one to miss.
        AccountScreens.post("api/sendMsg", Map.of("mobile", OLD, "type", "modify"));
        // Types whichever of two six-digit codes differs from the one just issued, so the entry is
        // wrong even when the server issued 000000.
        type(verify, R.id.bindPhoneAct_verifyCode, "000000".equals(BackendServer.lastCode(OLD)) ? "111111" : "000000");
        UiTestSupport.tap(verify.findViewById(R.id.bindPhoneAct_OkBtn));
        assertTrue(toastShows("验证码错误"));
        // A wrong code must start no next screen, so the change never reaches the new-phone step.
        assertNull(nextStarted());
        assertFalse(verify.isFinishing());
    }

    @Test
    public void aNewPhoneThatIsTakenIsRefused() throws Exception {
        String taken = "13800008002";
        // Signing in with taken binds that number to another account, and signing in with OLD
        // again makes OLD the current session.
        AccountScreens.signIn(taken);
        AccountScreens.signIn(OLD);
        ChangePhoneActivity change = open(ChangePhoneActivity.class, forPhone(ChangePhoneActivity.class, OLD));
        type(change, R.id.bindPhoneAct_phoneNum, taken);
        // The code for taken is genuine, so the refusal comes from the number already being bound,
        // not from the code.
        AccountJobs.enterCode(change, R.id.bindPhoneAct_getVerifyCode, R.id.bindPhoneAct_verifyCode, taken);
        UiTestSupport.tap(change.findViewById(R.id.bindPhoneAct_OkBtn));
        assertTrue(toastShows("该手机号已被绑定"));
    }
}
