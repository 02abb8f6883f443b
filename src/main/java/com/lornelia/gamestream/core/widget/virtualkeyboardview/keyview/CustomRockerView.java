package com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lornelia.gamestream.core.config2.StreamConfig;

/**
 * An on-screen rocker: a ring with a knob the finger drags. While dragged it reports the 8-way
 * direction (as arrow or WASD keys through a ShakeListener), the angle and distance (for gamepad
 * sticks, tagged with the rocker type) and the knob offset (for the mouse rocker). Releasing ends
 * each of them. In edit mode it takes no touches, so the editor can move it.
 *
 * Rocker types: 100 mouse, 101 arrow keys, 102 arrow drag, 103 WASD keys, 104 WASD drag,
 * 105 left gamepad stick, 106 right gamepad stick.
 */
public class CustomRockerView extends View {

    public enum CallBackMode {
        /** Report every move. */
        CALL_BACK_MODE_MOVE,
        /** Report only when the direction changes. */
        CALL_BACK_MODE_STATE_CHANGE
    }

    public enum DirectionMode {
        DIRECTION_2_HORIZONTAL,
        DIRECTION_2_VERTICAL,
        DIRECTION_4_ROTATE_0,
        DIRECTION_4_ROTATE_45,
        DIRECTION_8
    }

    public enum Direction {
        DIRECTION_LEFT,
        DIRECTION_RIGHT,
        DIRECTION_UP,
        DIRECTION_DOWN,
        DIRECTION_UP_LEFT,
        DIRECTION_UP_RIGHT,
        DIRECTION_DOWN_LEFT,
        DIRECTION_DOWN_RIGHT,
        DIRECTION_CENTER
    }

    public enum ShakerDirectionMode {
        /** The directions press the arrow keys. */
        SHAKER_DIRECTION_ARROW_MODE,
        /** The directions press W, A, S and D. */
        SHAKER_DIRECTION_KEY_MODE
    }

    /** Told the direction the rocker points to (and the one before) and when it is let go. */
    public interface ShakeListener {
        void direction(Direction dir, Direction lastDirection, ShakerDirectionMode mode);

        void onShakerFinish(Direction dir, ShakerDirectionMode mode);
    }

    public interface KeyboardCallback extends ShakeListener {
    }

    public interface CoordinateListener {
        /** The knob's offset from the centre, from -1 to 1 on each axis. */
        void coordinate(float x, float y);

        void onCoordinateFinish();
    }

    public interface AngleListener {
        /** radius 0..1 of the knob's distance, angle in degrees (0 right, counter-clockwise). */
        void angle(double radius, double angle, int tag);

        void onFinish(int tag);
    }

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CallBackMode callBackMode = CallBackMode.CALL_BACK_MODE_MOVE;
    private DirectionMode directionMode = DirectionMode.DIRECTION_8;
    private ShakerDirectionMode shakerDirectionMode = ShakerDirectionMode.SHAKER_DIRECTION_ARROW_MODE;
    private ShakeListener shakeListener;
    private AngleListener angleListener;
    private CoordinateListener coordinateListener;
    private Direction lastDirection = Direction.DIRECTION_CENTER;
    /**
     * The tag passed to every AngleListener call. The default, 101, is the arrow-key type from the
     * class comment.
     */
    private int rockerType = 101;
    /**
     * -1 on both axes means "not dragged". onDraw draws the knob at the centre for any negative
     * value.
     */
    private float knobX = -1;
    private float knobY = -1;

    public CustomRockerView(Context context) {
        this(context, null);
    }

    public CustomRockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4);
        ringPaint.setColor(Color.argb(160, 255, 255, 255));
        knobPaint.setColor(Color.argb(200, 80, 160, 255));
    }

    public CustomRockerView setCallBackMode(CallBackMode mode) {
        this.callBackMode = mode;
        return this;
    }

    public void setOnShakeListener(DirectionMode directionMode, ShakerDirectionMode shakerDirectionMode,
                                   ShakeListener listener) {
        this.directionMode = directionMode;
        this.shakerDirectionMode = shakerDirectionMode;
        this.shakeListener = listener;
    }

    public void setOnAngleChangeListener(AngleListener listener) {
        this.angleListener = listener;
    }

    public void setOnCoordinateListener(CoordinateListener listener) {
        this.coordinateListener = listener;
    }

    public void setRockerType(int rockerType) {
        this.rockerType = rockerType;
    }

    public int getRockerType() {
        return rockerType;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The ring fits the smaller side and is drawn 2px inside it, so half of the 4px stroke is
        // not clipped at the view edge.
        float r = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, r - 2, ringPaint);
        float kx = knobX < 0 ? cx : knobX;
        float ky = knobY < 0 ? cy : knobY;
        canvas.drawCircle(kx, ky, r / 3, knobPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN also means Android sends no later events of that gesture
        // to this view.
        if (StreamConfig.ifEnabled) {
            // The editor moves the rocker; it sends nothing.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                move(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
            default:
                // Other actions, such as a second pointer, are consumed so the gesture stays with
                // this view.
                return true;
        }
    }

    /** Moves the knob to a point of the view and reports it. */
    public void move(float x, float y) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // At least 1, so dx / r and dy / r never divide by zero before the view is laid out.
        float r = Math.max(1f, Math.min(cx, cy));
        float dx = x - cx;
        float dy = y - cy;
        double dist = Math.sqrt(dx * dx + dy * dy);
        // A finger outside the ring pins the knob to the rim in the same direction. With r = 100,
        // a touch at (300, 400) from the centre becomes (60, 80).
        if (dist > r) {
            dx = (float) (dx * r / dist);
            dy = (float) (dy * r / dist);
            dist = r;
        }
        knobX = cx + dx;
        knobY = cy + dy;
        invalidate();
        // Screen y grows downwards; angles are counted counter-clockwise from the right.
        double angle = Math.toDegrees(Math.atan2(-dy, dx));
        // atan2 returns -180..180. Shifting to 0..360 keeps directionOf's ranges valid, so -45
        // becomes 315.
        if (angle < 0) {
            angle += 360;
        }
        double radius = dist / r;
        if (coordinateListener != null) {
            // Unlike the angle, y here is in screen terms: positive means below the centre.
            coordinateListener.coordinate(dx / r, dy / r);
        }
        if (angleListener != null) {
            angleListener.angle(radius, angle, rockerType);
        }
        if (shakeListener != null) {
            // Within a quarter of the radius counts as centre, so a slight touch presses no key.
            Direction dir = radius < 0.25 ? Direction.DIRECTION_CENTER : directionOf(angle);
            // In move mode direction() repeats on every move even when unchanged. In state-change
            // mode it fires only when the direction changes.
            if (callBackMode == CallBackMode.CALL_BACK_MODE_MOVE || dir != lastDirection) {
                // Going back to the centre ends the held direction through onShakerFinish, never
                // through direction(CENTER).
                if (dir != Direction.DIRECTION_CENTER) {
                    shakeListener.direction(dir, lastDirection, shakerDirectionMode);
                } else if (lastDirection != Direction.DIRECTION_CENTER) {
                    shakeListener.onShakerFinish(lastDirection, shakerDirectionMode);
                }
                // Updated even when no callback fired, so the next move compares against the
                // latest direction.
                lastDirection = dir;
            }
        }
    }

    /** Lets the knob go back to the centre and ends every report. */
    public void release() {
        knobX = -1;
        knobY = -1;
        invalidate();
        // Only a held direction is finished, so releasing inside the dead zone sends no second
        // finish.
        if (shakeListener != null && lastDirection != Direction.DIRECTION_CENTER) {
            shakeListener.onShakerFinish(lastDirection, shakerDirectionMode);
        }
        // Reset so the next drag reports CENTER as its previous direction.
        lastDirection = Direction.DIRECTION_CENTER;
        if (angleListener != null) {
            // Angle and coordinate finishes are sent on every release, even if the knob never left
            // the dead zone.
            angleListener.onFinish(rockerType);
        }
        if (coordinateListener != null) {
            coordinateListener.onCoordinateFinish();
        }
    }

    /** The direction of an angle under the current direction mode. */
    Direction directionOf(double angle) {
        switch (directionMode) {
            case DIRECTION_2_HORIZONTAL:
                // Exactly 90 gives RIGHT and exactly 270 gives LEFT.
                return angle > 90 && angle <= 270 ? Direction.DIRECTION_LEFT : Direction.DIRECTION_RIGHT;
            case DIRECTION_2_VERTICAL:
                // Exactly 0 gives DOWN and exactly 180 gives UP.
                return angle > 0 && angle <= 180 ? Direction.DIRECTION_UP : Direction.DIRECTION_DOWN;
            case DIRECTION_4_ROTATE_0:
                if (angle > 45 && angle <= 135) return Direction.DIRECTION_UP;
                if (angle > 135 && angle <= 225) return Direction.DIRECTION_LEFT;
                if (angle > 225 && angle <= 315) return Direction.DIRECTION_DOWN;
                return Direction.DIRECTION_RIGHT;
            case DIRECTION_4_ROTATE_45:
                // Diagonals only, one per quadrant, so 0 gives UP_RIGHT.
                if (angle <= 90) return Direction.DIRECTION_UP_RIGHT;
                if (angle <= 180) return Direction.DIRECTION_UP_LEFT;
                if (angle <= 270) return Direction.DIRECTION_DOWN_LEFT;
                return Direction.DIRECTION_DOWN_RIGHT;
            case DIRECTION_8:
            default:
                // 45-degree sectors centred on each direction: 22.5 gives RIGHT, 22.6 gives
                // UP_RIGHT.
                if (angle <= 22.5 || angle > 337.5) return Direction.DIRECTION_RIGHT;
                if (angle <= 67.5) return Direction.DIRECTION_UP_RIGHT;
                if (angle <= 112.5) return Direction.DIRECTION_UP;
                if (angle <= 157.5) return Direction.DIRECTION_UP_LEFT;
                if (angle <= 202.5) return Direction.DIRECTION_LEFT;
                if (angle <= 247.5) return Direction.DIRECTION_DOWN_LEFT;
                if (angle <= 292.5) return Direction.DIRECTION_DOWN;
                return Direction.DIRECTION_DOWN_RIGHT;
        }
    }
}
