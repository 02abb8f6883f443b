/*
 * Sends the user's IDC choice to the server for the test-server fragment and reports the result
 * back to its view. onCreate must run first, since it builds the API client, loading dialog, call
 * list and result listener that setSelected relies on. onDestroy cancels every call started. The
 * view is held weakly, and each callback checks it before touching it.
 */
package com.lornelia.cloudpcsdk.cloudpc.app.testserver.fragment;

import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.api.DLTestServerApi;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.OnSimpleListener;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.SelectedIdcData;
import com.lornelia.cloudpcsdk.cloudpc.contract.PageContracts;
import com.lornelia.cloudpcsdk.cloudpc.wiget.loading.LoadingHelper;
import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.LoadingDialog;
import com.lornelia.cloudpcsdk.sunmoonlib.basemvp.BasePresenter;
import com.lornelia.cloudpcsdk.sunmoonlib.util.NetworkUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class TestServerFragmentP extends BasePresenter<PageContracts.IdcChangeView> {
    /**
     * Weak so a pending request does not keep the fragment alive.
     */
    private WeakReference<PageContracts.IdcChangeView> wrfView;
    private DLTestServerApi mTestServerApi;
    private LoadingDialog loadingDialog;
    private OnSimpleListener mSetSelectIdcListener;
    /**
     * Each started call is added, and all are cancelled in onDestroy; finished calls are not
     * removed.
     */
    private List<Call> mCallList;

    /**
     * view是否不为空
     */
    public boolean isViewNotNull() {
        return wrfView != null && wrfView.get() != null;
    }

    private void initListener() {
        mSetSelectIdcListener = new OnSimpleListener() {
            @Override
            public void onSuccess(int notify, String... str) {
                if (isViewNotNull()) {
                    LoadingHelper.get(wrfView.get().getContext()).hideLoading();
                    dismissLoading();
                    // The first string is parsed as the row to select and the second is shown as
                    // the toast text; a non-numeric first value makes Integer.valueOf throw.
                    wrfView.get().changeSelectIdc(Integer.valueOf(str[0]));
                    wrfView.get().showToast(" " + str[1] + " ");
                }
            }

            @Override
            public void onFail(int code, boolean notifyUser, String errMsg) {
                if (isViewNotNull()) {
                    LoadingHelper.get(wrfView.get().getContext()).hideLoading();
                    dismissLoading();
                    // Errors are shown only when the API marks them for the user; the loading
                    // indicators are hidden either way.
                    if (notifyUser) {
                        wrfView.get().showToast(errMsg);
                    }
                }
            }
        };
    }

    @Override
    public void onCreate() {
        super.onCreate();
        wrfView = new WeakReference<>(mView);
        mTestServerApi = new DLTestServerApi();
        // Dereferences the view right away, so the base class must have set mView before onCreate
        // runs.
        loadingDialog = new LoadingDialog(wrfView.get().getContext());
        mCallList = new ArrayList<>();
        initListener();
    }

    public void onDestroy() {
        dismissLoading();
        for (Call call : mCallList) {
            call.cancel();
        }
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void setSelected(SelectedIdcData data, int position) {
        if (!isViewNotNull()) {
            return;
        }
        if (data == null) {
            return;
        }
        // When offline, shows a network error and starts nothing, so no loading indicator is left
        // showing.
        if (!NetworkUtil.isNetworkConnected(wrfView.get().getContext())) {
            wrfView.get().showToast(wrfView.get().getContext().getString(R.string.dl_net_err));
            return;
        }
        LoadingHelper.get(wrfView.get().getContext()).showLoading();
        Call call = mTestServerApi.doSetSelectedIdc(data, position, mSetSelectIdcListener);

        mCallList.add(call);
    }
}
