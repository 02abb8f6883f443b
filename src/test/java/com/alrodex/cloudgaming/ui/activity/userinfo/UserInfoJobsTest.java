package com.alrodex.cloudgaming.ui.activity.userinfo;

import static com.alrodex.cloudgaming.ui.activity.AccountScreens.app;
import static com.alrodex.cloudgaming.ui.activity.AccountJobs.open;
import static com.alrodex.cloudgaming.ui.activity.AccountJobs.enterCode;
import static com.alrodex.cloudgaming.ui.activity.AccountJobs.type;
import static com.alrodex.cloudgaming.ui.activity.AccountScreens.idle;
import static com.alrodex.cloudgaming.ui.activity.AccountScreens.waitForStart;
import static com.alrodex.cloudgaming.ui.activity.AccountScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.ui.UiTestSupport;
import com.alrodex.cloudgaming.ui.activity.AccountJobs;
import com.alrodex.cloudgaming.ui.activity.AccountScreens;
import com.alrodex.cloudgaming.ui.activity.MainScreens;
import com.alrodex.cloudgaming.ui.activity.MenuActivity;
import com.alrodex.cloudgaming.ui.activity.cancellation.CancelAccountActivity;
import com.alrodex.cloudgaming.ui.activity.changephone.ChangePhoneActivity;
import com.alrodex.cloudgaming.ui.activity.login.LoginActivity;
import com.alrodex.cloudgaming.ui.activity.privatesetting.PrivateSettingActivity;
import com.alrodex.cloudgaming.ui.activity.updatenick.UpdateNickActivity;
import com.alrodex.cloudgaming.ui.activity.userbind.BindAccountActivity;
import com.alrodex.cloudgaming.ui.activity.updatephone.UpdatePhoneActivity;
import com.alrodex.cloudgaming.ui.activity.updatepwd.ChangePwdActivity;
import com.alrodex.cloudgaming.utils.MD5.Md5Util;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.google.gson.JsonObject;
import com.kf5.sdk.im.ui.KF5ChatActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;


/**
 * The jobs of the profile screen (opened from the Mine tab's head): log out and back in by
 * password, change the password, change the phone, set a nickname and an avatar, and the way to
 * cancel the account. Each starts where the app starts it and ends at the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoJobsTest {
    @Rule
    public final AccountJobs jobs = new AccountJobs();

    private String token;

    /** The profile (the Mine tab's head) of a user signed in with an SMS code, once its user info has loaded. */
    private UserInfoActivity profile(String phone) throws Exception {
        token = AccountScreens.signIn(phone).get("token").getAsString();
        AccountJobs.mineTab().findViewById(R.id.ly_head_view).performClick();
        UserInfoActivity screen = open(UserInfoActivity.class, waitForStart(UserInfoActivity.class));
        TextView phoneLabel = screen.findViewById(R.id.tv_user_phone);
        String masked = phone.substring(0, 3) + "*****" + phone.substring(8);
        assertTrue("the profile loads", waitUntil(() -> masked.equals(phoneLabel.getText().toString())));
        return screen;
    }

    private JsonObject userInfo() throws Exception {
        return AccountScreens.post("api/fetchUserInfo", Map.of("access_user_token", token));
    }

    @Test
    public void logOutThenSignInAgainByPassword() throws Exception {
        String phone = "13800009001";
        UserInfoActivity screen = profile(phone);
        AccountScreens.setPassword(phone, "secret123");
        UiTestSupport.tap(screen.findViewById(R.id.exitBtn));
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_hint_rightBtn).performClick();
        Intent login = waitForStart(LoginActivity.class);
        assertEquals("", PreferenceUtils.getPreferenceValue(app(), "user_token", ""));
        assertEquals("the server forgets the session", 101, userInfo().get("status").getAsInt());

        LoginActivity again = open(LoginActivity.class, login);
        UiTestSupport.tap(again.findViewById(R.id.tv_use_one_login));
        type(again, R.id.login_phoneNum, phone);
        type(again, R.id.login_et_pwd, "secret123");
        ((CheckBox) again.findViewById(R.id.checkBoxLogin)).setChecked(true);
        Thread.sleep(250); // past TapGuard's 200 ms window that the exit tap opened, as a user's next tap is
        UiTestSupport.tap(again.findViewById(R.id.btn_login));
        assertNotNull(waitForStart(MenuActivity.class));
        assertEquals("u" + phone, PreferenceUtils.getPreferenceValue(app(), "user_name", ""));
    }

    @Test
    public void changeThePasswordWithACode() throws Exception {
        String phone = "13800009002";
        UserInfoActivity screen = profile(phone);
        UiTestSupport.tap(screen.findViewById(R.id.mine_update_pwd));
        ChangePwdActivity change = open(ChangePwdActivity.class, waitForStart(ChangePwdActivity.class));
        enterCode(change, R.id.forgetPswAct_getVerifyCode, R.id.forgetPswAct_verifyCode, phone);
        ((EditText) change.findViewById(R.id.forgetPswAct_newPsw).findViewById(R.id.view_id_psw_input)).setText("changed123");
        ((EditText) change.findViewById(R.id.forgetPswAct_newPsw1).findViewById(R.id.view_id_psw_input)).setText("changed123");
        UiTestSupport.tap(change.findViewById(R.id.forgetPswAct_OkBtn));
        assertTrue(waitUntil(change::isFinishing));
        assertEquals(200, AccountScreens.post("api/login", Map.of("mobile", phone, "pwd", Md5Util.encodePassword("changed123")))
                .get("status").getAsInt());
    }

    @Test
    public void changeThePhoneAfterTheOldOnesCode() throws Exception {
        String old = "13800009003";
        String now = "13800009903";
        UserInfoActivity screen = profile(old);
        UiTestSupport.tap(screen.findViewById(R.id.mine_phone));
        UpdatePhoneActivity verify = open(UpdatePhoneActivity.class, waitForStart(UpdatePhoneActivity.class));
        enterCode(verify, R.id.bindPhoneAct_getVerifyCode, R.id.bindPhoneAct_verifyCode, old);
        UiTestSupport.tap(verify.findViewById(R.id.bindPhoneAct_OkBtn));

        ChangePhoneActivity change = open(ChangePhoneActivity.class, waitForStart(ChangePhoneActivity.class));
        type(change, R.id.bindPhoneAct_phoneNum, now);
        enterCode(change, R.id.bindPhoneAct_getVerifyCode, R.id.bindPhoneAct_verifyCode, now);
        UiTestSupport.tap(change.findViewById(R.id.bindPhoneAct_OkBtn));
        assertTrue(waitUntil(() -> userInfo().toString().contains(now)));
    }

    @Test
    public void setANickname() throws Exception {
        UserInfoActivity screen = profile("13800009004");
        UiTestSupport.tap(screen.findViewById(R.id.mine_nicheng));
        UpdateNickActivity nick = open(UpdateNickActivity.class, waitForStart(UpdateNickActivity.class));
        type(nick, R.id.ed_nick_name, "星海旅人");
        UiTestSupport.tap(nick.findViewById(R.id.btn_save_nick));
        assertTrue(waitUntil(nick::isFinishing));
        assertTrue(userInfo().toString().contains("星海旅人"));
    }

    @Test
    public void setAnAvatarFromTheGallery() throws Exception {
        setAvatar(profile("13800009005"));
    }

    @Test
    public void logOutAfterSettingAnAvatar() throws Exception {
        UserInfoActivity screen = profile("13800009009");
        setAvatar(screen);
        UiTestSupport.tap(screen.findViewById(R.id.exitBtn));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_hint_rightBtn).performClick();
        assertNotNull(waitForStart(LoginActivity.class));
        assertEquals("", PreferenceUtils.getPreferenceValue(app(), "user_token", ""));
    }

    /** Picks a photo from the gallery for the avatar and waits until it is uploaded and its row starts loading it (the layout's placeholder replaced). */
    private void setAvatar(UserInfoActivity screen) throws Exception {
        ImageView head = screen.findViewById(R.id.userinfoAct_item_img);
        Drawable placeholder = head.getDrawable();
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        UiTestSupport.tap(screen.findViewById(R.id.mine_head));
        idle();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        File photo = new File(app().getCacheDir(), "gallery-photo.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(255, 140, 0));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue("the avatar is uploaded", waitUntil(() -> userInfo().toString().contains("/static/avatar/")));
        assertTrue("the row loads the uploaded avatar", waitUntil(() -> head.getDrawable() != null && head.getDrawable() != placeholder));
    }

    @Test
    public void theWayToCancelTheAccount() throws Exception {
        UserInfoActivity screen = profile("13800009006");
        UiTestSupport.tap(screen.findViewById(R.id.mine_user_cancel));
        CancelAccountActivity cancel = open(CancelAccountActivity.class, waitForStart(CancelAccountActivity.class));
        cancel.findViewById(R.id.btn_connect_kf).performClick();
        assertNotNull(waitForStart(KF5ChatActivity.class));
    }

    @Test
    public void bindQqToTheAccount() throws Exception {
        UserInfoActivity screen = profile("13800009007");
        UMShareAPI.setPlatformUser(SHARE_MEDIA.QQ, AccountJobs.platformUser("qq-uid-5001", "扣扣玩家"));
        try {
            UiTestSupport.tap(screen.findViewById(R.id.mine_bind_mode));
            BindAccountActivity bind = open(BindAccountActivity.class, waitForStart(BindAccountActivity.class));
            TextView qq = bind.findViewById(R.id.tv_qq_nickName);
            assertTrue(waitUntil(() -> bind.getString(R.string.go_bind_now).equals(qq.getText().toString())));
            ShadowLooper.idleMainLooper(1300, TimeUnit.MILLISECONDS);
            UiTestSupport.tap(bind.findViewById(R.id.ly_bindQQ));
            assertTrue(waitUntil(() -> "扣扣玩家".equals(qq.getText().toString())));
            assertTrue(AccountScreens.post("api/qqWxBindCheck/zsyy", Map.of("access_user_token", token)).toString()
                    .contains("\"isBind\":true"));
        } finally {
            UMShareAPI.setPlatformUser(SHARE_MEDIA.QQ, null);
        }
    }

    @Test
    public void aFailedQqSignInLeavesTheBindScreenFree() throws Exception {
        UserInfoActivity screen = profile("13800009011");
        UiTestSupport.tap(screen.findViewById(R.id.mine_bind_mode));
        BindAccountActivity bind = open(BindAccountActivity.class, waitForStart(BindAccountActivity.class));
        TextView qq = bind.findViewById(R.id.tv_qq_nickName);
        assertTrue(waitUntil(() -> bind.getString(R.string.go_bind_now).equals(qq.getText().toString())));
        ShadowLooper.idleMainLooper(1300, TimeUnit.MILLISECONDS);
        UiTestSupport.tap(bind.findViewById(R.id.ly_bindQQ)); // no QQ client here: the sign-in fails
        idle();
        assertFalse(com.alrodex.cloudgaming.widget.LoadingView.LoadingViewManager.getInstance(bind).isLoading());
    }

    @Test
    public void theTitleBarsBackClosesEachAccountScreen() throws Exception {
        UserInfoActivity screen = profile("13800009010");
        int[] rows = {R.id.mine_update_pwd, R.id.mine_phone, R.id.mine_private_setting, R.id.mine_user_cancel};
        Class<?>[] screens = {ChangePwdActivity.class, UpdatePhoneActivity.class, PrivateSettingActivity.class, CancelAccountActivity.class};
        for (int i = 0; i < rows.length; i++) {
            UiTestSupport.tap(screen.findViewById(rows[i]));
            back(open(screens[i].asSubclass(Activity.class), waitForStart(screens[i])));
            assertTrue("the profile shows again", !screen.isFinishing());
        }
        back(open(ChangePhoneActivity.class, new Intent(app(), ChangePhoneActivity.class)));
        back(screen);
    }

    /** Taps the title bar's "‹ 返回" and checks that its screen closes. */
    private static void back(Activity top) {
        UiTestSupport.tap(((android.view.ViewGroup) top.findViewById(R.id.title_bar)).getChildAt(0));
        assertTrue(top.getClass().getSimpleName() + " closes", top.isFinishing());
    }

    @Test
    public void privateSettingsShowGrantedPermissionsAndKeepThePushChoice() throws Exception {
        UserInfoActivity screen = profile("13800009008");
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        UiTestSupport.tap(screen.findViewById(R.id.mine_private_setting));
        PrivateSettingActivity settings = open(PrivateSettingActivity.class, waitForStart(PrivateSettingActivity.class));
        assertEquals(Arrays.asList("相机", "已开启", "权限使用说明"), MainScreens.texts(settings.findViewById(R.id.ly_photo)));
        assertEquals(Arrays.asList("麦克风", "去设置", "权限使用说明"), MainScreens.texts(settings.findViewById(R.id.ly_record)));
        assertTrue(((CheckBox) settings.findViewById(R.id.settingAct_item_checkBox)).isChecked());
        UiTestSupport.tap(settings.findViewById(R.id.settingAct_item_checkBox));
        assertEquals(false, PreferenceUtils.getPreferenceValue(app(), "key_person_push_state", true));
    }
}
