/*
 * Connects FraMine's view fields to the views of its inflated layout and disconnects them again.
 * The constructor stores the fragment as target and assigns each field from the view found under
 * its id, checked against the field's declared class. unbind clears every one of those fields and
 * the target, so a second call finds the target null and throws. The description strings passed to
 * each lookup name the field in the error raised when a view is missing or has another class.
 */
package com.alrodex.cloudgaming.ui.fargment.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.widget.CompoundView.CompoundItem;

/**
 * Automatically generated
 */
public class FraMine_ViewBinding implements Unbinder {
    /**
     * Static hook handed to PatchProxy in unbind, letting a patch take over that method at
     * runtime.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The fragment whose fields are filled; unbind sets it to null, which marks the bindings as
     * cleared.
     */
    private FraMine target;

    @UiThread
    public FraMine_ViewBinding(FraMine fraMine, View view) {
        this.target = fraMine;
        // findRequiredViewAsType throws, naming the field, when the id is absent from the view
        // tree or the view is not of the given class, so a layout change that drops any of these
        // ids breaks binding at once.
        fraMine.mMsgIcon = Utils.findRequiredViewAsType(view, R.id.message, "field 'mMsgIcon'", RelativeLayout.class);
        fraMine.userIcon = Utils.findRequiredViewAsType(view, R.id.user_icon, "field 'userIcon'", RoundedImageView.class);
        fraMine.mNickName = Utils.findRequiredViewAsType(view, R.id.nickName, "field 'mNickName'", TextView.class);
        fraMine.mIntegral = Utils.findRequiredViewAsType(view, R.id.ly_recharge_banner, "field 'mIntegral'", LinearLayout.class);
        fraMine.mUserFuli = Utils.findRequiredViewAsType(view, R.id.user_fuli, "field 'mUserFuli'", CompoundItem.class);
        fraMine.mUseLog = Utils.findRequiredViewAsType(view, R.id.use_log, "field 'mUseLog'", CompoundItem.class);
        fraMine.share_have_gift = Utils.findRequiredViewAsType(view, R.id.share_have_gift, "field 'share_have_gift'", CompoundItem.class);
        fraMine.mCommentReward = Utils.findRequiredViewAsType(view, R.id.comment_reward, "field 'mCommentReward'", CompoundItem.class);
        fraMine.mCommentFavorite = Utils.findRequiredViewAsType(view, R.id.my_favorite, "field 'mCommentFavorite'", CompoundItem.class);
        fraMine.mDaileCheckIn = Utils.findRequiredViewAsType(view, R.id.iv_wallet, "field 'mDaileCheckIn'", ImageView.class);
        fraMine.mService = Utils.findRequiredViewAsType(view, R.id.service, "field 'mService'", CompoundItem.class);
        fraMine.mSetting = Utils.findRequiredViewAsType(view, R.id.setting, "field 'mSetting'", CompoundItem.class);
        fraMine.mAbount = Utils.findRequiredViewAsType(view, R.id.about, "field 'mAbount'", CompoundItem.class);
        fraMine.mHelp = Utils.findRequiredViewAsType(view, R.id.help, "field 'mHelp'", CompoundItem.class);
        fraMine.mJoinQQ = Utils.findRequiredViewAsType(view, R.id.join_qq, "field 'mJoinQQ'", CompoundItem.class);
        fraMine.mTv_message_count = Utils.findRequiredViewAsType(view, R.id.tv_message_count, "field 'mTv_message_count'", TextView.class);
        fraMine.mIv_VipState = Utils.findRequiredViewAsType(view, R.id.iv_vip_state, "field 'mIv_VipState'", ImageView.class);
        fraMine.mTvYue = Utils.findRequiredViewAsType(view, R.id.tv_yue_framine, "field 'mTvYue'", TextView.class);
        fraMine.mTvGrowth = Utils.findRequiredViewAsType(view, R.id.tv_chengzhang_framine, "field 'mTvGrowth'", TextView.class);
        fraMine.lyHeadView = Utils.findRequiredViewAsType(view, R.id.ly_head_view, "field 'lyHeadView'", LinearLayout.class);
        fraMine.mIvJoinVip = Utils.findRequiredViewAsType(view, R.id.iv_join_vip, "field 'mIvJoinVip'", ImageView.class);
        fraMine.mIvTakeVip = Utils.findRequiredViewAsType(view, R.id.iv_take_vip, "field 'mIvTakeVip'", ImageView.class);
    }

    @CallSuper
    public void unbind() {
        // When the proxy reports the call as handled, this body is skipped and the fields stay
        // bound.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1902, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        FraMine fraMine = this.target;
        if (fraMine != null) {
            // Clearing target first means a repeated unbind falls through to the exception below.
            this.target = null;
            // Nulling each field leaves the fragment holding no references to the views of the
            // released layout.
            fraMine.mMsgIcon = null;
            fraMine.userIcon = null;
            fraMine.mNickName = null;
            fraMine.mIntegral = null;
            fraMine.mUserFuli = null;
            fraMine.mUseLog = null;
            fraMine.share_have_gift = null;
            fraMine.mCommentReward = null;
            fraMine.mCommentFavorite = null;
            fraMine.mDaileCheckIn = null;
            fraMine.mService = null;
            fraMine.mSetting = null;
            fraMine.mAbount = null;
            fraMine.mHelp = null;
            fraMine.mJoinQQ = null;
            fraMine.mTv_message_count = null;
            fraMine.mIv_VipState = null;
            fraMine.mTvYue = null;
            fraMine.mTvGrowth = null;
            fraMine.lyHeadView = null;
            fraMine.mIvJoinVip = null;
            fraMine.mIvTakeVip = null;
            return;
        }
        // Reached when target is already null, as on a second unbind call.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
