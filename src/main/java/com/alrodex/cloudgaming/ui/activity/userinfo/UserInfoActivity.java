/*
 * Shows and edits the signed-in user's profile screen. initView binds the views, hands every row
 * to setClickListeners, shows the stored verification state and asks the presenter to load the
 * profile, which comes back through onResult to fill the name, the masked phone and the avatar.
 * onClickEvent routes each row tap to a tracking event, a network or loading check, and then a
 * child screen or a presenter call. Avatar picking runs through TakePhoto: pickAvatar gets this
 * activity (or its invoke method) as listener, invoke parks a request left on WAIT,
 * onRequestPermissionsResult restarts it, and onActivityResult hands results back to TakePhoto.
 * The presenter, the swipe-back helper, phone, headUrl and invokeParam are state shared across
 * these callbacks.
 */
package com.alrodex.cloudgaming.ui.activity.userinfo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obtaren.ObtarenAgent;
import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.HintDialog;
import com.lornelia.cloudpcsdk.cloudpc.wiget.view.DLTitleBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.AppConstants;
import com.alrodex.cloudgaming.base.BaseActivity;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.bean.QQStateBean;
import com.alrodex.cloudgaming.bean.UserInfo;
import com.alrodex.cloudgaming.ui.activity.cancellation.CancelAccountActivity;
import com.alrodex.cloudgaming.ui.activity.headview.HeadViewActivity;
import com.alrodex.cloudgaming.ui.activity.privatesetting.PrivateSettingActivity;
import com.alrodex.cloudgaming.ui.activity.updatenick.NickNamePresenter;
import com.alrodex.cloudgaming.ui.activity.updatenick.UpdateNickActivity;
import com.alrodex.cloudgaming.ui.activity.updatephone.UpdatePhoneActivity;
import com.alrodex.cloudgaming.ui.activity.updatepwd.ChangePwdActivity;
import com.alrodex.cloudgaming.ui.activity.userbind.BindAccountActivity;
import com.alrodex.cloudgaming.ui.activity.webactivity.WebViewActivity;
import com.alrodex.cloudgaming.utils.ImageLoader;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.utils.TapGuard;
import com.alrodex.cloudgaming.utils.net.NetworkUtils;
import com.alrodex.cloudgaming.utils.other.log.LogUtil;
import com.alrodex.cloudgaming.utils.permission.PermissionUtils;
import com.alrodex.cloudgaming.utils.swipback.SwipeBackHelper;
import com.alrodex.cloudgaming.widget.ToastHelper;
import com.alrodex.cloudgaming.widget.floatball.FloatMananer;
import com.alrodex.cloudgaming.widget.floatball.FloatQueueMananer;

import java.util.HashMap;
import java.util.Map;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;

/**
 * Acts as the presenter's view and as the QQ-state callback, which it ignores. It also receives
 * TakePhoto's pick results and gates TakePhoto's permission checks through invoke.
 */
public class UserInfoActivity extends BaseActivity implements Callbacks.QqStateCallback, TakePhoto.TakeResultListener, InvokeListener {

    /**
     * Created in initView; every other method reaches it, so they all depend on initView having
     * run first.
     */
    private UserInfoPresenter presenter;

    @BindView(R.id.tv_user_name)
    TextView mUsername;
    @BindView(R.id.tv_user_phone)
    TextView mPhone;
    @BindView(R.id.tv_float_state)
    TextView mTvFloatState;
    @BindView(R.id.exitBtn)
    Button mExit;
    @BindView(R.id.userinfoAct_item_img)
    RoundedImageView mHead;
    @BindView(R.id.mine_head)
    LinearLayout mLayoutHead;
    @BindView(R.id.mine_nicheng)
    LinearLayout mLayoutNiCheng;
    @BindView(R.id.mine_phone)
    LinearLayout mLayoutPhone;
    @BindView(R.id.mine_update_pwd)
    LinearLayout mLayoutPwd;
    @BindView(R.id.mine_user_cancel)
    LinearLayout mLayoutCannelUser;
    @BindView(R.id.mine_teenage_mode)
    LinearLayout mLayoutTeenageMode;
    @BindView(R.id.mine_userauth_mode)
    LinearLayout mLayoutUserAuthMode;
    @BindView(R.id.mine_private_setting)
    LinearLayout mLayoutPrivateSetting;
    @BindView(R.id.mine_bind_mode)
    LinearLayout mLayoutBindMode;

    @BindView(R.id.mine_float)
    LinearLayout mLayoutFloat;
    @BindView(R.id.tv_user_auth_state)
    TextView tv_user_auth_state;
    /**
     * Avatar URL from the latest profile. Until onResult stores one it stays "", and it is passed
     * unchanged to the cancel-account and head-view screens.
     */
    private String headUrl = "";
    /**
     * Unmasked mobile number from the latest profile, null until one arrives. It is passed to the
     * phone and password screens, while mPhone shows only a masked form.
     */
    private String phone;

    /**
     * Request code for the overlay flow: the mine_float case hands it to the presenter, and
     * onActivityResult matches it.
     */
    private static final int REQUEST_OVERLAY = 1;

    @BindView(R.id.title_bar)
    DLTitleBar titleBar;
    /**
     * Permission request that TakePhoto left waiting. invoke sets it on WAIT, and
     * onRequestPermissionsResult clears it.
     */
    private InvokeParam invokeParam;


    /**
     * Used by onFail and takeFail; the other paths go through presenter.showToast instead.
     */
    public void showToast(String msg) {
        ToastHelper.getInstance(UserInfoActivity.this).show(msg);
    }

    @Override
    public void initData() {
        // Swipe-back is set up only on API 19 and later; on older devices the helper stays null,
        // which is why both touch methods check for null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            swipeBackHelper = new SwipeBackHelper(this);
        }
    }

    private SwipeBackHelper swipeBackHelper;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The helper sees every touch first. If it consumes the event, child views and
        // onTouchEvent never receive it.
        if (swipeBackHelper != null && swipeBackHelper.dispatchTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void initView() {
        // Binding must come before setClickListeners and the text calls below, since both read the
        // injected views.
        ButterKnife.bind(this);
        presenter = new UserInfoPresenter(this, this);

        // These twelve views are passed to setClickListeners, and their ids are the cases in
        // onClickEvent. mHead's case opens HeadViewActivity, while mLayoutHead's case starts a new
        // avatar pick.
        setClickListeners(mExit, mLayoutHead, mLayoutNiCheng, mLayoutPhone, mLayoutPwd, mLayoutCannelUser, mLayoutPrivateSetting, mLayoutTeenageMode, mLayoutUserAuthMode, mLayoutBindMode, mHead, mLayoutFloat);

        // A stored "1", which is also the default when nothing is saved, shows the
        // dl_user_certification label; any other value shows dl_user_certification_ok.
        String userAuthState = (String) PreferenceUtils.getPreferenceValue(this, "user_auth_state", "1");
        if ("1".equals(userAuthState)) {
            tv_user_auth_state.setText(getString(R.string.dl_user_certification));
        } else {
            tv_user_auth_state.setText(getString(R.string.dl_user_certification_ok));
        }

        // Without a network only a toast is shown and no profile request is made here.
        if (!NetworkUtils.isActiveNetworkAvailable(this)) {
            presenter.showToast(getString(R.string.no_net));
            return;
        }


        presenter.loadUserInfo();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // TakePhoto gets every result first so that a camera or gallery pick can finish.
        // Exceptions are only logged, so the overlay check below still runs.
        try {
            TakePhoto takePhoto = presenter.getTakePhoto(this, this);
            // Returning here skips the overlay check below as well.
            if (takePhoto == null)
                return;
            takePhoto.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            LogUtil.logVerbose(e.toString());
        }

        // Overlay permission still missing: drop the floating windows
        if (requestCode == REQUEST_OVERLAY) {
            // Settings.canDrawOverlays exists only from API 23, hence the version guard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    if (FloatMananer.getInstance() != null) {
                        FloatMananer.getInstance().dismiss("Userinfo");
                    }
                    if (FloatQueueMananer.getInstance() != null)
                        FloatQueueMananer.getInstance().destroy();
                }
            }
        }


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info;
    }

    /**
     * The QQ-state callbacks have empty bodies, so this screen takes no action on them.
     */
    @Override
    public void onStatusCode(int code) {

    }

    @Override
    public void onQqState(QQStateBean qqStateBean) {

    }

    @Override
    public void onRefreshState() {

    }

    /**
     * Most rows send a tab_mine_personalcenter event with a position value: 1 head, 2 nickname, 3
     * phone, 4 password, 5 cancel, 7 real-name, 8 privacy, 9 youth mode, 11 binding. The exit
     * button sends app_logout instead, and the avatar image and the float row send none.
     */
    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.exitBtn:
                // A tap that TapGuard reports as rapid is dropped before tracking or opening the
                // logout dialog.
                if (TapGuard.isRapidTap()) {
                    return;
                }
                ObtarenAgent.track(this, "app_logout");
                presenter.showLogoutDialog();
                break;
            case R.id.mine_head:
                Map<String, Object> headInfoMap = new HashMap<>();
                headInfoMap.put("mine_personalcenter_position", "1");
                ObtarenAgent.track(this, "tab_mine_personalcenter", headInfoMap);
                if (!NetworkUtils.isActiveNetworkAvailable(this)) {
                    presenter.showToast(getString(R.string.no_net));
                    return;
                }

                // If reading storage is denied, a hint dialog explains the request before picking.
                // It is shown only while premission_change_head holds "0", which is also its
                // default.
                if (PermissionUtils.isPermissionDenied(UserInfoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    if ("0".equals(PreferenceUtils.getPreferenceValue(this, "premission_change_head", "0"))) {
                        HintDialog hintDialog = new HintDialog(this);

                        hintDialog.setTitle(getString(R.string.dl_req_pre_photo));
                        hintDialog.setHint(getString(R.string.dl_req_photohint));

                        hintDialog.setBtnName(getString(R.string.dis_agree), getString(R.string.agree_and_recept));
                        hintDialog.setCancelable(false);
                        hintDialog.show();

                        hintDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
                            @Override
                            public void onHintBtnClicked(int btnId) {
                                // Button 1 declines and closes the dialog; button 2 picks with
                                // invoke as the permission listener. Both store "0", so the dialog
                                // appears again on each tap while the permission stays denied.
                                if (btnId == 1) {
                                    hintDialog.dismiss();
                                    PreferenceUtils.putPreferenceValue(UserInfoActivity.this, "premission_change_head", "0");
                                } else if (btnId == 2) {
                                    {
                                        PreferenceUtils.putPreferenceValue(UserInfoActivity.this, "premission_change_head", "0");
                                        presenter.pickAvatar(UserInfoActivity.this::invoke, UserInfoActivity.this);
                                    }
                                }
                            }
                        });
                    } else {
                        {
                            // Any other stored value skips the hint and starts the pick at once.
                            presenter.pickAvatar(UserInfoActivity.this, UserInfoActivity.this);
                        }
                    }
                } else {
                    // Storage permission is already granted, so the pick starts directly.
                    presenter.pickAvatar(UserInfoActivity.this, UserInfoActivity.this);
                }

                break;
            case R.id.mine_nicheng:
                Map<String, Object> nameInfoMap = new HashMap<>();
                nameInfoMap.put("mine_personalcenter_position", "2");
                ObtarenAgent.track(this, "tab_mine_personalcenter", nameInfoMap);

                if (!NetworkUtils.isActiveNetworkAvailable(this)) {
                    presenter.showToast(getString(R.string.no_net));
                    return;
                }
                // A name of "..." means the profile has not arrived yet, so the nickname editor is
                // not opened with that placeholder.
                if ("...".equals(mUsername.getText().toString())) {
                    presenter.showToast(getString(R.string.loading_userinfo));
                    return;
                } else {
                    Intent nickNameIntent = new Intent(this, UpdateNickActivity.class);
                    nickNameIntent.putExtra(NickNamePresenter.nickNameKey, mUsername.getText().toString());
                    startActivity(nickNameIntent);
                }
                break;
            case R.id.mine_phone:
                Map<String, Object> phoneInfoMap = new HashMap<>();
                phoneInfoMap.put("mine_personalcenter_position", "3");
                ObtarenAgent.track(this, "tab_mine_personalcenter", phoneInfoMap);

                if (!NetworkUtils.isActiveNetworkAvailable(this)) {
                    presenter.showToast(getString(R.string.no_net));
                    return;
                }
                // The name view's "..." again serves as the signal that the profile is not loaded,
                // this time before phone is passed on.
                if ("...".equals(mUsername.getText().toString())) {
                    presenter.showToast(getString(R.string.loading_userinfo));
                    return;
                }
                Intent phoneIntent = new Intent(this, UpdatePhoneActivity.class);
                phoneIntent.putExtra(UpdatePhoneActivity.phoneNumKey, phone);
                startActivity(phoneIntent);
                break;
            case R.id.mine_update_pwd:
                Map<String, Object> pwdInfoMap = new HashMap<>();
                pwdInfoMap.put("mine_personalcenter_position", "4");
                ObtarenAgent.track(this, "tab_mine_personalcenter", pwdInfoMap);

                if (!NetworkUtils.isActiveNetworkAvailable(this)) {
                    presenter.showToast(getString(R.string.no_net));
                    return;
                }
                Intent pwdIntent = new Intent(this, ChangePwdActivity.class);
                // This row has no loading check. phone is passed as currently held, which is null
                // before the first profile arrives.
                pwdIntent.putExtra("PhoneNumKey", phone);
                startActivity(pwdIntent);
                break;
            case R.id.mine_user_cancel:
                // Opens at once with headUrl, which is "" before the profile loads; tracking runs
                // after the launch.
                CancelAccountActivity.start(this, headUrl);

                Map<String, Object> cancelInfoMap = new HashMap<>();
                cancelInfoMap.put("mine_personalcenter_position", "5");
                ObtarenAgent.track(this, "tab_mine_personalcenter", cancelInfoMap);
                break;
            case R.id.mine_teenage_mode:
                WebViewActivity.startPage(this, getString(R.string.teenag_mode), ((AppConstants.UrlConfig) null).youthModelUrl, false);

                Map<String, Object> youthInfoMap = new HashMap<>();
                youthInfoMap.put("mine_personalcenter_position", "9");
                ObtarenAgent.track(this, "tab_mine_personalcenter", youthInfoMap);
                break;
            case R.id.mine_userauth_mode:
                WebViewActivity.startPage(this, getString(R.string.user_auth), ((AppConstants.UrlConfig) null).truenameApplyUrl, false);

                Map<String, Object> truenameInfoMap = new HashMap<>();
                truenameInfoMap.put("mine_personalcenter_position", "7");
                ObtarenAgent.track(this, "tab_mine_personalcenter", truenameInfoMap);
                break;
            case R.id.mine_private_setting:
                PrivateSettingActivity.start(this);
                Map<String, Object> settingInfoMap = new HashMap<>();
                settingInfoMap.put("mine_personalcenter_position", "8");
                ObtarenAgent.track(this, "tab_mine_personalcenter", settingInfoMap);
                break;
            case R.id.mine_bind_mode:
                Intent mineBindIntent = new Intent(this, BindAccountActivity.class);
                startActivity(mineBindIntent);

                Map<String, Object> bindInfoMap = new HashMap<>();
                bindInfoMap.put("mine_personalcenter_position", "11");
                ObtarenAgent.track(this, "tab_mine_personalcenter", bindInfoMap);
                break;
            case R.id.userinfoAct_item_img:
                HeadViewActivity.startActivity(this, headUrl);

                break;
            case R.id.mine_float:
                // On API 23 and later the presenter receives REQUEST_OVERLAY, and onActivityResult
                // later checks that same code. Older versions call showNotice instead.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    presenter.showToastById(REQUEST_OVERLAY);
                } else {
                    presenter.showNotice();
                }

                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any hint dialog the presenter still shows, so it is not left attached to a
        // destroyed window.
        presenter.dismissHintDialog();
    }

    @Override
    public void onResult(Object result) {
        // A null result leaves every view unchanged; otherwise the result is cast to UserInfo.
        if (result != null) {
            UserInfo userinfo = (UserInfo) result;
            mUsername.setText(userinfo.getData().getNickname());
            phone = userinfo.getData().getMobile();
            // Only an 11-character number is masked, keeping the first three and last three
            // characters. For example, 12345678901 becomes 123*****901. Any other length leaves
            // mPhone's text as it was.
            if (phone != null && !"".equals(phone) && phone.length() == 11) {
                String maskedPhone = phone.substring(0, 3) + "*****" + phone.substring(8);
                mPhone.setText(maskedPhone);
            }

            headUrl = userinfo.getData().getUseravatar();
            // An empty or null avatar URL leaves mHead's current image in place.
            if (!TextUtils.isEmpty(headUrl)) {
                ImageLoader.loadWithDefaultPlaceholder(this,headUrl,mHead);
            }
        }
    }

    @Override
    public void onFail(String msg) {
        showToast(msg);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume, so changes made in the nickname, phone or avatar screens appear
        // when the user comes back.
        presenter.loadUserInfo();

        // Below API 23 the overlay permission is not a runtime grant, so the enabled text is
        // always shown there.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (com.blankj.utilcode.util.PermissionUtils.isGrantedDrawOverlays()) {
                mTvFloatState.setText(getString(R.string.go_onfloat_hint));
            } else {
                mTvFloatState.setText(getString(R.string.go_float_hint));
            }
        } else {
            mTvFloatState.setText(getString(R.string.go_onfloat_hint));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The helper only observes the event here; the return value still comes from super.
        if (swipeBackHelper != null) {
            swipeBackHelper.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void takeSuccess(TResult result) {
        // Hands the picked image and mHead to the presenter for upload.
        presenter.uploadAvatar(result, mHead);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // The library's failure message is ignored and a fixed hint is shown instead.
        showToast(getString(R.string.getPhoto_fail_hint));
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Asks TakePhoto's PermissionManager whether the pick's method may run now. On WAIT the
        // request is kept so onRequestPermissionsResult can restart the pick.
        PermissionManager.TPermissionType permissionResult = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(permissionResult)) {
            this.invokeParam = invokeParam;
        }
        return permissionResult;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The pick kept on WAIT starts again once the user grants the permission; a denial drops it.
        if (invokeParam != null) {
            invokeParam = null;
            // Only the first result decides. An empty grantResults array, as when the request is
            // cancelled, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                presenter.pickAvatar(this, this);
            }
        }
    }
}
