/*
 * Connects the user info screen to UserAvatarHelper, which it creates once from the same context
 * and uses for every profile operation. Other methods only guard against null arguments or results
 * before delegating. The presenter keeps the most recent logout dialog so it can be dismissed
 * later.
 */
package com.alrodex.cloudgaming.ui.activity.userinfo;

import android.content.Context;
import android.widget.ImageView;

import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.HintDialog;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.utils.CommonUtils2;
import com.alrodex.cloudgaming.widget.floatball.FloatHMYMananer;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;

public class UserInfoPresenter {
    private HintDialog hintDialog;
    private Callbacks.QqStateCallback callback;
    private Context context;
    private UserAvatarHelper avatarHelper;

    public UserInfoPresenter(Callbacks.QqStateCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
        this.avatarHelper = new UserAvatarHelper(context);
    }

    public void loadUserInfo() {
        avatarHelper.fetchUserInfo(callback);
    }

    /**
     * Builds a new dialog on each call and replaces the stored one, so dismissHintDialog closes
     * only the latest dialog.
     */
    public void showLogoutDialog() {
        hintDialog = new HintDialog(context);
        hintDialog.setBtnName(context.getString(R.string.click_wrong), context.getString(R.string.exit_login));
        hintDialog.setHint(context.getString(R.string.exit_hint));
        hintDialog.setOnHintBtnClickedListener(index -> {
            // 2 is the "exit login" button
            if (index == 2) {
                // After logout starts, the floating ball is destroyed if one exists; the destroy
                // call does not wait for the asynchronous logout to finish.
                avatarHelper.logout();
                if (FloatHMYMananer.getInstance() != null) {
                    FloatHMYMananer.getInstance().destroy();
                }
            }
        });
        hintDialog.show();
    }

    public void showNotice() {
        CommonUtils2.openAppSettings(context);
    }

    public void pickAvatar(InvokeListener takePermission, TakePhoto.TakeResultListener listener) {
        if (listener == null || takePermission == null) {
            return;
        }

        avatarHelper.takeAvatarPhoto(takePermission, listener);
    }

    /**
     * Returns null when either argument is missing; otherwise returns the helper's cached
     * instance.
     */
    public TakePhoto getTakePhoto(InvokeListener takePermission, TakePhoto.TakeResultListener listener) {
        if (listener == null || takePermission == null) {
            return null;
        }

        return avatarHelper.getTakePhoto(takePermission, listener);
    }

    public void uploadAvatar(TResult result, ImageView avatar) {
        if (result == null) {
            return;
        }
        avatarHelper.uploadAvatar(result, avatar);
    }

    public void dismissHintDialog() {
        if (hintDialog != null) {
            hintDialog.dismiss();
        }
    }

    /**
     * Passes id to the overlay permission request for result; the context must be an Activity for
     * the cast to succeed.
     */
    public void showToastById(int id) {
        CommonUtils2.requestOverlayPermissionForResult((android.app.Activity) context, id);
    }

    public void showToast(String message) {
        avatarHelper.showToast(message);
    }
}
