/*
 * Shows the games in a TagsGame bean as rows with an image, name, description and an optional
 * icon, and routes taps. The main area opens ConnectActivity for the game; the play area either
 * shows a toast or asks GameConnector to connect. The TagsGame is supplied at construction or
 * through setTagsGame. getItemCount and onBindViewHolder both read its getData() list and treat a
 * null TagsGame as zero rows.
 */
package com.alrodex.cloudgaming.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.bean.TagsGame;
import com.alrodex.cloudgaming.connect.GameConnector;
import com.alrodex.cloudgaming.ui.activity.connect.v3.ConnectActivity;
import com.alrodex.cloudgaming.utils.ImageLoader;
import com.alrodex.cloudgaming.widget.ToastHelper;

public class TagsGameAdapter extends RecyclerView.Adapter<TagsGameAdapter.TagsGameViewHolder> {
    private Context context;
    private TagsGame tagsGame;

    /**
     * tagsGame may be null here; rows appear once setTagsGame supplies a value.
     */
    public TagsGameAdapter(TagsGame tagsGame, Context context) {
        this.tagsGame = tagsGame;
        this.context = context;
    }

    /**
     * Replaces the source and redraws every row; null empties the list.
     */
    public void setTagsGame(TagsGame tagsGame){
        this.tagsGame=tagsGame;
        notifyDataSetChanged();
    }

    @Override
    public TagsGameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tags_games,parent,false);
        return new TagsGameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TagsGameViewHolder holder, final int position) {
        if (tagsGame==null){
            return;
        }
        // Only positions below getItemCount are bound, and that count comes from this same
        // getData() list.
        TagsGame.DataBean dataBean = tagsGame.getData().get(position);
        // A null entry is skipped, leaving the recycled holder's earlier content and click
        // listeners in place.
        if (dataBean!=null){
            ImageLoader.loadWithDefaultPlaceholder(context,dataBean.getImage_list(),holder.icon);
            holder.name.setText(dataBean.getName());
            holder.desc.setText(dataBean.getDesc());
            // The GONE branch clears the icon that a recycled holder may still show from a game
            // whose start_mode was 2.
            if (2==dataBean.getStart_mode()){
                holder.mainIcon.setVisibility(View.VISIBLE);
            }else {
                holder.mainIcon.setVisibility(View.GONE);
            }
            // This final copy is captured by both listeners below, so each click acts on the entry
            // bound here rather than on a later position.
            final TagsGame.DataBean finalDataBean = dataBean;
            holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConnectActivity.startActivity(context,""+finalDataBean.getGame_id());
                }
            });
            holder.playLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An is_subscribe value of 3 stops the connect and shows the weihu_hint string
                    // instead.
                    if (finalDataBean.getIs_subscribe()==3){
                        ToastHelper.getInstance(context).show(context.getString(R.string.weihu_hint));
                        return;
                    }
                    GameConnector.getInstance(context).connectGame(""+finalDataBean.getGame_id());
                }
            });
        }
    }

    /**
     * Keeps RecyclerView's default NO_ID, so rows have no stable ids.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return tagsGame!=null?tagsGame.getData().size():0;
    }

    public class TagsGameViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon,mainIcon,gemIcon;
        private TextView name,desc;
        private LinearLayout playLayout;
        private RelativeLayout mainLayout;
        public TagsGameViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.iv_game_type_icons);
            name = (TextView) view.findViewById(R.id.tv_game_type_name);
            desc = (TextView) view.findViewById(R.id.tv_game_type_content);
            playLayout = (LinearLayout) view.findViewById(R.id.ly_game_type_play);
            mainIcon = view.findViewById(R.id.iv_game_type_mian);
            gemIcon = view.findViewById(R.id.iv_game_type_baoshi);
            mainLayout = view.findViewById(R.id.ly_game_type_main);
        }
    }
}
