/*
 * Shows one row per map in the list it is given, filling three text views from the map's
 * "viewType", "title" and "url" keys. PageTagManager builds that list with the activity's own
 * entry first, followed by child entries. Rows are inflated from recyclerview_item with the
 * parent's context, so the stored context plays no part in inflation.
 */
package com.obtaren.easdk.view.tag;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obtaren.easdk.R;

import java.util.List;
import java.util.Map;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.RecyclerViewHolder> {
    private Context context;
    /**
     * Held by reference, not copied, so later changes to the caller's list appear only after the
     * adapter is notified.
     */
    private List<Map<String, String>> viewInfo;         //类型+url+标题

    public RecyclerViewAdapter(Context context,  List<Map<String, String>> viewInfo) {
        this.context = context;
        this.viewInfo = viewInfo;
    }


    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // 进行视图的绑定
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recyclerview_item, viewGroup, false);
        // 将创建的View注册至ViewHolder
        RecyclerViewHolder viewHolder = new RecyclerViewHolder(itemView);
        // 返回带ViewHolder的ITEM
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder recyclerViewHolder, int i) {
        // A missing key passes null to setText, which TextView shows as empty text.
        if(null != viewInfo) {
            Map<String, String> map = viewInfo.get(i);

            String viewType = map.get("viewType");
            String title    = map.get("title");
            String url      = map.get("url");

            recyclerViewHolder.textViewType.setText(viewType);
            recyclerViewHolder.textViewTitle.setText(title);
            recyclerViewHolder.textViewUrl.setText(url);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never asked to bind from it.
        return (null == viewInfo || viewInfo.size() < 1)
                ? 0 : viewInfo.size();
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private TextView textViewTitle;
        private TextView textViewType;
        private TextView textViewUrl;
        private CheckBox checkBox;
        private View mView;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            initView();
        }

        private void initView() {
            // Views are looked up once per holder, so binding a recycled row does not search the
            // layout again.
            textViewTitle = (TextView) mView.findViewById(R.id.view_title);
            textViewType = (TextView) mView.findViewById(R.id.view_type);
            textViewUrl = (TextView) mView.findViewById(R.id.view_url);
            checkBox = (CheckBox) mView.findViewById(R.id.view_checkbox);
        }
    }
}
