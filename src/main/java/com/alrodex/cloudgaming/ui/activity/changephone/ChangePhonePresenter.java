/*
 * Handles the network side of changing the phone number. sendVerifyCode hands the number and the
 * get-code view to VerifyCodeSender with the "bindMobile" type and a black color list.
 * submitNewPhone shows a loading view and builds a request map of the stored user token, new
 * number, code and a nonce. It signs the map by building a string with DeviceSignUtils and storing
 * that string's MD5 as "auth", then submits it. Success shows the server's message and closes the
 * activity; failure hides loading and shows the error.
 */
package com.alrodex.cloudgaming.ui.activity.changephone;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.DLApplication;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.account.VerifyCodeSender;
import com.alrodex.cloudgaming.base.BaseResponse2;
import com.alrodex.cloudgaming.base.ResponseCallback2;
import com.alrodex.cloudgaming.network.ServiceFactory;
import com.alrodex.cloudgaming.utils.MD5.DeviceSignUtils;
import com.alrodex.cloudgaming.utils.MD5.Md5Util;
import com.alrodex.cloudgaming.utils.MD5.NonceGenerator;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.widget.LoadingView.LoadingViewManager;
import com.alrodex.cloudgaming.widget.ToastHelper;

import java.util.HashMap;

public class ChangePhonePresenter {

    private Context context;
    public static ChangeQuickRedirect changeQuickRedirect;

    public ChangePhonePresenter(Context context) {
        this.context = context;
    }


    public void sendVerifyCode(String newPhoneNum, TextView view) {
        if (PatchProxy.proxy(new Object[]{newPhoneNum, view}, this, changeQuickRedirect, false, 514, new Class[]{String.class, TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        ColorStateList colorStateList = context.getResources().getColorStateList(R.color.black);
        // The number arrives here only after the controller's 11-character check and a successful
        // slide check.
        VerifyCodeSender.sendVerifyCodeWithColor(context, newPhoneNum, "bindMobile", view, colorStateList);
    }

    public void submitNewPhone(String newPhoneNum, String verifyCode) {
        if (PatchProxy.proxy(new Object[]{newPhoneNum, verifyCode}, this, changeQuickRedirect, false, 515, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Shown before the request; each of the two callbacks hides it again.
        LoadingViewManager.getInstance(context).show();
        HashMap<String, String> map = new HashMap<>();
        String userToken = (String) PreferenceUtils.getPreferenceValue(DLApplication.getAppContext(), "user_token", "");
        map.put("access_user_token", userToken);
        map.put("new_mobile", newPhoneNum);
        map.put("code", verifyCode);
        String generateNonce = NonceGenerator.generateNonce(40);
        map.put("nonce", generateNonce);
        // auth must be added after every other entry, because the signature is built from the map
        // as it stands; anything put in later would be missing from the signed string.
        String mAuth = DeviceSignUtils.buildSignedParams(map);
        // The value sent as auth is the MD5 of the built string, not the string itself.
        String mAuth_md5 = Md5Util.md5(mAuth);
        map.put("auth", mAuth_md5);
        ServiceFactory.create(context).submit(map, new ResponseCallback2<BaseResponse2>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(BaseResponse2 response2) {
                if (PatchProxy.proxy(new Object[]{response2}, this, changeQuickRedirect, false, 517, new Class[]{BaseResponse2.class}, Void.TYPE).isSupported) {
                    return;
                }
                showToast(response2.getMessage());
                // Next the context is cast to Activity and finished; with a non-Activity context
                // that cast throws ClassCastException after a successful submit.
                LoadingViewManager.getInstance(context).hide();
                ((Activity) context).finish();
            }

            @Override
            public void onError2(String msg, int code) {
                if (PatchProxy.proxy(new Object[]{msg, code}, this, changeQuickRedirect, false, 518, new Class[]{String.class, int.class}, Void.TYPE).isSupported) {
                    return;
                }
                // On error the screen stays open with its input kept; only the loading view is
                // hidden and the message shown.
                LoadingViewManager.getInstance(context).hide();
                showToast(msg);
            }
        });

    }

    /**
     * Used by both callbacks and by ChangePhoneController.showMessage, so every message of this
     * flow goes through one ToastHelper.
     */
    public void showToast(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 516, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ToastHelper.getInstance(context).show(msg);
    }


}
