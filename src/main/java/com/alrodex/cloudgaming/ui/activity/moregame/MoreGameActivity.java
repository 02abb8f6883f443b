/*
 * Shows the games of one home-page module in a vertical list. A caller opens it through start,
 * which packs the module id and title into the intent. initData reads these back, asks
 * HomePresenter to load that module's games and sets the bar title. The presenter answers through
 * the HomeContentCallback methods, and only onGameTypeSelected acts: it fills the list, then hides
 * the presenter's loading indicator. initData uses titleBar, so initView must have run before it.
 */
package com.alrodex.cloudgaming.ui.activity.moregame;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.BaseActivity;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.bean.EditBean;
import com.alrodex.cloudgaming.bean.GameType;
import com.alrodex.cloudgaming.bean.HomeData;
import com.alrodex.cloudgaming.bean.HomeModule;
import com.alrodex.cloudgaming.ui.adapter.GameTypeAdapter;
import com.alrodex.cloudgaming.ui.fargment.home.last.HomePresenter;

public class MoreGameActivity extends BaseActivity implements Callbacks.HomeContentCallback {
    /** The bar above the screen: back (actions 1 and 2) and the title. */
    private com.lornelia.gamestream.core.widget.DLTitleBar titleBar;

    @BindView(R.id.ry_more_game_type)
    RecyclerView mRecycleView;
    private GameTypeAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * start and initData both use these two keys, so renaming one on only one side loses the
     * extras.
     */
    public static String moduleIdKey = "module_id";
    public static String moduleTitleKey = "module_title";
    private String moduleId, moduleTitle;

    private HomePresenter presenter;

    /**
     * Either extra may be null. initData then passes a null id to the presenter and leaves the
     * title unset.
     */
    public static void start(Context context, String id, String title) {
        Intent intent = new Intent(context, MoreGameActivity.class);
        intent.putExtra(moduleIdKey, id);
        intent.putExtra(moduleTitleKey, title);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_more_game;
    }

    @Override
    public void initData() {
        presenter = new HomePresenter(this, this);
        if (getIntent() != null) {
            moduleId = getIntent().getStringExtra(moduleIdKey);
            moduleTitle = getIntent().getStringExtra(moduleTitleKey);
            // The request is sent with whatever id the intent held, even null. The title is set
            // only after loading has begun.
            presenter.loadModuleGames(moduleId);
            if (!TextUtils.isEmpty(moduleTitle)){
                titleBar.setTitle(moduleTitle);
            }
        }
    }

    @Override
    public void initView() {
        // This binds mRecycleView, which the layout manager setup below needs to be non-null.
        ButterKnife.bind(this);
        titleBar = findViewById(R.id.title_bar);
        titleBar.setOnTitleBarClickListener((v, action, extra) -> {
            if (action == 1 || action == 2) {
                finish();
            }
        });
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(layoutManager);
    }

    @Override
    public void onClickEvent(View view) {

    }

    @Override
    public void onEditData(EditBean content) {

    }

    @Override
    public void onHomeDataLoaded(HomeData data) {

    }

    @Override
    public void onHomeModuleLoaded(HomeModule data) {

    }

    @Override
    public void onGameTypeSelected(GameType data) {
        if (data != null && data.getData() != null) {
            // Each result builds a new adapter over the game list and replaces any earlier one,
            // rather than updating it.
            adapter = new GameTypeAdapter(data.getData().getGame(), this);
            mRecycleView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        // The loading ends 300 ms after the result, whether or not data arrived, and is not
        // cancelled if the activity finishes first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.hideLoading();
            }
        }, 300);
    }
}
