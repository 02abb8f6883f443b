package com.lornelia.gamestream.core.widget.virtualkeyboardview.guide;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.R;

/**
 * Tells how to call up the text keyboard (a three-finger tap) with a "show it" action and, on
 * the direct guide, a "don't remind me" box stored as key_text_keyboard_guide_not_prompt.
 */
public class ShowTextKeyboardGuideDialog extends Dialog {

    public interface ShowTextKeyboardListener {
        void onClickedShowTextKeyboardClicked();
    }

    private final CheckBox notPrompt;

    public ShowTextKeyboardGuideDialog(Context context, final ShowTextKeyboardListener listener) {
        super(context, R.style.dl_style_base_dialog);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(0xEE222222);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView tip = new TextView(context);
        tip.setTextColor(0xFFFFFFFF);
        tip.setText("三指轻点屏幕即可呼出文字键盘");
        root.addView(tip);
        notPrompt = new CheckBox(context);
        notPrompt.setTextColor(0xFFFFFFFF);
        notPrompt.setText("不再提示");
        root.addView(notPrompt);
        TextView show = new TextView(context);
        show.setTextColor(0xFF4FC3F7);
        show.setPadding(pad, pad, pad, 0);
        show.setText("呼出文字键盘");
        show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is stored only while the box is shown and only through this action.
                // Closing the dialog any other way stores nothing and leaves an earlier choice as
                // it was.
                if (notPrompt.getVisibility() == View.VISIBLE) {
                    SPController.getInstance().setBooleanValue("key_text_keyboard_guide_not_prompt", notPrompt.isChecked());
                }
                // The dialog closes before the listener runs, so the keyboard opens with the guide
                // already gone.
                dismiss();
                if (listener != null) {
                    listener.onClickedShowTextKeyboardClicked();
                }
            }
        });
        root.addView(show);
        setContentView(root);
    }

    /**
     * Call this before the dialog is shown. While the box is hidden, the show action stores
     * nothing.
     */
    public void setNotPromptVisible(boolean visible) {
        notPrompt.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
