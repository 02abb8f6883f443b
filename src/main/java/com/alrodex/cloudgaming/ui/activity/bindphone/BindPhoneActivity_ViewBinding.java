/*
 * Connects BindPhoneActivity's view fields to the views in its layout and disconnects them again.
 * The one-argument constructor uses the window's decor view as the root. The two-argument
 * constructor looks up each id under that root with Utils.findRequiredViewAsType and casts it to
 * the field's type, failing at once if a view is missing. unbind clears the activity reference and
 * every field. It can run only once: a second call finds target null and throws.
 */
package com.alrodex.cloudgaming.ui.activity.bindphone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private BindPhoneActivity target;

    @UiThread
    public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BindPhoneActivity_ViewBinding(BindPhoneActivity target, View source) {
        this.target = target;
        // The description string names the field in the error raised when the id is absent. A
        // layout without bind_phoneNum therefore fails here, not at the first use of mPhoneNum.
        target.mPhoneNum = Utils.findRequiredViewAsType(source, R.id.bind_phoneNum, "field 'mPhoneNum'", EditText.class);
        target.mCode = Utils.findRequiredViewAsType(source, R.id.login_ed_code, "field 'mCode'", EditText.class);
        target.mGetCode = Utils.findRequiredViewAsType(source, R.id.login_btn_getCode, "field 'mGetCode'", TextView.class);
        target.mBtnBindPhone = Utils.findRequiredViewAsType(source, R.id.btn_bindPhone, "field 'mBtnBindPhone'", Button.class);
        target.mIvCloseInput = Utils.findRequiredViewAsType(source, R.id.iv_close_input, "field 'mIvCloseInput'", ImageView.class);
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mIvBack'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 505, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        BindPhoneActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mPhoneNum = null;
            target.mCode = null;
            target.mGetCode = null;
            target.mBtnBindPhone = null;
            target.mIvCloseInput = null;
            target.mIvBack = null;
        }
    }
}
