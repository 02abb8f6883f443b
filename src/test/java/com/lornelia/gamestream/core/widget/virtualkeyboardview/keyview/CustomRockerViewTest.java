package com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.lornelia.gamestream.core.config2.StreamConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The rocker's directions, angles and release, as the keyboard editor's rockers use them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomRockerViewTest {
    private CustomRockerView rocker;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        rocker = new CustomRockerView(RuntimeEnvironment.getApplication());
        // A 200x200 rocker centred on (100, 100). Screen y grows downward, so a smaller y is up.
        rocker.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        rocker.layout(0, 0, 200, 200);
        rocker.setCallBackMode(CustomRockerView.CallBackMode.CALL_BACK_MODE_STATE_CHANGE)
                .setOnShakeListener(CustomRockerView.DirectionMode.DIRECTION_8,
                        CustomRockerView.ShakerDirectionMode.SHAKER_DIRECTION_KEY_MODE,
                        new CustomRockerView.KeyboardCallback() {
                            public void direction(CustomRockerView.Direction dir, CustomRockerView.Direction last,
                                                  CustomRockerView.ShakerDirectionMode mode) {
                                events.add(dir + "<" + last);
                            }

                            public void onShakerFinish(CustomRockerView.Direction dir, CustomRockerView.ShakerDirectionMode mode) {
                                events.add("finish " + dir);
                            }
                        });
    }

    @After
    public void tearDown() {
        // ifEnabled is static, so it is reset here; otherwise later tests' rockers would ignore
        // touches.
        StreamConfig.ifEnabled = false;
    }

    @Test
    public void eightDirectionsSplitTheCircleIntoSectors() {
        // Angles run counter-clockwise from the right. Each of the eight directions covers 45
        // degrees centred on its axis, so 10 and 350 are both right.
        assertEquals(CustomRockerView.Direction.DIRECTION_RIGHT, rocker.directionOf(10));
        assertEquals(CustomRockerView.Direction.DIRECTION_UP_RIGHT, rocker.directionOf(45));
        assertEquals(CustomRockerView.Direction.DIRECTION_UP, rocker.directionOf(90));
        assertEquals(CustomRockerView.Direction.DIRECTION_LEFT, rocker.directionOf(180));
        assertEquals(CustomRockerView.Direction.DIRECTION_DOWN, rocker.directionOf(270));
        assertEquals(CustomRockerView.Direction.DIRECTION_RIGHT, rocker.directionOf(350));
    }

    @Test
    public void dragReportsOnlyChangesAndReleaseEndsTheDirection() {
        rocker.move(100, 10);    // up
        rocker.move(100, 5);     // still up: not reported again
        rocker.move(190, 100);   // right
        rocker.release();
        // Each change is reported with the direction before it. Release reports only the last
        // direction.
        assertEquals("[DIRECTION_UP<DIRECTION_CENTER, DIRECTION_RIGHT<DIRECTION_UP, finish DIRECTION_RIGHT]",
                events.toString());
    }

    @Test
    public void smallDragsNearTheCentreAreNoDirection() {
        // About 5.8 px from centre, too small a push to count as any direction.
        rocker.move(105, 103);
        rocker.release();
        assertTrue(events.toString(), events.isEmpty());
    }

    @Test
    public void anglesAreTaggedWithTheRockerType() {
        final List<String> angles = new ArrayList<>();
        // The rocker type comes back as the tag in every angle callback.
        rocker.setRockerType(105);
        rocker.setOnAngleChangeListener(new CustomRockerView.AngleListener() {
            public void angle(double radius, double angle, int tag) {
                angles.add(Math.round(angle) + "@" + tag + " r" + Math.round(radius * 10));
            }

            public void onFinish(int tag) {
                angles.add("end@" + tag);
            }
        });
        rocker.move(100, 0);     // straight up, full push
        rocker.release();
        // 100 px straight up on a 100 px radius gives angle 90 and radius 1.0, recorded as r10.
        assertEquals("[90@105 r10, end@105]", angles.toString());
    }

    @Test
    public void inEditModeTheRockerTakesNoTouches() {
        StreamConfig.ifEnabled = true;
        android.view.MotionEvent down = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0);
        // In edit mode the touch is refused and no direction is reported.
        assertEquals(false, rocker.onTouchEvent(down));
        assertTrue(events.isEmpty());
    }
}
