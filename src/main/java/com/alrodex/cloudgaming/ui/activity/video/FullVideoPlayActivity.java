/*
 * Plays one video full screen from a URL passed in the launching intent, and closes itself when
 * playback ends or the back image is tapped. startActivity stores the URL under videoUrlKey.
 * onCreate sets up a title-less full-screen window and calls initView, which wires the back
 * button, reads the URL back and hands it to playVideo. playVideo starts a FullVideoView with a
 * MediaController attached. Every method first calls PatchProxy.proxy, and when the result reports
 * isSupported the method returns without running its own body.
 */
package com.alrodex.cloudgaming.ui.activity.video;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;

import cn.jzvd.Jzvd;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.R;

public class FullVideoPlayActivity extends AppCompatActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    private FullVideoView videoView;

    private ImageView backButton;

    /**
     * Intent extra key shared by startActivity, which writes the URL, and initView, which reads it
     * back.
     */
    public static String videoUrlKey = "video_url";

    private String videoUrl = "";

    /**
     * Touches no instance state: the URL reaches the new screen only through the intent extra.
     */
    public static void startActivity (Context context, String url) {
        if (PatchProxy.proxy(new Object[]{context, url}, null, changeQuickRedirect, true, 1293, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(context, FullVideoPlayActivity.class);
        intent.putExtra(videoUrlKey, url);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1291, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because the window rejects
        // feature requests once content has been installed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_full_video_play);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must follow setContentView, since initView looks up the video view and back button by id
        // in that layout.
        initView();
    }

    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1292, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        videoView = (FullVideoView) findViewById(R.id.videoview);
        backButton = (ImageView) findViewById(R.id.iv_video_back);
        // Tapping the back image only finishes the activity; releasing players is left to onPause
        // and onDestroy.
        backButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1298, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                finish();
            }
        });
        if (getIntent() != null) {
            // Overwrites the empty default with whatever the extra holds, and that value goes
            // straight to playVideo.
            videoUrl = getIntent().getStringExtra(videoUrlKey);
            playVideo(videoUrl);
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1295, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Jzvd.backPress() is checked first so that when it returns true, back finishes this activity
        // directly instead of taking the default back handling.
        if (Jzvd.backPress()) {
            Log.d("JZVD", "返回");
            finish();
        } else {
            super.onBackPressed();
        }
    }

    private void playVideo(String videoUrl) {
        if (PatchProxy.proxy(new Object[]{videoUrl}, this, changeQuickRedirect, false, 1297, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The MediaController gives the user play, pause and seek controls over the view. The
        // completion listener closes the screen at the end of the video. start is called right
        // after the URI is set, so playback begins as soon as the source is ready.
        videoView.setMediaController(new MediaController(this));
        videoView.setOnCompletionListener(new CompletionListener());
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.start();
    }

    /**
     * Finishes the activity when MediaPlayer reports that playback reached the end, so this screen
     * offers no replay.
     */
    class CompletionListener implements MediaPlayer.OnCompletionListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (PatchProxy.proxy(new Object[]{mp}, this, changeQuickRedirect, false, 1299, new Class[]{MediaPlayer.class}, Void.TYPE).isSupported) {
                return;
            }
            finish();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1294, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        // Jzvd.releaseAllVideos() is called both when paused and when destroyed. Leaving the screen without
        // destroying it still triggers it.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1296, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Runs after super.onDestroy and repeats the release already done in onPause.
        Jzvd.releaseAllVideos();
    }
}
