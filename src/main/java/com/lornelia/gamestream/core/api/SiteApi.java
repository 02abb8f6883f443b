/*
 * Gives screens one place to start network requests and later cancel them. Each request method
 * creates a fresh SessionAppApi (LogApi for network info), passes its arguments and listener
 * straight through, and gets back the Retrofit Call it started. When a listener is given, that
 * Call is stored in a static map under the listener's toString(), and cancelRequestByTag uses that
 * key to find and cancel it.
 */
package com.lornelia.gamestream.core.api;

import com.lornelia.gamestream.core.api.listener.OnConsumptionByVolumeListener;
import com.lornelia.gamestream.core.api.listener.OnDiscountPeriodListener;
import com.lornelia.gamestream.core.api.listener.OnGetAdsListener;
import com.lornelia.gamestream.core.api.listener.OnGetMerryGoRoundListener;
import com.lornelia.gamestream.core.api.listener.OnGetQuitSessionTipListener;
import com.lornelia.gamestream.core.api.listener.OnGetSessionAppListener;
import com.lornelia.gamestream.core.api.listener.OnGetSessionInfoListener;
import com.lornelia.gamestream.core.api.listener.OnGetSessionUserInfoListener;
import com.lornelia.gamestream.core.api.listener.OnGetTimeOffListener;
import com.lornelia.gamestream.core.api.listener.OnPartnerConsumeConfirmListener;
import com.lornelia.gamestream.core.api.listener.OnPostDelayTimeListener;
import com.lornelia.gamestream.core.api.listener.OnPostNetworkInfoListener;
import com.lornelia.gamestream.core.api.listener.OnPushStartListener;
import com.lornelia.gamestream.core.api.listener.OnQuitSessionAppListener;
import com.lornelia.gamestream.core.api.listener.OnRechargeCloseListener;
import com.lornelia.gamestream.core.api.listener.OnRepairServerListener;
import com.lornelia.gamestream.core.api.listener.OnRestartSessionListener;
import com.lornelia.gamestream.core.api.listener.OnSetTimeOffListener;
import com.lornelia.gamestream.core.api.listener.OnSystemResetSessionListener;
import com.lornelia.gamestream.core.io.networkinfo.NetworkInfoReq;

import java.util.HashMap;

import retrofit2.Call;

/**
 * @Description: 请求管理类
 */

public class SiteApi {

    /**
     * Static and shared by every caller, holding at most one Call per tag string.
     */
    private static HashMap<String, Call> callsHashMap = new HashMap<>();

    /**
     * Private, so the holder's INSTANCE is the only SiteApi.
     */
    private SiteApi(){}

    public static SiteApi getInstance(){
        // The holder class is initialised on first use, so the instance is created by the first
        // getInstance call.
        return SiteApiHolder.INSTANCE;
    }

    public void getSessionApp(OnGetSessionAppListener listener){
        Call call = new SessionAppApi().doGetSessionApp(listener);
        // A null listener still starts the request but stores no tag, so that request cannot be
        // cancelled through cancelRequestByTag; every method below follows this same pattern.
        if (listener != null) {
            // With Object's default toString, the tag is the class name plus hash code, so each
            // listener object gets its own tag unless its class overrides toString; to cancel,
            // callers pass that same listener.toString().
            addTag(listener.toString(), call);
        }
    }

    public void quitSessionApp(String sessionApp, String userId, String serverId, OnQuitSessionAppListener listener){
        Call call = new SessionAppApi().doQuitSessionApp(sessionApp, userId, serverId, listener);
        if (listener != null) {
            addTag(listener.toString(), call);
        }
    }

    public void restartSession(String sessionApp, String userId, String serverId, OnRestartSessionListener listener){
        Call call = new SessionAppApi().doRestartSession(sessionApp, userId, serverId, listener);
        if (listener != null) {
            addTag(listener.toString(), call);
        }
    }

    public void systemResetSession(String userId, String serverId, OnSystemResetSessionListener listener){
        Call call = new SessionAppApi().doSystemResetSession(userId, serverId, listener);
        if (listener != null) {
            addTag(listener.toString(), call);
        }
    }

    public void getSessionInfo(String session, OnGetSessionInfoListener listener){
        Call call = new SessionAppApi().doGetSessionInfo(session, listener);
        if (listener != null) {
            addTag(listener.toString(), call);
        }
    }

    public void repairServer(String sessionApp, int macId, OnRepairServerListener listener){
        Call call = new SessionAppApi().doRepairServer(sessionApp, macId, listener);
        if (listener != null) {
            addTag(listener.toString(), call);
        }
    }

    public void getSessionUserInfo(String userId, String serverId, String serverIp, String serverName, String serverAddress, OnGetSessionUserInfoListener listener){
        Call call = new SessionAppApi().doGetSessionUserInfo(userId, serverId, serverIp, serverName, serverAddress, listener);
        if (listener != null) {
            addTag(listener.toString(), call);
        }
    }

    public void consumpionByVolume(String packageNo, String productCode, OnConsumptionByVolumeListener listener){
        Call call = new SessionAppApi().doConsumptionByVolume(packageNo, productCode, listener);
        if (listener != null) {
            addTag(listener.toString(), call);
        }
    }

    public void getQuitSessionTip(String productCode, String userId, String serverId, OnGetQuitSessionTipListener listener){
        Call call = new SessionAppApi().doGetQuitSessionTip(productCode, userId, serverId, listener);
        if (listener != null) {
            addTag(listener.toString(), call);
        }
    }

    /**
     * Overloaded with the access-token variant below; both store the Call the same way but call
     * different doGetTimeOff overloads.
     */
    public void getTimeOff(String sessionId, OnGetTimeOffListener listener){
        Call call = new SessionAppApi().doGetTimeOff(sessionId, listener);
        if (listener != null) {
            addTag(listener.toString(), call);
        }
    }

    public void setTimeOff(String sessionId, String userId, String serverId, String timeOff, OnSetTimeOffListener listener){
        Call call = new SessionAppApi().doSetTimeOff(sessionId, userId, serverId, timeOff, listener);
        if (listener != null) {
            addTag(listener.toString(), call);
        }
    }

    public void postDelayTime(String userId, String session, String delayTime, OnPostDelayTimeListener listener){
        Call call = new SessionAppApi().doPostDelayTime(userId, session, delayTime, listener);
        if (listener != null) {
            addTag(listener.toString(), call);
        }
    }

    public void postNetworkInfo(NetworkInfoReq networkInfoReq, OnPostNetworkInfoListener listener){
        // The one request routed through LogApi instead of SessionAppApi; its Call is tagged the
        // same way.
        Call call = new LogApi().doPostNetworkInfo(networkInfoReq, listener);
        if (listener != null) {
            addTag(listener.toString(), call);
        }
    }

    public void getTimeOff(String sessionId, String accessToken, OnGetTimeOffListener listener){
        Call call = new SessionAppApi().doGetTimeOff(sessionId, accessToken, listener);
        if (listener != null) {
            addTag(listener.toString(), call);
        }
    }

    /**
     * Takes an access token where the earlier setTimeOff takes userId and serverId.
     */
    public void setTimeOff(String sessionId, String accessToken, String timeOff, OnSetTimeOffListener listener){
        Call call = new SessionAppApi().doSetTimeOff(sessionId, accessToken, timeOff, listener);
        if (listener != null) {
            addTag(listener.toString(), call);
        }
    }

    /**
     * serverId is an int here, while the other methods take server ids as Strings.
     */
    public void discountPeriod(String sessionId, int serverId, String userId, String packageNo, OnDiscountPeriodListener listener){
        Call call = new SessionAppApi().doDiscountPeriod(sessionId, serverId, userId, packageNo, listener);
        if (listener != null) {
            addTag(listener.toString(), call);
        }
    }

    public void getMerryGoRound(OnGetMerryGoRoundListener listener){
        Call call = new SessionAppApi().doGetMerryGoRound(listener);
        if (listener != null) {
            addTag(listener.toString(), call);
        }
    }

    public void doGetAds(String productCode, OnGetAdsListener listener){
        Call call = new SessionAppApi().doGetAds(productCode, listener);
        if (listener != null) {
            addTag(listener.toString(), call);
        }
    }

    /**
     * All seven values reach doPartnerConsumeConfirm in the order received.
     */
    public void partnerConsumeConfirm(String gameCode, String packageNo, String currency, String point,
                                      String isWanba, String extras, int version, OnPartnerConsumeConfirmListener listener){
        Call call = new SessionAppApi().doPartnerConsumeConfirm(gameCode, packageNo, currency, point, isWanba, extras, version, listener);
        if (listener != null) {
            addTag(listener.toString(), call);
        }
    }

    public void doPushStart(String uuid, OnPushStartListener listener){
        Call call = new SessionAppApi().doPushStart(uuid, listener);
        if (listener != null) {
            addTag(listener.toString(), call);
        }
    }

    /**
     * Takes no request arguments, so the listener is the only input and, when present, also the
     * cancel tag.
     */
    public void doRechargeCloseShow(OnRechargeCloseListener listener){
        Call call = new SessionAppApi().doIsShowClose(listener);
        if (listener != null) {
            addTag(listener.toString(), call);
        }
    }

    private static final class SiteApiHolder {
        /**
         * Created during SiteApiHolder's class initialisation, which the JVM runs once even if
         * several threads call getInstance first.
         */
        private static final SiteApi INSTANCE = new SiteApi();
    }

    /**
     * 取消网络请求
     */
    public void cancelRequestByTag(String tag) {
        // The null check covers both an unknown tag and a tag stored with a null Call, and in
        // either case nothing happens; the entry stays in the map after cancelling.
        if (callsHashMap.get(tag) != null) {
            callsHashMap.get(tag).cancel();
        }
    }

    private void addTag(String tag, Call call) {
        // put replaces any earlier Call under the same tag without cancelling it, so if one
        // listener starts two requests, only the later one can be cancelled by tag.
        callsHashMap.put(tag, call);
    }
}
