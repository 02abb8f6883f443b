package com.alrodex.cloudgaming.widget.actionbar.bluractionbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;

/**
 * A page's title bar over a frosted (translucent white) backdrop: a back button on the left and
 * the title in the middle, "全部已读" on the right. A tap on the back button tells the listener
 * CLICK_BACK, on the right text CLICK_RIGHT.
 */
public class BlurActionBar extends RelativeLayout {

    public static final int CLICK_BACK = 1;
    public static final int CLICK_RIGHT = 2;

    public interface OnNavigationListener {
        void onNavigationClick(int clickType);
    }

    private final TextView titleView;
    private OnNavigationListener listener;

    public BlurActionBar(Context context) {
        this(context, null);
    }

    public BlurActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(getResources().getColor(R.color.white_E8));
        int size = dp(48);
        ImageView back = new ImageView(context);
        back.setImageResource(R.drawable.start_arrow_back);
        back.setScaleType(ImageView.ScaleType.CENTER);
        back.setContentDescription(context.getString(R.string.start_back));
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNavigationClick(CLICK_BACK);
                }
            }
        });
        LayoutParams backParams = new LayoutParams(size, size);
        backParams.addRule(ALIGN_PARENT_START);
        backParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(back, backParams);

        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, size);
        titleParams.addRule(CENTER_HORIZONTAL);
        titleParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(titleView, titleParams);

        TextView right = new TextView(context);
        right.setText(R.string.start_read_all);
        right.setTextColor(getResources().getColor(R.color.start_primary));
        right.setGravity(Gravity.CENTER);
        right.setPadding(dp(12), 0, dp(12), 0);
        right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNavigationClick(CLICK_RIGHT);
                }
            }
        });
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, size);
        rightParams.addRule(ALIGN_PARENT_END);
        rightParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(right, rightParams);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** Title size in sp. */
    public void setTitleSize(float sp) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setOnNavationListener(OnNavigationListener listener) {
        this.listener = listener;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
