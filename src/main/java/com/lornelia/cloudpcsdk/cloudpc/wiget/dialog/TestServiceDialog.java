/*
 * Progress dialog for a service test, with a colored progress bar, a percentage label and a cancel
 * button. It extends AlertDialog directly and builds its views in onCreate, so they exist only
 * after the first show. showProgress shows the dialog on first use and updates it afterward. It
 * does nothing when the Activity is finishing or when DLBaseTag.ifAutoSelectIdc is set.
 */
package com.lornelia.cloudpcsdk.cloudpc.wiget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLBaseTag;
import com.lornelia.cloudpcsdk.cloudpc.wiget.view.progress.ColorsProgressBar;

public class TestServiceDialog extends AlertDialog {

    private Button cancelButton;
    private ColorsProgressBar progressBar;
    private TextView progressText;
    private Context context;
    private String message = " ";

    /**
     * Run when the cancel button is pressed, before the dialog closes.
     */
    private CancelCallback cancelCallback;

    public void setCancelCallback(CancelCallback cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    public interface CancelCallback {
        void onCancel();
    }

    /**
     * @param context  上下文
     * @param message  消息文本
     */
    public TestServiceDialog(Context context, String message) {
        super(context, R.style.dl_loading_dialog);
        this.context = context;
        this.message = message;
    }

    public void setProgress(int progress) {
        // Before onCreate has run the views are null, so any update made then is dropped.
        if (progressBar != null && progressText != null) {
            if (!"".equals(progress + ""))
                progressBar.setCurrentCount(progress);
            // At 100 or more the label reads "100%" and is then replaced by the dl_comlpete text.
            // Below 100, a value of 42 shows "42%".
            if (progress >= 100) {
                progressText.setText("100%");
                setProgressText(context.getString(R.string.dl_comlpete));
            } else {
                progressText.setText(progress + "%");
            }

        }
    }

    public void setProgressText(String text) {
        if (progressText != null) {
            if (TextUtils.isEmpty(text)) {
                return;
            }
           progressText.setText(text);
        }
    }

    /**
     * 显示进度值
     */
    public void showProgress(int progress) {
        // The context must be an Activity, or this cast throws ClassCastException.
        if (((Activity) context).isFinishing()){
            return;
        }
        // 是否自动选线如果是自动选线不需要弹框
        if(DLBaseTag.ifAutoSelectIdc){
            return;
        }
        // super.show triggers onCreate on first display, which creates the views that setProgress
        // then updates.
        if (!isShowing()) {
            super.show();
        }
        setProgress(progress);
    }
    @Override
    public void dismiss(){
        try {
            super.dismiss();
        }catch (Exception e){
            // 忽略关闭时的异常
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_dialog_test_service);

        // Back does not close it. Only the cancel button or a caller's dismiss does.
        setCancelable(false);
        progressBar = (ColorsProgressBar) findViewById(R.id.colorsProgress);
        progressText = (TextView) findViewById(R.id.tv_progress);
        cancelButton = (Button) findViewById(R.id.btn_cancel);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cancelCallback!=null){
                    cancelCallback.onCancel();
                }
                dismiss();
            }
        });
    }

}
