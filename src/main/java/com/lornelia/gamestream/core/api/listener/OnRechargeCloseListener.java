/*
 * Callback with a single success hook that carries an int gMinute value.
 */
package com.lornelia.gamestream.core.api.listener;

public interface OnRechargeCloseListener {
    void onSuccess(int gMinute);
}
