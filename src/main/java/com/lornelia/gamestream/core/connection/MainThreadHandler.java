/*
 * Holds one Handler bound to the main Looper, so work can be posted to the UI thread from any
 * thread. handleMessage only passes to Handler's default handling, so posted work has to carry its
 * own callback.
 */
package com.lornelia.gamestream.core.connection;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import android.support.annotation.NonNull;

/**
 * @Description 游戏部分主线程的handler
 */
public class MainThreadHandler extends Handler {


    private static MainThreadHandler instance;

    private MainThreadHandler(Looper looper) {
        super(looper);
    }

    /**
     * Creates the handler on the first call inside a class lock; later calls return that same
     * object.
     */
    public static MainThreadHandler getInstance() {
        if (instance == null) {
            synchronized (MainThreadHandler.class) {
                if (instance == null) {
                    instance = new MainThreadHandler(Looper.getMainLooper());
                }
            }
        }
        return instance;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
    }
}
