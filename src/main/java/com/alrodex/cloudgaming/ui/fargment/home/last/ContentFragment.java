/*
 * Shows one home category's modules in a paged list with pull-to-refresh and load-more. initData
 * builds the adapter and HomePresenter and requests page 1. Every response, whether from the
 * network or replayed from the cache, goes through onHomeDataLoaded, which merges pages into
 * homeData, moves page forward or resets it, and ends the refresh indicators. The first non-empty
 * response per instance is written to CacheManager under a key that includes categoryId, and
 * loadFromCache reads that key back when offline. onAdLoaded forwards qualifying ad lists to the
 * presenter.
 */
package com.alrodex.cloudgaming.ui.fargment.home.last;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.lornelia.base.db.SPController;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.AppFlags;
import com.alrodex.cloudgaming.base.BaseFragment;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.bean.AD;
import com.alrodex.cloudgaming.bean.EditBean;
import com.alrodex.cloudgaming.bean.GameType;
import com.alrodex.cloudgaming.bean.HomeData;
import com.alrodex.cloudgaming.bean.HomeModule;
import com.alrodex.cloudgaming.bean.MessageEvent;
import com.alrodex.cloudgaming.ui.adapter.HomeModuleAdapter;
import com.alrodex.cloudgaming.utils.JsonUtils;
import com.alrodex.cloudgaming.utils.MD5.DeviceSignUtils;
import com.alrodex.cloudgaming.utils.annotation.ActivityMarker;
import com.alrodex.cloudgaming.utils.cache.CacheManager;
import com.alrodex.cloudgaming.utils.net.NetworkUtils;
import com.alrodex.cloudgaming.utils.other.log.LogUtil;
import com.alrodex.cloudgaming.widget.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 云游戏首页容器
 */
@ActivityMarker
public class ContentFragment extends BaseFragment implements Callbacks.HomeContentCallback, Callbacks.AdCallback {
    private static final String ARG_NAME = "paramName";
    private static final String ARG_ID = "paramID";
    public static boolean globalFlag;
    private HomePresenter presenter;
    private HomeData homeData;
    /**
     * Defaults to "1" when no arguments are set. initData passes it to Integer.parseInt, so it
     * must be numeric; a bundle without ARG_ID leaves it null.
     */
    private String categoryId = "1";
    private String categoryName = "";
    private HomeModuleAdapter adapter;
    private int pageCount = 0;
    /**
     * Guards the dialog-ad request so that it is made at most once per fragment instance.
     */
    private boolean registered = false;
    private Callbacks.RecyclerItemCallback contentListener;
    private FrameLayout emptyView = null;
    private boolean visibleToUser = false;
    /**
     * Next page to request. onHomeDataLoaded increments it after a page merges or when a duplicate
     * page is seen; reloadFirstPage and pull-to-refresh reset it to 1.
     */
    private int page = 1;  // 分页数据 页
    private int pageSize = 5; // 每页显示
    /**
     * Cleared only by reloadFirstPage and set again by pull-to-refresh; while it is false,
     * load-more finishes at once without a request.
     */
    private boolean hasMore = true;
    /**
     * Once true, later responses are not cached. loadFromCache also goes through onHomeDataLoaded,
     * so a replayed cache sets this flag and the network response that follows is not written.
     */
    private boolean loaded = false; // 是否已写入缓存
    private boolean isNovice;
    private LinearLayoutManager layoutManager;

    @BindView(R.id.recycle_fra_content)
    RecyclerView mRecycleView;

    @BindView(R.id.fra_refresh)
    SmartRefreshLayout smartRefreshLayout;

    @Override
    public int getLayoutId() {
        return R.layout.fra_content;
    }

    @Override
    public void initView() {
        if (getArguments() != null) {
            categoryId = getArguments().getString(ARG_ID);
            categoryName = getArguments().getString(ARG_NAME);
            // Stores the tab title under a per-category key each time the view is initialized with
            // arguments.
            SPController.getInstance().setStringValue("home_tab_title" + categoryId, categoryName);
        }
        isNovice = SPController.getInstance().getBooleanValue("key_enter_novice", false);

    }

    /**
     * The values go into the arguments Bundle so that they survive the fragment being recreated;
     * initView reads them back.
     */
    public static ContentFragment newInstance(String categoryId, String categoryName) {
        ContentFragment fragment = new ContentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ID, categoryId);
        args.putString(ARG_NAME, categoryName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onHomeModuleLoaded(HomeModule module) {
    }

    public void setListener(Callbacks.RecyclerItemCallback listener) {
        this.contentListener = listener;
    }

    @Override
    public void onHomeDataLoaded(HomeData data) {
        // Called for every response, before the data is checked.
        presenter.showLoading();
        // The flag is set even if no ad arrives, so later responses never ask again. While
        // AppFlags.inGame is true, the request waits for a later response.
        if (!registered && !AppFlags.inGame) {
            presenter.loadDialogAd(this);
            registered = true;
        }

        if (null != data) {
            if (!data.getData().getModule().isEmpty()) {
                adapter.notifyDataSetChanged();
                // The cache keeps only the first non-empty response, not the pages merged after
                // it.
                if (!loaded) {
                    String json = JsonUtils.toJson(data);
                    CacheManager.getInstance().putString("Home_Data_Content_List" + categoryId, json);
                }
                // Load-more stays disabled from initData until a non-empty page arrives.
                smartRefreshLayout.setEnableLoadMore(true);
                loaded = true;
                // homeData is null on the first load and after a pull-to-refresh, so that response
                // replaces the list instead of being appended.
                if (null == homeData || data.getData().getModule().isEmpty()) {
                    homeData = data;
                    adapter.setData(homeData);
                } else {
                    // Example: homeData holds modules 1 to 5 and the new page has 5 to 9. Id 5
                    // matches, so the page is discarded and page + 1 is requested. With no match,
                    // all new modules are appended.
                    List<Integer> moduleId = new ArrayList<>();
                    for (int i = 0; i < data.getData().getModule().size(); i++) {
                        moduleId.add(data.getData().getModule().get(i).getId());
                    }

                    boolean remove = false;
                    // 分页异常
                    for (int i = 0; i < homeData.getData().getModule().size(); i++) {
                        if (moduleId.contains(homeData.getData().getModule().get(i).getId())) {
                            remove = true;
                            LogUtil.logVerbose("lmmcontent", ("发现相同ID id is " + homeData.getData().getModule().get(i).getId()));
                        }
                    }
                    // 有重复 找下一页
                    if (remove) {
                        page++;
                        presenter.loadCategoryData(categoryId, "" + page, "" + pageSize);
                        // Returning here skips finishRefresh and finishLoadMore, so the indicator
                        // keeps running until the next response arrives.
                        return;
                    } else {
                        homeData.getData().getModule().addAll(data.getData().getModule());
                        adapter.setData(homeData);
                    }

                }
                // This branch runs when count is present, as the parseInt below relies on. A
                // non-numeric count would throw.
                if (!TextUtils.isEmpty(data.getData().getCount())) {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore(true);
                    int count = Integer.parseInt(data.getData().getCount());
                    String countStr = count + "";
                    if (!TextUtils.isEmpty(countStr)) {
                        // Trace with pageSize 5 and count 12: after page 1 the list has 5 modules,
                        // so page becomes 2; after page 2 it has 10 and page becomes 3; page 3
                        // adds 2, the size reaches 12 and reloadFirstPage stops load-more. A count
                        // of 0, 1 or exactly 5 stops after the first page.
                        if (count <= 1 || count == pageSize || homeData.getData().getModule().size() == count) {
                            reloadFirstPage();
                        } else {
                            page++;
                        }
                    }
                } else {
                    // Without a count, load-more ends as failed and page is not changed.
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore(false);
                }
            } else {
                // An empty module list ends both indicators as successful but leaves page and
                // hasMore unchanged, so the next load-more asks for the same page again.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore(true);
            }
        } else {
            // A null response ends both indicators, the load-more one as failed.
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore(false);
        }
    }


    /**
     * 重新加载第一页数据
     */
    private void reloadFirstPage() {
        // No request is made here: it marks the list complete, resets page to 1 and shows the
        // no-more-data footer.
        hasMore = false;
        page = 1;
        smartRefreshLayout.finishLoadMoreWithNoMoreData();
    }


    /**
     * 加载本地缓存数据
     */
    private void loadFromCache() {
        String json = CacheManager.getInstance().getString("Home_Data_Content_List" + categoryId);
        if (!TextUtils.isEmpty(json)) {
            // A stored string that is not valid HomeData JSON makes Gson throw here. Parsed data
            // takes the same path as a network response, including the dialog-ad request and
            // setting loaded.
            HomeData cache = new Gson().fromJson(json, HomeData.class);
            if (null != cache) {
                onHomeDataLoaded(cache);
            }
        }
    }

    @Override
    public void onEditData(EditBean editBeans) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onGameTypeSelected(GameType item) {

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible resets the static FraHome.retryCount to 0.
        if (getUserVisibleHint()) {
            visibleToUser = true;
            FraHome.retryCount = 0;
        } else {
            visibleToUser = false;
        }
    }

    @Override
    public void onFail(String info) {

    }

    private void showToast(String msg) {
        ToastHelper.getInstance(getContext()).show(msg);
    }

    @Override
    public void initData() {
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setDragRate(0.5f);
        smartRefreshLayout.setReboundDuration(300);
        smartRefreshLayout.setEnableOverScrollBounce(true);
        smartRefreshLayout.setEnableOverScrollDrag(true);

        layoutManager = new LinearLayoutManager(getContext());
        mRecycleView.setLayoutManager(layoutManager);
        adapter = new HomeModuleAdapter(getContext(), Integer.parseInt(categoryId));
        // Stable ids let the RecyclerView keep item views across notifyDataSetChanged; this relies
        // on the adapter returning a distinct id per item.
        adapter.setHasStableIds(true);
        mRecycleView.setAdapter(adapter);
        presenter = new HomePresenter(getContext(), this);
        // Offline, the cached data is shown first, and the network request below is still made.
        if (!NetworkUtils.isActiveNetworkAvailable(getContext())) {
            presenter.showToast(getActivity().getString(R.string.no_net));
            loadFromCache();
        }
        presenter.loadCategoryData(categoryId, "" + page, "" + pageSize);
        mRecycleView.setFocusableInTouchMode(false);

        // 下拉刷新
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                boolean network = NetworkUtils.isActiveNetworkAvailable(getContext());
                if (!network) {
                    presenter.showToast(getActivity().getString(R.string.no_net));
                    smartRefreshLayout.finishRefresh(false);
                    return;
                }
                // Clearing homeData makes the page-1 response replace the list rather than merge
                // into it, and hasMore is turned back on for load-more.
                homeData = null;
                page = 1;
                hasMore = true;
                // Subscribers are told of the reload before the new request goes out.
                org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(MessageEvent.EventCode.Event_Code_Using_Reload, null));
                presenter.loadCategoryData(categoryId, "" + page, "" + pageSize);
            }
        });

        // 上拉加载
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                boolean network = NetworkUtils.isActiveNetworkAvailable(getContext());
                if (!network) {
                    ToastHelper.getInstance(getContext()).show(getContext().getString(R.string.no_net));
                    smartRefreshLayout.finishLoadMore(false);
                    return;
                }

                // page was already advanced when the previous page merged, so this requests the
                // next unseen page.
                if (hasMore) {
                    presenter.loadCategoryData(categoryId, "" + page, "" + pageSize);
                } else {
                    smartRefreshLayout.finishLoadMore(true);
                }
            }
        });

    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void closeFloat(MessageEvent event) {
    }

    @Override
    public void onAdLoaded(String adType, List<AD.DataBean> dataBeans) {
        // All four conditions must hold: a non-null list, ad type "3", AppFlags.resultCode still
        // 0, and no logged-in user. HomeFragmentPresenter.showAdDialog sets resultCode to 1, so
        // after it builds a dialog this check fails while the flag keeps that value.
        if (dataBeans != null && "3".equals(adType) && AppFlags.resultCode == 0 && !AppFlags.isLoggedIn()) {
            presenter.showAdDialog(dataBeans);
        }
    }
}
