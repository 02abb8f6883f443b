/*
 * Activity showing the activity_permission_float_queue layout with a close icon, a cancel button
 * and an open button. Close and cancel just finish it; open first asks CommonUtils2 for the
 * permission flow suited to the API level, then finishes. Entering and leaving both request the
 * in_activity/out_activity transition, and destroying it clears AppFlags.inGame. No tracking
 * events or preference writes happen here.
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

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.AppFlags;
import com.alrodex.cloudgaming.utils.CommonUtils2;

public class PermissionFloatQueueActivity extends Activity implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @BindView(R.id.iv_close_queue_dialog)

    ImageView mIvClose;

    @BindView(R.id.cancelOpen)
    Button mBtnCannel;

    @BindView(R.id.open)
    Button mBtnOpen;

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3112, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.finish();
        overridePendingTransition(R.anim.in_activity, R.anim.out_activity);
    }

    @Override
    public void onCreate(Bundle icicle) {
        if (PatchProxy.proxy(new Object[]{icicle}, this, changeQuickRedirect, false, 3109, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // The title feature must be requested before any content is set, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(icicle);

        setContentView(R.layout.activity_permission_float_queue);
        // Fills the three @BindView fields through PermissionFloatQueueActivity_ViewBinding; the
        // listeners below need those fields set.
        ButterKnife.bind(this);


        //透明状态栏，低版本全屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // API 19 and newer get a translucent status bar; older versions use the fullscreen
            // flag instead.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        mIvClose.setOnClickListener(this);
        mBtnCannel.setOnClickListener(this);
        mBtnOpen.setOnClickListener(this);
        // Requests the same transition pair that finish() uses when leaving.
        overridePendingTransition(R.anim.in_activity, R.anim.out_activity);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3111, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Cleared on every destroy, whichever button closed the screen.
        AppFlags.inGame = false;

    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3110, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_close_queue_dialog:
                finish();
                break;
            case R.id.cancelOpen:
                finish();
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
                break;
        }
    }
}
