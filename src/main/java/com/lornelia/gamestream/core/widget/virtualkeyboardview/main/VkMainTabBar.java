/*
 * Builds a row of text tabs inside a given container and tracks which one is selected. The
 * constructor wraps each title in a VkMainTab, marking only index 0 selected, and then inflates
 * one child view per tab. A click only reports its index to the listener, so the caller must call
 * setSelectedPosition to move the highlight, which flips the old and new tabs. Selection state
 * lives both in the VkMainTab objects and in the child views. Toggling relies on the container's
 * child at index i being the view for tab i.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.main;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.base.util.ViewUtils;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.OnNoDoubleClickListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.VkMainTab;

import java.util.ArrayList;
import java.util.List;

/**
 * 虚拟键盘分类条
 */
public class VkMainTabBar {
    private Context context;
    private ViewGroup container;
    private ArrayList<VkMainTab> tabs = new ArrayList<>();
    /**
     * Starts at 0 to match the first tab being created selected; -1 stands for no tab selected, as
     * setSelectedPosition checks.
     */
    private int selectedPosition = 0;
    private OnItemClickedListener itemClickedListener;

    public interface OnItemClickedListener {
        void onItemClicked(int position);
    }

    public VkMainTabBar(Context context, ViewGroup container, List<String> tabs) {
        this.context = context;
        this.container = container;
        if (null!=tabs){
            for (int i = 0; i < tabs.size(); i++) {
                this.tabs.add(new VkMainTab(tabs.get(i),i==0));
            }
        }
        addTabViews();
    }
    public void setOnItemClickedListener(OnItemClickedListener itemClickedListener) {
        this.itemClickedListener = itemClickedListener;
    }
    public void setSelectedPosition(int selectedPosition) {
        // Equal positions return early because toggling the same tab twice would cancel out.
        // Moving from 0 to 2 flips tab 0 off and tab 2 on, and passing -1 turns tab 0 off and
        // leaves none on. An out-of-range value is still stored, but its toggle is skipped.
        if (selectedPosition == this.selectedPosition) return;
        if (this.selectedPosition != -1) {
            //上一个选中的item设置未选中状态
            toggleTabSelected(this.selectedPosition);
        }
        this.selectedPosition = selectedPosition;
        if (this.selectedPosition != -1) {
            //当前选中的item设置选中状态
            toggleTabSelected(this.selectedPosition);
        }
    }

    private void addTabViews() {
        for (int i = 0; i < tabs.size(); i++) {
             // Inflated without a parent, so the root gets no layout params from XML; explicit
             // params are supplied when it is added below.
             View tabView = LayoutInflater.from(context).inflate(R.layout.dl_item_vkmain_tab,null);
             TextView tvTab = tabView.findViewById(R.id.dl_tv_tab);
             View indicatorView = tabView.findViewById(R.id.dl_view_indicator);
            // Width is the title's text width measured at 15dp plus 20dp, and the indicator is
            // 30dp shorter. At density 2, a 60px text gives a width of 60+40=100px and an
            // indicator of 100-60=40px.
            int tabTextWidth = ViewUtils.getTextContentSize(tabs.get(i).getTab(), CommonUtils.dip2px(context
                    ,15))[0];
            final int width = tabTextWidth + CommonUtils.dip2px(context, 20);
             int indicatorWidth = width - CommonUtils.dip2px(context, 30);
             LinearLayout.LayoutParams tvTabParams = (LinearLayout.LayoutParams) tvTab.getLayoutParams();
             tvTabParams.width = width;
             tvTab.setLayoutParams(tvTabParams);
             tvTab.setText(tabs.get(i).getTab());
             tvTab.setSelected(tabs.get(i).isSelected());
             indicatorView.setSelected(tabs.get(i).isSelected());
             LinearLayout.LayoutParams indicatorViewParams = (LinearLayout.LayoutParams) indicatorView.getLayoutParams();
             indicatorViewParams.width = indicatorWidth;//指示条宽度改变
             indicatorView.setLayoutParams(indicatorViewParams);
             // Captures the loop index for the click callback; the click is only reported to the
             // listener and does not change the selection here.
             final int index = i;
             tabView.setOnClickListener(new OnNoDoubleClickListener() {
                 @Override
                 protected void onNoDoubleClick(View v) {
                     if (null!=itemClickedListener){
                         itemClickedListener.onItemClicked(index);
                     }
                 }
             });
             LinearLayout.LayoutParams tabViewParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
             container.addView(tabView,tabViewParams);
        }
    }
    /**
     * Flips the state rather than setting it, so calls must come in pairs: one for the old tab and
     * one for the new.
     */
    private void toggleTabSelected(int position) {
        if (position < 0 || position >= tabs.size()) return;
        boolean isSelected = !tabs.get(position).isSelected();
        //设置tab选中和未选中效果
        if (container.getChildAt(position) instanceof ViewGroup) {
            final ViewGroup child = (ViewGroup) container.getChildAt(position);
            for (int i = 0; i < child.getChildCount(); i++) {
                // Only the first child, when it is a TextView, changes size: 15dp when selected
                // and 14dp otherwise, converted to pixels. Every child gets the selected flag,
                // which also drives the indicator.
                if (i == 0 && child.getChildAt(i) instanceof TextView){
                    //TextView相关属性设置
                    TextView tvTab = ((TextView) child.getChildAt(i));
                    tvTab.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            isSelected?CommonUtils.dip2px(context,15):CommonUtils.dip2px(context,14));
                }
                child.getChildAt(i).setSelected(isSelected);
            }
        }
        tabs.get(position).setSelected(isSelected);
    }
}
