/*
 * Non-cancelable dialog with an update message and a progress bar. The caller feeds setProgress
 * and setContentText and must call dismiss itself, since neither the back key nor an outside touch
 * closes it.
 */
package com.alrodex.cloudgaming.widget.dialog;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;

/**
 * @decs: 更新进度
 */
public class UpdateProgressDialog extends BaseDialog2 {
    private TextView contentText;
    private ProgressBar progressBar;

    public UpdateProgressDialog(Context context) {
        super(context, R.layout.dialog_update_one);
        setTitleText(getStringValue(R.string.update_hint));
        setCloseVisible(false);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setSize(620, 420);
        progressBar = (ProgressBar) findContentView(R.id.dialog_update_progressBar);
        contentText = (TextView) findContentView(R.id.dialog_update_content);
    }

    public void setContentText(String message) {
        contentText.setText(message);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Zeroing the bar after dismissal lets a reused instance start empty.
        progressBar.setProgress(0);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }
}
