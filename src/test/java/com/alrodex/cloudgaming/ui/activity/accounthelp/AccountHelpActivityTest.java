package com.alrodex.cloudgaming.ui.activity.accounthelp;

import static com.alrodex.cloudgaming.ui.activity.AccountScreens.idle;
import static com.alrodex.cloudgaming.ui.activity.AccountScreens.lastToast;
import static com.alrodex.cloudgaming.ui.activity.AccountScreens.waitForStart;
import static com.alrodex.cloudgaming.ui.activity.AccountScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.bean.AccountDB;
import com.alrodex.cloudgaming.ui.activity.AccountScreens;
import com.alrodex.cloudgaming.ui.activity.accountadd.AccountAddActivity;
import com.alrodex.cloudgaming.utils.datebase.AccountDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Saved game accounts: the helper list opens the add screen; a game, account and password are kept in AccountDao's table. */
@RunWith(RobolectricTestRunner.class)
public class AccountHelpActivityTest {

    @org.junit.After
    public void stopSocket() {
        com.alrodex.cloudgaming.ui.activity.AccountJobs.stopSocket();
    }

    @Before
    public void setUp() throws Exception {
        com.alrodex.cloudgaming.ui.activity.AccountJobs.returningUser();
        AccountScreens.signIn("13800007001");
    }

    @Test
    public void addingAGameAccountKeepsItAndListsIt() throws Exception {
        AccountHelpActivity help = Robolectric.buildActivity(AccountHelpActivity.class).setup().get();
        idle();
        help.findViewById(R.id.ly_add_game).performClick();
        Intent add = waitForStart(AccountAddActivity.class);
        assertNotNull(add);

        AccountAddActivity screen = Robolectric.buildActivity(AccountAddActivity.class, add).setup().get();
        // the picker opens once both game lists have loaded
        assertTrue(waitUntil(() -> {
            screen.findViewById(R.id.ry_choose_game).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        }));
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView games = picker.findViewById(R.id.recycler_view_choosegames);
        games.measure(0, 0);
        games.layout(0, 0, 720, 2000);
        idle();
        assertTrue(games.getChildCount() > 0);
        String firstGame = ((TextView) games.getChildAt(0).findViewById(R.id.tv_game_name)).getText().toString();
        games.getChildAt(0).performClick();
        idle();
        assertEquals(firstGame, ((TextView) screen.findViewById(R.id.tv_choose_name)).getText().toString());

        ((EditText) screen.findViewById(R.id.ed_account)).setText("player_one");
        ((EditText) screen.findViewById(R.id.ed_pwd)).setText("pw-123456");
        screen.findViewById(R.id.btn_add_account).performClick();
        idle();
        assertTrue(screen.isFinishing());
        List<AccountDB> saved = AccountDao.getInstance(screen).getAllAccounts();
        assertEquals(1, saved.size());
        assertEquals("player_one", saved.get(0).getAccountName());
        assertEquals(firstGame, saved.get(0).getGamgName());
    }

    @Test
    public void anAccountWithoutAGameIsRefused() throws Exception {
        AccountAddActivity screen = Robolectric.buildActivity(AccountAddActivity.class).setup().get();
        waitUntil(() -> false);
        ((EditText) screen.findViewById(R.id.ed_account)).setText("player_one");
        ((EditText) screen.findViewById(R.id.ed_pwd)).setText("pw-123456");
        screen.findViewById(R.id.btn_add_account).performClick();
        idle();
        assertEquals("您需要填写完整的游戏账号信息", lastToast());
        assertFalse(screen.isFinishing());
        assertTrue(AccountDao.getInstance(screen).getAllAccounts().isEmpty());
    }
}
