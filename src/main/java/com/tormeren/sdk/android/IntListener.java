/*
 * Callback that receives a single integer value.
 */
package com.tormeren.sdk.android;

public interface IntListener {
    void onValue(int paramInt);
}
