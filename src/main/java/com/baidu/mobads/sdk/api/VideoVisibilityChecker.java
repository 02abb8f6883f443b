/*
 * Periodically decides whether its CpuVideoView should play or pause, acting through the
 * VideoPlaybackManager singleton and reposting itself on the view after every pass.
 */
package com.baidu.mobads.sdk.api;

public class VideoVisibilityChecker implements Runnable {
    final CpuVideoView videoView;

    VideoVisibilityChecker(CpuVideoView videoView) {this.videoView = videoView;}

    // Re-evaluates playback every 200 ms.
    @Override
    public void run() {
        // A ready view with action text is only registered; the manager's candidate plays instead,
        // and only if nothing is active and that candidate is visible enough.
        if (videoView.hasActionText() && videoView.isAutoPlayReady()) {
            VideoPlaybackManager.getInstance().register(videoView);
            if(!VideoPlaybackManager.getInstance().hasActiveView()) {
                CpuVideoView autoView = VideoPlaybackManager.getInstance().getCandidate();
                if(autoView != null && autoView.isVisibleEnough()) {
                    VideoPlaybackManager.getInstance().play(autoView);
                }
            }
        } else {
            if (!VideoPlaybackManager.getInstance().isPlaying()) {
                if (videoView.isAutoPlayReady()) {
                    VideoPlaybackManager.getInstance().play(videoView);
                }
            } else {
                // Pauses only a playing view with state 0 that is not visible enough.
                if (!videoView.isVisibleEnough() && videoView.portraitVideoView != null) {
                    if (videoView.portraitVideoView.isPlaying() && videoView.state == 0) {
                        videoView.pause();
                    }
                }
            }
        }

        videoView.postDelayed(this, 200);
    }
}
