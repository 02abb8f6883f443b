package com.lornelia.cloudpcsdk.cloudpc.bean;

/** The user's speed mode setting. */
public class UserSettingData {
    private String speed_mode;
    public String getSpeed_mode() { return speed_mode; }
    public void setSpeed_mode(String speed_mode) { this.speed_mode = speed_mode; }
}
