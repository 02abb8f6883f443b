/*
 * Binds DebugActivity's code field and button from a view tree by id, and clears them again on
 * unbind.
 */
package com.alrodex.cloudgaming.ui.activity.debugmode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrodex.cloudgaming.R;

public class DebugActivity_ViewBinding implements Unbinder {
  private DebugActivity target;

  @UiThread
  public DebugActivity_ViewBinding(DebugActivity target) {
    // Uses the window's decor view as the tree, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DebugActivity_ViewBinding(DebugActivity target, View source) {
    this.target = target;

    target.mEtActivationCode = Utils.findRequiredViewAsType(source, R.id.et_activation_code, "field 'mEtActivationCode'", EditText.class);
    target.mBtnOpenDebug = Utils.findRequiredViewAsType(source, R.id.btn_open_debug, "field 'mBtnOpenDebug'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DebugActivity target = this.target;
    // unbind works once; a second call throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtActivationCode = null;
    target.mBtnOpenDebug = null;
  }
}
