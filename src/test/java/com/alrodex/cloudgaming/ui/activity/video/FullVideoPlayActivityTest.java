package com.alrodex.cloudgaming.ui.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alrodex.cloudgaming.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FullVideoPlayActivityTest {

    /**
     * Builds the activity with the URL under the key it reads and runs it through create, start
     * and resume, so playback has begun before any check.
     */
    private ActivityController<FullVideoPlayActivity> open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullVideoPlayActivity.class);
        intent.putExtra(FullVideoPlayActivity.videoUrlKey, url);
        return Robolectric.buildActivity(FullVideoPlayActivity.class, intent).setup();
    }

    @Test
    public void playsTheGivenVideoAndTheBackButtonCloses() {
        ActivityController<FullVideoPlayActivity> controller = open("http://127.0.0.1/video/intro.mp4");
        FullVideoPlayActivity activity = controller.get();
        FullVideoView video = activity.findViewById(R.id.videoview);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals("http://127.0.0.1/video/intro.mp4", shadow.getVideoURIString());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.iv_video_back).performClick();
        // The close reaches the activity through the main looper, so the looper is idled before
        // checking that it finishes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theEndOfTheVideoClosesTheScreen() {
        ActivityController<FullVideoPlayActivity> controller = open("http://127.0.0.1/video/intro.mp4");
        FullVideoView video = controller.get().findViewById(R.id.videoview);
        // Completion is fired by hand through the listener the view registered, with null as the
        // player.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void theVideoFillsWhatItsParentOffers() {
        FullVideoView video = new FullVideoView(RuntimeEnvironment.getApplication());
        // 720 exactly wide and at most 400 high: the view takes the whole width and the whole
        // height allowed, so neither side shrinks to a video's aspect ratio.
        video.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(400, android.view.View.MeasureSpec.AT_MOST));
        assertEquals(720, video.getMeasuredWidth());
        assertEquals(400, video.getMeasuredHeight());
    }
}
