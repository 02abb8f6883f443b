/*
 * Turns any Throwable from a request into an ApiException with a code and a message for the user,
 * and logs the user out when the login token is invalid. handleException first cancels the loading
 * dialog and then classifies the error. Being offline takes priority over every exception type.
 * Parse and connection exceptions map to fixed codes, and ErrorDetailException keeps its own code
 * except 101, which calls logout. logout and showToast work through application-wide singletons
 * such as the app context, cookie manager, caches and activity stack.
 */
package com.alrodex.cloudgaming.network.exception;

import android.app.Activity;

import com.lornelia.cloudpcsdk.cloudpc.api.DLPcApi;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack;
import com.google.gson.JsonParseException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.umeng.commonsdk.statistics.common.MLog;
import com.alrodex.cloudgaming.DLApplication;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.ui.activity.login.LoginActivity;
import com.alrodex.cloudgaming.utils.ActivityStack;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.utils.cache.CacheManager;
import com.alrodex.cloudgaming.utils.cache.UserInfoManager;
import com.alrodex.cloudgaming.utils.exception.ErrorDetailException;
import com.alrodex.cloudgaming.utils.net.NetworkUtils;
import com.alrodex.cloudgaming.widget.ToastHelper;
import com.alrodex.cloudgaming.widget.loading.dialog.LoadingDialog2;

import io.reactivex.exceptions.CompositeException;

import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.HashMap;

import org.json.JSONException;

/**
 * 全局统一异常处理
 */
public class ExceptionHandle {
    private static final String TAG = "[ExceptionHandle]";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Codes that handleException puts into ApiException; 101 and 1003 are also matched against
     * ErrorDetailException codes.
     */
    public static class ErrorCode {
        public static final int TOKEN_INVALID = 101; //token 失效
        /**
         * 未知错误
         */
        public static final int UNKNOWN = 1000;
        /**
         * 解析错误
         */

        public static final int PARSE_ERROR = 1001;
        /**
         * 网络错误
         */
        public static final int NET_ERROR = 1002;
        /**
         * 协议出错
         */
        public static final int HTTP_ERROR = 1003;


    }

    public static void logout() {
        // When the patch proxy reports the call as supported, its redirect has handled it and the
        // body below is skipped; the same guard opens every method here.
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 336, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The user is told and the login screen is opened before local state is cleared; the SDK
        // logout below runs asynchronously and only logs its outcome.
        showToast(DLApplication.getAppContext().getString(R.string.token_invalid));
        LoginActivity.start(DLApplication.getAppContext(),false,false);
        DLPcApi.getInstance().loginOut(DLApplication.getAppContext(),new DLPcCallBack.SimpleCallback(){
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(boolean isSuc, String msg) {
                if (PatchProxy.proxy(new Object[]{new Byte(isSuc ? (byte) 1 : (byte) 0), msg}, this, changeQuickRedirect,
                        false, 339, new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                MLog.e(isSuc?"SDK注销成功":"SDK注销失败！！！");
            }
        });

        CookieSyncManager.createInstance(DLApplication.getAppContext().getApplicationContext());  //Create a singleton CookieSyncManager within a context
        // Both persistent and session cookies are dropped, so web views no longer send the old
        // login.
        CookieManager.getInstance().removeAllCookie();
        CookieManager.getInstance().removeSessionCookie();
        // Removing the stored token and marking the user as a non-VIP visitor makes later code
        // treat the session as signed out.
        CacheManager.getInstance().remove("UserType_Key_SP");
        PreferenceUtils.removePreference(DLApplication.getAppContext(), "user_token");
        UserInfoManager.setUserType(DLApplication.getAppContext(), "visitor");
        UserInfoManager.setVip(false);

        // Finishes every tracked activity that is still alive, skipping cleared references and any
        // LoginActivity so the login screen survives the sweep.
        HashMap<String, WeakReference<Activity>> map = ActivityStack.getInstance().getActivityMap();
        for (String key : map.keySet()) {
            Activity activity = map.get(key).get();
            if (activity == null || activity instanceof LoginActivity) {
                continue;
            }
            activity.finish();

        }


    }

    public static ApiException handleException(Throwable e) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{e}, null, changeQuickRedirect, true, 337,
                new Class[]{Throwable.class}, ApiException.class);
        if (result.isSupported) {
            return (ApiException) result.result;
        }
        ApiException ex ;
        // Any pending loading dialog is dismissed whatever the outcome, including the null case
        // below, which returns an ApiException with code 0 and a null message.
        LoadingDialog2.cancel();
        if(e==null||e.getMessage()==null){
            return new ApiException();
        }
        MLog.e(TAG,"----"+e.getMessage()+"---->");
        // Connectivity is checked before the exception type, so while offline even a parse error
        // becomes NET_ERROR (1002); this is the only branch that shows a toast.
        if (!NetworkUtils.isActiveNetworkAvailable(DLApplication.getAppContext())) {
            showToast(DLApplication.getAppContext().getString(R.string.net_err));
            ex = new ApiException();
            ex.setMessage(DLApplication.getAppContext().getString(R.string.net_err));
            return ex.setCode(ErrorCode.NET_ERROR);
        }
        ex = new ApiException();
        if (e instanceof CompositeException) {
            CompositeException compositeException = (CompositeException) e;
           // Each inner exception's cause goes through handleException for its side effects, such
           // as logout; the returned values are discarded, and the composite itself is then
           // classified by the checks below.
           for(Throwable throwable:compositeException.getExceptions()){
               handleException(throwable.getCause());
           }
        }

        if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            ex.setMessage(DLApplication.getAppContext().getString(R.string.parse_exception));
            return ex.setCode(ErrorCode.PARSE_ERROR);
        } else if (e instanceof UnknownHostException || e instanceof SocketTimeoutException
                || e instanceof ConnectException) {
            ex.setMessage(DLApplication.getAppContext().getString(R.string.net_err));
            return ex.setCode(ErrorCode.NET_ERROR);

        } else if (e instanceof ErrorDetailException) {
            ex.setMessage((e).getMessage());
            ErrorDetailException errorDetailException = (ErrorDetailException) e;
            switch (errorDetailException.getErrorCode()){
                case ErrorCode.TOKEN_INVALID:
                    logout();//token失效退出登录
                     return ex.setCode(ErrorCode.TOKEN_INVALID);
                case ErrorCode.HTTP_ERROR:
                    return ex.setCode(ErrorCode.HTTP_ERROR);

            }
            if (errorDetailException.getErrorCode() == 0) {
                return ex.setCode(ErrorCode.UNKNOWN);
            } else {
                return ex.setCode(errorDetailException.getErrorCode());
            }
        } else {
            ex.setMessage(DLApplication.getAppContext().getString(R.string.server_err));
            return ex.setCode(ErrorCode.UNKNOWN);
        }

    }

    /**
     * 异常时的提示
     */
    private static void showToast(String smg) {
        // Shows the message through the shared ToastHelper with the application context, so no
        // activity needs to be alive.
        if (PatchProxy.proxy(new Object[]{smg}, null, changeQuickRedirect, true, 338, new Class[]{String.class},
                Void.TYPE).isSupported) {
            return;
        }
        ToastHelper.getInstance(DLApplication.getAppContext()).show(smg);
    }
}
