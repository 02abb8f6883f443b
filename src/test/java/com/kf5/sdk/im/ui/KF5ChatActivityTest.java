package com.kf5.sdk.im.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.kf5.sdk.R;
import com.kf5.sdk.im.db.ChatDbHelper;
import com.kf5.sdk.im.entity.IMMessage;
import com.kf5.sdk.system.init.KF5SDKInitializer;
import com.kf5.sdk.ticket.ui.FeedBackActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import server.StandIns;
import server.chat.ChatSocketServer;
import server.chat.Kf5StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KF5ChatActivityTest {
    private ActivityController<KF5ChatActivity> controller;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandIns.start(app);
        server.chat.Kf5Settings.start(app);
        KF5SDKInitializer.init(app);
        ChatSocketServer.agentOnline = true;
    }

    static boolean waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20)); // the clock goes on as the real time does
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    private String title() {
        return ((TextView) controller.get().findViewById(R.id.kf5_title)).getText().toString();
    }

    private boolean hasMessage(String part, boolean fromVisitor) {
        synchronized (controller.get().messageList) {
            for (IMMessage m : controller.get().messageList) {
                if (m.isFromVisitor() == fromVisitor && m.getMessage() != null && m.getMessage().contains(part)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void send(String text) {
        ((EditText) controller.get().findViewById(R.id.kf5_chat_input_et)).setText(text);
        controller.get().findViewById(R.id.kf5_chat_send_btn).performClick();
    }

    @Test
    public void chatOpensWithRobotThenAgentAnswers() throws Exception {
        FeedBackActivityTest.login("chat");
        controller = Robolectric.buildActivity(KF5ChatActivity.class).setup();
        assertTrue("robot greets", waitFor(() -> "小五机器人".equals(title())));
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.kf5_chat_transfer_agent).getVisibility());

        send("怎么充值");
        assertTrue("robot answers", waitFor(() -> hasMessage("小五机器人", false) && hasMessage("怎么充值", true)));

        controller.get().findViewById(R.id.kf5_chat_transfer_agent).performClick();
        assertTrue("agent assigned", waitFor(() -> "客服小美".equals(title())));
        assertEquals(View.GONE, controller.get().findViewById(R.id.kf5_chat_transfer_agent).getVisibility());

        send("游戏黑屏");
        assertTrue("agent answers", waitFor(() -> hasMessage("已收到您的问题：游戏黑屏", false)));
        ListView list = controller.get().findViewById(R.id.kf5_chat_list);
        assertTrue(list.getAdapter().getCount() >= 4);
        controller.pause().stop().destroy();
    }

    @Test
    public void queueingWithNoAgentOnlineShowsFailure() throws Exception {
        FeedBackActivityTest.login("chat2");
        ChatSocketServer.agentOnline = false;
        controller = Robolectric.buildActivity(KF5ChatActivity.class).setup();
        assertTrue(waitFor(() -> "小五机器人".equals(title())));
        controller.get().findViewById(R.id.kf5_chat_transfer_agent).performClick();
        assertTrue(waitFor(() -> hasMessage("暂无客服在线", false)));
        assertEquals("在线客服", title());
        controller.pause().stop().destroy();
    }

    @Test
    public void agentAsksForRatingAndRecallsAMessage() throws Exception {
        FeedBackActivityTest.login("chat3");
        controller = Robolectric.buildActivity(KF5ChatActivity.class).setup();
        assertTrue(waitFor(() -> "小五机器人".equals(title())));
        controller.get().findViewById(R.id.kf5_chat_transfer_agent).performClick();
        assertTrue(waitFor(() -> "客服小美".equals(title())));
        send("请撤回这条");
        assertTrue(waitFor(() -> {
            synchronized (controller.get().messageList) {
                for (IMMessage m : controller.get().messageList) {
                    if (m.isFromVisitor() && m.getMessageId() > 0) {
                        return true;
                    }
                }
            }
            return false;
        }));
        int id = 0;
        synchronized (controller.get().messageList) {
            for (IMMessage m : controller.get().messageList) {
                if (m.isFromVisitor() && "请撤回这条".equals(m.getMessage())) {
                    id = m.getMessageId();
                }
            }
        }
        Kf5StandIn.get().chat().recall(id);
        final int recalled = id;
        assertTrue(waitFor(() -> {
            synchronized (controller.get().messageList) {
                for (IMMessage m : controller.get().messageList) {
                    if (m.getMessageId() == recalled) {
                        return m.getRecalledStatus() == 1;
                    }
                }
            }
            return false;
        }));
        assertTrue(ChatDbHelper.isMessageRecalled(controller.get(), recalled));

        Kf5StandIn.get().chat().requestRating();
        assertTrue(waitFor(() -> controller.get().mPopupWindow != null && controller.get().mPopupWindow.isPopupShowing()));
        ViewGroup rows = (ViewGroup) controller.get().mPopupWindow.getContentView();
        assertEquals(4, rows.getChildCount());
        rows.getChildAt(0).performClick();
        assertTrue(waitFor(() -> hasMessage("感谢您的评价", false)));
        controller.pause().stop().destroy();
    }

    @Test
    public void offeredGroupsAreChosenBeforeQueueing() throws Exception {
        FeedBackActivityTest.login("chat4");
        ChatSocketServer.agentGroups = new org.json.JSONArray()
                .put(new org.json.JSONObject().put("key", "pay").put("title", "充值问题").put("description", "充值未到账"))
                .put(new org.json.JSONObject().put("key", "game").put("title", "游戏问题").put("description", "连接、画面"));
        try {
            controller = Robolectric.buildActivity(KF5ChatActivity.class).setup();
            assertTrue(waitFor(() -> "小五机器人".equals(title())));
            controller.get().findViewById(R.id.kf5_chat_transfer_agent).performClick();
            android.content.Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(AgentGroupChoseActivity.class.getName(), chooser.getComponent().getClassName());
            AgentGroupChoseActivity groups = Robolectric.buildActivity(AgentGroupChoseActivity.class, chooser).setup().get();
            ListView list = groups.findViewById(R.id.kf5_listView);
            assertEquals(2, list.getAdapter().getCount());
            shadowOf(list).performItemClick(1);
            assertTrue("agent of the chosen group", waitFor(() -> "客服小美".equals(title())));
            assertEquals("game", ChatSocketServer.lastQueueGroup);
            controller.pause().stop().destroy();
        } finally {
            ChatSocketServer.agentGroups = new org.json.JSONArray();
        }
    }
}
