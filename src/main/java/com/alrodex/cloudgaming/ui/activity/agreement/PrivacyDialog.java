package com.alrodex.cloudgaming.ui.activity.agreement;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;

/**
 * A consent dialog with a title (the policy), its text, and agree / disagree buttons. The
 * choice goes to the callback as AGREE_CODE or DISAGREE_CODE; the dialog can't be dismissed
 * any other way. Its views exist from construction, so texts may be set before or after show().
 */
public class PrivacyDialog extends Dialog {

    /**
     * These are the only values the callback receives. Callers compare against these constants,
     * not the literals 1 and 0.
     */
    public static final int AGREE_CODE = 1;
    public static final int DISAGREE_CODE = 0;

    public interface Callback2 {
        void onSelected(int choice);
    }

    private final TextView titleView;
    private final TextView contentView;
    private Callback2 callback;

    public PrivacyDialog(Context context) {
        super(context, R.style.dl_loading_dialog);
        setContentView(R.layout.dialog_privacy);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        titleView = findViewById(R.id.tv_privacy_title);
        contentView = findViewById(R.id.tv_privacy_content);
        findViewById(R.id.tv_privacy_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(AGREE_CODE);
            }
        });
        findViewById(R.id.tv_privacy_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(DISAGREE_CODE);
            }
        });
    }

    private void select(int choice) {
        // When a callback is set, closing is left to it, so the dialog stays open until the
        // callback dismisses it. Without one, either button just dismisses the dialog.
        if (callback != null) {
            callback.onSelected(choice);
        } else {
            dismiss();
        }
    }

    /**
     * The callback can be set or replaced at any time before a button is pressed. null falls back
     * to plain dismiss.
     */
    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    public void setPolicyText(String title) {
        titleView.setText(title);
    }

    public void setContent(CharSequence content) {
        contentView.setText(content);
    }
}
