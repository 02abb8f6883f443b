/*
 * Shows search results as a list of game rows: icon, name, description, two status markers and an
 * action button. The button's label and tap behavior depend on the game's subscribe status.
 * setData swaps in a new result and redraws every row from it. Taps report a game click to the
 * server, then open the connect screen, start a game connection, show a maintenance hint, or book
 * the game. A booking sends a signed request; on success it switches the row to its booked look
 * and marks the item, so later binds keep that look.
 */
package com.alrodex.cloudgaming.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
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
import com.alrodex.cloudgaming.bean.SearchBean;
import com.alrodex.cloudgaming.connect.GameConnector;
import com.alrodex.cloudgaming.network.ServiceFactory;
import com.alrodex.cloudgaming.ui.activity.connect.v3.ConnectActivity;
import com.alrodex.cloudgaming.utils.CommonUtils2;
import com.alrodex.cloudgaming.utils.ImageLoader;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.utils.MD5.DeviceSignUtils;
import com.alrodex.cloudgaming.utils.MD5.Md5Util;
import com.alrodex.cloudgaming.utils.obtaren.ObtarenTracker;
import com.alrodex.cloudgaming.widget.ToastHelper;
import com.alrodex.cloudgaming.widget.dialog.subscribe.SubScribeDialog;

import java.util.HashMap;

public class SearchGameAdapter extends RecyclerView.Adapter {
    private Context context;
    private SearchBean searchBean;
    public OnItemClickListener itemClickListener;

    public SearchGameAdapter(Context context) {
        this.context = context;

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int gameId, SearchBean.DataBean dataBean);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // Returns 0 until setData supplies a non-null result; from then on the count is the size
        // of its data list, which must be non-null.
        return null != searchBean ? searchBean.getData().size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@android.support.annotation.NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, so the cast to GameViewHolder holds for this
        // single view type.
        bindItem((GameViewHolder) holder, position);
    }

    @android.support.annotation.NonNull
    @Override
    public GameViewHolder onCreateViewHolder(@android.support.annotation.NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached, since the RecyclerView
        // attaches rows itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_search_games, parent, false);
        return new GameViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    public void bindItem(@android.support.annotation.NonNull GameViewHolder holder, int position) {
        // The position is bounded by getItemCount, so it indexes the current data list; a null
        // entry is skipped without binding.
        if (searchBean == null)
            return;
        SearchBean.DataBean dataBean = searchBean.getData().get(position);
        if (null == dataBean)
            return;
        //赋值
        holder.name.setText(dataBean.getName());
        holder.desc.setText(dataBean.getDesc());
        ImageLoader.loadRoundedImageWithError(context, dataBean.getImage_list(), holder.icon, CommonUtils2.dpToPx(context, 16.0F), R.drawable.shape_games_default_placeholder);


        // Start mode 2 shows the first marker and time slot 1 shows the second; any other value
        // hides them, which also clears what a recycled row showed.
        holder.mainTag.setVisibility(dataBean.getStart_mode() == 2 ? View.VISIBLE : View.GONE);
        holder.badgeImage.setVisibility(dataBean.getTime_slot_in() == 1 ? View.VISIBLE : View.GONE);

        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click is reported before deciding whether to launch, so subscription-only
                // and maintenance games still count as clicked.
                sendGameClick("" + dataBean.getGame_id());

                // games that can only be subscribed or are under maintenance are not launched from the row
                if (dataBean.getIs_subscribe() != 2 && dataBean.getIs_subscribe() != 3) {
                    ConnectActivity.startActivity(context, "" + dataBean.getGame_id());
                }
            }
        });
        // Status 2 turns the button into a booking button, and an already booked item (user_sub 1)
        // shows the booked label. Any other status shows the play label with its own background
        // and color.
        if (dataBean.getIs_subscribe() == 2) {
            holder.playText.setText(context.getString(R.string.subscribe));
            if (dataBean.getUser_sub() == 1) {
                holder.playLayout.setBackgroundResource(R.drawable.shape_has_subscribe);
                holder.playText.setText("已预约");
                holder.playText.setTextColor(Color.parseColor("#ffffff"));
            }
        } else {
            holder.playText.setText(context.getString(R.string.play_now));
            holder.playLayout.setBackgroundResource(R.drawable.shape_btn_paly_now);
            holder.playText.setTextColor(context.getResources().getColor(R.color.orange_play_now));
        }
        holder.playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataBean.getIs_subscribe() == 2) {
                    //预约
                    CharSequence subscribe = holder.playText.getText();
                    // The label, set either at bind time or by subscribeGame after a successful
                    // booking, acts as the booked flag that stops a second booking request.
                    if (subscribe.equals("已预约")) {
                        ToastHelper.getInstance(context).show("您已经预约过了哦～");
                        return;
                    }
                    subscribeGame(holder, dataBean);

                } else {
                    // Unlike the row tap, the play button connects through GameConnector instead
                    // of opening ConnectActivity, and status 3 shows a maintenance hint instead of
                    // connecting.
                    sendGameClick("" + dataBean.getGame_id());
                    int status = dataBean.getIs_subscribe();
                    if (status == 3) {
                        ToastHelper.getInstance(context).show(context.getString(R.string.weihu_hint));
                    } else {
                        GameConnector.getInstance(context).connectGame("" + dataBean.getGame_id());
                    }
                }
            }
        });

    }

    /**
     * Replaces the whole result and redraws every row; passing null empties the list because
     * getItemCount then returns 0.
     */
    public void setData(SearchBean searchBean) {
        this.searchBean = searchBean;
        notifyDataSetChanged();
    }

    /**
     * Holds the row's views, looked up once at creation so bindItem can reuse them; each id must
     * exist in item_search_games, or findViewById leaves the field null.
     */
    public class GameViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout playLayout;
        private ImageView icon;
        private TextView name;
        private TextView desc;
        private ImageView mainTag;
        private ImageView badgeImage;
        private RelativeLayout mainLayout;
        private TextView playText;


        public GameViewHolder(@android.support.annotation.NonNull View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_search_icons);
            name = (TextView) itemView.findViewById(R.id.tv_search_name);
            desc = (TextView) itemView.findViewById(R.id.tv_search_content);
            playLayout = (LinearLayout) itemView.findViewById(R.id.ly_search_play);
            mainTag = (ImageView) itemView.findViewById(R.id.iv_search_mian);
            badgeImage = (ImageView) itemView.findViewById(R.id.iv_search_baoshi);
            mainLayout = (RelativeLayout) itemView.findViewById(R.id.ly_search_main);
            playText = (TextView) itemView.findViewById(R.id.tv_play);
        }
    }

    /**
     * Reports a click for counting only; both callbacks are empty, so failures are ignored and
     * nothing on screen waits for the result.
     */
    private void sendGameClick(String gameId) {
        // 游戏点击统计（给个游戏点击数用）
        HashMap<String, String> map = new HashMap<>();
        map.put("game_id", gameId);
        map.put("uname", (String) PreferenceUtils.getPreferenceValue(context, "user_name", ""));
        // The signature covers only game_id and uname; auth is added afterwards, so it holds the
        // MD5 of that signed string and is not part of it.
        String token = DeviceSignUtils.buildSignedParams(map);
        map.put("auth", Md5Util.encode(token));
        ServiceFactory.create(context).gameClick(map, new ResponseCallback2<BaseResponse2>() {
            @Override
            public void onSuccess(BaseResponse2 response) {

            }

            @Override
            public void onError2(String errMsg, int errCode) {

            }
        });
    }

    /**
     * Books the game for the current user and updates the tapped row in place, through the holder
     * captured when the button was tapped.
     */
    private void subscribeGame(GameViewHolder holder, SearchBean.DataBean dataBean) {
        ServiceFactory.create(context).gameSubscribe(buildParams(dataBean.getGame_id()), new ResponseCallback2<BaseResponse2>() {
            @Override
            public void onSuccess(BaseResponse2 response) {
                // Only a status of 200 counts as success; any other status, like a network error,
                // restores the unbooked label, color and background.
                if (response.getStatus() == 200) {
                    ToastHelper.getInstance(context).show("已为您预约成功");
                    // Marks the item booked so a later bind of this position shows the booked
                    // label as well.
                    dataBean.setUser_sub(1);
                    holder.playLayout.setBackgroundResource(R.drawable.shape_has_subscribe);
                    holder.playText.setText("已预约");
                    holder.playText.setTextColor(Color.parseColor("#ffffff"));
                    ObtarenTracker.track(context, "game_appoint", "title", dataBean.getName());
                    // The follow-up dialog opens 800 ms after the success toast, through a Handler
                    // bound to the calling thread's looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new SubScribeDialog(context, dataBean.getGame_id() + "", R.style.dl_dialog_style).show();
                        }
                    }, 800);

                } else {
                    ToastHelper.getInstance(context).show("预约失败，请重试");
                    holder.playText.setText("预约");
                    holder.playText.setTextColor(context.getResources().getColor(R.color.red_FF6646));
                    holder.playLayout.setBackgroundResource(R.drawable.shape_subscribe);

                }
            }

            @Override
            public void onError2(String errMsg, int errCode) {
                ToastHelper.getInstance(context).show("预约失败，请重试");
                holder.playText.setText("预约");
                holder.playText.setTextColor(context.getResources().getColor(R.color.red_FF6646));
                holder.playLayout.setBackgroundResource(R.drawable.shape_subscribe);
            }
        });
    }

    /**
     * Booking parameters follow the same signing scheme as sendGameClick: the signature covers
     * uname, game_id and mobile, and auth holds its MD5.
     */
    private HashMap<String, String> buildParams(int gameID) {
        HashMap<String, String> map = new HashMap<>();
        map.put("uname", (String) PreferenceUtils.getPreferenceValue(context, "user_name", ""));
        map.put("game_id", String.valueOf(gameID));
        map.put("mobile", "");
        String token = DeviceSignUtils.buildSignedParams(map);
        map.put("auth", Md5Util.encode(token));
        return map;
    }

}
