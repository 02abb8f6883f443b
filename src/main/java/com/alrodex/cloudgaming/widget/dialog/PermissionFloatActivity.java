/*
 * Activity styled as a prompt with a close icon, a cancel button and an open button, all handled
 * by onClick. Opening it writes false to the key_float_home_show_state preference. Any of the
 * three buttons finishes it, the open button after asking CommonUtils2 for the permission flow
 * suited to the API level, and each button sends a tracking event with its own label. Entering and
 * leaving both use the in_activity/out_activity transition, and destroying it clears
 * AppFlags.inGame.
 */
package com.alrodex.cloudgaming.widget.dialog;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornelia.base.db.SPController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.AppFlags;
import com.alrodex.cloudgaming.utils.CommonUtils2;
import com.alrodex.cloudgaming.utils.obtaren.ObtarenTracker;

public class PermissionFloatActivity extends Activity implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @BindView(R.id.iv_close_queue_dialog)

    ImageView mIvClose;

    @BindView(R.id.cancelOpen)
    Button mBtnCannel;

    @BindView(R.id.open)
    Button mBtnOpen;

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3107, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.finish();
        overridePendingTransition(R.anim.in_activity, R.anim.out_activity);
    }

    @Override
    public void onCreate(Bundle icicle) {
        if (PatchProxy.proxy(new Object[]{icicle}, this, changeQuickRedirect, false, 3104, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // The title feature must be requested before any content is set, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(icicle);

        setContentView(R.layout.dialog_float_permission);
        // Fills the three @BindView fields through PermissionFloatActivity_ViewBinding; the
        // listeners set below rely on those fields being non-null.
        ButterKnife.bind(this);


        //透明状态栏，低版本全屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // API 19 and newer get a translucent status bar; older versions hide the status bar
            // with the fullscreen flag instead.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        mIvClose.setOnClickListener(this);
        mBtnCannel.setOnClickListener(this);
        mBtnOpen.setOnClickListener(this);
        overridePendingTransition(R.anim.in_activity, R.anim.out_activity);
        SPController.getInstance().setBooleanValue("key_float_home_show_state", false);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3106, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // The flag is cleared whenever this activity is destroyed, whichever button closed it.
        AppFlags.inGame = false;

    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3105, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_close_queue_dialog:
                // The close icon reports label 4, cancel 6 and open 5. Whether tracking comes
                // before or after finish() makes no difference, since finish() only schedules the
                // close and the method carries on.
                ObtarenTracker.trackEvent(this, "game_floating", "connect_queue_act", "4");
                finish();
                break;
            case R.id.cancelOpen:
                finish();
                ObtarenTracker.trackEvent(this, "game_floating", "connect_queue_act", "6");
                break;
            case R.id.open:
                // Android 6.0 (M) and newer use requestFloatPermission; older versions use the
                // legacy helper.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    CommonUtils2.requestFloatPermission(this);
                } else {
                    CommonUtils2.requestFloatPermissionLegacy(this);
                }
                finish();
                ObtarenTracker.trackEvent(this, "game_floating", "connect_queue_act", "5");
                break;
        }
    }
}
