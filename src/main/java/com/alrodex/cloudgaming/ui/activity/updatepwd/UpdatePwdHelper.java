/*
 * Runs the side effects of the password-change flow. It sends the code under the "modify" scene,
 * shows toasts, and posts a parameter map that UpdatePwdPresenter has already signed. On success
 * it toasts the server's message and finishes the screen, so the context must be an Activity.
 */
package com.alrodex.cloudgaming.ui.activity.updatepwd;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.account.VerifyCodeSender;
import com.alrodex.cloudgaming.base.BaseResponse2;
import com.alrodex.cloudgaming.base.ResponseCallback2;
import com.alrodex.cloudgaming.network.ServiceFactory;
import com.alrodex.cloudgaming.widget.LoadingView.LoadingViewManager;
import com.alrodex.cloudgaming.widget.ToastHelper;

import java.util.HashMap;

public class UpdatePwdHelper {

    private Context context;

    public UpdatePwdHelper(Context context) {
        this.context = context;
    }

    public void sendVerifyCode(String phoneNum, TextView tv) {
        // The black color list goes to the sender with the label.
        ColorStateList colorStateList = context.getResources().getColorStateList(R.color.black);
        VerifyCodeSender.sendVerifyCodeWithColor(context, phoneNum, "modify", tv, colorStateList);
    }

    public void showToast(String msg) {
        ToastHelper.getInstance(context).show(msg);
    }

    public void submitPasswordChange(HashMap<String, String> map) {
        // A null map returns at once, without the loading view or a request.
        if (map == null) {
            return;
        }
        // The loading view shown here is dismissed in both callbacks.
        LoadingViewManager.getInstance(context).show();
        ServiceFactory.create(context)
                .modifyPassword(map, new ResponseCallback2<BaseResponse2>() {
                    @Override
                    public void onSuccess(BaseResponse2 data) {
                        LoadingViewManager.getInstance(context).dismiss();
                        // A null response dismisses the loader but keeps the screen open, with no
                        // toast.
                        if (data != null) {
                            showToast(data.getMessage());
                            ((Activity)context).finish();
                        }
                    }

                    @Override
                    public void onError2(String errMsg, int errCode) {
                        // On error the server's message is toasted, and the user can retry.
                        LoadingViewManager.getInstance(context).dismiss();
                        showToast(errMsg);
                    }
                });
    }
}
