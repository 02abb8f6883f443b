/*
 * Looks up ten views of a FraHome by id in the given root view and assigns them to its fields.
 * unbind sets all ten fields back to null, so the fragment no longer holds those views. The
 * binding keeps its target only until unbind, and a second unbind fails.
 */
package com.alrodex.cloudgaming.ui.fargment.home.last;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.widget.bamUI.BamImageView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class FraHome_ViewBinding implements Unbinder {
  private FraHome target;

  @UiThread
  public FraHome_ViewBinding(FraHome target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.mLytab = Utils.findRequiredViewAsType(source, R.id.ly_tab, "field 'mLytab'", LinearLayout.class);
    target.iv_fenlei = Utils.findRequiredViewAsType(source, R.id.ic_fenlei, "field 'iv_fenlei'", ImageView.class);
    target.mLyMain = Utils.findRequiredViewAsType(source, R.id.ly_home_main, "field 'mLyMain'", LinearLayout.class);
    target.mRyNetErr = Utils.findRequiredViewAsType(source, R.id.ry_home_net_err, "field 'mRyNetErr'", RelativeLayout.class);
    target.mLySearch = Utils.findRequiredViewAsType(source, R.id.et_home_search, "field 'mLySearch'", LinearLayout.class);
    // mIvRecharge is bound as a BamImageView and mIvQiandao as a LinearLayout, so the layout must
    // declare exactly those view types for these ids.
    target.mIvRecharge = Utils.findRequiredViewAsType(source, R.id.iv_home_recharge, "field 'mIvRecharge'", BamImageView.class);
    target.mIvQiandao = Utils.findRequiredViewAsType(source, R.id.iv_home_qiandao, "field 'mIvQiandao'", LinearLayout.class);
    target.mTvSearchText = Utils.findRequiredViewAsType(source, R.id.tv_search_hint, "field 'mTvSearchText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling this.target before the fields are cleared makes any later unbind throw
    // IllegalStateException instead of clearing twice.
    FraHome target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.magicIndicator = null;
    target.mLytab = null;
    target.iv_fenlei = null;
    target.mLyMain = null;
    target.mRyNetErr = null;
    target.mLySearch = null;
    target.mIvRecharge = null;
    target.mIvQiandao = null;
    target.mTvSearchText = null;
  }
}
