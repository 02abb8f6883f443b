/*
 * Runs one-tap login with the device's phone number through a phone-number authentication SDK, and
 * sends the user to the regular LoginActivity when SDK or server steps fail. initData builds the
 * presenter and the token listener, sets up the SDK helper, styles its login page and requests a
 * token. The listener exchanges that token with the server through oneKeyLogin, stores the
 * returned auth token and user name, and passes the server's token to the presenter. onValue, the
 * data callback handed to the presenter, opens MenuActivity for a recognised login type.
 * authHelper is shared by these steps and is released in both onResult and onDestroy.
 */
package com.alrodex.cloudgaming.ui.activity.login;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.JsonUtils;
import com.lornelia.base.db.SPController;
import com.lornelia.cloudpcsdk.cloudpc.utils.loading.DlLoadingUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.account.AccountManager2;
import com.alrodex.cloudgaming.base.AppConstants;
import com.alrodex.cloudgaming.base.BaseActivity;
import com.alrodex.cloudgaming.base.BaseResponse2;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.base.ResponseCallback2;
import com.alrodex.cloudgaming.bean.CommonLogin;
import com.alrodex.cloudgaming.bean.LoginRegister;
import com.alrodex.cloudgaming.network.ServiceFactory;
import com.alrodex.cloudgaming.ui.activity.MenuActivity;
import com.alrodex.cloudgaming.ui.activity.webactivity.WebViewActivity;
import com.alrodex.cloudgaming.utils.CommonUtils2;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.utils.MD5.DeviceSignUtils;
import com.alrodex.cloudgaming.utils.MD5.Md5Util;
import com.alrodex.cloudgaming.utils.MD5.NonceGenerator;
import com.alrodex.cloudgaming.widget.ToastHelper;
import com.alrodex.cloudgaming.widget.loading.loading.LoadingDialog2;

import java.util.HashMap;

/**
 * 本机号码一键登录
 */
public class PhoneLoginActivity extends BaseActivity implements Callbacks.BooleanResultCallback, Callbacks.DataCallback {
  /**
   * Each method first asks PatchProxy whether a loaded patch replaces it; if so, it returns at
   * once and the rest of its body does not run.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Created in initData by the SDK's getInstance with tokenListener and null until then, which is
   * why releaseAuthHelper checks it before use.
   */
  private PhoneNumberAuthHelper authHelper;
  private LoginPresenter2 presenter;
  private AuthUIConfig authUiConfig;
  private TokenResultListener tokenListener;
  protected DlLoadingUtil loadingUtil;
  private LoadingDialog2 loadingView;
  /**
   * Set by the custom layout's view delegate when the SDK builds its page, so it is null before
   * that page exists.
   */
  private CheckBox oneKeyCheckBox;

  @Override
  public void onDestroy() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 965, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    // Releasing here as well as in onResult also closes the SDK page and its loading indicator if
    // the activity goes away before any result arrives.
    super.onDestroy();
    releaseAuthHelper();
  }

  @Override
  public void initView() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 960, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    ButterKnife.bind(this);
  }

  @Override
  public void initData() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 961, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    // Order matters here. The listener must exist before getInstance receives it, and the SDK info
    // and page config must be set before getLoginToken opens the page. The 5000 passed there is
    // the token request timeout in milliseconds.
    this.presenter = new LoginPresenter2(this, this, this);
    initTokenListener();
    PhoneNumberAuthHelper instance = PhoneNumberAuthHelper.getInstance(this, this.tokenListener);
    this.authHelper = instance;
    instance.setLoggerEnable(false);
    // The SDK info string is read from preferences under one_phone_token, with a built-in default
    // when none is stored.
    String authSdkInfo = (String) PreferenceUtils.getPreferenceValue(this, "one_phone_token", "YOUR_AUTH_SDK_INFO");
    this.authHelper.setAuthSDKInfo(authSdkInfo);
    configAuthPage();
    this.authHelper.getLoginToken(this, 5000);
  }

  @Override
  public int getLayoutId() {
    return 0;
  }

  @Override
  public void onClickEvent(View view) {
  }

  private void configAuthPage() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 964, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    // Offsets are given in dp and converted to pixels for the current screen; for example, the
    // login button sits 650 dp down. The button background is passed as the drawable's full
    // resource name string rather than its id.
    this.authUiConfig = new AuthUIConfig.Builder().setLogBtnText(getString(R.string.one_key_login)).setLogBtnBackgroundPath(getResources().getResourceName(R.drawable.selected_shape_login_button_bg)).setLogBtnOffsetY(CommonUtils2.dp2px(this, 650.0f)).setNumberSize(22).setCheckboxHidden(false).setLightColor(true).setNumberFieldOffsetX(CommonUtils2.dp2px(this, 70.0f)).setNumberLayoutGravity(3).setNumFieldOffsetY(CommonUtils2.dp2px(this, 500.0f)).setSloganText(" ").setNavColor(-1).setNavReturnHidden(true).setPrivacyState(true).setSwitchAccHidden(true).setNavText("").create();
    this.authHelper.setAuthUIConfig(this.authUiConfig);
    // The custom layout is laid over the SDK page. Its delegate makes the terms and privacy links
    // open in WebViewActivity and picks up the page's checkbox, using the delegate's own
    // findViewById and getContext.
    this.authHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder().setLayout(R.layout.view_phone_login, new AbstractPnsViewDelegate() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override // com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate
      public void onViewCreated(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 974, new Class[]{View.class}, Void.TYPE).isSupported) {
          return;
        }
        findViewById(R.id.tv_login_terms_of_service).setOnClickListener(new View.OnClickListener() {
          public static ChangeQuickRedirect changeQuickRedirect;

          public void onClick(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 976, new Class[]{View.class}, Void.TYPE).isSupported) {
              return;
            }
            WebViewActivity.startPageWithFlags(getContext(), null, AppConstants.serviceAgreementUrl, false, false);
          }
        });
        findViewById(R.id.tv_login_privacy_statement).setOnClickListener(new View.OnClickListener() {
          public static ChangeQuickRedirect changeQuickRedirect;

          public void onClick(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 975, new Class[]{View.class}, Void.TYPE).isSupported) {
              return;
            }
            WebViewActivity.startPageWithFlags(getContext(), null, AppConstants.privacyAgreementUrl, false, false);
          }
        });
        PhoneLoginActivity.this.oneKeyCheckBox = (CheckBox) findViewById(R.id.checkBoxOneKeyLogin);
      }
    }).build());
    // Clicks on the SDK's own controls are only logged, with their code and JSON payload. No login
    // logic reacts to them here.
    this.authHelper.setUIClickListener(new AuthUIControlClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override // com.mobile.auth.gatewayauth.AuthUIControlClickListener
      public void onClick(String code, Context context, JSONObject jsonObj) {
        if (PatchProxy.proxy(new Object[]{code, context, jsonObj}, this, changeQuickRedirect, false, 977, new Class[]{String.class, Context.class, JSONObject.class}, Void.TYPE).isSupported) {
          return;
        }
        Log.e("xxxxxx", "OnUIControlClick:code=" + code + ", jsonObj=" + (jsonObj == null ? "" : jsonObj.toJSONString()));
      }
    });
  }

  /**
   * Must run before initData passes the listener to the SDK. An empty success result counts as
   * failure, and a valid JSON result with code 600000 starts the server exchange. Any other
   * non-empty result triggers no call at all, so the page stays as it is. onTokenFailed always
   * goes to onResult(false).
   */
  public void initTokenListener() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 962, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    this.tokenListener = new TokenResultListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override // com.mobile.auth.gatewayauth.TokenResultListener
      public void onTokenSuccess(String json) {
        if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 969, new Class[]{String.class}, Void.TYPE).isSupported) {
          return;
        }
        if (TextUtils.isEmpty(json)) {
          PhoneLoginActivity.this.onResult(false);
        } else if (DeviceSignUtils.isValidJson(json) && JsonUtils.getString(json, "code").equals("600000")) {
          // The request holds the SDK token, a mark of 1, a nonce and the device id. auth is added
          // last, so the MD5 signature is computed over those four entries before auth itself is
          // in the map.
          String accessCode = JsonUtils.getString(json, "token");
          HashMap<String, String> userInfoClass = new HashMap<>();
          userInfoClass.put("AccessCode", accessCode);
          userInfoClass.put("mark", "1");
          userInfoClass.put("nonce", NonceGenerator.generate(40));
          userInfoClass.put("channelinfo", DeviceSignUtils.getUniqueId());
          userInfoClass.put("auth", Md5Util.md5(DeviceSignUtils.buildSignedParams(userInfoClass)));
          ServiceFactory.create(PhoneLoginActivity.this).oneKeyLogin(userInfoClass, new ResponseCallback2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.alrodex.cloudgaming.base.ResponseCallback2
            public void onSuccess(BaseResponse2 response) {
              if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 973, new Class[]{BaseResponse2.class}, Void.TYPE).isSupported) {
                return;
              }
              // The response is cast to CommonLogin, so oneKeyLogin has to deliver that subtype on
              // success.
              handleLogin((CommonLogin) response);
            }

            @Override // com.alrodex.cloudgaming.base.ResponseCallback2
            public void onError2(String msg, int code) {
              if (PatchProxy.proxy(new Object[]{msg, new Integer(code)}, this, changeQuickRedirect, false, 972, new Class[]{String.class, int.class}, Void.TYPE).isSupported) {
                return;
              }
              // Any server error abandons one-tap login and leads to the regular login screen via
              // onResult(false).
              PhoneLoginActivity.this.onResult(false);
            }

            public void handleLogin(CommonLogin data) {
              if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 971, new Class[]{CommonLogin.class}, Void.TYPE).isSupported) {
                return;
              }
              if (data != null) {
                // The auth token is URI-encoded before it is stored under the key named by the
                // auth_token string resource, so readers get the encoded form. A null response
                // skips all of this block.
                String encodeToken = Uri.encode(data.getData().getAuth_token());
                PreferenceUtils.putPreferenceValue(PhoneLoginActivity.this, PhoneLoginActivity.this.getString(R.string.auth_token), encodeToken);
                PhoneLoginActivity.this.presenter.loginWithToken(data.getData().getMobile(), data.getData().getToken(), data.getData().getUsername(), "one_key_login", this);
                // The user name is written to both preference stores only when it is non-empty.
                // registerPushToken reads it back below, so with an empty name it receives
                // whatever name was stored earlier, or an empty string.
                if (!TextUtils.isEmpty(data.getData().getUsername())) {
                  PreferenceUtils.putPreferenceValue(PhoneLoginActivity.this, "user_name", data.getData().getUsername());
                  SPController.getInstance().setStringValue("USER_NAME", data.getData().getUsername());
                }
                AccountManager2.getInstance(PhoneLoginActivity.this).reportLoginLog("2");
                AccountManager2.getInstance(PhoneLoginActivity.this).registerPushToken((String) PreferenceUtils.getPreferenceValue(PhoneLoginActivity.this, "user_name", ""));
              }
            }
          });
        }
      }

      @Override // com.mobile.auth.gatewayauth.TokenResultListener
      public void onTokenFailed(String code) {
        if (PatchProxy.proxy(new Object[]{code}, this, changeQuickRedirect, false, 970, new Class[]{String.class}, Void.TYPE).isSupported) {
          return;
        }
        PhoneLoginActivity.this.onResult(false);
      }
    };
  }

  @Override
  public void showMessage(String message) {
    if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 968, new Class[]{String.class}, Void.TYPE).isSupported) {
      return;
    }
    ToastHelper.getInstance(this).show(message);
  }

  @Override // com.alrodex.cloudgaming.base.Callbacks.BooleanResultCallback
  public void onResult(boolean success) {
    if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 963, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    releaseAuthHelper();
    if (!success) {
      ToastHelper.getInstance(this).show(getString(R.string.oneKeyLoginFailMsgAndUseCode));
      startActivityTo(LoginActivity.class);
      finish();
    }
  }

  @Override // com.alrodex.cloudgaming.base.Callbacks.DataCallback
  public void onValue(Object result, String type) {
    int i = 0;
    if (PatchProxy.proxy(new Object[]{result, type}, this, changeQuickRedirect, false, 967, new Class[]{Object.class, String.class}, Void.TYPE).isSupported) {
      return;
    }
    String successText = getString(R.string.dl_login_succ);
    // A null result does nothing: no toast and no navigation.
    if (result != null) {
      LoginRegister loginRegister = (LoginRegister) result;
      // Maps the login type to a code: pwd_login 0, code_login 1, qq_login 2, wx_login 3,
      // one_key_login 4, anything else -1. For example, qq_login gives 2, which passes the check
      // below, while an unknown type gives -1 and nothing happens. A null type would throw in this
      // string switch.
      switch (type) {
        case "one_key_login":
          i = 4;
          break;
        case "wx_login":
          i = 3;
          break;
        case "qq_login":
          i = 2;
          break;
        case "code_login":
          i = 1;
          break;
        case "pwd_login":
          break;
        default:
          i = -1;
          break;
      }
      if (i == 0 || i == 1 || i == 2 || i == 3 || i == 4) {
        // Shows the server's message when present and the local success text otherwise, then
        // replaces this screen with MenuActivity.
        String showMsg = !TextUtils.isEmpty(loginRegister.getMessage()) ? loginRegister.getMessage() : successText;
        this.presenter.showToast(showMsg);
        startActivityTo(MenuActivity.class);
        finish();
      }
    }
  }

  private void releaseAuthHelper() {
    // Does nothing until initData has created authHelper. After that it may run more than once,
    // from onResult and again from onDestroy.
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 966, new Class[0], Void.TYPE).isSupported || this.authHelper == null) {
      return;
    }
    // Closes the SDK login page, then hides its loading indicator.
    this.authHelper.quitLoginPage();
    this.authHelper.hideLoginLoading();
  }
}
