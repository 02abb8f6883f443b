package com.alrodex.cloudgaming.ui.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.bean.MessageData;
import com.alrodex.cloudgaming.ui.UiTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * MessagePresenter driven against the backend, with a view that only records what it is handed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessagePresenterTest {
    private Application app;
    private List<MessageData.DataBean> messages;
    /**
     * One entry per onMessageStateChanged call, in order, so the first answer is at index 0.
     */
    private final List<Boolean> readAnswers = new ArrayList<>();
    private final Callbacks.MessageCallback view = new Callbacks.MessageCallback() {
        @Override
        public void onMessageStateChanged(boolean on) {
            readAnswers.add(on);
        }

        @Override
        public void onMessagesLoaded(List<MessageData.DataBean> list, int unread, String lastId) {
            // Only the list is kept; the unread count and lastId are ignored here.
            messages = list;
        }
    };

    @Before
    public void setUp() throws Exception {
        app = UiTestSupport.start();
        UiTestSupport.signIn(app, "13900000101");
    }

    @Test
    public void activityMessagesLoadAndOneIsMarkedRead() throws Exception {
        MessagePresenter presenter = new MessagePresenter(view, app);
        // Page "1" of type "1", the activity messages.
        presenter.fetchMessageList("1", "10", "1");
        assertTrue(UiTestSupport.waitFor(() -> messages != null));
        assertEquals(2, messages.size());
        assertEquals("新手福利已到账", messages.get(0).getMsg_title());
        assertEquals(0, messages.get(0).getIs_read());

        presenter.markRead(String.valueOf(messages.get(0).getMsgid()));
        assertTrue(UiTestSupport.waitFor(() -> !readAnswers.isEmpty()));
        assertEquals(Boolean.TRUE, readAnswers.get(0));

        // Cleared so that the wait below sees the second load and not the first.
        messages = null;
        presenter.fetchMessageList("1", "10", "1");
        assertTrue(UiTestSupport.waitFor(() -> messages != null));
        // Only the marked message turns read; the order of the two stays the same.
        assertEquals(1, messages.get(0).getIs_read());
        assertEquals(0, messages.get(1).getIs_read());
    }

    @Test
    public void aPageBeyondTheEndIsEmpty() throws Exception {
        // Page 2 is past the two messages and comes back as an empty list, not null.
        new MessagePresenter(view, app).fetchMessageList("2", "10", "1");
        assertTrue(UiTestSupport.waitFor(() -> messages != null));
        assertNotNull(messages);
        assertTrue(messages.isEmpty());
    }
}
