/*
 * Cycles a CpuVideoView's playback rate through 0.75, 1.0, 1.25, 1.5, 1.75 and 2.0 on each click
 * while its portrait video is playing, wrapping from 2.0 back to 0.75. It then pushes the new rate
 * to the player, and each step also replaces the bottom bar image.
 */
package com.baidu.mobads.sdk.api;

import android.view.View;

//倍速按钮监听
public class SpeedToggleClickListener implements View.OnClickListener{
    final  CpuVideoView videoView;
    SpeedToggleClickListener(CpuVideoView videoView){
        this.videoView = videoView;
    }

    @Override
    public void onClick(View v) {
        // Clicks while the video is not playing are ignored, so the rate only changes during
        // playback.
        if (!this.videoView.portraitVideoView.isPlaying()){
            return;
        }
        // Exact float comparison works because each branch assigns one of the six literal steps. A
        // rate holding any other value matches no branch and is re-applied unchanged below.
        if (this.videoView.playbackRate ==  0.75f) {
            this.videoView.playbackRate = 1.0f;
            this.videoView.bottomBar.setImageBitmap(this.videoView.decodeBase64Image(""));
        } else if (this.videoView.playbackRate == 1.0f) {
            this.videoView.playbackRate = 1.25f;
            this.videoView.bottomBar.setImageBitmap(this.videoView.decodeBase64Image(""));
        } else if (this.videoView.playbackRate == 1.25f) {
            this.videoView.playbackRate = 1.5f;
            this.videoView.bottomBar.setImageBitmap(this.videoView.decodeBase64Image(""));
        } else if (this.videoView.playbackRate == 1.5f) {
            this.videoView.playbackRate = 1.75f;
            this.videoView.bottomBar.setImageBitmap(this.videoView.decodeBase64Image(""));
        } else if (this.videoView.playbackRate == 1.75f) {
            this.videoView.playbackRate = 2.0f;
            this.videoView.bottomBar.setImageBitmap(this.videoView.decodeBase64Image(""));
        } else if (this.videoView.playbackRate == 2.0f) {
            this.videoView.playbackRate = 0.75f;
            this.videoView.bottomBar.setImageBitmap(this.videoView.decodeBase64Image(""));
        }
        this.videoView.portraitVideoView.setPlayBackSpeed(this.videoView.playbackRate);
    }
}
