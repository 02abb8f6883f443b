/*
 * Shows one game's detail page and starts, resumes or stops that game's cloud session from it.
 * initView reads the intent extras and creates a ConnectPresenter, and initViewData asks it to
 * fetch the game. The results come back through the implemented callbacks: onGameSelected fills
 * the page and builds serviceData, and onServiceStatusLoaded records any running service.
 * loadCount counts these answers, and checkLoadComplete reveals the bottom bar once two have
 * arrived. Taps go through onClickEvent to confirmOrConnect, connectGame or overNightConnect,
 * which fill serviceList and mainGameInfo from the chosen saved account. They then either
 * reconnect the running service through DLPcProviderApi or start a new one through the presenter.
 */
package com.alrodex.cloudgaming.ui.activity.connect.v3;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.Jzvd;

import com.obtaren.ObtarenAgent;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.cloudpcsdk.cloudpc.api.DLPcApi;
import com.lornelia.cloudpcsdk.cloudpc.api.DLPcProviderApi;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLBaseTag;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.TestServerActivity;
import com.lornelia.cloudpcsdk.cloudpc.bean.GameInfo;
import com.lornelia.cloudpcsdk.cloudpc.bean.MultipleServiceStatus;
import com.lornelia.cloudpcsdk.cloudpc.bean.ServiceData;
import com.lornelia.cloudpcsdk.cloudpc.bean.ServicePrice;
import com.lornelia.cloudpcsdk.cloudpc.utils.Cache;
import com.lornelia.cloudpcsdk.cloudpc.utils.UserInfoCache;
import com.lornelia.cloudpcsdk.cloudpc.utils.loading.DlLoadingUtil;
import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.HintDialog;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.meituan.android.walle.WalleChannelReader;
import com.to.aboomy.banner.Banner;
import com.to.aboomy.banner.IndicatorView;
import com.to.aboomy.banner.ScaleInTransformer;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.alrodex.cloudgaming.DLApplication;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.BaseActivity;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.base.GlobalState;
import com.alrodex.cloudgaming.base.BaseResponse2;
import com.alrodex.cloudgaming.base.AppConstants;
import com.alrodex.cloudgaming.base.ResponseCallback2;
import com.alrodex.cloudgaming.bean.AD;
import com.alrodex.cloudgaming.bean.AccountDB;
import com.alrodex.cloudgaming.bean.EnsureData;
import com.alrodex.cloudgaming.bean.Game;
import com.alrodex.cloudgaming.bean.GameBean;
import com.alrodex.cloudgaming.bean.MessageEvent;
import com.alrodex.cloudgaming.bean.ServiceDetail;
import com.alrodex.cloudgaming.bean.UserServiceState;
import com.alrodex.cloudgaming.ui.activity.accounthelp.AccountHelpActivity;
import com.alrodex.cloudgaming.ui.activity.connect.ConnectPresenter;
import com.alrodex.cloudgaming.ui.activity.webactivity.WebViewActivity;
import com.alrodex.cloudgaming.ui.adapter.GameAccountAdapter;
import com.alrodex.cloudgaming.ui.adapter.GameScreenshotAdapter;
import com.alrodex.cloudgaming.ui.adapter.GameTagAdapter;
import com.alrodex.cloudgaming.ui.adapter.GuessLikeAdapter;
import com.alrodex.cloudgaming.ui.adapter.NoticeBannerFactory;
import com.alrodex.cloudgaming.utils.ImageLoader;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.utils.CommonUtils2;
import com.alrodex.cloudgaming.utils.StatusBarUtils;
import com.alrodex.cloudgaming.utils.TapGuard;
import com.alrodex.cloudgaming.utils.MD5.ChannelUtils;
import com.alrodex.cloudgaming.utils.datebase.AccountDao;
import com.alrodex.cloudgaming.utils.obtaren.ObtarenTracker;
import com.alrodex.cloudgaming.utils.net.NetworkUtils;
import com.alrodex.cloudgaming.account.AccountRemoteConfig;
import com.alrodex.cloudgaming.network.MainRequest;
import com.alrodex.cloudgaming.network.exception.ExceptionHandle;
import com.alrodex.cloudgaming.widget.LoadingView.LoadingViewManager;
import com.alrodex.cloudgaming.widget.bamUI.BamButton;
import com.alrodex.cloudgaming.widget.bamUI.BamLinearLayout;
import com.alrodex.cloudgaming.widget.bamUI.BamTextView;
import com.alrodex.cloudgaming.widget.dialog.HintDialog2;
import com.alrodex.cloudgaming.widget.floatball.FloatHMYMananer;
import com.alrodex.cloudgaming.widget.floatball.FloatMananer;
import com.alrodex.cloudgaming.widget.guide.GuideContentView;
import com.alrodex.cloudgaming.widget.kf5.KF5Navigator;
import com.alrodex.cloudgaming.widget.popubWindow.AccountPopupWindow;
import com.alrodex.cloudgaming.widget.scroll.TanXingScrollVIew;
import com.alrodex.cloudgaming.widget.sheetbottom.FeedBackBottomLayout;
import com.alrodex.cloudgaming.widget.textview.ExpandableTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The page state lives in instance fields shared by the click handlers and the callbacks.
 * gameData, serviceData, startMode and hasService must be set by onGameSelected and
 * onServiceStatusLoaded before the connect paths can do anything beyond showing a toast.
 */
public class ConnectActivity extends BaseActivity implements Callbacks.GameCallback
        , Callbacks.ServiceStatusCallback
        , Callbacks.CloudPcCallback
        , Callbacks.ToggleCallback, Callbacks.GameSelectCallback {

    /**
     * Static, so it is visible to other classes and outlives this instance. onStatusChanged sets
     * it to true just before the automatic reconnect that follows a successful restart.
     */
    public static boolean autoConnectPending;
    /** Set once a manual fix is confirmed; ConnectPresenter.checkFixedService then asks whether it helped. */
    public static boolean fixPending;
    /**
     * Read in onStop, where a true value stops the float ball from being shown again. onResume
     * resets it to false.
     */
    private boolean floatBallPaused;
    /**
     * Intent extra key under which startActivity stores the game id that initView reads back.
     */
    public static String EXTRA_GAME_ID = "game_id";
    /**
     * This constant is only the extra's key. The value stored under it is the string "true",
     * written when the page is opened for the same game the float ball is holding.
     */
    public static String EXTRA_FROM_FLOAT = "false";

    /**
     * All views below are bound by ButterKnife.bind in initView, so no method may touch them
     * before that call.
     */
    @BindView(R.id.btn_account_add)
    BamButton btn_account_add;
    @BindView(R.id.enter_service)
    BamLinearLayout mConnect;
    /**
     * Continue button for a running service in the mode reported as "1"; a tap calls
     * overNightConnect after a network check.
     */
    @BindView(R.id.using_enter_baoye_service)
    BamLinearLayout mContinue_baoye_service;
    @BindView(R.id.using_tv_enter_baoye_service)
    TextView mContinue_tv_baoye_service;
    @BindView(R.id.enter_service_layout)
    RelativeLayout mEnterServiceLayout;
    @BindView(R.id.expand_text_view)
    ExpandableTextView mExpandText;
    @BindView(R.id.fix_baoye_service)
    TextView mFix_baoye_service;
    @BindView(R.id.ry_guess_like)
    RecyclerView mGuessRecycleView;
    @BindView(R.id.iv_account_bg)
    ImageView mIvAccountBg;
    @BindView(R.id.iv_connect_ad)
    ImageView mIvAdIcon;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.iv_content_baoshi)
    ImageView mIvBaoShiDuan;
    @BindView(R.id.iv_bg)
    ImageView mIvBg;
    @BindView(R.id.iv_favorite)
    ImageView mIvFavo;
    @BindView(R.id.iv_content_icon)
    ImageView mIvGameIcon;
    @BindView(R.id.iv_kefu)
    ImageView mIvKefu;
    @BindView(R.id.iv_content_loading)
    ImageView mIvLoading;
    @BindView(R.id.iv_content_mian)
    ImageView mIvMian;
    @BindView(R.id.iv_more)
    ImageView mIvMore;
    @BindView(R.id.iv_share)
    ImageView mIvShare;
    @BindView(R.id.service_login_out)
    TextView mLoginOut;
    @BindView(R.id.ly_connect_ad)
    BamLinearLayout mLyAd;
    @BindView(R.id.bottom_layout)
    LinearLayout mLyBottomLayout;
    @BindView(R.id.bottom_sheet)
    RelativeLayout mLyBottomSheet;
    @BindView(R.id.ry_bottom)
    RelativeLayout mLyBottomView;
    @BindView(R.id.ly_close_more)
    LinearLayout mLyCloseMore;
    @BindView(R.id.ly_favorite_select)
    LinearLayout mLyFavoSelected;
    @BindView(R.id.ly_loading_view)
    LinearLayout mLyLoadingView;
    @BindView(R.id.ly_not_vip_price)
    LinearLayout mLyNotVipPrice;
    @BindView(R.id.ly_notice)
    LinearLayout mLyNotice;
    @BindView(R.id.ly_price)
    LinearLayout mLyPrice;
    @BindView(R.id.ly_show_more)
    LinearLayout mLyShowMore;
    @BindView(R.id.ly_vip_price)
    LinearLayout mLyVipPrice;
    @BindView(R.id.ly_account_help)
    CardView mLy_account_help;
    @BindView(R.id.banner_detail)
    Banner mNoticeBannerDetail;
    @BindView(R.id.recycleView_det_banner)
    RecyclerView mProRecycleView;
    @BindView(R.id.ry_account_list)
    RecyclerView mRecyclerViewAccount;
    @BindView(R.id.reset_baoye_service)
    TextView mReset_baoye_service;
    @BindView(R.id.restart_service)
    TextView mRestartService;
    @BindView(R.id.ry_account_view)
    RelativeLayout mRyAccont;
    @BindView(R.id.ry_connect_account)
    RelativeLayout mRyConnectAccount;
    @BindView(R.id.ry_gongao_bannert)
    RelativeLayout mRyGonggao;
    @BindView(R.id.ry_content_loading)
    RelativeLayout mRyLoading;
    @BindView(R.id.ry_tab_view)
    RelativeLayout mRyTabView;
    @BindView(R.id.ry_account_help)
    RelativeLayout mRy_account_help;
    @BindView(R.id.recycleView_tab)
    RecyclerView mTabRecycleView;
    @BindView(R.id.tv_account_help)
    TextView mTvAccountHelp;
    @BindView(R.id.choose_location)
    BamTextView mTvChooseLocation;
    @BindView(R.id.tv_content_name)
    TextView mTvContentName;
    @BindView(R.id.expandable_text)
    TextView mTvDetail;
    @BindView(R.id.tv_connect_ad_hint)
    TextView mTvGameADHint;
    @BindView(R.id.tv_game_name)
    TextView mTvGameName;
    @BindView(R.id.tv_more)
    TextView mTvMore;
    @BindView(R.id.tv_notice_content)
    TextView mTvNoticeContent;
    @BindView(R.id.tv_jump)
    TextView mTvNoticeJump;
    @BindView(R.id.tv_notice_title)
    TextView mTvNoticeTitle;
    @BindView(R.id.tv_play_hint)
    TextView mTvPlayHint;
    @BindView(R.id.tv_user_price)
    TextView mTvUserPrice;
    @BindView(R.id.tv_user_price_title)
    TextView mTvUserPriceTitle;
    @BindView(R.id.tv_user_vip_price)
    TextView mTvVipPrice;
    /**
     * Continue button shown while a service is running; its label switches to the restarting text
     * during a restart.
     */
    @BindView(R.id.using_enter_service)
    BamLinearLayout mUsingEnetrService;
    @BindView(R.id.using_layout)
    LinearLayout mUsingLayout;
    @BindView(R.id.using_tv_enter_service)
    TextView mUsingTvEnetrService;
    @BindView(R.id.using_baoye_layout)
    LinearLayout mUsing_baoye_layout;
    @BindView(R.id.title_line)
    View mViewTitleLine;
    @BindView(R.id.indicator_detail)
    IndicatorView miIndicatorDetail;
    /**
     * Scroll container whose offset drives the title bar fade in setupScrollListener; mIvBg is
     * registered as its header view.
     */
    @BindView(R.id.scroll)
    TanXingScrollVIew scrollView;
    @BindView(R.id.titlebar)
    RelativeLayout titlebar;

    /**
     * While it is showing, the back icon is ignored.
     */
    private GuideContentView guideView;
    /**
     * Taken from the intent extra in initView and cleared in onPause and onStop. While true,
     * onStop does not show the float ball.
     */
    public boolean fromFloatBall = false;//是否是从悬浮球来
    /**
     * Holds the same value as fromFloatBall but is never cleared, so every onResume of a page
     * opened from the float ball hides both float managers again.
     */
    private boolean closeFloatOnResume = false;
    private String gameId = "";//游戏ID
    private String videoUrl = "";//游戏视频
    private String adUrl;//广告跳转地址
    /**
     * Null until onGameSelected receives data. The click handlers and connect paths check it and
     * show a toast instead of failing.
     */
    private Game.DataBean gameData;
    private String productCode;//产品码
    private ConnectPresenter presenter;//业务类
    private int bannerType = -1;
    private RelativeLayout.LayoutParams accountLayoutParams;
    /**
     * restarting blocks every connect attempt and the restart button while a restart runs.
     * hasService selects the reconnect branch in both connect paths.
     */
    private boolean restarting = false, hasService = false;//是否正在重启/服务状态
    /**
     * Counts answers from the asynchronous loads. checkLoadComplete acts once the count reaches 2,
     * then resets it to 0.
     */
    private int loadCount = 0;//加载异步次数
    /**
     * Last non-empty status list received; only its first entry is read. The restart, fix and
     * logout taps hand it back to the presenter.
     */
    private List<MultipleServiceStatus.DataBean> serviceStatusList;//所有服务状态
    private Animation loadingAnim, bottomAnim;
    /**
     * Built in onGameSelected from the game's mark, image code, start mode and spare product code.
     * The connect paths then overwrite its account, extra and mode fields on every attempt.
     */
    private ServiceData serviceData;//有服务时传给SDK连接服务入参
    /**
     * Set to true when the first service status has mode "1". Nothing in this class sets it back
     * to false, so it stays true for this instance.
     */
    private boolean isBaoyeMode = false;//是否之前选择了保夜模式
    private boolean hasFreeProduct = false;//是否有免费产品码
    /**
     * -1 until onGameSelected copies the game's start mode. -1 and 0 make the first-start paths
     * send every saved account, and 2, 4 and 5 lead to the rent choice.
     */
    private int startMode = -1;//开局方式
    private String gameMark = "";//游戏标识
    /**
     * Only updated when the start mode is 2, 4 or 5; it then skips the rent dialog and always
     * rents.
     */
    private boolean forceRent = false;//强制租号
    private Boolean useFreeProduct = false;//是否使用免费服务
    /**
     * Product code of the running service. It is empty or null when no service is running, and the
     * reconnect branches require it to be non-empty.
     */
    private String serviceProductCode;//服务产品码
    private String adName = "";//广告名称
    private String gameName = "";//游戏名称
    /**
     * Set by checkLoadComplete. connectGame refuses to run until then, but overNightConnect does
     * not check it.
     */
    private boolean dataLoaded = false;//数据是否加载OK
    private boolean timeSlotIn = false;//是否在时间段内
    /**
     * Read in initViews. initViewData writes false to the same preference key, so a true value is
     * only seen by reads made before that write.
     */
    private boolean isNovice = false;//是否是新手
    /**
     * Makes the bottom bar's slide-in animation play only the first time the load completes;
     * onDestroy resets it.
     */
    private boolean bottomShown = false;//底部View是否弹出
    private FeedBackBottomLayout feedBackLayout;
    /**
     * True when the game's start mode is -1. It makes saveAccountState skip saving and makes
     * refreshAccountHelp restore the account from GlobalState.lastMessage.
     */
    private boolean startModeUnset = false;//是否未设置开局方式
    private boolean unusedFlag = false;
    /**
     * Set once the account list panel has been opened. refreshAccountHelp then leaves the helper
     * alone in the unset-start-mode case.
     */
    private boolean accountListLoaded = false;//加载过帐号了
    private String autoLoginImg = "";//自动登录图片
    private String title;
    private ConnectPresenter connectPresenter;
    private AccountPopupWindow.OnAccountItemSelectedListener accountPopupListener;
    private Game.DataBean.NoticeTextBean noticeText;

    /**
     * 打开页面
     */
    public static void startActivity(Context context, String gameId) {
        // Each float manager is checked independently. When the game it holds has the same id as
        // gameId, the extra is set and that ball is hidden, so both balls can be hidden in one
        // call.
        Intent intent = new Intent(context, ConnectActivity.class);
        intent.putExtra(EXTRA_GAME_ID, gameId);
        if (FloatMananer.getInstance() != null) {
            GameBean gameBean = FloatMananer.getInstance().getGameBean();
            // The numeric game id is turned into a string before comparing. For example, id 1024
            // becomes "1024", which must equal gameId exactly. gameId must be non-null here, since
            // equals is called on it.
            if (gameBean != null && gameId.equals(gameBean.getData().getGame_id() + "")) {
                intent.putExtra(EXTRA_FROM_FLOAT, "true");
                FloatMananer.hide();
            }
        }
        if (FloatHMYMananer.getInstance() != null) {
            GameBean gameBean = FloatHMYMananer.getInstance().getGameBean();
            if (gameBean != null && gameId.equals(gameBean.getData().getGame_id() + "")) {
                intent.putExtra(EXTRA_FROM_FLOAT, "true");
                FloatHMYMananer.hideInstance();
            }
        }
        // With CLEAR_TOP, an instance of this page already in the task is brought forward and the
        // activities above it are finished, instead of stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Game login info passed to the SDK. The connect paths fill it from the selected account and
     * reuse the same object for every attempt.
     */
    private ServiceData.MainGameInfo mainGameInfo = new ServiceData.MainGameInfo();
    //连接服务列表
    private List<ServiceData> serviceList = new ArrayList<>();
    //选中的游戏帐号
    private AccountDB selectedAccount;
    //所有的游戏帐号
    private List<AccountDB> accountList;
    /**
     * Product code sent with share tracking; the free code is preferred over the paid one.
     */
    private String shareProductCode = "";
    private String privilinCid = "";//海马体游戏cid
    private int gameType = 0;//游戏类型
    /**
     * Empty extra object handed to every new ServiceData and reattached in the rent branches of
     * connectGame.
     */
    private GameAccountInfo.Extra gameExtra = new GameAccountInfo.Extra();

    private void initViews() {
        // The scroll listener is installed before the title bar alpha is forced to 0, so the bar
        // starts fully transparent at scroll offset 0.
        setStatusBarTransparent(true);
        setupScrollListener();
        StatusBarUtils.setTransparent(this);
        // The loading view is kept invisible but still takes up layout space; checkLoadComplete
        // makes it visible when both loads have answered.
        mLyLoadingView.setVisibility(View.INVISIBLE);
        loadingAnim = AnimationUtils.loadAnimation(AppInfo.getContext(), R.anim.dl_loading_animation);
        mIvLoading.startAnimation(loadingAnim);
        isNovice = SPController.getInstance().getBooleanValue("key_enter_novice", false);
        // mutate gives this title bar its own copy of the background drawable, so the alpha
        // changes made while scrolling do not leak into other views that share the same drawable
        // resource.
        titlebar.getBackground().mutate().setAlpha(0);
        mExpandText.setText("...");
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViewData() {
        mIvMore.setImageResource(R.mipmap.ic_more);
        // Starts the asynchronous load whose answers arrive in onGameSelected and
        // onServiceStatusLoaded.
        presenter.fetchData(gameId, this);
        // Clearing the logout flag here keeps onResume from opening the feedback sheet for a
        // logout that happened before this page loaded.
        DLBaseTag.setIsLogout(false);
        SPController.getInstance().setBooleanValue("key_enter_novice", false);
    }

    /**
     * The helper counts as on whenever an account is selected. The connect paths send credentials
     * only in that case, and they clear cached extras when it is off.
     */
    public boolean isAccountHelpOn() {
        return selectedAccount != null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_connect_v3;
    }

    @Override
    public void initView() {
        // Must run first, because every method below reads the bound views.
        ButterKnife.bind(this);
        DLApplication.addActivity(this);
        StatusBarUtils.setLightMode(this);
        if (getIntent() != null) {
            gameId = getIntent().getStringExtra(EXTRA_GAME_ID);
            String token = getIntent().getStringExtra(EXTRA_FROM_FLOAT);
            // Only the exact string "true" sets the flags. A missing extra leaves both at false,
            // and any other text sets them to false.
            if (!TextUtils.isEmpty(token)) {
                fromFloatBall = token.equals("true");
                closeFloatOnResume = fromFloatBall;
            }
        }
        initViews();
        // The presenter is created after initViews, so nothing in initViews may use it.
        presenter = new ConnectPresenter(this, this);
        // These are the views whose clicks reach onClickEvent; most of their ids have a case in
        // its switch.
        bindClickViews(mLyCloseMore, mIvFavo, mLyBottomView, mLyFavoSelected, mIvKefu
                , mTvNoticeJump, mTvChooseLocation, mConnect, mIvBg, mLyAd
                , mReset_baoye_service, mFix_baoye_service, mContinue_baoye_service
                , mUsing_baoye_layout, mLoginOut, btn_account_add, mRestartService
                , mUsingEnetrService, mIvBack, mLy_account_help, mRyAccont
                ,mIvShare);
    }

    @Override
    public void onClickEvent(View v) {
        // Taps arriving too fast after the previous one are dropped, so double taps cannot start
        // two connects.
        if (TapGuard.isRapidTap())
            return;
        switch (v.getId()) {
            case R.id.choose_location:
                // The product resource id is stored in the SDK's shared tag before the server test
                // or settings page opens, so that page can read it.
                if (gameData != null) {
                    DLBaseTag.mProduct_code_resid = gameData.getProduct_code_resid();
                }
                // With manual data-centre selection the server test page opens; with automatic
                // selection the SDK settings page opens with an empty callback.
                if (!UserInfoCache.isAutoSelectIdc()) {
                    startActivity(new Intent(this, TestServerActivity.class));
                }else {
                    DLPcApi.getInstance().toNewSettingPage(this, removeClip -> {
                    });
                }
                break;
            case R.id.iv_back:
                if (guideView != null && guideView.isShowing()) {
                    return;
                }
                finish();
                break;
            case R.id.iv_share:
                showShareDialog();
                break;
            case R.id.iv_favorite:
            case R.id.ly_favorite_select:
                // Favoriting needs the game to be loaded. The presenter gets the current isCollect
                // value, and the outcome comes back in onResultMessage.
                if (gameData == null || TextUtils.isEmpty(gameId)) {
                    showToastMessage(getString(R.string.wait_loading));
                    return;
                }
                showLoading();
                presenter.connectWithCodes(isCollect, gameId);
                break;
            case R.id.iv_kefu:
                // Customer service needs an active network. The tap is tracked with position "1",
                // and the chat helper is created on first use and reused afterwards.
                if (!NetworkUtils.isActiveNetworkAvailable(AppInfo.getContext())) {
                    showToastMessage(getString(R.string.net_err));
                    return;
                }
                //客服
                Map<String, Object> obtarenTracker = new HashMap<>();
                obtarenTracker.put("customer_service_event_position", "1");
                ObtarenAgent.track(AppInfo.getContext(), "tab_customer_service", obtarenTracker);
                if (customerService == null) {
                    customerService = new KF5Navigator();
                }
                customerService.openChat(this);
                break;
            case R.id.ly_close_more:
                mExpandText.collapse();
                break;
            case R.id.ly_connect_ad:
                // An ad tap with no target URL does nothing. Otherwise it is tracked with the game
                // and ad names (null names become empty) before the web page opens.
                if (!TextUtils.isEmpty(adUrl)) {
                    Map<String, Object> tracker = new HashMap<>();
                    tracker.put("ad_type", "2");
                    tracker.put("ad_position", "5");
                    tracker.put("pagename", gameName == null ? "" : gameName);
                    tracker.put("ad_title", adName == null ? "" : adName);
                    ObtarenAgent.track(this, "ad_utm_app", tracker);
                    WebViewActivity.startPage(this, "", adUrl, false);
                }
                break;
            case R.id.reset_baoye_service:
                presenter.refreshServiceStatus(serviceStatusList);
                break;
            case R.id.ry_account_view:
                // Tapping outside the account list closes it.
                hideAccountPanel();
                break;
            case R.id.ry_bottom:
                hideBottomView();
                break;
            case R.id.tv_jump:
                // Click type 0 opens the notice target as a web page titled with the notice title.
                // Any other type treats the target as a game id and reopens this page for that
                // game.
                if (noticeText != null) {
                    //点击类型为0时网页跳转，否则打开游戏详情
                    if (noticeText.getClick_type() == 0) {
                        WebViewActivity.startPage(this, mTvNoticeTitle.getText().toString(), noticeText.getGotoX(), false);
                    } else {
                        startActivity(this, noticeText.getGotoX());
                    }
                }
                break;
            case R.id.enter_service:
                // During maintenance the main connect button only shows a hint; the continue
                // buttons of a running service skip this check.
                if (maintenance) {
                    showLoadingMessage(getString(R.string.weihu_hint));
                    return;
                }
                confirmOrConnect();

                break;
            case R.id.restart_service:
            case R.id.fix_baoye_service:
                //尝试重启
                if (!restarting) {
                    presenter.checkServiceStatus(serviceStatusList);
                } else {
                    presenter.showToast(getString(R.string.restarting_hint));
                }
                break;
            case R.id.ly_account_help:
                showAccountList();
                break;
            case R.id.service_login_out:
                //退出
                if (!NetworkUtils.isActiveNetworkAvailable(this)) {
                    //无网络
                    presenter.showToast(getString(R.string.no_net));
                } else {
                    // With a loaded status list and game type 0 the presenter is asked to end the
                    // services; in every other case the presenter only gets this page as its
                    // listener.
                    if (serviceStatusList != null && gameType == 0) {
                        presenter.launchServices(serviceStatusList);
                    } else {
                        presenter.setListener(this);
                    }
                }
                break;
            case R.id.btn_account_add:
                // The list panel is closed before leaving, so it is not still open on return.
                hideAccountPanel();
                AccountHelpActivity.start(this);
                break;
            case R.id.using_enter_service:
                //正常模式
                confirmOrConnect();
                break;
            case R.id.using_enter_baoye_service:
                // This continue button checks the network itself, because overNightConnect does
                // not.
                if (!NetworkUtils.isActiveNetworkAvailable(this)) {
                    //无网络
                    presenter.showToast(getString(R.string.no_net));
                    return;
                }
                //保夜模式
                overNightConnect();
                break;
            default:
                break;
        }
    }

    /**
     * Inside the reserved time slot, with no service running, the user picks between the two
     * paths. For example, timeSlotIn true and hasService false opens the dialog, where button 2
     * calls overNightConnect and button 1 calls connectGame. Dismissing the dialog does nothing.
     * In every other case connectGame runs directly.
     */
    private void confirmOrConnect() {
        //在包时段内且没有开服时，让用户选择保夜或正常模式
        if (timeSlotIn && !hasService) {
            HintDialog dialog = new HintDialog(this);
            dialog.setHint(getString(R.string.hint_baoshi));
            dialog.setBtnName(getString(R.string.dl_no), getString(R.string.dl_yes));
            dialog.setCancelable(true);
            dialog.setOnTouchOutsideCanceled(true);
            dialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
                @Override
                public void onHintBtnClicked(int item) {
                    if (item == 2) {
                        overNightConnect();
                    } else if (item == 1) {
                        connectGame();
                    }
                }
            });
            dialog.show();
        } else {
            connectGame();
        }
    }

    /**
     * 连接游戏
     */
    private void connectGame() {
        // The account panel is closed before any guard, so it also closes when the attempt stops
        // early.
        hideAccountPanel();
        if (restarting) {
            return;
        }
        if (!dataLoaded) {
            presenter.showToast(getString(R.string.loading_game_wait));
            return;
        }
        if (!NetworkUtils.isActiveNetworkAvailable(this)) {
            //无网络
            presenter.showToast(getString(R.string.no_net));
            return;
        }
        if (gameData == null || serviceData == null) {
            presenter.showToast(getString(R.string.get_data_fail));
            return;
        }
        // The free product code wins over the paid one, and the choice is stored under the code.
        // For example, free "A" and paid "B" select "A", set useFreeProduct to true and save "1"
        // under "Aconnect_mode". With only "B" present, "2" is saved under "Bconnect_mode".
        if (!TextUtils.isEmpty(gameData.getProduct_code_free())) {
            productCode = gameData.getProduct_code_free();
            useFreeProduct = true;
            //存储连接模式
            SPController.getInstance().setStringValue(productCode + "connect_mode", "1");
        } else if (!TextUtils.isEmpty(gameData.getProduct_code_pay())) {
            productCode = gameData.getProduct_code_pay();
            useFreeProduct = false;
            //存储连接模式
            SPController.getInstance().setStringValue(productCode + "connect_mode", "2");
        } else {
            useFreeProduct = false;
            presenter.showToast(getString(R.string.product_empty));
            return;
        }
        if (TextUtils.isEmpty(productCode)) {
            productCode = null;
            presenter.showToast(getString(R.string.product_empty));
            return;
        }
        // Start mode 2 also needs the spare product code, which the rent dialog's own-account
        // choice starts with.
        if (startMode == 2 && TextUtils.isEmpty(gameData.getProduct_code_spare())) {
            presenter.showToast(getString(R.string.product_empty));
            return;
        }
        //有开服
        if (hasService && !TextUtils.isEmpty(serviceProductCode)&& serviceData != null) {
            LoadingViewManager.getInstance(this).show();
            //传递帐号信息给SDK
            AccountRemoteConfig.getInstance(this).setFirstLogin(false);
            // This local shadows the field. On a cache miss it points at the field's object, so
            // both names then refer to the same instance.
            ServiceData.MainGameInfo mainGameInfo;
            // Cached login info for the running product is preferred. Its extra is dropped when
            // the helper is off, and a non-empty cached game mark replaces the game's own mark.
            if(Cache.getAccountMainInfo(serviceProductCode) != null) {//本地缓存判断
                mainGameInfo = Cache.getAccountMainInfo(serviceProductCode);
                if(!isAccountHelpOn()){
                    mainGameInfo.setGetGameExtra(null);
                }
                serviceData.setGameExtra(mainGameInfo.getGetGameExtra());
                String mark = gameData.getGame_mark();
                if(!TextUtils.isEmpty(mainGameInfo.getGameMark())){//缓存中有游戏标识时优先使用
                    mark = mainGameInfo.getGameMark();
                }
                serviceData.setGameMark(mark);
                serviceData.setServiceMode(startMode);
                serviceData.setGame_Account(mainGameInfo.getGameAccount());
                serviceData.setGame_Pwd(mainGameInfo.getGamePwd());
                serviceData.setSpareServiceCode(gameData.getProduct_code_spare());
            }else {
                mainGameInfo = this.mainGameInfo;
                //有开服情况只传递部分信息给SDK
                serviceData.setServiceMode(startMode);
                serviceData.setGameMark(gameMark);
                serviceData.setSpareServiceCode(gameData.getProduct_code_spare());
            }
            // The reconnect always sends exactly one entry, serviceData.
            serviceList.clear();
            serviceList.add(serviceData);
            // Free sessions set consume type "0" and connect at once. Paid sessions first go
            // through requestEnsureData and connect only when it succeeds. On error, the message
            // is shown and the loading view dismissed.
            if (useFreeProduct) {
                DLBaseTag.setConsume_type("0");
                DLPcProviderApi.getInstance()
                        .setShowLoading(false)
                        .connectService(this, serviceProductCode, serviceList,mainGameInfo, new DLPcCallBack.ConnectServiceCallBack() {
                            @Override
                            public void onResult(boolean isSuccess, int errorCode, String errorMsg) {
                                presenter.notifyResult(isSuccess, errorCode, errorMsg);
                            }
                        });
            } else {
                presenter.requestEnsureData(useFreeProduct, gameIdText, new ResponseCallback2<EnsureData>() {
                    @Override
                    public void onSuccess(EnsureData baseResponse2) {
                        DLPcProviderApi.getInstance()
                                .setShowLoading(false)
                                .connectService(ConnectActivity.this, serviceProductCode, serviceList,mainGameInfo, new DLPcCallBack.ConnectServiceCallBack() {
                                    @Override
                                    public void onResult(boolean isSuccess, int errorCode, String errorMsg) {
                                        presenter.notifyResult(isSuccess, errorCode, errorMsg);
                                    }
                                });
                    }

                    @Override
                    public void onError2(String msg, int errorCode) {
                        showLoadingMessage(msg);
                        dismissLoading();
                    }
                });
            }
        } else {
            //首次直接由产品码启动游戏
            AccountRemoteConfig.getInstance(this).setFirstLogin(true);
            if (isAccountHelpOn()) {  //显示记住帐号才传递帐号密码给后台和sdk
                PreferenceUtils.putPreferenceValue(this, "key_service_is_use_account_help", true);
                // The selected account is re-read by its game id, which must parse as a decimal
                // integer, or parseInt throws. A null result means it was deleted meanwhile, and
                // accountRemoved resets the helper.
                selectedAccount = AccountDao.getInstance(this).findByGameId(Integer.parseInt(selectedAccount.getGameId()));
                if (selectedAccount == null) {
                    accountRemoved();
                    return;
                }
                mainGameInfo.setSelectGameMode(selectedAccount.getStartMode());
                mainGameInfo.setGameMark(selectedAccount.getGamemark());
                mainGameInfo.setGameAccount(selectedAccount.getAccountName());
                mainGameInfo.setGamePwd(selectedAccount.getPassword());
                GameAccountInfo.Extra accountExtra = selectedAccount.getGameExtra();
                // An extra with an empty district name is sent as null rather than half-filled.
                if (accountExtra != null && TextUtils.isEmpty(accountExtra.getDistrictname())) {
                    accountExtra = null;
                }
                mainGameInfo.setGetGameExtra(accountExtra);
                // Start modes -1 and 0 send every saved account as a separate non-rent entry. For
                // example, three saved accounts give three entries, and serviceData itself is then
                // not in the list.
                if (startMode == -1 || startMode == 0) {
                    serviceList.clear();
                    List<AccountDB> accountList = AccountDao.getInstance(this).getAllAccounts();
                    if (!accountList.isEmpty()) {
                        for (int i = 0; i < accountList.size(); i++) {
                            ServiceData serviceData_one = new ServiceData();
                            serviceData_one.setRentMode(false);
                            serviceData_one.setServiceMode(accountList.get(i).getStartMode());
                            serviceData_one.setGameMark(accountList.get(i).getGamemark());
                            serviceData_one.setServiceMode(accountList.get(i).getStartMode());
                            serviceData_one.setGame_Pwd(accountList.get(i).getPassword());
                            serviceData_one.setGame_Account(accountList.get(i).getAccountName());
                            GameAccountInfo.Extra itemExtra = accountList.get(i).getGameExtra();
                            if (itemExtra != null && TextUtils.isEmpty(itemExtra.getDistrictname())) {
                                itemExtra = null;
                            }
                            serviceData_one.setGameExtra(itemExtra);
                            serviceList.add(serviceData_one);
                        }
                    } else {
                        serviceData.setGame_Account(selectedAccount.getAccountName());
                        serviceData.setGame_Pwd(selectedAccount.getPassword());
                        serviceData.setGameExtra(accountExtra);
                        serviceList.clear();
                        serviceList.add(serviceData);
                    }
                } else {
                    serviceData.setGame_Account(selectedAccount.getAccountName());
                    serviceData.setGame_Pwd(selectedAccount.getPassword());
                    GameAccountInfo.Extra serviceExtra = selectedAccount.getGameExtra();
                    if (serviceExtra != null && TextUtils.isEmpty(serviceExtra.getDistrictname())) {
                        serviceExtra = null;
                    }
                    serviceData.setGameExtra(serviceExtra);
                    serviceList.clear();
                    serviceList.add(serviceData);
                }
            } else {
                PreferenceUtils.putPreferenceValue(this, "key_service_is_use_account_help", false);
                serviceList.clear();
                serviceData.setGame_Account("");
                serviceData.setGame_Pwd("");
                serviceData.setGameExtra(null);
                serviceList.add(serviceData);
            }
            //统计
            Map<String, Object> obtarenTracker = new HashMap<>();
            obtarenTracker.put("connect_event_type", "0");
            obtarenTracker.put("pagename", gameData.getName());
            obtarenTracker.put("type", "详情页");
            ObtarenAgent.track(AppInfo.getContext(), "connect", obtarenTracker);


            //游戏启动方式
            if (startMode == 2 || startMode == 4 || startMode == 5) {
                //走开局场景
                if (forceRent) {
                    //强制租号
                    serviceData.setRentMode(true);
                    serviceData.setGameExtra(gameExtra);
                    ObtarenTracker.track(this, "rentaccount_act", "rentaccount_action", "1");
                    // Forced rent skips the dialog and starts with the chosen product code.
                    presenter.checkAndStartGame(productCode, serviceList, mainGameInfo, gameIdText, useFreeProduct);
                } else {
                    //弹窗自行选择
                    HintDialog dialog = new HintDialog(this);
                    dialog.setHint(getString(R.string.hint_rent));
                    dialog.setBtnName(getString(R.string.use_my_hint), getString(R.string.use_rent_hint));
                    dialog.setCancelable(true);
                    dialog.setOnTouchOutsideCanceled(true);
                    dialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
                        @Override
                        public void onHintBtnClicked(int item) {
                            // Button 2 rents and starts with the chosen product code. Button 1
                            // uses the player's own account and starts with the spare product code
                            // instead, and each choice is tracked with action "2" or "1".
                            // Dismissing starts nothing.
                            if (item == 2) {
                                serviceData.setRentMode(true);
                                serviceData.setGameExtra(gameExtra);
                                ObtarenTracker.track(ConnectActivity.this, "rentaccount_act", "rentaccount_action", "1");
                                presenter.checkAndStartGame(productCode, serviceList, mainGameInfo, gameIdText, useFreeProduct);
                            } else if (item == 1) {
                                serviceData.setRentMode(false);
                                serviceData.setGameExtra(gameExtra);
                                ObtarenTracker.track(ConnectActivity.this, "rentaccount_act", "rentaccount_action", "2");
                                presenter.checkAndStartGame(gameData.getProduct_code_spare(), serviceList, mainGameInfo, gameIdText, useFreeProduct);
                            }
                        }
                    });
                    dialog.show();
                }
            } else {
                //不走开局场景
                presenter.checkAndStartGame(productCode, serviceList, mainGameInfo, gameIdText, useFreeProduct);
            }
        }
    }

    /**
     * 保夜模式连接
     */
    private void overNightConnect() {
        String token = (String) PreferenceUtils.getPreferenceValue(this, this.getString(R.string.auth_token), "");
        hideAccountPanel();
        //判断token是否已失效
        if (TextUtils.isEmpty(token)) {
            ExceptionHandle.logout();
            return;
        }
        if (restarting) {
            return;
        }
        if (gameData == null || serviceData == null) {
            presenter.showToast(getString(R.string.get_data_fail));
            return;
        }
        if (isAccountHelpOn()) {
            selectedAccount = AccountDao.getInstance(this).findByGameId(Integer.parseInt(selectedAccount.getGameId()));
            if (selectedAccount == null) {
                accountRemoved();
                return;
            }
            mainGameInfo.setSelectGameMode(selectedAccount.getStartMode());
            mainGameInfo.setGameMark(selectedAccount.getGamemark());
            mainGameInfo.setGameAccount(selectedAccount.getAccountName());
            mainGameInfo.setGamePwd(selectedAccount.getPassword());
            GameAccountInfo.Extra accountExtra = selectedAccount.getGameExtra();
            if (accountExtra != null && TextUtils.isEmpty(accountExtra.getDistrictname())) {
                accountExtra = null;
            }
            mainGameInfo.setGetGameExtra(accountExtra);
            // Same per-account expansion as in connectGame: start modes -1 and 0 send every saved
            // account, and the others send only serviceData.
            if (startMode == -1 || startMode == 0) {
                serviceList.clear();
                List<AccountDB> accountList = AccountDao.getInstance(this).getAllAccounts();
                if (!accountList.isEmpty()) {
                    for (int i = 0; i < accountList.size(); i++) {
                        ServiceData serviceData_one = new ServiceData();
                        serviceData_one.setRentMode(false);
                        serviceData_one.setServiceMode(accountList.get(i).getStartMode());
                        serviceData_one.setGameMark(accountList.get(i).getGamemark());
                        serviceData_one.setServiceMode(accountList.get(i).getStartMode());
                        serviceData_one.setGame_Pwd(accountList.get(i).getPassword());
                        serviceData_one.setGame_Account(accountList.get(i).getAccountName());
                        GameAccountInfo.Extra itemExtra = accountList.get(i).getGameExtra();
                        if (itemExtra != null && TextUtils.isEmpty(itemExtra.getDistrictname())) {
                            itemExtra = null;
                        }
                        serviceData_one.setGameExtra(itemExtra);
                        serviceList.add(serviceData_one);
                    }
                } else {
                    serviceData.setGame_Account(selectedAccount.getAccountName());
                    serviceData.setGame_Pwd(selectedAccount.getPassword());
                    GameAccountInfo.Extra serviceExtra = selectedAccount.getGameExtra();
                    if (serviceExtra != null && TextUtils.isEmpty(serviceExtra.getDistrictname())) {
                        serviceExtra = null;
                    }
                    serviceData.setGameExtra(serviceExtra);
                    serviceList.clear();
                    serviceList.add(serviceData);
                }
            } else {
                serviceData.setGame_Account(selectedAccount.getAccountName());
                serviceData.setGame_Pwd(selectedAccount.getPassword());
                GameAccountInfo.Extra serviceExtra = selectedAccount.getGameExtra();
                if (serviceExtra != null && TextUtils.isEmpty(serviceExtra.getDistrictname())) {
                    serviceExtra = null;
                }
                serviceData.setGameExtra(serviceExtra);
                serviceList.clear();
                serviceList.add(serviceData);
            }
        } else {
            serviceData.setGame_Account("");
            serviceData.setGame_Pwd("");
            serviceData.setGameExtra(null);
            serviceList.clear();
            serviceList.add(serviceData);
        }
        //有开服
        if (hasService && !TextUtils.isEmpty(serviceProductCode)&& serviceData != null) {
            LoadingViewManager.getInstance(this).show();
            //传递帐号信息给SDK
            AccountRemoteConfig.getInstance(this).setFirstLogin(false);
            ServiceData.MainGameInfo mainGameInfo;
            // Unlike connectGame, the cached game mark is ignored here and the game's own mark is
            // always sent.
            if(Cache.getAccountMainInfo(serviceProductCode) != null) {//本地缓存判断
                mainGameInfo = Cache.getAccountMainInfo(serviceProductCode);
                if(!isAccountHelpOn()){
                    mainGameInfo.setGetGameExtra(null);
                }
                serviceData.setGameExtra(mainGameInfo.getGetGameExtra());
                serviceData.setGameMark(gameMark);
                serviceData.setServiceMode(startMode);
                serviceData.setGame_Account(mainGameInfo.getGameAccount());
                serviceData.setGame_Pwd(mainGameInfo.getGamePwd());
                serviceData.setSpareServiceCode(gameData.getProduct_code_spare());
            }else {
                mainGameInfo = this.mainGameInfo;
                //有开服情况只传递部分信息给SDK
                serviceData.setServiceMode(startMode);
                serviceData.setGameMark(gameMark);
                serviceData.setSpareServiceCode(gameData.getProduct_code_spare());
            }

            // The list built above is replaced by the single serviceData before reconnecting.
            serviceList.clear();
            serviceList.add(serviceData);
            DLPcProviderApi.getInstance().setShowLoading(false)
                    .overNightService(this, serviceProductCode, serviceList,mainGameInfo, new DLPcCallBack.ConnectServiceCallBack() {
                @Override
                public void onResult(boolean isSuccess, int errorCode, String errorMsg) {
                    presenter.notifyResult(isSuccess, errorCode, errorMsg);
                }
            });
        } else {
            //首次直接由产品码启动游戏
            AccountRemoteConfig.getInstance(this).setFirstLogin(true);
            // The free code is again preferred. A paid code stores "3" instead of the "2" used by
            // connectGame, so the stored connect mode tells the two paths apart.
            if (!TextUtils.isEmpty(gameData.getProduct_code_free())) {
                productCode = gameData.getProduct_code_free();
                useFreeProduct = true;
                //存储连接模式
                SPController.getInstance().setStringValue(productCode + "connect_mode", "1");
            } else if (!TextUtils.isEmpty(gameData.getProduct_code_pay())) {
                productCode = gameData.getProduct_code_pay();
                useFreeProduct = false;
                //存储连接模式
                SPController.getInstance().setStringValue(productCode + "connect_mode", "3");
            } else {
                useFreeProduct = false;
                presenter.showToast(getString(R.string.product_empty));
                return;
            }
            if (TextUtils.isEmpty(productCode)) {
                productCode = "";
                presenter.showToast(getString(R.string.product_empty));
                return;
            }
            //统计
            Map<String, Object> obtarenTracker = new HashMap<>();
            obtarenTracker.put("connect_event_type", "2");
            obtarenTracker.put("type", "详情页");
            obtarenTracker.put("pagename", gameData.getName());
            ObtarenAgent.track(AppInfo.getContext(), "connect", obtarenTracker);
            // The presenter's checkAndConnect starts this mode; connectGame uses checkAndStartGame
            // instead.
            presenter.checkAndConnect(productCode, serviceList, mainGameInfo, useFreeProduct);
        }
    }

    /**
     * beginDelayedTransition needs API 19, which the annotation marks.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void beginTransition(ViewGroup containerView) {
        TransitionManager.beginDelayedTransition(containerView);
    }

    /**
     * 设置滚动变色
     */
    private void setupScrollListener() {
        scrollView.setHeaderView(mIvBg);
        scrollView.setOnScrollListener(new TanXingScrollVIew.OnScrollListener() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                if (t >= 0 && t < 415) {
                    titlebar.getBackground().mutate().setAlpha((int) (t / 2));
                    mTvGameName.setVisibility(View.GONE);
                    mViewTitleLine.setVisibility(View.INVISIBLE);
                    setIconSize(mIvBack, 28);
                    mIvBack.setBackgroundResource(R.mipmap.ic_back_yuan);
                    mIvFavo.setBackgroundResource(R.mipmap.ic_favorite_normal);
                    mIvShare.setBackgroundResource(R.mipmap.ic_share);
                    mIvKefu.setBackgroundResource(R.mipmap.ic_kefu);
                    StatusBarUtils.setLightMode(ConnectActivity.this);
                } else if (t >= 500) {
                    titlebar.getBackground().mutate().setAlpha(255);
                    mTvGameName.setVisibility(View.VISIBLE);
                    StatusBarUtils.setDarkMode(ConnectActivity.this);
                    mViewTitleLine.setVisibility(View.VISIBLE);
                    setIconSize(mIvBack, 24);
                    mIvBack.setBackgroundResource(R.mipmap.ic_back_black);
                    mIvFavo.setBackgroundResource(R.mipmap.ic_start_top_nromal);
                    mIvShare.setBackgroundResource(R.mipmap.ic_share_top);
                    mIvKefu.setBackgroundResource(R.mipmap.ic_kefu_top);
                }
            }
        });
    }

    /**
     * 设置图标大小
     */
    private void setIconSize(ImageView imageView, int size) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.height = CommonUtils2.dpToPx(this, size);
        layoutParams.width = CommonUtils2.dpToPx(this, size);
        imageView.setLayoutParams(layoutParams);
    }

    @Override
    public void onBackPressed() {
        // When the video player handles the press and returns true, the page stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Video players are released, and a reload event is posted to other EventBus subscribers
        // when this page goes away.
        super.onDestroy();
        MainRequest.createClient();
        bottomShown = false;
        Jzvd.releaseAllVideos();
        EventBus.getDefault().post(new MessageEvent(MessageEvent.EventCode.Event_Code_Content_Reload, null));
        // An open feedback sheet is dismissed so it does not outlive the activity.
        if (feedBackLayout != null)
            feedBackLayout.dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A page opened from the float ball counts as such only until it is first paused.
        fromFloatBall = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the SDK loading view is not showing, product codes are dispatched again on each
        // return with the refresh flag set. This only happens once the game has loaded.
        if (!DlLoadingUtil.generate(this).getShowState()) {
            if (gameData != null) {
                presenter.dispatchProductCodes(gameData, this, true);
            }
        }
        floatBallPaused = false;
        if (closeFloatOnResume) {
            FloatMananer.hide();
            FloatHMYMananer.hideInstance();
        }
        // A logout flagged elsewhere opens the feedback sheet once the page is back in front.
        if (!isFinishing() && DLBaseTag.getIsLogout()) {
            showFeedBack();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // From API 23 the float ball is shown only with the draw-over-other-apps permission; below
        // that, no permission is checked. In both cases the float manager must exist, the ball
        // must not be paused, the page must not be opened from the float ball, and it must not be
        // finishing.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                if (FloatMananer.getInstance() != null && (!floatBallPaused) && !fromFloatBall && !isFinishing()) {
                    FloatMananer.getInstance().show();
                }
            }
        } else {
            if (FloatMananer.getInstance() != null && (!floatBallPaused) && !fromFloatBall && !isFinishing()) {
                FloatMananer.getInstance().show();
            }
        }
        fromFloatBall = false;
    }

    public void showFeedBack() {
        if (isFinishing()) {
            return;
        }
        // Each call builds a new sheet and replaces the field, so onDestroy can dismiss only the
        // latest one.
        feedBackLayout = new FeedBackBottomLayout(this, gameId, R.style.BottomSheetDialog);
        // The sheet is shown 500 ms later, unless the page was left by then, but the product code
        // is set on it and the logout flag cleared right away.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing() && !isDestroyed()) {
                    feedBackLayout.show();
                }
            }
        }, 500);
        feedBackLayout.setProductCode(productCode);
        DLBaseTag.setIsLogout(false);
    }

    @Override
    public void onShowMessage(String msg) {
        // Loading is closed before the recharge hint is shown, so the two do not overlap.
        dismissLoading();
        presenter.showRechargeHint(msg);
    }

    /**
     * Created on the first customer service tap and reused afterwards.
     */
    private KF5Navigator customerService;
    /**
     * True when the game's subscribe state is 3. It blocks the main connect button and changes the
     * play hint in checkLoadComplete.
     */
    private boolean maintenance = false;

    /**
     * Game id as text, set in onGameSelected and passed to the presenter when starting or ensuring
     * a paid session.
     */
    private String gameIdText = "";
    /**
     * "1" when the game is a favorite and "0" otherwise. setFavorite keeps it in step with the
     * icons.
     */
    private String isCollect = "0";

    //游戏简介的展开与收起
    private void setupIntro(Game game) {
        mExpandText.setText(game.getData().getIntro());
        setIconSize(mIvBack, 28);
        // The line count is only known after layout, so the check is posted. More than 3 lines
        // shows the "more" row and allows expanding; 3 or fewer hides it.
        mExpandText.post(new Runnable() {
            @Override
            public void run() {
                if (mExpandText.getTextLine() > 3) {
                    mLyCloseMore.setVisibility(View.GONE);
                    mLyShowMore.setVisibility(View.VISIBLE);
                    mExpandText.setCanExtend(true);
                } else {
                    mExpandText.setCanExtend(false);
                    mLyShowMore.setVisibility(View.GONE);
                }
            }
        });
        // Swaps the "more" and "close" rows whenever the text is expanded or collapsed.
        mExpandText.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                if (isExpanded) {
                    mLyShowMore.setVisibility(View.GONE);
                    mLyCloseMore.setVisibility(View.VISIBLE);
                } else {
                    mLyCloseMore.setVisibility(View.GONE);
                    mLyShowMore.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void setupNoticeBanner(Game game) {
        List<Game.DataBean.NoticeImageBean> noticeImageBeans = game.getData().getNotice_image();
        // With no notice images, both the banner and its container are hidden and the setup below
        // is skipped.
        if (noticeImageBeans == null || noticeImageBeans.isEmpty()) {
            mNoticeBannerDetail.setVisibility(View.GONE);
            mRyGonggao.setVisibility(View.GONE);
            return;
        }
        mRyGonggao.setVisibility(View.VISIBLE);
        mNoticeBannerDetail.setHolderCreator(new NoticeBannerFactory());
        IndicatorView indicatorView = miIndicatorDetail.setIndicatorColor(getResources().getColor(R.color.black_alpha50))
                .setIndicatorStyle(1)
                .setIndicatorSelectorColor(getResources().getColor(R.color.orange_play_now));
        mNoticeBannerDetail.setIndicator(indicatorView, false);
        mNoticeBannerDetail.setPageTransformer(true, new ScaleInTransformer());
        // Pages turn every 5000 ms with a scale-in transition, and the indicator uses a
        // selected-page colour.
        mNoticeBannerDetail.setAutoTurningTime(5000L);
        mNoticeBannerDetail.setAutoPlay(true);
        mNoticeBannerDetail.setPages(noticeImageBeans);
    }

    private void setupGuessList(Game game) {
        // Three rows that scroll horizontally.
        gridLayoutManager = new GridLayoutManager(this, 3, LinearLayoutManager.HORIZONTAL, false);
        mGuessRecycleView.setLayoutManager(gridLayoutManager);
        GuessLikeAdapter guessAdapter = new GuessLikeAdapter(this);
        guessAdapter.setGame(game);
        mGuessRecycleView.setAdapter(guessAdapter);
        guessAdapter.notifyDataSetChanged();
    }

    private GridLayoutManager gridLayoutManager;

    private void setupScreenshots(Game game) {
        // Screenshots are shown as a single horizontal row, or hidden when there are none.
        if (game.getData().getScreenshot() == null || game.getData().getScreenshot().isEmpty()) {
            mProRecycleView.setVisibility(View.GONE);
            return;
        }
        mProRecycleView.setVisibility(View.VISIBLE);
        // 水平显示
        mProRecycleView.setLayoutManager(new GridLayoutManager(this, 1, LinearLayoutManager.HORIZONTAL, false));
        mProRecycleView.setAdapter(new GameScreenshotAdapter(game, this));
        mProRecycleView.setNestedScrollingEnabled(false);
    }

    private void setupTags(Game game) {
        // getTags must not return null here; an empty list hides the tag row.
        if (!game.getData().getTags().isEmpty()) {
            mRyTabView.setVisibility(View.VISIBLE);
        } else {
            mRyTabView.setVisibility(View.GONE);
            return;
        }
        // 水平显示
        mTabRecycleView.setLayoutManager(new GridLayoutManager(this, 1, LinearLayoutManager.HORIZONTAL, false));
        mTabRecycleView.setAdapter(new GameTagAdapter(game, this));
        mTabRecycleView.setNestedScrollingEnabled(false);
    }

    @Override
    public void onResultMessage(boolean success, String message) {
        dismissLoading();
        if (success) {
            // A message of "0" marks the game as favorited and any other message clears it. For
            // example, "0" sets isCollect to "1" and shows the selected heart. A failure keeps the
            // current state and shows a retry toast.
            setFavorite(message.equals("0"));
        } else {
            showToastMessage(getString(R.string.err_please_try));
        }
    }

    /**
     * Shows exactly one of the two favorite views and keeps isCollect in step, so the next tap
     * sends the current state.
     */
    private void setFavorite(boolean isFavor) {
        if (isFavor) {
            isCollect = "1";
            mIvFavo.setVisibility(View.GONE);
            mLyFavoSelected.setVisibility(View.VISIBLE);
        } else {
            isCollect = "0";
            mIvFavo.setVisibility(View.VISIBLE);
            mLyFavoSelected.setVisibility(View.GONE);
        }
    }

    /**
     * Three outcomes. A null game shows the start button. A game without data shows the start
     * button with the default background. A playing game (is_play 1) shows the full-width continue
     * button instead. The location chooser is hidden for game type 1.
     */
    @Override
    public void onGameDetailLoaded(Game game) {
        if (game != null) {
            Game.DataBean data = game.getData();
            if (data == null) {
                mUsingEnetrService.setBackground(getResources().getDrawable(R.drawable.bg_btn_shape));
                mEnterServiceLayout.setVisibility(View.VISIBLE);
                mTvChooseLocation.setVisibility(gameType == 1 ? View.GONE : View.VISIBLE);
                mUsingLayout.setVisibility(View.GONE);
                return;
            }
            gameType = data.getGame_type();
            privilinCid = data.getPrivilin_cid();
            mTvChooseLocation.setVisibility(gameType == 1 ? View.GONE : View.VISIBLE);
            if (data.getIs_play() == 1) {
                mEnterServiceLayout.setVisibility(View.GONE);
                mUsingLayout.setVisibility(View.VISIBLE);
                mRestartService.setVisibility(View.GONE);
                ViewGroup.LayoutParams params = mUsingEnetrService.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                mUsingEnetrService.setLayoutParams(params);
            } else {
                mUsingLayout.setVisibility(View.GONE);
                mEnterServiceLayout.setVisibility(View.VISIBLE);
            }
        } else {
            mUsingLayout.setVisibility(View.GONE);
            mEnterServiceLayout.setVisibility(View.VISIBLE);
            return;
        }
    }

    @Override
    public void onGameInfo(GameInfo game) {

    }

    @Override
    public void onNotice(String msg) {

    }

    @Override
    public void onUserServiceStateChanged(UserServiceState state) {

    }

    @Override
    public void onServiceDetail(ServiceDetail service) {

    }

    @Override
    public void onServiceDetailWithPrice(ServiceDetail d, ServicePrice p) {

    }

    @Override
    public void onServiceStatusList(List<MultipleServiceStatus.DataBean> serviceStatusList) {

    }

    /**
     * When registered, EventBus delivers the most recent sticky MessageEvent here on the main
     * thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void closeFloat(MessageEvent event) {
    }

    /**
     * 服务状态变化
     */
    @Override
    public void onStatusChanged(boolean success, int status) {
        switch (status) {
            case 1:
                if (success) {//成功
                    dismissLoading();
                    // Clearing the product code and hasService sends the next connect down the
                    // first-start branch.
                    serviceProductCode = "";
                    hasService = false;
                    restarting = false;
                    mUsingTvEnetrService.setText(getString(R.string.play_now));
                    mUsingEnetrService.setBackground(getResources().getDrawable(R.drawable.bg_btn_shape));
                    mEnterServiceLayout.setVisibility(View.VISIBLE);
                    mTvChooseLocation.setVisibility(gameType == 1 ? View.GONE : View.VISIBLE);
                    mUsingLayout.setVisibility(View.GONE);
                    if (FloatMananer.getInstance() != null) {
                        FloatMananer.getInstance().remove();
                    }
                    if (FloatHMYMananer.getInstance() != null) {
                        FloatHMYMananer.getInstance().destroy();
                    }
                    showFeedBack();
                }
                break;
            // Status 2 means the restart finished. The restarting flag is cleared, autoConnectPending
            // is set and connectGame reconnects at once, so the user does not tap again.
            case 2://重启
                if (success) {//成功后自动连接
                    restarting = false;
                    autoConnectPending = true;
                    connectGame();
                }
                break;
            case 3://提示用户重启中
                if (success) {
                    // The same restarting flag blocks connectGame, overNightConnect and the
                    // restart button until status 2 or 4 arrives.
                    restarting = true;
                    if (isBaoyeMode) {
                        mContinue_tv_baoye_service.setText(getString(R.string.tv_restarting_service));
                    } else {
                        mUsingTvEnetrService.setText(getString(R.string.tv_restarting_service));
                    }
                }
                break;
            case 4://手动修复完成
                if (success) {
                    fixPending = true;
                    mContinue_baoye_service.setBackground(getResources().getDrawable(R.drawable.bg_btn_shape));
                    mContinue_tv_baoye_service.setText(getString(R.string.connect_service_button));
                    restarting = false;
                }
            default:
                break;
        }
    }

    @Override
    public void onToggleChanged(boolean isOn) {
    }

    //隐藏选中帐号面板
    private void hideAccountPanel() {
        mRyAccont.setVisibility(View.GONE);
    }

    @Override
    public void onCodeReceived(int code) {
    }

    /**
     * 获取服务状态
     */
    @Override
    public void onServiceStatusLoaded(List<MultipleServiceStatus.DataBean> serviceStatusList) {
        loadCount++;
        if (serviceStatusList != null && !serviceStatusList.isEmpty()) {
            this.serviceStatusList = serviceStatusList;
            // Once any service has run, the float ball guide is marked in preferences.
            SPController.getInstance().setBooleanValue("key_guide_suspension_ball_view", true);
            if (!this.serviceStatusList.isEmpty()) {//只处理一个开服
                hasService = true;
                MultipleServiceStatus.DataBean servStatus = this.serviceStatusList.get(0);
                serviceProductCode = servStatus.getProductcode();
                String status = servStatus.getStatus();
                if ("1".equals(servStatus.getMode())) {
                    isBaoyeMode = true;
                }

                if (!TextUtils.isEmpty(status) && status.equals("2")) {
                    restarting = true;
                    if (isBaoyeMode) {
                        mContinue_baoye_service.setBackground(getResources().getDrawable(R.drawable.bg_btn_shape));
                        mContinue_tv_baoye_service.setText(getString(R.string.tv_restarting_service));
                    } else {
                        mUsingEnetrService.setBackground(getResources().getDrawable(R.drawable.bg_btn_shape));
                        mUsingTvEnetrService.setText(getString(R.string.tv_restarting_service));
                    }
                    presenter.checkFixedService(this.serviceStatusList);
                } else if (!TextUtils.isEmpty(status) && status.equals("1")) {
                    restarting = false;
                    presenter.checkFixedService(this.serviceStatusList);
                    mUsingTvEnetrService.setText(getString(R.string.connect_service_text));
                } else {
                    restarting = false;
                }

                if (isBaoyeMode) {
                    mUsing_baoye_layout.setVisibility(View.VISIBLE);
                } else {
                    mUsingLayout.setVisibility(View.VISIBLE);
                }
                mEnterServiceLayout.setVisibility(View.GONE);
            }
            checkLoadComplete();
        } else {
            hasService = false;
            mUsingLayout.setVisibility(View.GONE);
            mEnterServiceLayout.setVisibility(View.VISIBLE);
            checkLoadComplete();
        }
    }

    /**
     * Runs when both loads have answered. For example, onGameSelected adds 1, and
     * onServiceStatusLoaded adds the second. For game type 1, onGameSelected adds both itself. It
     * marks data loaded, refreshes user info, swaps the spinner for the bottom bar and sets the
     * play hint text. The slide-in plays only on the first reveal and not for novices.
     */
    private void checkLoadComplete() {
        if (loadCount >= 2) {
            loadCount = 0;
            dataLoaded = true;
            presenter.refreshUserInfo();
            bottomAnim = AnimationUtils.loadAnimation(this, R.anim.service_animation_from_bottom);
            mIvLoading.clearAnimation();
            mRyLoading.setVisibility(View.GONE);

            mLyBottomLayout.setVisibility(View.VISIBLE);
            mLyLoadingView.setVisibility(View.VISIBLE);
            if (!isNovice) {
                if (!bottomShown) {
                    mLyBottomLayout.setAnimation(bottomAnim);
                }
            }
            bottomShown = true;
            if (maintenance) {
                mTvPlayHint.setText(getString(R.string.weihu));
            } else {

                mTvPlayHint.setText(getString(R.string.play_now));
            }
        }
    }

    /** The chosen account was removed meanwhile: the helper turns off and asks for an account again. */
    private void accountRemoved() {
        // Callers have already set selectedAccount to the null lookup result, so after this reset
        // the helper reads as off everywhere.
        GlobalState.lastMessage = "";
        mTvAccountHelp.setText(getString(R.string.account_help));
        mIvAccountBg.setVisibility(View.GONE);
        showToastMessage(getString(R.string.please_reload_account));
    }

    private LinearLayoutManager linearLayoutManager;
    private GameAccountAdapter accountAdapter;

    /**
     * Opens the saved-account panel as wide as the helper card. Start modes -1 and 0 list every
     * saved account. Other modes list only this game's account, or pass a null list when there is
     * none. With 4 or more items the list height is fixed at 190 dp so it scrolls.
     */
    private void showAccountList() {
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewAccount.setLayoutManager(linearLayoutManager);
        mRecyclerViewAccount.setNestedScrollingEnabled(false);
        ViewGroup.LayoutParams layoutParams = mRyConnectAccount.getLayoutParams();
        //设置游戏条列表宽度
        int width = mLy_account_help.getWidth();
        layoutParams.width = width;
        mRyConnectAccount.setLayoutParams(layoutParams);

        if (gameData != null) {
            accountListLoaded = true;
            List<AccountDB> list = new ArrayList<>();
            if (gameData.getStart_mode() == -1 || gameData.getStart_mode() == 0) {
                accountList = AccountDao.getInstance(this).getAllAccounts();
                list = accountList;
            } else {
                AccountDB account = AccountDao.getInstance(this).findByGameId(gameData.getGame_id());
                if (account != null) {
                    list.add(account);
                } else {
                    list = null;
                }
            }
            accountAdapter = new GameAccountAdapter(list, this);
            mRecyclerViewAccount.setAdapter(accountAdapter);
            accountAdapter.notifyDataSetChanged();
            if (accountAdapter.getItemCount() >= 4) {
                RelativeLayout.LayoutParams relayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        CommonUtils2.dpToPx(this, 190));
                mRecyclerViewAccount.setLayoutParams(relayout);
            }
            //显示账号列表
            mRyAccont.setVisibility(View.VISIBLE);
            //设置账号条监听
            accountAdapter.setListener(new GameAccountAdapter.OnAccountClickListener() {
                @Override
                public void onAccountClick(View view, int position, AccountDB accountDB) {
                    hideAccountPanel();
                    onAccountSelected(accountDB, position);
                }
            });
        } else {
            showToastMessage(getString(R.string.please_reload_account));
        }
    }


    /**
     * 选择帐号列表条目
     */
    public void onAccountSelected(AccountDB account, int position) {
        selectedAccount = account;
        saveAccountState(!isAccountStateOn());//取反
        updateAccountHelpView(account, position);
    }

    /**
     * 帐号状态
     */
    private boolean isAccountStateOn() {
        if (gameData == null) {
            return false;
        } else {
            return TextUtils.isEmpty("" + gameData.getGame_id()) ? false : (boolean) PreferenceUtils.getPreferenceValue(this, "key_account_state" + gameData.getGame_id()
                    , false);
        }
    }

    /**
     * 记住帐号状态
     */
    private void saveAccountState(boolean save) {
        if (!startModeUnset) {
            PreferenceUtils.putPreferenceValue(this, "key_account_state" + gameData.getGame_id(), save);
        }
    }

    /**
     * 帐号状态切换
     */
    private void updateAccountHelpView(AccountDB mAccount, int position) {
        if (mAccount.getGameId().equals(GlobalState.lastMessage)) {
            mTvAccountHelp.setText(getString(R.string.account_help));
            mIvAccountBg.setVisibility(View.GONE);
            mRy_account_help.setBackground(getResources().getDrawable(R.drawable.shape_account_off));
            selectedAccount = null;
            GlobalState.lastMessage = "";
        } else {
            GlobalState.lastMessage = mAccount.getGameId();
            mIvAccountBg.setVisibility(View.VISIBLE);
            mTvAccountHelp.setText(getString(R.string.account_help_on));
            ImageLoader.loadImage(ConnectActivity.this, selectedAccount.getGameImgUrl(), mIvAccountBg);
        }
    }

    /**
     * 刷新账号活动区域
     */
    private void refreshAccountHelp() {
        if (gameData == null) {
            return;
        }
        if (startModeUnset) {
            if (!accountListLoaded) {
                if (!TextUtils.isEmpty(GlobalState.lastMessage)) {
                    selectedAccount = AccountDao.getInstance(this).findByGameId(Integer.parseInt(GlobalState.lastMessage));

                    if (selectedAccount != null) {
                        mIvAccountBg.setVisibility(View.VISIBLE);
                        mTvAccountHelp.setText(getString(R.string.account_help_on));
                        ImageLoader.loadImage(ConnectActivity.this, selectedAccount.getGameImgUrl(), mIvAccountBg);
                    } else {
                        mTvAccountHelp.setText(getString(R.string.account_help));
                        selectedAccount = null;
                    }
                } else {
                    mTvAccountHelp.setText(getString(R.string.account_help));
                    selectedAccount = null;
                }
            }
        } else {
            if (presenter.hasAccount(gameData.getGame_id()) && isAccountStateOn()) {
                selectedAccount = AccountDao.getInstance(this).findByGameId(gameData.getGame_id());
                if (selectedAccount == null) {
                    // A saved state with no matching account returns early and leaves the label
                    // untouched.
                    return;
                }
                GlobalState.lastMessage = selectedAccount.getGameId() + "";
                mIvAccountBg.setVisibility(View.VISIBLE);
                mTvAccountHelp.setText(getString(R.string.account_help_on));
                ImageLoader.loadImage(ConnectActivity.this, selectedAccount.getGameImgUrl(), mIvAccountBg);
            } else {
                mTvAccountHelp.setText(getString(R.string.account_help));
                mIvAccountBg.setVisibility(View.GONE);
                mRy_account_help.setBackground(getResources().getDrawable(R.drawable.shape_account_off));
                selectedAccount = null;
                GlobalState.lastMessage = "";
            }
        }
    }

    @Override
    public void onAdList(List<AD.DataBean> adList) {

    }

    /**
     * Fills the whole page from the loaded game and prepares serviceData for the connect paths.
     * The load counter is bumped before the null check, so even a null game counts as one answer.
     */
    @Override
    public void onGameSelected(Game game) {
        loadCount++;
        checkLoadComplete();
        if (game != null) {
            Game.DataBean data = game.getData();
            gameData = data;
            mIvGameIcon.setBackgroundResource(R.color.transparent);
            mIvAdIcon.setBackgroundResource(R.color.transparent);
            ImageLoader.loadImage(ConnectActivity.this, data.getBanner_url(), mIvBg);
            ImageLoader.loadRoundedImageWithError(ConnectActivity.this, data.getImage_list(), mIvGameIcon,
                    CommonUtils2.dpToPx(ConnectActivity.this, 16), R.drawable.shape_games_default_placeholder);
            ImageLoader.loadImage(ConnectActivity.this, data.getService_adver_image(), mIvAdIcon);
            hasFreeProduct = !TextUtils.isEmpty(data.getProduct_code_free());
            autoLoginImg =data.getAuto_login_img();
            mTvGameName.setText(data.getName());
            mTvGameADHint.setText(data.getService_adver_name());
            adName = data.getService_adver_name();
            gameName = data.getName();
            mTvContentName.setText(gameName);
            privilinCid = data.getPrivilin_cid();

            gameIdText = data.getGame_id() + "";
            isCollect = data.getIsCollect() + "";
            //设置价格
            mTvUserPrice.setText(data.getPrice_text());
            //通告
            mTvNoticeTitle.setText(data.getNotice_title());
            noticeText = data.getNotice_text();
            // Without a regular price, that row is hidden and the price box narrowed to 85 dp.
            if (TextUtils.isEmpty(data.getPrice_text())) {
                mLyNotVipPrice.setVisibility(View.GONE);
                ViewGroup.LayoutParams layoutParams = mLyPrice.getLayoutParams();
                int width = CommonUtils2.dpToPx(ConnectActivity.this, 85);
                layoutParams.width = width;
                mLyPrice.setLayoutParams(layoutParams);
            } else {
                mLyNotVipPrice.setVisibility(View.VISIBLE);
            }
            if (data.getNotice() == 0) {
                mLyNotice.setVisibility(View.GONE);
            } else {
                // A notice flag other than 0 requires getNotice_text to be non-null. The jump link
                // shows only when the notice has a target.
                mTvNoticeContent.setText(noticeText.getContent());
                mLyNotice.setVisibility(View.VISIBLE);
                mTvNoticeJump.setVisibility(TextUtils.isEmpty(noticeText.getGotoX()) ? View.GONE : View.VISIBLE);
            }
            setFavorite(isCollect.equals("1"));

            setupIntro(game);
            setupNoticeBanner(game);
            setupScreenshots(game);
            setupGuessList(game);
            // With a free product the price title says the service is free and the discount row
            // stays invisible but keeps its space. The discount text is set in either case.
            if (hasFreeProduct) {
                mTvUserPriceTitle.setText(R.string.free_service);
                mLyVipPrice.setVisibility(View.INVISIBLE);
            } else {
                mLyVipPrice.setVisibility(View.VISIBLE);
                //设置折扣价格
                mTvVipPrice.setText(data.getVip_price_text());
            }
            mTvVipPrice.setText(data.getVip_price_text());
            timeSlotIn = data.getTime_slot_in() == 1;
            videoUrl = data.getVideo_url();
            adUrl = data.getService_adver_url();
            bannerType = data.getService_banner_type();
            // Start modes 2 and 4 show one badge, and a time-slot game shows the other. The
            // account helper card appears only for auto-login games.
            mIvMian.setVisibility(data.getStart_mode() == 2 || data.getStart_mode() == 4 ? View.VISIBLE : View.GONE);
            mIvBaoShiDuan.setVisibility(data.getTime_slot_in() == 1 ? View.VISIBLE : View.GONE);
            mLy_account_help.setVisibility(data.getIs_auto_login() == 1 ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(data.getProduct_code_free())) {
                shareProductCode = data.getProduct_code_free();
            } else if (!TextUtils.isEmpty(data.getProduct_code_pay())) {
                shareProductCode = data.getProduct_code_pay();
            }
            gameMark = data.getGame_mark() + "";
            gameType = data.getGame_type();
            String imgCode = data.getImage_code();
            startMode = data.getStart_mode();
            mainGameInfo.setStartMode(startMode);
            mTvChooseLocation.setVisibility(gameType == 1 ? View.GONE : View.VISIBLE);
            maintenance = data.getIs_subscribe() == 3;
            setupTags(game);
            // Game type 1 dispatches no product codes and counts its own second answer, so the
            // page finishes loading without waiting for a service status.
            if (gameType != 1) {
                presenter.dispatchProductCodes(gameData, this, false);
            } else {
                loadCount++;
                checkLoadComplete();
            }
            if (2 == startMode || 4 == startMode || 5 == startMode) {//需要选择开局方式
                forceRent = data.getForce_rent() == 1;
            }
            // Start mode -1 marks the account start mode as unset for the helper methods.
            startModeUnset = (startMode == -1);
            // An empty game mark gives a placeholder ServiceData with mode -1, no image code and
            // no rent. Otherwise it carries the game's mark, image code, start mode and
            // forced-rent flag. Both carry the spare product code.
            if (TextUtils.isEmpty(gameMark)) {
                serviceData = new ServiceData("", "", -1, false
                        , data.getProduct_code_spare(), "", "", gameExtra);
            } else {
                serviceData = new ServiceData(gameMark, imgCode, startMode, forceRent
                        , data.getProduct_code_spare(), "", "", gameExtra);
            }
            ObtarenTracker.trackPage(this, data.getName());
            // Auto-login games restore the helper from stored state; other games clear any
            // selection, so no credentials are sent.
            if (data.getIs_auto_login() == 1) {
                refreshAccountHelp();
            } else {
                selectedAccount = null;
            }
            // A game already being played shows the full-width continue button in place of the
            // start button.
            if (data.getIs_play() == 1) {
                mEnterServiceLayout.setVisibility(View.GONE);
                mUsingLayout.setVisibility(View.VISIBLE);
                mRestartService.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mUsingEnetrService.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                mUsingEnetrService.setLayoutParams(params);
            } else {
                mUsingLayout.setVisibility(View.GONE);
                mEnterServiceLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The sheet's disappearance is animated by the pending transition.
     */
    private void hideBottomView() {
        TransitionManager.beginDelayedTransition(mLyBottomView);
        mLyBottomView.setVisibility(View.GONE);
    }

    private void showShareDialog() {
        // Sharing waits until the game name has loaded, since the share title is built from it.
        if (TextUtils.isEmpty(gameName)) {
            showToastMessage(getString(R.string.wait_loading));
            return;
        }
        //分享
        Animation animation = AnimationUtils.loadAnimation(this,
                R.anim.bottom_anim_enter);
        mLyBottomSheet.setAnimation(animation);
        mLyBottomView.setVisibility(View.VISIBLE);
        mLyBottomView.setBackgroundResource(R.color.black_alpha20);
        //取消
        LinearLayout cancel_share = (LinearLayout) findViewById(R.id.ly_cancel_share);
        cancel_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideBottomView();
            }
        });

        //微信朋友圈
        BamLinearLayout mly_friends_share = (BamLinearLayout) findViewById(R.id.ly_friends_share);
        mly_friends_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToPlatform("wechatTimeline");
            }
        });
        //QQ空间
        BamLinearLayout mly_qzone_share = (BamLinearLayout) findViewById(R.id.ly_qq_zone_share);
        mly_qzone_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideBottomView();
                shareToPlatform("qZone");
            }
        });
        //微信
        BamLinearLayout mly_wx_share = (BamLinearLayout) findViewById(R.id.ly_wx_share);
        mly_wx_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToPlatform("wechat");
            }
        });
        //QQ
        BamLinearLayout mly_qq_share = (BamLinearLayout) findViewById(R.id.ly_qq_share);
        mly_qq_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideBottomView();
                shareToPlatform("QQ");
            }
        });
    }

    /**
     * 点击分享
     */
    private void shareToPlatform(String string) {
        hideBottomView();
        String uname = (String) PreferenceUtils.getPreferenceValue(this, "user_name", "");
        String catchKey = WalleChannelReader.getChannel(DLApplication.getAppContext().getApplicationContext());
        String appKey = "YOUR_SHARE_APP_KEY";
        if (catchKey == null)
            catchKey = ChannelUtils.getChannel(DLApplication.getAppContext());
        String shareLinkUrl = ((AppConstants.UrlConfig) null).shareGameUrl + "uname=" + uname +
                "&gameId=" + gameId + "&appkey=" + appKey + "&channelCode=" + catchKey;
        SHARE_MEDIA mShareMedia = null;
        int mShareType = 1;
        if (string.equals("wechat")) {
            mShareMedia = SHARE_MEDIA.WEIXIN;
            mShareType = 3;
        } else if (string.equals("wechatTimeline")) {
            mShareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
            mShareType = 4;
        } else if (string.equals("QQ")) {
            mShareMedia = SHARE_MEDIA.QQ;
        } else if (string.equals("qZone")) {
            mShareMedia = SHARE_MEDIA.QZONE;
            mShareType = 2;
        } else {
            mShareMedia = null;
            mShareType = 0;
        }
        Map<String, Object> properties = new HashMap<>();
        properties.put("tab_mine_share_type", mShareType);
        properties.put("title", gameName);
        properties.put("productcode", shareProductCode);
        ObtarenTracker.trackEvent(this, "tab_mine_shar_product", properties);
        UMWeb web = new UMWeb(shareLinkUrl);
        // The card shows a title built from the game name, the app launcher icon as its thumbnail
        // and a fixed description.
        web.setTitle("手机畅玩PC版《" + gameName + "》");//标题
        web.setThumb(new UMImage(this, R.mipmap.netbar_launcher));  //缩略图
        web.setDescription(getString(R.string.app_hint));//描述
        new ShareAction(this)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                        if ("QQ".equals(string)) {
                            AccountRemoteConfig.getInstance(ConnectActivity.this).sendGameEvent("wel_share", gameId);

                        }
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        AccountRemoteConfig.getInstance(ConnectActivity.this).sendGameEvent("wel_share", gameId);
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                })//回调监听器
                .setPlatform(mShareMedia)
                .withMedia(web)//这里放分享的内容
                .share();
    }

    /**
     * A null response only closes the loading view. Status 200 shows the message in a confirm
     * dialog, where confirm shows loading for 1500 ms and the other button closes the dialog. Any
     * other status shows the message as a hint.
     */
    @Override
    public void onSessionInfo(BaseResponse2 info) {
        dismissLoading();
        if (info == null) {
            return;
        }
        String msg = info.getMessage();
        if (info.getStatus() == 200) {
            HintDialog2 dialog = new HintDialog2(this);
            dialog.setContentText(msg);
            dialog.setButtonTexts(getString(R.string.cancel), getString(R.string.ok));
            dialog.setListener(new HintDialog2.OnHintBtnListener() {
                @Override
                public void onHintBtnClicked(int item) {
                    if (item == 2) {
                        showLoading();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoading();
                            }
                        }, 1500);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
        } else {
            showLoadingMessage(msg);
        }
    }
}
