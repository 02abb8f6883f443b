/*
 * Reacts to a CpuVideoView's playback events by switching the visibility of its cover image,
 * duration view, bottom bar and control bar, and by swapping the cover bitmap. It reads and writes
 * that view's fields directly, so a null view would fail on the first event.
 */
package com.baidu.mobads.sdk.api;

import android.view.View;

public class CpuVideoViewCallback implements CpuVideoPlayListener {
   final CpuVideoView videoView;

   CpuVideoViewCallback(CpuVideoView view) {
      this.videoView = view;
   }

   @Override
   public void onLoading() {
      this.videoView.coverImage.setVisibility(View.VISIBLE);
      this.videoView.coverImage.setImageBitmap(this.videoView.decodeBase64Image(""));
   }

   @Override
   public void onStarted() {
      this.videoView.coverImage.setImageBitmap(this.videoView.decodeBase64Image(""));
      // Runs a follow-up task after 800 ms on the cover image; the task gets this callback, so it
      // can reach the same view.
      this.videoView.coverImage.postDelayed(new CpuVideoShortDelayTask(this), 800L);
      this.videoView.durationView.setVisibility(View.GONE);
   }

   @Override
   public void onPaused() {
      this.videoView.coverImage.setVisibility(View.VISIBLE);
      this.videoView.coverImage.setImageBitmap(this.videoView.decodeBase64Image(""));
      this.videoView.coverImage.postDelayed(new CpuVideoLongDelayTask(this), 2000L);
      // An INVISIBLE duration view or bottom bar stays INVISIBLE, since only VISIBLE ones become
      // GONE.
      if(this.videoView.durationView.getVisibility() == View.VISIBLE) {
         this.videoView.durationView.setVisibility(View.GONE);
      }

      if(this.videoView.bottomBar.getVisibility() == View.VISIBLE) {
         this.videoView.bottomBar.setVisibility(View.GONE);
      }

   }

   @Override
   public void playCompletion() {
      this.videoView.state = 3;
      // Without action text, the control bar turns INVISIBLE and keeps its layout space; with
      // action text, it and the cover are removed as GONE.
      if(!this.videoView.hasActionText()) {
         this.videoView.controlBar.setVisibility(View.INVISIBLE);
         this.videoView.coverImage.setVisibility(View.VISIBLE);
         this.videoView.coverImage.setImageBitmap(this.videoView.decodeBase64Image(""));
         this.videoView.durationView.setVisibility(View.VISIBLE);
      } else {
         this.videoView.coverImage.setVisibility(View.GONE);
         this.videoView.controlBar.setVisibility(View.GONE);
      }
   }

   @Override
   public void onPrepared() {
   }

   @Override
   public void onStopped() {
   }
}
