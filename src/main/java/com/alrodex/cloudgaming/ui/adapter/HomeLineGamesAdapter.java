/*
 * Shows up to four home-page game entries as rows in a RecyclerView. onCreateViewHolder inflates
 * each row through createLineViewHolder, and onBindViewHolder casts the holder and passes it to
 * bindItem, which fills in the icon, name and description, sets two badges, and attaches two click
 * handlers. A tap on the row opens ConnectActivity and reports analytics tagged with moduleName
 * and pageName. A tap on the play area starts the game directly through GameConnector, unless the
 * entry is marked unavailable, in which case a toast is shown. The four-item limit is kept in two
 * places: getItemCount caps the count and bindItem ignores later positions. Every method except
 * the constructor, and each click handler, first asks PatchProxy, so that a hot patch can replace
 * it.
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

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.account.AccountRemoteConfig;
import com.alrodex.cloudgaming.bean.HomeData;
import com.alrodex.cloudgaming.connect.GameConnector;
import com.alrodex.cloudgaming.ui.activity.connect.v3.ConnectActivity;
import com.alrodex.cloudgaming.utils.ImageLoader;
import com.alrodex.cloudgaming.widget.ToastHelper;

import java.util.List;

/**
 * 首页推荐游戏列表适配器
 */
public class HomeLineGamesAdapter extends RecyclerView.Adapter {

    /**
     * Shared by all instances; PatchProxy reads it to decide whether a patch takes over one of the
     * adapter's methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kept as the caller passed it; only its first four entries can ever be shown.
     */
    private List<HomeData.DataBean.ModuleBean.ResourceBean> resources = null;
    /**
     * 数据埋点param1,param2
     */
    private String moduleName;
    /**
     * moduleName and pageName are only passed to reportProductAnalytics when a row is clicked.
     */
    private String pageName;

    private Context context;

    public HomeLineGamesAdapter(List<HomeData.DataBean.ModuleBean.ResourceBean> resources, String moduleName, String pageName, Context context) {
        this.resources = resources;
        this.pageName = pageName;
        this.moduleName = moduleName;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1529, new Class[0], int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Caps the count at four. For example, seven resources give 4 and two resources give 2.
        return resources.size() < 4 ? resources.size() : 4;
    }

    @Override
    public long getItemId(int position){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position) }, this, changeQuickRedirect, false, 1528, new Class[]{int.class}, long.class);
        if(result.isSupported){
            return (Long) result.result;
        }else{
            // Without a patch this is the default id from RecyclerView.Adapter, which is NO_ID
            // unless stable ids are enabled.
            return super.getItemId(position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position) }, this, changeQuickRedirect, false, 1530, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class).isSupported) {
            return;
        } else {
            // The cast works because there is one view type and every holder comes from
            // createLineViewHolder.
            bindItem((LineViewHolder) holder, position);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType) }, this, changeQuickRedirect, false, 1531, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        return result.isSupported ? (RecyclerView.ViewHolder) result.result : createLineViewHolder(parent, viewType);
    }

    /**
     * Binds nothing when the list is null, when the position is beyond the four-row cap, or when
     * the entry at that position is null.
     */
    public void bindItem(@NonNull LineViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position) }, this, changeQuickRedirect, false, 1527, new Class[]{LineViewHolder.class, int.class}, void.class).isSupported) {
            return;
        }
        if (resources == null) {
            return;
        }
        // Matches the cap in getItemCount: positions 0 to 3 are bound and anything higher is
        // skipped.
        if (position > 3) {
            return;
        }
        final HomeData.DataBean.ModuleBean.ResourceBean resource = resources.get(position);
        if (resource != null) {
            // Rows use the list image with the games placeholder, not the double-width image used
            // by the grid cells.
            ImageLoader.loadPlaceholder(context, resource.getImage_list(), holder.icon, R.drawable.shape_games_default_placeholder);
            holder.nameText.setText(resource.getName());
            holder.descText.setText(resource.getDesc());

            // start_mode is compared as a string, so only "2" and "4" show the corner badge. Other
            // values hide it, because recycled rows may still show it.
            if (resource.getStart_mode().equals("2") || resource.getStart_mode().equals("4")) {
                holder.cornerImage.setVisibility(View.VISIBLE);
            } else {
                holder.cornerImage.setVisibility(View.GONE);
            }
            // The gem badge shows only when time_slot_in is exactly 1.
            if (resource.getTime_slot_in() == 1) {
                holder.gemImage.setVisibility(View.VISIBLE);
            } else {
                holder.gemImage.setVisibility(View.GONE);
            }

            // A new listener is created on every bind, so it holds this position's resource. The
            // anonymous class has its own static redirect field, so a patch can target this
            // handler on its own.
            holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1532, new Class[]{View.class}, void.class).isSupported) {
                        return;
                    }
                    // The connect page is opened before analytics are reported. The product codes
                    // are joined with commas, so "a", "b" and "c" become "a,b,c".
                    ConnectActivity.startActivity(context, resource.getGame_id());
                    String productCode = resource.getProduct_code_free()+","
                            +resource.getProduct_code_pay()+","
                            +resource.getProduct_code_spare();
                    AccountRemoteConfig.getInstance(context).reportProductAnalytics(productCode,
                            resource.getPrivilin_package_name(), resource.getName(),
                            moduleName,pageName);
                }
            });

            // The play area skips ConnectActivity and analytics and goes straight to
            // GameConnector.
            holder.playLayout.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1533, new Class[]{View.class}, void.class).isSupported) {
                        return;
                    }
                    // An is_subscribe of 3 stops the launch and shows the weihu_hint message
                    // instead; any other value lets the game connect.
                    if (resource.getIs_subscribe() == 3) {
                        //暂时不可以玩
                        ToastHelper.getInstance(context).show(context.getString(R.string.weihu_hint));
                        return;
                    }
                    GameConnector.getInstance(context).connectGame(resource.getGame_id());
                }
            });
        }
    }

    @NonNull
    public LineViewHolder createLineViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType) }, this, changeQuickRedirect, false, 1526, new Class[]{ViewGroup.class, int.class}, LineViewHolder.class);
        if (result.isSupported) {
            return (LineViewHolder) result.result;
        }
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // layout params.
        View v = LayoutInflater.from(context).inflate(R.layout.item_hone_line_games, parent, false);
        return new LineViewHolder(v);
    }

    /**
     * An inner class, so each holder keeps a reference to its adapter. Its fields are read
     * directly by bindItem.
     */
    public class LineViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        //运行游戏按钮
        private LinearLayout playLayout;
        //游戏名称
        private TextView nameText;
        //游戏描述
        private TextView descText;
        //左侧图标
        private ImageView icon;
        //运行游戏RelativeLayout
        private RelativeLayout mainLayout;
        //游戏角标
        private ImageView cornerImage;
        //游戏宝石
        private ImageView gemImage;


        /**
         * Looks up every child view once per holder, so later binds do not repeat the lookups.
         */
        public LineViewHolder(@NonNull View view) {
            super(view);
            icon = view.findViewById(R.id.iv_line_icons);
            nameText = view.findViewById(R.id.tv_line_name);
            descText = view.findViewById(R.id.tv_line_content);
            playLayout = view.findViewById(R.id.ly_line_play);
            cornerImage = view.findViewById(R.id.iv_line_mian);
            gemImage = view.findViewById(R.id.iv_line_baoshi);
            mainLayout = view.findViewById(R.id.ly_games_main);
        }
    }
}
