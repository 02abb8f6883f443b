package com.lornelia.base.widget.dlsnakbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A short bar of text over the bottom of a screen's decor view. Duration -1 is short (1.5 s),
 * -2 long (3 s), a positive value is milliseconds. Style 1 is success (green), 2 failure (red),
 * anything else neutral.
 */
public class DLSnackbar {
    private final ViewGroup mParent;
    private final TextView mView;
    private final long mDuration;

    private DLSnackbar(View anchor, CharSequence text, int duration) {
        ViewGroup parent = (ViewGroup) anchor.getRootView();
        mParent = parent;
        Context c = anchor.getContext();
        mView = new TextView(c);
        mView.setText(text);
        mView.setTextColor(Color.WHITE);
        mView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, c.getResources().getDisplayMetrics());
        mView.setPadding(pad, pad, pad, pad);
        mView.setGravity(Gravity.CENTER);
        setPreDefinedStyle(0);
        mDuration = duration == -2 ? 3000 : duration > 0 ? duration : 1500;
    }

    public static DLSnackbar make(View anchor, CharSequence text, int duration) {
        return new DLSnackbar(anchor, text, duration);
    }

    public DLSnackbar setPreDefinedStyle(int style) {
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(12f);
        bg.setColor(style == 1 ? Color.parseColor("#FF2E7D32") : style == 2 ? Color.parseColor("#FFC62828") : Color.parseColor("#FF424242"));
        mView.setBackground(bg);
        return this;
    }

    public View getView() {
        return mView;
    }

    public void show() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        mParent.addView(mView, lp);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, mDuration);
    }

    public void dismiss() {
        if (mView.getParent() == mParent) mParent.removeView(mView);
    }
}
