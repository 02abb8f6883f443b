/*
 * Shows home-page resource entries as grid cells in a RecyclerView. onCreateViewHolder builds each
 * cell through createGridViewHolder, and onBindViewHolder casts the holder and passes it to
 * bindItem, which fills in the image, name and description and switches two badges on or off. A
 * tap on a cell opens one of two places depending on module_type: ConnectActivity for a game,
 * which also reports analytics tagged with moduleName and pageName, or a web page for anything
 * else. Every method except the constructor first asks PatchProxy, so that an installed hot patch
 * can run instead of the body.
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
import com.alrodex.cloudgaming.ui.activity.webactivity.WebViewActivity;
import com.alrodex.cloudgaming.utils.ImageLoader;

import java.util.List;

/**
 * 首页推荐游戏列表适配器
 */
public class GridGamesAdapter extends RecyclerView.Adapter {

    /**
     * Shared by all instances of the adapter; each PatchProxy call reads it to decide whether a
     * patch takes over that method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kept as the caller passed it, not copied, so edits to the caller's list show up once the
     * adapter is notified.
     */
    private List<HomeData.DataBean.ModuleBean.ResourceBean> resources = null;

    /**
     * 数据埋点param1,param2
     */
    private String moduleName;
    /**
     * pageName and moduleName are used only when a game cell is clicked, where both go to
     * reportProductAnalytics.
     */
    private String pageName;

    private Context context;

    /**
     * The context is used to load images, inflate cells, start activities and get the analytics
     * instance.
     */
    public GridGamesAdapter(List<HomeData.DataBean.ModuleBean.ResourceBean> resources, String moduleName, String pageName, Context context) {
        this.resources = resources;
        this.pageName = pageName;
        this.moduleName = moduleName;
        this.context = context;
    }

    /**
     * Works on a holder that createGridViewHolder built, and reads the entry at the same position.
     * Binds nothing when the list is null or the entry at that position is null.
     */
    public void bindItem(@NonNull GridViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1535, new Class[]{GridViewHolder.class, int.class}, void.class).isSupported) {
            return;
        }
        if (resources == null) {
            return;
        }
        final HomeData.DataBean.ModuleBean.ResourceBean resource = resources.get(position);
        if (resource != null) {
            ImageLoader.loadPlaceholder(context, resource.getImage_double(), holder.background, R.drawable.shape_grid_default_placeholder);
            holder.nameText.setText(resource.getName());
            holder.descText.setText(resource.getDesc());

            // start_mode is compared as a string, so only "2" and "4" show the corner badge. The
            // else branch hides it again, because a recycled holder may still have it visible.
            if (resource.getStart_mode().equals("2") || resource.getStart_mode().equals("4")) {
                holder.cornerImage.setVisibility(View.VISIBLE);
            } else {
                holder.cornerImage.setVisibility(View.GONE);
            }
            // Only a time_slot_in of exactly 1 shows the second gem badge; any other value hides
            // it.
            if (resource.getTime_slot_in() == 1) {
                holder.gemImage2.setVisibility(View.VISIBLE);
            } else {
                holder.gemImage2.setVisibility(View.GONE);
            }

            // The listener is replaced on every bind, so it holds the resource for the current
            // position and not one from an earlier use of the holder.
            holder.mainLayout.setOnClickListener(v -> {
                if (PatchProxy.proxy(new Object[]{resource, v}, this, changeQuickRedirect, false, 1540, new Class[]{HomeData.DataBean.ModuleBean.ResourceBean.class, View.class}, void.class).isSupported) {
                    return;
                }
                //0是游戏，其余跳转到web页
                if (resource.getModule_type() == 0) {
                    // module_type 0 means a game: the game id goes to ConnectActivity and then
                    // analytics are reported. Any other value opens the web page instead.
                    ConnectActivity.startActivity(context, resource.getGame_id());
                    // Joins the three product codes with commas. For example, free "a", pay "b"
                    // and spare "c" give "a,b,c", and a null field becomes the text "null".
                    String productCode = resource.getProduct_code_free() + ","
                            + resource.getProduct_code_pay() + ","
                            + resource.getProduct_code_spare();
                    AccountRemoteConfig.getInstance(context).reportProductAnalytics(productCode,
                            resource.getPrivilin_package_name(), resource.getName(),
                            moduleName, pageName);
                } else {
                    // is_share is turned into a boolean that is true only when it equals 1.
                    WebViewActivity.startPage(context, resource.getTitle(), resource.getClick_url(),resource.getIs_share()==1);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Reports the full size of the list, with no cap.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1537, new Class[0], int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return resources.size();
    }

    @Override
    public long getItemId(int position) {
        // Without a patch this returns the default id from RecyclerView.Adapter, which is NO_ID
        // unless stable ids are enabled.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1536, new Class[]{int.class}, long.class);
        if (result.isSupported) {
            return (Long) result.result;
        } else {
            return super.getItemId(position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast works because the adapter has a single view type and every holder comes from
        // createGridViewHolder.
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1538, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class).isSupported) {
            return;
        } else {
            bindItem((GridViewHolder) holder, position);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1539, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        return result.isSupported ? (RecyclerView.ViewHolder) result.result : createGridViewHolder(parent, viewType);
    }

    @NonNull
    public GridViewHolder createGridViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1534, new Class[]{ViewGroup.class, int.class}, GridViewHolder.class);
        if (result.isSupported) {
            return (GridViewHolder) result.result;
        }
        // attachToRoot is false because RecyclerView adds the view itself; parent is passed only
        // to supply layout params.
        View v = LayoutInflater.from(context).inflate(R.layout.item_grid_games, parent, false);
        return new GridViewHolder(v);
    }

    /**
     * An inner class, not a static one, so each holder keeps a reference to its adapter.
     */
    public class GridViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        //背景图标
        private ImageView background;
        //游戏名称
        private TextView nameText;
        //游戏描述
        private TextView descText;
        //运行游戏布局
        private LinearLayout mainLayout;
        //游戏角标
        private ImageView cornerImage;
        //游戏宝石1,2
        private ImageView gemImage;
        private ImageView gemImage2;


        /**
         * Finds the child views once per holder, so binding does not have to look them up again.
         */
        public GridViewHolder(@NonNull View view) {
            super(view);
            mainLayout = view.findViewById(R.id.ly_grid_main);
            background = view.findViewById(R.id.iv_grid_bg);
            descText = view.findViewById(R.id.tv_grid_content);
            nameText = view.findViewById(R.id.tv_grid_name);
            cornerImage = view.findViewById(R.id.iv_grid_mian);
            gemImage2 = view.findViewById(R.id.iv_grid_baoshiduan);
        }
    }
}
