/*
 * Builds each page of the home banner carousel from a home resource item. A page shows a rounded
 * ad image, an optional game name, description and icon, and two badges driven by the item's start
 * mode and time slot flag. The play-now button connects straight to the game through
 * GameConnector. The card itself opens the connect screen and reports product analytics for game
 * items, shows a toast when is_subscribe is 3, or opens a web page otherwise. The source and
 * position given at construction are carried into that analytics report.
 */
package com.alrodex.cloudgaming.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.to.aboomy.banner.HolderCreator;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.account.AccountRemoteConfig;
import com.alrodex.cloudgaming.bean.HomeData;
import com.alrodex.cloudgaming.connect.GameConnector;
import com.alrodex.cloudgaming.ui.activity.connect.v3.ConnectActivity;
import com.alrodex.cloudgaming.ui.activity.webactivity.WebViewActivity;
import com.alrodex.cloudgaming.utils.CommonUtils2;
import com.alrodex.cloudgaming.utils.ImageLoader;
import com.alrodex.cloudgaming.widget.ToastHelper;

public class HomeBannerFactory implements HolderCreator {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Analytics labels passed on to reportProductAnalytics on each game-card tap; this position is
     * a string, unrelated to the page index createView receives.
     */
    private String source;
    private String position;

    public HomeBannerFactory(String source, String position) {
        this.source = source;
        this.position = position;
    }

    @Override
    public View createView(Context context, int position, Object data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(position), data}, this, changeQuickRedirect, false, 1406, new Class[]{Context.class, Integer.TYPE, Object.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }

        // With a null parent the inflated root keeps no XML layout params, leaving sizing to the
        // banner.
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_home_banner, null);

        ImageView ivBg = (ImageView) rootView.findViewById(R.id.iv_banner_bg);
        ImageView ivAccount = (ImageView) rootView.findViewById(R.id.iv_banner_mianzhanghao);
        ImageView ivTreasure = (ImageView) rootView.findViewById(R.id.iv_banner_baoshiduan);
        RelativeLayout btnPlayNow = (RelativeLayout) rootView.findViewById(R.id.ry_banner_main);
        TextView tvGameName = (TextView) rootView.findViewById(R.id.tv_banner_name);
        TextView tvGameContent = (TextView) rootView.findViewById(R.id.tv_banner_content);

        LinearLayout btnPlayNow2 = (LinearLayout) rootView.findViewById(R.id.ly_play_now);
        LinearLayout llContent = (LinearLayout) rootView.findViewById(R.id.ly_game_content);
        RoundedImageView ivIcon = (RoundedImageView) rootView.findViewById(R.id.banner_user_icon);
        // Null data leaves the layout unbound and without click handlers.
        if (data != null) {
            HomeData.DataBean.ModuleBean.ResourceBean resource = (HomeData.DataBean.ModuleBean.ResourceBean) data;
            // The ad image is rounded by 16 dp converted to pixels, and the card placeholder is
            // used if loading fails.
            ImageLoader.loadRoundedImageWithError(context,resource.getAd_image(),ivBg, CommonUtils2.dpToPx(context, 16.0f),R.drawable.shape_card_default_placeholder);

            // Module type 0 marks a game item; only then are the name, description and icon shown,
            // while other types keep just the ad image.
            if (resource.getModule_type() == 0) {
                llContent.setVisibility(View.VISIBLE);
                tvGameName.setText(resource.getName());
                tvGameContent.setText(resource.getDesc());

                ImageLoader.loadWithDefaultPlaceholder(context,resource.getImage_list(),ivIcon);
            } else {
                llContent.setVisibility(View.GONE);
            }

            // The account badge shows for start modes "2" and "4" only; start mode must be
            // non-null because equals is called on it.
            ivAccount.setVisibility((resource.getStart_mode().equals("2") || resource.getStart_mode().equals("4")) ? View.VISIBLE : View.GONE);
            ivTreasure.setVisibility(resource.getTime_slot_in() == 1 ? View.VISIBLE : View.GONE);
            btnPlayNow2.setOnClickListener(view -> {
                if (PatchProxy.proxy(new Object[]{context, resource, view}, null, changeQuickRedirect, true, 1408, new Class[]{Context.class, HomeData.DataBean.ModuleBean.ResourceBean.class, View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Connects without opening the connect screen and without reporting analytics.
                GameConnector.getInstance(context).connectGame(resource.getGame_id());
            });

            btnPlayNow.setOnClickListener(view ->{
                if (PatchProxy.proxy(new Object[]{resource, context, view}, this, changeQuickRedirect, false, 1407, new Class[]{HomeData.DataBean.ModuleBean.ResourceBean.class, Context.class, View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The checks run in order. A game item always opens the connect screen. Otherwise
                // an is_subscribe of 3 shows the weihu_hint string as a toast instead of any page.
                // Anything else opens the click URL, with sharing on only when is_share is 1.
                if (resource.getModule_type() == 0) {
                    ConnectActivity.startActivity(context, resource.getGame_id());
                    // The codes are joined in free, pay, spare order; for example, values A, B and
                    // C give "A,B,C".
                    String codes = resource.getProduct_code_free() + "," + resource.getProduct_code_pay() + "," + resource.getProduct_code_spare();
                    AccountRemoteConfig.getInstance(context).reportProductAnalytics(codes,resource.getPrivilin_package_name(),resource.getName(),this.source,this.position);
                } else if (resource.getIs_subscribe() == 3) {
                    ToastHelper.getInstance(context).show(context.getString(R.string.weihu_hint));
                } else {
                    WebViewActivity.startPage(context, resource.getTitle(), resource.getClick_url(), resource.getIs_share() == 1 ? true : false);
                }
            });
        }
        return rootView;
    }
}
