/*
 * Message dialog with a single OK button. Tapping it dismisses the dialog and then runs the
 * OkCallback, if set. It cannot be cancelled with back, so the button is the way out. The static
 * helpers build a dialog with the no-argument constructor, fill it and show it in one call.
 */
package com.lornelia.cloudpcsdk.cloudpc.wiget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lornelia.cloudpcsdk.R;

/**
 * 只有一个确定按钮的对话框窗口，用于展示一些需要用户确定的信息
 */
public class OneButtonDialog extends BaseDialog2 {
    public static interface OkCallback {
        public void onOk();
    }

    /**
     * Width index used by the no-argument constructor. Because it is static, a change applies to
     * every dialog built afterward.
     */
    public static int defaultWidth = 600;

    private TextView contentView;
    private Button okButton;
    private OkCallback callback;

    /**
     * This constructor sets no size, so the window keeps BaseDialog2's 600 by 507 defaults.
     */
    public OneButtonDialog(Context context, int w) {
        super(context, R.layout.dl_dialog_onebtn_new);
        setTitle(getString(R.string.dl_hint));
        setCloseVisiable(false);// 默认设置是否显示右上角的关闭按钮
        // Overrides the cancelable setting made in BaseDialog2.
        setCancelable(false);

        contentView = (TextView) findView(R.id.dialog_onebtn_content);
        okButton = (Button) findView(R.id.dialog_onebtn_ok);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null)
                    callback.onOk();
            }
        });
    }

    public OneButtonDialog(Context context) {
        super(context, R.layout.dl_dialog_onebtn_new);
        setTitle(getString(R.string.dl_hint));
        setCloseVisiable(false);// 默认设置是否显示右上角的关闭按钮
        setCancelable(false);
        // 380 is a height index resolved by px, like the width.
        setDialogSize(defaultWidth, 380);

        contentView = (TextView) findView(R.id.dialog_onebtn_content);
        okButton = (Button) findView(R.id.dialog_onebtn_ok);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null)
                    callback.onOk();
            }
        });
    }

    public static void showMessage(Context context, String message) {
        OneButtonDialog dialog = new OneButtonDialog(context);
        dialog.setMessage(message);
        dialog.show();
    }

    /**
     * 显示一个自定义按钮文本的对话框
     */
    public static void showMessageWithButton(Context context, String message, String localString) {
        OneButtonDialog dialog = new OneButtonDialog(context);
        dialog.setMessage(message);
        dialog.setButtonText(localString);
        dialog.show();
    }

    public void setContentGravity(final int gravity) {
        if (contentView == null)
            return;
        // Posted to the view's queue, so the gravity takes effect after work already pending on
        // it.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                contentView.setGravity(gravity);
            }
        });
    }

    public void setCallback(OkCallback callback) {
        this.callback = callback;
    }

    /**
     * 自定义按钮文本
     */
    public void setButtonText(String txt) {
        // Null or empty text keeps the layout's label.
        if (TextUtils.isEmpty(txt))
            return;
        okButton.setText(txt);
    }

    public void setButtonTextColor(int color) {
        if (okButton == null)
            return;
        okButton.setTextColor(color);
    }

    public void setMessage(String message) {
        // Null keeps the current text, while an empty string clears it.
        if (message == null)
            return;
        contentView.setText(message);
    }
}
