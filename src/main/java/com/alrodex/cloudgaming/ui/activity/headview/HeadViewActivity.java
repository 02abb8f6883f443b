/*
 * Shows a single image given by URL, with a back control that closes the screen. Callers open it
 * through startActivity, which puts the URL in the intent under extraKey. initView binds the views
 * and registers the back layout, and initData reads the URL back and loads it into ivHead. With no
 * URL nothing is loaded.
 */
package com.alrodex.cloudgaming.ui.activity.headview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.BaseActivity;
import com.alrodex.cloudgaming.utils.ImageLoader;

public class HeadViewActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The same key is written in startActivity and read in initData.
     */
    private static String extraKey = "headview";
    @BindView(R.id.head_review)
    ImageView ivHead;
    @BindView(R.id.head_back)
    LinearLayout ivBack;
    /**
     * initData overwrites this with the intent extra, which is null when startActivity received an
     * empty or null URL.
     */
    private String url = "";

    public static void startActivity(Context context, String url) {
        if (PatchProxy.proxy(new Object[]{context, url}, null, changeQuickRedirect, true, 846, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(context, HeadViewActivity.class);
        // Empty or null URLs are left out of the intent, so initData reads null and skips loading.
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra(extraKey, url);
        }
        context.startActivity(intent);
    }

    @Override
    public void onClickEvent(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 845, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the back layout, bound as ivBack, closes the screen; clicks on any other id are
        // ignored.
        if (v.getId() == R.id.head_back) {
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_head_view;
    }

    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 844, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // ImageLoader needs ivHead already assigned by ButterKnife.bind in initView.
        url = getIntent().getStringExtra(extraKey);
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.loadWithDefaultPlaceholder(this, url, ivHead);
        }
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 843, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ButterKnife.bind(this);
        // Registers ivBack so its clicks reach onClickEvent through BaseActivity.
        setClickListeners(ivBack);
    }
}
