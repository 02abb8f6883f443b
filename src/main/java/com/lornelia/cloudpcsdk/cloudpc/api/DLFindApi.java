/*
 * Sends the discover-page and game-info requests through Retrofit. Each method builds a parameter
 * map, signs it with SignUtils.buildSignString and SignUtil.createAuth, adds the result as "auth",
 * enqueues the call and returns it so the caller can cancel it. Each result reaches the listener
 * as a success flag, data and message: a failed HTTP response or an empty body gives the
 * dl_server_busy string, and a network failure gives DLException's message. getUserServiceState
 * only checks that the network is available.
 */
package com.lornelia.cloudpcsdk.cloudpc.api;

import android.content.Context;
import android.widget.Toast;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.io.exception.DLException;
import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.OnFindListener;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.OnGameInfoListListener;
import com.lornelia.cloudpcsdk.cloudpc.bean.Find;
import com.lornelia.cloudpcsdk.cloudpc.bean.FindGameInfo;
import com.lornelia.cloudpcsdk.cloudpc.network.RetrofitUtil;
import com.lornelia.cloudpcsdk.cloudpc.network.api.ApiResponse;
import com.lornelia.cloudpcsdk.cloudpc.utils.SignUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.SignUtils;
import com.lornelia.cloudpcsdk.sunmoonlib.util.NetworkUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 游戏发现页
 */

public class DLFindApi {
    /**
     * 获取发现页数据
     */
    public Call doGetFindData(final OnFindListener onFindListener) {
        // Four fixed parameters, with last_modify_time sent empty.
        Map<String, String> params = new HashMap<>(5);
        params.put("op_type", "get_discoverList");
        params.put("video_listType", "1");
        params.put("mark", "21");
        params.put("last_modify_time", "");
        // The signature covers only the four parameters above, because "auth" is added after it is
        // computed.
        String sign = SignUtils.buildSignString(params);
        String auth = SignUtil.createAuth(sign);
        params.put("auth", auth);
        Call<ApiResponse<List<Find>>> call = RetrofitUtil.createYunApi().getFind(params);
        call.enqueue(new Callback<ApiResponse<List<Find>>>() {
            @Override
            public void onResponse(Call<ApiResponse<List<Find>>> call, Response<ApiResponse<List<Find>>> response) {
                // With a null listener the request is still sent, but its result is dropped.
                if (onFindListener == null) {
                    return;
                }
                // Success here means an HTTP 2xx status with a body; the ApiResponse fields are
                // not checked before getData is passed on.
                if (response.isSuccessful() && response.body() != null) {
                    ApiResponse<List<Find>> bean = response.body();
                    onFindListener.onFind(true, bean.getData(), "");
                } else {
                    onFindListener.onFind(false, null, AppInfo.getContext().getString(R.string.dl_server_busy));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<List<Find>>> call, Throwable t) {
                if (onFindListener == null) {
                    return;
                }
                onFindListener.onFind(false, null, DLException.getException(AppInfo.getContext(), t).getExceptionMsg());
            }
        });
        // The call has already been enqueued, so the returned Call is useful only for cancelling
        // or checking it.
        return call;
    }

    /**
     * 获取游戏信息列表
     */
    public Call doGetGameInfoList(List<String> gameList, final OnGameInfoListListener onGameInfoListListener) {
        // The ids are joined with commas, so ["a", "b", "c"] becomes "a,b,c" and an empty list
        // sends "".
        Map<String, String> params = new HashMap<>();
        String ggmid = "";
        for (int i = 0; i < gameList.size(); i++) {
            if (i == 0) {
                ggmid = ggmid + gameList.get(i);
                continue;
            }
            ggmid = ggmid + "," + gameList.get(i);
        }
        params.put("op_type", "get_start_game_v2");
        params.put("g_mark", ggmid);
        // As in doGetFindData, the signature covers op_type and g_mark only, and "auth" is added
        // afterwards.
        String sign = SignUtils.buildSignString(params);
        String auth = SignUtil.createAuth(sign);
        params.put("auth", auth);
        Call<FindGameInfo> call = RetrofitUtil.createYunApi().getGameInfoList(params);
        call.enqueue(new Callback<FindGameInfo>() {
            @Override
            public void onResponse(Call<FindGameInfo> call, Response<FindGameInfo> response) {
                if (onGameInfoListListener == null) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null) {
                    // The whole FindGameInfo body goes to the listener, without unwrapping any
                    // inner data.
                    onGameInfoListListener.onGameInfoList(true, response.body(), "");
                } else {
                    onGameInfoListListener.onGameInfoList(false, null, AppInfo.getContext().getString(R.string.dl_server_busy));
                }
            }

            // A network failure is reported too, so a connect waiting on the game lookup ends.
            @Override
            public void onFailure(Call<FindGameInfo> call, Throwable t) {
                if (onGameInfoListListener != null) {
                    onGameInfoListListener.onGameInfoList(false, null, DLException.getException(AppInfo.getContext(), t).getExceptionMsg());
                }
            }
        });
        return call;
    }

    public void getUserServiceState(Context context, Map<String, String> map, DLPcCallBack.GetUserServiceState getUserServiceState) {
        // When there is no network, the method shows a short toast with dl_no_net.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.dl_no_net), Toast.LENGTH_SHORT).show();
        }


    }


}
