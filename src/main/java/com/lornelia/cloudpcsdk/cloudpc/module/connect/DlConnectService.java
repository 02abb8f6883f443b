/*
 * Drives a cloud-PC connection from the user's tap through to launching the game stream. It checks
 * network and login, then asks the server in turn whether the user may use the product, whether a
 * phone is bound and which data centre (IDC) to use, and then posts a signed connect request. The
 * connect reply's status code picks a dialog or a follow-up request such as queueing, consuming,
 * time-length mode, a speed test or recharging, and each path that yields a meal record ends in
 * connect(Context, Meal), which fills a GStreamApp and starts GameStreamActivity. The chained
 * setters must supply product code, game info and the connect callback before connect() runs,
 * because request builders read mGameInfo.get(0) and mProductCode and the status dispatcher calls
 * mConnectService. Every request map gets its auth field last, signed over all other fields, and a
 * status 123 reply is retried once the user agrees to leave rent-account mode.
 */
package com.lornelia.cloudpcsdk.cloudpc.module.connect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.lornelia.cloudpcsdk.cloudpc.api.DLConfig;
import com.lornelia.cloudpcsdk.cloudpc.api.DLPcApi;
import com.lornelia.cloudpcsdk.cloudpc.api.DLTestServerApi;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLBaseTag;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack;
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
import com.lornelia.cloudpcsdk.cloudpc.bean.Connect;
import com.lornelia.cloudpcsdk.cloudpc.bean.GameInfo;
import com.lornelia.cloudpcsdk.cloudpc.bean.NewConnect;
import com.lornelia.cloudpcsdk.cloudpc.bean.NewPayComfirm;
import com.lornelia.cloudpcsdk.cloudpc.bean.NewSimpleResult;
import com.lornelia.cloudpcsdk.cloudpc.bean.PartnerData;
import com.lornelia.cloudpcsdk.cloudpc.bean.ServiceData;
import com.lornelia.cloudpcsdk.cloudpc.bean.ServiceInfoAd;
import com.lornelia.cloudpcsdk.cloudpc.bean.TestDelayServerData;
import com.lornelia.cloudpcsdk.cloudpc.bean.TestServerInfo;
import com.lornelia.cloudpcsdk.cloudpc.network.ConnectBaseResponse;
import com.lornelia.cloudpcsdk.cloudpc.network.ConnectResponseCallBack;
import com.lornelia.cloudpcsdk.cloudpc.network.DLHttpUtils;
import com.lornelia.cloudpcsdk.cloudpc.network.ResponseCallback;
import com.lornelia.cloudpcsdk.cloudpc.network.RetrofitUtil;
import com.lornelia.cloudpcsdk.cloudpc.network.api.ApiResponse;
import com.lornelia.cloudpcsdk.cloudpc.provider.DLUtils;
import com.lornelia.cloudpcsdk.cloudpc.provider.mannger.DLProviderIntefaceManager;
import com.lornelia.cloudpcsdk.cloudpc.utils.AppVersionUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.Cache;
import com.lornelia.cloudpcsdk.cloudpc.utils.DebugLog;
import com.lornelia.cloudpcsdk.cloudpc.utils.DelayTester;
import com.lornelia.cloudpcsdk.cloudpc.utils.GsonHelper2;
import com.lornelia.cloudpcsdk.cloudpc.utils.PreferenceUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.SignUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.SignUtils;
import com.lornelia.cloudpcsdk.cloudpc.utils.UserInfoCache;
import com.lornelia.cloudpcsdk.cloudpc.utils.appkey.PartnerDataStore;
import com.lornelia.cloudpcsdk.cloudpc.utils.loading.DlLoadingUtil;
import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.ChooseMealDialog;
import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.HintDialog;
import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.LoadingDialog;
import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.OneButtonDialog;
import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.TestNetResultDialog;
import com.lornelia.cloudpcsdk.sunmoonlib.util.ActivityStack;
import com.lornelia.cloudpcsdk.sunmoonlib.util.LogUtil;
import com.lornelia.cloudpcsdk.sunmoonlib.util.LooperUtil;
import com.lornelia.cloudpcsdk.sunmoonlib.util.NetworkUtil;
import com.lornelia.cloudpcsdk.sunmoonlib.util.PasswordCipher;
import com.lornelia.dlbaselib.util.GsonUtil;
import com.lornelia.gamestream.core.bean.ConfigInfo;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.ConnectivityHelper;
import com.lornelia.gamestream.core.utils.GSLog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the meal picker's click listener, so a meal chosen in ChooseMealDialog goes straight
 * into connect(Context, Meal), the same path a single returned meal takes.
 */
@Keep
public class DlConnectService implements ChooseMealDialog.ItemClickListener {

    private static final String TAG = DlConnectService.class.getSimpleName();
    /**
     * Caps the automatic re-runs after an auto speed test that ends with no usable IDC; with 1,
     * the first empty result retests and the second goes on to the upload step.
     */
    private static final int TestNetErrTestCount = 1;
    /**
     * getInstance overwrites this on every call, so it refers only to the most recently built
     * instance.
     */
    private static DlConnectService instance;
    private Object serviceAuthority;
    private DLPcCallBack.ConnectServiceCallBack mConnectService;
    private String serviceCode;
    private HintDialog mHintDlg;
    private DlLoadingUtil mGenerate;
    /**
     * Loading dialog for the IP lookup and test-server list requests, kept apart from mGenerate,
     * which covers the connect request; dismissLoading closes both.
     */
    private LoadingDialog mloading;
    /**
     * Non-cancelable dialog shown while a speed test runs; it is created lazily and reused by the
     * auto and manual test paths.
     */
    private LoadingDialog testingDlg;
    /**
     * Seconds left on a countdown dialog, saved when the user leaves the status 113 prompt and
     * restored into the status 106 prompt; setServiceName and any 106 button click reset it to 0.
     */
    private int mTimeCount;
    private boolean showOverNightHint;
    private ServiceInfoAd mServiceInfoAd;
    private OneButtonDialog mOneBtnDialog;
    /**
     * Request builders read and write only the first entry's rent-account flag, so this must hold
     * at least one game before any of them runs; connect(Context, Meal) later replaces it with the
     * cached list for the meal's product code.
     */
    private List<GameInfo> mGameInfo;
    private ServiceData.MainGameInfo mainGameInfo;
    /**
     * Built once on the first multi-meal reply and reused, with only its meal list refreshed on
     * later replies.
     */
    private ChooseMealDialog mMealChooseDlg;
    private DLTestServerApi mTestServerApi;
    private OnGetTestServerListListener mGetServerListListener;
    private OnUploadUseableListener mUploadUseableListener;
    private OnGetIpListener mOnGetIpListener;
    Context mContext;
    /**
     * Game marks passed to the server as game_mark and stamped onto each meal before launch;
     * connect(Context, Meal) checks it for a comma, so it may carry several marks.
     */
    String mGameIdList;
    /**
     * Created on first use and kept; each reTestNetDelay call installs a fresh result listener
     * before starting.
     */
    private DelayTester mTestNetDelay;
    private int mTestNetErrAutoTestCount = 0;
    private int mTestNetErrUserTestCount = 0;
    private String serviceName;
    /**
     * Static, so it outlives the instance: a new instance from getInstance still sends the
     * previous product code until setProductCode is called again.
     */
    private static String mProductCode;
    private boolean isRentMode = false;
    private boolean isFistEnter = false;//是否是第一次进入服务

    /**
     * A non-empty token switches the stream into handshake mode in connect(Context, Meal); an
     * empty one sends handshake "0" and a blank sign token.
     */
    private static String mToken;
    private static String mUid;

    /**
     * Reads the first-entry flag with a default of false here, whereas connect(Context, Meal)
     * rereads the same key with a default of true. The listeners are built once, so every IDC
     * request made by this instance reports to the same handlers.
     */
    private DlConnectService(Context context) {
        mContext = context;
        mHintDlg = new HintDialog(mContext);
        mGenerate = DlLoadingUtil.generate(mContext);
        mTestServerApi = new DLTestServerApi();
        isFistEnter = (boolean) PreferenceUtil.get(context, "key_service_is_first_enter", false);
        initListener();
    }

    /**
     * Switches the hidden-billing (anliang) session to time-length mode by sending the cid with
     * switch_type "1". Rent mode is set before auth is added, so setRentNumberMode has no
     * signature to redo here.
     */
    private void anliangToTimeLenMode(final String cid) {
        Map<String, String> map = new HashMap<>();
        map.put("cid", cid);
        map.put("switch_type", "1");
        map.put("netType", ConnectivityHelper.getNetworkType() + "");
        setRentNumberMode(map, mGameInfo.get(0).isIs_rent_account());
        map.put("auth", SignUtil.sign(SignUtils.buildSignString(map)));
        startAnLiangToTimeLenMode(map);
    }

    // 自动测速，完成后上传可用机房列表
    private void autoTestNetwork() {
        // Starts the automatic speed test and reacts to its result codes: 2 means testing is under
        // way and shows testingDlg, 3 means the test has finished and leads to the upload, and 4
        // means there is no server to test and offers a retest dialog. Other codes are ignored.
        AutoTestNetDelayManager.getInstance().getUsableIdcList(new BaseTestNetManager.TestServerCallBack() {
            // Timestamp of the first "testing" report in this run; it is cleared again once the
            // test finishes.
            private long startTime = 0;

            @Override
            public void onResult(int result, int size, TestServerInfoNew.IdcListBean bestServer, List<UseableIdc> usableIdcArr) {
                if (result == 3) {
                    if (usableIdcArr == null || usableIdcArr.size() == 0) {
                        // With TestNetErrTestCount at 1, the first empty list raises the counter
                        // from 0 to 1 and retests; on a second empty list 1 < 1 is false, so the
                        // code falls through to close the dialog and attempt the upload. The
                        // counter is not reset here, so later runs in the same instance do not
                        // retry.
                        if (mTestNetErrAutoTestCount < TestNetErrTestCount) {
                            mTestNetErrAutoTestCount++;
                            // Passes toReTestNetUI by name as a string, so the compiler does not
                            // check this call if that method is renamed.
                            LooperUtil.call(DlConnectService.this, "toReTestNetUI");
                            return;
                        }
                    }
                    startTime = 0;
                    if (testingDlg != null) {
                        testingDlg.dismiss();
                    }
                    // Upload reads the usable list from Cache rather than usableIdcArr, and
                    // returns quietly when the cached list is empty, leaving the flow at rest with
                    // no toast.
                    uploadUseableIdcList(true);
                } else if (result == 2) {
                    // Records only the first "testing" report, since this result can arrive
                    // several times during one test.
                    if (startTime == 0) {
                        startTime = System.currentTimeMillis();
                    }
                    // Dialogs must be touched on the UI thread; off the main thread the work is
                    // posted through the Activity, and with a non-Activity context nothing is
                    // shown.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        dismissLoading();
                        if (testingDlg == null) {
                            testingDlg = new LoadingDialog(mContext);
                        }
                        // Non-cancelable so the user cannot back out of the test and leave the
                        // flow waiting for its result.
                        testingDlg.setCancelable(false);
                        if (!testingDlg.isShowing()) {
                            testingDlg.show();
                        }
                    } else {
                        if (mContext instanceof Activity) {
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissLoading();
                                    if (testingDlg == null) {
                                        testingDlg = new LoadingDialog(mContext);
                                    }
                                    testingDlg.setCancelable(false);
                                    if (!testingDlg.isShowing()) {
                                        testingDlg.show();
                                    }
                                }
                            });
                        }
                    }
                } else if (result == 4) {
                    // 无可测服
                    dismissLoading();
                    // No server could be tested, so both indicators close before the retest
                    // prompt; choosing retest there runs toReTestNetUI.
                    if (testingDlg != null) {
                        testingDlg.dismiss();
                    }
                    showNeedTestNetDialog(mContext.getString(R.string.dl_netQuestion_needTestNet));
                }
            }
        });
    }

    /**
     * Caches the ad's click and image URLs only when both are present, and otherwise removes both
     * keys, so connect(Context, Meal), which reads them back, never gets an ad left over from an
     * earlier service.
     */
    final void cacheAdData() {
        if (mServiceInfoAd == null || mServiceInfoAd.getPic_url() == null || mServiceInfoAd.getClick_url() == null) {
            Cache.remove("Ad_Url_Key");
            Cache.remove("Ad_ImgUrl_Key");
        } else {
            Cache.putString("Ad_Url_Key", mServiceInfoAd.getClick_url());
            Cache.putString("Ad_ImgUrl_Key", mServiceInfoAd.getPic_url());
        }
    }

    /**
     * Asks whether to drop an existing queue place for the product name stored under
     * Wait_ProductName. Only the right button (2) cancels; any other choice leaves the queue as it
     * is. It reuses the shared mHintDlg, replacing whatever hint and listener were set on it
     * before.
     */
    private void cancelBeforQue() {
        String productName = (String) PreferenceUtil.get(mContext, "Wait_ProductName", "");
        mHintDlg.setHint(String.format(mContext.getString(R.string.dl_hint_cancelQue), productName));
        mHintDlg.setBtnName(mContext.getString(R.string.dl_nocancel_for_wait), mContext.getString(R.string.dl_cancel_que));
        mHintDlg.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int button) {
                // RIGHT
                if (button == 2) {
                    // After a successful cancel, cancenQue restarts the whole connect flow from
                    // connect().
                    cancenQue();
                }
            }
        });
        mHintDlg.show();
    }

    /**
     * Asks the server to release the resource from a status 107 reply. Both replies are ignored,
     * so the user gets no feedback either way.
     */
    private void cancelServer(String resId, String loginName) {
        Map<String, String> map = new HashMap<>();
        map.put("resourceid", resId);
        map.put("login_name", loginName);
        setRentNumberMode(map, mGameInfo.get(0).isIs_rent_account());
        map.put("auth", SignUtil.sign(SignUtils.buildSignString(map)));
        new DLHttpUtils.Builder(mContext, 0)
                .thisShowLoading(false)
                .build().cancelServer(map, new ResponseCallback<NewSimpleResult>() {
            @Override
            public void onSuccess(NewSimpleResult baseResponse) {

            }

            @Override
            public void onFail(String msg, int status_code) {

            }
        });
    }

    /*取消服务*/
    private void cancelService(String cdata, String loginName) {
        // Only the resid is taken from cdata; the login name comes from the caller. The reply is
        // only logged on success, and failures are dropped.
        Cdata data = new Gson().fromJson(cdata, Cdata.class);
        String resId = data.getResid();
        Map<String, String> map = new HashMap<>();
        map.put("resourceid", resId);
        map.put("login_name", loginName);
        map.put("auth", SignUtil.sign(SignUtils.buildSignString(map)));
        RetrofitUtil.createApi().newCancelServer(map).enqueue(new Callback<NewSimpleResult>() {
            @Override
            public void onResponse(Call<NewSimpleResult> call, Response<NewSimpleResult> response) {
                if (!response.isSuccessful()) {
                    return;
                }
                if (response.body() != null && response.body().isSuccess()) {
                    LogUtil.log("ming", "cancel succ");
                }
            }

            @Override
            public void onFailure(Call<NewSimpleResult> call, Throwable t) {
            }
        });
    }

    // 取消排队
    private void cancenQue() {
        // Signs only the user name; on success it shows a toast and calls connect(), which re-runs
        // authority, phone and IDC checks before connecting again.
        Map<String, String> map = new HashMap<>();
        String uname = (String) PreferenceUtil.get(mContext, "UserPhoneNum", "");
        map.put("uname", uname);
        map.put("auth", SignUtil.sign(SignUtils.buildSignString(map)));
        new DLHttpUtils.Builder(mContext, 0)
                .thisShowLoading(false)
                .build()
                .cancelQue(map, new ResponseCallback<NewSimpleResult>() {
                    @Override
                    public void onSuccess(NewSimpleResult baseResponse) {
                        if (baseResponse.isSuccess()) {
                            DLUtils.showToast(mContext, mContext.getString(R.string.dl_cancel_succ));
                            connect();
                        } else {
                            DLUtils.showToast(mContext, baseResponse.getMsg());
                        }
                    }

                    @Override
                    public void onFail(String msg, int status_code) {

                    }
                });
    }


    /**
     * Turns a manual speed-test winner into an IDC switch. With a null winner, meaning no server
     * reported a delay, it shows failure result 2 at once; a successful switch restarts the
     * connect request with no time slot.
     */
    private void changeIdc(final TestServerInfo idcServer, final LoadingDialog loadingDialog) {
        final TestNetResultDialog resultDialog = new TestNetResultDialog(mContext);
        if (idcServer == null) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            resultDialog.showResult(2);
            return;
        } else {
            changeIdc(idcServer.getId(), new ResponseCallback<NewSimpleResult>() {
                @Override
                public void onSuccess(NewSimpleResult result) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    if (result.isSuccess()) {
                        connectServer(null);
                    } else {
                        resultDialog.showResult(2);
                    }
                }

                @Override
                public void onFail(String msg, int status_code) {
                    // A network failure only closes the loading dialog, so the user sees no result
                    // dialog in that case.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Second gate after the authority check: the server confirms that the stored phone number is
     * bound for this product. If it is, IDC selection starts; if it is not, the bind-phone prompt
     * appears and the flow stops.
     */
    private void checkUserPhone() {
        String uname = (String) PreferenceUtil.get(mContext, "UserPhoneNum", "");
        DLUtils.checkNotNull(uname);
        Map<String, String> map = new HashMap<>();
        map.put("username", uname);
        map.put("product_code", mProductCode);
        map.put("token", PartnerDataStore.buildSign());
        map.put("auth", SignUtil.sign(SignUtils.buildSignString(map)));
        new DLHttpUtils.Builder(mContext, 1)
                .thisShowLoading(false)
                .build().checkMobile(map, new ResponseCallback<NewSimpleResult>() {
            @Override
            public void onSuccess(NewSimpleResult baseResponse) {
                if (baseResponse.isSuccess()) {
                    getUsableIdcList();
                } else {
                    stopLoading();
                    hintBindPhone();
                }
            }

            @Override
            public void onFail(String msg, int status_code) {
                stopLoading();
                DLUtils.showToast(mContext, msg);
            }
        });
    }


    /*连接服务器*/
    private void connectServer(String timeSlotIn) {
        // Shorthand for a connect request with no isWellRes flag.
        connectServer(timeSlotIn, null);
    }

    /**
     * Builds and sends the main connect request. The user name and token come from preferences,
     * and the VIP level, version code and consume type come from shared caches. The loading
     * indicator starts before the request and is stopped by doConnectResult or by the failure
     * handler.
     */
    private void connectServer(String timeSlotIn, String isWellRes) {
        if (mGenerate == null) {
            mGenerate = DlLoadingUtil.generate(mContext);
        }
        startLoading();
        Map<String, String> map = new HashMap<>();
        String uname = (String) PreferenceUtil.get(mContext, "UserPhoneNum", "");
        String token = (String) PreferenceUtil.get(mContext, "UserToken", "");
        map.put("uname", uname);
        map.put("token", token);
        map.put("productcode", mProductCode);
        // Optional fields are left out entirely when empty, not sent blank; states_113 and
        // status_114 pass "false" as time_slot_in when the user declines.
        if (!TextUtils.isEmpty(isWellRes)) {
            map.put("isWellRes", isWellRes);
        }
        map.put("vip", UserInfoCache.getUserVIP());
        map.put("versionNum", "1");
        if (!TextUtils.isEmpty(timeSlotIn)) {
            map.put("time_slot_in", timeSlotIn);
        }
        // The rent flag is taken from the first game without going through setRentNumberMode; that
        // method is used only if a 123 reply forces a retry.
        map.put("is_rent_account", mGameInfo.get(0).isIs_rent_account() ? "1" : "0");
        map.put("version_code", AppVersionUtil.getVersionCode(mContext, mContext.getPackageName()) + "");
        map.put("single_type", "1");
        map.put("consume_type", DLBaseTag.getConsume_type());
        // auth is added after every other field because the signature covers the map as it stands
        // at this point; a field added after this line would go unsigned.
        map.put("auth", SignUtil.sign(SignUtils.buildSignString(map)));
        DebugLog.logDebug(GsonUtil.ToJsonString(map));
        startConnect(map);
    }

    /**
     * Handles replies to the hidden-billing confirm. 104 stamps the game marks onto the returned
     * meal and launches it, 103 reuses the join-queue prompt with the queue data, 105 only shows
     * the message, and other codes are ignored.
     */
    final void doComfirmResult(NewPayComfirm comfirm) {
        switch (comfirm.getStatus()) {
            case 104: //直接连接
                NewConnect.Meal connectData = null;
                // A 104 reply with no data or no ser_data launches nothing and gives no feedback.
                if (comfirm.getData() != null && comfirm.getData().getSer_data() != null) {
                    comfirm.getData().getSer_data().setGame_mark(mGameIdList);
                    connectData = comfirm.getData().getSer_data();
                    connect(mContext, connectData);
                }
                break;
            case 103:    //用户排队时确认连接
                if (comfirm.getData() != null) {
                    status_105(comfirm.getData().getCque_data(), comfirm.getMsg());
                }
                break;
            case 105:
                DLUtils.showToast(mContext, comfirm.getMsg());
                break;
            default:
                break;
        }
    }

    /**
     * Central dispatcher for connect replies. Each status shows its dialog and then reports to
     * mConnectService with a code: 104→270, 105→241, 106→200 true, 107→242 true, 108→250, 115→260,
     * 102→230, 103→240. 109 reports nothing.
     */
    final void doConnectResult(NewConnect connect) {
        stopLoading();
        DLUtils.checkNotNull(connect.getData());
        // The hint is built for every status before the switch, so its side effects, such as
        // storing timeslotintag, happen even for statuses that never use the hint.
        String hintMsg = getHintMsg(connect);
        switch (connect.getStatus()) {
            case 100:
                status_100(connect.getData());
                // Example: a single meal has already been launched by status_100 and reported 303,
                // so this returns before the 270 failure below; zero or two or more meals fall
                // through to 270.
                if (connect.getData() != null && connect.getData().getSer_data() != null
                        && connect.getData().getSer_data().size() == 1) {
                    return;
                }
                break;
            case 104:
                DLUtils.showToast(mContext, hintMsg);
                mConnectService.onResult(false, 270, hintMsg);
                return;
            case 105:   //提示是否加入排队
                status_105(connect.getData().getC_data(), hintMsg);
                mConnectService.onResult(false, 241, "排队中");
                return;
            case 106:
                status_106(connect.getData().getC_data(), hintMsg);
                mConnectService.onResult(true, 200, "");
                return;
            case 107:   //排队成功提醒
                status_107(connect.getData().getC_data(), hintMsg);
                mConnectService.onResult(true, 242, "排到资源");
                return;
            case 108:   //测速
                status_108(connect.getData().getIdc_data(), hintMsg);
                mConnectService.onResult(false, 250, "需要测速");
                return;
            case 109:
                // Recharge prompt only; the caller gets no result for this status.
                status_109(hintMsg);
                return;
            case 110:   //暗量计费游戏
                status_110(connect.getData().getC_data(), hintMsg);
                // Cases that break instead of return (100, 110, 111, 112, 113, 114, default) all
                // reach the 270 failure callback below. For 100 this happens only when no single
                // meal was launched directly.
                break;
            case 111:
            case 112:
                status_111or112(connect.getStatus(), hintMsg);
                break;
            case 113:
                states_113(hintMsg, connect.getData().getC_data());
                break;
            case 114:   //暗量到期提醒
                status_114(hintMsg, connect.getData().getC_data());
                break;
            case 115:   //服务器无资源，请选择其他区域服务器
                states_115(connect.getData().getC_data(), connect.getMsg());
                mConnectService.onResult(false, 260, "服务器无资源");        // 服务器无资源，是异常
                return;
            case 102:
                mConnectService.onResult(false, 230, connect.getMsg());
                return;
            case 103:   //进入排队
                status_103(connect.getData());
                mConnectService.onResult(false, 240,
                        connect.getMsg() != null ? connect.getMsg() : "进入排队");      // 进入队列 是异常
                return;
            default:

                break;
        }

        mConnectService.onResult(false, 270, "");      // 默认异常
    }

    /**
     * Confirms hidden-billing use by sending the server's anliang_confirm_data back with the
     * network type; startAnLiangConfirm then handles rent-mode retries and the outcome.
     */
    private void doStatus110(String confirm_data) {
        Map<String, String> map = new HashMap<>();
        String uname = (String) PreferenceUtil.get(mContext, "UserPhoneNum", "");
        map.put("uname", uname);
        map.put("anliang_confirm_data", confirm_data);
        map.put("netType", ConnectivityHelper.getNetworkType() + "");
        setRentNumberMode(map, mGameInfo.get(0).isIs_rent_account());
        map.put("auth", SignUtil.sign(SignUtils.buildSignString(map)));
        startAnLiangConfirm(map);
    }

    /**
     * Accepts a queue slot that has become free (status 107) by sending back confirm_data. A
     * successful reply is a meal, which is marked with the game list and launched after the ad
     * data is cached.
     */
    private void ensureConnect(String confirmData) {
        Map<String, String> map = new HashMap<>();
        String uname = (String) PreferenceUtil.get(mContext, "UserPhoneNum", "");
        map.put("uname", uname);
        map.put("confirm_data", confirmData);
        map.put("netType", ConnectivityHelper.getNetworkType() + "");
        map.put("single_type", "1");
        map.put("auth", SignUtil.sign(SignUtils.buildSignString(map)));
        new DLHttpUtils.Builder(mContext, 0)
                .build()
                .NewEnsureConnect2(map, new ConnectResponseCallBack<ConnectBaseResponse<NewConnect.Meal>>() {

                    @Override
                    public void onFail(String msg, int status_code) {
                        DLUtils.showToast(mContext, msg);
                    }

                    @Override
                    public void onSuccess(ConnectBaseResponse<NewConnect.Meal> result) {
                        if (result.isSuccess()) {
                            cacheAdData();
                            result.getData().setGame_mark(mGameIdList);
                            connect(mContext, result.getData());
                        } else {
                            DLUtils.showToast(mContext, result.getMsg());
                        }
                    }
                });
    }

    /**
     * Confirms paid use for status 106 with the server's consume_data. startEnsureConsume owns the
     * rent-mode retry and the launch.
     */
    private void ensureConsume(String consume_data) {
        Map<String, String> map = new HashMap<>();
        String uname = (String) PreferenceUtil.get(mContext, "UserPhoneNum", "");
        map.put("uname", uname);
        map.put("consume_data", consume_data);
        map.put("netType", ConnectivityHelper.getNetworkType() + "");
        setRentNumberMode(map, mGameInfo.get(0).isIs_rent_account());
        map.put("auth", SignUtil.sign(SignUtils.buildSignString(map)));
        startEnsureConsume(map);
    }

    /**
     * Enters time-length billing for status 113 with the same consume_data. Unlike ensureConsume
     * it also sends single_type "1".
     */
    private void enterTimeLensMode(String consume_data) {
        Map<String, String> map = new HashMap<>();
        String uname = (String) PreferenceUtil.get(mContext, "UserPhoneNum", "");
        map.put("uname", uname);
        map.put("consume_data", consume_data);
        map.put("netType", ConnectivityHelper.getNetworkType() + "");
        map.put("single_type", "1");
        setRentNumberMode(map, mGameInfo.get(0).isIs_rent_account());
        map.put("auth", SignUtil.sign(SignUtils.buildSignString(map)));
        startEnterTimeLensMode(map);
    }

    /**
     * Packs partner, user and product identity for the stream session, or returns null when no
     * partner data is stored. isOneLogin starts at 1 and drops to 0 only when startMode is -1 or 0
     * and the main game has no mark. Example: startMode 0 with an empty mark gives 0, and
     * startMode 0 with mark "12" keeps 1.
     */
    private ConfigInfo getConfigInfo(ServiceData.MainGameInfo mainGameInfo, int startMode) {
        PartnerData data = PartnerDataStore.getPartnerData();
        if (data == null) {
            return null;
        }
        String partnerId = data.getPartnerId();
        String appKey = data.getAppKey();
        String channelId = data.getChannelId();
        String uname = (String) PreferenceUtil.get(mContext, "UserPhoneNum", "");
        String versionCode = DLBaseTag.getApp_version_code_tag() + "";
        String UserVIP = UserInfoCache.getUserVIP();
        String productCode = mProductCode;
        int isOneLogin = 1;
        if (startMode == -1 || startMode == 0) {
            //如果单个游戏启动，但是gameId不为空，那么仍要使用自动单开
            String gameId = mainGameInfo.getGameMark();
            if (TextUtils.isEmpty(gameId)) {
                isOneLogin = 0;
            }
        }
        return new ConfigInfo(partnerId, appKey, channelId, uname, versionCode, UserVIP, productCode, isOneLogin);
    }

    /**
     * Picks the text for the connect dialog. With a time-slot template it formats start, end and
     * price; with another template it formats the non-VIP and VIP prices or falls back to the
     * server message; with no template it uses the server message with the currency word replaced.
     */
    private String getHintMsg(NewConnect connect) {
        String hintMsg;
        NewConnect.mould_data mould_data = connect.mouldDataToBean();
        if (mould_data != null) {
            String mould = mould_data.getMould();
            // Stores "1" or "0" under timeslotintag according to whether the template is time-slot
            // based; this is written only when a template is present.
            if (mould.equals("timeslot_mould")) {
                PreferenceUtil.put(mContext, "timeslotintag", "1");
                NewConnect.mould_data.TimeSlotDataBean data = mould_data.getTime_slot_data();
                String endTime = data.getEnd_time();
                String startTime = data.getStart_time();
                String price = data.getPrice();
                // The price must be an integer string after trimming; a non-numeric price makes
                // parseInt throw out of this method and out of doConnectResult.
                hintMsg = DLUtils.getTimeSlotDataTemplate(mContext, startTime, endTime, Integer.parseInt(price.trim().toString()));
            } else {
                PreferenceUtil.put(mContext, "timeslotintag", "0");
                String normalPrice = mould_data.getNotvip_price();
                String vipPrice = mould_data.getVip_price();
                if (!TextUtils.isEmpty(normalPrice) && !TextUtils.isEmpty(vipPrice)) {
                    hintMsg = DLUtils.getTemplate(mContext, mould, Integer.parseInt(normalPrice.trim().toString()), Integer.parseInt(vipPrice.trim().toString()));
                } else {
                    hintMsg = connect.getMsg();
                }
                // consume_type 1 replaces any price text with the fixed game-ready string.
                if (mould_data.getConsume_type() == 1) {
                    hintMsg = mContext.getString(R.string.game_ready);
                }
            }
        } else {
            hintMsg = connect.getMsg();
            // Swaps the fixed currency word in server text for the currency name the app stored
            // under key_sdk_payment_currency, which is empty if unset.
            if (hintMsg != null && hintMsg.contains("云豆")) {
                hintMsg = hintMsg.replace("云豆", SPController.getInstance().getString("key_sdk_payment_currency", ""));
            }
        }
        return hintMsg;
    }

    /**
     * Builds a new instance on every call, with fresh dialogs and listeners; only the static
     * product code, token and uid carry over from earlier instances.
     */
    public static DlConnectService getInstance(Context context) {
        instance = new DlConnectService(context);
        return instance;
    }

    /**
     * Returns quietly when offline, with no toast and no loading shown. Otherwise the list arrives
     * in mGetServerListListener, which goes on to the manual speed test.
     */
    private void getTestServerList(boolean isAutoReTest) {
        if (!NetworkUtil.isConnected(mContext)) {
            return;
        }
        showLoading();
        mTestServerApi.doGetTestServerList(mProductCode, isAutoReTest, mGetServerListListener);
    }

    /**
     * Chooses between the automatic speed test and asking the server for the user's IP and line
     * setting; either path ends in connectServer once an IDC is settled.
     */
    private void getUsableIdcList() {
        if (UserInfoCache.isAutoSelectIdc()) {
            autoTestNetwork();
        } else {
            showLoading();
            mTestServerApi.doGetIp(mContext, mProductCode, mOnGetIpListener);
        }
    }

    /**
     * Tells the user a phone must be bound; the OK button hands code 400 to the host app's common
     * callback so the host can take over.
     */
    private void hintBindPhone() {
        if (mOneBtnDialog == null) {
            mOneBtnDialog = new OneButtonDialog(mContext);
        }
        mOneBtnDialog.setMessage(mContext.getString(R.string.dl_tip_bindPhone));
        mOneBtnDialog.setButtonText(mContext.getString(R.string.dl_i_know));
        mOneBtnDialog.setCallback(new OneButtonDialog.OkCallback() {
            @Override
            public void onOk() {
                DLConfig.Helper.getInstance().getCommonCallBack().onResult(400, DLText.HINT.HintBindPhone());
            }
        });
        mOneBtnDialog.show();
    }

    /**
     * Wires the three IDC-stage listeners. The server list feeds testDelayData, the IP lookup
     * decides between a first-time speed test and connecting directly, and the upload result
     * connects once a selected IDC comes back.
     */
    private void initListener() {
        mGetServerListListener = new OnGetTestServerListListener() {
            @Override
            public void onSuccess(TestServerDelayData data, boolean isAutoReTest) {
                dismissLoading();
                testDelayData(data);
            }

            @Override
            public void onFail(boolean isAutoReTest, String info) {
                dismissLoading();
                DLUtils.showToast(mContext, info);
            }
        };
        mOnGetIpListener = new OnGetIpListener() {
            @Override
            public void onGetIp(boolean isSuccess, GetIpRes res, String msg) {
                if (isSuccess) {
                    // The first line choice for this user needs a speed test; otherwise the stored
                    // line is used and the connect request goes out directly.
                    if (res.getData().isFirst_set_idc()) {//第一次选择线路
                        getTestServerList(false);
                    } else {
                        dismissLoading();
                        connectServer(null/*time_slot_in*/);
                    }
                } else {
                    dismissLoading();
                    DLUtils.showToast(mContext, msg);
                }

            }
        };
        mUploadUseableListener = new OnUploadUseableListener() {
            @Override
            public void onSuccess(ApiResponse<List<SelectedIdcData>> userSelectedIdcRes, String idcList, boolean isInitiative, boolean isAutoRetest) {
                dismissLoading();
                if (userSelectedIdcRes.isSuccess() && userSelectedIdcRes.getData() != null) {
                    List<SelectedIdcData> data = userSelectedIdcRes.getData();
                    // The manual path (isInitiative false) requires the first selected IDC to be
                    // non-null; the automatic path connects on any successful reply with data.
                    if (!isInitiative && data.get(0) == null) {  //选中的IDC为null
                        DLUtils.showToast(mContext, DLUtils.getString(mContext, R.string.dl_test_server_select_error));
                        return;
                    }
                    connectServer(null);
                } else {
                    DLUtils.showToast(mContext, userSelectedIdcRes.getMsg());
                }
            }

            @Override
            public void onFail(boolean isAutoReTest, String msg) {
                dismissLoading();
                DLUtils.showToast(mContext, msg);
            }
        };
    }

    /**
     * Status 123 means the rent-account mode cannot be served. Each request that can get it offers
     * a yes/no dialog and resends with rent mode turned off.
     */
    final boolean isNoRentNumberResult(int status) {
        return status == 123;
    }


    /**
     * Joins the server queue with the data from a 105 or 103 reply. On success it stores the
     * product code and opens the wait screen with the queue position.
     */
    private void joinQue(String cque_data) {
        // The VIP level is appended to cque_data before signing, so the signed value already
        // includes it.
        cque_data += "&vip=" + UserInfoCache.getUserVIP();
        Map<String, String> map = new HashMap<>();
        String uname = (String) PreferenceUtil.get(mContext, "UserPhoneNum", "");
        map.put("uname", uname);
        map.put("cque_data", cque_data);
        map.put("game_mark", mGameIdList + "");
        setRentNumberMode(map, mGameInfo.get(0).isIs_rent_account());
        map.put("auth", SignUtil.sign(SignUtils.buildSignString(map)));
        DebugLog.logDebug(GsonUtil.ToJsonString(map));
        new DLHttpUtils.Builder(mContext, 0)
                .thisShowLoading(true)
                .build()
                .NewjoinQue(map, new ConnectResponseCallBack<ConnectBaseResponse<NewConnect.QueDataBean>>() {
                    @Override
                    public void onFail(String msg, int status_code) {
                        DLUtils.showToast(mContext, msg);
                    }

                    @Override
                    public void onSuccess(ConnectBaseResponse<NewConnect.QueDataBean> result) {
                        if (result.isSuccess()) {
                            cacheAdData();
                            PreferenceUtil.put(mContext, "Wait_ProductCode", mProductCode);
                            int queueAssist = result.getData().getQueue_assist();
                            NewWaitActivity.start(mContext, serviceName, serviceCode, result.getData().getOrder() + "", String.valueOf(queueAssist));
                        } else if (result.getStatus() == 103) {     //已经有排队，需要取消
                            cancelBeforQue();
                        } else {
                            DLUtils.showToast(mContext, result.getMsg());
                        }
                    }
                });
    }

    /*重新测速*/
    private void reTestNetDelay(List<TestServerInfo> l) {
        // Manual speed test for a status 108 reply. A blocking dialog shows while DelayTester
        // measures each server, the fastest one wins, and changeIdc switches to it and reconnects.
        final LoadingDialog loadingDialog = new LoadingDialog(mContext);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        if (mTestNetDelay == null) {
            mTestNetDelay = new DelayTester();
        }
        final int len = l.size();
        mTestNetDelay.setDelayResultListener(
                new DelayTester.DelayResultListener() {
                    TestServerInfo testServerInfo = null;
                    // Sentinel above any real delay, so the first parseable delay always becomes
                    // the current best.
                    int min = 100000;
                    List<TestServerInfo> testResult = new ArrayList<>();

                    @Override
                    public void onDelayResult(TestServerInfo data) {
                        testResult.add(data);
                        // An empty delay counts toward completion but can never win. A non-numeric
                        // delay makes parseInt throw inside the listener.
                        if (!TextUtils.isEmpty(data.getDelay())) {
                            int delay = Integer.parseInt(data.getDelay());
                            if (delay < min) {
                                min = delay;
                                testServerInfo = data;
                            }
                        }
                        // Completes once a result has arrived for each server sent. Example:
                        // delays "35", "" and "20" for three servers finish on the third result
                        // with the 20 ms server chosen; three empty delays give a null winner and
                        // failure result 2.
                        if (testResult.size() == len) {
                            TestDelayServerData delayServerData = new TestDelayServerData();
                            delayServerData.setData(testResult);
                            // Results are cached only when at least one server produced a delay.
                            if (testServerInfo != null) {
                                Cache.putTestDelayServerData(delayServerData);
                            }
                            changeIdc(testServerInfo, loadingDialog);
                        }
                    }
                });
        mTestNetDelay.startTest(l);
    }

    /*设置连接成功的回调*/
    private void setConnectSuccessCallBack(String productCode) {
        // Reports success code 303 to the caller, when one is set, and to the provider interface
        // manager. connect(Context, Meal) calls this for any non-null meal, before its own
        // parameter check.
        if (mConnectService != null) {
            mConnectService.onResult(true, 303, mContext.getString(R.string.dl_connect_success));
        }
        DLProviderIntefaceManager.getInstance().setConnectResult(mContext, true, productCode);
    }

    /**
     * Sets the rent flag on a request map and on the first game, so later requests in this flow
     * send the same mode. If the map is already signed, auth is removed and signed again over the
     * new flag, which lets the 123 retries resend the same map.
     */
    final void setRentNumberMode(Map<String, String> map, boolean state) {
        isRentMode = state;
        map.put("is_rent_account", isRentMode ? "1" : "0");
        if (map.containsKey("auth")) {
            map.remove("auth");
            map.put("auth", SignUtil.sign(SignUtils.buildSignString(map)));
        }
        mGameInfo.get(0).setIs_rent_account(isRentMode);
    }

    /**
     * Offers a retest after an automatic test found no server; the right button clears the cached
     * IP and usable-IDC lists and runs IDC selection again.
     */
    private void showNeedTestNetDialog(String hint) {
        HintDialog dialog = new HintDialog(mContext);
        dialog.setHint(hint);
        dialog.setBtnName(mContext.getString(R.string.dl_cancel), mContext.getString(R.string.dl_retest_netDelay));
        dialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int button) {
                if (button == 2) {
                    toReTestNetUI();
                }
            }
        });
        dialog.show();
    }

    /**
     * Shown for authority statuses 102 and 103; the right button goes to recharge for members or
     * to a login hint for everyone else.
     */
    private void showNoAuthorityDialog(String hint) {
        HintDialog dialog = new HintDialog(mContext);
        dialog.setHint(hint);
        dialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int button) {
                if (button == 2) {
                    toCharge();
                }
            }
        });
        dialog.show();
    }

    /**
     * Reuses the shared mHintDlg with no/yes labels. Only "yes" (button 2) runs the callback; "no"
     * leaves the flow stopped with the indicator already dismissed.
     */
    final void showNoRentNumberDialog(String hint, final RentNumberCallback callback) {
        stopLoading();
        mHintDlg.setHint(hint);
        mHintDlg.setBtnName(mContext.getString(R.string.dl_no), mContext.getString(R.string.dl_yes));
        mHintDlg.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int button) {
                if (button == 2) {
                    callback.onRentNumberConfirm();
                }
            }
        });
        mHintDlg.show();
    }

    private void showTimeOutDialg() {
        String msg = DLUtils.getString(mContext, R.string.dl_wait_user_notClick_timeout);
        OneButtonDialog.showMessage(mContext, msg);
    }

    /**
     * Sends the hidden-billing confirm. A 123 reply asks to leave rent mode and resends the same
     * map, now re-signed; any other reply goes to doComfirmResult. A network failure shows only a
     * timeout toast.
     */
    final void startAnLiangConfirm(final Map<String, String> map) {
        new DLHttpUtils.Builder(mContext, 0)
                .build().anliangConfirm(map, new ResponseCallback<NewPayComfirm>() {
            @Override
            public void onSuccess(NewPayComfirm comfirm) {
                if (isNoRentNumberResult(comfirm.getStatus())) {
                    showNoRentNumberDialog(comfirm.getMsg(), new RentNumberCallback() {
                        @Override
                        public void onRentNumberConfirm() {
                            setRentNumberMode(map, false);
                            startAnLiangConfirm(map);
                        }
                    });
                    return;
                }
                doComfirmResult(comfirm);
            }

            @Override
            public void onFail(String msg, int status_code) {
                DLUtils.showToast(mContext, mContext.getString(R.string.dl_net_timeOut));
            }
        });
    }

    /**
     * Switches to time-length mode: success launches the returned meal, 123 retries without rent
     * mode, and 101 offers recharge. Network failures are ignored.
     */
    final void startAnLiangToTimeLenMode(final Map<String, String> map) {
        new DLHttpUtils.Builder(mContext, 0)
                .build().NewSwitchStatus2(map, new ConnectResponseCallBack<ConnectBaseResponse<NewConnect.Meal>>() {

                    @Override
                    public void onFail(String msg, int status_code) {

                    }

                    @Override
                    public void onSuccess(ConnectBaseResponse<NewConnect.Meal> result) {
                        if (result.isSuccess()) {
                            result.getData().setGame_mark(mGameIdList);
                            connect(mContext, result.getData());
                        } else {
                            if (isNoRentNumberResult(result.getStatus())) {
                                showNoRentNumberDialog(result.getMsg(), new RentNumberCallback() {
                                    @Override
                                    public void onRentNumberConfirm() {
                                        setRentNumberMode(map, false);
                                        startAnLiangToTimeLenMode(map);
                                    }
                                });
                            } else if (result.getStatus() == 101) {
                                HintDialog dialog = new HintDialog(mContext);
                                dialog.setHint(result.getMsg());
                                dialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
                                    @Override
                                    public void onHintBtnClicked(int button) {
                                        if (button == 2) {
                                            toCharge();
                                        }
                                    }
                                });
                                dialog.show();
                            } else {
                                DLUtils.showToast(mContext, result.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * Sends the connect map. A 123 reply asks to leave rent mode and resends; other replies go to
     * doConnectResult, which stops the loader. A failure here stops the loader itself and shows
     * the message.
     */
    final void startConnect(final Map<String, String> map) {
        DebugLog.logDebug(GsonUtil.ToJsonString(map));
        new DLHttpUtils.Builder(mContext, 0).
                thisShowLoading(false)
                .build().connect(map, new ResponseCallback<NewConnect>() {
            @Override
            public void onSuccess(NewConnect connect) {
                if (isNoRentNumberResult(connect.getStatus())) {
                    showNoRentNumberDialog(connect.getMsg(), new RentNumberCallback() {
                        @Override
                        public void onRentNumberConfirm() {
                            setRentNumberMode(map, false);
                            startConnect(map);
                        }
                    });
                    return;
                }
                doConnectResult(connect);
            }

            @Override
            public void onFail(String msg, int status_code) {
                stopLoading();
                DLUtils.showToast(mContext, msg);
            }
        });
    }

    /**
     * Paid-use confirm for status 106: success caches ad data and launches the meal, 123 retries
     * without rent mode, and other failures show the message.
     */
    final void startEnsureConsume(final Map<String, String> map) {
        new DLHttpUtils.Builder(mContext, 0)
                .build()
                .NewEnsureConsume2(map, new ConnectResponseCallBack<ConnectBaseResponse<NewConnect.Meal>>() {
                    @Override
                    public void onFail(String msg, int status_code) {
                        DLUtils.showToast(mContext, msg);
                    }

                    @Override
                    public void onSuccess(ConnectBaseResponse<NewConnect.Meal> result) {
                        Log.e(DLConfig.Helper.getInstance().getTAG(), "是否成功：" + result.isSuccess());
                        Log.e(DLConfig.Helper.getInstance().getTAG(), "是否成功：" + result.toString());
                        if (result.isSuccess()) {
                            cacheAdData();
                            result.getData().setGame_mark(mGameIdList);
                            connect(mContext, result.getData());
                        } else {
                            if (isNoRentNumberResult(result.getStatus())) {
                                showNoRentNumberDialog(result.getMsg(), new RentNumberCallback() {
                                    @Override
                                    public void onRentNumberConfirm() {
                                        setRentNumberMode(map, false);
                                        startEnsureConsume(map);
                                    }
                                });
                            } else {
                                DLUtils.showToast(mContext, result.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * Time-length confirm for status 113. It has the same retry rule as startEnsureConsume, plus a
     * recharge prompt when the status is 101.
     */
    final void startEnterTimeLensMode(final Map<String, String> map) {
        new DLHttpUtils.Builder(mContext, 0)
                .build()
                .NewEnterTimeLenMode2(map, new ConnectResponseCallBack<ConnectBaseResponse<NewConnect.Meal>>() {
                    @Override
                    public void onFail(String msg, int status_code) {
                        DLUtils.showToast(mContext, msg);
                    }

                    @Override
                    public void onSuccess(ConnectBaseResponse<NewConnect.Meal> result) {
                        if (result.isSuccess()) {
                            result.getData().setGame_mark(mGameIdList);
                            connect(mContext, result.getData());
                        } else {
                            if (isNoRentNumberResult(result.getStatus())) {
                                showNoRentNumberDialog(result.getMsg(), new RentNumberCallback() {
                                    @Override
                                    public void onRentNumberConfirm() {
                                        setRentNumberMode(map, false);
                                        startEnterTimeLensMode(map);
                                    }
                                });
                            } else if (result.getStatus() == 101) {
                                HintDialog dialog = new HintDialog(mContext);
                                dialog.setHint(result.getMsg());
                                dialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
                                    @Override
                                    public void onHintBtnClicked(int button) {
                                        if (button == 2) {
                                            toCharge();
                                        }
                                    }
                                });
                                dialog.show();
                            } else {
                                DLUtils.showToast(mContext, result.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * Countdown dialog for status 113. Right (2) enters time-length mode; left (1) keeps the
     * remaining countdown and re-sends connect with time_slot_in "false"; 3 means the countdown
     * ran out.
     */
    private void states_113(final String msg, final String consumeData) {
        final HintDialog hintDialog = new HintDialog(mContext);
        hintDialog.setHint(msg);
        hintDialog.setIsCountTime(true);
        hintDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int button) {
                if (button == 2) { // 进入计时模式
                    enterTimeLensMode(consumeData);
                } else if (button == 1) { // 保存倒计时后重新连接
                    // Saving the countdown lets the status 106 prompt that may follow resume from
                    // the same time instead of starting over.
                    mTimeCount = hintDialog.getOldCountTime();
                    connectServer("false");
                }else if (button == 3) { // 倒计时结束, 提示弹窗
                    showTimeOutDialg();
                }
            }
        });
        hintDialog.show();
    }


    /**
     * No free resource in the chosen region; the right button opens the test-server screen so the
     * user can choose another, and the left button only closes the dialog.
     */
    private void states_115(final String cdata, String hint) {
        mHintDlg.setBtnName(mContext.getString(R.string.dl_cancel), mContext.getString(R.string.dl_ok));
        mHintDlg.setHint(hint);
        mHintDlg.setTag(cdata);
        mHintDlg.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int button) {
                if (button == 1) {
                    // LEFT

                } else if (button == 2) {
                    // RIGHT
                    mContext.startActivity(new Intent(mContext, TestServerActivity.class));
                }
            }
        });
        mHintDlg.show();
    }

    /**
     * With no meals it asks the user to buy one; with exactly one it launches that meal directly;
     * with two or more it lets the user choose, and the choice comes back through onItemClicked.
     */
    private void status_100(NewConnect.DataBean data) {
        if (data == null || data.getSer_data() == null) {
            DLUtils.showToast(mContext, mContext.getString(R.string.dl_server_err));
            return;
        }
        List<NewConnect.Meal> ser_data = data.getSer_data();
        if (ser_data.size() == 0) {
            DLUtils.showToast(mContext, mContext.getString(R.string.dl_please_buy_meal));
            return;
        }
        if (ser_data.size() == 1) {
            connect(mContext, ser_data.get(0));
        } else {
            if (mMealChooseDlg == null) {
                mMealChooseDlg = new ChooseMealDialog(mContext);
                mMealChooseDlg.setOnItemClickListener(this);
                mMealChooseDlg.setNamePrefix(serviceName);
            }
            mMealChooseDlg.setMeals(ser_data);
            mMealChooseDlg.show();
        }
    }

    /**
     * Already queued: stores the product code for the wait screen and opens it with the queue
     * position. Without queue data it does nothing.
     */
    private void status_103(NewConnect.DataBean data) {
        if (data.getQue_data() == null) {
            return;
        }
        int order = data.getQue_data().getOrder();
        PreferenceUtil.put(mContext, "Wait_ProductCode", mProductCode);
        int queueAssist = data.getUser_data().getQueue_assist();
        NewWaitActivity.start(mContext, serviceName, serviceCode, order + "", String.valueOf(queueAssist));
    }

    /**
     * Asks whether to join the queue. The queue data rides on the shared dialog's tag, so the
     * click handler reads the value set by the latest call.
     */
    private void status_105(String cque_data, String hint) {
        mHintDlg.setBtnName(DLUtils.getString(mContext, R.string.dl_cancel),
                DLUtils.getString(mContext, R.string.dl_ok));
        mHintDlg.setHint(hint);
        mHintDlg.setTag(cque_data);
        mHintDlg.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int button) {
                if (button == 2) {
                    // RIGHT
                    joinQue((String) mHintDlg.getTag());
                }
            }
        });
        mHintDlg.show();
    }

    /**
     * Non-cancelable countdown prompt for paid use. Right confirms consumption with the tagged
     * data, left cancels the reserved service with the login name parsed from cdata, and 3 reports
     * the timeout.
     */
    private void status_106(final String cdata, String hint) {
        mHintDlg.setBtnName(mContext.getString(R.string.dl_cancel),
                mContext.getString(R.string.dl_ok));
        mHintDlg.setHint(hint);
        mHintDlg.setTag(cdata);
        mHintDlg.setCancelable(false);
        mHintDlg.setIsCountTime(true);
        // Restores the time saved from a status 113 prompt; when it is 0 the dialog uses its own
        // default.
        if (mTimeCount != 0) {
            mHintDlg.setCountTime(mTimeCount);
        }
        if (mHintDlg == null) {
            mHintDlg = new HintDialog(mContext);
        }
        mHintDlg.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int button) {
                // Any outcome ends this countdown, so the saved time is cleared before the next
                // prompt.
                mTimeCount = 0;
                if (button == 2) {
                    // RIGHT
                    ensureConsume((String) mHintDlg.getTag());
                } else if (button == 1) {
                    // LEFT
                    Connect.CdataBean cdataBean = GsonHelper2.fromJsonSafe(cdata, Connect.CdataBean.class);
                    // Falls back to an empty login name when cdata does not parse.
                    String loginName = cdataBean != null ? cdataBean.getLogin_name() : "";
                    cancelService((String) mHintDlg.getTag(), loginName);
                } else if (button == 3) {
                    showTimeOutDialg();
                }
            }
        });
        mHintDlg.show();
    }

    /**
     * Countdown prompt when a queued slot opens. Right takes the slot, left releases it, and 3
     * reports the timeout.
     */
    private void status_107(final String cdata, String hint) {
        mHintDlg.setBtnName(DLUtils.getString(mContext, R.string.dl_cancel),
                DLUtils.getString(mContext, R.string.dl_ok));
        mHintDlg.setHint(hint);
        mHintDlg.setTag(cdata);
        mHintDlg.setIsCountTime(true);
        mHintDlg.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int button) {
                if (button == 2) {
                    // RIGHT
                    ensureConnect((String) mHintDlg.getTag());
                } else if (button == 3) { // 倒计时结束, 提示弹窗
                    showTimeOutDialg();
                } else if (button == 1) {
                    // LEFT:
                    try {
                        // getString throws when login_name is missing; the empty catch then skips
                        // the release request entirely.
                        JSONObject json = new JSONObject(cdata);
                        String logName = json.getString("login_name");
                        cancelServer(new Gson().fromJson(cdata, Cdata.class).getResid(), logName == null ? "" : logName);
                    } catch (Exception e) {

                    }
                }
            }
        });
        mHintDlg.show();
    }

    /**
     * The server requires a speed test against the given IDC list. Auto-select hands the list to
     * the automatic manager and re-runs IDC selection, while manual mode measures delays here and
     * switches to the fastest server.
     */
    private void status_108(List<TestServerInfo> idcList, String hint) {
        if (idcList == null) {
            DLUtils.showToast(mContext, mContext.getString(R.string.dl_server_err));
            return;
        }
        if (UserInfoCache.isAutoSelectIdc()) {
            TestDelayServerData delayServerData = new TestDelayServerData();
            delayServerData.setData(idcList);
            TestServerDelayData data = toNewTestData(idcList);
            if (data != null) {
                AutoTestNetDelayManager.getInstance().prepareTestNet(false, data, true);
            }
            getUsableIdcList();
        } else {
            reTestNetDelay(idcList);
        }
    }

    /**
     * Balance prompt: only the right button leads to recharge.
     */
    private void status_109(String hint) {
        HintDialog dialog = new HintDialog(mContext);
        dialog.setHint(hint);
        dialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int button) {
                if (button == 2) {
                    toCharge();
                }
            }
        });
        dialog.show();
    }

    /**
     * Hidden-billing offer; only the right button sends the confirm, carrying the server's
     * anliang_confirm_data.
     */
    private void status_110(final String anliang_confirm_data, String hint) {
        HintDialog dialog = new HintDialog(mContext);
        dialog.setHint(hint);
        dialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int button) {
                if (button == 2) {
                    doStatus110(anliang_confirm_data);
                }
            }
        });
        dialog.show();
    }

    private void status_111or112(final int status, String msg) {
        HintDialog dialog = new HintDialog(mContext);
        dialog.setHint(msg);
        dialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int button) {
                // Both statuses show the message, but only 112 offers recharge on the right
                // button; for 111 the dialog just informs.
                if (button == 2 && status != 111) {
                    toCharge();
                }
            }
        });
        dialog.show();
    }

    /**
     * Countdown prompt about hidden billing ending. The right button switches to time-length mode;
     * any other button, including the timeout, re-sends connect with time_slot_in "false".
     */
    private void status_114(String hint, final String cid) {
        HintDialog dialog = new HintDialog(mContext);
        dialog.setHint(hint);
        dialog.setIsCountTime(true);
        dialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int button) {
                if (button == 2) {
                    anliangToTimeLenMode(cid);
                } else {
                    connectServer("false");
                }
            }
        });
        dialog.show();
    }

    /**
     * Manual speed test over the server list from getTestServerList. Result 1 shows testingDlg, 3
     * hides it and uploads the cached usable IDCs as a manual choice, and 4 shows a network error.
     */
    private void testDelayData(TestServerDelayData data) {
        BaseTestNetManager testNetManager = new TestNetDelayManager();
        // The callback is attached after prepareTestNet; its results arrive through setCallback.
        testNetManager.prepareTestNet(false, data, false);
        if (testingDlg == null) {
            testingDlg = new LoadingDialog(mContext);
        }
        testingDlg.setCancelable(false);
        testNetManager.setCallback(new BaseTestNetManager.TestServerCallBack() {
            @Override
            public void onResult(int result, int size, TestServerInfoNew.IdcListBean bestServer, List<UseableIdc> usableIdcArr) {
                if (result == 3) {       //已测完
                    if (testingDlg != null && testingDlg.isShowing()) {
                        testingDlg.dismiss();
                    }
                    /*上传测速结果*/
                    uploadUseableIdcList(false);
                } else if (result == 4) {
                    DLUtils.showToast(mContext, DLUtils.getString(mContext, R.string.dl_net_err));
                } else if (result == 1) {
                    if (testingDlg != null && !testingDlg.isShowing()) {
                        testingDlg.show();
                    }
                }
            }
        });
    }

    /**
     * Wraps every server of a status 108 list into a single TestServerInfoNew entry for the
     * automatic manager, whose resid comes from the first server. Example: three servers give one
     * entry holding three IdcListBean items. A null or empty list gives null.
     */
    private TestServerDelayData toNewTestData(List<TestServerInfo> idcList) {
        TestServerDelayData data = null;
        if (idcList != null && idcList.size() != 0) {
            data = new TestServerDelayData();
            List<TestServerInfoNew> testServerInfoNews = new ArrayList<>();
            TestServerInfoNew newInfo = new TestServerInfoNew();
            String resId = null;
            if (idcList.get(0) != null && !TextUtils.isEmpty(idcList.get(0).getResid())) {
                resId = idcList.get(0).getResid();
                newInfo.setResid(resId);
            }
            List<TestServerInfoNew.IdcListBean> idcListBeans = new ArrayList<>();
            for (TestServerInfo info : idcList) {
                TestServerInfoNew.IdcListBean bean = new TestServerInfoNew.IdcListBean();
                bean.setIs_default(info.is_default());
                bean.setResid(info.getResid());
                bean.setExpqueue_num(info.getExpqueue_num());
                bean.setFeequeue_num(info.getFeequeue_num());
                bean.setId(info.getId());
                bean.setIp(info.getIp());
                bean.setPort(info.getPort());
                bean.setQueue_num(info.getQueue_num());
                bean.setTitle(bean.getTitle());
                idcListBeans.add(bean);
            }
            newInfo.setIdc_list(idcListBeans);
            testServerInfoNews.add(newInfo);
            data.setData(testServerInfoNews);
        }
        return data;
    }

    /**
     * Clears the cached IP and usable-IDC lists so that the next IDC selection measures again
     * instead of reusing old results.
     */
    private void toReTestNetUI() {
        Cache.remove("UserIpList_Key");
        Cache.remove("UsableIdc_Key");
        getUsableIdcList(); /*重新测速*/
    }

    /*上传测速数据*/
    private void uploadUseableIdcList(boolean isInitiative) {
        // Sends the cached usable IDCs; isInitiative is true for the automatic test and false for
        // the manual one, and mUploadUseableListener uses it to decide how strictly to check the
        // reply.
        List<UseableIdc> data = Cache.getUseableIdc();
        if (data == null || data.size() == 0) {
            return;
        }
        mTestServerApi.doUploadUseableIdcList(mProductCode, data, isInitiative, false, mUploadUseableListener);
    }

    /**
     * Asks the server to move the user to the given IDC; the caller's callback receives the reply
     * unchanged.
     */
    public void changeIdc(String idcId, final ResponseCallback<NewSimpleResult> callback) {
        Map<String, String> map = new HashMap<>();
        String uname = (String) PreferenceUtil.get(mContext, "UserPhoneNum", "");
        map.put("uname", uname);
        map.put("idc_id", idcId);
        map.put("auth", SignUtil.sign(SignUtils.buildSignString(map)));
        new DLHttpUtils.Builder(mContext, 0)
                .thisShowLoading(false)
                .build().changeServer(map, callback);
    }


    /*连接入口*/
    public void connect() {
        // Entry point for the whole flow. It stops at once when offline or when the user is a
        // visitor (sending visitors to login), and otherwise starts the authority check.
        if (!NetworkUtil.isConnected(mContext)) {
            stopLoading();
            DLUtils.showToast(mContext, mContext.getString(R.string.dl_no_net));
            return;
        }

        if ("visitor".equals(UserInfoCache.getUserType(mContext))) {
            stopLoading();
            DLUtils.toLogin(mContext);
            return;
        }

        getServiceAuthority();
    }

    /**
     * Launches a meal returned by the server. Only the "dlflow" product type builds a game stream;
     * RDP types are only logged. A null meal is ignored.
     */
    public void connect(Context context, NewConnect.Meal mealData) {
        if (mealData == null) {
            return;
        }
        // Rereads the first-entry flag with a default of true and publishes it globally for the
        // stream side.
        ConfigFromApp.IS_FIRST_LOGIN = isFistEnter = (boolean) PreferenceUtil.get(context, "key_service_is_first_enter", true);
        setConnectSuccessCallBack(mealData.getProductcode());
        if ("dlflow".equals(mealData.getPcode())) {
            //适用于gstream的连接
            GStreamApp gStreamApp = new GStreamApp();
            gStreamApp.setHost(mealData.getIp());
            gStreamApp.setControlPort(mealData.getCentport());
            gStreamApp.setVideoPort(mealData.getVideoport());
            gStreamApp.setAudioPort(mealData.getAudioport());
            gStreamApp.setSessionKey(mealData.getSession_key());
            gStreamApp.setCid(mealData.getCid());
            gStreamApp.setInnerip(mealData.getInnerip());
            gStreamApp.setcType(mealData.getC_type());
            gStreamApp.setTestNetDelayPort(mealData.getSpeed_port());
            gStreamApp.setProductType(mealData.getProduct_vip());
            String adUrl = Cache.getString("Ad_Url_Key");
            String adPicUrl = Cache.getString("Ad_ImgUrl_Key");
            gStreamApp.setAdUrl(adUrl);
            gStreamApp.setAdPicUrl(adPicUrl);
            String uname = (String) PreferenceUtil.get(context, "UserPhoneNum", "");
            gStreamApp.setUserName(uname);
            gStreamApp.setTourists("0");
            gStreamApp.setMousePort(mealData.getCursorport());
            gStreamApp.setHttpcentport(mealData.getHttpcentport());
            gStreamApp.setToolPort(mealData.getToolport());
            int is_vip = UserInfoCache.isIsVip(mContext) ? 1 : 0;
            gStreamApp.setIsVIP(is_vip);
            // A zero port from the server is replaced by a fixed fallback value.
            if (gStreamApp.getMousePort() == 0) {
                gStreamApp.setMousePort(58005);
            }
            // The monthly flag is static, so it stays in force for any later stream until the next
            // launch sets it again.
            GStreamApp.IS_ZSWK_MONTHLY = "1".equals(DLBaseTag.getConsume_type());
            gStreamApp.setChannelCode(PartnerDataStore.getChannelId2());
            gStreamApp.setToken(PartnerDataStore.buildSign());
            if (!TextUtils.isEmpty(mToken)) {
                gStreamApp.setHandShake("1");
                gStreamApp.setSignToken(mToken);    //是否使用握手连接方式
            } else {
                gStreamApp.setHandShake("0");
                gStreamApp.setSignToken("");
            }
            gStreamApp.setProductCode(mProductCode);
            gStreamApp.setAccount(mUid);
            // The list set on this instance overrides any game mark the server put on the meal.
            if (!TextUtils.isEmpty(mGameIdList)) {
                mealData.setGame_mark(mGameIdList);
            }
            if (!TextUtils.isEmpty(mealData.getGame_mark()) && mealData.getGame_mark().contains(",")) {
                String[] split = mealData.getGame_mark().split(",");
                if (split.length > 0) {
                    String firstGameMark = split[0];
                }
            }
            // Host, cid, connection type, session key and the control, video and audio ports are
            // required; if any is empty or zero the launch stops with a toast, after 303 has
            // already been reported.
            if (mealData.getCid() == null || mealData.getCid().equals("")
                    || mealData.getC_type() == null || mealData.getC_type().equals("")
                    || mealData.getIp() == null || mealData.getIp().equals("")
                    || mealData.getCentport() == 0 || mealData.getVideoport() == 0
                    || mealData.getAudioport() == 0 || mealData.getSession_key() == null
                    || mealData.getSession_key().equals("")) {
                Toast.makeText(context, LogUtil.isDebug() ? "连接缺少参数" : "服务器地址异常", Toast.LENGTH_SHORT).show();
                return;
            }

            // Game and main-game info come from the cache for the meal's product code, replacing
            // the list that setGameInfo supplied.
            mGameInfo = Cache.getGameInfoList(mealData.getProductcode());
            mainGameInfo = Cache.getAccountMainInfo(mealData.getProductcode());
            try {
                if (mGameInfo != null && !mGameInfo.isEmpty() && mainGameInfo != null) {
                    int startMode = mainGameInfo.getStartMode();
                    // A start mode other than -1 or 0 launches the first game alone with its own
                    // config; -1 and 0 build account info for every cached game.
                    if (startMode != -1 && startMode != 0) {
                        gStreamApp.setStartMode(mGameInfo.get(0).getG_application_mode());
                        gStreamApp.setDesktopBg(mGameInfo.get(0).getG_picurl());
                        gStreamApp.setConfigInfo(getConfigInfo(mainGameInfo, mGameInfo.get(0).getG_application_mode()));
                        GameAccountInfo info = new GameAccountInfo();
                        // An empty game mark is skipped; a non-numeric one makes parseInt throw. The
                        // surrounding catch then swallows it and the stream launches with partial
                        // game info.
                        if (!TextUtils.isEmpty(mGameInfo.get(0).getG_mark())) {
                            info.setGcode(Integer.parseInt(mGameInfo.get(0).getG_mark()));
                        }
                        info.setGexec(mGameInfo.get(0).getG_path());
                        info.setProcessname(mGameInfo.get(0).getProcess_name());
                        info.setStartmode(mGameInfo.get(0).getG_application_mode());
                        info.setStartflag(mGameInfo.get(0).getS_mark());
                        // An official account on the meal, with both number and password, wins and
                        // its password is decrypted. Otherwise the game's own account is used; if
                        // either part ends up empty, both are blanked.
                        if (!TextUtils.isEmpty(mealData.getAccount_num()) && !TextUtils.isEmpty(mealData.getAccount_pwd())) {
                            info.setGaccount(mealData.getAccount_num());
                            info.setGpasswd(PasswordCipher.getInstance(context).decrypt(mealData.getAccount_pwd()
                                    , "TYPE_OFFICAL_ACCOUNT_SECRET"));
                            info.setOffical(true);
                        } else {
                            info.setGaccount(mGameInfo.get(0).getGame_Account());
                            info.setGpasswd(mGameInfo.get(0).getGame_Pwd());
                        }
                        info.setForcePointMode(mGameInfo.get(0).getForce_pointer_mode());   //强制显示光标
                        info.setKeyboard(mGameInfo.get(0).getKey_id());   //键鼠
                        info.setPreexec(mGameInfo.get(0).getG_exec_pre());
                        GameAccountInfo.Extra extra = mGameInfo.get(0).getGameExtra();
                        if (extra == null || startMode == 2) {
                            info.setExtra(null);
                        } else {
                            if (TextUtils.isEmpty(extra.getDistrictname())) {
                                extra = null;
                            }
                        }
                        if (TextUtils.isEmpty(info.getGaccount()) || TextUtils.isEmpty(info.getGpasswd())) {
                            info.setGaccount("");
                            info.setGpasswd("");
                        }
                        info.setExtra(extra);
                        info.setIs_region(mGameInfo.get(0).getIs_region());//是否开启区服
                        info.setIs_archives(mGameInfo.get(0).getIs_archive());//是否开启存档
                        gStreamApp.setGameAccountInfo(info);
                    } else {
                        // Desktop-style start: one account record per cached game, with the first
                        // game's background and the main game's start mode.
                        List<GameAccountInfo> infoList = new ArrayList<>();
                        gStreamApp.setStartMode(startMode);
                        gStreamApp.setDesktopBg(mGameInfo.get(0).getG_picurl());
                        for (int i = 0; i < mGameInfo.size(); i++) {
                            GameAccountInfo info = new GameAccountInfo();
                            if (!TextUtils.isEmpty(mGameInfo.get(i).getG_mark())) {
                                info.setGcode(Integer.parseInt(mGameInfo.get(i).getG_mark()));
                            }
                            info.setGexec(mGameInfo.get(i).getG_path());
                            info.setProcessname(mGameInfo.get(i).getProcess_name());
                            info.setStartmode(mGameInfo.get(i).getG_application_mode());
                            info.setStartflag(mGameInfo.get(i).getS_mark());
                            if (!TextUtils.isEmpty(mealData.getAccount_num())
                                    && !TextUtils.isEmpty(mealData.getAccount_pwd())) {
                                info.setGaccount(mealData.getAccount_num());
                                info.setGpasswd(PasswordCipher.getInstance(context).decrypt(mealData.getAccount_pwd()
                                        , "TYPE_OFFICAL_ACCOUNT_SECRET"));
                                info.setOffical(true);
                            } else {
                                info.setGaccount(mGameInfo.get(i).getGame_Account());
                                info.setGpasswd(mGameInfo.get(i).getGame_Pwd());
                            }
                            // Set on each pass through the loop, so the last game decides.
                            // Example: games A with an account and B without give 1.
                            if (TextUtils.isEmpty(mGameInfo.get(i).getGame_Account())) {
                                gStreamApp.setIsGAssistantOpen(1);
                            } else {
                                gStreamApp.setIsGAssistantOpen(0);
                            }
                            if (TextUtils.isEmpty(info.getGaccount()) || TextUtils.isEmpty(info.getGpasswd())) {
                                info.setGaccount("");
                                info.setGpasswd("");
                            }
                            info.setForcePointMode(mGameInfo.get(i).getForce_pointer_mode());   //强制显示光标
                            info.setKeyboard(mGameInfo.get(i).getKey_id());   //键鼠
                            info.setPreexec(mGameInfo.get(i).getG_exec_pre());
                            info.setIs_region(mGameInfo.get(i).getIs_region());//是否开启区服
                            info.setIs_archives(mGameInfo.get(i).getIs_archive());//是否开启存档
                            GameAccountInfo.Extra extra = mGameInfo.get(i).getGameExtra();
                            if (extra != null && !TextUtils.isEmpty(extra.getDistrictname())) {
                                info.setExtra(extra);
                            } else {
                                info.setExtra(null);
                            }
                            infoList.add(info);
                        }
                        // A stored main-game account replaces the per-game list; only without one
                        // are the first record and the full list set.
                        if (mainGameInfo.getGameAccountInfo() != null) {
                            gStreamApp.setGameAccountInfo(mainGameInfo.getGameAccountInfo());
                        } else {
                            gStreamApp.setGameAccountInfo(infoList.get(0));
                            gStreamApp.setGameAccountInfos(infoList);
                        }
                    }
                }
            } catch (Exception e) {

            }
            LogUtil.log("ming", "flow connect ip:" + gStreamApp.getHost() + ",vp:" + gStreamApp.getVideoPort() + ",ap:" + gStreamApp.getAudioPort()
                    + ",cp:" + gStreamApp.getControlPort());
            GSLog.setDebugMode(false);
            // The launch happens even if building game info threw, since the catch above is empty;
            // the stream then starts without that info.
            GameStreamActivity.launchForGameStreamActivity(context, gStreamApp);
            // Closes any wait screen, because the queue is over once the stream has started.
            ActivityStack.getInstance().finishActivitiesByName("NewWaitActivity");
        } else if (NewConnect.Meal.TypeContainsRdp(mealData.getPcode())) {
            LogUtil.log("ming", "rdp connect name:" + mealData.getLogin_name() + ",ip:" + mealData.getIp() + ",port:" + mealData.getRdpport());
        }
    }

    /**
     * Closes both the connect loader and the IDC loading dialog; the speed-test dialog is not
     * touched.
     */
    public void dismissLoading() {
        stopLoading();
        if (mloading != null && mloading.isShowing()) {
            mloading.dismiss();
        }
    }

    /**
     * First server gate: checks the user's right to this product. 102 and 103 offer recharge, 104
     * shows an acknowledge-only message, and other failures show a toast. Success moves on to the
     * phone check.
     */
    public void getServiceAuthority() {
        String uname = (String) PreferenceUtil.get(mContext, "UserPhoneNum", "");
        DLUtils.checkNotNull(uname);
        Map<String, String> map = new HashMap<>();
        map.put("op_type", "judge_userAstrict");
        map.put("uname", uname);
        map.put("product_code", mProductCode);
        map.put("auth", SignUtil.sign(SignUtils.buildSignString(map)));
        new DLHttpUtils.Builder(mContext, 1)
                .thisShowLoading(false)
                .build().getServiceAuthority(map, new ResponseCallback<NewSimpleResult>() {
            @Override
            public void onSuccess(NewSimpleResult baseResponse) {
                if (baseResponse.isSuccess()) {
                    checkUserPhone();
                } else {
                    stopLoading();
                    if (baseResponse.getStatus() == 102 || baseResponse.getStatus() == 103) {
                        showNoAuthorityDialog(baseResponse.getMsg());
                    } else if (baseResponse.getStatus() == 104) {
                        OneButtonDialog.showMessageWithButton(mContext, baseResponse.getMsg(),
                                mContext.getString(R.string.dl_i_know));
                    } else {
                        DLUtils.showToast(mContext, baseResponse.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String msg, int status_code) {
                stopLoading();
                DLUtils.showToast(mContext, msg);
            }
        });

    }

    /**
     * Launches the meal picked from the multi-meal dialog of a status 100 reply.
     */
    @Override
    public void onItemClicked(NewConnect.Meal data) {
        connect(mContext, data);
    }

    /**
     * Needed before any connect reply arrives, because doConnectResult calls this callback without
     * a null check.
     */
    public DlConnectService setConnectService(DLPcCallBack.ConnectServiceCallBack connectService) {
        this.mConnectService = connectService;
        return this;
    }

    /**
     * Needs at least one game before connect(): request builders read and write mGameInfo.get(0).
     */
    public DlConnectService setGameInfo(List<GameInfo> info) {
        this.mGameInfo = info;
        return this;
    }

    public DlConnectService setGameMarkList(String gameMarkList) {
        this.mGameIdList = gameMarkList;
        return this;
    }

    /**
     * Writes the static field, so the value is shared with every instance, including ones built
     * later.
     */
    public DlConnectService setProductCode(String productCode) {
        DlConnectService.mProductCode = productCode;
        return this;
    }

    public DlConnectService setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
        return this;
    }

    /**
     * Also clears any saved countdown, so a new service does not inherit the time left from an
     * earlier prompt.
     */
    public DlConnectService setServiceName(String serviceName) {
        this.serviceName = serviceName;
        mTimeCount = 0;
        return this;
    }

    /**
     * Static like the product code; an empty token makes the stream skip the handshake.
     */
    public DlConnectService setToken(String token) {
        DlConnectService.mToken = token;
        return this;
    }

    public DlConnectService setUid(String uid) {
        DlConnectService.mUid = uid;
        return this;
    }

    public void setmServiceInfoAd(ServiceInfoAd mServiceInfoAd) {
        this.mServiceInfoAd = mServiceInfoAd;
    }

    /**
     * Created once and reshown; it is closed only by dismissLoading.
     */
    public void showLoading() {
        if (mloading == null) {
            mloading = new LoadingDialog(mContext);
        }
        mloading.show();
    }

    public DlConnectService showOverNightHint(boolean showOverNightHint) {
        this.showOverNightHint = showOverNightHint;
        return this;
    }

    /**
     * Shows the connect loader only when the public API allows loading indicators; otherwise it
     * does nothing but make sure the loader exists.
     */
    public DlConnectService startLoading() {
        if (mGenerate == null) {
            mGenerate = DlLoadingUtil.generate(mContext);
        }
        if (DLPcApi.getInstance().isShowLoading()) {
            mGenerate.show();
        }
        return this;
    }

    public void stopLoading() {
        if (mGenerate != null) {
            mGenerate.dismiss();
        }
    }

    /**
     * Only users of type "member" reach the recharge page; every other type gets a login hint
     * instead.
     */
    public void toCharge() {
        if (UserInfoCache.getUserType(mContext).equals("member")) {
            DLPcApi.toChargePage(mContext);
        } else {
            DLUtils.hintLogin();
        }
    }

}
