package com.kf5.sdk.im.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.kf5.sdk.R;
import com.kf5.sdk.im.entity.SelectAgentGroupItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AgentGroupChoseActivityTest {

    @Test
    public void firstRowSelectsTheFirstGroup() {
        // The arguments are key, title and description, matching the JSON fields offered in the
        // chat tests.
        ArrayList<SelectAgentGroupItem> options = new ArrayList<>();
        options.add(new SelectAgentGroupItem("pay", "充值问题", "充值未到账"));
        options.add(new SelectAgentGroupItem("game", "游戏问题", "连接、画面"));
        // The options travel as a parcelable list under OPTIONS_LIST_KEY; two options make two
        // rows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgentGroupChoseActivity.class)
                .putParcelableArrayListExtra(AgentGroupChoseActivity.OPTIONS_LIST_KEY, options);
        AgentGroupChoseActivity activity = Robolectric.buildActivity(AgentGroupChoseActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.kf5_listView);
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 broadcasts SELECT_AGENT_GROUP with its key under data_key, then finishes the
        // activity.
        shadowOf(list).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the newest broadcast is checked, since others may have been sent before it.
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.chosen.kf5sdk.SELECT_AGENT_GROUP", last.getAction());
        assertEquals("pay", last.getStringExtra("data_key"));
        assertTrue(activity.isFinishing());
    }
}
