package com.lornelia.base.io.data;

import java.util.HashMap;

/** Receives data prepared in the background (websocket pushes), keyed by type, under a tag. */
public interface BackgroundDataObserver {
    void preRefresh(int tag);

    /**
     * The map's keys name the data type; values are plain Objects, so the receiver casts them.
     */
    void refresh(int tag, HashMap<String, Object> data);
}
