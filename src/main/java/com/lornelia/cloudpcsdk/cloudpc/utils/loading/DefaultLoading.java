package com.lornelia.cloudpcsdk.cloudpc.utils.loading;

import android.app.Activity;
import android.content.Context;

import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.LoadingDialog;

/** The SDK's own loading indicator: its LoadingDialog, shown only over a live activity. */
public class DefaultLoading implements ILoading {
    private LoadingDialog mDialog;

    public DefaultLoading(Context context) {
    }

    @Override
    public void show(Context context) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        dismiss();
        mDialog = new LoadingDialog(context);
        mDialog.show();
    }

    @Override
    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            try {
                mDialog.dismiss();
            } catch (Exception ignore) {
            }
        }
        mDialog = null;
    }

    @Override
    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }
}
