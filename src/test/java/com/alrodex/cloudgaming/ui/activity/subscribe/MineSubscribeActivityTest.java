package com.alrodex.cloudgaming.ui.activity.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.ui.UiTestSupport;
import com.alrodex.cloudgaming.ui.activity.AccountScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MineSubscribeActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = UiTestSupport.start();
        String uname = UiTestSupport.signIn(app, "13900000102");
        // Subscribing to game 107 before the screen opens gives the list exactly one row to
        // expect.
        AccountScreens.post("api/v2/setSubscribe", Map.of("uname", uname, "game_id", "107", "mobile", "13900000102"));
    }

    private static List<String> names(RecyclerView list) {
        // Robolectric does not lay out a RecyclerView by itself. Measuring and laying it out at a
        // phone-sized 720x2560 creates the child rows read below. Only attached children are read,
        // so rows beyond that area would not be counted.
        list.measure(0, 0);
        list.layout(0, 0, 720, 2560);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_game_type_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void theGamesTheUserSubscribedToAreListed() throws Exception {
        MineSubscribeActivity activity = Robolectric.buildActivity(MineSubscribeActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.ry_mine_subscribe);
        // Rows appear only once the reply has set an adapter with items, so this waits on the item
        // count rather than the child count.
        assertTrue(UiTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
        List<String> names = names(list);
        assertEquals(List.of("山海奇谭"), names);
        // its launch date as the row shows it after "上线时间："
        assertEquals("2030-01-01", ((TextView) list.getChildAt(0).findViewById(R.id.tv_sub_time)).getText().toString());
    }
}
