package com.privilin.hmcp.utils;

/** Stick readings kept inside the unit circle before they are scaled to a mapped stick area. */
public class TrackBallUtil {

    /** Whether the stick reading lies within the unit circle. */
    public static boolean distencePC(float x, float y) {
        // The circle itself counts as inside.
        return x * x + y * y <= 1.0f;
    }

    /** The reading moved onto the unit circle in the same direction, as {x, y} strings. */
    public static String[] getPCdistence(float x, float y) {
        double r = Math.sqrt(x * x + y * y);
        // A zero reading stays at the centre instead of dividing by zero.
        if (r == 0) {
            return new String[]{"0", "0"};
        }
        // (3, 4) gives {"0.6", "0.8"}.
        return new String[]{String.valueOf((float) (x / r)), String.valueOf((float) (y / r))};
    }
}
