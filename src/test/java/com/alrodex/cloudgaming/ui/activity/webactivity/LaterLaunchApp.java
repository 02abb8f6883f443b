package com.alrodex.cloudgaming.ui.activity.webactivity;

import android.content.Context;

import com.alrodex.cloudgaming.DLApplication;
import com.alrodex.cloudgaming.base.AppConstants;
import com.alrodex.cloudgaming.utils.PreferenceUtils;

import server.StandIns;

/**
 * The app as it starts on a later launch: the privacy terms were agreed on an earlier run, so
 * DLApplication initialises the SDKs (cloud PC, customer service, analytics and the EA SDK), all
 * reaching the stand-ins; the channel is the one an earlier run stored.
 */
public class LaterLaunchApp extends DLApplication {
    /** How many EA SDK logins the stand-in had seen before this start. */
    public static int eaLoginsBeforeStart;

    /**
     * Order matters: the servers start and the stored flags are written before super.onCreate,
     * which reads them when it sets the SDKs up.
     */
    @Override
    public void onCreate() {
        StandIns.start(this);
        // Counted before the SDKs start, so a test can tell a login made by this start from
        // earlier ones.
        eaLoginsBeforeStart = server.ea.EaStandIn.get().logins.size();
        // commit writes synchronously, so these flags are in place when super.onCreate reads them.
        getSharedPreferences(PreferenceUtils.PREF_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("key_first_enter", false)
                .putBoolean(AppConstants.firstPrivacyKey, false)
                .putBoolean("key_first_phone_state", false)
                .commit();
        // the channel an earlier run kept (ChannelUtils saves it with the version it was read for)
        try {
            android.preference.PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putString("UMENG_CHANNEL", "test")
                    .putInt("cztchannel_version", getPackageManager().getPackageInfo(getPackageName(), 0).versionCode)
                    .commit();
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            // The app's own package should always resolve; failing the start makes a broken
            // environment visible at once.
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    /** The test ends as the app does when it is left: the EA SDK is released, so the next start logs in again. */
    @Override
    public void onTerminate() {
        com.obtaren.easdk.ObtarenEaManager.release();
        // the release dismisses the SDK's dialog on the main thread
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // The looper is idled first so the dialog is gone before the application ends.
        super.onTerminate();
    }
}
