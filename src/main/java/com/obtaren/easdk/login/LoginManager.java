/*
 * Performs the SDK login against the configured server and caches what the response returns. init
 * stores the app key and listener, then register posts the JSON body from getLoginPostData to the
 * configured HTTP base URL plus LOGIN_URL, but only from the main process. On failure it tells the
 * listener and schedules another register after a delay, up to three retries. On a response with
 * code "0" it saves the token and the daily dialog limit, and checkUpdateTime decides whether the
 * listener hears that data changed; getToken and getImpDialogMaxCount read the saved values back.
 */
package com.obtaren.easdk.login;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.obtaren.easdk.BaseManager;
import com.obtaren.easdk.ConfigManager;
import com.obtaren.easdk.ContextManager;
import com.obtaren.easdk.util.CommonUtils;
import com.obtaren.easdk.util.LogUtils;
import com.obtaren.easdk.util.NetworkCommUtils;
import com.obtaren.easdk.util.PreferencesUtils;
import com.obtaren.easdk.util.ThreadUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LoginManager extends BaseManager{

    public static final String LOGIN_URL = "/push/sdk/login";
    /**
     * Set by init before register runs; both network callbacks call it, so it must be non-null by
     * the time any response arrives.
     */
    private LoginListener mListener;
    private String mAppKey;
    /**
     * Preference keys shared between the response handler and the static readers; renaming one
     * stops values already stored from being found.
     */
    private static final String EA_LOGIN_TOKEN = "ea_login_token";
    private static final String TAG = "LoginManager";
    private static final String EA_LAST_QUERY_TIME = "ea_last_query_time";
    private static final String EA_PROJECT_UPDATE_TIME = "ea_update_time";
    private static final String EA_DAY_MAX_COUNT_DIALOG = "ea_max_count";

    public interface LoginListener{
        void success(boolean dataHasChanged);
        void failed();
    }

    /**
     * Returns true when today's date, formatted as year:month:day with colons, differs from the
     * stored last query date, or when updateTime differs from the stored one; in that case both
     * are stored. A second call on the same day with the same updateTime therefore returns false.
     * Without a context it returns false and stores nothing.
     */
    private boolean checkUpdateTime(String updateTime) {
        Context context = ContextManager.getContext();
        if(context == null){
            return false;
        }
        boolean dateHasChanged = false;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy:MM:dd");
        String nowTime = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        String lastTime = PreferencesUtils.getString(context, EA_PROJECT_UPDATE_TIME, "");
        String lastQueryTime = PreferencesUtils.getString(ContextManager.getContext(), EA_LAST_QUERY_TIME,"");
        /**
         * 当天第一次查询，或者getActivityUpdateTime返回的时间和上次不同，就需要查询
         */
        if(!lastQueryTime.equals(nowTime) || !updateTime.equals(lastTime)){
            //记录本次的更新时间和查询日期
            PreferencesUtils.putString(context, EA_PROJECT_UPDATE_TIME, updateTime);
            PreferencesUtils.putString(context, EA_LAST_QUERY_TIME, nowTime);
            dateHasChanged = true;
        }
        return dateHasChanged;
    }

    /**
     * Returns the daily dialog limit saved by the last successful login, or 0 when there is no
     * context or no login has stored it yet.
     */
    public static int getImpDialogMaxCount() {
        Context context = ContextManager.getContext();
        if (context == null) {
            return 0;
        }
        return PreferencesUtils.getInt(context, EA_DAY_MAX_COUNT_DIALOG, 0);
    }

    /**
     * 封装POST的数据
     */
    private String getLoginPostData(){
        // Stays null if building or serializing the request throws, because the error is only
        // logged.
        String postData = null;
        try {
            LoginRequestBean loginRequestBean = new LoginRequestBean();
            loginRequestBean.setAppKey(mAppKey);
            Context context = ContextManager.getContext();
            String userID = "";
            if(context != null){
                // The user id comes from the "xwho" preference, the same key RulesManager exposes
                // as USER_PROFILE_XWHO; without a context an empty id is sent.
                userID = PreferencesUtils.getString(context, "xwho", "");
            }
            LogUtils.d(TAG, "userID = " + userID);
            loginRequestBean.setUserId(userID);
            postData = JSON.toJSONString(loginRequestBean);
            LogUtils.i(TAG, "register POST DATA = " + postData);
        } catch (Throwable e){
            LogUtils.e(TAG, "getLoginPostData:", e);
        }
        return postData;
    }

    /**
     * Returns the token saved by the last successful login; an empty token (no context or never
     * stored) is logged as an error but still returned.
     */
    public static String getToken() {
        Context context = ContextManager.getContext();
        if(context == null){
            return "";
        }
        String token = PreferencesUtils.getString(context, EA_LOGIN_TOKEN,"");
        if(token == null || token.isEmpty()){
            LogUtils.e(TAG, "token is null");
        }
        return token;
    }

    /**
     * 向服务器发起登录请求，只允许在主进程中请求
     */
    private void register(){
        // Without a context the method returns without calling the listener, so neither success
        // nor failed is reported.
        final Context context = ContextManager.getContext();
        if(context == null){
            return;
        }
        if(!CommonUtils.isMainProcess(context)){
            LogUtils.e(TAG, "process is not Main, not register list");
            return;
        }
        LogUtils.i(TAG, "URL = " + ConfigManager.getsInstance().getHttpUrl() + LOGIN_URL);
        NetworkCommUtils.httpPostRequest(ConfigManager.getsInstance().getHttpUrl() + LOGIN_URL, getLoginPostData(), new NetworkCommUtils.httpRequestListener() {
            @Override
            public void onFailure(int responseCode, String errorMsg) {
                LogUtils.e(TAG, LOGIN_URL + " onFailue:" + errorMsg);
                mListener.failed();
                // The try count rises on every failure and failed is reported each time; once the
                // count exceeds 3 no retry is scheduled, otherwise register runs again after a
                // delay derived from the count.
                setTryCount(getTryCount() + 1);
                if(getTryCount() > 3){
                    return;
                }
                //网络请求重试，最多重试3次
                ThreadUtils.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A retry rebuilds the post data and repeats the context and main-process
                        // checks.
                        register();
                    }
                }, CommonUtils.getRandom(NetworkCommUtils.getTryCount(getTryCount())));
            }

            @Override
            public void onSuccess(String data) {
                //响应中包含token，不输出响应内容
                LogUtils.i(TAG, LOGIN_URL + " response received");
                try {
                    LoginResponseBean loginResponseBean;
                    loginResponseBean = JSON.parseObject(data, LoginResponseBean.class);
                    // Only code "0" counts as success; the token and daily maximum are stored
                    // before the update time is checked.
                    if(loginResponseBean.getCode().equals("0")) {
                        String token = loginResponseBean.getToken();
                        PreferencesUtils.putString(context, EA_LOGIN_TOKEN, token);
                        int maxCount = loginResponseBean.getRule().getDayDialogMaxCount();
                        LogUtils.i(TAG,"maxCount:"+maxCount);
                        PreferencesUtils.putInt(context, EA_DAY_MAX_COUNT_DIALOG, maxCount);
                        String updateTimeString = loginResponseBean.getRule().getActivityUpdateTime();
                        LogUtils.i(TAG,"updateTime:"+updateTimeString);
                        // Because checkUpdateTime also records today as the last query date, an
                        // unchanged update time reports true only on the first successful login of
                        // the day.
                        mListener.success(checkUpdateTime(updateTimeString));
                    } else {
                        LogUtils.e(TAG, "errorCode = " + loginResponseBean.getCode() + "; errorMessage = " + loginResponseBean.getMessage());
                        mListener.failed();
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "register:",e);
                }
            }
        });
    }

    /**
     * Both fields must be set before register, since the post data reads mAppKey and the callbacks
     * call mListener.
     */
    public void init(String appKey, LoginListener listener){
        this.mAppKey = appKey;
        this.mListener = listener;
        register();
    }
}
