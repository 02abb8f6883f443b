/*
 * Decides when to rerun the server delay test and hands cached results to callers. getUserIp looks
 * up the device IP. If it matches a cached IP and usable IDCs are cached, the status is set to 3
 * and nothing more runs; otherwise the test server list is fetched and passed to prepareTestNet in
 * the base class. getUsableIdcList reads the status set along this path to answer from cache,
 * report progress or restart the flow. startTestNet defers the flow until the calling thread is
 * idle.
 */
package com.lornelia.cloudpcsdk.cloudpc.app.testserver.util;

import android.os.Looper;
import android.os.MessageQueue;
import android.util.Log;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloudpcsdk.cloudpc.api.DLTestServerApi;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.OnGetTestServerListListener;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.TestServerDelayData;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.UseableIdc;
import com.lornelia.cloudpcsdk.cloudpc.network.GetIpMode;
import com.lornelia.cloudpcsdk.cloudpc.utils.Cache;
import com.lornelia.cloudpcsdk.cloudpc.utils.ClickUtils;
import com.lornelia.cloudpcsdk.cloudpc.utils.UserInfoCache;
import com.lornelia.cloudpcsdk.sunmoonlib.util.NetworkUtil;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 自动测延迟的管理器
 */
public class AutoTestNetDelayManager extends BaseTestNetManager {
    /**
     * Created by getInstance; destroyInstance only drops the reference, so the next getInstance
     * builds a new manager.
     */
    private static AutoTestNetDelayManager mInstance;
    private DLTestServerApi mTestServerApi;
    private static String TAG = "BY000";
    /**
     * One thread, so deferred getUserIp runs happen one at a time off the calling thread.
     */
    private ScheduledExecutorService mScheduled = new ScheduledThreadPoolExecutor(1);

    private AutoTestNetDelayManager() {
    }

    /**
     * 销毁实例
     */
    public static void destroyInstance() {
        mInstance = null;
    }

    /**
     * 获取实例
     */
    public static AutoTestNetDelayManager getInstance() {
        // Checked again inside the lock so only one of several racing first callers creates the
        // instance.
        if (mInstance == null) {
            synchronized (AutoTestNetDelayManager.class) {
                if (mInstance == null)
                    mInstance = new AutoTestNetDelayManager();
            }
        }
        return mInstance;
    }

    private void getUserIp() {
        // When offline, returns with the status and progress untouched.
        if (!NetworkUtil.isNetworkConnected(AppInfo.getContext()))
            return;
        mTestingProgress = 0;
        // Status 2 is what getUsableIdcList reads as a lookup in progress.
        setTestStatus(2, null);
        GetIpMode.getIp(AppInfo.getContext(), new GetIpMode.CallBack() {
            @Override
            public void onResult(boolean success, String ip) {
                if (success) {
                    List<String> list = Cache.getUserIpList();
                    if (list != null) {
                        for (String userIp : list) {
                            // A known IP with cached usable IDCs means the earlier delay
                            // results still apply, so the server list is not fetched again.
                            if (ip.equals(userIp) && Cache.getUseableIdc() != null) {
                                //ip一样
                                setTestStatus(3, null);
                                Log.d(TAG, "old ip = new ip");
                                return;
                            }
                        }
                    }
                    Log.d(TAG, "new ip:" + ip);

                    // Caching the new IP lets the next run with the same IP stop at the check
                    // above.
                    Cache.putUserIp(ip);
                }
                // Also reached when the IP lookup fails, so the list is still fetched without an
                // IP check.
                getTestServerList(false);
            }
        });
    }

    /**
     * 是否为空
     *
     * @return true 为空
     */
    public static boolean isInstanceNull() {
        return mInstance == null;
    }

    public void getTestServerList(final boolean bStartNet) {
        if (mTestServerApi == null) {
            mTestServerApi = new DLTestServerApi();
        }
        mTestServerApi.doGetTestServerList("", true, new OnGetTestServerListListener() {
            @Override
            public void onFail(boolean notifyUser, String errMsg) {
                // Status 4 makes the next getUsableIdcList call restart from getUserIp.
                setTestStatus(4, null);
            }

            @Override
            public void onSuccess(TestServerDelayData data, boolean autoSelectIdc) {
                //开始测速
                prepareTestNet(bStartNet, data, autoSelectIdc);
            }
        });
    }


    /**
     * 获取可用服务器列表
     */
    public void getUsableIdcList(TestServerCallBack cb) {
        // Replaces any earlier callback, so only the latest caller gets later results.
        mCallBack = cb;
        Log.d(TAG, "getUsableIdcList getTestStatus is " + getTestStatus());
        // For status 1 or 3, answers from cache when both usable IDCs and the IP list are stored,
        // reporting 3 and progress 100, then drops the callback; otherwise starts a new run.
        if (getTestStatus() == 1 || getTestStatus() == 3) {
            Log.d(TAG, "getTestStatus() == STATUS_NONE");
            //如果上一次还有测速记录  直接返回
            List<UseableIdc> usableIdcList = Cache.getUseableIdc();
            if (usableIdcList != null && Cache.getUserIpList() != null) {
                Log.d(TAG, "有数据就返回");
                if (mCallBack != null) {
                    Log.d(TAG, "有数据就返回 100");
                    mCallBack.onResult(3, 100, null, usableIdcList);
                }
                mCallBack = null;
                return;
            }
            Log.d(TAG, "还没测速就立即测速");
            getUserIp();
        } else if (getTestStatus() == 4) {//测速失败，重新测速
            getUserIp();
        } else if (getTestStatus() == 2) {//正在获取ip
            // Reports current progress but keeps the callback for later results; any other status
            // only stores the callback.
            if (mCallBack != null) {
                mCallBack.onResult(2, mTestingProgress, null, null);
            }
        }
    }

    /**
     * 开启智能服务器时，在主线程空闲后延迟1秒获取ip并测速
     */
    public void startTestNet() {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (!UserInfoCache.isAutoSelectIdc()) {//没开启智能服务器
            return;
        }
        // Must run on a thread with a Looper; the 1-second delay starts only after that queue is
        // idle.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                mScheduled.schedule(new Runnable() {
                    @Override
                    public void run() {
                        getUserIp();
                    }
                }, 1, TimeUnit.SECONDS);
                // Returning false removes the idle handler, so each call schedules one run.
                return false;
            }
        });
    }
}
