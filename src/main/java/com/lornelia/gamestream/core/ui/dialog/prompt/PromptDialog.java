package com.lornelia.gamestream.core.ui.dialog.prompt;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;

/**
 * The stream part's prompt: a title, a message, a confirm and an optional cancel button. Its type
 * decides the look: 0 normal, 1 error, 2 success, 3 warning, 5 progress (buttons hidden while a
 * request runs). Every setter may be called before or after show().
 */
public class PromptDialog extends Dialog {
    /**
     * Any other type shows the normal look with its buttons.
     */
    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;
    public static final int PROGRESS_TYPE = 5;

    public interface OnPromptClickListener {
        void onClick(PromptDialog dialog);
    }

    private int promptType;
    private String titleText;
    private String contentText;
    private String confirmText;
    private String cancelText;
    private boolean showTitle = true;
    private boolean showCancel;
    private OnPromptClickListener confirmListener;
    private OnPromptClickListener cancelListener;

    private TextView titleView;
    private TextView contentView;
    private Button confirmButton;
    private Button cancelButton;
    private ProgressBar progressBar;

    public PromptDialog(Context context) {
        this(context, NORMAL_TYPE);
    }

    public PromptDialog(Context context, int promptType) {
        super(context, R.style.dl_style_prompt_dialog);
        this.promptType = promptType;
        // Back closes the dialog, but a touch outside it does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // Views are built here so setters work before show().
        buildViews(context);
    }

    private void buildViews(Context context) {
        float d = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // Sizes are in dp, scaled by density: 20 dp at density 3 is 60 px.
        int pad = (int) (20 * d);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * d);
        root.setBackground(bg);
        root.setMinimumWidth((int) (280 * d));

        progressBar = new ProgressBar(context);
        root.addView(progressBar, new LinearLayout.LayoutParams((int) (40 * d), (int) (40 * d)));

        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentView = new TextView(context);
        contentView.setTextColor(Color.parseColor("#666666"));
        contentView.setTextSize(15);
        contentView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        clp.topMargin = (int) (12 * d);
        root.addView(contentView, clp);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams blp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        blp.topMargin = (int) (18 * d);
        root.addView(buttons, blp);

        // Added before confirm, so cancel sits on the left.
        cancelButton = new Button(context);
        cancelButton.setText(R.string.dl_action_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the button just closes the dialog. A set listener replaces
                // that, so it has to dismiss the dialog itself if needed.
                if (cancelListener != null) {
                    cancelListener.onClick(PromptDialog.this);
                } else {
                    dismissWithAnimation();
                }
            }
        });
        buttons.addView(cancelButton);

        confirmButton = new Button(context);
        confirmButton.setText(R.string.dl_action_ok);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(PromptDialog.this);
                } else {
                    dismissWithAnimation();
                }
            }
        });
        buttons.addView(confirmButton);
        setContentView(root);
        refresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the stored state again once the window is created.
        refresh();
    }

    private void refresh() {
        // Guards calls made before buildViews has created the views.
        if (titleView == null) {
            return;
        }
        boolean progress = promptType == PROGRESS_TYPE;
        progressBar.setVisibility(progress ? View.VISIBLE : View.GONE);
        // Hidden after setNoTitle or when the text is null or empty.
        titleView.setVisibility(showTitle && !TextUtils.isEmpty(titleText) ? View.VISIBLE : View.GONE);
        titleView.setText(titleText);
        // Normal and progress types keep the dark grey title.
        int color = promptType == ERROR_TYPE ? Color.parseColor("#D9534F")
                : promptType == WARNING_TYPE ? Color.parseColor("#F0AD4E")
                : promptType == SUCCESS_TYPE ? Color.parseColor("#5CB85C") : Color.parseColor("#333333");
        titleView.setTextColor(color);
        contentView.setVisibility(TextUtils.isEmpty(contentText) ? View.GONE : View.VISIBLE);
        contentView.setText(contentText);
        // Null keeps the current label, so a label, once set, cannot be set back to null here.
        if (confirmText != null) {
            confirmButton.setText(confirmText);
        }
        if (cancelText != null) {
            cancelButton.setText(cancelText);
        }
        // In progress both buttons are hidden, so only Back or code can close the dialog.
        confirmButton.setVisibility(progress ? View.GONE : View.VISIBLE);
        cancelButton.setVisibility(!progress && showCancel ? View.VISIBLE : View.GONE);
    }

    public int getPromptType() {
        return promptType;
    }

    /**
     * Lets a shown dialog change look, for example from progress to success when a request ends.
     */
    public void changePromptType(int promptType) {
        this.promptType = promptType;
        refresh();
    }

    public PromptDialog setTitleText(String text) {
        this.titleText = text;
        refresh();
        return this;
    }

    /**
     * Both overloads go to setTitleText, so the title shows in the dialog's own view, not the
     * window title.
     */
    public void setTitle(String title) {
        setTitleText(title);
    }

    @Override
    public void setTitle(CharSequence title) {
        setTitleText(title == null ? null : title.toString());
    }

    public PromptDialog setContentText(String text) {
        this.contentText = text;
        refresh();
        return this;
    }

    public String getContentText() {
        return contentText;
    }

    public PromptDialog setConfirmText(String text) {
        this.confirmText = text;
        refresh();
        return this;
    }

    public PromptDialog setCancelText(String text) {
        this.cancelText = text;
        refresh();
        return this;
    }

    public PromptDialog setNoTitle() {
        this.showTitle = false;
        refresh();
        return this;
    }

    public PromptDialog showCancelButton(boolean show) {
        this.showCancel = show;
        refresh();
        return this;
    }

    /**
     * Listeners are read only on click, so no refresh is needed.
     */
    public PromptDialog setConfirmListener(OnPromptClickListener listener) {
        this.confirmListener = listener;
        return this;
    }

    public PromptDialog setCancelClickListener(OnPromptClickListener listener) {
        this.cancelListener = listener;
        return this;
    }

    public Button getConfirmBtn() {
        return confirmButton;
    }

    public Button getCancelBtn() {
        return cancelButton;
    }

    /** Closes the dialog; the window's own exit animation plays. */
    public void dismissWithAnimation() {
        // Dismisses only while showing, so a second call does nothing.
        if (isShowing()) {
            dismiss();
        }
    }
}
