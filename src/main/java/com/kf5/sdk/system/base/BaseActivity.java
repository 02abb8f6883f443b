package com.kf5.sdk.system.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.kf5.sdk.R;
import com.kf5.sdk.system.entity.TitleBarProperty;
import com.kf5.sdk.system.permission.EasyPermissions;

/**
 * Base of the SDK's screens: sets the layout, fills the title bar from createTitleBarProperty
 * (back button, title, right-hand text button) and handles clicks, toasts, a loading dialog and
 * runtime permissions.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected Activity activity;
    protected TextView rightView;
    protected TextView titleView;
    private ProgressDialog loadingDialog;

    protected abstract int getLayoutId();

    protected abstract TitleBarProperty createTitleBarProperty();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(getLayoutId());
        initTitleBar();
    }

    protected void initTitleBar() {
        TitleBarProperty property = createTitleBarProperty();
        View back = findViewById(R.id.kf5_return_img);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        titleView = (TextView) findViewById(R.id.kf5_title);
        rightView = (TextView) findViewById(R.id.kf5_right_text_view);
        if (property == null) {
            return;
        }
        if (titleView != null) {
            titleView.setText(property.getTitleContent());
        }
        if (rightView != null) {
            rightView.setVisibility(property.isRightViewVisible() ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(property.getRightViewContent())) {
                rightView.setText(property.getRightViewContent());
            }
            if (property.isRightViewClick()) {
                rightView.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    public void showToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showLoading(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                if (loadingDialog == null) {
                    loadingDialog = new ProgressDialog(activity);
                    loadingDialog.setCancelable(false);
                }
                loadingDialog.setMessage(TextUtils.isEmpty(message) ? getString(R.string.kf5_loading) : message);
                loadingDialog.show();
            }
        });
    }

    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    protected boolean hasPermissions(String... perms) {
        return EasyPermissions.hasPermissions(this, perms);
    }

    /**
     * Asks for perms; once the user has answered, onActivityResult(requestCode, ...) runs so the
     * screen can check again and go on. rationale, when not 0, is a string shown first.
     */
    protected void handlePermissionRequest(int requestCode, int rationale, String... perms) {
        if (rationale != 0) {
            showToast(getString(rationale));
        }
        ActivityCompat.requestPermissions(this, perms, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        onActivityResult(requestCode, RESULT_OK, new Intent());
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
    }
}
