/*
 * Declares the statistics reporting endpoints as a Retrofit interface and keeps candidate base
 * URLs for them as constants. A Retrofit instance built with one of those URLs turns each method
 * into a form-encoded POST Call.
 */
package com.lornelia.cloudpcsdk.cloudpc.network.api;

import com.lornelia.cloudpcsdk.cloudpc.bean.SimpleResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LogApi {

    /**
     * Interface fields are implicitly public static final. Each base URL ends with a slash, so
     * Retrofit appends relative paths such as api/v1/delaylog after it rather than replacing the
     * last segment.
     */
    String url = "http://stat.cloudpc.example:1024/";

    /*测试服*/
    String NETBAR_TEST_URL = "http://statest.netbar.example/";
    /*正式服*/
    String NETBAR_URL = "http://stat.netbar.example/";

    //预发布环境地址
    String NETBAR_PRE_URL = "http://stat.pre.cloudpc.example/";

    String NETBAR_TEST_URL_ANALYAS = "http://stat.test.cloudpc.example/";

    @FormUrlEncoded
    @POST("api/v1/delaylog")
    Call<SimpleResult> log(@Field("uname") String userName, @Field("serviceIp") String serviceIp,
                           @Field("delayTime") String delayTime, @Field("deviceSign") String deviceSign,
                           @Field("actionSign") String actionSign);

    /**
     * @description 首次安装
     */
    @FormUrlEncoded
    @POST("api/v1/dlclient/install_app")
    Call<SimpleResult> logFirstInstall(@FieldMap Map<String, String> params);

    /**
     * @description 登录日志
     */
    @FormUrlEncoded
    @POST("api/v1/dlclient/login_app")
    Call<SimpleResult> logLoginLog(@FieldMap Map<String, String> params);
    /**
     * @description ROOT切换
     */
    @FormUrlEncoded
    @POST("api/v1/dlclient/change_root_mode")
    Call<SimpleResult> rootSwitchsClicked(@FieldMap Map<String, String> params);

}
