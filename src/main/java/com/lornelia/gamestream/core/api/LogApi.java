package com.lornelia.gamestream.core.api;

import com.lornelia.gamestream.core.api.listener.OnPostNetworkInfoListener;
import com.lornelia.gamestream.core.io.networkinfo.NetworkInfoReq;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** Posts network reports to the stat host. */
public class LogApi {
    interface NetworkLogService {
        @FormUrlEncoded
        @POST("api/v1/networklog")
        Call<Object> post(@FieldMap Map<String, String> map);
    }

    public Call doPostNetworkInfo(NetworkInfoReq req, final OnPostNetworkInfoListener listener) {
        Call<Object> call = RetrofitClient.createPostDelayTimeService(NetworkLogService.class).post(req.toMap());
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> c, Response<Object> response) {
                if (listener != null && !c.isCanceled()) {
                    listener.onPostNetworkInfoSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<Object> c, Throwable t) {
                if (listener != null && !c.isCanceled()) {
                    com.lornelia.base.io.DLFailLog log = new com.lornelia.base.io.DLFailLog(1);
                    log.setThrowable(t);
                    listener.onPostNetworkInfoFailed(log);
                }
            }
        });
        return call;
    }
}
