/*
 * Carries a transparency value. KeyboardTransDialog posts one on EventBus, holding its 0 to 128
 * setting, whenever it stops.
 */
package com.lornelia.gamestream.core.widget.input.event;

public class TransparencyInfo {
    int transparency;

    public TransparencyInfo(int transparency) {
        this.transparency = transparency;
    }

    public int getTransparency() {
        return transparency;
    }

    public void setTransparency(int transparency) {
        this.transparency = transparency;
    }
}
