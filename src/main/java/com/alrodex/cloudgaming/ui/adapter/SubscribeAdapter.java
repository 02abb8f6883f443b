/*
 * Shows upcoming games that can be reserved, one row per resource bean. bindViewHolder fills each
 * row with separator lines, a cover, a name and a subscriber count, plus either a waiting layout
 * or a scheduled-time layout. It then wires the reserve button. A tap swaps the button for a
 * spinning loading icon and sends the signed parameters from buildSubscribeParams through
 * subscribeGame. On status 200 the bean is marked reserved, an event is logged and a
 * SubScribeDialog opens 800 ms later; any other outcome restores the reserve button.
 */
package com.alrodex.cloudgaming.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.BaseResponse2;
import com.alrodex.cloudgaming.base.ResponseCallback2;
import com.alrodex.cloudgaming.bean.HomeData;
import com.alrodex.cloudgaming.network.ServiceFactory;
import com.alrodex.cloudgaming.utils.CommonUtils2;
import com.alrodex.cloudgaming.utils.ImageLoader;
import com.alrodex.cloudgaming.utils.MD5.DeviceSignUtils;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.utils.obtaren.ObtarenTracker;
import com.alrodex.cloudgaming.widget.ToastHelper;
import com.alrodex.cloudgaming.widget.bamUI.BamLinearLayout;
import com.alrodex.cloudgaming.widget.dialog.subscribe.SubScribeDialog;

import java.util.HashMap;
import java.util.List;

public class SubscribeAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Row data, where null counts as empty. A successful reservation changes the bean itself, so
     * later binds see isSub 1.
     */
    private List<HomeData.DataBean.ModuleBean.ResourceBean> resources;

    private String pageName;
    private String sourceId;

    /**
     * Swaps the list without calling notifyDataSetChanged, so the caller must refresh the
     * RecyclerView for new rows to appear.
     */
    public void setResources(List<HomeData.DataBean.ModuleBean.ResourceBean> resources) {
        this.resources = resources;
    }

    public SubscribeAdapter(List<HomeData.DataBean.ModuleBean.ResourceBean> resources, String pageName, String sourceId, Context context) {
        this.resources = resources;
        this.sourceId = sourceId;
        this.context = context;
        this.pageName = pageName;
    }

    @Override
    public int getItemCount() {
        if (resources != null)
            return resources.size();
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // Returns the default, RecyclerView.NO_ID, so this adapter offers no stable ids.
        return super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates SubscribeViewHolder instances.
        bindViewHolder((SubscribeViewHolder) holder, position);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createSubscribeViewHolder(parent, viewType);
    }

    @NonNull
    public SubscribeViewHolder createSubscribeViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false keeps the parent's layout params and
        // leaves attaching to RecyclerView.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_games_subscribe, parent, false);
        return new SubscribeViewHolder(view);
    }

    public void bindViewHolder(@NonNull SubscribeViewHolder holder, int i) {
        if (resources == null)
            return;
        final HomeData.DataBean.ModuleBean.ResourceBean resource = resources.get(i);
        if (resource == null) return;

        // The first row gets no left separator and the last row no right one. With three rows, row
        // 0 hides its left line, row 2 hides its right line and row 1 shows both; a single row
        // hides both. Both branches set a color because holders are recycled.
        if (i == 0) {
            holder.leftLine.setBackgroundColor(Color.TRANSPARENT);
        } else {
            holder.leftLine.setBackgroundColor(context.getResources().getColor(R.color.gray_EEEEE));
        }

        if (i == (resources.size() - 1)) {
            holder.rightLine.setBackgroundColor(Color.TRANSPARENT);
        } else {
            holder.rightLine.setBackgroundColor(context.getResources().getColor(R.color.gray_EEEEE));
        }

        ImageLoader.loadRoundedImage(context, resource.getImage_history(), holder.coverImage, CommonUtils2.dpToPx(context, 16.0F));
        holder.gameNameView.setText(resource.getName());
        // The subscriber count is followed by the character 人 as its unit.
        holder.subscriberCountView.setText(resource.getSubNum() + "人");

        // A subscribe time of "0" shows the normal layout with the wati_open text. Any other value
        // appears as is in the selected layout.
        if ("0".equals(resource.getSubscribe_time())) {
            holder.normalLayout.setVisibility(View.VISIBLE);
            holder.selectedLayout.setVisibility(View.GONE);
            holder.subscribeTimeView.setText(context.getString(R.string.wati_open));
        } else {
            holder.normalLayout.setVisibility(View.GONE);
            holder.selectedLayout.setVisibility(View.VISIBLE);
            holder.subscribeTimeView.setText(resource.getSubscribe_time());
        }

        // 是否已预约
        if (1 == resource.getIsSub()) {
            // isSub 1 draws the reserved look and 0 draws the reserve look. Any other value sets
            // nothing, so a recycled holder keeps what its last binding drew.
            holder.subscribeButton.setBackgroundResource(R.drawable.shape_has_subscribe);
            holder.stateText.setText("已预约");
            holder.stateText.setTextColor(Color.WHITE);

        } else if (resource.getIsSub() == 0) {
            holder.stateText.setText("预约");
            holder.stateText.setTextColor(context.getResources().getColor(R.color.red_FF6646));
            holder.subscribeButton.setBackgroundResource(R.drawable.shape_subscribe);
        }

        // 预约游戏
        holder.subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 已预约
                if (holder.stateText.getText().equals("已预约")) {
                    // The branch is chosen from the label text last set by bind or a callback, not
                    // from the bean. The label strings and this check must therefore stay
                    // identical.
                    ToastHelper.getInstance(context).show("您已经预约过了哦～");

                } else {
                    // The button stays hidden while the request runs, so the row cannot send a
                    // second request until a callback shows it again.
                    holder.subscribeButton.setVisibility(View.GONE);
                    holder.loadingIcon.setVisibility(View.VISIBLE);

                    // The linear interpolator keeps the spin at a constant speed.
                    Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
                    LinearInterpolator lin = new LinearInterpolator();
                    operatingAnim.setInterpolator(lin);
                    holder.loadingIcon.startAnimation(operatingAnim);

                    ServiceFactory.create(context).subscribeGame(buildSubscribeParams(resource.getGame_id()), new ResponseCallback2<BaseResponse2>() {
                        @Override
                        public void onSuccess(BaseResponse2 baseResponse) {
                            // Reaching onSuccess is not enough: only status 200 counts as a
                            // reservation. Any other status takes the same restore path as
                            // onError2.
                            if (baseResponse.getStatus() == 200) {
                                ToastHelper.getInstance(context).show("已为您预约成功");
                                // Writing isSub back into the bean makes a later rebind of this
                                // position draw the reserved state.
                                resource.setIsSub(1);
                                holder.subscribeButton.setVisibility(View.VISIBLE);
                                holder.loadingIcon.clearAnimation();

                                holder.loadingIcon.setVisibility(View.GONE);
                                holder.subscribeButton.setBackgroundResource(R.drawable.shape_has_subscribe);
                                holder.stateText.setText("已预约");
                                holder.stateText.setTextColor(Color.WHITE);

                                // Logs a game_appoint event through ObtarenTracker, with the game
                                // name under the title key.
                                ObtarenTracker.track(context, "game_appoint","title",resource.getName());


                                // new Handler() uses the Looper of the thread running this
                                // callback; the dialog opens 800 ms after the success toast.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        SubScribeDialog subScribeDialog = new SubScribeDialog(context, resource.getGame_id(), R.style.dl_dialog_style);
                                        subScribeDialog.show();
                                    }
                                }, 800);
                            } else {
                                // Restores the row exactly as bind draws isSub 0, so the user can
                                // tap again.
                                ToastHelper.getInstance(context).show("预约失败，请重试");
                                holder.subscribeButton.setVisibility(View.VISIBLE);
                                holder.loadingIcon.clearAnimation();

                                holder.loadingIcon.setVisibility(View.GONE);
                                holder.stateText.setText("预约");
                                holder.stateText.setTextColor(context.getResources().getColor(R.color.red_FF6646));
                                holder.subscribeButton.setBackgroundResource(R.drawable.shape_subscribe);
                            }
                        }

                        @Override
                        public void onError2(String errorMsg, int statusCode) {
                            // A failed request restores the same isSub 0 look as a non-200 status.
                            ToastHelper.getInstance(context).show("预约失败，请重试");
                            holder.subscribeButton.setVisibility(View.VISIBLE);
                            holder.loadingIcon.clearAnimation();

                            holder.loadingIcon.setVisibility(View.GONE);
                            holder.stateText.setText("预约");
                            holder.stateText.setTextColor(context.getResources().getColor(R.color.red_FF6646));
                            holder.subscribeButton.setBackgroundResource(R.drawable.shape_subscribe);
                        }
                    });

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 3000);
                }
            }
        });
    }

    /**
     * Holds the row's views; leftLine and rightLine are the separators that bindViewHolder hides
     * at the ends of the list.
     */
    public class SubscribeViewHolder extends RecyclerView.ViewHolder {

        private ImageView coverImage;
        private BamLinearLayout subscribeButton;
        private TextView gameNameView;
        private TextView subscriberCountView, subscribeTimeView;
        private LinearLayout leftLine, rightLine, normalLayout, selectedLayout;
        private ImageView loadingIcon;
        private TextView stateText;


        public SubscribeViewHolder(@NonNull View itemView) {
            super(itemView);

            coverImage = itemView.findViewById(R.id.iv_subscribe_bg);
            subscribeButton = itemView.findViewById(R.id.ry_subscribe);
            subscribeTimeView = itemView.findViewById(R.id.subscribe_time);
            gameNameView = itemView.findViewById(R.id.tv_subscribe_game_name);
            subscriberCountView = itemView.findViewById(R.id.tv_subscribe_game_count);
            leftLine = itemView.findViewById(R.id.line_subscribe_left);
            rightLine = itemView.findViewById(R.id.line_subscribe_right);

            loadingIcon = itemView.findViewById(R.id.iv_subscribe_loading);
            stateText = itemView.findViewById(R.id.tv_subscribe_state);

            normalLayout = (LinearLayout) itemView.findViewById(R.id.line_subscribe_normal);
            selectedLayout = (LinearLayout) itemView.findViewById(R.id.line_subscribe_selected);
        }
    }

    /**
     * Leaves resources and sourceId null, so no rows show until setResources is called and the
     * view is refreshed.
     */
    public SubscribeAdapter(Context context, String pageName) {
        this.pageName = pageName;
        this.context = context;
    }

    /**
     * Builds the reserve parameters: the stored user name (empty string if none), the game id, an
     * empty mobile field and an auth value. Auth is an MD5 of the string DeviceSignUtils builds
     * from the first three entries, so it must be put last; any key added later is not part of the
     * signed input.
     */
    private HashMap<String, String> buildSubscribeParams(String gameId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uname", (String) PreferenceUtils.getPreferenceValue(context, "user_name", ""));
        params.put("game_id", gameId);
        params.put("mobile", "");

        params.put("auth", com.alrodex.cloudgaming.utils.MD5.Md5Util.md5(DeviceSignUtils.buildSignedParams(params)));

        return params;
    }
}
