/*
 * Keeps one lazily created TestNetDelayManager, whose behavior comes from BaseTestNetManager, and
 * lets callers check for or drop that shared instance.
 */
package com.lornelia.cloudpcsdk.cloudpc.app.testserver.util;

public class TestNetDelayManager extends BaseTestNetManager {
    private final String TAG = "TestNetDelayManager";
    private static TestNetDelayManager mInstance = null;

    public TestNetDelayManager() {

    }

    public static TestNetDelayManager getInstance() {
        if (mInstance == null) {
            synchronized (TestNetDelayManager.class) {
                if (mInstance == null) {
                    mInstance = new TestNetDelayManager();
                }
            }
        }
        return mInstance;
    }

    public static boolean isInstanceNull() {
        return mInstance == null;
    }

    /**
     * Only clears the reference; the next getInstance builds a new manager.
     */
    public static void destroyInstance() {
        mInstance = null;
    }
}
