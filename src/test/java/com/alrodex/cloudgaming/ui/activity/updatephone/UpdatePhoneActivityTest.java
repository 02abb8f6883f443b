package com.alrodex.cloudgaming.ui.activity.updatephone;

import static com.alrodex.cloudgaming.ui.activity.AccountScreens.idle;
import static com.alrodex.cloudgaming.ui.activity.AccountScreens.toastShows;
import static com.alrodex.cloudgaming.ui.activity.AccountScreens.waitForStart;
import static com.alrodex.cloudgaming.ui.activity.AccountScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.ui.activity.AccountScreens;
import com.alrodex.cloudgaming.ui.activity.changephone.ChangePhoneActivity;
import com.google.gson.JsonObject;
import com.lornelia.base.widget.SlidingLockView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import server.backend.BackendServer;

/** Changing the phone: the old phone's code first (behind the slide check), then the new phone and its code. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePhoneActivityTest {
    private static final String OLD = "13800008001";
    private static final String NEW = "13900008001";
    private String token;

    @org.junit.After
    public void stopSocket() {
        com.alrodex.cloudgaming.ui.activity.AccountJobs.stopSocket();
    }

    @Before
    public void setUp() throws Exception {
        com.alrodex.cloudgaming.ui.activity.AccountJobs.returningUser();
        JsonObject session = AccountScreens.signIn(OLD);
        token = session.get("token").getAsString();
    }

    /** Drags the slide check to its end, as the user would. */
    private static void passSlideCheck() throws Exception {
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        SlidingLockView lock = dialog.findViewById(R.id.dialog_sliding_lock_view);
        SlidingLockView.OnOpenLockListener listener = ReflectionHelpers.getField(lock, "openLockListener");
        listener.onOpenLocked(true);
        // the dialog keeps the opened lock on screen for half a second before it asks for the code
        org.robolectric.shadows.ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void theOldPhonesCodeLeadsToTheNewPhoneWhichThenSignsIn() throws Exception {
        Intent intent = new Intent(AccountScreens.app(), UpdatePhoneActivity.class);
        intent.putExtra(UpdatePhoneActivity.phoneNumKey, OLD);
        UpdatePhoneActivity verify = Robolectric.buildActivity(UpdatePhoneActivity.class, intent).setup().get();
        idle();
        verify.findViewById(R.id.bindPhoneAct_getVerifyCode).performClick();
        passSlideCheck();
        TextView getCode = verify.findViewById(R.id.bindPhoneAct_getVerifyCode);
        assertTrue(waitUntil(() -> getCode.getText().toString().matches("\\d+s")));
        ((EditText) verify.findViewById(R.id.bindPhoneAct_verifyCode)).setText(BackendServer.lastCode(OLD));
        verify.findViewById(R.id.bindPhoneAct_OkBtn).performClick();
        Intent next = waitForStart(ChangePhoneActivity.class);
        assertNotNull(next);

        ChangePhoneActivity change = Robolectric.buildActivity(ChangePhoneActivity.class, next).setup().get();
        idle();
        ((EditText) change.findViewById(R.id.bindPhoneAct_phoneNum)).setText(NEW);
        change.findViewById(R.id.bindPhoneAct_getVerifyCode).performClick();
        passSlideCheck();
        assertTrue(waitUntil(() -> BackendServer.lastCode(NEW) != null));
        ((EditText) change.findViewById(R.id.bindPhoneAct_verifyCode)).setText(BackendServer.lastCode(NEW));
        change.findViewById(R.id.bindPhoneAct_OkBtn).performClick();
        assertTrue(toastShows("手机号修改成功"));
        JsonObject info = AccountScreens.post("api/fetchUserInfo", Map.of("access_user_token", token));
        assertTrue(info.toString().contains(NEW));
    }

    @Test
    public void aWrongCodeForTheOldPhoneStaysHere() throws Exception {
        Intent intent = new Intent(AccountScreens.app(), UpdatePhoneActivity.class);
        intent.putExtra(UpdatePhoneActivity.phoneNumKey, OLD);
        UpdatePhoneActivity verify = Robolectric.buildActivity(UpdatePhoneActivity.class, intent).setup().get();
        idle();
        AccountScreens.post("api/sendMsg", Map.of("mobile", OLD, "type", "modify"));
        String wrong = "000000".equals(BackendServer.lastCode(OLD)) ? "111111" : "000000";
        ((EditText) verify.findViewById(R.id.bindPhoneAct_verifyCode)).setText(wrong);
        verify.findViewById(R.id.bindPhoneAct_OkBtn).performClick();
        assertTrue(toastShows("验证码错误"));
        assertEquals(null, waitForStart(ChangePhoneActivity.class));
    }
}
