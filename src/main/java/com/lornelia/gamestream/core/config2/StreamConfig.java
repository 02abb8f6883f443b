package com.lornelia.gamestream.core.config2;

/**
 * Process-wide mutable settings held in static fields, so every reader sees the latest write and
 * nothing resets them between sessions.
 */
public class StreamConfig {
    public static boolean longEnabled = true;
    public static int caseMode;
    public static int tryMode;
    public static int byteFormat;
    /**
     * Defaults to 128 until some caller overrides it.
     */
    public static int charBufferSize = 128;
    public static String doToken;
    public static String intLabel;
    public static boolean elseEnabled;
    public static boolean gotoEnabled;
    public static String newLabel;
    public static boolean forEnabled;
    public static boolean ifEnabled;
    /**
     * Starts at -1, unlike the other ints, which start at 0.
     */
    public static int thisIndex = -1;
}
