package com.alrodex.cloudgaming.ui.activity.login;

import static com.alrodex.cloudgaming.ui.activity.AccountJobs.type;
import static com.alrodex.cloudgaming.ui.activity.AccountScreens.app;
import static com.alrodex.cloudgaming.ui.activity.AccountScreens.idle;
import static com.alrodex.cloudgaming.ui.activity.AccountScreens.lastToast;
import static com.alrodex.cloudgaming.ui.activity.AccountScreens.toastShows;
import static com.alrodex.cloudgaming.ui.activity.AccountScreens.waitForStart;
import static com.alrodex.cloudgaming.ui.activity.AccountScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.ui.UiTestSupport;
import com.alrodex.cloudgaming.ui.activity.AccountJobs;
import com.alrodex.cloudgaming.ui.activity.AccountScreens;
import com.alrodex.cloudgaming.ui.activity.MenuActivity;
import com.alrodex.cloudgaming.ui.activity.bindphone.BindPhoneActivity;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.utils.cache.UserInfoManager;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import server.backend.BackendServer;

/** The login screen as a user meets it: SMS code, password, one-key number sign-in, QQ and WeChat, and its form errors. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public final AccountJobs jobs = new AccountJobs();

    private LoginActivity activity;

    @After
    public void tearDown() {
        PhoneNumberAuthHelper.setSimNumber(null);
        UMShareAPI.setPlatformUser(SHARE_MEDIA.QQ, null);
        UMShareAPI.setPlatformUser(SHARE_MEDIA.WEIXIN, null);
    }

    private LoginActivity open() {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        return activity;
    }

    private void tap(int id) {
        UiTestSupport.tap(activity.findViewById(id));
    }

    private void agree() {
        ((CheckBox) activity.findViewById(R.id.checkBoxLogin)).setChecked(true);
        idle();
    }

    /** A user who signed up by code and set a password, at the login screen's password form. */
    private void signInByPassword(String phone, String password) throws Exception {
        AccountScreens.signIn(phone);
        AccountScreens.setPassword(phone, "secret123");
        open();
        tap(R.id.tv_use_one_login);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pwd_login).getVisibility());
        type(activity, R.id.login_phoneNum, phone);
        type(activity, R.id.login_et_pwd, password);
        agree();
        Thread.sleep(250); // past TapGuard's 200 ms window, which an earlier test's password login may have opened
        tap(R.id.btn_login);
    }

    @Test
    public void aNewUserSignsInByCode() throws Exception {
        String phone = "13800002001";
        open();
        type(activity, R.id.login_phoneNum, phone);
        tap(R.id.login_btn_getCode);
        TextView getCode = activity.findViewById(R.id.login_btn_getCode);
        assertTrue("the 60 s countdown runs on the button", waitUntil(() -> getCode.getText().toString().matches("\\d+s")));
        assertTrue(Integer.parseInt(getCode.getText().toString().replace("s", "")) >= 55);

        type(activity, R.id.login_ed_code, BackendServer.lastCode(phone));
        agree();
        tap(R.id.btn_login);
        assertNotNull("a correct code opens the menu", waitForStart(MenuActivity.class));
        assertEquals("登录成功", lastToast());
        assertFalse("no reward toast: nothing was watched", UiTestSupport.waitFor(() -> !"登录成功".equals(lastToast()), 1000));
        assertEquals(phone, PreferenceUtils.getPreferenceValue(app(), "Login_Input_PhoneNum", ""));
        assertEquals("the phone is read where login writes it", phone, UserInfoManager.getUserPhone());
        assertEquals("u" + phone, PreferenceUtils.getPreferenceValue(app(), "user_name", ""));
        assertEquals("member", PreferenceUtils.getPreferenceValue(app(), "UserType_Key_SP", ""));
    }

    @Test
    public void aUserWithAPasswordSignsInByPassword() throws Exception {
        signInByPassword("13800002002", "secret123");
        assertNotNull(waitForStart(MenuActivity.class));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        signInByPassword("13800002003", "not-it");
        assertTrue(toastShows("手机号或密码错误"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPasswordTypedBeforeThePhoneStillLetsTheUserSignIn() throws Exception {
        String phone = "13800002005";
        AccountScreens.signIn(phone);
        AccountScreens.setPassword(phone, "secret123");
        open();
        tap(R.id.tv_use_one_login);
        type(activity, R.id.login_et_pwd, "secret123");
        type(activity, R.id.login_phoneNum, phone);
        agree();
        assertTrue("the login button takes the tap", activity.findViewById(R.id.btn_login).isEnabled());
        Thread.sleep(250); // past TapGuard's 200 ms window, as in signInByPassword
        tap(R.id.btn_login);
        assertNotNull(waitForStart(MenuActivity.class));
    }

    @Test
    public void aCodeIsOnlyAskedForAnElevenDigitPhone() {
        open();
        tap(R.id.login_btn_getCode);
        assertEquals(app().getString(R.string.input_cant_empty), lastToast());
        type(activity, R.id.login_phoneNum, "13800");
        tap(R.id.login_btn_getCode);
        assertEquals(app().getString(R.string.input_phoneNum), lastToast());
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndStays() throws Exception {
        String phone = "13800002004";
        open();
        type(activity, R.id.login_phoneNum, phone);
        AccountJobs.enterCode(activity, R.id.login_btn_getCode, R.id.login_ed_code, phone);
        type(activity, R.id.login_ed_code, "000000".equals(BackendServer.lastCode(phone)) ? "111111" : "000000");
        agree();
        tap(R.id.btn_login);
        assertTrue(waitUntil(() -> lastToast() != null && lastToast().contains("验证码")));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutTheTermsTheLoginAsksForThemFirst() {
        open();
        type(activity, R.id.login_phoneNum, "13800002005");
        type(activity, R.id.login_ed_code, "123456");
        tap(R.id.btn_login);
        assertTrue("the terms dialog shows", ShadowDialog.getLatestDialog().isShowing());
        assertNull("nothing is sent", BackendServer.lastCode("13800002005"));
        assertFalse(((CheckBox) activity.findViewById(R.id.checkBoxLogin)).isChecked());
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
    public void withoutASimTheRegularLoginShows() {
        open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bl_login_view).getVisibility());
    }

    @Test
    public void anUnboundQqAccountBindsAPhoneThenSignsIn() throws Exception {
        String phone = "13800002007";
        UMShareAPI.setPlatformUser(SHARE_MEDIA.QQ, AccountJobs.platformUser("qq-uid-3001", "云玩家"));
        open();
        agree();
        tap(R.id.QQLayout);
        Intent bind = waitForStart(BindPhoneActivity.class);
        assertNotNull(bind);
        assertEquals("3", bind.getStringExtra("type"));

        BindPhoneActivity screen = AccountJobs.open(BindPhoneActivity.class, bind);
        type(screen, R.id.bind_phoneNum, phone);
        AccountJobs.enterCode(screen, R.id.login_btn_getCode, R.id.login_ed_code, phone);
        UiTestSupport.tap(screen.findViewById(R.id.btn_bindPhone));
        assertNotNull(waitForStart(MenuActivity.class));
        assertEquals("u" + phone, PreferenceUtils.getPreferenceValue(app(), "user_name", ""));
    }

    @Test
    public void aBoundWeChatAccountSignsInAtOnce() throws Exception {
        String phone = "13800002008";
        String token = AccountScreens.signIn(phone).get("token").getAsString();
        AccountScreens.post("api/qqWxBind/zsyy", Map.of("access_user_token", token, "openid", "wx-open-4001",
                "uid", "wx-open-4001", "platform", "4", "nickname", "微信玩家"));
        UMShareAPI.setPlatformUser(SHARE_MEDIA.WEIXIN, AccountJobs.platformUser("wx-open-4001", "微信玩家"));
        open();
        agree();
        tap(R.id.weChatLayout);
        assertNotNull(waitForStart(MenuActivity.class));
        assertEquals("u" + phone, PreferenceUtils.getPreferenceValue(app(), "user_name", ""));
    }

    @Test
    public void qqSignInWithoutTheClientSaysSo() throws Exception {
        open();
        agree();
        tap(R.id.QQLayout);
        assertTrue(toastShows(app().getString(R.string.failWXQQLogin)));
    }
}
