package com.kf5.sdk.system.entity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * Sets up a list screen in one chain: the list's divider and click listener, the pull-to-refresh
 * layout around it, and finally the adapter.
 */
public final class RefreshLayoutConfig {
    private Context context;
    private ListView listView;
    private Drawable divider;
    private int dividerHeight = -1;
    private AdapterView.OnItemClickListener itemClickListener;
    private RefreshLayout refreshLayout;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;

    private RefreshLayoutConfig() {
    }

    public static RefreshLayoutConfig start() {
        return new RefreshLayoutConfig();
    }

    public RefreshLayoutConfig with(Context context) {
        this.context = context;
        return this;
    }

    public RefreshLayoutConfig withListView(ListView listView) {
        this.listView = listView;
        return this;
    }

    public RefreshLayoutConfig listViewDivider(Drawable divider) {
        this.divider = divider;
        return this;
    }

    public RefreshLayoutConfig listViewDividerHeight(int height) {
        this.dividerHeight = height;
        return this;
    }

    public RefreshLayoutConfig listViewItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

    public RefreshLayoutConfig withRefreshLayout(RefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        return this;
    }

    public RefreshLayoutConfig refreshLayoutEnableRefreshAndLoadMore(boolean refresh, boolean loadMore) {
        this.enableRefresh = refresh;
        this.enableLoadMore = loadMore;
        return this;
    }

    public void commitWithSetAdapter(ListAdapter adapter) {
        if (listView != null) {
            if (divider != null) {
                listView.setDivider(divider);
            }
            if (dividerHeight >= 0) {
                listView.setDividerHeight(dividerHeight);
            }
            if (itemClickListener != null) {
                listView.setOnItemClickListener(itemClickListener);
            }
            listView.setAdapter(adapter);
        }
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(enableRefresh);
            refreshLayout.setEnableLoadMore(enableLoadMore);
        }
    }
}
