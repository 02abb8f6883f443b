package com.lornelia.cloudpcsdk.cloudpc.wiget.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The SDK screens' title bar: a back button on the left (action 1), the title in the middle
 * (a tap on it is action 0), and the listener told which was tapped.
 */
public class DLTitleBar extends FrameLayout implements View.OnClickListener {
    public static final int ACTION_TITLE = 0;
    public static final int ACTION_LEFT_BUTTON = 1;
    public static final int ACTION_LEFT_TEXT = 2;

    public interface OnTitleBarListener {
        void onClicked(View v, int action, String extra);
    }

    private final TextView mBack;
    private final TextView mTitle;
    private OnTitleBarListener mListener;

    public DLTitleBar(Context context) {
        this(context, null);
    }

    public DLTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        mBack = new TextView(context);
        mBack.setText("‹ 返回");
        mBack.setTextColor(Color.parseColor("#333333"));
        mBack.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mBack.setGravity(Gravity.CENTER_VERTICAL);
        // 12dp in pixels for this screen's density. It pads the back button and also sets the
        // title margins below.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        mBack.setPadding(pad, 0, pad, 0);
        mBack.setOnClickListener(this);
        // Full height, so the whole left edge of the bar takes the tap.
        addView(mBack, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.parseColor("#333333"));
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitle.setSingleLine(true);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTitle.setOnClickListener(this);
        // Equal margins keep the title centred on the whole bar. For example, a 60px back text
        // with 36px padding leaves 132px clear on each side.
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // Clear of ‹ 返回 on both sides, so a long title is cut with … and leaves it the finger.
        titleParams.leftMargin = titleParams.rightMargin = (int) mBack.getPaint().measureText(mBack.getText().toString()) + 2 * pad;
        addView(mTitle, titleParams);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public String getTitle() {
        return mTitle.getText().toString();
    }

    public void setOnTitleBarClickListener(OnTitleBarListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener, the back button finishes the hosting activity and title taps do
        // nothing. Once a listener is set it gets both taps, and back no longer finishes anything
        // by itself.
        if (mListener == null) {
            if (v == mBack && getContext() instanceof Activity) ((Activity) getContext()).finish();
            return;
        }
        if (v == mBack) {
            mListener.onClicked(v, ACTION_LEFT_BUTTON, null);
        } else {
            // Title taps pass the current title text as extra; back taps pass null.
            mListener.onClicked(v, ACTION_TITLE, mTitle.getText().toString());
        }
    }
}
