package com.alrodex.cloudgaming.ui.fargment.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alrodex.cloudgaming.bean.DiscoverData;
import com.alrodex.cloudgaming.ui.UiTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DiscoverPresenterTest {
    private Application app;
    private DiscoverData data;

    @Before
    public void setUp() {
        app = UiTestSupport.start();
    }

    @Test
    public void aPageBringsBannersNewsAndTheTotal() throws Exception {
        // The second argument is the page size. The callback can arrive after loadPage returns, so
        // waitFor polls until data is set.
        new DiscoverPresenter(app, d -> data = d).loadPage("1", "2");
        assertTrue(UiTestSupport.waitFor(() -> data != null));
        assertFalse(data.getData().getBanners().getLists().isEmpty());
        assertEquals(2, data.getData().getLists().getLists().size());
        // The total counts every entry, not only the two on this page.
        assertTrue(data.getData().getLists().getTotal() >= 2);
    }

    @Test
    public void theLastPageHoldsTheRest() throws Exception {
        // A page size of 100 is above the total, so page 1 holds every entry and its size equals
        // the total.
        new DiscoverPresenter(app, d -> data = d).loadPage("1", "100");
        assertTrue(UiTestSupport.waitFor(() -> data != null));
        int total = data.getData().getLists().getTotal();
        assertEquals(total, data.getData().getLists().getLists().size());
    }
}
