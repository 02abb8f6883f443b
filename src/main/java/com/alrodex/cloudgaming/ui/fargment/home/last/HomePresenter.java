/*
 * Connects the home screen to HomeRepository. Content loads go to the repository together with the
 * one HomeContentCallback given at construction, while ad loads take their own AdCallback. Two
 * game loaders check for an empty id here and show a failure toast instead of sending a request.
 * showAdDialog takes a list of ads and either stores it or builds a banner dialog of the ad images
 * and queues it with DialogManager2. Loading views and toasts go through LoadingViewManager and
 * the repository.
 */
package com.alrodex.cloudgaming.ui.fargment.home.last;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.obtaren.ObtarenAgent;
import com.lornelia.base.db.SPController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.youth.banner.BannerConfig;
import com.youth.banner.transformer.DepthPageTransformer;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.AppConstants;
import com.alrodex.cloudgaming.base.AppFlags;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.bean.AD;
import com.alrodex.cloudgaming.bean.Banner;
import com.alrodex.cloudgaming.ui.activity.webactivity.WebViewActivity;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.utils.other.AdBannerLoader;
import com.alrodex.cloudgaming.widget.LoadingView.LoadingViewManager;
import com.alrodex.cloudgaming.widget.dialog.single.Dismissible;
import com.alrodex.cloudgaming.widget.dialog.single.SingleDialog;
import com.alrodex.cloudgaming.widget.dialog.single.manger.DialogManager2;
import com.alrodex.cloudgaming.widget.dialog.single.manger.DialogRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页P
 */
public class HomePresenter {

    /**
     * Each method that begins with PatchProxy.proxy passes this field along with its arguments.
     * When the result reports isSupported, the method returns at once and none of its own body
     * runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;

    private HomeRepository repository;

    /**
     * The single content callback: every module, category, edit and game-list result from the
     * repository is delivered here, never to a per-call callback.
     */
    private Callbacks.HomeContentCallback callback;
    /**
     * Taken from the firstPrivacyKey preference, and true when nothing is stored there.
     */
    private boolean adShown;
    /**
     * Rebuilt by each showAdDialog call that gets past its early return, with one Banner per ad
     * that has an image.
     */
    private List<Banner> banners;
    /**
     * Holds a copy of the list from the last showAdDialog call that returned early. It is cleared
     * before each such copy, so it never mixes two calls.
     */
    private List<AD.DataBean> adList = new ArrayList<>();
    /**
     * Taken from SPController under key_enter_novice, false by default. While it is true,
     * showAdDialog never builds the dialog.
     */
    private boolean novice;


    /**
     * Both flags are read only here, so a presenter keeps the values it saw when it was built,
     * even if the stored values change later.
     */
    public HomePresenter(Context context, Callbacks.HomeContentCallback callback) {
        this.context = context;
        this.repository = new HomeRepository(context);
        this.callback = callback;
        novice = SPController.getInstance().getBooleanValue("key_enter_novice", false);
        adShown = (boolean) PreferenceUtils.getPreferenceValue(context, AppConstants.firstPrivacyKey, true);
    }


    /**
     * The result arrives on the constructor's callback: the HomeModule on success, or null after
     * the repository has toasted the error.
     */
    public void loadModules() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1822, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        this.repository.loadModules(this.callback);
    }

    /**
     * Forwards to HomeRepository.release, whose body is empty.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1824, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.repository.release();
    }

    /**
     * Uses the same LoadingViewManager instance per context that the repository hides before a
     * module-game request.
     */
    public void hideLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1832, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LoadingViewManager.getInstance(context).hide();
    }

    public void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1833, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LoadingViewManager.getInstance(context).show();
    }

    /**
     * Toasts go through the repository, so both classes share the one ToastHelper path.
     */
    public void showToast(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 1831, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.repository.showToast(message);
    }

    /**
     * Unlike the two game loaders below, the empty-id check for this request sits in the
     * repository. page and pageSize are sent as strings exactly as given.
     */
    public void loadCategoryData(String cateId, String page, String pageSize) {
        if (PatchProxy.proxy(new Object[]{cateId, page, pageSize}, this, changeQuickRedirect, false, 1823, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        this.repository.loadCategoryData(cateId, page, pageSize, this.callback);
    }

    public void loadEditData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1825, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.repository.loadEditData(this.callback);
    }

    public void loadModuleGames(String moduleId) {
        if (PatchProxy.proxy(new Object[]{moduleId}, this, changeQuickRedirect, false, 1830, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty moduleId shows the request_fail toast and sends nothing, so the callback
        // is not called at all in this case.
        if (TextUtils.isEmpty(moduleId)) {
            showToast(context.getString(R.string.request_fail));
            return;
        }

        this.repository.loadModuleGames(moduleId, this.callback);
    }

    /**
     * The repository turns pageNo and pageSize into strings; for example, page 2 becomes "2".
     */
    public void loadGameList(String cateId, int pageNo, int pageSize) {
        if (PatchProxy.proxy(new Object[]{cateId, Integer.valueOf(pageNo), Integer.valueOf(pageSize)}, this, changeQuickRedirect, false, 1826, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // This is the same guard as in loadModuleGames: when cateId is null or empty, there is no
        // request and no callback.
        if (TextUtils.isEmpty(cateId)) {
            showToast(context.getString(R.string.request_fail));
            return;
        }
        this.repository.loadGameList(cateId, pageNo, pageSize, this.callback);
    }


    /**
     * Both ad loaders reach AdManager.loadSplashAd through the repository. They differ only in the
     * three strings, which are passed in the order adType, adId, position.
     */
    public void loadHomeAd(Callbacks.AdCallback adCallback) {
        if (PatchProxy.proxy(new Object[]{adCallback}, this, changeQuickRedirect, false, 1827, new Class[]{Callbacks.AdCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        this.repository.loadAd("2", "3", "3", adCallback);
    }

    /**
     * The adType "2" and position "4" given here are the same values that a banner click in
     * showAdDialog tracks as ad_type and ad_position.
     */
    public void loadDialogAd(Callbacks.AdCallback adCallback) {
        if (PatchProxy.proxy(new Object[]{adCallback}, this, changeQuickRedirect, false, 1828, new Class[]{Callbacks.AdCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        this.repository.loadAd("2", "2", "4", adCallback);
    }

    /**
     * list must not be null, because list.isEmpty() is called before anything else. The dialog
     * appears only once DialogManager2 takes the request from its queue.
     */
    public void showAdDialog(final List<AD.DataBean> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 1829, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // For example, an empty list, or any list while novice is true, replaces adList with a
        // copy of that list, and no dialog is built.
        if (list.isEmpty() || novice) {
            adList.clear();
            adList.addAll(list);
            return;
        }
        final List<String> urls = new ArrayList<>();
        final List<AD.DataBean> shownAds = new ArrayList<>();
        // banners is replaced rather than appended to, so it holds only the ads of this call. If
        // every entry lacks an image, urls ends up empty and the dialog is still queued.
        banners = new ArrayList<>();
        for (AD.DataBean dataBean : list) {
            // Entries with no image are skipped, so urls may be shorter than list; shownAds keeps
            // the shown ads in step with urls.
            if (dataBean == null || dataBean.getAd_image() == null) {
                continue;
            }
            urls.add(dataBean.getAd_image());
            shownAds.add(dataBean);
            banners.add(new Banner(dataBean.getAd_image()));
        }
        AppFlags.resultCode = 1;
        // setCancelable(false) is passed, so the dialog is closed by the dismissible.dismiss()
        // calls below: one on a handled banner click, one on a tap on the root view.
        SingleDialog.Builder builder = new SingleDialog.Builder(context)
                .setCustomView(LayoutInflater.from(context).inflate(R.layout.dialog_ad_view, null))
                .setCancelable(false)
                .setDimAmount(0.75f)
                .setMarginDp(85)
                .setAspectRatio(0.725f)
                .setAnimationStyle(R.style.ad_dialog_anim)
                .setOnBuildListener(new Dismissible.ViewActionListener() {


                    @Override
                    public void onViewAction(final Dismissible dismissible, View view, Dismissible.VoidCallback callback) {
                        if (PatchProxy.proxy(new Object[]{dismissible, view, callback}, this, changeQuickRedirect, false, 1834, new Class[]{Dismissible.class, View.class, Dismissible.VoidCallback.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        com.youth.banner.Banner banner = view.findViewById(R.id.ad_banner);
                        // The adapter receives the dialog's VoidCallback parameter, which shadows
                        // the presenter's callback field of the same name.
                        AdBannerLoader adapter = new AdBannerLoader(callback);


                        // The banner gets the adapter, the image urls, a 3000 ms delay, centred
                        // indicators and a depth transformer, then starts.
                        banner.setImageLoader(adapter);
                        banner.setImages(urls);
                        banner.setDelayTime(3000);
                        banner.setIndicatorGravity(BannerConfig.CENTER);
                        banner.setBannerAnimation(DepthPageTransformer.class);


                        banner.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {

                            @Override
                            public void OnBannerClick(int position) {
                                if (PatchProxy.proxy(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 1835, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // position indexes urls, which shownAds matches entry for entry.
                                AD.DataBean dataBean = shownAds.get(position);
                                // With click_type 0 the click ends here: the dialog stays open, no
                                // page opens and no event is tracked.
                                if (dataBean.getClick_type() == 0) {
                                    return;
                                }
                                // Dismissing first closes the dialog before the web page is
                                // started.
                                if (dismissible != null) {
                                    dismissible.dismiss();
                                }
                                // An is_share value of 1 turns sharing on; any other value passes
                                // false.
                                WebViewActivity.startPageWithShare(context, dataBean.getTitle(), dataBean.getClick_url(),
                                        dataBean.getShare_title(), dataBean.getShare_desc(), dataBean.getIs_share() == 1);
                                Map<String, Object> mapJson = new HashMap<>();
                                mapJson.put("ad_type", "2");
                                mapJson.put("ad_position", "4");
                                mapJson.put("ad_title", dataBean.getTitle());
                                // The event is sent once per handled click, after the page start,
                                // and carries the ad title with the fixed type and position
                                // strings.
                                ObtarenAgent.track(context, "ad_utm_app", mapJson);
                            }
                        });
                        banner.start();


                        // A tap on the dialog's root view dismisses it without opening a page or
                        // tracking anything.
                        view.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1836, new Class[]{View.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                dismissible.dismiss();
                            }
                        });
                    }
                });

        // The builder is handed to DialogManager2 rather than shown here, so that manager decides
        // when the dialog appears.
        DialogManager2.getInstance().enqueue(new DialogRequest(builder));
    }
}
