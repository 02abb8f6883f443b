/*
 * Shows the screen where the user picks an automatic shutdown (hang-up) time and hands all list
 * logic to SelectHungUpTimePresenter. A static launcher checks the user name and starts the screen
 * with it as an extra. The activity itself only finds the views, tints the status bar and exposes
 * the list and title bar through SelectHungUpTimeView.
 */
package com.lornelia.gamestream.core.ui.selecthunguptime;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.lornelia.base.activity.BaseActivity;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.tools.OSTools;
import com.lornelia.gamestream.core.utils.SystemBarHelper;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.lornelia.gamestream.core.widget.DLTitleBar;

/**
 * 选择挂机时长Activity
 */
public class SelectHungUpTimeActivity extends BaseActivity implements SelectHungUpTimeView {
    /**
     * List of time options; the presenter attaches its adapter, divider and layout manager to it.
     */
    private RecyclerView recyclerView;
    /**
     * Container that the base class's loading and error states cover, returned from
     * getLoadingTargetView.
     */
    private View loadingTargetView;
    private DLTitleBar titleBar;
    /**
     * Package-visible and created in onCreate; it is the only owner of the list data.
     */
    SelectHungUpTimePresenter presenter;


    /**
     * Returning true lets the base activity apply its own enter and exit transition.
     */
    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }


    /**
     * Entry point for opening this screen; the user name is required because the presenter sends
     * it with every get and set request.
     */
    public static void launchForSelectHUTActvity(@NonNull Activity activity,
                                                 @NonNull String userName) {
        // An empty or null name shows a missing-parameter toast and returns without starting
        // anything.
        if (TextUtils.isEmpty(userName)) {
            ToastUtil.getInstance().show(activity.getResources().getString(R.string.dl_exception_missing_parameters));
            return;
        }
        // Transition mode 10 is read by the base activity; the user name travels under the
        // presenter's key.
        Intent intent = new Intent(activity, SelectHungUpTimeActivity.class)
                .putExtra("com.lornelia.base.activity.KEY_TRANSITION_MODE", 10)
                .putExtra(SelectHungUpTimePresenter.KEY_USER_NAME, userName);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dl_activity_select_hung_up_time;
    }

    @Override
    protected View getLoadingTargetView() {
        return loadingTargetView;
    }

    @Override
    protected void findViews() {
        loadingTargetView = findViewById(R.id.ll_loading_target);
        titleBar = (DLTitleBar) findViewById(R.id.titlebar);
        titleBar.setOnTitleBarClickListener(new DLTitleBar.OnTitleBarClickListener() {
            @Override
            public void onClicked(View v, int what, String tag) {
                // 2 为左侧返回按钮
                if (what == 2) {
                    onBackPressed();
                }
            }
        });
        // Assigned here so getRV can return it when the presenter sets up the list.
        recyclerView = (RecyclerView) findViewById(R.id.rv_select_hung_up_time);
    }

    /**
     * Left empty because the presenter builds the list and title.
     */
    @Override
    protected void initViews() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter is created before super.onCreate, so it already exists while the base
        // class sets up the activity.
        presenter = new SelectHungUpTimePresenter(this, this);
        super.onCreate(savedInstanceState);
        // presenter.onCreate uses getRV() and the title bar, both assigned in findViews, so it has
        // to run after the views are found.
        presenter.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // MIUI 6+, Flyme 4+ and API 23+ get a white bar with dark icons. Other systems from
            // KitKat on get only a grey tint, without the dark-icon call.
            if (OSTools.isMIUI6Later() || OSTools.isFlymeOS4Later() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                SystemBarHelper.setStatusBarDarkMode(this);
                SystemBarHelper.tintStatusBar(this, Color.parseColor("#FFFFFFFF"), 0f);
            } else {
                SystemBarHelper.tintStatusBar(this, Color.parseColor("#bbbbbb"), 0f);
            }
        }

    }

    /**
     * Returns null until findViews has run.
     */
    @Override
    public RecyclerView getRV() {
        return recyclerView;
    }

    /**
     * Called by the presenter at the start of its onCreate to set the screen title.
     */
    @Override
    public void initToobar() {
        titleBar.setTitle(getString(R.string.dl_time_off));

    }


}
