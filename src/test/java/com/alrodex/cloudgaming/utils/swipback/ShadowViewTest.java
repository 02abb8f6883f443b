package com.alrodex.cloudgaming.utils.swipback;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The edge shadow of a page being swiped back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShadowViewTest {

    @Test
    public void aShadowEnabledAfterLayoutIsDrawn() {
        ShadowView view = new ShadowView(RuntimeEnvironment.getApplication(), false, false);
        int exactly = View.MeasureSpec.EXACTLY;
        view.measure(View.MeasureSpec.makeMeasureSpec(200, exactly), View.MeasureSpec.makeMeasureSpec(50, exactly));
        view.layout(0, 0, 200, 50);

        view.refreshShadow(true, false);
        view.measure(View.MeasureSpec.makeMeasureSpec(200, exactly), View.MeasureSpec.makeMeasureSpec(50, exactly));
        view.layout(0, 0, 200, 50);
        Bitmap bitmap = Bitmap.createBitmap(200, 50, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        assertTrue("the right edge is shaded", Color.alpha(bitmap.getPixel(199, 25)) > 64);
    }

    @Test
    public void aViewPlacedAwayFromItsParentsCornerShadesItsOwnRightEdge() {
        ShadowView view = new ShadowView(RuntimeEnvironment.getApplication(), true, false);
        int exactly = View.MeasureSpec.EXACTLY;
        view.measure(View.MeasureSpec.makeMeasureSpec(200, exactly), View.MeasureSpec.makeMeasureSpec(50, exactly));
        view.layout(100, 20, 300, 70);
        Bitmap bitmap = Bitmap.createBitmap(200, 50, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        assertTrue("the right edge is shaded", Color.alpha(bitmap.getPixel(199, 5)) > 64);
    }
}
