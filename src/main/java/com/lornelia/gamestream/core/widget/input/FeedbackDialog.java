/*
 * Dialog that collects feedback text and sends it through KeyboardRequestManager. A text watcher
 * trims and filters the input as it is typed and keeps the result in content. show(String) records
 * the source that is sent with it. Submitting an empty text shows a toast instead of a request.
 * The callback built in onCreate shows the server message or failure reason and closes the dialog.
 */
package com.lornelia.gamestream.core.widget.input;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.config2.StreamConfig;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.widget.keyboard.network.KeyboardRequestManager;
import com.lornelia.gamestream.core.widget.toast.XToastUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.StringFilter;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ApiResponse;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.FeedbackListener;

public class FeedbackDialog extends Dialog implements View.OnClickListener {

    private EditText contentEdit;
    /**
     * Cast to Activity in show and in both callbacks, so it must be an Activity.
     */
    private Context context;
    /**
     * Filtered, trimmed text kept current by the watcher. It stays null until the first edit,
     * which submitFeedback treats as empty.
     */
    private String content;
    private FeedbackListener requestCallback;
    /**
     * Set only by show(String). It stays null if the plain show() is used.
     */
    private String source;

    public FeedbackDialog(@NonNull Context context) {
        super(context, R.style.dl_style_base_dialog);
        this.context = context;
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.btn_submite) {
            submitFeedback();
        } else if (id == R.id.btn_cancel) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_dlg_feedback);
        contentEdit = findViewById(R.id.dl_edit_content);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field rather than s. When filtering changes the text, setText
                // rewrites the field and moves the cursor to the end. That re-enters this method,
                // which stops once the text comes back unchanged. For example, "hi " is trimmed
                // before filtering, so a trailing space vanishes as soon as it is typed.
                String str = contentEdit.getText().toString();
                content = StringFilter.stringFilter(str.trim());
                if (!str.equals(content)) {
                    contentEdit.setText(content);
                    contentEdit.setSelection(content.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        findViewById(R.id.btn_submite).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        // The callback is only built here, so requests can only be made after the dialog has been
        // created.
        initCallback();
    }

    public void show(String source) {

        // super.show() runs onCreate on the first call. The window is then resized to 329×226 dp
        // converted to pixels. Any exception, including a failed Activity cast, is swallowed, and
        // the dialog silently stays hidden.
        try {
            if (context != null && !((Activity) context).isFinishing()) {
                super.show();

                this.source = source;
                if (this.getWindow() != null) {
                    WindowManager.LayoutParams windowParams = this.getWindow().getAttributes();
                    windowParams.width = CommonUtils.dip2px(context, 329.0F);
                    windowParams.height = CommonUtils.dip2px(context, 226.0F);
                    this.getWindow().setAttributes(windowParams);
                }
            }
        } catch (Exception ignored) {

        }
    }

    private void initCallback() {
        requestCallback = new FeedbackListener() {
            @Override
            public void onSimpleFail(String reason) {
                // Only acts while the activity is alive. It shows the failure reason and closes
                // the dialog.
                if (context != null && !((Activity) context).isFinishing()) {
                    XToastUtil.getInstance().show(context, reason);
                    dismiss();
                }
            }

            @Override
            public void onSimpleSuccess(ApiResponse response) {

                // A null response does nothing, so the dialog stays open.
                if (response != null) {

                    if (context != null && !((Activity) context).isFinishing()) {
                        XToastUtil.getInstance().show(context, response.getMsg());
                        dismiss();
                    }
                }
            }
        };
    }

    private void submitFeedback() {

        // isEmpty covers both null (never edited) and "" (for example, input of only spaces,
        // trimmed away).
        if (TextUtils.isEmpty(content)) {
            XToastUtil.getInstance().show(context, context.getString(R.string.dl_keyboard_feekback_null));
        } else {
            /*上传意见反馈信息*/
            KeyboardRequestManager.getInstance().feedBack(StreamConfig.intLabel, source, content, requestCallback);
        }
    }
}
