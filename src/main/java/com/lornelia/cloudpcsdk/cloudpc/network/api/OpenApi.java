/*
 * Declares partner key checks, SDK update checks and a user service status query as form-encoded
 * POST Retrofit calls whose map entries become form fields.
 */
package com.lornelia.cloudpcsdk.cloudpc.network.api;

import com.lornelia.cloudpcsdk.cloudpc.bean.SimpleResult;
import com.lornelia.cloudpcsdk.cloudpc.bean.UpdateInfo;
import com.lornelia.cloudpcsdk.cloudpc.bean.UserServiceState;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * getUserServiceStatus repeats the path and response type of the same method in Api. Which host
 * answers depends on the base URL of the Retrofit instance that creates this interface.
 */
public interface OpenApi {
    @FormUrlEncoded
    @POST("api/v1/checkPartners")
    Call<SimpleResult> checkAppkey(@FieldMap Map<String, String> params);

    /**
     * @description 检查更新
     */
    @FormUrlEncoded
    @POST("api/v2/sdk/update")
    Call<UpdateInfo> checkUpdate(@FieldMap Map<String, String> params);
    /**
     * 获取玩家使用状态
     */
    @FormUrlEncoded
    @POST("api/index.php/serverMange/user_service_status")
    Call<UserServiceState> getUserServiceStatus(@FieldMap Map<String, String> params);
}
