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
import com.alrodex.cloudgaming.bean.TagBean;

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
public class TagTitleAdapterTest {
    private Activity activity;
    private TagTitleAdapter adapter;
    private RecyclerView list;
    private final List<String> chosen = new ArrayList<>();

    /**
     * Ids run from 1 in argument order, so "动作" has id 2 yet is reported as 1: the listener gets
     * the row position, not the tag id.
     */
    private static TagBean tags(String... names) {
        TagBean bean = new TagBean();
        List<TagBean.DataBean> data = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            TagBean.DataBean tag = new TagBean.DataBean();
            tag.setId(i + 1);
            tag.setName(names[i]);
            data.add(tag);
        }
        bean.setData(data);
        return bean;
    }

    /**
     * Measuring with no limits and then fixing the bounds at 200 by 1280 lets all three rows
     * become children; idling the main looper runs posted work, including the rebinding after
     * notifyDataSetChanged.
     */
    private void layout() {
        list.measure(0, 0);
        list.layout(0, 0, 200, 1280);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new TagTitleAdapter(activity);
        list.setAdapter(adapter);
        adapter.setRecyclerView(list);
        activity.setContentView(list);
        // As the types page does: the chosen tag becomes the selected, highlighted one.
        adapter.setOnTagSelectListener((group, child) -> {
            chosen.add(group + "/" + child);
            adapter.setUserClicked(true);
            adapter.setSelectedPosition(group);
            adapter.notifyDataSetChanged();
        });
        adapter.setTagBean(tags("角色扮演", "动作", "竞速"));
        layout();
    }

    /**
     * getChildAt matches adapter positions only while every row fits and none has scrolled off.
     */
    private TextView title(int position) {
        return list.getChildAt(position).findViewById(R.id.tv_tag_title);
    }

    @Test
    public void tappingATitleChoosesItsTagAndMarksIt() {
        assertEquals(3, list.getChildCount());
        assertEquals("动作", title(1).getText().toString());
        list.getChildAt(1).performClick();
        // The tap only changes the selection; the rows show it only after the next layout rebinds
        // them.
        layout();
        // "1/0" is row position 1 as group and 0 as child.
        assertEquals(List.of("1/0"), chosen);
        assertTrue(title(1).isSelected());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.view_tag_selected).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.view_tag_selected).getVisibility());
        assertEquals(activity.getResources().getColor(R.color.orange_play_now), title(1).getCurrentTextColor());
        assertTrue(adapter.isUserClicked());
    }

    @Test
    public void selectItemActsAsATapAndIgnoresPositionsOutsideTheList() {
        adapter.selectItem(0);
        // 3 equals the item count and -1 is below zero, so both are out of range and only the call
        // for 0 reaches the listener.
        adapter.selectItem(3);
        adapter.selectItem(-1);
        layout();
        assertEquals(List.of("0/0"), chosen);
        assertEquals(0, adapter.getSelectedPosition());
    }

    @Test
    public void noTagsNoTitles() {
        // Null empties the list, so selectItem(0) is also out of range and chooses nothing.
        adapter.setTagBean(null);
        layout();
        assertEquals(0, adapter.getItemCount());
        adapter.selectItem(0);
        assertTrue(chosen.isEmpty());
    }
}
