package com.lornelia.cloudpcsdk.cloudpc.module.connect;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.db.SPController;
import com.lornelia.base.util.ConfigFromApp;
import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.activity.NewWaitActivity;
import com.lornelia.cloudpcsdk.cloudpc.activity.WebViewActivity;
import com.lornelia.cloudpcsdk.cloudpc.api.DLConfig;
import com.lornelia.cloudpcsdk.cloudpc.api.DLPcProviderApi;
import com.lornelia.cloudpcsdk.cloudpc.api.DLTestServerApi;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLBaseTag;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DTag;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.GetIpRes;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.OnGetIpListener;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.OnGetTestServerListListener;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.OnUploadUseableListener;
import com.lornelia.cloudpcsdk.cloudpc.api.utils.DLText;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.TestServerActivity;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.SelectedIdcData;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.TestServerDelayData;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.TestServerInfoNew;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.UseableIdc;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.util.AutoTestNetDelayManager;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.util.BaseTestNetManager;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.util.TestNetDelayManager;
import com.lornelia.cloudpcsdk.cloudpc.bean.Cdata;
import com.lornelia.cloudpcsdk.cloudpc.bean.ConnectServiceByAssistRes;
import com.lornelia.cloudpcsdk.cloudpc.bean.GameInfo;
import com.lornelia.cloudpcsdk.cloudpc.bean.NewConnect;
import com.lornelia.cloudpcsdk.cloudpc.bean.NewPartnerConsumeConfirmResponse;
import com.lornelia.cloudpcsdk.cloudpc.bean.NewPayComfirm;
import com.lornelia.cloudpcsdk.cloudpc.bean.NewSimpleResult;
import com.lornelia.cloudpcsdk.cloudpc.bean.PartnerData;
import com.lornelia.cloudpcsdk.cloudpc.bean.ServiceData;
import com.lornelia.cloudpcsdk.cloudpc.bean.ServiceInfoAd;
import com.lornelia.cloudpcsdk.cloudpc.bean.TestDelayServerData;
import com.lornelia.cloudpcsdk.cloudpc.bean.TestServerInfo;
import com.lornelia.cloudpcsdk.cloudpc.bean.UpdateInfo;
import com.lornelia.cloudpcsdk.cloudpc.bean.UserServiceState;
import com.lornelia.cloudpcsdk.cloudpc.network.ConnectBaseResponse;
import com.lornelia.cloudpcsdk.cloudpc.network.ConnectResponseCallBack;
import com.lornelia.cloudpcsdk.cloudpc.network.DLHttpUtils;
import com.lornelia.cloudpcsdk.cloudpc.network.ResponseCallback;
import com.lornelia.cloudpcsdk.cloudpc.network.RetrofitUtil;
import com.lornelia.cloudpcsdk.cloudpc.network.api.ApiResponse;
import com.lornelia.cloudpcsdk.cloudpc.provider.CheckHelper;
import com.lornelia.cloudpcsdk.cloudpc.provider.DLUtils;
import com.lornelia.cloudpcsdk.cloudpc.provider.mannger.DLProviderIntefaceManager;
import com.lornelia.cloudpcsdk.cloudpc.utils.AppVersionUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.Cache;
import com.lornelia.cloudpcsdk.cloudpc.utils.DebugLog;
import com.lornelia.cloudpcsdk.cloudpc.utils.DelayTester;
import com.lornelia.cloudpcsdk.cloudpc.utils.PreferenceUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.RandomUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.SignUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.SignUtils;
import com.lornelia.cloudpcsdk.cloudpc.utils.UrlConstants;
import com.lornelia.cloudpcsdk.cloudpc.utils.UserInfoCache;
import com.lornelia.cloudpcsdk.cloudpc.utils.analys.DLCloudSdkAnalys;
import com.lornelia.cloudpcsdk.cloudpc.utils.appkey.PartnerDataStore;
import com.lornelia.cloudpcsdk.cloudpc.utils.loading.DlLoadingUtil;
import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.ChooseMealDialog;
import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.HintDialog;
import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.LoadingDialog;
import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.OneButtonDialog;
import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.TestNetResultDialog;
import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.TestServiceDialog;
import com.lornelia.cloudpcsdk.cloudpc.wiget.loading.LoadingHelper;
import com.lornelia.cloudpcsdk.sunmoonlib.util.ActivityStack;
import com.lornelia.cloudpcsdk.sunmoonlib.util.LogUtil;
import com.lornelia.cloudpcsdk.sunmoonlib.util.LooperUtil;
import com.lornelia.cloudpcsdk.sunmoonlib.util.NetworkUtil;
import com.lornelia.cloudpcsdk.sunmoonlib.util.SDKInfo;
import com.lornelia.cloudpcsdk.sunmoonlib.util.PasswordCipher;
import com.lornelia.dlbaselib.util.GsonUtil;
import com.lornelia.gamestream.core.bean.ConfigInfo;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.ConnectivityHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * description:连接相关逻辑
 */
@Keep
public class ConnectService implements ChooseMealDialog.ItemClickListener {

    /**
     * Static, so the value outlives the instance that set it: getInstance builds a new object on
     * every call, yet the uid, token and spare product code keep their last values. The uid is the
     * account in the partner consume requests and in GStreamApp, and an empty one stops
     * wifiPartnerConsumApi and wifiPartnerConsumeConfirmApi before any request.
     */
    private static String mUid;
    /**
     * An empty token gives handshake "0" and an empty sign_token, both in GStreamApp and in the
     * partner consume maps. A non-empty token gives handshake "1" and passes the token itself.
     */
    private static String mToken;
    /**
     * Package-visible and static. The rent-number retry callbacks read it after a status 123
     * reply: when it is empty they stop with a toast, otherwise setSpareProductCode puts it into
     * the request and the request is sent again.
     */
    static String mSpareProductCode;
    /**
     * Created lazily in status_100 and reused for the life of this instance, with this object as
     * its item listener, so a pick from the list lands in onItemClicked.
     */
    private ChooseMealDialog mMealChooseDlg;
    private String mProductCode;
    /**
     * Loading view from DlLoadingUtil kept by startLoading, so stopLoading can dismiss the same
     * object later.
     */
    private DlLoadingUtil mGenerate;
    /**
     * Passed with serviceName to NewWaitActivity when the user enters the queue in status_103 or
     * joinQue.
     */
    private String serviceCode;
    private String serviceName;
    private static ConnectService instance;
    /**
     * One hint dialog shared by status_105, status_106, status_107, states_115, states_120,
     * cancelBeforQue and showNoRentNumberDialog. Each of them resets the text, buttons and
     * listener before showing it, so a later status replaces the handler of an earlier one. The
     * tag carries the confirm or queue data from show to click.
     */
    private HintDialog mHintDlg;
    //测试网络 用到的字段================================>
    private static final int TestNetErrTestCount = 1;//测试网络出错时的重试次数
    // 测试网络出错时，自动测速的尝试次数
    private int mTestNetErrAutoTestCount = 0;
    // 测试网络出错时，用户点确定测速后的尝试次数
    private int mTestNetErrUserTestCount = 0;
    /**
     * Sends the get-IP, test-server-list and usable-IDC upload requests, whose replies reach the
     * three listeners built in initListener.
     */
    private DLTestServerApi mTestServerApi;
    private OnUploadUseableListener mUploadUseableListener;
    private OnGetIpListener mOnGetIpListener;
    private OnGetTestServerListListener mGetServerListListener;

    /**
     * Used for dialogs, toasts, preferences and activity starts. In autoTestNetwork, progress
     * updates that arrive off the main thread reach the UI only when this is an Activity.
     */
    Context mContext;
    private OneButtonDialog oneBtnDialogl;
    private LoadingDialog mloading;
    private TestServiceDialog testingDlg;
    /**
     * Countdown start for the status 106 dialog: a non-zero value is passed to setCountTime.
     * setServiceName and every click on that dialog reset it to 0.
     */
    private int mTimeCount;
    /**
     * Comma-separated game marks from setGameMarkList. Every connection reply gets it as game mark
     * before connect(Context, Meal), and joinQue sends it as game_mark.
     */
    String mGameIdList;
    /**
     * Read by cacheAdData, which stores or clears the ad click and picture URLs that
     * connect(Context, Meal) copies into GStreamApp.
     */
    private ServiceInfoAd mServiceInfoAd;
    private ServiceData.MainGameInfo mainGameInfo;
    private OneButtonDialog mOneBtnDialog;
    /**
     * Set by setTestSpeedCancel. uploadUseableIdcList reads it, clears it and reports failure
     * instead of uploading.
     */
    private boolean ifTestCancel = false;//测速是否被取消了
    private boolean isTestDialogShowing = false;//测速对话框是否正在显示
    private DelayTester mTestNetDelay;
    /**
     * Last rent-account flag written by setRentNumberMode.
     */
    private boolean isRentMode = false;
    /**
     * Whether this is the first entry into the service. The constructor reads it with default
     * false, while connect and assistconnect read it again with default true, and in start modes
     * -1 and 0 it decides whether a selected game account is set.
     */
    private boolean isFistEnter = false;
    private List<GameInfo> mGameInfo;//游戏详情列表
    /**
     * doConnectResult, status_106, status_107 and status_110 call this without a null check, so it
     * has to be set through setConnectService before connectServer runs. setConnectSuccessCallBack
     * and setConnectFailCallBack check it for null.
     */
    DLPcCallBack.ConnectServiceCallBack mConnectService;//点"连接"的回调
    /**
     * When true, connectServer sends time_slot_notice "1", and joinQue and wifiPartnerConsumApi
     * send time_slot_in "1" instead of "2". In status_114 it makes the cancel button close the
     * dialog instead of reconnecting. It is set by showOverNightHint() and by confirming the
     * status 113 dialog.
     */
    boolean showOverNightHint = false;//次日限时提醒


    /**
     * Builds the shared hint dialog, the test-server API and its listeners up front, so the IDC
     * requests have listeners to report to before any connect step runs. Both retry counters start
     * at zero.
     */
    private ConnectService(Context context) {
        mContext = context;
        mHintDlg = new HintDialog(mContext);
        mTestNetErrAutoTestCount = 0;
        mTestNetErrUserTestCount = 0;
        mTestServerApi = new DLTestServerApi();
        initListener();
        isFistEnter = (Boolean) PreferenceUtil.get(context, "key_service_is_first_enter", false);
    }

    /**
     * Builds and stores a new instance on every call, so dialogs, the game list and the flags of
     * an earlier instance are not carried over. Only the static uid, token and spare product code
     * survive. Callers chain the setters on the returned object.
     */
    public static ConnectService getInstance(Context context) {
        return instance = new ConnectService(context);
    }

    /**
     * Product code sent as productcode or product_code in the connect, consume, authority and IDC
     * requests. setSpareProductCode can replace it during a rent-number retry.
     */
    public ConnectService setProductCode(String productCode) {
        mProductCode = productCode;
        return this;
    }

    public ConnectService setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
        return this;
    }

    /**
     * Also clears the status 106 countdown start, so a newly named service begins with the
     * dialog's own default countdown.
     */
    public ConnectService setServiceName(String serviceName) {
        this.serviceName = serviceName;
        mTimeCount = 0;
        return this;
    }

    public ConnectService setUid(String uid) {
        mUid = uid;
        return this;
    }

    /**
     * Writes the static field, so the spare code set here is also seen by instances created later.
     */
    public ConnectService setSpareProductCode(String mSpareProductCode) {
        ConnectService.mSpareProductCode = mSpareProductCode;
        return this;
    }

    public ConnectService setToken(String token) {
        mToken = token;
        return this;
    }


    public ConnectService setGameMarkList(String gameIdList) {
        this.mGameIdList = gameIdList;
        return this;
    }

    public void setmServiceInfoAd(ServiceInfoAd mServiceInfoAd) {
        this.mServiceInfoAd = mServiceInfoAd;
    }

    /**
     * The meal picked in the chooser opened by status_100 goes straight to the stream launch,
     * without any further server request.
     */
    @Override
    public void onItemClicked(NewConnect.Meal meal) {
        connect(mContext, meal);
    }

    public ConnectService setMainGameInfo(ServiceData.MainGameInfo mainGameInfo) {
        this.mainGameInfo = mainGameInfo;
        return this;
    }

    /**
     * Stores the flag that drives the time-slot values in connectServer, joinQue and
     * wifiPartnerConsumApi, and the cancel handling in status_114.
     */
    public ConnectService showOverNightHint(boolean isTomorrow) {
        showOverNightHint = isTomorrow;
        return this;
    }

    /**
     * connect(Context, Meal) and assistconnect replace this list from the cache by the meal's
     * product code. Until then, the first entry supplies the rent-account flag for the request
     * builders, so the list must hold at least one game before a request is built.
     */
    public ConnectService setGameInfo(List<GameInfo> mGameInfo) {
        this.mGameInfo = mGameInfo;
        return this;
    }

    /** The caller's result callback of the connect flow. */
    public ConnectService setConnectService(DLPcCallBack.ConnectServiceCallBack connectService) {
        this.mConnectService = connectService;
        return this;
    }

    //连接
    public void connect() {
        // Offline: the loading is stopped and a toast is shown, with no callback to the caller.
        if (!NetworkUtil.isConnected(mContext)) {
            stopLoading();
            DLUtils.showToast(mContext, mContext.getString(R.string.dl_no_net));
            return;
        }
        //游客模式不处理下面几项
        if ("visitor".equals(UserInfoCache.getUserType(mContext))) {
            if (DLConfig.getInstance().isDebugLog()) {
                Log.e("cz_tag", "[connectService]提示登录");
            }
            // Visitors go to the login screen and the flow stops here, before any loading or
            // request.
            DLUtils.toLogin(mContext);//跳转登录
            return;
        }
        // The steps below run in this order, each in the callback of the one before: update check,
        // partner consume, getServiceAuthority, checkUserPhone, getUsableIdcList, and then
        // connectServer directly or after a speed test.
        startLoading();

        checkUpdate(new DLPcCallBack.UpdateCallBack() {
            @Override
            public void onResult(boolean isForceUp, String hint) {
                // A forced update reports code 300 with the server's hint through the shared
                // common callback and stops. A failed or unforced update check answers false, so
                // the flow goes on to the consume request.
                if (isForceUp) {           //如果要强制更新提示用户更新
                    stopLoading();
                    DLConfig.Helper.getInstance().getCommonCallBack().onResult(300, hint);
                    return;
                }
                wifiPartnerConsumApi(mContext, new DLPcCallBack.ConsumeConfirmCallback() {
                    @Override
                    public void onResult(boolean isSuccess, Object msg) {
                        // On failure only the loading is stopped, because wifiPartnerConsumApi has
                        // already sent the error code to the caller.
                        if (isSuccess) {
                            getServiceAuthority();//判断用户的使用权限
                        } else {
                            stopLoading();
                        }
                    }

                });
            }
        });
    }

    //cc连接
    public void connect(Context context, NewConnect.Meal meal) {
        // A null meal returns without any callback. The first-entry flag is read again, this time
        // with default true, and copied into ConfigFromApp.IS_FIRST_LOGIN for the stream side.
        if (meal == null) {
            return;
        }
        isFistEnter = (Boolean) PreferenceUtil.get(
                context, "key_service_is_first_enter", true);
        ConfigFromApp.IS_FIRST_LOGIN = isFistEnter;

        // Success code 303 and the provider's connect result are sent here, before the pcode and
        // the address fields are checked below.
        setConnectSuccessCallBack(meal.getProductcode());
        // Only pcode "dlflow" builds and launches a stream. An RDP-type pcode is only logged, and
        // any other pcode does nothing after the success report above.
        if ("dlflow".equals(meal.getPcode())) {      //流类型
            GStreamApp gStreamApp = new GStreamApp();
            gStreamApp.setHost(meal.getIp());
            gStreamApp.setControlPort(meal.getCentport());
            gStreamApp.setVideoPort(meal.getVideoport());
            gStreamApp.setAudioPort(meal.getAudioport());
            gStreamApp.setSessionKey(meal.getSession_key());
            gStreamApp.setCid(meal.getCid());
            gStreamApp.setcType(meal.getC_type());
            gStreamApp.setTestNetDelayPort(meal.getSpeed_port());
            gStreamApp.setProductType(meal.getProduct_vip());
            gStreamApp.setAdUrl(Cache.getString("Ad_Url_Key"));
            gStreamApp.setAdPicUrl(Cache.getString("Ad_ImgUrl_Key"));
            gStreamApp.setUserName((String) PreferenceUtil.get(context, "UserPhoneNum", ""));
            gStreamApp.setTourists("0");
            gStreamApp.setMousePort(meal.getCursorport());
            gStreamApp.setOrderId(meal.getPaycode());
            gStreamApp.setToolPort(meal.getToolport());
            gStreamApp.setInnerip(meal.getInnerip());
            // Static flag on GStreamApp, true only when the stored consume type is "1".
            GStreamApp.IS_ZSWK_MONTHLY = "1".equals(DLBaseTag.getConsume_type());
            gStreamApp.setHttpcentport(meal.getHttpcentport());
            gStreamApp.setIsVIP(UserInfoCache.isIsVip(mContext) ? 1 : 0);

            // A meal without a cursor port falls back to port 58005, so the stream always gets a
            // non-zero mouse port.
            if (gStreamApp.getMousePort() == 0) {
                gStreamApp.setMousePort(58005);
            }
            gStreamApp.setChannelCode(PartnerDataStore.getChannelId2());
            gStreamApp.setToken(PartnerDataStore.buildSign());
            // The handshake flag follows the static token: a non-empty token sends "1" with the
            // token, an empty one sends "0" with an empty sign token.
            if (!TextUtils.isEmpty(mToken)) {
                gStreamApp.setHandShake("1");
                gStreamApp.setSignToken(mToken);
            } else {
                gStreamApp.setHandShake("0");
                gStreamApp.setSignToken("");
            }
            // Product code and account come from this object's fields, not from the meal, so after
            // a spare-code retry the stream carries the spare product code.
            gStreamApp.setProductCode(mProductCode);
            gStreamApp.setAccount(mUid);
            gStreamApp.setServerIdcId(meal.getServer_idc_id());
            // Takes the first mark only when the list has a comma: "12,34" gives "12", while a
            // single "12" leaves it empty.
            String firstGameMark = "";
            if (!TextUtils.isEmpty(meal.getGame_mark()) && meal.getGame_mark().contains(",")) {
                String[] games = meal.getGame_mark().split(",");
                if (games.length > 0) {
                    firstGameMark = games[0];
                }
            }

            // Any empty cid, c_type, ip or session key, or a zero control, video or audio port,
            // shows a toast and returns before launch. The text differs between debug and release
            // builds, and no failure code follows the 303 already sent.
            if (meal.getCid() == null || meal.getCid().equals("") || meal.getC_type() == null || meal.getC_type().equals("") ||
                    meal.getIp() == null || meal.getIp().equals("") || meal.getCentport() == 0 || meal.getVideoport() == 0 ||
                    meal.getAudioport() == 0 || meal.getSession_key() == null || meal.getSession_key().equals("")) {
                //保底事件 弹出提示框
                Toast.makeText(context, LogUtil.isDebug() ? "连接缺少参数" : "服务器地址异常", Toast.LENGTH_SHORT).show();
                return;
            }
            // The cached game list and main game info for the meal's product code replace whatever
            // the setters stored. A failure here is only logged, and the launch goes on with the
            // fields set so far.
            try {
                mGameInfo = Cache.getGameInfoList(meal.getProductcode());
                mainGameInfo = Cache.getAccountMainInfo(meal.getProductcode());
                LogUtil.trace(DTag.lmmspare, "getProductcode is " + GsonUtil.ToJsonString(meal.getProductcode()));
                LogUtil.trace(DTag.lmmspare, "mGameInfo is " + GsonUtil.ToJsonString(mGameInfo));
                LogUtil.trace(DTag.lmmspare, "mainGameInfo is " + GsonUtil.ToJsonString(mainGameInfo));
            } catch (Exception e) {
                LogUtil.trace(DTag.lmmspare, "e is " + GsonUtil.ToJsonString(e));
            }
            // An exception anywhere in the account setup, such as a non-numeric G_mark reaching
            // parseInt, is swallowed. The stream still launches with whatever was set before the
            // throw.
            if (mGameInfo != null) try {                            //游戏信息在这里初始化

                // Without a non-empty game list and main game info, no start mode, desktop picture
                // or game accounts are set.
                if (!mGameInfo.isEmpty() && mainGameInfo != null) {
                    Log.d(DTag.lmmspare, "getStartMode is " + mainGameInfo.getStartMode());
                    int startMode = mainGameInfo.getStartMode();
                    GameAccountInfo.Extra extra = null;
                    // Start modes -1 and 0 build one account entry per cached game. Any other mode
                    // builds a single entry from the first game.
                    if (startMode == -1 || startMode == 0) {
                        List<GameAccountInfo> accountInfos = new ArrayList<>();
                        gStreamApp.setStartMode(startMode);
                        gStreamApp.setDesktopBg(mGameInfo.get(0).getG_picurl());
                        gStreamApp.setConfigInfo(getConfigInfo(mainGameInfo, startMode));
                        for (int i = 0; i < mGameInfo.size(); i++) {
                            GameAccountInfo accountInfo = new GameAccountInfo();
                            if (!TextUtils.isEmpty(mGameInfo.get(i).getG_mark())) {
                                accountInfo.setGcode(Integer.parseInt(mGameInfo.get(i).getG_mark()));
                            }
                            accountInfo.setGexec(mGameInfo.get(i).getG_path());
                            accountInfo.setProcessname(mGameInfo.get(i).getProcess_name());
                            accountInfo.setStartmode(mGameInfo.get(i).getG_application_mode());
                            accountInfo.setStartflag(mGameInfo.get(i).getS_mark());

                            // Account and password sent with the meal win over the cached ones:
                            // the password is decrypted and the entry is marked official, and the
                            // same pair goes to every game in the loop.
                            if (!TextUtils.isEmpty(meal.getAccount_num()) && !TextUtils.isEmpty(meal.getAccount_pwd())) {
                                accountInfo.setGaccount(meal.getAccount_num());
                                accountInfo.setGpasswd(PasswordCipher.getInstance(context).decrypt(meal.getAccount_pwd(), "TYPE_OFFICAL_ACCOUNT_SECRET"));
                                accountInfo.setOffical(true);
                            } else {
                                accountInfo.setGaccount(mGameInfo.get(i).getGame_Account());//游戏账号
                                accountInfo.setGpasswd(mGameInfo.get(i).getGame_Pwd());//游戏密码
                            }
                            // Keeps the pair consistent: an account without a password, or the
                            // reverse, is cleared to two empty strings.
                            if (TextUtils.isEmpty(accountInfo.getGaccount()) || TextUtils.isEmpty(accountInfo.getGpasswd())) {
                                accountInfo.setGaccount("");
                                accountInfo.setGpasswd("");
                            }
                            // Overwritten on every pass, so the last game in the list decides it.
                            // For games [A with a cached account, B without], the result is 1.
                            if (TextUtils.isEmpty(mGameInfo.get(i).getGame_Account())) {                //开关1开启/0关闭
                                gStreamApp.setIsGAssistantOpen(1);
                            } else {
                                gStreamApp.setIsGAssistantOpen(0);
                            }
                            accountInfo.setForcePointMode(mGameInfo.get(i).getForce_pointer_mode());
                            accountInfo.setKeyboard(mGameInfo.get(i).getKey_id());
                            accountInfo.setIs_region(mGameInfo.get(i).getIs_region());
                            accountInfo.setIs_archives(mGameInfo.get(i).getIs_archive());
                            accountInfo.setPreexec(mGameInfo.get(i).getG_exec_pre());
                            GameAccountInfo.Extra gameExtra = mGameInfo.get(i).getGameExtra();
                            // The game extra is kept only when it has a district name. Otherwise
                            // the entry gets no extra.
                            if (gameExtra != null && !TextUtils.isEmpty(gameExtra.getDistrictname())) {
                                accountInfo.setExtra(gameExtra);
                            } else {
                                accountInfo.setExtra(null);
                            }
                            accountInfos.add(accountInfo);
                        }
                        // On first entry, the selected account is the main info's cached account
                        // when present; otherwise it is the first built entry when the main info
                        // has a game extra; otherwise none is selected. Later entries only get the
                        // list.
                        if (isFistEnter) {
                            if (mainGameInfo.getGameAccountInfo() != null) {
                                gStreamApp.setGameAccountInfo(mainGameInfo.getGameAccountInfo());
                                gStreamApp.setGameAccountInfos(accountInfos);
                            } else if (mainGameInfo.getGetGameExtra() != null) {
                                gStreamApp.setGameAccountInfo(accountInfos.get(0));
                                gStreamApp.setGameAccountInfos(accountInfos);
                            } else {
                                gStreamApp.setGameAccountInfos(accountInfos);
                            }
                        } else {
                            gStreamApp.setGameAccountInfos(accountInfos);
                        }
                    } else {
                        // Single-game start modes: the one built entry becomes the selected
                        // account, and no account list is set.
                        gStreamApp.setStartMode(startMode);
                        gStreamApp.setDesktopBg(mGameInfo.get(0).getG_picurl());
                        gStreamApp.setConfigInfo(getConfigInfo(mainGameInfo, startMode));
                        GameAccountInfo accountInfo = new GameAccountInfo();
                        if (!TextUtils.isEmpty(mGameInfo.get(0).getG_mark())) {
                            accountInfo.setGcode(Integer.parseInt(mGameInfo.get(0).getG_mark()));
                        }
                        accountInfo.setGexec(mGameInfo.get(0).getG_path());
                        accountInfo.setProcessname(mGameInfo.get(0).getProcess_name());
                        accountInfo.setStartmode(mGameInfo.get(0).getG_application_mode());
                        accountInfo.setStartflag(mGameInfo.get(0).getS_mark());
                        //判断是否是编辑过的游戏账号
                        if (!TextUtils.isEmpty(meal.getAccount_num()) && !TextUtils.isEmpty(meal.getAccount_pwd())) {
                            accountInfo.setGaccount(meal.getAccount_num());
                            accountInfo.setGpasswd(PasswordCipher.getInstance(context).decrypt(meal.getAccount_pwd(), "TYPE_OFFICAL_ACCOUNT_SECRET"));
                            accountInfo.setOffical(true);
                        } else {
                            accountInfo.setGaccount(mGameInfo.get(0).getGame_Account());//游戏账号
                            accountInfo.setGpasswd(mGameInfo.get(0).getGame_Pwd());//游戏密码
                        }
                        if (TextUtils.isEmpty(accountInfo.getGaccount()) || TextUtils.isEmpty(accountInfo.getGpasswd())) {
                            accountInfo.setGaccount("");
                            accountInfo.setGpasswd("");
                        }
                        if (TextUtils.isEmpty(mGameInfo.get(0).getGame_Account())) {
                            gStreamApp.setIsGAssistantOpen(1);
                        } else {
                            gStreamApp.setIsGAssistantOpen(0);
                        }
                        accountInfo.setForcePointMode(mGameInfo.get(0).getForce_pointer_mode());
                        accountInfo.setKeyboard(mGameInfo.get(0).getKey_id());
                        GameAccountInfo.Extra gameExtra = mGameInfo.get(0).getGameExtra();
                        accountInfo.setPreexec(mGameInfo.get(0).getG_exec_pre());
                        // Outside start mode 2, an extra is passed only when it has a district
                        // name. In start mode 2, or when the game has no extra, the game's extra
                        // goes through as it is, null included.
                        if (gameExtra != null && startMode != 2) {
                            if (!TextUtils.isEmpty(gameExtra.getDistrictname())) {
                                extra = gameExtra;
                            }
                        } else {
                            accountInfo.setExtra(null);
                            extra = gameExtra;
                        }
                        accountInfo.setExtra(extra);
                        accountInfo.setIs_region(mGameInfo.get(0).getIs_region());
                        accountInfo.setIs_archives(mGameInfo.get(0).getIs_archive());
                        List<GameAccountInfo> list = new ArrayList<>();
                        list.add(accountInfo);
                        gStreamApp.setGameAccountInfo(list.get(0));
                    }
                }
            } catch (Exception e) {
            }
            LogUtil.log("ming", "flow connect ip:" + gStreamApp.getHost() + ",vp:" + gStreamApp.getVideoPort() + ",ap:" + gStreamApp.getAudioPort() + ",cp:" + gStreamApp.getControlPort());

            // Remembers the server ip and, when present, the server IDC id under keys prefixed
            // with the product code.
            SPController.getInstance().setStringValue(meal.getProductcode() + "sdk_connect_ip", meal.getIp());
            if (!TextUtils.isEmpty(meal.getServer_idc_id()))
                SPController.getInstance().setStringValue(meal.getProductcode() + "sdk_connect_sid", meal.getServer_idc_id());
            // The stream is launched before the analytics below are sent.
            GameStreamActivity.launchForGameStreamActivity(context, gStreamApp);
            Map<String, Object> map = new HashMap<>();
            // connect_mode defaults to "0" and enter_type to "1". status_103 and joinQue write "2"
            // into enter_type, and confirming the status 106 dialog writes "1".
            String connect_mode = SPController.getInstance().getString(meal.getProductcode() + "connect_mode", "0");
            String enter_type = SPController.getInstance().getString(meal.getProductcode() + "enter_type", "1");//从排队进入的
            if (!TextUtils.isEmpty(connect_mode)) {
                map.put("connectmode", connect_mode);
            }
            if (!TextUtils.isEmpty(enter_type)) {
                map.put("enter_type", enter_type);
            }
            // The tracking payload holds only the host and the ports (see connectDataForTrack).
            map.put("connect_data", connectDataForTrack(gStreamApp));
            map.put("yes_or_no", (Boolean) PreferenceUtil.get(context, "key_service_is_use_account_help", false));
            DLCloudSdkAnalys.getInstance().ObtarenTrack(context, "app_connection_succeeded", map);
            Map<String, Object> assistMap = new HashMap<>();
            // new_user is true only until the first successful connect on this device; the flag is
            // cleared right after the event is sent.
            boolean is_new_user_for_account_help = SPController.getInstance().getBooleanValue("key_if_new_user_for_account_help", true);
            assistMap.put("product_code", meal.getProductcode());
            assistMap.put("new_user", is_new_user_for_account_help);
            DLCloudSdkAnalys.getInstance().ObtarenTrack(context, "game_assistant_result", assistMap);
            SPController.getInstance().setBooleanValue("key_if_new_user_for_account_help", false);
            // Closes the queue wait screen, so the user does not go back into it when leaving the
            // stream.
            ActivityStack.getInstance().finishActivitiesByName("NewWaitActivity");
        } else if (NewConnect.Meal.TypeContainsRdp(meal.getPcode())) {
            LogUtil.log("ming", "rdp connect name:" + meal.getLogin_name() + ",ip:" + meal.getIp() + ",port:" + meal.getRdpport());
        }

    }

    //cc双人交互连接
    public void assistconnect(Context context, ConnectServiceByAssistRes.DataBean data) {
        // Same launch as connect(Context, Meal), but for the paired (assist) connection data. It
        // differs in that it sets no server IDC id on GStreamApp, takes the start mode from the
        // first game's application mode, launches before saving the ip, and always tracks
        // enter_type "2".
        if (data == null) {
            return;
        }
        isFistEnter = (Boolean) PreferenceUtil.get(
                context, "key_service_is_first_enter", true);
        ConfigFromApp.IS_FIRST_LOGIN = isFistEnter;

        // As in connect(Context, Meal), success is reported before the pcode and the address
        // fields are checked.
        setConnectSuccessCallBack(data.getProductcode());
        if ("dlflow".equals(data.getPcode())) {      //流类型
            GStreamApp gStreamApp = new GStreamApp();
            gStreamApp.setHost(data.getIp());
            gStreamApp.setControlPort(data.getCentport());
            gStreamApp.setVideoPort(data.getVideoport());
            gStreamApp.setAudioPort(data.getAudioport());
            gStreamApp.setSessionKey(data.getSession_key());
            gStreamApp.setCid(data.getCid());
            gStreamApp.setcType(data.getC_type());
            gStreamApp.setToolPort(data.getToolport());
            gStreamApp.setTestNetDelayPort(data.getSpeed_port());
            gStreamApp.setProductType(data.getProduct_vip());
            gStreamApp.setAdUrl(Cache.getString("Ad_Url_Key"));
            gStreamApp.setAdPicUrl(Cache.getString("Ad_ImgUrl_Key"));
            gStreamApp.setUserName((String) PreferenceUtil.get(context, "UserPhoneNum", ""));
            gStreamApp.setTourists("0");
            gStreamApp.setMousePort(data.getCursorport());
            gStreamApp.setOrderId(data.getPaycode());
            gStreamApp.setHttpcentport(data.getHttpcentport());
            gStreamApp.setInnerip(data.getInnerip());
            gStreamApp.setIsVIP(UserInfoCache.isIsVip(mContext) ? 1 : 0);
            // A zero cursor port falls back to the same fixed port as in connect.
            if (gStreamApp.getMousePort() == 0) {
                gStreamApp.setMousePort(58005);
            }
            GStreamApp.IS_ZSWK_MONTHLY = "1".equals(DLBaseTag.getConsume_type());
            gStreamApp.setChannelCode(PartnerDataStore.getChannelId2());
            gStreamApp.setToken(PartnerDataStore.buildSign());
            if (!TextUtils.isEmpty(mToken)) {
                gStreamApp.setHandShake("1");
                gStreamApp.setSignToken(mToken);
            } else {
                gStreamApp.setHandShake("0");
                gStreamApp.setSignToken("");
            }
            gStreamApp.setProductCode(mProductCode);
            gStreamApp.setAccount(mUid);
            String firstGameMark = "";
            if (!TextUtils.isEmpty(data.getGame_mark()) && data.getGame_mark().contains(",")) {
                String[] games = data.getGame_mark().split(",");
                if (games.length > 0) {
                    firstGameMark = games[0];
                }
            }

            // Any empty cid, c_type, ip or session key, or a zero control, video or audio port,
            // stops the launch with a toast.
            if (TextUtils.isEmpty(data.getCid()) || TextUtils.isEmpty(data.getC_type()) ||
                    TextUtils.isEmpty(data.getIp()) || data.getCentport() == 0 || data.getVideoport() == 0 ||
                    data.getAudioport() == 0 || TextUtils.isEmpty(data.getSession_key())) {
                //保底事件 弹出提示框
                Toast.makeText(context, LogUtil.isDebug() ? "连接缺少参数" : "服务器地址异常", Toast.LENGTH_SHORT).show();
                return;
            }
            // Unlike connect(Context, Meal), these cache reads have no try block around them.
            mGameInfo = Cache.getGameInfoList(data.getProductcode());
            mainGameInfo = Cache.getAccountMainInfo(data.getProductcode());
            // The try block only runs with at least one cached game. An empty G_mark is skipped;
            // parseInt on a non-numeric G_mark throws and skips the rest of the account setup.
            if (mGameInfo != null && !mGameInfo.isEmpty()) try {                            //游戏信息在这里初始化
                // The start mode comes from the first cached game rather than from the main game
                // info.
                int startMode = mGameInfo.get(0).getG_application_mode();
                if (startMode == -1 || startMode == 0) {
                    List<GameAccountInfo> accountInfos = new ArrayList<>();
                    gStreamApp.setStartMode(startMode);
                    gStreamApp.setDesktopBg(mGameInfo.get(0).getG_picurl());
                    gStreamApp.setConfigInfo(getConfigInfo(mainGameInfo, startMode));
                    for (int i = 0; i < mGameInfo.size(); i++) {
                        GameAccountInfo accountInfo = new GameAccountInfo();
                        if (!TextUtils.isEmpty(mGameInfo.get(i).getG_mark())) {
                            accountInfo.setGcode(Integer.parseInt(mGameInfo.get(i).getG_mark()));
                        }
                        accountInfo.setGexec(mGameInfo.get(i).getG_path());
                        accountInfo.setProcessname(mGameInfo.get(i).getProcess_name());
                        accountInfo.setStartmode(mGameInfo.get(i).getG_application_mode());
                        accountInfo.setStartflag(mGameInfo.get(i).getS_mark());

                        if (!TextUtils.isEmpty(data.getAccount_num()) && !TextUtils.isEmpty(data.getAccount_pwd())) {
                            accountInfo.setGaccount(data.getAccount_num());
                            accountInfo.setGpasswd(PasswordCipher.getInstance(context).decrypt(data.getAccount_pwd(), "TYPE_OFFICAL_ACCOUNT_SECRET"));
                            accountInfo.setOffical(true);
                        } else {
                            accountInfo.setGaccount(mGameInfo.get(i).getGame_Account());//游戏账号
                            accountInfo.setGpasswd(mGameInfo.get(i).getGame_Pwd());//游戏密码
                        }
                        // Set before the pair check below and overwritten on every pass, so the
                        // last game decides the flag.
                        if (TextUtils.isEmpty(mGameInfo.get(i).getGame_Account())) {                //开关1开启/0关闭
                            gStreamApp.setIsGAssistantOpen(1);
                        } else {
                            gStreamApp.setIsGAssistantOpen(0);
                        }
                        // An incomplete account and password pair is cleared to two empty strings.
                        if (TextUtils.isEmpty(accountInfo.getGaccount()) || TextUtils.isEmpty(accountInfo.getGpasswd())) {
                            accountInfo.setGaccount("");
                            accountInfo.setGpasswd("");
                        }
                        accountInfo.setForcePointMode(mGameInfo.get(i).getForce_pointer_mode());
                        accountInfo.setKeyboard(mGameInfo.get(i).getKey_id());
                        accountInfo.setPreexec(mGameInfo.get(i).getG_exec_pre());
                        // The game extra is passed as it is, with no district-name check.
                        accountInfo.setExtra(mGameInfo.get(i).getGameExtra());
                        accountInfos.add(accountInfo);
                        // Runs inside the loop, so the selected account is set again on every
                        // pass. Without a cached main account it is the first built entry.
                        if (isFistEnter) {
                            if (mainGameInfo.getGameAccountInfo() != null) {        //首次进入优先使用缓存的账号，没有就用列表第一个
                                gStreamApp.setGameAccountInfo(mainGameInfo.getGameAccountInfo());
                            } else {
                                gStreamApp.setGameAccountInfo(accountInfos.get(0));
                            }
                        }
                        // Also set on every pass; after the last pass it holds all the built
                        // entries.
                        gStreamApp.setGameAccountInfos(accountInfos);
                    }
                } else {
                    gStreamApp.setStartMode(startMode);
                    gStreamApp.setDesktopBg(mGameInfo.get(0).getG_picurl());
                    gStreamApp.setConfigInfo(getConfigInfo(mainGameInfo, startMode));
                    GameAccountInfo accountInfo = new GameAccountInfo();
                    if (!TextUtils.isEmpty(mGameInfo.get(0).getG_mark())) {
                        accountInfo.setGcode(Integer.parseInt(mGameInfo.get(0).getG_mark()));
                    }
                    accountInfo.setGexec(mGameInfo.get(0).getG_path());
                    accountInfo.setStartflag(mGameInfo.get(0).getS_mark());
                    accountInfo.setProcessname(mGameInfo.get(0).getProcess_name());
                    accountInfo.setStartmode(mGameInfo.get(0).getG_application_mode());
                    //判断是否是编辑过的游戏账号
                    if (!TextUtils.isEmpty(data.getAccount_num()) && !TextUtils.isEmpty(data.getAccount_pwd())) {
                        accountInfo.setGaccount(data.getAccount_num());
                        accountInfo.setGpasswd(PasswordCipher.getInstance(context).decrypt(data.getAccount_pwd(), "TYPE_OFFICAL_ACCOUNT_SECRET"));
                        accountInfo.setOffical(true);
                    } else {
                        accountInfo.setGaccount(mGameInfo.get(0).getGame_Account());//游戏账号
                        accountInfo.setGpasswd(mGameInfo.get(0).getGame_Pwd());//游戏密码
                    }
                    if (TextUtils.isEmpty(mGameInfo.get(0).getGame_Account())) {
                        gStreamApp.setIsGAssistantOpen(1);
                    } else {
                        gStreamApp.setIsGAssistantOpen(0);
                    }
                    if (TextUtils.isEmpty(accountInfo.getGaccount()) || TextUtils.isEmpty(accountInfo.getGpasswd())) {
                        accountInfo.setGaccount("");
                        accountInfo.setGpasswd("");
                    }
                    accountInfo.setPreexec(mGameInfo.get(0).getG_exec_pre());
                    accountInfo.setForcePointMode(mGameInfo.get(0).getForce_pointer_mode());
                    accountInfo.setKeyboard(mGameInfo.get(0).getKey_id());
                    // Start mode 2 drops the extra; the other single-game modes pass it unchanged.
                    accountInfo.setExtra(startMode == 2 ? null : mGameInfo.get(0).getGameExtra());
                    gStreamApp.setGameAccountInfo(accountInfo);
                }
            } catch (Exception e) {
            }
            LogUtil.log("ming", "flow connect ip:" + gStreamApp.getHost() + ",vp:" + gStreamApp.getVideoPort() + ",ap:" + gStreamApp.getAudioPort() + ",cp:" + gStreamApp.getControlPort());
            // Here the stream starts before the ip and IDC id are stored.
            GameStreamActivity.launchForGameStreamActivity(context, gStreamApp);
            SPController.getInstance().setStringValue(data.getProductcode() + "sdk_connect_ip", data.getIp());
            if (!TextUtils.isEmpty(data.getServer_idc_id())) {
                SPController.getInstance().setStringValue(data.getProductcode() + "sdk_connect_sid", data.getServer_idc_id());
            }
            Map<String, Object> _map = new HashMap<>();
            String connect_mode = SPController.getInstance().getString(data.getProductcode() + "connect_mode", "0");
            if (!TextUtils.isEmpty(connect_mode)) {
                _map.put("connectmode", connect_mode);
            }
            // The enter type is fixed at "2" for paired connections.
            _map.put("enter_type", "2");
            _map.put("connect_data", connectDataForTrack(gStreamApp));
            _map.put("yes_or_no", (Boolean) PreferenceUtil.get(context, "key_service_is_use_account_help", false));
            DLCloudSdkAnalys.getInstance().ObtarenTrack(context, "app_connection_succeeded", _map);
            Map<String, Object> assistMap = new HashMap<>();
            boolean is_new_user_for_account_help = SPController.getInstance().getBooleanValue("key_if_new_user_for_account_help", true);
            assistMap.put("product_code", data.getProductcode());
            assistMap.put("new_user", is_new_user_for_account_help);
            DLCloudSdkAnalys.getInstance().ObtarenTrack(context, "game_assistant_result", assistMap);
            SPController.getInstance().setBooleanValue("key_if_new_user_for_account_help", false);

            ActivityStack.getInstance().finishActivitiesByName("NewWaitActivity");
        } else if (NewConnect.Meal.TypeContainsRdp(data.getPcode())) {
            LogUtil.log("ming", "rdp connect name:" + data.getLogin_name() + ",ip:" + data.getIp() + ",port:" + data.getRdpport());
        }
    }

    //连接统计只上报地址与端口信息
    private static String connectDataForTrack(GStreamApp gStreamApp) {
        // Builds a JSON object with the keys host, controlPort, videoPort, audioPort and
        // mousePort, in HashMap order. No session key, account or token is taken.
        Map<String, Object> data = new HashMap<>();
        data.put("host", gStreamApp.getHost());
        data.put("controlPort", gStreamApp.getControlPort());
        data.put("videoPort", gStreamApp.getVideoPort());
        data.put("audioPort", gStreamApp.getAudioPort());
        data.put("mousePort", gStreamApp.getMousePort());
        return GsonUtil.ToJsonString(data);
    }

    public void dismissLoading() {
        // Closes only the LoadingDialog built by showLoading; stopLoading handles the
        // DlLoadingUtil views.
        if (mloading != null && mloading.isShowing()) {
            mloading.dismiss();
        }

    }

    //取消排队
    public void cancenQue() {
        // Cancels the queue and then starts the full connect chain again.
        cancenQue(true);
    }

    public void cancenQue(final boolean startConnect) {
        Map<String, String> map = new HashMap<>();
        map.put("uname", (String) PreferenceUtil.get(mContext, "UserPhoneNum", ""));
        // SignUtils.buildSignString signs the map as it is at this moment, so auth is put last.
        // Any field added later needs the signature rebuilt, which setRentNumberMode and
        // setSpareProductCode do.
        map.put("auth", SignUtil.encodeAuth(SignUtils.buildSignString(map)));
        DLHttpUtils.Builder builder = new DLHttpUtils.Builder(mContext, 0);
        DLHttpUtils newInstance = builder.thisShowLoading(false).build();
        newInstance.cancelQue(map, new ResponseCallback<NewSimpleResult>() {
            @Override
            public void onSuccess(NewSimpleResult model) {
                if (model.isSuccess()) {
                    DLUtils.showToast(mContext, mContext.getString(R.string.dl_cancel_succ));
                    // On a successful cancel with startConnect true, connect() runs the whole
                    // chain from the network check. A failed request gives no toast and no
                    // callback.
                    if (startConnect) {
                        connect();
                    }
                } else {
                    DLUtils.showToast(mContext, model.getMsg());
                }

            }

            @Override
            public void onFail(String errMsg, int statusCode) {

            }
        });
    }

    //开始loading
    public ConnectService startLoading() {
        // The view is built once per instance and shown only when the provider API allows loading.
        // The method returns this for chaining.
        if (mGenerate == null) {
            mGenerate = DlLoadingUtil.generate(mContext);
        }
        if (DLPcProviderApi.getInstance().isShowLoading()) {
            mGenerate.show();
        }
        return this;
    }

    //停止loading
    public void stopLoading() {
        // Dismisses the view DlLoadingUtil.generate gives for this context and also the one kept
        // by startLoading.
        if (DlLoadingUtil.generate(mContext) != null) {
            DlLoadingUtil.generate(mContext).dismiss();
        }
        if (mGenerate != null) {
            mGenerate.dismiss();
        }
    }


    //显示回调loading框
    public void showLoading() {
        // The LoadingDialog is shown only when DlLoadingUtil.generate returns null for this
        // context, and not twice.
        if (mloading == null) {
            mloading = new LoadingDialog(mContext);
        }
        if (DlLoadingUtil.generate(mContext) == null) {
            if (!mloading.isShowing()) {
                mloading.show();
            }
        }
    }

    //通知外部提示用户充值
    public void toCharge() {
        // Code 100 on the shared common callback asks the host app to offer charging; without a
        // common callback nothing happens.
        if (DLConfig.Helper.getInstance().getCommonCallBack() != null) {
            DLConfig.Helper.getInstance().getCommonCallBack().onResult(100, "连接过程中提示用户充值");
        }
    }

    //获取连接接口服务配置信息
    private ConfigInfo getConfigInfo(ServiceData.MainGameInfo mainGameInfo, int s) {
        // Returns null when no partner data is stored. The start flag is 1 for start modes other
        // than -1 and 0; for those two modes it is 1 only when the main game info has a game mark.
        // For example, s = 0 with an empty game mark gives 0.
        PartnerData partnerData = PartnerDataStore.getPartnerData();
        if (partnerData == null) {
            return null;
        }

        String partnerCode = partnerData.getPartnerId();
        String appKey = partnerData.getAppKey();
        String channelId = partnerData.getChannelId();
        String uname = (String) PreferenceUtil.get(mContext, "UserPhoneNum", "");
        String versionCode = "" + DLBaseTag.getApp_version_code_tag();
        String productVIP = UserInfoCache.getUserVIP();

        boolean startMode;
        if (s == -1 || s == 0) {
            startMode = !TextUtils.isEmpty(mainGameInfo.getGameMark());
        } else startMode = true;
        ConfigInfo configInfo = new ConfigInfo(partnerCode, appKey, channelId, uname, versionCode, productVIP, mProductCode, startMode ? 1 : 0);
        return configInfo;
    }

    //根据返回的模板生成提示语
    private String getHintMsg(NewConnect newConnect) {
        // Without template data, a status other than 110 returns the server message as it is. For
        // status 110 the message must contain the unit word: one number found replaces the unit
        // text, two numbers found fill the assist template (for example "3,5" gives the template
        // with 3 and 5), and any other count keeps the message. A status 110 message without the
        // unit gives a fixed string resource.
        NewConnect.mould_data mouldData = newConnect.mouldDataToBean();
        if (mouldData == null) {
            String msg = newConnect.getMsg();
            if (newConnect.getStatus() != 110) {
                return msg;
            }
            if (msg.contains("云豆")) {
                String[] numbers = SignUtils.extractNumbers(msg).split(",");
                if (numbers.length == 1) {
                    msg = msg.replace("云豆", "00网币");
                }
                if (numbers.length == 2) {
                    return DLUtils.getOtherAssistTemplate(mContext, Integer.valueOf(numbers[0]), Integer.valueOf(numbers[1]));
                }
                return msg;
            }
            return mContext.getString(R.string.dl_string_another);
        }
        String mould = mouldData.getMould();
        // The time-slot template stores timeslotintag "1", which wifiPartnerConsumeConfirmApi
        // later sends as time_slot_in. The price is trimmed and parsed, so a non-numeric price
        // throws out of doConnectResult.
        if (mould.equals("timeslot_mould")) {
            PreferenceUtil.put(mContext, "timeslotintag", "1");
            NewConnect.mould_data.TimeSlotDataBean timeSlotData = mouldData.getTime_slot_data();
            String endTime = timeSlotData.getEnd_time();
            String startTime = timeSlotData.getStart_time();
            String price = timeSlotData.getPrice();
            return DLUtils.getTimeSlotDataTemplate(mContext, startTime, endTime, Integer.parseInt(price.trim()));
        }
        // The other templates store "0", so a later consume confirm does not send the time-slot
        // value of an earlier connect.
        PreferenceUtil.put(mContext, "timeslotintag", "0");
        String notvipPrice = mouldData.getNotvip_price();
        String vipPrice = mouldData.getVip_price();
        String rentPrice = mouldData.getRent_price();
        String msg;
        // Non-VIP and VIP prices without a rent price use the plain template; all three prices use
        // the rent template; any other mix falls back to the server message.
        if (!TextUtils.isEmpty(notvipPrice) && !TextUtils.isEmpty(vipPrice) && TextUtils.isEmpty(rentPrice)) {
            msg = DLUtils.getTemplate(mContext, mould, Integer.parseInt(notvipPrice.trim()), Integer.parseInt(vipPrice.trim()));
        } else if (!TextUtils.isEmpty(notvipPrice) && !TextUtils.isEmpty(vipPrice) && !TextUtils.isEmpty(rentPrice)) {
            msg = DLUtils.getRentTemplate(mContext, mould, Integer.parseInt(notvipPrice.trim()),
                    Integer.parseInt(vipPrice.trim()), Integer.parseInt(rentPrice.trim()));
        } else {
            msg = newConnect.getMsg();
        }
        // Consume type 1 replaces whatever message was built with the game-ready text.
        if (mouldData.getConsume_type() != 1) {
            return msg;
        }
        return mContext.getString(R.string.game_ready);
    }

    //用户确认接口
    final void doComfirmResult(NewPayComfirm mPayConfirmResponse) {
        // Status 103 asks the user to queue with the cque data, 104 connects with the server data
        // after adding the game marks, and 105 reports failure with the server message. Other
        // statuses do nothing and send no callback.
        switch (mPayConfirmResponse.getStatus()) {
            case 103:
                if (mPayConfirmResponse.getData() != null) {
                    status_105(mPayConfirmResponse.getData().getCque_data(), mPayConfirmResponse.getMsg());
                }
                break;
            case 104:
                if (mPayConfirmResponse.getData() != null && mPayConfirmResponse.getData().getSer_data() != null) {
                    mPayConfirmResponse.getData().getSer_data().setGame_mark(mGameIdList);
                    connect(mContext, mPayConfirmResponse.getData().getSer_data());
                }
                break;
            case 105:
                setConnectFailCallBack();
                DLUtils.showToast(mContext, mPayConfirmResponse.getMsg());
                break;
            default:
                break;
        }
    }

    final void doConnectResult(final NewConnect newConnect) {
        // The loading is stopped first for every outcome. A reply without data reports 220 with
        // the server message, and no status handling takes place.
        stopLoading();
        if (newConnect.getData() == null) {
            mConnectService.onResult(false, 220, newConnect.getMsg());
            return;
        }
        // The hint is built once from the template before the switch, so a template parse error
        // stops the handling of every status.
        final String hintMsg = getHintMsg(newConnect);
        switch (newConnect.getStatus()) {
            case 100:
                // status_100 may already connect, which sends 303, before this 200 is sent.
                status_100(newConnect.getData());
                mConnectService.onResult(true, 200, mContext.getString(R.string.dl_hint_using_success));
                break;
            // Status 101 sends no callback and shows nothing.
            case 101:
                break;
            case 102:
                mConnectService.onResult(false, 230, newConnect.getMsg());
                break;
            case 103:
                status_103(newConnect);
                mConnectService.onResult(false, 240, newConnect.getMsg() == null ? "进入排队" : newConnect.getMsg());
                break;
            case 104:
                DLUtils.showToast(mContext, hintMsg);
                mConnectService.onResult(false, 270, hintMsg);
                break;
            case 105:
                status_105(newConnect.getData().getC_data(), hintMsg);
                mConnectService.onResult(false, 241, "排队中");
                break;
            case 106:
                status_106(newConnect.getData().getC_data(), hintMsg);
                mConnectService.onResult(true, 200, "");
                break;
            case 107:
                status_107(newConnect.getData().getC_data(), hintMsg);
                mConnectService.onResult(true, 242, "排到资源");
                break;
            case 108:
                status_108(newConnect.getData().getIdc_data(), hintMsg);
                mConnectService.onResult(false, 250, "需要测速");
                break;
            case 109:
                // NetBar builds report 210 with the hint (or a default text) to the caller; other
                // builds show the balance dialog and send no callback.
                if (SDKInfo.SDKType.NetBar.equals(SDKInfo.getSDKType())) {
                    if (mConnectService != null) {
                        mConnectService.onResult(false, 210, TextUtils.isEmpty(hintMsg) ? "余额不足" : hintMsg);
                    }
                } else {
                    status_109(hintMsg);
                }
                break;
            case 110:
                // status_110 itself reports 304, so the caller receives 304 and then 270.
                status_110(newConnect.getData().getC_data(), hintMsg);
                mConnectService.onResult(false, 270, "");
                break;
            case 111:
            case 112://111与112一样
                status_111or112(newConnect.getStatus(), hintMsg);
                mConnectService.onResult(false, 270, "");
                break;
            case 113:
                states_113(hintMsg, newConnect.getData().getC_data());
                mConnectService.onResult(false, 270, "");
                break;
            case 114:
                status_114(hintMsg, newConnect.getData().getC_data());
                mConnectService.onResult(false, 270, "");
                break;
            case 115:
                states_115(newConnect.getData().getC_data(), newConnect.getMsg());
                mConnectService.onResult(false, 260, "服务器无资源");
                break;
            case 117:
                mConnectService.onResult(false, 304, mContext.getString(R.string.dl_has_use));
                break;
            case 120:
                states_120(hintMsg);
                mConnectService.onResult(false, 290, hintMsg);
                break;
            case 121:
                states_121(hintMsg);
                mConnectService.onResult(false, 300, hintMsg);
                break;
            // Unknown statuses show the hint as a toast and send no callback.
            default:
                DLUtils.showToast(mContext, hintMsg);
                break;
        }

    }

    /**
     * Ignores both arguments and reports 304 with the in-use message.
     */
    private void status_110(String errors, String message) {
        mConnectService.onResult(false, 304, mContext.getString(R.string.dl_has_use));
    }

    /**
     * An empty partner data value stops before any request. Otherwise the confirm data, the
     * partner data and the network type go to startAnLiangConfirm, with the rent flag added before
     * the signature.
     */
    private void doStatus110(String confirmData, String partnerData) {
        if (CheckHelper.getInstance().checkEmptyParams(partnerData, DLText.PARAMS.PARTNER_DATA)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("uname", (String) PreferenceUtil.get(mContext, "UserPhoneNum", ""));
        map.put("anliang_confirm_data", confirmData);
        map.put("partner_data", partnerData);
        map.put("netType", "" + ConnectivityHelper.getNetworkType());
        setRentNumberMode(map, mGameInfo.get(0).isIs_rent_account());
        map.put("auth", SignUtil.encodeAuth(SignUtils.buildSignString(map)));
        startAnLiangConfirm(map);
    }

    private void states_120(String message) {

        // The first button closes the dialog; the second closes it and opens the youth-mode page
        // in a WebView.
        mHintDlg.setBtnName(mContext.getString(R.string.dl_i_know), mContext.getString(R.string.dl_close_teenage_mode));
        mHintDlg.setHint(message);
        mHintDlg.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int position) {
                if (position == 1) {
                    mHintDlg.dismiss();
                } else if (position == 2) {
                    mHintDlg.dismiss();
                    WebViewActivity.start(mContext, mContext.getString(R.string.dl_teenage_hint), UrlConstants.YOUTH_MODEL_URL);
                }
            }

        });
        mHintDlg.show();

    }

    private void states_121(String message) {

        // A new one-button dialog on every call; its OK handler does nothing beyond closing.
        oneBtnDialogl = new OneButtonDialog(mContext);
        oneBtnDialogl.setMessage(message);
        oneBtnDialogl.setButtonText(mContext.getString(R.string.dl_i_know));
        oneBtnDialogl.setCallback(new OneButtonDialog.OkCallback() {
            @Override
            public void onOk() {

            }
        });
        oneBtnDialogl.show();

    }

    /**
     * 返回可用套餐列表，只有一个时直接连接，多个时弹窗选择
     *
     * @param data
     */
    private void status_100(NewConnect.DataBean data) {
        // Missing data shows a server-error toast. No meal asks the user to buy one, a single meal
        // connects at once, and several meals open the chooser. The name prefix is set only when
        // the chooser is first built, so a later setServiceName on this instance does not reach
        // it.
        if (data == null || data.getSer_data() == null) {
            DLUtils.showToast(mContext, mContext.getString(R.string.dl_server_err));
            return;
        }

        List<NewConnect.Meal> newMeals = data.getSer_data();
        if (newMeals.size() == 0) {
            DLUtils.showToast(mContext, mContext.getString(R.string.dl_please_buy_meal));
        } else if (newMeals.size() == 1) {
            connect(mContext, newMeals.get(0));
        } else {       //弹窗选择
            if (mMealChooseDlg == null) {
                mMealChooseDlg = new ChooseMealDialog(mContext);
                mMealChooseDlg.setOnItemClickListener(this);
                mMealChooseDlg.setNamePrefix(serviceName);
            }
            mMealChooseDlg.setMeals(newMeals);
            mMealChooseDlg.show();
        }
    }

    //进入排队就会进入这状态码
    private void status_103(NewConnect con) {
        // Without queue data nothing happens. Otherwise the queued product code and enter_type "2"
        // are saved, and the wait screen opens with the queue order and the queue-assist value.
        if (con.getData().getQue_data() == null) {
            return;
        }
        int que_order = con.getData().getQue_data().getOrder();
        PreferenceUtil.put(mContext, "Wait_ProductCode", mProductCode);
        int queue_assist = con.getData().getUser_data().getQueue_assist();
        SPController.getInstance().setStringValue(mProductCode + "enter_type", "2");
        NewWaitActivity.start(mContext, serviceName, serviceCode, "" + que_order, String.valueOf(queue_assist));
    }

    //提示用户是否进入排队
    private void status_105(String cqueData, String msg) {

        // The first button cancels and the second confirms. The tag carries the cque data from
        // show to click, and any position other than 2 counts as a refusal.
        mHintDlg.setBtnName(mContext.getString(R.string.dl_cancel), mContext.getString(R.string.dl_ok));
        mHintDlg.setHint(msg);
        mHintDlg.setTag(cqueData);
        mHintDlg.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int position) {
                if (position == 2) {
                    // Joining the queue also asks the auto speed-test manager for its server list
                    // with true, so node tests can run while the user waits.
                    joinQue((String) mHintDlg.getTag());

                    //做测速相关操作
                    AutoTestNetDelayManager.getInstance().getTestServerList(true);
                } else {
                    setConnectFailCallBack();
                }
                // Tracked for every click: "1" for joining, "0" for anything else.
                Map<String, Object> map = new HashMap<>();
                map.put("connect_queue_act", position == 2 ? "1" : "0");
                DLCloudSdkAnalys.getInstance().ObtarenTrack(mContext, "connect_queue", map);
            }
        });
        mHintDlg.show();
    }

    /**
     * 不需要排队直接进入，确认后扣费连接
     *
     * @param cid
     * @param msg
     */
    private void status_106(final String cid, String msg) {

        // Not cancelable, with a countdown. Position 1 is cancel, 2 is confirm and 3 is the
        // countdown running out. The tag keeps the cid for the consume request.
        mHintDlg.setBtnName(mContext.getString(R.string.dl_cancel), mContext.getString(R.string.dl_ok));
        mHintDlg.setHint(msg);
        mHintDlg.setTag(cid);
        mHintDlg.setCancelable(false);
        mHintDlg.setIsCountTime(true);
        if (mTimeCount != 0) {
            mHintDlg.setCountTime(mTimeCount);
        }
        mHintDlg.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int position) {
                mTimeCount = 0;
                // Confirming stores enter_type "1" and reports 301, then the partner consume
                // confirm runs. Its partner data and the tagged cid go to ensureConsume, and a
                // failed confirm reports 302 and toasts the message when there is one.
                if (position == 2) {
                    SPController.getInstance().setStringValue(mProductCode + "enter_type", "1");
                    mConnectService.onResult(true, 301, mContext.getString(R.string.dl_connect_confirm));
                    wifiPartnerConsumeConfirmApi(new DLPcCallBack.ConsumeConfirmCallback() {
                        @Override
                        public void onResult(boolean success, Object mPartnerRes) {
                            if (success) {
                                NewPartnerConsumeConfirmResponse res = (NewPartnerConsumeConfirmResponse) mPartnerRes;
                                ensureConsume((String) mHintDlg.getTag(), res.getData().getPartner_data());
                            } else {
                                setConnectFailCallBack();
                                if (mPartnerRes != null) {
                                    DLUtils.showToast(mContext, (String) mPartnerRes);
                                }
                            }
                        }
                    });
                    Map<String, Object> map = new HashMap<>();
                    map.put("connect_queue_act", "1");
                    map.put("type", "未排队");
                    DLCloudSdkAnalys.getInstance().ObtarenTrack(mContext, "connect_ready", map);
                } else if (position == 3)//倒计时结束
                {
                    // Countdown end: showTimeOutDialg tracks it, shows a message and reports
                    // failure.
                    showTimeOutDialg();
                } else if (position == 1) {//取消
                    // Cancelling reports failure and asks the server to release the resource. The
                    // cid is JSON with resid and login_name, and a missing login_name throws, so
                    // the release request is skipped.
                    setConnectFailCallBack();
                    try {
                        JSONObject jsonObject = new JSONObject(cid);
                        String login_name = jsonObject.getString("login_name");
                        cancelServer(jsonObject.optString("resid"), TextUtils.isEmpty(login_name) ? "" : login_name);
                    } catch (Exception e) {
                    }
                    Map<String, Object> map = new HashMap<>();
                    map.put("connect_queue_act", "0");
                    map.put("type", "未排队");
                    DLCloudSdkAnalys.getInstance().ObtarenTrack(mContext, "connect_ready", map);
                }
            }
        });
        mHintDlg.show();
    }

    /**
     * Fire-and-forget release of the resource: both the success and the failure callbacks do
     * nothing. The rent flag is added before the signature.
     */
    private void cancelServer(String cid, String taptype) {
        Map<String, String> params = new HashMap<>();
        params.put("resourceid", cid);
        params.put("login_name", taptype);
        setRentNumberMode(params, mGameInfo.get(0).isIs_rent_account());
        params.put("auth", SignUtil.encodeAuth(SignUtils.buildSignString(params)));
        DLHttpUtils newInstance = new DLHttpUtils.Builder(mContext, 0).build();
        newInstance.cancelServer(params, new ResponseCallback<NewSimpleResult>() {
            @Override
            public void onSuccess(NewSimpleResult model) {

            }

            @Override
            public void onFail(String errMsg, int statusCode) {

            }
        });
    }

    /**
     * Parses the cid JSON with Gson, then sends the release through Retrofit directly instead of
     * DLHttpUtils. Only a successful body is logged.
     */
    private void cancelService(String cdataJson, String loginName) {
        Cdata cdata = new Gson().fromJson(cdataJson, Cdata.class);
        Map<String, String> params = new HashMap<>();
        params.put("resourceid", cdata.getResid());
        params.put("login_name", loginName);
        setRentNumberMode(params, mGameInfo.get(0).isIs_rent_account());
        params.put("auth", SignUtil.encodeAuth(SignUtils.buildSignString(params)));
        RetrofitUtil.createApi().newCancelServer(params).enqueue(new Callback<NewSimpleResult>() {
            @Override
            public void onFailure(Call<NewSimpleResult> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<NewSimpleResult> call, Response<NewSimpleResult> response) {
                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    LogUtil.log("ming", "cancel succ");
                }
            }
        });
    }

    /**
     * A null server info closes the test dialog and shows result dialog state 2. Otherwise the IDC
     * change is sent: success reconnects through connectServer(null), and a refused change shows
     * state 2.
     */
    private void changeIdc(TestServerInfo info, final TestServiceDialog testingDialog) {
        final TestNetResultDialog resultDialog = new TestNetResultDialog(mContext);
        if (info == null) {
            if (testingDialog != null && testingDialog.isShowing()) {
                testingDialog.dismiss();
            }
            resultDialog.showResult(2);
            return;
        }
        changeIdc(info.getId(), new ResponseCallback<NewSimpleResult>() {
            @Override
            public void onSuccess(NewSimpleResult model) {
                AlertDialog dialog = testingDialog;
                if (dialog != null && dialog.isShowing()) {
                    testingDialog.dismiss();
                }
                if (model.isSuccess()) {
                    connectServer(null);
                    return;
                }
                resultDialog.showResult(2);
            }

            @Override
            public void onFail(String errMsg, int statusCode) {
                testingDialog.dismiss();
            }
        });
    }

    /**
     * Signed request with uname and idc_id, sent without a loading view; the result goes to the
     * given callback.
     */
    private void changeIdc(String idcId, ResponseCallback<NewSimpleResult> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("uname", (String) PreferenceUtil.get(mContext, "UserPhoneNum", ""));
        map.put("idc_id", idcId);
        map.put("auth", SignUtil.encodeAuth(SignUtils.buildSignString(map)));
        new DLHttpUtils.Builder(mContext, 0).thisShowLoading(false).build().changeServer(map, callback);
    }

    //有空闲资源时提示用户确认进入
    private void status_107(final String cid, String msg) {

        // Position 1 cancels, 2 confirms and 3 is the countdown running out; any other position is
        // ignored. Confirming reports 301 and sends the tagged cid to ensureConnect.
        mHintDlg.setBtnName(mContext.getString(R.string.dl_cancel), mContext.getString(R.string.dl_ok));
        mHintDlg.setHint(msg);
        mHintDlg.setTag(cid);
        mHintDlg.setIsCountTime(true);
        mHintDlg.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int position) {
                String taptype = "0";
                if (position == 2) {
                    taptype = "1";
                    mConnectService.onResult(true, 301, mContext.getString(R.string.dl_connect_confirm));
                    ensureConnect((String) mHintDlg.getTag());//进入游戏
                } else if (position == 3) {
                    // Returns before the tracking below, because showTimeOutDialg sends its own
                    // event with act "3".
                    showTimeOutDialg();
                    return;
                } else if (position == 1) {
                    setConnectFailCallBack();
                    try {
                        // As in status_106, a cid without login_name throws and the release
                        // request is skipped; here the exception is printed.
                        JSONObject jsonObject = new JSONObject(cid);
                        String login_name = jsonObject.getString("login_name");
                        cancelServer(jsonObject.optString("resid"), TextUtils.isEmpty(login_name) ? "" : login_name);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("connect_queue_act", taptype);
                map.put("type", "未排队");
                DLCloudSdkAnalys.getInstance().ObtarenTrack(mContext, "connect_ready", map);
            }
        });
        mHintDlg.show();
    }


    //需要测速，返回可测速的节点列表
    private void status_108(List<TestServerInfo> data, String message) {
        // The auto-select flag is cleared before the list check, so a null list also leaves it
        // false.
        DLBaseTag.setIfAutoSelectIdc(false);
        if (data == null) {
            DLUtils.showToast(mContext, mContext.getString(R.string.dl_server_err));
            return;
        }
        //调用自动测速接口
        if (UserInfoCache.isAutoSelectIdc()) {
            TestDelayServerData oldTestData = new TestDelayServerData();
            oldTestData.setData(data);
            //==================================>调用新的测速接口
            TestServerDelayData newTestData = toNewTestData(data);
            if (newTestData != null) {
                AutoTestNetDelayManager.getInstance().prepareTestNet(false, newTestData, true);
            }
            getUsableIdcList();
        } else {
            reTestNetDelay(data);//手动测速
        }

    }

    //手动测速
    private void reTestNetDelay(List<TestServerInfo> data) {
        // An empty list gives no test data, so nothing happens and the caller gets no result.
        TestServerDelayData newTestData = toNewTestData(data);
        if (newTestData != null) {
            testDelayData(newTestData);
        }
    }

    /*余额不足*/
    private void status_109(String msg) {

        // A new dialog on every call. Only the second button acts, by asking the host app to offer
        // charging.
        HintDialog hintDialog = new HintDialog(mContext);
        hintDialog.setHint(msg);
        hintDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int position) {
                if (position == 2) {
                    toCharge();
                }
            }
        });
        hintDialog.show();

    }

    /*111与112一样*/
    private void status_111or112(final int status, String msg) {

        // For status 111 no button does anything. For 112 the second button reports 280 in NetBar
        // builds and asks for charging in the others.
        HintDialog hintDialog = new HintDialog(mContext);
        hintDialog.setHint(msg);
        hintDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int position) {
                if (position == 2 && status != 111) {
                    if (SDKInfo.SDKType.NetBar.equals(SDKInfo.getSDKType())) {
                        mConnectService.onResult(false, 280, "");
                    } else {
                        toCharge();
                    }
                }
            }
        });
        hintDialog.show();
    }

    /*确定则切换到时长模式，否则重新连接*/
    private void status_114(final String s, final String cid) {

        // Confirm switches to the time-length mode with the cid. Any other click closes the dialog
        // when the overnight hint is on, and otherwise reconnects with time_slot_in "false".
        final HintDialog hintDialog = new HintDialog(mContext);
        hintDialog.setHint(s);
        hintDialog.setIsCountTime(true);
        hintDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int position) {
                if (position == 2) {
                    anliangToTimeLenMode(cid);
                } else {
                    if (showOverNightHint) {
                        hintDialog.dismiss();
                    } else {
                        connectServer("false");
                    }
                }
            }

        });
        hintDialog.show();
    }

    //没有资源
    private void states_115(String tag, String msg) {

        // The second button opens the speed-test screen; the first does nothing beyond the
        // dialog's own handling.
        mHintDlg.setBtnName(mContext.getString(R.string.dl_cancel), mContext.getString(R.string.dl_ok));
        mHintDlg.setHint(msg);
        mHintDlg.setTag(tag);
        mHintDlg.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int position) {
                if (position == 1) {
                } else if (position == 2) {
                    mContext.startActivity(new Intent(mContext, TestServerActivity.class));
                }
            }
        });
        mHintDlg.show();
    }


    /**
     * Code 303 goes to the caller only when a callback is set, while the provider manager always
     * gets the connect result for the product code.
     */
    private void setConnectSuccessCallBack(String productCode) {
        if (mConnectService != null) {
            mConnectService.onResult(true, 303, mContext.getString(R.string.dl_connect_success));
        }
        DLProviderIntefaceManager.getInstance().setConnectResult(mContext, true, productCode);

    }

    /**
     * Code 302 with the connect-fail text; without a callback nothing happens.
     */
    final void setConnectFailCallBack() {
        if (mConnectService != null) {
            mConnectService.onResult(false, 302, mContext.getString(R.string.dl_connect_fail));
        }
    }

    //检测版本更新
    private void checkUpdate(final DLPcCallBack.UpdateCallBack callBack) {
        // The update map is signed with buildSignWithKey into "sign", not into "auth" as in the
        // other requests. The nonce is 20 random characters and the version value is fixed.
        HashMap<String, String> map = new HashMap<>();
        String appKey = PartnerDataStore.getAppKey2();
        String partnerCode = PartnerDataStore.getPartnerId2();
        String channelCode = PartnerDataStore.getChannelId2();
        String random = RandomUtil.randomString(20);
        map.put("appkey", appKey);
        map.put("channel_code", channelCode);
        map.put("version", "49");
        map.put("partner_code", partnerCode);
        map.put("nonce", random);
        String sign = SignUtil.encodeSign(SignUtils.buildSignWithKey(map, mContext));
        map.put("sign", sign);
        DLHttpUtils.Builder builder = new DLHttpUtils.Builder(mContext, 2);
        DLHttpUtils newInstance = builder.thisShowLoading(false).build();

        newInstance.checkUpdate(map, new ResponseCallback<UpdateInfo>() {
            @Override
            public void onSuccess(UpdateInfo model) {
                // A reply without data counts as not forced, so connect() goes on to the consume
                // step. is_force "1" is the only forced case.
                if (model.getData() == null) {
                    callBack.onResult(false, "更新检测失败");
                } else {
                    if (model.getData().getIs_force().equals("1")) {//强制更新
                        callBack.onResult(true, mContext.getString(R.string.dl_update_hint));
                    } else {
                        callBack.onResult(false, mContext.getString(R.string.dl_update_newest_hint));
                    }
                }
            }

            @Override
            public void onFail(String errMsg, int statusCode) {
                stopLoading();
                // A failed check still answers not forced, so the flow goes on after a toast-free
                // fallback text; status code 0 gets the server-busy text.
                if (statusCode == 0) {
                    callBack.onResult(false, mContext.getString(R.string.dl_server_busy));
                } else {
                    callBack.onResult(false, errMsg);
                }
            }
        });
    }

    //检测用户是否已绑定手机号
    private void checkUserPhone() {
        // An empty stored phone number returns before any request.
        String uname = (String) PreferenceUtil.get(mContext, "UserPhoneNum", "");
        if (CheckHelper.getInstance().checkEmptyParams(uname, DLText.PARAMS.UNAME)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("username", uname);
        map.put("product_code", mProductCode);
        map.put("token", PartnerDataStore.buildSign()); //设置Token签名
        map.put("auth", SignUtil.encodeAuth(SignUtils.buildSignString(map)));

        DLHttpUtils.Builder builder = new DLHttpUtils.Builder(mContext, 1);
        DLHttpUtils newInstance = builder.thisShowLoading(false).build();
        newInstance.checkMobile(map, new ResponseCallback<NewSimpleResult>() {
            @Override
            public void onSuccess(NewSimpleResult model) {
                // A bound phone continues to node selection. Otherwise the loading stops and
                // hintBindPhone reports failure and shows the bind hint.
                if (model.isSuccess()) {
                    //获取可用的idc列表
                    getUsableIdcList();
                } else {
                    stopLoading();
                    hintBindPhone();
                }
            }

            @Override
            public void onFail(String errMsg, int statusCode) {
                stopLoading();
                DLUtils.showToast(mContext, errMsg);
            }

        });
    }

    //最后连接真正的服务器
    public void connectServer(String isTimeSlot) {
        // Same request without the isWellRes field.
        connectServer(isTimeSlot, null);
    }

    public void connectServer(String isTimeSlot, String isWellRes) {
        Map<String, String> map = new HashMap<>();
        map.put("uname", (String) PreferenceUtil.get(mContext, "UserPhoneNum", ""));
        map.put("token", (String) PreferenceUtil.get(mContext, "UserToken", ""));
        map.put("productcode", mProductCode);
        // Optional fields are left out when empty: a null isTimeSlot omits time_slot_in, while
        // status 113 and 114 pass "true" and "false".
        if (!TextUtils.isEmpty(isWellRes)) {
            map.put("isWellRes", isWellRes);
        }
        map.put("vip", UserInfoCache.getUserVIP());
        map.put("versionNum", "1");
        if (!TextUtils.isEmpty(isTimeSlot)) {
            map.put("time_slot_in", isTimeSlot);
        }
        map.put("version_code", "" + AppVersionUtil.getAppVersionCode(mContext, mContext.getPackageName()));
        if (showOverNightHint) {
            map.put("time_slot_notice", "1");
        } else {
            map.put("time_slot_notice", "0");
        }
        map.put("single_type", "1");
        map.put("is_net_bar", "1");
        map.put("consume_type", DLBaseTag.getConsume_type());
        // The rent flag comes from the first cached game and is added before the signature, so
        // auth covers it; startConnect then sends the map.
        setRentNumberMode(map, mGameInfo.get(0).isIs_rent_account());
        map.put("auth", SignUtil.encodeAuth(SignUtils.buildSignString(map)));
        startConnect(map);
    }


    final void enterTimeLensMode(String cid, String sign) {

        // Sends the consume cid and the partner data for a switch into time-length mode, with the
        // rent flag added before the signature.
        Map<String, String> map = new HashMap<>();
        map.put("uname", (String) PreferenceUtil.get(mContext, "UserPhoneNum", ""));
        map.put("consume_data", cid);
        map.put("partner_data", sign);
        map.put("netType", "" + ConnectivityHelper.getNetworkType());
        map.put("single_type", "1");
        setRentNumberMode(map, mGameInfo.get(0).isIs_rent_account());
        map.put("auth", SignUtil.encodeAuth(SignUtils.buildSignString(map)));
        startEnterTimeLensMode(map);
    }

    private void ensureConsume(String cid, final String sign) {

        // consume_data is the cid kept in the status 106 dialog tag.
        Map<String, String> map = new HashMap<>();
        map.put("uname", (String) PreferenceUtil.get(mContext, "UserPhoneNum", ""));
        map.put("consume_data", cid);
        if (TextUtils.isEmpty(sign)) {
            // Empty partner data ends the consume as a failure, without a request.
            setConnectFailCallBack();
            return;
        }
        // The partner data comes from the consume confirm reply in status_106.
        map.put("partner_data", sign);
        map.put("netType", "" + ConnectivityHelper.getNetworkType());
        setRentNumberMode(map, mGameInfo.get(0).isIs_rent_account());
        map.put("auth", SignUtil.encodeAuth(SignUtils.buildSignString(map)));
        startEnsureConsume(map);
    }

    private void ensureConnect(String cid) {

        // Unlike the other confirm requests, this map gets no rent flag. A successful reply caches
        // the ad data, adds the game marks and launches through connect(Context, Meal); otherwise
        // the caller gets 302 and a toast.
        Map<String, String> map = new HashMap<>();
        map.put("uname", (String) PreferenceUtil.get(mContext, "UserPhoneNum", ""));
        map.put("confirm_data", cid);
        map.put("netType", "" + ConnectivityHelper.getNetworkType());
        map.put("single_type", "1");
        map.put("auth", SignUtil.encodeAuth(SignUtils.buildSignString(map)));
        DLHttpUtils newInstance = new DLHttpUtils.Builder(mContext, 0).build();
        newInstance.NewEnsureConnect2(map, new ConnectResponseCallBack<ConnectBaseResponse<NewConnect.Meal>>() {
            @Override
            public void onSuccess(ConnectBaseResponse<NewConnect.Meal> model) {
                if (model.isSuccess()) {
                    cacheAdData();
                    model.getData().setGame_mark(mGameIdList);
                    connect(mContext, model.getData());
                } else {
                    setConnectFailCallBack();
                    DLUtils.showToast(mContext, model.getMsg());
                }
            }

            @Override
            public void onFail(String errMsg, int statusCode) {
                setConnectFailCallBack();
                DLUtils.showToast(mContext, errMsg);
            }
        });
    }

    /**
     * Status 123 is the reply that starts the spare-product-code retry in the start* methods.
     */
    final boolean isNoRentNumberResult(int errCode) {
        return errCode == 123;
    }

    final void showNoRentNumberDialog(String productCode, final RentNumberCallback callback) {
        // Yes runs the retry callback first and then stores the current game list under the spare
        // product code, so the retried request is already sent when the cache is written. No
        // reports 302.
        stopLoading();
        mHintDlg.setHint(mContext.getString(R.string.dl_hint_no_rent_account));
        mHintDlg.setBtnName(mContext.getString(R.string.dl_no), mContext.getString(R.string.dl_yes));
        mHintDlg.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int position) {
                if (position == 2) {
                    callback.onRentNumberConfirm();
                    if (mGameInfo.get(0) != null) {
                        LogUtil.trace(DTag.lmmspare, "gameinfo is " + GsonUtil.ToJsonString(mGameInfo.get(0)));
                        Cache.putGameInfoList(mSpareProductCode, mGameInfo);//确认需要备用号本地存储
                    }
                    Map<String, Object> map = new HashMap<>();
                    map.put("rentaccount_action", "2");
                    DLCloudSdkAnalys.getInstance().ObtarenTrack(mContext, "rentaccount_act", map);
                } else if (position == 1) {
                    setConnectFailCallBack();
                }
            }

        });
        mHintDlg.show();
    }

    /**
     * Called before auth is put, so normally it only adds the flag. When a retry callback calls it
     * on a map that already has auth, the signature is rebuilt: for {uname, productcode, auth},
     * auth is removed and recomputed over uname, productcode and is_rent_account. The first cached
     * game takes the same flag, so later requests send it too.
     */
    final void setRentNumberMode(Map<String, String> givenMap, boolean isRentNumber) {
        givenMap.put("is_rent_account", isRentNumber ? "1" : "0");
        isRentMode = isRentNumber;
        //参数有变化，已有签名需重新生成
        if (givenMap.containsKey("auth")) {
            givenMap.remove("auth");
            givenMap.put("auth", SignUtil.encodeAuth(SignUtils.buildSignString(givenMap)));
        }
        //设置用户缓存
        if (mGameInfo.get(0) != null) {
            mGameInfo.get(0).setIs_rent_account(isRentNumber);
        }
    }

    /**
     * The product code in the map is swapped and the signature rebuilt only when both auth and
     * productcode are present, which holds for the connectServer map. For the consume, confirm and
     * switch maps only mProductCode changes, and the request is resent with its other fields as
     * they were.
     */
    final void setSpareProductCode(Map<String, String> givenMap, boolean isRentNumber, String spareProductCode) {
        givenMap.put("is_rent_account", isRentNumber ? "1" : "0");
        //参数有变化，已有签名需重新生成
        if (givenMap.containsKey("auth") && givenMap.containsKey("productcode")) {
            givenMap.remove("auth");
            givenMap.put("productcode", spareProductCode);
            givenMap.put("auth", SignUtil.encodeAuth(SignUtils.buildSignString(givenMap)));
        }
        mProductCode = spareProductCode;
        //设置用户缓存
        if (mGameInfo.get(0) != null) {
            mGameInfo.get(0).setIs_rent_account(isRentNumber);
        }
    }

    final void showTimeOutDialg() {

        // Tracks act "3", shows the timeout message and reports 302.
        Map<String, Object> map = new HashMap<>();
        map.put("connect_queue_act", "3");
        map.put("type", "未排队");
        DLCloudSdkAnalys.getInstance().ObtarenTrack(mContext, "connect_ready", map);
        OneButtonDialog.showMessage(mContext, mContext.getString(R.string.dl_wait_user_notClick_timeout));
        setConnectFailCallBack();
    }

    private void wifiPartnerConsumApi(final Context context, final DLPcCallBack.ConsumeConfirmCallback callback) {
        Map<String, String> map = new HashMap<>();
        // An empty uid or product code returns before any request and without calling back, so the
        // caller of connect() gets no result from this step.
        boolean emptyUid = CheckHelper.getInstance().checkEmptyParams(mUid, DLText.PARAMS.UNAME);
        boolean emptyProductCode = CheckHelper.getInstance().checkEmptyParams(mProductCode, DLText.PARAMS.PRODUCT_CODE);
        if (emptyUid || emptyProductCode) {
            return;
        }
        if (TextUtils.isEmpty(mToken)) {
            map.put("handshake", "0");
            map.put("sign_token", "");
        } else {
            map.put("handshake", "1");
            map.put("sign_token", mToken);
        }
        map.put("account", mUid);
        map.put("token", PartnerDataStore.buildSign());
        map.put("channel_code", "" + PartnerDataStore.getChannelId2());
        map.put("product_code", mProductCode);
        map.put("consume_type", DLBaseTag.getConsume_type());
        // time_slot_in is "1" with the overnight hint on and "2" otherwise; the confirm request
        // sends timeslotintag instead.
        if (showOverNightHint) {
            map.put("time_slot_in", "1");
        } else {
            map.put("time_slot_in", "2");
        }
        setRentNumberMode(map, mGameInfo.get(0).isIs_rent_account());
        map.put("auth", SignUtil.encodeAuth(SignUtils.buildSignString(map)));
        DLHttpUtils newInstance = new DLHttpUtils.Builder(mContext, 1).thisShowLoading(false).build();
        newInstance.partnerConsumeApi(map, new ResponseCallback<NewSimpleResult>() {
            @Override
            public void onSuccess(NewSimpleResult model) {
                // On success the callback runs first, then the partner data is stored for joinQue.
                // On refusal the caller gets 210 with the server message, or 220 with the busy
                // text when there is no message; a failed request gives 221.
                if (model.isSuccess()) {
                    callback.onResult(true, model);
                    if (model.getData() != null) {
                        PreferenceUtil.put(mContext, "partner_data", model.getData().getPartner_data());
                    }
                } else {
                    callback.onResult(false, model.getMsg());
                    if (!TextUtils.isEmpty(model.getMsg())) {
                        mConnectService.onResult(false, 210, model.getMsg());
                    } else {
                        mConnectService.onResult(false, 220, context.getResources().getString(R.string.dl_server_busy));
                    }
                }
            }

            @Override
            public void onFail(String errMsg, int statusCode) {
                callback.onResult(false, errMsg);
                if (mConnectService != null) {
                    mConnectService.onResult(false, 221, context.getResources().getString(R.string.dl_net_timeOut));
                }
            }
        });
    }

    final void wifiPartnerConsumeConfirmApi(final DLPcCallBack.ConsumeConfirmCallback confirmCallback) {

        // An empty uid returns before any request and without calling back.
        if (CheckHelper.getInstance().checkEmptyParams(mUid, DLText.PARAMS.UNAME)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("account", mUid);
        map.put("token", PartnerDataStore.buildSign());
        map.put("channel_code", "" + PartnerDataStore.getChannelId2());
        if (!TextUtils.isEmpty(mToken)) {
            map.put("handshake", "1");
            map.put("sign_token", mToken);
        } else {
            map.put("handshake", "0");
            map.put("sign_token", "");
        }
        map.put("time_slot_in", (String) PreferenceUtil.get(mContext, "timeslotintag", ""));
        map.put("product_code", mProductCode);
        map.put("consume_type", DLBaseTag.getConsume_type());
        setRentNumberMode(map, mGameInfo.get(0).isIs_rent_account());
        map.put("auth", SignUtil.encodeAuth(SignUtils.buildSignString(map)));
        // Built with loading on, unlike the other requests here, which turn it off.
        DLHttpUtils newInstance = new DLHttpUtils.Builder(mContext, 1).thisShowLoading(true).build();

        newInstance.NewPartnerConsumeConfirmApi(map, new ResponseCallback<NewPartnerConsumeConfirmResponse>() {
            @Override
            public void onSuccess(NewPartnerConsumeConfirmResponse model) {
                // Success needs both a success flag and data; otherwise the callback gets the
                // server message, or the busy text when it is empty.
                if (model.isSuccess() && model.getData() != null) {
                    confirmCallback.onResult(true, model);
                } else {
                    String hintMsg = !TextUtils.isEmpty(model.getMsg())
                            ? model.getMsg()
                            : mContext.getResources().getString(R.string.dl_server_busy);
                    confirmCallback.onResult(false, hintMsg);
                }
            }

            @Override
            public void onFail(String errMsg, int statusCode) {
                confirmCallback.onResult(false, errMsg);
            }
        });
    }


    final void startConnect(final Map<String, String> params) {
        // Loading is started again, because resent requests come here from the rent-number dialog
        // after stopLoading.
        startLoading();
        DLHttpUtils newInstance = new DLHttpUtils.Builder(mContext, 0).thisShowLoading(false).build();
        newInstance.connect(params, new ResponseCallback<NewConnect>() {
            @Override
            public void onSuccess(NewConnect model) {
                // Status 123 asks whether to use a spare account. Confirming clears the rent flag,
                // swaps in the spare product code and sends the same map again, so every further
                // 123 shows the dialog again. Without a spare code there is only a toast, with no
                // failure code.
                if (isNoRentNumberResult(model.getStatus())) {
                    showNoRentNumberDialog(model.getMsg(), new RentNumberCallback() {
                        @Override
                        public void onRentNumberConfirm() {
                            setRentNumberMode(params, false);
                            if (TextUtils.isEmpty(ConnectService.mSpareProductCode)) {
                                DLUtils.showToast(mContext, mContext.getString(R.string.dl_connect_fail_from_spare));
                                return;
                            }
                            setSpareProductCode(params, false, ConnectService.mSpareProductCode);
                            startConnect(params);
                        }
                    });
                } else {
                    doConnectResult(model);
                }
            }

            @Override
            public void onFail(String errMsg, int statusCode) {
                // A failed request reports 302, stops the loading and shows the error.
                setConnectFailCallBack();
                stopLoading();
                DLUtils.showToast(mContext, errMsg);
            }
        });
    }

    final void startEnterTimeLensMode(final Map<String, String> params) {
        DLHttpUtils newInstance = new DLHttpUtils.Builder(mContext, 0).thisShowLoading(false).build();
        newInstance.NewEnterTimeLenMode2(params, new ConnectResponseCallBack<ConnectBaseResponse<NewConnect.Meal>>() {
            @Override
            public void onSuccess(ConnectBaseResponse<NewConnect.Meal> model) {
                // Success caches the ad data, adds the game marks and launches. Status 123 starts
                // the spare-code retry, 101 shows the message in a plain hint dialog with no
                // callback, and anything else reports 302 with a toast.
                if (model.isSuccess() && model.getData() != null) {
                    cacheAdData();
                    model.getData().setGame_mark(mGameIdList);
                    connect(mContext, model.getData());
                } else if (isNoRentNumberResult(model.getStatus())) {
                    // A spare-code retry; with no spare code the caller is told it failed.
                    showNoRentNumberDialog(model.getMsg(), new RentNumberCallback() {
                        @Override
                        public void onRentNumberConfirm() {
                            setRentNumberMode(params, false);
                            if (TextUtils.isEmpty(ConnectService.mSpareProductCode)) {
                                setConnectFailCallBack();
                                DLUtils.showToast(mContext, mContext.getString(R.string.dl_connect_fail_from_spare));
                                return;
                            }
                            setSpareProductCode(params, false, ConnectService.mSpareProductCode);
                            startEnterTimeLensMode(params);
                        }
                    });
                } else if (model.getStatus() == 101) {
                    HintDialog dialog = new HintDialog(mContext);
                    dialog.setHint(model.getMsg());
                    dialog.show();
                } else {
                    setConnectFailCallBack();
                    DLUtils.showToast(mContext, model.getMsg());
                }
            }

            @Override
            public void onFail(String errMsg, int statusCode) {
                setConnectFailCallBack();
                DLUtils.showToast(mContext, errMsg);
            }
        });
    }

    final void startEnsureConsume(final Map<String, String> params) {
        DLHttpUtils newInstance = new DLHttpUtils.Builder(mContext, 0).thisShowLoading(false).build();
        newInstance.NewEnsureConsume2(params, new ConnectResponseCallBack<ConnectBaseResponse<NewConnect.Meal>>() {
            @Override
            public void onFail(String errMsg, int statusCode) {
                setConnectFailCallBack();
                DLUtils.showToast(mContext, errMsg);
            }

            @Override
            public void onSuccess(ConnectBaseResponse<NewConnect.Meal> model) {
                // Success adds the game marks and launches without refreshing the cached ad data.
                // Status 123 starts the spare-code retry, and any other reply reports 302 with the
                // server message.
                if (model.isSuccess() && model.getData() != null) {
                    model.getData().setGame_mark(mGameIdList);
                    connect(mContext, model.getData());
                    return;
                }
                if (isNoRentNumberResult(model.getStatus())) {
                    showNoRentNumberDialog(model.getMsg(), new RentNumberCallback() {
                        @Override
                        public void onRentNumberConfirm() {
                            setRentNumberMode(params, false);
                            if (TextUtils.isEmpty(ConnectService.mSpareProductCode)) {
                                setConnectFailCallBack();
                                DLUtils.showToast(mContext, mContext.getString(R.string.dl_connect_fail_from_spare));
                                return;
                            }
                            setSpareProductCode(params, false, ConnectService.mSpareProductCode);
                            startEnsureConsume(params);
                        }
                    });
                } else {
                    setConnectFailCallBack();
                    DLUtils.showToast(mContext, model.getMsg());
                }
            }


        });
    }

    private void states_113(String tag, String taptype) {

        // A new dialog with a countdown on every call. Confirm sets the overnight flag, so
        // connectServer sends time_slot_notice "1" along with time_slot_in "true"; any other click
        // only closes it.
        final HintDialog hintDialog = new HintDialog(mContext);
        hintDialog.setHint(tag);
        hintDialog.setIsCountTime(true);
        hintDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int position) {
                if (position == 2) {
                    showOverNightHint = true;
                    connectServer("true");
                    return;
                }
                hintDialog.dismiss();
            }
        });
        hintDialog.show();
    }

    private void anliangToTimeLenMode(String cid) {
        // switch_type "1" with the connection cid and network type; the rent flag is added before
        // the signature.
        Map<String, String> map = new HashMap<>();
        map.put("cid", cid);
        map.put("switch_type", "1");
        map.put("netType", "" + ConnectivityHelper.getNetworkType());
        map.put("single_type", "1");
        setRentNumberMode(map, mGameInfo.get(0).isIs_rent_account());
        map.put("auth", SignUtil.encodeAuth(SignUtils.buildSignString(map)));
        startAnLiangToTimeLenMode(map);
    }

    final void startAnLiangToTimeLenMode(final Map<String, String> params) {
        DLHttpUtils newInstance = new DLHttpUtils.Builder(mContext, 0).thisShowLoading(false).build();
        newInstance.NewSwitchStatus2(params, new ConnectResponseCallBack<ConnectBaseResponse<NewConnect.Meal>>() {
            @Override
            public void onSuccess(ConnectBaseResponse<NewConnect.Meal> model) {
                // Same handling as startEnterTimeLensMode, except that status 101 here offers
                // charging on the second button.
                if (model.isSuccess() && model.getData() != null) {
                    cacheAdData();
                    model.getData().setGame_mark(mGameIdList);
                    connect(mContext, model.getData());
                } else if (isNoRentNumberResult(model.getStatus())) {
                    showNoRentNumberDialog(model.getMsg(), new RentNumberCallback() {
                        @Override
                        public void onRentNumberConfirm() {
                            setRentNumberMode(params, false);
                            if (TextUtils.isEmpty(ConnectService.mSpareProductCode)) {
                                DLUtils.showToast(mContext, mContext.getString(R.string.dl_connect_fail_from_spare));
                                return;
                            }
                            setSpareProductCode(params, false, ConnectService.mSpareProductCode);
                            startAnLiangToTimeLenMode(params);
                        }
                    });
                } else if (model.getStatus() == 101) {
                    // Status 101 offers charging.
                    HintDialog dialog = new HintDialog(mContext);
                    dialog.setHint(model.getMsg());
                    dialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
                        @Override
                        public void onHintBtnClicked(int where) {
                            if (where == 2) {
                                toCharge();
                            }
                        }
                    });
                    dialog.show();
                } else {
                    setConnectFailCallBack();
                    DLUtils.showToast(mContext, model.getMsg());
                }
            }

            @Override
            public void onFail(String errMsg, int statusCode) {
                setConnectFailCallBack();
                DLUtils.showToast(mContext, errMsg);
            }

        });
    }

    final void startAnLiangConfirm(final Map<String, String> params) {
        DLHttpUtils newInstance = new DLHttpUtils.Builder(mContext, 0).thisShowLoading(false).build();
        newInstance.anliangConfirm(params, new ResponseCallback<NewPayComfirm>() {
            @Override
            public void onSuccess(NewPayComfirm model) {
                // Status 123 starts the spare-code retry; any other reply goes to doComfirmResult.
                // A failed request reports 302 with the network-timeout text rather than the error
                // message.
                if (isNoRentNumberResult(model.getStatus())) {
                    showNoRentNumberDialog(model.getMsg(), new RentNumberCallback() {
                        @Override
                        public void onRentNumberConfirm() {
                            setRentNumberMode(params, false);
                            if (TextUtils.isEmpty(ConnectService.mSpareProductCode)) {
                                DLUtils.showToast(mContext, mContext.getString(R.string.dl_connect_fail_from_spare));
                                return;
                            }
                            setSpareProductCode(params, false, ConnectService.mSpareProductCode);
                            startAnLiangConfirm(params);
                        }
                    });
                } else {
                    doComfirmResult(model);
                }
            }

            @Override
            public void onFail(String errMsg, int statusCode) {
                setConnectFailCallBack();
                DLUtils.showToast(mContext, mContext.getString(R.string.dl_net_timeOut));
            }
        });
    }

    private void cacheAdData() {
        // If the ad or either URL is missing, both keys are cleared so the stream gets no stale ad
        // from an earlier service.
        if (mServiceInfoAd == null || mServiceInfoAd.getPic_url() == null || mServiceInfoAd.getClick_url() == null) {
            Cache.remove("Ad_Url_Key");
            Cache.remove("Ad_ImgUrl_Key");
            return;
        }
        Cache.putString("Ad_Url_Key", mServiceInfoAd.getClick_url());
        Cache.putString("Ad_ImgUrl_Key", mServiceInfoAd.getPic_url());
    }

    //加入排队
    private void joinQue(String cid) {
        // The VIP level is appended to the queue data, for example "x" with VIP "1" gives
        // "x&vip=1".
        String cque_data = cid + "&vip=" + UserInfoCache.getUserVIP();
        Map<String, String> map = new HashMap<>();
        map.put("uname", (String) PreferenceUtil.get(mContext, "UserPhoneNum", ""));
        map.put("cque_data", cque_data);
        map.put("game_mark", "" + mGameIdList);
        if (showOverNightHint) {
            map.put("time_slot_in", "1");
        } else {
            map.put("time_slot_in", "2");
        }
        map.put("version_tag", "1");
        // Partner data stored by wifiPartnerConsumApi on success; empty when none was stored.
        map.put("partner_data", (String) PreferenceUtil.get(mContext, "partner_data", ""));
        setRentNumberMode(map, mGameInfo.get(0).isIs_rent_account());
        map.put("auth", SignUtil.encodeAuth(SignUtils.buildSignString(map)));
        DebugLog.logDebug(GsonUtil.ToJsonString(map));
        // enter_type "2" is written before the request, so it stays even when joining fails.
        SPController.getInstance().setStringValue(mProductCode + "enter_type", "2");
        DLHttpUtils newInstance = new DLHttpUtils.Builder(mContext, 0).thisShowLoading(false).build();
        newInstance.NewjoinQue(map, new ConnectResponseCallBack<ConnectBaseResponse<NewConnect.QueDataBean>>() {
            @Override
            public void onSuccess(ConnectBaseResponse<NewConnect.QueDataBean> model) {
                // Success caches the ad data, saves the queued product code and opens the wait
                // screen. Status 103 offers to leave the other queue first, and other failures
                // only toast, with no callback to the caller.
                if (model.isSuccess()) {
                    cacheAdData();
                    PreferenceUtil.put(mContext, "Wait_ProductCode", mProductCode);
                    int queue_assist = model.getData().getQueue_assist();
                    NewWaitActivity.start(mContext, serviceName, serviceCode, "" + model.getData().getOrder(), String.valueOf(queue_assist));
                } else if (model.getStatus() == 103) {
                    cancelBeforQue();
                } else {
                    DLUtils.showToast(mContext, model.getMsg());
                }
            }

            @Override
            public void onFail(String errMsg, int statusCode) {
                DLUtils.showToast(mContext, errMsg);
            }

        });
    }

    private void cancelBeforQue() {
        // The name of the product already queued is put into the message. The second button
        // cancels that queue through cancenQue(), which then starts connect() again.
        String productName = (String) PreferenceUtil.get(mContext, "Wait_ProductName", "");

        mHintDlg.setHint(String.format(mContext.getString(R.string.dl_hint_cancelQue), productName));
        mHintDlg.setBtnName(mContext.getString(R.string.dl_nocancel_for_wait), mContext.getString(R.string.dl_cancel_que));
        mHintDlg.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int position) {
                if (position == 2) {
                    cancenQue();
                }
            }
        });
        mHintDlg.show();
    }

    //获取用户信息
    public void getUserServiceState(Map<String, String> params, final DLPcCallBack.GetUserServiceState callBack) {
        // Passes the given map straight to the request and hands back the model or the error text.
        DLHttpUtils newInstance = new DLHttpUtils.Builder(mContext, 2).thisShowLoading(false).build();
        newInstance.getUserServiceState(params, new ResponseCallback<UserServiceState>() {
            @Override
            public void onSuccess(UserServiceState model) {
                callBack.onResult(model);
            }

            @Override
            public void onFail(String errMsg, int statusCode) {
                callBack.onFail(errMsg);
            }
        });
    }

    //获取服务权限
    private void getServiceAuthority() {
        // An empty stored phone number returns before any request. Success goes on to
        // checkUserPhone; statuses 102 and 103 offer charging, 104 shows a one-button message, and
        // any other refusal toasts. The loading stops on every failure.
        String uname = (String) PreferenceUtil.get(mContext, "UserPhoneNum", "");
        if (CheckHelper.getInstance().checkEmptyParams(uname, DLText.PARAMS.UNAME)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("op_type", "judge_userAstrict");
        map.put("uname", (String) PreferenceUtil.get(mContext, "UserPhoneNum", ""));
        map.put("product_code", mProductCode);
        map.put("auth", SignUtil.encodeAuth(SignUtils.buildSignString(map)));
        DLHttpUtils.Builder builder = new DLHttpUtils.Builder(mContext, 1);
        DLHttpUtils newInstance = builder.thisShowLoading(false).build();
        newInstance.getServiceAuthority(map, new ResponseCallback<NewSimpleResult>() {
            @Override
            public void onSuccess(NewSimpleResult model) {
                if (model.isSuccess()) {
                    //检测手机号绑定
                    checkUserPhone();
                } else {
                    stopLoading();
                    if (model.getStatus() == 102 || model.getStatus() == 103) {
                        showNoAuthorityDialog(model.getMsg());
                    } else if (model.getStatus() == 104) {
                        OneButtonDialog.showMessageWithButton(mContext, model.getMsg(), mContext.getString(R.string.dl_i_know));

                    } else {
                        DLUtils.showToast(mContext, model.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String errMsg, int statusCode) {
                stopLoading();
                DLUtils.showToast(mContext, errMsg);
            }
        });
    }

    private void showNoAuthorityDialog(String msg) {
        HintDialog hintDialog = new HintDialog(mContext);
        hintDialog.setHint(msg);
        hintDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int position) {
                if (position == 2) {
                    toCharge();
                }
            }
        });
        hintDialog.show();
    }

    //自动测速
    public void autoTestNetwork() {

        // The dialog is built lazily on the first callback. Status 2 shows progress, 3 ends the
        // test and uploads the usable nodes, and 4 offers a new test. The start time is taken on
        // the first status 2 and cleared on completion.
        AutoTestNetDelayManager.getInstance().getUsableIdcList(new BaseTestNetManager.TestServerCallBack() {
            private long mStartTestTime = 0L;

            @Override
            public void onResult(int status, final int progress, TestServerInfoNew.IdcListBean maxBean, List<UseableIdc> useableIdcs) {
                if (testingDlg == null) {
                    testingDlg = new TestServiceDialog(mContext, "autoTestNetwork==== 测速状态 = " + status);
                    testingDlg.showProgress(progress);
                    testingDlg.setCancelCallback(new TestServiceDialog.CancelCallback() {
                        @Override
                        public void onCancel() {
                            setTestSpeedCancel();
                        }
                    });
                } else {
                    testingDlg.showProgress(progress);
                }
                if (status == 3) {      //说明测试完成
                    // A completed test with no usable node retries once, as the counter allows
                    // TestNetErrTestCount attempts per instance. For example, the first empty
                    // result moves the counter from 0 to 1 and retries, the second falls through,
                    // and the upload then reports failure because the cache is empty.
                    if (useableIdcs == null || useableIdcs.size() == 0) {
                        if (mTestNetErrAutoTestCount < TestNetErrTestCount) {
                            mTestNetErrAutoTestCount++;
                            // Called by method name through LooperUtil, so renaming toReTestNetUI
                            // stops the retry.
                            LooperUtil.call(ConnectService.this, "toReTestNetUI");
                            return;
                        }
                    }
                    mStartTestTime = 0L;
                    if (testingDlg != null) {
                        testingDlg.setProgress(100);
                        // Progress is set to 100 and a dismiss is posted for 300 ms later, and the
                        // dialog is also dismissed at once.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                testingDlg.dismiss();
                            }
                        }, 300);
                        testingDlg.dismiss();
                    }
                    uploadUseableIdcList(true);
                } else if (status == 2)//测速进行中
                {
                    if (mStartTestTime == 0) {
                        mStartTestTime = System.currentTimeMillis();
                    }
                    // Progress may arrive off the main thread: off it, the UI is touched only
                    // through runOnUiThread, and only when the context is an Activity.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        dismissLoading();
                        if (testingDlg != null) {
                            testingDlg.showProgress(progress);
                        }
                    } else {
                        if (mContext instanceof Activity) {
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissLoading();
                                    if (testingDlg == null) {
                                        testingDlg = new TestServiceDialog(mContext, "!Looper.myLooper() == Looper.getMainLooper()");
                                        testingDlg.setCancelCallback(new TestServiceDialog.CancelCallback() {
                                            @Override
                                            public void onCancel() {
                                                setTestSpeedCancel();
                                            }
                                        });
                                    }
                                    testingDlg.setCancelable(false);
                                    testingDlg.showProgress(progress);
                                }
                            });
                        }
                    }
                } else if (status == 4)//测试出错
                {
                    // A test error closes both loading views and the test dialog, then offers a
                    // new test.
                    dismissLoading();
                    if (testingDlg != null) {
                        testingDlg.dismiss();
                    }
                    DlLoadingUtil.generate(mContext).dismiss();
                    showNeedTestNetDialog(mContext.getString(R.string.dl_netQuestion_needTestNet));
                }
            }
        });
    }

    private void showNeedTestNetDialog(String msg) {
        // The second button runs toReTestNetUI, which drops the cached lists and picks nodes
        // again.
        HintDialog hintDialog = new HintDialog(mContext);
        hintDialog.setHint(msg);
        hintDialog.setBtnName(mContext.getString(R.string.dl_cancel), mContext.getString(R.string.dl_retest_netDelay));
        hintDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int position) {
                if (position == 2) {
                    toReTestNetUI();
                }
            }
        });
        hintDialog.show();
    }

    // 通过 LooperUtil 按方法名调用
    private void toReTestNetUI() {
        // Clearing the cached IP list and the usable-IDC list makes the next node selection start
        // from fresh data.
        Cache.remove("UserIpList_Key");
        Cache.remove("UsableIdc_Key");
        getUsableIdcList();
    }

    private void hintBindPhone() {
        // Failure is reported before the dialog opens; the dialog is built once and reused.
        setConnectFailCallBack();
        if (mOneBtnDialog == null) {
            mOneBtnDialog = new OneButtonDialog(mContext);
        }
        mOneBtnDialog.setMessage(mContext.getString(R.string.dl_tip_bindPhone));
        mOneBtnDialog.setButtonText(mContext.getString(R.string.dl_i_know));
        mOneBtnDialog.show();
    }

    //获取idc列表
    private void getUsableIdcList() {
        // With auto-select on, the flag is cleared and the automatic test runs; otherwise the
        // client IP request runs and its listener decides between a speed test and a direct
        // connect.
        if (UserInfoCache.isAutoSelectIdc()) {
            DLBaseTag.setIfAutoSelectIdc(false);
            autoTestNetwork();
        } else {
            mTestServerApi.doGetIp(mContext, mProductCode, mOnGetIpListener);
        }

    }

    //上传用户可用的idclist
    private void uploadUseableIdcList(boolean isAutoTest) {
        // No usable node, or a test the user cancelled, reports 302 and clears the cancel flag, so
        // the next test starts clean.
        List<UseableIdc> useableIdcs = Cache.getUseableIdc();
        if (useableIdcs == null || useableIdcs.size() == 0 || ifTestCancel) {
            ifTestCancel = false;
            setConnectFailCallBack();
            return;
        }
        mTestServerApi.doUploadUseableIdcList(mProductCode, useableIdcs, isAutoTest, false, mUploadUseableListener);
    }

    private void initListener() {
        // Built once in the constructor and reused by every request from mTestServerApi on this
        // instance.
        mUploadUseableListener = new OnUploadUseableListener() {
            @Override
            public void onFail(boolean isAutoTest, String s) {
                dismissLoading();
                DLUtils.showToast(mContext, s);
            }

            @Override
            public void onSuccess(ApiResponse<List<SelectedIdcData>> response, String cqueData, boolean isAutoTest, boolean onUploadUseableListener) {
                dismissLoading();
                if (response.isSuccess() && response.getData() != null) {//手动测速时未选中节点则提示
                    List<SelectedIdcData> selectedIdcs = response.getData();
                    // An automatic test connects on any successful upload; a manual one needs a
                    // first selected node, otherwise a selection-error toast is shown.
                    if (isAutoTest || (!isAutoTest && selectedIdcs.get(0) != null)) {//自动测速成功/手动测速成功
                        connectServer(null);
                    } else {
                        DLUtils.showToast(mContext, DLUtils.getString(mContext, R.string.dl_test_server_select_error));
                    }
                } else {
                    DLUtils.showToast(mContext, response.getMsg());
                }
            }
        };

        mOnGetIpListener = new OnGetIpListener() {
            @Override
            public void onGetIp(boolean success, GetIpRes res, String msg) {
                // A first IDC setup fetches the test server list for a manual test. Otherwise the
                // loading closes and connectServer runs.
                if (success) {
                    if (res.getData().isFirst_set_idc()) {
                        getTestServerList(false);//首次设置idc时先测速
                    } else {
                        dismissLoading();
                        connectServer(null);
                    }
                } else {
                    dismissLoading();
                    DLUtils.showToast(mContext, msg);
                }
            }
        };

        mGetServerListListener = new OnGetTestServerListListener() {
            @Override
            public void onFail(boolean isAutoTest, String msg) {
                dismissLoading();
                DLUtils.showToast(mContext, msg);
            }

            @Override
            public void onSuccess(TestServerDelayData testServerDelayData, boolean isAutoTest) {
                dismissLoading();
                testDelayData(testServerDelayData);
            }
        };
    }

    //获取测速服务器列表
    private void getTestServerList(boolean isAutoTest) {
        // Offline, this returns without a request or toast.
        if (!NetworkUtil.isConnected(mContext)) {
            return;
        }
        mTestServerApi.doGetTestServerList(mProductCode, isAutoTest, mGetServerListListener);
    }

    //手动测速，选取最优idc
    private void testDelayData(TestServerDelayData newTestData) {
        // A new manager on every call. Its callback is set after prepareTestNet, and the dialog is
        // made non-cancelable while the test runs.
        BaseTestNetManager testNetManager = new TestNetDelayManager();
        testNetManager.prepareTestNet(false, newTestData, false);
        if (testingDlg == null) {
            testingDlg = new TestServiceDialog(mContext, "testDelayData");
            testingDlg.setCancelCallback(new TestServiceDialog.CancelCallback() {
                @Override
                public void onCancel() {
                    setTestSpeedCancel();
                }
            });
        }
        testingDlg.setCancelable(false);
        testNetManager.setCallback(new BaseTestNetManager.TestServerCallBack() {
            @Override
            public void onResult(int status, int progress, TestServerInfoNew.IdcListBean maxBean, List<UseableIdc> useableIdcs) {
                // Status 2 shows progress, 3 sets 100 and dismisses after 300 ms before uploading
                // the result, 4 toasts a network error, and 1 closes the dialog.
                if (status == 2)//测速进行中
                {
                    if (testingDlg == null) {
                        testingDlg = new TestServiceDialog(mContext, "==== STATUS0 = " + status + "pro is " + progress);
                    }
                    testingDlg.setCancelCallback(new TestServiceDialog.CancelCallback() {
                        @Override
                        public void onCancel() {
                            setTestSpeedCancel();
                        }
                    });
                    testingDlg.setCancelable(false);
                    testingDlg.showProgress(progress);
                } else if (status == 3)//测试完成
                {
                    if (testingDlg != null) {
                        testingDlg.showProgress(100);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                testingDlg.dismiss();
                            }
                        }, 300);
                    }
                    uploadUseableIdcList(false);
                } else if (status == 4)//测试出错
                {
                    DLUtils.showToast(mContext, DLUtils.getString(mContext, R.string.dl_net_err));
                    DlLoadingUtil.generate(mContext).dismiss();
                } else if (status == 1) {
                    if (testingDlg != null) {
                        testingDlg.dismiss();
                    }
                }
            }
        });
    }

    //将旧数据的实体转换成新的数据实体
    private TestServerDelayData toNewTestData(List<TestServerInfo> data) {
        // A null or empty list gives null, and the callers then skip the test. Otherwise one
        // TestServerInfoNew wraps all servers, with the resid of the first: 3 servers give a data
        // list of 1 entry holding 3 IDC beans.
        if (data == null || data.size() == 0) {
            return null;
        }
        TestServerDelayData newTestData = new TestServerDelayData();
        List<TestServerInfoNew> testServerInfoNews = new ArrayList<>();
        TestServerInfoNew testServerInfoNew = new TestServerInfoNew();
        if (data.get(0) != null && !TextUtils.isEmpty(data.get(0).getResid())) {
            testServerInfoNew.setResid(data.get(0).getResid());
        }
        List<TestServerInfoNew.IdcListBean> idcListBeans = new ArrayList<>();
        for (TestServerInfo testServerInfo : data) {
            TestServerInfoNew.IdcListBean idcListBean = new TestServerInfoNew.IdcListBean();
            idcListBean.setIs_default(testServerInfo.is_default());
            idcListBean.setResid(testServerInfo.getResid());
            idcListBean.setExpqueue_num(testServerInfo.getExpqueue_num());
            idcListBean.setFeequeue_num(testServerInfo.getFeequeue_num());
            idcListBean.setId(testServerInfo.getId());
            idcListBean.setIp(testServerInfo.getIp());
            idcListBean.setPort(testServerInfo.getPort());
            idcListBean.setQueue_num(testServerInfo.getQueue_num());
            idcListBean.setTitle(idcListBean.getTitle());
            idcListBeans.add(idcListBean);
        }
        testServerInfoNew.setIdc_list(idcListBeans);
        testServerInfoNews.add(testServerInfoNew);
        newTestData.setData(testServerInfoNews);
        return newTestData;
    }

    private void setTestSpeedCancel() {
        // The cancel flag makes the next upload report failure instead of uploading. The auto test
        // is stopped, the caller gets 302, the loading closes and the cancel is tracked with
        // trigger "4".
        ifTestCancel = true;
        AutoTestNetDelayManager.getInstance().cancel();
        setConnectFailCallBack();
        LoadingHelper.getInstance(mContext).dismiss();
        Map<String, Object> map = new HashMap<>();
        map.put("trigger_number", "4");
        DLCloudSdkAnalys.getInstance().ObtarenTrack(mContext, "connect_speedtest", map);
    }

}
