package com.lornelia.gamestream.core.widget.virtualkeyboardview.gyroscope;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Turns the phone's rotation into mouse moves ("sensor assistant"). Mode 1 is off; mode 2 moves
 * the mouse with the turn; mode 3 does the same with the vertical axis inverted. Sensitivity
 * (1..10) scales the move; the default angle is the phone's resting tilt in degrees, below which
 * small tilts are ignored. The sensor listens only while a mode other than 1 is set and a
 * listener is registered.
 */
public class GyroscopeManager implements SensorEventListener {

    public interface OnMouseMoveListener {
        void mouseMoved(float dx, float dy);
    }

    private static final GyroscopeManager INSTANCE = new GyroscopeManager();
    /** Pixels per radian at sensitivity 1. */
    static final float BASE_GAIN = 60f;

    private SensorManager sensorManager;
    private OnMouseMoveListener listener;
    private int sensorMode = 1;
    private int sensitivity = 6;
    private int defaultAngle;
    private boolean registered;

    public static GyroscopeManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        update();
    }

    public void setSensorMode(int mode) {
        this.sensorMode = mode;
        update();
    }

    public int getSensorMode() {
        return sensorMode;
    }

    public void setSensorSensitivity(int sensitivity) {
        this.sensitivity = Math.max(1, Math.min(10, sensitivity));
    }

    public int getSensorSensitivity() {
        return sensitivity;
    }

    public void setDefautAngle(int angle) {
        this.defaultAngle = angle;
    }

    public void setOnGyroscopeMoveListener(OnMouseMoveListener listener) {
        this.listener = listener;
        update();
    }

    public void release() {
        listener = null;
        update();
    }

    private void update() {
        boolean want = sensorMode != 1 && listener != null && sensorManager != null;
        if (want && !registered) {
            Sensor gyro = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            if (gyro != null) {
                registered = sensorManager.registerListener(this, gyro, SensorManager.SENSOR_DELAY_GAME);
            }
        } else if (!want && registered) {
            sensorManager.unregisterListener(this);
            registered = false;
            lastTimestamp = 0;
        }
    }

    /** The mouse move for a rotation rate (rad/s) over dt seconds, in landscape. */
    float[] moveFor(float rateX, float rateY, float dt) {
        float gain = BASE_GAIN * sensitivity;
        float threshold = (float) Math.toRadians(Math.max(0, defaultAngle)) / 10f;
        float dx = Math.abs(rateX) < threshold ? 0 : -rateX * dt * gain;
        float dy = Math.abs(rateY) < threshold ? 0 : -rateY * dt * gain;
        if (sensorMode == 3) {
            dy = -dy;
        }
        return new float[]{dx, dy};
    }

    private long lastTimestamp;

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (listener == null || sensorMode == 1) {
            return;
        }
        if (lastTimestamp != 0) {
            float dt = (event.timestamp - lastTimestamp) / 1e9f;
            // Landscape: turning about the phone's x axis moves the cursor up and down, about y
            // left and right.
            float[] move = moveFor(event.values[1], event.values[0], dt);
            if (move[0] != 0 || move[1] != 0) {
                listener.mouseMoved(move[0], move[1]);
            }
        }
        lastTimestamp = event.timestamp;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
