package com.lornelia.cloudpcsdk;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Test clock for the connect flow: SystemClock.sleep really waits, as on a device, so the SDK's
 * countdown and keep-alive threads run at their real pace (the test's main looper is moved on
 * with idleFor as real time passes).
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class RealSleepClock extends ShadowPausedSystemClock {
    @Implementation
    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Put the interrupt flag back so the sleeping thread still sees it was stopped. The
            // sleep just ends early.
            Thread.currentThread().interrupt();
        }
    }
}
