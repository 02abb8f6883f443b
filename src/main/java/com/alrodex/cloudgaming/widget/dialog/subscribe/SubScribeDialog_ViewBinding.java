/*
 * Connects SubScribeDialog's four view fields to views found by id, and clears them again. The
 * one-argument constructor searches the dialog window's decor view, so it has to run after
 * setContentView, which is why onCreate calls ButterKnife.bind after setting the layout. unbind
 * nulls the fields and drops the target, and a second call throws IllegalStateException.
 */
package com.alrodex.cloudgaming.widget.dialog.subscribe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrodex.cloudgaming.R;

public class SubScribeDialog_ViewBinding implements Unbinder {
    private SubScribeDialog target;

    @UiThread
    public SubScribeDialog_ViewBinding(SubScribeDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SubScribeDialog_ViewBinding(SubScribeDialog target, View source) {
        this.target = target;
        // findRequiredViewAsType throws, naming the field, when the id is absent from the layout
        // or the view has a different type.
        target.mLyUpload = Utils.findRequiredViewAsType(source, R.id.ly_upload_sub_phone, "field 'mLyUpload'", LinearLayout.class);
        target.mTvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok_sub, "field 'mTvOk'", TextView.class);
        target.mIvLoading = Utils.findRequiredViewAsType(source, R.id.iv_subscribe_loading, "field 'mIvLoading'", ImageView.class);
        target.mEditPhoneNum = Utils.findRequiredViewAsType(source, R.id.ed_subscribe_phone, "field 'mEditPhoneNum'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SubScribeDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLyUpload = null;
        target.mTvOk = null;
        target.mIvLoading = null;
        target.mEditPhoneNum = null;
    }
}
