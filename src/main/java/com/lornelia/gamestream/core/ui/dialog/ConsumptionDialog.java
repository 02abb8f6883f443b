/*
 * A prompt that asks the user to confirm a "consumption by volume" for an account and product,
 * then runs that request and shows its result in the same dialog. showToMindConsumptionDialog
 * stores the ids and builds a fresh listener before the dialog is shown. Confirm sends
 * SiteApi.consumpionByVolume and switches the dialog to a loading text. The listener's callbacks
 * then rewrite the text and buttons for success or error. The listener's toString() is the request
 * tag, so cancel() and dismiss() cancel the in-flight request before closing.
 */
package com.lornelia.gamestream.core.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lornelia.base.io.DLFailLog;
import com.lornelia.base.io.exception.DLException;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.api.SiteApi;
import com.lornelia.gamestream.core.api.listener.OnConsumptionByVolumeListener;
import com.lornelia.gamestream.core.io.sessionapp.ConsumptionByVolumeRes;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;

public class ConsumptionDialog extends PromptDialog {

    /**
     * The ids are kept in fields because the confirm click reads the values captured at show time.
     */
    private String accountId;
    private String productId;
    /**
     * This listener is also the request's cancellation tag. It is null before the first show and
     * after any cancel or dismiss.
     */
    private OnConsumptionByVolumeListener consumptionListener;

    public ConsumptionDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void cancel() {
        // The pending request is cancelled before the dialog itself closes. The same happens for
        // dismiss().
        cancelConsumptionRequest();
        super.cancel();
    }

    @Override
    public void dismiss() {
        cancelConsumptionRequest();
        super.dismiss();
    }

    public void showToMindConsumptionDialog(String accountId, String productId, String message) {
        // A call while the dialog is already visible is ignored, so a second call cannot replace
        // the ids or listener of a request in progress.
        if (isShowing()) {
            return;
        }
        this.accountId = accountId;
        this.productId = productId;
        // A new listener is needed on each show, because cancelConsumptionRequest nulls the
        // previous one.
        initConsumptionListener();

        // A null or empty message falls back to the default reminder string.
        setContentText(TextUtils.isEmpty(message) ? getContext().getString(R.string.dl_tip_to_remind_consumption) : message);
        show();
        setNoTitle();
        showCancelButton(true);
        changePromptType(0);
        setCancelClickListener(new OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog dialog) {
                dismissWithAnimation();
            }
        });

        setConfirmListener(new OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog dialog) {
                // Uses the ids saved by the last showToMindConsumptionDialog call.
                SiteApi.getInstance().consumpionByVolume(ConsumptionDialog.this.accountId, ConsumptionDialog.this.productId, consumptionListener);
                // The dialog cannot be cancelled while the request is pending. It changes again
                // only when a listener callback arrives or dismiss() is called.
                setCancelable(false);
                setContentText(getContext().getResources().getString(R.string.dl_loading));
                changePromptType(5);
            }
        });
    }

    private void initConsumptionListener() {
        consumptionListener = new OnConsumptionByVolumeListener() {
            @Override
            public void onConsumptionByVolumeFailed(DLFailLog failLog) {
                // The failure's throwable is mapped to a DLException for a readable message. If
                // that message is empty, showErrorMessage uses the server-busy text.
                DLException exception = DLException.getException(getContext(), failLog.getThrowable());
                String errorContent = exception.getExceptionMsg();
                showErrorMessage(errorContent);
            }

            @Override
            public void onConsumptionByVolumeSuccess(ConsumptionByVolumeRes consumptionByVolumeRes) {
                // A null response is treated as an error and shows the default server-busy text.
                if (consumptionByVolumeRes == null) {
                    showErrorMessage(null);

                } else if (consumptionByVolumeRes.isSuccess()) {
                    // On success the server's msg is shown, or the default "converted" string if
                    // it is empty. The confirm button becomes a plain close, with no cancel
                    // button.
                    setContentText(TextUtils.isEmpty(consumptionByVolumeRes.getMsg()) ? getContext().getResources().getString(R.string.dl_has_been_convert_consumption) : consumptionByVolumeRes.getMsg());
                    showCancelButton(false);
                    changePromptType(0);
                    setConfirmListener(new OnPromptClickListener() {
                        @Override
                        public void onClick(PromptDialog dialog) {
                            dismissWithAnimation();
                        }
                    });

                } else {
                    showErrorMessage(consumptionByVolumeRes.getMsg());

                }
            }
        };
    }

    /**
     * Shared error view: an empty msg becomes the server-busy string. Only a confirm button that
     * closes the dialog is left.
     */
    private void showErrorMessage(String msg) {
        setContentText(TextUtils.isEmpty(msg) ? getContext().getResources().getString(R.string.dl_the_server_is_busy) : msg);
        setConfirmListener(new OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog dialog) {
                dismissWithAnimation();
            }
        });
        showCancelButton(false);
        changePromptType(0);
    }

    /**
     * The tag must match the one SiteApi used for the request, so the same listener instance is
     * required. Nulling it makes repeated cancel or dismiss calls do nothing.
     */
    private void cancelConsumptionRequest() {
        if (consumptionListener != null) {
            SiteApi.getInstance().cancelRequestByTag(consumptionListener.toString());
            consumptionListener = null;
        }
    }
}
