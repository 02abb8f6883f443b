/*
 * Attaches the ten annotated view fields of BindAccountActivity by looking up their ids under a
 * root view, and unbind clears them again. The one-argument constructor uses the activity window's
 * decor view as that root. Each lookup is required, so a missing id or a view of the wrong type
 * fails while the binding is being built. unbind nulls every field and can be called only once.
 */
package com.alrodex.cloudgaming.ui.activity.userbind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrodex.cloudgaming.R;

public class BindAccountActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the bindings as cleared.
   */
  private BindAccountActivity target;

  @UiThread public BindAccountActivity_ViewBinding(BindAccountActivity target) {
    // Searches the activity's whole window, so every id must exist in the content view set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread public BindAccountActivity_ViewBinding(BindAccountActivity target, View source) {
    this.target = target;

    // Each lookup fails when the id is missing or the view is not of the given class; the quoted
    // field name appears in that error.
    target.bindPhone = Utils.findRequiredViewAsType(source, R.id.ly_bindPhone, "field 'bindPhone'", LinearLayout.class);
    target.bindQQ = Utils.findRequiredViewAsType(source, R.id.ly_bindQQ, "field 'bindQQ'", LinearLayout.class);
    target.bindWX = Utils.findRequiredViewAsType(source, R.id.ly_bindWX, "field 'bindWX'", LinearLayout.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_account_phone, "field 'mTvPhone'", TextView.class);
    target.mTvQQ = Utils.findRequiredViewAsType(source, R.id.tv_qq_nickName, "field 'mTvQQ'", TextView.class);
    target.mTvWX = Utils.findRequiredViewAsType(source, R.id.tv_wx_nickName, "field 'mTvWX'", TextView.class);
    target.mPhoneloading = Utils.findRequiredViewAsType(source, R.id.iv_phone_loading, "field 'mPhoneloading'", ImageView.class);
    target.mQQloading = Utils.findRequiredViewAsType(source, R.id.iv_qq_loading, "field 'mQQloading'", ImageView.class);
    target.mWxloading = Utils.findRequiredViewAsType(source, R.id.iv_wx_loading, "field 'mWxloading'", ImageView.class);
    target.mScroll = Utils.findRequiredViewAsType(source, R.id.scroll_bind, "field 'mScroll'", ScrollView.class);
  }

  @Override @CallSuper
  public void unbind() {
    BindAccountActivity target = this.target;
    // A second unbind throws here instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity stop holding the views once the binding is cleared.
    target.bindPhone = null;
    target.bindQQ = null;
    target.bindWX = null;
    target.mTvPhone = null;
    target.mTvQQ = null;
    target.mTvWX = null;
    target.mPhoneloading = null;
    target.mQQloading = null;
    target.mWxloading = null;
    target.mScroll = null;
  }
}
