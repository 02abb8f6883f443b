package com.alrodex.cloudgaming.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.bean.MessageEvent;
import com.alrodex.cloudgaming.ui.UiTestSupport;
import com.alrodex.cloudgaming.ui.activity.adout.AboutActivity;
import com.alrodex.cloudgaming.ui.activity.connect.v3.ConnectActivity;
import com.alrodex.cloudgaming.ui.activity.message.MessageActivity;
import com.alrodex.cloudgaming.ui.activity.mylove.FavoriteActivity;
import com.alrodex.cloudgaming.ui.activity.rich.RichViewActivity;
import com.alrodex.cloudgaming.ui.activity.userinfo.UserInfoActivity;
import com.alrodex.cloudgaming.ui.activity.webactivity.WebViewActivity;
import com.kf5.sdk.im.ui.KF5ChatActivity;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.widget.bottombar.DLBottomBar;
import com.alrodex.cloudgaming.widget.dialog.DownloadDialog;
import com.alrodex.cloudgaming.widget.dialog.userAuth.UserAuthDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.backend.BackendServer;

/** The main screen as a signed-in member finds it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
    private final List<Integer> tabEvents = new ArrayList<>();

    @Subscribe
    public void onEvent(MessageEvent event) {
        if (event.getCode() == MessageEvent.EventCode.Event_Code_Tab_Home
                || event.getCode() == MessageEvent.EventCode.Event_Code_Tab_Discover
                || event.getCode() == MessageEvent.EventCode.Event_Code_Tab_Mine) {
            tabEvents.add(event.getCode());
        }
    }

    @Before
    public void setUp() throws Exception {
        MainScreens.member("13900000103");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        MainScreens.leave();
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void theHomeTabShowsTheModulesOfTheFirstHomeTab() throws Exception {
        MenuActivity menu = MainScreens.openMenu();
        assertTrue(UiTestSupport.waitFor(() -> MainScreens.texts(menu).contains("精选游戏")));
        List<String> texts = MainScreens.texts(menu);
        // the home tabs (getHomeModule), the banner module and a game list module (getModule)
        assertTrue(texts.toString(), texts.containsAll(List.of("推荐", "网游", "星海远征 新赛季开启", "疾风车神", "极速漂移，冲刺终点")));
    }

    @Test
    public void backTwiceLeavesTheApp() throws Exception {
        MenuActivity menu = MainScreens.openMenu();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        menu.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(menu.isFinishing());
        menu.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void leavingTheAppFinishesEveryOpenScreen() throws Exception {
        MenuActivity menu = MainScreens.openMenu();
        menu.findViewById(R.id.et_home_search).performClick();
        com.alrodex.cloudgaming.ui.activity.search.SearchActivity search =
                MainScreens.follow(com.alrodex.cloudgaming.ui.activity.search.SearchActivity.class);
        assertNotNull(search);
        // what the update and permission dialogs call to close the app
        com.alrodex.cloudgaming.utils.ActivityStack.getInstance().finishAll(true);
        assertTrue(search.isFinishing());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void theBottomBarSwitchesTabsAndTellsWhichOne() throws Exception {
        MenuActivity menu = MainScreens.openMenu();
        DLBottomBar bar = menu.findViewById(R.id.bottombar);
        ViewPager pager = menu.findViewById(R.id.vp_menu);
        assertEquals(0, pager.getCurrentItem());

        tabEvents.clear();
        bar.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertFalse(tabEvents.isEmpty());
        for (int code : tabEvents) {
            assertEquals(MessageEvent.EventCode.Event_Code_Tab_Discover, code);
        }
        // the discover tab: the stand-in's first news, shown by its brief and views
        assertTrue(MainScreens.texts(menu).toString(), UiTestSupport.waitFor(() -> MainScreens.texts(menu).contains("新舰船、新星系、新玩法一览")));

        tabEvents.clear();
        bar.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(tabEvents.contains(MessageEvent.EventCode.Event_Code_Tab_Home));
        assertFalse(tabEvents.contains(MessageEvent.EventCode.Event_Code_Tab_Discover));
    }

    @Test
    public void theMineTabShowsTheUnreadMessagesAndItsEntriesOpenTheirScreens() throws Exception {
        MenuActivity menu = MainScreens.openMenu();
        ((DLBottomBar) menu.findViewById(R.id.bottombar)).getChildAt(2).performClick();
        TextView count = menu.findViewById(R.id.tv_message_count);
        // the stand-in's three messages are unread for a new user
        assertTrue(UiTestSupport.waitFor(() -> count.getVisibility() == View.VISIBLE && "3".equals(count.getText().toString())));

        int[] entries = {R.id.message, R.id.my_favorite, R.id.about, R.id.service, R.id.ly_head_view, R.id.use_log};
        Class<?>[] screens = {MessageActivity.class, FavoriteActivity.class, AboutActivity.class,
                KF5ChatActivity.class, UserInfoActivity.class, WebViewActivity.class};
        for (int i = 0; i < entries.length; i++) {
            menu.findViewById(entries[i]).performClick();
            assertNotNull(screens[i].getSimpleName(), MainScreens.started(screens[i]));
        }
        // the user card: the stand-in's nickname for a new phone
        assertEquals("玩家0103", ((TextView) menu.findViewById(R.id.nickName)).getText().toString());
    }

    private static View badge(DLBottomBar bar, int tab) {
        return ((ViewGroup) ((ViewGroup) bar.getChildAt(tab)).getChildAt(0)).getChildAt(1);
    }

    @Test
    public void unreadMessagesPutTheDotOnMineEvenWhenTheServerDropsATab() throws Exception {
        DLBottomBar bar = MainScreens.openMenu().findViewById(R.id.bottombar);
        assertTrue(UiTestSupport.waitFor(() -> badge(bar, 2).getVisibility() == View.VISIBLE));

        // the server's bottom_tabs config, stored by the splash: no discover tab
        PreferenceUtils.putPreferenceValue(RuntimeEnvironment.getApplication(), "key_bottom_bar", "{\"game\":1,\"discover\":0}");
        DLBottomBar two = MainScreens.openMenu().findViewById(R.id.bottombar);
        assertEquals(2, two.getChildCount());
        assertEquals("我的", MainScreens.texts(two.getChildAt(1)).get(0));
        assertTrue(UiTestSupport.waitFor(() -> badge(two, 1).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, badge(two, 0).getVisibility());
    }

    @Test
    public void withoutTheDiscoverTabTheMineTabTellsItIsMine() throws Exception {
        // the server's bottom_tabs config, stored by the splash: no discover tab
        PreferenceUtils.putPreferenceValue(RuntimeEnvironment.getApplication(), "key_bottom_bar", "{\"game\":1,\"discover\":0}");
        DLBottomBar bar = MainScreens.openMenu().findViewById(R.id.bottombar);
        tabEvents.clear();
        bar.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tabEvents.isEmpty());
        for (int code : tabEvents) {
            assertEquals(MessageEvent.EventCode.Event_Code_Tab_Mine, code);
        }
    }

    private static void tapNews(RecyclerView news, int position, String brief) throws Exception {
        news.scrollToPosition(position);
        assertTrue(UiTestSupport.waitFor(() -> MainScreens.withText(news, brief) != null));
        MainScreens.tap(MainScreens.withText(news, brief));
    }

    @Test
    public void eachNewsOpensItsKindOfPage() throws Exception {
        MenuActivity menu = MainScreens.openMenu();
        ((DLBottomBar) menu.findViewById(R.id.bottombar)).getChildAt(1).performClick();
        RecyclerView news = menu.findViewById(R.id.ry_discover);
        assertTrue(UiTestSupport.waitFor(() -> news.getAdapter() != null && news.getAdapter().getItemCount() == 4));
        // (each tap counts a view at the stand-in; the first news' count is read elsewhere)
        // click_type 1: the game
        tapNews(news, 1, "三条赛道的最佳过弯路线");
        Intent game = MainScreens.started(ConnectActivity.class);
        assertNotNull(game);
        assertEquals("102", game.getStringExtra(ConnectActivity.EXTRA_GAME_ID));
        // click_type 3: its link in the web page, titled by its brief
        tapNews(news, 2, "六大门派特色详解");
        Intent page = MainScreens.started(WebViewActivity.class);
        assertNotNull(page);
        assertTrue(page.getStringExtra(WebViewActivity.EXTRA_URL).endsWith("news3.html"));
        // click_type 0: the article
        tapNews(news, 3, "网络设置与画质调节");
        Intent article = MainScreens.started(RichViewActivity.class);
        assertNotNull(article);
        assertEquals("4", article.getStringExtra(RichViewActivity.newsIdKey));
    }

    @Test
    public void aNewerVersionOffersAnOptionalUpdate() throws Exception {
        MenuActivity menu = MainScreens.openMenu();
        assertTrue(UiTestSupport.waitFor(() -> shown(DownloadDialog.class) != null));
        Dialog dialog = shown(DownloadDialog.class);
        assertEquals("1. 优化首页加载速度\n2. 修复若干已知问题",
                ((TextView) dialog.findViewById(R.id.update_text)).getText().toString());
        // is_update 1: the user may put it off
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_leftBtn).getVisibility());
        // the sheet wraps its content: it ends under 取消/确定, not at the screen's bottom
        View sheet = (View) dialog.findViewById(R.id.dialog_hint_btns).getParent();
        UiTestSupport.shows(sheet);
        assertEquals(sheet.getHeight(), dialog.findViewById(R.id.ry_update_box).getHeight());
        assertEquals(Boolean.FALSE, PreferenceUtils.getPreferenceValue(menu, "must_update", true));
    }

    @Test
    public void theCloseIconPutsOffAnOptionalUpdate() throws Exception {
        MainScreens.openMenu();
        assertTrue(UiTestSupport.waitFor(() -> shown(DownloadDialog.class) != null));
        Dialog dialog = shown(DownloadDialog.class);
        UiTestSupport.tap(dialog.findViewById(R.id.close_update));
        assertFalse(dialog.isShowing());
    }

    private static Dialog shown(Class<? extends Dialog> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void theRealNameDialogAsksOnlyAUserStillToVerify() throws Exception {
        MenuActivity menu = MainScreens.openMenu();
        // the stand-in's users are verified: the answer is stored, and no dialog asks
        assertTrue(UiTestSupport.waitFor(() -> "0".equals(PreferenceUtils.getPreferenceValue(menu, "user_auth_state", ""))));
        assertNull(shown(UserAuthDialog.class));

        assertTrue(BackendServer.current().setRealName("13900000103", 0));
        MainScreens.openMenu();
        assertTrue(UiTestSupport.waitFor(() -> shown(UserAuthDialog.class) != null));
    }

    /** The tile of the game in a grid module (GridGamesAdapter), or null. */
    private static View gridTile(View root, String game) {
        if (root.getId() == R.id.ly_grid_main) {
            return MainScreens.withText(root, game) != null ? root : null;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View tile = gridTile(((ViewGroup) root).getChildAt(i), game);
                if (tile != null) {
                    return tile;
                }
            }
        }
        return null;
    }

    @Test
    public void aGridTileOpensItsGame() throws Exception {
        MenuActivity menu = MainScreens.openMenu();
        View window = menu.getWindow().getDecorView();
        assertTrue(MainScreens.shows(menu, "网游"));
        MainScreens.tap(MainScreens.withText(window, "网游"));
        assertTrue(UiTestSupport.waitFor(() -> gridTile(window, "暗夜猎手") != null));
        gridTile(window, "暗夜猎手").performClick();
        Intent game = MainScreens.started(ConnectActivity.class);
        assertNotNull(game);
        assertEquals("106", game.getStringExtra(ConnectActivity.EXTRA_GAME_ID));
    }
}
