package com.lornelia.gamestream.core.widget.virtualkeyboardview.gyroscope;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

/** The sensor assistant's mouse moves: sensitivity, the vertical inversion of mode 3, the dead angle. */
public class GyroscopeManagerTest {
    /**
     * The instance is shared across tests, so tearDown restores mode 1, sensitivity 6 and angle 0.
     */
    private final GyroscopeManager gyro = GyroscopeManager.getInstance();

    @After
    public void tearDown() {
        gyro.setSensorMode(1);
        gyro.setSensorSensitivity(6);
        gyro.setDefautAngle(0);
    }

    @Test
    public void moveGrowsWithSensitivityAndTurnsOppositeTheRotation() {
        gyro.setSensorMode(2);
        gyro.setSensorSensitivity(1);
        float[] slow = gyro.moveFor(1f, 0.5f, 0.1f);
        gyro.setSensorSensitivity(10);
        float[] fast = gyro.moveFor(1f, 0.5f, 0.1f);
        // At sensitivity 1, rate 1 over 0.1 s moves -6, which is 60 per radian. Half the rate
        // gives half the move, and sensitivity 10 gives ten times it.
        assertEquals(-6f, slow[0], 0.001f);
        assertEquals(-3f, slow[1], 0.001f);
        assertEquals(slow[0] * 10, fast[0], 0.001f);
    }

    @Test
    public void modeThreeInvertsTheVerticalAxis() {
        gyro.setSensorSensitivity(1);
        gyro.setSensorMode(2);
        float up = gyro.moveFor(0f, 1f, 0.1f)[1];
        gyro.setSensorMode(3);
        assertEquals(-up, gyro.moveFor(0f, 1f, 0.1f)[1], 0.001f);
    }

    @Test
    public void sensitivityStaysWithinOneToTen() {
        // Values outside 1 to 10 are clamped to the nearer bound.
        gyro.setSensorSensitivity(0);
        assertEquals(1, gyro.getSensorSensitivity());
        gyro.setSensorSensitivity(99);
        assertEquals(10, gyro.getSensorSensitivity());
    }

    @Test
    public void turnsBelowTheDeadAngleDoNotMove() {
        gyro.setSensorMode(2);
        gyro.setDefautAngle(30);   // dead zone: 3 degrees per second
        // 2 degrees per second is under the 3 degree dead zone.
        float[] still = gyro.moveFor((float) Math.toRadians(2), 0f, 0.1f);
        assertEquals(0f, still[0], 0f);
    }
}
