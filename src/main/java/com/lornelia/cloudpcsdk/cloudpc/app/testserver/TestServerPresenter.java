/*
 * Presents the server-selection screen. It fetches the server list, merges previously measured
 * delay and jitter for each IDC into it, and hands the result to the view. After a speed test,
 * uploadUseableIdcList sends the cached usable IDCs. The upload listener then marks the IDCs the
 * server reports as selected, folds cached delay data into the view's current list through
 * setTestCompleteData, and may fetch the list again. Both listeners read and write the delay data
 * held in Cache, and onCreate must run while the view is attached.
 */
package com.lornelia.cloudpcsdk.cloudpc.app.testserver;

import android.content.Context;
import android.text.TextUtils;

import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.api.DLTestServerApi;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.OnGetTestServerListListener;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.OnUploadUseableListener;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.SelectedIdcData;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.TestServerDelayData;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.TestServerInfoNew;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.UseableIdc;
import com.lornelia.cloudpcsdk.cloudpc.contract.PageContracts;
import com.lornelia.cloudpcsdk.cloudpc.network.api.ApiResponse;
import com.lornelia.cloudpcsdk.cloudpc.utils.Cache;
import com.lornelia.cloudpcsdk.cloudpc.wiget.loading.LoadingHelper;
import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.LoadingDialog;
import com.lornelia.cloudpcsdk.sunmoonlib.basemvp.BasePresenter;
import com.lornelia.cloudpcsdk.sunmoonlib.util.LogUtil;
import com.lornelia.cloudpcsdk.sunmoonlib.util.NetworkUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;

public class TestServerPresenter extends BasePresenter<PageContracts.TestServerView> {
    private LoadingDialog mLoadingDlg;
    /**
     * Weak handle on the view so pending callbacks do not keep it alive; onCreate and
     * getTestServerList dereference it without checking, so they need a live view.
     */
    private WeakReference<PageContracts.TestServerView> wrfView;
    private DLTestServerApi mTestServerApi;
    private OnGetTestServerListListener mGetServerListListener;
    private OnUploadUseableListener mUploadUseableListener;
    /**
     * Taken from the view in onCreate so the list listener can dismiss the LoadingHelper even
     * after the view is gone.
     */
    private Context context;
    /**
     * Each request started by getTestServerList is added here so onDestroy can cancel it; the
     * upload call's return value is not kept.
     */
    private List<Call> mCallList = new ArrayList<>();
    @Override
    public void onCreate() {
        super.onCreate();
        // mView must be non-null at this point, because the lines below call wrfView.get() without
        // a check.
        wrfView = new WeakReference(mView);
        mTestServerApi = new DLTestServerApi();
        initListener();
        mLoadingDlg = new LoadingDialog(wrfView.get().getContext());
        context = wrfView.get().getContext();
        getTestServerList(true);
    }

    /**
     * Callbacks that arrive after the view has been collected see false here and return early.
     */
    public boolean isViewNotNull() {
        return null != wrfView && null != wrfView.get();
    }

    private void initListener(){
        mGetServerListListener = new OnGetTestServerListListener() {
            @Override
            public void onSuccess(TestServerDelayData data, boolean isFromCache) {
                // Dismissed before the null and view checks, so the indicator clears even for an
                // empty response or a closed screen.
                LoadingHelper.getInstance(context).dismiss();
                if (data == null){
                    return;
                }
                if (!isViewNotNull()) return;
                dismisLoading();
                /**
                 * 融合数据
                 */
                mergeDelayData(data);

            }

            @Override
            public void onFail(boolean isNetError, String errMsg) {
                LoadingHelper.getInstance(context).dismiss();
                if (!isViewNotNull()) return;
                dismisLoading();
                // Only network failures are shown to the user; other failures just end the
                // loading.
                if (isNetError) {
                    wrfView.get().showToast(errMsg);
                }
            }



            // Copies cached delay and jitter onto the fresh data, matching servers on resid and
            // then IDCs on id, and skips entries with an empty resid, id or IDC list. Example: the
            // cache holds resid A with IDC x at delay 40, so a new response containing A/x shows
            // 40 before any new test. The merged data then replaces the cache, so measurements
            // survive each refresh.
            private void mergeDelayData(TestServerDelayData data){
                if (data == null || data.getData() == null) {
                    return;
                }

                TestServerDelayData testServerDelayData = Cache.getTestServerDelayData();
                if (testServerDelayData != null && testServerDelayData.getData() != null){
                    List<TestServerInfoNew> networkList = data.getData();
                    List<TestServerInfoNew> cacheList = testServerDelayData.getData();
                    for (TestServerInfoNew infoNew:networkList){
                        if (infoNew == null || TextUtils.isEmpty(infoNew.getResid()) ||
                                infoNew.getIdc_list() == null || infoNew.getIdc_list().size() == 0 ){
                            continue;
                        }
                        for (TestServerInfoNew infoNewCache : cacheList){
                            if (infoNewCache == null || TextUtils.isEmpty(infoNewCache.getResid()) ||
                                    infoNewCache.getIdc_list() == null || infoNewCache.getIdc_list().size() == 0){
                                continue;
                            }
                            if (infoNew.getResid().equals(infoNewCache.getResid())){
                                for (TestServerInfoNew.IdcListBean bean : infoNew.getIdc_list()){
                                    if (bean == null || TextUtils.isEmpty(bean.getId())){
                                        continue;
                                    }
                                    for (TestServerInfoNew.IdcListBean beanCache : infoNewCache.getIdc_list()){
                                        if (testServerDelayData == null || TextUtils.isEmpty(beanCache.getId())){
                                            continue;
                                        }
                                        if (bean.getId().equals(beanCache.getId())){
                                            bean.setDelay(beanCache.getDelay());
                                            bean.setNetFluctuate(beanCache.getNetFluctuate());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The view gets the data first, and then the merged data is cached. extra is
                // written only when present; otherwise the previously stored value is left in
                // place.
                wrfView.get().setServerList(data);
                Cache.putTestServerDelayData(data);
                if (data.getExtra() != null){
                    Cache.putDelayExtra(data.getExtra());
                }

            }
        };

        mUploadUseableListener = new OnUploadUseableListener() {
            @Override
            public void onSuccess(ApiResponse<List<SelectedIdcData>> response, String content, boolean isFromDB, boolean refreshAfter) {
                if (!isViewNotNull()) return;
                // A failed or empty response still pushes cached delays into the view, just
                // without new default selections.
                if (!response.isSuccess() || response.getData() == null){
                    setTestCompleteData();
                    return;
                }
                applySelectedIdcs(response.getData());
                // 如需要测试完成后刷新服务器列表，执行刷新任务
                if(refreshAfter) {
                    getTestServerList(false);
                }
            }

            @Override
            public void onFail(boolean isNetworkStatusOK, String errMsg) {
                if (!isViewNotNull()) return;
                setTestCompleteData();
            }

            // For each selected pair, finds the server with the same resid in the view's current
            // list. It flags as default the first IDC whose id equals select_idc. Flags are set to
            // true here and none are cleared. If the view has no list, it returns without calling
            // setTestCompleteData.
            private void applySelectedIdcs(List<SelectedIdcData> selectedIdcList){
                if (null == selectedIdcList || selectedIdcList.size() == 0) {
                    setTestCompleteData();
                    return;
                }
                List<TestServerInfoNew> oldServerInfos = wrfView.get().getCurTestServerInfos();
                if(oldServerInfos == null){
                    return;
                }
                for(SelectedIdcData selectedIdc : selectedIdcList){
                    for(TestServerInfoNew serverInfo : oldServerInfos){
                        if(selectedIdc.getResid().equals(serverInfo.getResid())){
                            if(serverInfo.getIdc_list() != null) {
                                for (TestServerInfoNew.IdcListBean idcInfo : serverInfo.getIdc_list()) {
                                    if (idcInfo.getId().equals(selectedIdc.getSelect_idc())) {
                                        idcInfo.setIs_default(true);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                setTestCompleteData();
            }
        };



    }


    /**
     * 测速数据和服务器列表融合
     */
    private void setTestCompleteData(){
        // Copies delay and jitter from the cached list onto the view's current list, matching on
        // resid and then IDC id, and stamps each matched IDC with its server's resid. The view is
        // left alone if the cache is empty or the view has no list.
        if (!isViewNotNull()) return;
        TestServerDelayData testServerDelayData = Cache.getTestServerDelayData();
        if (testServerDelayData == null || testServerDelayData.getData() == null
                || testServerDelayData.getData().size() == 0){
            return;
        }
        List<TestServerInfoNew> serverInfoNewList = wrfView.get().getCurTestServerInfos();
        if(serverInfoNewList == null){
            return;
        }
        for (TestServerInfoNew infoNew:serverInfoNewList){
            for (TestServerInfoNew.IdcListBean bean : infoNew.getIdc_list()){
                // Iterates backwards, so removing the current cached entry does not shift the
                // entries still to be visited.
                for (int i = testServerDelayData.getData().size()-1;i>=0 ; i--){
                    TestServerInfoNew delayDataBean = testServerDelayData.getData().get(i);
                    if (delayDataBean.getIdc_list() == null || delayDataBean.getIdc_list().size() == 0){
                        // A cached server with no IDCs is skipped.
                        continue;
                    }
                    if (delayDataBean.getResid().equals(infoNew.getResid())){
                        int indexSize = delayDataBean.getIdc_list().size()-1;
                        for (int index = 0;index <= indexSize;index ++){

                            TestServerInfoNew.IdcListBean beanChild = delayDataBean.getIdc_list().get(index);
                            if (beanChild.getId().equals(bean.getId())){
                                bean.setDelay(beanChild.getDelay());
                                bean.setNetFluctuate(beanChild.getNetFluctuate());
                                bean.setResid(infoNew.getResid());

                            }
                        }
                        // The cached entry is dropped only after the server's last IDC has used
                        // it, so later servers no longer scan it. Example: for a server with IDCs
                        // x and y, the entry serves x and is removed while y is handled.
                        if (bean == infoNew.getIdc_list().get(infoNew.getIdc_list().size() - 1)) {
                            testServerDelayData.getData().remove(delayDataBean);
                        }
                    }
                }
            }
        }
        wrfView.get().setViewPageData(serverInfoNewList);
    }


    private void dismisLoading() {
        if (mLoadingDlg!= null && mLoadingDlg.isShowing()) {
            mLoadingDlg.dismiss();
        }
    }

    /**
     * Returns an empty string once the view is gone.
     */
    private String getstring(int id){
        if (isViewNotNull()){
            return wrfView.get().getContext().getString(id);
        }else{
            return "";
        }
    }


    /**
     * With no network it shows a toast and starts no request; otherwise the call is recorded for
     * onDestroy.
     */
    public void getTestServerList(boolean isLoadCache){
        if (!NetworkUtil.isNetworkAvailable(wrfView.get().getContext())) {
            wrfView.get().showToast(getstring(R.string.dl_net_err));
            return;
        }
        Call call = mTestServerApi.doGetTestServerList("",false,mGetServerListListener);
        mCallList.add(call);
    }


    /**
     * 测速之后上传结果；如果刷新，在成功后再刷新服务器列表
     * 已选线路一并更新
     */
    public void uploadUseableIdcList(boolean forceUpload, boolean refresh) {

        // When the cache holds no usable IDCs, nothing is sent and neither listener callback runs.
        List<UseableIdc> dataList = Cache.getUseableIdc();
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        LogUtil.info("BY000", "TestServerPresenter - upload");
        mTestServerApi.doUploadUseableIdcList("", dataList, forceUpload, refresh, mUploadUseableListener);
    }

    /**
     * Cancels each recorded list request; the list itself is not cleared.
     */
    public void onDestroy() {
        for ( Call call : mCallList){
            call.cancel();
        }
    }

    /**
     * Reorders each server's IDCs in place into bands by delay: at most fastServer, at most
     * mediumServer, above that, and empty delay last. Each band is sorted with
     * IdcListBean.compareTo. Example with fastServer 50 and mediumServer 100: delays 120, 30,
     * empty, 80 become 30, 80, 120, empty. Null IDCs are dropped.
     */
    public List<TestServerInfoNew> sortServerData(List<TestServerInfoNew> data,int fastServer,int mediumServer) {
        if (data == null || data.size() == 0){
            return new ArrayList<TestServerInfoNew>();
        }
        // A zero threshold returns the same list untouched.
        if (fastServer ==0 || mediumServer ==0){
            return data;
        }
        for (int i=0;i<data.size();i++){
            TestServerInfoNew tsInfo = data.get(i);
            List<TestServerInfoNew.IdcListBean> sortList = new ArrayList<>();
            List<TestServerInfoNew.IdcListBean> fastServerList = new ArrayList<>();
            List<TestServerInfoNew.IdcListBean> mediumServerList = new ArrayList<>();
            List<TestServerInfoNew.IdcListBean> slowServerList = new ArrayList<>();
            List<TestServerInfoNew.IdcListBean> failServerList = new ArrayList<>();
            for (TestServerInfoNew.IdcListBean idcListBean : tsInfo.getIdc_list() ){
                if (idcListBean == null){
                    continue;
                }
                String delayStr = idcListBean.getDelay();
                if (TextUtils.isEmpty(delayStr)){
                    failServerList.add(idcListBean);
                    continue;
                }
                // Delay must be integer text, since Integer.parseInt throws NumberFormatException
                // otherwise.
                int delay = Integer.parseInt(delayStr);
                if (delay <= fastServer){
                    fastServerList.add(idcListBean);
                }else if (delay <= mediumServer){
                    mediumServerList.add(idcListBean);
                }else {
                    slowServerList.add(idcListBean);
                }
            }
            if (fastServerList.size() > 0){
                Collections.sort(fastServerList);
                sortList.addAll(fastServerList);
            }
            if (mediumServerList.size() > 0){
                Collections.sort(mediumServerList);
                sortList.addAll(mediumServerList);
            }
            if (slowServerList.size() > 0){
                Collections.sort(slowServerList);
                sortList.addAll(slowServerList);
            }
            if (failServerList.size() > 0){
                Collections.sort(failServerList);
                sortList.addAll(failServerList);
            }
            // The same objects are mutated, so the returned list is the input list.
            tsInfo.setIdc_list(sortList);
        }
        return data;
    }

}
