/*
 * Wraps the cloud PC service's HTTP endpoints behind a builder-configured helper that sends each
 * request asynchronously and hands results to a caller's callback. The Builder captures a context,
 * two loading flags and a host selector; build() turns the selector into exactly one typed
 * Retrofit interface taken from DLRetrofitUtils. Every public request method obtains a Call from
 * that interface and passes it to toRequest or connectToRequest. Those two check connectivity,
 * report the loading flags, call onBefore, enqueue the call and forward onResponse/onFailure to
 * the callback. A per-request loading flag is restored to true after each enqueue, so turning it
 * off affects one request only.
 */
package com.lornelia.cloudpcsdk.cloudpc.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.api.DLConfig;
import com.lornelia.cloudpcsdk.cloudpc.api.DLPcApi;
import com.lornelia.cloudpcsdk.cloudpc.api.DLPcProviderApi;
import com.lornelia.cloudpcsdk.cloudpc.bean.ConnectServiceByAssistRes;
import com.lornelia.cloudpcsdk.cloudpc.bean.MultipleServiceStatus;
import com.lornelia.cloudpcsdk.cloudpc.bean.NewCheckUserData;
import com.lornelia.cloudpcsdk.cloudpc.bean.NewConnect;
import com.lornelia.cloudpcsdk.cloudpc.bean.NewPartnerConsumeConfirmResponse;
import com.lornelia.cloudpcsdk.cloudpc.bean.NewPayComfirm;
import com.lornelia.cloudpcsdk.cloudpc.bean.NewSimpleResult;
import com.lornelia.cloudpcsdk.cloudpc.bean.NewUsableIdc;
import com.lornelia.cloudpcsdk.cloudpc.bean.NewUsedTimeLen;
import com.lornelia.cloudpcsdk.cloudpc.bean.OrderInfo;
import com.lornelia.cloudpcsdk.cloudpc.bean.PartnerRegisterData;
import com.lornelia.cloudpcsdk.cloudpc.bean.PaternerUserCheckRes;
import com.lornelia.cloudpcsdk.cloudpc.bean.QueueInfoData;
import com.lornelia.cloudpcsdk.cloudpc.bean.QuitSessionMsgRes;
import com.lornelia.cloudpcsdk.cloudpc.bean.RepairServerRes;
import com.lornelia.cloudpcsdk.cloudpc.bean.ServicePrice;
import com.lornelia.cloudpcsdk.cloudpc.bean.ServiceState;
import com.lornelia.cloudpcsdk.cloudpc.bean.SetQueueAssistRes;
import com.lornelia.cloudpcsdk.cloudpc.bean.UpdateInfo;
import com.lornelia.cloudpcsdk.cloudpc.bean.UserServiceState;
import com.lornelia.cloudpcsdk.cloudpc.network.api.Api;
import com.lornelia.cloudpcsdk.cloudpc.network.api.LogApi;
import com.lornelia.cloudpcsdk.cloudpc.network.api.OpenApi;
import com.lornelia.cloudpcsdk.cloudpc.network.api.YunApi;
import com.lornelia.cloudpcsdk.cloudpc.network.httpClient.BuildFactory;
import com.lornelia.cloudpcsdk.cloudpc.utils.appkey.PartnerDataStore;
import com.lornelia.cloudpcsdk.sunmoonlib.util.SDKInfo;
import com.lornelia.cloudpcsdk.sunmoonlib.util.LogUtil;
import com.lornelia.cloudpcsdk.sunmoonlib.util.NetworkUtil;
import com.lornelia.gamestream.core.utils.GSLog;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DLHttpUtils {

    /**
     * Host selectors passed to the Builder and then to DLRetrofitUtils.getInstance; each value
     * picks which one of the four interface fields below gets filled.
     */
    public static final int mApiClass = 0;
    public static final int mYunApiClass = 1;
    public static final int mOpenApiClass = 2;
    public static final int mLogApiClass = 3;

    /**
     * Only the field matching the builder's host is assigned; the other instance fields stay null,
     * so an instance may only call the methods that use its own interface.
     */
    private Api mApi;
    private OpenApi mOpenApi;
    /**
     * Static, unlike its siblings: once any instance is built with mYunApiClass, later instances
     * built for other hosts still see the last assigned YunApi.
     */
    private static YunApi mYunApi;
    private LogApi mLogApi;

    private Context mContext;
    /**
     * mShowLoading is the instance-wide loading preference; mThisShowLoading applies to the next
     * request and is set back to true after each enqueue.
     */
    private boolean mShowLoading;
    private boolean mThisShowLoading;

    /**
     * Copies the builder's flags before resolving the host, so the loading settings are in place
     * before any request method can run.
     */
    private DLHttpUtils(Builder builder) {
        this.mContext = builder.mContext;
        this.mShowLoading = builder.mShowLoading;
        this.mThisShowLoading = builder.mThisShowLoading;
        setHost(builder.mHost);
    }

    /**
     * Picks the interface by index and casts DLRetrofitUtils' api field to it; the cast relies on
     * each index mapping to the matching interface type, e.g. 1 must yield a YunApi.
     */
    private void setHost(int host) {
        switch (host) {
            case mApiClass:
                mApi = (Api) DLRetrofitUtils.getInstance(mApiClass).api;
                break;
            case mYunApiClass:
                mYunApi = (YunApi) DLRetrofitUtils.getInstance(mYunApiClass).api;
                break;
            case mOpenApiClass:
                mOpenApi = (OpenApi) DLRetrofitUtils.getInstance(mOpenApiClass).api;
                break;
            case mLogApiClass:
                mLogApi = (LogApi) DLRetrofitUtils.getInstance(mLogApiClass).api;
                break;
            // An unknown host only logs a message, leaving every instance field null; a request
            // method on such an instance then dereferences null.
            default:
                LogUtil.log(DLConfig.Helper.getInstance().getTAG(), host + " 无对应BaseUrl");
        }
    }

    public static class Builder {

        private Context mContext;
        private boolean mShowLoading;
        private boolean mThisShowLoading;
        private int mHost;

        /**
         * The first assignment to mShowLoading is overwritten at once: the real default comes from
         * DLPcApi when PartnerDataStore.isDlPay2() is true, otherwise from DLPcProviderApi.
         */
        public Builder(Context context, int host) {
            mShowLoading = true;
            mThisShowLoading = true;
            mShowLoading = PartnerDataStore.isDlPay2() ? DLPcApi.getInstance().isShowLoading() : DLPcProviderApi.getInstance().isShowLoading();

            this.mContext = context;
            this.mHost = host;
        }

        /**
         * mHost is never assigned here, so it keeps the int default 0, which equals mApiClass;
         * build() then resolves the Api interface.
         */
        public Builder(Context context) {
            mShowLoading = true;
            mThisShowLoading = true;
            mShowLoading = PartnerDataStore.isDlPay2() ? DLPcApi.getInstance().isShowLoading() : DLPcProviderApi.getInstance().isShowLoading();

            this.mContext = context;
        }

        /**
         * 初始化 请求的服务器地址
         */
        public Api getApi() {
            // Chooses the base URL from the SDK version name rather than from the API environment
            // used by the other getters; any unmatched name, like "release", falls back to the
            // production host.
            String baseUrl = "http://api.cloudpc.example/";
            String sdkInfo = SDKInfo.getSDKVerName();
            // A switch on a String calls hashCode on it, so a null version name throws
            // NullPointerException here.
            switch (sdkInfo) {
                case "preRelease":
                    baseUrl = "http://api-pre.cloudpc.example/";
                    break;
                case "test":
                    baseUrl = "http://api-test.cloudpc.example/";
                    break;
                case "release":
                default:
                    baseUrl = "http://api.cloudpc.example/";
            }
            // Creates a new Api proxy through BuildFactory on each call; build() does not go
            // through this method but through DLRetrofitUtils.
            return BuildFactory.getInstance().create(Api.class, baseUrl);
        }

        public OpenApi getOpenApi() {
            // The environment string selects among pre-release, test and production gateways; e.g.
            // "test" gives the open.test host, while any other value gives the production host.
            String apiEnv = SDKInfo.getApiEnvironment();
            String baseUrl = "";
            switch (apiEnv) {
                case "preRelease": //云平台预发布环境
                    baseUrl = "http://open.pre.cloudpc.example/";
                    break;
                case "test": //云平台测试环境
                    baseUrl = "http://open.test.cloudpc.example/";
                    break;
                case "release": //云平台正式环境
                default:
                    baseUrl = "http://open.cloudpc.example/";
                    break;
            }

            return BuildFactory.getInstance().create(OpenApi.class, baseUrl);
        }

        public YunApi getYunApi() {
            String apiEnv = SDKInfo.getApiEnvironment();
            String baseUrl = "";
            switch (apiEnv) {
                case "preRelease": //云平台预发布环境
                    baseUrl = "http://gw.pre.cloudpc.example/";
                    break;
                case "test": //云平台测试环境
                    baseUrl = "http://gw.test.cloudpc.example/";
                    break;
                case "release": //云平台正式环境
                default:
                    baseUrl = "http://gw.cloudpc.example/";
                    break;
            }

            // Same environment mapping as getOpenApi, but against the gw hosts.
            return BuildFactory.getInstance().create(YunApi.class, baseUrl);
        }

        public LogApi getLogApi() {
            // The log host is fixed and ignores the environment setting.
            String baseUrl = "http://stat.cloudpc.example:1024/";
            return BuildFactory.getInstance().create(LogApi.class, baseUrl);
        }

        /**
         * One-shot override: passing false hides loading only for the first request sent through
         * the built instance, because toRequest and connectToRequest reset the flag to true
         * afterwards.
         */
        public Builder thisShowLoading(boolean thisShowLoading) {
            this.mThisShowLoading = thisShowLoading;
            return this;
        }

        /**
         * Overrides the default taken from DLPcApi or DLPcProviderApi for every request on this
         * instance; no request resets it.
         */
        public Builder showLoading(boolean showLoading) {
            this.mShowLoading = showLoading;
            return this;
        }

        /**
         * Each build creates a fresh helper, so flags set on one builder never leak into another
         * helper except through the static mYunApi.
         */
        public DLHttpUtils build() {
            return new DLHttpUtils(this);
        }

    }


    /****************************************
     *************   Api               ******
     ****************************************/

    public void cannelQueue(Map<String, String> map, ResponseCallback<BaseResponse> callback) {
        // The methods down to setQueueAssistSuccess use mApi, so the helper must be built with
        // mApiClass or with the one-argument Builder.
        toRequest(mApi.cannelQueue(map), callback);
    }
    public void doResetService(Map<String, String> map, ResponseCallback<ServiceState> callback) {
        // Despite its name this sends the changeserver endpoint and expects a ServiceState body.
        toRequest(mApi.changeserver(map), callback);
    }
    public void getQueueInfo(Map<String, String> map, ResponseCallback<QueueInfoData> callback) {
        toRequest(mApi.getQueueInfo(map), callback);
    }
    public void getPrice(Map<String, String> map, ResponseCallback<ServicePrice> callback) {
        toRequest(mApi.getPrice(map), callback);
    }
    public void submitIdcInfo(Map<String, String> map, ResponseCallback<BaseResponse> callback) {
        toRequest(mApi.submitIdcInfo(map), callback);
    }
    public void getChangeServerText(Map<String, String> map, ResponseCallback<ServiceState> callback) {
        toRequest(mApi.getChangeServerText(map), callback);
    }
    public void exitService(Map<String, String> map, ResponseCallback<NewSimpleResult> callback) {
        toRequest(mApi.exitService(map), callback);
    }
    public void switchConnect_type(Map<String, String> map, ResponseCallback<BaseResponse> callback) {
        toRequest(mApi.switchConnect_type(map), callback);
    }
    public void getMultipleServiceStatus(Map<String, String> map, ResponseCallback<MultipleServiceStatus> callback) {
        toRequest(mApi.getMultipleServiceStatus(map), callback);
    }
    public void restart(Map<String, String> map, ResponseCallback<NewSimpleResult> callback) {
        toRequest(mApi.restart(map), callback);
    }
    public void exitHint(Map<String, String> map, ResponseCallback<QuitSessionMsgRes> callback) {
        toRequest(mApi.exitHint(map), callback);
    }
    public void setIdcSelected(Map<String, String> map, ResponseCallback<BaseResponse> callback) {
        toRequest(mApi.setIdcSelected(map), callback);
    }
    public void resetService(Map<String, String> map, ResponseCallback<RepairServerRes> callback) {
        // Sends repairService and expects a RepairServerRes, unlike doResetService above.
        toRequest(mApi.repairService(map), callback);
    }

    public void setQueueAssist(Map<String, String> map, ResponseCallback<SetQueueAssistRes> callback) { toRequest(mApi.setQueueAssist(map), callback);}
    /**
     * Maps to doConnectServiceByAssist; callers invoke it after setQueueAssist to connect through
     * the assist queue.
     */
    public void setQueueAssistSuccess(Map<String, String> map, ResponseCallback<ConnectServiceByAssistRes> callback) { toRequest(mApi.doConnectServiceByAssist(map), callback);}
    /****************************************
     *************   OpenApi          *******
     ****************************************/
    public void checkUpdate(Map<String, String> map, ResponseCallback<UpdateInfo> callback) {
        // OpenApi methods need a helper built with mOpenApiClass; otherwise mOpenApi is null.
        toRequest(mOpenApi.checkUpdate(map), callback);
    }
    public void getUserServiceState(Map<String, String> map, ResponseCallback<UserServiceState> callback) {
        toRequest(mOpenApi.getUserServiceStatus(map), callback);
    }

    /****************************************
     *************   YunApi           *******
     ****************************************/

    public void getPartnerUserInfo(Map<String, String> headers, ResponseCallback<NewCheckUserData> callback) {
        // YunApi methods work on any helper once some helper has been built with mYunApiClass,
        // because mYunApi is static; before that the field is null.
        toRequest(mYunApi.NewgetPartnerUserInfo(headers), callback);

    }

    public void setPartnerInfo(Map<String, String> color, ResponseCallback<NewSimpleResult> callback) {
        toRequest(mYunApi.NewsetPartnerInfo(color), callback);

    }
    public void zswkUserMoneyTransfer(Map<String, String> color, ResponseCallback<NewSimpleResult> callback) {
        toRequest(mYunApi.zswkUserMoneyTransferApi(color), callback);
    }
    public void MobanUserMoneyTransfer(Map<String, String> color, ResponseCallback<NewSimpleResult> callback) {
        toRequest(mYunApi.NewMobanUserMoneyTransferApi(color), callback);
    }

    public void partnerConsumeApi(Map<String, String> color, ResponseCallback<NewSimpleResult> callback) {
        toRequest(mYunApi.NewPartnerConsumeApi(color), callback);
    }

    public void dlLogionOut(Map<String, String> color, ResponseCallback<NewSimpleResult> callback) {
        // Listed with the YunApi group, but this and dlGetConnectStatus go through mApi, so they
        // need a helper built for mApiClass.
        toRequest(mApi.dlLoginOut(color), callback);
    }
    public void dlGetConnectStatus(Map<String, String> color, ResponseCallback<NewSimpleResult> callback) {
        toRequest(mApi.dlGetConnectStatus(color), callback);
    }
    public void setDlPartnerInfo(Map<String, String> color, ResponseCallback<NewSimpleResult> callback) {
        toRequest(mYunApi.dlSetPartnerInfo(color), callback);
    }
    public void partnerRegister(Map<String, String> color, ResponseCallback<PartnerRegisterData> callback) {
        toRequest(mYunApi.newPartnerRegister(color), callback);
    }
    public void partnerOpenVipStatus(Map<String, String> headers, ResponseCallback<NewSimpleResult> callback) {
        toRequest(mYunApi.NewPartnerOpenVipStatus(headers), callback);
    }
    public void buy(Map<String, String> headers, ResponseCallback<OrderInfo> callback) {
        toRequest(mYunApi.newBuy(headers), callback);
    }
    public void anliangConfirm(Map<String, String> headers, ResponseCallback<NewPayComfirm> callback) {
        // Also goes through mApi, not mYunApi, even though it sits among the YunApi payment calls.
        toRequest(mApi.newAnliangConfirm(headers), callback);
    }
    public void NewPartnerConsumeConfirmApi(Map<String, String> headers, ResponseCallback<NewPartnerConsumeConfirmResponse> callback) {
        toRequest(mYunApi.NewPartnerConsumeConfirmApi(headers), callback);
    }
    public void getServiceAuthority(Map<String, String> headers, ResponseCallback<NewSimpleResult> callback) {
        toRequest(mYunApi.NewGetServiceAuthority(headers), callback);
    }

    public void getConnectStatus(Map<String, String> headers, ResponseCallback<NewSimpleResult> callback) {
        // getConnectStatus, getUsedTime and connect all go through mApi, so they fail on a helper
        // built only for mYunApiClass.
        toRequest(mApi.newGetConnectStatus(headers), callback);
    }

    public void getUsedTime(Map<String, String> headers, ResponseCallback<NewUsedTimeLen> callback) {
        toRequest(mApi.newGetUsedTime(headers), callback);
    }
    public void connect(Map<String, String> color, ResponseCallback<NewConnect> callback) {
        toRequest(mApi.newConnect(color), callback);
    }
    public void checkMobile(Map<String, String> headers, ResponseCallback<NewSimpleResult> callback) {
        toRequest(mYunApi.NewCheckMobile(headers), callback);
    }
    public void dlCheckParternerUnique(Map<String, String> headers, ResponseCallback<PaternerUserCheckRes> callback) {
        toRequest(mYunApi.dlCheckParternerUnique(headers), callback);
    }


    /**
     * Toast.makeText needs a Looper on the calling thread; called from a worker thread without one
     * it throws, and the catch reposts the same toast to the main looper.
     */
    private void showNoNetToast() {
        try {
            Toast.makeText(mContext, mContext.getString(R.string.dl_no_net), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // not on a looper thread: the toast is shown from the main thread
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(mContext, mContext.getString(R.string.dl_no_net), Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * Raw Call and Callback types mean the callback's type argument is not checked against the
     * call's response type; each wrapper above pairs them by hand.
     */
    public void toRequest(Call call, final ResponseCallback callback) {
        // With no network the callback gets neither onBefore nor onFailure, and the early return
        // also skips the reset below, so a false mThisShowLoading stays in effect for the next
        // request.
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            showNoNetToast();
            return;
        }
        GSLog.info("toRequest  showLoading = " + mShowLoading + " mThisShowLoading = " + mThisShowLoading);
        // Flags are handed over before onBefore so the callback can decide in onBefore whether to
        // show a loading indicator; e.g. showLoading(true) with thisShowLoading(false) passes
        // (true, false).
        callback.isShowLoading(mShowLoading, mThisShowLoading);
        callback.onBefore(mContext);
        // enqueue returns at once and delivers the result later; each wrapper creates a new Call
        // for this, since a Retrofit Call can be executed only once.
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                callback.onFailure(call, t);
            }
        });

        // Runs right after enqueue, not when the response arrives, so a second request sent before
        // the first completes already sees true.
        this.mThisShowLoading = true;
    }

    /**
     * Same flow as toRequest for endpoints whose body is a ConnectBaseResponse, minus the log
     * line; the no-network path likewise skips the callback and the flag reset.
     */
    public void connectToRequest(Call call, final ConnectResponseCallBack callback) {
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            showNoNetToast();
            return;
        }
        callback.isShowLoading(mShowLoading, mThisShowLoading);
        callback.onBefore(mContext);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                callback.onFailure(call, t);
            }
        });

        // Restores the one-shot flag exactly as toRequest does, sharing the same field.
        this.mThisShowLoading = true;
    }


    public void NewEnterTimeLenMode2(Map<String, String> color, ConnectResponseCallBack<ConnectBaseResponse<NewConnect.Meal>> callback) {
        // The connect-flow calls (NewEnterTimeLenMode2 to newEnsureUse) all expect
        // ConnectBaseResponse with a NewConnect.Meal payload and go through mApi.
        connectToRequest(mApi.newEnterTimeLenMode(color), callback);
    }

    public void NewEnsureConsume2(Map<String, String> color, ConnectResponseCallBack<ConnectBaseResponse<NewConnect.Meal>> callback) {
        connectToRequest(mApi.newEnsureConsume(color), callback);
    }

    public void NewEnsureConnect2(Map<String, String> color, ConnectResponseCallBack<ConnectBaseResponse<NewConnect.Meal>> callback) {
        connectToRequest(mApi.newEnsureConnect(color), callback);
    }

    public void NewSwitchStatus2(Map<String, String> color, ConnectResponseCallBack<ConnectBaseResponse<NewConnect.Meal>> callback) {
        connectToRequest(mApi.newSwitchStatus(color), callback);
    }

    public void newEnsureUse(Map<String, String> color, ConnectResponseCallBack<ConnectBaseResponse<NewConnect.Meal>> callback) {
        connectToRequest(mApi.newEnsureUse(color), callback);
    }

    public void NewUploadUsableIdcList(Map<String, String> color, ResponseCallback<NewUsableIdc> callback) {
        // Unlike its neighbours this one uses toRequest and a plain ResponseCallback, since
        // NewUsableIdc is not wrapped in ConnectBaseResponse.
        toRequest(mApi.newUploadUsableIdcList(color), callback);
    }

    public void NewjoinQue(Map<String, String> color, ConnectResponseCallBack<ConnectBaseResponse<NewConnect.QueDataBean>> callback) {
        // Joining the queue returns NewConnect.QueDataBean inside ConnectBaseResponse instead of a
        // Meal.
        connectToRequest(mApi.newjoinQue(color), callback);
    }

    public void changeServer(Map<String, String> headers, ResponseCallback<NewSimpleResult> callback) {
        // Sends newChangeServer with a NewSimpleResult body; doResetService sends a different
        // endpoint with a ServiceState body.
        toRequest(mApi.newChangeServer(headers), callback);
    }

    public void cancelQue(Map<String, String> headers, ResponseCallback<NewSimpleResult> callback) {
        toRequest(mApi.newCancelQue(headers), callback);
    }

    public void cancelServer(Map<String, String> headers, ResponseCallback<NewSimpleResult> callback) {
        // newCancelServer and newCancelQue each expect a NewSimpleResult body; cannelQueue earlier
        // in the class sends a different endpoint and expects a BaseResponse.
        toRequest(mApi.newCancelServer(headers), callback);
    }

    public void loginOut(Map<String, String> headers, ResponseCallback<NewSimpleResult> callback) {
        // Sends newLoginOut, a different endpoint from dlLoginOut used by dlLogionOut, though both
        // return NewSimpleResult.
        toRequest(mApi.newLoginOut(headers), callback);
    }
}
