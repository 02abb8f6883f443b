/*
 * Gallery screen contract used by GalleryPresenter: exposes the toolbar and pager, and accepts the
 * adapter and starting page.
 */
package com.lornelia.gamestream.core.ui.gallery;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.lornelia.base.LoadingToastView;

/**
 * 用于显示图集的View
 *
 */
public interface GalleryView extends LoadingToastView {
    Toolbar getToolbar();

    ViewPager getVpGallery();

    void initContainer(PagerAdapter adapter, int startPosition);
}
