/*
 * Butter Knife view binding for FraExercise. The constructor looks up the four required views in
 * the inflated layout and stores them in the fragment's fields, and unbind clears them again. The
 * first unbind releases the target, and a second call throws IllegalStateException.
 */
package com.alrodex.cloudgaming.ui.fargment.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.R;

public class FraExercise_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect changeQuickRedirect;
  private FraExercise target;

  @UiThread
  public FraExercise_ViewBinding(FraExercise target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has another type; the quoted string names
    // the field in that error.
    target.mRy_fra_exercise = Utils.findRequiredViewAsType(source, R.id.ry_fra_exercise, "field 'mRy_fra_exercise'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.message_exercise_RefreshLayout, "field 'swipeRefreshLayout'", TwinklingRefreshLayout.class);
    target.mLyNoMessage = Utils.findRequiredViewAsType(source, R.id.ly_no_message_exercise, "field 'mLyNoMessage'", LinearLayout.class);
    target.mIvloading = Utils.findRequiredViewAsType(source, R.id.message_load_exercise, "field 'mIvloading'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // When the patch hook reports the call as handled, unbind returns here and the fields stay
    // set.
    if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1873, new Class[0], Void.TYPE).isSupported) return;
    FraExercise target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRy_fra_exercise = null;
    target.swipeRefreshLayout = null;
    target.mLyNoMessage = null;
    target.mIvloading = null;
  }
}
