/*
 * Supplies a tab navigator with one scaling title per server group, named by getZswk_name, and a
 * single rounded orange underline indicator. A title tap is turned back into its position through
 * the view tag and passed to OnTabClickedListener. setDatas swaps the list and asks the navigator
 * to rebuild.
 */
package com.lornelia.cloudpcsdk.cloudpc.app.testserver.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.TestServerInfoNew;
import com.lornelia.cloudpcsdk.magicindicator.buildins.UIUtil;
import com.lornelia.cloudpcsdk.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.lornelia.cloudpcsdk.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.lornelia.cloudpcsdk.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.lornelia.cloudpcsdk.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.lornelia.cloudpcsdk.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.lornelia.cloudpcsdk.sunmoonlib.util.PixelDimenIds;

import java.util.List;

public class TestServerIndicatorAdapter extends CommonNavigatorAdapter implements View.OnClickListener{
    private List<TestServerInfoNew> testServerInfos;
    private Context mContext;
    private OnTabClickedListener mListener;

    public interface OnTabClickedListener{
        void onTabClicked(int selectedPos);
    }
    public TestServerIndicatorAdapter(Context context, List<TestServerInfoNew> list,OnTabClickedListener listener) {
        testServerInfos = list;
        mContext = context;
        mListener = listener;
    }

    /**
     * Indexes PixelDimenIds.pxDimenIds with the given number and returns that dimension resource's
     * pixel size.
     */
    private int dp(int dp) {
        return mContext.getResources().getDimensionPixelSize(PixelDimenIds.pxDimenIds[dp]);
    }
    @Override
    public int getCount() {
        // A null list counts as no tabs.
        return testServerInfos == null ? 0 : testServerInfos.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // With MODE_EXACTLY the 14 dp line width set below is used.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineHeight(UIUtil.dip2px(context, 6));
        indicator.setLineWidth(UIUtil.dip2px(context, 14));
        indicator.setRoundRadius(UIUtil.dip2px(context, 3));
        indicator.setYOffset(UIUtil.dip2px(context, 3));
        indicator.setColors(Color.parseColor("#FF6646"));
        return indicator;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        ScaleTitleView simplePagerTitleView = new ScaleTitleView(context);
        simplePagerTitleView.setText(testServerInfos.get(index).getZswk_name());
        simplePagerTitleView.setNormalColor(Color.parseColor("#202020"));
        simplePagerTitleView.setSelectedColor(Color.parseColor("#202020"));
        // The index is stored as the tag so onClick can report the position without a lookup.
        simplePagerTitleView.setTag(index);
        simplePagerTitleView.setOnClickListener(this);
        // The first tab gets a wider left padding, dp(52) against dp(40) for the others.
        int leftPadding = index == 0 ? dp(52) : dp(40);
        simplePagerTitleView.setPadding(leftPadding, 0, dp(40), 0);
        simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.px32));
        return simplePagerTitleView;
    }

    @Override
    public void onClick(View v) {
        // Only title views are handled; the int cast relies on getTitleView having stored an
        // Integer index as the tag.
        if (v instanceof SimplePagerTitleView) {
            if(mListener != null)
                mListener.onTabClicked((int)v.getTag());
        }
    }

    /**
     * Keeps the given list reference rather than a copy, then asks the navigator to rebuild its
     * tabs.
     */
    public void setDatas(List<TestServerInfoNew> datas) {
        this.testServerInfos = datas;
        notifyDataSetChanged();
    }

}
