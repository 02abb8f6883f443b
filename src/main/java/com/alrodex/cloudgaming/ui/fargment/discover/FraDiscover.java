/*
 * Shows the discover tab: a banner carousel and a paged news list inside a SmartRefreshLayout,
 * loaded by a DiscoverPresenter that calls back onDiscoverLoaded. initView sets up
 * pull-to-refresh, which resets page to 1 and drops the stored data, and load-more, which requests
 * the current page while hasMore is true. It then sends the first request or shows the
 * network-error layout. Each response is appended to the first response's list, page advances
 * until the list size equals the reported total, and the banner is rebuilt from that response.
 * Tapping a news item requests its detail, then opens a rich view, the connect screen, full-screen
 * video or a web page, depending on its click type.
 */
package com.alrodex.cloudgaming.ui.fargment.discover;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.jzvd.JzvdStd;

import cn.jzvd.Jzvd;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.to.aboomy.banner.Banner;
import com.to.aboomy.banner.IndicatorView;
import com.to.aboomy.banner.ScaleInTransformer;
import com.alrodex.cloudgaming.DLApplication;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.BaseFragment;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.bean.DiscoverData;
import com.alrodex.cloudgaming.ui.activity.connect.v3.ConnectActivity;
import com.alrodex.cloudgaming.ui.activity.rich.RichViewActivity;
import com.alrodex.cloudgaming.ui.activity.webactivity.WebViewActivity;
import com.alrodex.cloudgaming.ui.adapter.DiscoverBannerFactory;
import com.alrodex.cloudgaming.ui.adapter.DiscoverNewsAdapter;
import com.alrodex.cloudgaming.ui.fargment.home.last.FraHome;
import com.alrodex.cloudgaming.utils.net.NetworkUtils;
import com.alrodex.cloudgaming.widget.ToastHelper;

import java.util.LinkedHashMap;

public class FraDiscover extends BaseFragment implements Callbacks.DiscoverCallback, DiscoverNewsAdapter.OnNewsClickListener {

    /**
     * Static hook passed to each PatchProxy.proxy call made with the fragment as receiver.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.banner_discover)
    Banner mBanner;
    @BindView(R.id.indicator_dis)
    IndicatorView mIndicator;
    @BindView(R.id.iv_dis_loading)
    ImageView mIvLoading;
    @BindView(R.id.ly_content)
    LinearLayout mLyContent;
    @BindView(R.id.ry_discover)
    RecyclerView mRecycleView;
    @BindView(R.id.ry_dis_net_err)
    RelativeLayout mRyNetErrlayout;
    @BindView(R.id.ry_loading)
    RelativeLayout mRyloading;
    private LinearLayoutManager layoutManager;
    private DiscoverNewsAdapter listAdapter;
    private DiscoverPresenter presenter;
    private Animation animation;
    private ProgressBar progressBar;
    private TextView tipView;

    /**
     * The next page to request; it starts at 1 and increases only after a response that leaves the
     * list short of its total.
     */
    private int page = 1;
    private final String typeId = "0";

    /**
     * Set by the first callback even when its data is null; onHiddenChanged uses it to decide
     * between showing content and loading again.
     */
    private boolean dataLoaded = false;
    private boolean visibleToUser;
    @BindView(R.id.fra_dis_refresh)
    SmartRefreshLayout smartRefreshLayout;
    private Animation loadingAnimationRef;
    /**
     * Sent as a string, for example "10", along with page.
     */
    private int pageSize = 10;
    private DiscoverBannerFactory bannerAdapter;
    /**
     * Holds the first page's bean; each later page is appended into its inner list, so this object
     * owns the full list the adapter shows.
     */
    private DiscoverData discoverData;
    /**
     * Cleared once the accumulated size matches the total; reset only by pull-to-refresh.
     */
    private boolean hasMore = true;

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1698, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(layoutManager);
        // Tells RecyclerView that adapter changes do not alter the list view's own size.
        mRecycleView.setHasFixedSize(true);
        loadingAnimationRef = AnimationUtils.loadAnimation(getContext(), R.anim.dl_loading_animation);
        mIvLoading.startAnimation(loadingAnimationRef);
        presenter = new DiscoverPresenter(getContext(), this);
        mRecycleView.setNestedScrollingEnabled(false);
        // Load-more stays off until onDiscoverLoaded enables it, so pulling up cannot fire before
        // page 1 has arrived.
        smartRefreshLayout.setEnableLoadMore(false);
        // The header moves half the finger's drag distance and springs back over 300 ms.
        smartRefreshLayout.setDragRate(0.5f);
        smartRefreshLayout.setReboundDuration(300);
        smartRefreshLayout.setEnableOverScrollBounce(true);
        smartRefreshLayout.setEnableOverScrollDrag(true);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (PatchProxy.proxy(new Object[]{refreshLayout}, this, changeQuickRedirect, false, 1704, new Class[]{RefreshLayout.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (NetworkUtils.isActiveNetworkAvailable(getContext())) {
                    // Clearing the stored data sends the next response down the first-page branch,
                    // which builds a new adapter instead of appending.
                    discoverData = null;
                    // Any playing video is released before the list it belongs to is replaced.
                    Jzvd.releaseAllVideos();
                    page = 1;
                    hasMore = true;
                    presenter.loadPage(page+"",pageSize+"");
                }else {
                    // Without a network, finishRefresh(false) ends the header animation as a
                    // failure and nothing is requested.
                    presenter.showError(getActivity().getString(R.string.no_net));
                    smartRefreshLayout.finishRefresh(false);
                }
            }

        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (PatchProxy.proxy(new Object[]{refreshLayout}, this, changeQuickRedirect, false, 1705, new Class[]{RefreshLayout.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (NetworkUtils.isActiveNetworkAvailable(getContext())) {
                    // When no pages remain, finishLoadMore(true) just stops the footer spinner and
                    // sends no request.
                    if (hasMore){
                        smartRefreshLayout.setEnableLoadMore(true);
                        presenter.loadPage(page + "", pageSize+"");
                    }else {
                        smartRefreshLayout.finishLoadMore(true);
                    }
                }else {
                    ToastHelper.getInstance(getContext()).show(getContext().getString(R.string.no_net));
                    smartRefreshLayout.finishLoadMore(false);
                }
            }
        });
        // First load. Without a network, the loading view is swapped for the error layout, and
        // nothing loads until a refresh or onHiddenChanged.
        if (NetworkUtils.isActiveNetworkAvailable(getContext())) {
            mRyNetErrlayout.setVisibility(View.GONE);
            mLyContent.setVisibility(View.VISIBLE);
            presenter.loadPage(page + "", pageSize + "");
        } else {
            ToastHelper.getInstance(getContext()).show(getContext().getString(R.string.no_net));
            mRyloading.setVisibility(View.GONE);
            mRyNetErrlayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void initData() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.proxy(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1699, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onHiddenChanged(hidden);
        // Only acts when the fragment is being shown with a network: already-loaded content is
        // simply made visible again, and otherwise the current page is requested again.
        if (!hidden && NetworkUtils.isActiveNetworkAvailable(getContext())) {
            if (dataLoaded) {
                mRyloading.setVisibility(View.GONE);
                mRyNetErrlayout.setVisibility(View.GONE);
                mLyContent.setVisibility(View.VISIBLE);
            } else {
                mLyContent.setVisibility(View.VISIBLE);
                mRyNetErrlayout.setVisibility(View.GONE);
                presenter.loadPage(page+"",pageSize+"");
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fra_discover;
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1700, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (PatchProxy.proxy(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1703, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        // The stored hint is read back through getUserVisibleHint; becoming visible also resets
        // FraHome.retryCount to 0.
        if (getUserVisibleHint()) {
            visibleToUser = true;
            FraHome.retryCount = 0;
        } else {
            visibleToUser = false;
        }
    }

    @Override
    public void onDiscoverLoaded(DiscoverData data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1701, new Class[]{DiscoverData.class}, Void.TYPE).isSupported) {
            return;
        }
        // These state and view updates run before the null check, so a null result still stops the
        // loading spinner and counts as loaded.
        dataLoaded = true;
        presenter.hideLoadingDelayed();
        smartRefreshLayout.setEnableLoadMore(true);
        mRyloading.setVisibility(View.GONE);
        mLyContent.setVisibility(View.VISIBLE);
        mIvLoading.clearAnimation();
        if (data == null){
            // A null result ends both refresh and load-more as failures and leaves the list and
            // banner unchanged.
            smartRefreshLayout.finishRefresh(false);
            smartRefreshLayout.finishLoadMore(false);
            return;
        }
        if (discoverData != null && listAdapter != null) {  //处理加载新页
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore(true);
            // The new page is appended in place to the first response's list, and that same list
            // is handed back to the adapter.
            discoverData.getData().getLists().getLists().addAll(data.getData().getLists().getLists());
            listAdapter.setData(discoverData.getData().getLists().getLists());
        }else {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore(true);
            discoverData = data;
            // On the first page, or after a refresh, a new adapter wraps the response's own list,
            // and this fragment becomes its click listener.
            listAdapter = new DiscoverNewsAdapter(data.getData().getLists().getLists(), getContext());
            mRecycleView.setAdapter(listAdapter);
            listAdapter.notifyDataSetChanged();
            listAdapter.setListener(this);
        }
        // Compares this response's total with the accumulated size: with total 25 and pageSize 10,
        // page goes 1→2 after 10 items and 2→3 after 20, and at 25 loading stops.
        if (data.getData().getLists().getTotal() == discoverData.getData().getLists().getLists().size()) {
            hasMore = false;
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            page++;
        }
        // The holder factory is created once and reused for every later banner update.
        if (bannerAdapter == null) {
            bannerAdapter = new DiscoverBannerFactory();
        }
        // The banner is set up again on every response, with this response's banner pages, a
        // scale-in page transformer and a 5000 ms auto-turn.
        mBanner.setHolderCreator(bannerAdapter).setIndicator(mIndicator.setIndicatorColor(getResources().getColor(R.color.gray_indc)).
                setIndicatorStyle(1).setIndicatorSelectorColor(getResources().getColor(R.color.orange_play_now)
                ), false).
                setPageTransformer(true, new ScaleInTransformer()).setAutoTurningTime(5000L).setPages(data.getData().getBanners().getLists());
    }

    @Override
    public void onItemClick(View v, int position, DiscoverData.DataBean.ListsBeanXX.ListsBeanX info) {
        if (PatchProxy.proxy(new Object[]{v, new Integer(position), info}, this, changeQuickRedirect, false, 1702, new Class[]{View.class, Integer.TYPE, DiscoverData.DataBean.ListsBeanXX.ListsBeanX.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null item is ignored, with no detail request and no navigation.
        if (info == null){
            return;
        }
        // The detail request goes out for every click type, before navigating.
        presenter.requestDetail(info.getId() + "");

        // Click types 0 to 3 choose the destination; any other value only sends the detail
        // request.
        switch (info.getClick_type()) {
            case 0:
                RichViewActivity.startActivity(getContext(),info.getId()+"");
                break;
            case 1:
                ConnectActivity.startActivity(getContext(), info.getGame_id());
                break;
            case 2:
                LinkedHashMap<String, String> videoMap = new LinkedHashMap<>();
                // The single map entry pairs the literal label with the proxy-cache URL for the
                // jump link.
                videoMap.put("高清", DLApplication.getProxyCache(getContext()).getProxyUrl(info.getJump_link()));
                com.chosen.videoplayer.VideoSource videoSource = new com.chosen.videoplayer.VideoSource(videoMap, "");

                videoSource.retryEnabled = true;
                videoSource.playerType = 2;
                videoSource.headers.put("key", "value");
                // Full-screen playback is started with the raw jump link and an empty title.
                cn.jzvd.Jzvd.startFullscreenDirectly(getContext(), JzvdStd.class, info.getJump_link(), "");
                break;
            case 3:
                // The item's brief is used as the web page title.
                WebViewActivity.startPage(getContext(),info.getBrief(),info.getJump_link(),false);

                break;
        }
    }
}
