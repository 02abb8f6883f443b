/*
 * Binds views from a MobileGameStreamActivity layout to fields of that activity, and later clears
 * them. The constructor finds each view by resource id under a root view, casts it to the field's
 * type and stores it on the activity. unbind drops the held activity and nulls every bound field.
 * The activity reference is the only state kept between the two calls, so unbind must follow
 * construction and can succeed only once.
 */
package com.alrodex.cloudgaming.ui.activity.MobileGameStreamActivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privilin.hmcp.widgets.HmcpVideoView;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.widget.loading.NetSLoadingProgress;

public class MobileGameStreamActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields were filled in; unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private MobileGameStreamActivity activity;

  @UiThread
  public MobileGameStreamActivity_ViewBinding(MobileGameStreamActivity activity) {
    // Searches from the window's decor view, so a view anywhere in the activity's window can be
    // found; the content view must already be set, or the required lookups fail.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public MobileGameStreamActivity_ViewBinding(MobileGameStreamActivity activity, View source) {
    // Kept so that unbind can later clear the fields of this same activity.
    this.activity = activity;
    // Each lookup is required: if the id is missing under source, or the view has another type,
    // Utils.findRequiredViewAsType throws and names the quoted field in its message, rather than
    // leaving the field null.
    activity.ly_setting_main = Utils.findRequiredViewAsType(source, R.id.ly_setting_main, "field 'ly_setting_main'", LinearLayout.class);
    activity.ly_click_view = Utils.findRequiredViewAsType(source, R.id.ly_click_view, "field 'ly_click_view'", LinearLayout.class);
    activity.ly_quilaty_choose = Utils.findRequiredViewAsType(source, R.id.ly_quilaty_choose, "field 'ly_quilaty_choose'", LinearLayout.class);
    activity.ly_back_home = Utils.findRequiredViewAsType(source, R.id.ly_back_home, "field 'ly_back_home'", LinearLayout.class);
    activity.ly_pic_quality = Utils.findRequiredViewAsType(source, R.id.ly_pic_quality, "field 'ly_pic_quality'", LinearLayout.class);
    activity.ly_logout = Utils.findRequiredViewAsType(source, R.id.ly_logout, "field 'ly_logout'", LinearLayout.class);
    activity.ly_charge = Utils.findRequiredViewAsType(source, R.id.ly_charge, "field 'ly_charge'", LinearLayout.class);
    activity.btn_quality_low = Utils.findRequiredViewAsType(source, R.id.btn_quality_low, "field 'btn_quality_low'", Button.class);
    activity.btn_quality_middle = Utils.findRequiredViewAsType(source, R.id.btn_quality_middle, "field 'btn_quality_middle'", Button.class);
    activity.btn_quality_high = Utils.findRequiredViewAsType(source, R.id.btn_quality_high, "field 'btn_quality_high'", Button.class);
    activity.btn_quality_very_high = Utils.findRequiredViewAsType(source, R.id.btn_quality_very_high, "field 'btn_quality_very_high'", Button.class);
    activity.mLoading = Utils.findRequiredViewAsType(source, R.id.mLoading, "field 'mLoading'", NetSLoadingProgress.class);
    // The resource id is hmyGameView while the field is mHmyGameView; the description string names
    // the field, so error messages point at the field.
    activity.mHmyGameView = Utils.findRequiredViewAsType(source, R.id.hmyGameView, "field 'mHmyGameView'", HmcpVideoView.class);
    // Looked up with no type cast, so any View with this id is accepted.
    activity.mMenuRedPoint = Utils.findRequiredView(source, R.id.menu_red_point, "field 'mMenuRedPoint'");
    activity.mRyDownload = Utils.findRequiredViewAsType(source, R.id.ry_download, "field 'mRyDownload'", RelativeLayout.class);
    activity.mIvGameIcon = Utils.findRequiredViewAsType(source, R.id.ic_game_icon, "field 'mIvGameIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MobileGameStreamActivity activity = this.activity;
    // A null activity means unbind already ran, so a second call fails at once instead of doing
    // nothing.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The held activity is cleared before its fields, which marks this binding as released.
    this.activity = null;
    // Once these fields are nulled, the activity no longer holds its views, and any code that
    // reads these fields after unbind gets null.
    activity.ly_setting_main = null;
    activity.ly_click_view = null;
    activity.ly_quilaty_choose = null;
    activity.ly_back_home = null;
    activity.ly_pic_quality = null;
    activity.ly_logout = null;
    activity.ly_charge = null;
    activity.btn_quality_low = null;
    activity.btn_quality_middle = null;
    activity.btn_quality_high = null;
    activity.btn_quality_very_high = null;
    activity.mLoading = null;
    activity.mHmyGameView = null;
    activity.mMenuRedPoint = null;
    activity.mRyDownload = null;
    activity.mIvGameIcon = null;
  }
}
