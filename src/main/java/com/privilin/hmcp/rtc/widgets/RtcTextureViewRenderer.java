package com.privilin.hmcp.rtc.widgets;

import android.content.Context;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import org.zallenor.VideoSink;

/** TextureView render target of the WebRTC stream; getBitmap gives the screenshot. */
public class RtcTextureViewRenderer extends TextureView implements IRenderView, VideoSink {

    public RtcTextureViewRenderer(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setVideoSize(int width, int height) {
        // Zero or negative sizes, or a view with no layout params yet, leave the current size
        // unchanged.
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null && width > 0 && height > 0) {
            lp.width = width;
            lp.height = height;
            setLayoutParams(lp);
        }
    }

    @Override
    public void setVideoRotation(int degree) {
        setRotation(degree);
    }
}
