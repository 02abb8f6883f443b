package com.baidu.mobads.sdk.api;

public class CpuVideoViewCallback implements CpuVideoPlayListener {
   final CpuVideoView videoView;

   CpuVideoViewCallback(CpuVideoView view) {
      this.videoView = view;
   }

   @Override
   public void onLoading() {
      this.videoView.coverImage.setVisibility(0);
      this.videoView.coverImage.setImageBitmap(this.videoView.decodeBase64Image(""));
   }

   @Override
   public void onStarted() {
      this.videoView.coverImage.setImageBitmap(this.videoView.decodeBase64Image(""));
      this.videoView.coverImage.postDelayed(new CpuVideoShortDelayTask(this), 800L);
      this.videoView.durationView.setVisibility(8);
   }

   @Override
   public void onPaused() {
      this.videoView.coverImage.setVisibility(0);
      this.videoView.coverImage.setImageBitmap(this.videoView.decodeBase64Image(""));
      this.videoView.coverImage.postDelayed(new CpuVideoLongDelayTask(this), 2000L);
      if(this.videoView.durationView.getVisibility() == 0) {
         this.videoView.durationView.setVisibility(8);
      }

      if(this.videoView.bottomBar.getVisibility() == 0) {
         this.videoView.bottomBar.setVisibility(8);
      }

   }

   @Override
   public void playCompletion() {
      this.videoView.state = 3;
      if(!this.videoView.hasActionText()) {
         this.videoView.controlBar.setVisibility(4);
         this.videoView.coverImage.setVisibility(0);
         this.videoView.coverImage.setImageBitmap(this.videoView.decodeBase64Image(""));
         this.videoView.durationView.setVisibility(0);
      } else {
         this.videoView.coverImage.setVisibility(8);
         this.videoView.controlBar.setVisibility(8);
      }
   }

   @Override
   public void onPrepared() {
   }

   @Override
   public void onStopped() {
   }
}
