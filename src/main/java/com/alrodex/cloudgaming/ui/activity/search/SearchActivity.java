/*
 * Runs the game search screen: each non-empty edit of the text field queues a search request,
 * while the search button and the keyboard's search action go through submitSearch, which can fall
 * back to the hint passed in by startActivity. SearchRequester answers through onSearchResult and
 * onRecentSearch. These switch between the result list, the default content (history tags plus
 * recent games) and the empty-state view. Search history is one comma-joined string in
 * SPController: loadHistory reads it into historyKeywords and the flow layout, saveKeyword
 * prepends to it, and the clear-history button wipes it. initData depends on searchRequester and
 * flowLayout, which initSearchView creates inside initView.
 */
package com.alrodex.cloudgaming.ui.activity.search;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornelia.base.db.SPController;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.BaseActivity;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.bean.SearchBean;
import com.alrodex.cloudgaming.bean.SearchRecent;
import com.alrodex.cloudgaming.ui.activity.supportgame.SupportGameActivity;
import com.alrodex.cloudgaming.ui.adapter.SearchGameAdapter;
import com.alrodex.cloudgaming.ui.adapter.SearchRecentAdapter;
import com.alrodex.cloudgaming.utils.KeyboardUtils;
import com.alrodex.cloudgaming.utils.StatusBarUtils;
import com.alrodex.cloudgaming.utils.obtaren.ObtarenTracker;
import com.alrodex.cloudgaming.widget.LoadingView.LoadingViewManager;
import com.alrodex.cloudgaming.widget.bamUI.BamButton;
import com.alrodex.cloudgaming.widget.bounceview.BounceLayout;
import com.alrodex.cloudgaming.widget.floatlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 搜索界面
 */
public class SearchActivity extends BaseActivity implements Callbacks.SearchCallback {

    @BindView(R.id.iv_search_back)
    ImageView mIvBack;
    @BindView(R.id.et_search)
    EditText mEdSearch;
    @BindView(R.id.gameList)
    RecyclerView mRecycleView;
    @BindView(R.id.ly_content)
    BounceLayout mLyContent;
    @BindView(R.id.tv_search)
    TextView mTvSearch;
    @BindView(R.id.btn_support_game)
    BamButton mBtnSupportGame;
    @BindView(R.id.ry_search_title)
    RelativeLayout mRySearchTitle;
    @BindView(R.id.ly_search_empty)
    LinearLayout mLySearchEmpty;
    private SearchGameAdapter searchResultAdapter;
    private SearchRecentAdapter recentAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * The linear manager lays out search results; the two-column grid lays out recent games.
     */
    private GridLayoutManager gridLayoutManager;
    /**
     * Intent extra key that startActivity writes the hint under; loadHistory and
     * refreshHistoryTags read it back to replace the field's hint.
     */
    public static String searchKeyExtra = "search_key";
    private SearchRequester searchRequester;
    @BindView(R.id.blLayout)
    BounceLayout mBLayout;
    @BindView(R.id.ry_recent_game)
    RecyclerView mRyRecent;
    @BindView(R.id.ly_recent)
    LinearLayout mLyRecent;
    @BindView(R.id.iv_clear_history)
    ImageView mIvClearHistory;
    private FlowLayout flowLayout;
    private LayoutInflater layoutInflater;
    /**
     * In-memory history, newest first; it is null until loadHistory runs, which is why the text
     * watcher and saveKeyword test it for null.
     */
    private List<String> historyKeywords;
    /**
     * Holds the last non-empty extra; it is assigned inside the if conditions that read the
     * intent.
     */
    private String intentKeyword;
    /**
     * Null both before the first answer and when the server returns no recent games, so every
     * mLyRecent visibility decision is a plain null test.
     */
    private List<SearchRecent.DataBean> recentData;
    @BindView(R.id.iv_clear_search)
    ImageView mIvClear;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initView() {
        // Binding must come first: the click listeners and initSearchView use the bound fields,
        // which stay null until this call.
        ButterKnife.bind(this);
        StatusBarUtils.applyStatusBar(this);
        // Clicks on these five views arrive in onClickEvent, which switches on their ids.
        setClickListeners(mIvBack, mTvSearch, mIvClearHistory, mBtnSupportGame, mIvClear);
        initSearchView();
    }

    private void initSearchView() {
        // The activity is passed both as the Context for requests and as the callback that
        // receives their results.
        searchRequester = new SearchRequester(this, this);
        linearLayoutManager = new LinearLayoutManager(this);
        gridLayoutManager = new GridLayoutManager(this, 2,
                GridLayoutManager.VERTICAL, false);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(linearLayoutManager);

        mRyRecent.setLayoutManager(gridLayoutManager);
        searchResultAdapter = new SearchGameAdapter(this);
        recentAdapter = new SearchRecentAdapter(this);
        mRecycleView.setAdapter(searchResultAdapter);
        mRyRecent.setAdapter(recentAdapter);
        layoutInflater = LayoutInflater.from(this);
        // flowLayout is looked up here rather than bound, so it stays null until initSearchView
        // has run; refreshHistoryTags checks for that.
        flowLayout = findViewById(R.id.flowlayout);
    }

    @Override
    public void initData() {
        // Asynchronous: the answer comes later through onRecentSearch, which sets recentData.
        searchRequester.loadRecentSearches();
        mEdSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit re-applies the recent-games visibility from recentData.
                mLyRecent.setVisibility(recentData == null ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(mEdSearch.getText().toString())) {
                    // Called only for non-empty text; hiding the clear icon is left to the
                    // iv_clear_search click branch.
                    updateClearButton(s);
                    // Each non-empty edit posts its own delayed search, and it reads the field
                    // when it fires 500 ms later. Typing "abc" quickly therefore queues three
                    // searches that all send "abc".
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            searchRequester.search(mEdSearch.getText().toString());
                        }
                    }, 500);
                } else {
                    // Empty text restores the default content: the result list is hidden and the
                    // history and recent sections are shown again.
                    mBLayout.setVisibility(View.GONE);
                    mLyContent.setVisibility(View.VISIBLE);
                    mLySearchEmpty.setVisibility(View.GONE);
                    // When historyKeywords is still null, the history views keep their current
                    // visibility.
                    if (historyKeywords != null) {
                        if (historyKeywords.size() > 0) {
                            flowLayout.setVisibility(View.VISIBLE);
                            mRySearchTitle.setVisibility(View.VISIBLE);
                        } else {
                            flowLayout.setVisibility(View.GONE);
                            mRySearchTitle.setVisibility(View.GONE);
                        }
                    }
                    mLyRecent.setVisibility(recentData == null ? View.GONE : View.VISIBLE);
                }

            }
        });
        mEdSearch.setFocusable(true);
        mEdSearch.setFocusableInTouchMode(true);
        // The field takes focus and the keyboard is requested at once, before the delayed request
        // below.
        mEdSearch.requestFocus();
        InputMethodManager imm = (InputMethodManager) mEdSearch.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEdSearch, InputMethodManager.RESULT_UNCHANGED_SHOWN);
        Timer timer = new Timer();
        // A second showSoftInput call runs 300 ms later on the Timer's background thread.
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mEdSearch.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEdSearch, InputMethodManager.RESULT_UNCHANGED_SHOWN);
            }
        }, 300);
        mEdSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false leaves any other editor
                // action to its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(mEdSearch);
                    submitSearch();
                    return true;
                }
                return false;
            }
        });
        // Runs after the watcher is attached, so setting the hint here does not trigger a search.
        loadHistory();
    }

    private void submitSearch() {
        // The hint is either the intent keyword set in loadHistory or the layout's default prompt
        // string.
        String hint = mEdSearch.getHint().toString().trim();
        String keyword = mEdSearch.getText().toString().trim();
        // Example: an empty field while the hint is still the default prompt gives the "can't be
        // empty" toast and sends no request.
        if (TextUtils.isEmpty(keyword) && hint.equals(getString(R.string.please_input_game_name))) {
            showToastMessage(getString(R.string.cant_null));
            return;
        }
        // Typed text wins over the hint. A field holding " chess " searches "chess" whatever the
        // hint is.
        if (!TextUtils.isEmpty(keyword)) {
            hint = keyword;
        } else {
            if (!TextUtils.isEmpty(hint)) {
                // The default prompt is blanked here so it is never sent as a keyword.
                if (hint.equals(getString(R.string.please_input_game_name))) {
                    hint = "";
                }
            }
        }
        // Reached with an empty value only when the field is empty and the hint is blank after
        // trimming.
        if (TextUtils.isEmpty(hint)) {
            showToastMessage(getString(R.string.cant_null));
            return;
        }
        // Tracks only the typed keyword, which is an empty string when the search used the hint.
        ObtarenTracker.track(SearchActivity.this, "tab_home_search",
                "product_name", keyword);
        searchRequester.search(hint);
        // The loading view is dismissed in onSearchResult.
        LoadingViewManager.getInstance(this).show();
        // This setText fires the text watcher, which posts another search for the same text 500 ms
        // later.
        mEdSearch.setText(hint);
        // Saves the field text, which is now the searched keyword or hint.
        saveKeyword(mEdSearch.getText().toString());
    }

    private void loadHistory() {
        // A non-null list keeps the size check below and the clear-history branch of onClickEvent
        // working when nothing is stored.
        if (historyKeywords == null) {
            historyKeywords = new ArrayList<>();
        }
        String temp = SPController.getInstance().getString("key_search_history_keyword", "");
        if (!TextUtils.isEmpty(temp)) {
            List<String> keywords = new ArrayList<>();
            // Storage always has a trailing comma from saveKeyword, e.g. "go,chess,". String.split
            // drops the trailing empty string, giving ["go", "chess"].
            String[] split = temp.split(",");
            for (String s : split) {
                keywords.add(s);
            }
            historyKeywords = keywords;
        }
        if (historyKeywords.size() == 0) {
            mRySearchTitle.setVisibility(View.GONE);
        } else {
            mRySearchTitle.setVisibility(View.VISIBLE);
            for (int i = 0; i < historyKeywords.size(); i++) {
                // At most 15 tags are shown; the loop stops at index 15.
                if (i < 15) {
                    TextView tv = (TextView) layoutInflater.inflate(R.layout.layout_search_label_tv, flowLayout, false);
                    tv.setText(historyKeywords.get(i));
                    // A final copy is needed for the listener. Tapping a tag sets the field text,
                    // and through the text watcher that searches it after 500 ms.
                    final String label = tv.getText().toString();
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mEdSearch.setText(label);
                        }
                    });
                    flowLayout.addView(tv);
                } else {
                    break;
                }
            }
        }
        // The extra replaces the prompt hint, so submitSearch can search it with an empty field.
        if (getIntent() != null && !TextUtils.isEmpty(intentKeyword = getIntent().getStringExtra(searchKeyExtra))) {
            mEdSearch.setHint(intentKeyword);
        }
    }

    /**
     * Rebuilds the tags from historyKeywords after saveKeyword. Removing all views first stops
     * duplicate tags, and the same 15-tag limit applies. It does not change the visibility of the
     * flow layout or the title.
     */
    private void refreshHistoryTags() {
        if (historyKeywords != null && flowLayout != null) {
            flowLayout.removeAllViews();
            for (int i = 0; i < historyKeywords.size(); i++) {
                if (i < 15) {
                    TextView tv = (TextView) layoutInflater.inflate(R.layout.layout_search_label_tv, flowLayout, false);
                    tv.setText(historyKeywords.get(i));
                    final String label = tv.getText().toString();
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mEdSearch.setText(label);
                        }
                    });
                    flowLayout.addView(tv);
                } else {
                    break;
                }
            }
            if (getIntent() != null && !TextUtils.isEmpty(intentKeyword = getIntent().getStringExtra(searchKeyExtra))) {
                mEdSearch.setHint(intentKeyword);
            }
        }
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_search_back:
                // Closes the screen.
                finish();
                break;
            case R.id.btn_support_game:
                SupportGameActivity.start(this);
                break;
            case R.id.tv_search:
                submitSearch();
                break;
            case R.id.iv_clear_history:
                // Clears the stored string, the in-memory list and the visible title. The old tag
                // views stay in the hidden flowLayout until refreshHistoryTags rebuilds them from
                // the emptied list. historyKeywords is non-null here because initData has already
                // run loadHistory.
                SPController.getInstance().setStringValue("key_search_history_keyword", "");
                flowLayout.setVisibility(View.GONE);
                mRySearchTitle.setVisibility(View.GONE);
                historyKeywords.clear();
                break;
            case R.id.iv_clear_search:
                // Emptying the text fires the watcher's empty branch, which restores the default
                // content.
                mEdSearch.setText("");
                mIvClear.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    public static void startActivity(Context context, String hint) {
        Intent intent = new Intent(context, SearchActivity.class);
        // REORDER_TO_FRONT brings an existing instance of this activity to the front instead of
        // stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(searchKeyExtra, hint);
        context.startActivity(intent);
    }

    /**
     * 保存搜索记录
     */
    public void saveKeyword(String keyword) {

        // Prepends the keyword. Example: stored "chess," plus keyword "go" becomes "go,chess,".
        // The keyword is skipped when it is empty or is contained anywhere in the stored string.
        String temp = SPController.getInstance().getString("key_search_history_keyword", "");

        if (!TextUtils.isEmpty(keyword) && !temp.contains(keyword)) {
            String newKeywords = keyword + "," + temp;

            SPController.getInstance().setStringValue("key_search_history_keyword", newKeywords);
            if (historyKeywords != null) {
                // Index 0 keeps the in-memory list newest first, matching the stored order.
                historyKeywords.add(0, keyword);
                refreshHistoryTags();
            }
        }
    }

    private void updateClearButton(CharSequence s) {
        // Shows the clear icon whenever the text has at least one character.
        if (s.length() >= 1) {
            mIvClear.setVisibility(View.VISIBLE);
        } else {
            mIvClear.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSearchResult(SearchBean searchBean) {
        // Dismissed first on every outcome, including searches started by the text watcher, which
        // never showed the loading view.
        LoadingViewManager.getInstance(this).dismiss();
        //空判断
        if (searchBean == null || TextUtils.isEmpty(mEdSearch.getText())) {
            mBLayout.setVisibility(View.GONE);
            mLyContent.setVisibility(View.VISIBLE);
            mLyRecent.setVisibility(recentData == null ? View.GONE : View.VISIBLE);
        } else {
            // Non-empty results replace the default content. An empty list brings the default
            // content back in place of earlier results, hides the history tags and shows the
            // empty-state view.
            if (!searchBean.getData().isEmpty()) {
                mBLayout.setVisibility(View.VISIBLE);
                mLyContent.setVisibility(View.GONE);
                // The adapter receives the whole bean; visibility changes alone switch between it
                // and the default content.
                searchResultAdapter.setData(searchBean);
                mLySearchEmpty.setVisibility(View.GONE);
                mLyRecent.setVisibility(recentData == null ? View.GONE : View.VISIBLE);
            } else {
                mBLayout.setVisibility(View.GONE);
                mLyContent.setVisibility(View.VISIBLE);
                flowLayout.setVisibility(View.GONE);
                mRySearchTitle.setVisibility(View.GONE);
                mLySearchEmpty.setVisibility(View.VISIBLE);
                mLyRecent.setVisibility(recentData == null ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public void onRecentSearch(SearchRecent recent) {
        // An empty list is stored as null so the visibility checks only need a null test. The
        // adapter still receives the response, even when it is empty.
        if(recent!=null){
            if (recent.getData().isEmpty()) {
                recentData = null;
            } else {
                recentData = recent.getData();
            }
            recentAdapter.setData(recent);
        }
        // Runs even for a null response, reapplying the previous recentData state.
        mLyRecent.setVisibility(recentData == null ? View.GONE : View.VISIBLE);
    }
}
