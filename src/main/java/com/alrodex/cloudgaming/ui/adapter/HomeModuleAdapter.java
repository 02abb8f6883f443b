/*
 * Builds the home screen as a vertical list of modules, with one row per entry of homeData's
 * module list, each drawn by a layout chosen from that module's module_type. getItemCount and
 * getItemViewType read the same list. onCreateViewHolder inflates one layout and holder per type,
 * and onBindViewHolder fills that holder. For most list types it also installs a fresh nested
 * RecyclerView and child adapter, which receive the module's resources, its name and the channel
 * id as a string. setData replaces the whole HomeData and redraws every row, so data can come at
 * construction or later. All methods but getItemId and the constructors first offer the call to
 * PatchProxy and return early if it reports the call as supported.
 */
package com.alrodex.cloudgaming.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.to.aboomy.banner.Banner;
import com.to.aboomy.banner.IndicatorView;
import com.to.aboomy.banner.ScaleInTransformer;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.bean.HomeData;
import com.alrodex.cloudgaming.ui.activity.moregame.MoreGameActivity;
import com.alrodex.cloudgaming.ui.activity.subscribe.MineSubscribeActivity;
import com.alrodex.cloudgaming.utils.ImageLoader;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import java.util.List;

/**
 * View types are the int module_type values taken straight from the data, so a module type with no
 * matching constant still reaches onCreateViewHolder and falls into its default branch.
 */
public class HomeModuleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static hook handed to the PatchProxy.proxy calls in this class; the lambda in the line-game
     * branch resolves to this field, but the anonymous subscribe listener declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These constants must equal the module_type numbers in the data, because getItemViewType
     * returns module_type unchanged and onCreateViewHolder switches on these same values.
     */
    private static final int TYPE_BANNER = 0;

    private static final int TYPE_LINE_GAME = 1;
    private static final int TYPE_GRID_GAME = 2;
    private static final int TYPE_MORE_GAME = 3;
    private static final int TYPE_RECENT_GAMES = 4;
    private static final int TYPE_AD_CARD = 5;
    private static final int TYPE_SUBSCRIBE = 6;

    /**
     * Returned by getItemViewType when no data is loaded; onCreateViewHolder maps it to
     * layout_bottom with an empty BottomViewHolder.
     */
    private static final int TYPE_BOTTOM = -1;

    /**
     * Null until the three-argument constructor or setData supplies it; getItemCount treats null
     * as zero rows.
     */
    private HomeData homeData;

    private Context context;

    /**
     * Assigned again on every onCreateViewHolder call rather than once in the constructor.
     */
    private LayoutInflater inflater;


    /**
     * Passed to the banner factory and every child adapter as a decimal string, e.g. 1 becomes
     * "1"; channel 1 is also the only channel on which the line module's more button can appear.
     */
    private int channelId;


    /**
     * The position itself serves as the item id, so ids follow the row's place in the list, not
     * its content.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Leaves homeData null, so the list stays empty until setData is called.
     */
    public HomeModuleAdapter(Context context, int channelId) {
        this.context = context;
        this.channelId = channelId;
    }


    public HomeModuleAdapter(HomeData homeData, Context context, int channelId) {
        this.homeData = homeData;
        this.context = context;
        this.channelId = channelId;
    }

    @Override
    public int getItemViewType(int position) {
        // If PatchProxy reports the call as supported, its int result replaces the lookup below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 1544,
                new Class[]{int.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (homeData == null) {
            return TYPE_BOTTOM;
        }

        // The raw module_type becomes the view type; e.g. a module whose module_type is 2 is drawn
        // with the grid layout and GridGameViewHolder.
        return homeData.getData().getModule().get(position).getModule_type();
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1545,
                new Class[0], int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Zero rows before data arrives; otherwise exactly one row per module, with no extra
        // footer row added.
        return homeData != null ? homeData.getData().getModule().size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // When PatchProxy handles the call, nothing below runs and the holder is left as it was.
        if (PatchProxy.proxy(new Object[]{holder, position}, this, changeQuickRedirect, false, 1543,
                new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class).isSupported) {
            return;
        }
        // The type is read again from the data rather than from the holder, so the holder must
        // have been created for the same module_type; each branch below casts holder to the class
        // that onCreateViewHolder pairs with that type.
        int itemViewType = homeData.getData().getModule().get(position).getModule_type();
        // Banner branch: a null module or null resource list returns before any banner setup,
        // leaving a recycled holder showing its previous pages.
        if (itemViewType == TYPE_BANNER) {
            HomeData.DataBean.ModuleBean moduleBean = homeData.getData().getModule().get(position);
            if (moduleBean == null || moduleBean.getResource() == null) {
                return;
            }
            BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;

            // The factory gets the module name and channel id string, which it uses when building
            // each banner page.
            bannerViewHolder.banner
                    .setHolderCreator(new HomeBannerFactory(moduleBean.getName(),
                            "" + channelId));

            // Styles the holder's own IndicatorView with gray dots, an orange selected dot and
            // style 1, then attaches it to the banner.
            bannerViewHolder.banner.setIndicator(bannerViewHolder.indicator
                    .setIndicatorColor(context.getResources().getColor(R.color.gray_indc))
                    .setIndicatorStyle(1)
                    .setIndicatorSelectorColor(context.getResources().getColor(R.color.orange_play_now))
                    , false);

            // 8 dp of margin on each side of a page, converted to pixels for the current screen
            // density.
            bannerViewHolder.banner.setPageMargin(UIUtil.dip2px(context, 8.0), UIUtil.dip2px(context, 8.0));

            bannerViewHolder.banner.setPageTransformer(true, new ScaleInTransformer());

            // Pages advance automatically every 5000 ms, about five seconds, once auto play is
            // enabled on the next line.
            bannerViewHolder.banner.setAutoTurningTime(5000L);
            bannerViewHolder.banner.setAutoPlay(true);

            // Pages are supplied after the factory, indicator and timing have been configured.
            bannerViewHolder.banner.setPages(moduleBean.getResource());
        }

        // Recent games: a null module or list hides the title and stops; an empty list hides only
        // the content block while the rest of the binding still runs.
        if (itemViewType == TYPE_RECENT_GAMES) {
            HomeData.DataBean.ModuleBean moduleBean = homeData.getData().getModule().get(position);
            List<HomeData.DataBean.ModuleBean.ResourceBean> resource = homeData.getData().getModule().get(position).getResource();
            if (moduleBean == null || moduleBean.getResource() == null) {
                ((RecentGamesViewHolder) holder).titleLayout.setVisibility(View.GONE);
                return;
            }
            // The title row needs both a name and an icon, so either being empty hides it; both
            // branches set visibility so a recycled holder never keeps the state from its previous
            // module.
            if (TextUtils.isEmpty(moduleBean.getName()) || TextUtils.isEmpty(moduleBean.getIcon())) {
                ((RecentGamesViewHolder) holder).titleLayout.setVisibility(View.GONE);
            } else {
                ((RecentGamesViewHolder) holder).titleLayout.setVisibility(View.VISIBLE);

            }
            if (moduleBean.getResource().isEmpty()) {
                ((RecentGamesViewHolder) holder).contentLayout.setVisibility(View.GONE);
            } else {
                ((RecentGamesViewHolder) holder).contentLayout.setVisibility(View.VISIBLE);
            }
            RecentGamesViewHolder recentGamesViewHolder = (RecentGamesViewHolder) holder;
            recentGamesViewHolder.title.setText(moduleBean.getName());

            ImageLoader.loadWithDefaultPlaceholder(context, moduleBean.getIcon(), recentGamesViewHolder.icon);

            // Span count 1 with HORIZONTAL orientation puts the games in a single side-by-side
            // row.
            recentGamesViewHolder.gameList.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false));
            // A new child adapter is built on every bind over the module's own resource list,
            // replacing the one from any earlier bind of this holder.
            RecentGamesAdapter recentGamesAdapter = new RecentGamesAdapter(resource, moduleBean.getName(), "" + channelId, context);
            recentGamesViewHolder.gameList.setAdapter(recentGamesAdapter);
            // Nested scrolling is turned off for the inner list so it does not take part in the
            // outer list's nested scrolling.
            recentGamesViewHolder.gameList.setNestedScrollingEnabled(false);
        }


        // More games: same title rules as recent games, but this holder has no content block, so
        // an empty list still leaves an empty horizontal row on screen.
        if (itemViewType == TYPE_MORE_GAME) {
            HomeData.DataBean.ModuleBean moduleBean = homeData.getData().getModule().get(position);
            List<HomeData.DataBean.ModuleBean.ResourceBean> resource = homeData.getData().getModule().get(position).getResource();
            if (moduleBean == null || moduleBean.getResource() == null) {
                ((MoreGameViewHolder) holder).titleLayout.setVisibility(View.GONE);
                return;
            }
            if (TextUtils.isEmpty(moduleBean.getName()) || TextUtils.isEmpty(moduleBean.getIcon())) {
                ((MoreGameViewHolder) holder).titleLayout.setVisibility(View.GONE);
            } else {
                ((MoreGameViewHolder) holder).titleLayout.setVisibility(View.VISIBLE);
            }
            MoreGameViewHolder moreGameViewHolder = (MoreGameViewHolder) holder;
            moreGameViewHolder.title.setText(moduleBean.getName());
            ImageLoader.loadWithDefaultPlaceholder(context, moduleBean.getIcon(), moreGameViewHolder.icon);
            moreGameViewHolder.gameList.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false));
            MoreGamesAdapter moreGamesAdapter = new MoreGamesAdapter(resource, moduleBean.getName(), "" + channelId, context);
            moreGameViewHolder.gameList.setAdapter(moreGamesAdapter);
            moreGameViewHolder.gameList.setNestedScrollingEnabled(false);
        }

        // Line games: a vertical single-column list of the module's games with an optional more
        // button.
        if (itemViewType == TYPE_LINE_GAME) {
            HomeData.DataBean.ModuleBean moduleBean = homeData.getData().getModule().get(position);
            List<HomeData.DataBean.ModuleBean.ResourceBean> resource = homeData.getData().getModule().get(position).getResource();
            if (moduleBean == null || moduleBean.getResource() == null) {
                ((LineGameViewHolder) holder).titleLayout.setVisibility(View.GONE);
                return;

            }
            if (TextUtils.isEmpty(moduleBean.getName()) || TextUtils.isEmpty(moduleBean.getIcon())) {
                ((LineGameViewHolder) holder).titleLayout.setVisibility(View.GONE);
            } else {
                ((LineGameViewHolder) holder).titleLayout.setVisibility(View.VISIBLE);

            }
            LineGameViewHolder lineGameViewHolder = (LineGameViewHolder) holder;
            lineGameViewHolder.title.setText(moduleBean.getName());
            ImageLoader.loadWithDefaultPlaceholder(context, moduleBean.getIcon(), lineGameViewHolder.icon);
            // Span count 1 with VERTICAL orientation stacks the games one under another.
            lineGameViewHolder.gameList.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false));
            HomeLineGamesAdapter homeLineGamesAdapter = new HomeLineGamesAdapter(resource, moduleBean.getName(), "" + channelId, context);
            lineGameViewHolder.gameList.setAdapter(homeLineGamesAdapter);
            lineGameViewHolder.gameList.setNestedScrollingEnabled(false);

            // The more button shows only on channel 1 and only with five or more games; e.g. four
            // games on channel 1 hide it, five show it, and any count on channel 2 hides it.
            if (moduleBean.getResource().size() > 4 && channelId == 1) {
                lineGameViewHolder.moreButton.setVisibility(View.VISIBLE);
            } else {
                lineGameViewHolder.moreButton.setVisibility(View.GONE);
            }
            // Each bind sets a new listener that captures this module's bean, so a click opens
            // MoreGameActivity with the current module's id as a string and its name.
            lineGameViewHolder.moreButton.setOnClickListener(v -> {
                // Inside the lambda, this is the adapter, so the adapter's changeQuickRedirect is
                // passed along with the captured bean and view.
                if (PatchProxy.proxy(new Object[]{moduleBean, v}, this, changeQuickRedirect, false, 1546,
                        new Class[]{HomeData.DataBean.ModuleBean.class, View.class}, void.class).isSupported) {
                    return;
                }
                MoreGameActivity.start(context, "" + moduleBean.getId(), moduleBean.getName());
            });
        }

        // Grid games: same null and title rules as the other list modules, with a two-column
        // layout.
        if (itemViewType == TYPE_GRID_GAME) {
            HomeData.DataBean.ModuleBean moduleBean = homeData.getData().getModule().get(position);
            List<HomeData.DataBean.ModuleBean.ResourceBean> resource = homeData.getData().getModule().get(position).getResource();
            if (moduleBean == null || moduleBean.getResource() == null) {
                ((GridGameViewHolder) holder).titleLayout.setVisibility(View.GONE);
                return;
            }
            if (TextUtils.isEmpty(moduleBean.getName()) || TextUtils.isEmpty(moduleBean.getIcon())) {
                ((GridGameViewHolder) holder).titleLayout.setVisibility(View.GONE);
            } else {
                ((GridGameViewHolder) holder).titleLayout.setVisibility(View.VISIBLE);
            }
            GridGameViewHolder viewHolder = (GridGameViewHolder) holder;
            viewHolder.title.setText(moduleBean.getName());
            ImageLoader.loadWithDefaultPlaceholder(context, moduleBean.getIcon(), viewHolder.icon);

            // Two spans in VERTICAL orientation fill rows left to right; e.g. five games take
            // three rows, the last holding one game.
            viewHolder.gameList.setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false));
            GridGamesAdapter gridGamesAdapter = new GridGamesAdapter(resource, moduleBean.getName(), "" + channelId, context);
            viewHolder.gameList.setAdapter(gridGamesAdapter);
            viewHolder.gameList.setNestedScrollingEnabled(false);
        }

        // Ad cards: a null module or list returns without touching any visibility, unlike the
        // other list modules.
        if (itemViewType == TYPE_AD_CARD) {

            List<HomeData.DataBean.ModuleBean.ResourceBean> resource = homeData.getData().getModule().get(position).getResource();
            HomeData.DataBean.ModuleBean moduleBean = homeData.getData().getModule().get(position);
            if (moduleBean == null || resource == null) {
                return;
            }
            if (TextUtils.isEmpty(moduleBean.getName()) || TextUtils.isEmpty(moduleBean.getIcon())) {
                ((AdCardViewHolder) holder).titleLayout.setVisibility(View.GONE);
            } else {
                ((AdCardViewHolder) holder).titleLayout.setVisibility(View.VISIBLE);
            }

            AdCardViewHolder homeCardViewHolder = (AdCardViewHolder) holder;
            homeCardViewHolder.title.setText(moduleBean.getName());
            ImageLoader.loadWithDefaultPlaceholder(context, moduleBean.getIcon(), homeCardViewHolder.icon);
            GridLayoutManager layoutManager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
            homeCardViewHolder.cardList.setLayoutManager(layoutManager);
            // Unlike the other child adapters, HomeCardAdapter also receives the layout manager
            // just created for cardList.
            HomeCardAdapter homeCardAdapter = new HomeCardAdapter(resource, moduleBean.getName(), "" + channelId, context, layoutManager);
            homeCardViewHolder.cardList.setAdapter(homeCardAdapter);

            homeCardViewHolder.cardList.setNestedScrollingEnabled(false);
            // Runs after the name and icon check above, so the ad card title always ends up hidden
            // whatever that check chose.
            homeCardViewHolder.titleLayout.setVisibility(View.GONE);
        }

        // Subscribe: a horizontal list of subscribed games plus a link that opens the user's
        // subscription screen.
        if (itemViewType == TYPE_SUBSCRIBE) {
            List<HomeData.DataBean.ModuleBean.ResourceBean> resource = homeData.getData().getModule().get(position).getResource();

            HomeData.DataBean.ModuleBean moduleBean = homeData.getData().getModule().get(position);
            if (moduleBean == null || resource == null) {
                ((SubscribeViewHolder) holder).titleLayout.setVisibility(View.GONE);
                return;
            }
            // An empty list hides all three parts. A non-empty list shows them again, so a
            // recycled holder reflects the current data.
            if (resource.isEmpty()) {
                ((SubscribeViewHolder) holder).contentLayout.setVisibility(View.GONE);
                ((SubscribeViewHolder) holder).titleLayout.setVisibility(View.GONE);
                ((SubscribeViewHolder) holder).scrollView.setVisibility(View.GONE);
            } else {
                ((SubscribeViewHolder) holder).contentLayout.setVisibility(View.VISIBLE);
                ((SubscribeViewHolder) holder).titleLayout.setVisibility(View.VISIBLE);
                ((SubscribeViewHolder) holder).scrollView.setVisibility(View.VISIBLE);
            }
            SubscribeViewHolder subscribeViewHolder = (SubscribeViewHolder) holder;

            ImageLoader.loadWithDefaultPlaceholder(context, moduleBean.getIcon(), subscribeViewHolder.icon);

            subscribeViewHolder.title.setText(moduleBean.getName());
            subscribeViewHolder.gameList.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false));
            // This child adapter gets an empty string where the others get the module name.
            SubscribeAdapter subscribeAdapter = new SubscribeAdapter(resource, "", "" + channelId, context);
            subscribeViewHolder.gameList.setAdapter(subscribeAdapter);
            // Tells the RecyclerView that adapter changes do not alter its own size, so it can
            // skip a relayout on content changes.
            subscribeViewHolder.gameList.setHasFixedSize(true);
            subscribeViewHolder.gameList.setNestedScrollingEnabled(false);
            // Each bind sets a new listener that replaces any earlier one; a click opens
            // MineSubscribeActivity with the adapter's context.
            subscribeViewHolder.subscribeMore.setOnClickListener(new View.OnClickListener() {
                // The anonymous listener's own static hook, passed to PatchProxy in place of the
                // adapter's field.
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1547,
                            new Class[]{View.class}, void.class).isSupported) {
                        return;
                    }
                    MineSubscribeActivity.start(context);
                }
            });
        }
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // When PatchProxy handles the call, its returned holder is used as is.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, viewType}, this, changeQuickRedirect,
                false, 1541, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        View view = null;
        // The inflater is rebuilt from context on each call and stored in the field.
        inflater = LayoutInflater.from(context);
        // Each type maps to one layout and one holder class, which must match the class
        // onBindViewHolder casts to for that type.
        switch (viewType) {
            case TYPE_BANNER:
                view = inflater.inflate(R.layout.layout_home_banner, parent, false);
                return new BannerViewHolder(view);
            case TYPE_RECENT_GAMES:
                view = inflater.inflate(R.layout.layout_home_rencent_game, parent, false);
                return new RecentGamesViewHolder(view);
            case TYPE_MORE_GAME:
                view = inflater.inflate(R.layout.layout_more_game_view, parent, false);
                return new MoreGameViewHolder(view);
            case TYPE_LINE_GAME:
                view = inflater.inflate(R.layout.layout_game_line_view, parent, false);
                return new LineGameViewHolder(view);
            case TYPE_GRID_GAME:
                view = inflater.inflate(R.layout.layout_grid_game_view, parent, false);
                return new GridGameViewHolder(view);
            case TYPE_AD_CARD:
                view = inflater.inflate(R.layout.layout_ad_card_view, parent, false);
                return new AdCardViewHolder(view);
            case TYPE_SUBSCRIBE:
                view = inflater.inflate(R.layout.layout_game_subscribe, parent, false);
                return new SubscribeViewHolder(view);
            case TYPE_BOTTOM:
                view = inflater.inflate(R.layout.layout_bottom, parent, false);
                return new BottomViewHolder(view);
            // Any other module_type gets the bottom layout wrapped in a RecentGamesViewHolder.
            default:
                view = inflater.inflate(R.layout.layout_bottom, parent, false);
                return new RecentGamesViewHolder(view);

        }

    }


    /**
     * Replaces the whole data set at once; because no per-item change is reported, every visible
     * row is rebound.
     */
    public void setData(HomeData homeData) {
        if (PatchProxy.proxy(new Object[]{homeData}, this, changeQuickRedirect, false, 1542,
                new Class[]{HomeData.class}, void.class).isSupported) {
            return;
        }
        this.homeData = homeData;
        // Must follow the assignment so the RecyclerView reads count and types from the new data.
        notifyDataSetChanged();
    }

    /**
     * Views of the recent-games module; contentLayout is the block hidden when the game list is
     * empty.
     */
    public class RecentGamesViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView title;

        private RecyclerView gameList;

        private RelativeLayout titleLayout;
        private LinearLayout contentLayout;

        public RecentGamesViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_recent_title_icon);
            title = itemView.findViewById(R.id.tv_recent_title);
            gameList = itemView.findViewById(R.id.ry_home_recent_games);
            titleLayout = itemView.findViewById(R.id.ry_recent_title);
            contentLayout = itemView.findViewById(R.id.ly_recent_main);

        }
    }

    /**
     * Views of the more-games module: title row, icon, title and horizontal game list, with no
     * content block.
     */
    public class MoreGameViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView title;
        private RecyclerView gameList;
        private RelativeLayout titleLayout;

        public MoreGameViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_more_game_title_icon);
            title = itemView.findViewById(R.id.tv_more_game_title);
            gameList = itemView.findViewById(R.id.ry_more_game);
            titleLayout = itemView.findViewById(R.id.ry_more_game_title);

        }
    }

    /**
     * Views of the line-games module, including moreButton, whose visibility onBindViewHolder sets
     * by channel and game count.
     */
    public class LineGameViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView title;
        private TextView moreButton;
        private RecyclerView gameList;
        private RelativeLayout titleLayout;

        public LineGameViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_line_title_icon);
            title = itemView.findViewById(R.id.tv_line_title);
            gameList = itemView.findViewById(R.id.ry_home_line_games);
            moreButton = itemView.findViewById(R.id.tv_line_more);
            titleLayout = itemView.findViewById(R.id.ry_line_title);
        }
    }

    /**
     * Views of the grid-games module: title row, icon, title and the two-column game list.
     */
    public class GridGameViewHolder
            extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView title;

        private RecyclerView gameList;
        private RelativeLayout titleLayout;

        public GridGameViewHolder(@NonNull View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.iv_grid_title_icon);
            title = itemView.findViewById(R.id.tv_grid_title);
            gameList = itemView.findViewById(R.id.ry_grid_game);
            titleLayout = (RelativeLayout) itemView.findViewById(R.id.ry_grid_title);
        }
    }

    /**
     * Views of the ad-card module; cardList hosts the HomeCardAdapter.
     */
    public class AdCardViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView title;

        private RecyclerView cardList;
        private RelativeLayout titleLayout;

        public AdCardViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_card_title_icon);
            title = itemView.findViewById(R.id.tv_card_title);
            cardList = (RecyclerView) itemView.findViewById(R.id.ry_home_card);
            titleLayout = (RelativeLayout) itemView.findViewById(R.id.ry_card_title);
        }

    }

    /**
     * Views of the subscribe module; contentLayout, titleLayout and scrollView are shown or hidden
     * together by onBindViewHolder.
     */
    public class SubscribeViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView title;
        private TextView subscribeMore;

        private RecyclerView gameList;
        private RelativeLayout titleLayout;

        private LinearLayout contentLayout;
        private HorizontalScrollView scrollView;

        public SubscribeViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_game_subscribe_title_icon);
            title = itemView.findViewById(R.id.tv_game_subscribe_title);
            gameList = (RecyclerView) itemView.findViewById(R.id.ry_game_subscribe_game);
            subscribeMore = itemView.findViewById(R.id.tv_mine_subscribe);
            titleLayout = (RelativeLayout) itemView.findViewById(R.id.ry_game_subscribe_title);

            contentLayout = itemView.findViewById(R.id.ly_sub_main);
            scrollView = itemView.findViewById(R.id.scroll_sub);
        }

    }

    /**
     * Holds the Banner and a separate IndicatorView that onBindViewHolder attaches to it.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout bannerLayout;
        private Banner banner;

        private IndicatorView indicator;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            bannerLayout = itemView.findViewById(R.id.ly_banner_main);
            banner = itemView.findViewById(R.id.banner_home_new);
            indicator = itemView.findViewById(R.id.indicator_home);
        }
    }

    /**
     * Empty holder for layout_bottom; onBindViewHolder has no branch for its type.
     */
    public class BottomViewHolder extends RecyclerView.ViewHolder {

        public BottomViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
