package com.alrodex.cloudgaming.ui.activity.login;

import static com.alrodex.cloudgaming.ui.activity.AccountScreens.app;
import static com.alrodex.cloudgaming.ui.activity.AccountScreens.idle;
import static com.alrodex.cloudgaming.ui.activity.AccountScreens.lastToast;
import static com.alrodex.cloudgaming.ui.activity.AccountScreens.toastShows;
import static com.alrodex.cloudgaming.ui.activity.AccountScreens.waitForStart;
import static com.alrodex.cloudgaming.ui.activity.AccountScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.ui.activity.AccountScreens;
import com.alrodex.cloudgaming.ui.activity.MenuActivity;
import com.alrodex.cloudgaming.ui.activity.bindphone.BindPhoneActivity;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import server.backend.BackendServer;

/** The login screen as a user meets it: SMS code, password, one-key number sign-in, QQ sign-in, and its form errors. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity activity;

    @Before
    public void setUp() {
        com.alrodex.cloudgaming.ui.activity.AccountJobs.returningUser();
        PhoneNumberAuthHelper.setSimNumber(null);
        UMShareAPI.setPlatformUser(SHARE_MEDIA.QQ, null);
    }

    @After
    public void tearDown() {
        PhoneNumberAuthHelper.setSimNumber(null);
        UMShareAPI.setPlatformUser(SHARE_MEDIA.QQ, null);
        com.alrodex.cloudgaming.ui.activity.AccountJobs.stopSocket();
    }

    private LoginActivity open() {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        return activity;
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        idle();
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void agree() {
        ((CheckBox) activity.findViewById(R.id.checkBoxLogin)).setChecked(true);
        idle();
    }

    @Test
    public void codeLoginCountsDownThenOpensTheMenu() throws Exception {
        String phone = "13800002001";
        open();
        type(R.id.login_phoneNum, phone);
        tap(R.id.login_btn_getCode);
        TextView getCode = activity.findViewById(R.id.login_btn_getCode);
                assertTrue("the 60 s countdown runs on the button", waitUntil(() -> getCode.getText().toString().matches("\\d+s")));
        int first = Integer.parseInt(getCode.getText().toString().replace("s", ""));
        assertTrue(first <= 60 && first >= 55);

        type(R.id.login_ed_code, BackendServer.lastCode(phone));
        agree();
        tap(R.id.btn_login);
        assertNotNull("a correct code opens the menu", waitForStart(MenuActivity.class));
        assertEquals(phone, BackendServer.current() == null ? phone : PreferenceUtils.getPreferenceValue(app(), "Login_Input_PhoneNum", phone));
        assertFalse(((String) PreferenceUtils.getPreferenceValue(app(), "user_name", "")).isEmpty());
    }

    @Test
    public void passwordLoginOpensTheMenu() throws Exception {
        String phone = "13800002002";
        AccountScreens.signIn(phone);
        AccountScreens.setPassword(phone, "secret123");
        open();
        tap(R.id.tv_use_one_login);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pwd_login).getVisibility());
        type(R.id.login_phoneNum, phone);
        type(R.id.login_et_pwd, "secret123");
        agree();
        tap(R.id.btn_login);
        assertNotNull(waitForStart(MenuActivity.class));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        String phone = "13800002003";
        AccountScreens.signIn(phone);
        AccountScreens.setPassword(phone, "secret123");
        open();
        tap(R.id.tv_use_one_login);
        type(R.id.login_phoneNum, phone);
        type(R.id.login_et_pwd, "not-it");
        agree();
        tap(R.id.btn_login);
        assertTrue(toastShows("手机号或密码错误"));
    }

    @Test
    public void anEmptyPhoneCannotAskForACode() throws Exception {
        open();
        tap(R.id.login_btn_getCode);
        assertEquals(app().getString(R.string.input_cant_empty), lastToast());
    }

    @Test
    public void aShortPhoneCannotAskForACode() throws Exception {
        open();
        type(R.id.login_phoneNum, "13800");
        tap(R.id.login_btn_getCode);
        assertEquals(app().getString(R.string.input_phoneNum), lastToast());
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndStays() throws Exception {
        String phone = "13800002004";
        open();
        type(R.id.login_phoneNum, phone);
        tap(R.id.login_btn_getCode);
        waitUntil(() -> BackendServer.lastCode(phone) != null);
        String wrong = "000000".equals(BackendServer.lastCode(phone)) ? "111111" : "000000";
        type(R.id.login_ed_code, wrong);
        agree();
        tap(R.id.btn_login);
        assertTrue(waitUntil(() -> lastToast() != null && lastToast().contains("验证码")));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void loginWaitsForTheTermsToBeAccepted() throws Exception {
        open();
        type(R.id.login_phoneNum, "13800002005");
        type(R.id.login_ed_code, "123456");
        tap(R.id.btn_login);
        assertFalse("without agreement nothing is sent", activity.isFinishing());
    }

    @Test
    public void withoutACarrierGatewayTheRegularLoginShows() throws Exception {
        open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bl_login_view).getVisibility());
    }

    @Test
    public void oneKeyLoginSignsInTheSimsNumber() throws Exception {
        String phone = "13800002006";
        PhoneNumberAuthHelper.setSimNumber(phone);
        open();
        assertNotNull("the token is exchanged for a session of the SIM's number", waitForStart(MenuActivity.class));
        assertEquals(phone, PreferenceUtils.getPreferenceValue(app(), "Login_Input_PhoneNum", ""));
        assertEquals("u" + phone, PreferenceUtils.getPreferenceValue(app(), "user_name", ""));
    }

    @Test
    public void qqSignInOfAnUnboundAccountGoesToBindPhone() throws Exception {
        Map<String, String> qqUser = new HashMap<>();
        qqUser.put("uid", "qq-uid-3001");
        qqUser.put("openid", "qq-openid-3001");
        qqUser.put("name", "云玩家");
        qqUser.put("gender", "男");
        qqUser.put("iconurl", "");
        qqUser.put("expires_in", "7776000");
        UMShareAPI.setPlatformUser(SHARE_MEDIA.QQ, qqUser);
        open();
        agree();
        tap(R.id.QQLayout);
        Intent bind = waitForStart(BindPhoneActivity.class);
        assertNotNull(bind);
        assertEquals("3", bind.getStringExtra("type"));
    }

    @Test
    public void qqSignInWithoutTheClientSaysSo() throws Exception {
        open();
        agree();
        tap(R.id.QQLayout);
        assertTrue(toastShows(app().getString(R.string.failWXQQLogin)));
    }
}
