package com.privilin.hmcp.widgets;

import static com.privilin.hmcp.CloudPlayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.privilin.hmcp.CloudPlayTestSupport;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.beans.UserInfo;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.rtc.widgets.HmcpRtcVideoView;
import com.privilin.hmcp.rtmp.widgets.HmcpRtmpVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.cloudplay.CloudPlayServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HmcpVideoViewTest {

    /** The job: the view starts a WebRTC session against the stand-in and reaches the first frame. */
    @Test
    public void playStartsSessionAndReachesFirstFrame() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CloudPlayServer server = CloudPlayTestSupport.server(activity);
        assertEquals("success", CloudPlayTestSupport.init(activity, "bid-1")[0]);

        final HmcpVideoView view = new HmcpVideoView(activity);
        activity.setContentView(view);
        final CloudPlayTestSupport.RecordingListener listener = new CloudPlayTestSupport.RecordingListener();
        listener.onStatus1 = view::play;
        view.setHmcpPlayerListener(listener);
        UserInfo user = new UserInfo();
        user.userId = "u1";
        user.userToken = "t1";
        view.setUserInfo(user);
        view.setConfigInfo("");

        Bundle params = new Bundle();
        params.putSerializable("orientation", ScreenOrientation.LANDSCAPE);
        params.putInt("playTime", 360000);
        params.putString("appName", "com.example.game");
        params.putString("appChannel", "release");
        params.putString("cToken", "token");
        params.putInt("streamType", 1);
        view.play(params);

        assertEquals("WEBRTC", params.getString("streamType"));
        assertTrue(view.getChildAt(0) instanceof HmcpRtcVideoView);
        assertTrue("no first frame, statuses " + listener.statuses,
                waitFor(() -> listener.statuses.contains(102)));
        assertTrue(server.requests.contains("/hmcp/cloudService"));
        assertTrue(server.requests.contains("/hmcp/access"));
        assertTrue(HmcpManager.getInstance().getCloudId().startsWith("cid-"));
        assertTrue(HmcpVideoView.getCloudPlayInfo().isGetStreamUrlSuccess);
        assertEquals("2", view.getSetResolution().id);
        view.onDestroy();
    }

    /** Only stream type 1 builds the WebRTC view; 0, 2, -1 and a missing type build the RTMP one. */
    @Test
    public void streamTypeOneIsWebRtcAnyOtherRtmp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean ready = HmcpManager.getInstance().INIT_SUCCESS;
        HmcpManager.getInstance().INIT_SUCCESS = false; // no session is started here
        try {
            Integer[] types = {1, 0, 2, -1, null};
            String[] names = {"WEBRTC", "RTMP", "RTMP", "RTMP", "RTMP"};
            for (int i = 0; i < types.length; i++) {
                HmcpVideoView view = new HmcpVideoView(activity);
                view.setHmcpPlayerListener(new CloudPlayTestSupport.RecordingListener());
                UserInfo user = new UserInfo();
                user.userId = "u" + i;
                view.setUserInfo(user);
                Bundle params = new Bundle();
                if (types[i] != null) {
                    params.putInt("streamType", types[i]);
                }
                view.play(params);
                assertEquals(names[i], params.getString("streamType"));
                assertEquals(names[i], HmcpManager.getInstance().getStreamType());
                assertEquals("type " + types[i], i == 0 ? HmcpRtcVideoView.class : HmcpRtmpVideoView.class,
                        view.getChildAt(0).getClass());
                view.onDestroy();
            }
        } finally {
            HmcpManager.getInstance().INIT_SUCCESS = ready;
        }
    }

    /** A second play, or a contronPlay after it, ends the delegate before and leaves one child. */
    @Test
    public void playAgainOrContronPlayDestroysAndDetachesTheDelegateBefore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean ready = HmcpManager.getInstance().INIT_SUCCESS;
        HmcpManager.getInstance().INIT_SUCCESS = false; // no session is started here
        try {
            HmcpVideoView view = new HmcpVideoView(activity);
            CloudPlayTestSupport.RecordingListener listener = new CloudPlayTestSupport.RecordingListener();
            view.setHmcpPlayerListener(listener);
            view.setUserInfo(new UserInfo());
            view.play(new Bundle());
            android.view.View first = view.getChildAt(0);
            view.play(new Bundle());
            assertEquals(1, view.getChildCount());
            assertTrue(first != view.getChildAt(0));
            assertTrue("first delegate stopped, statuses " + listener.statuses, listener.statuses.contains(3));
            android.view.View second = view.getChildAt(0);
            view.contronPlay("cid", "ctoken", 0, null);
            assertEquals(1, view.getChildCount());
            assertTrue(second != view.getChildAt(0));
            view.onDestroy();
        } finally {
            HmcpManager.getInstance().INIT_SUCCESS = ready;
        }
    }
}
