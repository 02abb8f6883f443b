/*
 * Lists the signed-in user's favorite games and reloads them on pull-down. Every load goes through
 * loadFavorites. It signs a request with the stored user name and calls the favorite-games
 * service. On reply it ends the pull refresh, hides the loading dialog and sets a new adapter.
 * initData makes the first load with the dialog shown, while onResume and pull refresh reload
 * without it. Load-more is switched off, so the whole list comes from a single request.
 */
package com.alrodex.cloudgaming.ui.activity.mylove;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.BaseActivity;
import com.alrodex.cloudgaming.base.ResponseCallback2;
import com.alrodex.cloudgaming.bean.TagsGame;
import com.alrodex.cloudgaming.network.ServiceFactory;
import com.alrodex.cloudgaming.ui.adapter.GameFavoriteAdapter;
import com.alrodex.cloudgaming.utils.MD5.DeviceSignUtils;
import com.alrodex.cloudgaming.utils.MD5.Md5Util;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.utils.net.NetworkUtils;

import java.util.HashMap;

public class FavoriteActivity extends BaseActivity {

    private GameFavoriteAdapter adapter;

    @BindView(R.id.recycleView_favorites)
    RecyclerView mRecycleTabs;
    @BindView(R.id.tv_no_game)
    TextView mTvNOGame;

    private LinearLayoutManager layoutManager;

    @BindView(R.id.fra_refresh)
    SmartRefreshLayout smartRefreshLayout;

    public static void start(Context context) {
        context.startActivity(new Intent(context, FavoriteActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_favorite;
    }

    @Override
    public void initData() {
        loadFavorites(true);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Without a network, the refresh is ended as failed at once and no request is
                // sent.
                if (!NetworkUtils.isActiveNetworkAvailable(FavoriteActivity.this)){
                    FavoriteActivity.this.showLoadingMessage(getString(R.string.no_net));
                    smartRefreshLayout.finishRefresh(false);
                    return;
                }
                loadFavorites(false);
            }
        });
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleTabs.setLayoutManager(layoutManager);
        // Refresh layout settings
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setDragRate(0.5f);
        smartRefreshLayout.setReboundDuration(300);
        smartRefreshLayout.setEnableOverScrollBounce(true);
        smartRefreshLayout.setEnableOverScrollDrag(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This reloads each time the screen resumes and does not show the loading dialog.
        loadFavorites(false);
    }

    @Override
    public void onClickEvent(View mView) {

    }

    private void loadFavorites(boolean showLoading) {
        if (showLoading) {
            showLoading();
        }
        HashMap<String, String> params = new HashMap<>();
        // The user name comes from preferences. It is an empty string when none is stored.
        params.put("uname", (String) PreferenceUtils.getPreferenceValue(FavoriteActivity.this, "user_name", ""));
        // The signature is built before "auth" is added, so the map it signs holds only uname. The
        // MD5 of that result is then sent as auth.
        String auth = DeviceSignUtils.buildSignedParams(params);
        params.put("auth", Md5Util.md5(auth));
        ServiceFactory.create(this).getFavoriteGames(params, new ResponseCallback2<TagsGame>() {
            @Override
            public void onSuccess(TagsGame response) {
                handleGames(response);
            }

            private void handleGames(TagsGame response) {
                smartRefreshLayout.finishRefresh();
                dismissLoading();
                if (response != null) {
                    // An empty list shows the no-game text. The new adapter is still set below, so
                    // old entries are cleared too.
                    if (response.getData().isEmpty()) {
                        mTvNOGame.setVisibility(View.VISIBLE);
                    } else {
                        mTvNOGame.setVisibility(View.GONE);
                    }
                    // A null response leaves the previous adapter and the no-game text as they
                    // were.
                    adapter = new GameFavoriteAdapter(response, FavoriteActivity.this);
                    mRecycleTabs.setAdapter(adapter);
                }
            }

            @Override
            public void onError2(String msg, int code) {
                showLoadingMessage(msg);
                smartRefreshLayout.finishRefresh();
                dismissLoading();
            }
        });
    }
}
