/*
 * Picks usable idc entries for the client by measuring delay to each server the backend lists and
 * keeping the best ones. One shared instance runs a status machine (none, testing, complete,
 * error). getUsableIdcList or startTestNet start getUserIp, which fetches the user's IP and ends
 * early if that IP was seen and a list is cached; otherwise it requests the server list.
 * prepareTestNet then runs DelayTester, and selectGoodIdc filters, ranks, caps and caches the
 * result. Status and progress go to one registered callback, which is dropped once it receives the
 * completed list; thresholds come from the response or from defaults seeded by init.
 */
package com.lornelia.cloudpcsdk.cloudpc.utils;

import android.content.Context;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.widget.Toast;

import com.lornelia.cloudpcsdk.cloudpc.bean.TestDelayServerData;
import com.lornelia.cloudpcsdk.cloudpc.bean.TestServerInfo;
import com.lornelia.cloudpcsdk.cloudpc.bean.UsableIdc;
import com.lornelia.cloudpcsdk.cloudpc.network.GetIpMode;
import com.lornelia.cloudpcsdk.cloudpc.network.RetrofitUtil;
import com.lornelia.cloudpcsdk.sunmoonlib.util.LogUtil;
import com.lornelia.cloudpcsdk.sunmoonlib.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <h1>测试网络管理类</h1>
 */
@Keep
public class TestNetManager {
    /**
     * Status codes given to callbacks; getUserIp and prepareTestNet pass the literal 2, which is
     * Status_Testing.
     */
    public static final int Status_Complete = 3;
    public static final int Status_Error = 4;
    public static final int Status_None = 1;
    public static final int Status_Testing = 2;
    /**
     * Created lazily by create(); creation is not synchronized.
     */
    private static TestNetManager mInstance;
    /**
     * Holds one callback: each getUsableIdcList call replaces the earlier one, and setTestStatus
     * clears it after reporting completion.
     */
    private TestStatusCallback mCallBack;
    private DelayTester mTestNetworkDelay;
    private int mTestStatus;
    /**
     * Runs from 0 to 100; it is reset at the start of each IP lookup and each delay test.
     */
    private int mTestingProgress;
    private boolean mIsUserIpChanged;
    /**
     * Runs the delayed lookup scheduled by startTestNet, so that getUserIp call happens on the
     * timer's background thread.
     */
    Timer mTimer;

    /**
     * <h2>IP列表状态回调</h2>
     */
    public interface TestStatusCallback {
        /**
         * <h2>IP列表状态变更</h2>
         *
         * @param status      IP列表状态
         * @param progress    测试进度
         * @param usableIdcs  IP列表
         */
        void onStatusChanged(int status, int progress, List<UsableIdc> usableIdcs);
    }

    private TestNetManager() {
        mTestStatus = Status_None;
        mTestingProgress = 0;
        mIsUserIpChanged = false;
        mTestNetworkDelay = new DelayTester();
        mTimer = new Timer();
    }

    /**
     * A member's stored phone number is sent as uname; a visitor sends no parameters besides auth.
     */
    private void getIdcList(Context context) {
        Map<String, String> params = new HashMap();
        if ("member".equals(UserInfoCache.getUserType(context))) {
            params.put("uname", (String) PreferenceUtil.get(context, "UserPhoneNum", ""));
        }
        // The signing string is built before auth is added, so the auth value is not part of what
        // it signs.
        String signString = SignUtils.buildSignString(params);
        params.put("auth", SignUtil.sign(signString));
        RetrofitUtil.createApi().getServerList(params).enqueue(new Callback<TestDelayServerData>() {
            @Override
            public void onFailure(Call<TestDelayServerData> call, Throwable t) {
                LogUtil.log("ming-testNetManager", "get idcList err");
                TestNetManager.this.setTestStatus(Status_Error);
            }

            @Override
            public void onResponse(Call<TestDelayServerData> call, Response<TestDelayServerData> response) {
                // A failed HTTP status, an empty body or a body not marked success is treated the
                // same as a network failure: status becomes error.
                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    LogUtil.log("ming-testNetManager", "get idcList succ");
                    TestNetManager.this.prepareTestNet(response.body());
                    return;
                }
                LogUtil.log("ming-testNetManager", "get idcList err");
                TestNetManager.this.setTestStatus(Status_Error);
            }
        });
    }

    private String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    private int getTestStatus() {
        return mTestStatus;
    }

    final void getUserIp(Context context) {
        if (context == null) {
            return;
        }
        // Without a context or a network the method returns silently, leaving status and callback
        // unchanged.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return;
        }
        // Status becomes testing before the asynchronous lookup, so getUsableIdcList calls made
        // meanwhile report progress instead of starting another run.
        mTestingProgress = 0;
        setTestStatus(2);
        GetIpMode.getIp(context, new GetIpMode.CallBack() {
            public void onResult(boolean isSucc, String ip) {
                if (isSucc) {
                    List<String> ipList = Cache.getUserIpList();
                    if (ipList != null) {
                        for (String element : ipList) {
                            // If the IP was already seen and a usable list is cached, the step
                            // ends as complete without probing. The cached usable list is kept.
                            if (ip.equals(element) && Cache.getUsableIdc() != null) {
                                TestNetManager.this.setTestStatus(Status_Complete);
                                LogUtil.log("ming-testNetManager", "old ip = new ip");
                                return;
                            }
                        }
                    }
                    LogUtil.log("ming-testNetManager", "new ip:" + ip);
                    // The new IP is added to the known list, so a later run from the same address
                    // can skip the delay test.
                    Cache.putUserIp(ip);
                }
                // Reached for a new IP and also when the lookup fails, so a failed lookup still
                // marks the IP as changed and requests the server list.
                TestNetManager.this.setUserIpChanged(true);
                TestNetManager.this.getIdcList(context);
            }
        });
    }

    /**
     * Seeds default thresholds only when none are cached: delay levels (30, 40, 67), fluctuation
     * levels (0, 0, 65), and a cap of 5 entries. selectGoodIdc falls back to these when a response
     * carries no thresholds.
     */
    public static void init() {
        if (Cache.getDelayThreshold() == null) {
            TestDelayServerData.Extra extra = new TestDelayServerData.Extra();
            TestDelayServerData.Level levelDelay = new TestDelayServerData.Level(30, 40, 67);
            TestDelayServerData.Level levelNetFuc = new TestDelayServerData.Level(0, 0, 65);
            extra.setDelay_param(levelDelay);
            extra.setNetWork_param(levelNetFuc);
            extra.setMax_idc(5);
            Cache.putDelayThreshold(extra);
        }
    }

    /**
     * Returns the shared instance, building it on the first call.
     */
    public static TestNetManager create() {
        if (mInstance == null) {
            mInstance = new TestNetManager();
        }
        return mInstance;
    }

    private void selectGoodIdc(List<TestServerInfo> serverList, TestDelayServerData.Extra extra) {
        int maxIdc;
        TestDelayServerData testDelayServerData = new TestDelayServerData();
        testDelayServerData.setData(serverList);
        // The raw measurements are cached before any filtering, whatever the outcome.
        Cache.putTestDelayServerData(testDelayServerData);
        // Complete thresholds from the server win and are cached for later runs; missing or
        // partial ones fall back to the cached set.
        if (extra == null || extra.getDelay_param() == null || extra.getNetWork_param() == null) {
            extra = Cache.getDelayThreshold();
        } else {
            Cache.putDelayThreshold(extra);
        }
        List<UsableIdc> usableList = new ArrayList();
        if (!(extra == null || extra.getDelay_param() == null || extra.getNetWork_param() == null)) {
            int delayInferior = extra.getDelay_param().getInferior();
            int netFluctuateInferior = extra.getNetWork_param().getInferior();
            // A zero inferior bound is treated as invalid: status becomes error, and the cached
            // usable list is left unchanged.
            if (delayInferior == 0 || netFluctuateInferior == 0) {
                LogUtil.log("ming-testNetManager", "delayInferior == 0");
                setTestStatus(Status_Error);
                return;
            }
            for (TestServerInfo serverInfo : serverList) {
                // Servers with no delay value are skipped; a non-numeric delay would throw
                // NumberFormatException from parseInt.
                if (!TextUtils.isEmpty(serverInfo.getDelay())) {
                    int delay = Integer.parseInt(serverInfo.getDelay());
                    // Keeps a server only if its delay and fluctuation are both at or under the
                    // inferior bounds; both comparisons are inclusive.
                    if (delay <= delayInferior && !(serverInfo.getNetFluctuate() > netFluctuateInferior)) {
                        // With excellent 30, medium 40 and inferior 67, a delay of 25 gives
                        // quality 1, 35 gives 2 and 60 gives 3; 70 was already dropped above.
                        int quality = delay <= extra.getDelay_param().getExcellent() ? 1 : delay <= extra.getDelay_param().getMedium() ? 2 : 3;
                        usableList.add(new UsableIdc(serverInfo.getId(), delay, (int) serverInfo.getNetFluctuate(), quality));
                    }
                }
            }
        }
        if (usableList.size() > 1) {
            // Ordering comes from UsableIdc's own comparison, which decides which entries survive
            // the cap below.
            Collections.sort(usableList);
        }
        if (extra == null) {
            maxIdc = 5;
        } else {
            maxIdc = extra.getMax_idc();
        }
        // With 7 usable entries and a cap of 5, only the first 5 are cached. With no thresholds at
        // all the list is empty, yet it is still cached and status still becomes complete.
        if (usableList.size() <= maxIdc) {
            Cache.putUsableIdc(usableList);
        } else {
            Cache.putUsableIdc(usableList.subList(0, maxIdc));
        }
        setTestStatus(Status_Complete);
        LogUtil.log("ming-testNetManager", "selectGoodIdc succ:" + usableList.size());
    }

    /**
     * Completion sends the cached usable list and then unregisters the callback; every other
     * status sends a null list and keeps the callback.
     */
    private void setTestStatus(int status) {
        mTestStatus = status;
        if (mCallBack != null) {
            if (status == Status_Complete) {
                mCallBack.onStatusChanged(status, mTestingProgress, Cache.getUsableIdc());
                mCallBack = null;
                return;
            }
            mCallBack.onStatusChanged(status, mTestingProgress, null);
        }
    }

    private void showToast(Context context, String t) {
        if (!TextUtils.isEmpty(t)) {
            // 0 is Toast.LENGTH_SHORT.
            Toast.makeText(context, t, 0).show();
        }
    }

    /**
     * <h2>获取可用IP列表</h2>
     *
     * @param context 上下文
     * @param callback 获取结果回调
     */
    public void getUsableIdcList(Context context, TestStatusCallback callback) {
        // The callback is registered first so that any run started below reports to it.
        mCallBack = callback;
        // When the manager is idle or complete, a cached list is answered at once with progress
        // 100 and no new test. Only when no list is cached does a run start.
        if (getTestStatus() == Status_None || getTestStatus() == Status_Complete) {
            List<UsableIdc> usableList = Cache.getUsableIdc();
            if (usableList != null) {
                if (callback != null) {
                    callback.onStatusChanged(Status_Complete, 100, usableList);
                }
                mCallBack = null;
                return;
            }
            getUserIp(context);
            return;
        } else if (getTestStatus() == Status_Error) {
            getUserIp(context);
            return;
        } else if (getTestStatus() == Status_Testing && callback != null) {
            callback.onStatusChanged(Status_Testing, mTestingProgress, null);
            return;
        } else {
            return;
        }
    }

    /**
     * <h2>判断用户ip是否已经改变</h2>
     *
     * @return 是否改变 true已改变 false没有改变
     */
    public boolean isUserIpChanged() {
        // Once true, the flag stays true in memory until setUserIpChanged(false). Otherwise the
        // stored flag is read, and a missing flag counts as changed.
        if (!mIsUserIpChanged) {
            String flag = Cache.getString("UserIpChangedFlag_Key");
            mIsUserIpChanged = TextUtils.isEmpty(flag) || "1".equals(flag);
        }
        return mIsUserIpChanged;
    }

    /**
     * <h2>准备测试网络</h2>
     *
     * @param body 服务器信息
     */
    public void prepareTestNet(final TestDelayServerData body) {
        // A missing or empty server list ends the run with status error.
        if (body.getData() == null || body.getData().size() == 0) {
            setTestStatus(Status_Error);
            return;
        }
        mTestingProgress = 0;
        setTestStatus(2);
        // Integer step per result: 3 servers gives 33, so progress goes 33, 66, then jumps to 100
        // on the last result. More than 100 servers gives a step of 0.
        final int i = 100 / body.getData().size();
        mTestNetworkDelay.reset();
        // Completion is detected by count, so the run finishes only after DelayTester reports one
        // result per listed server.
        final List<TestServerInfo> serverList = new ArrayList(body.getData().size());
        mTestNetworkDelay.setResultListener(new DelayTester.DelayResultListener() {
            @Override
            public void onResult(TestServerInfo data) {
                serverList.add(data);
                if (serverList.size() == body.getData().size()) {
                    LogUtil.log("ming-testNetManager", "test net complete");
                    mTestingProgress = 100;
                    selectGoodIdc(serverList, body.getExtra());
                    return;
                }
                mTestingProgress += i;
                setTestStatus(Status_Testing);
            }
        });
        mTestNetworkDelay.startTest(body.getData());
    }


    /**
     * <h2>设置IP是否更改标志</h2>
     *
     * @param userIpChanged ip状态
     */
    public void setUserIpChanged(boolean userIpChanged) {
        // Persisted as "1" or "0", the values isUserIpChanged reads back.
        mIsUserIpChanged = userIpChanged;
        Cache.putString("UserIpChangedFlag_Key", userIpChanged ? "1" : "0");
    }

    /**
     * <h2>开始测试网络</h2>
     *
     * @param context 上下文
     */
    public void startTestNet(final Context context) {
        // Returns without testing for a null context, a rapid repeat click, or when automatic idc
        // selection is off.
        if (context == null) {
            return;
        }
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (!UserInfoCache.isAutoSelectIdc()) {
            return;
        }
        // Waits until the current thread's message queue goes idle and then one more second before
        // looking up the IP.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        getUserIp(context);
                    }
                }, 1000);
                // Returning false removes this idle handler after one run, so each call schedules
                // a single lookup.
                return false;
            }
        });
    }
}
