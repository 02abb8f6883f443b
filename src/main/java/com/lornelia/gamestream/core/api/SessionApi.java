package com.lornelia.gamestream.core.api;

import com.lornelia.gamestream.core.bean.AdBean;
import com.lornelia.gamestream.core.bean.SwitchBean;
import com.lornelia.gamestream.core.io.ResponseBean;
import com.lornelia.gamestream.core.io.ResponseNew;
import com.lornelia.gamestream.core.io.sessionapp.ConsumptionByVolumeRes;
import com.lornelia.gamestream.core.io.sessionapp.DiscountPeriodRes;
import com.lornelia.gamestream.core.io.sessionapp.GetMerryGoRoundRes;
import com.lornelia.gamestream.core.io.sessionapp.GetTimeOffRes;
import com.lornelia.gamestream.core.io.sessionapp.PartnerConsumeConfirmRes;
import com.lornelia.gamestream.core.io.sessionapp.PostDelayTimeRes;
import com.lornelia.gamestream.core.io.sessionapp.QuitSessionAppRes;
import com.lornelia.gamestream.core.io.sessionapp.QuitSessionTipRes;
import com.lornelia.gamestream.core.io.sessionapp.RepairServerRes;
import com.lornelia.gamestream.core.io.sessionapp.RestartSessionRes;
import com.lornelia.gamestream.core.io.sessionapp.SessionAppRes;
import com.lornelia.gamestream.core.io.sessionapp.SessionInfoRes;
import com.lornelia.gamestream.core.io.sessionapp.SessionUserInfoRes;
import com.lornelia.gamestream.core.io.sessionapp.SetTimeOffRes;
import com.lornelia.gamestream.core.io.sessionapp.SystemResetSessionRes;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * @Description: 会话接口
 */

public interface SessionApi {
    //获取session app
    @FormUrlEncoded
    @POST("api/index.php/service/connect_service")
    Call<SessionAppRes> getSessionApp(@FieldMap Map<String, String> map);

    //退出session app
    @FormUrlEncoded
    @POST("api/index.php/serverMange/exit_server")
    Call<QuitSessionAppRes> quitSession(@FieldMap Map<String, String> map);

    //获取session 实时信息
    @FormUrlEncoded
    @POST("api/index.php/server/get_session_key")
    Call<SessionInfoRes> getSessionInfo(@FieldMap Map<String, String> map);

    //修复机房
    @FormUrlEncoded
    @POST("api/index.php/serverMange/repair_server_connect")
    Call<RepairServerRes> doRepairServiceConnect(@FieldMap Map<String, String> map);

    //重启电脑
    @FormUrlEncoded
    @POST("api/index.php/serverMange/restart")
    Call<RestartSessionRes> restartSession(@FieldMap Map<String, String> map);

    //重置系统
    @FormUrlEncoded
    @POST("api/index.php/serverMange/resetSystem")
    Call<SystemResetSessionRes> systemResetSession(@FieldMap Map<String, String> map);

    //获取session 使用信息
    @FormUrlEncoded
    @POST("api/index.php/serverMange/use_info")
    Call<SessionUserInfoRes> getSessionUserInfo(@FieldMap Map<String, String> map);

    //选择按量消费
    @FormUrlEncoded
    @POST("api/index.php/serverMange/to_anliang")
    Call<ConsumptionByVolumeRes> consumptionByVolume(@FieldMap Map<String, String> map);

    //退出session app 提示语
    @FormUrlEncoded
    @POST("api/index.php/serverMange/exit_server_txt")
    Call<QuitSessionTipRes> quitSessionTip(@FieldMap Map<String, String> map);

    //获取下线时间
    @FormUrlEncoded
    @POST("api/index.php/user/list_user_off_time")
    Call<GetTimeOffRes> getTimeOff(@FieldMap Map<String, String> map);

    //设置下线时间
    @FormUrlEncoded
    @POST("api/index.php/user/set_user_off_time")
    Call<SetTimeOffRes> setTimeOff(@FieldMap Map<String, String> map);

    //发送延迟统计信息
    @FormUrlEncoded
    @POST("api/v1/delaylog")
    Call<PostDelayTimeRes> postDelayTime(@FieldMap Map<String, String> map);

    //会员卡折扣时间
    @FormUrlEncoded
    @POST("api/index.php/service/switchStatus")
    Call<DiscountPeriodRes> discountPeriod(@FieldMap Map<String, String> map);

    //跑马灯
    @FormUrlEncoded
    @POST("api/apk/get_allList.php")
    Call<GetMerryGoRoundRes> getMerryGoRound(@FieldMap Map<String, String> map);

    //广告列表
    @GET("/v1/banner/stream/{product_code}")
    Call<ResponseNew<AdBean>> doGetAds(@Path("product_code") String productCode);

    //开关
    @GET("/v1/stream/recharge_guide_switch")
    Call<ResponseNew<SwitchBean>> doShowClose();

    //合作方消费信息确认
    @FormUrlEncoded
    @POST("api/partners/PartnerConsumeConfirmApi.php")
    Call<PartnerConsumeConfirmRes> partnerConsumeConfirm(@FieldMap Map<String, String> map);

    //开始推送
    @FormUrlEncoded
    @POST("api/index.php/rollingRadio/push")
    Call<ResponseBean> doPushStart(@FieldMap Map<String, String> map);
}
