/*
 * Screen for writing a feedback ticket with up to six attached files. Typing enables the submit
 * button. Camera and gallery picks come back through onActivityResult and are added both to the
 * attachments list and to a row in attachmentLayout, and tapping a row's remove control takes it
 * out of both. Submit calls presenter.uploadAttachment when files are attached and
 * presenter.createTicket(null) otherwise. The presenter reads the form through getTicketParams and
 * getAttachments and calls back into setDraftParams and onTicketCreated, which run on the UI
 * thread.
 */
package com.kf5.sdk.ticket.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chosen.album.internal.utils.PathUtils;
import com.kf5.sdk.R;
import com.kf5.sdk.system.album.AlbumLauncher;
import com.kf5.sdk.system.base.BaseMVPActivity;
import com.kf5.sdk.system.entity.TitleBarProperty;
import com.kf5.sdk.system.mvp.presenter.PresenterFactory;
import com.kf5.sdk.system.mvp.presenter.PresenterLoader;
import com.kf5.sdk.system.utils.CameraUtils;
import com.kf5.sdk.system.utils.ClickUtils;
import com.kf5.sdk.system.utils.DeviceUtils;
import com.kf5.sdk.system.utils.SimpleTextWatcher;
import com.kf5.sdk.system.utils.Utils;
import com.kf5.sdk.system.widget.ActionSheetDialog;
import com.kf5.sdk.ticket.mvp.presenter.FeedBackPresenter;
import com.kf5.sdk.ticket.mvp.usecase.TicketUseCaseFactory;
import com.kf5.sdk.ticket.mvp.view.AttachmentView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

/**
 * 创建工单界面
 */
public class FeedBackActivity extends BaseMVPActivity<FeedBackPresenter,AttachmentView> implements AttachmentView,View.OnTouchListener{

    private EditText contentEdit;
    private LinearLayout attachmentLayout;
    /**
     * This is the list the presenter uploads. Each entry has a matching row in attachmentLayout,
     * and adding or removing one must update the other.
     */
    private List<File> attachments=new ArrayList<>();
    private LinearLayout.LayoutParams attachmentLayoutParams=null;
    /**
     * Tracks whether the trimmed text is non-empty, so the submit button is enabled only when that
     * state changes.
     */
    private boolean hasContent=false;
    /**
     * Opening the camera needs both camera and storage permission, while the gallery needs only
     * storage.
     */
    private String[] cameraPermissions = {Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * The limit is checked before the sheet opens. For example, with 5 files attached the sheet
     * opens and one more can be added, and on the next tap 6 is not below 6, so the limit toast
     * appears instead.
     */
    private void showAttachmentPicker() {
        if (attachments.size() < 6) {
            new ActionSheetDialog(activity).builder().setCancelable(true).setCanceledOnTouchOutside(true).addSheetItem(getString(R.string.kf5_from_camera), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int position) {
                    // Request code 1 marks a camera result in onActivityResult. Without
                    // permission, code 17 is used, and onActivityResult checks it again and opens
                    // the camera once the permissions are held.
                    if(hasPermissions(cameraPermissions)){
                        CameraUtils.openCamera(FeedBackActivity.this, 1);
                    }else {
                        handlePermissionRequest(17,0,cameraPermissions);
                    }
                }
            }).addSheetItem(getString(R.string.kf5_from_gallery), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int position) {
                    if(hasPermissions(storagePermissions)){
                        // Request code 2 marks a gallery result. Code 19 is the matching retry
                        // path once storage permission is granted.
                        AlbumLauncher.startGifPicker(activity,2);
                    }else {
                        handlePermissionRequest(19,0,storagePermissions);
                    }
                }
            }).show();
        } else {
            showToast(getString(R.string.kf5_file_limit_hint));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.kf5_activity_feed_back;
    }

    @Override
    protected TitleBarProperty createTitleBarProperty() {
        return new TitleBarProperty.Builder()
                .setTitleContent(getString(R.string.kf5_feedback))
                .setRightViewVisible(true).setRightViewClick(true)
                .setRightViewContent(getString(R.string.kf5_submit))
                .build();
    }

    /**
     * The submit button starts disabled and stays that way until ContentWatcher sees non-blank
     * text. One attachmentLayoutParams object is shared by every attachment row that is added
     * later.
     */
    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        rightView.setEnabled(false);
        attachmentLayout = (LinearLayout) findViewById(R.id.kf5_feed_back_image_layout);
        contentEdit = (EditText) findViewById(R.id.kf5_feed_back_content_et);
        contentEdit.setOnTouchListener(this);
        contentEdit.addTextChangedListener(new ContentWatcher());
        ImageView picked = (ImageView) findViewById(R.id.kf5_feed_back_choice_img);
        picked.setOnClickListener(this);
        attachmentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        attachmentLayoutParams.bottomMargin = 1;
    }

    /**
     * The title is always the device name, and the content is the raw text, including any leading
     * or trailing spaces.
     */
    @Override
    public Map<String, String> getTicketParams() {
        Map<String, String> map = new ArrayMap<>();
        map.put("title", DeviceUtils.getDeviceName());
        map.put("content", contentEdit.getText().toString());
        return map;
    }

    /**
     * Codes 17 and 19 are handled whatever the resultCode. They only recheck permissions and retry
     * the camera or gallery, and they never add files.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 17:
                if(hasPermissions(cameraPermissions)){
                    CameraUtils.openCamera(FeedBackActivity.this, 1);
                }
                break;
            case 19:
                if(hasPermissions(storagePermissions)){
                    AlbumLauncher.startGifPicker(this,2);
                }
                break;
            default:
                // Picker results count only on RESULT_OK, so a cancelled pick adds nothing.
                if (resultCode == RESULT_OK) {
                    switch (requestCode) {
                        // A missing intent or path makes File construction throw
                        // NullPointerException, which the catch absorbs, so nothing is added. Each
                        // added file also gets its own row.
                        case 1:
                            try {
                                data.getStringExtra("type");
                                String filePath = data.getStringExtra("path");
                                File file = new File(filePath);
                                attachments.add(file);
                                if (attachmentLayout.getVisibility() == View.GONE) {
                                    attachmentLayout.setVisibility(View.VISIBLE);
                                }
                                attachmentLayout.addView(createAttachmentView(file), attachmentLayoutParams);
                                // Asks the media scanner to index the new camera file.
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                Uri uri = Uri.fromFile(file);
                                intent.setData(uri);
                                sendBroadcast(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 2:
                            // Each picked URI is resolved to a file path. It is skipped when the
                            // path is empty or six files are already attached, so extra picks
                            // beyond the limit are dropped silently.
                            if (data != null) {
                                try {
                                    // Gallery picks stop at the 6-file limit, like the camera path.
                                    for (Uri uri : com.chosen.album.Album.obtainResult(data)) {
                                        String filePath = PathUtils.getPath(FeedBackActivity.this, uri);
                                        if (!TextUtils.isEmpty(filePath) && attachments.size() < 6) {
                                            File file = new File(filePath);
                                            String name = file.getName();
                                            // The type is the text after the last dot, so
                                            // "photo.jpg" gives "jpg". A name with no dot gives
                                            // lastIndexOf -1, so the whole name is checked as the
                                            // type.
                                            String fileTye = name.substring(name.lastIndexOf(".") + 1, name.length());
                                            // Only files whose type Utils.isAllowedExtension
                                            // accepts, and that still exist on disk, are attached.
                                            if (Utils.isAllowedExtension(fileTye) && file.exists()) {
                                                attachments.add(file);
                                                if (attachmentLayout.getVisibility() == View.GONE) {
                                                    attachmentLayout.setVisibility(View.VISIBLE);
                                                }
                                                attachmentLayout.addView(createAttachmentView(file), attachmentLayoutParams);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated fast taps are ignored, which keeps one tap from submitting twice.
        if(ClickUtils.isFastClick(v)){
            return;
        }
        int id = v.getId();
        if (id == R.id.kf5_right_text_view) {
            // Without a network the screen shows a toast and makes no presenter call.
            if(!Utils.isNetworkAvailable(activity)){
                showToast(getString(R.string.kf5_no_internet));
                return;
            }
            // shouldShowLoading is set before either presenter call. When files are attached, the
            // upload call comes first and createTicket is not called here.
            if (attachments.size() > 0) {
                shouldShowLoading=true;
                presenter.uploadAttachment();
            } else {
                shouldShowLoading=true;
                presenter.createTicket(null);
            }
        } else if (id == R.id.kf5_feed_back_choice_img) {
            Utils.hideKeyboard(activity, contentEdit);
            showAttachmentPicker();
        }
    }

    @Override
    public Loader<FeedBackPresenter> onCreateLoader(int id, Bundle args) {
        // The loader's factory wraps a new CreateTicketUseCase from TicketUseCaseFactory in a
        // FeedBackPresenter.
        return new PresenterLoader<>(this, new PresenterFactory<FeedBackPresenter>() {
            @Override
            public FeedBackPresenter create() {
                return new FeedBackPresenter(TicketUseCaseFactory.createTicketUseCase());
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        if (id == R.id.kf5_feed_back_content_et) {
            if (!contentEdit.hasFocus()) {
                contentEdit.setFocusableInTouchMode(true);
            }
        }
        return false;
    }

    /**
     * Holds the file and its row so that the remove tap can undo exactly that attachment.
     */
    private class AttachmentRemoveListener implements View.OnClickListener{

        private File file;
        private View view;

        public AttachmentRemoveListener(File file,View view){
            this.file=file;
            this.view=view;
        }
        @Override
        public void onClick(View v) {
            // List.remove takes out only the first entry equal to the file, and File equality
            // compares paths. When the same path was attached twice, one entry goes per tap.
            attachmentLayout.removeView(view);
            attachments.remove(file);
            // The layout is hidden again once the last file is removed, matching how it was made
            // visible on the first add.
            if (attachments.size() == 0) {
                attachmentLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inflates one attachment row showing the file name. Its kf5_scan view is wired to remove both
     * this row and the file.
     */
    private View createAttachmentView(File attachment) {
        LayoutInflater inflater;
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;
        view = inflater.inflate(R.layout.kf5_upload_attach_item, null);
        TextView textView = (TextView) view.findViewById(R.id.kf5_value);
        ImageView attIconImg = (ImageView) view.findViewById(R.id.kf5_type_icon);
        TextView scanTv = (TextView) view.findViewById(R.id.kf5_scan);
        textView.setText(attachment.getName());
        scanTv.setOnClickListener(new AttachmentRemoveListener(attachment,view));
        return view;
    }

    /**
     * Runs presenter.createTicket with the map it receives on the UI thread. A TimerTask serves
     * here only as the Runnable.
     */
    @Override
    public void setDraftParams(final Map<String, String> draftParams) {
        runOnUiThread(new TimerTask() {
            @Override
            public void run() {
            presenter.createTicket(draftParams);
            }
        });
    }

    /**
     * Sends the refresh broadcast, shows the success toast and closes the screen. runOnUiThread
     * lets the presenter call this from a non-UI thread.
     */
    @Override
    public void onTicketCreated() {
        runOnUiThread(new TimerTask() {
            @Override
            public void run() {
            Intent intent = new Intent();
            intent.setAction("com.kf5sdk.ticket.REFRESH");
            sendBroadcast(intent);
            showToast(getString(R.string.kf5_create_ticket_successfully));
            finish();
            }
        });
    }

    /**
     * Returns the live list, not a copy.
     */
    @Override
    public List<File> getAttachments() {
        return attachments;
    }

    /**
     * Text made only of spaces counts as empty. For example, "  " trims to length 0 and disables
     * submit, while "a" enables it once and later edits leave the button alone.
     */
    private class ContentWatcher extends SimpleTextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            if(s.toString().trim().length()>0){
                if(!hasContent) {
                    hasContent=true;
                    rightView.setEnabled(true);
                }
            }else {
                hasContent=false;
                rightView.setEnabled(false);
            }
        }
    }
}
