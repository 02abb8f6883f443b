/*
 * Wraps five server requests used to pick a server room: fetching the caller's IP and region,
 * fetching the test-server list, saving a chosen server, uploading the usable servers, and
 * submitting the chosen net-bar server. Each method builds a string map that starts with the phone
 * number stored under "UserPhoneNum" and signs it by adding an MD5 "auth" entry last. It then
 * enqueues an asynchronous Retrofit call, and all but setNetBarServerIdc return that Call so the
 * caller can cancel it. Results reach listener interfaces only after a null-listener check. A
 * successful doSetSelectedIdc chains into setNetBarServerIdc, and shared inputs come from
 * preferences, UserInfoCache and DLBaseTag.
 */
package com.lornelia.cloudpcsdk.cloudpc.api;

import android.content.Context;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.io.exception.DLException;
import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLBaseTag;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.GetIpRes;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.OnGetIpListener;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.OnGetTestServerListListener;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.OnSimpleListener;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.OnUploadUseableListener;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.SelectedIdcData;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.TestServerDelayData;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.UseableIdc;
import com.lornelia.cloudpcsdk.cloudpc.bean.ServerIdc;
import com.lornelia.cloudpcsdk.cloudpc.bean.SimpleResult;
import com.lornelia.cloudpcsdk.cloudpc.network.RetrofitUtil;
import com.lornelia.cloudpcsdk.cloudpc.network.api.Api;
import com.lornelia.cloudpcsdk.cloudpc.network.api.ApiResponse;
import com.lornelia.cloudpcsdk.cloudpc.utils.UserInfoCache;
import com.lornelia.cloudpcsdk.cloudpc.utils.PreferenceUtil;
import com.lornelia.dlbaselib.util.AuthUtil;
import com.lornelia.dlbaselib.util.EncryptUtil;
import com.lornelia.gamestream.core.api.RetrofitClient;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DLTestServerApi {

    /**
     * 获取服务器和地域参数
     */
    private Map<String , String> doGetIpParams(Context ctx , String productcode) {
        // Builds the signed parameters for the getIp request; "type" and "idc" are fixed values,
        // so only uname, tourists and productcode vary between calls.
        Map<String , String> params = new HashMap<>();
        // Only a user type of exactly "visitor" marks the request as a tourist ("1"); any other
        // value, including null, sends "0".
        boolean isTourists = "visitor".equals(UserInfoCache.getUserType(ctx));
        // The stored preference value is cast to String, so it must have been saved as a String
        // under this key.
        params.put("uname", (String) PreferenceUtil.get(AppInfo.getContext() , "UserPhoneNum" , ""));
        params.put("tourists", isTourists ? "1" : "0");
        params.put("type", "getIp");
        params.put("idc" , "getIdc");
        params.put("productcode", productcode);

        // The auth key is derived from the map as it stands here, so every other entry must
        // already be in place; the hashed result is added afterwards under "auth".
        String authKey = AuthUtil.getAuth(params);
        params.put("auth", EncryptUtil.MD5(authKey));
        return params;
    }

    /**
     * 获取服务器和地域
     */
    public Call doGetIp(final Context ctx, String productCode, final OnGetIpListener callback) {
        // Unlike the other methods, this request goes through RetrofitClient rather than
        // RetrofitUtil.
        Map<String, String> getIpRes = doGetIpParams(ctx , productCode);

        Call<GetIpRes> ipNew = RetrofitClient.createService(Api.class).getIpNew(getIpRes);
        ipNew.enqueue(new Callback<GetIpRes>() {
            @Override
            public void onFailure(Call<GetIpRes> call, Throwable t) {
                if (null != callback) {
                    // A transport failure is turned into readable text by DLException, and the
                    // listener gets false, a null result and that text.
                    String e = DLException.getException(AppInfo.getContext() , t).getExceptionMsg();
                    callback.onGetIp(false, null, e);
                }
            }

            @Override
            public void onResponse(Call<GetIpRes> call, Response<GetIpRes> response) {
                if (null != callback) {
                    // Any HTTP success with a non-null body counts as success, with an empty
                    // message; the body's own status is not checked here, unlike the other
                    // requests.
                    if (response.isSuccessful() && null != response.body()) {
                        callback.onGetIp(true, response.body(), "");
                    } else {
                        // A non-2xx status or an empty body reports the generic dl_server_err
                        // string.
                        callback.onGetIp(false, null, AppInfo.getContext().getString(R.string.dl_server_err));
                    }
                }
            }
        });
        return ipNew;
    }


    /**
     * 获取测试服列表
     */
    public Call doGetTestServerList(String productCode, final boolean isCacheSave,
                                        final OnGetTestServerListListener callback) {
        // "trunk" is always "NetBar"; product_code_resid is the int in DLBaseTag turned into text,
        // so an unset value is sent as "0".
        Map<String, String> params = new HashMap<>();
        params.put("uname", (String) PreferenceUtil.get(AppInfo.getContext(), "UserPhoneNum" , ""));
        params.put("trunk", "NetBar");
        params.put("productcode", productCode);
        params.put("product_code_resid" , "" + DLBaseTag.mProduct_code_resid);

        String authKey = AuthUtil.getAuth(params);
        params.put("auth", EncryptUtil.MD5(authKey));
        // The API is created with the true flag and RetrofitUtil.setApiNull is called as soon as
        // the Call exists, before it is enqueued; setNetBarServerIdc follows the same pair.
        Call<TestServerDelayData> testServerList = RetrofitUtil.createApi(true)
                .getTestServerList(params);
        RetrofitUtil.setApiNull();
        testServerList.enqueue(new Callback<TestServerDelayData>() {
            @Override
            public void onResponse(Call<TestServerDelayData> call, Response<TestServerDelayData> response) {
                if(null == callback)return;
                if (response.isSuccessful() && null != response.body()) {
                    TestServerDelayData body = response.body();
                    // Success here also needs the body's own isSuccess flag. A server-side refusal
                    // passes the body's message to onFail, and isCacheSave is handed back
                    // unchanged.
                    if (body.isSuccess()) {
                        callback.onSuccess(body, isCacheSave);
                    } else {
                        callback.onFail(true, body.getMsg());
                    }
                } else {
                    // A non-2xx response or an empty body is reported as a network timeout, the
                    // same text used for transport failures below; every failure passes isSendLog
                    // as true.
                    callback.onFail(true, AppInfo.getContext().getString(R.string.dl_net_timeOut));
                }
            }

            @Override
            public void onFailure(Call<TestServerDelayData> call, Throwable t) {
                if (null != callback) {
                    callback.onFail(true, AppInfo.getContext().getString(R.string.dl_net_timeOut));
                }
            }

        });
        return testServerList;
    }

    /**
     * 保存用户选择的服务器
     * @param third       选中的数据
     * @param netbarSavesize         保存的个数
     */
    public Call doSetSelectedIdc(final SelectedIdcData third, final int netbarSavesize, final OnSimpleListener onSimpleListener){
        // The whole SelectedIdcData is sent as one JSON string under "select_idc".
        Map<String, String> params = new HashMap<>();
        params.put("uname", (String) PreferenceUtil.get(AppInfo.getContext(), "UserPhoneNum" , ""));
        params.put("select_idc", new Gson().toJson(third));

        String authKey = AuthUtil.getAuth(params);
        params.put("auth", EncryptUtil.MD5(authKey));
        Call<SimpleResult> call = RetrofitUtil.createApi().setSelectedList(params);
        call.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                if(null ==onSimpleListener )return;
                if(response.isSuccessful() && null != response.body()) {
                    if(response.body().isSuccess()) {
                        // The request id is always -1, and netbarSavesize comes back as text in
                        // the varargs data, e.g. 3 arrives as "3".
                        onSimpleListener.onSuccess(-1, netbarSavesize + "", response.body().getMsg());
                        // The same selection is then submitted through setNetBarServerIdc, only
                        // after the listener's onSuccess has run and only when the server reported
                        // success.
                        setNetBarServerIdc(third);
                        return ;
                    }else{
                        // All failure paths pass -1 and disconnect true.
                        onSimpleListener.onFail(-1, true, response.body().getMsg());
                    }
                }else{
                    onSimpleListener.onFail(-1, true, AppInfo.getContext().getString(R.string.dl_net_timeOut));
                }
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                if(null !=onSimpleListener ){
                    onSimpleListener.onFail(-1, true, AppInfo.getContext().getString(R.string.dl_net_timeOut));
                }
            }
        });
        return call;
    }

    /**
     *上传可用服务器列表
     */
    public Call doUploadUseableIdcList(String productCode, List<UseableIdc> data, final boolean is_auto,
                                       final boolean retry, final OnUploadUseableListener onUploadUseableListener) {
        // The usable-server list is serialized to JSON under "idc_data"; "tourists" is always "0"
        // here, whatever the user type.
        Map<String, String> params = new HashMap<>();
        params.put("uname", (String) PreferenceUtil.get(AppInfo.getContext(), "UserPhoneNum" , ""));
        params.put("idc_data", new Gson().toJson(data));
        if (is_auto) {
            params.put("is_auto", "1");
        } else {
            params.put("is_auto", "0");
        }
        params.put("productcode", productCode);
        params.put("tourists", "0");

        String authKey = AuthUtil.getAuth(params);
        params.put("auth", EncryptUtil.MD5(authKey));
        Call<ApiResponse<List<SelectedIdcData>>> call = RetrofitUtil.createApi().uploadUseableIdcList(params);
        call.enqueue(new Callback<ApiResponse<List<SelectedIdcData>>>() {
            @Override
            public void onResponse(Call<ApiResponse<List<SelectedIdcData>>> call, Response<ApiResponse<List<SelectedIdcData>>> response) {
                if(null == onUploadUseableListener)return;
                if(response.isSuccessful() && null != response.body()) {
                    if(response.body().isSuccess()){
                        // is_auto and retry are echoed back unchanged, so the listener can tell
                        // which upload produced this result.
                        onUploadUseableListener.onSuccess(response.body(), response.body().getMsg(),is_auto,retry);
                        return;
                    }else{
                        // All failures pass isSelect as false, whether the server refused the
                        // upload, returned an empty body or the transport failed.
                        onUploadUseableListener.onFail(false, response.body().getMsg());
                    }
                }else{
                    onUploadUseableListener.onFail(false,AppInfo.getContext().getString(R.string.dl_net_timeOut));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<List<SelectedIdcData>>> call, Throwable t) {
                if(null !=onUploadUseableListener ){
                    onUploadUseableListener.onFail(false, AppInfo.getContext().getString(R.string.dl_net_timeOut));
                }
            }
        });
        return call;
    }

    /**
     * 提交选中的网吧服务器
     */
    public void setNetBarServerIdc(SelectedIdcData selectedIdcData) {
        // With a null selection nothing is sent.
        if (selectedIdcData == null) return;
        Map<String, String> param = new HashMap<>();
        param.put("uname", (String) PreferenceUtil.get(AppInfo.getContext(), "UserPhoneNum" , ""));
        param.put("resid", selectedIdcData.getResid());
        param.put("title", selectedIdcData.getTitle());
        String authKey = AuthUtil.getAuth(param);
        param.put("auth", EncryptUtil.MD5(authKey));
        Call<ServerIdc> call = RetrofitUtil.createApi(true).setNetBarTestServerList(param);
        RetrofitUtil.setApiNull();
        // Both callbacks are empty, so the result is ignored. No Call is returned either, so this
        // request cannot be cancelled by the caller.
        call.enqueue(new Callback<ServerIdc>() {
            @Override
            public void onResponse(Call<ServerIdc> call, Response<ServerIdc> response) {

            }

            @Override
            public void onFailure(Call<ServerIdc> call, Throwable t) {

            }
        });
    }
}
