package com.alrodex.cloudgaming.ui.activity.fuli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.ui.UiTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The welfare screen: today's sign-in on the seven-day strip, and the task list, from the backend. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FuliActivityTest {
    private FuliActivity activity;

    /**
     * The user is signed in before the activity is built, so whatever the screen loads during
     * setup already belongs to this member, who has no sign-ins yet.
     */
    @Before
    public void setUp() throws Exception {
        Application app = UiTestSupport.start();
        UiTestSupport.signIn(app, "13900000194");
        activity = Robolectric.buildActivity(FuliActivity.class).setup().get();
    }

    /**
     * Casts to TextView: an id naming any other kind of view fails here with a ClassCastException.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void signingInMarksTheFirstDayAndAddsItsMinutes() throws Exception {
        RecyclerView tasks = activity.findViewById(R.id.ty_task_list);
        // The screen fills from the backend after setup, so the checks wait for the task list's
        // four rows before reading anything.
        assertTrue(UiTestSupport.waitFor(() -> tasks.getAdapter() != null && tasks.getAdapter().getItemCount() == 4));
        assertEquals("0", text(R.id.tv_fuli_sign_day));
        // Before any sign-in, day seven already shows its 60 minutes.
        assertEquals("60", text(R.id.tv_get_time7));
        View sign = activity.findViewById(R.id.iv_start_sign);
        assertTrue(sign.isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_sing_state1).getVisibility());

        // One sign-in: the day count goes to 1, 10 minutes are credited, the button is disabled,
        // and only the first day's cell is marked.
        sign.performClick();
        assertTrue(UiTestSupport.waitFor(() -> "1".equals(text(R.id.tv_fuli_sign_day))));
        assertEquals("10", text(R.id.tv_fuli_time));
        assertFalse(sign.isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_sing_state1).getVisibility());
        assertFalse(activity.findViewById(R.id.ly_sign_state1).isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_sing_state2).getVisibility());
    }
}
