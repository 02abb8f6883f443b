/*
 * Shows a swipeable gallery where each page loads one image URL from the list into a zoomable
 * PhotoView. Each page is inflated on demand in instantiateItem, which starts the load and returns
 * the page view itself as the pager key, and destroyItem removes that same view. While the image
 * loads a Loading indicator is visible; it fades out on success and cross-fades to an error text
 * on failure. Taps on any image go to the optional TapListener.
 */
package com.lornelia.gamestream.core.adapter;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornelia.base.util.ViewUtils;
import com.lornelia.base.widget.photoview.OnViewTapListener;
import com.lornelia.base.widget.photoview.PhotoView;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.loader.DLImageLoader;
import com.lornelia.gamestream.core.loader.IDLImageCallback;
import com.lornelia.gamestream.core.widget.loading.Loading;

import java.util.List;
import java.util.concurrent.TimeoutException;

public class GalleryVpAdapter extends PagerAdapter {

    /**
     * The list is held by reference, not copied, and must be non-null because getCount reads its
     * size directly.
     */
    private List<String> imageUrls;
    private TapListener tapListener;

    public GalleryVpAdapter(List<String> imageUrls, TapListener tapListener) {
        this.imageUrls = imageUrls;
        this.tapListener = tapListener;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view as its key, so a page matches its key only by
        // identity.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = ViewUtils.inflate(R.layout.dl_layout_item_gallery, container);
        PhotoView imageView = (PhotoView) itemView.findViewById(R.id.photoview_gallery);
        final TextView tvError = (TextView) itemView.findViewById(R.id.tv_error);
        final Loading progressBar = (Loading) itemView.findViewById(R.id.progressbar_gallery);
        imageView.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // The listener may be null, in which case taps are ignored.
                if(tapListener != null) {
                    tapListener.onTap();
                }
            }
        });
        DLImageLoader.getInstance().displayImage(imageView, imageUrls.get(position), new IDLImageCallback() {
            @Override
            public void onSuccess(String url, Bitmap bitmap) {

            }

            @Override
            public void onFail(Throwable e) {
                // Wrapping e in a new Exception and taking its cause gives back e itself, so the
                // timeout check looks at the failure passed in; any other failure type keeps the
                // generic error text.
                final Throwable cause = new Exception(e).getCause();
                int resId = R.string.dl_gallery_load_error;
                if (cause instanceof TimeoutException) {
                    resId = R.string.dl_gallery_load_timeout;
                }
                tvError.setText(resId);
                // Hides the spinner and shows the error in one step; for example, a
                // TimeoutException shows the timeout string instead of the generic one.
                ViewUtils.crossFade(progressBar, tvError);
            }

            @Override
            public void onSuccess() {
                ViewUtils.fadeOut(progressBar);
            }
        });

        // The view is added to the container before being returned, and destroyItem later removes
        // it from the same container.
        container.addView(itemView);

        return itemView;
    }

    public interface TapListener{
        void onTap();
    }

}
