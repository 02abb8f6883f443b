package com.kf5.sdk.im.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alrodex.cloudgaming.ui.UiTestSupport;
import com.alrodex.cloudgaming.ui.activity.MenuActivity;
import com.alrodex.cloudgaming.widget.bottombar.DLBottomBar;
import com.alrodex.cloudgaming.widget.kf5.KF5LoginHelper;
import com.alrodex.cloudgaming.base.AppConstants;
import com.alrodex.cloudgaming.ui.activity.webactivity.WebViewActivity;
import com.kf5.sdk.R;
import com.kf5.sdk.helpcenter.ui.HelpCenterTypeActivity;
import com.kf5.sdk.system.utils.ClickUtils;
import com.kf5.sdk.ticket.ui.FeedBackActivity;
import com.kf5.sdk.im.entity.IMMessage;
import com.kf5.sdk.system.init.KF5SDKInitializer;
import com.kf5.sdk.system.utils.SPUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import server.chat.ChatSocketServer;
import server.chat.Kf5StandIn;

/** Customer service as a signed-in user reaches it: the Mine tab's "在线客服" row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.alrodex.cloudgaming.ui.activity.webactivity.LaterLaunchApp.class)
public class MineCustomerServiceTest {
    private Application app;
    private MenuActivity menu;

    @Before
    public void setUp() throws Exception {
        app = UiTestSupport.start();
        String phone = "13900000191";
        UiTestSupport.signIn(app, phone);
        // what DLApplication and a login do for the customer-service SDK
        KF5SDKInitializer.init(app);
        KF5LoginHelper.loginByEmail(phone);
        assertTrue("signed in at customer service", UiTestSupport.waitFor(() -> !SPUtils.getUserToken().isEmpty()));
        menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        ((DLBottomBar) menu.findViewById(com.alrodex.cloudgaming.R.id.bottombar)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent tap(int id) {
        menu.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void serviceRowOpensChatWhereAnAgentAnswers() throws Exception {
        ChatSocketServer.agentOnline = true;
        Intent intent = tap(com.alrodex.cloudgaming.R.id.service);
        assertNotNull(intent);
        assertEquals(KF5ChatActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<KF5ChatActivity> chat = Robolectric.buildActivity(KF5ChatActivity.class, intent).setup();
        TextView title = chat.get().findViewById(R.id.kf5_title);
        assertTrue(UiTestSupport.waitFor(() -> "小五机器人".equals(title.getText().toString())));
        chat.get().findViewById(R.id.kf5_chat_transfer_agent).performClick();
        assertTrue(UiTestSupport.waitFor(() -> "客服小美".equals(title.getText().toString())));
        ((EditText) chat.get().findViewById(R.id.kf5_chat_input_et)).setText("充值没到账");
        chat.get().findViewById(R.id.kf5_chat_send_btn).performClick();
        assertTrue(UiTestSupport.waitFor(() -> {
            synchronized (chat.get().messageList) {
                for (IMMessage m : chat.get().messageList) {
                    if (!m.isFromVisitor() && m.getMessage() != null && m.getMessage().contains("充值没到账")) {
                        return true;
                    }
                }
            }
            return false;
        }));
        chat.pause().stop().destroy();
    }

    private static boolean has(KF5ChatActivity chat, String part) {
        synchronized (chat.messageList) {
            for (IMMessage m : chat.messageList) {
                if (m.getMessage() != null && m.getMessage().contains(part)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void withNoAgentOnlineTheNoticeLeavesAMessageAsTicket() throws Exception {
        ChatSocketServer.agentOnline = false;
        ActivityController<KF5ChatActivity> chat = Robolectric.buildActivity(KF5ChatActivity.class,
                tap(com.alrodex.cloudgaming.R.id.service)).setup();
        TextView title = chat.get().findViewById(R.id.kf5_title);
        assertTrue(UiTestSupport.waitFor(() -> "小五机器人".equals(title.getText().toString())));
        chat.get().findViewById(R.id.kf5_chat_transfer_agent).performClick();
        String notice = chat.get().getString(R.string.kf5_no_agent_online_leave_message);
        assertTrue(UiTestSupport.waitFor(() -> has(chat.get(), notice)));

        ListView list = chat.get().findViewById(R.id.kf5_chat_list);
        int row = chat.get().messageList.size() - 1;
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent leave = shadowOf(chat.get()).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), leave.getComponent().getClassName());

        int before = Kf5StandIn.get().tickets().size();
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, leave).setup().get();
        ((EditText) feedback.findViewById(R.id.kf5_feed_back_content_et)).setText("晚上排队一直进不去");
        ClickUtils.isFastClick(new View(feedback));
        feedback.findViewById(R.id.kf5_right_text_view).performClick();
        assertTrue(UiTestSupport.waitFor(feedback::isFinishing));
        List<JSONObject> tickets = Kf5StandIn.get().tickets();
        assertEquals(before + 1, tickets.size());
        JSONObject ticket = tickets.get(tickets.size() - 1);
        assertEquals("晚上排队一直进不去", ticket.getString("description"));
        assertEquals(SPUtils.getUserId(), ticket.getInt("requester_id"));
        chat.pause().stop().destroy();
    }

    @Test
    public void helpRowShowsCategoriesAndContactUsOpensTheFeedbackPage() throws Exception {
        Intent intent = tap(com.alrodex.cloudgaming.R.id.help);
        assertEquals(HelpCenterTypeActivity.class.getName(), intent.getComponent().getClassName());
        HelpCenterTypeActivity help = Robolectric.buildActivity(HelpCenterTypeActivity.class, intent).setup().get();
        ListView list = help.findViewById(R.id.kf5_listView);
        assertTrue(UiTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));

        help.findViewById(R.id.kf5_right_text_view).performClick();
        Intent page = shadowOf(help).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(AppConstants.UrlConfig.feedbackUrl, page.getStringExtra(WebViewActivity.EXTRA_URL));
    }
}
