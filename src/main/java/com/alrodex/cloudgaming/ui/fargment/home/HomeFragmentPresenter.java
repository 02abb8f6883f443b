/*
 * Drives the home screen's data loading. Each load method forwards a request to the one
 * HomeRepository built in the constructor, passing the callback supplied for that kind of result,
 * so results reach the caller's listeners rather than this class. refreshHome and loadModules
 * first check for an active network and show a no-network toast instead of loading. showAdDialog
 * turns a list of ad entries into a queued image-carousel dialog. When the list is empty or the
 * novice flag is set, it only keeps the entries in adList.
 */
package com.alrodex.cloudgaming.ui.fargment.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.obtaren.ObtarenAgent;
import com.lornelia.base.db.SPController;
import com.youth.banner.BannerConfig;
import com.youth.banner.transformer.DepthPageTransformer;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.account.AccountManager;
import com.alrodex.cloudgaming.base.AppConstants;
import com.alrodex.cloudgaming.base.AppFlags;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.bean.AD;
import com.alrodex.cloudgaming.bean.Banner;
import com.alrodex.cloudgaming.bean.UserInfo;
import com.alrodex.cloudgaming.ui.activity.webactivity.WebViewActivity;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.utils.net.NetworkUtils;
import com.alrodex.cloudgaming.utils.other.DismissBannerAdapter;
import com.alrodex.cloudgaming.widget.ToastHelper;
import com.alrodex.cloudgaming.widget.dialog.single.Dismissible;
import com.alrodex.cloudgaming.widget.dialog.single.SingleDialog;
import com.alrodex.cloudgaming.widget.dialog.single.manger.DialogManager2;
import com.alrodex.cloudgaming.widget.dialog.single.manger.DialogRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragmentPresenter {
    private Context context;
    /**
     * Single repository instance through which every load call goes.
     */
    private HomeRepository bannerLoader;
    /**
     * Receives the results of every loadAd call here (first banner, banners, float ad) and is also
     * the callback handed to clearAdCallback.
     */
    private Callbacks.AdCallback listener;
    private Callbacks.ServiceListCallback moduleListener;
    private Callbacks.VideoTutorialCallback popupListener;
    private List<Banner> banners;

    private boolean isFirstRun;
    /**
     * Holds the last list passed to showAdDialog that was not shown.
     */
    private List<AD.DataBean> adList = new ArrayList<>();
    private boolean isNovice;

    public HomeFragmentPresenter(Context context, Callbacks.AdCallback listener, Callbacks.ServiceListCallback moduleListener, Callbacks.VideoTutorialCallback popupListener) {
        this.context = context;
        this.bannerLoader = new HomeRepository(context);
        this.listener = listener;
        this.moduleListener = moduleListener;
        this.popupListener = popupListener;
        // The novice flag is read once here, so a later change to this preference is not seen by
        // this instance.
        this.isNovice = SPController.getInstance().getBooleanValue("key_enter_novice", false);
        //是否第一次进去
        isFirstRun = (
                Boolean) PreferenceUtils.getPreferenceValue(
                context, AppConstants.firstPrivacyKey, true);
    }


    public void loadFirstBanner() {
        // Each loadAd call passes three string codes plus the ad listener; the result comes back
        // through that listener, not as a return value.
        bannerLoader.loadAd("2", "1", "1", listener);
    }

    public void loadBanners() {
        // Two requests share one listener, so one loadBanners call can lead to two listener calls.
        bannerLoader.loadAd("2", "3", "3", listener);
        bannerLoader.loadAd("2", "2", "4", listener);
    }


    public void loadModules() {
        // The network check is repeated here because loadModules is public; when refreshHome calls
        // it, the network has just been checked.
        boolean isActiveNetworkAvailable = NetworkUtils.isActiveNetworkAvailable(context);
        if (!isActiveNetworkAvailable) {
            ToastHelper.getInstance(context).show(context.getString(R.string.no_net));
            return;
        }
        bannerLoader.loadServices(moduleListener);
    }

    public void loadPopup() {
        bannerLoader.loadVideoTutorial(popupListener);
    }

    public void loadGames() {
        // Only calls clearAdCallback with the ad listener; no request is made here.
        bannerLoader.clearAdCallback(listener);
    }


    public void loadFloatAd() {
        bannerLoader.loadAd("4", "1", "2", listener);
    }

    public void refreshHome(boolean showContent) {
        // With no network, only the toast is shown and nothing is requested, not even modules.
        boolean isActiveNetworkAvailable = NetworkUtils.isActiveNetworkAvailable(context);
        if (!isActiveNetworkAvailable) {
            ToastHelper.getInstance(context).show(context.getString(R.string.no_net));
            return;
        }
        // True reloads four sections in this order; false refreshes only the module list and makes
        // no request for the others. loadBanners is not part of either path.
        if (showContent) {
            loadFirstBanner();
            loadModules();
            loadFloatAd();
            loadPopup();
        } else {
            loadModules();
        }
    }


    public void showAdDialog(List<AD.DataBean> dataBeans) {
        // An empty list and the novice flag both lead to the else branch, which stores the list
        // instead of showing it; a null list would throw here.
        if (!dataBeans.isEmpty() && !isNovice) {
            // Entries that are null or have no image are skipped. Click positions below index
            // shownBeans, which holds the kept entries in the same order as the image list.
            List<String> list = new ArrayList<>();
            List<AD.DataBean> shownBeans = new ArrayList<>();
            for (AD.DataBean dataBean : dataBeans) {
                if (dataBean == null || dataBean.getAd_image() == null) {
                    continue;
                }
                list.add(dataBean.getAd_image());
                shownBeans.add(dataBean);
            }
            // Sets the shared AppFlags.resultCode to 1 before queuing. ContentFragment.onAdLoaded
            // requires 0, so it skips further dialog ads while the flag keeps this value.
            AppFlags.resultCode = 1;
            // The dialog is not shown directly: the builder is wrapped in a DialogRequest and
            // queued on DialogManager2. With setCancelable(false), the click handlers below are
            // the dismissals set up here.
            SingleDialog.Builder builder = new SingleDialog.Builder(context)
                    .setCustomView(LayoutInflater.from(context).inflate(R.layout.dialog_ad_view, null))
                    .setCancelable(false)
                    .setDimAmount(0.75f)
                    .setMarginDp(85)
                    .setAspectRatio(0.725f)
                    .setAnimationStyle(R.style.ad_dialog_anim)
                    .setOnBuildListener(new Dismissible.ViewActionListener() {
                        @Override
                        public void onViewAction(Dismissible dismissible, View view, Dismissible.VoidCallback dismissCb) {
                            // dialog_ad_view must contain ad_banner; otherwise findViewById
                            // returns null and the next call throws.
                            com.youth.banner.Banner adBanner = view.findViewById(R.id.ad_banner);

                            // The image loader gets dismissCb, the dismiss callback handed to this
                            // listener.
                            adBanner.setImageLoader(new DismissBannerAdapter(dismissCb));
                            adBanner.setImages(list);
                            // Images rotate every 5000 ms.
                            adBanner.setDelayTime(5000);
                            adBanner.setIndicatorGravity(BannerConfig.CENTER);
                            adBanner.setBannerAnimation(DepthPageTransformer.class);
                            adBanner.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
                                @Override
                                public void OnBannerClick(int position) {
                                    // Position indexes shownBeans, which matches the banner's
                                    // image list.
                                    AD.DataBean dataBean = shownBeans.get(position);
                                    // Entries with click_type 0 do nothing on click. Any other
                                    // value dismisses the dialog, opens the ad URL in
                                    // WebViewActivity (sharing enabled only when is_share is 1)
                                    // and records an analytics event.
                                    if (dataBean.getClick_type() == 0) {
                                        //不可点击
                                    } else {
                                        //可点击
                                        if (dismissible != null) {
                                            dismissible.dismiss();
                                        }

                                        WebViewActivity.startPageWithShare(
                                                context,
                                                dataBean.getTitle(),
                                                dataBean.getClick_url(),
                                                dataBean.getShare_title(),
                                                dataBean.getShare_desc(),
                                                dataBean.getIs_share() == 1);

                                        // Apart from the title, the attributes are fixed strings,
                                        // so every tracked click from this dialog carries the same
                                        // type and position values.
                                        Map<String, Object> attributes = new HashMap<>();
                                        attributes.put("ad_type", "2");
                                        attributes.put("ad_position", "4");
                                        attributes.put("ad_title", dataBean.getTitle());
                                        ObtarenAgent.track(context, "ad_utm_app", attributes);
                                    }
                                }
                            });
                            adBanner.start();

                            // A tap on the dialog's root view closes it without opening the ad.
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismissible.dismiss();
                                }
                            });

                        }
                    });
            DialogManager2.getInstance().enqueue(new DialogRequest(builder));
        } else {
            // The list is replaced rather than appended to, so adList holds only the latest
            // unshown list; an empty input leaves it empty.
            adList.clear();
            adList.addAll(dataBeans);
        }
    }

    public void refreshUserInfo() {
        // Fetches user info with false as the second argument; the callback body is empty, so
        // nothing here reacts to the result.
        AccountManager.getInstance(context).fetchUserInfo(context, false, new Callbacks.UserInfoCallback() {
            @Override
            public void onUserInfo(boolean fetched, UserInfo info) {

            }
        });
    }
}
