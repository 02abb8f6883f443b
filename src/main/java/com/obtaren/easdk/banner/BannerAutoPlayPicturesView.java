/*
 * Builds an auto-playing picture carousel from a map of image URLs to click targets, and places it
 * as the only child of the given layout. The map keys become the slide list and are loaded with
 * Picasso. A tap looks up the tapped slide's key in the same map and starts an activity with that
 * key's value.
 */
package com.obtaren.easdk.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obtaren.easdk.ContextManager;
import com.obtaren.easdk.R;
import com.obtaren.easdk.util.LogUtils;
import com.obtaren.easdk.util.StartActivityUtils;
import com.obtaren.easdk.view.collect.ActivityLifeManager;
import com.squareup.picasso.Picasso;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BannerAutoPlayPicturesView {

    private static final String TAG = "BannerAutoPlayPicturesView";

    public void addView(FrameLayout viewLayout, final Map<String, String> images) {
        // Inflates with the current activity from ActivityLifeManager, not the layout's context.
        // attachToRoot is false because the view is added only after the old children are removed.
        LayoutInflater inflater = LayoutInflater.from(ActivityLifeManager.getInstance().getActivity());
        View view = inflater.inflate(R.layout.ea_banner_auto_play_pictures, viewLayout, false);
        Banner banner = view.findViewById(R.id.banner);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片网址或地址的集合
        final List<String> imageList = new ArrayList<>(images.keySet());
        banner.setImages(imageList);
        banner.setClickable(true);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                LogUtils.i(TAG, "clickEvent:" + images.get(imageList.get(position)));
                StartActivityUtils.startActivity(ContextManager.getContext(), images.get(imageList.get(position)));
            }
        });
        //banner设置方法全部调用完毕时最后调用
        banner.start();
        // Earlier content is removed first, so repeated calls replace the banner instead of
        // stacking banners.
        viewLayout.removeAllViews();
        viewLayout.addView(view);
    }

    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // path is cast to String because the slides are the map's String keys.
            Picasso.get().load((String) path).into(imageView);
        }

        @Override
        public ImageView createImageView(Context context) {
            return null;
        }
    }
}
