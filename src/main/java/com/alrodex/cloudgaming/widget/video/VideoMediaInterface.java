package com.alrodex.cloudgaming.widget.video;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

/** The media engine of the app's video players: the platform MediaPlayer. */
public class VideoMediaInterface extends JZMediaSystem {
    /**
     * Adds nothing to JZMediaSystem; it hands on the player it serves.
     */
    public VideoMediaInterface(Jzvd jzvd) {
        super(jzvd);
    }
}
