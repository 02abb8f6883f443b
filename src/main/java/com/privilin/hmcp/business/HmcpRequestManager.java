package com.privilin.hmcp.business;

import com.privilin.hmcp.beans.IntroImageInfo;
import com.privilin.hmcp.beans.PlayStreamPayloadData;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.beans.TipsInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What a play view hears from HmcpRequest, and the client location the server reported. */
public class HmcpRequestManager {
    /**
     * Static, so one value per process: the latest report overwrites what an earlier view set.
     */
    public static String clientISP;
    public static String clientProvince;
    public static String clientCity;

    public interface OnHmcpSaasRequestListener {
        /** A message from the access channel (JSON of beans.Message). */
        void handleMessage(String msg);

        /**
         * resolutionID may be empty; the RTC view then keeps the resolution it already has.
         */
        void onGetCloudServiceSuccess(String ad, boolean isNeedShowToast, String resolutionID);

        void onReceiveMetaInfos(int code, HashMap<String, String> metaInfos, List<TipsInfo> tipsInfo,
                                Map<String, List<ResolutionInfo>> resolutionMap, List<IntroImageInfo> introImages);

        /**
         * Channel events: 2 heartbeat answered, -1 access channel lost, 1 access channel back,
         * 0 stream token to refresh, 201 a request was refused, 102 speed below the minimum.
         */
        void onResponse(int type, String msg);

        /**
         * type is a meta info key; a non-empty meta text for it replaces message in the RTC view.
         */
        void showRetryPrompt(String type, String errorCode, String message);

        /** The stream data of a stream-ready operation; apkType 2 is a live stream. */
        void playPreparation(int apkType, PlayStreamPayloadData data);

        /** No stream address came in time; streamURL is the one still awaited. */
        void waitStreamUrl(String streamURL);
    }
}
