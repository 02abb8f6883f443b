/*
 * Connects PrivateSettingActivity's view fields to the views in its layout and later releases
 * them. The constructor taking a View looks up each id, checks its type and stores it in the
 * matching field; the one-argument form uses the activity's decor view as the root. unbind clears
 * the stored target and every field, and a second call fails. Before doing so, the release path
 * asks a patch proxy whether it handles the call.
 */
package com.alrodex.cloudgaming.ui.activity.privatesetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.cloudpcsdk.cloudpc.wiget.view.DLTitleBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.R;

public class PrivateSettingActivity_ViewBinding implements Unbinder {
    /**
     * Static hook consulted by PatchProxy in unbind; when the proxy leaves the call unsupported,
     * the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Non-null only between binding and the first unbind; a null value marks the bindings as
     * cleared.
     */
    private PrivateSettingActivity target;

    @UiThread
    public PrivateSettingActivity_ViewBinding(PrivateSettingActivity target) {
        // The decor view is the root of the whole window, so every id in the activity's layout can
        // be found under it.
        this(target, target.getWindow().getDecorView());
    }

    @Override
    @CallSuper
    public void unbind() {
        // If the proxy reports the call as supported, the whole body is skipped and nothing is
        // cleared.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1068, new Class[0], Void.TYPE).isSupported) {
            PrivateSettingActivity target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                // The target is dropped before the fields, so a repeated call hits the exception
                // above.
                this.target = null;
                // Nulling each field stops the activity from referencing its views; any code that
                // touches them afterwards sees null.
                target.mRuleCamera = null;
                target.mRuleRecord = null;
                target.mRuleWrite = null;
                target.mRuleState = null;
                target.mRuleNofication = null;
                target.mGoNofic = null;
                target.mGoPhoto = null;
                target.mGoRecord = null;
                target.mGoState = null;
                target.mGoWrite = null;
                target.mLyCamera = null;
                target.mLyRecord = null;
                target.mLyWrite = null;
                target.mLyState = null;
                target.mLyNotific = null;
                target.myTitleBar = null;
                target.settingAct_item_checkBox = null;
            }
        }
    }

    @UiThread
    public PrivateSettingActivity_ViewBinding(PrivateSettingActivity target, View source) {
        this.target = target;
        // Each lookup fails with an exception naming the field when the id is missing or the view
        // has another type, so a layout change surfaces at bind time.
        target.mRuleCamera = Utils.findRequiredViewAsType(source, R.id.tv_private_camera, "field 'mRuleCamera'", TextView.class);
        target.mRuleRecord = Utils.findRequiredViewAsType(source, R.id.tv_private_record, "field 'mRuleRecord'", TextView.class);
        target.mRuleWrite = Utils.findRequiredViewAsType(source, R.id.tv_private_write, "field 'mRuleWrite'", TextView.class);
        target.mRuleState = Utils.findRequiredViewAsType(source, R.id.tv_private_state, "field 'mRuleState'", TextView.class);
        target.mRuleNofication = Utils.findRequiredViewAsType(source, R.id.tv_private_notifation, "field 'mRuleNofication'", TextView.class);
        target.mGoNofic = Utils.findRequiredViewAsType(source, R.id.private_menu_notifacation, "field 'mGoNofic'", TextView.class);
        target.mGoPhoto = Utils.findRequiredViewAsType(source, R.id.private_menu_photo, "field 'mGoPhoto'", TextView.class);
        target.mGoRecord = Utils.findRequiredViewAsType(source, R.id.private_menu_record, "field 'mGoRecord'", TextView.class);
        target.mGoState = Utils.findRequiredViewAsType(source, R.id.private_menu_state, "field 'mGoState'", TextView.class);
        target.mGoWrite = Utils.findRequiredViewAsType(source, R.id.private_menu_write, "field 'mGoWrite'", TextView.class);
        target.mLyCamera = Utils.findRequiredViewAsType(source, R.id.ly_photo, "field 'mLyCamera'", LinearLayout.class);
        target.mLyRecord = Utils.findRequiredViewAsType(source, R.id.ly_record, "field 'mLyRecord'", LinearLayout.class);
        target.mLyWrite = Utils.findRequiredViewAsType(source, R.id.ly_write, "field 'mLyWrite'", LinearLayout.class);
        target.mLyState = Utils.findRequiredViewAsType(source, R.id.ly_state, "field 'mLyState'", LinearLayout.class);
        target.mLyNotific = Utils.findRequiredViewAsType(source, R.id.ly_notific, "field 'mLyNotific'", LinearLayout.class);
        target.myTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'myTitleBar'", DLTitleBar.class);
        target.settingAct_item_checkBox = Utils.findRequiredViewAsType(source, R.id.settingAct_item_checkBox, "field 'settingAct_item_checkBox'", CheckBox.class);
    }
}
