package com.privilin.hmcp.widgets;

import android.content.Context;

import com.privilin.hmcp.IHmcpVideoView;
import com.privilin.hmcp.rtc.widgets.HmcpRtcVideoView;
import com.privilin.hmcp.rtmp.widgets.HmcpRtmpVideoView;

/** Builds the play view for a stream type: "WEBRTC" gives the WebRTC view, anything else RTMP. */
public class HmcpVideoViewFactory {
    public static final String TYPE_WEBRTC = "WEBRTC";
    public static final String TYPE_RTMP = "RTMP";

    public static IHmcpVideoView getHmcpVideoView(Context context, String streamType) {
        // Exact, case-sensitive match: null, "webrtc" or any other value gives the RTMP view.
        // TYPE_RTMP is not consulted.
        if (TYPE_WEBRTC.equals(streamType)) {
            return new HmcpRtcVideoView(context);
        }
        return new HmcpRtmpVideoView(context);
    }
}
