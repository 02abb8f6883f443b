/*
 * Generated binding for ToastUtil.ViewHolder: the constructor fills target.toastTv from the
 * inflated view, and unbind later drops both that field and the target reference. It must be
 * constructed before unbind, and unbind may succeed only once.
 */
package com.alrodex.cloudgaming.widget.toast;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.R;

public class ToastUtil$ViewHolder_ViewBinding implements Unbinder {
	public static ChangeQuickRedirect changeQuickRedirect;
	private ToastUtil.ViewHolder target;

	@UiThread
	public ToastUtil$ViewHolder_ViewBinding(ToastUtil.ViewHolder target, View source) {
		this.target = target;

		// The quoted field description labels the lookup of R.id.toast_tv, which must exist in
		// source as a TextView.
		target.toastTv = Utils.findRequiredViewAsType(source, R.id.toast_tv, "field 'toastTv'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3695, new Class[0], void.class).isSupported) {
			return;
		}
		ToastUtil.ViewHolder target = this.target;
		// A second unbind finds target already cleared and throws, so callers must unbind exactly
		// once.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.toastTv = null;
	}
}
