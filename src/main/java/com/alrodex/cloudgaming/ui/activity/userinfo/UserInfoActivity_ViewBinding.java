/*
 * Connects UserInfoActivity's view fields to views in its layout and later clears them. Each
 * constructor looks up every bound id under a root view and stores the cast view in the matching
 * activity field. unbind sets all those fields to null and may run only once per binding.
 */
package com.alrodex.cloudgaming.ui.activity.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.cloudpcsdk.cloudpc.wiget.view.DLTitleBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.R;

/**
 * Keeps the activity until unbind; a null target marks the binding as already cleared.
 */
public class UserInfoActivity_ViewBinding implements Unbinder {
    /**
     * Static field handed to PatchProxy.proxy in unbind together with this binding.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private UserInfoActivity target;

    @UiThread
    public UserInfoActivity_ViewBinding(UserInfoActivity target) {
        // Uses the window's decor view as the search root, so ids are looked up across the whole
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type. The quoted text
        // names the field in that error.
        target.mUsername = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mUsername'", TextView.class);
        target.mPhone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'mPhone'", TextView.class);
        target.mTvFloatState = Utils.findRequiredViewAsType(source, R.id.tv_float_state, "field 'mTvFloatState'", TextView.class);
        target.mHead = Utils.findRequiredViewAsType(source, R.id.userinfoAct_item_img, "field 'mHead'", RoundedImageView.class);
        target.mExit = Utils.findRequiredViewAsType(source, R.id.exitBtn, "field 'mExit'", Button.class);
        target.mLayoutHead = Utils.findRequiredViewAsType(source, R.id.mine_head, "field 'mLayoutHead'", LinearLayout.class);
        target.mLayoutNiCheng = Utils.findRequiredViewAsType(source, R.id.mine_nicheng, "field 'mLayoutNiCheng'", LinearLayout.class);
        target.mLayoutPhone = Utils.findRequiredViewAsType(source, R.id.mine_phone, "field 'mLayoutPhone'", LinearLayout.class);
        target.mLayoutPwd = Utils.findRequiredViewAsType(source, R.id.mine_update_pwd, "field 'mLayoutPwd'", LinearLayout.class);
        target.mLayoutCannelUser = Utils.findRequiredViewAsType(source, R.id.mine_user_cancel, "field 'mLayoutCannelUser'", LinearLayout.class);
        target.mLayoutTeenageMode = Utils.findRequiredViewAsType(source, R.id.mine_teenage_mode, "field 'mLayoutTeenageMode'", LinearLayout.class);
        target.mLayoutUserAuthMode = Utils.findRequiredViewAsType(source, R.id.mine_userauth_mode, "field 'mLayoutUserAuthMode'", LinearLayout.class);
        target.mLayoutPrivateSetting = Utils.findRequiredViewAsType(source, R.id.mine_private_setting, "field 'mLayoutPrivateSetting'", LinearLayout.class);
        target.mLayoutBindMode = Utils.findRequiredViewAsType(source, R.id.mine_bind_mode, "field 'mLayoutBindMode'", LinearLayout.class);
        target.mLayoutFloat = Utils.findRequiredViewAsType(source, R.id.mine_float, "field 'mLayoutFloat'", LinearLayout.class);
        target.tv_user_auth_state = Utils.findRequiredViewAsType(source, R.id.tv_user_auth_state, "field 'tv_user_auth_state'", TextView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", DLTitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // When PatchProxy reports the call as supported, unbind returns at once and leaves every
        // field set.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1264, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        UserInfoActivity target = this.target;
        // A second unbind finds target null and throws instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The binding drops its own reference before resetting the activity's fields, so a
            // later call hits the check above.
            this.target = null;

            target.mUsername = null;
            target.mPhone = null;
            target.mTvFloatState = null;
            target.mHead = null;
            target.mExit = null;
            target.mLayoutHead = null;
            target.mLayoutNiCheng = null;
            target.mLayoutPhone = null;
            target.mLayoutPwd = null;
            target.mLayoutCannelUser = null;
            target.mLayoutTeenageMode = null;
            target.mLayoutUserAuthMode = null;
            target.mLayoutPrivateSetting = null;
            target.mLayoutBindMode = null;
            target.mLayoutFloat = null;
            target.tv_user_auth_state = null;
            target.titleBar = null;

        }
    }
}
