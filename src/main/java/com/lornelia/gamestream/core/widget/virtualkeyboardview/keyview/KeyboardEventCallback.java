/*
 * Callback contract through which a keyboard widget reports key, rocker, mouse button, scroll,
 * pointer-move and rocker-angle input, and asks to open the keyboard configuration screen.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview;

public interface KeyboardEventCallback {
    void onKey(boolean isDown, Integer key, boolean isAuxi);


    void onRockerKey(boolean isDown, String direction, boolean isAuxi);

    void onMouse(boolean isDown, Byte isMouseLeft, boolean send);

    void onMouseScroll(byte speed);

    void onMouseMove(boolean absolute, float x, float y);

    /**
     * 摇杆角度
     */
    void onAngle(double angle, int address);

    /**
     * 打开配置界面
     */
    void openConfigKeyboard();

}
