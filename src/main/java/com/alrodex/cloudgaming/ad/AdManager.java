/*
 * Requests ad lists from the backend, hands the results to callbacks and caches some of them
 * locally. Both load methods build the same parameter map: position, ad type, config version,
 * share type and a visual group taken from VIP status. They then add an MD5 "auth" value computed
 * from that map. Splash loads also record in preferences whether any ad came back, preload the
 * first image and cache entries by position. Home loads only pass the list, or null, to the
 * caller. The shared instance keeps the context from the first getInstance call.
 */
package com.alrodex.cloudgaming.ad;

import android.app.Activity;
import android.content.Context;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.AppConstants;
import com.alrodex.cloudgaming.base.BaseResponse2;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.base.ResponseCallback2;
import com.alrodex.cloudgaming.bean.AD;
import com.alrodex.cloudgaming.network.ServiceFactory;
import com.alrodex.cloudgaming.utils.DisplayUtils;
import com.alrodex.cloudgaming.utils.ImageLoader;
import com.alrodex.cloudgaming.utils.JsonUtils;
import com.alrodex.cloudgaming.utils.MD5.DeviceSignUtils;
import com.alrodex.cloudgaming.utils.MD5.Md5Util;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.utils.cache.CacheManager;
import com.alrodex.cloudgaming.utils.cache.UserInfoManager;

import java.util.HashMap;
import java.util.List;

public class AdManager {
    private Context context;

    public static final String TYPE_SPLASH = "1";       //启动插屏
    public static final String TYPE_HOME_BANNER = "4";  //首页banner
    public static final String TYPE_HOME_BANNERS = "2"; //首页大图

    public static final String TYPE_TWO = "2";
    public static final String TYPE_THREE = "3";
    public static final String TYPE_SIX = "6";
    public static final String SHARE_TYPE_DEFAULT = "1";

    public AdManager(Context context) {
        this.context = context;
    }

    private static AdManager instance;

    /**
     * Creates the instance on first use; later calls ignore their context argument and reuse the
     * first one.
     */
    public static  AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }
    /**
     * 加载广告请求
     * @param position   1-开机插屏广告 2-首页大图广告
     * @param adType    广告类型
     * @param tag   回传给回调的标记
     * @param adCallback 结果回调
     */
    public void loadSplashAd(final String position, String adType, final String tag, final Callbacks.AdCallback adCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("position", position);
        params.put("ad_type", adType);
        params.put("mark", AppConstants.configVersion + "");
        params.put("share_type", SHARE_TYPE_DEFAULT);
        // VIP users send "1" and all others send "2".
        params.put("visual_group", UserInfoManager.isVip() ?  "1":"2" );
        // Auth is put after every other entry, so the signed string is built from the full map. A
        // parameter added after this line would not be covered by it.
        params.put("auth", Md5Util.md5(DeviceSignUtils.buildSignedParams(params)));
        ServiceFactory.create(context).getAdList(params, new ResponseCallback2() {
            @Override
            public void onSuccess(BaseResponse2 baseResponse) {
                onAdResponse((AD) baseResponse);
            }

            @Override
            public void onError2(String errorMsg, int errorCode) {
                adCallback.onFail(errorMsg);
            }

            public void onAdResponse(AD ad) {
                // Only for position "1" is KEY_AD_STATE written. It is true only when the response
                // holds at least one ad; a null response, null data or an empty list store false.
                if (position.equals("1")) {
                    if (ad == null || ad.getData() == null || ad.getData().isEmpty()) { //状态
                        PreferenceUtils.putPreferenceValue(context, "KEY_AD_STATE", false);
                    } else {
                        PreferenceUtils.putPreferenceValue(context, "KEY_AD_STATE", true);
                    }
                }


                if (ad != null) {  //保存缓存路径
                    List<AD.DataBean> data = ad.getData();
                    if (data != null && !data.isEmpty()) {
                        if (position.equals("1")) {
                            // The context is cast to Activity to read the screen size, so splash
                            // loads need an Activity context. The image is preloaded at full
                            // screen width and height.
                            ImageLoader.preloadFile(context.getApplicationContext(), data.get(0).getAd_image(), DisplayUtils.getScreenWidth((Activity)context), DisplayUtils.getScreenHeight((Activity)context));
                            String jsonSplash = JsonUtils.toJson(data.get(0));
                            // Splash and home banner cache only the first ad as JSON, while
                            // position "2" caches the whole list.
                            CacheManager.getInstance().put("Splash_Ad_Key", jsonSplash);
                        }

                        if (position.equals("4") && adType.equals("1")){
                            String jsonSplash = JsonUtils.toJson(data.get(0));
                            CacheManager.getInstance().put("Home_Banner_Key", jsonSplash);
                        }

                        if (position.equals("2") && adType.equals("1")){
                            String jsonSplash = JsonUtils.toJson(data); //大图
                            CacheManager.getInstance().put("Home_Banners_Key", jsonSplash);
                        }

                        // onAdLoaded runs only for a non-empty list. With null or empty data in a
                        // non-null response, neither onAdLoaded nor onFail is called. A null
                        // response sends the localized error string to onFail.
                        adCallback.onAdLoaded(tag, data);
                    }
                } else {
                    adCallback.onFail(context.getString(R.string.homedata_geterr));
                }
            }
        });
    }

    /**
     * Uses the same parameters as the splash request plus sid. Every failure path ends in
     * onAdList(null): a network error, a null response, null data or an empty list. Callers get
     * exactly one call and must check for null.
     */
    public void loadHomeAds(String position, String adType, String sid, final Callbacks.CloudPcCallback adCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("position", position);
        params.put("ad_type", adType);
        params.put("mark", AppConstants.configVersion + "");
        params.put("sid", sid);
        params.put("share_type", SHARE_TYPE_DEFAULT);
        params.put("visual_group", UserInfoManager.isVip() ? "1":"2");
        params.put("auth", Md5Util.md5(DeviceSignUtils.buildSignedParams(params)));
        ServiceFactory.create(context).getAdList(params, new ResponseCallback2() {
            @Override
            public void onSuccess(BaseResponse2 baseResponse) {
                onAdResponse((AD) baseResponse);
            }

            public void onAdResponse(AD ad) {
                if (ad != null) {
                    List<AD.DataBean> data = ad.getData();
                    if (data != null && !data.isEmpty()) {
                        adCallback.onAdList(data);
                    }else{
                        adCallback.onAdList(null);
                    }
                } else {
                    adCallback.onAdList(null);
                }
            }

            @Override
            public void onError2(String errorMsg, int errorCode) {
                adCallback.onAdList(null);
            }
        });
    }
}
