package com.lornelia.gamestream.core.api.listener;

import com.lornelia.base.io.DLFailLog;

/** Result of one session API request: the parsed reply, or the failure with its cause. */
public interface OnPostNetworkInfoListener {
    void onPostNetworkInfoSuccess(Object res);

    void onPostNetworkInfoFailed(DLFailLog failLog);
}
