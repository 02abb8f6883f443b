package com.privilin.hmcp.rtc.widgets;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.zallenor.VideoSink;

/** SurfaceView render target of the WebRTC stream. */
public class RtcSurfaceViewRenderer extends SurfaceView implements IRenderView, VideoSink {
    private int videoWidth;
    private int videoHeight;

    public RtcSurfaceViewRenderer(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        return this;
    }

    /** Lays the view out at the shown size of the video. */
    @Override
    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        ViewGroup.LayoutParams lp = getLayoutParams();
        // The size is stored even when skipped here: an unattached view has no params, and zero or
        // negative sizes keep the current layout.
        if (lp != null && width > 0 && height > 0) {
            lp.width = width;
            lp.height = height;
            // Setting the params back requests a new layout; changing their fields alone does not.
            setLayoutParams(lp);
        }
    }

    @Override
    public void setVideoRotation(int degree) {
        setRotation(degree);
    }
}
