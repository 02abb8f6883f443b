package com.alrodex.cloudgaming.ui.activity.rich;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.ui.UiTestSupport;
import com.lornelia.gamestream.core.widget.DLTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/** A discover article: its title, brief, views and body, read from the backend by id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RichViewActivityTest {

    @Test
    public void articleShowsTitleBriefViewsAndBody() throws Exception {
        Application app = UiTestSupport.start();
        Intent intent = new Intent(app, RichViewActivity.class).putExtra(RichViewActivity.newsIdKey, "1");
        RichViewActivity activity = Robolectric.buildActivity(RichViewActivity.class, intent).setup().get();
        DLTitleBar bar = activity.findViewById(R.id.title_bar);
        assertTrue(UiTestSupport.waitFor(() -> "星海远征新赛季前瞻".equals(bar.getTitle())));
        assertEquals("新舰船、新星系、新玩法一览", ((TextView) activity.findViewById(R.id.tv_rich_title)).getText().toString());
        assertEquals("浏览量：1203", ((TextView) activity.findViewById(R.id.tv_rich_views)).getText().toString());
        ShadowWebView.LoadDataWithBaseURL body = shadowOf((WebView) activity.findViewById(R.id.rich_webViewx)).getLastLoadDataWithBaseURL();
        assertTrue(body.data.contains("三艘全新战舰"));
    }
}
