/*
 * Shows the user's favorite games from a TagsGame response, one row per entry in its getData()
 * list, each with a rounded cover, a name, a description and a star. setData swaps the whole
 * response and redraws. The two RecyclerView hooks pass straight to the public create and bind
 * methods, which inflate item_favorite_games and fill a FavoriteViewHolder. Each bound row opens
 * ConnectActivity on a row tap and starts a game connection from its play area. Its star toggles
 * the favorite on the server, and the toggle state lives only in that one binding.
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
import com.alrodex.cloudgaming.base.BaseResponse2;
import com.alrodex.cloudgaming.base.ResponseCallback2;
import com.alrodex.cloudgaming.bean.TagsGame;
import com.alrodex.cloudgaming.connect.GameConnector;
import com.alrodex.cloudgaming.network.ServiceFactory;
import com.alrodex.cloudgaming.ui.activity.connect.v3.ConnectActivity;
import com.alrodex.cloudgaming.utils.CommonUtils2;
import com.alrodex.cloudgaming.utils.ImageLoader;
import com.alrodex.cloudgaming.utils.MD5.DeviceSignUtils;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.widget.LoadingView.LoadingViewManager;
import com.alrodex.cloudgaming.widget.ToastHelper;

import java.util.HashMap;

public class GameFavoriteAdapter extends RecyclerView.Adapter {
    /**
     * The whole server response; getItemCount and bindViewHolder read its getData() list, and a
     * null response counts as an empty list.
     */
    private TagsGame games;
    private Context context;
    public GameFavoriteAdapter(TagsGame games, Context context) {
        this.games = games;
        this.context = context;
    }



    /**
     * Returns the default, RecyclerView.NO_ID, so this adapter offers no stable ids.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }


    @Override
    public int getItemCount() {
        if(games != null)
            return games.getData().size();
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates FavoriteViewHolder instances.
        bindViewHolder((FavoriteViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createFavoriteViewHolder(parent, viewType);
    }

    public void setData(TagsGame gameDetailBean) {
        this.games = gameDetailBean;
        // Replaces the response and rebinds every row, even if only one game changed.
        this.notifyDataSetChanged();


    }

    @NonNull
    public FavoriteViewHolder createFavoriteViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row the parent's layout
        // params and leaves attaching it to RecyclerView.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_favorite_games, parent, false);
        return new FavoriteViewHolder(view);
    }

    public void bindViewHolder(@NonNull final FavoriteViewHolder holder, final int i) {
        if (games == null)
            return;
        final TagsGame.DataBean gameCollection = games.getData().get(i);
        if (gameCollection == null) return;

        // "1" removes the game from favorites, "0" adds it back
        final String[] is_delete = {"1"};

        // Loads the cover with 16dp corners, converted to pixels, and shows the placeholder
        // drawable if the load fails.
        ImageLoader.loadRoundedImageWithError(context, gameCollection.getImage_list(), holder.iconView, CommonUtils2.dpToPx(context, 16.0F), R.drawable.shape_games_default_placeholder);

        holder.nameView.setText(gameCollection.getName());
        holder.descView.setText(gameCollection.getDesc());


            // Start mode 2 shows the mainImage marker. Any other mode hides it, which also clears
            // a marker left on a recycled row.
            if (2 == gameCollection.getStart_mode()) {
                holder.mainImage.setVisibility(View.VISIBLE);
            } else {
                holder.mainImage.setVisibility(View.GONE);
            }



        // Every binding starts as favorited: the star is drawn selected and is_delete starts at
        // "1". A recycled row therefore never keeps a toggle made during an earlier binding.
        holder.favoriteIcon.setBackgroundResource(R.mipmap.ic_favor_start_selected);



        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConnectActivity.startActivity(context,"" + gameCollection.getGame_id());
            }
        });


        holder.playLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A subscribe state of 3 shows the weihu_hint toast instead of connecting. Every other
            // value connects at once through the GameConnector singleton.
            if(gameCollection.getIs_subscribe() == 3){
                ToastHelper.getInstance(context).show(context.getString(R.string.weihu_hint));
            }else{
                GameConnector.getInstance(context).connectGame(""+gameCollection.getGame_id());
            }
        }
    });

        holder.favoriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loading overlay stays up until one of the two callbacks below dismisses it.
                LoadingViewManager.getInstance(context).show();

                HashMap<String, String> logMap = new HashMap<>();

                logMap.put("access_user_token", (String) PreferenceUtils.getPreferenceValue(context, "user_token", ""));
                logMap.put("is_del",is_delete[0]);
                logMap.put("game_id", gameCollection.getGame_id()+"");

                // The auth value is an MD5 of the string DeviceSignUtils builds from the map as it
                // stands, so it must come after the other three keys. A key put later is not part
                // of the signed input.
                logMap.put("auth", com.alrodex.cloudgaming.utils.MD5.Md5Util.md5(DeviceSignUtils.buildSignedParams(logMap)));

                ServiceFactory.create(context).updateFavorite(logMap, new ResponseCallback2<BaseResponse2>() {
                    @Override
                    public void onSuccess(BaseResponse2 baseResponse) {
                        LoadingViewManager.getInstance(context).dismiss();

                        // The toggle flips only after the server accepts the change. Trace: the
                        // first tap sends is_del "1", and success sets "0" and the normal star.
                        // The next tap sends "0", and success sets "1" and the selected star. The
                        // row stays in the list either way.
                        is_delete[0] = is_delete[0].equals("1") ? "0" : "1";
                        if (is_delete[0].equals("0")){
                            holder.favoriteIcon.setBackgroundResource(R.mipmap.ic_favo_start_normal);
                        }else{
                            holder.favoriteIcon.setBackgroundResource(R.mipmap.ic_favor_start_selected);
                        }
                    }

                    @Override
                    public void onError2(String errorMsg, int statusCode) {
                        // On failure, is_delete and the icon stay as they were, so another tap
                        // resends the same request.
                        LoadingViewManager.getInstance(context).dismiss();

                        ToastHelper.getInstance(context).show(errorMsg);
                    }
                });



            }
        });
    }

    /**
     * Caches the row's views once per inflation so each bind avoids repeated findViewById calls.
     */
    public class FavoriteViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView nameView;
        private ImageView favoriteIcon;
        private LinearLayout playLayout;
        private ImageView mainImage;
        private ImageView badgeIcon;
        private TextView descView;
        private RelativeLayout mainLayout;

        public FavoriteViewHolder(@NonNull View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.iv_game_type_icons);
            nameView = itemView.findViewById(R.id.tv_game_type_name);
            descView = itemView.findViewById(R.id.tv_game_type_content);
            playLayout = itemView.findViewById(R.id.ly_game_type_play);
            mainImage = itemView.findViewById(R.id.iv_game_type_mian);
            badgeIcon = itemView.findViewById(R.id.iv_game_type_baoshi);
            mainLayout = itemView.findViewById(R.id.ly_game_type_main);
            favoriteIcon = itemView.findViewById(R.id.iv_favorite_start);
        }
    }
}
