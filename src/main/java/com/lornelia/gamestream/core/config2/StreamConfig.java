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
    /** True while the stream has started (set by the presenter's connection callbacks). */
    public static boolean isStreamStarted;
    public static boolean isStreamConnected;
    /** True while the keyboard editor is placing a skill circle. */
    public static boolean skillCircleEnabled;
    /** True when the stream runs inside a partner's app (the stored "key_is_sdk"). */
    public static boolean sdkMode;
    /** Template of the text keyboard; 2, 4, 5 and 8 are the templates without a paste key. */
    public static int templateType;
    public static boolean pasteDisabled;
    /** True once a custom keyboard has been opened in this session. */
    public static boolean customKeyboardOpened;
    /** Guide image size used until the image view has been measured. */
    public static int defaultWidth = 640;
    public static int defaultHeight = 360;
}
