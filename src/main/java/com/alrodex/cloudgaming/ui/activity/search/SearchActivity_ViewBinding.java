/*
 * Wires the thirteen @BindView fields of SearchActivity to views found by id and sets them back to
 * null on unbind. Each id in the constructor must exist with the listed type, or
 * Utils.findRequiredViewAsType throws, naming the field in its message. A new @BindView field in
 * SearchActivity needs a matching line in both the constructor and unbind.
 */
package com.alrodex.cloudgaming.ui.activity.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.widget.bamUI.BamButton;
import com.alrodex.cloudgaming.widget.bounceview.BounceLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Static hook passed to PatchProxy.proxy in unbind; a supported result makes unbind return
   * without clearing anything.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Searches from the window's decor view, so any id in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_search_back, "field 'mIvBack'", ImageView.class);
    target.mEdSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEdSearch'", EditText.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.gameList, "field 'mRecycleView'", RecyclerView.class);
    target.mLyContent = Utils.findRequiredViewAsType(source, R.id.ly_content, "field 'mLyContent'", BounceLayout.class);
    target.mTvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'mTvSearch'", TextView.class);
    target.mBtnSupportGame = Utils.findRequiredViewAsType(source, R.id.btn_support_game, "field 'mBtnSupportGame'", BamButton.class);
    target.mRySearchTitle = Utils.findRequiredViewAsType(source, R.id.ry_search_title, "field 'mRySearchTitle'", RelativeLayout.class);
    target.mLySearchEmpty = Utils.findRequiredViewAsType(source, R.id.ly_search_empty, "field 'mLySearchEmpty'", LinearLayout.class);
    target.mBLayout = Utils.findRequiredViewAsType(source, R.id.blLayout, "field 'mBLayout'", BounceLayout.class);
    target.mRyRecent = Utils.findRequiredViewAsType(source, R.id.ry_recent_game, "field 'mRyRecent'", RecyclerView.class);
    target.mLyRecent = Utils.findRequiredViewAsType(source, R.id.ly_recent, "field 'mLyRecent'", LinearLayout.class);
    target.mIvClearHistory = Utils.findRequiredViewAsType(source, R.id.iv_clear_history, "field 'mIvClearHistory'", ImageView.class);
    target.mIvClear = Utils.findRequiredViewAsType(source, R.id.iv_clear_search, "field 'mIvClear'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1106, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    SearchActivity target = this.target;
    // Nulling target before clearing makes a second unbind throw instead of silently running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references stops the activity holding views after unbind.
    target.mIvBack = null;
    target.mEdSearch = null;
    target.mRecycleView = null;
    target.mLyContent = null;
    target.mTvSearch = null;
    target.mBtnSupportGame = null;
    target.mRySearchTitle = null;
    target.mLySearchEmpty = null;
    target.mBLayout = null;
    target.mRyRecent = null;
    target.mLyRecent = null;
    target.mIvClearHistory = null;
    target.mIvClear = null;
  }
}
