/*
 * Declares the app's HTTP endpoints as a Retrofit service interface: every method is a POST, and
 * each returns a Call that sends nothing until the caller runs execute or enqueue. Apart from
 * uploadAvatar, which posts a MultipartBody as the raw body, each method is form-encoded and takes
 * its fields from a Map of strings, so the caller decides which parameters a request carries. The
 * Call's type parameter names the bean that the configured converter fills from the response,
 * while Call<Object> on uploadLoginLog leaves the result untyped. Retrofit.create on a Retrofit
 * with a base URL turns this interface into working calls.
 */
package com.alrodex.cloudgaming.network;

import com.alrodex.cloudgaming.base.BaseResponse2;
import com.alrodex.cloudgaming.bean.AD;
import com.alrodex.cloudgaming.bean.AccountBean;
import com.alrodex.cloudgaming.bean.ActivationCodeRes;
import com.alrodex.cloudgaming.bean.AllProduct;
import com.alrodex.cloudgaming.bean.CheckBind;
import com.alrodex.cloudgaming.bean.CommonLogin;
import com.alrodex.cloudgaming.bean.ConnectState;
import com.alrodex.cloudgaming.bean.DiscoverData;
import com.alrodex.cloudgaming.bean.EditBean;
import com.alrodex.cloudgaming.bean.EnsureData;
import com.alrodex.cloudgaming.bean.FixData;
import com.alrodex.cloudgaming.bean.Game;
import com.alrodex.cloudgaming.bean.GameBean;
import com.alrodex.cloudgaming.bean.GameType;
import com.alrodex.cloudgaming.bean.HomeData;
import com.alrodex.cloudgaming.bean.HomeModule;
import com.alrodex.cloudgaming.bean.Inspire;
import com.alrodex.cloudgaming.bean.Issue;
import com.alrodex.cloudgaming.bean.LoginRegister;
import com.alrodex.cloudgaming.bean.MessageCount;
import com.alrodex.cloudgaming.bean.MessageData;
import com.alrodex.cloudgaming.bean.News;
import com.alrodex.cloudgaming.bean.QQStateBean;
import com.alrodex.cloudgaming.bean.QQWXState;
import com.alrodex.cloudgaming.bean.Reward;
import com.alrodex.cloudgaming.bean.SearchBean;
import com.alrodex.cloudgaming.bean.SearchRecent;
import com.alrodex.cloudgaming.bean.ServiceDetail;
import com.alrodex.cloudgaming.bean.ServiceList;
import com.alrodex.cloudgaming.bean.Submit;
import com.alrodex.cloudgaming.bean.Subscribe;
import com.alrodex.cloudgaming.bean.TagBean;
import com.alrodex.cloudgaming.bean.TagsGame;
import com.alrodex.cloudgaming.bean.TaskData;
import com.alrodex.cloudgaming.bean.UpLoad;
import com.alrodex.cloudgaming.bean.Update;
import com.alrodex.cloudgaming.bean.UserAuth;
import com.alrodex.cloudgaming.bean.UserInfo;
import com.alrodex.cloudgaming.bean.UserState;
import com.alrodex.cloudgaming.bean.VideoTutorial;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {
    /**
     * 账号密码登录
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/login")
    Call<LoginRegister> login(@FieldMap Map<String, String> map);

    /**
     * 获取系统配置
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/globleSetting")
    Call<QQStateBean> getGlobalSetting(@FieldMap Map<String, String> map);

    /**
     * 获取消息
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/messageCenter/fetchUserMessage")
    Call<MessageData> fetchUserMessages(@FieldMap Map<String, String> map);

    /**
     * 设置消息已读
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/messageCenter/setUserMessageRead")
    Call<BaseResponse2> setUserMessageRead(@FieldMap Map<String, String> map);

    /**
     * 修改密码
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/modifyUserPwd")
    Call<BaseResponse2> modifyUserPassword(@FieldMap Map<String, String> map);

    /**
     * 重置密码
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/modifyUserPwd")
    Call<BaseResponse2> resetUserPassword(@FieldMap Map<String, String> map);

    /**
     * 检查是否绑定
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/checkBind/zsyy")
    Call<CheckBind> checkBind(@FieldMap Map<String, String> map);

    /**
     * 解绑QQ，微信
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/qqWxUnBind/zsyy")
    Call<BaseResponse2> unbindQqWx(@FieldMap Map<String, String> map);

    /**
     * 第三方账号登录
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/oauthLogin")
    Call<CommonLogin> oauthLogin(@FieldMap Map<String, String> map);

    /**
     * 获取用户信息
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/fetchUserInfo")
    Call<UserInfo> fetchUserInfo(@FieldMap Map<String, String> map);

    /**
     * 检查是否是会员
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/yunvipcheck")
    Call<UserInfo> checkYunVip(@FieldMap Map<String, String> map);

    /**
     * 修改用户资料
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/modifyUserProfile")
    Call<BaseResponse2> modifyUserProfile(@FieldMap Map<String, String> map);

    /**
     * 获取视频教程
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/fetchCourse")
    Call<VideoTutorial> fetchCourse(@FieldMap Map<String, String> map);

    /**
     * 设置评论
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/setComment")
    Call<BaseResponse2> setComment(@FieldMap Map<String, String> map);

    /**
     * 登出
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/login_out")
    Call<BaseResponse2> loginOut(@FieldMap Map<String, String> map);

    /**
     * 修改用户手机号码
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/modifyUserMobile")
    Call<BaseResponse2> modifyUserMobile(@FieldMap Map<String, String> map);

    /**
     * 检查用户验证码
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/checkUserYzm")
    Call<BaseResponse2> checkUserYzm(@FieldMap Map<String, String> map);

    /**
     * 检查是否未成年
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/checkUnderAge")
    Call<ConnectState> checkUnderAge(@FieldMap Map<String, String> map);

    /**
     * 验证码登录
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/yzmLogin")
    Call<CommonLogin> loginByVerifyCode(@FieldMap Map<String, String> map);

    /**
     * 检查验证码
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/checkVerifyCode")
    Call<BaseResponse2> checkVerifyCode(@FieldMap Map<String, String> map);

    /**
     * 更新头像
     *
     * @param params
     * @return
     */
    @POST("/api/modifyAvatar")
    Call<UpLoad> uploadAvatar(@Body MultipartBody params);

    /**
     * 获取微信qq账号绑定状态
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/qqWxBindCheck/zsyy")
    Call<QQWXState> checkQqWxBind(@FieldMap Map<String, String> map);

    /**
     * 微信qq登录
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/qqWxLogin/zsyy")
    Call<CommonLogin> loginByQqWx(@FieldMap Map<String, String> map);

    /**
     * 微信qq绑定
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/qqWxBind/zsyy")
    Call<BaseResponse2> bindQqWx(@FieldMap Map<String, String> map);

    /**
     * 获取用户服务状态
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/index.php/serverMange/user_service_status")
    Call<UserState> getUserServiceStatus(@FieldMap Map<String, String> map);

    /**
     * 获取广告
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/fetchAdvertise")
    Call<AD> fetchAdvertise(@FieldMap Map<String, String> map);

    /**
     * 获取系统公告
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/getIssue")
    Call<Issue> getIssue(@FieldMap Map<String, String> map);

    /**
     * 获取更新版本信息
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/api/update")
    Call<Update> checkUpdate(@FieldMap Map<String, String> map);

    /**
     * 设置ark配置
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/arkProfileSet")
    Call<BaseResponse2> setArkProfile(@FieldMap Map<String, String> map);

    /**
     * 发送验证码
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/sendMsg")
    Call<BaseResponse2> sendMessage(@FieldMap Map<String, String> map);

    /**
     * 注册
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/registration")
    Call<Submit> register(@FieldMap Map<String, String> map);

    /**
     * 获取服务列表
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/fetchServicesList")
    Call<ServiceList> fetchServicesList(@FieldMap Map<String, String> map);

    /**
     * 获取服务详情
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/fetchServiceInfo")
    Call<ServiceDetail> fetchServiceInfo(@FieldMap Map<String, String> map);

    /**
     * 首页接口获取
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/v2/getModule")
    Call<HomeData> getHomeModule(@FieldMap Map<String, String> map);

    /**
     * 发送打开应用时长
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/sendOpenAppDuration")
    Call<BaseResponse2> sendOpenAppDuration(@FieldMap Map<String, String> map);

    /**
     * 获取游戏类型
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/v2/getCategory")
    Call<HomeModule> getCategory(@FieldMap Map<String, String> map);

    /**
     * 获取分类下的游戏
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/v2/getCategoryGames")
    Call<GameType> getCategoryGames(@FieldMap Map<String, String> map);

    /**
     * 获取模块下的游戏
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/v2/getModuleGames")
    Call<GameType> getModuleGames(@FieldMap Map<String, String> map);

    /**
     * 获取游玩历史记录
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/v2/getPlayHistory")
    Call<SearchRecent> getPlayHistory(@FieldMap Map<String, String> map);

    /**
     * 搜索游戏
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/v2/searchGame")
    Call<SearchBean> searchGame(@FieldMap Map<String, String> map);

    /**
     * 设置游戏收藏
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/setGameCollect")
    Call<BaseResponse2> setGameCollect(@FieldMap Map<String, String> map);

    /**
     * 增加热度
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/v2/increHotGame")
    Call<BaseResponse2> increaseHotGame(@FieldMap Map<String, String> map);

    /**
     * 通过code获取游戏笼统数据
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/v2/getGameByCode")
    Call<GameBean> getGameByCode(@FieldMap Map<String, String> map);

    /**
     * 设置游玩历史记录
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/v2/setPlayHistory")
    Call<BaseResponse2> setPlayHistory(@FieldMap Map<String, String> map);

    /**
     * 获取游戏详情
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/v2/getGameInfo")
    Call<Game> getGameInfo(@FieldMap Map<String, String> map);

    /**
     * 获取所有游戏
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/v2/getAllGame")
    Call<AllProduct> getAllGames(@FieldMap Map<String, String> map);

    /**
     * 获取收藏游戏
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/v2/getCollectGames")
    Call<TagsGame> getCollectGames(@FieldMap Map<String, String> map);

    /**
     * 获取所有标签
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/v2/getAllTags")
    Call<TagBean> getAllTags(@FieldMap Map<String, String> map);

    /**
     * 获取标签下所有游戏
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/v2/getTagGames")
    Call<TagsGame> getTagGames(@FieldMap Map<String, String> map);

    /**
     * 获取热门游戏
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/v2/getHotGame")
    Call<EditBean> getHotGame(@FieldMap Map<String, String> map);

    /**
     * 申请游戏实例
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/v2/applyGame")
    Call<BaseResponse2> applyGame(@FieldMap Map<String, String> map);

    /**
     * 开始畅玩
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/v2/haima/getPlayGame")
    Call<Game> getPlayGame(@FieldMap Map<String, String> map);

    /**
     * 获取游戏退款消息
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/v2/haima/getRefundMsg")
    Call<BaseResponse2> getRefundMsg(@FieldMap Map<String, String> map);

    /**
     * 检查用户是否在畅玩状态
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/v2/haima/checkUserIsPlay")
    Call<BaseResponse2> checkUserIsPlay(@FieldMap Map<String, String> map);

    /**
     * 归还实例
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/v2/haima/releaseInstance")
    Call<BaseResponse2> releaseInstance(@FieldMap Map<String, String> map);

    /**
     * 社区获取资讯
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/v2/news")
    Call<DiscoverData> getDiscoverNews(@FieldMap Map<String, String> map);

    /**
     * 文章详情
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/v2/news/detail")
    Call<News> getNewsDetail(@FieldMap Map<String, String> map);

    /**
     * 文章访问次数记录
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/v2/news/pv")
    Call<BaseResponse2> recordNewsView(@FieldMap Map<String, String> map);

    /**
     * 获取自动登录游戏
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/v2/getAutoLoginGame")
    Call<AccountBean> getAutoLoginGame(@FieldMap Map<String, String> map);

    /**
     * 获取订阅
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/v2/getSubscribe")
    Call<Subscribe> getSubscribe(@FieldMap Map<String, String> map);

    /**
     * 设置订阅
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/v2/setSubscribe")
    Call<BaseResponse2> setSubscribe(@FieldMap Map<String, String> map);

    /**
     * 发送激励时长
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/sendInspireDuration")
    Call<Reward> sendInspireDuration(@FieldMap Map<String, String> map);

    /**
     * 领取任务奖励
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/newWelfare/questRewards")
    Call<BaseResponse2> getQuestRewards(@FieldMap Map<String, String> map);

    /**
     * 上传登录日志
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/v1/app/loginLog")
    Call<Object> uploadLoginLog(@FieldMap Map<String, String> map);

    /**
     * 获取激励文字
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/getInspireText")
    Call<Inspire> getInspireText(@FieldMap Map<String, String> map);

    /**
     * 检查青少年模式
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/youthModel/check")
    Call<UserAuth> checkYouthModel(@FieldMap Map<String, String> map);

    /**
     * 检查用户资产
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/checkUserAsset")
    Call<EnsureData> checkUserAsset(@FieldMap Map<String, String> map);

    /**
     * 消耗用户免费次数
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/userFreeConsume")
    Call<BaseResponse2> consumeFreeUse(@FieldMap Map<String, String> map);

    /**
     * 上报渠道信息
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/channelInfo")
    Call<BaseResponse2> getChannelInfo(@FieldMap Map<String, String> map);

    /**
     * 获取福利任务信息
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/newWelfare/getWelfareInfo")
    Call<TaskData> getWelfareInfo(@FieldMap Map<String, String> map);

    /**
     * 上报任务记录
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/newWelfare/setTaskLog")
    Call<BaseResponse2> setWelfareTaskLog(@FieldMap Map<String, String> map);

    /**
     * 激活码激活
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/debug")
    Call<ActivationCodeRes> debug(@FieldMap Map<String, String> map);

    /**
     * 获取补丁
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/getPatches")
    Call<FixData> getPatches(@FieldMap Map<String, String> map);

    /**
     * 绑定微信
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/v2/bindWechat")
    Call<BaseResponse2> bindWechat(@FieldMap Map<String, String> map);

    /**
     * 获取消息未读数量
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/messageCenter/fetchUserMessageNotReadCount")
    Call<MessageCount> fetchUnreadMessageCount(@FieldMap Map<String, String> map);

}
