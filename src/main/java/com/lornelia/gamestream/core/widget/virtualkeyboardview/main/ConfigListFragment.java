/*
 * Shows one list of keyboard schemes in a two-column grid, picks its data source from the integer
 * "type" argument, and reports the user's choice by posting a PositionedKeyboardSelection on the
 * EventBus. initViews creates a KeyboardListPresenter, which sends the network requests and calls
 * back into the view methods here (showLoading, hideLoading, setData, loadMoreFail, refresh*). The
 * page field counts which page the next request asks for: a refresh resets it to 1, and setData
 * replaces or appends adapter content and then advances it. setUserVisibleHint clears the
 * selection and reloads the list whenever the fragment becomes visible after its view exists.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lornelia.base.util.eventbus.org.greenrobot.EventBus;
import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.GSCache;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.input.event.KeyboardSelection;
import com.lornelia.gamestream.core.widget.input.event.PositionedKeyboardSelection;
import com.lornelia.gamestream.core.widget.input.event.TypedKeyboardSelection;
import com.lornelia.gamestream.core.widget.toast.XToastUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.IVKeyboardListBean;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.VKSpecialData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.customkeyboard.KeyboardListView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter.SpaceItemDecoration;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter.VKeyboardMainAdapter;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.KeyboardLoadMoreView;

import java.util.ArrayList;
import java.util.List;

public class ConfigListFragment extends Fragment implements KeyboardListView {
    /**
     * Keyword and order of the last refreshed search, kept so loadMore asks for later pages of the
     * same search in type 5.
     */
    private String searchKeyword;
    private String searchOrder;
    /**
     * Next page to request. It starts at 1, is reset to 1 on refresh, and is incremented by
     * setData for every type except 1 and 4.
     */
    private int page = 1;
    protected KeyboardListPresenter presenter;
    protected VKeyboardMainAdapter adapter;
    protected PositionedKeyboardSelection selectedEvent;
    private RecyclerView recyclerView;
    private View rootView;
    private View loadingView;
    /**
     * Read once in initViews from the "type" argument. It selects the request in getData, the
     * adapter mode in setData, and whether load-more is set up. It stays 0 without arguments, and
     * 0 matches no branch in getData.
     */
    private int keyboardType;

    /**
     * The type is stored in the arguments Bundle so the fragment can read it back in initViews,
     * including after the framework recreates the fragment.
     */
    public static ConfigListFragment newInstance(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", index);
        ConfigListFragment f = new ConfigListFragment();
        f.setArguments(bundle);
        return f;
    }

    /**
     * Removes the highlight and posts the shared event with position -1 so subscribers see an
     * empty selection. A field that has not been created yet is skipped.
     */
    public void clearSelectedState () {
        if (adapter != null) {
            adapter.clearSelected();
        }
        if (selectedEvent != null) {
            selectedEvent.setPosition(-1);
            EventBus.getDefault().post(selectedEvent);
        }
    }

    /**
     * Types 3, 2 and 6 request the current page. Type 1 ignores paging and fetches the
     * classification again without the loading view. Any other type sends no request from this
     * method.
     */
    public void getData(boolean isRefresh) {
        if (isRefresh) this.page = 1;
        // Only a page-1 request (first load or refresh) shows the loading view. Later pages are
        // requested without it.
        boolean loading = page == 1;
        if (keyboardType == 3) {//我的键鼠方案
            presenter.getMyKeyboards(page, loading);
        } else if (keyboardType == 2) {//我的收藏方案
            presenter.getCollectKeyboards(page, loading);
        } else if (keyboardType == 1) {//全部分类
            presenter.getClassifyData(false);
        } else if (keyboardType == 6) {
            presenter.getOfficalKeyboard(page, loading);
        }
    }

    public int getType() {
        return keyboardType;
    }

    @Override
    public void hideLoading() {
        // Relies on initViews having found loadingView.
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Called from the adapter's load-more listener. Type 5 continues the stored search; the other
     * paged types keep the current page through getData(false).
     */
    public void loadMore() {
        if (keyboardType == 5) {
            getData(searchKeyword, searchOrder, false);
            return;
        }
        getData(false);
    }

    @Override
    public void loadMoreFail() {
        if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated once and kept. When it is reused it is first detached from its
        // old parent, because a view that has a parent cannot be returned for a new container.
        // Since initViews runs only on the first inflation, the presenter and adapter are created
        // once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dl_virtual_keyboard_recyclerview, container, false);
            initViews(rootView);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter unregisters from EventBus and cancels its pending requests here, so its
        // lifetime follows the fragment, not the view.
        presenter.onDestroy();
    }

    @Override
    public void refreshMy(KeyboardSelection event) {
        // Only the type 3 list reacts. Event type 1 posts position -1 and then removes the item at
        // the event's position; event type 2 reloads from page 1.
        if (3 == keyboardType) {
            if (event.getType() == 1) {
                selectedEvent.setPosition(-1);
                EventBus.getDefault().post(selectedEvent);

                if (adapter != null) {
                    adapter.remove(event.getPosition());
                    adapter.notifyItemChanged(event.getPosition());
                    adapter.setSelectedPosition(-1);
                }
            } else if (event.getType() == 2) {
                getData(true);
            }
        }
    }

    @Override
    public void refreshRecent(TypedKeyboardSelection event) {

        // Same removal as event type 1 in refreshMy, but only for the type 4 list and driven by
        // TypedKeyboardSelection.
        if (4 != keyboardType) {
            return;
        }
        if (1 == event.getType()) {
            selectedEvent.setPosition(-1);
            EventBus.getDefault().post(selectedEvent);
            if (adapter != null) {
                adapter.remove(event.getPosition());
                adapter.notifyItemChanged(event.getPosition());
                adapter.setSelectedPosition(-1);
            }
        }


    }

    @Override
    public void refreshSelected(KeyboardInfo keyboardInfo) {

        // Applies a changed KeyboardInfo from the EventBus to the first entry with the same
        // key_id. Like and step-on counts are copied only when the matching flag differs, so an
        // event that changes only a count leaves the entry as it was.
        if (keyboardInfo == null) {
            return;
        }


        if (adapter.getContentData() != null && adapter.getContentData().size() >= 1) {
            // Content items are treated as KeyboardInfo so they can be matched by key_id.
            List<KeyboardInfo> list = BaseQuickAdapter.cast(adapter.getContentData());
            for (int i = 0; i < list.size(); i++) {
                KeyboardInfo info = list.get(i);
                if (info.getKey_id() == keyboardInfo.getKey_id()) {

                    if (2 == keyboardType) {
                        //如果收藏列表 isCollect取消收藏的情况 info.getIsCollect()为0
                        if (info.getIs_collect() == keyboardInfo.getIs_collect() && keyboardInfo.getIs_collect() == 0) {
                            adapter.getData().remove(i);
                            adapter.notifyItemRemoved(i);
                            selectedEvent.setPosition(-1);
                            EventBus.getDefault().post(selectedEvent);
                            return;
                        }
                    }
                    if (info.getIs_like() != keyboardInfo.getIs_like()) {
                        info.setIs_like(keyboardInfo.getIs_like());
                        info.setZan_num(keyboardInfo.getZan_num());
                    }
                    if (info.getIs_cai() != keyboardInfo.getIs_cai()) {
                        info.setIs_cai(keyboardInfo.getIs_cai());
                        info.setCai_num(keyboardInfo.getCai_num());
                    }
                    if (info.getIs_collect() != keyboardInfo.getIs_collect()) {
                        info.setIs_collect(keyboardInfo.getIs_collect());
                    }
                    adapter.notifyItemChanged(i);

                    // The type 4 list is loaded from the recent cache, so it returns before
                    // writing that cache back.
                    if (keyboardType == 4) {
                        return;
                    }

                    // 如果当前方案被收录在 近期 列表中，更新列表中该方案的数据
                    updateRecentKeyboard(keyboardInfo);
                    // Only the first entry with a matching key_id is updated.
                    break;
                }
            }


        }

    }

    @Override
    public void setData(List<? extends IVKeyboardListBean> list) {
        // Type 1 replaces everything with 16 and type 4 uses setMutiData; neither moves page.
        // Paged types replace content on page 1 and append with 18 afterwards. For example, a
        // page-2 response of 5 items (fewer than 8) is appended and load-more ends, while 8 items
        // complete the load so another page can be asked for; in both cases page goes from 2 to 3.
        if (keyboardType == 1) {
            adapter.setNewData(16, list);
            return;
        }
        if (4 == keyboardType) {
            adapter.setMutiData(list);
            return;
        }
        if (page == 1) {
            if (keyboardType == 6) {
                // A null result becomes an empty list so the two fixed entries can still be
                // inserted.
                if (list == null) {
                    list = new ArrayList<>();
                }
                // The result goes to setTotalKeyboardNum, which writes it into position 1, the
                // second entry inserted below.
                presenter.doGetKeyboardNum();

                adapter.setNewData(18, list);
                // 插入自定义
                adapter.addData(16, new VKSpecialData(1, getString(R.string.dl_keyboard_word_keyboard),
                        getString(R.string.dl_keyboard_selectdialog_softboard_hint)), 0);
                // 插入导入
                adapter.addData(16, new VKSpecialData(2, getString(R.string.dl_keyboard_net_upload), ""), 1);
            } else {
                adapter.setNewData(18, list);
            }
            // Lets the adapter turn off load-more when the first page is short.
            adapter.disableLoadMoreIfNotFullPage();
        } else {
            adapter.addData(18, list);
            // A null result or fewer than 8 items is taken as the last page.
            if (list == null || list.size() < 8) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
        // Advanced even after an empty or null page.
        page++;
    }

    @Override
    public void setTotalKeyboardNum(String number) {
        if (adapter == null) {
            return;
        }
        // Only the type 6 list has the VKSpecialData entry at position 1 that setData inserts, so
        // the cast is made only for that type.
        if (6 == keyboardType) {
            ((VKSpecialData) adapter.getItem(1).getData()).setTips(number);
            adapter.notifyItemChanged(1);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Calls made before onCreateView do nothing here. Type 4 shows GSCache's recent list
        // directly; other types reload through getData(true).
        if (isVisibleToUser && rootView != null) {
            this.clearSelectedState();
            if (4 == this.keyboardType) {
                setData(GSCache.getRecentKeyboardList());
            } else {
                getData(true);
            }
        }

    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showToast(String msg) {
        XToastUtil.getInstance().show(getContext(),msg);
    }

    private void initViews(View view) {
        // keyboardType must be set before setupRecyclerView, which reads it to decide on
        // load-more.
        if (getArguments() != null) {
            keyboardType = getArguments().getInt("type");
        }
        presenter = new KeyboardListPresenter(this);
        // Must come before any request, because it creates the callbacks the requests pass on.
        presenter.onCreate();


        loadingView = view.findViewById(R.id.dl_virtual_keyboard_loading);

        setupRecyclerView();
        // A single event object is reused for every post; its keyboard and position are
        // overwritten each time.
        selectedEvent = new PositionedKeyboardSelection<>();

        // Only types 1 and 6 load while the view is being created; the others wait for
        // setUserVisibleHint.
        if (keyboardType == 1) {  //全部分类
            presenter.getClassifyData(true);
        } else if (keyboardType == 6) {
            // 请求官方列表
            getData(true);
        }

    }

    /**
     * A refresh clears the highlight and any shown items, resets to page 1, stores the keyword and
     * order for loadMore, and requests with the loading view. Without a refresh, the keyword and
     * order passed in are sent for the current page.
     */
    public void getData(String keyword, String order, boolean isRefresh) {
        if (isRefresh) {
            adapter.setSelectedPosition(-1);
            if (adapter.getData() != null && adapter.getData().size() > 0) {
                adapter.setNewData(null);
            }
            page = 1;
            this.searchKeyword = keyword;
            this.searchOrder = order;
            presenter.getSearchData(searchKeyword, searchOrder, page, true);
        } else {
            presenter.getSearchData(keyword, order, page, false);
        }

    }

    private void setupRecyclerView() {
        recyclerView = rootView.findViewById(R.id.dl_virtual_keyboard_recycler);
        // Two columns, with 2dp item spacing converted to pixels by dip2px.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.addItemDecoration(new SpaceItemDecoration(CommonUtils.dip2px(getContext(), 2.0f)));
        adapter = new VKeyboardMainAdapter();
        adapter.setLovedDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_love));
        adapter.setUnlovedDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_unlove));
        adapter.setStepOnDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_step));
        adapter.setUnStepOnDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_unstep));

        // Types 1 and 4 are not paged, so only the other types get the load-more view and a
        // listener that calls loadMore.
        if (keyboardType != 1 && keyboardType != 4) {
            adapter.setLoadMoreView(new KeyboardLoadMoreView(), 8);
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    loadMore();
                }
            }, recyclerView);
        }

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A click on a position with no item is ignored.
                if (adapter.getItem(position) == null) return;
                VKeyboardMainAdapter mainAdapter = (VKeyboardMainAdapter) adapter;
                //官方列表的前两项不设为选中
                if (6 == keyboardType) {
                    // In type 6, positions 0 and 1 hold the two inserted special entries and are
                    // not highlighted. Tapping 3 highlights 3; tapping 1 sets the highlight to -1
                    // but still posts position 1 with that entry's data.
                    mainAdapter.setSelectedPosition(position == 0 || position == 1 ? -1 : position);
                    //上报键鼠面板使用分类
                    if (position == 0 && mainAdapter.getItem(position).getData() != null && mainAdapter.getItem(position).getData().getType() == 4) {
                        //-2表示自定义键鼠
                        TrackUtil.trackUseKeyboard("-2",getString(R.string.dl_keyboard_word_keyboard),"1",null,null);
                    }
                } else {
                    mainAdapter.setSelectedPosition(position);
                }
                // The event carries the item's data and its raw adapter position. Subscribers
                // receive the same instance every time.
                selectedEvent.setSelectedKeyboard(mainAdapter.getItem(position).getData());
                selectedEvent.setPosition(position);
                EventBus.getDefault().post(selectedEvent);
            }
        });
        recyclerView.setAdapter(adapter);
    }
    private void updateRecentKeyboard(KeyboardInfo info) {
        // Replaces the first cached recent entry whose getType() is 3 and whose key_id matches,
        // then writes the whole list back. Nothing is written when no entry matches.
        if (info == null) return;
        List<KeyboardInfo> list = GSCache.getRecentKeyboardList();
        if (list == null || list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getType() == 3
                    && list.get(i).getKey_id() == info.getKey_id()) {
                list.set(i, info);
                GSCache.putRecentKeyboardList(list);
                return;
            }
        }
    }
}
