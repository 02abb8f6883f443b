package com.alrodex.cloudgaming.ui.activity.gamelist;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alrodex.cloudgaming.ui.activity.MainScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** All games by home tab, as the home tab's category button opens it. */
@RunWith(RobolectricTestRunner.class)
public class GameListAllActivityTest {

    @After
    public void leave() {
        MainScreens.leave();
    }

    @Test
    public void eachHomeTabListsItsCategorysGames() throws Exception {
        // The member is set up before the activity is built, since the list is requested during
        // setup.
        MainScreens.member("13900000108");
        GameListAllActivity all = Robolectric.buildActivity(GameListAllActivity.class).setup().get();
        // the home tabs as titles; the first page lists category 1's games (getCategoryGames)
        assertTrue(MainScreens.texts(all).toString(), MainScreens.shows(all, "推荐", "网游", "星海远征", "疾风车神"));
        // the call 300 ms after the list arrived ends the loading: no spinner stays over the list
        MainScreens.settle(400);
        assertFalse(MainScreens.loadingShows());
        // Tapping a tab title swaps the list to that tab's category, and 王国纪元 must appear after
        // it.
        MainScreens.tap(MainScreens.withText(all.getWindow().getDecorView(), "网游"));
        MainScreens.settle(500);
        assertTrue(MainScreens.texts(all).toString(), MainScreens.shows(all, "王国纪元"));
        assertFalse(MainScreens.texts(all).isEmpty());
    }
}
