/*
 * Finds FavoriteActivity's list, empty-state text and refresh layout under a root view, by default
 * the window's decor view. unbind releases all three. unbind nulls target first, so a second call
 * throws IllegalStateException rather than clearing twice.
 */
package com.alrodex.cloudgaming.ui.activity.mylove;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.alrodex.cloudgaming.R;

public class FavoriteActivity_ViewBinding implements Unbinder {
  private FavoriteActivity target;

  @UiThread
  public FavoriteActivity_ViewBinding(FavoriteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FavoriteActivity_ViewBinding(FavoriteActivity target, View source) {
    this.target = target;

    // Each lookup fails if the root lacks the id or the view has another type, so all three views
    // must exist in the layout the activity inflates.
    target.mRecycleTabs = Utils.findRequiredViewAsType(source, R.id.recycleView_favorites, "field 'mRecycleTabs'", RecyclerView.class);
    target.mTvNOGame = Utils.findRequiredViewAsType(source, R.id.tv_no_game, "field 'mTvNOGame'", TextView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fra_refresh, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to these views, even while the activity
    // object lives on.
    target.mRecycleTabs = null;
    target.mTvNOGame = null;
    target.smartRefreshLayout = null;
  }
}
