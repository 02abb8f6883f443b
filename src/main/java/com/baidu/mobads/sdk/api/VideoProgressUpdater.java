/*
 * Each run shows the portrait video's position on its CpuVideoView as mm:ss text and as progress,
 * then reposts itself 200 ms later, repeating until removed.
 */
package com.baidu.mobads.sdk.api;

import java.util.Locale;

public class VideoProgressUpdater implements Runnable {
    final CpuVideoView videoView;

    VideoProgressUpdater(CpuVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void run() {
        // Integer division drops the milliseconds: 125400 ms gives 125 s, shown as "02:05".
        int currentPositionSeconds = (int) (videoView.portraitVideoView.getCurrentPosition() / 1000);
        videoView.elapsedTimeText.setText(String.format(Locale.getDefault(), "%02d:%02d",
                currentPositionSeconds / 60, currentPositionSeconds % 60));
        videoView.progressBar.setProgress((int) videoView.portraitVideoView.getCurrentPosition());
        videoView.postDelayed(this, 200);
    }
}
