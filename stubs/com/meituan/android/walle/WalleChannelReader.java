// Stand-in for Meituan Walle's channel reader (com.meituan.android.walle.WalleChannelReader),
// which reads the channel written into the APK signing block. The builds here carry no channel
// block, so it answers null and the app falls back to its own default channel.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {
    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        return getChannel(context, null);
    }

    public static String getChannel(Context context, String defaultChannel) {
        return defaultChannel;
    }
}
