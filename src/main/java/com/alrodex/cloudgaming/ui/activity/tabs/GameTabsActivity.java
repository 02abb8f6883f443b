package com.alrodex.cloudgaming.ui.activity.tabs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.BaseResponse2;
import com.alrodex.cloudgaming.base.ResponseCallback2;
import com.alrodex.cloudgaming.bean.TagsGame;
import com.alrodex.cloudgaming.network.ServiceFactory;
import com.alrodex.cloudgaming.ui.adapter.GameTabsAdapter;
import com.alrodex.cloudgaming.utils.MD5.DeviceSignUtils;
import com.alrodex.cloudgaming.utils.MD5.Md5Util;
import com.alrodex.cloudgaming.widget.ToastHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;

/**
 * The games that carry one tag, opened from a tag on the game detail page. The list is the one the
 * home "types" page shows for a tag (GameTabsAdapter over the tag's games); a pull refreshes it.
 */
public class GameTabsActivity extends AppCompatActivity {
    private static final String KEY_TAG_ID = "tag_id";
    private static final String KEY_TAG_NAME = "tag_name";

    private String tagId;
    private String tagName;
    private GameTabsAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private TextView emptyView;

    public static void start(Context context, String tagId, String tagName) {
        Intent intent = new Intent(context, GameTabsActivity.class);
        intent.putExtra(KEY_TAG_ID, tagId);
        intent.putExtra(KEY_TAG_NAME, tagName);
        // A context that isn't an activity has no task to start into, so the new-task flag is
        // required.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_tabs);
        // Either extra may be null if the screen is started without it, and nothing here checks
        // them.
        tagId = getIntent().getStringExtra(KEY_TAG_ID);
        tagName = getIntent().getStringExtra(KEY_TAG_NAME);
        ((TextView) findViewById(R.id.tv_game_tabs_title)).setText(tagName);
        findViewById(R.id.iv_game_tabs_back).setOnClickListener(v -> finish());
        emptyView = findViewById(R.id.tv_game_tabs_empty);
        RecyclerView list = findViewById(R.id.ry_game_tabs);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GameTabsAdapter(this);
        adapter.setRecyclerView(list);
        // The tag name is also handed to the adapter as its page source.
        adapter.setPageSource(tagName);
        list.setAdapter(adapter);
        refreshLayout = findViewById(R.id.game_tabs_refresh);
        // There is no paging here. Only a pull-to-refresh reloads the list.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(layout -> loadGames());
        loadGames();
    }

    /** Asks the backend for the tag's games, signed as the types page signs it. */
    private void loadGames() {
        HashMap<String, String> params = new HashMap<>();
        params.put("tag_id", tagId);
        // auth signs only the params put so far. A param added after this line would be left out
        // of the signature.
        params.put("auth", Md5Util.md5(DeviceSignUtils.buildSignedParams(params)));
        ServiceFactory.create(this).getTagsGame(params, new ResponseCallback2() {
            @Override
            public void onSuccess(BaseResponse2 response) {
                // The answer may arrive after the screen is closing. In that case its views are
                // left alone.
                if (isFinishing()) {
                    return;
                }
                refreshLayout.finishRefresh();
                // The cast relies on getTagsGame answering with a TagsGame.
                TagsGame games = (TagsGame) response;
                // Null, missing data and an empty list all count as empty. In that case the
                // adapter keeps whatever items it had before.
                boolean empty = games == null || games.getData() == null || games.getData().isEmpty();
                emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
                if (!empty) {
                    adapter.setTagsGame(games);
                }
            }

            @Override
            public void onError2(String message, int code) {
                if (isFinishing()) {
                    return;
                }
                // Passing false marks the pull as failed rather than successful.
                refreshLayout.finishRefresh(false);
                // On error, items loaded earlier stay in the list. The empty view shows only when
                // there were none.
                emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                ToastHelper.getInstance(GameTabsActivity.this).show(message);
            }
        });
    }
}
