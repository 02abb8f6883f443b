/*
 * Validates input for the phone-verification flow and delegates the work to UpdatePhoneHelper. A
 * code request must first pass a slide-verification dialog, and only a passing result triggers the
 * SMS. Submitting checks the network, then the number, then the code, before the helper sends the
 * request.
 */
package com.alrodex.cloudgaming.ui.activity.updatephone;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.utils.net.NetworkUtils;
import com.alrodex.cloudgaming.widget.dialog.SlideVerifyDialog;

public class UpdatePhonePresenter {
    private Context context;
    private UpdatePhoneHelper helper;
    /**
     * Created on the first valid request and then reused; its listener keeps the phoneNum and tv
     * from that first call.
     */
    private SlideVerifyDialog verifyDialog;

    public UpdatePhonePresenter(Context context) {
        this.context = context;
        helper = new UpdatePhoneHelper(context);
    }

    public void requestVerifyCode(final String phoneNum, final TextView tv) {
        // The check is on length only, so any 11-character string passes.
        if (TextUtils.isEmpty(phoneNum) || phoneNum.length() != 11) {
            showMessage(context.getString(R.string.input_phoneNum));
        } else {
            if (null == verifyDialog) {
                verifyDialog = new SlideVerifyDialog(context);
                verifyDialog.setResultListener(new SlideVerifyDialog.OnVerifyResultListener() {
                    @Override
                    public void onResult(boolean result, String token) {
                        // The dialog's token is ignored; a failed slide does nothing.
                        if (result) {
                            helper.sendVerifyCode(phoneNum, tv);
                        }
                    }
                });
            }
            verifyDialog.showWithMessage(phoneNum);
        }
    }


    public void submit(String phoneNum, String verifyCode) {
        // Checks run in a fixed order and stop at the first failure with a single message; the
        // network check comes first.
        if (!NetworkUtils.isActiveNetworkAvailable(context)) {
            showMessage(context.getString(R.string.no_net));
            return;
        } else if (phoneNum == null || "".equals(phoneNum) || phoneNum.length() != 11) {
            showMessage(context.getString(R.string.input_phoneNum));
            return;
        } else if (verifyCode == null || "".equals(verifyCode)) {
            showMessage(context.getString(R.string.input_verifyCode));
            return;
        }
        helper.submitPhoneChange(phoneNum, verifyCode);
    }


    public void showMessage(String msg) {
        helper.showToast(msg);
    }
}
