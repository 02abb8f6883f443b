/*
 * Holds a name and an integer id for one app, plus an initialized flag that becomes true only
 * after an id has been assigned.
 */
package com.lornelia.base.communication.dlstream.http;

public class NvApp {
    private String appName;
    private int appId;
    private boolean initialized;

    public NvApp() {
        appName = "";
    }

    public int getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * A non-numeric or null string throws NumberFormatException, which is swallowed, leaving appId
     * and initialized as they were. For example, "12" sets appId to 12 and initialized to true.
     */
    public void setAppId(String appIdStr) {
        try {
            appId = Integer.parseInt(appIdStr);
            initialized = true;
        } catch (NumberFormatException ignored) {
        }
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Leaves appId at 0 and initialized false.
     */
    public NvApp(String appName) {
        this.appName = appName;
    }

    /**
     * This path sets initialized, like the String overload and the two-argument
     * constructor.
     */
    public void setAppId(int appId) {
        this.appId = appId;
        this.initialized = true;
    }

    public NvApp(String appName, int appId) {
        this.appName = appName;
        this.appId = appId;
        this.initialized = true;
    }
}
