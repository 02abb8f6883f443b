package com.alrodex.cloudgaming.ui.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.bean.SearchBean;
import com.alrodex.cloudgaming.bean.SearchRecent;
import com.alrodex.cloudgaming.ui.UiTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * SearchRequester answers through the view callback rather than a return value, so each test polls
 * the field its callback fills.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchRequesterTest {
    private Application app;
    private SearchBean result;
    private SearchRecent recent;
    private final Callbacks.SearchCallback view = new Callbacks.SearchCallback() {
        @Override
        public void onSearchResult(SearchBean r) {
            result = r;
        }

        @Override
        public void onRecentSearch(SearchRecent r) {
            recent = r;
        }
    };

    @Before
    public void setUp() {
        app = UiTestSupport.start();
    }

    @Test
    public void aKeywordFindsTheMatchingGames() throws Exception {
        new SearchRequester(app, view).search("车神");
        assertTrue(UiTestSupport.waitFor(() -> result != null));
        assertEquals(1, result.getData().size());
        assertEquals("疾风车神", result.getData().get(0).getName());
    }

    @Test
    public void aKeywordMatchingNothingGivesAnEmptyList() throws Exception {
        new SearchRequester(app, view).search("没有这个游戏");
        assertTrue(UiTestSupport.waitFor(() -> result != null));
        assertTrue(result.getData().isEmpty());
    }

    @Test
    public void anEmptyKeywordSendsNothing() throws Exception {
        new SearchRequester(app, view).search("");
        // The short 500 ms bound is expected to run out: a false wait means no result came back,
        // which is how this test sees that nothing was sent.
        assertFalse(UiTestSupport.waitFor(() -> result != null, 500));
        assertNull(result);
    }

    @Test
    public void recentGamesArrive() throws Exception {
        new SearchRequester(app, view).loadRecentSearches();
        assertTrue(UiTestSupport.waitFor(() -> recent != null));
        // Only non-null data is checked, since which games count as recent depends on what the
        // server holds.
        assertNotNull(recent.getData());
    }
}
