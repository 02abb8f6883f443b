package com.alrodex.cloudgaming.bean;

/**
 * The push registration of this device.
 */
public class PushBean {
    /**
     * Both strings stay null until set, and nothing here checks either.
     */
    private String device;
    private String pushId;

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }
}
