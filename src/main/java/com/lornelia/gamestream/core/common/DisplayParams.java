package com.lornelia.gamestream.core.common;

/** Size of the stream screen in pixels, written by the stream activity when it lays out. */
public class DisplayParams {
    public static int widthPixels;
    public static int heightPixels;
}
