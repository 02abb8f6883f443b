/*
 * Shows home-page cards in a RecyclerView, one card per resource bean. Each card is inflated from
 * one layout and filled in by bindCard. Binding loads the card image and fills a text block only
 * for module type 0. It also wires two click targets: the card body opens the connect screen (and
 * reports product codes) or a web page, and the play area either shows a toast or starts a game
 * connection. While binding, if the stored "key_enter_novice" flag is true and
 * "key_enter_card_novice" is false, the adapter measures the first attached card on screen and
 * shows a GuideCardView spotlight over it. Clicking that guide repeats the card-body action for
 * the first resource. Every method first calls PatchProxy.proxy with its own id and returns the
 * proxied result when isSupported is true.
 */
package com.alrodex.cloudgaming.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelia.base.db.SPController;
import com.makeramen.roundedimageview.RoundedImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.account.AccountRemoteConfig;
import com.alrodex.cloudgaming.bean.HomeData;
import com.alrodex.cloudgaming.connect.GameConnector;
import com.alrodex.cloudgaming.ui.activity.connect.v3.ConnectActivity;
import com.alrodex.cloudgaming.ui.activity.webactivity.WebViewActivity;
import com.alrodex.cloudgaming.utils.CommonUtils2;
import com.alrodex.cloudgaming.utils.ImageLoader;
import com.alrodex.cloudgaming.widget.ToastHelper;
import com.alrodex.cloudgaming.widget.guide.GuideCardView;

import java.util.List;

public class HomeCardAdapter extends RecyclerView.Adapter {

    /**
     * Static hook handed to each PatchProxy.proxy call made with the adapter as receiver; the
     * anonymous listeners below declare their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held by reference, not copied; when null, getItemCount returns 0 and bindCard returns before
     * reading it.
     */
    private List<HomeData.DataBean.ModuleBean.ResourceBean> resources;
    /**
     * Used only as arguments to reportProductAnalytics, from both the card click and the guide
     * click.
     */
    private String pageTag;
    private String sourcePage;

    private Context context;
    private LinearLayoutManager layoutManager;
    /**
     * Both flags are read once in the constructor; the guide path runs only while noviceEntered is
     * true and cardNoviceEntered is false.
     */
    private boolean noviceEntered;
    private boolean cardNoviceEntered;
    /**
     * Built at most once, in showGuide; after that, later showGuide calls build and show nothing.
     */
    private GuideCardView guideCard;
    private boolean guideVisible = false;

    public HomeCardAdapter(List<HomeData.DataBean.ModuleBean.ResourceBean> resourceBeanList,
                           String pageTag, String sourcePage, Context context, LinearLayoutManager layoutManager) {
        this.resources = resourceBeanList;
        this.sourcePage = sourcePage;
        this.pageTag = pageTag;
        this.context = context;
        this.layoutManager = layoutManager;
        // Because the values are cached here, writing "key_enter_card_novice" later in bindCard
        // does not change cardNoviceEntered for this instance.
        noviceEntered = SPController.getInstance().getBooleanValue("key_enter_novice", false);
        cardNoviceEntered = SPController.getInstance().getBooleanValue("key_enter_card_novice", false);
    }

    @Override
    public int getItemCount() {
        // When a redirect for id 1517 is supported, its boxed Integer is unboxed and returned in
        // place of the list size.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1517, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // A null list counts as empty, so nothing is bound.
        return resources != null ? resources.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1516, new Class[]{Integer.TYPE}, Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        // Falls through to RecyclerView.Adapter's default, which returns RecyclerView.NO_ID.
        return super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1519, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The cast holds because createCardViewHolder is the only holder factory and
        // getItemViewType is not overridden.
        bindCard((CardViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1520, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        return createCardViewHolder(parent, viewType);
    }

    @NonNull
    public CardViewHolder createCardViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1514, new Class[]{ViewGroup.class, Integer.TYPE}, CardViewHolder.class);
        if (result.isSupported) {
            return (CardViewHolder) result.result;
        }
        // attachToRoot is false so RecyclerView attaches the view itself, while the parent still
        // supplies layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_card, parent, false);
        return new CardViewHolder(view);
    }

    public void bindCard(@NonNull CardViewHolder holder, int position) {
        // A null list stops binding here; position is otherwise assumed to be within
        // resources.size().
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1515, new Class[]{CardViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported || resources == null) {
            return;
        }
        final HomeData.DataBean.ModuleBean.ResourceBean resourceBean = resources.get(position);
        // guideResource always points at the first element, so the guide click acts on resource 0
        // whichever position is being bound.
        guideResource = resources.get(0);
        if (resourceBean != null) {
            // The 16dp corner radius is converted to pixels, and the placeholder drawable is shown
            // if the image fails to load.
            ImageLoader.loadRoundedImageWithError(context, resourceBean.getAd_image(), holder.cardBg, CommonUtils2.dpToPx(context, 16.0F), R.drawable.shape_card_default_placeholder);
            int moduleType = resourceBean.getModule_type();
            // content type
            if (moduleType ==0){
                // Holders are recycled, so this VISIBLE and the GONE in the else branch must both
                // be set to undo the state left by a previous binding.
                holder.contentLayout.setVisibility(View.VISIBLE);
                holder.cardBg.setScaleType(ImageView.ScaleType.FIT_XY);
                holder.nameText.setText(resourceBean.getName());
                holder.contentText.setText(resourceBean.getDesc());
                ImageLoader.loadWithDefaultPlaceholder(context, resourceBean.getImage_list(), holder.userIcon);
                // A null start mode hides the badge; modes "2" and "4" show the account badge.
                holder.accountBadge.setVisibility("2".equals(resourceBean.getStart_mode()) || "4".equals(resourceBean.getStart_mode()) ? View.VISIBLE : View.GONE);
                // The safe badge shows only when getTime_slot_in() returns exactly 1.
                holder.safeBadge.setVisibility(resourceBean.getTime_slot_in() == 1 ? View.VISIBLE : View.GONE);
            }else {
                holder.contentLayout.setVisibility(View.GONE);
            }

            // card main click event
            holder.mainLayout.setOnClickListener(v -> {
                // Inside the lambda, this is the adapter, so the adapter's redirect field is used
                // under id 1521.
                if (PatchProxy.proxy(new Object[]{resourceBean, v}, this, changeQuickRedirect, false, 1521, new Class[]{HomeData.DataBean.ModuleBean.ResourceBean.class, View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Module type is read again at click time from the captured bean rather than
                // reused from the binding above.
                if (resourceBean.getModule_type() == 0) {
                    // jump to connect page
                    ConnectActivity.startActivity(context, resourceBean.getGame_id());
                    // Joins three codes with commas; for example, codes F1, P2 and S3 give
                    // "F1,P2,S3", and a null code becomes the text "null" through string
                    // concatenation.
                    String codes = resourceBean.getProduct_code_free() + "," + resourceBean.getProduct_code_pay() + "," + resourceBean.getProduct_code_spare();
                    AccountRemoteConfig.getInstance(context).reportProductAnalytics(codes, resourceBean.getPrivilin_package_name(),
                            resourceBean.getName(), pageTag, sourcePage);
                } else {
                    // jump to web page
                    WebViewActivity.startPage(context, resourceBean.getTitle(), resourceBean.getClick_url(), false);
                }
            });

            // play button click event
            holder.playNowLayout.setOnClickListener(new View.OnClickListener() {
                // This anonymous class has its own redirect field, so the proxy call below uses
                // the listener as receiver.
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1523, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // A subscribe status of 3 only shows the weihu_hint toast; any other value
                    // starts a game connection.
                    if (resourceBean.getIs_subscribe() == 3) {
                        ToastHelper.getInstance(context).show(context.getString(R.string.weihu_hint));
                    }else { // jump to connect page
                        GameConnector.getInstance(context).connectGame(resourceBean.getGame_id());
                    }
                }
            });
            // show guide card
            if (noviceEntered && !cardNoviceEntered && layoutManager != null && resources.size() >= 1) {
                // The flag is persisted before the guide is built or posted.
                SPController.getInstance().setBooleanValue("key_enter_card_novice", true);
                // getChildAt(0) is the first attached child of the layout manager, not necessarily
                // the card at the position being bound.
                View view = layoutManager.getChildAt(0);
                if (view != null) {
                    view = view.findViewById(R.id.ry_card_main);
                    if (view != null) {
                        final View finalView = view;
                        // Posting waits until after the current layout pass, so
                        // getLocationOnScreen reports where the card was actually placed.
                        view.post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1524, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                int[] location = new int[2];
                                finalView.getLocationOnScreen(location);
                                // location[1] is the card's top edge in screen pixels, passed on
                                // as the guide's vertical offset.
                                showGuide(finalView,location[1]);
                            }
                        });
                    }
                }
            }
        }
    }
    /**
     * Written on every bind in bindCard and read only when the guide is clicked.
     */
    private HomeData.DataBean.ModuleBean.ResourceBean guideResource;
    /**
     * Spotlights the given card view, using an ImageView built here as the guide's custom view,
     * offset vertically by y screen pixels.
     */
    private void showGuide(View view, int y) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(y)}, this, changeQuickRedirect, false, 1518, new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The image view is created on every call, even when guideCard already exists and nothing
        // new will be shown.
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.mipmap.ic_guide_enter);
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        if (guideCard == null) {
            // The guide targets the card, sits below it with a 17dp-rounded rectangle over an
            // 85%-alpha black background, and ignores outside touches.
            guideCard = GuideCardView.Builder.newInstance(context).setTargetView(view).setCustomGuideView(imageView).setOffset(0, y).
                    setDirection(GuideCardView.Direction.BOTTOM).
                    setShape(GuideCardView.Shape.RECTANGULAR).
                    setRadius(CommonUtils2.dpToPx(context, 17.0F)).
                    setOutsideTouchable(false).
                    setBgColor(context.getResources().getColor(R.color.dl_alpha_85_black))
                    .setCallback(new GuideCardView.ShowCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onGuideClicked() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1525, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            // A null resource makes the click do nothing, and the guide stays
                            // shown.
                            if (guideResource != null){
                                // The guide is hidden before starting the next screen, so it is
                                // not left covering the list.
                                guideCard.hide();
                                if (guideResource.getModule_type() == 0) {
                                    // jump to connect page
                                    ConnectActivity.startActivity(context, guideResource.getGame_id());
                                    String codes = guideResource.getProduct_code_free() + "," + guideResource.getProduct_code_pay() + "," + guideResource.getProduct_code_spare();
                                    AccountRemoteConfig.getInstance(context).reportProductAnalytics(codes, guideResource.getPrivilin_package_name(),
                                            guideResource.getName(), pageTag, sourcePage);
                                } else {
                                    // jump to web page
                                    WebViewActivity.startPage(context, guideResource.getTitle(), guideResource.getClick_url(), false);
                                }
                            }
                        }
                    }).build();
            // show runs right after the single build, since guideVisible stays at its initial
            // false in this class.
            if (!guideVisible) {
                guideCard.show();
            }
        }
    }

    /**
     * card view holder
     */
    public class CardViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ImageView cardBg;
        private TextView nameText;
        private TextView contentText;
        private LinearLayout playNowLayout;
        private LinearLayout contentLayout;
        private RoundedImageView userIcon;
        private RelativeLayout mainLayout;
        private ImageView accountBadge;
        private ImageView safeBadge;

        /**
         * Views are looked up once per holder, so bindCard can set them without calling
         * findViewById on every bind.
         */
        public CardViewHolder(@NonNull View view) {
            super(view);
            cardBg = view.findViewById(R.id.iv_card_bg);
            nameText = view.findViewById(R.id.tv_card_name);
            contentText = view.findViewById(R.id.tv_card_content);
            playNowLayout = view.findViewById(R.id.ly_card_play_now);
            contentLayout = view.findViewById(R.id.ly_card_content);
            userIcon = view.findViewById(R.id.card_user_icon);
            mainLayout = view.findViewById(R.id.ry_card_main);
            accountBadge = view.findViewById(R.id.iv_card_mianzhanghao);
            safeBadge = view.findViewById(R.id.iv_card_baoshiduan);
        }
    }
}
