/*
 * Holds a show flag and a type code. TYPE_NORMAL (1) and TYPE_WORD (2) are the named type values.
 */
package com.lornelia.gamestream.core.widget.input.event;

/**
 * 默认情况下是普通编辑模式
 */
public class KeyboardShowState {
    public static int TYPE_NORMAL = 1;
    public static int TYPE_WORD = 2;
    /**
     * The false initializer is always overwritten, since the only constructor sets bshow.
     */
    private boolean bshow = false;
    private int type;

    public KeyboardShowState(boolean bshow, int type) {
        this.bshow = bshow;
        this.type = type;
    }

    public int getType() {
        return type;
    }
    public boolean isBshow() {
        return bshow;
    }

    public void setBshow(boolean bshow) {
        this.bshow = bshow;
    }
    public void setType(int type) {
        this.type = type;
    }
}
