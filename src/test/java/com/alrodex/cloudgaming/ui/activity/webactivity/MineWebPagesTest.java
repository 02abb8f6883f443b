package com.alrodex.cloudgaming.ui.activity.webactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.AppConstants;
import com.alrodex.cloudgaming.ui.UiTestSupport;
import com.alrodex.cloudgaming.ui.activity.MenuActivity;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.widget.bottombar.DLBottomBar;
import com.lornelia.gamestream.core.widget.DLTitleBar;
import com.tencent.smtt.sdk.CookieManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.backend.BackendServer;

/** The Mine tab's web pages (wallet, records, recharge) open signed in, with the page bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LaterLaunchApp.class)
public class MineWebPagesTest {
    private MenuActivity menu;
    private String authToken;

    @Before
    public void setUp() throws Exception {
        android.app.Application app = UiTestSupport.start();
        UiTestSupport.signIn(app, "13900000192");
        // The token the sign-in stored, kept so the cookie check can look for it.
        authToken = (String) PreferenceUtils.getPreferenceValue(app, app.getString(R.string.auth_token), "");
        menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        ((DLBottomBar) menu.findViewById(R.id.bottombar)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private WebViewActivity open(int row) {
        menu.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each call sees only what its
        // own tap started.
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric records started activities without launching them, so the page is built from
        // the captured intent.
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    /** The platform WebView inside the X5 stand-in. */
    private static WebView web(WebViewActivity page) {
        // The view under the id wraps a platform WebView, which is what Robolectric's WebView
        // shadow can inspect.
        return (WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.webViewAct_webView)).getView();
    }

    private static String loaded(WebViewActivity page) {
        return shadowOf(web(page)).getLastLoadedUrl();
    }

    private static String title(WebViewActivity page) {
        return ((DLTitleBar) page.findViewById(R.id.title_bar)).getTitle();
    }

    @Test
    public void walletRecordsAndRechargeOpenSignedInPages() {
        WebViewActivity wallet = open(R.id.iv_wallet);
        assertEquals(AppConstants.UrlConfig.myWalletUrl, loaded(wallet));
        // The wallet title carries a trailing space, and the match is exact.
        assertEquals("我的钱包 ", title(wallet));
        assertFalse("no error dialog", org.robolectric.shadows.ShadowDialog.getLatestDialog()
                instanceof com.alrodex.cloudgaming.widget.dialog.OneButtonDialog);
        DLTitleBar bar = wallet.findViewById(R.id.title_bar);
        assertEquals(android.view.View.GONE, bar.getmTvRight().getVisibility());
        // The session reaches the page as a ZSINFO cookie holding the signed-in token.
        assertTrue(CookieManager.getInstance().getCookie(AppConstants.UrlConfig.myWalletUrl).contains("ZSINFO=" + authToken));
        // The bridge registered under "zstech" is the activity itself.
        assertSame(wallet, shadowOf(web(wallet)).getJavascriptInterface("zstech"));

        WebViewActivity records = open(R.id.use_log);
        assertEquals(AppConstants.UrlConfig.tradeRecordsUrl, loaded(records));
        assertEquals(menu.getString(R.string.minePage_ConsumerLists), title(records));

        WebViewActivity recharge = open(R.id.ly_recharge_banner);
        assertTrue(loaded(recharge).startsWith(AppConstants.UrlConfig.rechargeUrl));
        // The recharge address gets a query parameter appended, so only its start and end are
        // fixed.
        assertTrue(loaded(recharge).endsWith("&title_type=我的页面充值页"));
        assertEquals(menu.getString(R.string.member_charge), title(recharge));
    }

    @Test
    public void joinQqOpensTheGroupsPage() throws Exception {
        // The join row starts nothing until the tab has the group's address, so the tap is retried
        // until a start is queued; peek leaves it queued and open then reads the first one.
        assertTrue("the row opens a page once the tab has the group's address", UiTestSupport.waitFor(() -> {
            menu.findViewById(R.id.join_qq).performClick();
            return shadowOf(menu).peekNextStartedActivity() != null;
        }));
        assertEquals(BackendServer.current().h5Url() + "qq.html", loaded(open(R.id.join_qq)));
    }
}
