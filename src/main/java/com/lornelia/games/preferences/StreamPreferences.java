package com.lornelia.games.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stream's size, frame rate, bitrate (kbps) and video format as stored by the settings;
 * videoFormat -1 asks for H.265, 0 lets the decoder choose.
 */
public class StreamPreferences {
    public int width;
    public int height;
    public int fps;
    public int bitrate;
    public int videoFormat;
    public boolean disableFrameDrop;
    public boolean unlockFps;

    public static StreamPreferences readPreferences(Context context) {
        SharedPreferences sp = context.getSharedPreferences("stream_prefs", 0);
        StreamPreferences p = new StreamPreferences();
        p.width = sp.getInt("width", 1280);
        p.height = sp.getInt("height", 720);
        p.fps = sp.getInt("fps", 60);
        p.bitrate = sp.getInt("bitrate", 8000);
        p.videoFormat = sp.getInt("video_format", 0);
        p.disableFrameDrop = sp.getBoolean("disable_frame_drop", false);
        p.unlockFps = sp.getBoolean("unlock_fps", false);
        return p;
    }
}
