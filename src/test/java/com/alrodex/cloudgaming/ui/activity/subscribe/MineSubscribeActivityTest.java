package com.alrodex.cloudgaming.ui.activity.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.ui.UiTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MineSubscribeActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = UiTestSupport.start();
        UiTestSupport.signIn(app, "13900000102");
    }

    private static List<String> names(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 720, 2560);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_game_type_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void theComingGamesAreListed() throws Exception {
        MineSubscribeActivity activity = Robolectric.buildActivity(MineSubscribeActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.ry_mine_subscribe);
        assertTrue(UiTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
        List<String> names = names(list);
        assertTrue(names.toString(), names.contains("山海奇谭"));
        assertEquals(list.getAdapter().getItemCount(), names.size());
    }
}
