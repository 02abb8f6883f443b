/*
 * Shows one category's games as a vertically scrolling, paged list with pull-to-refresh and
 * load-more. newInstance stores the category id and name in the arguments. initData reads them,
 * creates the presenter, requests page 1 and sets up the list and refresh layout. Results come
 * back through onGameTypeSelected, which appends to gameList, passes it to the adapter, ends the
 * running gesture and either advances pageIndex or stops paging through resetPaging. A refresh
 * clears gameList and restarts at page 1, while load-more requests the current pageIndex until
 * canLoadMore turns false.
 */
package com.alrodex.cloudgaming.ui.fargment.home.last;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.BaseFragment;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.bean.EditBean;
import com.alrodex.cloudgaming.bean.GameType;
import com.alrodex.cloudgaming.bean.HomeData;
import com.alrodex.cloudgaming.bean.HomeModule;
import com.alrodex.cloudgaming.ui.adapter.GameTypeAdapter2;
import com.alrodex.cloudgaming.utils.MD5.DeviceSignUtils;
import com.alrodex.cloudgaming.utils.net.NetworkUtils;
import com.alrodex.cloudgaming.widget.ToastHelper;

import java.util.List;

public class FraGamesContent extends BaseFragment implements Callbacks.HomeContentCallback {
    private static final String ARG_CATEGORY_KEY = "param1";
    private static final String ARG_NAME_KEY = "paramName";
    @BindView(R.id.ry_game_all_type) RecyclerView mRecycleView;
    @BindView(R.id.fra_all_game_refresh) SmartRefreshLayout smartRefreshLayout;
    private GameTypeAdapter2 adapter;
    private HomePresenter presenter;
    private List<GameType.DataBean.GameBean> gameList;
    private String categoryId, categoryName;
    //页数代码
    private int pageIndex = 1,pageSize=15;
    private    LinearLayoutManager layoutManager;
    //是否可以上拉加载更多
    private boolean canLoadMore=true;
    @Override public void initView() {
    }

    @Override public int getLayoutId() {
        return R.layout.fragment_fra_games_content;
    }

    /**
     * Nothing happens when no arguments were set, so the fragment must be created through
     * newInstance. The first request goes out before initList, but its result is only applied in
     * onGameTypeSelected, which uses the adapter and refresh layout that initList sets up.
     */
    @Override public void initData() {
        if (getArguments() != null) {
            categoryId = getArguments().getString(ARG_CATEGORY_KEY);
            categoryName = getArguments().getString(ARG_NAME_KEY);
            presenter = new HomePresenter(getContext(),this);
            presenter.loadGameList(categoryId,pageIndex,pageSize);
            initList(categoryId);

        }
    }

    public static FraGamesContent newInstance(String categoryId, String categoryName) {
        FraGamesContent fragment = new FraGamesContent();
        Bundle args = new Bundle();
        args.putString(ARG_CATEGORY_KEY, categoryId);
        args.putString(ARG_NAME_KEY, categoryName);
        fragment.setArguments(args);
        return fragment;
    }

    private void initList(String categoryKey) {
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(layoutManager);
        adapter = new GameTypeAdapter2(getContext(),categoryName,categoryId);
        mRecycleView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Load-more stays off until the first non-null response turns it on in onGameTypeSelected.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setDragRate(0.5f);
        smartRefreshLayout.setReboundDuration(300);
        smartRefreshLayout.setEnableOverScrollBounce(true);
        smartRefreshLayout.setEnableOverScrollDrag(true);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override public void onRefresh(RefreshLayout refreshLayout) {
                // Offline, a refresh shows the no-network message through the presenter and ends
                // the gesture without touching the list or the paging state.
                if(!NetworkUtils.isActiveNetworkAvailable(getContext())){
                    presenter.showToast(getActivity().getString(R.string.no_net));
                    smartRefreshLayout.finishRefresh();
                    return;
                }
                // Nulling gameList makes the next result replace the list instead of being
                // appended to the old pages.
                gameList=null;
                pageIndex=1;
                canLoadMore=true;
                presenter.loadGameList(categoryKey,pageIndex,pageSize);

            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override public void onLoadMore(RefreshLayout refreshLayout) {
                // Offline, load-more ends as failed and pageIndex is unchanged, so the same page
                // is requested on the next attempt.
                if(!NetworkUtils.isActiveNetworkAvailable(getContext())){
                    ToastHelper.getInstance(getContext()).show(getContext().getString(R.string.no_net));
                    smartRefreshLayout.finishLoadMore(false);
                 return;
                }
                if(canLoadMore){
                    presenter.loadGameList(categoryKey,pageIndex,pageSize);
                }else{
                    smartRefreshLayout.finishLoadMore(true);
                }
            }
        });

    }

    @Override public void onClick(View v) {

    }

    @Override public void onGameTypeSelected(GameType resp) {
        // hideLoading is posted 300 ms after the result arrives.
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                presenter.hideLoading();
            }
        },300);
        if(resp!=null) {
            smartRefreshLayout.setEnableLoadMore(true);
            if (resp.getData() != null) {
                // Later pages are appended into the list kept from earlier pages; the first page's
                // list from the response becomes gameList itself.
                if(gameList!=null) {
                    gameList.addAll(resp.getData().getGame());
                    adapter.setGameList(gameList);
                }else{
                    gameList=resp.getData().getGame();
                    adapter.setGameList(gameList);
                }
                // A missing or empty count is treated as a load error: the user is asked to reload
                // and load-more ends as failed.
                if (!TextUtils.isEmpty(resp.getData().getCount())) {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore(true);
                    // Integer.parseInt throws NumberFormatException if count is not a plain
                    // integer.
                    int count = Integer.parseInt(resp.getData().getCount());
                    if(!TextUtils.isEmpty(count+"")){
                        // Example with pageSize 15: count 40 with 15 games held passes all three
                        // tests, so pageIndex goes from 1 to 2. Once 40 games are held, or
                        // whenever count is 0, 1 or exactly 15, paging stops through resetPaging.
                        if (count>1&&count !=pageSize&&gameList.size()!=count) {
                            pageIndex++;
                        } else {
                            resetPaging();
                        }
                    }
                } else {
                    presenter.showToast(getString(R.string.load_err_please_reload));
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore(false);
                }
            } else {
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore(false);
            }
        }else{
            smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore(false);
        }
    }
    /**
     * Further load-more gestures then finish without requests, the footer shows the no-more-data
     * state, and pageIndex returns to 1.
     */
    private void resetPaging() {
        canLoadMore=false;
        pageIndex = 1;
        smartRefreshLayout.finishLoadMoreWithNoMoreData();
    }
    @Override public void onHomeDataLoaded(HomeData resp) {

    }

    @Override public void onHomeModuleLoaded(HomeModule resp) {

    }

    @Override public void onEditData(EditBean bean) {

    }
}
