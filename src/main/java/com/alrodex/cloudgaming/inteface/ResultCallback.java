/*
 * Callback for an asynchronous result: onResult with an untyped object, or onFail with a message.
 */
package com.alrodex.cloudgaming.inteface;

public interface ResultCallback {
    void onResult(Object object);

    void onFail(String msg);
}
