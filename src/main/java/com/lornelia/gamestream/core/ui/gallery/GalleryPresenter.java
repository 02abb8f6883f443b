/*
 * Drives the gallery screen. onCreate installs the toolbar as the action bar, sets it to hide and
 * show itself, reads the image list and start position from the launching intent, and fills the
 * pager through the GalleryView. A page listener keeps currentIndex and the (n/total) title in
 * step with the pager, and it shows a toast when the user drags past the first or last image, at
 * most once per two seconds. The activity calls getCurrentImageUrl when saving, which depends on
 * the currentIndex and imageUrls set here. The other lifecycle callbacks do nothing.
 */
package com.lornelia.gamestream.core.ui.gallery;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.animation.FastOutSlowInInterpolator;

import com.lornelia.base.IActivityPresenter;
import com.lornelia.base.helper.ToolbarAutoHider;
import com.lornelia.base.util.ViewUtils;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.adapter.GalleryVpAdapter;

import java.util.ArrayList;

/**
 * 描述：图集界面的展示逻辑处理
 *
 */
public class GalleryPresenter implements IActivityPresenter {
    /**
     * Loaded once in the constructor and used as the duration of both toolbar animations.
     */
    private int animTime;// 工具栏显示/隐藏的动画时长
    private boolean scrolling = false;// 是否正在拖动
    /**
     * True for 2 seconds after an edge drag is detected, which blocks repeat toasts.
     */
    private boolean toastCooldown = false;// 当前左右滑提示时间限制
    private ToolbarAutoHider toolbarHelper;// 界面上方导航自动隐藏,显示管理类
    private int currentIndex;// 当前选中序号
    private int imageCount;// 总的图集数量
    private ArrayList<String> imageUrls;// 所有的图集url地址
    private final GalleryActivity activity;
    private final GalleryView view;
    /**
     * Only reads the animation duration here; everything that touches views waits for onCreate.
     */
    GalleryPresenter(GalleryActivity context, GalleryView viewInterface) {
        this.activity = context;
        this.view = viewInterface;
        animTime = ViewUtils.getMediumAnimTime(activity);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestory() {

    }

    @Override
    public void releaseResouse() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // set toolbar
        activity.setSupportActionBar(view.getToolbar());
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // hide or show toolbar automatic
        toolbarHelper = new ToolbarAutoHider(activity, 3, 2, new ToolbarAutoHider.VisibilityListener() {
            @Override
            public void onVisibilityChange(boolean visible) {
                if (visible) {
                    view.getToolbar().animate()
                            .alpha(1f)
                            .translationY(0)
                            .setDuration(animTime)
                            .setInterpolator(new FastOutSlowInInterpolator())
                            .start();
                } else {
                    view.getToolbar().animate()
                            .alpha(0f)
                            .translationY(-view.getToolbar().getBottom())
                            .setDuration(animTime)
                            .setInterpolator(new FastOutSlowInInterpolator())
                            .start();
                }
            }
        });
        // The toolbar starts visible.
        toolbarHelper.show();

        // config viewpager's data sources
        imageUrls = activity.getIntent().getStringArrayListExtra("extra_image_list");
        int index = activity.getIntent().getIntExtra("extra_image_position", 0);
        // A tap on a page toggles the toolbar between shown and hidden.
        GalleryVpAdapter adapter = new GalleryVpAdapter(imageUrls, new GalleryVpAdapter.TapListener() {
            @Override
            public void onTap() {
                toolbarHelper.toggle();
            }
        });

        view.initContainer(adapter, index);
        // imageCount is set after initContainer, and both the edge toast and the title act only
        // when it is above 1.
        imageCount = imageUrls.size();
        view.getVpGallery().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only a finger drag counts; settling or idle clears the flag.
                scrolling = state == ViewPager.SCROLL_STATE_DRAGGING;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (imageCount <= 1) {
                    return;
                }
                // While dragging, an offset of 0 pixels means the drag did not move the page; at
                // position 0 the first-image toast shows, at imageCount - 1 the last-image toast
                // shows, and the cooldown starts whenever this branch is entered.
                if (scrolling && positionOffsetPixels == 0 && !toastCooldown) {
                    toastCooldown = true;
                    if (position == 0) {
                        view.showToast(activity.getString(R.string.dl_tip_first_image));
                    } else {
                        if (position == imageCount - 1) {
                            view.showToast(activity.getString(R.string.dl_tip_last_image));
                        }
                    }

                    view.getVpGallery().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toastCooldown = false;
                        }
                    }, 2000);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Titles are 1-based while currentIndex stays 0-based.
                updateTitle(position + 1);
                currentIndex = position;
            }
        });

        // The listener was added after the start page was set, so the initial index and title are
        // seeded here.
        currentIndex = index;
        updateTitle(index + 1);
    }


    /**
     * Takes a 1-based number: with 10 images and index 2 the title ends in (3/10), and with a
     * single image the title is left unchanged.
     */
    private void updateTitle(int position) {
        if (imageCount > 1 && activity != null && activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setTitle(activity.getString(R.string.dl_gallery_title) + "(" + position + "/" + imageCount + ")");
        }
    }

    String getCurrentImageUrl() {
        return imageUrls.get(currentIndex);
    }

}
