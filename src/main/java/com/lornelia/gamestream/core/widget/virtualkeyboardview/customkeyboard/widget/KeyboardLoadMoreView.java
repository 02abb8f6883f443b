/*
 * Supplies the load-more footer layout to LoadMoreView and the ids of its loading, failed and
 * ended views inside it. Each returned id has to exist in the layout it returns.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget;

import com.lornelia.dlbaselib.recyclerview.loadmore.LoadMoreView;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.bean.INoProguard;

public class KeyboardLoadMoreView extends LoadMoreView implements INoProguard {
    @Override
    public int getLayoutId() {
        return R.layout.dl_keyboard_loadmore;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.ll_load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.frame_load_more_failed;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.frame_load_more_end;
    }
}
