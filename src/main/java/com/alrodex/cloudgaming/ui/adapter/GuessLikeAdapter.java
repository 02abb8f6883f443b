/*
 * Shows the similar-games list held inside a Game bean as rows with a rounded image, a name and a
 * tags line, and opens ConnectActivity for the tapped game. setGame swaps the whole Game and
 * refreshes. getItemCount and onBindViewHolder both read game.getData().getSimGames() on every
 * call, so the row count and the row content come from the same list.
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
import com.alrodex.cloudgaming.bean.Game;
import com.alrodex.cloudgaming.bean.SearchRecent;
import com.alrodex.cloudgaming.ui.activity.connect.v3.ConnectActivity;
import com.alrodex.cloudgaming.utils.CommonUtils2;
import com.alrodex.cloudgaming.utils.ImageLoader;

import java.util.List;

public class GuessLikeAdapter extends RecyclerView.Adapter<GuessLikeAdapter.GuessLikeViewHolder> {
    private Context context;
    private Game game;
    public GuessLikeItemClickListener itemClickListener;

    public GuessLikeAdapter(Context context) {
        this.context=context;
    }


    /**
     * Redraws every row; a null game makes getItemCount return 0, so no rows are bound.
     */
    public void setGame(Game game){
        this.game=game;
        notifyDataSetChanged();
    }

    public void setItemClickListener(GuessLikeItemClickListener itemClickListener){
        this.itemClickListener=itemClickListener;
    }

    @Override
    public GuessLikeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_guess_like,parent,false);
        return new GuessLikeViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(GuessLikeViewHolder holder, final int position) {
        // Reached only for positions counted by getItemCount, which returns 0 while game is null.
        final List<Game.DataBean.SimGamesBean> simGames = game.getData().getSimGames();
        if (!simGames.isEmpty()){
            // The corner radius is 16 passed through CommonUtils2.dpToPx. The
            // shape_games_default_placeholder drawable is given as the error image.
            ImageLoader.loadRoundedImageWithError(context,simGames.get(position).getImage_list(),holder.icon,
                    CommonUtils2.dpToPx(context,16.0F), R.drawable.shape_games_default_placeholder);
            holder.name.setText(simGames.get(position).getName());
            holder.content.setText(simGames.get(position).getTags());

            // The listener captures both the list and the bind-time position, so a click opens
            // whatever game sits at that index of that list.
            holder.gameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConnectActivity.startActivity(context,simGames.get(position).getGame_id());
                }
            });
        }
    }

    /**
     * Keeps the default NO_ID result, so rows have no stable ids.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return game !=null? game.getData().getSimGames().size():0;
    }

    public class GuessLikeViewHolder extends RecyclerView.ViewHolder{
        private ImageView icon;
        private TextView name,content;
        private LinearLayout gameLayout;

        public GuessLikeViewHolder( View view) {
            super(view);
            icon=(ImageView)view.findViewById(R.id.guess_item_icon);
            name=(TextView)view.findViewById(R.id.tv_guess_name);
            content=(TextView)view.findViewById(R.id.tv_guess_content);
            gameLayout = view.findViewById(R.id.ly_guess_game);
        }
    }

    public interface GuessLikeItemClickListener{
        void onItemClick(View view, int position, SearchRecent.DataBean data);
    }
}
