package com.lornelia.games.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/** Device-wide stream choices: which video renderer to use (0 hardware, 1 software). */
public class GlobalPreferences {
    public int renderer;

    public static GlobalPreferences readPreferences(Context context) {
        SharedPreferences sp = context.getSharedPreferences("stream_prefs", 0);
        GlobalPreferences g = new GlobalPreferences();
        g.renderer = sp.getInt("renderer", 0);
        return g;
    }
}
