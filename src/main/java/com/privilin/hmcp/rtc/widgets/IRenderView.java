package com.privilin.hmcp.rtc.widgets;

import android.view.View;

/** A view the WebRTC stream is drawn on. */
public interface IRenderView {
    View getView();

    void setVideoSize(int width, int height);

    /**
     * Degrees of rotation; the surface view passes them straight to setRotation.
     */
    void setVideoRotation(int degree);
}
