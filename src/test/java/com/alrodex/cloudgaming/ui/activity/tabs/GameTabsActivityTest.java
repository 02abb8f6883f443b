package com.alrodex.cloudgaming.ui.activity.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.ui.UiTestSupport;
import com.alrodex.cloudgaming.ui.activity.MainScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A tag's games, as a game detail's tag opens them (GameTagAdapter). */
@RunWith(RobolectricTestRunner.class)
public class GameTabsActivityTest {

    @After
    public void leave() {
        MainScreens.leave();
    }

    private static GameTabsActivity open(String tagId, String name) throws Exception {
        // GameTabsActivity is started through its own start() from a plain Activity, so the tag id
        // and name travel as a real caller passes them.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GameTabsActivity.start(from, tagId, name);
        return MainScreens.follow(GameTabsActivity.class);
    }

    @Test
    public void aTagListsItsGamesUnderItsName() throws Exception {
        MainScreens.member("13900000109");
        GameTabsActivity tabs = open("3", "竞速");
        assertNotNull(tabs);
        assertTrue(MainScreens.shows(tabs, "竞速", "疾风车神", "极限越野"));
        // This game is left out of tag 3, which proves the list is filtered by tag rather than
        // showing everything.
        assertFalse(MainScreens.texts(tabs).contains("星海远征"));
        assertEquals(View.GONE, tabs.findViewById(R.id.tv_game_tabs_empty).getVisibility());
    }

    @Test
    public void aTagWithoutGamesShowsTheEmptyView() throws Exception {
        MainScreens.member("13900000109");
        // Tag 99 holds no games, so the only visible outcome is the empty view, shown once the
        // reply arrives.
        GameTabsActivity tabs = open("99", "无");
        assertTrue(UiTestSupport.waitFor(() -> tabs.findViewById(R.id.tv_game_tabs_empty).getVisibility() == View.VISIBLE));
    }
}
