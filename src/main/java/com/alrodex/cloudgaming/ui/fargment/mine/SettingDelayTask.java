/*
 * Stops the settings row's loading indicator; FraMine posts it 300 ms after the settings page
 * callback, and a patch can take over run through PatchProxy.
 */
package com.alrodex.cloudgaming.ui.fargment.mine;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SettingDelayTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final FraMine mine;

    SettingDelayTask(FraMine fraMine) {
        this.mine = fraMine;
    }

    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1901, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.mine.mSetting.stopLoading();
    }
}
