package com.kf5.sdk.im.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The rating choices (2, 3 or 5 levels, best first) and a cancel row (which = -1), at the bottom
 * of the chat screen.
 */
public class ChatPopupWindow {
    public interface OnRatingItemClickListener {
        void onRatingItemClick(ChatPopupWindow window, int which);
    }

    private final Activity activity;
    private final PopupWindow popupWindow;
    private OnRatingItemClickListener listener;

    public ChatPopupWindow(Activity activity, int rateLevelCount) {
        this.activity = activity;
        String[] levels;
        // Any count other than 2 or 5 gives three levels.
        if (rateLevelCount == 2) {
            levels = new String[]{"满意", "不满意"};
        } else if (rateLevelCount == 5) {
            levels = new String[]{"非常满意", "满意", "一般", "不满意", "非常不满意"};
        } else {
            levels = new String[]{"满意", "一般", "不满意"};
        }
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#EEEEEE"));
        for (int i = 0; i < levels.length; i++) {
            // which is the row index, so 0 is always the best level. For 5 levels "非常满意" is 0 and
            // "非常不满意" is 4.
            root.addView(row(levels[i], i));
        }
        // Cancel reports -1 and does not dismiss the popup; the listener must do that.
        root.addView(row("取消", -1));
        // Focusable, with a background drawable and outside touches allowed, so a touch outside or
        // the back key dismisses it.
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
    }

    private View row(String text, final int which) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(which < 0 ? Color.parseColor("#666666") : Color.parseColor("#2A7BE4"));
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (48 * activity.getResources().getDisplayMetrics().density));
        // The 1 px gap shows the grey root background as a divider between rows.
        lp.bottomMargin = 1;
        tv.setLayoutParams(lp);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRatingItemClick(ChatPopupWindow.this, which);
                }
            }
        });
        return tv;
    }

    public void setListener(OnRatingItemClickListener listener) {
        this.listener = listener;
    }

    public boolean isPopupShowing() {
        return popupWindow.isShowing();
    }

    public void showPopup() {
        // Anchored to the activity's decor view, so the activity's window must already be
        // attached.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void dismissPopup() {
        popupWindow.dismiss();
    }

    /** The popup's rows, for reading what it offers. */
    public View getContentView() {
        return popupWindow.getContentView();
    }
}
