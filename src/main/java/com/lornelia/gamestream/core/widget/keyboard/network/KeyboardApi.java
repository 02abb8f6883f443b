/*
 * Declares the Retrofit service for the keyboard-layout backend. Every method sends its params map
 * as form-encoded fields in a POST and returns a Call whose body is read as BaseEncryptData.
 * Nothing is sent until that Call is executed or enqueued. All paths target the same script,
 * api/usersControl.php. Five methods append a query marker ?1 to ?5, and the rest use the bare
 * path.
 */
package com.lornelia.gamestream.core.widget.keyboard.network;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.BaseEncryptData;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Eight methods here carry the identical bare path and annotations: classify list, keyboard info,
 * like/step, counts, record use, collect, feedback and upload. Their HTTP requests can therefore
 * differ only in the fields placed in the params map, so callers must fill that map to tell them
 * apart.
 */
public interface KeyboardApi {
    /**
     * 键盘分类列表
     */
    @FormUrlEncoded
    @POST("api/usersControl.php")
    Call<BaseEncryptData> getClassifyList(@FieldMap() Map<String, String> params);

    /**
     * 官方键位列表 接口1 ; 通过分类获取【官方】键位列表
     */
    @FormUrlEncoded
    @POST("api/usersControl.php?1")
    Call<BaseEncryptData> getOfficalKeyboards(@FieldMap() Map<String, String> params);

    /**
     * 键位数据 接口2 ; 根据id获取一个键位数据
     */
    @FormUrlEncoded
    @POST("api/usersControl.php?2")
    Call<BaseEncryptData> getKeysInfo(@FieldMap() Map<String, String> params);


    /**
     * 搜索键位列表 接口3 ;
     */
    @FormUrlEncoded
    @POST("api/usersControl.php?3")
    Call<BaseEncryptData> getSearchKeyboards(@FieldMap() Map<String, String> params);

    /**
     * 我的键位列表
     * @param params
     */
    @FormUrlEncoded
    @POST("api/usersControl.php?4")
    Call<BaseEncryptData> getMyKeyboardList(@FieldMap() Map<String, String> params);

    /**
     * 我的收藏列表
     * @param params
     */
    @FormUrlEncoded
    @POST("api/usersControl.php?5")
    Call<BaseEncryptData> getCollectKeyboards(@FieldMap() Map<String, String> params);

    /**
     * 键位详情
     */
    @FormUrlEncoded
    @POST("api/usersControl.php")
    Call<BaseEncryptData> getKeyboardInfo(@FieldMap() Map<String, String> params);

    /**
     * 键盘点赞/踩
     */
    @FormUrlEncoded
    @POST("api/usersControl.php")
    Call<BaseEncryptData> likeOrStepKeyboard(@FieldMap() Map<String, String> params);

    /**
     * 查询键盘的点赞/踩数量和用做信息
     */
    @FormUrlEncoded
    @POST("api/usersControl.php")
    Call<BaseEncryptData> getKeyboardNum(@FieldMap() Map<String, String> params);

    /**
     * 记录使用次数
     */
    @FormUrlEncoded
    @POST("api/usersControl.php")
    Call<BaseEncryptData> recordUse(@FieldMap() Map<String, String> params);

    /**
     * 收藏键盘
     */
    @FormUrlEncoded
    @POST("api/usersControl.php")
    Call<BaseEncryptData> collectKeyboard(@FieldMap() Map<String, String> params);

    /**
     * 建议反馈
     */
    @FormUrlEncoded
    @POST("api/usersControl.php")
    Call<BaseEncryptData> feedback(@FieldMap() Map<String, String> params);

    /**
     * 上传键盘
     */
    @FormUrlEncoded
    @POST("api/usersControl.php")
    Call<BaseEncryptData> uploadKeyboard(@FieldMap() Map<String, String> params);
}
