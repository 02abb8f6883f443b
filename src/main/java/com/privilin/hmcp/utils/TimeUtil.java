package com.privilin.hmcp.utils;

/** Time marks of one start-up: codec creation, stream address and first frame. */
public class TimeUtil {
    /**
     * Static, process-wide and 0 until set. The difference in logString means something only when
     * both marks come from the same start.
     */
    public static long MediaCodecCreate;
    public static long StreamUrl;
    public static long FirstFrameArrival;

    public static String logString() {
        return "timeframe StreamUrl=" + StreamUrl + " MediaCodecCreate=" + MediaCodecCreate
                + " FirstFrameArrival=" + FirstFrameArrival
                + " streamUrl->firstFrame=" + (FirstFrameArrival - StreamUrl) + "ms";
    }
}
