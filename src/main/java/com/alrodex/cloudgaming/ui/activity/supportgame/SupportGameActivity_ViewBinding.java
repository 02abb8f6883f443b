/*
 * Binds the game name field, contact field and submit button of SupportGameActivity from the given
 * view, by default the activity's decor view; unbind clears all three and the target reference.
 */
package com.alrodex.cloudgaming.ui.activity.supportgame;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.widget.bamUI.BamButton;

public class SupportGameActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SupportGameActivity target;

    @UiThread
    public SupportGameActivity_ViewBinding(SupportGameActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SupportGameActivity_ViewBinding(SupportGameActivity target, View source) {
        this.target = target;
        // Each lookup is required: a missing id or a view of the wrong type fails at binding time
        // instead of leaving a null field for onClickEvent to reach.
        target.mEdGameName = Utils.findRequiredViewAsType(source, R.id.ed_support_game_name, "field 'mEdGameName'", EditText.class);
        target.mEdConnect = Utils.findRequiredViewAsType(source, R.id.ed_support_connect_method, "field 'mEdConnect'", EditText.class);
        target.mBtnCommit = Utils.findRequiredViewAsType(source, R.id.btn_support_game, "field 'mBtnCommit'", BamButton.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1153, new Class[0], Void.TYPE).isSupported) {
            SupportGameActivity supportGameActivity = this.target;
            // The target is cleared first, so a second unbind finds it null and throws below; when
            // a patch handles the call, nothing is cleared and nothing is thrown.
            if (supportGameActivity != null) {
                this.target = null;
                supportGameActivity.mEdGameName = null;
                supportGameActivity.mEdConnect = null;
                supportGameActivity.mBtnCommit = null;
                return;
            }
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
