/*
 * Single-button message dialog. The static helpers build, fill and show an instance in one call,
 * and the OK button dismisses it and then notifies OnOneBtnListener if one was set. It is not
 * cancelable and its close icon is hidden, so the back key does not close it and OK is the shown
 * close path.
 */
package com.alrodex.cloudgaming.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;

/**
 * @decs:只有一个按钮
 */
public class OneButtonDialog extends BaseDialog2 {
    private TextView contentText;
    private Button okButton;
    private OnOneBtnListener listener;

    public static void showMessage(Context context, String message) {
        OneButtonDialog dialog = new OneButtonDialog(context);
        dialog.setContentText(message);
        dialog.show();
    }

    public static void showMessageWithOk(Context context, String message, String okText) {
        OneButtonDialog dialog = new OneButtonDialog(context);
        dialog.setContentText(message);
        dialog.setOkText(okText);
        dialog.show();
    }

    public static void showMessageWithListener(Context context, String message, OnOneBtnListener listener) {
        OneButtonDialog dialog = new OneButtonDialog(context);
        dialog.setContentText(message);
        dialog.setListener(listener);
        dialog.show();
    }

    public static void showMessageWithOkAndListener(Context context, String message, String okText, OnOneBtnListener listener) {
        OneButtonDialog dialog = new OneButtonDialog(context);
        dialog.setContentText(message);
        dialog.setOkText(okText);
        dialog.setListener(listener);
        dialog.show();
    }


    /**
     * The context must be an Activity, or the cast in onDismiss throws ClassCastException. The
     * activity finishes on any dismissal of the dialog, including the one from the OK button.
     */
    public static void showAndFinish(final Context context, String message) {
        OneButtonDialog dialog = new OneButtonDialog(context);
        dialog.setContentText(message);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((Activity) context).finish();
            }
        });
    }

    public OneButtonDialog(Context context) {
        super(context, R.layout.dialog_onebtn);
        setTitleText(getStringValue(R.string.hint));
        setCloseVisible(false);
        // With cancel disabled and the close icon hidden, the OK button is left as the way out.
        setCancelable(false);
        setSize(620, 440);
        contentText = (TextView) findContentView(R.id.dialog_onebtn_content);
        okButton = (Button) findContentView(R.id.dialog_onebtn_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the callback, so the listener sees an already closed dialog.
                dismiss();
                if(listener != null) {
                    listener.oneBtnClicked();
                }
            }
        });
    }

    public void setContentText(String message) {
        // A null message is ignored and the previous text stays.
        if(message == null)
            return;
        contentText.setText(message);
    }

    /**
     * 设置内容gravity
     */
    public void setContent(String message, int gravity) {
        if(message == null)
            return;
        contentText.setText(message);
        contentText.setGravity(gravity);
    }

    public void setOkText(String okText) {
        // Null or empty text keeps the label from the layout.
        if(TextUtils.isEmpty(okText))
            return;
        okButton.setText(okText);
    }

    public void setListener(OnOneBtnListener listener) {
        this.listener = listener;
    }

    public interface OnOneBtnListener {
        void oneBtnClicked();
    }

    public String getContent() {
        return contentText.getText().toString();
    }
}
