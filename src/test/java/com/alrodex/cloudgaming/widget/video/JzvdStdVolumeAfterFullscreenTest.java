package com.alrodex.cloudgaming.widget.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.alrodex.cloudgaming.base.GlobalState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;

/** The detail page's player: silent in the page, with sound in full screen; a paused player resumes in place. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JzvdStdVolumeAfterFullscreenTest {
    private JzvdStdVolumeAfterFullscreen player;
    private final List<String> calls = new ArrayList<>();

    /** Records what the player asks of its media engine. */
    private class Recorder extends JZMediaInterface {
        Recorder(Jzvd jzvd) {
            super(jzvd);
        }

        @Override public void start() { calls.add("start"); }
        @Override public void prepare() { calls.add("prepare"); }
        @Override public void pause() { calls.add("pause"); }
        @Override public boolean isPlaying() { return false; }
        @Override public void seekTo(long time) { }
        @Override public void release() { }
        @Override public long getCurrentPosition() { return 0; }
        @Override public long getDuration() { return 0; }
        /**
         * Logged as "volume " plus the left value, so 0f reads "volume 0.0" and 1f reads "volume
         * 1.0".
         */
        @Override public void setVolume(float left, float right) { calls.add("volume " + left); }
        @Override public void setSpeed(float speed) { }
        @Override public void setSurface(Surface surface) { }
        @Override public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) { }
        @Override public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) { }
        @Override public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) { return false; }
        @Override public void onSurfaceTextureUpdated(SurfaceTexture texture) { }
    }

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        player = new JzvdStdVolumeAfterFullscreen(activity);
        player.setUp("http://127.0.0.1/video/intro.mp4", "", Jzvd.SCREEN_NORMAL);
        // Assigned after setUp, so every later engine call goes to the recorder.
        player.mediaInterface = new Recorder(player);
    }

    @Test
    public void silentInThePageWithSoundInFullScreen() {
        // In SCREEN_NORMAL, onPrepared mutes.
        player.onPrepared();
        assertTrue(calls.contains("volume 0.0"));
        calls.clear();
        // Only the screen mode changes between the two onPrepared calls, so the volume follows it.
        player.screen = Jzvd.SCREEN_FULLSCREEN;
        player.onPrepared();
        assertTrue(calls.contains("volume 1.0"));
    }

    @Test
    public void aPausedPlayerResumesInPlaceInsteadOfStartingAgain() {
        // Pausing clears GlobalState.loading and pauses the engine.
        player.onStatePause();
        assertFalse(GlobalState.loading);
        assertTrue(calls.contains("pause"));
        calls.clear();

        // From a paused state startVideo sets loading, goes straight to STATE_PLAYING with the
        // volume at 1.0, and never prepares again.
        player.startVideo();
        assertTrue(GlobalState.loading);
        assertEquals(Jzvd.STATE_PLAYING, player.state);
        // A prepare here would mean playback restarted instead of resuming.
        assertFalse("no new preparation", calls.contains("prepare"));
        assertTrue(calls.contains("volume 1.0"));
    }
}
