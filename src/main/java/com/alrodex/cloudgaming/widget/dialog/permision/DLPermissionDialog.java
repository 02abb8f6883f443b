/*
 * Shows a one-button intro screen that closes itself when tapped and asks for phone-state and
 * storage permissions through PermissionUtils. Whether the permissions are granted or denied,
 * markFirstInstall sets the first-enter and first-privacy preference flags to false and sends a
 * first-install log through FirstInstall. ButterKnife binds mBtnNext in onCreate, so that field is
 * null until the dialog is created.
 */
package com.alrodex.cloudgaming.widget.dialog.permision;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornelia.base.io.DLFailLog;
import com.lornelia.cloudpcsdk.cloudpc.Model.listener.OnLogListener;
import com.lornelia.cloudpcsdk.cloudpc.Model.log.FirstInstall;
import com.lornelia.cloudpcsdk.cloudpc.bean.SimpleResult;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.AppConstants;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.utils.permission.PermissionUtils;

public class DLPermissionDialog extends Dialog {

    /**
     * Package-private rather than private so the binding class in the same package can assign it.
     */
    @BindView(R.id.btn_per_next)
    Button mBtnNext;
    private Context context;

    public DLPermissionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_perission);
        // Must follow setContentView, because binding looks up btn_per_next in the dialog's
        // content, which only exists after the layout is set.
        ButterKnife.bind(this);
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 申请电话状态与存储权限
                dismiss();
                // The context given to the constructor must be a FragmentActivity, otherwise this
                // cast throws ClassCastException on the click.
                PermissionUtils.getInstance((FragmentActivity) context).requestPermissions(context, new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                // Both callbacks end in markFirstInstall. Exceptions from it are
                                // caught on this path, while the denied path lets them propagate.
                                try {
                                    markFirstInstall();
                                } catch (Exception e) {

                                }
                            }

                            @Override
                            public void onDenied() {
                                markFirstInstall();
                            }
                        }, Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        });
    }

    //首次进入标记首次为false
    private void markFirstInstall() {
        PreferenceUtils.putPreferenceValue(context, AppConstants.firstEnterKey,
                false);
        PreferenceUtils.putPreferenceValue(context, AppConstants.firstPrivacyKey,
                false);
        // 首次安装激活事件上报
        final FirstInstall firstInstall = new FirstInstall();
        // Both callbacks are empty, so the preference flags stay false whether or not the report
        // succeeds.
        firstInstall.doLogNetbarFirstInstall(new OnLogListener() {
            @Override
            public void onLogSuccess(SimpleResult object) {
            }

            @Override
            public void onLogFailed(DLFailLog dlFailLog) {
            }
        });
    }
}
