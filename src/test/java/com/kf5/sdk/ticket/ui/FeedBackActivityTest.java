package com.kf5.sdk.ticket.ui;

import static com.alrodex.cloudgaming.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.widget.EditText;
import android.widget.TextView;

import com.kf5.sdk.R;
import com.kf5.sdk.system.init.KF5SDKInitializer;
import com.kf5.sdk.system.init.UserLoginApi;
import com.kf5.sdk.system.internet.LoginCallback;
import com.kf5.sdk.system.utils.JsonUtils;
import com.kf5.sdk.system.utils.SPUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.StandIns;
import server.chat.Kf5StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedBackActivityTest {

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandIns.start(app);
        server.chat.Kf5Settings.start(app);
        KF5SDKInitializer.init(app);
    }

    public static void login(String name) throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final String[] answer = new String[1];
        Map<String, String> params = new ArrayMap<>();
        params.put("email", name + SPUtils.getEmailSuffix());
        UserLoginApi.getInstance().createAndLogin(params, new LoginCallback() {
            @Override
            public void onSuccess(String result) {
                answer[0] = result;
                done.countDown();
            }

            @Override
            public void onFailure(String error) {
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        JSONObject user = JsonUtils.getJsonObject(JsonUtils.getJsonObject(JsonUtils.parseJson(answer[0]), "data"), "user");
        SPUtils.setUserToken(user.getString("userToken"));
        SPUtils.setUserId(user.getInt("id"));
    }

    @Test
    public void submitCreatesTicketOnServer() throws Exception {
        login("feedback");
        final int before = Kf5StandIn.get().tickets().size();
        final ActivityController<FeedBackActivity> controller = Robolectric.buildActivity(FeedBackActivity.class).setup();
        FeedBackActivity activity = controller.get();
        TextView submit = activity.findViewById(R.id.kf5_right_text_view);
        assertFalse(submit.isEnabled());
        ((EditText) activity.findViewById(R.id.kf5_feed_back_content_et)).setText("连接游戏时一直黑屏");
        assertTrue(submit.isEnabled());
        // a tap within 500 ms of the last one on the same view counts as a repeat; the clock
        // restarts with each test, so the last tap is put on another view first
        com.kf5.sdk.system.utils.ClickUtils.isFastClick(new android.view.View(activity));
        submit.performClick();
        waitFor(() -> controller.get().isFinishing(), 5000);

        List<JSONObject> tickets = Kf5StandIn.get().tickets();
        assertEquals(before + 1, tickets.size());
        assertEquals("连接游戏时一直黑屏", tickets.get(tickets.size() - 1).getString("description"));
        assertTrue(activity.isFinishing());
        assertEquals("反馈提交成功", ShadowToast.getTextOfLatestToast());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.kf5sdk.ticket.REFRESH", broadcasts.get(broadcasts.size() - 1).getAction());
    }
}
