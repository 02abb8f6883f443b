/*
 * Lists recently searched games as rows of icon, name and description, all bound from one
 * SearchRecent result. setData replaces that result and redraws every row. Tapping a row opens the
 * connect screen for that game's id.
 */
package com.alrodex.cloudgaming.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.bean.SearchRecent;
import com.alrodex.cloudgaming.ui.activity.connect.v3.ConnectActivity;
import com.alrodex.cloudgaming.utils.CommonUtils2;
import com.alrodex.cloudgaming.utils.ImageLoader;

public class SearchRecentAdapter extends RecyclerView.Adapter{

    private Context context;
    private SearchRecent searchRecent;

    public OnRecentItemClickListener listener;
    public SearchRecentAdapter(Context context) {
        this.context=context;
    }
    public interface OnRecentItemClickListener {
        void onItemClick(View view, int gameId, SearchRecent.DataBean dataBean);
    }


    @Override
    public int getItemCount() {
        // No rows until setData supplies a non-null result; the count then follows its data list,
        // which must be non-null.
        return null!=searchRecent?searchRecent.getData().size():0;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@android.support.annotation.NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, so the cast to RecentViewHolder holds for
        // this single view type.
        bindItem((RecentViewHolder) holder,position);
    }

    @android.support.annotation.NonNull
    @Override
    public RecentViewHolder onCreateViewHolder(@android.support.annotation.NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached, since the RecyclerView
        // attaches rows itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_search_recent_games,parent,false);
        return new RecentViewHolder(itemView);
    }



    public void setOnRecentClickListener(OnRecentItemClickListener listener) {
        this.listener = listener;
    }




    @SuppressLint("SetTextI18n")
    public void bindItem(@android.support.annotation.NonNull RecentViewHolder holder, int position) {
        if(searchRecent==null)
            return;
        // Final so the click listener below can capture this bind's item; each bind installs a
        // fresh listener, so a recycled row never keeps an older item.
        final SearchRecent.DataBean dataBean=searchRecent.getData().get(position);

        // A null entry skips the image and text; its tap does nothing, because the listener checks
        // the captured item again.
        if (dataBean != null) {
            ImageLoader.loadRoundedImageWithError(context, dataBean.getImage_list(), holder.icon, CommonUtils2.dpToPx(context, 16.0F), R.drawable.shape_games_default_placeholder);
            holder.name.setText(dataBean.getName());
            holder.desc.setText(dataBean.getDesc());
        }
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dataBean!=null){
                    ConnectActivity.startActivity(context, dataBean.getGame_id() + "");
                }
            }
        });

    }

    /**
     * Replaces the whole recent list and redraws; passing null clears it, since getItemCount then
     * returns 0.
     */
    public void setData(SearchRecent searchRecent) {
        this.searchRecent=searchRecent;
        notifyDataSetChanged();
    }

    /**
     * Caches the row views found in item_search_recent_games; the main container must be a
     * LinearLayout for its cast to succeed.
     */
    public class RecentViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView name;
        private TextView desc;
        private LinearLayout mainLayout;

        public RecentViewHolder(@android.support.annotation.NonNull View itemView) {
            super(itemView);
            icon=(ImageView)itemView.findViewById(R.id.search_item_icon);
            name=(TextView)itemView.findViewById(R.id.tv_search_item_name);
            desc=(TextView)itemView.findViewById(R.id.tv_search_item_content);
            mainLayout=(LinearLayout)itemView.findViewById(R.id.tv_search_item_main);

        }
    }
}
