package com.alrodex.cloudgaming.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.bean.MessageData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageAdapterTest {
    private RecyclerView list;
    private List<MessageData.DataBean> messages;
    private MessageAdapter adapter;
    private final List<String> clicks = new ArrayList<>();
    private final List<String> shown = new ArrayList<>();

    /**
     * is_read 0 is unread; content type 2 is a rich message; the click type is passed to the
     * listener unchanged.
     */
    private static MessageData.DataBean message(String id, String title, int contentType, int read, int clickType) {
        MessageData.DataBean m = new MessageData.DataBean();
        m.setMsgid(id);
        m.setMsg_title(title);
        m.setMsg_content(title + "的内容");
        m.setContent_type(contentType);
        m.setIs_read(read);
        m.setClick_type(clickType);
        // ctime is in seconds, and the row formats it as a day in the pattern the adapter was
        // given.
        m.setCtime("1765526400");
        m.setImage_url("");
        return m;
    }

    private void layout() {
        list.measure(0, 0);
        list.layout(0, 0, 720, 4000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        messages = new ArrayList<>();
        messages.add(message("1", "新手福利已到账", 0, 0, 1));
        messages.add(message("2", "系统维护公告", 0, 1, 0));
        messages.add(message("3", "周末活动", 2, 0, 1));
        adapter = new MessageAdapter(activity, messages, "yyyy-MM-dd");
        adapter.setActionListener(new MessageAdapter.MessageActionListener() {
            @Override
            public void onItemClick(View view, int clickType, MessageData.DataBean bean) {
                clicks.add(bean.getMsgid() + ":" + clickType);
            }

            @Override
            public void onMessageShown(MessageData.DataBean bean) {
                shown.add(bean.getMsgid());
            }
        });
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        layout();
    }

    private View row(int i) {
        return list.getChildAt(i);
    }

    @Test
    public void unreadMessagesCarryARedDotUntilTapped() {
        assertEquals(3, list.getChildCount());
        assertEquals("新手福利已到账", ((TextView) row(0).findViewById(R.id.message_title)).getText().toString());
        // Seconds to milliseconds: 1765526400 × 1000 = 1765526400000; the row text is trimmed
        // since it may be padded.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(1765526400000L));
        assertEquals(day, ((TextView) row(0).findViewById(R.id.tv_message_time)).getText().toString().trim());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.iv_message_red_point).getVisibility());
        // A read message hides the dot as INVISIBLE, not GONE, so the row keeps its layout.
        assertEquals(View.INVISIBLE, row(1).findViewById(R.id.iv_message_red_point).getVisibility());

        row(0).findViewById(R.id.cardview_message).performClick();
        // A tap reports the message's own click type, 1 here.
        assertEquals(List.of("1:1"), clicks);
        // The tap clears the dot at once, with no new layout.
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.iv_message_red_point).getVisibility());
    }

    @Test
    public void richMessagesAreReportedWhenShownAndCarryNoDot() {
        // Only the rich message, id 3, is reported as shown during the first layout, and only
        // once.
        assertTrue(shown.contains("3"));
        assertEquals(1, shown.size());
        // A rich message shows no dot even while unread.
        assertEquals(View.INVISIBLE, row(2).findViewById(R.id.iv_message_red_point).getVisibility());
    }

    @Test
    public void readAllMarksEveryMessage() {
        // markAllRead sets is_read on the beans in the list passed in; a new layout rebinds the
        // rows.
        adapter.markAllRead();
        layout();
        for (MessageData.DataBean m : messages) {
            assertEquals(1, m.getIs_read());
        }
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.iv_message_red_point).getVisibility());
    }
}
