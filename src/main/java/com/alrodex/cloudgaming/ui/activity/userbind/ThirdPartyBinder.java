/*
 * Binds a QQ or Weixin account to the signed-in user and queries binding state. authQQ and
 * authWeixin ask the Umeng share SDK for the platform profile. On success they hand the returned
 * map to bindThirdParty, which packs it into JSON via buildUserInfoJson, signs the parameters and
 * posts them to the bind endpoint. checkPlatformBinding and fetchQQWXState send requests signed
 * the same way. Results reach the caller's ThirdPartyLoginCallback, where "1" stands for QQ and
 * "2" for Weixin, and the shared loading indicator that showLoading raises is hidden on the auth
 * and bind paths.
 */
package com.alrodex.cloudgaming.ui.activity.userbind;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.alrodex.cloudgaming.DLApplication;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.base.BaseResponse2;
import com.alrodex.cloudgaming.base.ResponseCallback2;
import com.alrodex.cloudgaming.bean.PartnerLoginInfo;
import com.alrodex.cloudgaming.bean.PartnerLoginUserInfo;
import com.alrodex.cloudgaming.bean.QQWXState;
import com.alrodex.cloudgaming.network.ServiceFactory;
import com.alrodex.cloudgaming.utils.JsonUtils;
import com.alrodex.cloudgaming.utils.MD5.DeviceSignUtils;
import com.alrodex.cloudgaming.utils.MD5.Md5Util;
import com.alrodex.cloudgaming.utils.MD5.NonceGenerator;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.utils.other.toast.ToastUtil2;
import com.alrodex.cloudgaming.widget.LoadingView.LoadingViewManager;
import com.alrodex.cloudgaming.widget.ToastHelper;
import com.alrodex.cloudgaming.widget.loading.loading.LoadingDialog2;

import java.util.HashMap;
import java.util.Map;

public class ThirdPartyBinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private LoadingDialog2 loadingView;
    private Context context;
    /**
     * These platform codes go to the server in the platform parameter; bind results turn "3" back
     * into "1" and every other code into "2" for the callback.
     */
    private final String qqPlatformCode = "3";
    private final String weixinPlatformCode = "4";

    public ThirdPartyBinder(Context context) {
        this.context = context;
    }

    /**
     * The SDK callbacks fire asynchronously; only onError and onCancel report failure directly,
     * while onComplete leaves the outcome to bindThirdParty.
     */
    public void authQQ(UMShareAPI mShareAPI, Callbacks.ThirdPartyLoginCallback callback) {
        // When a Robust patch registered in changeQuickRedirect takes over this method,
        // isSupported is true and the body is skipped; every method here starts with the same
        // check. A null mShareAPI also ends the call without notifying callback.
        if (PatchProxy.proxy(new Object[]{mShareAPI, callback}, this, changeQuickRedirect, false, 1220, new Class[]{UMShareAPI.class, Callbacks.ThirdPartyLoginCallback.class}, Void.TYPE).isSupported || mShareAPI == null) return;

        // The context must be an Activity here, or the cast throws ClassCastException; onStart
        // does nothing, so any loading indicator shown beforehand stays up until one of the other
        // three callbacks runs.
        mShareAPI.getPlatformInfo((android.app.Activity) context, com.umeng.socialize.bean.SHARE_MEDIA.QQ, new UMAuthListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onStart(SHARE_MEDIA media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA media, int i, Map<String, String> map) {
                if (PatchProxy.proxy(new Object[]{media, new Integer(i), map}, this, changeQuickRedirect, false, 1230, new Class[]{SHARE_MEDIA.class, Integer.TYPE, Map.class}, Void.TYPE).isSupported) return;
                // Loading is hidden before the network bind starts, so the bind request runs
                // without the indicator.
                hideLoading();
                bindThirdParty(map, qqPlatformCode, callback);
            }

            @Override
            public void onError(SHARE_MEDIA media, int i, Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{media, new Integer(i), throwable}, this, changeQuickRedirect, false, 1231, new Class[]{SHARE_MEDIA.class, Integer.TYPE, Throwable.class}, Void.TYPE).isSupported) return;
                // Unlike the Weixin branch, the QQ error toast omits the throwable's message; the
                // callback gets failure with the QQ code "1".
                ToastUtil2.show(context.getString(R.string.bindPhoneFailHintTitle));
                callback.onResult(false, "1");
                hideLoading();
            }

            @Override
            public void onCancel(SHARE_MEDIA media, int i) {
                if (PatchProxy.proxy(new Object[]{media, new Integer(i)}, this, changeQuickRedirect, false, 1232, new Class[]{SHARE_MEDIA.class, Integer.TYPE}, Void.TYPE).isSupported) return;
                callback.onResult(false, "1");
                hideLoading();
            }
        });
    }

    public void authWeixin(UMShareAPI mShareAPI, Callbacks.ThirdPartyLoginCallback callback) {
        if (PatchProxy.proxy(new Object[]{mShareAPI, callback}, this, changeQuickRedirect, false, 1221, new Class[]{UMShareAPI.class, Callbacks.ThirdPartyLoginCallback.class}, Void.TYPE).isSupported || mShareAPI == null) return;

        // Same flow as authQQ, with WEIXIN as the SDK platform, "4" as the bind code and "2" as
        // the callback code.
        mShareAPI.getPlatformInfo((android.app.Activity) context, com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onStart(SHARE_MEDIA media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA media, int i, Map<String, String> map) {
                if (PatchProxy.proxy(new Object[]{media, new Integer(i), map}, this, changeQuickRedirect, false, 1233, new Class[]{SHARE_MEDIA.class, Integer.TYPE, Map.class}, Void.TYPE).isSupported) return;
                hideLoading();
                bindThirdParty(map, weixinPlatformCode, callback);
            }

            @Override
            public void onError(SHARE_MEDIA media, int i, Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{media, new Integer(i), throwable}, this, changeQuickRedirect, false, 1234, new Class[]{SHARE_MEDIA.class, Integer.TYPE, Throwable.class}, Void.TYPE).isSupported) return;
                ToastUtil2.show(context.getString(R.string.bindPhoneFailHintTitle) + throwable.getMessage());
                callback.onResult(false, "2");
                hideLoading();
            }

            @Override
            public void onCancel(SHARE_MEDIA media, int i) {
                if (PatchProxy.proxy(new Object[]{media, new Integer(i)}, this, changeQuickRedirect, false, 1235, new Class[]{SHARE_MEDIA.class, Integer.TYPE}, Void.TYPE).isSupported) return;
                callback.onResult(false, "2");
                hideLoading();
            }
        });
    }

    private void hideLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1226, new Class[0], Void.TYPE).isSupported) return;
        LoadingViewManager.getInstance(context).hide();
    }

    /**
     * Turns the SDK profile map into a signed bind request; a null map ends the call without
     * invoking callback. uid is set on PartnerLoginInfo but is sent only inside the userInfo JSON,
     * not as its own parameter.
     */
    public void bindThirdParty(Map<String, String> map, String platform, Callbacks.ThirdPartyLoginCallback callback) {
        if (PatchProxy.proxy(new Object[]{map, platform, callback}, this, changeQuickRedirect, false, 1222, new Class[]{Map.class, String.class, Callbacks.ThirdPartyLoginCallback.class}, Void.TYPE).isSupported || map == null) return;

        String uid = map.get("uid");
        String openid = map.get("openid");

        String encodePartnerUserInfo = buildUserInfoJson(map);
        PartnerLoginInfo _partnerLoginInfo = new PartnerLoginInfo();
        _partnerLoginInfo.setEncodePartnerUserInfo(encodePartnerUserInfo);
        _partnerLoginInfo.setPlatform(platform);
        _partnerLoginInfo.setUid(uid);
        _partnerLoginInfo.setOpenid(openid);
        HashMap<String, String> params = new HashMap<>();
        // Every request in this class carries mark "1", a nonce and the stored user token before
        // signing.
        params.put("mark", "1");
        params.put("openid", _partnerLoginInfo.getOpenid());
        params.put("platform", _partnerLoginInfo.getPlatform());
        params.put("userInfo", _partnerLoginInfo.getEncodePartnerUserInfo());
        params.put("nonce", NonceGenerator.generate(40));
        // The token comes from preferences with "" as the default, so the request is still sent
        // when none is stored.
        params.put("access_user_token", (String) PreferenceUtils.getPreferenceValue(DLApplication.getAppContext(), "user_token", ""));
        // signature over all request parameters collected so far
        String auth = Md5Util.encrypt(DeviceSignUtils.buildSignedParams(params));
        // auth is added only after the signature is computed, so it is not part of its own signed
        // input; putting it earlier would change the signed string.
        params.put("auth", auth);
        ServiceFactory.create(context).bindPartner(params, new ResponseCallback2<BaseResponse2>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(BaseResponse2 response2) {
                if (PatchProxy.proxy(new Object[]{response2}, this, changeQuickRedirect, false, 1236, new Class[]{BaseResponse2.class}, Void.TYPE).isSupported) return;
                // A null response or null callback ends the call here, before the toast and before
                // hiding loading.
                if (response2 == null || callback == null) return;
                showToast(response2.getMessage());
                hideLoading();
                // The callback code follows the platform: "3" gives "1", and "4", or any other
                // value, gives "2".
                callback.onResult(true, platform.equals(qqPlatformCode) ? "1" : "2");
            }

            @Override
            public void onError2(String errMsg, int errCode) {
                if (PatchProxy.proxy(new Object[]{errMsg, new Integer(errCode)}, this, changeQuickRedirect, false, 1237, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) return;
                showToast(errMsg);
                hideLoading();
                callback.onResult(false, platform.equals(qqPlatformCode) ? "1" : "2");
            }
        });
    }

    /**
     * Asks whether platform is bound for the current user; it hides loading first and signs mark,
     * platform, token and nonce the same way bindThirdParty does.
     */
    public void checkPlatformBinding(String platform, Callbacks.ThirdPartyLoginCallback callback) {
        if (PatchProxy.proxy(new Object[]{platform, callback}, this, changeQuickRedirect, false, 1223, new Class[]{String.class, Callbacks.ThirdPartyLoginCallback.class}, Void.TYPE).isSupported) return;

        LoadingViewManager.getInstance(context).hide();
        HashMap<String, String> params = new HashMap<>();
        params.put("mark", "1");
        params.put("platform", platform);
        params.put("access_user_token", (String) PreferenceUtils.getPreferenceValue(DLApplication.getAppContext(), "user_token", ""));
        params.put("nonce", NonceGenerator.generate(40));
        String auth = Md5Util.encrypt(DeviceSignUtils.buildSignedParams(params));
        params.put("auth", auth);
        ServiceFactory.create(context).checkBinding(params, new ResponseCallback2<BaseResponse2>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(BaseResponse2 response2) {
                if (PatchProxy.proxy(new Object[]{response2}, this, changeQuickRedirect, false, 1238, new Class[]{BaseResponse2.class}, Void.TYPE).isSupported) return;
                // Only a non-null response with status 200 and a non-null callback reaches
                // onBindResult; any other status is dropped without a toast.
                if (response2 == null || response2.getStatus() != 200 || callback == null) return;
                showToast(response2.getMessage());
                callback.onBindResult(true, platform.equals(qqPlatformCode) ? "" : "");
            }

            @Override
            public void onError2(String errMsg, int errCode) {
                if (PatchProxy.proxy(new Object[]{errMsg, new Integer(errCode)}, this, changeQuickRedirect, false, 1239, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) return;
                showToast(errMsg);
                // On error the callback gets false with "1" for platform "3" and "2" otherwise.
                if (callback != null) callback.onBindResult(false, platform.equals(qqPlatformCode) ? "1" : "2");
            }
        });
    }

    /**
     * Static, so PatchProxy gets a null target and true for the static flag, and a patch may
     * supply the return value through proxy.result. map must be non-null. Each SDK key is copied
     * with missing ones set to "", and iconurl and name are renamed: a map of only uid "42" and
     * name "Ann" yields uid "42", screen_name "Ann" and "" for gender, expires_in, openid and
     * profile_image_url.
     */
    public static String buildUserInfoJson(Map<String, String> map) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{map}, null, changeQuickRedirect, true, 1224, new Class[]{Map.class}, String.class);
        if (proxy.isSupported) return (String) proxy.result;
        String expires_in = map.get("expires_in");
        String gender = map.get("gender");
        String uid = map.get("uid");
        String openid = map.get("openid");
        String iconurl = map.get("iconurl");
        String name = map.get("name");
        PartnerLoginUserInfo _partnerLoginUserInfo = new PartnerLoginUserInfo();
        String string = "";
        _partnerLoginUserInfo.setGender(gender == null ? string : gender);
        _partnerLoginUserInfo.setExpires_in(expires_in == null ? string : expires_in);
        _partnerLoginUserInfo.setUid(uid == null ? string : uid);
        _partnerLoginUserInfo.setOpenid(openid == null ? string : openid);
        _partnerLoginUserInfo.setProfile_image_url(iconurl == null ? string : iconurl);
        _partnerLoginUserInfo.setScreen_name(name == null ? string : name);
        return JsonUtils.toJson(_partnerLoginUserInfo);
    }

    /**
     * Requests the QQ and Weixin state for the signed-in user; the signed parameters are just
     * mark, nonce and token.
     */
    public void fetchQQWXState(Callbacks.ThirdPartyLoginCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 1225, new Class[]{Callbacks.ThirdPartyLoginCallback.class}, Void.TYPE).isSupported) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("mark", "1");
        params.put("nonce", NonceGenerator.generate(40));
        params.put("access_user_token", (String) PreferenceUtils.getPreferenceValue(DLApplication.getAppContext(), "user_token", ""));
        String auth = Md5Util.encrypt(DeviceSignUtils.buildSignedParams(params));
        params.put("auth", auth);
        ServiceFactory.create(context).getQQWXState(params, new ResponseCallback2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(BaseResponse2 response2) {
                if (PatchProxy.proxy(new Object[]{response2}, this, changeQuickRedirect, false, 1242, new Class[]{BaseResponse2.class}, Void.TYPE).isSupported) return;
                // The success body is cast to QQWXState, so getQQWXState must deliver that
                // subtype; onState then skips a null response.
                onState((QQWXState) response2);
            }

            @Override
            public void onError2(String errMsg, int errCode) {
                if (PatchProxy.proxy(new Object[]{errMsg, new Integer(errCode)}, this, changeQuickRedirect, false, 1241, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) return;
                // Errors only show a toast; callback is not told of them.
                showToast(errMsg);
            }

            public void onState(QQWXState response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1240, new Class[]{QQWXState.class}, Void.TYPE).isSupported) return;
                if (response == null) return;
                callback.onThirdPartyState(response);
            }
        });
    }

    /**
     * Raises the same LoadingViewManager indicator that hideLoading takes down on the auth and
     * bind paths.
     */
    public void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1227, new Class[0], Void.TYPE).isSupported) return;
        LoadingViewManager.getInstance(context).show();
    }

    /**
     * Used by the network callbacks to show server messages through ToastHelper, unlike the SDK
     * error path, which uses ToastUtil2.
     */
    public void showToast(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1228, new Class[]{String.class}, Void.TYPE).isSupported) return;
        ToastHelper.getInstance(context).show(msg);
    }
}
