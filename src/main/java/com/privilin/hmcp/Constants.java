package com.privilin.hmcp;

import android.graphics.Color;

/** SDK-wide switches and timing values. */
public class Constants {
    /**
     * Non-final, so the host app may change these before play.
     */
    public static boolean IS_DEBUG = false;
    /** Set while a play preparation is under way, so a second one is not started. */
    public static boolean PLAY_PREPARE = false;
    /** Window brightness during play (0..1]; 0 leaves the brightness alone. */
    public static float SCREEN_BRIGHTNESS = 0f;
    /**
     * ARGB color int for the loading screen; the default is opaque black.
     */
    public static int LOADING_BG = Color.BLACK;
    /** Seconds a cached cloud id stays valid. */
    public static long DEFAULT_CID_CACHE_INTERVAL = 0L;
    /** Seconds to wait for a stream address before asking again. */
    public static int VIDEO_URL_TIMER_INTVAL = 10;
    /** Milliseconds between two track-ball steps. */
    public static long TRACK_BALL_TASK_TIMER = 50;
    public static boolean CONFIG_IS_COMPATIBLE_IPV6 = false;
    public static boolean GET_QR_CODE_DATA = true;
    public static boolean GET_INPUT = true;
    /** Message of onResponse(102) when the speed test gave less than the minimum bit rate. */
    public static final String MINIMUM_BITRATE = "minimumBitrate";
    /** Milliseconds for the WebRTC connection to come up before a reconnect. */
    public static long wertcConnectTimeout = 15000;
    /**
     * Signalling wait, longest reconnect delay and number of reconnect tries.
     */
    public static long webrtcSignalTimeout = 10000;
    public static long webrtcSignalReconnectionDelayMax = 5000;
    public static int webrtcSignalReconnectionAttempts = 5;
}
