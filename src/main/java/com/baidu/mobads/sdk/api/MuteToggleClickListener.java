package com.baidu.mobads.sdk.api;

import android.view.View;

public class MuteToggleClickListener implements View.OnClickListener {

    MuteToggleClickListener(CpuVideoView view) {
        videoView = view;
    }

    // Toggles the video's mute state and refreshes the icon.
    @Override
    public void onClick(View v) {
        if (videoView.k) {
            videoView.l.setImageBitmap(videoView.a(""));
        } else {
            videoView.l.setImageBitmap(videoView.a(""));
        }
        videoView.k = !videoView.k;
        videoView.a.setVideoMute(videoView.k);
    }

    final CpuVideoView videoView;

}
