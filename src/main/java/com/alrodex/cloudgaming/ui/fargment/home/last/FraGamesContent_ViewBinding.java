/*
 * Looks up the refresh layout and the game list of a FraGamesContent by id when constructed, and
 * sets those two fields back to null in unbind.
 */
package com.alrodex.cloudgaming.ui.fargment.home.last;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.alrodex.cloudgaming.R;

public class FraGamesContent_ViewBinding implements Unbinder {
  private FraGamesContent target;

  @UiThread
  public FraGamesContent_ViewBinding(FraGamesContent target, View source) {
    this.target = target;

    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fra_all_game_refresh, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.ry_game_all_type, "field 'mRecycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FraGamesContent target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.mRecycleView = null;
  }
}
