package com.alrodex.cloudgaming.ui.fargment.home.last;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.ui.UiTestSupport;
import com.alrodex.cloudgaming.ui.activity.MainScreens;
import com.alrodex.cloudgaming.ui.activity.MenuActivity;
import com.alrodex.cloudgaming.ui.activity.moregame.MoreGameActivity;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The home tab's module lists and its types tab, from the main screen as a signed-in member sees it. */
@RunWith(RobolectricTestRunner.class)
public class FraHomeTest {

    @After
    public void leave() {
        MainScreens.leave();
    }

    @Before
    public void setUp() throws Exception {
        MainScreens.member("13900000104");
    }

    @Test
    public void aModulesMoreEntryListsAllItsGames() throws Exception {
        MenuActivity menu = MainScreens.openMenu();
        assertTrue(MainScreens.shows(menu, "精选游戏"));
        // findViewById returns the first match in the hierarchy, so this taps the more entry of
        // the first module shown.
        menu.findViewById(R.id.tv_line_more).performClick();
        MoreGameActivity more = MainScreens.follow(MoreGameActivity.class);
        assertNotNull(more);
        // the module's title and its four games (getModuleGames), each with its description
        assertTrue(MainScreens.shows(more, "精选游戏", "星海远征", "疾风车神", "剑影江湖", "糖果小镇", "轻松消除，甜蜜无限"));
        // A game from another module must not appear: the page lists only this module's games.
        assertFalse(MainScreens.texts(more).contains("王国纪元"));
        // the call 300 ms after the list arrived ends the loading: no spinner stays over the list
        MainScreens.settle(400);
        assertFalse(MainScreens.loadingShows());
    }

    @Test
    public void theTypesTabListsTheGamesOfTheChosenTag() throws Exception {
        MenuActivity menu = MainScreens.openMenu();
        assertTrue(MainScreens.shows(menu, "分类"));
        MainScreens.tap(MainScreens.withText(menu.getWindow().getDecorView(), "分类"));
        // the stand-in's tags; the first one is chosen by itself once they arrive
        assertTrue(MainScreens.shows(menu, "角色扮演", "动作", "竞速", "策略", "休闲"));
        MainScreens.settle(400);
        View content = menu.findViewById(R.id.ry_tabs_content);
        // The games load after the tag is chosen, so wait for one of them before checking the
        // rest.
        assertTrue(UiTestSupport.waitFor(() -> MainScreens.texts(content).contains("暗夜猎手")));
        assertTrue(MainScreens.texts(content).containsAll(List.of("星海远征", "剑影江湖", "山海奇谭")));

        // Looking the text up inside the title list keeps the same text elsewhere on screen from
        // being tapped.
        MainScreens.tap(MainScreens.withText(menu.findViewById(R.id.ry_tabs_title), "竞速"));
        // Wait for a game that only this tag has; checking before it appears would read the
        // previous tag's list.
        assertTrue(UiTestSupport.waitFor(() -> MainScreens.texts(content).contains("极限越野")));
        List<String> racing = MainScreens.texts(content);
        // The list's text is the failure message, so a failure shows what was on screen.
        assertTrue(racing.toString(), racing.contains("疾风车神"));
        assertFalse(racing.contains("星海远征"));
        assertEquals(View.VISIBLE, content.getVisibility());
    }
}
