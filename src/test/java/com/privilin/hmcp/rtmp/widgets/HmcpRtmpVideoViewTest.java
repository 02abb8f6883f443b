package com.privilin.hmcp.rtmp.widgets;

import static com.privilin.hmcp.CloudPlayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.privilin.hmcp.CloudPlayTestSupport;
import com.privilin.hmcp.beans.UserInfo;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.widgets.HmcpVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.cloudplay.CloudPlayServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HmcpRtmpVideoViewTest {

    /** The job: the RTMP view (any stream type but 1) starts its session and plays the stream. */
    @Test
    public void rtmpPlayReachesFirstFrameAndOpensInputChannel() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final CloudPlayServer server = CloudPlayTestSupport.server(activity);
        assertEquals("success", CloudPlayTestSupport.init(activity, "bid-1")[0]);

        final HmcpVideoView view = new HmcpVideoView(activity);
        activity.setContentView(view);
        final CloudPlayTestSupport.RecordingListener listener = new CloudPlayTestSupport.RecordingListener();
        listener.onStatus1 = view::play;
        view.setHmcpPlayerListener(listener);
        UserInfo user = new UserInfo();
        user.userId = "u2";
        view.setUserInfo(user);

        Bundle params = new Bundle();
        params.putSerializable("orientation", ScreenOrientation.LANDSCAPE);
        params.putInt("playTime", 360000);
        params.putString("appName", "com.example.rtmpgame");
        params.putString("appChannel", "release");
        params.putString("cToken", "token");
        params.putInt("streamType", 0);
        view.play(params);

        assertEquals("RTMP", params.getString("streamType"));
        assertTrue(view.getChildAt(0) instanceof HmcpRtmpVideoView);
        assertTrue("no first frame, statuses " + listener.statuses + " errors " + listener.playerErrors,
                waitFor(() -> listener.statuses.contains(102)));
        assertTrue(view.getStreamUrl().startsWith("rtmp://127.0.0.1"));
        assertTrue("input channel not opened: " + server.requests,
                waitFor(() -> server.requests.contains("/hmcp/input")));
        view.onDestroy();
    }
}
