/*
 * Sends a typed activation code through AccountManager2 and reacts to the result on the calling
 * screen. activate builds a fresh service and callback on each call, starts the request, then
 * shows a loading dialog that the callback cancels. When the status is 200, the callback stores
 * true under the "key_log_debug" preference and closes the host activity, so the Context given to
 * the constructor must be an Activity.
 */
package com.alrodex.cloudgaming.ui.activity.debugmode;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.lornelia.gamestream.core.utils.ToastUtil;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.account.AccountManager2;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.bean.ActivationCodeRes;
import com.alrodex.cloudgaming.widget.loading.dialog.LoadingDialog2;

public class ActivationCodeHelper {
    private Context context;
    private AccountManager2 activationService;
    private Callbacks.ActivationCallback callback;

    public ActivationCodeHelper(Context mContext){
        context = mContext;
    }

    public void activate(String code){
        activationService = new AccountManager2(context);
        callback = new Callbacks.ActivationCallback() {
            @Override
            public void onActivationResult(boolean success, ActivationCodeRes codeRes, String code) {
                LoadingDialog2.cancel();
                if (success) {
                    // Only status 200 counts as activated; any other status shows the server
                    // message, or the fallback failure text when that message is empty.
                    if(codeRes.getStatus() == 200){
                        // The cast throws ClassCastException if the helper was built with a
                        // Context that is not an Activity.
                        Activity activity = ((Activity) context);
                        ToastUtil.getInstance().show(TextUtils.isEmpty(codeRes.getMessage())? context.getString(R.string.successful_activation) : codeRes.getMessage());
                        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("key_log_debug",true).apply();
                        activity.finish();
                    }else{
                        ToastUtil.getInstance().show(TextUtils.isEmpty(codeRes.getMessage())? context.getString(R.string.activation_fails) : codeRes.getMessage());
                    }
                } else {
                    // On failure the third callback argument is shown directly as the toast text.
                    ToastUtil.getInstance().show(code);
                }
            }
        };

        activationService.activateCode(code, callback);
        LoadingDialog2.create(context).show();
    }
}
