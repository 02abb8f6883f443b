/*
 * Carries one key event to send: a key code of any type T, an int key type, whether the key is
 * down, and a checked flag. Every field can be changed afterwards through the setters.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

public class KeySendBean<T> {
    private T keyCode;
    private int keyType;
    private boolean isDown;
    private boolean isChecked;

    /**
     * isChecked keeps its default of false in this form.
     */
    public KeySendBean(T keyCode, int keyType, boolean isDown) {
        this.keyCode = keyCode;
        this.keyType = keyType;
        this.isDown = isDown;
    }

    /**
     * Use this form when the checked state must be sent with the event.
     */
    public KeySendBean(T keyCode, int keyType, boolean isDown, boolean isChecked) {
        this.keyCode = keyCode;
        this.keyType = keyType;
        this.isDown = isDown;
        this.isChecked = isChecked;
    }

    public T getKeyCode() {
        return keyCode;
    }

    public int getKeyType() {
        return keyType;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isDown() {
        return isDown;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setDown(boolean down) {
        isDown = down;
    }

    public void setKeyCode(T keyCode) {
        this.keyCode = keyCode;
    }

    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }
}
