package com.alrodex.cloudgaming.ui.activity.accounthelp;

import static com.alrodex.cloudgaming.ui.activity.AccountJobs.open;
import static com.alrodex.cloudgaming.ui.activity.AccountJobs.type;
import static com.alrodex.cloudgaming.ui.activity.AccountScreens.idle;
import static com.alrodex.cloudgaming.ui.activity.AccountScreens.lastToast;
import static com.alrodex.cloudgaming.ui.activity.AccountScreens.waitForStart;
import static com.alrodex.cloudgaming.ui.activity.AccountScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.ui.UiTestSupport;
import com.alrodex.cloudgaming.bean.AccountDB;
import com.alrodex.cloudgaming.ui.activity.AccountJobs;
import com.alrodex.cloudgaming.ui.activity.AccountScreens;
import com.alrodex.cloudgaming.ui.activity.accountadd.AccountAddActivity;
import com.alrodex.cloudgaming.utils.datebase.AccountDao;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Saved game accounts: the help screen (opened from the game page's account help) and the add screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountHelpActivityTest {
    @Rule
    public final AccountJobs jobs = new AccountJobs();

    private ActivityController<AccountHelpActivity> helpScreen;
    private AccountHelpActivity help;

    @Before
    public void setUp() throws Exception {
        AccountScreens.signIn("13800007001");
        // the game page calls start with itself as the context
        AccountHelpActivity.start(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        helpScreen = Robolectric.buildActivity(AccountHelpActivity.class, waitForStart(AccountHelpActivity.class)).setup();
        help = helpScreen.get();
    }

    private AccountAddActivity addScreen() throws Exception {
        UiTestSupport.tap(help.findViewById(R.id.ly_add_game));
        return open(AccountAddActivity.class, waitForStart(AccountAddActivity.class));
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 720, 2000);
        idle();
        return list;
    }

    @Test
    public void anAddedGameAccountIsKeptAndListed() throws Exception {
        AccountAddActivity screen = addScreen();
        // the picker opens once both game lists have loaded
        assertTrue(waitUntil(() -> {
            UiTestSupport.tap(screen.findViewById(R.id.ry_choose_game));
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view_choosegames) != null;
        }));
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView games = laidOut(picker.findViewById(R.id.recycler_view_choosegames));
        String firstGame = ((TextView) games.getChildAt(0).findViewById(R.id.tv_game_name)).getText().toString();
        games.getChildAt(0).performClick();
        idle();
        assertEquals(firstGame, ((TextView) screen.findViewById(R.id.tv_choose_name)).getText().toString());

        type(screen, R.id.ed_account, "player_one");
        type(screen, R.id.ed_pwd, "pw-123456");
        UiTestSupport.tap(screen.findViewById(R.id.btn_add_account));
        idle();
        assertTrue(screen.isFinishing());
        List<AccountDB> saved = AccountDao.getInstance(screen).getAllAccounts();
        assertEquals(1, saved.size());
        assertEquals("player_one", saved.get(0).getAccountName());
        assertEquals(firstGame, saved.get(0).getGamgName());

        helpScreen.pause().resume();
        idle();
        RecyclerView list = laidOut(help.findViewById(R.id.ry_account_list));
        assertEquals(firstGame, ((TextView) list.getChildAt(0).findViewById(R.id.tv_account_name)).getText().toString());
        assertEquals("账号： player_one", ((TextView) list.getChildAt(0).findViewById(R.id.tv_account_content)).getText().toString());
    }

    @Test
    public void anAccountWithoutAGameIsRefused() throws Exception {
        AccountAddActivity screen = addScreen();
        com.alrodex.cloudgaming.ui.UiTestSupport.waitFor(() -> false, 1500);
        type(screen, R.id.ed_account, "player_one");
        type(screen, R.id.ed_pwd, "pw-123456");
        UiTestSupport.tap(screen.findViewById(R.id.btn_add_account));
        idle();
        assertEquals("您需要填写完整的游戏账号信息", lastToast());
        assertFalse(screen.isFinishing());
        assertTrue(AccountDao.getInstance(screen).getAllAccounts().isEmpty());
    }
}
