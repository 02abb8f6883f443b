package com.lornelia.cloudpcsdk.cloudpc.bean;

/** The user's speed mode setting. */
public class UserSettingData {
    /**
     * An absent speed_mode reads as 0, the same as a sent 0.
     */
    private int speed_mode;
    public int getSpeed_mode() { return speed_mode; }
    public void setSpeed_mode(int speed_mode) { this.speed_mode = speed_mode; }
}
