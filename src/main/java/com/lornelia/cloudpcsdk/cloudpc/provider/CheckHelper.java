/*
 * Checks the preconditions for SDK operations and reports the outcome either as a boolean or
 * through LegalityCheckCallback. checkLegality runs its checks in a fixed order: network
 * connectivity, then an asynchronous app-key check through AppKeyChecker, then, if requested, the
 * login state from UserInfoCache. Each path through it calls the callback once. The boolean checks
 * log which field failed, but only when debug logging was on when the singleton was created.
 */
package com.lornelia.cloudpcsdk.cloudpc.provider;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.api.DLConfig;
import com.lornelia.cloudpcsdk.cloudpc.api.utils.DLPartnerInfo;
import com.lornelia.cloudpcsdk.cloudpc.api.utils.DLPartnerUserInfoUtils;
import com.lornelia.cloudpcsdk.cloudpc.api.utils.DLText;
import com.lornelia.cloudpcsdk.cloudpc.utils.UserInfoCache;
import com.lornelia.cloudpcsdk.cloudpc.utils.appkey.AppKeyChecker;
import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.OneButtonDialog;
import com.lornelia.cloudpcsdk.sunmoonlib.util.NetworkUtil;

public class CheckHelper {
    private static CheckHelper instance;
    /**
     * Lazily creates the shared instance, using double-checked locking on the class object.
     */
    public static CheckHelper getInstance(){
        if(instance == null){
            synchronized (CheckHelper.class) {
                if (instance == null) {
                    instance = new CheckHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Read once when the instance is built, so later changes to DLConfig's debug flag do not
     * affect this helper's logging.
     */
    private final boolean debugLog = DLConfig.getInstance().isDebugLog();

    /**
     * Returns true when param is null or empty, so true means the check failed; check is the
     * message logged in that case.
     */
    public boolean checkEmptyParams(String param, String check) {

        boolean error = TextUtils.isEmpty(param);

        if (error) {
            if (debugLog) {
                Log.e(DLConfig.Helper.getInstance().getTAG(), check);
            }
        }
        return error;
    }

    /**
     * @param needLogin 当前操作是否需要登录，为 true 时，如果当前未登录，会弹出登录提示
     */
    public void checkLegality(final Context context, final boolean needLogin, final LegalityCheckCallback callback) {
        // With no network, the call fails at once with the localized message and the app-key check
        // is never started.
        if (!NetworkUtil.isConnected(context)) {
            callback.onFail(context.getString(R.string.dl_no_net));
            return;
        }

        AppKeyChecker.check(context, new AppKeyChecker.AppKeyCallback() {
            @Override
            public void onResult(int state, String hint) {
                // State 1 is the only state that can reach onSuccess. When login is required, the
                // cached user type must equal "member"; otherwise onFail fires first and then
                // DLUtils.toLogin shows the login prompt.
                if (state == 1) {
                    if (needLogin && !"member".equals(UserInfoCache.getUserType(context))) {
                        callback.onFail("请登录");
                        DLUtils.toLogin(context);
                    } else
                        callback.onSuccess();
                } else if (state == 2) {
                    // State 2 shows the hint as a toast before failing; every other state fails
                    // first and then shows the hint in a one-button dialog.
                    DLUtils.showToast(context, hint);
                    callback.onFail(hint);
                } else {
                    callback.onFail(hint);
                    OneButtonDialog.showMessage(context, hint);
                }
            }
        });
    }

    /**
     * 检测sdk接入合作方提供的基础数据是否正确
     */
    public boolean checkPartnerInfoValidity(Context context, DLPartnerInfo data) {
        // Checks appKey, then channelId, then partnerId, and returns at the first empty one, so
        // only that one field is logged.
        if (TextUtils.isEmpty(data.getAppKey())) {
            if (debugLog) {
                Log.e(DLConfig.Helper.getInstance().getTAG(),
                        DLText.PARAMS.partnerDataCheck(DLText.PARAMS.APPKEY));
            }
            return false;
        } else if (TextUtils.isEmpty(data.getChannelId())) {
            if (debugLog) {
                Log.e(DLConfig.Helper.getInstance().getTAG(),
                        DLText.PARAMS.partnerDataCheck(DLText.PARAMS.CHANNELID));
            }
            return false;
        } else if (TextUtils.isEmpty(data.getPartnerId())) {
            if (debugLog) {
                Log.e(DLConfig.Helper.getInstance().getTAG(),
                        DLText.PARAMS.partnerDataCheck(DLText.PARAMS.PARTNERID));
            }
            return false;
        }
        return true;
    }
    /**
     * 检验当前是否存在合作方帐号信息
     */
    public boolean checkPartnerUserInfo(Context context) {
        Log.e("cz_tag","checkHelper 获取用户信息");
        // Returns true when the stored partner user name is empty, so true here means no account
        // info exists; this is the reverse of checkPartnerInfoValidity, where true means valid.
        if (TextUtils.isEmpty(DLPartnerUserInfoUtils.getInstance(context).getPartnerUserData().getUserName())) {
            if (debugLog) {
                Log.e(DLConfig.Helper.getInstance().getTAG(),
                        DLText.PARAMS.USERINFO_NAME);
            }
            return true;
        }
        return false;

    }


    public interface LegalityCheckCallback {
        /**
         * 各种校验都 ok
         */
        void onSuccess();

        /**
         * 校验失败，携带失败原因回调
         */
        void onFail(String msg);
    }

}
