/*
 * Lists subscribed games, showing for each Subscribe.DataBean its image, name and subscriber
 * count, plus either a subscribe time or a waiting panel. Every row uses one layout, built in
 * onCreateViewHolder_2 and filled in bindSubscribeViewHolder, and the framework overrides only
 * delegate to these methods. Binding sets only view content and visibility.
 */
package com.alrodex.cloudgaming.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.bean.Subscribe;
import com.alrodex.cloudgaming.utils.ImageLoader;

import java.util.List;

public class SubscribeGameAdapter extends RecyclerView.Adapter{



    /**
     * Held by reference as passed in; getItemCount reads its size directly.
     */
    private List<Subscribe.DataBean> subscribes;
    private Context context;

    public SubscribeGameAdapter(List<Subscribe.DataBean> subscribes, Context context) {
        this.subscribes = subscribes;
        this.context = context;
    }

    /**
     * Uses the same view ids as the game type row for the shared parts, and adds the time text and
     * the two alternative panels.
     */
    public class SubscribeViewHolder extends RecyclerView.ViewHolder{

        private ImageView icon;
        private TextView nameView;
        private TextView subNumView;
        private TextView subTimeView;
        private LinearLayout playLayout;
        private ImageView mainImage;
        private ImageView badgeImage;
        private RelativeLayout mainLayout;
        private LinearLayout waitContent;
        private LinearLayout timeContent;

        public SubscribeViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_game_type_icons);
            nameView = itemView.findViewById(R.id.tv_game_type_name);
            subNumView = itemView.findViewById(R.id.tv_game_type_content);
            playLayout = itemView.findViewById(R.id.ly_game_type_play);
            mainImage = itemView.findViewById(R.id.iv_game_type_mian);
            badgeImage = itemView.findViewById(R.id.iv_game_type_baoshi);
            mainLayout = itemView.findViewById(R.id.ly_game_type_main);
            subTimeView = itemView.findViewById(R.id.tv_sub_time);
            waitContent = itemView.findViewById(R.id.ly_subscribe_wait_content);
            timeContent = itemView.findViewById(R.id.ly_subscribe_time_content);
        }
    }

    /**
     * Returns early when the list or the entry is null, which leaves whatever the recycled row
     * showed before.
     */
    public void bindSubscribeViewHolder(@NonNull final SubscribeViewHolder holder, int position) {
        if (subscribes == null) {
            return;
        }
        final Subscribe.DataBean subscribe = subscribes.get(position);
        if (subscribe == null) {
            return;
        }
        ImageLoader.loadPlaceholder(context,subscribe.getImage_list(),holder.icon,R.drawable.shape_games_default_placeholder);
        holder.nameView.setText(subscribe.getName());

        // The subscriber count followed by a unit suffix, so 12 becomes "12人".
        holder.subNumView.setText(subscribe.getSubNum()+"人");
        // The same flag rules as the game type rows: the main image shows only for start_mode 2
        // and the badge only for is_time_slot 1, and both are reset on every bind.
        holder.mainImage.setVisibility(subscribe.getStart_mode() == 2 ? View.VISIBLE : View.GONE);
        holder.badgeImage.setVisibility(subscribe.getIs_time_slot() == 1 ? View.VISIBLE : View.GONE);

        // "0" means no subscribe time yet: show the waiting content instead
        if(subscribe.getSubscribe_time().equals("0")){
            // Each branch sets both panels so a recycled row never shows both or neither. The
            // comparison is on the string, so only the exact text "0" counts as no time; "00" or
            // an empty string go to the time branch.
            holder.timeContent.setVisibility(View.GONE);
            holder.waitContent.setVisibility(View.VISIBLE);
        }else {
            holder.timeContent.setVisibility(View.VISIBLE);
            holder.waitContent.setVisibility(View.GONE);
            // The raw subscribe_time string is shown as it is, with no formatting.
            holder.subTimeView.setText(subscribe.getSubscribe_time());
        }
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return subscribes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns SubscribeViewHolder instances.
        bindSubscribeViewHolder((SubscribeViewHolder)holder,position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored because every row uses the same layout.
        return onCreateViewHolder_2(parent,viewType);
    }

    @NonNull
    public SubscribeViewHolder onCreateViewHolder_2(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView attaches the row, while parent still supplies
        // the layout params.
        View v = LayoutInflater.from(context).inflate(R.layout.item_subscribe_games,parent,false);

        return new SubscribeViewHolder(v);
    }
}
