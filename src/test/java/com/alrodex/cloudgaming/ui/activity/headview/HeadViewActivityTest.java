package com.alrodex.cloudgaming.ui.activity.headview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alrodex.cloudgaming.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The profile's avatar shown full screen; back closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeadViewActivityTest {

    @Test
    public void theProfileOpensTheAvatarAndBackClosesIt() {
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        // startActivity only builds and starts the intent; the URL travels as the "headview"
        // extra.
        HeadViewActivity.startActivity(profile, "http://127.0.0.1/static/avatar/u1.jpg");
        Intent started = shadowOf(profile).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("http://127.0.0.1/static/avatar/u1.jpg", started.getStringExtra("headview"));

        // The activity is built from the very intent the profile started, so it sees exactly what
        // startActivity put in it.
        HeadViewActivity view = Robolectric.buildActivity(HeadViewActivity.class, started).setup().get();
        // Runs the work posted during setup before the back button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        view.findViewById(R.id.head_back).performClick();
        assertTrue(view.isFinishing());
    }

    @Test
    public void withoutAnAvatarNothingIsPassedOn() {
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty URL adds no extra at all: the extra reads back as null, not as "".
        HeadViewActivity.startActivity(profile, "");
        Intent started = shadowOf(profile).getNextStartedActivity();
        assertNull(started.getStringExtra("headview"));
    }
}
