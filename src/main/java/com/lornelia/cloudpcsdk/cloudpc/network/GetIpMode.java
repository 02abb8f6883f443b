/*
 * Asks the SDK API for the client's IP address and reports it asynchronously through CallBack.
 * getIp signs its request parameters and enqueues the call on an API from RetrofitUtil. The
 * Retrofit callback turns each outcome into one onResult call, carrying either the IP or a
 * localized error text.
 */
package com.lornelia.cloudpcsdk.cloudpc.network;

import android.content.Context;
import android.text.TextUtils;

import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.network.api.Api;
import com.lornelia.cloudpcsdk.cloudpc.network.api.ApiResponse;
import com.lornelia.cloudpcsdk.cloudpc.utils.PreferenceUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.SignUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.SignUtils;
import com.lornelia.cloudpcsdk.cloudpc.utils.UserInfoCache;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetIpMode {

    public interface CallBack {
        void onResult(boolean isSuccess, String result);
    }

    /**
     * A null callBack makes the method return before any request is sent.
     */
    public static void getIp(Context context, final CallBack callBack) {
        if (callBack == null) {
            return;
        }

        final Map<String, String> params = new HashMap<>();
        final String userType = UserInfoCache.getUserType(context);
        // Only "member" users send uname, which is their saved phone number or an empty string if
        // none is saved.
        if ("member".equals(userType)) {
            String phone = (String) PreferenceUtil.get(context,"UserPhoneNum","");
            params.put("uname", phone);
        }

        params.put("type", "getIp");
        // The signature covers the map as it stands at this point, so auth must be added after
        // every other parameter.
        params.put("auth", SignUtil.sign(SignUtils.buildSignString(params)));

        Api sdkApi = RetrofitUtil.createApi();
        sdkApi.getIp(params).enqueue(new Callback<ApiResponse<String>>() {
            @Override
            public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    callBack.onResult(false, getString(context, R.string.dl_server_err));
                    return;
                }
                final String ip = response.body().getData();

                // A failure flag in the body or an empty IP gets the same server-error text as an
                // HTTP error.
                if (!response.body().isSuccess() || TextUtils.isEmpty(ip)) {
                    callBack.onResult(false, getString(context, R.string.dl_server_err));
                    return;
                }

                callBack.onResult(true, ip);
            }

            @Override
            public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                // Any transport failure, not only a timeout, yields the timeout message.
                callBack.onResult(false, getString(context, R.string.dl_net_timeOut));
            }
        });
    }

    private static String getString(Context context, int id) {
        return context.getResources().getString(id);
    }
}
