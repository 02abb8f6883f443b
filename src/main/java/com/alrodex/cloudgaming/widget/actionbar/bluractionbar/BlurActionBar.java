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
 * the title in the middle, "全部已读" on the right, and under them the system and activity
 * message tabs. A tap on the back button tells the listener CLICK_BACK, on the right text
 * CLICK_RIGHT, on a tab CLICK_TAB_SYSTEM or CLICK_TAB_ACTIVITY.
 */
public class BlurActionBar extends RelativeLayout {

    public static final int CLICK_BACK = 1;
    public static final int CLICK_RIGHT = 2;
    /**
     * Tab values must stay consecutive. A tab's type is CLICK_TAB_SYSTEM plus its index, and the
     * click handler gets the index back by subtracting it.
     */
    public static final int CLICK_TAB_SYSTEM = 5;
    public static final int CLICK_TAB_ACTIVITY = 6;

    public interface OnNavigationListener {
        void onNavigationClick(int clickType);
    }

    private final TextView titleView;
    private final TextView[] tabs = new TextView[2];
    private OnNavigationListener listener;

    public BlurActionBar(Context context) {
        this(context, null);
    }

    public BlurActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(getResources().getColor(R.color.white_E8));
        // 48dp: the height of the row holding the back button, the title and the right text.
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
        android.widget.LinearLayout tabRow = new android.widget.LinearLayout(context);
        // The tab row needs an id because the other views are placed ABOVE it.
        tabRow.setId(View.generateViewId());
        int[] tabTexts = {R.string.message_tab_system, R.string.message_tab_activity};
        for (int i = 0; i < tabs.length; i++) {
            // Tab 0 reports 5 and tab 1 reports 6.
            final int clickType = CLICK_TAB_SYSTEM + i;
            tabs[i] = new TextView(context);
            tabs[i].setText(tabTexts[i]);
            tabs[i].setGravity(Gravity.CENTER);
            tabs[i].setPadding(dp(16), 0, dp(16), 0);
            tabs[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped tab is coloured before the listener hears of the click.
                    selectTab(clickType - CLICK_TAB_SYSTEM);
                    if (listener != null) {
                        listener.onNavigationClick(clickType);
                    }
                }
            });
            tabRow.addView(tabs[i], new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dp(40)));
        }
        // The system tab starts selected without telling any listener.
        selectTab(0);
        LayoutParams tabParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tabParams.addRule(CENTER_HORIZONTAL);
        // The tabs sit at the bottom, and the 48dp row of back, title and right text sits above
        // them.
        tabParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(tabRow, tabParams);

        LayoutParams backParams = new LayoutParams(size, size);
        // START rather than LEFT, so the back button moves to the right in right-to-left layouts.
        backParams.addRule(ALIGN_PARENT_START);
        backParams.addRule(ABOVE, tabRow.getId());
        addView(back, backParams);

        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, size);
        titleParams.addRule(CENTER_HORIZONTAL);
        titleParams.addRule(ABOVE, tabRow.getId());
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
        rightParams.addRule(ABOVE, tabRow.getId());
        addView(right, rightParams);
    }

    /** The chosen tab in the primary colour, the other in grey. */
    private void selectTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == index ? getResources().getColor(R.color.start_primary) : Color.GRAY);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** Title size in sp. */
    public void setTitleSize(float sp) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    /**
     * Replaces any earlier listener. With null, clicks only change the tab colours.
     */
    public void setOnNavationListener(OnNavigationListener listener) {
        this.listener = listener;
    }

    private int dp(float value) {
        // The result is truncated: 12dp at density 2.625 is 31.5, giving 31px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
