/*
 * Shows an update prompt whose right button downloads downloadUrl, swapping the button row for a
 * progress row and passing those views to UpdateManager.startDownload, which drives them from then
 * on. The constructor only stores its arguments; the views are looked up in onCreate, so onClick
 * and the posted blur step depend on onCreate having run, which happens on first show. When
 * write-storage permission is denied, a HintDialog2 may come first, and the download then starts
 * from its right button. deleteFilesInDir is a static helper that empties one directory level.
 */
package com.alrodex.cloudgaming.widget.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.utils.blurkit.BlurView;
import com.alrodex.cloudgaming.utils.other.UpdateManager;
import com.alrodex.cloudgaming.utils.other.log.LogUtil;
import com.alrodex.cloudgaming.utils.permission.PermissionUtils;
import com.alrodex.cloudgaming.widget.ToastHelper;

import java.io.File;

public class DownloadDialog extends Dialog implements View.OnClickListener {
    TextView updateText;
    ImageView closeIcon;
    private Button leftButton, rightButton;
    private LinearLayout progressLayout,buttonLayout;
    private View dividerLine;
    private RelativeLayout updateBox;
    public String updateHint,downloadUrl;
   ProgressBar progressBar;
    /**
     * When true, onCreate hides both the left button and the close icon, so neither dismiss case
     * in onClick can be reached from those views.
     */
    private boolean hideLeftButton = false;
    private Context context;
    public DownloadDialog(@NonNull Context context,boolean hideLeftButton,String updateHint,String downloadUrl) {
        super(context);
        this.context = context;
        this.hideLeftButton = hideLeftButton;
        this.updateHint = updateHint;
        this.downloadUrl = downloadUrl;

    }

    @Override
    public void onClick(View v) {
        // The close icon and the left button share one case and only dismiss; the right button
        // runs the download flow.
        switch (v.getId()) {
            case R.id.close_update:
            case R.id.dialog_leftBtn:
                dismiss();
                break;
            case R.id.dialog_rightBtn:
                // A null or empty URL stops here with a toast and leaves the button row visible,
                // so the user can tap again.
                if (TextUtils.isEmpty(downloadUrl)){
                    showToast("下载文件出错，请重试");
                    return;
                }
                //上面判断是否禁用权限，下面来检查是否第一次弹出权限询问框
                if (PermissionUtils.isPermissionDenied(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {//没有SD存储权限
                    // Denied permission takes one of two paths, chosen by the stored
                    // premission_download flag; granted permission goes straight to the download
                    // in the final else. The flag is read with default "0", so a value never
                    // written counts as "0" and leads to the hint dialog.
                    if("0".equals(PreferenceUtils.getPreferenceValue(context, "premission_download", "0"))){
                        //第一次询问
                        final HintDialog2 hintDialog = new HintDialog2(context);
                        hintDialog.setTitleText(context.getString(R.string.dl_req_pre_write));
                        hintDialog.setButtonTexts(StringUtils.getString(R.string.dis_agree), StringUtils.getString(R.string.agree_and_recept));
                        hintDialog.setContentText(context.getString(R.string.dl_req_writehint));
                        hintDialog.show();
                        hintDialog.setListener(new HintDialog2.OnHintBtnListener() {
                            @Override
                            public void onHintBtnClicked(int code) {
                                // HintDialog2 has already dismissed itself before this callback.
                                // The left choice stores the flag and starts nothing, so this
                                // dialog stays on its buttons.
                                if (code == HintDialog2.LEFT_BTN) {
                                    //放弃存储权限关闭对话框
                                    PreferenceUtils.putPreferenceValue(context, "premission_download","0");
                                    hintDialog.dismiss();
                                } else if (code == HintDialog2.RIGHT_BTN) {
                                    // Each branch repeats the same order: buttons gone, divider
                                    // INVISIBLE so it keeps its space, progress row visible, then
                                    // the download takes over the shared views.
                                    buttonLayout.setVisibility(View.GONE);
                                    dividerLine.setVisibility(View.INVISIBLE);
                                    progressLayout.setVisibility(View.VISIBLE);

                                    UpdateManager.startDownload(context,rightButton, buttonLayout,progressLayout,progressBar, downloadUrl);

                                    PreferenceUtils.putPreferenceValue(context, "premission_download","0");
                                }
                            }
                        });
                    }else {
                        buttonLayout.setVisibility(View.GONE);
                        dividerLine.setVisibility(View.INVISIBLE);
                        progressLayout.setVisibility(View.VISIBLE);

                        UpdateManager.startDownload(context,rightButton, buttonLayout,progressLayout,progressBar, downloadUrl);
                    }
                }else {
                    dividerLine.setVisibility(View.INVISIBLE);
                    buttonLayout.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.VISIBLE);
                    UpdateManager.startDownload(context,rightButton, buttonLayout,progressLayout,progressBar, downloadUrl);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        updateText = (TextView) findViewById(R.id.update_text);
        closeIcon = (ImageView) findViewById(R.id.close_update);
        leftButton = (Button) findViewById(R.id.dialog_leftBtn);
        rightButton = (Button) findViewById(R.id.dialog_rightBtn);
        progressLayout = (LinearLayout) findViewById(R.id.ly_progress);
        updateBox = (RelativeLayout) findViewById(R.id.ry_update_box);
        progressBar = (ProgressBar) findViewById(R.id.update_progress);
        dividerLine= findViewById(R.id.dialog_line_hor);
        buttonLayout= (LinearLayout) findViewById(R.id.dialog_hint_btns);
        closeIcon.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        if (!TextUtils.isEmpty(updateHint)) {
            updateText.setText(updateHint);
        }

        if (hideLeftButton) {
            leftButton.setVisibility(View.GONE);
            closeIcon.setVisibility(View.GONE);
        }
        // Posted to updateBox so it runs after the layout pass instead of inside onCreate.
        updateBox.post(new Runnable() {
            @Override
            public void run() {
                // 模糊对话框区域
                try {
                    // Added at index 0 with MATCH_PARENT, so the blur fills updateBox and sits
                    // behind every child already in it.
                    BlurView blurView = new BlurView(context, null);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    blurView.setOverlayColor(context.getResources().getColor(R.color.white_E8));
                    blurView.setupBlur(context, 11, 11);
                    updateBox.addView(blurView, 0, layoutParams);
                } catch (Exception e1) {
                    // Any exception while building the blur falls back to a solid white background
                    // for the box.
                    updateBox.setBackgroundColor(context.getResources().getColor(R.color.white));
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();

    }
 private void showToast(String msessage){
     ToastHelper.getInstance(context).show(msessage);
 }
    public void startDownload(){
        // Only clears the files under UpdateManager.getDownloadDir(); a null directory makes
        // deleteFilesInDir return without deleting anything.
        deleteFilesInDir(UpdateManager.getDownloadDir());
    }
    /**
     * 删除文件夹下的所有文件
     *
     * @param path 文件夹路径
     */
    public static boolean deleteFilesInDir(String path) {
        // Null, missing and non-directory paths all return false before anything is deleted.
        if (null == path) {
            return false;
        }

        File dir = new File(path);
        if (!dir.exists()) {
            LogUtil.logVerbose("tomas", "删除文件失败:" + path + "不存在！");
            return false;
        } else if (!dir.isDirectory()) {
            LogUtil.logVerbose("tomas", path + "非文件夹路径");
            return false;
        }

        // listFiles returns null on an I/O error, and that is reported as failure like the earlier
        // checks.
        File[] files = dir.listFiles();
        if(files == null) {
            return false;
        }
        // Each direct entry gets one delete call and its result is ignored. File.delete removes a
        // subdirectory only when it is empty, so nested content stays, yet the method still
        // returns true once the listing succeeded.
        for (File file : files) {
            file.delete();
        }

        return true;
    }
}
