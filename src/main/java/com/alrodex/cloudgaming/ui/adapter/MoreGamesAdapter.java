/*
 * Binds a list of home resource items into game tiles that show an icon, a name and two badges.
 * RecyclerView calls onCreateViewHolder and onBindViewHolder, which hand off to
 * createMoreGameViewHolder and bindItem. Tapping a tile opens the connect screen for its game and
 * reports product analytics, labelled with the source and position given at construction. The last
 * tile gets a small right padding after layout. Each method first offers its call to the Robust
 * PatchProxy, so an installed hot patch can replace it.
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

public class MoreGamesAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The list is held by the reference given to the constructor and read on every count and bind,
     * so the owner's later edits appear only after the adapter is notified.
     */
    private List<HomeData.DataBean.ModuleBean.ResourceBean> resources;
    private Context context;

    /**
     * Analytics labels passed unchanged to reportProductAnalytics on each tile tap.
     */
    private String position;
    private String source;

    public MoreGamesAdapter(List<HomeData.DataBean.ModuleBean.ResourceBean> resources, String source, String position, Context context) {
        this.resources = resources;
        this.position = position;
        this.source = source;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1607, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // The list must be non-null once the adapter is attached, since its size is read here
        // directly.
        return resources.size();
    }

    @Override
    public long getItemId(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1606, new Class[]{Integer.TYPE}, Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        // Defers to RecyclerView's default, which yields NO_ID, so tile ids are not stable.
        return super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1608, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The cast holds because createMoreGameViewHolder is the only source of holders for this
        // adapter.
        bindItem((MoreGameViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1609, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        return createMoreGameViewHolder(parent, viewType);
    }

    public void bindItem(@NonNull MoreGameViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1605, new Class[]{MoreGameViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.resources != null) {
            // RecyclerView passes a position between 0 and size minus 1 of the same list that
            // getItemCount counted; a null entry is skipped and the holder is left as it was.
            HomeData.DataBean.ModuleBean.ResourceBean resource = this.resources.get(position);
            if (resource != null) {
                ImageLoader.loadPlaceholder(context,resource.getImage_list(),holder.icon,R.drawable.shape_line_default_placeholder);
                holder.name.setText(resource.getName());
                holder.mainIcon.setVisibility((resource.getStart_mode().equals("2") || resource.getStart_mode().equals("4")) ? View.VISIBLE : View.GONE);
                holder.badge.setVisibility(resource.getTime_slot_in() == 1 ? View.VISIBLE : View.GONE);
                // A new listener is set on each bind. It replaces any listener a recycled holder
                // kept from an earlier item and captures this item's resource.
                holder.container.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1610, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        ConnectActivity.startActivity(context, resource.getGame_id());
                        String codes = resource.getProduct_code_free() + "," + resource.getProduct_code_pay() + "," + resource.getProduct_code_spare();
                        // The outer position field is named explicitly because bindItem's int
                        // position parameter shadows it; source is not shadowed.
                        AccountRemoteConfig.getInstance(context).reportProductAnalytics(codes, resource.getPrivilin_package_name(), resource.getName(), source, MoreGamesAdapter.this.position);
                    }
                });
                // Only the last tile gets the extra right padding; in a five-item list, that is
                // index 4.
                if (position == resources.size() - 1) {
                    // Posted so the padding is applied after the current layout pass; it sets
                    // left, top and bottom padding to zero and the right to 2 dp.
                    holder.container.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1611, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            holder.container.setPadding(0, 0, CommonUtils2.dpToPx(context, 2.0f), 0);
                        }
                    });
                }
            }
        }
    }

    @NonNull
    public MoreGameViewHolder createMoreGameViewHolder(@NonNull ViewGroup parent, int type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(type)}, this, changeQuickRedirect, false, 1604, new Class[]{ViewGroup.class, Integer.TYPE}, MoreGameViewHolder.class);
        if (result.isSupported) {
            return (MoreGameViewHolder) result.result;
        }
        // Inflated against the parent with attachToRoot false, so the item gets the parent's
        // layout params while RecyclerView does the attaching.
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_more_games, parent, false);
        return new MoreGameViewHolder(rootView);
    }

    /**
     * Looks up the tile's views once per holder, so bindItem can reuse them on every rebind.
     */
    public class MoreGameViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ImageView badge;
        private ImageView icon;
        private TextView name;
        private ImageView mainIcon;
        private LinearLayout container;

        public MoreGameViewHolder(@NonNull View itemView) {
            super(itemView);
            this.icon = (ImageView) itemView.findViewById(R.id.iv_more_game_icon);
            this.name = (TextView) itemView.findViewById(R.id.tv_more_game_name);
            this.container = (LinearLayout) itemView.findViewById(R.id.ly_more_game_main);
            this.mainIcon = (ImageView) itemView.findViewById(R.id.iv_more_mian);
            this.badge = (ImageView) itemView.findViewById(R.id.iv_more_baoshiduan);
        }
    }
}
