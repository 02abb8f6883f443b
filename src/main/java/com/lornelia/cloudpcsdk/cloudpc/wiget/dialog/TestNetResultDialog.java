/*
 * Shows the outcome of a network delay test. showResult sets a success or failure image and text,
 * then shows the dialog. The OK button dismisses it and hands the last result code to the
 * callback, if one is set.
 */
package com.lornelia.cloudpcsdk.cloudpc.wiget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.cloudpcsdk.R;

/**
 * 测试网络延迟的结果
 */
public class TestNetResultDialog extends BaseDialog2 implements View.OnClickListener {

    public interface ResultCallback {
        public void onResult(int resultId);
    }

    private TextView delayView;
    private ImageView resultImage;
    private View serverInfoView;
    private TextView serverNameView;
    private ResultCallback callback;
    /**
     * The layout's original delay text, kept so that a success after a failure can put it back.
     */
    private CharSequence defaultDelayText;

    /**
     * The last code passed to showResult, or 1 before any call.
     */
    private int resultType = 1;

    public TestNetResultDialog(Context context) {
        super(context, R.layout.dl_dialog_testnetresult);
        setTitle(getString(R.string.dl_testNetDelay));
        setDialogSize(600, 650);
        initViews();
    }

    private void initViews() {
        delayView = (TextView) findView(R.id.dialog_testNetResult_delay);
        defaultDelayText = delayView.getText();
        resultImage = (ImageView) findView(R.id.dialog_testNetResult_img);
        serverInfoView = findView(R.id.dialog_testNetResult_serverInfo);
        serverNameView = (TextView) findView(R.id.dialog_testNetResult_serverName);

        findView(R.id.dialog_testNetResult_ok).setOnClickListener(this);
    }

    /**
     * 显示测试的结果
     */
    public void showResult(int result) {
        resultType = result;
        // Only 1 counts as success. Any other code, such as 0 or 2, shows the failure image, hides
        // the server info and swaps in the failure hint.
        if (result == 1) {
            resultImage.setImageResource(R.mipmap.dl_testnet_success);
            serverInfoView.setVisibility(View.VISIBLE);
            delayView.setText(defaultDelayText);
        } else {
            resultImage.setImageResource(R.mipmap.dl_testnet_failed);
            serverInfoView.setVisibility(View.GONE);
            delayView.setText(getString(R.string.dl_testNet_failed_hint));
        }
        show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_testNetResult_ok) {// 确定按钮
            dismiss();
            // Dismissed first, then the stored code is reported.
            if (callback != null)
                callback.onResult(resultType);
        }
    }
}
