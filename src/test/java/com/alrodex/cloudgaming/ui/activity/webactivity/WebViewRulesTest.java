package com.alrodex.cloudgaming.ui.activity.webactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.AppConstants;
import com.alrodex.cloudgaming.ui.UiTestSupport;
import com.lornelia.gamestream.core.widget.DLTitleBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Who may see which page: the agreements without a session, every other page only signed in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebViewRulesTest {
    private Application app;

    @Before
    public void setUp() {
        app = UiTestSupport.start();
    }

    private WebViewActivity open(String title, String url) {
        Intent intent = new Intent(app, WebViewActivity.class)
                .putExtra(WebViewActivity.EXTRA_TITLE, title).putExtra(WebViewActivity.EXTRA_URL, url);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static String loaded(WebViewActivity page) {
        return shadowOf((WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.webViewAct_webView)).getView())
                .getLastLoadedUrl();
    }

    @Test
    public void signedOutTheAgreementOpensButAnotherPageGoesToLogin() {
        WebViewActivity privacy = open("隐私政策", AppConstants.privacyAgreementUrl);
        assertEquals(AppConstants.privacyAgreementUrl, loaded(privacy));
        // The application's shadow records starts from every activity, so null means the agreement
        // page started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        WebViewActivity wallet = open("我的钱包", AppConstants.UrlConfig.myWalletUrl);
        // The redirect to login is posted; idling lets it run.
        shadowOf(Looper.getMainLooper()).idle();
        // Signed out, the wallet page loads no URL at all.
        assertNull(loaded(wallet));
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals("com.alrodex.cloudgaming.ui.activity.login.LoginActivity", login.getComponent().getClassName());
    }

    @Test
    public void thePageSetsItsOwnTitleThroughTheBridge() throws Exception {
        UiTestSupport.signIn(app, "13900000195");
        // With an empty title the bar falls back to the app's name.
        WebViewActivity page = open("", AppConstants.UrlConfig.welfareCenterUrl);
        DLTitleBar bar = page.findViewById(R.id.title_bar);
        assertEquals(page.getString(R.string.about_app_name), bar.getTitle());
        page.setCustomTitle("签到有礼");
        shadowOf(Looper.getMainLooper()).idle();
        // A title set through the bridge is shown padded with two spaces on each side.
        assertEquals("  签到有礼  ", bar.getTitle());
        // An empty custom title is ignored and the previous one stays.
        page.setCustomTitle("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("  签到有礼  ", bar.getTitle());
    }
}
