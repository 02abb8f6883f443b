package com.alrodex.cloudgaming.ui.activity.adout;

import android.content.Context;
import android.text.TextUtils;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.bean.Update;
import com.alrodex.cloudgaming.utils.other.UpdateManager;
import com.alrodex.cloudgaming.widget.ToastHelper;

/**
 * The About screen's update check, over UpdateManager. The check itself shows no dialog: a newer
 * version is handed to the screen through onResult(true, info), and the dialog opens only when the
 * user taps the update hint.
 */
public class UpdatePresenter {
    private final Context context;
    private final Callbacks.ObjectResultCallback callback;
    private final UpdateManager updateManager;

    public UpdatePresenter(Context context, Callbacks.ObjectResultCallback callback) {
        this.context = context;
        this.callback = callback;
        this.updateManager = new UpdateManager(context);
        // This is set at construction so every check through this presenter stays silent.
        this.updateManager.setShowDialog(false);
    }

    public void checkUpdate() {
        updateManager.checkUpdate((isSuccess, dataBean) -> {
            // Without a callback there is no one to tell, so the result is dropped.
            if (callback == null) {
                return;
            }
            // A newer version needs all three: a successful check, a non-zero is_update and a
            // non-empty apk url. For example, is_update 1 with an empty url counts as no update.
            boolean hasNewer = isSuccess && dataBean != null && dataBean.getIs_update() != 0
                    && !TextUtils.isEmpty(dataBean.getApk_url());
            // The info is passed only with true, so a false result always carries null.
            callback.onResult(hasNewer, hasNewer ? dataBean : null);
        });
    }

    /** Opens the download dialog for a newer version (forced when is_update is 2). */
    public void showUpdateDialog(Update.DataBean info) {
        // This is the same test checkUpdate applies. Anything less shows the check-update toast
        // instead of a dialog.
        if (info == null || info.getIs_update() == 0 || TextUtils.isEmpty(info.getApk_url())) {
            ToastHelper.getInstance(context).show(context.getString(R.string.check_update));
            return;
        }
        // Only is_update 2 forces the update. Any other non-zero value is not forced.
        updateManager.showUpdateDialog(info.getMsg(), info.getApk_url(), info.getIs_update() == 2);
    }
}
