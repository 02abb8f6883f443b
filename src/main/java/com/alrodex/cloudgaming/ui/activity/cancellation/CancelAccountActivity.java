/*
 * Shows a screen launched through start with an avatar URL in the intent; initView binds the
 * views, loads that avatar when one was passed and wires a tap on the support button and a long
 * press on the email hint. A tap logs a tracking event and then opens KF5ChatActivity only when a
 * network is active, otherwise it shows a toast. A long press copies a string resource to the
 * clipboard and confirms with a toast. start, initView, onClickEvent and onLongClick first let
 * PatchProxy run a patched body and return early when it does.
 */
package com.alrodex.cloudgaming.ui.activity.cancellation;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obtaren.ObtarenAgent;
import com.lornelia.cloudpcsdk.cloudpc.wiget.view.DLTitleBar;
import com.kf5.sdk.im.ui.KF5ChatActivity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.BaseActivity;
import com.alrodex.cloudgaming.utils.CommonUtils2;
import com.alrodex.cloudgaming.utils.ImageLoader;
import com.alrodex.cloudgaming.utils.net.NetworkUtils;
import com.alrodex.cloudgaming.widget.ToastHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号注销
 */
public class CancelAccountActivity extends BaseActivity implements View.OnLongClickListener {

    /**
     * Stays null until a patch sets it; while null, PatchProxy.proxy reports isSupported as false
     * and each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @BindView(R.id.account_delete_icon)
    RoundedImageView user_avatar;

    @BindView(R.id.btn_connect_kf)
    Button btn_connect_kf;

    @BindView(R.id.title_bar)
    DLTitleBar mTitleBar;

    @BindView(R.id.tv_private_hint)
    TextView mTvHint;

    @BindView(R.id.tv_email_hint)
    TextView mTvEmailHint;

    /**
     * Extra key written by start and read by initView; changing it on one side only would lose the
     * avatar.
     */
    public static String userAvatarKey = "useravatar";
    private String avatarUrl = "";

    /**
     * avatar_url may be null or empty, in which case initView loads no avatar.
     */
    public static void start(Activity context, String avatar_url) {

        // When a patch handles this call, the activity is not launched here at all.
        if (PatchProxy.proxy(new Object[]{context, avatar_url}, null, changeQuickRedirect, true, 508, new Class[]{Activity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        Intent intent = new Intent(context, CancelAccountActivity.class);
        intent.putExtra(userAvatarKey, avatar_url);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cancel_account;
    }

    @Override
    public void initView() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 506, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Must run before any field use below; until then user_avatar, btn_connect_kf and
        // mTvEmailHint are null.
        ButterKnife.bind(this);
        avatarUrl = getIntent().getStringExtra(userAvatarKey);
        // TextUtils.isEmpty covers both a missing extra (null) and an empty URL, so no load is
        // attempted for either.
        if (!TextUtils.isEmpty(avatarUrl))
            ImageLoader.loadWithDefaultPlaceholder(this, avatarUrl, user_avatar);
        setClickListeners(btn_connect_kf);
        // The activity itself is the long-press listener; onLongClick tells views apart by id.
        mTvEmailHint.setOnLongClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 507, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        switch (v.getId()) {
            case R.id.btn_connect_kf: {//客服
                Map<String, Object> map = new HashMap<>();
                map.put("customer_service_event_position", "3");
                // The event is logged before the network check, so it is recorded even when the
                // chat is not opened.
                ObtarenAgent.track(this, "tab_customer_service", map);
                // Without an active network the method returns after the toast and no chat screen
                // starts.
                if (!NetworkUtils.isActiveNetworkAvailable(this)) {
                    ToastHelper.getInstance(this).show(getString(com.alrodex.cloudgaming.R.string.no_net));
                    return;
                }
                Intent intent = new Intent(CancelAccountActivity.this, KF5ChatActivity.class);
                startActivity(intent);
                break;
            }
        }

    }


    /**
     * Nothing to load here; the only input, the avatar URL, is read in initView.
     */
    @Override
    public void initData() {

    }

    @Override
    public boolean onLongClick(View v) {
        // Unlike the void methods, a patch here supplies the return value, unboxed from
        // result.result.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 509, new Class[]{View.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        switch (v.getId()) {
            case R.id.tv_email_hint:
                //复制到剪切板
                try {
                    // Copies the email_hint string resource, not the TextView's current text; any
                    // exception from copying or the toast is caught and ignored.
                    CommonUtils2.copyToClipboard(getString(R.string.email_hint), this);
                    ToastHelper.getInstance(this).show(getString(R.string.email_has_copyed));
                } catch (Exception e) {
                }
                break;

        }
        // Returns false even after copying, so the long press is reported as not consumed.
        return false;
    }
}
