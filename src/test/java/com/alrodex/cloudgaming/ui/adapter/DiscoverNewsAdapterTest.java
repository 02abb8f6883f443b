package com.alrodex.cloudgaming.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.bean.DiscoverData;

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
public class DiscoverNewsAdapterTest {
    private RecyclerView list;
    private DiscoverNewsAdapter adapter;
    private final List<String> opened = new ArrayList<>();

    /**
     * Title and brief hold the same text so the title-view check holds whichever field the row
     * shows; an empty cover avoids an image load.
     */
    private static DiscoverData.DataBean.ListsBeanXX.ListsBeanX news(String id, String brief, String pv, int clickType) {
        DiscoverData.DataBean.ListsBeanXX.ListsBeanX n = new DiscoverData.DataBean.ListsBeanXX.ListsBeanX();
        n.setId(id);
        n.setTitle(brief);
        n.setBrief(brief);
        n.setPv(pv);
        n.setClick_type(clickType);
        n.setCover("");
        return n;
    }

    /**
     * Unspecified measure, then a fixed 720 by 4000 layout, tall enough for every row to be bound;
     * idling runs work posted during layout.
     */
    private void layout() {
        list.measure(0, 0);
        list.layout(0, 0, 720, 4000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<DiscoverData.DataBean.ListsBeanXX.ListsBeanX> items = new ArrayList<>();
        items.add(news("11", "新版本上线：全新画质", "120", 0));
        // Click type 2 is the video item; types 0 and 1 show no video mark.
        items.add(news("12", "星海远征实机演示", "3400", 2));
        adapter = new DiscoverNewsAdapter(items, activity);
        adapter.setListener((v, position, item) -> opened.add(position + ":" + item.getId()));
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        layout();
    }

    @Test
    public void newsShowTheirBriefViewsAndAVideoMark() {
        assertEquals(2, list.getChildCount());
        assertEquals("新版本上线：全新画质", ((TextView) list.getChildAt(0).findViewById(R.id.tv_dis_title)).getText().toString());
        // The view count is shown behind a fixed label.
        assertEquals("浏览量：3400", ((TextView) list.getChildAt(1).findViewById(R.id.tv_dis_num)).getText().toString());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.iv_dis_video).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.iv_dis_video).getVisibility());
    }

    @Test
    public void aTapOpensThatNews() {
        list.getChildAt(1).findViewById(R.id.ly_dis_main).performClick();
        // The listener gets the adapter position and the item: row 1 carries id 12.
        assertEquals(List.of("1:12"), opened);
    }

    @Test
    public void newDataReplacesTheList() {
        List<DiscoverData.DataBean.ListsBeanXX.ListsBeanX> more = new ArrayList<>();
        more.add(news("13", "周末活动", "5", 1));
        // setData replaces the list rather than appending, so one row remains.
        adapter.setData(more);
        layout();
        assertEquals(1, list.getChildCount());
        assertEquals("周末活动", ((TextView) list.getChildAt(0).findViewById(R.id.tv_dis_title)).getText().toString());
    }
}
