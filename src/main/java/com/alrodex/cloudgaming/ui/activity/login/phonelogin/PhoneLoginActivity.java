/*
 * Runs a third-party account authorization through the UMeng share SDK and turns its result into
 * an app login. onCreate starts a spinning loading image, sets up shareApi, creates a
 * LoginPresenter, and then starts loginWithPlatform with the activity itself as the callback,
 * based on the type in the launch Intent. The SDK's user map is handed to
 * presenter.handlePartnerAuth, and results come back through onValue or onFailed. A successful
 * login shows a message, opens MenuActivity and calls closeActivity; SDK errors, cancellation and
 * onFailed call closeActivity too. onActivityResult passes activity results on to UMShareAPI.
 */
package com.alrodex.cloudgaming.ui.activity.login.phonelogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.AppFlags;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.bean.LoginRegister;
import com.alrodex.cloudgaming.ui.activity.MenuActivity;
import com.alrodex.cloudgaming.ui.activity.login.LoginPresenter;
import com.alrodex.cloudgaming.widget.LoadingView.LoadingViewManager;
import com.alrodex.cloudgaming.widget.ToastHelper;

import java.util.Map;

/**
 * 快速授权登录界面，提供qq、微信登录途径
 */


public class PhoneLoginActivity extends Activity implements Callbacks.DataCallback {
    /**
     * 友盟第三方登录
     */
    public static UMShareAPI shareApi;

    private LoginPresenter presenter;

    private ImageView loadingImage;
    private RelativeLayout loadingLayout;
    private Animation loadingAnimation;

    /**
     * Type codes read from the launch Intent: "3" selects QQ and "4" selects WeChat in
     * loginWithPlatform.
     */
    public static final String LOGIN_TYPE_QQ = "3";
    public static final String LOGIN_TYPE_WX = "4";
    public static final String NO_TYPE = "";


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Any exception thrown while forwarding is caught here, so a failure inside the SDK
            // does not end the activity.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_phone_login);
        // From KITKAT on, the status bar is made translucent; older versions get a full-screen
        // window instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // loading init
        loadingImage = (ImageView) findViewById(R.id.iv_loading);
        loadingLayout = (RelativeLayout) findViewById(R.id.ry_loading);
        loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_animation);
        LinearInterpolator interpolator = new LinearInterpolator();
        loadingAnimation.setInterpolator(interpolator);
        loadingImage.startAnimation(loadingAnimation);
        // init share
        initShare();

        // shareApi and presenter must both be set before loginWithPlatform runs; if either is
        // null, that method closes the activity at once.
        presenter = new LoginPresenter(this);
        if (getIntent() != null) {
            // The type is read from the extra whose key is NO_TYPE. Any value other than "3" or
            // "4" starts no login and leaves the activity open with the loading image still
            // spinning.
            String type = getIntent().getStringExtra(NO_TYPE);
            if (LOGIN_TYPE_QQ.equals(type)) {
                loginWithPlatform(LOGIN_TYPE_QQ, this);
            } else if (LOGIN_TYPE_WX.equals(type)) {
                loginWithPlatform(LOGIN_TYPE_WX, this);
            }
        } else {
            closeActivity();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls closeActivity so the LoadingViewManager view is dismissed when the activity is
        // destroyed; finish is skipped there if the activity is already finishing.
        closeActivity();
    }

    private void initShare() {
        shareApi = UMShareAPI.get(PhoneLoginActivity.this);
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(PhoneLoginActivity.this).setShareConfig(config);
    }

    /**
     * 结束界面并关闭加载视图
     */
    private void closeActivity() {
        if (!isFinishing()) {
            finish();
        }
        LoadingViewManager.getInstance(this).dismiss();
    }

    /**
     * 平台登录，QQ和微信
     */
    public void loginWithPlatform(final String type, final Callbacks.DataCallback callback) {
        if (shareApi == null || presenter == null) {
            closeActivity();
            return;
        }
        // endsWith chooses the platform: "3" ends with "3" and maps to QQ, while "4" or any other
        // string maps to WEIXIN.
        shareApi.getPlatformInfo(this, type.endsWith(LOGIN_TYPE_QQ) ? SHARE_MEDIA.QQ : SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                // The spinner started in onCreate is hidden as soon as the SDK reports that
                // authorization has started.
                hideLoadingViews();
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // callback is the DataCallback passed into loginWithPlatform; onCreate passes this
                // activity.
                presenter.handlePartnerAuth(map, type, callback);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                showMessage(getString(R.string.failWXQQLogin));
                closeActivity();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                closeActivity();
            }
        });
    }


    @Override
    public void onValue(Object data, String loginType) {
        String dl_succ = getString(R.string.dl_login_succ);
        // The show-login flag is cleared before the null check, so it is cleared even when data is
        // null and nothing else happens.
        AppFlags.setShowLogin(false);
        if (data == null) {
            return;
        }
        LoginRegister bean = (LoginRegister) data;
        String loginTip;
        // Only qq_login and wx_login are handled, and any other loginType leaves the activity
        // open. When the server message is empty, the toast falls back to dl_login_succ.
        switch (loginType) {
            case "qq_login":
            case "wx_login":
                loginTip = TextUtils.isEmpty(bean.getMessage()) ? dl_succ : bean.getMessage();
                showMessage(loginTip);
                startActivity(new Intent(this, MenuActivity.class));
                closeActivity();
                break;
        }
    }

    @Override
    public void onFailed(String s) {
        showMessage(s);
        closeActivity();
    }

    private void showMessage(String s) {
        ToastHelper.getInstance(this).show(s);
    }

    private void hideLoadingViews() {
        if (loadingImage != null) {
            loadingImage.setVisibility(View.GONE);
        }
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
        }
    }
}
