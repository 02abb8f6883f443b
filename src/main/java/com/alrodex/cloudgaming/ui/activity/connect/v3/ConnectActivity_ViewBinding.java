/*
 * Connects the fields of a ConnectActivity to the views in its layout and later releases them.
 * Construction looks up each resource id under a root view, casts the match to the field's
 * declared type and writes it straight into the activity's field. unbind walks the same set of
 * fields and sets each back to null. The binding keeps the activity in target, which ties the two
 * phases together: it is set once in the constructor and cleared on the first unbind that runs to
 * completion. Calls must go in order: construct, then unbind at most once, because a second
 * completed unbind throws.
 */
package com.alrodex.cloudgaming.ui.activity.connect.v3;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.to.aboomy.banner.Banner;
import com.to.aboomy.banner.IndicatorView;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.widget.bamUI.BamButton;
import com.alrodex.cloudgaming.widget.bamUI.BamLinearLayout;
import com.alrodex.cloudgaming.widget.bamUI.BamTextView;
import com.alrodex.cloudgaming.widget.scroll.TanXingScrollVIew;
import com.alrodex.cloudgaming.widget.textview.ExpandableTextView;

/**
 * Implements Unbinder so a caller can hold this object as a plain handle and release the
 * activity's view references without knowing the field list.
 */
public class ConnectActivity_ViewBinding implements Unbinder {
    /**
     * Static, so every instance shares it. It is passed to PatchProxy on each unbind call together
     * with this instance, so whatever it holds applies to all bindings at once.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The activity whose fields were filled. It is non-null from construction until the first
     * completed unbind, and unbind uses its null state to detect a repeated call.
     */
    private ConnectActivity target;

    /**
     * Uses the window's decor view as the search root, so every id below is looked up across the
     * whole window content. Call it only after the activity's content view is set; otherwise the
     * required lookups find nothing and throw.
     */
    @UiThread
    public ConnectActivity_ViewBinding(ConnectActivity connectActivity) {
        this(connectActivity, connectActivity.getWindow().getDecorView());
    }

    /**
     * Binds against an explicit root view. Each lookup is required: if an id is absent under view,
     * or the found view is not of the requested class, the ButterKnife helper throws an
     * IllegalStateException naming the field from the description string. Assignments made before
     * the failing one stay in place on the activity.
     */
    @UiThread
    public ConnectActivity_ViewBinding(ConnectActivity connectActivity, View view) {
        this.target = connectActivity;
        // Each statement is an independent lookup and assignment, so one can be added or removed
        // without touching the others. Any field added here must also get a matching null
        // assignment in unbind.
        connectActivity.scrollView = Utils.findRequiredViewAsType(view, R.id.scroll, "field 'scrollView'", TanXingScrollVIew.class);
        connectActivity.titlebar = Utils.findRequiredViewAsType(view, R.id.titlebar, "field 'titlebar'", RelativeLayout.class);
        connectActivity.mTvGameName = Utils.findRequiredViewAsType(view, R.id.tv_game_name, "field 'mTvGameName'", TextView.class);
        connectActivity.mTvUserPrice = Utils.findRequiredViewAsType(view, R.id.tv_user_price, "field 'mTvUserPrice'", TextView.class);
        connectActivity.mTvVipPrice = Utils.findRequiredViewAsType(view, R.id.tv_user_vip_price, "field 'mTvVipPrice'", TextView.class);
        // This is the only lookup without a class argument, so mViewTitleLine receives a plain
        // View and no cast check is made. Any view with this id satisfies it.
        connectActivity.mViewTitleLine = Utils.findRequiredView(view, R.id.title_line, "field 'mViewTitleLine'");
        connectActivity.mProRecycleView = Utils.findRequiredViewAsType(view, R.id.recycleView_det_banner, "field 'mProRecycleView'", RecyclerView.class);
        connectActivity.mTabRecycleView = Utils.findRequiredViewAsType(view, R.id.recycleView_tab, "field 'mTabRecycleView'", RecyclerView.class);
        connectActivity.mGuessRecycleView = Utils.findRequiredViewAsType(view, R.id.ry_guess_like, "field 'mGuessRecycleView'", RecyclerView.class);
        connectActivity.mIvBack = Utils.findRequiredViewAsType(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        connectActivity.mIvFavo = Utils.findRequiredViewAsType(view, R.id.iv_favorite, "field 'mIvFavo'", ImageView.class);
        connectActivity.mIvShare = Utils.findRequiredViewAsType(view, R.id.iv_share, "field 'mIvShare'", ImageView.class);
        connectActivity.mIvKefu = Utils.findRequiredViewAsType(view, R.id.iv_kefu, "field 'mIvKefu'", ImageView.class);
        connectActivity.mRyGonggao = Utils.findRequiredViewAsType(view, R.id.ry_gongao_bannert, "field 'mRyGonggao'", RelativeLayout.class);
        connectActivity.mRyTabView = Utils.findRequiredViewAsType(view, R.id.ry_tab_view, "field 'mRyTabView'", RelativeLayout.class);
        // The cast check means the layout must declare a Banner and an IndicatorView, or
        // subclasses of them, at these two ids. Otherwise binding fails here.
        connectActivity.mNoticeBannerDetail = Utils.findRequiredViewAsType(view, R.id.banner_detail, "field 'mNoticeBannerDetail'", Banner.class);
        connectActivity.miIndicatorDetail = Utils.findRequiredViewAsType(view, R.id.indicator_detail, "field 'miIndicatorDetail'", IndicatorView.class);
        connectActivity.mExpandText = Utils.findRequiredViewAsType(view, R.id.expand_text_view, "field 'mExpandText'", ExpandableTextView.class);
        connectActivity.mLyShowMore = Utils.findRequiredViewAsType(view, R.id.ly_show_more, "field 'mLyShowMore'", LinearLayout.class);
        connectActivity.mLyBottomSheet = Utils.findRequiredViewAsType(view, R.id.bottom_sheet, "field 'mLyBottomSheet'", RelativeLayout.class);
        connectActivity.mLyBottomView = Utils.findRequiredViewAsType(view, R.id.ry_bottom, "field 'mLyBottomView'", RelativeLayout.class);
        connectActivity.mLyFavoSelected = Utils.findRequiredViewAsType(view, R.id.ly_favorite_select, "field 'mLyFavoSelected'", LinearLayout.class);
        connectActivity.mLyCloseMore = Utils.findRequiredViewAsType(view, R.id.ly_close_more, "field 'mLyCloseMore'", LinearLayout.class);
        connectActivity.mLyVipPrice = Utils.findRequiredViewAsType(view, R.id.ly_vip_price, "field 'mLyVipPrice'", LinearLayout.class);
        connectActivity.mLyNotVipPrice = Utils.findRequiredViewAsType(view, R.id.ly_not_vip_price, "field 'mLyNotVipPrice'", LinearLayout.class);
        connectActivity.mTvMore = Utils.findRequiredViewAsType(view, R.id.tv_more, "field 'mTvMore'", TextView.class);
        connectActivity.mTvDetail = Utils.findRequiredViewAsType(view, R.id.expandable_text, "field 'mTvDetail'", TextView.class);
        connectActivity.mIvMore = Utils.findRequiredViewAsType(view, R.id.iv_more, "field 'mIvMore'", ImageView.class);
        connectActivity.mIvAccountBg = Utils.findRequiredViewAsType(view, R.id.iv_account_bg, "field 'mIvAccountBg'", ImageView.class);
        // Four fields are bound as BamLinearLayout rather than LinearLayout: this one,
        // mUsingEnetrService, mContinue_baoye_service and mConnect. The layout must use that
        // widget at those ids for the cast to pass.
        connectActivity.mLyAd = Utils.findRequiredViewAsType(view, R.id.ly_connect_ad, "field 'mLyAd'", BamLinearLayout.class);
        connectActivity.mUsingLayout = Utils.findRequiredViewAsType(view, R.id.using_layout, "field 'mUsingLayout'", LinearLayout.class);
        connectActivity.mLyNotice = Utils.findRequiredViewAsType(view, R.id.ly_notice, "field 'mLyNotice'", LinearLayout.class);
        connectActivity.mLyPrice = Utils.findRequiredViewAsType(view, R.id.ly_price, "field 'mLyPrice'", LinearLayout.class);
        connectActivity.mLoginOut = Utils.findRequiredViewAsType(view, R.id.service_login_out, "field 'mLoginOut'", TextView.class);
        connectActivity.mTvUserPriceTitle = Utils.findRequiredViewAsType(view, R.id.tv_user_price_title, "field 'mTvUserPriceTitle'", TextView.class);
        connectActivity.mRestartService = Utils.findRequiredViewAsType(view, R.id.restart_service, "field 'mRestartService'", TextView.class);
        connectActivity.mUsingEnetrService = Utils.findRequiredViewAsType(view, R.id.using_enter_service, "field 'mUsingEnetrService'", BamLinearLayout.class);
        connectActivity.mUsingTvEnetrService = Utils.findRequiredViewAsType(view, R.id.using_tv_enter_service, "field 'mUsingTvEnetrService'", TextView.class);
        connectActivity.mEnterServiceLayout = Utils.findRequiredViewAsType(view, R.id.enter_service_layout, "field 'mEnterServiceLayout'", RelativeLayout.class);
        connectActivity.mUsing_baoye_layout = Utils.findRequiredViewAsType(view, R.id.using_baoye_layout, "field 'mUsing_baoye_layout'", LinearLayout.class);
        connectActivity.mFix_baoye_service = Utils.findRequiredViewAsType(view, R.id.fix_baoye_service, "field 'mFix_baoye_service'", TextView.class);
        connectActivity.mContinue_baoye_service = Utils.findRequiredViewAsType(view, R.id.using_enter_baoye_service, "field 'mContinue_baoye_service'", BamLinearLayout.class);
        // Two similarly named fields exist. mLy_account_help is a CardView at ly_account_help,
        // while mRy_account_help at the end is a RelativeLayout at ry_account_help, so changing
        // one does not affect the other.
        connectActivity.mLy_account_help = Utils.findRequiredViewAsType(view, R.id.ly_account_help, "field 'mLy_account_help'", CardView.class);
        connectActivity.mContinue_tv_baoye_service = Utils.findRequiredViewAsType(view, R.id.using_tv_enter_baoye_service, "field 'mContinue_tv_baoye_service'", TextView.class);
        connectActivity.mReset_baoye_service = Utils.findRequiredViewAsType(view, R.id.reset_baoye_service, "field 'mReset_baoye_service'", TextView.class);
        connectActivity.mTvAccountHelp = Utils.findRequiredViewAsType(view, R.id.tv_account_help, "field 'mTvAccountHelp'", TextView.class);
        connectActivity.mLyBottomLayout = Utils.findRequiredViewAsType(view, R.id.bottom_layout, "field 'mLyBottomLayout'", LinearLayout.class);
        connectActivity.mLyLoadingView = Utils.findRequiredViewAsType(view, R.id.ly_loading_view, "field 'mLyLoadingView'", LinearLayout.class);
        connectActivity.mIvBg = Utils.findRequiredViewAsType(view, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
        connectActivity.mIvGameIcon = Utils.findRequiredViewAsType(view, R.id.iv_content_icon, "field 'mIvGameIcon'", ImageView.class);
        connectActivity.mTvChooseLocation = Utils.findRequiredViewAsType(view, R.id.choose_location, "field 'mTvChooseLocation'", BamTextView.class);
        connectActivity.mConnect = Utils.findRequiredViewAsType(view, R.id.enter_service, "field 'mConnect'", BamLinearLayout.class);
        connectActivity.mIvAdIcon = Utils.findRequiredViewAsType(view, R.id.iv_connect_ad, "field 'mIvAdIcon'", ImageView.class);
        connectActivity.mTvGameADHint = Utils.findRequiredViewAsType(view, R.id.tv_connect_ad_hint, "field 'mTvGameADHint'", TextView.class);
        connectActivity.mTvPlayHint = Utils.findRequiredViewAsType(view, R.id.tv_play_hint, "field 'mTvPlayHint'", TextView.class);
        connectActivity.mTvContentName = Utils.findRequiredViewAsType(view, R.id.tv_content_name, "field 'mTvContentName'", TextView.class);
        connectActivity.mIvMian = Utils.findRequiredViewAsType(view, R.id.iv_content_mian, "field 'mIvMian'", ImageView.class);
        connectActivity.mTvNoticeTitle = Utils.findRequiredViewAsType(view, R.id.tv_notice_title, "field 'mTvNoticeTitle'", TextView.class);
        connectActivity.mTvNoticeJump = Utils.findRequiredViewAsType(view, R.id.tv_jump, "field 'mTvNoticeJump'", TextView.class);
        connectActivity.mRecyclerViewAccount = Utils.findRequiredViewAsType(view, R.id.ry_account_list, "field 'mRecyclerViewAccount'", RecyclerView.class);
        // The field name matches its id and is typed as BamButton. If the field is renamed in the
        // activity, the description string should follow so that failure messages still name it.
        connectActivity.btn_account_add = Utils.findRequiredViewAsType(view, R.id.btn_account_add, "field 'btn_account_add'", BamButton.class);
        connectActivity.mRyLoading = Utils.findRequiredViewAsType(view, R.id.ry_content_loading, "field 'mRyLoading'", RelativeLayout.class);
        connectActivity.mTvNoticeContent = Utils.findRequiredViewAsType(view, R.id.tv_notice_content, "field 'mTvNoticeContent'", TextView.class);
        connectActivity.mIvBaoShiDuan = Utils.findRequiredViewAsType(view, R.id.iv_content_baoshi, "field 'mIvBaoShiDuan'", ImageView.class);
        connectActivity.mIvLoading = Utils.findRequiredViewAsType(view, R.id.iv_content_loading, "field 'mIvLoading'", ImageView.class);
        connectActivity.mRyAccont = Utils.findRequiredViewAsType(view, R.id.ry_account_view, "field 'mRyAccont'", RelativeLayout.class);
        connectActivity.mRyConnectAccount = Utils.findRequiredViewAsType(view, R.id.ry_connect_account, "field 'mRyConnectAccount'", RelativeLayout.class);
        // This is the last lookup. A field added after it must also be nulled at the end of
        // unbind, or the activity keeps the view reference after the binding is released.
        connectActivity.mRy_account_help = Utils.findRequiredViewAsType(view, R.id.ry_account_help, "field 'mRy_account_help'", RelativeLayout.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // PatchProxy is consulted before any work is done. When the returned result reports
        // isSupported, the method returns at once and neither target nor any field is cleared.
        // Because target stays non-null in that case, a later call is not treated as a repeat.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 767, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Reads target into a local so that the null check and the clearing work on one snapshot
        // of the reference.
        ConnectActivity connectActivity = this.target;
        if (connectActivity != null) {
            // target is cleared before the fields, so a second call finds null and reaches the
            // exception instead of clearing again.
            this.target = null;
            // Each field set in the constructor is set back to null, one for one and in the same
            // order, so the activity no longer holds references to the bound views.
            connectActivity.scrollView = null;
            connectActivity.titlebar = null;
            connectActivity.mTvGameName = null;
            connectActivity.mTvUserPrice = null;
            connectActivity.mTvVipPrice = null;
            connectActivity.mViewTitleLine = null;
            connectActivity.mProRecycleView = null;
            connectActivity.mTabRecycleView = null;
            connectActivity.mGuessRecycleView = null;
            connectActivity.mIvBack = null;
            connectActivity.mIvFavo = null;
            connectActivity.mIvShare = null;
            connectActivity.mIvKefu = null;
            connectActivity.mRyGonggao = null;
            connectActivity.mRyTabView = null;
            connectActivity.mNoticeBannerDetail = null;
            connectActivity.miIndicatorDetail = null;
            connectActivity.mExpandText = null;
            connectActivity.mLyShowMore = null;
            connectActivity.mLyBottomSheet = null;
            connectActivity.mLyBottomView = null;
            connectActivity.mLyFavoSelected = null;
            connectActivity.mLyCloseMore = null;
            connectActivity.mLyVipPrice = null;
            connectActivity.mLyNotVipPrice = null;
            connectActivity.mTvMore = null;
            connectActivity.mTvDetail = null;
            connectActivity.mIvMore = null;
            connectActivity.mIvAccountBg = null;
            connectActivity.mLyAd = null;
            connectActivity.mUsingLayout = null;
            connectActivity.mLyNotice = null;
            connectActivity.mLyPrice = null;
            connectActivity.mLoginOut = null;
            connectActivity.mTvUserPriceTitle = null;
            connectActivity.mRestartService = null;
            connectActivity.mUsingEnetrService = null;
            connectActivity.mUsingTvEnetrService = null;
            connectActivity.mEnterServiceLayout = null;
            connectActivity.mUsing_baoye_layout = null;
            connectActivity.mFix_baoye_service = null;
            connectActivity.mContinue_baoye_service = null;
            connectActivity.mLy_account_help = null;
            connectActivity.mContinue_tv_baoye_service = null;
            connectActivity.mReset_baoye_service = null;
            connectActivity.mTvAccountHelp = null;
            connectActivity.mLyBottomLayout = null;
            connectActivity.mLyLoadingView = null;
            connectActivity.mIvBg = null;
            connectActivity.mIvGameIcon = null;
            connectActivity.mTvChooseLocation = null;
            connectActivity.mConnect = null;
            connectActivity.mIvAdIcon = null;
            connectActivity.mTvGameADHint = null;
            connectActivity.mTvPlayHint = null;
            connectActivity.mTvContentName = null;
            connectActivity.mIvMian = null;
            connectActivity.mTvNoticeTitle = null;
            connectActivity.mTvNoticeJump = null;
            connectActivity.mRecyclerViewAccount = null;
            connectActivity.btn_account_add = null;
            connectActivity.mRyLoading = null;
            connectActivity.mTvNoticeContent = null;
            connectActivity.mIvBaoShiDuan = null;
            connectActivity.mIvLoading = null;
            connectActivity.mRyAccont = null;
            connectActivity.mRyConnectAccount = null;
            // This closes the list just as it closes the constructor. Keeping both lists aligned
            // line for line makes a missing entry easy to spot.
            connectActivity.mRy_account_help = null;
            // Returning here keeps the successful path away from the throw below.
            return;
        }
        // Reached only when target was already null, meaning an earlier unbind ran to completion.
        // For example: construct, unbind once (fields cleared, target null), then unbind again,
        // and this line throws IllegalStateException.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
