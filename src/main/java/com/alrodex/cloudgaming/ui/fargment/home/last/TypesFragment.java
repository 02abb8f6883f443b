/*
 * Shows a list of tags next to a list of the games for the selected tag. initData sets up both
 * lists and requests the tags, signing the request with an MD5 auth value. When tags arrive they
 * go to titleAdapter and, while AppFlags.serverReady is false, the first tag is selected after 200
 * ms. Selecting a tag reaches showGames, which either reuses a TagGameEntry already fetched for
 * that tag position or fetches the games and caches them in tagGames. Pull-to-refresh reloads the
 * tags only while hasMoreData is true, and any successful games response sets it to false.
 */
package com.alrodex.cloudgaming.ui.fargment.home.last;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.AppFlags;
import com.alrodex.cloudgaming.base.BaseFragment;
import com.alrodex.cloudgaming.base.BaseResponse2;
import com.alrodex.cloudgaming.base.ResponseCallback2;
import com.alrodex.cloudgaming.bean.TagBean;
import com.alrodex.cloudgaming.bean.TagsGame;
import com.alrodex.cloudgaming.network.MainRequest;
import com.alrodex.cloudgaming.network.ServiceFactory;
import com.alrodex.cloudgaming.ui.adapter.GameTabsAdapter;
import com.alrodex.cloudgaming.ui.adapter.TagTitleAdapter;
import com.alrodex.cloudgaming.utils.MD5.DeviceSignUtils;
import com.alrodex.cloudgaming.utils.MD5.Md5Util;
import com.alrodex.cloudgaming.utils.obtaren.ObtarenTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TypesFragment extends BaseFragment {
    @BindView(R.id.ry_tabs_title) RecyclerView ry_tabs_title;
    @BindView(R.id.ry_tabs_content) RecyclerView ry_tabs_content;
    @BindView(R.id.types_refresh) SmartRefreshLayout mRefresh;
    @BindView(R.id.iv_select) ImageView mIvIndex;
    private LinearLayoutManager titleLayoutManager, contentLayoutManager;
    private TagTitleAdapter titleAdapter;
    private GameTabsAdapter contentAdapter; // game content
    private static final String ARG_FIRST_KEY = "param1";
    private static final String ARG_SECOND_KEY = "param2";
    private static final String ARG_INDEX_KEY = "0";
    /**
     * userVisible follows the user-visible hint and is updated in setUserVisibleHint.
     */
    private boolean hasLoaded = false, userVisible = false;;
    private String sourceType;
    private String sourceName;
    /**
     * The last group and child reported by the title adapter's selection listener.
     */
    private int selectedGroup = 0, selectedChild = 0;
    private int currentPage = 0;
    private String initialTagId = "0";
    private boolean hasMoreData = true;
    private TagBean tagData;
    /**
     * Cache of fetched games, one entry per tag position; entries are only ever added here, so
     * they remain after the tags are reloaded.
     */
    private List<TagGameEntry> tagGames = new ArrayList<>();

    /**
     * Pairs a tag's position in the tag list with the games response fetched for it; showGames
     * matches on that position, not on the tag id.
     */
    class TagGameEntry {
        private int index;
        private TagsGame game;

        public TagGameEntry(int index, TagsGame game) {
            this.index = index;
            this.game = game;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public TagsGame getGame() {
            return game;
        }

        public void setGame(TagsGame game) {
            this.game = game;
        }
    }

    private void loadTags() {
        HashMap<String, String> getTagBeanMap = new HashMap<>();
        // The signature is built from the parameters before auth is added, so auth never covers
        // itself; for this request the map is still empty at that point.
        String authBeforeStr = DeviceSignUtils.buildSignedParams(getTagBeanMap);
        String authStr = Md5Util.md5(authBeforeStr);
        getTagBeanMap.put("auth", authStr);

        ServiceFactory.create(getContext())
            .getTagBean(getTagBeanMap, new ResponseCallback2() {
                @Override public void onSuccess(BaseResponse2 response) {
                    // The cast throws ClassCastException if the service hands back another
                    // response type.
                    TagBean tagBean = (TagBean) response;
                    handleTagBean(tagBean);
                }

                public void handleTagBean(TagBean bean) {
                    if (bean != null) {
                        mRefresh.finishRefresh();
                        tagData = bean;
                        titleAdapter.setTagBean(bean);
                        // Runs 200 ms after the tags reach titleAdapter. selectItem(0) runs only
                        // while the flag is false, and setting it to true skips this
                        // auto-selection on later tag loads for as long as the flag stays true.
                        new Handler().postDelayed(new Runnable() {
                            @Override public void run() {
                                if (!AppFlags.serverReady && tagData != null) {
                                    titleAdapter.selectItem(0);
                                    AppFlags.serverReady = true;
                                }
                            }
                        }, 200);
                    }
                }

                @Override public void onError2(String message, int statusCode) {
                    // A failed tag request ends the refresh gesture as failed and keeps any tag
                    // data already shown.
                    mRefresh.finishRefresh(false);
                }
            });
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            userVisible = true;
        } else {
            userVisible = false;
        }
    }

    @Override public void initView() {
        if (getArguments() != null) {
            sourceType = getArguments().getString(ARG_FIRST_KEY);
            sourceName = getArguments().getString(ARG_SECOND_KEY);
            // The argument key for the initial tag id is the string "0"; newInstance stores the
            // value under that key.
            initialTagId = getArguments().getString(ARG_INDEX_KEY);
        }
    }

    /**
     * Resets currentPage and, once tags have loaded, turns the tag at group into its id string;
     * group must be a valid index into the tag data, or get throws IndexOutOfBoundsException.
     */
    private void selectTagAt(int group) {
        currentPage = 0;
        if (tagData != null) {
            String tagId = tagData.getData().get(group).getId() + "";
            showGames(tagId, group);
        }
    }

    @Override public void initData() {
        titleLayoutManager = new LinearLayoutManager(getContext());
        contentLayoutManager = new LinearLayoutManager(getContext());
        titleLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        titleAdapter = new TagTitleAdapter(getContext());
        contentAdapter = new GameTabsAdapter(getActivity());
        ry_tabs_title.setAdapter(titleAdapter);
        ry_tabs_title.setLayoutManager(titleLayoutManager);
        titleAdapter.setRecyclerView(ry_tabs_title);
        ry_tabs_content.setLayoutManager(contentLayoutManager);
        ry_tabs_content.setAdapter(contentAdapter);
        contentAdapter.setRecyclerView(ry_tabs_content);

        titleAdapter.setOnTagSelectListener(new TagTitleAdapter.OnTagSelectListener() {
            @Override public void onTagSelected(int group, int child) {
                // selectedGroup is stored before selectTagAt runs, and the title list is redrawn
                // with group highlighted afterwards.
                selectedGroup = group;
                selectTagAt(group);
                selectedChild = child;
                titleAdapter.setUserClicked(true);
                titleAdapter.setSelectedPosition(group);
                titleAdapter.notifyDataSetChanged();
                // The tracking event carries the selected tag's name and is sent only when tag
                // data is present and not empty.
                if (tagData != null && !tagData.getData().isEmpty()) {
                    ObtarenTracker.track(getContext(), "productCode", "game_cate", tagData.getData().get(group).getName());
                }
            }
        });

        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override public void onRefresh(RefreshLayout refreshLayout) {
                // After any successful games response hasMoreData is false, so from then on
                // pulling down only ends the gesture as failed and the tags are not reloaded.
                if (!hasMoreData) {
                    mRefresh.finishRefresh(false);
                    return;
                }
                loadTags();
            }
        });
        loadTags();
    }

    public static TypesFragment newInstance(String sourceType, String sourceName, String initialTagId) {
        TypesFragment fragment = new TypesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FIRST_KEY, sourceType);
        args.putString(ARG_SECOND_KEY, sourceName);
        args.putString(ARG_INDEX_KEY, initialTagId);
        fragment.setArguments(args);
        return fragment;
    }

    private void showGames(String tagId, int index) {
        // Scans all entries and keeps the last one whose position equals index; with no match, or
        // with an empty cache, the games are fetched.
        if (!tagGames.isEmpty()) {
            // reuse games already fetched for this tag position
            TagGameEntry game = null;
            for (int i = 0; i < tagGames.size(); i++) {
                if (index == tagGames.get(i).getIndex()) {
                    game = tagGames.get(i);
                }
            }
            if (game != null) {
                contentAdapter.setTagsGame(game.getGame());
                contentAdapter.setPageSource(tagData.getData().get(index).getName());
            } else {
                fetchGames(tagId, index);
            }
        } else {
            fetchGames(tagId, index);
        }
    }

    private void fetchGames(String tagId, int index) {
        MainRequest.getHttpRequest();
        showLoading();
        HashMap<String, String> getTagsGameMap = new HashMap<>();
        // Only tag_id is signed here, and auth is appended afterwards, in the same order as in
        // loadTags.
        getTagsGameMap.put("tag_id", tagId);
        String authBeforeStr = DeviceSignUtils.buildSignedParams(getTagsGameMap);
        String authStr = Md5Util.md5(authBeforeStr);
        getTagsGameMap.put("auth", authStr);

        ServiceFactory.create(getContext())
            .getTagsGame(getTagsGameMap, new ResponseCallback2() {
                @Override public void onSuccess(BaseResponse2 response) {
                    TagsGame tagsGame = (TagsGame) response;
                    handleTagsGame(tagsGame);
                }

                public void handleTagsGame(TagsGame game) {
                    // Loading is hidden on both success and error; a null body leaves the content
                    // list as it was but still clears hasMoreData.
                    hideLoading();
                    hasMoreData = false;
                    if (game != null) {
                        TagGameEntry tagGame = new TagGameEntry(index, game);
                        tagGames.add(tagGame);
                        // Reads the tag name at index from the current tagData, so tagData must
                        // still hold that position when the response arrives.
                        contentAdapter.setPageSource(tagData.getData().get(index).getName());
                        contentAdapter.setTagsGame(game);
                    }
                }

                @Override public void onError2(String message, int statusCode) {
                    hideLoading();
                }
            });
    }

    @Override public void onClick(View view) {

    }

    @Override public int getLayoutId() {
        return R.layout.fragment_types;
    }

}
