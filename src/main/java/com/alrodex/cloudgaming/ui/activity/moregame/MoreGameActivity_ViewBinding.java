/*
 * Finds MoreGameActivity's list view under a given root view, by default the window's decor view,
 * and clears it on unbind. The first unbind nulls target, so a second unbind throws
 * IllegalStateException.
 */
package com.alrodex.cloudgaming.ui.activity.moregame;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrodex.cloudgaming.R;

public class MoreGameActivity_ViewBinding implements Unbinder {
  private MoreGameActivity target;

  @UiThread
  public MoreGameActivity_ViewBinding(MoreGameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoreGameActivity_ViewBinding(MoreGameActivity target, View source) {
    this.target = target;

    // This fails if the root has no view with this id or the view is not a RecyclerView.
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.ry_more_game_type, "field 'mRecycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreGameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycleView = null;
  }
}
