package com.lornelia.gamestream.core.widget.virtualkeyboardview.gyroscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

/** The sensor assistant's mouse moves: sensitivity, the vertical inversion of mode 3, the dead angle. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GyroscopeManagerTest {
    private final GyroscopeManager gyro = GyroscopeManager.getInstance();

    @After
    public void tearDown() {
        gyro.release();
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
        gyro.setSensorSensitivity(0);
        assertEquals(1, gyro.getSensorSensitivity());
        gyro.setSensorSensitivity(99);
        assertEquals(10, gyro.getSensorSensitivity());
    }

    @Test
    public void turnsBelowTheDeadAngleDoNotMove() {
        gyro.setSensorMode(2);
        gyro.setDefautAngle(30);   // dead zone: 3 degrees per second
        float[] still = gyro.moveFor((float) Math.toRadians(2), 0f, 0.1f);
        assertEquals(0f, still[0], 0f);
    }

    @Test
    public void turnedOffAndOnAgainTheFirstTurnDoesNotMoveByTheTimeOff() {
        Context context = RuntimeEnvironment.getApplication();
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        shadowOf(manager).addSensor(sensor);
        List<Float> moves = new ArrayList<>();
        gyro.init(context);
        gyro.setOnGyroscopeMoveListener((dx, dy) -> moves.add(dx));
        gyro.setSensorMode(2);
        float[] turn = {0.5f, 0.5f, 0f};
        shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setTimestamp(1_000_000_000L).setValues(turn).build());
        gyro.setSensorMode(1);
        gyro.setSensorMode(2);
        // a minute later, once on again
        shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setTimestamp(61_000_000_000L).setValues(turn).build());
        assertTrue(moves.toString(), moves.isEmpty());
    }
}
