/*
 * Declares the Retrofit endpoints the SDK posts to on the cloud-PC backend. Every method is a
 * form-url-encoded POST whose arguments go into the request body, and each returns a Call that
 * sends nothing until execute() or enqueue() is invoked. An implementation comes from
 * BuildFactory.create with a host key, which fixes the base URL these relative paths resolve
 * against. Several server scripts are declared more than once with different response types, so
 * the same reply is read as an ApiResponse wrapper, a SimpleResult/NewSimpleResult, or a dedicated
 * bean depending on which method the caller picks.
 */
package com.lornelia.cloudpcsdk.cloudpc.network.api;

import com.lornelia.cloudpcsdk.cloudpc.bean.CheckUserData;
import com.lornelia.cloudpcsdk.cloudpc.bean.Find;
import com.lornelia.cloudpcsdk.cloudpc.bean.FindGameInfo;
import com.lornelia.cloudpcsdk.cloudpc.bean.NewCheckUserData;
import com.lornelia.cloudpcsdk.cloudpc.bean.NewPartnerConsumeConfirmResponse;
import com.lornelia.cloudpcsdk.cloudpc.bean.NewPartnerLoginData;
import com.lornelia.cloudpcsdk.cloudpc.bean.NewSimpleResult;
import com.lornelia.cloudpcsdk.cloudpc.bean.OrderInfo;
import com.lornelia.cloudpcsdk.cloudpc.bean.PartnerConsumeConfirmResponse;
import com.lornelia.cloudpcsdk.cloudpc.bean.PartnerLoginData;
import com.lornelia.cloudpcsdk.cloudpc.bean.PartnerRegisterData;
import com.lornelia.cloudpcsdk.cloudpc.bean.PaternerUserCheckRes;
import com.lornelia.cloudpcsdk.cloudpc.bean.ServiceInfo;
import com.lornelia.cloudpcsdk.cloudpc.bean.SimpleResult;
import com.lornelia.cloudpcsdk.cloudpc.bean.UserInfo;
import com.lornelia.cloudpcsdk.cloudpc.bean.YunWbTransferUserRes;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Paths have no leading slash, so Retrofit appends them to the base URL's path instead of
 * replacing it, and Retrofit requires that base URL to end in a slash.
 */
public interface YunApi {
    @FormUrlEncoded
    @POST("api/tech/userdetail.php")
    Call<ApiResponse<UserInfo>> getUserInfo(@Field("uname") String uname, @Field("pwd") String pwd);

    /**
     * Takes the same uname/pwd pair as getUserInfo plus the new email address.
     */
    @FormUrlEncoded
    @POST("api/apk/email_chg.php")
    Call<SimpleResult> bindEmail(@Field("uname") String uname, @Field("pwd") String pwd, @Field("email") String email);

    /**
     * 服务列表
     */
    @FormUrlEncoded
    @POST("api/apk/get_allList.php")
    Call<ApiResponse<ServiceInfo>> getServiceInfo(@FieldMap Map<String, String> params);

    /**
     * Posts to the same list script as getServiceInfo, getFind, getServiceAuthority and
     * getGameInfoList; only the params map tells the server which data to return, and this variant
     * parses the reply as NewSimpleResult.
     */
    @FormUrlEncoded
    @POST("api/apk/get_allList.php")
    Call<NewSimpleResult> NewGetServiceAuthority(@FieldMap Map<String, String> params);

    /**
     * check verify code
     */
    @FormUrlEncoded
    @POST("api/userControl.php")
    Call<SimpleResult> checkVerifyCode(@Field("type") String type,
                                       @Field("mobile") String mobile,
                                       @Field("yzm") String code);

    /**
     * get verify msg
     *
     * @param mobile        user phone num
     * @param type          Verification code type
     * @param validate_code graphical verification code
     */
    @FormUrlEncoded
    @POST("api/smsCtrl.php")
    Call<SimpleResult> getVerifyCode(@Field("mobile") String mobile,
                                     @Field("type") String type,
                                     @Field("validate_code") String validate_code,
                                     @Field("sign") String sign,
                                     @Field("auth") String auth);

    /**
     * get find data
     */
    @FormUrlEncoded
    @POST("api/apk/get_allList.php")
    Call<ApiResponse<List<Find>>> getFind(@FieldMap Map<String, String> lastid);

    /**
     * get img
     *
     * @param time 时间
     */
    @FormUrlEncoded
    @POST("api/yzm/getCode.php")
    Call<SimpleResult> getImgCode(@Field("op_type") String op_type,
                                  @Field("time") String time,
                                  @Field("sign") String sign);

    //================   partner ================//
    @FormUrlEncoded
    @POST("api/partners/PartnerCheckUserExist.php")
    Call<ApiResponse<CheckUserData>> getDetailInfo(@FieldMap Map<String, String> params);

    /**
     * Same path and response type as getDetailInfo, so the two differ only in what each caller
     * puts in the map.
     */
    @FormUrlEncoded
    @POST("api/partners/PartnerCheckUserExist.php")
    Call<ApiResponse<CheckUserData>> checkUserExist(@FieldMap Map<String, String> params);

    /**
     * Same existence-check script, but the body is decoded straight into NewCheckUserData instead
     * of the ApiResponse wrapper.
     */
    @FormUrlEncoded
    @POST("api/partners/PartnerCheckUserExist.php")
    Call<NewCheckUserData> NewgetPartnerUserInfo(@FieldMap Map<String, String> params);

    /**
     * Posts to the login script, not a separate registration script; the reply is read as
     * ApiResponse with a PartnerLoginData payload.
     */
    @FormUrlEncoded
    @POST("api/partners/PartnerLoginApi.php")
    Call<ApiResponse<PartnerLoginData>> partnerRegister(@FieldMap Map<String, String> params);

    /**
     * Same login script as partnerRegister, read as a flat PartnerRegisterData.
     */
    @FormUrlEncoded
    @POST("api/partners/PartnerLoginApi.php")
    Call<PartnerRegisterData> newPartnerRegister(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/partners/PartnerBoundsLoginApi.php")
    Call<ApiResponse<PartnerLoginData>> PartnerBoundsLoginApi(@FieldMap Map<String, String> params);

    /**
     * Same bound-login script as PartnerBoundsLoginApi, decoded as NewPartnerLoginData rather than
     * through ApiResponse.
     */
    @FormUrlEncoded
    @POST("api/partners/PartnerBoundsLoginApi.php")
    Call<NewPartnerLoginData> dlPartnerBoundsLoginApi(@FieldMap Map<String, String> params);

    /**
     * newBuy and buy share one purchase script; newBuy expects an OrderInfo body, buy only the
     * SimpleResult status.
     */
    @FormUrlEncoded
    @POST("api/dealControl.php")
    Call<OrderInfo> newBuy(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/dealControl.php")
    Call<SimpleResult> buy(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/partners/PartnerMobileBindApi.php")
    Call<SimpleResult> bindPhone(@FieldMap Map<String, String> params);

    /**
     * checkMobile and NewCheckMobile hit the same script and differ only in parsing SimpleResult
     * versus NewSimpleResult.
     */
    @FormUrlEncoded
    @POST("api/partners/PartnerMobileCheck.php")
    Call<SimpleResult> checkMobile(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/partners/PartnerMobileCheck.php")
    Call<NewSimpleResult> NewCheckMobile(@FieldMap Map<String, String> params);

    /**
     * Uses its own script, separate from the PartnerCheckUserExist.php behind checkUserExist.
     */
    @FormUrlEncoded
    @POST("api/partners/PartnerUserCheckApi.php")
    Call<PaternerUserCheckRes> dlCheckParternerUnique(@FieldMap Map<String, String> params);

    /**
     * Targets PartnerDetailApi.php, a different script from the PartnerDetailInfoApi.php used by
     * NewsetPartnerInfo and setPartnerInfo.
     */
    @FormUrlEncoded
    @POST("api/partners/PartnerDetailApi.php")
    Call<NewSimpleResult> dlSetPartnerInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/partners/PartnerDetailInfoApi.php")
    Call<NewSimpleResult> NewsetPartnerInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/partners/PartnerDetailInfoApi.php")
    Call<SimpleResult> setPartnerInfo(@FieldMap Map<String, String> params);

    /**
     * Same path and map as NewGetServiceAuthority, read with SimpleResult instead.
     */
    @FormUrlEncoded
    @POST("api/apk/get_allList.php")
    Call<SimpleResult> getServiceAuthority(@FieldMap Map<String, String> params);

    /**
     * The shared list script's reply is decoded as FindGameInfo, so the map must request data
     * shaped like that bean.
     */
    @FormUrlEncoded
    @POST("api/apk/get_allList.php")
    Call<FindGameInfo> getGameInfoList(@FieldMap Map<String, String> params);


    /**
     * 渠道方消费通知
     */
    @FormUrlEncoded
    @POST("api/partners/PartnerConsumeApi.php")
    Call<NewSimpleResult> NewPartnerConsumeApi(@FieldMap Map<String, String> params);

    /**
     * 消费通知
     */
    @FormUrlEncoded
    @POST("api/partners/PartnerConsumeApi.php")
    Call<SimpleResult> partnerConsumeApi(@FieldMap Map<String, String> params);

    /**
     * 渠道方消费二次确认通知
     */
    @FormUrlEncoded
    @POST("api/partners/PartnerConsumeConfirmApi.php")
    Call<NewPartnerConsumeConfirmResponse> NewPartnerConsumeConfirmApi(@FieldMap Map<String, String> params);

    /**
     * 消费二次确认通知
     */
    @FormUrlEncoded
    @POST("api/partners/PartnerConsumeConfirmApi.php")
    Call<ApiResponse<PartnerConsumeConfirmResponse>> partnerConsumeConfirmApi(@FieldMap Map<String, String> params);

    /**
     * 开通vip状态通知
     */
    @FormUrlEncoded
    @POST("api/partners/PartnerOpenVipStatusApi.php")
    Call<NewSimpleResult> NewPartnerOpenVipStatus(@FieldMap Map<String, String> params);

    /**
     * 开通vip状态通知
     */
    @FormUrlEncoded
    @POST("api/partners/PartnerOpenVipStatusApi.php")
    Call<SimpleResult> partnerOpenVipStatus(@FieldMap Map<String, String> params);

    /**
     * 余额转账
     */
    @FormUrlEncoded
    @POST("api/partners/MobanUserMoneyTransferApi.php")
    Call<NewSimpleResult> NewMobanUserMoneyTransferApi(@FieldMap Map<String, String> params);

    /**
     * 余额转账
     */
    @FormUrlEncoded
    @POST("api/partners/MobanUserMoneyTransferApi.php")
    Call<SimpleResult> MobanUserMoneyTransferApi(@FieldMap Map<String, String> params);

    /**
     * 用户转移
     */
    @FormUrlEncoded
    @POST("api/partners/yunwangbaTransferUser.php")
    Call<YunWbTransferUserRes> yunWbTransferUser(@FieldMap Map<String, String> params);


    /**
     * Follows the same map-in, NewSimpleResult-out pattern as NewMobanUserMoneyTransferApi but on
     * its own script; Retrofit rejects a null map, key or value with IllegalArgumentException when
     * the request is built.
     */
    @FormUrlEncoded
    @POST("api/partners/ZswkUserMoneyTransferApi.php")
    Call<NewSimpleResult> zswkUserMoneyTransferApi(@FieldMap Map<String, String> params);

}
