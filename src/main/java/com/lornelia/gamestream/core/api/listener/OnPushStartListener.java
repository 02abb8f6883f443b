/*
 * Callback that reports a start request's success, or failure with a message.
 */
package com.lornelia.gamestream.core.api.listener;

public interface OnPushStartListener {
    void onSuccess();

    void onFail(String msg);
}
