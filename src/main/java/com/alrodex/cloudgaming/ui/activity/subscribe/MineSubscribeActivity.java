/*
 * Shows the current user's subscribed games in a vertical list. initView binds the RecyclerView,
 * creates a SubscribeLoader that reports back to this activity, and sets up the status bar and, on
 * KitKat and later, swipe-back. initData then starts the request and shows a loading indicator,
 * which onSubscribe hides before installing an adapter for the returned data. Touch events go
 * through the swipe-back helper first when it exists.
 */
package com.alrodex.cloudgaming.ui.activity.subscribe;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.BaseActivity;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.bean.Subscribe;
import com.alrodex.cloudgaming.ui.adapter.SubscribeGameAdapter;
import com.alrodex.cloudgaming.utils.StatusBarUtils;
import com.alrodex.cloudgaming.utils.swipback.SwipeBackHelper;
import com.alrodex.cloudgaming.widget.LoadingView.LoadingViewManager;

public class MineSubscribeActivity extends BaseActivity implements Callbacks.SubscribeCallback {
    /**
     * This patch hook is shared by every method here: when a patch handles a call, PatchProxy
     * reports it as supported and the method returns at once instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @BindView(R.id.ry_mine_subscribe)
    RecyclerView mRecycleView;

    private LinearLayoutManager layoutManager;

    private SubscribeGameAdapter adapter;

    private SubscribeLoader loader;

    /**
     * 侧滑返回控制工具
     */
    private SwipeBackHelper swipeBackHelper;


    /**
     * Launches the activity from the given context with a plain intent and no flags.
     */
    public static void start(Context context){
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1140, new Class[]{Context.class}, void.class).isSupported) {
            return;
        }
        Intent intent  = new Intent(context, MineSubscribeActivity.class);

        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_subscribe;
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1138, new Class[0], void.class).isSupported) {
            return;
        }
        ButterKnife.bind(this);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(layoutManager);
        // The activity is both the context and the callback, so results come back to onSubscribe;
        // initData uses this loader, so initView must run first.
        loader = new SubscribeLoader(this,this);

        StatusBarUtils.setupStatusBar(this);
        // The helper is only created on KitKat and later, which is why both touch handlers check
        // it for null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            swipeBackHelper = new SwipeBackHelper(this);
        }
    }

    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1139, new Class[0], void.class).isSupported) {
            return;
        }
        loader.loadSubscribes();
        LoadingViewManager.get(this).show();
    }

    @Override
    public void onClickEvent(View view) {

    }

    @Override
    public void onSubscribe(Subscribe subscribe) {
        if (PatchProxy.proxy(new Object[]{subscribe}, this, changeQuickRedirect, false, 1141, new Class[]{Subscribe.class}, void.class).isSupported) {
            return;
        }
        LoadingViewManager.get(this).hide();
        // A null value comes from the loader's error path, which has already shown the message,
        // and the list then keeps whatever adapter it had. Each successful result replaces the
        // adapter rather than updating the old one.
        if (subscribe!=null){
            adapter = new SubscribeGameAdapter(subscribe.getData(),this);
            mRecycleView.setAdapter(adapter);
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 1142, new Class[]{MotionEvent.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // When the helper consumes the event, returning true keeps it from reaching the window's
        // views.
        if (swipeBackHelper!=null&&swipeBackHelper.onDispatchTouchEvent(ev)){
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 1143, new Class[]{MotionEvent.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The helper's result is ignored here, so the base class still decides whether the event
        // was handled.
        if (swipeBackHelper!=null)
            swipeBackHelper.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
