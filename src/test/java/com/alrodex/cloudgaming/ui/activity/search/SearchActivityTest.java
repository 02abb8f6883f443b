package com.alrodex.cloudgaming.ui.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.ui.UiTestSupport;
import com.alrodex.cloudgaming.ui.activity.AccountScreens;
import com.alrodex.cloudgaming.ui.activity.MainScreens;
import com.alrodex.cloudgaming.ui.activity.MenuActivity;
import com.alrodex.cloudgaming.ui.activity.supportgame.SupportGameActivity;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Searching from the home tab's search box, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @After
    public void leave() {
        MainScreens.leave();
    }
    /**
     * Set in setUp: the search screen reached from the home search box.
     */
    private SearchActivity search;
    private String hotWord;

    @Before
    public void setUp() throws Exception {
        MainScreens.member("13900000105");
        MenuActivity menu = MainScreens.openMenu();
        // the home search box shows a hot word (getEditData; the stand-in's three take turns)
        // and carries it to the search screen
        android.widget.TextView hint = menu.findViewById(R.id.tv_search_hint);
        // The hot word rotates among three, so any of them is accepted.
        assertTrue(UiTestSupport.waitFor(() -> java.util.List.of("星海远征", "疾风车神", "剑影江湖").contains(hint.getText().toString())));
        // The word actually shown is kept; the tests compare against it instead of a fixed one.
        hotWord = hint.getText().toString();
        menu.findViewById(R.id.et_home_search).performClick();
        search = MainScreens.follow(SearchActivity.class);
        assertNotNull(search);
    }

    @Test
    public void searchingWithAnEmptyFieldLooksForTheHotWordAndKeepsIt() throws Exception {
        EditText field = search.findViewById(R.id.et_search);
        // The empty field shows the hot word as its hint.
        assertEquals(hotWord, field.getHint().toString());
        // A search with nothing typed uses the hint as the search word.
        search.findViewById(R.id.tv_search).performClick();
        View results = search.findViewById(R.id.gameList);
        assertTrue(UiTestSupport.waitFor(() -> MainScreens.texts(results).contains(hotWord)));
        assertEquals(View.VISIBLE, search.findViewById(R.id.blLayout).getVisibility());
        // The searched word is written into the field.
        assertEquals(hotWord, field.getText().toString());
        // the word joins the search history, shown as a tag
        assertTrue(MainScreens.texts(search.findViewById(R.id.flowlayout)).contains(hotWord));
    }

    @Test
    public void aComingGameIsSubscribedFromItsRow() throws Exception {
        ((EditText) search.findViewById(R.id.et_search)).setText("山海奇谭");
        search.findViewById(R.id.tv_search).performClick();
        View results = search.findViewById(R.id.gameList);
        assertTrue(UiTestSupport.waitFor(() -> MainScreens.texts(results).contains("预约")));
        // The tap goes to the label's parent, the row part that takes the click.
        UiTestSupport.tap((View) MainScreens.withText(results, "预约").getParent());
        assertTrue(UiTestSupport.waitFor(() -> "已为您预约成功".equals(AccountScreens.lastToast())));
        // After the confirmation toast the same row reads 已预约.
        assertTrue(MainScreens.texts(results).contains("已预约"));
    }

    @Test
    public void aWordMatchingNoGameAfterHitsShowsTheEmptyViewWhoseButtonAsksForTheGame() throws Exception {
        // A first search that has hits fills the results, so the check below shows that a miss
        // replaces them.
        search.findViewById(R.id.tv_search).performClick();
        View results = search.findViewById(R.id.gameList);
        assertTrue(UiTestSupport.waitFor(() -> MainScreens.texts(results).contains(hotWord)));

        ((EditText) search.findViewById(R.id.et_search)).setText("不存在的游戏");
        search.findViewById(R.id.tv_search).performClick();
        View empty = search.findViewById(R.id.ly_search_empty);
        assertTrue(UiTestSupport.waitFor(() -> empty.isShown()));
        // the earlier hits give way to the empty view and its 求游戏
        assertEquals(View.GONE, search.findViewById(R.id.blLayout).getVisibility());
        assertTrue(MainScreens.texts(empty).contains("求游戏"));
        search.findViewById(R.id.btn_support_game).performClick();
        // The 求游戏 button leads to SupportGameActivity.
        assertNotNull(MainScreens.started(SupportGameActivity.class));
    }
}
