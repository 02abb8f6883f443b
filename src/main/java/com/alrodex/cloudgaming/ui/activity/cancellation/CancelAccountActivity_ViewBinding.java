/*
 * Fills the five @BindView fields of CancelAccountActivity with views found by id under a root
 * view and clears them again in unbind. The one-argument constructor uses the window's decor view
 * as that root. A missing id or a view of another class makes the lookup fail, so layout and
 * fields must match.
 */
package com.alrodex.cloudgaming.ui.activity.cancellation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.cloudpcsdk.cloudpc.wiget.view.DLTitleBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.R;

public class CancelAccountActivity_ViewBinding implements Unbinder {

    public static ChangeQuickRedirect changeQuickRedirect;

    private CancelAccountActivity target;

    @UiThread
    public CancelAccountActivity_ViewBinding(CancelAccountActivity target) {
        // Searching the decor view means the activity's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CancelAccountActivity_ViewBinding(CancelAccountActivity target, View source) {
        // Kept so unbind knows whose fields to clear.
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view is not of the given
        // class; the quoted field name labels that error.
        target.user_avatar = Utils.findRequiredViewAsType(source, R.id.account_delete_icon, "field 'user_avatar'", RoundedImageView.class);
        target.btn_connect_kf = Utils.findRequiredViewAsType(source, R.id.btn_connect_kf, "field 'btn_connect_kf'", Button.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", DLTitleBar.class);
        target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_private_hint, "field 'mTvHint'", TextView.class);
        target.mTvEmailHint = Utils.findRequiredViewAsType(source, R.id.tv_email_hint, "field 'mTvEmailHint'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 510, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CancelAccountActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views.
        target.user_avatar = null;
        target.btn_connect_kf = null;
        target.mTitleBar = null;
        target.mTvHint = null;
        target.mTvEmailHint = null;
    }
}
