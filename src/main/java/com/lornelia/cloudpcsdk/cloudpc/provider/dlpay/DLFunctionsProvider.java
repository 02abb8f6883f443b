package com.lornelia.cloudpcsdk.cloudpc.provider.dlpay;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lornelia.magicmirror.MagicMirrorConfig;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.api.DLConfig;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.OnConnectServiceByAssistListener;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.OnSetQueueAssistListener;
import com.lornelia.cloudpcsdk.cloudpc.api.utils.DLPartnerUserInfo;
import com.lornelia.cloudpcsdk.cloudpc.api.utils.DLText;
import com.lornelia.cloudpcsdk.cloudpc.bean.CheckPartnerUserRes;
import com.lornelia.cloudpcsdk.cloudpc.bean.ConnectServiceByAssistRes;
import com.lornelia.cloudpcsdk.cloudpc.bean.MultipleServiceStatus;
import com.lornelia.cloudpcsdk.cloudpc.bean.NewCheckUserData;
import com.lornelia.cloudpcsdk.cloudpc.bean.NewSimpleResult;
import com.lornelia.cloudpcsdk.cloudpc.bean.NewUsedTimeLen;
import com.lornelia.cloudpcsdk.cloudpc.bean.PartnerRegisterData;
import com.lornelia.cloudpcsdk.cloudpc.bean.PaternerUserCheckRes;
import com.lornelia.cloudpcsdk.cloudpc.bean.QuitSessionMsgRes;
import com.lornelia.cloudpcsdk.cloudpc.bean.RepairServerRes;
import com.lornelia.cloudpcsdk.cloudpc.bean.ServicePrice;
import com.lornelia.cloudpcsdk.cloudpc.bean.ServiceState;
import com.lornelia.cloudpcsdk.cloudpc.bean.SetQueueAssistRes;
import com.lornelia.cloudpcsdk.cloudpc.bean.UserDetail;
import com.lornelia.cloudpcsdk.cloudpc.bean.YunWbTransferUserRes;
import com.lornelia.cloudpcsdk.cloudpc.module.login.LoginHelper;
import com.lornelia.cloudpcsdk.cloudpc.network.BaseResponse;
import com.lornelia.cloudpcsdk.cloudpc.network.DLHttpUtils;
import com.lornelia.cloudpcsdk.cloudpc.network.ResponseCallback;
import com.lornelia.cloudpcsdk.cloudpc.network.RetrofitUtil;
import com.lornelia.cloudpcsdk.cloudpc.provider.CheckHelper;
import com.lornelia.cloudpcsdk.cloudpc.provider.DLUtils;
import com.lornelia.cloudpcsdk.cloudpc.utils.Cache;
import com.lornelia.cloudpcsdk.cloudpc.utils.DebugHooks;
import com.lornelia.cloudpcsdk.cloudpc.utils.PreferenceUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.SignUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.SignUtils;
import com.lornelia.cloudpcsdk.cloudpc.utils.UserInfoCache;
import com.lornelia.cloudpcsdk.cloudpc.utils.appkey.PartnerDataStore;
import com.lornelia.cloudpcsdk.cloudpc.websocket.WebSocketUtil;
import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.HintDialog;
import com.lornelia.cloudpcsdk.sunmoonlib.util.LogUtil;
import com.lornelia.cloudpcsdk.sunmoonlib.util.SDKInfo;
import com.lornelia.dlbaselib.util.AuthUtil;
import com.lornelia.dlbaselib.util.EncryptUtil;
import com.lornelia.gamestream.core.utils.ConnectivityHelper;
import com.lornelia.gamestream.core.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * sdk接口调用封装
 */
public class DLFunctionsProvider {
    /**
     * Builds a new provider on every call rather than returning a shared one. Each instance holds
     * nothing but the context it was given, so creating many instances is harmless.
     */
    public static DLFunctionsProvider getInstance(Context context) {
        return new DLFunctionsProvider(context);
    }

    /**
     * Context used for preferences, string resources, toasts and dialogs, and handed to every
     * DLHttpUtils builder. It may be null: getStr, checkUserInfo and getUserInfo test for that,
     * while the other methods use it directly.
     */
    Context mContext;

    private DLFunctionsProvider(Context context) {
        this.mContext = context;

    }

    /**
     * 获取获取统一失败提示语
     *
     * @param strRes
     */
    final String getStr(int strRes) {
        // With no context there is no way to resolve a resource, so failure callbacks receive an
        // empty message instead of an exception.
        if (mContext == null) {
            return "";
        }
        return mContext.getString(strRes);
    }

    /**
     * 第三方合作商登陆
     *
     * @param partnerUserInfo 合作商 信息
     * @param userName        新登陆通道 用户登陆名
     * @param password        新登陆通道 用户登陆密码
     * @param loginCallBack   登陆操作结果回调
     */
    final void loginPartner(final DLPartnerUserInfo partnerUserInfo, final String userName, final String password, final DLPcCallBack.LoginCallBack loginCallBack) {
        // Fails fast before any network work if the caller gave no callback, because every outcome
        // is reported through it.
        DLUtils.checkNotNull(loginCallBack);
        // Login comes first. The partner data is saved and the profile uploaded only after login
        // succeeds, so the caller's callback is answered by setPartnerUserInfo, not by login
        // itself.
        login(userName, password, new DLPcCallBack.SimpleCallback() {
            @Override
            public void onResult(boolean success, String message) {
                if (success) {
                    // Saves the partner user name, the login name and the VIP value through
                    // MagicMirrorConfig, using the application context from AppInfo rather than
                    // mContext.
                    MagicMirrorConfig.saveLoginInfo(AppInfo.getContext(), partnerUserInfo.getUserName(), userName, partnerUserInfo.getUserVIP(),1);
                    // partnerLogin compares this stored name with the incoming partner name to
                    // decide whether to skip registration next time, and getUserInfo reads it back
                    // as the account to query.
                    PreferenceUtil.put(mContext, "SDK_PartnerUserName", partnerUserInfo.getUserName());
                    // Passes the caller's callback on, so the final true or false comes from the
                    // profile upload response.
                    setPartnerUserInfo(partnerUserInfo, loginCallBack);
                } else {
                    // The login failure message is forwarded unchanged, and nothing is saved or
                    // uploaded.
                    loginCallBack.onResult(false, message);
                }
            }
        });
    }

    /**
     * 注册第三方合作商用户信息
     */
    private void partnerRegister(final DLPartnerUserInfo partnerUserInfo, final DLPcCallBack.LoginCallBack loginCallBack) {
        // Registration answers only through this callback, so it is checked before any request is
        // built.
        DLUtils.checkNotNull(loginCallBack);
        // The signature at the last put covers only the entries added before it. Any key added
        // after "auth" would be sent without being signed.
        Map<String, String> params = new HashMap<>();
        params.put("token", PartnerDataStore.buildSign());
        params.put("channel_code", PartnerDataStore.getChannelId2() + "");
        params.put("account", partnerUserInfo.getUserName());
        params.put("auth", SignUtil.sign(SignUtils.buildSignString(params)));

        // For the YunWangBa SDK type, the user must first be transferred through the Yun API, and
        // the normal registration runs only after that succeeds. Every other type goes straight to
        // the registration request in the else branch.
        if (SDKInfo.SDKType.YunWangBa.equals(SDKInfo.getSDKType())) {
            // The transfer call builds its own map with its own signature. It has no channel code,
            // only the account and token.
            Map<String, String> transferParams = new HashMap<>();
            transferParams.put("account", partnerUserInfo.getUserName());// 转移注册的时候传username
            transferParams.put("token", PartnerDataStore.buildSign());
            transferParams.put("auth", SignUtil.sign(SignUtils.buildSignString(transferParams)));
            // The call is queued asynchronously with Retrofit, so this method returns before
            // either callback runs.
            RetrofitUtil.createYunApi()
                    .yunWbTransferUser(transferParams)
                    .enqueue(new Callback<YunWbTransferUserRes>() {
                        @Override
                        public void onFailure(Call<YunWbTransferUserRes> call, Throwable t) {
                            // A network failure on the transfer step is reported as the generic
                            // server-info error string.
                            loginCallBack.onResult(false, getStr(R.string.dl_serverInfo_err));
                        }

                        @Override
                        public void onResponse(Call<YunWbTransferUserRes> call, Response<YunWbTransferUserRes> response) {
                            // All three conditions must hold: an HTTP success code, a non-null
                            // body, and the body's own success flag. Anything else goes to the
                            // failure branch below.
                            if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                                // 转移注册成功之后再请求我们的注册接口
                                new DLHttpUtils.Builder(mContext, 1)
                                        .build()
                                        .partnerRegister(params, new ResponseCallback() {
                                            @Override
                                            public void onSuccess(BaseResponse response) {
                                                handlePartnerRegisterData((PartnerRegisterData) response);
                                            }

                                            void handlePartnerRegisterData(PartnerRegisterData loginResBean) {
                                                // A successful registration returns a generated
                                                // login name and password. These feed straight into
                                                // loginPartner, which continues the login chain.
                                                if (loginResBean.isSuccess() && loginResBean != null) {
                                                    loginPartner(partnerUserInfo, loginResBean.getData().getUname(), loginResBean.getData().getPassword(), loginCallBack);
                                                    String userPhone = loginResBean.getData().getMobile();
                                                    // Prefers the phone returned by the server, but
                                                    // falls back to the partner-supplied number when
                                                    // that value is empty or not exactly 11 characters.
                                                    // For example, an empty or 10-character mobile falls
                                                    // back, while an 11-character one is kept. This runs
                                                    // right after loginPartner starts its asynchronous
                                                    // login, not after it finishes.
                                                    UserInfoCache.setUserPhone(TextUtils.isEmpty(userPhone) || userPhone.length() != 11 ? partnerUserInfo.getUserPhoneNum() : userPhone);
                                                } else {
                                                    // Registration rejected by the server: its own
                                                    // message goes to the caller.
                                                    loginCallBack.onResult(false, loginResBean.getMsg());
                                                }
                                            }

                                            @Override
                                            public void onFail(String msg, int code) {
                                                loginCallBack.onResult(false, msg);
                                            }
                                        });
                            } else {
                                loginCallBack.onResult(false, getStr(R.string.dl_serverInfo_err));
                            }
                        }
                    });
        } else {
            // Non-YunWangBa path: the same registration request and result handling as above,
            // without the transfer step.
            new DLHttpUtils.Builder(mContext, 1)
                    .build()
                    .partnerRegister(params, new ResponseCallback() {
                        @Override
                        public void onSuccess(BaseResponse response) {
                            handlePartnerRegisterData((PartnerRegisterData) response);
                        }

                        void handlePartnerRegisterData(PartnerRegisterData loginResBean) {
                            if (loginResBean.isSuccess() && loginResBean != null) {
                                // As in the transfer branch, the server-generated credentials
                                // continue into loginPartner.
                                loginPartner(partnerUserInfo, loginResBean.getData().getUname(), loginResBean.getData().getPassword(), loginCallBack);
                                String userPhone = loginResBean.getData().getMobile();
                                // Same phone rule as the transfer branch: server mobile only when
                                // it is exactly 11 characters, otherwise the partner's number.
                                UserInfoCache.setUserPhone(TextUtils.isEmpty(userPhone) || userPhone.length() != 11 ? partnerUserInfo.getUserPhoneNum() : userPhone);
                            } else {
                                loginCallBack.onResult(false, loginResBean.getMsg());
                            }
                        }

                        @Override
                        public void onFail(String msg, int code) {
                            loginCallBack.onResult(false, msg);
                        }
                    });
        }
    }


    /**
     * 上次第三方合作商用户信息
     */
    private void setPartnerUserInfo(final DLPartnerUserInfo partnerUserInfo, final DLPcCallBack.LoginCallBack loginCallBack) {
        // Uploads the partner's profile after a successful login, and is the last step that
        // reports the partner login result.
        DLUtils.checkNotNull(loginCallBack);
        Map<String, String> params = new HashMap<>();
        params.put("token", PartnerDataStore.buildSign());
        // Each optional field becomes "" when null or empty, so no null value reaches the map or
        // the signature string. For example, a null nickname is sent as nickname="".
        params.put("account", TextUtils.isEmpty(partnerUserInfo.getUserName()) ? "" : partnerUserInfo.getUserName());
        params.put("user_vip", TextUtils.isEmpty(partnerUserInfo.getUserVIP()) ? "" : partnerUserInfo.getUserVIP());
        params.put("email", TextUtils.isEmpty(partnerUserInfo.getUserEmail()) ? "" : partnerUserInfo.getUserEmail());
        params.put("mobile", TextUtils.isEmpty(partnerUserInfo.getUserPhoneNum()) ? "" : partnerUserInfo.getUserPhoneNum());
        params.put("nickname", TextUtils.isEmpty(partnerUserInfo.getNickName()) ? "" : partnerUserInfo.getNickName());
        params.put("useravatar", TextUtils.isEmpty(partnerUserInfo.getUserImgUrl()) ? "" : partnerUserInfo.getUserImgUrl());
        // Signed last, over all seven fields above.
        params.put("auth", SignUtil.sign(SignUtils.buildSignString(params)));
        new DLHttpUtils.Builder(mContext, 1)
                .build()
                .setPartnerInfo(params, new ResponseCallback() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        handleSetPartnerInfo((NewSimpleResult) response);
                    }

                    void handleSetPartnerInfo(NewSimpleResult data) {
                        // Upload success completes the partner login with true and an empty
                        // message.
                        if (data.isSuccess()) {
                            loginCallBack.onResult(true, "");
                        } else {
                            // A rejected upload reports the generic server error string, not the
                            // server's own message.
                            loginCallBack.onResult(false, DLUtils.getString(mContext, R.string.dl_server_err));
                        }
                    }

                    @Override
                    public void onFail(String msg, int code) {

                        // A network failure passes on the transport message.
                        loginCallBack.onResult(false, msg);
                    }
                });
    }

    /**
     * 第三方登录之前 请先进行合作商合法性准入校验
     *
     * @param userInfo        第三方用户信息
     * @param checkuserResult 用户存在性检查结果
     */
    public void checkPaternerAccount(final DLPartnerUserInfo userInfo, final DLPcCallBack.LoginCallBack checkuserResult) {
        // Asks the server whether this partner account, channel and mobile are accepted before any
        // third-party login, and reports only a true or false result with a message.
        DLUtils.checkNotNull(checkuserResult);
        Map<String, String> params = new HashMap<>();
        params.put("account", userInfo.getUserName());
        params.put("channel_code", PartnerDataStore.getChannelId2());
        params.put("mobile", userInfo.getUserPhoneNum());
        params.put("token", PartnerDataStore.buildSign());
        // The signature covers account, channel_code, mobile and token.
        params.put("auth", SignUtil.sign(SignUtils.buildSignString(params)));

        new DLHttpUtils.Builder(mContext, 1)
                .build()
                .dlCheckParternerUnique(params, new ResponseCallback() {
                            @Override
                            public void onSuccess(BaseResponse response) {
                                handleUserCheck((PaternerUserCheckRes) response);
                            }

                            void handleUserCheck(PaternerUserCheckRes userCheckRes) {
                                // Acceptance needs both the success flag and a non-empty account
                                // in the reply. A success reply with no account is treated as a
                                // rejection.
                                if (userCheckRes.isSuccess() && !TextUtils.isEmpty(userCheckRes.getAccount())) {
                                    UserDetail userDetail = new UserDetail();
                                    userDetail.setAcount(userCheckRes.getAccount());
                                    checkuserResult.onResult(true, "");
                                } else {
                                    checkuserResult.onResult(false, userCheckRes.getMsg());
                                }
                            }

                            @Override
                            public void onFail(String msg, int code) {
                                // Network failure: the transport message goes to the caller.
                                checkuserResult.onResult(false, msg);
                            }
                        }
                );
    }


    /**
     * 校验第三方用户信息
     */
    public void checkUserInfo(String account, final DLPcCallBack.CheckPartnerUserInfoCallback callback) {
        // A null context or a null callback returns silently. The caller then gets no callback at
        // all.
        if (mContext == null) {
            return;
        }
        if (callback == null) {
            return;
        }
        // An empty account is reported through the callback, with the account parameter constant
        // as the message, and no request is sent.
        if (CheckHelper.getInstance().checkEmptyParams(account, DLText.PARAMS.ACCOUNT)) {
            callback.onResult(false, DLText.PARAMS.ACCOUNT, null);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("token", PartnerDataStore.buildSign());
        params.put("auth", SignUtil.sign(SignUtils.buildSignString(params)));

        new DLHttpUtils.Builder(mContext, 1)
                .build()
                .getPartnerUserInfo(params, new ResponseCallback() {
                    @Override
                    public void onSuccess(BaseResponse result) {
                        handleUserInfo((NewCheckUserData) result);
                    }

                    void handleUserInfo(NewCheckUserData data) {
                        if (data.isSuccess()) {
                            CheckPartnerUserRes checkPartnerUserRes;
                            // Status 100 means the reply carries user info, which is turned into a
                            // UserDetail and cached. Any other status in a successful reply is
                            // still reported as onResult(true) with the server status and a null
                            // user, so the caller decides what it means.
                            if (data.getStatus() == 100) {
                                NewCheckUserData.DataBean dataBean = data.getData();
                                // Status 100 but no data or info block counts as a failure,
                                // carrying the server message.
                                if (dataBean == null || dataBean.getInfo() == null) {
                                    if (null != callback)
                                        callback.onResult(false, data.getMsg(), null);
                                    return;
                                }
                                // For the NetBar SDK type, VIP comes from the locally stored
                                // "USER_VIP" (default "0"); for other types it is the server grade
                                // turned into a string. For example, grade 3 becomes "3".
                                UserInfoCache.setUserVIP(SDKInfo.SDKType.NetBar.equals(SDKInfo.getSDKType()) ? SPController.getInstance().getString("USER_VIP", "0") : dataBean.getVipGrade() + "");
                                UserDetail userDetail = new UserDetail(dataBean.getInfo().getNickname(), dataBean.getInfo().getUseravatar(), dataBean.getVipGrade() + "");
                                // ext2 and preSell from the reply are copied onto the detail as
                                // its yundou string and its game authority.
                                userDetail.setYundou(dataBean.getExt2() + "");
                                userDetail.setGameAuthority(dataBean.getPreSell());
                                // Keeps the cached phone in step with the server. An empty mobile
                                // clears the cache to "" instead of leaving an older number in
                                // place.
                                if (!TextUtils.isEmpty(dataBean.getInfo().getMobile())) {
                                    UserInfoCache.setUserPhone(dataBean.getInfo().getMobile());
                                    userDetail.setMobile(dataBean.getInfo().getMobile());
                                } else {
                                    UserInfoCache.setUserPhone("");
                                    userDetail.setMobile("");

                                }
                                if (callback == null) {
                                    return;
                                }
                                checkPartnerUserRes = new CheckPartnerUserRes();
                                checkPartnerUserRes.setMsg(data.getMsg());
                                checkPartnerUserRes.setStatus(data.getStatus());
                                checkPartnerUserRes.setUserInfo(userDetail);
                            } else {
                                if (callback == null) {
                                    return;
                                }
                                checkPartnerUserRes = new CheckPartnerUserRes();
                                checkPartnerUserRes.setMsg(data.getMsg());
                                checkPartnerUserRes.setStatus(data.getStatus());
                                checkPartnerUserRes.setUserInfo(null);
                            }
                            // Both status branches reach here with a built result object and
                            // report success.
                            callback.onResult(true, "", checkPartnerUserRes);
                        } else {
                            if (callback != null) {
                                // Starts from the generic data-error string and replaces it with
                                // the server message only when that message is non-empty.
                                String hint = DLUtils.getString(mContext, R.string.dl_data_err);
                                if (!TextUtils.isEmpty(data.getMsg()))
                                    hint = data.getMsg();
                                callback.onResult(false, hint, null);
                            }
                        }
                    }

                    @Override
                    public void onFail(String msg, int code) {
                        // A transport failure is both reported to the callback and shown as a
                        // toast.
                        if (null != callback) {
                            callback.onResult(false, msg, null);
                        }
                        DLUtils.showToast(mContext, msg);
                    }
                });
    }

    /**
     * api辅助每次连接时去请求 上报状态
     */
    public void doConnectServiceByAssist(String token, String loginName
            , String productCode, String isRentAccount
            , final OnConnectServiceByAssistListener listener) {
        // Reports a connection made through the assist API. The token goes in as "uname", and the
        // current network type is converted to a string.
        Map<String, String> params = new HashMap<>();
        params.put("uname", token);
        params.put("login_name", loginName);
        params.put("productcode", productCode);
        params.put("nettype", "" + ConnectivityHelper.getNetworkType());
        params.put("is_rent_account", isRentAccount);
        // Signs with EncryptUtil.MD5 over AuthUtil.getAuth, a different scheme from the SignUtil
        // signature used by most other methods here. doSetQueueAssist uses the same scheme.
        params.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(params)));
        new DLHttpUtils.Builder(mContext, 0)
                .build()
                .setQueueAssistSuccess(params, new ResponseCallback() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        handleConnectService((ConnectServiceByAssistRes) data);
                    }

                    void handleConnectService(ConnectServiceByAssistRes onConnectServiceByAssistRes) {
                        LogUtil.log("", onConnectServiceByAssistRes + " ");
                        // With a null listener the request is still sent and logged, but nobody is
                        // told the result.
                        if (listener == null) {
                            return;
                        }

                        // Success here means only that a reply object exists; the reply's own
                        // success flag is not checked.
                        if (onConnectServiceByAssistRes != null) {
                            listener.onConnectServiceByAssist(true, onConnectServiceByAssistRes.getData(), "");
                        } else {
                            listener.onConnectServiceByAssist(false, null, "");
                        }
                    }


                    @Override
                    public void onFail(String msg, int code) {
                        // On failure the listener gets false, no data and the transport message,
                        // which is also logged.
                        if (listener != null) {
                            listener.onConnectServiceByAssist(false, null, msg);
                            Log.d("", msg);
                        }
                    }
                });
    }

    /**
     * Sends the server-switch request that getChangeServerText triggers after the user confirms.
     * Loading display is turned off.
     */
    public void doResetService(final String uname, final DLPcCallBack.GetChangeServiceCallBack callBack) {
        HashMap<String, String> map = new HashMap<>();
        map.put("", uname);
        map.put("auth", SignUtil.sign(SignUtils.buildSignString(map)));
        new DLHttpUtils.Builder(mContext, 0).thisShowLoading(false).build()
                .doResetService(map, new ResponseCallback() {
                    @Override
                    public void onSuccess(BaseResponse result) {
                        handleResetService((ServiceState) result);
                    }

                    void handleResetService(ServiceState setQueueAssistRes) {
                        // Both branches pass the reply's own success flag and message to the
                        // callback and show the message as a toast. Only the order of the toast
                        // and the callback differs.
                        if (setQueueAssistRes == null || !setQueueAssistRes.isSuccess()) {
                            callBack.onResult(setQueueAssistRes.isSuccess(), setQueueAssistRes.getMsg());
                            ToastUtil.getInstance().show(setQueueAssistRes.getMsg());
                        } else {
                            ToastUtil.getInstance().show(setQueueAssistRes.getMsg());
                            callBack.onResult(setQueueAssistRes.isSuccess(), setQueueAssistRes.getMsg());
                        }
                    }

                    @Override
                    public void onFail(String msg, int code) {
                        // Transport failure: toast first, then false with the same message.
                        ToastUtil.getInstance().show(msg);
                        callBack.onResult(false, msg);
                    }
                });
    }

    /**
     * api辅助设置队列开关
     */
    public void doSetQueueAssist(String token, String isOpen, final OnSetQueueAssistListener listener) {
        // Three entries: uname, is_open and auth. The MD5 signature is computed over the first
        // two.
        HashMap<String, String> map = new HashMap<>(3);
        map.put("uname", token);
        map.put("is_open", isOpen);
        map.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(map)));

        new DLHttpUtils.Builder(mContext, 0).build()
                .setQueueAssist(map, new ResponseCallback() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        handleSetQueueAssist((SetQueueAssistRes) data);
                    }

                    void handleSetQueueAssist(SetQueueAssistRes setQueueAssistRes) {
                        if (listener == null) {
                            return;
                        }

                        // As in doConnectServiceByAssist, any non-null reply counts as success and
                        // is passed to the listener whole.
                        if (setQueueAssistRes != null) {
                            listener.onSetQueueAssist(true, setQueueAssistRes, "");
                        } else {
                            listener.onSetQueueAssist(false, null, "");
                        }
                    }

                    @Override
                    public void onFail(String msg, int code) {
                        if (listener != null) {
                            listener.onSetQueueAssist(false, null, msg);
                        }
                    }
                });
    }

    /**
     * 云电脑退出
     *
     * @param uname    用户uname
     * @param showLoad 是否显示loading框
     * @param callback 退出结果回调
     */
    public void exitService(final String uname, final boolean showLoad, String type, final DLPcCallBack.ExitServiceCallBack callback) {
        // First step of releasing a computer: asks the server for the quit information, shows it
        // in a confirmation dialog, and sends the real release through exit only when the user
        // confirms.
        HashMap<String, String> params = new HashMap<>();
        params.put("c_type", type);
        params.put("", uname);
        params.put("auth", SignUtil.sign(SignUtils.buildSignString(params)));

        new DLHttpUtils.Builder(mContext, 0).thisShowLoading(showLoad).build()
                .exitHint(params, new ResponseCallback() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        showQuitSessionHint((QuitSessionMsgRes) response);
                    }

                    void showQuitSessionHint(QuitSessionMsgRes info) {
                        if (info != null && info.isSuccess()) {
                            HintDialog hintDialog = new HintDialog(mContext);
                            // The conversion ratio from stored settings (default 1) scales the
                            // refund shown to the user. For example, a refund of 5 with ratio 10
                            // is displayed as 50 in the stored currency name.
                            int rate = SPController.getInstance().getIntValue("key_sdk_payment_conversion_ratio", 1);
                            String template = AppInfo.getContext().getResources().getString(com.lornelia.gamestream.core.R.string.dl_tip_payment_quiting_tip_template);
                            // The currency label comes from stored settings, falling back to the
                            // cloud-beans resource string.
                            String currency = SPController.getInstance().getString("key_sdk_payment_currency", AppInfo.getContext().getResources().getString(com.lornelia.gamestream.core.R.string.dl_cloud_beans));
                            // This text remains the message if formatting throws, for example when
                            // the reply has no data object or the values do not match the
                            // template.
                            String defMsg = "服务即将注销，欢迎下次使用！";
                            try {
                                defMsg = String.format(template, info.getData().getLeftTime(), info.getData().getRefundMoney() * rate, currency);
                            } catch (Exception ignore) {
                            }
                            hintDialog.setHint(!TextUtils.isEmpty(info.getTxt()) && !info.getTxt().contains("") ? info.getTxt() : defMsg);
                            // The second button is the release action; the first cancels.
                            hintDialog.setBtnName(mContext.getString(R.string.cancel), mContext.getString(R.string.release_computer));
                            hintDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
                                @Override
                                public void onHintBtnClicked(int btn) {
                                    // Button 2 sends the real release with the same uname, type
                                    // and loading flag. Button 1 reports false with the cancel
                                    // label. Any other value does nothing.
                                    if (btn == 2) {
                                        exit(uname, type, showLoad, callback);
                                    } else if (btn == 1) {
                                        callback.onResult(false, mContext.getString(R.string.cancel));
                                    }
                                }
                            });
                            // The dialog cannot be dismissed by back or an outside touch, so the
                            // flow ends only through one of its buttons.
                            hintDialog.setCancelable(false);
                            hintDialog.show();
                        } else {
                            // When the quit-info request is rejected, the server message goes
                            // straight to the callback and no dialog is shown.
                            callback.onResult(false, info.getMsg());
                        }
                    }

                    @Override
                    public void onFail(String msg, int code) {
                        callback.onResult(false, msg);
                    }
                });
    }

    /**
     * 退出
     *
     * @param uname
     * @param showLoad
     * @param callback
     */
    final void exit(final String uname, final String type, boolean showLoad, final DLPcCallBack.ExitServiceCallBack callback) {
        // Sends the release request with the same c_type, uname and signature layout as the
        // quit-info request in exitService, but to the exitService endpoint.
        HashMap<String, String> params = new HashMap<>();
        params.put("c_type", type);
        params.put("", uname);
        params.put("auth", SignUtil.sign(SignUtils.buildSignString(params)));
        new DLHttpUtils.Builder(mContext, 0).thisShowLoading(showLoad).build()
                .exitService(params, new ResponseCallback() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        handleExit((NewSimpleResult) response);
                    }

                    void handleExit(NewSimpleResult resetRes) {
                        // The result combines the reply's success flag with the server message in
                        // both cases.
                        if (resetRes != null && resetRes.isSuccess()) {
                            callback.onResult(true, resetRes.getMsg());
                        } else {
                            callback.onResult(false, resetRes.getMsg());
                        }
                    }

                    @Override
                    public void onFail(String msg, int code) {
                        callback.onResult(false, msg);
                    }
                });
    }

    /**
     * 取消，释放电脑
     *
     * @param token
     */
    public void getChangeServerText(final String token, final DLPcCallBack.GetChangeServiceCallBack callBack) {

        // Fetches a server-switch prompt. If the reply succeeds, the prompt is shown in a dialog,
        // and doResetService runs only when the user confirms.
        HashMap<String, String> map = new HashMap<>();
        map.put("", token);
        map.put("auth", SignUtil.sign(SignUtils.buildSignString(map)));

        new DLHttpUtils.Builder(mContext, 0).thisShowLoading(false).build()
                .getChangeServerText(map, new ResponseCallback() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        showChangeServerHint((ServiceState) response);
                    }

                    void showChangeServerHint(ServiceState info) {
                        if (info != null && info.isSuccess()) {
                            HintDialog hintDialog = new HintDialog(mContext);
                            hintDialog.setTitle(R.string.dl_hint);
                            // The server message itself becomes the dialog text, under the
                            // standard hint title.
                            hintDialog.setHint(info.getMsg());
                            hintDialog.setBtnName(mContext.getString(R.string.cancel), mContext.getString(R.string.ok));
                            hintDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
                                @Override
                                public void onHintBtnClicked(int btn) {
                                    // Button 1 cancels with false and an empty message. Every
                                    // other button value goes on to doResetService with the same
                                    // token and callback.
                                    if (btn == 1) {
                                        callBack.onResult(false, "");
                                    } else {
                                        doResetService(token, callBack);
                                    }

                                }
                            });
                            hintDialog.show();
                        } else {
                            // A rejected reply is passed on with its own flag and message and also
                            // shown as a toast, with no dialog.
                            callBack.onResult(info.isSuccess(), info.getMsg());
                            ToastUtil.getInstance().show(info.getMsg());
                        }

                    }

                    @Override
                    public void onFail(String msg, int code) {
                        callBack.onResult(false, msg);
                    }
                });
    }

    /**
     * 获取当前云电脑连接状态
     *
     * @param productcode        当前云电脑对应的便宜码
     * @param timerCheckCallback 长连接操作结果回调
     */
    public void getConnectState(String productcode, DLPcCallBack.ServiceUseStatusCallback timerCheckCallback) {
        // The user name is read from the "UserPhoneNum" preference, defaulting to "" when nothing
        // is stored.
        DLUtils.checkNotNull(timerCheckCallback);
        Map<String, String> params = new HashMap<>();
        params.put("uname", (String) PreferenceUtil.get(mContext, "UserPhoneNum", ""));
        params.put("productcode", productcode);
        params.put("auth", SignUtil.sign(SignUtils.buildSignString(params)));
        new DLHttpUtils.Builder(mContext, 0)
                .build()
                .dlGetConnectStatus(params, new ResponseCallback() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        handleConnectState((NewSimpleResult) response);
                    }

                    void handleConnectState(NewSimpleResult data) {
                        // Maps the result to fixed codes: 100 when the server reports success, 101
                        // when it replies but rejects, and 102 (in onFail) when the request itself
                        // fails.
                        if (data.isSuccess()) {
                            timerCheckCallback.onResult(100, data.getMsg());
                        } else {
                            timerCheckCallback.onResult(101, data.getMsg());
                        }
                    }

                    @Override
                    public void onFail(String msg, int code) {
                        timerCheckCallback.onResult(102, msg);
                    }
                });
    }

    public void getMultipleServiceStatus(ArrayList<String> productCodes, boolean isThisShowLoading, final DLPcCallBack.MultipleServiceStatusCallBack callBack) {
        // A null or empty code list returns at once, and the callback is never called.
        if (productCodes == null || productCodes.isEmpty()) {
            return;
        }

        // Joins the codes with commas, with no comma before the first item. For example,
        // ["a","b","c"] becomes "a,b,c".
        String productsTmp = "";
        for (int i = 0; i < productCodes.size(); i++) {
            productsTmp = i == 0 ? productsTmp + productCodes.get(i) : (productsTmp + "," + productCodes.get(i));
        }

        HashMap<String, String> map = new HashMap<>();
        // The user name comes from the "UserPhoneNum" preference, as in getConnectState.
        map.put("uname", (String) PreferenceUtil.get(mContext, "UserPhoneNum", ""));
        map.put("productcodes", productsTmp);
        map.put("auth", SignUtil.sign(SignUtils.buildSignString(map)));

        new DLHttpUtils.Builder(mContext, 0).thisShowLoading(isThisShowLoading).build()
                .getMultipleServiceStatus(map, new ResponseCallback() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        handleMultipleServiceStatus((MultipleServiceStatus) response);
                    }

                    void handleMultipleServiceStatus(MultipleServiceStatus info) {
                        // A missing reply or missing data gives false. An empty list gives true
                        // with null. Otherwise the callback gets true with the server's list.
                        if (info == null || info.getData() == null) {
                            callBack.onResult(false, null);
                        } else {
                            List<MultipleServiceStatus.DataBean> list = info.getData();
                            if (list == null || list.isEmpty()) {
                                callBack.onResult(true, null);
                            } else {
                                callBack.onResult(true, info.getData());
                            }
                        }
                    }

                    @Override
                    public void onFail(String msg, int code) {
                        // On transport failure only false is passed; the message is dropped.
                        callBack.onResult(false, null);
                    }
                });
    }

    /**
     * Unlike getMultipleServiceStatus there is no empty-list guard: an empty list sends an empty
     * "productcodes" value.
     */
    public void getPrice(List<String> productCodes, final DLPcCallBack.PriceCallBack callBack) {
        HashMap<String, String> map = new HashMap<>();

        // Same comma join as in getMultipleServiceStatus.
        String productsTmp = "";
        for (int i = 0; i < productCodes.size(); i++) {
            productsTmp = i == 0 ? productsTmp + productCodes.get(i) : (productsTmp + "," + productCodes.get(i));
        }

        map.put("productcodes", productsTmp);
        // No user name is sent here, only the product codes and their signature.
        map.put("auth", SignUtil.sign(SignUtils.buildSignString(map)));

        new DLHttpUtils.Builder(mContext, 0)
                .thisShowLoading(false)
                .build()
                .getPrice(map, new ResponseCallback() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        handlePrice((ServicePrice) response);
                    }

                    void handlePrice(ServicePrice getServicePriceRes) {
                        // Any non-null reply is passed on as success, whatever its own success
                        // flag says.
                        if (getServicePriceRes != null) {
                            callBack.onResult(true, getServicePriceRes);
                        } else {
                            callBack.onResult(false, null);
                        }
                    }

                    @Override
                    public void onFail(String msg, int code) {
                        callBack.onResult(false, null);
                    }
                });
    }

    /**
     * 云电脑重启
     *
     * @param pCode    该服务对应的便宜码
     * @param type     类型
     * @param callback 重启结果回调
     */
    public void restart(String pCode, String type, final DLPcCallBack.RestartCallBack callback) {
        // Restart request carrying the product code and the restart type. The signature is
        // computed over both.
        HashMap<String, String> params = new HashMap<>();
        params.put("", pCode);
        params.put("c_type", type);
        params.put("auth", SignUtil.sign(SignUtils.buildSignString(params)));

        new DLHttpUtils.Builder(mContext, 0).build()
                .restart(params, new ResponseCallback() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        handleRestart((NewSimpleResult) response);
                    }

                    void handleRestart(NewSimpleResult resetRes) {
                        // The result combines the reply's success flag with the server message.
                        if (resetRes != null && resetRes.isSuccess()) {
                            callback.onResult(true, resetRes.getMsg());
                        } else {
                            callback.onResult(false, resetRes.getMsg());
                        }

                    }

                    @Override
                    public void onFail(String msg, int code) {
                        callback.onResult(false, msg);
                    }
                });
    }

    /**
     * 云电脑修复
     *
     * @param pCode    该服务对应的便宜码
     * @param showLoad 是否显示loading框
     * @param callback 修复结果回调
     */
    public void resetService(String pCode, boolean showLoad, final DLPcCallBack.ResetCallBack callback) {
        // Repair request carrying only the product code and its signature. The loading display
        // follows showLoad.
        HashMap<String, String> params = new HashMap<>();
        params.put("", pCode);
        params.put("auth", SignUtil.sign(SignUtils.buildSignString(params)));


        new DLHttpUtils.Builder(mContext, 0).thisShowLoading(showLoad).build()
                .resetService(params, new ResponseCallback() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        handleResetResult((RepairServerRes) response);
                    }

                    void handleResetResult(RepairServerRes resetRes) {
                        // As with restart, the caller gets the reply's flag and message.
                        if (resetRes != null && resetRes.isSuccess()) {
                            callback.onResult(true, resetRes.getMsg());
                        } else {
                            callback.onResult(false, resetRes.getMsg());
                        }
                    }

                    @Override
                    public void onFail(String msg, int code) {
                        callback.onResult(false, msg);
                    }
                });
    }

    /**
     * 普通用户 登陆
     *
     * @param userName      新登陆通道 用户登陆名
     * @param userPwd       新登陆通道 用户登陆密码
     * @param loginCallBack 登陆操作结果回调
     */
    public void login(String userName, String userPwd, DLPcCallBack.SimpleCallback loginCallBack) {
        // Delegates to LoginHelper.login2. State code 2 is the only value treated as success;
        // every other code is reported as a failure carrying LoginHelper's message.
        DLUtils.checkNotNull(loginCallBack);
        LoginHelper.login2(mContext, userName, userPwd, new LoginHelper.LoginCallback() {
            @Override
            public void onResult(int stateCode, String msg) {
                // The caller is told the result before the post-login hook below runs.
                if (loginCallBack != null) {
                    loginCallBack.onResult(stateCode == 2, msg);
                }

                if (stateCode == 2) {
                    // After a successful login, the user name is passed to DebugHooks only when
                    // partner data exists and enables native customer service.
                    if (PartnerDataStore.getPartnerData() != null && PartnerDataStore.getPartnerData().isUseNativeCustomerService()) {
                        DebugHooks.onMessage(userName);
                    }
                }
            }
        });
    }

    /**
     * 用户退出登陆
     *
     * @param logoutCallBack 登陆操作结果回调
     */
    public void loginOut(DLPcCallBack.SimpleCallback logoutCallBack) {
        // Logs out the user whose name and token are stored in preferences. Each defaults to ""
        // when missing.
        DLUtils.checkNotNull(logoutCallBack);
        Map<String, String> params = new HashMap<>();
        params.put("uname", (String) PreferenceUtil.get(mContext, "UserPhoneNum", ""));
        params.put("token", (String) PreferenceUtil.get(mContext, "UserToken", ""));
        params.put("auth", SignUtil.sign(SignUtils.buildSignString(params)));

        new DLHttpUtils.Builder(mContext, 0).thisShowLoading(false).build()
                .dlLogionOut(params, new ResponseCallback() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        handleLogout((NewSimpleResult) response);
                    }

                    void handleLogout(final NewSimpleResult simpleResResult) {
                        doLoginOutResult(simpleResResult, logoutCallBack);
                    }

                    @Override
                    public void onFail(String msg, int code) {
                        logoutCallBack.onResult(false, msg);
                    }
                });
    }

    /**
     * Local state is cleared only after the server confirms the logout. A rejected logout leaves
     * every stored value in place and returns the server message.
     */
    private void doLoginOutResult(NewSimpleResult simpleResResult, DLPcCallBack.SimpleCallback logoutCallBack) {
        if (!simpleResResult.isSuccess()) {
            logoutCallBack.onResult(false, simpleResResult.getMsg());
        } else {
            // Removes the stored credentials and partner data, including "SDK_PartnerUserName", so
            // the next partnerLogin cannot take the cached-credentials path.
            PreferenceUtil.remove(mContext, "");
            PreferenceUtil.remove(mContext, "UserPhoneNum");
            PreferenceUtil.remove(mContext, "UserToken");
            PreferenceUtil.remove(mContext, "");
            PreferenceUtil.remove(mContext, "SDK_PartnerUserName");
            PreferenceUtil.remove(mContext, "SDK_PartnerUserData");
            // Clears the in-memory cache, closes the websocket and sets the user type to "visitor"
            // before the callback fires, so the caller sees a logged-out state.
            Cache.clear();
            WebSocketUtil.disConnect();
            UserInfoCache.setUserType(mContext, "visitor");
            logoutCallBack.onResult(true, DLUtils.getString(mContext, R.string.dl_exit_login_succ));
        }
    }

    /**
     * 第三方合作商登陆
     *
     * @param partnerUserInfo 合作商 信息
     * @param loginCallBack   登陆操作结果回调
     */
    public void partnerLogin(final DLPartnerUserInfo partnerUserInfo, final DLPcCallBack.LoginCallBack loginCallBack) {

        // The callback, the partner info and its user name must all be non-null, and each missing
        // one is checked with its own message.
        DLUtils.checkNotNull(loginCallBack);
        DLUtils.checkNotNull(loginCallBack, "LoginCallBack 为空");
        DLUtils.checkNotNull(partnerUserInfo, "DLPartnerUserInfo 为空");
        DLUtils.checkNotNull(partnerUserInfo.getUserName(), DLText.PARAMS.USERINFO_NAME);
        //缓存中如果存在 DLPartnerUserInfo 则先不去校验注册信息 直接登陆
        String uname = (String) PreferenceUtil.get(mContext, "SDK_PartnerUserName", "");
        // The cache is used only when a stored partner name exists and equals the incoming one.
        // For example, stored "alice" with incoming "alice" logs in directly, while incoming "bob"
        // registers first.
        boolean isLocalCacheAvailable = !TextUtils.isEmpty(uname) && uname.equals(partnerUserInfo.getUserName());
        if (isLocalCacheAvailable) {
            // The cached path logs in with the stored "UserPhoneNum" value as the login name,
            // skipping registration.
            loginPartner(partnerUserInfo, (String) PreferenceUtil.get(mContext, "UserPhoneNum", ""),
                    (String) PreferenceUtil.get(mContext, "", ""),
                    loginCallBack);
        } else {
            //登陆前 先去清除下缓存信息
            Cache.clear();
            // A new or different partner user goes through registration, after the cache has been
            // cleared, and that leads on to loginPartner.
            partnerRegister(partnerUserInfo, loginCallBack);
        }
    }

    /**
     * 获取之前的用户游戏实际游戏时长
     *
     * @param userInfoCallBack 回调
     */
    public void getUserInfo(boolean isGetUsedTimeLen, final DLPcCallBack.PartnerUserInfoCallBack userInfoCallBack) {
        // As in checkUserInfo, a null context or callback returns without any callback.
        if (mContext == null) {
            return;
        }
        if (userInfoCallBack == null) {
            return;
        }
        // The account is the partner name that loginPartner stored, so this needs a prior partner
        // login. An empty value is reported as a parameter error with no request sent.
        String account = (String) PreferenceUtil.get(mContext, "SDK_PartnerUserName", "");
        if (CheckHelper.getInstance().checkEmptyParams(account, DLText.PARAMS.ACCOUNT)) {
            userInfoCallBack.onResult(false, DLText.PARAMS.ACCOUNT, null);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("token", PartnerDataStore.buildSign());
        params.put("auth", SignUtil.sign(SignUtils.buildSignString(params)));

        new DLHttpUtils.Builder(mContext, 1).build()
                .getPartnerUserInfo(params, new ResponseCallback() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        handleUserInfo((NewCheckUserData) response);
                    }

                    void handleUserInfo(NewCheckUserData data) {
                        if (!data.isSuccess()) {
                            userInfoCallBack.onResult(false, data.getMsg(), null);
                            return;
                        }
                        // Unlike checkUserInfo, a status other than 100 is reported as a failure
                        // with the generic data-error string.
                        if (data.getStatus() != 100) {
                            if (userInfoCallBack != null) {
                                userInfoCallBack.onResult(false, DLUtils.getString(mContext, R.string.dl_data_err), null);
                            }
                            return;
                        }
                        NewCheckUserData.DataBean dataBean = data.getData();
                        if (dataBean == null || dataBean.getInfo() == null) {
                            if (userInfoCallBack != null) {
                                userInfoCallBack.onResult(false, DLUtils.getString(mContext, R.string.dl_data_err), null);
                            }
                            return;
                        }

                        // Same VIP rule as checkUserInfo: the local "USER_VIP" for NetBar, the
                        // server grade for other SDK types.
                        UserInfoCache.setUserVIP(SDKInfo.SDKType.NetBar.equals(SDKInfo.getSDKType()) ? SPController.getInstance().getString("USER_VIP", "0") : dataBean.getVipGrade() + "");

                        UserDetail userDetail = new UserDetail(dataBean.getInfo().getNickname(), dataBean.getInfo().getUseravatar(), dataBean.getVipGrade() + "");
                        userDetail.setYundou(dataBean.getExt2() + "");
                        userDetail.setGameAuthority(dataBean.getPreSell());

                        // Updates the cached phone from the reply, and clears it when the reply
                        // has no mobile.
                        if (!TextUtils.isEmpty(dataBean.getInfo().getMobile())) {
                            UserInfoCache.setUserPhone(dataBean.getInfo().getMobile());
                            userDetail.setMobile(dataBean.getInfo().getMobile());
                        } else {
                            UserInfoCache.setUserPhone("");
                            userDetail.setMobile("");

                        }
                        // When usage time is requested, getUsedTimeLen finishes the flow and
                        // answers the callback. Otherwise the detail is returned now, without time
                        // fields.
                        if (isGetUsedTimeLen) {
                            getUsedTimeLen(userInfoCallBack, userDetail);
                        } else {
                            if (userInfoCallBack != null) {
                                userInfoCallBack.onResult(true, "", userDetail);
                            }
                        }

                    }

                    @Override
                    public void onFail(String msg, int code) {
                        // Transport failure: the message is shown as a toast and also passed to
                        // the callback.
                        DLUtils.showToast(mContext, msg);
                        userInfoCallBack.onResult(false, msg, null);
                    }
                });
    }

    /**
     * Adds today's and total usage time to a detail that has already been built. Every outcome
     * reports true, so a failure here only leaves the time fields unset.
     */
    private void getUsedTimeLen(DLPcCallBack.PartnerUserInfoCallBack userInfoCallBack, UserDetail userDetail) {
        String uame = (String) PreferenceUtil.get(mContext, "UserPhoneNum", "");
        // Fails fast if the stored user name lookup produced null.
        DLUtils.checkNotNull(uame);
        Map<String, String> params = new HashMap<String, String>();
        params.put("uname", (String) PreferenceUtil.get(mContext, "UserPhoneNum", ""));
        params.put("auth", SignUtil.sign(SignUtils.buildSignString(params)));
        new DLHttpUtils.Builder(mContext, 0).build().getUsedTime(params, new ResponseCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                handleUsedTimeLen((NewUsedTimeLen) response);
            }

            @Override
            public void onFail(String msg, int code) {
                if (userInfoCallBack != null) {
                    // Even on transport failure the caller gets true and the detail without usage
                    // times, with the failure message attached.
                    userInfoCallBack.onResult(true, msg, userDetail);
                }
            }

            private void handleUsedTimeLen(NewUsedTimeLen usedTimeLenRes) {
                // A missing reply or missing data logs a hint when debug logging is on, and then
                // still returns the detail as a success.
                if (usedTimeLenRes == null || usedTimeLenRes.getData() == null) {
                    if (DLConfig.getInstance().isDebugLog()) {
                        Log.e(DLConfig.Helper.getInstance().getTAG(), DLText.HINT.GET_USETIME);
                    }
                    userInfoCallBack.onResult(true, "", userDetail);
                } else {
                    // Both times are stored on the detail as strings before it is returned with
                    // the success message.
                    userDetail.setTodayUsedTime(usedTimeLenRes.getData().getTodayUseTime() + "");
                    userDetail.setAllUsedTime(usedTimeLenRes.getData().getUseTime() + "");
                    if (userInfoCallBack != null)
                        userInfoCallBack.onResult(true, "用户信息获取成功", userDetail);
                }
            }
        });
    }
}
