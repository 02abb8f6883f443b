// Stand-in for the com.to.aboomy banner, written from the app's calls: pages from a HolderCreator in a ViewPager, turning on a timer, with a dot indicator.
package com.to.aboomy.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class Banner extends RelativeLayout {
    private final ViewPager viewPager;
    private HolderCreator holderCreator;
    private Indicator indicator;
    private final List<Object> pages = new ArrayList<>();
    private boolean autoPlay = true;
    private long autoTurningTime = 3000L;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size(), true);
                postDelayed(this, autoTurningTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setClipChildren(false);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) {
                    indicator.onPageSelected(position);
                }
            }
        });
    }

    public Banner setHolderCreator(HolderCreator holderCreator) {
        this.holderCreator = holderCreator;
        return this;
    }

    /** attachToRoot puts the indicator's view on this banner; otherwise it stays where the layout has it. */
    public Banner setIndicator(Indicator indicator, boolean attachToRoot) {
        if (this.indicator != null && this.indicator.getView().getParent() == this) {
            removeView(this.indicator.getView());
        }
        this.indicator = indicator;
        if (attachToRoot && indicator != null) {
            addView(indicator.getView(), indicator.getParams());
        }
        if (indicator != null) {
            indicator.initIndicatorCount(pages.size());
        }
        return this;
    }

    /** Shows multiWidth pixels of the pages either side, pageMargin pixels apart. */
    public Banner setPageMargin(int multiWidth, int pageMargin) {
        viewPager.setPageMargin(pageMargin);
        ((LayoutParams) viewPager.getLayoutParams()).leftMargin = multiWidth + pageMargin;
        ((LayoutParams) viewPager.getLayoutParams()).rightMargin = multiWidth + pageMargin;
        setClipChildren(false);
        return this;
    }

    public Banner setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer transformer) {
        viewPager.setPageTransformer(reverseDrawingOrder, transformer);
        return this;
    }

    public Banner setAutoTurningTime(long autoTurningTime) {
        this.autoTurningTime = autoTurningTime;
        return this;
    }

    public Banner setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (!autoPlay) {
            stopTurning();
        }
        return this;
    }

    public void setPages(List<?> items) {
        pages.clear();
        if (items != null) {
            pages.addAll(items);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = holderCreator.createView(container.getContext(), position, pages.get(position));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        if (indicator != null) {
            indicator.initIndicatorCount(pages.size());
        }
        startTurning();
    }

    public int getCurrentPager() {
        return viewPager.getCurrentItem();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void startTurning() {
        stopTurning();
        if (autoPlay && pages.size() > 1) {
            postDelayed(turn, autoTurningTime);
        }
    }

    public void stopTurning() {
        removeCallbacks(turn);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTurning();
        super.onDetachedFromWindow();
    }
}
