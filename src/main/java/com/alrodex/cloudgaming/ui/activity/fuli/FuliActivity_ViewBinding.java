/*
 * Finds each of FuliActivity's twelve bound views by id in a source view and assigns it to the
 * matching field, then sets them all back to null on unbind. The one-argument constructor uses the
 * window's decor view as the source, so the layout must already be set. Each lookup names its
 * field in a description string, and ButterKnife uses that string in the error it throws when a
 * view is missing or has the wrong type.
 */
package com.alrodex.cloudgaming.ui.activity.fuli;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.widget.scroll.TanXingScrollVIew;

public class FuliActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; null afterwards marks the bindings as cleared.
   */
  private FuliActivity target;

  @UiThread
  public FuliActivity_ViewBinding(FuliActivity target) {
    // The decor view holds the whole window, so every id in the content layout can be found from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FuliActivity_ViewBinding(FuliActivity target, View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_fuli, "field 'scrollView'", TanXingScrollVIew.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvTimeUse = Utils.findRequiredViewAsType(source, R.id.tv_fuli_time, "field 'mTvTimeUse'", TextView.class);
    target.mTvDayUSing = Utils.findRequiredViewAsType(source, R.id.tv_fuli_sign_day, "field 'mTvDayUSing'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The field is typed as a plain View, so this lookup needs no cast.
    target.mViewTitleLine = Utils.findRequiredView(source, R.id.title_line, "field 'mViewTitleLine'");
    target.mIvStartSign = Utils.findRequiredViewAsType(source, R.id.iv_start_sign, "field 'mIvStartSign'", ImageView.class);
    target.mIvHelp = Utils.findRequiredViewAsType(source, R.id.iv_help, "field 'mIvHelp'", ImageView.class);
    target.mIvBgTitle = Utils.findRequiredViewAsType(source, R.id.iv_bg_title, "field 'mIvBgTitle'", ImageView.class);
    target.mRyTaskRecycleView = Utils.findRequiredViewAsType(source, R.id.ty_task_list, "field 'mRyTaskRecycleView'", RecyclerView.class);
    target.mLyTips = Utils.findRequiredViewAsType(source, R.id.ly_tips, "field 'mLyTips'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FuliActivity target = this.target;
    // A second unbind call fails here instead of running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the object no longer points at the activity
    // once this returns.
    this.target = null;

    target.titlebar = null;
    target.scrollView = null;
    target.mIvBack = null;
    target.mTvTimeUse = null;
    target.mTvDayUSing = null;
    target.mTvTitle = null;
    target.mViewTitleLine = null;
    target.mIvStartSign = null;
    target.mIvHelp = null;
    target.mIvBgTitle = null;
    target.mRyTaskRecycleView = null;
    target.mLyTips = null;
  }
}
