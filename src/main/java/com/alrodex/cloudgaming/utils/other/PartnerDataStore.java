/*
 * Keeps one PartnerData object in memory and persists it as JSON in preferences under
 * "SDK_PartnelData". A lazily created singleton sits behind the two static entry points.
 * getPartnerData reads through the in-memory copy and parses the stored JSON only while that copy
 * is null. setPartnerData replaces the memory copy and rewrites the stored JSON in the same call,
 * so the two stay in step.
 */
package com.alrodex.cloudgaming.utils.other;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alrodex.cloudgaming.bean.PartnerData;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.utils.other.log.LogUtil;

public class PartnerDataStore {

    private static PartnerDataStore instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    private PartnerData partnerData;

    private PartnerDataStore() {

    }

    private static PartnerDataStore getInstance() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2526, new Class[0], PartnerDataStore.class);
		if (result.isSupported) {
			return (PartnerDataStore) result.result;
		}
        // Created on first use by either static entry point; every later call shares the same
        // cached field.
        if (instance == null) {
            instance = new PartnerDataStore();
        }
        return instance;
    }

    private PartnerData loadPartnerData(Context context) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 2524, new Class[]{Context.class}, PartnerData.class);
		if (result.isSupported) {
			return (PartnerData) result.result;
		}
        // If nothing is stored yet, the empty default leaves partnerData null, so the next call
        // reads preferences again instead of caching the miss.
        if (partnerData == null) {
            String partnerData_json = (String) PreferenceUtils.getPreferenceValue(context, "SDK_PartnelData", "");
            if (!TextUtils.isEmpty(partnerData_json)) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass carries the PartnerData type to Gson for
                // deserialisation.
                partnerData = gson.fromJson(partnerData_json, new TypeToken<PartnerData>() {
                }.getType());
            }
            LogUtil.logDebug("partner_store", "getPartnerData == null");
        }
        LogUtil.logDebug("partner_store", "getPartnerData != null");
        return partnerData;
    }

    public static PartnerData getPartnerData(Context context) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2527, new Class[]{Context.class}, PartnerData.class);
		if (result.isSupported) {
			return (PartnerData) result.result;
		}
        return getInstance().loadPartnerData(context);
    }

    public static void setPartnerData(Context context, PartnerData partnerData) {
		if (PatchProxy.proxy(new Object[]{context, partnerData}, null, changeQuickRedirect, true, 2528, new Class[]{Context.class, PartnerData.class}, Void.TYPE).isSupported) {
			return;
		}
        getInstance().storePartnerData(context, partnerData);

    }

    private void storePartnerData(Context context, PartnerData partnerData) {
		if (PatchProxy.proxy(new Object[]{context, partnerData}, this, changeQuickRedirect, false, 2525, new Class[]{Context.class, PartnerData.class}, Void.TYPE).isSupported) {
			return;
		}
        // Setting the field first lets later reads skip parsing. Passing null makes Gson write the
        // text "null", which is not empty, so a later load parses it back to null.
        this.partnerData = partnerData;
        Gson gson = new Gson();
        PreferenceUtils.putPreferenceValue(context, "SDK_PartnelData", gson.toJson(partnerData));
    }
}
