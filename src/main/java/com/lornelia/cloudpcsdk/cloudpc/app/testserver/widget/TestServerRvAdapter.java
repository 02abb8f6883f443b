package com.lornelia.cloudpcsdk.cloudpc.app.testserver.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.TestServerInfoNew;
import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;

/**
 * The IDCs of one test-server group: name, measured delay (green under 50 ms, orange under
 * 100 ms, red above, grey untested) and queue length; the selected (default) IDC is marked.
 */
public class TestServerRvAdapter extends BaseQuickAdapter<TestServerInfoNew.IdcListBean, BaseViewHolder> {
    private final Context mContext;

    public TestServerRvAdapter(Context context) {
        super(R.layout.dl_item_test_server);
        mContext = context;
    }

    /** Marks the IDC at position as the selected one (the others not). */
    public void setSelectedPosition(int position) {
        // Every item is rewritten, so at most one stays marked. A position outside the list clears
        // them all.
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).setIs_default(i == position);
        }
        // Full refresh, since both the old and the new selected rows change.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, TestServerInfoNew.IdcListBean item) {
        helper.setText(R.id.testserver_item_name, item.getTitle());
        TextView delay = helper.getView(R.id.testserver_item_delay);
        if (TextUtils.isEmpty(item.getDelay())) {
            delay.setText("--");
            delay.setTextColor(Color.parseColor("#9E9E9E"));
        } else {
            int ms;
            try {
                ms = Integer.parseInt(item.getDelay());
            } catch (NumberFormatException e) {
                // A non-numeric delay counts as slowest and is coloured red, but its raw text is
                // still shown with "ms".
                ms = Integer.MAX_VALUE;
            }
            delay.setText(item.getDelay() + "ms");
            // For example, 49 is green, 50 to 99 orange, 100 and above red; a negative value is
            // also green.
            delay.setTextColor(Color.parseColor(ms < 50 ? "#43A047" : ms < 100 ? "#FB8C00" : "#E53935"));
        }
        // A null queue count is shown as 0.
        helper.setText(R.id.testserver_item_queue, "排队 " + (item.getQueue_num() == null ? "0" : item.getQueue_num()));
        helper.setText(R.id.testserver_item_selected, mContext.getString(R.string.dl_test_server_selected));
        helper.setVisible(R.id.testserver_item_selected, item.isIs_default());
        // The label and the row's selected state both follow is_default.
        helper.itemView.setSelected(item.isIs_default());
    }
}
