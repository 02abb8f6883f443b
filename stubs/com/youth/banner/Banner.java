// Stand-in for the youth Banner library's carousel (com.youth.banner.Banner): shows the images
// one at a time, moving on every 3 s; a tap reports the current position. b(list) sets the
// images, a(listener) the click listener, b() starts.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.b;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private static final long DELAY = 3000;
    private final List<Object> images = new ArrayList<>();
    private ImageLoader imageLoader;
    private b listener;
    private ImageView imageView;
    private int current;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!images.isEmpty()) {
                current = (current + 1) % images.size();
                display();
                postDelayed(this, DELAY);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner setImageLoader(ImageLoader loader) {
        imageLoader = loader;
        return this;
    }

    public Banner b(List<?> list) {
        images.clear();
        images.addAll(list);
        return this;
    }

    public Banner a(b clickListener) {
        listener = clickListener;
        return this;
    }

    public int getCurrentItem() {
        return current;
    }

    private void display() {
        if (imageLoader != null && imageView != null && !images.isEmpty()) {
            imageLoader.displayImage(getContext(), images.get(current), imageView);
        }
    }

    public Banner b() {
        removeAllViews();
        imageView = imageLoader == null ? null : imageLoader.createImageView(getContext());
        if (imageView == null) {
            imageView = new ImageView(getContext());
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !images.isEmpty()) {
                    listener.OnBannerClick(current);
                }
            }
        });
        current = 0;
        display();
        removeCallbacks(next);
        if (images.size() > 1) {
            postDelayed(next, DELAY);
        }
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
