package com.alrodex.cloudgaming.ui.activity.updatenick;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alrodex.cloudgaming.R;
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

/**
 * Saves a new nickname through the profile endpoint, signed like the other account requests.
 */
public class NickNamePresenter {
    /** Intent extra with the current nickname, written by UserInfoActivity. */
    public static final String nickNameKey = "nick_name";
    public static final int MIN_LENGTH = 2;
    public static final int MAX_LENGTH = 12;

    private final Context context;

    public NickNamePresenter(Context context) {
        this.context = context;
    }

    /** The message for a nickname the form refuses, or null when it may be sent. */
    public String check(String nickName, String oldNickName) {
        // A name of only spaces counts as empty, so it gets the "input" message rather than the
        // length message.
        if (TextUtils.isEmpty(nickName) || nickName.trim().isEmpty()) {
            return context.getString(R.string.input_nickname);
        }
        // Length is counted on the trimmed text in UTF-16 chars. For example, "  ab  " counts 2
        // and passes MIN_LENGTH, and 13 letters fail MAX_LENGTH.
        int length = nickName.trim().length();
        if (length < MIN_LENGTH || length > MAX_LENGTH) {
            return context.getString(R.string.nickname_length_hint);
        }
        // Only the new name is trimmed before comparing, so "ab " against an old "ab" counts as
        // unchanged.
        if (nickName.trim().equals(oldNickName)) {
            return context.getString(R.string.nickname_not_changed);
        }
        return null;
    }

    public void submit(String nickName, String oldNickName) {
        String error = check(nickName, oldNickName);
        if (error != null) {
            showToast(error);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("access_user_token", (String) PreferenceUtils.getPreferenceValue(context, "user_token", ""));
        params.put("nickname", nickName.trim());
        params.put("nonce", NonceGenerator.generate(40));
        // auth is built from the map as it stands here (token, nickname, nonce). A parameter put
        // after this line is not in what it is built from.
        params.put("auth", Md5Util.md5(DeviceSignUtils.buildSignedParams(params)));
        // Both callbacks dismiss this; a path that returns early must dismiss it too.
        LoadingViewManager.getInstance(context).show();
        ServiceFactory.create(context).updateNickName(params, new ResponseCallback2<BaseResponse2>() {
            @Override
            public void onSuccess(BaseResponse2 response) {
                LoadingViewManager.getInstance(context).dismiss();
                // A null answer closes the loading view and shows nothing.
                if (response == null) {
                    return;
                }
                // The server's own message wins; the local "saved" text is used only when it sends
                // none.
                showToast(TextUtils.isEmpty(response.getMessage()) ? context.getString(R.string.nickname_saved) : response.getMessage());
                // The page closes only on status 200 and only when the context is an Activity.
                if (response.getStatus() == 200 && context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }

            @Override
            public void onError2(String message, int code) {
                LoadingViewManager.getInstance(context).dismiss();
                showToast(message);
            }
        });
    }

    private void showToast(String message) {
        ToastHelper.getInstance(context).show(message);
    }
}
