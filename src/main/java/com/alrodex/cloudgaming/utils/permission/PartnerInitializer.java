/*
 * Sets up crash handling, the partner channel record and a cache on a worker thread, so the
 * calling thread returns at once. The channel comes from the Walle channel reader, with
 * ChannelUtils as the fallback, and is saved with fixed partner keys only the first time.
 */
package com.alrodex.cloudgaming.utils.permission;

import android.annotation.SuppressLint;
import android.content.Context;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import com.meituan.android.walle.WalleChannelReader;
import com.alrodex.cloudgaming.bean.PartnerData;
import com.alrodex.cloudgaming.utils.MD5.ChannelUtils;
import com.alrodex.cloudgaming.utils.cache.CacheManager2;
import com.alrodex.cloudgaming.utils.other.PartnerDataStore;

public class PartnerInitializer {

    public static void initChannelInBackground(final Context context) {
        new Thread(new Runnable() {
            @SuppressLint("RestrictedApi")
            public void run() {
                CustomActivityOnCrash.install(context);
                String channel = WalleChannelReader.getChannel(context);
                // Only a null result from the Walle reader triggers the fallback; an empty string
                // would be kept as the channel.
                if (channel == null) {
                    channel = ChannelUtils.getChannel(context);
                }
                // The partner record is written before CacheManager2.init runs, and both run after
                // the crash handler is installed on this same thread.
                initPartnerData(channel, context);
                CacheManager2.init(context);
            }
        }).start();
    }

    private static void initPartnerData(String partner, Context context) {
        // Runs only when nothing is stored yet, so later launches keep the first saved channel
        // even if the package's channel changes.
        if (PartnerDataStore.getPartnerData(context) == null) {
            PartnerData partnerData = new PartnerData();
            partnerData.setAppKey("YOUR_APP_KEY");
            partnerData.setPartnalId("YOUR_PARTNER_ID");
            partnerData.setChannelId(partner);
            PartnerDataStore.setPartnerData(context, partnerData);
        }
    }
}
