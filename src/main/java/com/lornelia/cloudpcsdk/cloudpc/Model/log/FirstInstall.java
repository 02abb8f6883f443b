/*
 * Uploads a first-install log entry with device and partner details. Both public methods build the
 * same signed parameters. They differ only in sending them to the net-bar log API or to the
 * regular log API. The Retrofit call runs asynchronously and is returned so the caller can cancel
 * it. Failures reach the listener unless the call was canceled. Success reaches it only for a
 * successful HTTP response with a non-null body.
 */
package com.lornelia.cloudpcsdk.cloudpc.Model.log;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.base.io.DLFailLog;
import com.lornelia.cloudpcsdk.cloudpc.Model.listener.OnLogListener;
import com.lornelia.cloudpcsdk.cloudpc.bean.SimpleResult;
import com.lornelia.cloudpcsdk.cloudpc.network.RetrofitUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.SignUtils;
import com.lornelia.cloudpcsdk.cloudpc.utils.SignUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.DeviceInfoHelper;
import com.lornelia.cloudpcsdk.cloudpc.utils.appkey.PartnerDataStore;
import com.lornelia.gamestream.core.computers.IdentityManager;
import com.lornelia.gamestream.core.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FirstInstall extends BaseLog {

    public Call doLogFirstInstall(final OnLogListener listener) {
 
        return doLogFirstInstallCall(false, listener);

    }

    public Call doLogNetbarFirstInstall(final OnLogListener listener) {
       
        return doLogFirstInstallCall(true, listener);
    }

    private Call doLogFirstInstallCall(boolean netBar, final OnLogListener listener){
        Map<String, String> params = doLogFirstInstallParams();

        Call<SimpleResult> call;
        if (netBar) {
            call = RetrofitUtil.createNetBarLogApi()
                    .logFirstInstall(params);
        } else {
            call = RetrofitUtil.createLogApi()
                    .logFirstInstall(params);
        }

        call.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onFailure(Call<SimpleResult> call, Throwable throwable) {

                if (listener != null && !call.isCanceled()) {
                    // The failure record carries the method name and the throwable, with an empty
                    // URL field.
                    DLFailLog SdkFailLog = makeHttpFailLog("", "doLogFirstInstall", throwable);
                    listener.onLogFailed(SdkFailLog);
                }
            }

            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                if (listener != null && response.isSuccessful()  && response.body()!=null) {
                    listener.onLogSuccess(response.body());
                }
            }
        });
        return call;
    }

    private Map<String, String> doLogFirstInstallParams() {
        Map<String, String> params = new HashMap<>(10);
        params.put("partner", PartnerDataStore.getPartnerId2());
        params.put("channelcode", PartnerDataStore.getChannelId2());
        params.put("mark", "26");
        // The network status is 1 when Wi-Fi info is available and 2 otherwise.
        params.put("nstatus", isWifiConnected(AppInfo.getContext()) ? "1" : "2");  // 1 wifi 2 其他网络
        params.put("device", CommonUtils.getDeviceModelName());
        params.put("version", AppInfo.getVersionCode() + "");
        // Unlike the login log, the device identifier goes under unidenty and comes from the
        // identity manager rather than from the device info helper.
        params.put("unidenty", IdentityManager.getDeviceId(AppInfo.getContext()));
        params.put("imei", DeviceInfoHelper.getImei(AppInfo.getContext()));
        // A stored OAID is sent if there is one, otherwise an empty string.
        params.put("oaid", SPController.getInstance().getString("device_oaid", ""));
        params.put("appkey", PartnerDataStore.getAppKey2());
        // Signed last over all entries above; any field added after this line would be left out of
        // the signature.
        params.put("auth", SignUtil.sign(SignUtils.buildSignString(params)));

        return params;
    }

}
