package com.lornelia.gamestream.core.ui.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.alrodex.cloudgaming.account.AccountManager;
import com.alrodex.cloudgaming.ui.UiTestSupport;
import com.lornelia.gamestream.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import server.backend.BackendServer;

/** The picture gallery, opened with the Intent its launcher builds for two pictures of the backend stand-in's static files. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryActivityTest {

    private static void touch(View view, float fromX, float toX, float y) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, toX, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    private static int firstPixel(InputStream in) throws Exception {
        try (InputStream picture = in) {
            return BitmapFactory.decodeStream(picture).getPixel(0, 0);
        }
    }

    @Test
    public void swipesTogglesTheToolbarAndSavesTheShownPicture() throws Exception {
        Application app = UiTestSupport.start();
        // the cloud PC SDK's start hands the gallery its image loader
        AccountManager.SdkManager.initSdk(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String base = BackendServer.current().staticUrl();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GalleryActivity.launchForGalleryActivity(from, 0, new ArrayList<>(Arrays.asList(base + "gallery_a.png", base + "gallery_b.png")));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        final GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, started).setup().get();
        final Toolbar toolbar = gallery.findViewById(R.id.toobar_gallery);
        ViewPager pager = gallery.findViewById(R.id.fvp_gallery);
        String title = app.getString(R.string.dl_gallery_title);
        assertEquals(title + "(1/2)", String.valueOf(toolbar.getTitle()));

        touch(pager, pager.getWidth() * 0.9f, pager.getWidth() * 0.1f, pager.getHeight() / 2f);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(title + "(2/2)", String.valueOf(toolbar.getTitle()));

        final ImageView picture = pager.getChildAt(1).findViewById(R.id.photoview_gallery);
        assertTrue(UiTestSupport.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable));
        touch(picture, picture.getWidth() / 2f, picture.getWidth() / 2f, picture.getHeight() / 2f);
        assertEquals(0f, toolbar.getAlpha(), 0f);
        touch(picture, picture.getWidth() / 2f, picture.getWidth() / 2f, picture.getHeight() / 2f);
        assertEquals(1f, toolbar.getAlpha(), 0f);

        gallery.findViewById(R.id.action_save_image).performClick();
        assertTrue(UiTestSupport.waitFor(() -> ShadowMediaScannerConnection.getSavedPaths().size() == 1));
        File saved = new File(ShadowMediaScannerConnection.getSavedPaths().iterator().next());
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "DLPicture"), saved.getParentFile());
        int shown = firstPixel(new URL(base + "gallery_b.png").openStream());
        int kept = firstPixel(new FileInputStream(saved));
        assertEquals(Color.red(shown), Color.red(kept), 2);
        assertEquals(Color.green(shown), Color.green(kept), 2);
        assertEquals(Color.blue(shown), Color.blue(kept), 2);

        // shown by the tap, it hides itself after 3 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0f, toolbar.getAlpha(), 0f);
    }

    @Test
    public void savesThePictureItOpensAt() throws Exception {
        Application app = UiTestSupport.start();
        AccountManager.SdkManager.initSdk(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String base = BackendServer.current().staticUrl();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GalleryActivity.launchForGalleryActivity(from, 1, new ArrayList<>(Arrays.asList(base + "gallery_a.png", base + "gallery_b.png")));
        final GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ViewPager pager = gallery.findViewById(R.id.fvp_gallery);
        assertEquals(1, pager.getCurrentItem());

        gallery.findViewById(R.id.action_save_image).performClick();
        assertTrue(UiTestSupport.waitFor(() -> ShadowMediaScannerConnection.getSavedPaths().size() == 1));
        File saved = new File(ShadowMediaScannerConnection.getSavedPaths().iterator().next());
        int shown = firstPixel(new URL(base + "gallery_b.png").openStream());
        int kept = firstPixel(new FileInputStream(saved));
        assertEquals(Color.red(shown), Color.red(kept), 2);
        assertEquals(Color.green(shown), Color.green(kept), 2);
        assertEquals(Color.blue(shown), Color.blue(kept), 2);
    }

    @Test
    public void aGalleryWithoutSaveLeavesSaveOnTheNextOne() throws Exception {
        Application app = UiTestSupport.start();
        AccountManager.SdkManager.initSdk(app);
        String base = BackendServer.current().staticUrl();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GalleryActivity.launchForGalleryActivity(from, base + "gallery_a.png", false, null);
        GalleryActivity first = Robolectric.buildActivity(GalleryActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertNull(first.findViewById(R.id.action_save_image));

        GalleryActivity.launchForGalleryActivity(from, 0, new ArrayList<>(Arrays.asList(base + "gallery_a.png", base + "gallery_b.png")));
        GalleryActivity next = Robolectric.buildActivity(GalleryActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertNotNull(next.findViewById(R.id.action_save_image));
    }
}
