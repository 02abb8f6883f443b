/*
 * Connects AboutActivity's view fields to the views in its layout and later clears them. The
 * constructor looks up each id in the source view and assigns it to the matching field with the
 * required type. unbind nulls the same fields once and drops the target, so any later unbind call
 * is rejected.
 */
package com.alrodex.cloudgaming.ui.activity.adout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.R;

public class AboutActivity_ViewBinding implements Unbinder {
  /**
   * Hook that Robust's PatchProxy consults in unbind; when a loaded patch supports that method,
   * unbind returns before clearing anything.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  private AboutActivity target;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Without an explicit view, every lookup searches the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field in its message, if the id is absent or the view has a
    // different type, so the layout must contain every one of these ids.
    target.dlIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'dlIcon'", ImageView.class);
    target.versionStatus = Utils.findRequiredViewAsType(source, R.id.version_status, "field 'versionStatus'", LinearLayout.class);
    target.hintUpdate = Utils.findRequiredViewAsType(source, R.id.hint_update, "field 'hintUpdate'", TextView.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    target.mTvOpenBebugMode = Utils.findRequiredViewAsType(source, R.id.tv_open_debug_mode, "field 'mTvOpenBebugMode'", TextView.class);
    target.mPrivacy_statement = Utils.findRequiredViewAsType(source, R.id.tv_about_privacy_statement, "field 'mPrivacy_statement'", TextView.class);
    target.mTerms_of_service = Utils.findRequiredViewAsType(source, R.id.tv_about_terms_of_service, "field 'mTerms_of_service'", TextView.class);
    target.iv_loading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'iv_loading'", ImageView.class);
    target.mTerms_of_userauth = Utils.findRequiredViewAsType(source, R.id.tv_about_userauth_statement, "field 'mTerms_of_userauth'", TextView.class);
    target.mTvEnvir = Utils.findRequiredViewAsType(source, R.id.tv_envir, "field 'mTvEnvir'", TextView.class);
    target.mFlavor = Utils.findRequiredViewAsType(source, R.id.ry_flavor, "field 'mFlavor'", RelativeLayout.class);
    target.mRySwitchEnvironment = Utils.findRequiredViewAsType(source, R.id.ry_switch_environment, "field 'mRySwitchEnvironment'", RelativeLayout.class);
    target.mTvFlavor = Utils.findRequiredViewAsType(source, R.id.tv_about_flavor, "field 'mTvFlavor'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // When a patch handles this call, the fields below are left as they are.
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 450, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    AboutActivity target = this.target;
    // A second unbind throws, because target is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the bound views.
    target.dlIcon = null;
    target.versionStatus = null;
    target.hintUpdate = null;
    target.version = null;
    target.mTvOpenBebugMode = null;
    target.mPrivacy_statement = null;
    target.mTerms_of_service = null;
    target.iv_loading = null;
    target.mTerms_of_userauth = null;
    target.mTvEnvir = null;
    target.mFlavor = null;
    target.mRySwitchEnvironment = null;
    target.mTvFlavor = null;
  }
}
