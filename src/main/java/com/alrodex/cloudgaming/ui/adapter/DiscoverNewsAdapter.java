/*
 * Feeds a list of discover news entries into a RecyclerView, with one inflated card per entry
 * showing a rounded cover, a brief text, a page-view count and, for click type 2, a video marker.
 * onCreateViewHolder inflates the card and caches its child views in NewsViewHolder.
 * onBindViewHolder hands off to bindNews, which fills those views from the entry at that position.
 * setData swaps the shared list and redraws everything, and taps go to whatever
 * OnNewsClickListener is set when the tap happens.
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

public class DiscoverNewsAdapter extends RecyclerView.Adapter {
    /**
     * Must be non-null whenever the RecyclerView asks for a count, because getItemCount calls size
     * on it directly; only bindNews tolerates a null list.
     */
    private List<DiscoverData.DataBean.ListsBeanXX.ListsBeanX> news;
    private Context context;

    public DiscoverNewsAdapter(List<DiscoverData.DataBean.ListsBeanXX.ListsBeanX> news, Context context) {
        this.news = news;
        this.context = context;
    }

    public class NewsViewHolder extends RecyclerView.ViewHolder {
        private ImageView background;
        private TextView title;
        private TextView playCount;
        private ImageView videoIcon;
        private LinearLayout mainLayout;

        public NewsViewHolder(@NonNull View itemView) {
            super(itemView);
            background = itemView.findViewById(R.id.iv_dis_bg);
            title = itemView.findViewById(R.id.tv_dis_title);
            videoIcon = itemView.findViewById(R.id.iv_dis_video);
            playCount = itemView.findViewById(R.id.tv_dis_num);
            mainLayout = itemView.findViewById(R.id.ly_dis_main);
        }
    }

    @Override
    public int getItemCount() {
        return news.size();
    }

    @Override
    public long getItemId(int position) {
        // Defers to the base adapter, which returns RecyclerView.NO_ID.
        return super.getItemId(position);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindNews((NewsViewHolder) holder, position);

    }

    @Override
    @NonNull
    public NewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_discover_news, parent, false);
        return new NewsViewHolder(view);
    }


    public void setData(List<DiscoverData.DataBean.ListsBeanXX.ListsBeanX> news) {
        this.news = news;
        // Redraws every row without diffing, since the new list may differ in both size and
        // content from the old one.
        notifyDataSetChanged();
    }

    @SuppressLint("SetTextI18n")
    public void bindNews(@NonNull NewsViewHolder holder, int position) {
        if (news == null) {
            return;
        }

        DiscoverData.DataBean.ListsBeanXX.ListsBeanX item = news.get(position);
        if (item != null) {
            ImageLoader.loadRoundedImage(context, item.getCover(), holder.background, 32);
            holder.title.setText(item.getBrief());
            holder.playCount.setText("浏览量：" + item.getPv());
            // Both branches set the visibility, so a recycled holder that last showed a video
            // entry does not keep the marker; any click type other than 2 hides it.
            if (item.getClick_type() == 2) {
                holder.videoIcon.setVisibility(View.VISIBLE);
            } else {
                holder.videoIcon.setVisibility(View.GONE);
            }

            // The lambda captures the position and item as they were at bind time, but it reads
            // the listener field only when tapped. A listener set after binding still receives
            // taps, and nothing fires while the field is null.
            holder.mainLayout.setOnClickListener(view->{
                if (listener != null) {
                    listener.onItemClick(view, position, item);
                }
            });
        }
    }


    public interface OnNewsClickListener {
        void onItemClick(View v, int position, DiscoverData.DataBean.ListsBeanXX.ListsBeanX item);
    }

    public OnNewsClickListener listener;

    public void setListener(OnNewsClickListener listener) {
        this.listener = listener;
    }
}
