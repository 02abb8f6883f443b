package com.alrodex.cloudgaming.widget.floatball.mobliefloat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The floating ball over the game screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FloatMoblieLayoutTest {

    @Test
    public void theBallShowsOnceBuiltAndAgainAfterDismiss() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FloatMoblieLayout ball = new FloatMoblieLayout(activity, "", null);
        ball.attachAndShow();
        assertEquals(View.VISIBLE, ball.getVisibility());

        ball.dismiss();
        ball.attachAndShow();
        assertEquals(View.VISIBLE, ball.getVisibility());
    }
}
