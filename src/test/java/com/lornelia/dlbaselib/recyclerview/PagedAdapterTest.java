package com.lornelia.dlbaselib.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter.SaveConfigMyAdapter;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.KeyboardLoadMoreView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Paging of the saved-keyboard list the save dialog shows (page size 8, as the dialog sets it). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PagedAdapterTest {

    /**
     * Builds n items named k0 to k(n-1), alike in everything else.
     */
    private static List<KeyboardInfo> page(int n) {
        List<KeyboardInfo> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            list.add(new KeyboardInfo("k" + i, "a", "c", "[]", "[]"));
        }
        return list;
    }

    @Test
    public void footerAsksForTheNextPageAndShowsTheEnd() {
        Application app = RuntimeEnvironment.getApplication();
        SaveConfigMyAdapter adapter = new SaveConfigMyAdapter();
        final int[] asked = {0};
        // 8 is the page size a page must reach to count as full.
        adapter.setLoadMoreView(new KeyboardLoadMoreView(), 8);
        adapter.setOnLoadMoreListener(() -> asked[0]++, null);
        adapter.setNewData(page(8));
        // Eight rows fill the page, so paging stays on.
        adapter.disableLoadMoreIfNotFullPage();
        // A full first page keeps paging on: the footer follows the rows.
        assertEquals(9, adapter.getItemCount());
        assertEquals(BaseQuickAdapter.LOADING_VIEW, adapter.getItemViewType(8));

        FrameLayout parent = new FrameLayout(app);
        BaseViewHolder footer = adapter.createViewHolder(parent, BaseQuickAdapter.LOADING_VIEW);
        // Binding the footer is what asks for the next page.
        adapter.bindViewHolder(footer, 8);
        assertEquals(1, asked[0]);
        assertEquals(View.VISIBLE, footer.getView(R.id.ll_load_more_loading_view).getVisibility());
        // Bound again while loading: no second request.
        adapter.bindViewHolder(footer, 8);
        assertEquals(1, asked[0]);

        // 8 + 3 = 11 rows plus the end footer gives 12, with the footer now at 11.
        adapter.addData(page(3));
        adapter.loadMoreEnd();
        assertEquals(12, adapter.getItemCount());
        adapter.bindViewHolder(footer, 11);
        // The end footer asks for nothing more.
        assertEquals(1, asked[0]);
        assertEquals(View.VISIBLE, footer.getView(R.id.frame_load_more_end).getVisibility());
        assertEquals(View.GONE, footer.getView(R.id.ll_load_more_loading_view).getVisibility());
    }

    @Test
    public void failedPageRetriesOnTapAndShortFirstPageEndsPaging() {
        Application app = RuntimeEnvironment.getApplication();
        SaveConfigMyAdapter adapter = new SaveConfigMyAdapter();
        final int[] asked = {0};
        adapter.setLoadMoreView(new KeyboardLoadMoreView(), 8);
        adapter.setOnLoadMoreListener(() -> asked[0]++, null);
        adapter.setNewData(page(8));
        FrameLayout parent = new FrameLayout(app);
        BaseViewHolder footer = adapter.createViewHolder(parent, BaseQuickAdapter.LOADING_VIEW);
        adapter.bindViewHolder(footer, 8);
        adapter.loadMoreFail();
        // After a failure the footer is bound again to show the failed view.
        adapter.bindViewHolder(footer, 8);
        assertEquals(View.VISIBLE, footer.getView(R.id.frame_load_more_failed).getVisibility());
        // Tapping the failed footer resets it, and binding it again asks once more, for 2 requests
        // in all.
        footer.itemView.performClick();
        adapter.bindViewHolder(footer, 8);
        assertEquals(2, asked[0]);

        adapter.setNewData(page(3));
        // Three rows are short of the page size of 8, so paging ends and no footer follows them.
        adapter.disableLoadMoreIfNotFullPage();
        assertEquals(3, adapter.getItemCount());
        assertNotEquals(BaseQuickAdapter.LOADING_VIEW, adapter.getItemViewType(2));
    }
}
