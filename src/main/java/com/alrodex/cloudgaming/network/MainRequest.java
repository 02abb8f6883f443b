/*
 * Wraps the backend endpoints of ApiService, plus two calls into the DLPcApi SDK, as one method
 * per request, each taking a parameter map (or a multipart body) and a ResponseCallback2. Nearly
 * every request goes through one of three enqueue helpers. Each helper checks connectivity,
 * records the Retrofit call in the static activeCalls list shared by all instances, sets and
 * starts the callback's loading, and forwards the answer or failure to the callback. Failures of
 * cancelled calls are dropped, so createClient can cancel and clear every tracked call without the
 * callbacks hearing of it. fetchUserServiceStatus runs its own call and decrypts the answer, and
 * the static getters read server addresses from preferences with UrlConfig defaults.
 */
package com.alrodex.cloudgaming.network;

import android.content.Context;
import android.util.Log;

import com.lornelia.cloudpcsdk.cloudpc.api.DLPcApi;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack;
import com.alrodex.cloudgaming.DLApplication;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.ApiRequest;
import com.alrodex.cloudgaming.base.BaseResponse2;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.base.ResponseCallback2;
import com.alrodex.cloudgaming.base.UrlConfig;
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
import com.alrodex.cloudgaming.bean.UserServiceState;
import com.alrodex.cloudgaming.bean.UserState;
import com.alrodex.cloudgaming.bean.VideoTutorial;
import com.alrodex.cloudgaming.utils.JsonUtils;
import com.alrodex.cloudgaming.utils.MD5.Md5Util;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.utils.net.NetworkUtils;
import com.alrodex.cloudgaming.utils.other.log.LogUtil;
import com.alrodex.cloudgaming.widget.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Gives ApiRequest the service class and base URL through the two overrides below; the constructor
 * then builds the ApiService proxy through the inherited build2, so each instance keeps one proxy
 * for its whole life.
 */
public class MainRequest extends ApiRequest<MainRequest> {
    /**
     * Static, so calls started by any instance land in the same list and one createClient call
     * reaches all of them. It stays null until the first addCall; within this class entries leave
     * only through createClient's clear, so finished calls stay listed until then.
     */
    public static List<Call> activeCalls;
    private String logTag = "DLMainRequest";
    private static int callCounter = 0;
    private HashMap<String, String> params;
    private Context context;
    /**
     * Created once in the constructor; every request method builds a fresh Retrofit call from this
     * proxy.
     */
    private final ApiService apiService;
    private Call currentCall = null;
    private String cacheKey = "";

    /**
     * The context is kept for the connectivity check, the no-network toast and
     * callback.startLoading in the enqueue helpers; whatever context is passed stays referenced as
     * long as this object lives.
     */
    public MainRequest(Context context) {
        this.context = context;
        apiService = build2().createService(ApiService.class);
    }


    // 取消所有未完成的请求
    public static void createClient() {
        // Before the first addCall there is no list at all, so there is nothing to cancel.
        if (activeCalls == null)
            return;
        if (activeCalls.size() > 0) {
            for (Call call : activeCalls) {
                // A call already cancelled is skipped. Cancelling an in-flight call makes Retrofit
                // report it through onFailure with isCanceled() true, which each enqueue helper
                // drops, so its callback gets neither a result nor an error.
                if (!call.isCanceled()) {
                    // Logs each call's toString under a fixed tag just before it is cancelled.
                    Log.d("lmmwell","\u8bf7\u6c42\u53d6\u6d88\u4e86"+call.toString());
                    call.cancel();
                }
            }
            // Emptied only after every entry has been visited, because removing from the list
            // inside the for-each loop would throw ConcurrentModificationException.
            activeCalls.clear();
        }
    }


    @Override
    public Class getServiceClass() {
        // The same interface the constructor hands to createService.
        return ApiService.class;
    }

    @Override
    public String getBaseUrl() {
        // A URL stored under "request_url" replaces the default; with nothing stored,
        // UrlConfig.getWapUrl() is used. The cast requires the stored preference to be a String.
        return (String) PreferenceUtils.getPreferenceValue(
                DLApplication.getAppContext(), "request_url", UrlConfig.getWapUrl());
    }

    /**
     * Sends the open-app duration through sendOpenAppDuration. Like most methods here it uses
     * enqueue2 with false, so the callback gets setLoadingEnabled(false) and the call is tracked
     * for createClient.
     */
    public void getServiceStatus(HashMap<String, String> downParams, ResponseCallback2<BaseResponse2> callback) {
        enqueue2(false, apiService.sendOpenAppDuration(downParams), callback);
    }

    public void getInspire(HashMap<String, String> params, ResponseCallback2<Inspire> callback) {
        enqueue2(false, apiService.getInspireText(params), callback);
    }

    public void getReward(HashMap<String, String> params, ResponseCallback2<Reward> callback) {
        enqueue2(false, apiService.sendInspireDuration(params), callback);
    }

    public void getIssue(HashMap<String, String> params, ResponseCallback2<Issue> callback) {
        enqueue2(false, apiService.getIssue(params), callback);
    }


    /**
     * Reaches ApiService.getCategory; the ApiService method named getHomeModule sits behind
     * getHomeData instead.
     */
    public void getHomeModule(HashMap<String, String> params, ResponseCallback2<HomeModule> callback) {
        enqueue2(false, apiService.getCategory(params), callback);
    }

    /**
     * getGameTypes and getModuleGames both send getModuleGames, while getGameTypeList and
     * getCategoryGames both send getCategoryGames.
     */
    public void getGameTypes(HashMap<String, String> params, ResponseCallback2<GameType> callback) {
        enqueue2(false, apiService.getModuleGames(params), callback);
    }

    public void getFixData(HashMap<String, String> params, ResponseCallback2<FixData> callback) {
        enqueue2(false, apiService.getPatches(params), callback);
    }

    /**
     * sendSms below makes exactly the same sendMessage request.
     */
    public void requestVerifyCode(HashMap<String, String> params, ResponseCallback2<BaseResponse2> callback) {
        enqueue2(false, apiService.sendMessage(params), callback);
    }

    /**
     * Same getNewsDetail request as getNewsDetail below, here with a News-typed callback.
     */
    public void getNews(HashMap<String, String> params, ResponseCallback2<News> callback) {
        enqueue2(false, apiService.getNewsDetail(params), callback);
    }

    public void getServiceList(HashMap<String, String> params, ResponseCallback2<ServiceList> callback) {
        enqueue2(false, apiService.fetchServicesList(params), callback);
    }

    public void getServiceDetail(HashMap<String, String> params, ResponseCallback2<ServiceDetail> callback) {
        enqueue2(false, apiService.fetchServiceInfo(params), callback);
    }

    public void getTagsGame(HashMap<String, String> params, ResponseCallback2<TagsGame> callback) {
        enqueue2(false, apiService.getTagGames(params), callback);
    }

    public void getTaskData(HashMap<String, String> params, ResponseCallback2<TaskData> callback) {
        enqueue2(false, apiService.getWelfareInfo(params), callback);
    }

    /**
     * getUserInfo and checkUserToken hit the same fetchUserInfo endpoint; only the callback's type
     * argument differs, UserInfo here and BaseResponse2 there.
     */
    public void getUserInfo(HashMap<String, String> params, ResponseCallback2<UserInfo> callback) {
        enqueue2(false, apiService.fetchUserInfo(params), callback);
    }

    /**
     * Asks for the user's profile only to learn whether the stored token still holds: an
     * expired token fails with TOKEN_INVALID, which logs the user out.
     */
    public void checkUserToken(HashMap<String, String> params, ResponseCallback2<BaseResponse2> callback) {
        enqueue2(false, apiService.fetchUserInfo(params), callback);
    }

    public void queryProductStatus(HashMap<String, String> params, ResponseCallback2<BaseResponse2> callback) {
        enqueue2(false, apiService.getUserServiceStatus(params), callback);
    }

    /**
     * Goes to fetchServiceInfo, the endpoint behind getServiceDetail, but with the callback typed
     * BaseResponse2 instead of ServiceDetail.
     */
    public void queryProductInfo(HashMap<String, String> params, ResponseCallback2<BaseResponse2> callback) {
        enqueue2(false, apiService.fetchServiceInfo(params), callback);
    }

    public void commitFeedback(HashMap<String, String> params, ResponseCallback2<BaseResponse2> callback) {
        enqueue2(false, apiService.setComment(params), callback);
    }

    public void getVideoTutorial(HashMap<String, String> params, ResponseCallback2<VideoTutorial> callback) {
        enqueue2(false, apiService.fetchCourse(params), callback);
    }

    /**
     * getMessageList sends the same fetchUserMessages request with an untyped callback.
     */
    public void getMessageData(HashMap<String, String> params, ResponseCallback2<MessageData> callback) {
        enqueue2(false, apiService.fetchUserMessages(params), callback);
    }

    public void getYunVipInfo(HashMap<String, String> params, ResponseCallback2<UserInfo> callback) {
        enqueue2(false, apiService.checkYunVip(params), callback);
    }

    /**
     * queryMessageCount sends the same fetchUnreadMessageCount request.
     */
    public void getMessageCount(HashMap<String, String> params, ResponseCallback2<MessageCount> callback) {
        enqueue2(false, apiService.fetchUnreadMessageCount(params), callback);
    }

    public void login(HashMap<String, String> params, ResponseCallback2<LoginRegister> callback) {
        enqueue2(false, apiService.login(params), callback);
    }

    public void logout(HashMap<String, String> params, ResponseCallback2<BaseResponse2> callback) {
        enqueue2(false, apiService.loginOut(params), callback);
    }

    /**
     * The only caller here that passes true to enqueue2, so it is the one request whose callback
     * gets setLoadingEnabled(true) before startLoading; it goes to getChannelInfo.
     */
    public void postWithRetry(HashMap<String, String> params, ResponseCallback2<BaseResponse2> callback) {
        enqueue2(true, apiService.getChannelInfo(params), callback);
    }

    /**
     * Uses enqueue4, which disables loading and shows dl_no_net rather than no_net when offline;
     * modifyPassword below reaches the same modifyUserPassword endpoint through enqueue2.
     */
    public void getStartupNotice(HashMap<String, String> params, ResponseCallback2<BaseResponse2> callback) {
        enqueue4(apiService.modifyUserPassword(params), callback);
    }

    public void getCommonLogin(HashMap<String, String> params, ResponseCallback2<CommonLogin> callback) {
        enqueue2(false, apiService.oauthLogin(params), callback);
    }

    public void getActivationCode(HashMap<String, String> params, ResponseCallback2<ActivationCodeRes> callback) {
        enqueue2(false, apiService.debug(params), callback);
    }

    public void getMessageStatus(HashMap<String, String> params, ResponseCallback2<BaseResponse2> callback) {
        enqueue2(false, apiService.getQuestRewards(params), callback);
    }

    public void getSearchRecent(HashMap<String, String> params, ResponseCallback2<SearchRecent> callback) {
        enqueue2(false, apiService.getPlayHistory(params), callback);
    }

    /**
     * searchGames sends the same searchGame request.
     */
    public void getSearchBean(HashMap<String, String> params, ResponseCallback2<SearchBean> callback) {
        enqueue2(false, apiService.searchGame(params), callback);
    }

    public void getPlanStatus(HashMap<String, String> params, ResponseCallback2<BaseResponse2> callback) {
        enqueue2(false, apiService.checkUserIsPlay(params), callback);
    }

    public void getDeviceInfo(HashMap<String, String> params, ResponseCallback2<BaseResponse2> callback) {
        enqueue2(false, apiService.setGameCollect(params), callback);
    }


    public void getConnectState(HashMap<String, String> params, ResponseCallback2<BaseResponse2> callback) {
        enqueue2(false, apiService.setSubscribe(params), callback);
    }

    public void getBindInfo(HashMap<String, String> params, ResponseCallback2<BaseResponse2> callback) {
        enqueue2(false, apiService.getRefundMsg(params), callback);
    }

    public void getGameList(HashMap<String, String> params, ResponseCallback2<Game> callback) {
        enqueue2(false, apiService.getPlayGame(params), callback);
    }


    /**
     * Sends ApiService.getHomeModule and types the answer as HomeData.
     */
    public void getHomeData(HashMap<String, String> params, ResponseCallback2<HomeData> callback) {
        enqueue2(false, apiService.getHomeModule(params), callback);
    }

    /**
     * getGameRecord and getUnbindResult both go to unbindQqWx, this one through enqueue4 and the
     * other through enqueue2; checkBinding is a third route to the same endpoint.
     */
    public void getGameRecord(HashMap<String, String> params, ResponseCallback2<BaseResponse2> callback) {
        enqueue4(apiService.unbindQqWx(params), callback);
    }

    /**
     * bindPartner sends the same bindQqWx request.
     */
    public void getPayRecord(HashMap<String, String> params, ResponseCallback2<BaseResponse2> callback) {
        enqueue2(false, apiService.bindQqWx(params), callback);
    }

    /**
     * updateUserProperties sends the same setArkProfile request.
     */
    public void getDeviceStatus(HashMap<String, String> params, ResponseCallback2<BaseResponse2> callback) {
        enqueue2(false, apiService.setArkProfile(params), callback);
    }

    /**
     * queryQqState sends the same getGlobalSetting request, typed here as QQStateBean.
     */
    public void getConfig(HashMap<String, String> params, ResponseCallback2<QQStateBean> callback) {
        enqueue2(false, apiService.getGlobalSetting(params), callback);
    }

    public void getQQWXState(HashMap<String, String> params, ResponseCallback2<QQWXState> callback) {
        enqueue2(false, apiService.checkQqWxBind(params), callback);
    }

    /**
     * partnerLogin sends the same loginByQqWx request.
     */
    public void getReportInfo(HashMap<String, String> params, ResponseCallback2<BaseResponse2> callback) {
        enqueue2(false, apiService.loginByQqWx(params), callback);
    }

    /**
     * bindPartnerAccount sends the same bindWechat request.
     */
    public void getOrderStatus(HashMap<String, String> params, ResponseCallback2<BaseResponse2> callback) {
        enqueue2(false, apiService.bindWechat(params), callback);
    }

    public void getVersionInfo(HashMap<String, String> params, ResponseCallback2<BaseResponse2> callback) {
        enqueue2(false, apiService.releaseInstance(params), callback);
    }

    public void submitData(HashMap<String, String> params, ResponseCallback2<Submit> callback) {
        enqueue2(false, apiService.register(params), callback);
    }

    /**
     * Same modifyUserProfile endpoint as updateNickName, but through enqueue4.
     */
    public void getSignInfo(HashMap<String, String> params, ResponseCallback2<BaseResponse2> callback) {
        enqueue4(apiService.modifyUserProfile(params), callback);
    }

    public void getAdList(HashMap<String, String> params, ResponseCallback2<AD> callback) {
        enqueue2(false, apiService.fetchAdvertise(params), callback);
    }


    /**
     * getDiscoverList sends the same getDiscoverNews request with an untyped callback.
     */
    public void getDiscoverData(HashMap<String, String> params, ResponseCallback2<DiscoverData> callback) {
        enqueue2(false, apiService.getDiscoverNews(params), callback);
    }

    public void getCouponInfo(HashMap<String, String> params, ResponseCallback2<BaseResponse2> callback) {
        enqueue2(false, apiService.recordNewsView(params), callback);
    }

    public void getSettingsInfo(HashMap<String, String> params, ResponseCallback2<BaseResponse2> callback) {
        enqueue2(false, apiService.setPlayHistory(params), callback);
    }


    public void getGameTypeList(HashMap<String, String> params, ResponseCallback2<GameType> callback) {
        enqueue2(false, apiService.getCategoryGames(params), callback);
    }

    public void getGame(HashMap<String, String> params, ResponseCallback2<Game> callback) {
        enqueue2(false, apiService.getGameInfo(params), callback);
    }

    public void getAllProducts(HashMap<String, String> params, ResponseCallback2<AllProduct> callback) {
        enqueue2(false, apiService.getAllGames(params), callback);
    }

    /**
     * getEditData sends the same getHotGame request.
     */
    public void getEditBean(HashMap<String, String> params, ResponseCallback2<EditBean> callback) {
        enqueue2(false, apiService.getHotGame(params), callback);
    }

    /**
     * gameClick sends the same increaseHotGame request.
     */
    public void getCommentInfo(HashMap<String, String> params, ResponseCallback2<BaseResponse2> callback) {
        enqueue2(false, apiService.increaseHotGame(params), callback);
    }

    /**
     * getSubscribeList sends the same getSubscribe request.
     */
    public void getSubscribe(HashMap<String, String> params, ResponseCallback2<Subscribe> callback) {
        enqueue2(false, apiService.getSubscribe(params), callback);
    }

    public void getCloudPcStatus(HashMap<String, String> params, ResponseCallback2<BaseResponse2> callback) {
        enqueue2(false, apiService.applyGame(params), callback);
    }

    /**
     * Goes through enqueue4; verifyForgetPwdCode reaches checkVerifyCode through enqueue2.
     */
    public void getOrderInfo(HashMap<String, String> params, ResponseCallback2<BaseResponse2> callback) {
        enqueue4(apiService.checkVerifyCode(params), callback);
    }

    /**
     * codeLogin sends the same loginByVerifyCode request with a BaseResponse2 callback.
     */
    public void getLoginCode(HashMap<String, String> params, ResponseCallback2<CommonLogin> callback) {
        enqueue2(false, apiService.loginByVerifyCode(params), callback);
    }

    public void getAccountInfo(HashMap<String, String> params, ResponseCallback2<AccountBean> callback) {
        enqueue2(false, apiService.getAutoLoginGame(params), callback);
    }


    public void getTagBean(HashMap<String, String> params, ResponseCallback2<TagBean> callback) {
        enqueue2(false, apiService.getAllTags(params), callback);
    }

    public void getTagsByType(HashMap<String, String> params, ResponseCallback2<TagsGame> callback) {
        enqueue2(false, apiService.getCollectGames(params), callback);
    }

    /**
     * The only request sent through enqueue3, and with dialog false, so the call is not added to
     * activeCalls and createClient does not cancel it. Loading is disabled, and every failure is
     * logged before being dispatched.
     */
    public void getGameBean(HashMap<String, String> params, ResponseCallback2<GameBean> callback) {
        enqueue3(false, apiService.getGameByCode(params), false, callback);
    }

    public void getEnsureData(HashMap<String, String> params, ResponseCallback2<EnsureData> callback) {
        enqueue2(false, apiService.checkUserAsset(params), callback);
    }

    public void getFreeTime(HashMap<String, String> params, ResponseCallback2<BaseResponse2> callback) {
        enqueue2(false, apiService.setWelfareTaskLog(params), callback);
    }

    public void getRequestRecord(HashMap<String, String> params, ResponseCallback2<BaseResponse2> callback) {
        enqueue2(false, apiService.consumeFreeUse(params), callback);
    }

    public void getUnbindResult(HashMap<String, String> params, ResponseCallback2<BaseResponse2> callback) {
        enqueue2(false, apiService.unbindQqWx(params), callback);
    }

    /**
     * readMessage sends the same setUserMessageRead request.
     */
    public void setMessageRead(HashMap<String, String> params, ResponseCallback2<BaseResponse2> callback) {
        enqueue2(false, apiService.setUserMessageRead(params), callback);
    }

    public void deletePlayHistory(HashMap<String, String> params, ResponseCallback2<BaseResponse2> callback) {
        // deletePlayHistory and getSettingsInfo send the same setPlayHistory request; only the
        // params passed in tell them apart.
        enqueue2(false, apiService.setPlayHistory(params), callback);
    }

    /**
     * checkUpdate and getUpdateInfo are the same request, both answered as Update.
     */
    public void checkUpdate(HashMap<String, String> params, ResponseCallback2<Update> callback) {
        enqueue2(false, apiService.checkUpdate(params), callback);
    }

    public void getUpdateInfo(HashMap<String, String> params, ResponseCallback2<Update> callback) {
        enqueue2(false, apiService.checkUpdate(params), callback);
    }

    public void getConnectStatus(HashMap<String, String> params, ResponseCallback2<ConnectState> callback) {
        enqueue2(false, apiService.checkUnderAge(params), callback);
    }

    /**
     * 查询绑定状态
     */
    public void checkBind(HashMap<String, String> params, ResponseCallback2<CheckBind> callback) {
        enqueue2(false, apiService.checkBind(params), callback);
    }

    /**
     * register and bindMobile are the same enqueue4 request to modifyUserMobile; submit below
     * sends it through enqueue2.
     */
    public void register(HashMap<String, String> params, ResponseCallback2<BaseResponse2> callback) {
        enqueue4(apiService.modifyUserMobile(params), callback);
    }

    public void bindMobile(HashMap<String, String> params, ResponseCallback2<BaseResponse2> callback) {
        enqueue4(apiService.modifyUserMobile(params), callback);
    }


    public void getUserAuth(HashMap<String, String> params, ResponseCallback2<UserAuth> callback) {
        enqueue2(false, apiService.checkYouthModel(params), callback);
    }

    public void getPrice2(
            Context context, List<String> skuList, DLPcCallBack.PriceCallBack callBack) {
        // Goes straight to the DLPcApi singleton with its loading display turned off. There is no
        // connectivity check and no tracking in activeCalls, so createClient cannot stop it. The
        // context parameter, which shadows the field, is the one passed on.
        DLPcApi.getInstance().setShowLoading(false).getPrice(context, skuList, callBack);
    }

    /**
     * Bypasses the enqueue helpers. There is no network check, no tracking in activeCalls and no
     * loading callback, so createClient() cannot cancel it. An answer with a body is decrypted
     * into onUserServiceState; no body or no answer goes to onFail.
     */
    public void fetchUserServiceStatus(HashMap<String, String> params, Callbacks.ServiceStateCallback stateCallback) {
        apiService.getUserServiceStatus(params)
                .enqueue(new Callback<UserState>() {
                    @Override
                    public void onResponse(Call<UserState> call, Response<UserState> response) {
                        // Retrofit gives a body only for a successful status, so an HTTP error
                        // such as 500 reaches onFail as "response code is 500"; a success with no
                        // body, such as 204, lands there too.
                        if (response.body() != null) {
                            // The body's data field is decrypted with Md5Util.decrypt and the
                            // given key, and the resulting JSON text is parsed by JsonUtils into a
                            // UserServiceState handed to the callback.
                            stateCallback.onUserServiceState(JsonUtils.fromJson(Md5Util.decrypt(response.body().getData(), "DECRYPT_SECRET_PLACEHOLDER"), UserServiceState.class));
                        } else {
                            stateCallback.onFail("response code is " + response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<UserState> call, Throwable t) {
                        // Covers both I/O errors and cancellation alike; the callback gets the
                        // throwable's toString, which includes its class name.
                        stateCallback.onFail(t.toString());
                    }
                });
    }

    public void getMultipleServiceStatus2(Context context, ArrayList<String> productCodes, DLPcCallBack.MultipleServiceStatusCallBack statusCallBack) {
        // Same route as getPrice2: the SDK singleton with its loading display off, no connectivity
        // check and no tracking, here for several product codes at once.
        DLPcApi.getInstance().setShowLoading(false).getMultipleServiceStatus(context, productCodes, statusCallBack);
    }

    public void uploadFile(MultipartBody multipartBody, ResponseCallback2<UpLoad> callback) {
        // uploadAvatar below sends the same multipart request through enqueue2; this route
        // disables loading and shows dl_no_net when offline.
        enqueue4(apiService.uploadAvatar(multipartBody), callback);
    }


    public static String createLogInterceptor() {

        // Returns the app_name string resource read from the application context, so it works
        // without an instance.
        return DLApplication.getAppContext().getString(R.string.app_name);
    }


    public static String getStaticUrl() {
        // A URL stored under "request_static_url" replaces UrlConfig.getMobileUrl().
        // getStaticH5Url does the same with "request_static_url_h5" and UrlConfig.getGatewayUrl();
        // both are static and read the application context.
        return (String) PreferenceUtils.getPreferenceValue(
                DLApplication.getAppContext(), "request_static_url", UrlConfig.getMobileUrl());
    }

    public static String getStaticH5Url() {
        return (String) PreferenceUtils.getPreferenceValue(
                DLApplication.getAppContext(), "request_static_url_h5", UrlConfig.getGatewayUrl());
    }

    /**
     * Creates the shared list on first use and appends without a duplicate check. Each helper that
     * tracks a call adds it before call.enqueue, so it is listed before any answer can arrive.
     */
    public void addCall(Call call) {
        if (activeCalls == null) {
            activeCalls = new ArrayList<>();
        }
        activeCalls.add(call);
    }


    /**
     * Sends a call with the loading flag fixed to false. It differs from enqueue2 only in that
     * flag, in the no-network message (dl_no_net), and in dropping cancelled failures without a
     * log.
     */
    public void enqueue4(Call call, ResponseCallback2 callback) {
        // When offline, the call is never enqueued or tracked and the callback is not invoked at
        // all: no onResponse, no onFailure, no loading start, only the toast.
        if (!NetworkUtils.isActiveNetworkAvailable(context)) {

            ToastHelper.getInstance(context).show(context.getString(R.string.dl_no_net));
            return;
        }
        addCall(call);
        // setLoadingEnabled runs before startLoading, so the flag is already set when
        // startLoading(context) is called.
        callback.setLoadingEnabled(false);
        callback.startLoading(context);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Every HTTP answer, error statuses included, goes to onResponse; deciding whether
                // it succeeded is left to ResponseCallback2.
                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A cancelled call, for example one stopped by createClient, arrives here with
                // isCanceled() true and is dropped silently.
                if (!call.isCanceled())
                    callback.onFailure(call, t);
            }
        });
    }

    /**
     * The boolean goes straight to callback.setLoadingEnabled, and postWithRetry is the only
     * caller passing true. When offline, it shows the no_net string and returns without touching
     * the callback.
     */
    public void enqueue2(boolean retryWithAccessToken, Call call, ResponseCallback2 callback) {
        if (!NetworkUtils.isActiveNetworkAvailable(context)) {

            ToastHelper.getInstance(context).show(context.getString(R.string.no_net));
            return;
        }
        // Tracked before enqueue so that a createClient arriving while the request is still in
        // flight can cancel it.
        addCall(call);
        callback.setLoadingEnabled(retryWithAccessToken);
        callback.startLoading(context);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A cancellation is only logged verbosely; any other failure, such as a timeout or
                // an unreachable host, goes to callback.onFailure.
                if (call.isCanceled()) {
                    LogUtil.logVerbose("lmmnet", "\u8bf7\u6c42\u53d6\u6d88\u4e86");
                } else {
                    callback.onFailure(call, t);
                }
            }
        });
    }

    /**
     * Like enqueue2, except that the dialog flag decides only whether the call enters activeCalls;
     * with false, createClient cannot cancel it. The first flag again feeds setLoadingEnabled.
     */
    public void enqueue3(boolean retryWithAccessToken, Call call, boolean dialog, ResponseCallback2 callback) {
        if (!NetworkUtils.isActiveNetworkAvailable(context)) {
            ToastHelper.getInstance(context).show(context.getString(R.string.no_net));
            return;
        }
        if (dialog)
            addCall(call);
        callback.setLoadingEnabled(retryWithAccessToken);
        callback.startLoading(context);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Every failure is logged with its message first, cancellations included, before
                // the same split as in enqueue2.
                LogUtil.logVerbose("lmm", "\u5931\u8d25\u4e86" + t.getMessage());
                if (call.isCanceled()) {
                    LogUtil.logVerbose("lmm", "\u8bf7\u6c42\u53d6\u6d88\u4e86");
                } else {
                    callback.onFailure(call, t);
                }
            }
        });
    }

    // ---- Members the main-tab screens call (ui-main), each over the ApiService endpoint doing that work.

    /** The list of requests tracked for cancelling; the types page reads it before a tag's games load. */
    public static List<Call> getHttpRequest() {
        // Returns the live static list, not a copy; it is null until some request has been
        // tracked, so callers must check for null.
        return activeCalls;
    }

    /** The user's favourite games. */
    public void getFavoriteGames(HashMap<String, String> params, ResponseCallback2 callback) {
        // Same getCollectGames endpoint as getTagsByType, but with an untyped callback.
        enqueue2(false, apiService.getCollectGames(params), callback);
    }

    /** Adds or removes a favourite game. */
    public void updateFavorite(HashMap<String, String> params, ResponseCallback2 callback) {
        // setGameCollect also sits behind getDeviceInfo and deleteGameRecord.
        enqueue2(false, apiService.setGameCollect(params), callback);
    }

    /** One news article of the discover tab. */
    public void getNewsDetail(HashMap<String, String> params, ResponseCallback2 callback) {
        enqueue2(false, apiService.getNewsDetail(params), callback);
    }

    /** The discover tab's banners and news, one page. */
    public void getDiscoverList(HashMap<String, String> params, ResponseCallback2 callback) {
        enqueue2(false, apiService.getDiscoverNews(params), callback);
    }

    /** Counts one view of a news item. */
    public void sendDiscoverItem(HashMap<String, String> params, ResponseCallback2 callback) {
        // sendDiscoverItem, reportAdClick and getCouponInfo all send recordNewsView; only the
        // params tell them apart.
        enqueue2(false, apiService.recordNewsView(params), callback);
    }

    /** Counts a tap on a discover banner, which is a news item. */
    public void reportAdClick(HashMap<String, String> params, ResponseCallback2 callback) {
        enqueue2(false, apiService.recordNewsView(params), callback);
    }

    /** Games matching a search keyword. */
    public void searchGames(HashMap<String, String> params, ResponseCallback2 callback) {
        enqueue2(false, apiService.searchGame(params), callback);
    }

    /** Counts a tap on a game in the search results towards the hot games. */
    public void gameClick(HashMap<String, String> params, ResponseCallback2 callback) {
        enqueue2(false, apiService.increaseHotGame(params), callback);
    }

    /** Subscribes to a game that is not out yet, from the search results. */
    public void gameSubscribe(HashMap<String, String> params, ResponseCallback2 callback) {
        // gameSubscribe, subscribeGame and getConnectState all reach setSubscribe through the same
        // enqueue2 path.
        enqueue2(false, apiService.setSubscribe(params), callback);
    }

    /** Subscribes to a game that is not out yet, from the home subscription module. */
    public void subscribeGame(HashMap<String, String> params, ResponseCallback2 callback) {
        enqueue2(false, apiService.setSubscribe(params), callback);
    }

    /** The games the user subscribed to. */
    public void getSubscribeList(HashMap<String, String> params, ResponseCallback2 callback) {
        enqueue2(false, apiService.getSubscribe(params), callback);
    }

    /** Asks for a game the catalogue lacks: the game name and a contact, with no game id, to applyGame. */
    public void submitGameSupport(HashMap<String, String> params, ResponseCallback2 callback) {
        // getCloudPcStatus sends the same applyGame request.
        enqueue2(false, apiService.applyGame(params), callback);
    }

    /** One page of the user's system or activity messages. */
    public void getMessageList(HashMap<String, String> params, ResponseCallback2 callback) {
        enqueue2(false, apiService.fetchUserMessages(params), callback);
    }

    /** Marks one message, or all of a type, as read. */
    public void readMessage(HashMap<String, String> params, ResponseCallback2 callback) {
        enqueue2(false, apiService.setUserMessageRead(params), callback);
    }

    /** How many system and activity messages are unread. */
    public void queryMessageCount(HashMap<String, String> params, ResponseCallback2 callback) {
        enqueue2(false, apiService.fetchUnreadMessageCount(params), callback);
    }

    /** A global setting by key, such as the QQ group to join. */
    public void queryQqState(HashMap<String, String> params, ResponseCallback2 callback) {
        enqueue2(false, apiService.getGlobalSetting(params), callback);
    }

    /** Binds the WeChat account a web page authorised to the signed-in user. */
    public void bindPartnerAccount(HashMap<String, String> params, ResponseCallback2 callback) {
        enqueue2(false, apiService.bindWechat(params), callback);
    }

    /** The home page's hot search word. */
    public void getEditData(HashMap<String, String> params, ResponseCallback2 callback) {
        enqueue2(false, apiService.getHotGame(params), callback);
    }

    /** All games of one home module (the "more" page). */
    public void getModuleGames(HashMap<String, String> params, ResponseCallback2 callback) {
        enqueue2(false, apiService.getModuleGames(params), callback);
    }

    /** One page of the games of a category (the all-games page). */
    public void getCategoryGames(HashMap<String, String> params, ResponseCallback2 callback) {
        enqueue2(false, apiService.getCategoryGames(params), callback);
    }

    /** Signs in for the day, or claims a welfare task's reward ("type" names which). */
    public void sign(HashMap<String, String> params, ResponseCallback2 callback) {
        // getMessageStatus reaches the same getQuestRewards endpoint.
        enqueue2(false, apiService.getQuestRewards(params), callback);
    }

    // account and connect screens
    /** Phone and password login (api/login, answers LoginRegister). */
    public void passwordLogin(HashMap<String, String> params, ResponseCallback2<BaseResponse2> callback) {
        // Same request as login, but its callback is typed BaseResponse2 rather than
        // LoginRegister.
        enqueue2(false, apiService.login(params), callback);
    }

    /** Phone and SMS code login (/api/yzmLogin, answers CommonLogin). */
    public void codeLogin(HashMap<String, String> params, ResponseCallback2<BaseResponse2> callback) {
        enqueue2(false, apiService.loginByVerifyCode(params), callback);
    }

    /** One-key number login: the number sign-in SDK's token for a session (/api/oauthLogin). */
    public void oneKeyLogin(HashMap<String, String> params, ResponseCallback2 callback) {
        // getCommonLogin makes the same request with a CommonLogin-typed callback.
        enqueue2(false, apiService.oauthLogin(params), callback);
    }

    /** QQ / WeChat login (/api/qqWxLogin/zsyy, answers CommonLogin). */
    public void partnerLogin(HashMap<String, String> params, ResponseCallback2<BaseResponse2> callback) {
        enqueue2(false, apiService.loginByQqWx(params), callback);
    }

    /** Binds a QQ / WeChat account to a phone account (api/qqWxBind/zsyy). */
    public void bindPartner(HashMap<String, String> params, ResponseCallback2<BaseResponse2> callback) {
        enqueue2(false, apiService.bindQqWx(params), callback);
    }

    /** Unbinds a QQ / WeChat account (api/qqWxUnBind/zsyy). */
    public void checkBinding(HashMap<String, String> params, ResponseCallback2<BaseResponse2> callback) {
        // Same enqueue2 request as getUnbindResult; getGameRecord sends it through enqueue4.
        enqueue2(false, apiService.unbindQqWx(params), callback);
    }

    /** Sends an SMS code (api/sendMsg). */
    public void sendSms(HashMap<String, String> params, ResponseCallback2<BaseResponse2> callback) {
        enqueue2(false, apiService.sendMessage(params), callback);
    }

    /** Changes the password of the signed-in user with an SMS code (/api/modifyUserPwd). */
    public void modifyPassword(HashMap<String, String> params, ResponseCallback2<BaseResponse2> callback) {
        // Goes through enqueue2, unlike getStartupNotice's enqueue4 route to the same endpoint.
        enqueue2(false, apiService.modifyUserPassword(params), callback);
    }

    /** Sets a new phone number with its SMS code (/api/modifyUserMobile). */
    public void submit(HashMap<String, String> params, ResponseCallback2<BaseResponse2> callback) {
        // register and bindMobile send this same request through enqueue4.
        enqueue2(false, apiService.modifyUserMobile(params), callback);
    }

    /** Checks the SMS code sent to the signed-in user's current phone (/api/checkUserYzm). */
    public void checkMobile(HashMap<String, String> params, ResponseCallback2<BaseResponse2> callback) {
        // checkUserYzm is reached from no other method in this class.
        enqueue2(false, apiService.checkUserYzm(params), callback);
    }

    /** Checks a forgotten-password SMS code (/api/checkVerifyCode). */
    public void verifyForgetPwdCode(HashMap<String, String> params, ResponseCallback2<BaseResponse2> callback) {
        enqueue2(false, apiService.checkVerifyCode(params), callback);
    }

    /** Sets a new password after a forgotten-password SMS code (/api/modifyUserPwd). */
    public void resetPassword(HashMap<String, String> params, ResponseCallback2<BaseResponse2> callback) {
        // Calls resetUserPassword, a different ApiService method from the modifyUserPassword that
        // modifyPassword uses.
        enqueue2(false, apiService.resetUserPassword(params), callback);
    }

    /** Uploads a new avatar (/api/modifyAvatar, multipart). */
    public void uploadAvatar(MultipartBody body, ResponseCallback2<UpLoad> callback) {
        // Same multipart upload as uploadFile, but through enqueue2, so when offline the toast
        // shows no_net instead of dl_no_net.
        enqueue2(false, apiService.uploadAvatar(body), callback);
    }

    /** Stores user properties such as the push choice (api/arkProfileSet). */
    public void updateUserProperties(HashMap<String, String> params, ResponseCallback2<BaseResponse2> callback) {
        enqueue2(false, apiService.setArkProfile(params), callback);
    }

    /** Games that take a saved game account (api/v2/getAutoLoginGame). */
    public void getGameAccountList(HashMap<String, String> params, ResponseCallback2<AccountBean> callback) {
        // getGameAccountList, getAccountGames and getAccountInfo all send getAutoLoginGame; they
        // differ only in the callback's type argument.
        enqueue2(false, apiService.getAutoLoginGame(params), callback);
    }

    /** Games that take a saved game account (api/v2/getAutoLoginGame). */
    public void getAccountGames(HashMap<String, String> params, ResponseCallback2 callback) {
        enqueue2(false, apiService.getAutoLoginGame(params), callback);
    }

    /** The user's time, VIP and free uses for one game (api/checkUserAsset). */
    public void checkGameUse(HashMap<String, String> params, ResponseCallback2<EnsureData> callback) {
        // getEnsureData is the same request with the same EnsureData callback.
        enqueue2(false, apiService.checkUserAsset(params), callback);
    }

    /** The game detail's favourite toggle: is_del 0 adds the game, 1 removes it (api/setGameCollect). */
    public void deleteGameRecord(HashMap<String, String> params, ResponseCallback2<BaseResponse2> callback) {
        enqueue2(false, apiService.setGameCollect(params), callback);
    }

    /** Leaves the cloud game the user is in: its instance is handed back (api/v2/haima/releaseInstance). */
    public void logoutUser(HashMap<String, String> params, ResponseCallback2<BaseResponse2> callback) {
        // getVersionInfo sends the same releaseInstance request.
        enqueue2(false, apiService.releaseInstance(params), callback);
    }

    /** Saves a new nickname (/api/modifyUserProfile). */
    public void updateNickName(HashMap<String, String> params, ResponseCallback2<BaseResponse2> callback) {
        // getSignInfo sends the same modifyUserProfile request through enqueue4.
        enqueue2(false, apiService.modifyUserProfile(params), callback);
    }
}
