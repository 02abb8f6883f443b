/*
 * Looks up each view of the feedback dialog by id and assigns it to the matching field. If a view
 * is missing or has the wrong type, it fails with a message naming the field. unbind later sets
 * the same fields back to null and clears the stored dialog. The one-argument constructor searches
 * the dialog window's decor view, so the dialog's content must already be set when it runs.
 */
package com.alrodex.cloudgaming.widget.sheetbottom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.widget.bamUI.BamLinearLayout;
import com.alrodex.cloudgaming.widget.start.AndRatingBar;

public class FeedBackBottomLayout_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind; null afterwards marks the binding as cleared.
   */
  private FeedBackBottomLayout target;

  @UiThread
  public FeedBackBottomLayout_ViewBinding(FeedBackBottomLayout target) {
    // The decor view is the root of the window, so the search reaches every view placed there
    // through setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackBottomLayout_ViewBinding(FeedBackBottomLayout target, View source) {
    this.target = target;

    // Each lookup checks both that the view exists and that it has the given class before the
    // field is assigned.
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.ry_fd, "field 'mRecycleView'", RecyclerView.class);
    target.mLyContent = Utils.findRequiredViewAsType(source, R.id.ly_content, "field 'mLyContent'", LinearLayout.class);
    target.mIvloading = Utils.findRequiredViewAsType(source, R.id.fd_load, "field 'mIvloading'", ImageView.class);
    target.mIvCommitLoading = Utils.findRequiredViewAsType(source, R.id.fd_load_commit, "field 'mIvCommitLoading'", ImageView.class);
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_fd_close, "field 'mIvClose'", ImageView.class);
    target.mRecharge = Utils.findRequiredViewAsType(source, R.id.bly_fd_recharge, "field 'mRecharge'", BamLinearLayout.class);
    target.mBly_fd_use_log = Utils.findRequiredViewAsType(source, R.id.bly_fd_use_log, "field 'mBly_fd_use_log'", BamLinearLayout.class);
    target.mTvYue = Utils.findRequiredViewAsType(source, R.id.tv_feedback_yue, "field 'mTvYue'", TextView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_fd_type, "field 'mTvType'", TextView.class);
    target.mTvNotEnough = Utils.findRequiredViewAsType(source, R.id.tv_yue_not_enough, "field 'mTvNotEnough'", TextView.class);
    target.mBtnCommit = Utils.findRequiredViewAsType(source, R.id.btn_fd_commit, "field 'mBtnCommit'", Button.class);
    target.mEdContent = Utils.findRequiredViewAsType(source, R.id.ed_fd_feedback, "field 'mEdContent'", EditText.class);
    target.mStart = Utils.findRequiredViewAsType(source, R.id.start_fd, "field 'mStart'", AndRatingBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackBottomLayout target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the dialog's view fields are null, so any later use of them in the dialog
    // would fail.
    target.mRecycleView = null;
    target.mLyContent = null;
    target.mIvloading = null;
    target.mIvCommitLoading = null;
    target.mIvClose = null;
    target.mRecharge = null;
    target.mBly_fd_use_log = null;
    target.mTvYue = null;
    target.mTvType = null;
    target.mTvNotEnough = null;
    target.mBtnCommit = null;
    target.mEdContent = null;
    target.mStart = null;
  }
}
