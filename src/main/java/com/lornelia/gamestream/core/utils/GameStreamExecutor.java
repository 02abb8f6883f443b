/*
 * Provides one process-wide cached thread pool through a lazily created singleton.
 */
package com.lornelia.gamestream.core.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 功能描述:游戏流执行
 *
 */
public class GameStreamExecutor {
    private Executor mExecutor;
    private GameStreamExecutor(){
        ensureWorkerHandlerNotNull();
    }
    /**
     * Only the constructor calls this, so the pool is created once per instance.
     */
    private void ensureWorkerHandlerNotNull(){
        if (mExecutor == null) {
            // A cached pool creates threads on demand and reuses idle ones.
            mExecutor = Executors.newCachedThreadPool();
        }
    }
    private static final class GameStreamExecutorHolder {
        /**
         * The holder class is initialized on the first getInstance call, and JVM class
         * initialization makes that creation thread-safe without explicit locking.
         */
        private static final GameStreamExecutor INSTANCE = new GameStreamExecutor();
    }
    public static GameStreamExecutor getInstance() {
        return GameStreamExecutorHolder.INSTANCE;
    }
    public Executor getExecutor(){
        return mExecutor;
    }
}
