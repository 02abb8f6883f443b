/*
 * Options popup with two entries: a rent-mode toggle and a location choice. The constructor
 * inflates the layout and wires the rent icon and the location row to onClick. Tapping the icon
 * opens a confirmation HintDialog, and its button callbacks call setRentMode. setRentMode keeps
 * rentEnabled and the icon's selected state in step, notifies rentListener, saves the flag in
 * preferences and dismisses the popup. The preference key carries rentModeIndex, which only
 * showAtLocationWithType sets, so it should be called before any toggle whose state must land
 * under a non-zero index.
 */
package com.alrodex.cloudgaming.widget.popubWindow;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloudpcsdk.cloudpc.api.DLPcApi;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.TestServerActivity;
import com.lornelia.cloudpcsdk.cloudpc.utils.UserInfoCache;
import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.HintDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.utils.obtaren.ObtarenTracker;
import com.alrodex.cloudgaming.utils.PreferenceUtils;

public class MoreOptionWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Passed to every PatchProxy.proxy call below; each method returns at once when that call
     * reports the invocation as handled, so none of its own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;
    private View contentLayout;

    private LinearLayout rentLayout;
    private ImageView rentStateIcon;
    private TextView rentHintText;
    private LinearLayout locationLayout;
    private HintDialog enableRentDialog;
    private HintDialog closeRentDialog;
    /**
     * Receives every rent-mode change from setRentMode; while it is null, onClick ignores both
     * entries.
     */
    private Callbacks.ToggleCallback rentListener;

    public static int MODE_RENT = 1;
    public static int MODE_LOCATION = 2;
    /**
     * Suffix of the saved preference key; it stays 0 until showAtLocationWithType stores a type.
     */
    private int rentModeIndex = 0;
    private Activity activity;

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (PatchProxy.proxy(new Object[]{anchor, xoff, yoff}, this, changeQuickRedirect, false, 3548, new Class[]{View.class, int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null anchor is ignored instead of being passed to the framework.
        if (anchor == null) {
            return;
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

    public MoreOptionWindow(Context context, Callbacks.ToggleCallback rentListener) {
        super(context);
        this.context = context;
        this.rentListener = rentListener;
        // The context must be an Activity, or this cast throws ClassCastException;
        // jumpToLocationSetting starts activities through it.
        activity = (Activity) context;
        initViews(context);
    }

    private boolean autoHideFlag = false;

    public void showAtLocationWithType(View parent, int gravity, int x, int y,int type) {
        if (PatchProxy.proxy(new Object[]{parent, gravity, x, y,type}, this, changeQuickRedirect, false, 3547, new Class[]{View.class, int.class, int.class, int.class,int.class}, Void.TYPE).isSupported) {
            return;
        }
        // The string form of an int is never empty, so every call stores type as the index used by
        // setRentMode's preference key.
        if (!TextUtils.isEmpty(type+""))
        {
            rentModeIndex = type;
        }
        showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (PatchProxy.proxy(new Object[]{parent, gravity, x, y}, this, changeQuickRedirect, false, 3549, new Class[]{View.class, int.class, int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        if (parent == null) {
            return;
        }
        // A call while the popup is already showing neither moves it nor shows it again.
        if (isShowing()) {
            return;
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    private void initViews(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 3546, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        contentLayout = LayoutInflater.from(context).inflate(R.layout.layout_more_option, null);
        setContentView(contentLayout);
        // The popup spans the full parent width and takes its height from the inflated content.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        // With a transparent background drawable set as well, a touch outside the content can
        // dismiss the popup.
        setOutsideTouchable(true);
        setAnimationStyle(R.style.PopopAnimationPreview);
        rentStateIcon = contentLayout.findViewById(R.id.iv_rent_state);
        rentHintText = contentLayout.findViewById(R.id.tv_rant_hint);
        rentLayout = contentLayout.findViewById(R.id.ly_rent);
        locationLayout = contentLayout.findViewById(R.id.ly_choose_location);
        // Only the icon receives rent clicks, not the whole rent row, while the whole location row
        // is clickable.
        rentStateIcon.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
    }

    /**
     * Chooses which dialog the icon opens; only setRentMode changes it, and it starts false on
     * each new instance.
     */
    private boolean rentEnabled = false;

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3550, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (rentListener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_rent_state:
                // Off opens the enable dialog, on opens the close dialog; neither path changes the
                // state until a dialog button is pressed.
                if (!rentEnabled) {
                    showEnableRentDialog();
                } else {
                    showCloseRentDialog();
                }
                break;
            case R.id.ly_choose_location:
                jumpToLocationSetting();
                // The popup is dismissed right after the navigation request, whichever target was
                // chosen.
                dismiss();
                break;
            default:

                break;
        }
    }

    private void jumpToLocationSetting() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3557, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (activity == null) {
            return;
        }
        // When automatic server selection is off, the user gets the server test screen; otherwise
        // the SDK opens its settings page with a callback that does nothing.
        if (!UserInfoCache.isAutoSelectIdc()) {
            activity.startActivity(new Intent(context, TestServerActivity.class));
        } else {
            DLPcApi.getInstance().toNewSettingPage(AppInfo.getContext(), b -> {
            });
        }
    }

    private void showEnableRentDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3558, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        enableRentDialog = new HintDialog(context);
        enableRentDialog.setCancelable(false);
        enableRentDialog.setBtnName(context.getString(R.string.not_use_rent), context.getString(R.string.use_rent));
        enableRentDialog.setHint(context.getString(R.string.hint_use_rent));
        enableRentDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int btnIndex) {
                if (PatchProxy.proxy(new Object[]{btnIndex}, this, changeQuickRedirect, false, 3561, new Class[]{int.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Button index 2 turns rent mode on, logs action "1" and dismisses the popup; any
                // other index logs "2" and turns it off. Both paths close the dialog first.
                if (btnIndex == 2) {
                    enableRentDialog.dismiss();
                    setRentMode(true);
                    ObtarenTracker.trackEvent(context, "rentaccount_action", "rentaccount_action", "1");
                    dismiss();
                } else {
                    ObtarenTracker.trackEvent(context, "rentaccount_action", "rentaccount_action", "2");
                    enableRentDialog.dismiss();
                    setRentMode(false);
                }
            }
        });
        enableRentDialog.show();
    }


    private void showCloseRentDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3559, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        closeRentDialog = new HintDialog(context);
        closeRentDialog.setCancelable(false);
        closeRentDialog.setBtnName(context.getString(R.string.dl_program_crash_occurred_close_app), context.getString(R.string.close_rent));
        closeRentDialog.setHint(context.getString(R.string.hint_close_rent));
        closeRentDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int btnIndex) {
                if (PatchProxy.proxy(new Object[]{btnIndex}, this, changeQuickRedirect, false, 3562, new Class[]{int.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Both buttons end with rent mode off. Index 2 also logs "3" and dismisses the
                // popup, while any other index logs "4".
                if (btnIndex == 2) {
                    setRentMode(false);
                    closeRentDialog.dismiss();
                    ObtarenTracker.trackEvent(context, "rentaccount_action", "rentaccount_action", "3");
                    dismiss();
                } else {
                    ObtarenTracker.trackEvent(context, "rentaccount_action", "rentaccount_action", "4");
                    closeRentDialog.dismiss();
                    setRentMode(false);
                }
            }
        });
        closeRentDialog.show();
    }


    public View getContentLayout() {
        return contentLayout;
    }

    public void setRentVisible(boolean isVisible) {
        if (PatchProxy.proxy(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3553, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isVisible) {
            rentLayout.setVisibility(View.VISIBLE);
        } else {
            rentLayout.setVisibility(View.GONE);
        }
    }

    public void setRentMode(boolean enable) {
        if (PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3552, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Field, icon state, listener and preference are all updated in one place, so
        // isRentSelected and the next icon click agree with what was saved.
        rentEnabled = enable;
        rentStateIcon.setSelected(enable);
        rentListener.onToggleChanged(enable);
        // The key joins "rent_mode" with the current index, so after showAtLocationWithType with
        // type 1, turning rent on saves true under "rent_mode1".
        PreferenceUtils.putPreferenceValue(context, "rent_mode" + rentModeIndex, enable);
        if (enable) {
            rentHintText.setTextColor(context.getResources().getColorStateList(R.color.gray_rent_on));
        } else {
            rentHintText.setTextColor(context.getResources().getColorStateList(R.color.gray_rent_off));
        }
        // Every mode change closes the popup, including the "not use" choice in the enable dialog.
        dismiss();
    }

    public boolean isRentSelected() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3551, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Reads the icon's selected state, which setRentMode keeps equal to rentEnabled.
        return rentStateIcon.isSelected();
    }

    /**
     * 显示租号
     */
    public void setRentLayoutVisible(boolean isVisible) {
        if (PatchProxy.proxy(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3554, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // The rent row's LayoutParams are read before the row's visibility changes.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rentLayout.getLayoutParams();
        if (rentLayout != null) {
            rentLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            // When the row is hidden, a task is posted to the location row that gives it those
            // same LayoutParams after the current layout pass.
            if (!isVisible) {
                locationLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3560, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        locationLayout.setLayoutParams(params);
                    }
                });
            }
        }
    }

    /**
     * 设置窗口透明度
     */
    private void setWindowAlpha(Context context, float alpha) {
        if (PatchProxy.proxy(new Object[]{context, alpha}, this, changeQuickRedirect, false, 3555, new Class[]{Context.class, float.class}, Void.TYPE).isSupported) {
            return;
        }
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    private void vibrate3(long milliseconds) {
        if (PatchProxy.proxy(new Object[]{milliseconds}, this, changeQuickRedirect, false, 3556, new Class[]{long.class}, Void.TYPE).isSupported) {
            return;
        }
        Vibrator vib = (Vibrator) ((Activity) context).getSystemService(Service.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }
}
