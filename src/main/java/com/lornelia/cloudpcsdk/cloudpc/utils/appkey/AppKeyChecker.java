/*
 * Checks the partner app key with the server and reports the outcome through a callback as a code
 * and a message. Code 1 comes with an empty message on success, code 2 with a localized network or
 * server error text, and code 3 with the server's own message when it refuses access. The request
 * carries a token built from the stored partner data, so PartnerDataStore must already hold saved
 * partner data before check is called.
 */
package com.lornelia.cloudpcsdk.cloudpc.utils.appkey;

import android.content.Context;

import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.bean.SimpleResult;
import com.lornelia.cloudpcsdk.cloudpc.network.RetrofitUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.SignUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.SignUtils;
import com.lornelia.cloudpcsdk.sunmoonlib.util.LogUtil;
import com.lornelia.cloudpcsdk.sunmoonlib.util.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppKeyChecker {

    public static void check(final Context context, final AppKeyCallback callback) {
        if (!NetworkUtil.isNetworkConnected(context)) {
            if (callback != null) {
                callback.onResult(2, getStringOrEmpty(context, R.string.dl_no_net));
            }
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", PartnerDataStore.buildSign());
        map.put("pkg", context.getPackageName());
        map.put("version", "49");
        // The auth value signs the three entries already in the map; it is added last so that it
        // is not part of its own input.
        map.put("auth", SignUtil.encryptAuth(SignUtils.buildSignString(map)));
        Call<SimpleResult> call = RetrofitUtil.createOpenApi().checkAppkey(map);
        call.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                // An HTTP error or an empty body both count as a server fault (code 2), not as a
                // refusal.
                if (!response.isSuccessful() || response.body() == null) {
                    if (callback != null) {
                        callback.onResult(2, getStringOrEmpty(context, R.string.dl_server_err));
                    }
                    return;
                }
                SimpleResult result = response.body();
                if (!result.isSuccess()) {
                    LogUtil.log("ming", "checkAppKey NoAuthority:" + result.getMsg());
                    if (callback != null) {
                        callback.onResult(3, result.getMsg());
                    }
                    return;
                }
                if (callback != null) {
                    callback.onResult(1, "");
                }
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                if (callback != null) {
                    callback.onResult(2, getStringOrEmpty(context, R.string.dl_net_timeOut));
                }
            }
        });
    }

    /**
     * Returns an empty string instead of the resource text when no context is available.
     */
    private static String getStringOrEmpty(Context context, int res) {
        return context == null ? "" : context.getString(res);
    }


    public interface AppKeyCallback {
        /**
         * 检验 信息
         * @param code 1、成功 2、网络异常 3、无权限
         * @param msg 失败原因 ， code = 1 时  msg 为空字符串
         */
        void onResult(int code, String msg);
    }

}
