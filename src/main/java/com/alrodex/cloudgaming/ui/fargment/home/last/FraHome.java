/*
 * Fragment for the home screen: a tabbed pager built from a module list, with a search hint, a
 * floating ad, shortcut buttons and first-run agreement and overlay-permission prompts. When
 * online, initView starts presenter loads whose callbacks (onHomeModuleLoaded, onEditData,
 * onAdLoaded) fill the UI. When offline, loadCachedHomeData replays the cached tab list through
 * the same onHomeModuleLoaded path. onHomeModuleLoaded builds one child fragment per module entry,
 * binds the pager and indicator, caches the list, then calls checkFloatPermission. The agreement
 * dialog started there always ends in resetInstallFlags, which calls checkFloatPermission again to
 * reach the overlay-permission branch.
 */
package com.alrodex.cloudgaming.ui.fargment.home.last;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.obtaren.ObtarenAgent;
import com.lornelia.base.db.SPController;
import com.lornelia.base.io.DLFailLog;
import com.lornelia.cloudpcsdk.cloudpc.Model.listener.OnLogListener;
import com.lornelia.cloudpcsdk.cloudpc.Model.log.FirstInstall;
import com.lornelia.cloudpcsdk.cloudpc.bean.SimpleResult;
import com.google.gson.Gson;
import com.alrodex.cloudgaming.DLApplication;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.AppConstants;
import com.alrodex.cloudgaming.base.AppFlags;
import com.alrodex.cloudgaming.base.BaseFragment;
import com.alrodex.cloudgaming.base.BaseResponse2;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.base.ResponseCallback2;
import com.alrodex.cloudgaming.bean.AD;
import com.alrodex.cloudgaming.bean.EditBean;
import com.alrodex.cloudgaming.bean.GameType;
import com.alrodex.cloudgaming.bean.HomeData;
import com.alrodex.cloudgaming.bean.HomeModule;
import com.alrodex.cloudgaming.bean.Inspire;
import com.alrodex.cloudgaming.bean.MessageEvent;
import com.alrodex.cloudgaming.network.MainRequest;
import com.alrodex.cloudgaming.network.ServiceFactory;
import com.alrodex.cloudgaming.ui.activity.agreement.PrivacyDialog;
import com.alrodex.cloudgaming.ui.activity.gamelist.GameListAllActivity;
import com.alrodex.cloudgaming.ui.activity.search.SearchActivity;
import com.alrodex.cloudgaming.ui.activity.webactivity.WebViewActivity;
import com.alrodex.cloudgaming.ui.adapter.HomePagerAdapter;
import com.alrodex.cloudgaming.utils.JsonUtils;
import com.alrodex.cloudgaming.utils.MD5.DeviceSignUtils;
import com.alrodex.cloudgaming.utils.MD5.Md5Util;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.utils.StatusBarUtils;
import com.alrodex.cloudgaming.utils.obtaren.ObtarenTracker;
import com.alrodex.cloudgaming.utils.annotation.ActivityMarker;
import com.alrodex.cloudgaming.utils.cache.CacheManager;
import com.alrodex.cloudgaming.utils.hotfix.HotfixManager;
import com.alrodex.cloudgaming.utils.net.NetworkUtils;
import com.alrodex.cloudgaming.utils.other.DayTagHelper;
import com.alrodex.cloudgaming.utils.permission.PermissionUtils;
import com.alrodex.cloudgaming.widget.LoadingView.LoadingViewManager;
import com.alrodex.cloudgaming.widget.ToastHelper;
import com.alrodex.cloudgaming.widget.bamUI.BamImageView;
import com.alrodex.cloudgaming.widget.dialog.PermissionFloatActivity;
import com.alrodex.cloudgaming.widget.dialog.addialog.AdDialog;
import com.alrodex.cloudgaming.widget.floatDialog.FloatLayout;
import com.alrodex.cloudgaming.widget.floatball.FloatMananer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类&接口说明：    新版首页
 */
@ActivityMarker
public class FraHome extends BaseFragment implements Callbacks.HomeContentCallback,
        Callbacks.AdCallback, ViewTreeObserver.OnGlobalLayoutListener, Callbacks.RecyclerItemCallback {

    public static int retryCount = 0;
    public static boolean sFirstInstallDone = false;
    /**
     * Cache key for the JSON tab list written by onHomeModuleLoaded and read back when offline.
     */
    private static final String HOME_DATA_TAB_LIST = "Home_Data_Tab_List"; //分类标签缓存
    /**
     * Prefix only; the first tab's id is appended, so a tab with id "12" is looked up under
     * "Home_Data_Content_List12".
     */
    private static final String HOME_DATA_CONTENT_LIST = "Home_Data_Content_List"; //分类内容缓存

    /**
     * Created at most once, on the first usable floating-ad response; later responses skip
     * creation while this is non-null.
     */
    private FloatLayout floatAdLayout;
    private HomePresenter homePresenter;

    @BindView(R.id.et_home_search)
    LinearLayout mLySearch;
    @BindView(R.id.tv_search_hint)
    TextView mTvSearchText;
    @BindView(R.id.ic_fenlei)
    ImageView iv_fenlei;
    @BindView(R.id.iv_home_recharge)
    BamImageView mIvRecharge;
    @BindView(R.id.iv_home_qiandao)
    LinearLayout mIvQiandao;
    @BindView(R.id.ry_home_net_err)
    RelativeLayout mRyNetErr;
    @BindView(R.id.ly_home_main)
    LinearLayout mLyMain;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.ly_tab)
    LinearLayout mLytab;

    /**
     * Latest search-hint response; the search click reads it and falls back to an empty hint when
     * it or its data is null.
     */
    private EditBean editData;
    /**
     * Set at the start of onHomeModuleLoaded, even for a null module; onHiddenChanged uses it to
     * decide whether to reload modules.
     */
    private boolean dataLoaded = false;

    private PrivacyDialog agreementDialog;

    /**
     * Last non-null module list; the page listener indexes it by pager position.
     */
    private HomeModule homeModule;
    /**
     * Read once in initView; later writes of the stored flag do not change this field.
     */
    private boolean isNovice;
    /**
     * One fragment per module entry, in entry order, so a pager position, a tab index and a module
     * index all refer to the same entry.
     */
    private List<BaseFragment> tabFragments;

    @Override
    public int getLayoutId() {
        return R.layout.fra_home_new;
    }

    @Override
    public void initView() {
        StatusBarUtils.initStatusBar(getActivity());
        homePresenter = new HomePresenter(getContext(), this);
        // Keeps one page on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(1);
        isNovice = SPController.getInstance().getBooleanValue("key_enter_novice", false);
        // The stored value is cast to boolean, with true as the default when the key is absent.
        isFirstRun = (boolean) PreferenceUtils.getPreferenceValue(getActivity(), AppConstants.firstPrivacyKey, true);
        // Offline starts skip every network load and depend entirely on the cache.
        if (!NetworkUtils.isActiveNetworkAvailable(getContext())) {
            homePresenter.showToast(getActivity().getString(R.string.no_net));
            loadCachedHomeData();
        } else {
            showLoading3();
            // These three requests run in parallel; their results arrive through the callback
            // methods below.
            homePresenter.loadModules();
            //这个是搜索
            homePresenter.loadEditData();
            homePresenter.loadHomeAd(this);
        }
    }

    @Override
    public void initData() {
        setOnClickListeners(iv_fenlei, mLySearch, mIvRecharge, mIvQiandao);
        // The listener is attached before any adapter exists; it does nothing until homeModule is
        // set.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A type-2 entry is the page backed by TypesFragment; selecting it records a
                // tracking event.
                if (homeModule != null && homeModule.getData().get(position).getType() == 2) {
                    ObtarenTracker.trackEvent(getContext(), "tab_home", "home_event_position", "1");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 没网时从缓存中取，先取频道，再取数据
     */
    private void loadCachedHomeData() {
        // Clears the stored flag so a later launch does not jump to the second tab; the isNovice
        // field keeps the value read in initView.
        SPController.getInstance().setBooleanValue("key_enter_novice", false);
        // Both the tab list and the first tab's content must be cached; only the first tab's
        // content is checked, and any missing piece shows the error view instead of the main
        // layout.
        String hometablist = CacheManager.getInstance().getString(HOME_DATA_TAB_LIST);
        if (!TextUtils.isEmpty(hometablist)) {
            HomeModule homeDataList = new Gson().fromJson(hometablist, HomeModule.class);
            // If Gson yields null, no branch runs and both views keep their current visibility.
            if (homeDataList != null) {
                if (!homeDataList.getData().isEmpty()) {
                    String typeId = homeDataList.getData().get(0).getId();
                    String homecontentlist = CacheManager.getInstance().getString(HOME_DATA_CONTENT_LIST + typeId);
                    if (!TextUtils.isEmpty(homecontentlist)) {
                        // Cached data goes through the same path as network data, so the tab cache
                        // is rewritten and checkFloatPermission runs.
                        onHomeModuleLoaded(homeDataList);
                    } else {
                        mLyMain.setVisibility(View.GONE);
                        mRyNetErr.setVisibility(View.VISIBLE);
                    }
                } else {
                    mLyMain.setVisibility(View.GONE);
                    mRyNetErr.setVisibility(View.VISIBLE);
                }
            }
        } else {
            mLyMain.setVisibility(View.GONE);
            mRyNetErr.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 未登录且未处理手机状态协议时弹出协议弹窗，否则按日期标记判断是否引导开启悬浮窗权限
     */
    private void checkFloatPermission() {
        // The phone-state key defaults to true when unset; only logged-out users who have not yet
        // answered see the agreement dialog, and they skip the overlay branch on that call.
        if ((boolean) PreferenceUtils.getPreferenceValue(getContext(), AppConstants.firstPhoneStateKey, true) && !AppFlags.isLoggedIn()) {
            showAgreementDialog();
        } else if (DayTagHelper.isDayChanged(DayTagHelper.floatTag) && !AppFlags.isLoggedIn() && !AppFlags.privacyAccepted
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The permission screen opens only when the overlay is not granted, the user is not in
            // novice mode and the fragment is attached; AppFlags.inGame is set before launching
            // it.
            if (!com.blankj.utilcode.util.PermissionUtils.isGrantedDrawOverlays() && !isNovice && this.getActivity() != null) {
                AppFlags.inGame = true;
                this.startActivity(new Intent(this.getContext(), PermissionFloatActivity.class));
            }
            // 最后保存
            SPController.getInstance().setStringValue(DayTagHelper.floatTag, DayTagHelper.formatToday());
        }
    }

    private boolean isFirstRun = true;

    /**
     * 手机状态权限协议弹窗
     */
    private void showAgreementDialog() {
        // A new dialog is created on each call and kept in the field so the callback can dismiss
        // it.
        agreementDialog = new PrivacyDialog(getContext());
        agreementDialog.setCallback(new PrivacyDialog.Callback2() {
            @Override
            public void onSelected(int choice) {
                // Every choice ends in resetInstallFlags: agreeing does so after the permission
                // request with either outcome, declining does so at once.
                if (choice == PrivacyDialog.AGREE_CODE) {
                    agreementDialog.dismiss();
                    SPController.getInstance().setBooleanValue("key_is_fix", true);

                    // The context is cast to FragmentActivity, so the fragment must be attached to
                    // one here.
                    PermissionUtils.getInstance((FragmentActivity) getContext()).requestPermissions(getContext(), new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            // The patch is applied only when the permissions are granted.
                            HotfixManager.getInstance(FraHome.this.getContext()).applyPatch();
                            resetInstallFlags();
                        }

                        @Override
                        public void onDenied() {
                            resetInstallFlags();
                        }
                    }, "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.READ_EXTERNAL_STORAGE");
                } else {
                    resetInstallFlags();
                }
            }
        });
        agreementDialog.show();
        agreementDialog.setPolicyText(getString(R.string.hint_phone_title));
        agreementDialog.setContent(getString(R.string.hint_phone));
    }

    private String adClickUrl;
    private String adTitle;
    private int adClickAction = 0;

    /**
     * Sticky, main-thread subscription: an event of this type already posted before registration
     * is still delivered, and the handler may touch views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void closeFloat(MessageEvent messageEvent) {
        if (messageEvent.getCode() == MessageEvent.EventCode.Event_Code_Show_Float_Permission) {
            checkFloatPermission();
        }
    }

    @Override
    public void onGlobalLayout() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the reveal case with a network acts: already loaded data just swaps the error view
        // out, otherwise the modules are requested again; offline reveals leave views unchanged.
        if (!hidden) {
            if (NetworkUtils.isActiveNetworkAvailable(getContext())) {
                if (dataLoaded) {
                    mRyNetErr.setVisibility(View.GONE);
                    mLyMain.setVisibility(View.VISIBLE);
                } else {
                    mLyMain.setVisibility(View.VISIBLE);
                    mRyNetErr.setVisibility(View.GONE);
                    homePresenter.loadModules();
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MainRequest.createClient();
    }

    @Override
    @NonNull
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        return super.onGetLayoutInflater(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Handles the four views registered in initData; any other id does nothing.
        switch (v.getId()) {
            case R.id.iv_home_qiandao://签到
            {
                // The sign-in URL comes from preferences, with the configured default when none is
                // stored.
                String url = (String) PreferenceUtils.getPreferenceValue(getContext(), "key_sign_url", AppConstants.UrlConfig.signActivityUrl);
                Map<String, Object> properties = new HashMap<>();//创建Map对象
                properties.put("mine_event_position", "6");
                ObtarenAgent.track(getContext(), "tab_mine_event", properties);
                WebViewActivity.startPage(getContext(), getString(R.string.mine_daily_check_in), url, false);
            }
            break;
            case R.id.iv_home_recharge://余额充值
            {
                Map<String, Object> properties = new HashMap<>();//创建Map对象
                properties.put("CE_event_position", "7");
                properties.put("pagename", getString(R.string.member_charge));
                ObtarenAgent.track(getContext(), "tab_CE_button", properties);

                // Opens the recharge page with an analytics label, as well as the tracking event
                // sent above.
                WebViewActivity.startPageWithAnalyse(getContext(),
                        getString(R.string.member_charge),
                        AppConstants.UrlConfig.rechargeUrl, "首页充值页", false);
            }
            break;

            case R.id.ic_fenlei://游戏分类
            {
                // The float ball is hidden before the full game list opens.
                FloatMananer.hide();
                startActivity(new Intent(getActivity(), GameListAllActivity.class));
            }
            break;

            case R.id.et_home_search://搜索框
            {
                // The hint's name is passed to search when both the response and its data exist;
                // otherwise an empty hint is passed.
                if (editData != null) {
                    if (editData.getData() != null) {
                        SearchActivity.startActivity(getActivity(),
                                editData.getData().getName());
                    } else {
                        SearchActivity.startActivity(getActivity(),
                                "");
                    }
                } else {
                    SearchActivity.startActivity(getActivity(),
                            "");
                }
            }
            break;

            default:

                break;
        }
    }

    /**
     * Called only when the module list does not have exactly one entry; titles come from data and
     * the count from tabFragments, which have the same length when built by onHomeModuleLoaded.
     */
    private void setupMagicIndicator(HomeModule data) {
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Sets the scroll pivot to a quarter of the navigator's width, which places the selected
        // title toward the left while the strip scrolls.
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabFragments != null ? tabFragments.size() : 0;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(data.getData().get(index).getName());
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px33));
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.gray_login));
                simplePagerTitleView.setSelectedColor(Color.BLACK);
                simplePagerTitleView.setNormalTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                simplePagerTitleView.setSelectedTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // A title tap moves the pager; ViewPagerHelper.bind below keeps the indicator in
                // step with swipes.
                simplePagerTitleView.setOnClickListener(v -> {
                    mViewPager.setCurrentItem(index);
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator simplePagerTitleView = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 14dp width set below instead of
                // matching the title width.
                simplePagerTitleView.setMode(LinePagerIndicator.MODE_EXACTLY);
                simplePagerTitleView.setLineHeight(UIUtil.dip2px(context, 6));
                simplePagerTitleView.setLineWidth(UIUtil.dip2px(context, 14));
                simplePagerTitleView.setRoundRadius(UIUtil.dip2px(context, 3));
                simplePagerTitleView.setYOffset(UIUtil.dip2px(context, 3));
                simplePagerTitleView.setColors(Color.parseColor("#FF6646"));
                return simplePagerTitleView;

            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, mViewPager);
        // A novice user with two or more tabs starts on the second tab (index 1); single-entry
        // lists never reach here, so the else branch runs only for an empty list and clears the
        // stored flag.
        if (isNovice && data.getData().size() > 1) {
            mViewPager.setCurrentItem(1);
        } else if (isNovice && data.getData().size() <= 1) {
            SPController.getInstance().setBooleanValue("key_enter_novice", false);
        }
    }


    /**
     * 重置首次安装相关标记并上报首装日志，上报结果不做处理
     */
    private void resetInstallFlags() {
        // Setting all three first-run keys to false makes the agreement branch of
        // checkFloatPermission false from now on.
        PreferenceUtils.putPreferenceValue(FraHome.this.getContext(), AppConstants.firstEnterKey, false);
        PreferenceUtils.putPreferenceValue(FraHome.this.getContext(), AppConstants.firstPrivacyKey, false);
        PreferenceUtils.putPreferenceValue(FraHome.this.getContext(), AppConstants.firstPhoneStateKey, false);
        FirstInstall firstInstall = new FirstInstall();
        // The first-install log is sent and both result callbacks ignore the outcome.
        firstInstall.doLogNetbarFirstInstall(new OnLogListener() {
            @Override
            public void onLogSuccess(SimpleResult simpleResult) {
            }

            @Override
            public void onLogFailed(DLFailLog dlFailLog) {
            }
        });
        // Re-entering the check in the same session leads straight to the overlay-permission
        // branch.
        checkFloatPermission();
    }

    /**
     * The loading view is shared per activity, so the show and dismiss calls here act on that
     * single instance.
     */
    private void showLoading3() {
        LoadingViewManager.getInstance(getActivity()).show();
    }

    private void hideLoading2() {
        LoadingViewManager.getInstance(getActivity()).dismiss();
    }

    @Override
    public void onItemClick(RecyclerView view, int position) {

    }

    @Override
    public void onItemAction(RecyclerView view, int position, int action) {

    }

    /**
     * Builds a signed request for the inspire message; an empty token is sent when no user token
     * is stored.
     */
    private void requestInspire() {
        showLoading3();
        HashMap<String, String> params = new HashMap<>();
        String auth = (String) PreferenceUtils.getPreferenceValue(DLApplication.getAppContext(), "user_token", "");
        params.put("access_user_token", auth);
        // The signature is computed before "auth" is added, so the signed string does not include
        // the signature itself.
        String sign = Md5Util.md5(DeviceSignUtils.buildSignedParams(params));
        params.put("auth", sign);
        ServiceFactory.create(getContext()).getInspire(params, new ResponseCallback2() {
            @Override
            public void onSuccess(BaseResponse2 response) {
                // The response is cast to Inspire, so this callback expects that response type.
                handleInspire((Inspire) response);
            }

            @Override
            public void onError2(String message, int code) {
                // On error the loading view is hidden and the server message is toasted;
                // handleInspire hides it on success.
                hideLoading2();
                ToastHelper.getInstance(getContext()).show(message);
            }
        });
    }


    private void handleInspire(Inspire inspire) {
        hideLoading2();
        if (inspire != null && inspire.getData() != null) {
            // Layer type 0 shows the text as a toast; any other value opens an AdDialog with the
            // text and the user-count line.
            if (inspire.getData().getLayer_type() == 0) {
                ToastHelper.getInstance(getContext()).show(inspire.getData().getInspire_text());
            } else {
                AdDialog adDialog = new AdDialog(getActivity());
                adDialog.show();
                adDialog.setHintText(inspire.getData().getInspire_text());
                adDialog.setShowTimesText(inspire.getData().getInspire_user_count_text());
            }
        }

    }

    @Override
    public void onHomeDataLoaded(HomeData data) {
    }

    @Override
    public void onGameTypeSelected(GameType gameType) {

    }

    @Override
    public void onFail(String msg) {
    }

    @Override
    public void onHomeModuleLoaded(HomeModule module) {
        // Set even when module is null, so a later reveal does not reload after a failed load.
        dataLoaded = true;
        if (module != null) {
            homeModule = module;
            tabFragments = new ArrayList<>();
            // With a single entry the novice flag is cleared, the tab strip is hidden and no
            // indicator is built.
            if (module.getData().size() == 1) {
                SPController.getInstance().setBooleanValue("key_enter_novice", false);
                if (module.getData().get(0).getType() == 2) {
                    TypesFragment flamesFragment = TypesFragment.newInstance("", "", "");
                    tabFragments.add(flamesFragment);
                } else {
                    ContentFragment fragment = ContentFragment.newInstance(module.getData().get(0).getId(), module.getData().get(0).getName());
                    fragment.setListener(this);
                    tabFragments.add(fragment);
                }
                mLytab.setVisibility(View.GONE);
            } else {
                // Each entry yields one page: type 2 becomes a TypesFragment with empty arguments,
                // any other type a ContentFragment keyed by the entry's id and name, with this
                // fragment as its listener. For example, types 1, 2 and 1 give Content, Types,
                // Content with the strip shown.
                for (int i = 0; i < module.getData().size(); i++) {
                    if (module.getData().get(i).getType() == 2) {
                        TypesFragment flamesFragment = TypesFragment.newInstance("", "", "");
                        tabFragments.add(flamesFragment);
                    } else {
                        ContentFragment fragment = ContentFragment.newInstance(module.getData().get(i).getId(), module.getData().get(i).getName());
                        fragment.setListener(this);
                        tabFragments.add(fragment);
                    }
                }
                mLytab.setVisibility(View.VISIBLE);
            }


            // The child fragment manager is used so the tab fragments are nested inside this
            // fragment.
            HomePagerAdapter viewPagerAdapter = new HomePagerAdapter(getChildFragmentManager(), tabFragments);
            mViewPager.setAdapter(viewPagerAdapter);
            if (module.getData().size() != 1) {
                setupMagicIndicator(module);
            }
            // The category icon is hidden at five tabs or fewer and is not shown again here, so
            // beyond five it keeps its layout visibility.
            if (module.getData().size() <= 5) {
                iv_fenlei.setVisibility(View.GONE);
            }

            // The tab list is cached as JSON for offline starts.
            String hometablist = JsonUtils.toJson(module);
            CacheManager.getInstance().putString(HOME_DATA_TAB_LIST, hometablist);
        } else {
            // A null module hides the loading view after 300 ms and falls back to the cache.
            new Handler().postDelayed(() ->
            {
                hideLoading2();
            }, 300L);
            loadCachedHomeData();
        }
        // Runs in both branches, so the first-run and overlay prompts follow every module load.
        checkFloatPermission();
    }

    @Override
    public void onEditData(EditBean editDat) {
        editData = editDat;

        // The hint text changes only when the response carries data; editData is stored either
        // way.
        if (editData.getData() != null) {
            mTvSearchText.setText(editDat.getData().getName());
        }
    }

    @Override
    public void onAdLoaded(String domain, List<AD.DataBean> data) {
        if (data != null) {
            // Domain "3" is the popup ad, shown only while the privacy key is still true (default
            // true) and AppFlags.resultCode is 0.
            if ("3".equals(domain)) {
                if ((boolean) PreferenceUtils.getPreferenceValue(getContext(), AppConstants.firstPrivacyKey, true)) {
                    if (AppFlags.resultCode == 0) {
                        homePresenter.showAdDialog(data);
                    }
                }
            }
            //悬浮广告
            if ("4".equals(domain)) {
                // Domain "4" is the floating ad, and only the first item is used.
                if (!data.isEmpty() && data.get(0) != null) {
                    // A load-ad event is posted before the float is built, even when a float
                    // already exists.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(MessageEvent.EventCode.Event_Code_Load_AD, null));
                    final AD.DataBean adData = data.get(0);
                    // These fields are refreshed on every domain-4 load and read by the existing
                    // float's listener, while its image and the captured adData stay those of the
                    // first load.
                    adClickUrl = adData.getClick_url();
                    adTitle = adData.getTitle();
                    String adImage = adData.getAd_image();

                    if (null == floatAdLayout) {
                        try {
                            floatAdLayout = new FloatLayout(getActivity(), adImage, new FloatLayout.FloatClickListener() {
                                @Override
                                public void onAction(int action) {
                                    switch (action) {
                                        // Action 0 is a tap: click type 1 tracks and opens a
                                        // shareable web page, type 4 requests the inspire message,
                                        // other types do nothing.
                                        case 0:
                                            // 点击Float广告
                                            if (1 == adData.getClick_type()) {
                                                ObtarenTracker.trackEvent(getActivity(), "home_floating_ad_solt",
                                                        "banner_title", adTitle);
                                                WebViewActivity.startPageWithShare(getActivity(), adTitle, adClickUrl, adData.getShare_title(),
                                                        adData.getShare_desc(), adData.getIs_share() != 0);
                                            }
                                            if (4 == adData.getClick_type()) {
                                                requestInspire();
                                            }
                                            break;
                                        // Action 1 closes the float and sets both flags;
                                        // floatAdLayout stays non-null, so this fragment instance
                                        // never builds another float.
                                        case 1:
                                            // 关闭Float广告
                                            floatAdLayout.removeFloat();
                                            AppFlags.requestCode = 1;
                                            adClickAction = 1;
                                            break;
                                    }
                                }
                            });
                            // Any exception from building or showing the float is caught and
                            // ignored.
                            floatAdLayout.showFloat();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }

}
