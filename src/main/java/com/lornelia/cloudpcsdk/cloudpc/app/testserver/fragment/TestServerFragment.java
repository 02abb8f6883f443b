/*
 * Shows one test server's IDC list as a two-column grid and lets the user switch the selected IDC.
 * The list arrives through setServerListInfo. If it arrives before the view exists, init pushes it
 * to the adapter; after that, it is pushed directly. A tap on a non-default row opens a
 * confirmation dialog whose callback asks TestServerFragmentP to set the selection. The presenter
 * later calls changeSelectIdc or showToast back on this fragment.
 */
package com.lornelia.cloudpcsdk.cloudpc.app.testserver.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.SelectedIdcData;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.TestServerInfoNew;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.widget.TestServerRvAdapter;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.widget.TestServerSpaceItemDecoration;
import com.lornelia.cloudpcsdk.cloudpc.contract.PageContracts;
import com.lornelia.cloudpcsdk.cloudpc.utils.ClickUtils;
import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.HintDialog;
import com.lornelia.cloudpcsdk.sunmoonlib.basemvp.BaseFragment;
import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;

/**
 * View half of the pair with TestServerFragmentP; mPresenter comes from BaseFragment.
 */
public class TestServerFragment extends BaseFragment<PageContracts.IdcChangeView, TestServerFragmentP>
        implements PageContracts.IdcChangeView {
    /**
     * 服务器id
     */
    private String mServerResId;
    private static String TEST_SERVER_RES_ID = "testServerResId";
    private RecyclerView mRecyclerView;
    private TestServerRvAdapter mAdapter;
    /**
     * Set by setServerListInfo and read at tap time to supply the resid of the selection.
     */
    private TestServerInfoNew mCurTestServerInfo;
    /**
     * Built on the first eligible tap and reused; its tag carries the tapped position to the
     * button callback.
     */
    private HintDialog mHintDlg;
    /**
     * Kept across onCreateView calls so inflation and init happen only once per fragment instance.
     */
    private View mContentView;

    private void init() {
        mRecyclerView = (RecyclerView) mContentView.findViewById(R.id.testserver_frag_recyclerview);
        // Requires the arguments bundle that newInstance sets; without it getArguments() is null.
        mServerResId = getArguments().getString(TEST_SERVER_RES_ID);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRecyclerView.addItemDecoration(
                new TestServerSpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.px10),
                        getResources().getDimensionPixelOffset(R.dimen.px10),
                        0,
                        getResources().getDimensionPixelOffset(R.dimen.px20))
        );
        mAdapter = new TestServerRvAdapter(getContext());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Taps are ignored until server info has been set, on null items, and on the
                // default entry.
                if (mCurTestServerInfo != null && adapter.getItem(position) != null
                        && !((TestServerInfoNew.IdcListBean) adapter.getItem(position)).isIs_default()) {//默认服务器不需要选择
                    TestServerInfoNew.IdcListBean idcListBean = (TestServerInfoNew.IdcListBean) adapter.getItem(position);
                    final SelectedIdcData selectedData = new SelectedIdcData(mCurTestServerInfo.getResid(), idcListBean.getId(), idcListBean.getTitle());
                    if (mHintDlg == null) {
                        mHintDlg = new HintDialog(getContext());
                    }
                    // The listener is replaced on every tap so the dialog always acts on the
                    // latest selectedData; only button value 2 sends the request.
                    mHintDlg.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
                        @Override
                        public void onHintBtnClicked(int which) {
                            switch (which) {
                                case 2:
                                    // The position comes from the dialog tag set just before show,
                                    // not from a captured variable.
                                    mPresenter.setSelected(selectedData, (Integer) mHintDlg.getTag());
                                    break;
                            }
                        }
                    });
                    mHintDlg.setTag(position);
                    mHintDlg.setHint(String.format(getString(R.string.dl_change_server), idcListBean.getTitle()));
                    mHintDlg.show();
                }
            }
        });
        // Covers info that arrived before the view was created; later updates go through
        // setServerListInfo.
        if (mCurTestServerInfo != null) {
            mAdapter.setNewData(mCurTestServerInfo.getIdc_list());
        }
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Stores the id in the arguments bundle, which the framework keeps when it re-creates the
     * fragment.
     */
    public static TestServerFragment newInstance(String serverResId) {
        Bundle bundle = new Bundle();
        bundle.putString(TEST_SERVER_RES_ID, serverResId);
        TestServerFragment testServerFragment = new TestServerFragment();
        testServerFragment.setArguments(bundle);
        return testServerFragment;
    }

    @Override
    public void showToast(String msg) {
        super.showToast(msg);
    }

    @Override
    public void changeSelectIdc(int position) {
        // Called from the presenter's success callback; the check covers calls made before init
        // has built the adapter.
        if (mAdapter != null) {
            mAdapter.setSelectedPosition(position);
        }
    }

    /**
     * Refreshes every row whose id equals the given item's id; ids are compared by their text
     * content.
     */
    public void notifyItem(TestServerInfoNew.IdcListBean data) {
        // Index i is used as the adapter position, relying on the adapter holding this same list
        // from setNewData; data must not be null.
        if (mCurTestServerInfo != null && mCurTestServerInfo.getIdc_list() != null && mCurTestServerInfo.getIdc_list().size() != 0) {
            for (int i = 0; i < mCurTestServerInfo.getIdc_list().size(); i++) {
                if (TextUtils.equals(mCurTestServerInfo.getIdc_list().get(i).getId(), data.getId())) {
                    mAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first call inflates and initialises. Later calls reuse the view and detach it from
        // its old parent first, since Android refuses to add a view that already has a parent.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.dl_fragment_testserver, container, false);
            init();
        } else {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }
        return mContentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter hide its loading dialog and cancel pending requests.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    /**
     * May be called before onCreateView, when mAdapter is still null and init shows the list
     * instead; a null info leaves the shown list unchanged.
     */
    public void setServerListInfo(TestServerInfoNew info) {
        mCurTestServerInfo = info;
        if (mAdapter != null && mCurTestServerInfo != null) {
            mAdapter.setNewData(mCurTestServerInfo.getIdc_list());
        }
    }
}
