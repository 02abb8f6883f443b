package com.lornelia.gamestream.core.widget.virtualkeyboardview.guide;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;

/** Asks to switch from the game keyboard to the text keyboard; confirming calls the listener. */
public class TextKeyboardConfirmDialog extends Dialog {

    public interface ConfirmClickListener {
        void onClicked(View view);
    }

    public TextKeyboardConfirmDialog(Context context, final ConfirmClickListener listener) {
        super(context, R.style.dl_style_base_dialog);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(0xEE222222);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView tip = new TextView(context);
        tip.setTextColor(0xFFFFFFFF);
        tip.setText("切换为文字键盘？");
        root.addView(tip);
        // A LinearLayout is horizontal by default, so cancel and confirm sit side by side.
        LinearLayout row = new LinearLayout(context);
        TextView cancel = new TextView(context);
        cancel.setTextColor(0xFFCCCCCC);
        cancel.setPadding(pad, pad, pad, 0);
        cancel.setText(R.string.dl_action_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog and never calls the listener.
                dismiss();
            }
        });
        TextView ok = new TextView(context);
        ok.setTextColor(0xFF4FC3F7);
        ok.setPadding(pad, pad, pad, 0);
        ok.setText(R.string.dl_action_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes before calling the listener. With a null listener, confirming just
                // closes.
                dismiss();
                if (listener != null) {
                    listener.onClicked(v);
                }
            }
        });
        row.addView(cancel);
        row.addView(ok);
        root.addView(row);
        setContentView(root);
    }
}
