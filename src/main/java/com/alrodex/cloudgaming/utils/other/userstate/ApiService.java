/*
 * Declares the form-encoded POST endpoints for registration, VIP checks, global settings, server
 * switching, user service status and login logging. Each endpoint sends its map as form fields and
 * returns a Call whose body the registered converter decodes into the named bean.
 */
package com.alrodex.cloudgaming.utils.other.userstate;

import com.alrodex.cloudgaming.base.BaseResponse2;
import com.alrodex.cloudgaming.bean.Log;
import com.alrodex.cloudgaming.bean.QQStateBean;
import com.alrodex.cloudgaming.bean.ServiceState;
import com.alrodex.cloudgaming.bean.UserInfo;
import com.alrodex.cloudgaming.bean.UserState;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {
    @FormUrlEncoded
    @POST("api/registration")
    Call<BaseResponse2> register(@FieldMap Map<String, String> params);

    /**
     * The leading slash makes Retrofit resolve this path against the host root, so any path
     * segment in the base URL is dropped for this call only.
     */
    @FormUrlEncoded
    @POST("/api/yunvipcheck")
    Call<UserInfo> checkYunVip(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/globleSetting")
    Call<QQStateBean> getGlobalSetting(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/index.php/serverMange/switchSystem")
    Call<ServiceState> switchSystem(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/index.php/serverMange/switchSystemText")
    Call<ServiceState> getChangeServerText(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/index.php/serverMange/user_service_status")
    Call<UserState> getUserServiceStatus(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/v1/app/loginLog")
    Call<Log> postLoginLog(@FieldMap Map<String, String> params);
}
