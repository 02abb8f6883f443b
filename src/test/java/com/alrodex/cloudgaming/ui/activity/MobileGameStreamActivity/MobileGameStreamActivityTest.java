package com.alrodex.cloudgaming.ui.activity.MobileGameStreamActivity;

import static com.privilin.hmcp.CloudPlayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.ui.UiTestSupport;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.rtc.widgets.HmcpRtcVideoView;
import com.privilin.hmcp.widgets.HmcpVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StandIns;
import server.cloudplay.CloudPlayServer;

@RunWith(RobolectricTestRunner.class)
public class MobileGameStreamActivityTest {

    /** The Intent MobileGameStreamActivity.launch builds. */
    private static Intent launchIntent(String bid) {
        android.app.Application app = UiTestSupport.start();
        // the install channel as an earlier run saved it (ChannelUtils), which the SDK set-up needs
        try {
            android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("UMENG_CHANNEL", "official")
                    .putInt("cztchannel_version", app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode).commit();
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // what the app runs at start once the privacy terms are agreed: the cloud PC SDK and its image loader
        com.alrodex.cloudgaming.account.AccountManager.SdkManager.initSdk(app);
        Intent intent = new Intent(app, MobileGameStreamActivity.class);
        intent.putExtra(MobileGameStreamActivity.KEY_APP_PACKAGE_NAME, "com.example.cloudgame");
        intent.putExtra(MobileGameStreamActivity.KEY_ACCESS_KEY, "access-1");
        intent.putExtra(MobileGameStreamActivity.KEY_IS_PORTRAIT, false);
        intent.putExtra(MobileGameStreamActivity.KEY_IF_USING, false);
        intent.putExtra(MobileGameStreamActivity.KEY_GAME_CID, "");
        intent.putExtra(MobileGameStreamActivity.KEY_GAME_ID, "7");
        intent.putExtra(MobileGameStreamActivity.KEY_M_BID, bid);
        intent.putExtra(MobileGameStreamActivity.KEY_IS_DOWNLOADABLE, "1");
        intent.putExtra(MobileGameStreamActivity.KEY_IS_SHOW_DOWNLOAD, "1");
        intent.putExtra(MobileGameStreamActivity.KEY_ICON, "");
        intent.putExtra(MobileGameStreamActivity.KEY_DOWN_URL, "http://127.0.0.1/game.apk");
        intent.putExtra(MobileGameStreamActivity.KEY_DOWN_NAME, "云游戏");
        return intent;
    }

    /** The job: the screen inits the SDK with the bid and its video view plays a session at the stand-in. */
    @Test
    public void startsCloudPlaySessionAtTheStandIn() throws Exception {
        Intent intent = launchIntent("bid-1");
        final CloudPlayServer server = StandIns.cloudPlayServer;
        int before = server.requests.size();
        ActivityController<MobileGameStreamActivity> controller =
                Robolectric.buildActivity(MobileGameStreamActivity.class, intent).setup();
        MobileGameStreamActivity activity = controller.get();
        final HmcpVideoView view = activity.findViewById(R.id.hmyGameView);

        assertTrue("session never reached the stream, requests " + server.requests,
                waitFor(() -> view.getChildCount() > 0 && HmcpVideoView.getCloudPlayInfo().isGetStreamUrlSuccess));
        java.util.List<String> seen = server.requests.subList(before, server.requests.size());
        assertTrue(seen.contains("/hmcp/init"));
        assertTrue(seen.contains("/hmcp/cloudService"));
        assertTrue(seen.contains("/hmcp/access"));
        assertTrue(view.getChildAt(0) instanceof HmcpRtcVideoView);
        assertEquals("WEBRTC", HmcpManager.getInstance().getStreamType());
        assertEquals(4, HmcpManager.getInstance().getResolutionDatas().size());
        controller.pause().stop().destroy();
    }
}
