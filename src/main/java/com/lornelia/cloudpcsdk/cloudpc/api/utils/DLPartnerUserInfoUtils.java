/*
 * Keeps the partner user's profile, persisting it as Gson JSON under the preference key
 * SDK_PartnerUserData and caching the parsed object in memory. setPartnerUserData writes both the
 * preference and the cache. getPartnerUserData reads the cache first, then the stored JSON; if
 * nothing is stored, it requests login and returns an empty profile. Every per-field getter goes
 * through getPartnerUserData, so any of them can trigger that login request. getInstance hands out
 * one shared instance.
 */
package com.lornelia.cloudpcsdk.cloudpc.api.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lornelia.cloudpcsdk.cloudpc.api.DLConfig;
import com.lornelia.cloudpcsdk.cloudpc.provider.DLUtils;
import com.lornelia.cloudpcsdk.cloudpc.utils.PreferenceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class DLPartnerUserInfoUtils {
    /**
     * Created lazily by getInstance, so the Context given on the first call is the one kept.
     */
    private static DLPartnerUserInfoUtils instance;
    private DLPartnerUserInfo mDLPartnerUserInfo;
    private Context mContext;
    private String userName;
    private String userImgUrl;
    private String userVIP;
    private String userEmail;
    private String userPhoneNum;
    private String userToken;
    private String nickName;
    /**
     * Because the constructor is public, direct construction yields a separate instance with its
     * own empty cache rather than the shared one.
     */
    public DLPartnerUserInfoUtils(Context context) {
        mContext=context;
    }
    /**
     * 获得 nickName
     */
    public  String getNickName() {
        return getPartnerUserData().getNickName();
    }

    /**
     * 获得 PartnerUserData，未存储时提示登录并返回空数据（不缓存）
     */
    public DLPartnerUserInfo getPartnerUserData() {
        // A local copy lets the fallback empty profile be returned without storing it in
        // mDLPartnerUserInfo.
        DLPartnerUserInfo partnerUserInfo = mDLPartnerUserInfo;
        if (partnerUserInfo == null) {
            String partnerData = (String) PreferenceUtil.get(mContext,"SDK_PartnerUserData", "");
            // A missing preference yields the default empty string, which counts as no saved user
            // and takes the login path below.
            if (!TextUtils.isEmpty(partnerData)) {
                // The parsed result is cached, so later calls on this instance skip the preference
                // read.
                mDLPartnerUserInfo = new Gson().fromJson(partnerData, new TypeToken<DLPartnerUserInfo>() {}.getType());
                if (DLConfig.getInstance().isDebugLog()) Log.i(DLConfig.Helper.getInstance().getTAG(),"dlPartnerUserInfo ==null");
                return mDLPartnerUserInfo;
            }
            Log.e("cz_tag","提示登录 PartnerUserInfo");
            DLUtils.toLogin(mContext);
            // The empty profile is not cached, so every call made while no user is stored repeats
            // the login request and builds a new empty profile.
            partnerUserInfo = new DLPartnerUserInfo.Builder("").build();
        }
        return partnerUserInfo;
    }

    /**
     * 获得 UserEmail
     */
    public  String getUserEmail() {
        return getPartnerUserData().getUserEmail();
    }

    /**
     * 获得 userImgUrl
     */
    public String getUserImgUrl() {
        return getPartnerUserData().getUserImgUrl();
    }

    /**
     * 获得 UserName
     */
    public String getUserName() {
        return getPartnerUserData().getUserName();
    }

    /**
     * 获得 userPhoneNum
     */
    public String getUserPhoneNum() {
        return getPartnerUserData().getUserPhoneNum();
    }

    /**
     * 获得 userToken
     */
    public String getUserToken() {
        return getPartnerUserData().getUserToken();
    }

    /**
     * 获得 String userVIP
     */
    public String getUserVIP() {
        return getPartnerUserData().getUserVIP();
    }


    /**
     * 存储 PartnerUserData
     */
    public  void setPartnerUserData(DLPartnerUserInfo partnerUserData) {
        // The old entry is removed before the new JSON is written under the same key. A null
        // argument throws at getUserName below, after the preference has already been rewritten.
        PreferenceUtil.remove(mContext,"SDK_PartnerUserData");
        PreferenceUtil.put(mContext,"SDK_PartnerUserData", new Gson().toJson(partnerUserData));
        // Caching here makes later getters return this object directly without parsing JSON.
        mDLPartnerUserInfo=partnerUserData;
        userName=partnerUserData.getUserName();
        nickName=partnerUserData.getNickName();
        userImgUrl=partnerUserData.getUserImgUrl();
        userVIP=partnerUserData.getUserVIP();
        userEmail=partnerUserData.getUserEmail();
        userPhoneNum=partnerUserData.getUserPhoneNum();
        userToken=partnerUserData.getUserToken();
    }
    /**
     * Double-checked locking on the class creates the instance once; later context arguments are
     * ignored.
     */
    public static DLPartnerUserInfoUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (DLPartnerUserInfoUtils.class) {
                if (instance == null) {
                    instance = new DLPartnerUserInfoUtils(context);
                }
            }
        }
        return instance;
    }

}
