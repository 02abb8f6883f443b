/*
 * Shows a list of agent-group options handed over in the launching Intent and reports the one the
 * user taps by broadcast. initTitleBar reads the parcelable option list, wraps it in
 * AgentGroupAdapter, and passes the list view, divider, click listener and refresh layout to
 * RefreshLayoutConfig with both pull-to-refresh and load-more turned off. A tap sends a
 * "com.chosen.kf5sdk.SELECT_AGENT_GROUP" broadcast carrying the option's key under data_key and
 * then closes the screen.
 */
package com.kf5.sdk.im.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.kf5.sdk.R;
import com.kf5.sdk.im.entity.SelectAgentGroupItem;
import com.kf5.sdk.system.base.BaseActivity;
import com.kf5.sdk.system.base.BaseListAdapter;
import com.kf5.sdk.system.entity.RefreshLayoutConfig;
import com.kf5.sdk.system.entity.TitleBarProperty;
import com.kf5.sdk.system.utils.ClickUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class AgentGroupChoseActivity extends BaseActivity {
    /**
     * Intent extra under which the caller puts an ArrayList of SelectAgentGroupItem; initTitleBar
     * reads it with getParcelableArrayListExtra.
     */
    public static final String OPTIONS_LIST_KEY = "options_list";

    @Override
    protected int getLayoutId() {
        return R.layout.kf5_layout_refresh_listview;
    }

    @Override
    protected TitleBarProperty createTitleBarProperty() {
        return new TitleBarProperty.Builder()
                .setTitleContent(getString(R.string.kf5_select_question))
                .setRightViewVisible(false)
                .build();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // If the extra is absent, options is null and is handed to the adapter as is.
        ArrayList<SelectAgentGroupItem> options = getIntent().getParcelableArrayListExtra(OPTIONS_LIST_KEY);
        final AgentGroupAdapter adapter = new AgentGroupAdapter(this, options);
        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.kf5_refreshLayout);
        ListView listView = (ListView) findViewById(R.id.kf5_listView);
        RefreshLayoutConfig.start()
                .with(this)
                .withListView(listView)
                .listViewDivider(getResources().getDrawable(R.drawable.kf5_divider_inset_left_16))
                .listViewDividerHeight(1)
                .listViewItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // A click that ClickUtils says to ignore returns at once, with no
                        // broadcast and no finish.
                        if (ClickUtils.shouldIgnoreClick(view)){
                            return;
                        }
                        Intent intent=new Intent("com.chosen.kf5sdk.SELECT_AGENT_GROUP");
                        try{
                            // The list has no header row, so the click position is the option's
                            // index. If the lookup throws, the error is only printed and the
                            // broadcast still goes out without data_key.
                            intent.putExtra("data_key",((SelectAgentGroupItem) adapter.getItem(i)).getKey());
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                        // The broadcast goes out before finish, so each accepted tap yields
                        // exactly one selection result and then closes the picker.
                        sendBroadcast(intent);
                        finish();
                    }
                })
                .withRefreshLayout(refreshLayout)
                .refreshLayoutEnableRefreshAndLoadMore(false, false)
                .commitWithSetAdapter(adapter);
    }

    /**
     * Adapter over the option list; each row shows an item's title and description, and recycled
     * rows reuse their TextViews through a ViewHolder stored in the view's tag.
     */
    private class AgentGroupAdapter extends BaseListAdapter<SelectAgentGroupItem> {

        public AgentGroupAdapter(Context context, List<SelectAgentGroupItem> mDatas) {
            super(context, mDatas);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // A null view means there is no recycled row, so the layout is inflated and its two
            // TextViews are looked up once and cached in the tag; otherwise the cached holder is
            // read back.
            if (view == null) {
                holder = new ViewHolder();
                view = inflateItemView(R.layout.kf5_select_agent_list_item, viewGroup);
                holder.titleView = (TextView) view.findViewById(R.id.kf5_select_group_list_item_title);
                holder.descriptionView=(TextView)view.findViewById(R.id.kf5_select_group_list_item_description);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            SelectAgentGroupItem item = (SelectAgentGroupItem) getItem(i);
            // A null item leaves whatever text the recycled row last showed.
            if (item != null) {
                holder.descriptionView.setText(item.getDescription());
                holder.titleView.setText(item.getTitle());
            }
            return view;
        }

        /**
         * Holds the row's two TextViews so findViewById runs only when a row is inflated, not on
         * every bind.
         */
        private class ViewHolder {
            TextView titleView;
            TextView descriptionView;
        }
    }
}
