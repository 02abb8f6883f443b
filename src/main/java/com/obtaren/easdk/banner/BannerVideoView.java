/*
 * Shows a banner made of a text line above a video drawn in a SurfaceView, with a still picture
 * displayed until the player is prepared. addVideoView inflates the layout, fills in the picture
 * and the text from the banner item, and registers a surface callback. The MediaPlayer exists only
 * between surfaceCreated, which calls playVideo, and surfaceDestroyed, which stops and releases
 * it. Preparation is asynchronous: onPrepared hides the picture, shows the surface and attaches
 * the display, and a size change rescales the surface to fit the video. Taps on the video area
 * switch between pause and play.
 */
package com.obtaren.easdk.banner;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obtaren.easdk.R;
import com.obtaren.easdk.db.TableBannerBean;
import com.obtaren.easdk.util.LogUtils;
import com.obtaren.easdk.view.collect.ActivityLifeManager;

import java.io.IOException;

public class BannerVideoView {

    private static final String TAG = "BannerVideoView";

    private RelativeLayout viewLayout;
    private SurfaceView surfaceView;
    private ImageView imageView;
    /**
     * Non-null only while the surface exists: playVideo sets it, surfaceDestroyed clears it, and
     * the click handler reads it.
     */
    private MediaPlayer mediaPlayer;

    private SurfaceHolder surfaceHolder;

    /**
     * The banner being shown. playVideo reads its first video URL, so addVideoView must set this
     * before the surface is created.
     */
    private TableBannerBean item;


    public void addVideoView(FrameLayout layout, TableBannerBean item) {
        this.item = item;
        LayoutInflater inflater = LayoutInflater.from(ActivityLifeManager.getInstance().getActivity());
        View view = inflater.inflate(R.layout.ea_banner_up_text_down_video, layout, false);
        imageView = view.findViewById(R.id.ea_video_picture);
        // The first element of the item's bitmap list is cast to Bitmap and shown as the
        // placeholder.
        imageView.setImageBitmap((Bitmap) item.getBitmap().get(0));
        surfaceView = view.findViewById(R.id.surfaceView);
        surfaceView.setZOrderMediaOverlay(false);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(new SurfaceCallback());
        TextView textView = view.findViewById(R.id.ea_text);
        // The item's content string is parsed as JSON into BannerContentBean with fastjson, and
        // its text fills the caption.
        BannerContentBean bannerContentBean = JSON.parseObject(item.getContent(), BannerContentBean.class);
        textView.setText(bannerContentBean.getText());

        // The view is added next to any children the layout already has.
        layout.addView(view);
        // Kept as a field because changeVideoSize uses its id when it lays out the surface.
        viewLayout = view.findViewById(R.id.video_layout);
        // The click handler ignores taps while mediaPlayer is null, which is until the surface is
        // created and again after it is destroyed.
        viewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.i(TAG, "view is onclick");
                if (mediaPlayer == null) {
                    return;
                }
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                }
            }
        });
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {

        public SurfaceCallback() {

        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            LogUtils.i(TAG, "surfaceCreated");
            playVideo();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            LogUtils.i(TAG, "surfaceDestroyed");
            // The null check makes a destroy before creation, or a second destroy, do nothing.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    /**
     * Scales the video to fit inside the surface: max is the larger of the width and height
     * ratios, and both video sides are divided by it and rounded up. For example, a 1920x1080
     * video in a 960x720 portrait surface gives ratios 2 and 1.5, so max is 2 and the surface
     * becomes 960x540. In landscape the surface's width and height swap places in the ratios.
     */
    public void changeVideoSize() {
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        //根据视频的属性调整SurfaceView的大小
        float max;
        int surfaceViewWidth = surfaceView.getWidth();
        int surfaceViewHeight = surfaceView.getHeight();
        if (ActivityLifeManager.getInstance().getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            max = Math.max((float) videoWidth / surfaceViewWidth, (float) videoHeight / surfaceViewHeight);
        } else {
            max = Math.max(((float) videoWidth / surfaceViewHeight), (float) videoHeight / surfaceViewWidth);
        }
        int videoWidth1 = (int) Math.ceil((float) videoWidth / max);
        int videoHeight1 = (int) Math.ceil((float) videoHeight / max);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(videoWidth1, videoHeight1);
        // The new params replace the surface's earlier size and center it vertically in its
        // RelativeLayout parent.
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, viewLayout.getId());
        surfaceView.setLayoutParams(layoutParams);
    }

    public void playVideo() {
        // Only the first video's URL is used; an empty video list throws here.
        LogUtils.i(TAG, "playVideo-url = " + item.getResourceBean().getVideo().get(0).getUrl());
        // A new player is built each time the surface is created, so a surface recreated after
        // surfaceDestroyed gets a fresh player.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // All listeners are registered before setDataSource and prepareAsync, so they are in place
        // for the first callbacks.
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                changeVideoSize();
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                LogUtils.i(TAG, "onPrepared");
                // Rewinds to the start and swaps the picture for the surface but does not call
                // start; playback begins when the video area is tapped.
                mediaPlayer.seekTo(0);
                imageView.setVisibility(View.INVISIBLE);
                surfaceView.setVisibility(View.VISIBLE);
                mediaPlayer.setDisplay(surfaceHolder);
                mediaPlayer.setScreenOnWhilePlaying(true);
                surfaceHolder.setKeepScreenOn(true);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                LogUtils.i(TAG, "onError: " + what + "; extra:" + extra);
                // Returning false marks the error as not handled; the error is only logged here.
                return false;
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
                LogUtils.i(TAG, "onBufferingUpdate : " + i);
            }
        });
        Uri uri = Uri.parse(item.getResourceBean().getVideo().get(0).getUrl());
        try {
            mediaPlayer.setDataSource(ActivityLifeManager.getInstance().getActivity(), uri);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            LogUtils.e(TAG, "playVideo", e);
        }
    }
}
