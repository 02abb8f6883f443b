/*
 * Drives the partner (接入商) account flows of the SDK: partner login and registration, profile
 * upload, user-info and used-time queries, service status, VIP opening, balance transfers and
 * logout. Most requests build a string map, add an "auth" entry signed over the entries already in
 * it, and send it through a DLHttpUtils built from mContext; results come back asynchronously
 * through DLPcCallBack interfaces. partnerLogin either reuses stored credentials or goes through
 * partnerRegister and handlePartnerRegister to loginPartner, which calls login and then
 * setPartnerUserInfo before the caller hears success. The flows share state through PreferenceUtil
 * keys such as "UserPhoneNum", "UserToken" and "SDK_PartnerUserName", written on login and removed
 * on logout.
 */
package com.lornelia.cloudpcsdk.cloudpc.provider.partnerpay;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lornelia.magicmirror.MagicMirrorConfig;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.api.DLConfig;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack;
import com.lornelia.cloudpcsdk.cloudpc.api.utils.DLPartnerUserInfo;
import com.lornelia.cloudpcsdk.cloudpc.api.utils.DLText;
import com.lornelia.cloudpcsdk.cloudpc.bean.NewCheckUserData;
import com.lornelia.cloudpcsdk.cloudpc.bean.NewSimpleResult;
import com.lornelia.cloudpcsdk.cloudpc.bean.NewUsedTimeLen;
import com.lornelia.cloudpcsdk.cloudpc.bean.PartnerRegisterData;
import com.lornelia.cloudpcsdk.cloudpc.bean.UserDetail;
import com.lornelia.cloudpcsdk.cloudpc.bean.YunWbTransferUserRes;
import com.lornelia.cloudpcsdk.cloudpc.module.login.LoginHelper;
import com.lornelia.cloudpcsdk.cloudpc.network.BaseResponse;
import com.lornelia.cloudpcsdk.cloudpc.network.DLHttpUtils;
import com.lornelia.cloudpcsdk.cloudpc.network.ResponseCallback;
import com.lornelia.cloudpcsdk.cloudpc.network.RetrofitUtil;
import com.lornelia.cloudpcsdk.cloudpc.provider.CheckHelper;
import com.lornelia.cloudpcsdk.cloudpc.utils.Cache;
import com.lornelia.cloudpcsdk.cloudpc.utils.DebugHooks;
import com.lornelia.cloudpcsdk.cloudpc.utils.PreferenceUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.SignUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.SignUtils;
import com.lornelia.cloudpcsdk.cloudpc.utils.UserInfoCache;
import com.lornelia.cloudpcsdk.cloudpc.utils.appkey.PartnerDataStore;
import com.lornelia.cloudpcsdk.cloudpc.websocket.WebSocketUtil;
import com.lornelia.cloudpcsdk.sunmoonlib.util.SDKInfo;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @Describe :   功能相关
 */
public class FunctionsProvider {

    /**
     * Context used for preferences, string resources and every DLHttpUtils builder; only getStr
     * and getPartnerUserInfo check it for null.
     */
    Context mContext;

    public FunctionsProvider(Context context) {
        mContext = context;
    }

    /**
     * 退出登录请求的结果处理函数
     */
    private void doLoginOutResult(final NewSimpleResult result, final DLPcCallBack.SimpleCallback callback) {
        // Local state is cleared only when the server confirms logout; on failure the stored
        // phone, token and partner name stay, so a later partnerLogin can still reuse them.
        if (result.isSuccess()) {
            UserInfoCache.setAutoSelectIdc(true);
            //登录退出成功将本地数据清空
            PreferenceUtil.remove(mContext, "");
            // With these keys gone, getUsedTimeLen fails its empty-phone check, and
            // getConncectStatus and loginOut send empty values until the next login.
            PreferenceUtil.remove(mContext, "UserPhoneNum");
            PreferenceUtil.remove(mContext, "UserToken");
            PreferenceUtil.remove(mContext, "");
            // Removing the stored partner name makes the next partnerLogin take the registration
            // path, because no stored name can match the incoming one.
            PreferenceUtil.remove(mContext, "SDK_PartnerUserName");
            PreferenceUtil.remove(mContext, "SDK_PartnerUserData");
            // Cache, socket and user type are reset before the callback runs, so the caller
            // already sees a logged-out state when notified.
            Cache.clear();
            WebSocketUtil.disConnect();
            UserInfoCache.setUserType(mContext, "visitor");
            callback.onResult(true, getStr(R.string.dl_exit_login_succ));
        } else {
            callback.onResult(false, result.getMsg());
        }
    }

    /**
     * Falls back to "" without a context so callbacks still get a message instead of a
     * NullPointerException.
     */
    final String getStr(int resId) {
        if (mContext == null) {
            return "";
        } else {
            return mContext.getString(resId);
        }
    }

    /**
     * 获取已使用时长，并填入用户详情
     *
     * @param callback 结果回调接口
     */
    private void getUsedTimeLen(final DLPcCallBack.PartnerUserInfoCallBack callback, final UserDetail detail) {

        // The phone number is written by the login flow; an empty value means no user is logged
        // in.
        String phone = (String) PreferenceUtil.get(mContext, "UserPhoneNum", "");
        // checkEmptyParams returns true for an empty value, so this branch is the failure case;
        // the callback gets the parameter name as its message and no detail.
        if (CheckHelper.getInstance().checkEmptyParams(phone, DLText.PARAMS.UNAME)) {
            callback.onResult(false, DLText.PARAMS.UNAME, null);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("uname", phone);
        // The signature covers only the entries present at this moment, so "auth" has to be the
        // last entry added; any key added afterwards would be unsigned.
        map.put("auth", SignUtil.sign(SignUtils.buildSignString(map)));

        // Builder argument 0 is used by the user-account requests here (used time, connect status,
        // logout), while the partner requests use 1.
        DLHttpUtils httpUtils = new DLHttpUtils.Builder(mContext, 0)
                .build();
        httpUtils.getUsedTime(map, new ResponseCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                handleUsedTimeLen((NewUsedTimeLen) response, callback, detail);
            }

            @Override
            public void onFail(String msg, int code) {

                // A failed used-time request still reports success with the already filled detail,
                // so the user info fetched by handleCheckUser is not lost; only the used-time
                // fields stay unset.
                if (callback != null) {
                    callback.onResult(true, msg, detail);
                }
            }
        });
    }

    private void handleUsedTimeLen(NewUsedTimeLen response, DLPcCallBack.PartnerUserInfoCallBack callback, UserDetail detail) {
        // Missing data is not treated as an error either: the caller receives the detail without
        // used-time values.
        if (response == null || response.getData() == null) {
            // 获取已使用时长异常的情况下，返回用户信息
            if (DLConfig.getInstance().isDebugLog()) {
                Log.e(DLConfig.Helper.getInstance().getTAG(), DLText.HINT.GET_USETIME);
            }
            callback.onResult(true, "", detail);
        } else {
            // Values become strings by concatenation, for example a today use time of 30 is stored
            // as "30".
            detail.setTodayUsedTime(response.getData().getTodayUseTime() + "");
            detail.setAllUsedTime(response.getData().getUseTime() + "");

            if (callback != null) {
                callback.onResult(true, "用户信息获取成功", detail);
            }
        }
    }

    /**
     * 登录接口
     */
    final void loginPartner(final DLPartnerUserInfo info, final String uname, final String password, final DLPcCallBack.LoginCallBack callback) {
        // Logs in with the service-side uname and password. On success the partner identity is
        // stored and the caller's callback is answered by the setPartnerUserInfo chain, not here;
        // on failure the login message goes straight to the caller.
        login(uname, password, new DLPcCallBack.SimpleCallback() {
            @Override
            public void onResult(boolean state, String msg) {
                if (state) {

                    // Records the partner name, service uname and VIP level; the final 1 is passed
                    // as given.
                    MagicMirrorConfig.saveLoginInfo(AppInfo.getContext(), info.getUserName(), uname, info.getUserVIP(), 1);
                    PreferenceUtil.put(mContext, "SDK_PartnerUserName", info.getUserName()); //登录成功 记住用户
                    // The partner token is stored only when present, so an earlier stored token
                    // survives a login that brings none.
                    if (!TextUtils.isEmpty(info.getUserToken())) {
                        PreferenceUtil.put(mContext, "SDK_PARTNER_TOKEN", info.getUserToken()); //记住接入商Token
                    }
                    // 记住用户的数据
                    setPartnerUserInfo(info, callback);
                } else {
                    callback.onResult(false, msg);
                }
            }
        });

    }

    /**
     * 接入商登录
     */
    private void partnerRegister(final DLPartnerUserInfo info, final DLPcCallBack.LoginCallBack callback) {

        // Registration request built from the partner's signature, channel code and user name.
        Map<String, String> mapUserInfo = new HashMap<>();
        mapUserInfo.put("token", PartnerDataStore.buildSign());
        mapUserInfo.put("channel_code", PartnerDataStore.getChannelId2() + "");
        mapUserInfo.put("account", info.getUserName());//接入商-用户名称

        // When the partner token is empty no handshake flag is sent; when present the request
        // carries handshake "1" together with the token.
        if (CheckHelper.getInstance().checkEmptyParams(info.getUserToken(), "")) {
            mapUserInfo.put("", "");
        } else {
            mapUserInfo.put("handshake", "1");
            mapUserInfo.put("", info.getUserToken());
        }
        mapUserInfo.put("platform", "android");

        // Signed after every entry, including platform, has been added.
        mapUserInfo.put("auth", SignUtil.sign(SignUtils.buildSignString(mapUserInfo)));//sign编码
        // For the YunWangBa SDK type the user transfer must succeed first: registration is sent
        // only from its success branch, and an HTTP error, empty body, unsuccessful body or
        // network failure all end with dl_serverInfo_err and no registration.
        if (SDKInfo.SDKType.YunWangBa.equals(SDKInfo.getSDKType())) {
            // 先迁移云网吧用户，成功后再注册
            Map<String, String> yunmap = new HashMap<>();
            yunmap.put("account", info.getUserName());
            yunmap.put("token", PartnerDataStore.buildSign());
            // The transfer request is signed separately over its own account and token entries.
            yunmap.put("auth", SignUtil.sign(SignUtils.buildSignString(yunmap)));
            RetrofitUtil.createYunApi().yunWbTransferUser(yunmap).enqueue(new Callback<YunWbTransferUserRes>() {
                @Override
                public void onResponse(Call<YunWbTransferUserRes> call, Response<YunWbTransferUserRes> response) {
                    if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                        DLHttpUtils httpUtils = new DLHttpUtils.Builder(mContext, 1)
                                .build();

                        httpUtils.partnerRegister(mapUserInfo, new ResponseCallback() {
                            @Override
                            public void onSuccess(BaseResponse response) {
                                handlePartnerRegister((PartnerRegisterData) response, info, callback);
                            }

                            @Override
                            public void onFail(String msg, int code) {
                                callback.onResult(false, msg);
                            }
                        });
                    } else {
                        callback.onResult(false, getStr(R.string.dl_serverInfo_err));
                    }
                }

                @Override
                public void onFailure(Call<YunWbTransferUserRes> call, Throwable t) {
                    callback.onResult(false, getStr(R.string.dl_serverInfo_err));
                }
            });
        } else {
            // Every other SDK type registers directly with the same signed map.
            DLHttpUtils httpUtils = new DLHttpUtils.Builder(mContext, 1)
                    .build();

            httpUtils.partnerRegister(mapUserInfo, new ResponseCallback() {
                @Override
                public void onSuccess(BaseResponse response) {
                    handlePartnerRegister((PartnerRegisterData) response, info, callback);
                }

                @Override
                public void onFail(String msg, int code) {
                    callback.onResult(false, msg);
                }
            });
        }

    }

    private void handlePartnerRegister(PartnerRegisterData response, DLPartnerUserInfo info, DLPcCallBack.LoginCallBack callback) {
        // Null data means the server refused registration; its message is passed on unchanged.
        if (response.getData() == null) {
            callback.onResult(false, response.getMsg());
        } else {
            // Logs in with the credentials issued by registration. The login is asynchronous, so
            // the transfers, phone caching and socket-token storage below run right after it
            // starts, not after it finishes.
            loginPartner(info, response.getData().getUname(), response.getData().getPassword(), callback);

            // The two SDK-type checks are independent; each starts a fire-and-forget transfer for
            // the partner account.
            if (SDKInfo.getSDKType().equals(SDKInfo.SDKType.Mb)) {
                // 该渠道用户登录时，进行资金转换
                MobanUserMoneyTransfer(info.getUserName());
            }
            if (SDKInfo.SDKType.NetBar.equals(SDKInfo.getSDKType())) {
                // 该渠道用户登录时，进行余额转换
                zswkUserMoneyTransfer(info.getUserName());
            }
            String mobile = response.getData().getMobile();
            // 服务端返回的手机号无效时，使用登录时传入的手机号
            UserInfoCache.setUserPhone(!TextUtils.isEmpty(mobile) && mobile.length() == 11 ? mobile : info.getUserPhoneNum());

            String wss_token = response.getData().getWss_token();
            // The socket token is stored only when non-empty, so an earlier value remains
            // otherwise.
            if (!TextUtils.isEmpty(wss_token)) {
                PreferenceUtil.put(mContext, "userWssToken", wss_token);
            }
        }
    }

    /**
     * 设置接入商用户信息。
     */
    private void setPartnerUserInfo(final DLPartnerUserInfo info, final DLPcCallBack.LoginCallBack callback) {


        // Profile upload. Each field is sent as "" when empty, so every key is always present in
        // the signed map.
        Map<String, String> map6 = new HashMap<>();
        map6.put("token", PartnerDataStore.buildSign());
        map6.put("account", TextUtils.isEmpty(info.getUserName()) ? "" : info.getUserName());
        map6.put("user_vip", TextUtils.isEmpty(info.getUserVIP()) ? "" : info.getUserVIP());
        map6.put("email", TextUtils.isEmpty(info.getUserEmail()) ? "" : info.getUserEmail());//邮箱
        map6.put("mobile", TextUtils.isEmpty(info.getUserPhoneNum()) ? "" : info.getUserPhoneNum());//手机号
        map6.put("nickname", TextUtils.isEmpty(info.getNickName()) ? "" : info.getNickName());//用户昵称
        map6.put("useravatar", !TextUtils.isEmpty(info.getUserImgUrl()) ? info.getUserImgUrl() : "");//用户头像
        // Signed last so that all profile fields are covered.
        map6.put("auth", SignUtil.sign(SignUtils.buildSignString(map6)));

        DLHttpUtils httpUtils = new DLHttpUtils.Builder(mContext, 1)
                .build();

        httpUtils.setPartnerInfo(map6, new ResponseCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                handleSimpleResult((NewSimpleResult) response, info, callback);
            }

            @Override
            public void onFail(String msg, int code) {
                callback.onResult(true, msg);
            }
        });
    }

    private void handleSimpleResult(NewSimpleResult result, DLPartnerUserInfo info, DLPcCallBack.LoginCallBack callback) {
        if (result.isSuccess()) {
            UserDetail detail = new UserDetail();
            detail.setNickName(info.getNickName());
            // Success ends the partnerLogin chain with an empty message.
            callback.onResult(true, "");
        } else {
            callback.onResult(true, result.getMsg());
        }
    }

    /**
     * 渠道用户资金转换
     *
     * @param account 渠道用户账号
     */
    public void MobanUserMoneyTransfer(String account) {
        // An empty account returns without any request.
        if (CheckHelper.getInstance().checkEmptyParams(account, DLText.PARAMS.ACCOUNT)) {
            return;
        }
        Map<String, String> map6 = new HashMap<>();
        map6.put("account", account);
        map6.put("token", PartnerDataStore.buildSign());
        map6.put("auth", SignUtil.sign(SignUtils.buildSignString(map6)));

        // The method has no callback parameter, so callers such as handlePartnerRegister get no
        // result from the transfer.
        DLHttpUtils httpUtils = new DLHttpUtils.Builder(mContext, 1)
                .build();

        httpUtils.MobanUserMoneyTransfer(map6, new ResponseCallback() {
            @Override
            public void onSuccess(BaseResponse response) {

            }

            @Override
            public void onFail(String msg, int code) {

            }
        });

    }

    /**
     * 服务状态查询，使用本地已获取到的手机号
     *
     * @param context 上下文
     * @param productCode 当前使用的产品code
     * @param callback 结果回调
     */
    public void getConncectStatus(final Context context, String productCode, final DLPcCallBack.ServiceUseStatusCallback callback) {
        // The phone is read through the context argument, but the request is built with mContext;
        // an empty phone is not checked and is sent as is.
        Map<String, String> map = new HashMap<>(3);
        map.put("uname", (String) PreferenceUtil.get(context, "UserPhoneNum", ""));
        map.put("productcode", productCode);
        map.put("auth", SignUtil.sign(SignUtils.buildSignString(map)));

        DLHttpUtils httpUtils = new DLHttpUtils.Builder(mContext, 0)
                .build();
        httpUtils.getConnectStatus(map, new ResponseCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                NewSimpleResult result = (NewSimpleResult) response;
                if (callback != null) {
                    // Maps the outcome to codes: 100 when the server reports success, 101 when it
                    // reports failure, 102 in onFail when the request itself fails.
                    callback.onResult(result.isSuccess() ? 100 : 101, result.getMsg());
                }
            }

            @Override
            public void onFail(String msg, int code) {
                if (callback != null) {
                    callback.onResult(102, msg);
                }
            }
        });
    }

    /**
     * 获取 接入商 用户信息。
     *
     * @param needUsedTime 是否需要获取已使用的时间
     * @param callback     回调
     */
    public void getPartnerUserInfo(final boolean needUsedTime, final DLPcCallBack.PartnerUserInfoCallBack callback) {
        // Without a context the method returns without calling the callback.
        if (mContext == null) {
            return;
        }

        // The account is the partner name stored by loginPartner; an empty value means no partner
        // has logged in yet.
        String account = (String) PreferenceUtil.get(mContext, "SDK_PartnerUserName", "");

        if (CheckHelper.getInstance().checkEmptyParams(account, DLText.PARAMS.ACCOUNT)) {
            callback.onResult(false, DLText.PARAMS.ACCOUNT, null);
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("token", PartnerDataStore.buildSign());
        map.put("auth", SignUtil.sign(SignUtils.buildSignString(map)));

        DLHttpUtils httpUtils = new DLHttpUtils.Builder(mContext, 1)
                .build();

        httpUtils.getPartnerUserInfo(map, new ResponseCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                // The response is cast to NewCheckUserData and handled in handleCheckUser.
                handleCheckUser((NewCheckUserData) response, needUsedTime, callback);
            }

            @Override
            public void onFail(String msg, int code) {
                callback.onResult(false, msg, null);
            }
        });
    }

    private void handleCheckUser(final NewCheckUserData response, final boolean needUsedTime, final DLPcCallBack.PartnerUserInfoCallBack callback) {
        // Null data fails with the server message, or "" when there is none, and an empty
        // UserDetail instead of null.
        if (response.getData() == null) {
            String info = "";
            if (response.getMsg() != null) {
                info = response.getMsg();
            }
            callback.onResult(false, info, new UserDetail());
            return;
        }

        // Only status 100 counts as success; any other status fails with dl_data_err.
        if (response.getStatus() == 100) {
            NewCheckUserData.DataBean dataBean = response.getData();

            if (dataBean == null || dataBean.getInfo() == null) {
                if (callback != null) {
                    callback.onResult(false, getStr(R.string.dl_data_err), null);
                }
            } else {
                // The cached VIP level comes from the server grade, except for the NetBar SDK
                // type, which uses the stored "USER_VIP" value, defaulting to "0".
                UserInfoCache.setUserVIP(!SDKInfo.SDKType.NetBar.equals(SDKInfo.getSDKType()) ? dataBean.getVipGrade() + "" :
                        SPController.getInstance().getString("USER_VIP", "0"));

                final UserDetail detail = new UserDetail(dataBean.getInfo().getNickname(), dataBean.getInfo().getUseravatar(), dataBean.getVipGrade() + "");
                detail.setYundou(dataBean.getExt2() + "");//就算是null，也会转换成字符串类型的null
                detail.setGameAuthority(dataBean.getPreSell());

                // An empty mobile also clears the cached phone, so the number of a previous user
                // is not kept.
                if (!TextUtils.isEmpty(dataBean.getInfo().getMobile())) {
                    UserInfoCache.setUserPhone(dataBean.getInfo().getMobile());
                    detail.setMobile(dataBean.getInfo().getMobile());
                } else {
                    UserInfoCache.setUserPhone("");
                    detail.setMobile("");
                }
                // getUsedTimeLen looks up the user by the stored "UserPhoneNum", not by the mobile
                // returned in this response.
                if (needUsedTime) {
                    //获取已使用时长
                    getUsedTimeLen(callback, detail);
                } else {
                    if (callback != null) {
                        callback.onResult(true, "", detail);
                    }
                }

            }
        } else {
            if (callback != null) {
                callback.onResult(false, getStr(R.string.dl_data_err), null);
            }
        }
    }

    /**
     * 登录接口
     *
     * @param uname    用户名
     * @param password 密码
     */

    public void login(String uname, String password, final DLPcCallBack.SimpleCallback listener) {
        // LoginHelper reports an int state; only 2 counts as success.
        LoginHelper.login2(mContext, uname, password, new LoginHelper.LoginCallback() {
            @Override
            public void onResult(int state, String msg) {
                if (listener != null) {
                    listener.onResult(state == 2, msg);
                }
                // The hook runs after a successful login even when the listener is null, and only
                // when partner data exists and enables native customer service; the null check
                // keeps isUseNativeCustomerService from being called on missing data.
                if (state == 2 && PartnerDataStore.getPartnerData() != null && PartnerDataStore.getPartnerData().isUseNativeCustomerService()) {
                    DebugHooks.onMessage(uname);
                }
            }
        });
    }

    /**
     * 退出登录接口
     *
     * @param callback 退出登录是否成功的回调
     */
    public void loginOut(final DLPcCallBack.SimpleCallback callback) {
        // Without a callback no logout request is sent at all.
        if (callback == null) {
            return;
        }
        Map<String, String> map5 = new HashMap<>();
        // Sends the stored phone and token, both "" when nobody is logged in, signed last.
        map5.put("uname", (String) PreferenceUtil.get(mContext, "UserPhoneNum", ""));
        map5.put("token", (String) PreferenceUtil.get(mContext, "UserToken", ""));
        map5.put("auth", SignUtil.sign(SignUtils.buildSignString(map5)));


        // Logout runs without a loading indicator.
        DLHttpUtils httpUtils = new DLHttpUtils.Builder(mContext, 0)
                .thisShowLoading(false)
                .build();
        httpUtils.loginOut(map5, new ResponseCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                doLoginOutResult((NewSimpleResult) response, callback);
            }

            @Override
            public void onFail(String msg, int code) {
                callback.onResult(false, msg);
            }
        });
    }

    /**
     * 接入商 登录
     *
     * @param info     接入商用户信息
     * @param callback 登录结果回调
     */
    public void partnerLogin(final DLPartnerUserInfo info, final DLPcCallBack.LoginCallBack callback) {

        // Without a callback the login does nothing.
        if (callback == null) {
            return;
        }

        // An empty partner user name fails at once with the parameter name as message.
        if (CheckHelper.getInstance().checkEmptyParams(info.getUserName(), DLText.PARAMS.USERINFO_NAME)) {
            callback.onResult(false, DLText.PARAMS.USERINFO_NAME);
            return;
        }

        String partnerName = (String) PreferenceUtil.get(mContext, "SDK_PartnerUserName", "");
        // When the same partner user logs in again, registration is skipped and the stored service
        // credentials are reused. For a different or unknown user the cache is cleared first, so
        // data of the previous user is not carried into the new session.
        if (!TextUtils.isEmpty(partnerName) && partnerName.equals(info.getUserName())) {//用户名相同，直接登录
            loginPartner(info, (String) PreferenceUtil.get(mContext, "UserPhoneNum", ""),
                    (String) PreferenceUtil.get(mContext, "", ""), callback);
        } else {
            Cache.clear();
            partnerRegister(info, callback);
        }

    }

    /**
     * 开通会员状态
     *
     * @param account  用户账号
     * @param handshak 接入商 token，为空时不进行握手
     */
    public void partnerOpenVipStatus(String account, String handshak, final DLPcCallBack.OpenPartnerVipCallBack callback) {
        // checkPartnerUserInfo returning true is treated as missing partner user info, and the
        // method fails before building any request.
        if (CheckHelper.getInstance().checkPartnerUserInfo(mContext)) {
            callback.onResult(false, DLText.PARAMS.USERINFO_NAME);
            return;
        }
        Map<String, String> map7 = new HashMap<>();
        // An empty partner token sends handshake "0" and no sign_token; otherwise handshake "1"
        // and the token are sent.
        if (CheckHelper.getInstance().checkEmptyParams(handshak, DLText.PARAMS.TOKEN)) {
            map7.put("handshake", "0");
        } else {
            map7.put("handshake", "1");
            map7.put("sign_token", handshak);
        }
        map7.put("account", account);
        map7.put("token", PartnerDataStore.buildSign());
        map7.put("channel_code", PartnerDataStore.getChannelId2() + "");
        // Signed after the channel code, the last entry.
        map7.put("auth", SignUtil.sign(SignUtils.buildSignString(map7)));
        DLHttpUtils httpUtils = new DLHttpUtils.Builder(mContext, 1)
                .build();

        httpUtils.partnerOpenVipStatus(map7, new ResponseCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                NewSimpleResult result = (NewSimpleResult) response;
                // The server's success flag and message are passed through unchanged.
                callback.onResult(result.isSuccess(), result.getMsg());
            }

            @Override
            public void onFail(String msg, int code) {
                if (callback != null) {
                    callback.onResult(false, msg);
                }
            }
        });
    }

    /**
     * 渠道用户余额转换
     *
     * @param account 渠道用户账号
     */
    public void zswkUserMoneyTransfer(String account) {
        // Same request shape as MobanUserMoneyTransfer, but on the zswk transfer endpoint;
        // handlePartnerRegister uses it for the NetBar SDK type. An empty account returns without
        // any request.
        if (CheckHelper.getInstance().checkEmptyParams(account, DLText.PARAMS.ACCOUNT)) {
            return;
        }
        Map<String, String> map6 = new HashMap<>();
        map6.put("account", account);
        map6.put("token", PartnerDataStore.buildSign());
        map6.put("auth", SignUtil.sign(SignUtils.buildSignString(map6)));
        DLHttpUtils httpUtils = new DLHttpUtils.Builder(mContext, 1)
                .build();

        // The callback bodies are empty and the method has no callback parameter, so its caller
        // gets no result.
        httpUtils.zswkUserMoneyTransfer(map6, new ResponseCallback() {
            @Override
            public void onSuccess(BaseResponse response) {

            }

            @Override
            public void onFail(String msg, int code) {

            }
        });

    }
}
