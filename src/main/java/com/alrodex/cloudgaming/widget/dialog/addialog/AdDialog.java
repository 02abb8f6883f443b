/*
 * Shows a prompt that lets the user either watch a video ad or decline, and reports each step
 * through ObtarenTracker under the "tab_tips_click" event. The views are looked up in onCreate, so
 * the text setters only take effect once the dialog has been created. Choosing either option
 * dismisses the dialog, logs the choice and then tells the optional OnChoiceListener. The watch
 * option also posts an Event_Code_Show_AD message on the default EventBus for whatever subscriber
 * handles the ad.
 */
package com.alrodex.cloudgaming.widget.dialog.addialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.bean.MessageEvent;
import com.alrodex.cloudgaming.utils.obtaren.ObtarenTracker;

public class AdDialog extends Dialog {
    /**
     * Kept for the tracker calls in both click handlers and in show().
     */
    private Context context;
    private TextView hintText;
    private TextView showTimesText;
    private TextView cancelText;
    private RelativeLayout watchLayout;

    private OnChoiceListener listener;


    public AdDialog(@NonNull Context context) {
        super(context);
        setContext(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_ad_dialog);
        getWindow().setBackgroundDrawableResource(R.color.transparent);

        hintText = findViewById(R.id.tv_hint);
        showTimesText = findViewById(R.id.tv_show_times);
        cancelText = findViewById(R.id.tv_cancel);
        watchLayout = findViewById(R.id.ry_watch);

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Dismisses before logging and notifying, so the listener receives false with the
                // dialog already closed.
                ObtarenTracker.trackEvent(context, "tab_tips_click", "alter_string", "再想想");
                if (listener != null) {
                    listener.onChoice(false);
                }
            }
        });

        watchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ObtarenTracker.trackEvent(context, "tab_tips_click", "alter_string", "看视频");
                // The ad is requested through EventBus rather than through the listener, so it is
                // posted even when no listener is set.
                EventBus.getDefault().post(new MessageEvent(MessageEvent.EventCode.Event_Code_Show_AD, null));
                if (listener != null) {
                    listener.onChoice(true);
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Logged after super.show(), so each time the dialog is shown counts as one default-prompt
        // impression with its own label.
        ObtarenTracker.trackEvent(context, "tab_tips_click", "alter_string", "默认提示");
    }

    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * 设置次数，并将第6个字符标红
     *
     * @param text 次数文本
     */
    public void setShowTimesText(String text) {
        // This stays null until onCreate has run, so calling the method before the first show()
        // does nothing.
        if (this.showTimesText != null) {
            this.showTimesText.setText(text);
            SpannableString spanString = new SpannableString(showTimesText.getText());
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FB6460"));
            // Only index 5, the sixth character, is colored: for the text "ABCDE3F" only the "3"
            // turns the fixed color. A text shorter than six characters makes setSpan throw
            // IndexOutOfBoundsException.
            spanString.setSpan(span, 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            showTimesText.setText(spanString);
        }
    }

    public void setListener(OnChoiceListener listener) {
        this.listener = listener;
    }

    public void setHintText(String content) {
        if (hintText != null) {
            hintText.setText(content);
        }
    }

    public interface OnChoiceListener {
        void onChoice(boolean positive);
    }
}
