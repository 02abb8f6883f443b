package com.alrodex.cloudgaming.ui.activity.webactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alrodex.cloudgaming.ui.UiTestSupport;
import com.alrodex.cloudgaming.ui.activity.MenuActivity;
import com.alrodex.cloudgaming.ui.activity.video.FullVideoPlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Drives the page's "zstech" bridge: new pages, the video player, back home. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebViewActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = UiTestSupport.start();
        UiTestSupport.signIn(app, "13900000104");
    }

    private WebViewActivity open(String title, String url) {
        Intent intent = new Intent(app, WebViewActivity.class);
        intent.putExtra(WebViewActivity.EXTRA_TITLE, title);
        intent.putExtra(WebViewActivity.EXTRA_URL, url);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void theBridgeOpensPagesVideosAndHome() {
        String h5 = server.backend.BackendServer.current().h5Url();
        WebViewActivity activity = open("福利中心", h5 + "welfare/center.html");

        activity.newPage("活动", h5 + "activity.html");
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(h5 + "activity.html", page.getStringExtra(WebViewActivity.EXTRA_URL));

        activity.startVideoPlayer("http://127.0.0.1/video/intro.mp4");
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullVideoPlayActivity.class.getName(), video.getComponent().getClassName());

        activity.backHome();
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theBridgeOpensOnlyTheAppsOwnPages() {
        String h5 = server.backend.BackendServer.current().h5Url();
        WebViewActivity activity = open("福利中心", h5 + "welfare/center.html");

        activity.newPage("新闻", "https://news.example.org/a.html");
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.newPage("签到", com.alrodex.cloudgaming.base.AppConstants.UrlConfig.signActivityUrl);
        assertEquals(WebViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
