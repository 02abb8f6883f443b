package com.alrodex.cloudgaming.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameChooseAdapterTest {

    private RecyclerView showIn(Activity activity, GameChooseAdapter adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        list.measure(0, 0);
        // 1280 high leaves room for all three rows to be bound.
        list.layout(0, 0, 720, 1280);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void choosingAGameReportsItAndClosesTheSheet() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The sheet takes its look from the activity's theme, so the app theme is set before the
        // sheet is created.
        activity.setTheme(R.style.AppTheme);
        GameChooseAdapter adapter = new GameChooseAdapter(new ArrayList<>(Arrays.asList("星海远征", "疾风车神", "剑影江湖")), activity);
        BottomSheetDialog sheet = new BottomSheetDialog(activity);
        sheet.show();
        // The adapter holds the sheet so a chosen game can dismiss it.
        adapter.setDialog(sheet);
        final List<String> chosen = new ArrayList<>();
        adapter.setOnGameClickListener((title, position) -> chosen.add(position + ":" + title));
        RecyclerView list = showIn(activity, adapter);

        assertEquals(3, list.getChildCount());
        assertEquals("疾风车神", ((TextView) list.getChildAt(1).findViewById(R.id.tv_game_name)).getText().toString());
        // The tap goes to the row's inner view, where the click handler sits, not to the row
        // itself.
        list.getChildAt(1).findViewById(R.id.ry_choose_game).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The listener gets the title and the position; position 1 is the second game.
        assertEquals(Arrays.asList("1:疾风车神"), chosen);
        assertFalse(sheet.isShowing());
    }

    @Test
    public void withoutAListenerATapLeavesTheSheetOpen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        GameChooseAdapter adapter = new GameChooseAdapter(new ArrayList<>(Arrays.asList("星海远征")), activity);
        BottomSheetDialog sheet = new BottomSheetDialog(activity);
        sheet.show();
        adapter.setDialog(sheet);
        RecyclerView list = showIn(activity, adapter);
        list.getChildAt(0).findViewById(R.id.ry_choose_game).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without a listener the dismissal is skipped too, and the sheet stays open.
        assertTrue(sheet.isShowing());
    }

    @Test
    public void anEmptyListHasNoRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameChooseAdapter adapter = new GameChooseAdapter(new ArrayList<>(), activity);
        // An empty list is valid and yields zero rows.
        assertEquals(0, adapter.getItemCount());
        RecyclerView list = showIn(activity, adapter);
        // getChildAt returns null past the last child, so null means nothing was laid out.
        assertNull(list.getChildAt(0));
    }
}
