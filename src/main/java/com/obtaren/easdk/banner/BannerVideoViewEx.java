/*
 * Builds a banner with a styled text line above a video, optionally covered by a picture, and adds
 * it to a given container. addVideoView inflates the layout, keeps the picture, video and
 * click-area views in fields, points the player at the bean's first video URL, and wires the
 * player and tap listeners. Every tap goes through onClickEvent, which toggles play and pause, and
 * the cover returns when playback ends. addVideoView must run before onClickEvent or
 * setVideoViewLayoutParams, because both read fields that it sets.
 */
package com.obtaren.easdk.banner;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.obtaren.easdk.R;
import com.obtaren.easdk.util.LogUtils;
import com.obtaren.easdk.view.collect.ActivityLifeManager;

public class BannerVideoViewEx {
    private static final String TAG = "BannerVideoViewEx";
    private VideoView videoView;
    private MediaController mediaController;
    private RelativeLayout viewLayout;
    private ImageView imageView;

    /**
     * A tap hides the cover when one was given; with no bitmap, addVideoView already hid it. A tap
     * while playing pauses. Otherwise it starts or resumes playback and makes the media controller
     * visible, which it only becomes at that point.
     */
    private void onClickEvent(Bitmap bitmap) {
        LogUtils.i(TAG, "viewLayout is onclick");
        if (null != bitmap) {
            imageView.setVisibility(View.INVISIBLE);
        }
        if (videoView.isPlaying()) {
            videoView.pause();
        } else {
            videoView.start();
            videoView.setFocusable(true);
            mediaController.setVisibility(View.VISIBLE);
        }
    }

    public void addVideoView(FrameLayout layout, final Bitmap bitmap, BannerResourceBean bean, String style) {
        LayoutInflater inflater = LayoutInflater.from(ActivityLifeManager.getInstance().getActivity());
        View view = inflater.inflate(R.layout.ea_banner_up_text_down_video_ex, layout, false);
        imageView = (ImageView) view.findViewById(R.id.ea_video_picture);
        if (null != bitmap) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }
        videoView = (VideoView) view.findViewById(R.id.video_view);
        mediaController = new MediaController(ActivityLifeManager.getInstance().getActivity());
        videoView.setMediaController(mediaController);
        // show(0) displays the controller with no time-out, and the next line hides it again, so
        // it only appears once a tap starts playback.
        mediaController.show(0);
        mediaController.setVisibility(View.INVISIBLE);
        // Only the first entry of the bean's video list is played; an empty list throws here,
        // before anything is added to the container.
        Uri uri = Uri.parse(bean.getVideo().get(0).getUrl());
        videoView.setVideoURI(uri);
        setVideoViewLayoutParams(1);

        TextView textView = (TextView) view.findViewById(R.id.ea_text);
        videoView.seekTo(1); // 预加载页面时，显示第一帧画面
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtils.i(TAG, "onError: " + what + "; extra:" + extra);
                // Any error stops the player. Returning true marks the error as handled, so
                // VideoView does not show its own error dialog.
                videoView.stopPlayback();
                return true;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                LogUtils.i(TAG, "view is onCompletion");
                // The cover comes back only when a bitmap was supplied; with none, nothing covers
                // the video after it ends.
                if (null != bitmap) {
                    imageView.setVisibility(View.VISIBLE);
                }
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        // When the first video frame renders, the background is cleared to
                        // transparent (color 0), so any background from the layout shows only
                        // until then.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            videoView.setBackgroundColor(0);
                        }
                        return true;
                    }
                });
                mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    }
                });
            }
        });

        BannerManager.setTextStyle(style, textView);
        layout.addView(view);
        viewLayout = (RelativeLayout) view.findViewById(R.id.video_layout);
        viewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i(TAG, "viewLayout is onclick");
                onClickEvent(bitmap);
            }
        });
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i(TAG, "videoView is onclick");
                onClickEvent(bitmap);
            }
        });
    }

    /**
     * Type 1 stretches the video to all four edges of its RelativeLayout parent. Any other value
     * uses the current activity's screen size less 50 pixels each way, centred, so a 1080 by 1920
     * display gives 1030 by 1870.
     */
    public void setVideoViewLayoutParams(int type) {
        if (1 == type) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            videoView.setLayoutParams(layoutParams);
        } else {
            DisplayMetrics dm = new DisplayMetrics();
            ActivityLifeManager.getInstance().getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int height = dm.heightPixels - 50;
            int width = dm.widthPixels - 50;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            videoView.setLayoutParams(layoutParams);
        }
    }

}
