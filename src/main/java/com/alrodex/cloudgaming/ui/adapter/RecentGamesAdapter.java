/*
 * Binds home resource items into game cards with a history image, a name, a description and three
 * badges: in-game, account and time-slot. RecyclerView drives onCreateViewHolder and
 * onBindViewHolder, which delegate to createRecentGameViewHolder and bindItem. A card tap opens
 * the connect screen for the game and reports product analytics with the adapter's source and
 * position. The list can be given at construction or swapped later through setResources, and a
 * null list shows no items. Each method first offers its call to the Robust PatchProxy hot-patch
 * hook.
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
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.account.AccountRemoteConfig;
import com.alrodex.cloudgaming.bean.HomeData;
import com.alrodex.cloudgaming.ui.activity.connect.v3.ConnectActivity;
import com.alrodex.cloudgaming.utils.CommonUtils2;
import com.alrodex.cloudgaming.utils.ImageLoader;

import java.util.List;

public class RecentGamesAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * May be null when the adapter is built with the two-argument constructor; the count and bind
     * paths check for that.
     */
    private List<HomeData.DataBean.ModuleBean.ResourceBean> resources;
    private Context context;

    /**
     * Analytics labels for card taps; position stays null when the two-argument constructor is
     * used.
     */
    private String position;
    private String source;

    public RecentGamesAdapter(List<HomeData.DataBean.ModuleBean.ResourceBean> resources, String source, String position, Context context) {
        this.resources = resources;
        this.position = position;
        this.context = context;
        this.source = source;
    }


    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1615, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // A null list counts as zero items, so nothing is bound until setResources supplies a list
        // and the adapter is notified.
        if (this.resources != null) {
            return this.resources.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1614, new Class[]{Integer.TYPE}, Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        // Defers to RecyclerView's default, which yields NO_ID, so card ids are not stable.
        return super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1616, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The cast holds because createRecentGameViewHolder is the only source of holders here.
        bindItem((RecentGameViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1617, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        return createRecentGameViewHolder(parent, viewType);
    }

    public void bindItem(@NonNull RecentGameViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1613, new Class[]{RecentGameViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.resources != null) {
            // The position lies between 0 and size minus 1 of the list that getItemCount counted;
            // null entries are skipped and the holder is left unchanged.
            HomeData.DataBean.ModuleBean.ResourceBean resource = this.resources.get(position);
            if (resource != null) {
                ImageLoader.loadPlaceholder(context,resource.getImage_history(),holder.icon,R.drawable.shape_recent_default_placeholder);
                // Comparing from the literal keeps a null status from throwing; only "1" shows the
                // in-game badge.
                if ("1".equals(resource.getUseStatu())) {
                    holder.inGameBadge.setVisibility(View.VISIBLE);
                } else {
                    holder.inGameBadge.setVisibility(View.GONE);
                }
                // The account badge shows for start modes "2" and "4", so start mode must be
                // non-null; the time-slot badge shows only when the flag is 1.
                holder.accountBadge.setVisibility((resource.getStart_mode().equals("2") || resource.getStart_mode().equals("4")) ? View.VISIBLE : View.GONE);
                holder.treasureBadge.setVisibility(resource.getTime_slot_in() == 1 ? View.VISIBLE : View.GONE);
                holder.name.setText(resource.getName());
                holder.content.setText(resource.getDesc());
                // A new listener on every bind replaces one left on a recycled holder and captures
                // this item's resource.
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1618, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        ConnectActivity.startActivity(RecentGamesAdapter.this.context, resource.getGame_id());
                        String codes = resource.getProduct_code_free() + "," + resource.getProduct_code_pay() + "," + resource.getProduct_code_spare();
                        // The outer position is named explicitly because bindItem's position
                        // parameter shadows it. Codes join in free, pay, spare order, so A, B and
                        // C give "A,B,C".
                        AccountRemoteConfig.getInstance(context).reportProductAnalytics(codes, resource.getPrivilin_package_name(), resource.getName(), source, RecentGamesAdapter.this.position);
                    }
                });

                // Only the final card gets the right padding; in a three-item list, that is index
                // 2.
                if (position == resources.size() - 1) {
                    // Posted so the padding lands after the current layout pass; it sets every
                    // side to zero except a 2 dp right edge.
                    holder.layout.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1619, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            holder.layout.setPadding(0, 0,  CommonUtils2.dpToPx(context, 2.0f), 0);
                        }
                    });
                }
            }
        }
    }

    /**
     * Replaces the list by reference without notifying RecyclerView, so the caller must call a
     * notify method afterwards for the change to appear.
     */
    public void setResources(List<HomeData.DataBean.ModuleBean.ResourceBean> resources) {
        this.resources = resources;
    }

    @NonNull
    public RecentGameViewHolder createRecentGameViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1612, new Class[]{ViewGroup.class, Integer.TYPE}, RecentGameViewHolder.class);
        if (result.isSupported) {
            return (RecentGameViewHolder) result.result;
        }
        // Inflated against the parent with attachToRoot false, so the item gets the parent's
        // layout params while RecyclerView attaches it.
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_rencent_games, parent, false);
        return new RecentGameViewHolder(rootView);
    }

    /**
     * Leaves resources and position null, so no items show until setResources is called, and taps
     * report a null position.
     */
    public RecentGamesAdapter(Context context, String source) {
        this.source = source;
        this.context = context;
    }

    /**
     * Looks up each card view once per holder, so bindItem can reuse them on every rebind.
     */
    public class RecentGameViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private LinearLayout contentLayout;
        private ImageView accountBadge;
        private ImageView icon;
        private ImageView inGameBadge;
        private TextView name;
        private LinearLayout layout;
        private TextView content;
        private ImageView treasureBadge;

        public RecentGameViewHolder(@NonNull View itemView) {
            super(itemView);
            this.icon = (ImageView) itemView.findViewById(R.id.iv_recent_icon_bg);
            this.layout = (LinearLayout) itemView.findViewById(R.id.ly_recent_main);
            this.inGameBadge = (ImageView) itemView.findViewById(R.id.iv_recent_in_game);
            this.accountBadge = (ImageView) itemView.findViewById(R.id.iv_recent_mianzhanghao);
            this.treasureBadge = (ImageView) itemView.findViewById(R.id.iv_recent_baoshiduan);
            this.name = (TextView) itemView.findViewById(R.id.tv_recent_name);
            this.content = (TextView) itemView.findViewById(R.id.tv_recent_content);
        }
    }

}
