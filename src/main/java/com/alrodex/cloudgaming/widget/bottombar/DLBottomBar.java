package com.alrodex.cloudgaming.widget.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's bottom tab bar: one tab per title, each with its icon (the pressed icon when
 * selected), its title and a red badge dot. Set it up with the setters and build(); a tap calls
 * the listener with the tab's view, icon and position and selects the tab unless the listener
 * answers true (handled).
 */
public class DLBottomBar extends LinearLayout {

    /**
     * Return true to take over the tap: the bar then leaves the selection as it was.
     */
    public interface OnTabChangedListener {
        boolean onTabChanged(View tab, ImageView icon, int position);
    }

    private static final int COLOR_NORMAL = Color.parseColor("#FF888888");
    private static final int COLOR_SELECTED = Color.parseColor("#FF2F6BFF");

    /**
     * The titles decide how many tabs there are. The icon lists may be shorter; a tab past their
     * end gets no picture from them.
     */
    private List<String> titles = new ArrayList<>();
    private List<Integer> icons = new ArrayList<>();
    private List<Integer> pressedIcons = new ArrayList<>();
    private boolean animated;
    private boolean scrollable;
    private int currentTab;
    private FragmentManager fragmentManager;
    private OnTabChangedListener listener;
    private final List<ImageView> iconViews = new ArrayList<>();
    private final List<TextView> titleViews = new ArrayList<>();
    private final List<View> badges = new ArrayList<>();

    public DLBottomBar(Context context) {
        this(context, null);
    }

    public DLBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
    }

    public DLBottomBar setTitles(List<String> titles) {
        // The list is kept as given, so later changes to it show at the next build().
        this.titles = titles;
        return this;
    }

    public DLBottomBar setIcons(List<Integer> icons) {
        this.icons = icons;
        return this;
    }

    public DLBottomBar setPressedIcons(List<Integer> pressedIcons) {
        this.pressedIcons = pressedIcons;
        return this;
    }

    public DLBottomBar setAnimated(boolean animated) {
        this.animated = animated;
        return this;
    }

    public DLBottomBar setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
        return this;
    }

    public DLBottomBar setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        return this;
    }

    public DLBottomBar setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public DLBottomBar setOnTabChangedListener(OnTabChangedListener listener) {
        this.listener = listener;
        return this;
    }

    /** Lays out the tabs from the titles and icons given. */
    public DLBottomBar build() {
        // build() may run again, so views and all three lists are cleared; their indices must
        // match tab positions.
        removeAllViews();
        iconViews.clear();
        titleViews.clear();
        badges.clear();
        for (int i = 0; i < titles.size(); i++) {
            addTab(i);
        }
        // The start tab is clamped to the last tab. For example, 5 with three titles gives 2, and
        // no titles gives 0 with nothing to select. A negative value selects no tab.
        setSelectedTab(Math.min(currentTab, Math.max(titles.size() - 1, 0)));
        return this;
    }

    private void addTab(final int position) {
        Context context = getContext();
        LinearLayout tab = new LinearLayout(context);
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        int pad = dp(6);
        tab.setPadding(0, pad, 0, pad);

        FrameLayout iconFrame = new FrameLayout(context);
        final ImageView icon = new ImageView(context);
        if (position < icons.size()) {
            icon.setImageResource(icons.get(position));
        }
        iconFrame.addView(icon, new FrameLayout.LayoutParams(dp(24), dp(24)));
        View badge = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        badge.setBackground(dot);
        badge.setVisibility(GONE);
        // The 8dp dot sits at the top end of the 28dp-wide frame, so it covers the right 4dp of
        // the 24dp icon.
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(dp(8), dp(8), Gravity.TOP | Gravity.END);
        iconFrame.addView(badge, badgeParams);
        tab.addView(iconFrame, new LayoutParams(dp(28), dp(24)));

        TextView title = new TextView(context);
        title.setText(titles.get(position));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        title.setTextColor(COLOR_NORMAL);
        title.setGravity(Gravity.CENTER);
        tab.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, a tap always selects the tab.
                boolean handled = listener != null && listener.onTabChanged(v, icon, position);
                if (!handled) {
                    setSelectedTab(position);
                }
            }
        });
        // Width 0 with weight 1 shares the bar's width equally among the tabs.
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        // The lists are appended in position order, so index i is tab i.
        iconViews.add(icon);
        titleViews.add(title);
        badges.add(badge);
    }

    /** Shows the tab at this position as the selected one. */
    public void setSelectedTab(int position) {
        // The position is stored as given. One outside the tabs leaves every tab shown unselected.
        currentTab = position;
        for (int i = 0; i < iconViews.size(); i++) {
            boolean selected = i == position;
            List<Integer> set = selected ? pressedIcons : icons;
            // An index missing from the list keeps the icon's current picture.
            if (i < set.size()) {
                iconViews.get(i).setImageResource(set.get(i));
            }
            titleViews.get(i).setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            // Only the selected icon pops from 85% to full size over 150 ms. Selecting the same
            // tab again replays it.
            if (animated && selected) {
                iconViews.get(i).setScaleX(0.85f);
                iconViews.get(i).setScaleY(0.85f);
                iconViews.get(i).animate().scaleX(1f).scaleY(1f).setDuration(150).start();
            }
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /** Shows or hides the red dot of the tab at this position (ignored past the last tab). */
    public void setBadgeVisible(int position, boolean visible) {
        if (position >= 0 && position < badges.size()) {
            badges.get(position).setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Converts dp to pixels, truncated. For example, at density 3, dp(24) is 72.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
