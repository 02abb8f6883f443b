/*
 * Shows discover news entries in a RecyclerView, one row per list entry, each inflated from
 * item_discover_news and filled with a rounded cover image, a title and a view count. The list
 * comes from the constructor or from setData, and bindData reads it by adapter position on every
 * bind. A row tap goes to whatever OnItemClickListener is registered when the tap happens, along
 * with the bound position and item.
 */
package com.alrodex.cloudgaming.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.bean.DiscoverData;
import com.alrodex.cloudgaming.utils.ImageLoader;

import java.util.List;

public class DiscoverNewsAdapter2 extends RecyclerView.Adapter<DiscoverNewsAdapter2.NewsViewHolder> {
    private List<DiscoverData.DataBean.ListsBeanXX.ListsBeanX> dataList;

    public interface OnItemClickListener {
        void onItemClick(View view, int position, DiscoverData.DataBean.ListsBeanXX.ListsBeanX item);
    }

    public OnItemClickListener listener;

    private Context context;

    /**
     * Stores the given list reference as it is, so later changes to that list show only after the
     * adapter is notified.
     */
    public DiscoverNewsAdapter2(List<DiscoverData.DataBean.ListsBeanXX.ListsBeanX> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @NonNull
    @Override
    public NewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_discover_news, parent, false);
        return new NewsViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull NewsViewHolder holder, int position) {
        bindData(holder, position);
    }

    /**
     * Replaces the list and calls notifyDataSetChanged, so every visible row is rebound and the
     * item count is read again.
     */
    public void setData(List<DiscoverData.DataBean.ListsBeanXX.ListsBeanX> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @SuppressLint("SetTextI18n")
    private void bindData(@NonNull NewsViewHolder holder, int position) {
        // A null list binds nothing, so a recycled row keeps showing its previous content.
        if (dataList == null) return;

        final DiscoverData.DataBean.ListsBeanXX.ListsBeanX item = dataList.get(position);

        // A null entry also leaves the row untouched, including the click listener from its
        // earlier binding.
        if (item != null) {
            ImageLoader.loadRoundedImage(context, item.getCover(), holder.coverImage,32);
            holder.titleView.setText(item.getTitle());
            holder.viewCountView.setText("浏览量："+item.getPv());
            // A new listener replaces the one from the holder's previous item on every bind. The
            // listener field is read at tap time, so a listener registered after binding still
            // receives taps.
            holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, position, item);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Looks up the four row views once for each inflated view, so binding does not search the
     * hierarchy again.
     */
    public class NewsViewHolder extends RecyclerView.ViewHolder {
        private  ImageView coverImage;
        private   TextView titleView,viewCountView;
        private  LinearLayout mainLayout;


        public NewsViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_dis_bg);
            titleView = itemView.findViewById(R.id.tv_dis_title);
            viewCountView = itemView.findViewById(R.id.tv_dis_num);
            mainLayout = itemView.findViewById(R.id.ly_dis_main);
        }
    }
}
