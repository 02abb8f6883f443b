package com.alrodex.cloudgaming.ui.activity.photoview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Full-screen viewer for a game's screenshots: swipes between them, shows "n/total", and closes on
 * a tap.
 */
public class PhotoViewActivity extends AppCompatActivity {
    public static final String KEY_URLS = "photo_urls";
    public static final String KEY_INDEX = "photo_index";

    private ArrayList<String> urls;
    private TextView indexText;

    public static void start(Context context, ArrayList<String> urls, int index) {
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putStringArrayListExtra(KEY_URLS, urls);
        intent.putExtra(KEY_INDEX, index);
        // A context that isn't an activity has no task to start into, so the new-task flag is
        // required.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        urls = getIntent().getStringArrayListExtra(KEY_URLS);
        // A missing list becomes an empty one, so the adapter and the index label never see null.
        if (urls == null) {
            urls = new ArrayList<>();
        }
        // Clamps the index into the list. With 5 urls, 9 becomes 4 and -2 becomes 0. An empty list
        // gives 0.
        int index = Math.max(0, Math.min(getIntent().getIntExtra(KEY_INDEX, 0), Math.max(0, urls.size() - 1)));
        indexText = findViewById(R.id.tv_photo_index);
        ViewPager pager = findViewById(R.id.photo_pager);
        pager.setAdapter(new PhotoAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // onPageSelected doesn't fire when the pager is already on that page, for example index 0.
        // So the label is set directly on the next line.
        pager.setCurrentItem(index, false);
        showIndex(index);
    }

    private void showIndex(int position) {
        // The label is 1-based: page 0 of 3 reads "1/3". An empty list shows no label.
        indexText.setText(urls.isEmpty() ? "" : (position + 1) + "/" + urls.size());
    }

    private class PhotoAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView, because instantiateItem returns the view
            // itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Tapping any image closes the viewer.
            image.setOnClickListener(v -> finish());
            Glide.with(PhotoViewActivity.this).load(urls.get(position)).into(image);
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
