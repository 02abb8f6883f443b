/*
 * Slide-to-verify dialog. When the SlidingLockView reports it was opened, the dialog waits 500 ms,
 * dismisses itself and reports success with resultValue. A report of not opened passes false and
 * null without closing. dismiss also resets the lock view through restLock.
 */
package com.alrodex.cloudgaming.widget.dialog;

import android.content.Context;

import com.lornelia.base.widget.SlidingLockView;
import com.alrodex.cloudgaming.R;

public class SlideVerifyDialog extends BaseDialog2 {
    private Context context;
    private SlidingLockView lockView;
    private OnVerifyResultListener resultListener;
    private String resultValue;
    public SlideVerifyDialog(Context context) {
        super(context, R.layout.dialog_verification);
        this.context = context;
        setCloseVisible(false);
        setTitleVisible(false);
        setSize(669, 363);
        lockView = (SlidingLockView) findContentView(R.id.dialog_sliding_lock_view);
        lockView.setOnOpenLockListener(new SlidingLockView.OnOpenLockListener() {
            @Override
            public void onOpenLocked(boolean locked) {
                // The false branch leaves the dialog open, so closing it is up to the listener or
                // caller.
                if(locked) {
                    onVerifyPassed();
                } else {        // 取消验证
                    if(resultListener != null) {
                        resultListener.onResult(false, null);
                    }
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // The lock is reset after every dismissal, including the one in onVerifyPassed.
        super.dismiss();
        lockView.restLock();
    }

    private void onVerifyPassed() {
        // Posted on the lock view, so the dismissal and the success callback run 500 ms later
        // rather than inside the slide callback.
        lockView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
                if(resultListener != null) {
                    resultListener.onResult(true, resultValue);
                }
            }
        }, 500);
    }

    public void showWithMessage(String message) {
        show();
    }

    public void setResultListener(OnVerifyResultListener listener) {
        this.resultListener = listener;
    }

    public interface OnVerifyResultListener {
        void onResult(boolean pass, String value);
    }
}
