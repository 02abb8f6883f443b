/*
 * Shows every game category as a swipeable page under a tab strip. initView binds the views, shows
 * a loading overlay and asks a HomePresenter to load modules. The result comes back through the
 * HomeContentCallback method onHomeModuleLoaded. That method hides the overlay, builds one
 * FraGamesContent page per entry of the module's data list, sets the pages on the ViewPager and
 * then builds the tabs from the same list. The fragments field is shared between the pager and the
 * tab adapter, so it must be filled before setupIndicator runs. Most methods first call
 * PatchProxy.proxy and return early when it reports the call as handled.
 */
package com.alrodex.cloudgaming.ui.activity.gamelist;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.BaseActivity;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.bean.EditBean;
import com.alrodex.cloudgaming.bean.GameType;
import com.alrodex.cloudgaming.bean.HomeData;
import com.alrodex.cloudgaming.bean.HomeModule;
import com.alrodex.cloudgaming.ui.adapter.FenleiPagerAdapter;
import com.alrodex.cloudgaming.ui.fargment.home.last.FraGamesContent;
import com.alrodex.cloudgaming.ui.fargment.home.last.HomePresenter;
import com.alrodex.cloudgaming.utils.StatusBarUtils;
import com.alrodex.cloudgaming.widget.LoadingView.LoadingViewManager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class GameListAllActivity extends BaseActivity implements Callbacks.HomeContentCallback {
    /**
     * Read by PatchProxy.proxy at the start of most methods; when it handles a call, isSupported
     * is true and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.magic_indicator_all)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewPager_all)
    ViewPager viewPager;
    private HomePresenter presenter;
    /**
     * Holds one page per entry of the loaded module's data, in the same order. It is null until
     * onHomeModuleLoaded gets a non-null module, and getCount treats null as zero tabs.
     */
    private List<FraGamesContent> fragments;

    /**
     * Called in initView before the request; the overlay stays up until hideLoading runs in
     * onHomeModuleLoaded.
     */
    private void showLoading2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 836, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LoadingViewManager.get(this).show();
    }

    private void hideLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 837, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LoadingViewManager.get(this).hide();
    }

    /**
     * Builds the tab strip and links it to viewPager. The tab count comes from fragments while the
     * titles come from module, so both must come from the same data list, or getTitleView can
     * index past its end.
     */
    private void setupIndicator(HomeModule module) {
        if (PatchProxy.proxy(new Object[]{module}, this, changeQuickRedirect, false, 834, new Class[]{HomeModule.class}, Void.TYPE).isSupported) {
            return;
        }
        magicIndicator.setBackgroundColor(Color.WHITE);

        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setScrollPivotX(0.25f);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int getCount() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 838, new Class[]{}, Integer.TYPE);
                if (proxyResult.isSupported) {
                    return (int) proxyResult.result;
                }
                return fragments != null ? fragments.size() : 0;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int i) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, new Integer(i)}, this, changeQuickRedirect, false, 839, new Class[]{Context.class, Integer.TYPE}, IPagerTitleView.class);
                if (proxyResult.isSupported) {
                    return (IPagerTitleView) proxyResult.result;
                }

                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                // Index i names the same category as the fragment at position i, because both
                // lists are built from module.getData() in order.
                simplePagerTitleView.setText(module.getData().get(i).getName());
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px32));
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.gray_login));
                simplePagerTitleView.setSelectedColor(Color.BLACK);
                // Tapping a title moves the pager. The other direction, where a swipe moves the
                // selected title, comes from ViewPagerHelper.bind.
                simplePagerTitleView.setOnClickListener(v -> {
                    if (PatchProxy.proxy(new Object[]{new Integer(i), v}, this, changeQuickRedirect, false, 841, new Class[]{Integer.TYPE, View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    viewPager.setCurrentItem(i);
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 840, new Class[]{Context.class}, IPagerIndicator.class);
                if (proxyResult.isSupported) {
                    return (IPagerIndicator) proxyResult.result;
                }

                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // fixed-width line, sized by setLineWidth below
                indicator.setMode(2);
                // dip2px scales by screen density, so at density 3.0 the 5dp line is 15px tall and
                // the 10dp width becomes 30px.
                indicator.setLineHeight(UIUtil.dip2px(context, 5));
                indicator.setLineWidth(UIUtil.dip2px(context, 10));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setYOffset(UIUtil.dip2px(context, 3));
                indicator.setColors(Color.parseColor("#FF6646"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(navigator);

        // Forwards the pager's scroll and page-selected events to the indicator, so the line and
        // the selected title colour follow swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);

    }

    @Override
    public void onClickEvent(View v) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_list_all;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 833, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Binding comes first because every later step uses viewPager or magicIndicator.
        ButterKnife.bind(this);
        StatusBarUtils.setStatusBar(this);

        // The activity is passed for both arguments; it implements HomeContentCallback, whose
        // onHomeModuleLoaded builds the pages.
        presenter = new HomePresenter(this, this);
        // ViewPager keeps one page on each side of the current one created; for example, with five
        // categories and page 2 showing, only pages 1 to 3 exist.
        viewPager.setOffscreenPageLimit(1);

        showLoading2();
        presenter.loadModules();
    }

    /**
     * Of the callback methods, only onHomeModuleLoaded changes the screen; this one and the
     * remaining empty callbacks do nothing.
     */
    @Override
    public void onHomeDataLoaded(HomeData data) {

    }

    @Override
    public void onHomeModuleLoaded(HomeModule module) {
        if (PatchProxy.proxy(new Object[]{module}, this, changeQuickRedirect, false, 835, new Class[]{HomeModule.class}, Void.TYPE).isSupported) {
            return;
        }
        // The overlay is hidden before the null check, so a null module still clears it; the pager
        // then stays without an adapter and no tabs appear.
        hideLoading();
        if (module != null) {
            // The list is rebuilt on each call, so a repeated load replaces the pages and tabs
            // rather than adding to them.
            fragments = new ArrayList<>();
            for (int i = 0; i < module.getData().size(); i++) {
                fragments.add(FraGamesContent.newInstance(module.getData().get(i).getId(), module.getData().get(i).getName()));
            }

            FenleiPagerAdapter adapter = new FenleiPagerAdapter(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(adapter);
            // Called only after the adapter is set, because getCount reads fragments.
            setupIndicator(module);
        }
    }

    @Override
    public void onGameTypeSelected(GameType type) {

    }

    @Override
    public void onEditData(EditBean bean) {

    }
}
