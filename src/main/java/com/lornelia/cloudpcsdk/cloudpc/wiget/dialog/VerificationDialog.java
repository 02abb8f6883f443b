/*
 * Slide-to-unlock check shown only after the server returns a code. loadImageCode shows a loading
 * indicator and requests the code asynchronously. On a successful response the server's message is
 * stored and the dialog shows; otherwise a toast reports a server or network error. Sliding the
 * lock fully open dismisses the dialog after half a second and reports true with that message. A
 * failed slide reports false and leaves the dialog up. dismiss resets the lock so it starts closed
 * on the next show.
 */
package com.lornelia.cloudpcsdk.cloudpc.wiget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.bean.SimpleResult;
import com.lornelia.cloudpcsdk.cloudpc.network.RetrofitUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.loading.DlLoadingUtil;
import com.lornelia.cloudpcsdk.cloudpc.wiget.view.SlidingLockView;
import com.lornelia.gamestream.core.computers.IdentityManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 验证对话框
 */
public class VerificationDialog extends BaseDialog2 {

    public static interface VerifyCallback {
        public void onVerified(boolean validated, String serverMsg);
    }

    private SlidingLockView lockView;
    private VerifyCallback callback;
    /**
     * Created on the first loadImageCode and reused by later calls.
     */
    private DlLoadingUtil loadingUtil;// 对话框，加载等待对话框，

    private String serverMessage;// 请求的参数验证的数据

    public VerificationDialog(Context context) {
        super(context, R.layout.dl_dialog_verification_new);
        setCloseVisiable(false);
        setTitleVisiable(false);
        setDialogSize(669, 363);

        lockView = (SlidingLockView) findView(R.id.dialog_sliding_lock_view);

        lockView.setOnOpenLockListener(new SlidingLockView.OnOpenLockListener() {
            @Override
            public void onLockOpened(boolean isOpen) {
                if (isOpen) {
                    dismissAndCallback();
                } else if (callback != null)
                    callback.onVerified(false, null);
            }
        });
    }

    public void loadImageCode() {
        if (loadingUtil == null) {
            loadingUtil = DlLoadingUtil.generate(getContext());
        }
        loadingUtil.show();

        // The arguments are the fixed "reg", the current time in milliseconds as a string, and
        // IdentityManager.getUniqueId().
        Call<SimpleResult> call = RetrofitUtil.createYunApi().getImgCode("reg", "" + System.currentTimeMillis(), IdentityManager.getUniqueId());
        call.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                loadingUtil.dismiss();
                // Success needs an HTTP success status, a body, and the body's own isSuccess flag.
                // Failing any of them shows the server error toast.
                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    serverMessage = response.body().getMsg();
                    show();
                } else {
                    showToast(getString(R.string.dl_server_err));
                }
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                loadingUtil.dismiss();
                showToast(getString(R.string.dl_net_timeOut));
            }
        });
    }

    public void setCallback(VerifyCallback callback) {
        this.callback = callback;
    }

    public void showToast(String s) {
        if (TextUtils.isEmpty(s))
            return;
        Toast.makeText(getContext(), s, Toast.LENGTH_SHORT).show();
    }

    private void dismissAndCallback() {
        // The 500 ms delay runs on the lock view's queue, so dismiss and the callback follow half
        // a second after the lock opens.
        lockView.postDelayed(new Runnable() {

            @Override
            public void run() {
                dismiss();
                if (callback != null)
                    callback.onVerified(true, serverMessage);
            }
        }, 500);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Reset after every dismiss, including the one in dismissAndCallback.
        lockView.reset();
    }
}
