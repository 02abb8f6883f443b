/*
 * Runs the sign-in screen. On creation it first tries the carrier one-key auth page through
 * PhoneNumberAuthHelper, and falls back to an in-layout form for SMS-code or password login when
 * that page is unavailable, fails, is left, or has not given way within a timeout. The loginMode
 * field is shared by the text watchers, the click handler and doLogin: it decides which fields
 * enable the login button and which presenter call a tap makes, since one phone field serves both
 * modes. A carrier token travels from the token listener to a signed oneKeyLogin request, then to
 * the presenter's loginWithToken. Outcomes come back through onValue, which navigates to
 * MenuActivity on success, and through onResult and onFailed, which reveal the form and toast.
 * Static AppFlags values carry login state between these paths and the lifecycle methods, and
 * every method begins with a Robust PatchProxy check.
 */
package com.alrodex.cloudgaming.ui.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.transition.TransitionManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.JsonUtils;
import com.lornelia.base.db.SPController;
import com.lornelia.cloudpcsdk.cloudpc.utils.loading.DlLoadingUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.InitResult;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.alrodex.cloudgaming.DLApplication;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.account.AccountManager2;
import com.alrodex.cloudgaming.account.AccountRemoteConfig;
import com.alrodex.cloudgaming.base.AppConstants;
import com.alrodex.cloudgaming.base.AppFlags;
import com.alrodex.cloudgaming.base.BaseActivity;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.base.ResponseCallback2;
import com.alrodex.cloudgaming.bean.CommonLogin;
import com.alrodex.cloudgaming.bean.LoginRegister;
import com.alrodex.cloudgaming.network.ServiceFactory;
import com.alrodex.cloudgaming.ui.activity.MenuActivity;
import com.alrodex.cloudgaming.ui.activity.forgetpwd.ForgetPwdActivity;
import com.alrodex.cloudgaming.ui.activity.login.phonelogin.PhoneLoginActivity;
import com.alrodex.cloudgaming.ui.activity.webactivity.WebViewActivity;
import com.alrodex.cloudgaming.utils.MD5.DeviceSignUtils;
import com.alrodex.cloudgaming.utils.MD5.Md5Util;
import com.alrodex.cloudgaming.utils.MD5.NonceGenerator;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.utils.StatusBarUtils;
import com.alrodex.cloudgaming.utils.TapGuard;
import com.alrodex.cloudgaming.utils.CommonUtils2;
import com.alrodex.cloudgaming.utils.obtaren.ObtarenTracker;
import com.alrodex.cloudgaming.utils.net.NetworkUtils;
import com.alrodex.cloudgaming.widget.LoadingView.LoadingViewManager;
import com.alrodex.cloudgaming.widget.ToastHelper;
import com.alrodex.cloudgaming.widget.dialog.permision.PermissionLoginDialog;
import com.alrodex.cloudgaming.widget.loading.loading.LoadingDialog2;

import java.util.HashMap;

/**
 * Login screen activity.
 * Supports password login, SMS code login, and other entry points (WeChat, QQ, One-Login).
 */
public class LoginActivity extends BaseActivity implements Callbacks.DataCallback, Callbacks.BooleanResultCallback {

    /**
     * Robust patch hook shared by every PatchProxy.proxy call in this class. While it is null,
     * proxy reports the call as unsupported and the original body runs. When a loaded patch has
     * set it and covers the given method index, isSupported is true and the body must return at
     * once, because the patch has already run in its place.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static handle set by initUmengShare each time a LoginActivity initialises, so it always
     * refers to the most recent instance's UMShareAPI.
     */
    public static UMShareAPI umShareApi;
    /**
     * Intent extra key under which start() stores its showPhoneLogin flag.
     */
    public static String showPhoneLoginKey = "is_show_phone_login";

    /**
     * Login modes held in loginMode. Code mode is the default. The phone-field watcher and doLogin
     * branch on this value, and the click handlers switch between the first two modes. doLogin
     * also has a branch for the one-key value.
     */
    private static final int MODE_CODE_LOGIN = 0;
    private static final int MODE_PASSWORD_LOGIN = 1;
    private static final int MODE_ONE_KEY_LOGIN = 2;

    /**
     * ButterKnife.bind in initView fills these fields, so any code that runs before initView sees
     * null.
     */
    @BindView(R.id.login_btn_getCode)
    TextView getPhoneCode;
    @BindView(R.id.hidePwd)
    ImageView hidePwd;
    /**
     * Phone number input shared by code and password login. Both readiness checks require at least
     * 11 characters here.
     */
    @BindView(R.id.login_phoneNum)
    EditText username;
    @BindView(R.id.login_ed_code)
    EditText phonecode;
    @BindView(R.id.login_et_pwd)
    EditText password;
    @BindView(R.id.btn_login)
    Button btn_login;
    @BindView(R.id.forgetPsw)
    TextView forgetPsw;
    @BindView(R.id.showPwd)
    ImageView showPwd;
    /**
     * Container of the regular login form. showLoginView makes it visible, and the startup timeout
     * inspects its visibility to decide whether the fallback is still needed.
     */
    @BindView(R.id.bl_login_view)
    LinearLayout mBounLoginView;
    @BindView(R.id.pwd_login)
    LinearLayout mPwd_layout;
    @BindView(R.id.code_login)
    LinearLayout mCode_layout;
    @BindView(R.id.tv_use_one_login)
    TextView mTvPhoneLogin;
    @BindView(R.id.iv_close_input)
    ImageView mIvCloseInput;
    /**
     * Mode switch buttons: verificationCodeLayout is shown in password mode and passwordLayout in
     * code mode, so at most one of them is visible after a switch. updateForgetPswState reads
     * their visibility.
     */
    @BindView(R.id.verificationCodeLayout)
    LinearLayout verificationCodeLayout;
    @BindView(R.id.passwordLayout)
    LinearLayout passwordLayout;
    @BindView(R.id.tv_login_terms_of_service)
    TextView mTv_login_terms_of_service;
    @BindView(R.id.tv_login_privacy_statement)
    TextView mTv_login_privacy_statement;

    // Entry point icons
    @BindView(R.id.ly_partner_logins)
    LinearLayout mLyPartnerLogins;
    @BindView(R.id.weChatLayout)
    LinearLayout weChatLayout;
    @BindView(R.id.QQLayout)
    LinearLayout qqLogin;

    // Terms checkbox
    @BindView(R.id.checkBoxLogin)
    CheckBox mCheckBox;
    @BindView(R.id.tv_checkbox)
    TextView mTVCheckBox;
    /**
     * Hint row that showProtocolTips reveals and shakes. Checking mCheckBox hides it again only if
     * setupAuthPage has installed that listener.
     */
    @BindView(R.id.ly_tips)
    LinearLayout mLyTips;

    // Views of the one-key login page
    private LinearLayout phoneTitleLayout;
    /**
     * The one-key page views: they are assigned in the auth page's onViewCreated and stay null
     * until the SDK builds that page.
     */
    private RelativeLayout bottomCodeLayout;
    private CheckBox oneKeyCheckBox;
    private AuthUIConfig authUiConfig;

    private LoginPresenter2 loginPresenter;
    private PhoneNumberAuthHelper phoneAuthHelper;
    protected DlLoadingUtil loadingUtil;
    private LoadingDialog2 loadingDialog;
    private PermissionLoginDialog permissionDialog;

    /**
     * Startup fallback timer state. timeoutHandler is created in startTimeout, and cancelTimeout
     * only acts once it exists.
     */
    private Handler timeoutHandler;
    private Runnable timeoutRunnable;
    private TokenResultListener tokenListener;
    /**
     * Phone number captured by the one-key branch of doLogin and also written to the onekey_login
     * preference.
     */
    private String oneKeyPhone = "";
    /**
     * Time of the last back press that showed the exit toast. It is compared against a 2000 ms
     * window in onKeyDown.
     */
    private long lastBackPressTime;
    private int loginMode = MODE_CODE_LOGIN;
    /**
     * Set by cancelTimeout so that a timeout runnable already dequeued for running still bails
     * out.
     */
    private boolean timeoutCancelled = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_new;
    }

    /**
     * Order matters here. The presenter and ButterKnife binding come before anything touches
     * views. initTokenListener must run before showLoginViewOnInit, because initAuthHelper hands
     * this.tokenListener to PhoneNumberAuthHelper.getInstance, and a reversed order would register
     * a null listener. A valid token flag from AppFlags puts up the loading view immediately, and
     * the token callbacks or showLoginView later dismiss it.
     */
    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 848, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        loginPresenter = new LoginPresenter2(this, this, this);
        ButterKnife.bind(this);
        StatusBarUtils.setStatusBar(this);
        if (AppFlags.tokenValid) {
            showLoading();
        }

        initTokenListener();
        addTextWatchers();
        initHook();
        // Passing true makes the screen attempt the carrier one-key page before falling back to
        // the form.
        showLoginViewOnInit(true);
        setClickListeners(btn_login, forgetPsw, getPhoneCode, mCode_layout, mPwd_layout,
                passwordLayout, verificationCodeLayout,
                mTv_login_terms_of_service, mTv_login_privacy_statement,
                weChatLayout, qqLogin,
                showPwd, hidePwd, mIvCloseInput,
                mTvPhoneLogin, mTVCheckBox);
    }

    private void initHook() {}

    /**
     * Resets the share SDK state, then sets the forgot-password link to match whichever mode
     * switch the layout shows initially.
     */
    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 851, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        initUmengShare();
        updateForgetPswState();
    }

    @Override
    public void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 872, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Cancelable, so the user can dismiss the overlay if a login call never answers.
        LoadingViewManager.getInstance(this).setCancelable(true).show();
    }
    @Override
    public void dismissLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 873, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LoadingViewManager.getInstance(this).dismiss();
    }

    /**
     * Builds the listener that receives PhoneNumberAuthHelper's token results. It must exist
     * before initAuthHelper runs.
     */
    public void initTokenListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 870, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        this.tokenListener = new TokenResultListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onTokenFailed(String errorResult) {
                if (PatchProxy.proxy(new Object[]{errorResult}, this, changeQuickRedirect, false, 909, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Both outcomes record the login state as true in AppFlags with a tag naming the
                // callback. onResume and onStart read that state.
                AppFlags.updateLoginState(true, "onTokenFailed");
                LoginActivity.this.showLoginView();
                // The form is always revealed on failure. The failure toast comes through
                // onResult(false) only when the error is non-empty JSON whose code is not
                // "700000"; an empty or non-JSON error, or that code, just shows the form
                // silently. Note that onResult also quits the auth page and shows the form again.
                if (!TextUtils.isEmpty(errorResult) && DeviceSignUtils.isValidJson(errorResult)
                        && !JsonUtils.getString(errorResult, "code").equals("700000")) {
                    LoginActivity.this.onResult(false);
                }
                LoginActivity.this.dismissLoading();
            }

            public void onTokenSuccess(String authTokenBundle) {
                if (PatchProxy.proxy(new Object[]{authTokenBundle}, this, changeQuickRedirect, false, 908, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }

                AppFlags.updateLoginState(true, "onTokenSuccess");
                LoginActivity.this.dismissLoading();

                // An empty bundle is treated as a failure. Loading is already dismissed above, so
                // onResult only reveals the form and toasts.
                if (TextUtils.isEmpty(authTokenBundle)) {
                    LoginActivity.this.onResult(false);
                    return;
                }

                // Any bundle that is not JSON with code "600000" ends here with no toast and no
                // request. The loading view has already been dismissed.
                if (!DeviceSignUtils.isValidJson(authTokenBundle) || !JsonUtils.getString(authTokenBundle, "code").equals("600000")) {
                    return;
                }
                String token = JsonUtils.getString(authTokenBundle, "token");
                // Request signing: auth is the MD5 of DeviceSignUtils.buildSignedParams over the
                // map as filled so far. It must therefore be put last; a parameter added after it
                // would be sent but left out of the signature.
                HashMap<String, String> params = new HashMap<>();
                params.put("AccessCode", token);
                params.put("mark", "1");
                params.put("nonce", NonceGenerator.generate(40));
                params.put("channelinfo", DeviceSignUtils.getUniqueId());
                params.put("auth", Md5Util.md5(DeviceSignUtils.buildSignedParams(params)));

                ServiceFactory.create(LoginActivity.this).oneKeyLogin(params, new ResponseCallback2<CommonLogin>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onSuccess(CommonLogin commonLogin) {
                        if (PatchProxy.proxy(new Object[]{commonLogin}, this, changeQuickRedirect, false, 910, new Class[]{CommonLogin.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // A null response body does nothing further here; the loading view was
                        // already dismissed when the token arrived.
                        if (commonLogin != null) {
                            // The auth token is URI-encoded before being stored under the
                            // auth_token preference key, so readers get the encoded form.
                            String encoded = Uri.encode(commonLogin.getData().getAuth_token());
                            PreferenceUtils.putPreferenceValue(LoginActivity.this, LoginActivity.this.getString(R.string.auth_token), encoded);

                            // is_register equal to 1 flags a newly registered account. Any other
                            // value stores false.
                            boolean isNewUser = commonLogin.getData().getIs_register() == 1;
                            SPController.getInstance().setBooleanValue("key_if_new_user_for_account_help", isNewUser);

                            // The last argument is this anonymous ResponseCallback2, not the
                            // activity. The "one_key_login" tag matches the case of that name in
                            // onValue.
                            LoginActivity.this.loginPresenter.loginWithToken(
                                    commonLogin.getData().getMobile(),
                                    commonLogin.getData().getToken(),
                                    commonLogin.getData().getUsername(),
                                    "one_key_login",
                                    this);

                            // The username is stored in both preference stores only when
                            // non-empty. Otherwise earlier stored values remain.
                            if (!TextUtils.isEmpty(commonLogin.getData().getUsername())) {
                                PreferenceUtils.putPreferenceValue(LoginActivity.this, "user_name", commonLogin.getData().getUsername());
                                SPController.getInstance().setStringValue("USER_NAME", commonLogin.getData().getUsername());
                            }

                            AccountManager2.getInstance(LoginActivity.this).reportLoginLog("2");
                            // The push token is registered for the user_name preference read back
                            // after the write above. If the server sent no username, this is the
                            // previously stored name, or "" if none was ever stored.
                            AccountManager2.getInstance(LoginActivity.this).registerPushToken((String) PreferenceUtils.getPreferenceValue(LoginActivity.this, "user_name", ""));
                        }
                    }

                    public void onError2(String errorMsg, int code) {
                        if (PatchProxy.proxy(new Object[]{errorMsg, code}, this, changeQuickRedirect, false, 911, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        // onFailed also clears AppFlags' showLogin and hides the auth SDK's
                        // loading indicator.
                        LoginActivity.this.dismissLoading();
                        LoginActivity.this.onFailed(LoginActivity.this.getString(R.string.oneKeyLoginFailMsgAndUseCode));
                    }
                });
            }
        };
    }

    private void initUmengShare() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 861, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // isNeedAuthOnGetUserInfo(true) makes UMShareAPI ask for authorisation again when fetching
        // user info. AppFlags.resultCode is reset to 0 on every initialisation.
        umShareApi = UMShareAPI.get(this);
        UMShareConfig umShareConfig = new UMShareConfig();
        umShareConfig.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(umShareConfig);
        AppFlags.resultCode = 0;
    }

    /**
     * Creates the auth helper with the token listener and applies the SDK info string stored under
     * one_phone_token, or the built-in default when none is stored.
     */
    private void initAuthHelper() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 876, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        try {
            String authSdkInfo = (String) PreferenceUtils.getPreferenceValue(this, "one_phone_token", "YOUR_AUTH_SDK_INFO");
            this.phoneAuthHelper = PhoneNumberAuthHelper.getInstance(this, this.tokenListener);
            this.phoneAuthHelper.setLoggerEnable(false);
            this.phoneAuthHelper.setAuthSDKInfo(authSdkInfo);
        } catch (Exception e) {
            // Any exception leaves phoneAuthHelper null or only partly configured and reveals the
            // form. showLoginViewOnInit and setupAuthPage both check for null.
            showLoginView();
        }
    }

    private void addTextWatchers() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 863, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // All three watchers sit inside this check, so none is attached if the phone field was not
        // bound. Each watcher runs the same update in onTextChanged and afterTextChanged, and that
        // update only recomputes state, so running it twice per edit gives the same result.
        if (this.username != null) {
            // Phone field changes update the login button for the current mode, because that field
            // is shared by code login and password login.
            this.username.addTextChangedListener(new TextWatcher() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void afterTextChanged(Editable editable) {
                    if (PatchProxy.proxy(new Object[]{editable}, this, changeQuickRedirect, false, 903, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Password mode needs phone plus password, and any other mode needs phone plus
                    // code. This is why the shared field checks loginMode and the two other fields
                    // do not.
                    if (LoginActivity.this.loginMode == MODE_PASSWORD_LOGIN) {
                        LoginActivity.this.updatePwdLoginButton();
                    } else {
                        LoginActivity.this.updateCodeLoginButton();
                    }
                    LoginActivity.this.updateClearIcon(editable);
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (PatchProxy.proxy(new Object[]{s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)}, this, changeQuickRedirect, false, 902, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (LoginActivity.this.loginMode == MODE_PASSWORD_LOGIN) {
                        LoginActivity.this.updatePwdLoginButton();
                    } else {
                        LoginActivity.this.updateCodeLoginButton();
                    }
                    LoginActivity.this.updateClearIcon(s);
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            });

            // Recomputes password-mode readiness on each edit, whatever loginMode currently is.
            this.password.addTextChangedListener(new TextWatcher() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void afterTextChanged(Editable editable) {
                    if (PatchProxy.proxy(new Object[]{editable}, this, changeQuickRedirect, false, 905, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    LoginActivity.this.updatePwdLoginButton();
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (PatchProxy.proxy(new Object[]{s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)}, this, changeQuickRedirect, false, 904, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    LoginActivity.this.updatePwdLoginButton();
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            });

            // Recomputes code-mode readiness on each edit of the verification code, whatever
            // loginMode currently is.
            this.phonecode.addTextChangedListener(new TextWatcher() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void afterTextChanged(Editable editable) {
                    if (PatchProxy.proxy(new Object[]{editable}, this, changeQuickRedirect, false, 907, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    LoginActivity.this.updateCodeLoginButton();
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (PatchProxy.proxy(new Object[]{s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)}, this, changeQuickRedirect, false, 906, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    LoginActivity.this.updateCodeLoginButton();
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            });
        }
    }

/**
 * Prepares the carrier one-key page. It injects a custom layout with terms links, mode switches
 * and partner entries, applies the UI config, and hooks the terms checkbox. It is only called when
 * the device can do gateway auth.
 */
private void setupAuthPage() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 849, new Class[0], Void.TYPE).isSupported) {
        return;
    }
    // Without a helper there is no auth page to configure, so the form is shown instead.
    if (this.phoneAuthHelper == null) {
        showLoginView();
        return;
    }

    // Inside the delegate, unqualified findViewById and getContext resolve to
    // AbstractPnsViewDelegate's own methods, so these ids are looked up in the injected
    // view_phone_login layout, not in the activity's layout.
    this.phoneAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
            .setLayout(R.layout.view_phone_login, new AbstractPnsViewDelegate() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onViewCreated(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 892, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    phoneTitleLayout = (LinearLayout) findViewById(R.id.ly_phone_title);
                    bottomCodeLayout = (RelativeLayout) findViewById(R.id.ly_bottom_code);

                    // Posting defers the measurement until the title row is laid out, so
                    // getLocationOnScreen gives real coordinates. The stored phone_title_x and
                    // phone_title_y values are what configAuthUi reads the next time it builds the
                    // config, in place of its defaults.
                    phoneTitleLayout.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 899, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            int[] location = new int[2];
                            phoneTitleLayout.getLocationOnScreen(location);
                            int y = location[1];
                            int x = location[0];
                            PreferenceUtils.putPreferenceValue(LoginActivity.this, "phone_title_y", y);
                            PreferenceUtils.putPreferenceValue(LoginActivity.this, "phone_title_x", x);
                        }
                    });

                    findViewById(R.id.tv_login_terms_of_service).setOnClickListener(v -> {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 898, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        WebViewActivity.startPageWithFlags(this.getContext(), null, AppConstants.serviceAgreementUrl, false, false);
                    });

                    findViewById(R.id.tv_login_privacy_statement).setOnClickListener(v -> {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 897, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        WebViewActivity.startPageWithFlags(this.getContext(), null, AppConstants.privacyAgreementUrl, false, false);
                    });

                    // Leaves the auth page and opens the form in code-login mode, with
                    // passwordLayout visible as the switch to password mode and the
                    // forgot-password link disabled.
                    findViewById(R.id.tv_use_pwd_login).setOnClickListener(v -> {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 896, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        LoginActivity.this.dismissAuthPage();
                        LoginActivity.this.showLoginView();
                        LoginActivity.this.loginMode = MODE_CODE_LOGIN;
                        mPwd_layout.setVisibility(View.GONE);
                        mCode_layout.setVisibility(View.VISIBLE);
                        verificationCodeLayout.setVisibility(View.GONE);
                        passwordLayout.setVisibility(View.VISIBLE);
                        mCode_layout.setVisibility(View.VISIBLE);
                        LoginActivity.this.forgetPsw.setText(LoginActivity.this.getString(R.string.phone_login_register_hint));
                        LoginActivity.this.forgetPsw.setEnabled(false);
                        AppFlags.setShowLogin(false);
                    });

                    // Leaves the auth page and opens the form in password-login mode, with the
                    // forgot-password link enabled.
                    findViewById(R.id.passwordLayout).setOnClickListener(v -> {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 895, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        AppFlags.setShowLogin(false);
                        LoginActivity.this.dismissAuthPage();
                        LoginActivity.this.showLoginView();
                        LoginActivity.this.loginMode = MODE_PASSWORD_LOGIN;
                        mPwd_layout.setVisibility(View.VISIBLE);
                        mCode_layout.setVisibility(View.GONE);
                        verificationCodeLayout.setVisibility(View.VISIBLE);
                        passwordLayout.setVisibility(View.GONE);
                        LoginActivity.this.forgetPsw.setText(LoginActivity.this.getString(R.string.forggetPsw));
                        LoginActivity.this.forgetPsw.setEnabled(true);
                        LoginActivity.this.updateCodeLoginButton();
                    });

                    // Partner entries on the auth page open PhoneLoginActivity with a tag of "3"
                    // for QQ and "4" for WeChat, stored under an empty-string extra key.
                    findViewById(R.id.QQLayout).setOnClickListener(v -> {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 894, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        AppFlags.setShowLogin(false);
                        Intent intent = new Intent(LoginActivity.this, PhoneLoginActivity.class);
                        intent.putExtra("", "3");
                        LoginActivity.this.startActivity(intent);
                    });

                    findViewById(R.id.weChatLayout).setOnClickListener(v -> {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 893, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        AppFlags.setShowLogin(false);
                        Intent intent = new Intent(LoginActivity.this, PhoneLoginActivity.class);
                        intent.putExtra("", "4");
                        LoginActivity.this.startActivity(intent);
                    });

                    oneKeyCheckBox = (CheckBox) findViewById(R.id.checkBoxOneKeyLogin);
                }
            })
            .build());

    this.phoneAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(String code, Context context, JSONObject obj) {
        }
    });

    // configAuthUi dereferences phoneAuthHelper, so it relies on the null check above.
    configAuthUi(this);

    // This listener is only attached when the auth page is set up. Checking the box hides a
    // visible tip row (visibility 0 is VISIBLE) with a transition, and unchecking does nothing
    // here.
    mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (PatchProxy.proxy(new Object[]{buttonView, Byte.valueOf(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 900, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            if (isChecked && mLyTips.getVisibility() == 0) {
                TransitionManager.beginDelayedTransition(mLyTips);
                mLyTips.setVisibility(View.INVISIBLE);
            }
        }
    });
}

    /**
     * Common failure sink: clears AppFlags' showLogin, toasts the message, and removes both the
     * app's loading overlay and the auth SDK's loading indicator when a helper exists.
     */
    @Override
    public void onFailed(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 859, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        AppFlags.setShowLogin(false);
        ToastHelper.getInstance(this).show(message);
        dismissLoading();
        if (this.phoneAuthHelper != null) {
            this.phoneAuthHelper.hideLoginLoading();
        }
    }

    /**
     * The verificationCodeLayout block runs last, so when that view is bound its visibility alone
     * decides the final text and enabled state. For example, if both switches are visible, the
     * first block sets the register hint but the second overwrites it with the enabled
     * forgot-password link.
     */
    private void updateForgetPswState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 860, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (this.passwordLayout != null) {
            if (this.passwordLayout.getVisibility() != View.GONE) {
                this.forgetPsw.setText(getString(R.string.phone_login_register_hint));
                this.forgetPsw.setEnabled(false);
            } else {
                this.forgetPsw.setText(getString(R.string.forggetPsw));
                this.forgetPsw.setEnabled(true);
            }
        }

        if (this.verificationCodeLayout != null) {
            if (this.verificationCodeLayout.getVisibility() != View.GONE) {
                this.forgetPsw.setText(getString(R.string.forggetPsw));
                this.forgetPsw.setEnabled(true);
            } else {
                this.forgetPsw.setText(getString(R.string.phone_login_register_hint));
                this.forgetPsw.setEnabled(false);
            }
        }
    }

    /**
     * Unchecks the terms box, reveals the tip row, vibrates for 10 ms and shakes the row. The row
     * is made visible before the animation starts, so the shake can be seen.
     */
    private void showProtocolTips() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 854, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        this.mCheckBox.setChecked(false);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_shake);
        this.mLyTips.setVisibility(View.VISIBLE);
        CommonUtils2.vibrate2(10L, this);
        this.mLyTips.startAnimation(animation);
    }

    /**
     * Ready only when the phone field has at least 11 characters and the password is non-empty. A
     * 10-character phone keeps the button disabled, whatever the password is.
     */
    private void updatePwdLoginButton() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 864, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        boolean isReady = this.username.getText().length() >= 11 && !TextUtils.isEmpty(this.password.getText().toString());
        setLoginButtonEnabled(isReady);
    }

    /**
     * Ready only with at least 11 phone characters and at least 6 code characters. For example, an
     * 11-character phone with a 5-digit code stays disabled.
     */
    private void updateCodeLoginButton() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 865, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        boolean isReady = this.username.getText().length() >= 11 && this.phonecode.getText().length() >= 6;
        setLoginButtonEnabled(isReady);
    }

    /**
     * Keeps the enabled state, selected state and text colour in step: white when enabled,
     * gray_login otherwise. The parameter is a boxed Boolean and is unboxed at each use.
     */
    private void setLoginButtonEnabled(Boolean enabled) {
        if (PatchProxy.proxy(new Object[]{enabled}, this, changeQuickRedirect, false, 862, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
            return;
        }

        this.btn_login.setEnabled(enabled);
        this.btn_login.setSelected(enabled);
        if (enabled) {
            this.btn_login.setTextColor(getResources().getColorStateList(R.color.white));
        } else {
            this.btn_login.setTextColor(getResources().getColorStateList(R.color.gray_login));
        }
    }

    /**
     * Reveals the form and the partner-login row and drops the loading overlay. This runs through
     * runOnUiThread because it is reached from SDK callbacks and the timeout runnable as well as
     * from UI code.
     */
    private void showLoginView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 879, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        runOnUiThread(() -> {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 883, new Class[0], Void.TYPE).isSupported) {
                return;
            }

            LoginActivity.this.mBounLoginView.setVisibility(View.VISIBLE);
            LoginActivity.this.mLyPartnerLogins.setVisibility(View.VISIBLE);
            dismissLoading();
        });
    }

    /**
     * Stops the pending startup fallback. It does nothing if startTimeout never ran.
     */
    private void cancelTimeout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 881, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (this.timeoutHandler != null) {
            this.timeoutCancelled = true;
            this.timeoutHandler.removeCallbacks(this.timeoutRunnable);
        }
    }

    private void startTimeout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 880, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // new Handler() binds to the calling thread's looper, which is the UI thread when this is
        // reached from initView.
        this.timeoutHandler = new Handler();
        // Falls back to the regular login view if it is still hidden after the delay
        this.timeoutRunnable = () -> {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 882, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // The runnable only reveals the form if the activity is still alive, the timeout was
            // not cancelled, and the form is not already visible.
            if (isFinishing() || this.timeoutCancelled) return;
            if (this.mBounLoginView != null && this.mBounLoginView.getVisibility() != View.VISIBLE) {
                this.timeoutCancelled = false;
                showLoginView();
            }
        };
        // The 6000 ms delay is one second longer than the 5000 ms token timeout given to
        // getLoginToken, so the SDK normally reports first and this only covers a missing
        // callback.
        this.timeoutHandler.postDelayed(this.timeoutRunnable, 6000L);
    }

    private void showLoginViewOnInit(boolean shouldTriggerAuth) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(shouldTriggerAuth ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 877, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Where the number sign-in SDK finds a carrier gateway, its auth page comes first; the
        // regular login view shows when it fails, is left, or times out (startTimeout).
        if (shouldTriggerAuth) {
            initAuthHelper();
            // The form is shown directly when the helper could not be created, when the
            // environment check returns null, or when isCan4GAuth is false.
            InitResult env = this.phoneAuthHelper == null ? null : this.phoneAuthHelper.checkAuthEnvEnable();
            if (env != null && env.isCan4GAuth()) {
                setupAuthPage();
                startTimeout();
                // The token request is made after the page is configured and the fallback timer is
                // armed. Its result arrives at tokenListener.
                this.phoneAuthHelper.getLoginToken(this, 5000);
                return;
            }
        }
        showLoginView();
    }

    /**
     * Hides the SDK's loading indicator and quits its page on the UI thread. It is a no-op when no
     * helper exists.
     */
    private void dismissAuthPage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 878, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.phoneAuthHelper != null) {
            runOnUiThread(() -> {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 884, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                this.phoneAuthHelper.hideLoginLoading();
                this.phoneAuthHelper.quitLoginPage();
            });
        }
    }

    /**
     * Single dispatcher for the views registered in initView. Mode switches update loginMode, both
     * layouts, the forgot-password link and the button state together so they stay consistent.
     */
    @Override
    public void onClickEvent(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 853, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        switch (view.getId()) {
            case R.id.forgetPsw:
                startActivityTo(ForgetPwdActivity.class);
                break;
            case R.id.passwordLayout:
                this.loginMode = MODE_PASSWORD_LOGIN;
                mPwd_layout.setVisibility(View.VISIBLE);
                mCode_layout.setVisibility(View.GONE);
                verificationCodeLayout.setVisibility(View.VISIBLE);
                passwordLayout.setVisibility(View.GONE);
                forgetPsw.setText(getString(R.string.forggetPsw));
                forgetPsw.setEnabled(true);
                updatePwdLoginButton();
                break;
            case R.id.verificationCodeLayout:
                this.loginMode = MODE_CODE_LOGIN;
                mPwd_layout.setVisibility(View.GONE);
                mCode_layout.setVisibility(View.VISIBLE);
                verificationCodeLayout.setVisibility(View.GONE);
                passwordLayout.setVisibility(View.VISIBLE);
                mCode_layout.setVisibility(View.VISIBLE);
                forgetPsw.setText(getString(R.string.phone_login_register_hint));
                forgetPsw.setEnabled(false);
                updateCodeLoginButton();
                break;


            // Both partner entries are refused with the shaking tip while the terms box is
            // unchecked. The tap is consumed either way.
            case R.id.QQLayout:
                if (!this.mCheckBox.isChecked()) {
                    showProtocolTips();
                    return;
                }
                loginPresenter.startOneKeyLogin();
                break;
            case R.id.weChatLayout:
                if (!this.mCheckBox.isChecked()) {
                    showProtocolTips();
                    return;
                }
                loginPresenter.refreshLogin();
                break;

            // Clearing the text fires the phone watcher, which re-evaluates the login button and
            // hides this clear icon.
            case R.id.iv_close_input:
                this.username.setText("");
                break;

            // Tapping showPwd masks the password and swaps to the hidePwd icon; tapping hidePwd
            // reveals it again.
            case R.id.showPwd:
                showPwd.setVisibility(View.GONE);
                hidePwd.setVisibility(View.VISIBLE);
                password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                break;
            case R.id.hidePwd:
                showPwd.setVisibility(View.VISIBLE);
                hidePwd.setVisibility(View.GONE);
                password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                break;
            // With terms unchecked, a dialog asks for consent. Its right-hand button checks the
            // box and logs in, and any other result shakes the tip instead.
            case R.id.btn_login:
                if (!this.mCheckBox.isChecked()) {
                    this.permissionDialog = new PermissionLoginDialog(this, R.style.dl_loading_dialog);
                    this.permissionDialog.setListener(new PermissionLoginDialog.OnButtonClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void onButtonClick(int result) {
                            if (PatchProxy.proxy(new Object[]{Integer.valueOf(result)}, this, changeQuickRedirect, false, 901, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                                return;
                            }
                            if (result == PermissionLoginDialog.rightResult) {
                                LoginActivity.this.mCheckBox.setChecked(true);
                                LoginActivity.this.doLogin();
                            } else {
                                LoginActivity.this.showProtocolTips();
                            }
                        }
                    });
                    this.permissionDialog.show();
                    return;
                }
                doLogin();
                break;
            case R.id.tv_use_one_login:
                // Toggles between password login and code login
                if (loginMode != MODE_PASSWORD_LOGIN) {
                    loginMode = MODE_PASSWORD_LOGIN;
                    mPwd_layout.setVisibility(View.VISIBLE);
                    mCode_layout.setVisibility(View.GONE);
                    verificationCodeLayout.setVisibility(View.VISIBLE);
                    mTvPhoneLogin.setText(getString(R.string.phone_login_code));
                    forgetPsw.setText(getString(R.string.forggetPsw));
                    forgetPsw.setEnabled(true);
                    updatePwdLoginButton();
                } else {
                    loginMode = MODE_CODE_LOGIN;
                    mPwd_layout.setVisibility(View.GONE);
                    verificationCodeLayout.setVisibility(View.GONE);
                    passwordLayout.setVisibility(View.VISIBLE);
                    mCode_layout.setVisibility(View.VISIBLE);
                    forgetPsw.setText(getString(R.string.phone_login_register_hint));
                    mTvPhoneLogin.setText(getString(R.string.passwordLogin));
                    forgetPsw.setEnabled(false);
                    updateCodeLoginButton();
                }
                break;
            case R.id.tv_login_terms_of_service:
                WebViewActivity.startPageWithFlags(this, null, AppConstants.serviceAgreementUrl, false, false);
                break;
            case R.id.tv_login_privacy_statement:
                WebViewActivity.startPageWithFlags(this, null, AppConstants.privacyAgreementUrl, false, false);
                break;
            // The presenter receives the raw phone text and the button view itself; no length
            // check is done here.
            case R.id.login_btn_getCode:
                loginPresenter.sendVerifyCode(this.username.getText().toString(), this.getPhoneCode);
                break;
            // Tapping the label toggles the box, so it acts the same as tapping the checkbox.
            case R.id.tv_checkbox:
                CheckBox checkBox = this.mCheckBox;
                checkBox.setChecked(!checkBox.isChecked());
                break;
            default:
                break;
        }
    }

    /**
     * Performs the login for the current mode. Code mode hands the fields straight to the
     * presenter with no local checks. Password mode checks for empty fields, rapid taps and
     * connectivity before showing loading.
     */
    private void doLogin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 855, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (this.loginMode == MODE_CODE_LOGIN) {
            String phoneText = this.username.getText().toString();
            String codeText = this.phonecode.getText().toString();
            this.loginPresenter.loginByPhone(phoneText, codeText);
            return;
        }

        if (this.loginMode == MODE_PASSWORD_LOGIN) {
            String phoneText = this.username.getText().toString();
            String pwdText = this.password.getText().toString();
            if (TextUtils.isEmpty(phoneText) || TextUtils.isEmpty(pwdText)) {
                this.loginPresenter.showToast(getString(R.string.input_cant_empty));
                return;
            }
            if (TapGuard.isRapidTap()) return;
            if (!NetworkUtils.isActiveNetworkAvailable(this)) {
                this.loginPresenter.showToast(getString(R.string.no_net));
                return;
            }
            showLoading();
            this.loginPresenter.loginByPassword(phoneText, pwdText);
            return;
        }

        // This branch requires exactly 11 characters; for example, 10 or 12 characters get the
        // input_phoneNum toast. The phone is saved to the onekey_login preference before the
        // presenter is asked to authorise with the helper.
        if (this.loginMode == MODE_ONE_KEY_LOGIN) {
            String phoneText = this.username.getText().toString();
            if (TextUtils.isEmpty(phoneText)) {
                this.loginPresenter.showToast(getString(R.string.input_cant_empty));
                return;
            }
            if (!NetworkUtils.isActiveNetworkAvailable(this)) {
                this.loginPresenter.showToast(getString(R.string.no_net));
                return;
            }
            if (TextUtils.isEmpty(phoneText) || phoneText.length() != 11) {
                this.loginPresenter.showToast(getString(R.string.input_phoneNum));
                return;
            }
            if (TapGuard.isRapidTap()) return;
            showLoading();
            this.oneKeyPhone = this.username.getText().toString();
            PreferenceUtils.putPreferenceValue(this, "onekey_login", this.oneKeyPhone);
            this.loginPresenter.oneKeyAuth(this.oneKeyPhone, this.phoneAuthHelper);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the icon's space, so the phone field does not shift as the
     * first character is typed or the last is removed.
     */
    private void updateClearIcon(CharSequence s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 866, new Class[]{CharSequence.class}, Void.TYPE).isSupported) {
            return;
        }

        if (s.length() >= 1) {
            mIvCloseInput.setVisibility(View.VISIBLE);
        } else {
            mIvCloseInput.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Outcome callback from the presenter and the token listener. It always tears down the loading
     * overlay and the auth page, records the login state, and reveals the form; only a failure
     * adds the fallback toast.
     */
    @Override
    public void onResult(boolean success) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 871, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        dismissLoading();
        dismissAuthPage();
        AppFlags.updateLoginState(true, "onResult");
        showLoginView();
        if (!success) {
            onFailed(getString(R.string.oneKeyLoginFailMsgAndUseCode));
        }
    }

    /**
     * Forwards activity results to UMShareAPI so its authorisation flows can complete, and ignores
     * any exception it throws.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), intent}, this, changeQuickRedirect, false, 852, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }

        super.onActivityResult(requestCode, resultCode, intent);
        try {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
        } catch (Exception e) {
        }
    }

    /**
     * Reveals the form whenever AppFlags reports login state, and toasts on each resume while
     * there is no active network.
     */
    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 875, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        super.onResume();
        if (AppFlags.loginState) {
            showLoginView();
        }
        if (!NetworkUtils.isActiveNetworkAvailable(this)) {
            this.loginPresenter.showToast(getString(R.string.no_net));
        }
    }

    /**
     * When AppFlags has both loginState and showLogin set, DLApplication closes the activities it
     * tracks as soon as this screen starts.
     */
    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 858, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        super.onStart();
        if (AppFlags.loginState && AppFlags.showLogin) {
            DLApplication.getInstance().finishAllActivities();
        }
    }

    /**
     * super.onDestroy runs first. The auth page, loading overlay and consent dialog are then
     * dismissed, so none is left attached to a destroyed activity.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 874, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        super.onDestroy();
        dismissAuthPage();
        dismissLoading();
        if (this.permissionDialog != null) {
            this.permissionDialog.dismiss();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 868, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNewIntent(intent);
    }

    /**
     * Double-press to exit: keyCode 4 is KeyEvent.KEYCODE_BACK. A first press at 10000 ms toasts
     * and records the time. A second press at 11500 ms (1500 ms later) closes all activities,
     * while one at 12500 ms (2500 ms later) toasts again and restarts the window. The back key is
     * always consumed, and other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(keyCode), keyEvent}, this, changeQuickRedirect, false, 869, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }

        if (keyCode == 4) {
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - this.lastBackPressTime > 2000) {
                ToastHelper.getInstance(this).show(getString(R.string.login_out));
                this.lastBackPressTime = currentTimeMillis;
            } else {
                DLApplication.getInstance().finishAllActivities();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, keyEvent);
        }
    }

    /**
     * Static launcher. clearTask starts LoginActivity as the root of a fresh task. Otherwise
     * NEW_TASK is added only for a non-Activity context, which cannot start an activity without
     * it. The second setFlags is skipped when clearTask is set, so the combined flags are not
     * overwritten.
     */
    public static void start(Context context, boolean clearTask, boolean showPhoneLogin) {
        if (PatchProxy.proxy(new Object[]{context, Byte.valueOf(clearTask ? (byte) 1 : (byte) 0), Byte.valueOf(showPhoneLogin ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 867, new Class[]{Context.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        Intent intent = new Intent(context, LoginActivity.class);
        if (clearTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        if (!(context instanceof Activity) && !clearTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(showPhoneLoginKey, showPhoneLogin);
        context.startActivity(intent);
    }

    /**
     * Success path from the presenter. It clears loading, notifies AccountRemoteConfig, and clears
     * showLogin before checking the result, so those happen even for a null result. The result is
     * cast to LoginRegister, so any other type fails with a ClassCastException.
     */
    @Override
    public void onValue(Object result, String loginType) {
        if (PatchProxy.proxy(new Object[]{result, loginType}, this, changeQuickRedirect, false, 856, new Class[]{Object.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        dismissLoading();
        String successText = getString(R.string.dl_login_succ);
        AccountRemoteConfig.getInstance(this).onLoginSuccess();
        AppFlags.setShowLogin(false);
        if (result != null) {
            LoginRegister loginRegister = (LoginRegister) result;
            // Each known login type logs its own label to ObtarenTracker and then navigates to the
            // menu. An unknown type only logs the default label and stays on this screen.
            switch (loginType) {
                case "pwd_login":
                    ObtarenTracker.track(this, "zs_login_log", "mark", "密码登录");
                    navigateToMenu(successText, loginRegister);
                    break;
                case "code_login":
                    ObtarenTracker.track(this, "zs_login_log", "mark", "验证码登录");
                    navigateToMenu(successText, loginRegister);
                    break;
                case "qq_login":
                    ObtarenTracker.track(this, "zs_login_log", "mark", "QQ登录");
                    navigateToMenu(successText, loginRegister);
                    break;
                case "wx_login":
                    ObtarenTracker.track(this, "zs_login_log", "mark", "微信登录");
                    navigateToMenu(successText, loginRegister);
                    break;
                case "one_key_login":
                    ObtarenTracker.track(this, "zs_login_log", "mark", "手机号一键登录");
                    navigateToMenu(successText, loginRegister);
                    break;
                default:
                    ObtarenTracker.track(this, "zs_login_log", "mark", "默认登录");
                    break;
            }
        }
        // Runs for every outcome, including after navigateToMenu has already called finish.
        dismissAuthPage();
    }

    /**
     * Prefers the server's message over the default success text. MenuActivity is started before
     * finish, so back from the menu does not return here.
     */
    private void navigateToMenu(String successText, LoginRegister loginRegister) {
        if (PatchProxy.proxy(new Object[]{successText, loginRegister}, this, changeQuickRedirect, false, 857, new Class[]{String.class, LoginRegister.class}, Void.TYPE).isSupported) {
            return;
        }

        String message = !TextUtils.isEmpty(loginRegister.getMessage()) ? loginRegister.getMessage() : successText;
        this.loginPresenter.showToast(message);
        startActivityTo(MenuActivity.class);
        finish();
    }

    /**
     * Builds the auth page UI config from the title position. That position comes from the
     * coordinates stored by onViewCreated, or defaults chosen by screen width: 444/80 px when the
     * width is at least 1440, otherwise 350/60.
     */
    private void configAuthUi(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 850, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }

        int titleY;
        int titleX;
        if (CommonUtils2.getScreenWidth(this) >= 1440) {
            titleY = ((Integer) PreferenceUtils.getPreferenceValue(this, "phone_title_y", 444)).intValue();
            titleX = ((Integer) PreferenceUtils.getPreferenceValue(this, "phone_title_x", 80)).intValue();
        } else {
            titleY = ((Integer) PreferenceUtils.getPreferenceValue(this, "phone_title_y", 350)).intValue();
            titleX = ((Integer) PreferenceUtils.getPreferenceValue(this, "phone_title_x", 60)).intValue();
        }

        // Vertical layout is derived from titleY in pixels and then converted to dp. For example,
        // with the 350 default, the privacy text sits at 270 px, the number field at 518 px and
        // the login button at 647 px. titleX gives the number offset and the left and right
        // margins.
        AuthUIConfig.Builder builder = new AuthUIConfig.Builder()
                .setLogBtnText(getString(R.string.one_key_login))
                .setLogoHidden(true)
                .setLogBtnBackgroundPath(getResources().getResourceName(R.drawable.selected_shape_login_button_bg))
                .setLogBtnMarginLeftAndRight(CommonUtils2.pxToDp(this, titleX))
                .setNumberSize(22)
                .setLightColor(true)
                .setNumberFieldOffsetX(CommonUtils2.pxToDp(context, titleX))
                .setPrivacyOffsetY(CommonUtils2.pxToDp(context, titleY - 80))
                .setPrivacyOffsetY_B(-2)
                .setNumFieldOffsetY(CommonUtils2.pxToDp(context, titleY + 168))
                .setLogBtnOffsetY(CommonUtils2.pxToDp(context, titleY + 297))
                .setProtocolLayoutGravity(3)
                .setPrivacyMargin(CommonUtils2.pxToDp(context, titleX))
                .setPrivacyTextSize(15)
                .setAppPrivacyOne("《用户协议》", AppConstants.serviceAgreementUrl)
                .setAppPrivacyTwo("《隐私权限》", AppConstants.privacyAgreementUrl)
                .setAppPrivacyColor(getResources().getColor(R.color.gray_login), -16777216)
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setPrivacyBefore(getString(R.string.login_default_agree))
                .setCheckboxHidden(false)
                .setNumberLayoutGravity(3)
                .setSloganText(" ")
                .setNavColor(-1)
                .setNavReturnHidden(true)
                .setWebNavColor(-1)
                .setWebNavTextColor(-16777216)
                .setWebNavReturnImgPath(getResources().getResourceName(R.mipmap.black_back))
                .setPrivacyState(false)
                .setSwitchAccHidden(true)
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setNavText("")
                .setScreenOrientation(1);

        // The built config is kept in authUiConfig and applied to the helper, which must already
        // be non-null.
        this.authUiConfig = builder.create();
        this.phoneAuthHelper.setAuthUIConfig(this.authUiConfig);
    }
}
