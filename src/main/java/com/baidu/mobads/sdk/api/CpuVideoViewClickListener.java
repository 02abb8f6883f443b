/*
 * Toggles a CpuVideoView between paused and playing when it is clicked, writing the view's shared
 * state field. Playback is started through the CpuVideoManager singleton rather than directly.
 */
package com.baidu.mobads.sdk.api;

import android.view.View;

public class CpuVideoViewClickListener implements View.OnClickListener {
    final CpuVideoView videoView;

    CpuVideoViewClickListener(CpuVideoView cpuVideoView) {
        this.videoView= cpuVideoView;
    }

    @Override
    public void onClick(View v) {
        // state: 1 = playing, 2 = paused, 3 = completed
        if (videoView.portraitVideoView != null && videoView.portraitVideoView.isPlaying()) {
            videoView.state = 2;
            videoView.coverImage.setImageBitmap(videoView.decodeBase64Image(""));
            videoView.pause();
        } else {
            // Not currently playing, so this is a restart; a completed video first hides its cover
            // and duration views.
            if (videoView.state == 3) {
                videoView.state = 1;
                videoView.coverImage.setVisibility(View.GONE);
                videoView.coverImage.setImageBitmap(videoView.decodeBase64Image(""));
                videoView.durationView.setVisibility(View.GONE);
                CpuVideoManager.getInstance().requestPlay(videoView);
            } else {
                // Any other state, paused included, requests play without changing the cover.
                videoView.state = 1;
                CpuVideoManager.getInstance().requestPlay(videoView);
            }
        }
    }
}
