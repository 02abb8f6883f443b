package com.alrodex.cloudgaming.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.bean.MessageEvent;
import com.alrodex.cloudgaming.ui.UiTestSupport;
import com.alrodex.cloudgaming.widget.bottombar.DLBottomBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Not yet run: waits for MenuActivity and its tabs to join the build. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MenuActivityTest {
    private final List<Integer> tabEvents = new ArrayList<>();

    @Subscribe
    public void onEvent(MessageEvent event) {
        if (event.getCode() == MessageEvent.EventCode.Event_Code_Tab_Home
                || event.getCode() == MessageEvent.EventCode.Event_Code_Tab_Discover
                || event.getCode() == MessageEvent.EventCode.Event_Code_Tab_Mine) {
            tabEvents.add(event.getCode());
        }
    }

    @Before
    public void setUp() throws Exception {
        Application app = UiTestSupport.start();
        UiTestSupport.signIn(app, "13900000103");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void theBottomBarSwitchesTabsAndTellsWhichOne() {
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        DLBottomBar bar = activity.findViewById(R.id.bottombar);
        ViewPager pager = activity.findViewById(R.id.vp_menu);
        assertEquals(3, bar.getChildCount());
        assertEquals(0, pager.getCurrentItem());

        tabEvents.clear();
        bar.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertFalse(tabEvents.isEmpty());
        for (int code : tabEvents) {
            assertEquals(MessageEvent.EventCode.Event_Code_Tab_Discover, code);
        }

        tabEvents.clear();
        bar.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(tabEvents.contains(MessageEvent.EventCode.Event_Code_Tab_Home));
        assertFalse(tabEvents.contains(MessageEvent.EventCode.Event_Code_Tab_Discover));
    }
}
