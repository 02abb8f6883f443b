/*
 * A fixed-size, centred share board with four share channels plus copy-link and close. Each
 * channel button calls DLUMshare.onShare with a channel name and the share data, then dismisses.
 * The share data comes from ConfigFromApp.SHARE_DATA, or from a default built from string
 * resources, and is cached on first use. Share results are shown as toasts unless the dialog's
 * Activity is finishing. Views are bound in onCreate, so click handling works only after the
 * dialog has been shown. A static helper also checks storage permission. The first time permission
 * is missing it shows an explanatory prompt, recorded in SPController; later calls request the
 * permission directly.
 */
package com.lornelia.gamestream.core.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lornelia.base.db.SPController;
import com.lornelia.base.util.ConfigFromApp;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.bean.ShareData;
import com.lornelia.gamestream.core.config2.StreamConfig;
import com.lornelia.gamestream.core.task.DLUMshare;
import com.lornelia.gamestream.core.task.IUMShare;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.ToastUtil;

/**
 * 分享对话框
 *
 */
public class ShareDialog extends AlertDialog implements View.OnClickListener {
    /**
     * The Activity is kept for share calls, clipboard access, strings and permission requests.
     */
    private Activity activity;
    private LinearLayout wechatButton;
    private LinearLayout qqButton;
    private LinearLayout wechatCircleButton;
    private LinearLayout qqZoomButton;
    private LinearLayout linkButton;
    private ImageView closeButton;
    /**
     * Created in initViews and passed to every DLUMshare.onShare call from this dialog.
     */
    private IUMShare.OnShareListener shareListener;

    private ShareData shareData;

    public ShareDialog(Activity activity) {
        super(activity, R.style.dl_style_prompt_dialog);
        this.activity = activity;
    }

    /**
     * Returns true only when storage permission is already held. Otherwise it returns false after
     * showing the prompt or requesting permission, so the caller must act again after the user
     * responds. Any exception also ends in false.
     */
    public static boolean VerifyStroagePermission(Activity activity) {
        try {
            if (CommonUtils.hasStoragePermission(activity)) {
                return true;
            } else {
                // 没权限走这里
                if(SPController.getInstance().getBooleanValue("key_storage_permission_tips_show", true)) {
                    showStoragePermissionPrompt(activity);
                    SPController.getInstance().setBooleanValue("key_storage_permission_tips_show", false);
                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Resolved once and cached in the field. Later calls return the same object even if
     * ConfigFromApp.SHARE_DATA changes afterwards.
     */
    private ShareData getShareData() {
        if (shareData != null) {
            return shareData;
        }
        // With no app-supplied data, a default is built from string resources with an empty icon
        // and a fixed jump URL.
        if (ConfigFromApp.SHARE_DATA == null) {
            shareData = new ShareData();
            // 默认参数
            shareData.setShareTitle(activity.getString(R.string.dl_default_share_title));
            shareData.setShareDesc(activity.getString(R.string.dl_default_share_desc));
            shareData.setShareIcon("");
            shareData.setJumpUrl("https://www.cloudgame.example");
        } else {
            shareData = ConfigFromApp.SHARE_DATA;
        }
        return shareData;
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        // Back and outside touches do not close the board; only a channel, copy-link or the close
        // button dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        wechatButton = findViewById(R.id.ll_share_wechat);
        qqButton = findViewById(R.id.ll_share_qq);
        wechatCircleButton = findViewById(R.id.ll_share_wechat_circle);
        qqZoomButton = findViewById(R.id.ll_share_qq_zoom);
        linkButton = findViewById(R.id.ll_share_link);
        closeButton = findViewById(R.id.img_share_close);
        wechatButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        wechatCircleButton.setOnClickListener(this);
        qqZoomButton.setOnClickListener(this);
        linkButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // The toast is skipped when the dialog's context is a finishing Activity, since the share
        // result can arrive after the screen is closing.
        shareListener = new IUMShare.OnShareListener() {
            @Override
            public void onResult(boolean success, String message) {
                if (getContext() instanceof Activity) {
                    if (((Activity) getContext()).isFinishing()) {
                        return;
                    }
                }
                ToastUtil.getInstance().show(message);
            }
        };
    }

    @Override
    public void onClick(View view) {
        // Views are compared by identity with the fields bound in initViews. Each branch uses a
        // different channel name string for onShare.
        if (view.equals(wechatButton)) {
            DLUMshare.getInstance().onShare(activity, "WeChat", getShareData(), shareListener);
            dismiss();
        } else if (view.equals(wechatCircleButton)) {
            DLUMshare.getInstance().onShare(activity, "WeChatCircle", getShareData(), shareListener);
            dismiss();
        } else if (view.equals(qqButton)) {
            DLUMshare.getInstance().onShare(activity, "QQ", getShareData(), shareListener);
            dismiss();
        } else if (view.equals(qqZoomButton)) {
            DLUMshare.getInstance().onShare(activity, "QQZoom", getShareData(), shareListener);
            dismiss();
        } else if (view.equals(linkButton)) {
            // Copy-link puts the share data's jump URL on the clipboard instead of calling a share
            // channel.
            CommonUtils.copyContentToClipboard(activity, getShareData().getJumpUrl());
            ToastUtil.getInstance().show(activity.getString(R.string.dl_copy_link_success));
            dismiss();
        } else if (view.equals(closeButton)) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here, so findViewById in initViews works only once the dialog has been
        // created by show().
        setContentView(R.layout.dl_share_board);
        initViews();
    }

    @Override
    public void show() {
        // Showing on a finishing Activity is skipped. Any exception during show or sizing is
        // swallowed, so a failed show leaves no error.
        try {
            if (getContext() instanceof Activity) {
                if (((Activity) getContext()).isFinishing()) {
                    return;
                }
            }
            super.show();
            // The window size is set after super.show(): 345 by 227 dp, converted to pixels with
            // dip2px for the device density, then centred.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = CommonUtils.dip2px(getContext(), 345.0F);
            params.height = CommonUtils.dip2px(getContext(), 227.0F);
            getWindow().setGravity(Gravity.CENTER);
            getWindow().setAttributes(params);
        } catch (Exception e) {

        }
    }

    /**
     * The format string's placeholder gets one of three texts. If gotoEnabled is set, it gets the
     * zswk tip. Otherwise, if key_is_sdk is set, it gets an empty string. In all other cases it
     * gets the cloud-pc tip.
     */
    private static void showStoragePermissionPrompt(final Activity activity) {
        PromptDialog promptDialog = new PromptDialog(activity);
        if (SPController.getInstance().getBooleanValue("key_is_sdk", false) || StreamConfig.gotoEnabled) {
            if (StreamConfig.gotoEnabled) {
                promptDialog.setContentText(String.format(activity.getResources().getString(R.string.dl_want_to_request_storage_permission), activity.getResources().getString(R.string.dl_zswk_tip)));
            } else {
                promptDialog.setContentText(String.format(activity.getResources().getString(R.string.dl_want_to_request_storage_permission), ""));
            }
        } else {
            promptDialog.setContentText(String.format(activity.getResources().getString(R.string.dl_want_to_request_storage_permission), activity.getResources().getString(R.string.dl_cloud_pc_tip)));
        }
        promptDialog.setCancelText(activity.getResources().getString(R.string.dl_action_cancel));
        promptDialog.setConfirmText(activity.getResources().getString(R.string.dl_to_setting));
        promptDialog.showCancelButton(true);
        // Confirm closes the prompt and then opens the system permission request. The cancel
        // button has no listener set here.
        promptDialog.setConfirmListener(new PromptDialog.OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog dialog) {
                dialog.dismiss();
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
            }
        });
        promptDialog.show();
        // The cancel button and no-title settings are applied again after show().
        promptDialog.showCancelButton(true);
        promptDialog.setNoTitle();
    }
}
