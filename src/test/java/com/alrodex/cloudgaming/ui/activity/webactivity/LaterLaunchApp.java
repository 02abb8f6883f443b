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
    @Override
    public void onCreate() {
        StandIns.start(this);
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
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
