package com.alrodex.cloudgaming.ui.activity.mylove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.BaseResponse2;
import com.alrodex.cloudgaming.base.ResponseCallback2;
import com.alrodex.cloudgaming.network.ServiceFactory;
import com.alrodex.cloudgaming.ui.UiTestSupport;
import com.alrodex.cloudgaming.ui.activity.MainScreens;
import com.alrodex.cloudgaming.ui.activity.MenuActivity;
import com.alrodex.cloudgaming.utils.MD5.DeviceSignUtils;
import com.alrodex.cloudgaming.utils.MD5.Md5Util;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.widget.LoadingView.LoadingViewManager;
import com.alrodex.cloudgaming.widget.bottombar.DLBottomBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

/** The favourites list, from the mine tab, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

    @After
    public void leave() {
        MainScreens.leave();
    }

    /** Adds the game to the user's favourites as the game detail's star does (setGameCollect, is_del 0). */
    private static void favour(Context context, String gameId) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_user_token", (String) PreferenceUtils.getPreferenceValue(context, "user_token", ""));
        params.put("is_del", "0");
        params.put("game_id", gameId);
        params.put("auth", Md5Util.md5(DeviceSignUtils.buildSignedParams(params)));
        final int[] status = {0};
        ServiceFactory.create(context).updateFavorite(params, new ResponseCallback2<BaseResponse2>() {
            @Override
            public void onSuccess(BaseResponse2 response) {
                status[0] = response.getStatus();
            }

            @Override
            public void onError2(String message, int code) {
                status[0] = code;
            }
        });
        assertTrue(UiTestSupport.waitFor(() -> status[0] == 200));
    }

    @Test
    public void aFavouredGameIsListedAndItsStarTakesItOut() throws Exception {
        Context app = MainScreens.member("13900000106");
        favour(app, "103");
        MenuActivity menu = MainScreens.openMenu();
        ((DLBottomBar) menu.findViewById(R.id.bottombar)).getChildAt(2).performClick();
        menu.findViewById(R.id.my_favorite).performClick();
        FavoriteActivity favorites = MainScreens.follow(FavoriteActivity.class);
        assertNotNull(favorites);
        assertTrue(MainScreens.shows(favorites, "剑影江湖", "快意恩仇，仗剑天涯"));
        assertEquals(View.GONE, favorites.findViewById(R.id.tv_no_game).getVisibility());

        // the star sends is_del 1; opened again, the list is empty
        favorites.findViewById(R.id.iv_favorite_start).performClick();
        assertTrue(UiTestSupport.waitFor(() -> !LoadingViewManager.getInstance(favorites).isLoading()));
        FavoriteActivity again = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        assertTrue(UiTestSupport.waitFor(() -> again.findViewById(R.id.tv_no_game).getVisibility() == View.VISIBLE));
    }

    /** The favourites screen, opened for a member, once its list has loaded. */
    private static FavoriteActivity loadedFavorites(String phone) throws Exception {
        MainScreens.member(phone);
        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        assertTrue(UiTestSupport.waitFor(() -> !LoadingViewManager.getInstance(favorites).isLoading()));
        return favorites;
    }

    @Test
    public void aLoadingDismissedOffTheMainThreadCloses() throws Exception {
        FavoriteActivity favorites = loadedFavorites("13900000146");
        LoadingViewManager.getInstance(favorites).show();
        Thread worker = new Thread(() -> LoadingViewManager.getInstance(favorites).dismiss());
        worker.start();
        worker.join();
        assertTrue(UiTestSupport.waitFor(() -> !MainScreens.loadingShows()));
    }

    @Test
    public void aLoadingCancelledWithBackIsNewOnTheNextScreen() throws Exception {
        FavoriteActivity favorites = loadedFavorites("13900000147");
        LoadingViewManager.getInstance(favorites).show();
        android.app.Dialog cancelled = ShadowDialog.getLatestDialog();
        cancelled.onBackPressed();
        assertTrue(UiTestSupport.waitFor(() -> !LoadingViewManager.getInstance(favorites).isLoading()));
        FavoriteActivity again = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        LoadingViewManager.getInstance(again).show();
        assertTrue(MainScreens.loadingShows());
        assertFalse(ShadowDialog.getLatestDialog() == cancelled);
    }
}
