/*
 * Shows a confirm/cancel prompt built on PromptDialog and forwards the user's choice to the
 * ConfirmListener given at construction. Cancel notifies the listener before dismissing, and
 * confirm dismisses before notifying.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;

public class ConfirmTipDialog extends PromptDialog {
    private ConfirmListener listener;
    public ConfirmTipDialog(@NonNull Context context, ConfirmListener listener) {
        super(context);
        this.listener = listener;
    }

    public void showTipDialog(String msg) {
        setContentText(msg);
        showCancelButton(true);
        show();
        // The title and cancelable flag are set only after show(), and the button listeners are
        // replaced on every call, so one instance can be shown again with a new message.
        setNoTitle();
        setCancelable(true);
        showCancelButton(true);
        setCancelClickListener(new OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog dialog) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismissWithAnimation();
            }
        });
        setConfirmListener(new OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog dialog) {
                // Because it dismisses first, a listener may call showTipDialog again on this same
                // instance, which SaveKeyboardDialog does for its second delete confirmation.
                dismissWithAnimation();
                if (listener != null) {
                    listener.onConfim();
                }
            }
        });
    }

    public interface ConfirmListener {
        void onConfim();
        void onCancel();
    }
}
