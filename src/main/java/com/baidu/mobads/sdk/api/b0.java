package com.baidu.mobads.sdk.api;

import android.view.View;

public class b0 implements View.OnClickListener {

    b0(CpuVideoView view) {
        a = view;
    }

    // Toggles the video's mute state and refreshes the icon.
    @Override
    public void onClick(View v) {
        if (a.k) {
            a.l.setImageBitmap(a.a(""));
        } else {
            a.l.setImageBitmap(a.a(""));
        }
        a.k = !a.k;
        a.a.setVideoMute(a.k);
    }

    final CpuVideoView a;

}
