/*
 * A prompt that cannot be cancelled and tells the user to stop using the screen. Confirm notifies
 * the optional listener, closes the prompt and finishes the given Activity. An empty content text
 * falls back to the default stop-using string.
 */
package com.lornelia.gamestream.core.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;

/**
 * 停止使用弹窗
 *
 */
public class StopUsingDialog extends PromptDialog {
    /**
     * Optional; when it is null, confirm only closes the prompt and finishes the Activity.
     */
    private OnConfirmListener confirmListener;

    public StopUsingDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * 点击确定操作的事件监听
     */
    public void setOnConfirmClickListener(OnConfirmListener listener){
        this.confirmListener = listener;
    }

    public void showStopUsingDialog(final Activity activity, String contentText) {
        setContentText(TextUtils.isEmpty(contentText) ? getContext().getResources().getString(R.string.dl_tip_stop_using) : contentText);

        // Outside touches and back do not close the prompt, so confirm is the only way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        show();
        // The confirm listener is set after show(). It captures the Activity to finish.
        setConfirmListener(new OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog dialog) {
                if (confirmListener != null) {
                    // The listener runs before dismissal and before finish(), so it sees the
                    // Activity still running.
                    confirmListener.onConfrim();
                }
                dismissWithAnimation();
                activity.finish();
            }
        });
    }

    public interface OnConfirmListener{
        void onConfrim();
    }
}
