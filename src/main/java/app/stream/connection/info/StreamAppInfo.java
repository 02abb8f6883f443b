package app.stream.connection.info;

/** Names the streamed application: a display name and an id. */
public class StreamAppInfo {
    private final String appName;
    private final int appId;

    /**
     * The app id is 0 when none is given.
     */
    public StreamAppInfo(String appName) {
        this(appName, 0);
    }

    public StreamAppInfo(String appName, int appId) {
        this.appName = appName;
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public int getAppId() {
        return appId;
    }
}
