package com.alrodex.cloudgaming.ui.activity.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.ui.UiTestSupport;
import com.alrodex.cloudgaming.ui.activity.AccountScreens;
import com.alrodex.cloudgaming.ui.activity.MainScreens;
import com.alrodex.cloudgaming.ui.activity.MenuActivity;
import com.alrodex.cloudgaming.widget.dialog.subscribe.SubScribeDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Subscribing to a coming game from the home tab's subscription module, then the user's subscriptions. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeFromHomeTest {

    @After
    public void leave() {
        MainScreens.leave();
    }

    private static View row(View list, String game) {
        View v = MainScreens.withText(list, game);
        while (v != null && v.findViewById(R.id.ry_subscribe) == null) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static SubScribeDialog shownDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof SubScribeDialog && d.isShowing()) {
                return (SubScribeDialog) d;
            }
        }
        return null;
    }

    /** The home page's modules of a member signed in with the phone, scrolled to the new games' subscriptions. */
    private static RecyclerView homeModules(String phone) throws Exception {
        MainScreens.member(phone);
        MenuActivity menu = MainScreens.openMenu();
        assertTrue(MainScreens.shows(menu, "精选游戏"));
        RecyclerView modules = menu.findViewById(R.id.recycle_fra_content);
        modules.scrollToPosition(3);
        return modules;
    }

    @Test
    public void aSubscriptionWithAPhoneIsKeptAndListedWithItsCount() throws Exception {
        RecyclerView modules = homeModules("13900000111");
        assertTrue(UiTestSupport.waitFor(() -> MainScreens.withText(modules, "新游预约") != null && row(modules, "山海奇谭") != null));
        View game = row(modules, "山海奇谭");
        TextView state = game.findViewById(R.id.tv_subscribe_state);
        assertEquals("预约", state.getText().toString());
        String before = ((TextView) game.findViewById(R.id.tv_subscribe_game_count)).getText().toString();
        String after = (Integer.parseInt(before.replace("人", "")) + 1) + "人";

        UiTestSupport.shows(state);
        UiTestSupport.tap(game.findViewById(R.id.ry_subscribe));
        assertTrue(UiTestSupport.waitFor(() -> "已为您预约成功".equals(AccountScreens.lastToast())));
        assertEquals("已预约", state.getText().toString());
        // 800 ms later the dialog asks for a phone to tell of the launch
        MainScreens.settle(900);
        SubScribeDialog dialog = shownDialog();
        assertNotNull(dialog);
        ((EditText) dialog.findViewById(R.id.ed_subscribe_phone)).setText("13900000111");
        dialog.findViewById(R.id.ly_upload_sub_phone).performClick();
        MainScreens.settle(2100);
        assertTrue(UiTestSupport.waitFor(() -> !dialog.isShowing() && "提交成功".equals(AccountScreens.lastToast())));

        // the module's "my subscriptions" entry: the game counts one more subscriber
        View more = null;
        for (int i = 0; i < modules.getChildCount() && more == null; i++) {
            more = modules.getChildAt(i).findViewById(R.id.tv_mine_subscribe);
        }
        assertNotNull(more);
        more.performClick();
        MineSubscribeActivity mine = MainScreens.follow(MineSubscribeActivity.class);
        assertNotNull(mine);
        assertTrue(MainScreens.texts(mine).toString(), MainScreens.shows(mine, "山海奇谭", after));
    }
    @Test
    public void aSubscribedGameStaysSubscribedWhenTheModuleIsDrawnAgain() throws Exception {
        RecyclerView modules = homeModules("13900000136");
        assertTrue(UiTestSupport.waitFor(() -> row(modules, "山海奇谭") != null));
        View game = row(modules, "山海奇谭");
        UiTestSupport.shows(game.findViewById(R.id.tv_subscribe_state));
        UiTestSupport.tap(game.findViewById(R.id.ry_subscribe));
        assertTrue(UiTestSupport.waitFor(() -> "已为您预约成功".equals(AccountScreens.lastToast())));
        MainScreens.settle(900);

        // the home list is drawn again (as when a further page arrives): the row still says so
        modules.getAdapter().notifyDataSetChanged();
        MainScreens.settle(100);
        assertTrue(UiTestSupport.waitFor(() -> row(modules, "山海奇谭") != null));
        TextView state = row(modules, "山海奇谭").findViewById(R.id.tv_subscribe_state);
        assertEquals("已预约", state.getText().toString());
    }
}
