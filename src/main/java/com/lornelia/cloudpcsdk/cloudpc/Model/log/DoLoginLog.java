/*
 * Uploads a login log entry. The public overloads choose the type and whether the net-bar log API
 * or the regular log API gets the entry. The private worker builds signed form parameters, queues
 * the Retrofit call to run asynchronously and returns it so the caller can cancel it. The listener
 * hears of failures unless the call was canceled. It hears of success only for a successful HTTP
 * response with a body, and other responses never reach it.
 */
package com.lornelia.cloudpcsdk.cloudpc.Model.log;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.io.DLFailLog;
import com.lornelia.cloudpcsdk.cloudpc.Model.listener.OnLogListener;
import com.lornelia.cloudpcsdk.cloudpc.bean.SimpleResult;
import com.lornelia.cloudpcsdk.cloudpc.network.RetrofitUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.SignUtils;
import com.lornelia.cloudpcsdk.cloudpc.utils.SignUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.DeviceInfoHelper;
import com.lornelia.cloudpcsdk.cloudpc.utils.appkey.PartnerDataStore;
import com.lornelia.cloudpcsdk.sunmoonlib.util.SDKInfo;
import com.lornelia.gamestream.core.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DoLoginLog extends BaseLog {

    /**
     * Values for the type parameter: 1 for a power-on log, 2 for a login log.
     */
    public static final String LogType_Open = "1";
    public static final String LogType_Login = "2";
    public static final String SDK_UserName_Key = "UserPhoneNum";


    public Call doLogLogin(String userName, final OnLogListener listener) {
        // Sends an empty type, which goes into the request only when the SDK type is NetBar.
        return doLogLogin(false, "", userName, listener);
    }


    public Call doLogLogin(String type, String userName,
                             final OnLogListener listener) {
        return doLogLogin(false, type, userName, listener);
    }

    public Call doNetbarLogLogin(String type, String userName,
                                   final OnLogListener listener) {

        return doLogLogin(true, type,userName, listener);
    }

    private Call doLogLogin(boolean netBar, String type, String userName, final OnLogListener listener) {
        Map<String, String> params = doLogLoginParams(type,userName);

        Call<SimpleResult> call;
        if (netBar) {
            call = RetrofitUtil.createNetBarLogApi()
                    .logLoginLog(params);
        } else {
            call = RetrofitUtil.createLogApi()
                    .logLoginLog(params);
        }

        call.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                // Canceling the returned call suppresses this failure report.
                if (listener != null && !call.isCanceled()) {
                    DLFailLog SdkFailLog = makeHttpFailLog("", "doLogLogin", t);
                    listener.onLogFailed(SdkFailLog);
                }
            }

            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                // Error status codes and empty bodies are dropped without a callback.
                if (listener != null && response.isSuccessful() && response.body()!=null) {
                    listener.onLogSuccess(response.body());
                }
            }
        });

        return call;
    }

    private Map<String,String> doLogLoginParams(String type, String userName){
        Map<String,String> params = new HashMap<>(13);
        // The type field is added only in the net-bar SDK, whichever API the netBar flag picked.
        if (SDKInfo.getSDKType().equals(SDKInfo.SDKType.NetBar)) {
            params.put("type", type); //1=开机日志，2=登录日志
        }
        params.put("uname", userName);
        params.put("mark", "26");
        params.put("partner", PartnerDataStore.getPartnerId2());
        params.put("channelcode", PartnerDataStore.getChannelId2());
        params.put("nstatus", isWifiConnected(AppInfo.getContext()) ? "1" : "2"); // 1 wifi 2 其他网络

        params.put("device", CommonUtils.getDeviceModelName());
        params.put("version", AppInfo.getVersionCode() + "");
        params.put("udid", DeviceInfoHelper.getIdentityId(AppInfo.getContext()));
        params.put("imei", DeviceInfoHelper.getImei(AppInfo.getContext()));
        params.put("appkey", PartnerDataStore.getAppKey2());
        // The signature is computed over every entry added above, so it must stay last; a
        // parameter put after this line would go unsigned.
        params.put("auth", SignUtil.sign(SignUtils.buildSignString(params)));
        return params;
    }
}
