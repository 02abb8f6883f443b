/*
 * Full-screen gallery screen that pages through one or more image URLs and can save the current
 * image. Static launch helpers build an intent carrying the URL list, start position and a
 * transition mode. onCreate hands these to a GalleryPresenter, which wires the toolbar and
 * ViewPager through the GalleryView methods below. Saving goes from the options menu, through a
 * storage permission request when needed, to downloadCurrentImage. showOptionsMenu and
 * pendingTitle are static, so their values are shared by every instance and persist between
 * launches.
 */
package com.lornelia.gamestream.core.ui.gallery;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.lornelia.base.activity.BaseActivity;
import com.lornelia.base.widget.FriendlyViewPager;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.task.SaveImageTask;
import com.lornelia.gamestream.core.tools.ImageUtils;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.widget.viewpagertransformers.HorizontalSlideTransformer;

import java.util.ArrayList;

/**
 * 描述：图集界面
 *
 */
public class GalleryActivity extends BaseActivity implements GalleryView {
    private FriendlyViewPager imagePager;
    private GalleryPresenter presenter;
    private Toolbar toolbar;

    /**
     * Set both by the four-argument launcher and from the intent in onCreate; decides whether
     * onCreateOptionsMenu inflates the save menu.
     */
    private static boolean showOptionsMenu = true;// 是否能保存
    /**
     * Only the four-argument launcher sets it, and the home action resets it to null; initViews
     * uses it as the window title when it is non-empty.
     */
    private static String pendingTitle;// 传入标题

    public static void launchForGalleryActivity(@NonNull Context context, @NonNull String url) {
        context.startActivity(makeIntent(url, context));
    }

    /**
     * 显示附带保存功能的图集
     *
     * @param context
     * @param index       位置
     * @param imageUrls   图片链接数组
     */
    public static void launchForGalleryActivity(@NonNull Context context, int index, @NonNull ArrayList<String> imageUrls) {
        context.startActivity(makeImageListIntent(context,index,imageUrls));
    }

    public static void launchForGalleryActivity(@NonNull Context context, @NonNull String url, @NonNull boolean show, String pd) {
        // The menu flag also travels as an intent extra, which the activity reads in onCreate.
        showOptionsMenu = show;
        pendingTitle = pd;
        context.startActivity(makeIntent(url, context).putExtra("extra_show_options_menu", show));
    }

    /**
     * Copies the caller's list into a new ArrayList before it goes into the intent.
     */
    public static Intent makeImageListIntent(Context context, int itemId, ArrayList<String> imageUrls) {
        return createIntent(context,itemId,new ArrayList<>(imageUrls));
    }

    /**
     * These keys are the ones GalleryPresenter reads back; itemId becomes the starting page.
     */
    private static Intent createIntent(Context context,int itemId,ArrayList<String> imageUrls) {
        return new Intent(context,GalleryActivity.class)
                .putStringArrayListExtra("extra_image_list", imageUrls)
                .putExtra("extra_image_position", itemId)
                .putExtra("com.lornelia.base.activity.KEY_TRANSITION_MODE", 8);
    }


    /**
     * Single-image case: a one-element list starting at position 0.
     */
    public static Intent makeIntent(String url, Context context) {
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(url);
        return createIntent(context,0,imageUrls);
    }

    @Override
    protected void findViews() {
        imagePager = findViewById(R.id.fvp_gallery);
        toolbar = findViewById(R.id.toobar_gallery);
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dl_activity_gallery;
    }

    @Override
    protected void initViews() {
        if (!TextUtils.isEmpty(pendingTitle)){
            setTitle(pendingTitle);
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public ViewPager getVpGallery() {
        return imagePager;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        // Defaults to true, so launches that don't carry the extra show the save menu.
        showOptionsMenu = getIntent().getBooleanExtra("extra_show_options_menu", true);
        // The presenter is built before super.onCreate, and its own onCreate runs after it because
        // it reads the toolbar and pager that findViews assigns.
        presenter = new GalleryPresenter(this, this);
        super.onCreate(savedInstanceState);
        presenter.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // With the flag off no items are inflated, so no save action appears.
        if (showOptionsMenu) getMenuInflater().inflate(R.menu.dl_gallery, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (!this.isFinishing())
                this.finish();
            // Clears the static title so it isn't carried over once this screen closes.
            if (!TextUtils.isEmpty(pendingTitle)) {
                pendingTitle = null;
            }
            return true;
        } else if (item.getItemId() == R.id.action_save_image) {
            if (!CommonUtils.hasStoragePermission(this)) {
                // Request code 101 is matched in onRequestPermissionsResult, which resumes the
                // download once permission is held.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
            } else {
                downloadCurrentImage();
            }
        }

        // The save branch also reaches this superclass call after starting its work.
        return super.onOptionsItemSelected(item);
    }

    private void downloadCurrentImage() {
        showLoadingDialog(getString(R.string.dl_tip_downloading));
        // Downloads the URL of the page selected at the moment of the tap.
        ImageUtils.downloadImage(this, presenter.getCurrentImageUrl(), new SaveImageTask.DownloadCallback() {
            @Override
            public void onDownload(final boolean success, final String info, Uri imageUri) {
                // The callback is not assumed to arrive on the main thread, so hiding the dialog
                // and showing the toast are posted with runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingDialog();
                        if (success) {
                            // On success, info from the callback is appended to the message as
                            // given.
                            showToast(getString(R.string.dl_tip_download_img_success) + info);
                        } else {
                            showToast(getString(R.string.dl_tip_download_img_failed));
                        }
                    }
                });

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the permission again instead of reading grantResults, so a denial does nothing.
        if (requestCode == 101 && CommonUtils.hasStoragePermission(this)) {
            downloadCurrentImage();
        }
    }

    @Override
    public void initContainer(PagerAdapter adapter, int startPosition) {
        // The adapter is set before setCurrentItem so the start position refers to loaded pages;
        // the true argument makes the pager draw pages in reverse order for the transformer.
        imagePager.setAdapter(adapter);
        imagePager.setCurrentItem(startPosition);
        imagePager.setPageTransformer(true, new HorizontalSlideTransformer());
    }
}
