package com.alrodex.cloudgaming.ui.activity.photoview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/** The game detail's screenshot viewer: opens at the tapped picture, swipes, closes on a tap. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoViewActivityTest {

    /**
     * Runs the work posted during setup, so the index and the page are set when the caller reads
     * them.
     */
    private static ActivityController<PhotoViewActivity> open(ArrayList<String> urls, int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoViewActivity.class);
        intent.putStringArrayListExtra(PhotoViewActivity.KEY_URLS, urls);
        intent.putExtra(PhotoViewActivity.KEY_INDEX, index);
        ActivityController<PhotoViewActivity> controller = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void opensAtTheTappedScreenshotAndSwipesToTheNext() {
        ArrayList<String> urls = new ArrayList<>(Arrays.asList("http://127.0.0.1/a.png", "http://127.0.0.1/b.png", "http://127.0.0.1/c.png"));
        PhotoViewActivity activity = open(urls, 1).get();
        TextView index = activity.findViewById(R.id.tv_photo_index);
        ViewPager pager = activity.findViewById(R.id.photo_pager);
        // Index 1 is the second picture; the label counts from one, so it reads 2/3.
        assertEquals("2/3", index.getText().toString());
        assertEquals(1, pager.getCurrentItem());

        // Changing the page rewrites the label once the posted update has run.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/3", index.getText().toString());

        // A tap on the shown picture closes the viewer.
        pager.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anIndexPastTheEndOpensTheLastScreenshot() {
        ArrayList<String> urls = new ArrayList<>(Arrays.asList("http://127.0.0.1/a.png", "http://127.0.0.1/b.png"));
        // An index of 7 on two pictures opens the last one, 2/2, rather than failing.
        PhotoViewActivity activity = open(urls, 7).get();
        assertEquals("2/2", ((TextView) activity.findViewById(R.id.tv_photo_index)).getText().toString());
    }

    @Test
    public void noScreenshotsShowsNoIndex() {
        // With no pictures the label stays empty instead of showing a count.
        PhotoViewActivity activity = open(new ArrayList<>(), 0).get();
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_photo_index)).getText().toString());
    }
}
