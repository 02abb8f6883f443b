/*
 * Keeps the partner configuration in memory and in shared preferences, and derives the request
 * token from it. setPartnerData caches the object and writes it as Gson JSON under
 * SDK_PartnerData. Every read goes through loadPartnerData, which fills the cache from that JSON
 * on first use. The static getters and buildSign therefore throw NullPointerException until
 * partner data has been saved at least once on the device.
 */
package com.lornelia.cloudpcsdk.cloudpc.utils.appkey;

import android.text.TextUtils;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloudpcsdk.cloudpc.bean.PartnerData;
import com.lornelia.cloudpcsdk.cloudpc.utils.MotionListener;
import com.lornelia.cloudpcsdk.cloudpc.utils.SignUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.PreferenceUtil;
import com.lornelia.cloudpcsdk.sunmoonlib.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class PartnerDataStore {

    private static PartnerDataStore instance;
    private PartnerData partnerData;

    private PartnerDataStore() {

    }

    public static PartnerData getPartnerData() {
        return getInstance().loadPartnerData();
    }

    public static void setPartnerData(PartnerData partnerData) {
        getInstance().savePartnerData(partnerData);
    }

    public static String buildSign() {
        // The token is the encryption of the app key, partner id and device id joined with no
        // separator; a null part is joined as the text null.
        return SignUtil.encrypt(getPartnerData().getAppKey() + "" + getPartnerData().getPartnerId() + "" + MotionListener.getDeviceId(AppInfo.getContext()));
    }

    private void savePartnerData(PartnerData partnerData) {
        this.partnerData = partnerData;
        PreferenceUtil.put(AppInfo.getContext(), "SDK_PartnerData", new Gson().toJson(partnerData));
    }
    public static String getAppKey2() {
        return getPartnerData().getAppKey();
    }

    public static String getPartnerId2() {
        return getPartnerData().getPartnerId();
    }

    public static String getChannelId2() {
        return getPartnerData().getChannelId();
    }

    public static String getEncryptionKey() {
        return getPartnerData().getEncryptioKey();
    }
    public static boolean isDlPay2() {
        return getPartnerData().isDlPay();
    }

    private PartnerData loadPartnerData() {
        // Preferences are read only while the cache is empty; after that the in-memory object is
        // returned, even if the stored JSON is changed by other code.
        if (partnerData == null) {
            String configStr = (String) PreferenceUtil.get(AppInfo.getContext(), "SDK_PartnerData", "");
            if (TextUtils.isEmpty(configStr)) {//未保存合作商信息时直接抛出异常
                throw new NullPointerException("appkey or partnerId is null");
            }
            partnerData = new Gson().fromJson(configStr, new TypeToken<PartnerData>() {
            }.getType());
            LogUtil.log("ming", "mPartnerData == null");
        }
        LogUtil.log("ming", "mPartnerData != null");
        return partnerData;
    }

    private static PartnerDataStore getInstance() {
        if (instance == null) {
            instance = new PartnerDataStore();
        }
        return instance;
    }



}
