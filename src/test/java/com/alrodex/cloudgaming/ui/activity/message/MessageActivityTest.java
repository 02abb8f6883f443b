package com.alrodex.cloudgaming.ui.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.ui.UiTestSupport;
import com.alrodex.cloudgaming.ui.activity.AccountScreens;
import com.alrodex.cloudgaming.ui.activity.MainScreens;
import com.alrodex.cloudgaming.ui.activity.MenuActivity;
import com.alrodex.cloudgaming.widget.bottombar.DLBottomBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The message centre, from the mine tab's message entry, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @After
    public void leave() {
        MainScreens.leave();
    }

    @Test
    public void theSystemMessagesShowAndReadAllClearsTheCount() throws Exception {
        MainScreens.member("13900000107");
        ActivityController<MenuActivity> shown = Robolectric.buildActivity(MenuActivity.class).setup();
        MenuActivity menu = shown.get();
        ((DLBottomBar) menu.findViewById(R.id.bottombar)).getChildAt(2).performClick();
        TextView count = menu.findViewById(R.id.tv_message_count);
        // Three messages are unread before anything is read.
        assertTrue(UiTestSupport.waitFor(() -> "3".equals(count.getText().toString())));
        menu.findViewById(R.id.message).performClick();
        MessageActivity messages = MainScreens.follow(MessageActivity.class);
        assertNotNull(messages);
        // The list arrives after the activity opens; settling lets it fill before the texts are
        // read.
        MainScreens.settle(500);
        // the system tab asks for type "0": the stand-in's maintenance notice, not the two activity messages
        assertTrue(MainScreens.texts(messages).toString(), MainScreens.shows(messages, "系统维护公告"));
        assertFalse(MainScreens.texts(messages).contains("周末活动"));
        // each row spans the list, so its text wraps in the screen's width instead of being cut
        View row = (View) messages.findViewById(R.id.cardview_message).getParent();
        assertEquals(((View) row.getParent()).getWidth(), row.getWidth());

        UiTestSupport.tap(MainScreens.withText(messages.getWindow().getDecorView(), "全部已读"));
        // The toast shows as soon as read-all is tapped; the list is reloaded only after settling.
        assertEquals("已全部标为已读", AccountScreens.lastToast());
        MainScreens.settle(500);
        // the activity tab (the title bar's second tab) asks for type "1"
        UiTestSupport.tap(MainScreens.withText(messages.getWindow().getDecorView(), "活动消息"));
        MainScreens.settle(500);
        assertTrue(MainScreens.texts(messages).toString(), MainScreens.shows(messages, "周末活动"));
        // back on the mine tab the count is fetched again: none left unread
        messages.finish();
        // Pause then resume sends the menu through onResume, which fetches the count again.
        shown.pause().resume();
        // With nothing unread the count is hidden as INVISIBLE, not GONE.
        assertTrue(UiTestSupport.waitFor(() -> count.getVisibility() == View.INVISIBLE));
    }
}
