/*
 * Shows a list of game beans as RecyclerView rows, each with an image, name, description and two
 * optional badge icons. The list arrives through a constructor or setGameList, and getItemCount
 * and onBindViewHolder both treat a null list as empty. Tapping a row's main area opens
 * ConnectActivity for that game and reports product analytics tagged with the fromPage and fromTag
 * values given at construction. Tapping its play area either shows a toast or asks GameConnector
 * to connect, depending on the game's is_subscribe value.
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
import com.alrodex.cloudgaming.account.AccountRemoteConfig;
import com.alrodex.cloudgaming.bean.GameType;
import com.alrodex.cloudgaming.connect.GameConnector;
import com.alrodex.cloudgaming.ui.activity.connect.v3.ConnectActivity;
import com.alrodex.cloudgaming.utils.ImageLoader;
import com.alrodex.cloudgaming.widget.ToastHelper;

import java.util.List;

public class GameTypeAdapter2 extends RecyclerView.Adapter<GameTypeAdapter2.GameTypeViewHolder> {

    private Context context;
    private List<GameType.DataBean.GameBean> gameList;
    /**
     * Passed unchanged to reportProductAnalytics on each main-area click; nothing else in the
     * adapter reads them.
     */
    private String fromPage, fromTag;

    /**
     * Leaves gameList null, so the adapter shows zero rows until setGameList is called.
     */
    public GameTypeAdapter2(Context context, String fromPage, String fromTag) {
        this.context = context;
        this.fromPage = fromPage;
        this.fromTag = fromTag;
    }

    public GameTypeAdapter2(List<GameType.DataBean.GameBean> gameList, String fromPage, String fromTag, Context context) {
        this.gameList = gameList;
        this.fromTag = fromTag;
        this.fromPage = fromPage;
        this.context = context;
    }

    /**
     * Replaces the list by reference and redraws every row; passing null empties the view, because
     * getItemCount then returns 0.
     */
    public void setGameList(List<GameType.DataBean.GameBean> gameList) {
        this.gameList = gameList;
        notifyDataSetChanged();
    }

    @Override
    public GameTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_games_all_type, parent, false);
        return new GameTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GameTypeViewHolder holder, int position) {
        // Guards against a bind arriving while the list is still null.
        if (gameList == null) {
            return;
        }
        final GameType.DataBean.GameBean game = gameList.get(position);
        if (game != null) {
            ImageLoader.loadWithDefaultPlaceholder(context, game.getImage_list(), holder.icon);
            holder.name.setText(game.getName());
            holder.desc.setText(game.getDesc());
            // Both branches set visibility because holders are recycled: without the GONE branch,
            // a row reused from a game with start_mode 2 would keep showing mainIcon.
            if (2 == game.getStart_mode()) {
                holder.mainIcon.setVisibility(View.VISIBLE);
            } else {
                holder.mainIcon.setVisibility(View.GONE);
            }

            // Same pattern for gemIcon, which is shown only when time_slot_in equals 1.
            if (1 == game.getTime_slot_in()) {
                holder.gemIcon.setVisibility(View.VISIBLE);
            } else {
                holder.gemIcon.setVisibility(View.GONE);
            }

            // The listener captures the bound game, so a click acts on the item shown at bind
            // time, and each rebind replaces the previous listener.
            holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConnectActivity.startActivity(context, game.getGame_id() + "");

                    // Joins the three product codes with commas; for example, free code A, pay
                    // code B and spare code C give "A,B,C". A null object value is appended as the
                    // text null.
                    StringBuffer productCodeBuffer = new StringBuffer();
                    productCodeBuffer.append(game.getProduct_code_free()).append(",").append(game.getProduct_code_pay()).append(",").append(game.getProduct_code_spare());
                    AccountRemoteConfig.getInstance(context)
                            .reportProductAnalytics(
                                    productCodeBuffer.toString(),
                                    game.getPrivilin_package_name(),
                                    game.getName(),
                                    fromPage, fromTag);
                }
            });
            holder.playLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An is_subscribe value of 3 blocks the connect and shows the weihu_hint
                    // string instead.
                    if (game.getIs_subscribe() == 3) {
                        ToastHelper.getInstance(context).show(context.getString(R.string.weihu_hint));
                        return;
                    }
                    GameConnector.getInstance(context).connectGame(game.getGame_id() + "");
                }
            });
        }
    }

    /**
     * Keeps RecyclerView's default, which returns NO_ID, so rows carry no stable ids.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return gameList != null ? gameList.size() : 0;
    }

    public class GameTypeViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon, mainIcon, gemIcon;
        private TextView name, desc;
        private LinearLayout playLayout;
        private RelativeLayout mainLayout;

        public GameTypeViewHolder(View view) {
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
