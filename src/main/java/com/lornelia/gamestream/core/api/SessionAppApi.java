package com.lornelia.gamestream.core.api;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.io.DLFailLog;
import com.lornelia.gamestream.core.R;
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
import com.lornelia.gamestream.core.api.listener.OnPushStartListener;
import com.lornelia.gamestream.core.api.listener.OnQuitSessionAppListener;
import com.lornelia.gamestream.core.api.listener.OnRechargeCloseListener;
import com.lornelia.gamestream.core.api.listener.OnRepairServerListener;
import com.lornelia.gamestream.core.api.listener.OnRestartSessionListener;
import com.lornelia.gamestream.core.api.listener.OnSetTimeOffListener;
import com.lornelia.gamestream.core.api.listener.OnSystemResetSessionListener;
import com.lornelia.gamestream.core.bean.AdBean;
import com.lornelia.gamestream.core.bean.SwitchBean;
import com.lornelia.gamestream.core.io.ResponseBean;
import com.lornelia.gamestream.core.io.ResponseNew;
import com.lornelia.gamestream.core.io.sessionapp.ConsumptionByVolumeRes;
import com.lornelia.gamestream.core.io.sessionapp.DiscountPeriodRes;
import com.lornelia.gamestream.core.io.sessionapp.GetMerryGoRoundRes;
import com.lornelia.gamestream.core.io.sessionapp.GetTimeOffRes;
import com.lornelia.gamestream.core.io.sessionapp.PartnerConsumeConfirmRes;
import com.lornelia.gamestream.core.io.sessionapp.PostDelayTimeRes;
import com.lornelia.gamestream.core.io.sessionapp.QuitSessionAppRes;
import com.lornelia.gamestream.core.io.sessionapp.QuitSessionTipRes;
import com.lornelia.gamestream.core.io.sessionapp.RepairServerRes;
import com.lornelia.gamestream.core.io.sessionapp.RestartSessionRes;
import com.lornelia.gamestream.core.io.sessionapp.SessionAppRes;
import com.lornelia.gamestream.core.io.sessionapp.SessionInfoRes;
import com.lornelia.gamestream.core.io.sessionapp.SessionUserInfoRes;
import com.lornelia.gamestream.core.io.sessionapp.SetTimeOffRes;
import com.lornelia.gamestream.core.io.sessionapp.SystemResetSessionRes;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Builds the form fields of each session API request, sends it on the API host (the delay log
 * on the stat host, the partner confirm on the GW host, ads and switches on the gateway) and
 * hands the parsed reply or the failure to the listener. A canceled call calls nobody.
 */
public class SessionAppApi {
    private static final String TAG = "SessionAppApi";

    private interface Done<T> {
        void ok(T body);

        void fail(DLFailLog failLog);
    }

    private static Map<String, String> form(String... kv) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        }
        return map;
    }

    private static DLFailLog failLog(String function, Throwable t) {
        DLFailLog log = new DLFailLog(1);
        log.setTag(TAG);
        log.setClassName(TAG);
        log.setFunctionName(function);
        log.setUrl("");
        log.setThrowable(t);
        return log;
    }

    private static <T> Call<T> send(final Call<T> call, final String function, final Done<T> done) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> response) {
                if (done == null || c.isCanceled()) {
                    return;
                }
                if (response.body() != null) {
                    done.ok(response.body());
                } else {
                    done.fail(failLog(function, new RuntimeException("HTTP " + response.code())));
                }
            }

            @Override
            public void onFailure(Call<T> c, Throwable t) {
                if (done != null && !c.isCanceled()) {
                    done.fail(failLog(function, t));
                }
            }
        });
        return call;
    }

    private static SessionApi api() {
        return RetrofitClient.createService(SessionApi.class);
    }

    public Call doGetSessionApp(final OnGetSessionAppListener l) {
        return send(api().getSessionApp(form("version", String.valueOf(AppInfo.getVersionCode()))), "doGetSessionApp",
                l == null ? null : new Done<SessionAppRes>() {
                    public void ok(SessionAppRes b) { l.onGetSessionAppSuccess(b); }
                    public void fail(DLFailLog f) { l.onGetSessionAppFailed(f); }
                });
    }

    public Call doQuitSessionApp(String sessionApp, String userId, String serverId, final OnQuitSessionAppListener l) {
        return send(api().quitSession(form("session_key", sessionApp, "user_id", userId, "ser_id", serverId)), "doQuitSessionApp",
                l == null ? null : new Done<QuitSessionAppRes>() {
                    public void ok(QuitSessionAppRes b) { l.onQuitSessionAppSuccess(b); }
                    public void fail(DLFailLog f) { l.onQuitSessionAppFailed(f); }
                });
    }

    public Call doRestartSession(String sessionApp, String userId, String serverId, final OnRestartSessionListener l) {
        return send(api().restartSession(form("session_key", sessionApp, "user_id", userId, "ser_id", serverId)), "doRestartSession",
                l == null ? null : new Done<RestartSessionRes>() {
                    public void ok(RestartSessionRes b) { l.onRestartSessionSuccess(b); }
                    public void fail(DLFailLog f) { l.onRestartSessionFailed(f); }
                });
    }

    public Call doSystemResetSession(String userId, String serverId, final OnSystemResetSessionListener l) {
        return send(api().systemResetSession(form("user_id", userId, "ser_id", serverId)), "doSystemResetSession",
                l == null ? null : new Done<SystemResetSessionRes>() {
                    public void ok(SystemResetSessionRes b) { l.onSystemResetSessionSuccess(b); }
                    public void fail(DLFailLog f) { l.onSystemResetSessionFailed(f); }
                });
    }

    public Call doGetSessionInfo(String session, final OnGetSessionInfoListener l) {
        return send(api().getSessionInfo(form("session_key", session)), "doGetSessionInfo",
                l == null ? null : new Done<SessionInfoRes>() {
                    public void ok(SessionInfoRes b) { l.onGetSessionInfoSuccess(b); }
                    public void fail(DLFailLog f) { l.onGetSessionInfoFailed(f); }
                });
    }

    /** The repair request names the session and the error code that made the client ask for it. */
    public Call doRepairServer(String sessionApp, int errorCode, final OnRepairServerListener l) {
        return send(api().doRepairServiceConnect(form("session_key", sessionApp, "error_code", String.valueOf(errorCode))), "doRepairServer",
                l == null ? null : new Done<RepairServerRes>() {
                    public void ok(RepairServerRes b) { l.onRepairServer(true, b, b.getMsg(), b.getStatus()); }
                    public void fail(DLFailLog f) { l.onRepairServer(false, null, String.valueOf(f.getThrowable()), 0); }
                });
    }

    public Call doGetSessionUserInfo(String version, String serverId, String serverIp, String serverName, String serverAddress,
                                     final OnGetSessionUserInfoListener l) {
        return send(api().getSessionUserInfo(form("version", version, "ser_id", serverId, "ip", serverIp,
                "ser_name", serverName, "address", serverAddress)), "doGetSessionUserInfo",
                l == null ? null : new Done<SessionUserInfoRes>() {
                    public void ok(SessionUserInfoRes b) { l.onGetSessionUserInfoSuccess(b); }
                    public void fail(DLFailLog f) { l.onGetSessionUserInfoFailed(f); }
                });
    }

    public Call doConsumptionByVolume(String packageNo, String productCode, final OnConsumptionByVolumeListener l) {
        return send(api().consumptionByVolume(form("package_no", packageNo, "product_code", productCode)), "doConsumptionByVolume",
                l == null ? null : new Done<ConsumptionByVolumeRes>() {
                    public void ok(ConsumptionByVolumeRes b) { l.onConsumptionByVolumeSuccess(b); }
                    public void fail(DLFailLog f) { l.onConsumptionByVolumeFailed(f); }
                });
    }

    public Call doGetQuitSessionTip(String productCode, String userId, String serverId, final OnGetQuitSessionTipListener l) {
        return send(api().quitSessionTip(form("product_code", productCode, "user_id", userId, "ser_id", serverId)), "doGetQuitSessionTip",
                l == null ? null : new Done<QuitSessionTipRes>() {
                    public void ok(QuitSessionTipRes b) { l.onQuitSessionTipSuccess(b); }
                    public void fail(DLFailLog f) { l.onQuitSessionTipFailed(f); }
                });
    }

    public Call doGetTimeOff(String sessionId, final OnGetTimeOffListener l) {
        return doGetTimeOff(sessionId, "", l);
    }

    public Call doGetTimeOff(String sessionId, String accessToken, final OnGetTimeOffListener l) {
        return send(api().getTimeOff(form("session_id", sessionId, "access_token", accessToken)), "doGetTimeOff",
                l == null ? null : new Done<GetTimeOffRes>() {
                    public void ok(GetTimeOffRes b) { l.onGetTimeOffSuccess(b); }
                    public void fail(DLFailLog f) { l.onGetTimeOffFailed(f); }
                });
    }

    public Call doSetTimeOff(String sessionId, String userId, String serverId, String timeOff, final OnSetTimeOffListener l) {
        return send(api().setTimeOff(form("session_id", sessionId, "user_id", userId, "ser_id", serverId, "time_off", timeOff)),
                "doSetTimeOff", setDone(l));
    }

    public Call doSetTimeOff(String sessionId, String accessToken, String timeOff, final OnSetTimeOffListener l) {
        return send(api().setTimeOff(form("session_id", sessionId, "access_token", accessToken, "time_off", timeOff)),
                "doSetTimeOff", setDone(l));
    }

    private static Done<SetTimeOffRes> setDone(final OnSetTimeOffListener l) {
        return l == null ? null : new Done<SetTimeOffRes>() {
            public void ok(SetTimeOffRes b) { l.onSetTimeOffSuccess(b); }
            public void fail(DLFailLog f) { l.onSetTimeOffFaild(f); }
        };
    }

    public Call doPostDelayTime(String userId, String session, String delayTime, final OnPostDelayTimeListener l) {
        return send(RetrofitClient.createPostDelayTimeService(SessionApi.class).postDelayTime(
                form("user_id", userId, "session", session, "delay_time", delayTime)), "doPostDelayTime",
                l == null ? null : new Done<PostDelayTimeRes>() {
                    public void ok(PostDelayTimeRes b) { l.onPostDelayTimeSuccess(b); }
                    public void fail(DLFailLog f) { l.onPostDelayTimeFailed(f); }
                });
    }

    public Call doDiscountPeriod(String sessionId, int serverId, String userId, String packageNo, final OnDiscountPeriodListener l) {
        return send(api().discountPeriod(form("session_id", sessionId, "ser_id", String.valueOf(serverId), "user_id", userId,
                "package_no", packageNo)), "doDiscountPeriod",
                l == null ? null : new Done<DiscountPeriodRes>() {
                    public void ok(DiscountPeriodRes b) { l.onDiscountPeriodSuccess(b); }
                    public void fail(DLFailLog f) { l.onDiscountPeriodFailed(f); }
                });
    }

    public Call doGetMerryGoRound(final OnGetMerryGoRoundListener l) {
        return send(RetrofitClient.createServiceYun(SessionApi.class).getMerryGoRound(form("event", "merry_go_round")), "doGetMerryGoRound",
                l == null ? null : new Done<GetMerryGoRoundRes>() {
                    public void ok(GetMerryGoRoundRes b) { l.onGetMerryGoRoundSuccess(b); }
                    public void fail(DLFailLog f) { l.onGetMerryGoRoundFailed(f); }
                });
    }

    public Call doGetAds(String productCode, final OnGetAdsListener l) {
        return send(RetrofitClient.createGateWay(SessionApi.class).doGetAds(productCode), "doGetAds",
                l == null ? null : new Done<ResponseNew<AdBean>>() {
                    public void ok(ResponseNew<AdBean> b) {
                        if (b.isSuccess() && b.getData() != null) {
                            l.onSuccess(b.getData());
                        } else {
                            l.onFail(false, b.getMessage());
                        }
                    }
                    public void fail(DLFailLog f) { l.onFail(true, String.valueOf(f.getThrowable())); }
                });
    }

    public Call doPartnerConsumeConfirm(String gameCode, String packageNo, String currency, String point, String isWanba,
                                        String extras, int version, final OnPartnerConsumeConfirmListener l) {
        return send(RetrofitClient.createServiceGW(SessionApi.class).partnerConsumeConfirm(form("game_code", gameCode,
                "package_no", packageNo, "currency", currency, "point", point, "is_wanba", isWanba, "extras", extras,
                "version", String.valueOf(version))), "doPartnerConsumeConfirm",
                l == null ? null : new Done<PartnerConsumeConfirmRes>() {
                    public void ok(PartnerConsumeConfirmRes b) { l.onPartnerConsumeConfirmSuccess(b); }
                    public void fail(DLFailLog f) { l.onPartnerConsumeConfirmFialed(f); }
                });
    }

    public Call doPushStart(String uuid, final OnPushStartListener l) {
        return send(api().doPushStart(form("uuid", uuid)), "doPushStart",
                l == null ? null : new Done<ResponseBean>() {
                    public void ok(ResponseBean b) {
                        if (b.isSuccess()) {
                            l.onSuccess();
                        } else {
                            l.onFail(b.getMsg());
                        }
                    }
                    public void fail(DLFailLog f) { l.onFail(AppInfo.getContext().getString(R.string.dl_the_server_is_busy)); }
                });
    }

    public Call doIsShowClose(final OnRechargeCloseListener l) {
        return send(RetrofitClient.createGateWay(SessionApi.class).doShowClose(), "doIsShowClose",
                l == null ? null : new Done<ResponseNew<SwitchBean>>() {
                    public void ok(ResponseNew<SwitchBean> b) {
                        if (b.isSuccess() && b.getData() != null) {
                            l.onSuccess(b.getData().getIs_show_recharge_point());
                        }
                    }
                    public void fail(DLFailLog f) {
                    }
                });
    }
}
