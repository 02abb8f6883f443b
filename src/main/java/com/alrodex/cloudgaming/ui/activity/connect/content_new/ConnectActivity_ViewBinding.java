/*
 * Binds views from ConnectActivity's layout to the activity's fields and later releases them. The
 * constructors look up each view by resource id under a root view and store it in the matching
 * activity field. unbind sets those same fields to null and drops its own reference to the
 * activity. Build the binding once, after the activity's content view exists. Call unbind at most
 * once, because a second call throws.
 */
package com.alrodex.cloudgaming.ui.activity.connect.content_new;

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
import com.tencent.smtt.sdk.WebView;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.widget.bamUI.BamButton;
import com.alrodex.cloudgaming.widget.bamUI.BamImageView;
import com.alrodex.cloudgaming.widget.bamUI.BamLinearLayout;
import com.alrodex.cloudgaming.widget.bamUI.BamTextView;
import com.alrodex.cloudgaming.widget.video.JzvdStdVolumeAfterFullscreen;

/**
 * Holds the target activity between binding and unbinding, so one instance serves one activity for
 * one bind/unbind cycle.
 */
public class ConnectActivity_ViewBinding implements Unbinder {
    /**
     * Static and shared by every instance; unbind hands it to PatchProxy, which decides whether
     * unbind's own body runs at all.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Non-null from construction until the first unbind; unbind uses null here to detect that the
     * bindings were already cleared.
     */
    private ConnectActivity connectActivity;

    /**
     * Convenience form for an activity whose content view is already set.
     */
    @UiThread
    public ConnectActivity_ViewBinding(ConnectActivity connectActivity) {
        // Uses the window's decor view as the search root, so every id below must be reachable
        // from the whole window; if the content view is not set yet, the first lookup fails.
        this(connectActivity, connectActivity.getWindow().getDecorView());
    }

    /**
     * Shared by both constructors; the view argument is the root that every id is searched under.
     */
    @UiThread
    public ConnectActivity_ViewBinding(ConnectActivity connectActivity, View view) {
        // Stored before any lookup, but if a lookup throws, the constructor never completes and no
        // binding object exists to unbind.
        this.connectActivity = connectActivity;
        // findRequiredViewAsType throws IllegalStateException if the id is absent or the view is
        // not of the given class; the quoted field text goes into the message. A failure part-way
        // leaves the fields above already assigned on the activity.
        connectActivity.mTvChooseLocation = Utils.findRequiredViewAsType(view, R.id.choose_location, "field 'mTvChooseLocation'", BamTextView.class);
        connectActivity.mConnect = Utils.findRequiredViewAsType(view, R.id.enter_service, "field 'mConnect'", BamLinearLayout.class);
        // The field is typed as the Tencent smtt WebView, not android.webkit.WebView, so the view
        // with this id must be that SDK class or the cast check fails.
        connectActivity.mWebView = Utils.findRequiredViewAsType(view, R.id.webViewx, "field 'mWebView'", WebView.class);
        // The cast fixes the type whatever the id's name suggests: the view at
        // connect_service_top_layout must be an ImageView.
        connectActivity.mIvBg = Utils.findRequiredViewAsType(view, R.id.connect_service_top_layout, "field 'mIvBg'", ImageView.class);
        connectActivity.mIvGameIcon = Utils.findRequiredViewAsType(view, R.id.iv_content_icon, "field 'mIvGameIcon'", ImageView.class);
        connectActivity.mTvGameContent = Utils.findRequiredViewAsType(view, R.id.tv_content_content, "field 'mTvGameContent'", TextView.class);
        connectActivity.mTvGameName = Utils.findRequiredViewAsType(view, R.id.tv_content_name, "field 'mTvGameName'", TextView.class);
        connectActivity.mIvAdIcon = Utils.findRequiredViewAsType(view, R.id.iv_connect_ad, "field 'mIvAdIcon'", ImageView.class);
        connectActivity.mTvGameADHint = Utils.findRequiredViewAsType(view, R.id.tv_connect_ad_hint, "field 'mTvGameADHint'", TextView.class);
        // BamImageView and the other Bam widgets are checked against their exact class, so
        // swapping one for a plain platform widget in the layout breaks binding here.
        connectActivity.mIvPlayVideo = Utils.findRequiredViewAsType(view, R.id.ic_content_play_video, "field 'mIvPlayVideo'", BamImageView.class);
        connectActivity.mLyAd = Utils.findRequiredViewAsType(view, R.id.ly_connect_ad, "field 'mLyAd'", BamLinearLayout.class);
        connectActivity.mUsingLayout = Utils.findRequiredViewAsType(view, R.id.using_layout, "field 'mUsingLayout'", LinearLayout.class);
        connectActivity.mLoginOut = Utils.findRequiredViewAsType(view, R.id.service_login_out, "field 'mLoginOut'", TextView.class);
        connectActivity.mRestartService = Utils.findRequiredViewAsType(view, R.id.restart_service, "field 'mRestartService'", TextView.class);
        connectActivity.mUsingEnetrService = Utils.findRequiredViewAsType(view, R.id.using_enter_service, "field 'mUsingEnetrService'", BamLinearLayout.class);
        connectActivity.mUsingTvEnetrService = Utils.findRequiredViewAsType(view, R.id.using_tv_enter_service, "field 'mUsingTvEnetrService'", TextView.class);
        connectActivity.mEnterServiceLayout = Utils.findRequiredViewAsType(view, R.id.enter_service_layout, "field 'mEnterServiceLayout'", RelativeLayout.class);
        connectActivity.mUsing_baoye_layout = Utils.findRequiredViewAsType(view, R.id.using_baoye_layout, "field 'mUsing_baoye_layout'", LinearLayout.class);
        connectActivity.mFix_baoye_service = Utils.findRequiredViewAsType(view, R.id.fix_baoye_service, "field 'mFix_baoye_service'", TextView.class);
        connectActivity.mContinue_baoye_service = Utils.findRequiredViewAsType(view, R.id.using_enter_baoye_service, "field 'mContinue_baoye_service'", BamLinearLayout.class);
        // This account-help view is a CardView, while mRy_account_help further down is a
        // RelativeLayout with a different id; the two are separate views.
        connectActivity.mLy_account_help = Utils.findRequiredViewAsType(view, R.id.ly_account_help, "field 'mLy_account_help'", CardView.class);
        connectActivity.mContinue_tv_baoye_service = Utils.findRequiredViewAsType(view, R.id.using_tv_enter_baoye_service, "field 'mContinue_tv_baoye_service'", TextView.class);
        connectActivity.mReset_baoye_service = Utils.findRequiredViewAsType(view, R.id.reset_baoye_service, "field 'mReset_baoye_service'", TextView.class);
        connectActivity.mTvAccountHelp = Utils.findRequiredViewAsType(view, R.id.tv_account_help, "field 'mTvAccountHelp'", TextView.class);
        connectActivity.mLyBottomLayout = Utils.findRequiredViewAsType(view, R.id.bottom_layout, "field 'mLyBottomLayout'", LinearLayout.class);
        connectActivity.mLyRichLayout = Utils.findRequiredViewAsType(view, R.id.ly_rich_web, "field 'mLyRichLayout'", LinearLayout.class);
        connectActivity.mIvBack = Utils.findRequiredViewAsType(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        connectActivity.mIvAccountBg = Utils.findRequiredViewAsType(view, R.id.iv_account_bg, "field 'mIvAccountBg'", ImageView.class);
        // Bound as a LinearLayout despite the field name, so code using mIvKf must treat it as a
        // container.
        connectActivity.mIvKf = Utils.findRequiredViewAsType(view, R.id.iv_kf, "field 'mIvKf'", LinearLayout.class);
        connectActivity.mIvMian = Utils.findRequiredViewAsType(view, R.id.iv_content_mian, "field 'mIvMian'", ImageView.class);
        connectActivity.mIvBaoShiDuan = Utils.findRequiredViewAsType(view, R.id.iv_content_baoshi, "field 'mIvBaoShiDuan'", ImageView.class);
        connectActivity.mIvLoading = Utils.findRequiredViewAsType(view, R.id.iv_content_loading, "field 'mIvLoading'", ImageView.class);
        connectActivity.mRyAccont = Utils.findRequiredViewAsType(view, R.id.ry_account_view, "field 'mRyAccont'", RelativeLayout.class);
        connectActivity.mRyLoading = Utils.findRequiredViewAsType(view, R.id.ry_content_loading, "field 'mRyLoading'", RelativeLayout.class);
        connectActivity.mRyConnectAccount = Utils.findRequiredViewAsType(view, R.id.ry_connect_account, "field 'mRyConnectAccount'", RelativeLayout.class);
        connectActivity.mRy_account_help = Utils.findRequiredViewAsType(view, R.id.ry_account_help, "field 'mRy_account_help'", RelativeLayout.class);
        // The video player is the custom JzvdStdVolumeAfterFullscreen class; any other player view
        // at this id fails the type check.
        connectActivity.detailPlayer = Utils.findRequiredViewAsType(view, R.id.connect_detail_player, "field 'detailPlayer'", JzvdStdVolumeAfterFullscreen.class);
        connectActivity.mCDBanner = Utils.findRequiredViewAsType(view, R.id.cd_connect_banner, "field 'mCDBanner'", CardView.class);
        connectActivity.mIvShare = Utils.findRequiredViewAsType(view, R.id.iv_share, "field 'mIvShare'", ImageView.class);
        connectActivity.mTvPlayHint = Utils.findRequiredViewAsType(view, R.id.tv_play_hint, "field 'mTvPlayHint'", TextView.class);
        // Only the RecyclerView is bound here; its adapter and layout manager must be set
        // elsewhere before it shows items.
        connectActivity.mRecyclerViewAccount = Utils.findRequiredViewAsType(view, R.id.ry_account_list, "field 'mRecyclerViewAccount'", RecyclerView.class);
        connectActivity.btn_account_add = Utils.findRequiredViewAsType(view, R.id.btn_account_add, "field 'btn_account_add'", BamButton.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // When PatchProxy reports the call as supported, unbind returns at once: no field is
        // cleared, and this binding still holds the activity.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 694, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A local copy keeps the activity reachable for the clearing below after the field itself
        // is nulled.
        ConnectActivity connectActivity = this.connectActivity;
        if (connectActivity != null) {
            // Nulled first, so any later unbind reaches the throw below instead of clearing again.
            this.connectActivity = null;
            // Each bound field is set to null so the activity no longer holds its views; code that
            // reads these fields after unbind gets null and must not dereference them.
            connectActivity.mTvChooseLocation = null;
            connectActivity.mConnect = null;
            connectActivity.mWebView = null;
            connectActivity.mIvBg = null;
            connectActivity.mIvGameIcon = null;
            connectActivity.mTvGameContent = null;
            connectActivity.mTvGameName = null;
            connectActivity.mIvAdIcon = null;
            connectActivity.mTvGameADHint = null;
            connectActivity.mIvPlayVideo = null;
            connectActivity.mLyAd = null;
            connectActivity.mUsingLayout = null;
            connectActivity.mLoginOut = null;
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
            connectActivity.mLyRichLayout = null;
            connectActivity.mIvBack = null;
            connectActivity.mIvAccountBg = null;
            connectActivity.mIvKf = null;
            connectActivity.mIvMian = null;
            connectActivity.mIvBaoShiDuan = null;
            connectActivity.mIvLoading = null;
            connectActivity.mRyAccont = null;
            connectActivity.mRyLoading = null;
            connectActivity.mRyConnectAccount = null;
            connectActivity.mRy_account_help = null;
            // The player field is only nulled here; nothing in unbind stops or releases playback.
            connectActivity.detailPlayer = null;
            connectActivity.mCDBanner = null;
            connectActivity.mIvShare = null;
            connectActivity.mTvPlayHint = null;
            connectActivity.mRecyclerViewAccount = null;
            // This list mirrors the constructor one for one; a field added to or removed from the
            // constructor must be changed here too, or it stays set after unbind.
            connectActivity.btn_account_add = null;
            return;
        }
        // Reached only when the activity reference is already null, that is, on a second unbind
        // after a completed first one.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
