/*
 * A VideoView whose measured size is always the full size its parent offers, not the video's own
 * dimensions, so the video fills the area it is given. The four constructors only pass through to
 * VideoView; onMeasure is the only changed behaviour.
 */
package com.alrodex.cloudgaming.ui.activity.video;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FullVideoView extends VideoView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public FullVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullVideoView(Context context) {
        super(context);
    }

    public FullVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FullVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 1300, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Always fill the full size offered by the parent
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // MeasureSpec.getSize ignores the mode, so even under wrap_content the view takes the
        // maximum allowed. For example, a 1080x1920 offer for a 1280x720 video measures 1080x1920,
        // and the view is not held to the video's aspect ratio.
        setMeasuredDimension(width, height);
    }
}
