package com.alrodex.cloudgaming.ui.activity.connect.v3;

import static com.alrodex.cloudgaming.ui.activity.AccountScreens.idle;
import static com.alrodex.cloudgaming.ui.activity.AccountScreens.waitForStart;
import static com.alrodex.cloudgaming.ui.activity.AccountScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.alrodex.cloudgaming.ui.UiTestSupport;
import com.alrodex.cloudgaming.ui.activity.AccountScreens;
import com.alrodex.cloudgaming.ui.activity.agreement.AgreementActivity;
import com.alrodex.cloudgaming.ui.activity.photoview.PhotoViewActivity;
import com.alrodex.cloudgaming.utils.datebase.AccountDao;
import com.google.gson.JsonObject;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.TestServerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

/** The game detail as a game tile opens it: its data, video, favourite, share sheet, saved accounts and the server choice. */
@RunWith(RobolectricTestRunner.class)
public class ConnectActivityTest {
    private ConnectActivity activity;
    private android.app.Activity home;
    private String token;

    @Before
    public void setUp() throws Exception {
        UiTestSupport.start();
        JsonObject session = AccountScreens.signIn("13800009001");
        token = session.get("token").getAsString();
        home = agreeToTerms();
        AccountDao.getInstance(AccountScreens.app()).insertAccount("pilot01", "pw01", "星海远征", "", "101", "",
                "xhyz", "1", new GameAccountInfo.Extra());
        activity = open(home, "101");
    }

    /** The first-run agreement, as the splash shows it: agreeing sets up the cloud PC SDK. */
    static android.app.Activity agreeToTerms() {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        AgreementActivity agreement = new AgreementActivity(host);
        agreement.show();
        agreement.findViewById(R.id.tv_agreement_agree).performClick();
        idle();
        return host;
    }

    /** Opens the detail the way every game tile does, and waits for the game's data. */
    static ConnectActivity open(android.app.Activity from, String gameId) throws Exception {
        return open(from, gameId, "星海远征");
    }

    static ConnectActivity open(android.app.Activity from, String gameId, String name) throws Exception {
        ConnectActivity.startActivity(from, gameId);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ConnectActivity.class.getName(), intent.getComponent().getClassName());
        ConnectActivity detail = Robolectric.buildActivity(ConnectActivity.class, intent).setup().get();
        assertTrue("the game's detail loads", waitUntil(() ->
                name.equals(((TextView) detail.findViewById(R.id.tv_content_name)).getText().toString())));
        return detail;
    }

    /** The detail's trailer and picture cards, laid out the given width wide. */
    private RecyclerView screenshots(int width) {
        RecyclerView shots = activity.findViewById(R.id.recycleView_det_banner);
        shots.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        shots.layout(0, 0, width, shots.getMeasuredHeight());
        return shots;
    }

    @Test
    public void theVideosPlayButtonPlaysIt() throws Exception {
        RecyclerView shots = screenshots(720);
        View video = shots.getChildAt(0);
        Jzvd player = video.findViewById(R.id.detail_video_banner);
        video.findViewById(R.id.iv_video_play).performClick();
        idle();
        // the device's part: its decoder knows the file, the view gets a surface, the first frame shows
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(player.jzDataSource.getCurrentUrl().toString()),
                new ShadowMediaPlayer.MediaInfo(10000, 0));
        player.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 280, 160);
        assertTrue(runUntil(() -> player.state == Jzvd.STATE_PREPARED && player.mediaInterface.isPlaying()));
        shadowOf(((JZMediaSystem) player.mediaInterface).mediaPlayer).invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        runUntil(() -> false, 1000); // the progress timer ticks every 300 ms
        assertEquals(Jzvd.STATE_PLAYING, player.state);
    }

    @Test
    public void theFavouriteToggles() throws Exception {
        UiTestSupport.tap(activity.findViewById(R.id.iv_favorite));
        assertTrue(waitUntil(() -> activity.findViewById(R.id.ly_favorite_select).getVisibility() == View.VISIBLE));
        assertTrue(AccountScreens.post("api/v2/getCollectGames", Map.of("access_user_token", token)).toString().contains("101"));
        Thread.sleep(600); // past the rapid-tap guard
        UiTestSupport.tap(activity.findViewById(R.id.ly_favorite_select));
        assertTrue(waitUntil(() -> activity.findViewById(R.id.iv_favorite).getVisibility() == View.VISIBLE));
    }

    @Test
    public void theTrailerPlaysInItsCardAndThePicturesOpenInTheViewer() throws Exception {
        RecyclerView shots = screenshots(4000);
        // 星海远征: the trailer, then its three pictures
        assertEquals(4, shots.getChildCount());
        assertEquals(View.VISIBLE, shots.getChildAt(0).findViewById(R.id.card_detail).getVisibility());
        assertEquals(View.GONE, shots.getChildAt(0).findViewById(R.id.img_dec_pro_banner).getVisibility());
        View picture = shots.getChildAt(2).findViewById(R.id.img_dec_pro_banner);
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertEquals(View.GONE, shots.getChildAt(2).findViewById(R.id.card_detail).getVisibility());

        picture.performClick();
        Intent viewer = waitForStart(PhotoViewActivity.class);
        assertNotNull(viewer);
        assertEquals(3, viewer.getStringArrayListExtra(PhotoViewActivity.KEY_URLS).size());
        assertEquals(1, viewer.getIntExtra(PhotoViewActivity.KEY_INDEX, -1));
    }

    @Test
    public void shareOpensTheSheetAndCancelClosesIt() throws Exception {
        UiTestSupport.tap(activity.findViewById(R.id.iv_share));
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ry_bottom).getVisibility());
        UiTestSupport.tap(activity.findViewById(R.id.ly_cancel_share));
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.ry_bottom).getVisibility());
    }

    @Test
    public void aSavedAccountIsChosen() throws Exception {
        UiTestSupport.tap(activity.findViewById(R.id.ly_account_help));
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ry_account_view).getVisibility());
        RecyclerView list = activity.findViewById(R.id.ry_account_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        View row = list.getChildAt(0);
        assertEquals("星海远征", ((TextView) row.findViewById(R.id.tv_account_name)).getText().toString());
        UiTestSupport.tap(row.findViewById(R.id.iv_account_bg));
        idle();
        assertTrue(activity.isAccountHelpOn());
        assertEquals(activity.getString(R.string.account_help_on),
                ((TextView) activity.findViewById(R.id.tv_account_help)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ry_account_view).getVisibility());
    }

    @Test
    public void anAccountRemovedAfterItWasChosenIsAskedForAgainOnConnect() throws Exception {
        UiTestSupport.tap(activity.findViewById(R.id.ly_account_help));
        idle();
        RecyclerView list = activity.findViewById(R.id.ry_account_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        UiTestSupport.tap(list.getChildAt(0).findViewById(R.id.iv_account_bg));
        idle();
        assertTrue(activity.isAccountHelpOn());
        // the account is removed meanwhile (the account helper's list), then the user connects
        AccountDao dao = AccountDao.getInstance(AccountScreens.app());
        for (com.alrodex.cloudgaming.bean.AccountDB saved; (saved = dao.findByGameId(101)) != null; ) {
            dao.deleteAccount(saved.getId()); // every copy: the DAO outlives a test's application
        }
        Thread.sleep(600); // past the rapid-tap guard
        UiTestSupport.tap(activity.findViewById(R.id.enter_service));
        assertTrue(waitUntil(() -> activity.getString(R.string.please_reload_account).equals(AccountScreens.lastToast())));
        assertTrue(!activity.isAccountHelpOn());
        assertEquals(activity.getString(R.string.account_help),
                ((TextView) activity.findViewById(R.id.tv_account_help)).getText().toString());
    }

    @Test
    public void choosingAServerOpensTheLatencyTestWithTheServers() throws Exception {
        activity = open(home, "106", "暗夜猎手"); // a game of type 1 shows no server choice
        UiTestSupport.tap(activity.findViewById(R.id.choose_location));
        Intent intent = waitForStart(TestServerActivity.class);
        assertNotNull(intent);
        TestServerActivity test = Robolectric.buildActivity(TestServerActivity.class, intent).setup().get();
        ViewPager pager = test.findViewById(com.lornelia.cloudpcsdk.R.id.tesetServer_viewpager);
        assertTrue("the server groups load", runUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2));
        assertEquals("华东", pager.getAdapter().getPageTitle(0));
        RecyclerView[] servers = new RecyclerView[1];
        assertTrue(runUntil(() -> (servers[0] = findRecycler(pager)) != null && servers[0].getAdapter().getItemCount() == 2));
        servers[0].measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        servers[0].layout(0, 0, 720, 1280);
        assertEquals("上海一区", ((TextView) servers[0].getChildAt(0).findViewById(
                com.lornelia.cloudpcsdk.R.id.testserver_item_name)).getText().toString());
    }

    @Test
    public void theFeedbackSheetStaysAwayOnceTheDetailIsLeft() throws Exception {
        activity.showFeedBack(); // the service was shut down
        activity.finish(); // the user leaves within the half second
        runUntil(() -> false, 700);
        assertTrue(org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().noneMatch(d ->
                d instanceof com.alrodex.cloudgaming.widget.sheetbottom.FeedBackBottomLayout && d.isShowing()));
    }

    /** Runs the main looper, its clock following real time, until the condition holds (15 s at most). */
    static boolean runUntil(Callable<Boolean> condition) throws Exception {
        return runUntil(condition, 15000);
    }

    public static boolean runUntil(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (Boolean.TRUE.equals(condition.call())) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    private static RecyclerView findRecycler(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findRecycler(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
