/*
 * Lists the games of a category, showing the image, name and description of each GameBean, plus
 * two flag icons driven by numeric fields of the bean. A tap on the row body opens ConnectActivity
 * for the game and reports its product codes through AccountRemoteConfig. A tap on the play area
 * connects straight away through GameConnector. One layout is used for every row;
 * onCreateViewHolder_2 creates it and bindViewHolder fills it.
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
import com.alrodex.cloudgaming.account.AccountRemoteConfig;
import com.alrodex.cloudgaming.bean.GameType;
import com.alrodex.cloudgaming.connect.GameConnector;
import com.alrodex.cloudgaming.ui.activity.connect.v3.ConnectActivity;
import com.alrodex.cloudgaming.utils.ImageLoader;

import java.util.List;

public class GameTypeAdapter extends RecyclerView.Adapter{

    private List<GameType.DataBean.GameBean> gameTypes;
    private Context context;

    /**
     * Stored by reference; getItemCount reads its size directly.
     */
    public GameTypeAdapter(List<GameType.DataBean.GameBean> gameTypes, Context context) {
        this.gameTypes = gameTypes;
        this.context = context;
    }

    public class GameTypeViewHolder extends RecyclerView.ViewHolder{

        private ImageView icon;
        private TextView nameView;
        private TextView descView;
        private LinearLayout playLayout;
        private ImageView mainIcon;
        private ImageView badgeIcon;
        private RelativeLayout mainLayout;

        public GameTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_game_type_icons);
            nameView = itemView.findViewById(R.id.tv_game_type_name);
            descView = itemView.findViewById(R.id.tv_game_type_content);
            playLayout = itemView.findViewById(R.id.ly_game_type_play);
            mainIcon = itemView.findViewById(R.id.iv_game_type_mian);
            badgeIcon = itemView.findViewById(R.id.iv_game_type_baoshi);
            mainLayout = itemView.findViewById(R.id.ly_game_type_main);
        }
    }

    /**
     * Returns early when the list or the entry is null, which leaves a recycled row with its old
     * content.
     */
    public void bindViewHolder(@NonNull final GameTypeViewHolder holder, int position) {
        if (gameTypes == null) {
            return;
        }
        final GameType.DataBean.GameBean gameBean = gameTypes.get(position);
        if (gameBean == null) {
            return;
        }
        // Loads the game's image into the icon, with a placeholder drawable.
        ImageLoader.loadPlaceholder(context,gameBean.getImage_list(),holder.icon,R.drawable.shape_games_default_placeholder);
        holder.nameView.setText(gameBean.getName());
        holder.descView.setText(gameBean.getDesc());

        // The main icon shows only when start_mode is exactly 2 and the badge only when
        // time_slot_in is exactly 1. Any other value hides them, and both are set on every bind so
        // recycled rows do not keep old flags.
        holder.mainIcon.setVisibility(gameBean.getStart_mode() == 2 ? View.VISIBLE : View.GONE);
        holder.badgeIcon.setVisibility(gameBean.getTime_slot_in() == 1 ? View.VISIBLE : View.GONE);

        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is opened before the report is sent, and the numeric game id
                // becomes a String by concatenation with an empty string.
                ConnectActivity.startActivity(context,""+gameBean.getGame_id());
                // The three product codes are joined with commas, so codes a, b and c give
                // "a,b,c".
                String code = gameBean.getProduct_code_free()+","+gameBean.getProduct_code_pay()+","+gameBean.getProduct_code_spare();
                // The last two arguments are passed as empty strings.
                AccountRemoteConfig.getInstance(context).reportProductAnalytics(code,gameBean.getPrivilin_package_name(),gameBean.getName(),"","");
            }
        });

        // Play skips ConnectActivity and asks GameConnector to connect to the game id directly.
        holder.playLayout.setOnClickListener(v -> {
            GameConnector.getInstance(context).connectGame(""+gameBean.getGame_id());
        });
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return gameTypes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns GameTypeViewHolder instances.
        bindViewHolder((GameTypeViewHolder) holder,position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateViewHolder_2(parent,viewType);
    }

    @NonNull
    public GameTypeViewHolder onCreateViewHolder_2(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView attaches the row, while parent still supplies
        // the layout params.
        View v = LayoutInflater.from(context).inflate(R.layout.item_games_all_type,parent,false);

        return new GameTypeViewHolder(v);
    }
}
