package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/** The part of a keyboard the server answers an upload with: its id. */
public class KeyboardPart {
    /**
     * Stays 0 until the reply sets it.
     */
    private int key_id;

    public int getKey_id() {
        return key_id;
    }
}
