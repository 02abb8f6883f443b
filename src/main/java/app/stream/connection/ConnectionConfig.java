package app.stream.connection;

import android.content.Context;

/** Everything one stream connection is started with; filled by EncodedDataListener. */
public class ConnectionConfig {
    public final Context context;
    public ConnectionListener listener;
    public StreamSettings settings;
    public String host;
    public String sessionKey;
    public int rtspTcpPort;
    public int videoFormat;
    public int videoPort;
    public int audioPort;
    public int controlPort;
    public int testNetDelayPort;
    public boolean enableTestNetworkDelay;
    public int appId;
    public int mousePort;
    public int width;
    public int height;
    public int fps;
    public int minBitrate;
    public int maxBitrate;
    public int bitrate;
    public int videoCapabilities;
    /** Audio stream flag of the stream library; false asks for the default stream. */
    public boolean audioFlags;

    /**
     * Only the context is fixed. Every other field keeps Java's default of 0, false or null until
     * it is filled.
     */
    public ConnectionConfig(Context context) {
        this.context = context;
    }
}
