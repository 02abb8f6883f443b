/*
 * Runs a network speed test over the servers of one or more resource entries and turns the
 * measurements into a cached, sorted list of usable servers per entry. prepareTestNet flattens the
 * entries into mRealTestList and hands that list to the shared TestNetDelay tester. A listener
 * collects the tester's per-IP results, writing each intermediate one back into the input data and
 * reporting it as STATUS_TESTING. When the last result arrives, the measurements are merged into
 * the input data and cached, and selectGoodIdc resolves the thresholds, may upload the previously
 * cached usable list, and builds the new list with or without filtering. Status and progress reach
 * the registered TestServerCallBack through setTestStatus, which drops the callback once
 * STATUS_COMPLETE is delivered.
 */
package com.lornelia.cloudpcsdk.cloudpc.app.testserver.util;

import android.text.TextUtils;
import android.util.Log;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.TestServerDelayData;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.TestServerInfoNew;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.UploadIdc;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.UseableIdc;
import com.lornelia.cloudpcsdk.cloudpc.network.BaseResponse;
import com.lornelia.cloudpcsdk.cloudpc.network.DLHttpUtils;
import com.lornelia.cloudpcsdk.cloudpc.network.ResponseCallback;
import com.lornelia.cloudpcsdk.cloudpc.utils.Cache;
import com.lornelia.cloudpcsdk.cloudpc.utils.PreferenceUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.SignUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.SignUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * @desc: 测速管理类
 */
public class BaseTestNetManager {
    /**
     * Values stored in mTestStatus and passed to the callback; STATUS_COMPLETE is the only one
     * that carries the cached usable list and clears the callback.
     */
    public static final int STATUS_NONE = 1;//无状态
    public static final int STATUS_TESTING = 2;//测速中
    public static final int STATUS_COMPLETE = 3;//测速完毕
    public static final int STATUS_ERROR = 4;//测速出错
    private static final String TAG = "BY000";
    /**
     * Percent done for the current run: it rises by a fixed step per intermediate result and is
     * forced to 100 on the last one; cancel and prepareTestNet reset it to 0.
     */
    protected int mTestingProgress = 0;
    protected int mTestStatus = STATUS_NONE;
    /**
     * Static, so one tester is shared by every manager instance: only the first constructor call
     * creates it, each prepareTestNet replaces its listener, and cancel on any instance stops it
     * for all.
     */
    protected static TestNetDelay mTestNetDelay;
    /**
     * Flattened IPs handed to the tester, rebuilt by setRealTestList on each prepareTestNet; its
     * size is the number of results that marks the run as finished.
     */
    private List<TestServerInfoNew.IdcListBean> mRealTestList;//实际测速列表
    /**
     * Set to null by setTestStatus after a completion, so setCallback must be called again before
     * a later run can report anything.
     */
    protected TestServerCallBack mCallBack;

    /**
     * Creates the shared tester only when no earlier instance has done so, while the IP list
     * belongs to this instance.
     */
    protected BaseTestNetManager() {
        Log.d (TAG, "new BaseTestNetManager");

        if (mTestNetDelay == null) {
            Log.d (TAG, "mTestNetDelay == null");
            mTestNetDelay = new TestNetDelay ();
        }
        if (mRealTestList == null) {
            Log.d (TAG, "mRealTestList==null");
            mRealTestList = new ArrayList<> ();
        } else {
            Log.d (TAG, "mRealTestList!=null");
        }
    }

    /**
     * Merges a freshly tested single entry into the cached server data. The cache object is
     * returned only when it and the remote data are both non-empty and the remote data holds
     * exactly one entry; otherwise the remote data comes back unchanged and the caller stores that
     * instead.
     */
    private TestServerDelayData getCacheTestServerData(TestServerDelayData remoteServerData) {
        TestServerDelayData cacheTestServerData = Cache.getTestServerDelayData ();// 服务器数据缓存
        //缓存无记录 直接返回请求到的数据
        if (cacheTestServerData == null || cacheTestServerData.getData () == null || cacheTestServerData.getData ().size () == 0) {
            return remoteServerData;
        }
        //请求到的无数据 或者请求到的数据不止一条 则直接返回请求到的数据
        if (remoteServerData == null || remoteServerData.getData () == null || remoteServerData.getData ().size () == 0 || remoteServerData.getData ().size () != 1) {
            return remoteServerData;
        }
        //遍历 如果存在相同数据则更新 否则新增至缓存列表内
        boolean isExist = false;
        for (TestServerInfoNew cacheData : cacheTestServerData.getData ()) {
            for (TestServerInfoNew remoteData : remoteServerData.getData ()) {
                if (cacheData != null && !TextUtils.isEmpty (cacheData.getResid ())) {
                    if (cacheData.getResid ().equals (remoteData.getResid ())) {
                        cacheData.setIdc_list (remoteData.getIdc_list ());
                        isExist = true;
                    }
                }
            }
        }
        if (!isExist) {
            cacheTestServerData.getData ().add (remoteServerData.getData ().get (0));
        }
        // The object read from Cache.getTestServerDelayData is modified in place and returned, and
        // the caller writes it back with Cache.putTestServerDelayData.
        return cacheTestServerData;
    }

    //测速完毕 将测速结果添加到数据里 并排除比测速结果多的IP
    private TestServerDelayData getTestCompleteData(List<TestServerInfoNew.IdcListBean> testResultList, TestServerDelayData remoteServerData) {
        if (remoteServerData == null || remoteServerData.getData () == null || remoteServerData.getData ().size () == 0
                || testResultList == null || testResultList.size () == 0) {
            return null;
        }
        for (TestServerInfoNew remoteData : remoteServerData.getData ()) {
            if (remoteData.getIdc_list () == null) break;
            for (TestServerInfoNew.IdcListBean listBean : remoteData.getIdc_list ()) {
                // Walks the results backwards so that removing a match by index does not skip the
                // next one; each result is consumed by its first match, so it fills at most one
                // bean and the caller's list shrinks.
                for (int i = testResultList.size () - 1; i >= 0; i--) {
                    TestServerInfoNew.IdcListBean testResult = testResultList.get (i);
                    if (remoteData.getResid () != null && remoteData.getResid ().equals (testResult.getResid ()) && listBean.getIp () != null && listBean.getIp ().equals (testResult.getIp ())) {
                        listBean.setDelay (testResult.getDelay ());
                        listBean.setNetFluctuate (testResult.getNetFluctuate ());
                        testResultList.remove (i);
                        break;
                    }
                }
            }
        }
        return remoteServerData;
    }

    /**
     * 启动App时候调用 初始化数据
     */
    public static void init() {
        // Seeds default thresholds only when none are cached: delay levels 30, 40, 67, network
        // levels 0, 0, 65, and at most 5 servers per entry. Values later stored by selectGoodIdc
        // therefore survive the next start.
        if (Cache.getDelayExtra () == null) {
            TestServerDelayData.Extra extra = new TestServerDelayData.Extra ();
            TestServerDelayData.Level delay_param = new TestServerDelayData.Level (30, 40, 67);
            TestServerDelayData.Level netWork_param = new TestServerDelayData.Level (0, 0, 65);
            extra.setDelay_param (delay_param);
            extra.setNetWork_param (netWork_param);
            extra.setMax_idc (5);
            Cache.putDelayExtra (extra);
        }
    }

    /**
     * 获取相关测速参数 按阈值筛选并重新排序 缓存可用服务器列表
     *
     * @param remoteServerData
     * @param extraParams
     */
    private void selectAutoGoodIdc(TestServerDelayData remoteServerData, TestServerDelayData.Extra extraParams) {
        //测试数据为空 直接返回
        if (remoteServerData.getData () == null || remoteServerData.getData ().size () == 0) {
            // Empty data returns without any status change, so no completion is reported for it.
            return;
        }
        // tdelay is not reset per bean: a bean without a delay takes the last delay parsed in this
        // call, across entries too, or 100 if none has been parsed yet.
        int tdelay = 100;
        List<UseableIdc> localIdcList = new ArrayList<> ();//本地测速结果 代替缓存记录
        // Only the inferior bounds are used for filtering; the excellent and medium bounds only
        // pick the level further down.
        int delayInferiorValue = extraParams.getDelay_param ().getInferior ();
        int netInferiorValue = extraParams.getNetWork_param ().getInferior ();

        //下限值为0 自动选择 此数据为无效数据
        if (delayInferiorValue == 0 || netInferiorValue == 0) {
            // A zero inferior bound in either parameter set ends the run with STATUS_ERROR and
            // leaves the cached usable list untouched.
            setTestStatus (STATUS_ERROR, null);
            return;
        }

        for (TestServerInfoNew remoteData : remoteServerData.getData ()) {
            List<UseableIdc.IdcListBean> filterFinalList = new ArrayList<> ();
            if (remoteData.getIdc_list () == null || remoteData.getIdc_list ().size () == 0)
                continue;
            // Filtering applies only to entries with five or more IPs. There a bean is dropped if
            // it has no delay, its delay exceeds the delay inferior bound, or its fluctuation
            // exceeds the network inferior bound. For example, with bounds 67 and 65 a delay of 80
            // is dropped, while delay 50 with fluctuation 10 is kept. Smaller entries keep every
            // IP.
            int ipCount = remoteData.getIdc_list ().size ();
            for (TestServerInfoNew.IdcListBean finalBean : remoteData.getIdc_list ()) {
                if (ipCount >= 5) {
                    if (TextUtils.isEmpty (finalBean.getDelay ())) continue;
                    tdelay = Integer.parseInt (finalBean.getDelay ());
                    if (tdelay > delayInferiorValue
                            || finalBean.getNetFluctuate () > netInferiorValue) continue;
                } else {
                    if (!TextUtils.isEmpty (finalBean.getDelay ())) {
                        tdelay = Integer.parseInt (finalBean.getDelay ());
                    }
                }
                // Level 1 is for a delay at or below excellent, 2 for one at or below medium, and
                // 3 otherwise; with excellent 30 and medium 40, a delay of 35 gets level 2 and 41
                // gets level 3.
                int idcLevel;
                if (tdelay <= extraParams.getDelay_param ().getExcellent ()) {
                    idcLevel = 1;
                } else if (tdelay <= extraParams.getDelay_param ().getMedium ()) {
                    idcLevel = 2;
                } else {
                    idcLevel = 3;
                }

                filterFinalList.add (new UseableIdc.IdcListBean (finalBean.getId (), tdelay, (int) finalBean.getNetFluctuate (), idcLevel, finalBean.getQueue_num ()));
            }
            //若筛选后数据为0时 重新将所有IP按测速结果填写到本地
            if (filterFinalList.size () == 0) {
                // When every IP failed the filter, all IPs are added back unfiltered so the entry
                // still has candidates; a missing delay again reuses the running tdelay.
                for (TestServerInfoNew.IdcListBean finalBean : remoteData.getIdc_list ()) {
                    if (!TextUtils.isEmpty (finalBean.getDelay ())) {
                        tdelay = Integer.parseInt (finalBean.getDelay ());
                    }

                    int idcLevel;
                    if (tdelay <= extraParams.getDelay_param ().getExcellent ()) {
                        idcLevel = 1;
                    } else if (tdelay <= extraParams.getDelay_param ().getMedium ()) {
                        idcLevel = 2;
                    } else {
                        idcLevel = 3;
                    }

                    filterFinalList.add (new UseableIdc.IdcListBean (finalBean.getId (), tdelay, (int) finalBean.getNetFluctuate (), idcLevel, finalBean.getQueue_num ()));
                }
            }
            if (filterFinalList.size () > 1) {
                // Sorted by UseableIdc.IdcListBean's own comparison, so the cap below keeps the
                // first beans in that order.
                Collections.sort (filterFinalList);
            }
            UseableIdc useableBean = new UseableIdc ();
            useableBean.setResid (remoteData.getResid ());
            // Caps each entry at max_idc: with 8 kept IPs and max_idc 5, only the first five after
            // sorting remain. The subList is a view of the sorted list.
            if (filterFinalList.size () <= (extraParams != null ? extraParams.getMax_idc () : 5)) {//多于上限则只取前面的
                useableBean.setIdc_list (filterFinalList);
            } else {
                useableBean.setIdc_list (filterFinalList.subList (0, extraParams != null ? extraParams.getMax_idc () : 5));
            }
            localIdcList.add (useableBean);
        }
        //测试完毕 直接缓存本地测速结果 代替缓存记录
        Cache.putUseableIdc (localIdcList);
        // Completion is reported only after the cache write, because setTestStatus reads the
        // usable list back from Cache to hand it to the callback.
        setTestStatus (STATUS_COMPLETE, null);
    }

    /**
     * 获取相关测速参数 不做筛选 按测速结果排序并缓存全部服务器
     *
     * @param remoteServerData
     * @param extraParams
     */
    private void selectIdcNoFilter(TestServerDelayData remoteServerData, TestServerDelayData.Extra extraParams) {
        //测试数据为空 直接返回
        if (remoteServerData.getData () == null || remoteServerData.getData ().size () == 0) {
            // Empty data returns without a status change, as in selectAutoGoodIdc.
            return;
        }
        int tdelay = 0;
        List<UseableIdc> localIdcList = new ArrayList<> ();//本地测速结果 代替缓存记录

        for (TestServerInfoNew remoteData : remoteServerData.getData ()) {
            List<UseableIdc.IdcListBean> filterFinalList = new ArrayList<> ();
            // An entry with no IDCs is skipped.
            if (remoteData.getIdc_list () == null || remoteData.getIdc_list ().size () == 0)
                continue;
            for (TestServerInfoNew.IdcListBean finalBean : remoteData.getIdc_list ()) {
                // Unlike the filtered path, a bean with a missing delay counts as 100 rather than
                // taking the previous bean's value. Every IP is kept and the list is not capped by
                // max_idc.
                if (!TextUtils.isEmpty (finalBean.getDelay ())) {
                    tdelay = Integer.parseInt (finalBean.getDelay ());
                } else {
                    tdelay = 100;
                }

                int idcLevel;
                if (tdelay <= extraParams.getDelay_param ().getExcellent ()) {
                    idcLevel = 1;
                } else if (tdelay <= extraParams.getDelay_param ().getMedium ()) {
                    idcLevel = 2;
                } else {
                    idcLevel = 3;
                }
                filterFinalList.add (new UseableIdc.IdcListBean (finalBean.getId (), tdelay, (int) finalBean.getNetFluctuate (), idcLevel, finalBean.getQueue_num ()));
            }
            if (filterFinalList.size () > 1) {
                Collections.sort (filterFinalList);
            }
            UseableIdc useableBean = new UseableIdc ();
            useableBean.setResid (remoteData.getResid ());
            useableBean.setIdc_list (filterFinalList);
            localIdcList.add (useableBean);
        }
        //测试完毕 直接缓存本地测速结果 代替缓存记录
        Cache.putUseableIdc (localIdcList);
        setTestStatus (STATUS_COMPLETE, null);
    }

    /**
     * 去除重复的IP
     *
     * @param data
     */
    private void setRealTestList(List<TestServerInfoNew> data) {
        // Null or empty input leaves the previous list in place.
        if (data == null || data.isEmpty ()) {
            return;
        }
        mRealTestList.clear ();
        // A single entry's beans are stamped with its resid and used as they are, without removing
        // duplicate IPs; that entry's IDC list must be non-null here.
        if (data.size () == 1) {
            for (TestServerInfoNew.IdcListBean tmp : data.get (0).getIdc_list ()) {
                tmp.setResid (data.get (0).getResid ());
            }
            mRealTestList.addAll (data.get (0).getIdc_list ());
            return;
        }
        // With several entries, beans are collected without stamping a resid and keep whatever
        // resid they already carry; the listener in prepareTestNet matches a result with an empty
        // resid by IP alone.
        for (TestServerInfoNew test : data) {
            if (test.getIdc_list () == null || test.getIdc_list ().size () == 0) {
                continue;
            }
            mRealTestList.addAll (test.getIdc_list ());
        }

        // Removes later beans whose IP repeats an earlier one and keeps the first occurrence, so
        // IPs A, B, A, C become A, B, C. The inner loop runs from the end so that removals do not
        // shift indices still to be checked. Every bean's IP must be non-null.
        for (int i = 0; i < mRealTestList.size (); i++) {
            for (int j = mRealTestList.size () - 1; j > i; j--) {
                if (mRealTestList.get (j).getIp ().equals (mRealTestList.get (i).getIp ())) {
                    mRealTestList.remove (j);
                }
            }
        }
    }

    /**
     * 测速完毕 上报测速结果
     *
     * @param idcInfo
     */
    private void submibIdcInfo(List<UseableIdc> idcInfo) {
        // Flattens every entry into id/delay pairs in entry order; each entry's IDC list must be
        // non-null.
        List<UploadIdc> data = new ArrayList<>();
        for (int i = 0; i < idcInfo.size(); i++) {
            List<UseableIdc.IdcListBean> idcList = idcInfo.get(i).getIdc_list();
            if (!idcList.isEmpty()) {
                for (int j = 0; j < idcList.size(); j++) {
                    String idcID = idcList.get(j).getId();
                    String delay = idcList.get(j).getDelay() + "";
                    data.add(new UploadIdc(idcID, delay));
                }
            }
        }

        if (AppInfo.getContext()!= null) {
            // Keys are IDC ids, so a repeated id keeps the delay of its last occurrence.
            JSONObject json = new JSONObject();
            try {
                for (int k = 0; k < data.size(); k++) {
                    json.put(data.get(k).getIdcID(), data.get(k).getDelay());
                }
                HashMap<String, String> map = new HashMap<>();
                String phoneNum = PreferenceUtil.getPreference(AppInfo.getContext(),"UserPhoneNum", "");
                String token = PreferenceUtil.getPreference(AppInfo.getContext(),"UserToken", "");
                map.put("uname", phoneNum);
                map.put("token", token);
                map.put("list", json.toString());
                // The signature is built from uname, token and list before auth is added, so auth
                // is not part of what it signs.
                String s = SignUtils.buildSignString(map);
                String auth = SignUtil.encodeAuth(s);
                map.put("auth", auth);
                // Sent without a loading indicator, with success and failure both ignored and any
                // exception while building swallowed, so the speed test's outcome never depends on
                // the upload.
                new DLHttpUtils.Builder(AppInfo.getContext(), 0)
                        .thisShowLoading(false)
                        .build()
                        .submitIdcInfo(map, new ResponseCallback<BaseResponse>() {
                            @Override
                            public void onSuccess(BaseResponse result) { }

                            @Override
                            public void onFail(String msg, int errorCode) {

                            }
                        });
            } catch (Exception e) {
            }
        }
    }

    /**
     * Resets progress, stops the shared tester, and reports STATUS_NONE to any callback before
     * TestNetDelayManager.destroyInstance is called.
     */
    public void cancel() {
        mTestingProgress = 0;
        if (null != mTestNetDelay) {
            Log.d(TAG, "null != mTestNetDelay");
            mTestNetDelay.cancel();
            mTestStatus = STATUS_NONE;
        } else {
            Log.d(TAG, "null == mTestNetDelay");
        }
        setTestStatus(STATUS_NONE, null);
        TestNetDelayManager.destroyInstance();
    }

    public int getProgress() {
        return mTestingProgress;
    }

    public int getTestStatus() {
        return mTestStatus;
    }

    /**
     * 进行测速相关
     *
     * @param data
     */
    public void prepareTestNet(final boolean isUpLoad, final TestServerDelayData data, final boolean isAutoSelect) {
        // Invalid input is reported as STATUS_ERROR before the IP list is touched.
        if (data == null || data.getData() == null || data.getData().size() == 0) {
            setTestStatus(STATUS_ERROR, null);
            return;
        }
        if (data.getData().isEmpty()) {
            setTestStatus(STATUS_ERROR, null);
            return;
        } else {
            setRealTestList(data.getData());
        }

        // Counted after duplicate IPs are removed, so it equals the number of results that
        // completes the run.
        final int totalSize = mRealTestList.size();
        Log.d(TAG, totalSize + " is totalSize");
        if (totalSize == 0) {
            setTestStatus(STATUS_ERROR, null);
            return;
        }

        final TestServerDelayData.Extra extra = data.getExtra();
        mTestingProgress = 0;
        setTestStatus(STATUS_TESTING, null);

        // Integer step per intermediate result. With 3 IPs the step is 33, so progress reads 33,
        // 66, then 100 on the last result. With more than 100 IPs the step is 0, so progress stays
        // 0 until the final jump to 100.
        final int tempValue = 100 / totalSize;
        // Belongs to this run's listener only; getTestCompleteData removes matched results from it
        // at the end.
        final List<TestServerInfoNew.IdcListBean> resultList = new ArrayList<TestServerInfoNew.IdcListBean>(totalSize);
        Log.d(TAG, "tempValue = " + tempValue + " , totalSize = " + totalSize);
        if (mTestNetDelay != null) {
            mTestNetDelay.setOnTestNetDelayListener(new TestNetDelay.OnTestNetDelayListener() {
                @Override
                public void onResult(final TestServerInfoNew.IdcListBean bean) {
                    resultList.add(bean);
                    // The last result triggers completion. Measurements are written into data, the
                    // merged data goes to the server-data cache through getCacheTestServerData,
                    // and selectGoodIdc builds the usable list. completeData is data itself, or
                    // null if either list was empty.
                    if (resultList.size() == totalSize) {
                        mTestingProgress = 100;
                        TestServerDelayData completeData = getTestCompleteData(resultList, data);
                        Cache.putTestServerDelayData(getCacheTestServerData(completeData));
                        selectGoodIdc(isUpLoad, completeData, extra, isAutoSelect);
                    } else {
                        mTestingProgress += tempValue;
                        Log.d(TAG, "mTestingProgress = " + mTestingProgress);
                        // A result without a resid is matched by IP across every entry. Each
                        // matching bean takes its owning entry's resid and is reported, so an IP
                        // listed under two entries produces two STATUS_TESTING reports.
                        if (TextUtils.isEmpty(bean.getResid())) {
                            try {
                                if (data.getData() != null) {
                                    for (TestServerInfoNew firstData : data.getData()) {
                                        if (firstData != null) {
                                            for (TestServerInfoNew.IdcListBean secondData : firstData.getIdc_list()) {
                                                if (secondData != null) {
                                                    if (secondData.getIp().equals(bean.getIp())) {
                                                        secondData.setDelay(bean.getDelay());
                                                        secondData.setNetFluctuate(bean.getNetFluctuate());
                                                        secondData.setResid(firstData.getResid());
                                                        setTestStatus(STATUS_TESTING, secondData);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) { }
                        } else {
                            // A result with a resid updates only the first bean with that IP in
                            // the entry of the same resid. In either branch an exception silently
                            // ends that result's update.
                            try {
                                if (data.getData() != null) {
                                    for (TestServerInfoNew firstData : data.getData()) {
                                        if (firstData.getResid().equals(bean.getResid())) {
                                            for (TestServerInfoNew.IdcListBean secondData : firstData.getIdc_list()) {
                                                if (secondData.getIp().equals(bean.getIp())) {
                                                    secondData.setDelay(bean.getDelay());
                                                    secondData.setNetFluctuate(bean.getNetFluctuate());
                                                    setTestStatus(STATUS_TESTING, secondData);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) { }
                        }
                    }
                }
            });
            // The run starts only after this run's listener is in place.
            mTestNetDelay.setDataAndStart(mRealTestList);
        } else {
            Log.d(TAG, "mTestNetDelay != null");
        }
    }

    /**
     * If isUpLoad is set, the usable list cached by the previous run is uploaded before anything
     * new is computed; a null data then stops here without a status change.
     */
    protected void selectGoodIdc(boolean isUpLoad, TestServerDelayData data, TestServerDelayData.Extra extra, boolean isAutoSelect) {
        List<UseableIdc> cache = Cache.getUseableIdc();
        if (isUpLoad && cache != null && !cache.isEmpty()) {
            submibIdcInfo(cache);
        }
        if (data == null) {
            return;
        }

        TestServerDelayData.Extra tempExtra = extra;
        // Thresholds come from the given extra when it has both parameter sets, and that extra is
        // then persisted. Otherwise the cached extra is used, and failing that, the same defaults
        // as init, which are persisted too.
        if (tempExtra == null || tempExtra.getDelay_param() == null || tempExtra.getNetWork_param() == null) {

            tempExtra = Cache.getDelayExtra();

            if (tempExtra == null || tempExtra.getDelay_param() == null || tempExtra.getNetWork_param() == null) {
                tempExtra = new TestServerDelayData.Extra();
                TestServerDelayData.Level delay_param = new TestServerDelayData.Level(30, 40, 67);
                TestServerDelayData.Level netWork_param = new TestServerDelayData.Level(0, 0, 65);

                tempExtra.setDelay_param(delay_param);
                tempExtra.setNetWork_param(netWork_param);
                tempExtra.setMax_idc(5);
                Cache.putDelayExtra(tempExtra);
            }
        } else {
            Cache.putDelayExtra(tempExtra);
        }

        // With isAutoSelect, servers are filtered by the thresholds and capped at max_idc; without
        // it, every IP is kept and only sorted.
        if (isAutoSelect) {
            selectAutoGoodIdc(data, tempExtra);
        } else {
            selectIdcNoFilter(data, tempExtra);
        }
    }

    /**
     * status is one of the STATUS constants; cache is non-null only with STATUS_COMPLETE, and data
     * is the bean just measured during STATUS_TESTING and null otherwise.
     */
    public interface TestServerCallBack {
        void onResult(int status, int testingProgress, TestServerInfoNew.IdcListBean data, List<UseableIdc> cache);
    }

    public void setCallback(TestServerCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    /**
     * The status is always recorded, even with no callback registered. Delivering a completion
     * nulls the callback, so later calls, including the one from cancel, reach no one until
     * setCallback is called again.
     */
    protected void setTestStatus(int status, TestServerInfoNew.IdcListBean bean) {
        mTestStatus = status;
        if (mCallBack != null) {

            if (status == STATUS_COMPLETE) {   // 已经完成，直接set，并清空外部引用
                mCallBack.onResult(status, mTestingProgress, bean, Cache.getUseableIdc());
                mCallBack = null;
            } else {
                mCallBack.onResult(status, mTestingProgress, bean, null);
            }
        }
    }

}
