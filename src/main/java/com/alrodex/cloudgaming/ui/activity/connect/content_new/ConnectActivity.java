/*
 * Shows the detail page for one cloud-PC game and starts, resumes, restarts or ends the remote
 * service that runs it. The game id arrives through the intent. ConnectPresenter then loads the
 * game detail and, unless the game type is 1, the service status. Each of those replies adds one
 * to loadCount, and showContentIfReady reveals the button bar only after two have arrived. Taps
 * are routed by onClickEvent into startConnect (normal play) or connectWithToken (overnight play).
 * Both build a list of ServiceData from the detail and the optional account-helper account, then
 * hand it to the presenter or DLPcProviderApi. Results return through the Callbacks methods,
 * chiefly onSuccessAccount and onServiceStatusList, which update serviceRunning, restarting and
 * the visible button bar.
 */
package com.alrodex.cloudgaming.ui.activity.connect.content_new;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.obtaren.ObtarenAgent;
import com.bumptech.glide.Glide;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.cloudpcsdk.cloudpc.api.DLPcApi;
import com.lornelia.cloudpcsdk.cloudpc.api.DLPcProviderApi;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLBaseTag;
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
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.alrodex.cloudgaming.DLApplication;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.AppConstants;
import com.alrodex.cloudgaming.base.BaseActivity;
import com.alrodex.cloudgaming.base.BaseResponse2;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.base.GlobalState;
import com.alrodex.cloudgaming.base.ResponseCallback2;
import com.alrodex.cloudgaming.bean.AD;
import com.alrodex.cloudgaming.bean.AccountDB;
import com.alrodex.cloudgaming.bean.EnsureData;
import com.alrodex.cloudgaming.bean.Game;
import com.alrodex.cloudgaming.bean.GameBean;
import com.alrodex.cloudgaming.bean.MessageEvent;
import com.alrodex.cloudgaming.bean.ServiceDetail;
import com.alrodex.cloudgaming.bean.UserServiceState;
import com.alrodex.cloudgaming.account.AccountRemoteConfig;
import com.alrodex.cloudgaming.network.MainRequest;
import com.alrodex.cloudgaming.network.exception.ExceptionHandle;
import com.alrodex.cloudgaming.ui.activity.accounthelp.AccountHelpActivity;
import com.alrodex.cloudgaming.ui.activity.connect.ConnectPresenter;
import com.alrodex.cloudgaming.ui.activity.webactivity.WebViewActivity;
import com.alrodex.cloudgaming.ui.adapter.GameAccountAdapter;
import com.alrodex.cloudgaming.utils.annotation.ActivityMarker;
import com.alrodex.cloudgaming.utils.CommonUtils2;
import com.alrodex.cloudgaming.utils.ImageLoader;
import com.alrodex.cloudgaming.utils.MD5.ChannelUtils;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.utils.TapGuard;
import com.alrodex.cloudgaming.utils.obtaren.ObtarenTracker;
import com.alrodex.cloudgaming.utils.datebase.AccountDao;
import com.alrodex.cloudgaming.utils.net.NetworkUtils;
import com.alrodex.cloudgaming.widget.LoadingView.LoadingViewManager;
import com.alrodex.cloudgaming.widget.bamUI.BamButton;
import com.alrodex.cloudgaming.widget.bamUI.BamImageView;
import com.alrodex.cloudgaming.widget.bamUI.BamLinearLayout;
import com.alrodex.cloudgaming.widget.bamUI.BamTextView;
import com.alrodex.cloudgaming.widget.dialog.HintDialog2;
import com.alrodex.cloudgaming.widget.floatball.FloatHMYMananer;
import com.alrodex.cloudgaming.widget.floatball.FloatMananer;
import com.alrodex.cloudgaming.widget.guide.GuideContentView;
import com.alrodex.cloudgaming.widget.kf5.KF5Navigator;
import com.alrodex.cloudgaming.widget.popubWindow.AccountPopupWindow;
import com.alrodex.cloudgaming.widget.sheetbottom.FeedBackBottomLayout;
import com.alrodex.cloudgaming.widget.video.JzvdStdVolumeAfterFullscreen;
import com.alrodex.cloudgaming.widget.video.VideoMediaInterface;
import com.chosen.videoplayer.VideoSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view for ConnectPresenter by implementing five callback interfaces. Every callback
 * writes into the same mutable fields. The order in which detail, status and operation results
 * arrive therefore decides which button bar is visible and which connect branch runs next.
 */
@ActivityMarker
public class ConnectActivity extends BaseActivity implements
        Callbacks.GameCallback,
        Callbacks.ServiceStatusCallback,
        Callbacks.CloudPcCallback,
        Callbacks.ToggleCallback,
        Callbacks.GameSelectCallback {

    // ---- Static keys & flags ----
    public static String gameIdExtraKey = "game_id";
    /**
     * Intent extra key whose value marks a launch from the float ball. startActivity writes the
     * string "true" under it, and initView turns on the float flags only for that exact string.
     */
    public static String floatExtraKey = "false";
    /**
     * Static, so it outlives this activity instance. It is set to true only in onSuccessAccount
     * case 2, just before startConnect runs again, and nothing in this class sets it back to
     * false.
     */
    public static boolean connectRetry;

    // ---- Presenter & helpers ----
    private ConnectPresenter presenter;
    private ConnectPresenter connectHelper;
    /**
     * Created on the first customer-service tap and reused for every later tap on this screen.
     */
    private KF5Navigator kf5Helper;

    // ---- Game/service identity ----
    private String gameId = "";
    /**
     * Game id as decimal text, taken from the detail response in onGameSelected and passed to
     * ensureService and connectService. gameId holds the id from the intent instead.
     */
    private String gameIdText = "";
    private String gameName = "";
    private String gameMark = "";
    /**
     * Type 1 skips the service-status query and hides the location picker. For type 0 with a known
     * status list, logout goes through logoutService; every other case uses exitService.
     */
    private int gameType = 0;
    /**
     * Stays -1 until the detail arrives. Modes 2, 4 and 5 offer the own-account versus
     * rented-account choice. Modes -1 and 0 send every saved helper account. Any other mode sends
     * only the selected account.
     */
    private int startMode = -1;
    private Boolean isFreeProduct = false; // true=免费试玩 使用 Product_code_free
    private boolean isNovice;      // 是否显示新手引导
    /**
     * Updated only when startMode is 2, 4 or 5. When true, startConnect skips the rent dialog and
     * connects in rent mode with productCode.
     */
    private boolean forceRent;
    private String biuguan = "";
    private String autoLoginImg = "";
    /**
     * Free product code when present, otherwise the paid one. It is used only as a tracking
     * property when sharing.
     */
    private String shareProductCode = "";

    // ---- Product codes ----
    private String productCode;    // 实际用来 connect 的 code
    /**
     * Product code of the first running service, taken from onServiceStatusList. A successful
     * logout (onSuccessAccount case 1) empties it, which makes the next connect take the
     * fresh-start path instead of re-login.
     */
    private String serviceCode;    // 服务器返回的已开启 service code

    // ---- Game data ----
    private int loadCount = 0;
    /**
     * Becomes true the first time showContentIfReady passes its count check. startConnect refuses
     * to run while it is false; connectWithToken does not check it.
     */
    private boolean dataLoaded;
    /**
     * Null until onGameSelected receives a non-null game. Most handlers test it before reading
     * product codes or the game id.
     */
    private Game.DataBean gameDetail;
    /**
     * Template connection record, rebuilt on every detail load. Both connect paths overwrite its
     * account, password and extra fields before each attempt, so values from an earlier attempt do
     * not carry over.
     */
    private ServiceData serviceData;
    /**
     * Cleared and refilled before every connect, so it never holds records from a previous
     * attempt.
     */
    private List<ServiceData> serviceDataList = new ArrayList<>();
    /**
     * One Extra instance shared by serviceData and every rent-mode connect. It is never reassigned
     * in this class.
     */
    private GameAccountInfo.Extra rentExtra = new GameAccountInfo.Extra();
    /**
     * Main account info sent with every connect. startMode is copied into it on detail load; the
     * helper account's mode, mark, credentials and extra are copied in at connect time.
     */
    private ServiceData.MainGameInfo mainServiceInfo = new ServiceData.MainGameInfo();

    // ---- Content fields ----
    private String richContent = "";
    private String videoUrl = "";
    /**
     * 0 shows the static banner and 1 shows the inline video player. The initial -1 makes a banner
     * tap do nothing.
     */
    private int serviceBannerType = -1;
    /**
     * When empty or null, a tap on the ad row does nothing.
     */
    private String adUrl;
    private String adTitle = "";
    /**
     * Built in initWebView and appended after the rich HTML, so every img is stretched to full
     * width with automatic height.
     */
    private String imageScaleScript;

    // ---- UI state ----
    private boolean isBaoyeMode;    // 服务在运行中且为包夜模式
    /**
     * True when time_slot_in is 1. If no service is running, confirmEnterService then asks whether
     * to enter through the overnight path.
     */
    private boolean isTimeSlot;
    /**
     * Set when is_subscribe is 3. It blocks the main enter button and changes its hint text to the
     * maintenance text.
     */
    private boolean isMaintenance = false;
    /**
     * True while the remote service reports status "2", or after a restart request succeeds. Both
     * connect paths return silently while it is set, and the restart buttons show a hint instead
     * of restarting again.
     */
    private boolean restarting = false;
    /**
     * True once a non-empty status list arrives. It sends both connect paths into their re-login
     * branch and stops the novice guide from showing.
     */
    private boolean serviceRunning = false;
    /**
     * Limits the slide-in animation to the first reveal of the bottom bar; onDestroy clears it.
     */
    private boolean layoutShown = false;
    /**
     * Mirrors startMode == -1. In that mode the helper selection lives in GlobalState, and
     * setAccountState stores nothing per game.
     */
    private boolean isStartModeUnset = false;
    /**
     * Set the first time the account list is opened. After that, refreshAccountHelpState no longer
     * restores the global-mode selection from GlobalState.
     */
    private boolean accountLoaded = false;
    private boolean retryGetStatus = false;

    // ---- Account state ----
    private AccountDB selectedAccount;     // 账号助手选中账号
    /**
     * Filled only for start modes -1 and 0, when the account list is shown.
     */
    private List<AccountDB> accountList;   // 实时账号列表
    private GameAccountAdapter accountAdapter;
    private LinearLayoutManager layoutManager;
    private AccountPopupWindow.OnAccountItemSelectedListener popupHelper;

    // ---- Service status ----
    private List<MultipleServiceStatus.DataBean> serviceStatusList;

    // ---- Float ball state ----
    public boolean suppressFloat = false; // 为 true 时 onStop 不显示悬浮球
    /**
     * Set only from the intent in initView and never cleared. While true, every onResume hides
     * both float balls.
     */
    private boolean fromFloatBall = false;

    // ---- UI components ----
    private Animation loadingAnimation;
    private Animation slideInAnimation;
    /**
     * Built once, on the first novice guide. While it is showing, the back key and the back icon
     * are both ignored.
     */
    private GuideContentView guideView;
    /**
     * Replaced on every showFeedBack call. onDestroy dismisses the last one so the sheet does not
     * outlive the window.
     */
    private FeedBackBottomLayout feedBackLayout;

    // ================================================================
    // View injections
    // ================================================================
    @BindView(R.id.iv_back)              ImageView mIvBack;
    @BindView(R.id.iv_share)             ImageView mIvShare;
    @BindView(R.id.iv_kf)                LinearLayout mIvKf;

    @BindView(R.id.ry_content_loading)   RelativeLayout mRyLoading;
    @BindView(R.id.iv_content_loading)   ImageView mIvLoading;

    @BindView(R.id.bottom_layout)        LinearLayout mLyBottomLayout;
    @BindView(R.id.cd_connect_banner)    CardView mCDBanner;
    /**
     * Banner image. A tap on it plays the video only when serviceBannerType is 1.
     */
    @BindView(R.id.connect_service_top_layout) ImageView mIvBg;
    @BindView(R.id.iv_content_icon)      ImageView mIvGameIcon;
    @BindView(R.id.iv_content_mian)      ImageView mIvMian;
    @BindView(R.id.iv_content_baoshi)    ImageView mIvBaoShiDuan;
    @BindView(R.id.ic_content_play_video) BamImageView mIvPlayVideo;
    @BindView(R.id.tv_content_name)      TextView mTvGameName;
    @BindView(R.id.tv_content_content)   TextView mTvGameContent;
    @BindView(R.id.webViewx)             WebView mWebView;
    @BindView(R.id.ly_rich_web)          LinearLayout mLyRichLayout;
    @BindView(R.id.ry_connect_account)    RelativeLayout mRyConnectAccount;
    @BindView(R.id.ly_account_help)      CardView mLy_account_help;
    @BindView(R.id.tv_account_help)      TextView mTvAccountHelp;
    @BindView(R.id.ry_account_help)      RelativeLayout mRy_account_help;
    @BindView(R.id.iv_account_bg)        ImageView mIvAccountBg;
    @BindView(R.id.ry_account_view)      RelativeLayout mRyAccont;
    @BindView(R.id.ry_account_list)      RecyclerView mRecyclerViewAccount;
    @BindView(R.id.iv_connect_ad)        ImageView mIvAdIcon;
    @BindView(R.id.ly_connect_ad)        BamLinearLayout mLyAd;
    @BindView(R.id.tv_connect_ad_hint)   TextView mTvGameADHint;
    /**
     * Inline video player. It stays visible only for banner type 1 on Wi-Fi; on other networks the
     * banner and play icon replace it.
     */
    @BindView(R.id.connect_detail_player) JzvdStdVolumeAfterFullscreen detailPlayer;
    @BindView(R.id.btn_account_add)      BamButton btn_account_add;
    @BindView(R.id.choose_location)      BamTextView mTvChooseLocation;

    @BindView(R.id.enter_service_layout) RelativeLayout mEnterServiceLayout;
    @BindView(R.id.enter_service)        BamLinearLayout mConnect;
    @BindView(R.id.tv_play_hint)         TextView mTvPlayHint;

    @BindView(R.id.using_layout)         LinearLayout mUsingLayout;
    @BindView(R.id.using_enter_service)  BamLinearLayout mUsingEnetrService;
    @BindView(R.id.service_login_out)    TextView mLoginOut;
    @BindView(R.id.restart_service)      TextView mRestartService;
    @BindView(R.id.using_tv_enter_service) TextView mUsingTvEnetrService;

    @BindView(R.id.using_baoye_layout)               LinearLayout mUsing_baoye_layout;
    @BindView(R.id.using_enter_baoye_service)         BamLinearLayout mContinue_baoye_service;
    @BindView(R.id.using_tv_enter_baoye_service)      TextView mContinue_tv_baoye_service;
    @BindView(R.id.fix_baoye_service)                 TextView mFix_baoye_service;
    @BindView(R.id.reset_baoye_service)               TextView mReset_baoye_service;


    /**
     * 设置点击事件
     */
    @Override
    public void initData() {
        // Every listed view is routed to onClickEvent. The detail load that follows answers
        // through onGameSelected and onGameDetailLoaded.
        setClickListeners(mTvChooseLocation, mConnect, mIvBg, mIvPlayVideo, mLyAd, mReset_baoye_service, mFix_baoye_service,
                mContinue_baoye_service, mUsing_baoye_layout, mLoginOut, mRestartService, mUsingEnetrService, mIvBack,
                mIvKf, mLy_account_help, detailPlayer, mRyAccont, btn_account_add, mIvShare);
        presenter.loadGameDetail(gameId, this);
        // Clears the global connecting flag and the logout flag. Without this, a logout flag left
        // from an earlier session would make the first onResume open the feedback sheet.
        GlobalState.serviceConnecting = false;
        DLBaseTag.setIsLogout(false);
    }

    /**
     * The helper counts as on exactly when an account is selected. refreshAccountHelpState,
     * onAccountSelected, accountRemoved and both connect paths set or clear that field.
     */
    public boolean isUsingAccount() {
        return selectedAccount != null;
    }

    /**
     * 退出后反馈界面
     */
    public void showFeedBack() {
        // Returns early when the activity is finishing, so no dialog is attached to a window that
        // is going away.
        if (isFinishing()) {
            return;
        }
        // A new sheet is built on each call. Showing it is delayed by 500 ms, while the product
        // code below is set at once, so the sheet already carries it when it appears.
        feedBackLayout = new FeedBackBottomLayout(this, gameId, R.style.BottomSheetDialog);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                feedBackLayout.show();
            }
        }, 500);
        feedBackLayout.setProductCode(productCode);
        // Clears the logout flag so the next onResume does not open the sheet a second time.
        DLBaseTag.setIsLogout(false);
    }

    @Override
    public void initView() {
        // Views must be bound before initWebView and the loading animation use them, and before
        // the presenter can call back into them.
        ButterKnife.bind(this);
        DLApplication.setTopActivity(this);
        if (getIntent() != null) {
            // getStringExtra returns null when the extra is absent, and that null is passed on to
            // loadGameDetail unchanged.
            gameId = getIntent().getStringExtra(gameIdExtraKey);
            String fromFloat = getIntent().getStringExtra(floatExtraKey);
            if (!TextUtils.isEmpty(fromFloat)) {
                // Both flags become true only for the exact string "true". suppressFloat is
                // cleared again in onPause and onStop, while fromFloatBall stays set for the life
                // of the activity.
                suppressFloat = fromFloatBall = fromFloat.equals("true");
            }
        }
        setImmersiveEnabled(false);
        initWebView();
        presenter = new ConnectPresenter(this, this);
        loadingAnimation = AnimationUtils.loadAnimation(AppInfo.getContext(), R.anim.dl_loading_animation);
        mIvLoading.startAnimation(loadingAnimation);
        // Stored across launches. showGuide clears it in memory and in storage after the first
        // display, so the guide appears once.
        isNovice = SPController.getInstance().getBooleanValue("key_enter_novice", false);
    }

    @Override
    public void onBackPressed() {
        // The back key is swallowed whenever Jzvd.G() returns true, and also while the novice
        // guide is on screen.
        if (Jzvd.G()) {
            return;
        }
        if (guideView != null && guideView.isShowing()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_connect_new;
    }

    @Override
    public void onClickEvent(View view) {
        // Repeated taps in quick succession are dropped before any branch runs, so a double tap
        // cannot start two connect requests.
        if (TapGuard.isRapidTap()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_account_add://添加时长账号
                hideAccountList();
                AccountHelpActivity.start(this);

                break;
            case R.id.ry_account_view:
                hideAccountList();
                break;
            case R.id.choose_location:
                if (gameDetail != null) {
                    // Hands the detail's resid to the SDK through a static field before either
                    // settings screen opens.
                    DLBaseTag.mProduct_code_resid = gameDetail.getProduct_code_resid();
                }
                // Manual line selection opens the server test screen. With automatic selection,
                // the SDK settings page opens instead and its result callback does nothing.
                if (!UserInfoCache.isAutoSelectIdc()) {
                    Intent intent = new Intent(this, TestServerActivity.class);
                    startActivity(intent);
                } else {
                    //自动选择线路时跳转设置页
                    DLPcApi.getInstance().toNewSettingPage(this, success -> {
                    });
                }

                break;
            case R.id.enter_service://进入服务，开始游戏
                // The main enter button is blocked during maintenance. The enter button of the
                // running-service bar has no such check.
                if (isMaintenance) {
                    //设备维护中，不能开服
                    showLoadingMessage(getString(R.string.weihu_hint));
                    return;
                }
                confirmEnterService();
                break;
            case R.id.ly_connect_ad:
                // Tracks the ad tap with fixed ad type "2" and position "5", using empty strings
                // for a missing page name or title, then opens the ad link in the in-app browser.
                if (!TextUtils.isEmpty(adUrl)) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("ad_type", "2");
                    map.put("ad_position", "5");
                    map.put("pagename", gameName == null ? "" : gameName);
                    map.put("ad_title", adTitle == null ? "" : adTitle);
                    ObtarenAgent.track(ConnectActivity.this, "ad_utm_app", map);
                    WebViewActivity.startPage(this, "", adUrl, false);
                }
                break;
            case R.id.iv_kf://在线客服
                // Support chat needs a network connection; without one, only a toast is shown.
                if (!NetworkUtils.isNetworkConnected(AppInfo.getContext())) {
                    showToastMessage(getString(R.string.net_err));
                    return;
                }

                Map<String, Object> properties = new HashMap<>();
                properties.put("customer_service_event_position", "1");
                ObtarenAgent.track(AppInfo.getContext(), "tab_customer_service", properties);

                if (kf5Helper == null) {
                    kf5Helper = new KF5Navigator();
                }
                kf5Helper.openChat(ConnectActivity.this);
                break;
            case R.id.using_enter_service://进入服务
                confirmEnterService();
                break;
            case R.id.using_enter_baoye_service://包夜，进入服务中的进入服务
                // Overnight continue goes straight to connectWithToken without the time-slot
                // dialog.
                if (!NetworkUtils.isNetworkConnected(ConnectActivity.this)) {
                    presenter.showMessage(getString(R.string.no_net));
                    return;
                }
                connectWithToken();
                break;
            case R.id.service_login_out: //退出服务
                if (!NetworkUtils.isNetworkConnected(ConnectActivity.this)) {
                    presenter.showMessage(getString(R.string.no_net));
                    return;
                }
                // For a type-0 game with a known status list, logout targets those services.
                // Otherwise the presenter's general exit runs. A successful logout comes back as
                // onSuccessAccount case 1.
                if (serviceStatusList != null && gameType == 0) {
                    presenter.logoutService(serviceStatusList);
                } else {
                    presenter.exitService(this);
                }

                break;
            case R.id.fix_baoye_service:
            case R.id.restart_service://服务重启
                // Both restart buttons share this action. A second tap while a restart is pending
                // only shows a hint. A successful restart comes back as onSuccessAccount case 3,
                // which sets restarting.
                if (!restarting) {
                    presenter.restartService(serviceStatusList);
                } else {
                    presenter.showMessage(getString(R.string.restarting_hint));
                }
                break;
            case R.id.reset_baoye_service:
                presenter.resetService(serviceStatusList);
                break;
            case R.id.iv_share://转发功能
                showShareDialog();
                break;
            case R.id.iv_back://增加返回按钮
                // The back icon does nothing while the guide is showing, which matches
                // onBackPressed.
                if (guideView != null && guideView.isShowing()) {

                } else {
                    finish();
                }
                break;
            case R.id.ic_content_play_video:
                // The same three video calls run from the banner tap when the banner type is 1.
                Jzvd.setMediaInterface(new VideoMediaInterface());
                Jzvd.w0 = true;
                Jzvd.a(this, JzvdStd.class, videoUrl, "");
                break;
            case R.id.ly_account_help:
                showAccountList();
                break;
            case R.id.connect_service_top_layout:
                // Type 0 banners are static; only type 1 starts the video player on tap.
                switch (serviceBannerType) {
                    case 0:
                        break;
                    case 1:
                        Jzvd.setMediaInterface(new VideoMediaInterface());
                        Jzvd.w0 = true;
                        Jzvd.a(this, JzvdStd.class, videoUrl, "");
                        break;
                }
                break;
        }
    }

    /**
     * 显示分享页面
     */
    private void showShareDialog() {
        // gameName stays empty until the detail arrives, so sharing asks the user to wait until
        // then.
        if (TextUtils.isEmpty(gameName)) {
            showToastMessage(getString(R.string.wait_loading));
            return;
        }
        // Each share button first dismisses the sheet, then passes a fixed media key to share.
        final BottomSheetDialog sheet = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_share_items, null);
        sheet.setContentView(dialogView);
        LinearLayout mLyCancel = dialogView.findViewById(R.id.ly_cancel_share);
        mLyCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sheet.dismiss();
            }
        });
        BamLinearLayout mLyWHShare = dialogView.findViewById(R.id.ly_wx_share);
        mLyWHShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sheet.dismiss();
                //分享给微信好友
                share("wechat");
            }
        });
        BamLinearLayout mLyQQShare = dialogView.findViewById(R.id.ly_qq_share);
        mLyQQShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sheet.dismiss();
                //分享给QQ好友
                share("QQ");
            }
        });
        BamLinearLayout mLyZoneShare = dialogView.findViewById(R.id.ly_qq_zone_share);
        mLyZoneShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sheet.dismiss();
                //分享到QQ空间
                share("qZone");
            }
        });
        BamLinearLayout mLyPYQShare = dialogView.findViewById(R.id.ly_friends_share);
        mLyPYQShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sheet.dismiss();
                //分享到微信朋友圈
                share("wechatTimeline");
            }
        });
        sheet.show();
    }

    /**
     * 分享
     * @param shareMedia
     */
    private void share(String shareMedia) {
        // Tracking code for the share target: "wechat" gives 3, "wechatTimeline" 4 and "qZone" 2.
        // "QQ" keeps the starting value 1, and any other key gives 0.
        int shareMediaNum = 1;
        String url;


        String uname = (String) PreferenceUtils.getPreferenceValue(this, "user_name", "");
        // The channel is read from the installed package. ChannelUtils is asked only when that
        // reader returns null.
        String channelCode = WalleChannelReader.getChannel(DLApplication.getAppContext().getApplicationContext());
        if (channelCode == null) {
            channelCode = ChannelUtils.getChannel(DLApplication.getAppContext());
        }

        // The share link is the base share URL followed by the user name, game id, app key and
        // channel code as query parameters.
        url = AppConstants.UrlConfig.shareGameUrl + "uname=" + uname + "&gameId=" + gameId + "&appkey=YOUR_APP_KEY&channelCode=" + channelCode;
        SHARE_MEDIA platform = null;
        if (shareMedia.equals("wechat")) {
            shareMediaNum = 3;
            platform = SHARE_MEDIA.WEIXIN;
        } else if (shareMedia.equals("wechatTimeline")) {
            platform = SHARE_MEDIA.WEIXIN_CIRCLE;
            shareMediaNum = 4;
        } else if (shareMedia.equals("QQ")) {
            platform = SHARE_MEDIA.QQ;
        } else if (shareMedia.equals("qZone")) {
            platform = SHARE_MEDIA.QZONE;
            shareMediaNum = 2;
        } else {
            shareMediaNum = 0;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("tab_mine_share_type", shareMediaNum);
        map.put("title", gameName);
        map.put("productcode", shareProductCode);
        ObtarenTracker.trackEvent(ConnectActivity.this, "tab_mine_shar_product", map);
        // The shared card uses the link above, a title built from gameName, the launcher image and
        // the app hint text.
        UMWeb web = new UMWeb(url);
        web.setTitle("手机畅玩PC版《" + gameName + "》");//标题
        web.setThumb(new UMImage(this, R.mipmap.netbar_launcher));  //缩略图
        web.setDescription(getString(R.string.app_hint));//描述
        new ShareAction(this).setPlatform(platform).withMedia(web).share();
    }

    /**
     * 开启服务，进入服务
     */
    private void startConnect() {
        // Closes the account list before any check runs, so it is hidden even when a check below
        // stops the connect.
        hideAccountList();
        // Guards in order: a pending restart returns silently; data not loaded, no network, or
        // missing detail or template each show a message and stop.
        if (restarting) {
            return;
        }
        if (!dataLoaded) {
            presenter.showMessage(getString(R.string.loading_game_wait));
            return;
        }
        if (!NetworkUtils.isNetworkConnected(this)) {
            presenter.showMessage(getString(R.string.no_net));
            return;
        }
        if (gameDetail == null || serviceData == null) {
            presenter.showMessage(getString(R.string.get_data_fail));
            return;
        }
        // The free code always wins over the paid one, so a game with both connects free. The
        // chosen mode, "1" for free and "2" for paid, is stored under productCode +
        // "connect_mode".
        if (!TextUtils.isEmpty(gameDetail.getProduct_code_free())) {
            productCode = gameDetail.getProduct_code_free();
            isFreeProduct = true;
            SPController.getInstance().setStringValue(productCode + "connect_mode", "1");
        } else if (!TextUtils.isEmpty(gameDetail.getProduct_code_pay())) {
            productCode = gameDetail.getProduct_code_pay();
            isFreeProduct = false;
            SPController.getInstance().setStringValue(productCode + "connect_mode", "2");
        } else {
            presenter.showMessage(getString(R.string.product_empty));
            isFreeProduct = false;
            return;
        }
        if (TextUtils.isEmpty(productCode)) {
            productCode = null;
            presenter.showMessage(getString(R.string.product_empty));
            return;
        }
        // Start mode 2 needs a spare code because the own-account choice in the dialog below
        // connects with it.
        if (startMode == 2 && TextUtils.isEmpty(gameDetail.getProduct_code_spare())) {
            presenter.showMessage(getString(R.string.product_empty));
            return;
        }
        // Re-login branch: a service is already running, so serviceCode is reused instead of
        // opening productCode. Account info cached for that service code takes precedence over the
        // page's mainServiceInfo.
        if (serviceRunning && !TextUtils.isEmpty(serviceCode) && serviceData != null) {//重新登录
            LoadingViewManager.getInstance(this).show();
            AccountRemoteConfig.getInstance(this).setFirstLogin(false);
            ServiceData.MainGameInfo accountMainInfo;
            if (Cache.getAccountMainInfo(serviceCode) != null) {
                accountMainInfo = Cache.getAccountMainInfo(serviceCode);
                // Without the helper, the cached district extra is dropped so no helper district
                // is sent.
                if (!isUsingAccount())
                    accountMainInfo.setGetGameExtra(null);
                serviceData.setGameExtra(accountMainInfo.getGetGameExtra());
                // The cached account's mark wins over the detail's mark when it is not empty.
                String gameMarkTemp = gameDetail.getGame_mark();
                if (!TextUtils.isEmpty(accountMainInfo.getGameMark())) {
                    gameMarkTemp = accountMainInfo.getGameMark();
                }
                serviceData.setGameMark(gameMarkTemp);
                serviceData.setServiceMode(startMode);
                serviceData.setGame_Account(accountMainInfo.getGameAccount());
                serviceData.setGame_Pwd(accountMainInfo.getGamePwd());
                serviceData.setSpareServiceCode(gameDetail.getProduct_code_spare());
            } else {
                accountMainInfo = mainServiceInfo;
                serviceData.setServiceMode(startMode);
                serviceData.setGameMark(gameMark);
                serviceData.setSpareServiceCode(gameDetail.getProduct_code_spare());
            }
            // Re-login always sends this one record, whatever the start mode.
            serviceDataList.clear();
            serviceDataList.add(serviceData);
            //免费模式直接连接，否则先确认服务
            if (isFreeProduct) {
                // Free re-login sets consume type "0" and connects at once. Paid re-login first
                // calls ensureService and connects only from its success callback.
                DLBaseTag.setConsume_type("0");
                DLPcProviderApi.getInstance()
                        .setShowLoading(false)
                        .connectService(this, serviceCode, serviceDataList, accountMainInfo, (success, code, error) ->
                                presenter.onConnectResult(success, code, error));
            } else {
                presenter.ensureService(isFreeProduct, gameIdText, new ResponseCallback2<EnsureData>() {
                    @Override
                    public void onEnsureSuccess(EnsureData bean) {
                        DLPcProviderApi.getInstance()
                                .setShowLoading(false)
                                .connectService(ConnectActivity.this, serviceCode, serviceDataList, accountMainInfo, (success, code, error) ->
                                        presenter.onConnectResult(success, code, error));
                    }

                    @Override
                    public void onError2(String errorMsg, int code) {
                        // On a failed ensure, the error is shown and the loading view opened above
                        // is hidden.
                        showLoadingMessage(errorMsg);
                        dismissLoading();
                    }
                });
            }
            return;
        }
        // From here on the connect is a fresh start, so the first-login flag is set to true.
        AccountRemoteConfig.getInstance(this).setFirstLogin(true);

        //判断是否使用了账号助手
        if (isUsingAccount()) {
            // Stores whether the helper is in use for this connect; the value is saved before the
            // helper account is reloaded.
            PreferenceUtils.putPreferenceValue(this, "key_service_is_use_account_help", true);
            //按账号的游戏ID重新查询当前选中账号
            selectedAccount = AccountDao.getInstance(this).findByGameId(Integer.parseInt(selectedAccount.getGameId()));
            if (selectedAccount == null) {
                accountRemoved();
                return;
            }
            // An extra without a district name counts as no extra, both here and for every account
            // below.
            mainServiceInfo.setSelectGameMode(selectedAccount.getStartMode());

            mainServiceInfo.setGameMark(selectedAccount.getGamemark());
            mainServiceInfo.setGameAccount(selectedAccount.getAccountName());
            mainServiceInfo.setGamePwd(selectedAccount.getPassword());
            GameAccountInfo.Extra currentExtra = selectedAccount.getGameExtra();
            if (currentExtra != null && TextUtils.isEmpty(currentExtra.getDistrictname())) {
                currentExtra = null;
            }
            mainServiceInfo.setGetGameExtra(currentExtra);

            // Modes -1 and 0 send one record per saved account, each with its own mode, mark and
            // credentials and with rent mode off. With no saved accounts, only the selected
            // account goes in serviceData. Example: three saved accounts give a list of three new
            // records, and serviceData is not sent.
            if (startMode == -1 || startMode == 0) {
                serviceDataList.clear();
                List<AccountDB> accountLists = AccountDao.getInstance(this).getAllAccounts();
                if (!accountLists.isEmpty()) {
                    for (int i = 0; i < accountLists.size(); i++) {
                        ServiceData sData = new ServiceData();
                        sData.setRentMode(false);
                        sData.setServiceMode(accountLists.get(i).getStartMode());
                        sData.setGameMark(accountLists.get(i).getGamemark());
                        sData.setServiceMode(accountLists.get(i).getStartMode());
                        sData.setGame_Pwd(accountLists.get(i).getPassword());
                        sData.setGame_Account(accountLists.get(i).getAccountName());
                        GameAccountInfo.Extra currentExtra1 = accountLists.get(i).getGameExtra();
                        if (currentExtra1 != null && TextUtils.isEmpty(currentExtra1.getDistrictname())) {
                            currentExtra1 = null;
                        }
                        sData.setGameExtra(currentExtra1);
                        serviceDataList.add(sData);
                    }
                } else {
                    serviceData.setGame_Account(selectedAccount.getAccountName());
                    serviceData.setGame_Pwd(selectedAccount.getPassword());
                    GameAccountInfo.Extra currentExtra2 = selectedAccount.getGameExtra();
                    if (currentExtra2 != null && TextUtils.isEmpty(currentExtra2.getDistrictname())) {
                        currentExtra2 = null;
                    }
                    serviceData.setGameExtra(currentExtra2);
                    serviceDataList.clear();
                    serviceDataList.add(serviceData);
                }
            } else {
                // Per-game modes send only the selected account, written into serviceData.
                serviceData.setGame_Account(selectedAccount.getAccountName());
                serviceData.setGame_Pwd(selectedAccount.getPassword());
                GameAccountInfo.Extra currentExtra2 = selectedAccount.getGameExtra();
                if (currentExtra2 != null && TextUtils.isEmpty(currentExtra2.getDistrictname())) {
                    currentExtra2 = null;
                }
                serviceData.setGameExtra(currentExtra2);
                serviceDataList.clear();
                serviceDataList.add(serviceData);
            }
        } else {
            // Without the helper, credentials and extra are blanked, so nothing from an earlier
            // helper connect is sent.
            PreferenceUtils.putPreferenceValue(this, "key_service_is_use_account_help", false);
            serviceDataList.clear();
            serviceData.setGame_Account("");
            serviceData.setGame_Pwd("");
            serviceData.setGameExtra(null);
            serviceDataList.add(serviceData);
        }
        //统计连接云PC服务
        Map<String, Object> map = new HashMap<>();
        // Connect event type "0" marks a normal start from this detail page.
        map.put("connect_event_type", "0");
        map.put("pagename", gameDetail.getName());
        map.put("type", "详情页");
        ObtarenAgent.track(AppInfo.getContext(), "connect", map);
        // Modes 2, 4 and 5 can run on a rented account. Rent mode connects with productCode;
        // own-account mode connects with the spare code.
        if (startMode == 2 || startMode == 4 || startMode == 5) {
            //若host服务端强制为租号模式，则无需弹框确认
            if (forceRent) {
                serviceData.setRentMode(true);
                serviceData.setGameExtra(rentExtra);
                ObtarenTracker.trackProperty(this, "rentaccount_act", "rentaccount_action", "1");
                presenter.connectService(productCode, serviceDataList, mainServiceInfo, gameIdText, isFreeProduct);
            } else {
                // Button 1 means own account: rent off, spare code. Button 2 means rented account:
                // rent on, productCode. Cancelling or any other value starts nothing.
                HintDialog hintDialog = new HintDialog(this);
                hintDialog.setHint(getString(R.string.hint_rent));
                hintDialog.setBtnName(getString(R.string.use_my_hint), getString(R.string.use_rent_hint));
                hintDialog.setCancelable(true);
                hintDialog.setOnTouchOutsideCanceled(true);
                hintDialog.setOnHintBtnClickedListener(which -> {
                    switch (which) {
                        case 1:
                            //用自己的号启动
                            serviceData.setRentMode(false);
                            serviceData.setGameExtra(rentExtra);
                            ObtarenTracker.trackProperty(this, "rentaccount_act", "rentaccount_action", "2");
                            presenter.connectService(gameDetail.getProduct_code_spare(), serviceDataList, mainServiceInfo, gameIdText, isFreeProduct);
                            break;
                        case 2:
                            //租用游戏启动
                            serviceData.setRentMode(true);
                            serviceData.setGameExtra(rentExtra);
                            ObtarenTracker.trackProperty(this, "rentaccount_act", "rentaccount_action", "1");
                            presenter.connectService(productCode, serviceDataList, mainServiceInfo, gameIdText, isFreeProduct);
                            break;
                        default:

                            break;
                    }
                });
                hintDialog.show();
            }
        } else {
            // All other modes connect directly with productCode.
            presenter.connectService(productCode, serviceDataList, mainServiceInfo, gameIdText, isFreeProduct);
        }
    }

    /**
     * 以包夜方式进入服务
     */
    private void connectWithToken() {
        // Overnight path. A missing auth token logs the user out instead of connecting.
        String token = (String) PreferenceUtils.getPreferenceValue(this, getString(R.string.auth_token), "");
        hideAccountList();
        if (TextUtils.isEmpty(token)) {//token为空
            ExceptionHandle.logout();
            return;
        }
        // There is no dataLoaded or network check in this method; the click handler checks the
        // network before calling it, but the time-slot dialog does not.
        if (restarting) {
            return;
        }
        if (gameDetail == null || serviceData == null) {
            presenter.showMessage(getString(R.string.get_data_fail));
            return;
        }

        //判断是否使用了账号助手
        if (isUsingAccount()) {
            //按账号的游戏ID重新查询当前选中账号
            selectedAccount = AccountDao.getInstance(this).findByGameId(Integer.parseInt(selectedAccount.getGameId()));
            if (selectedAccount == null) {
                accountRemoved();
                return;
            }
            mainServiceInfo.setSelectGameMode(selectedAccount.getStartMode());

            mainServiceInfo.setGameMark(selectedAccount.getGamemark());
            mainServiceInfo.setGameAccount(selectedAccount.getAccountName());
            mainServiceInfo.setGamePwd(selectedAccount.getPassword());
            GameAccountInfo.Extra currentExtra = selectedAccount.getGameExtra();
            if (currentExtra != null && TextUtils.isEmpty(currentExtra.getDistrictname())) {
                currentExtra = null;
            }
            mainServiceInfo.setGetGameExtra(currentExtra);

            if (startMode == -1 || startMode == 0) {
                serviceDataList.clear();
                List<AccountDB> accountLists = AccountDao.getInstance(this).getAllAccounts();
                if (!accountLists.isEmpty()) {
                    for (int i = 0; i < accountLists.size(); i++) {
                        ServiceData sData = new ServiceData();
                        sData.setRentMode(false);
                        sData.setServiceMode(accountLists.get(i).getStartMode());
                        sData.setGameMark(accountLists.get(i).getGamemark());
                        sData.setServiceMode(accountLists.get(i).getStartMode());
                        sData.setGame_Pwd(accountLists.get(i).getPassword());
                        sData.setGame_Account(accountLists.get(i).getAccountName());
                        GameAccountInfo.Extra currentExtra1 = accountLists.get(i).getGameExtra();
                        if (currentExtra1 != null && TextUtils.isEmpty(currentExtra1.getDistrictname())) {
                            currentExtra1 = null;
                        }
                        sData.setGameExtra(currentExtra1);
                        serviceDataList.add(sData);
                    }
                } else {
                    serviceData.setGame_Account(selectedAccount.getAccountName());
                    serviceData.setGame_Pwd(selectedAccount.getPassword());
                    GameAccountInfo.Extra currentExtra2 = selectedAccount.getGameExtra();
                    if (currentExtra2 != null && TextUtils.isEmpty(currentExtra2.getDistrictname())) {
                        currentExtra2 = null;
                    }
                    serviceData.setGameExtra(currentExtra2);
                    serviceDataList.clear();
                    serviceDataList.add(serviceData);
                }
            } else {
                serviceData.setGame_Account(selectedAccount.getAccountName());
                serviceData.setGame_Pwd(selectedAccount.getPassword());
                GameAccountInfo.Extra currentExtra2 = selectedAccount.getGameExtra();
                if (currentExtra2 != null && TextUtils.isEmpty(currentExtra2.getDistrictname())) {
                    currentExtra2 = null;
                }
                serviceData.setGameExtra(currentExtra2);
                serviceDataList.clear();
                serviceDataList.add(serviceData);
            }
        } else {
            serviceData.setGame_Account("");
            serviceData.setGame_Pwd("");
            serviceData.setGameExtra(null);
            serviceDataList.clear();
            serviceDataList.add(serviceData);
        }
        // Re-login uses the SDK overnight call. Unlike startConnect, the mark is always the page's
        // gameMark, and there is no ensureService step for paid products.
        if (serviceRunning && !TextUtils.isEmpty(serviceCode) && serviceData != null) {//重新登录
            LoadingViewManager.getInstance(this).show();
            AccountRemoteConfig.getInstance(this).setFirstLogin(false);
            ServiceData.MainGameInfo accountMainInfo;
            if (Cache.getAccountMainInfo(serviceCode) != null) {
                accountMainInfo = Cache.getAccountMainInfo(serviceCode);
                if (!isUsingAccount())
                    accountMainInfo.setGetGameExtra(null);
                serviceData.setGameExtra(accountMainInfo.getGetGameExtra());
                serviceData.setGameMark(gameMark);
                serviceData.setServiceMode(startMode);
                serviceData.setGame_Account(accountMainInfo.getGameAccount());
                serviceData.setGame_Pwd(accountMainInfo.getGamePwd());
                serviceData.setSpareServiceCode(gameDetail.getProduct_code_spare());
            } else {
                accountMainInfo = mainServiceInfo;
                serviceData.setServiceMode(startMode);
                serviceData.setGameMark(gameMark);
                serviceData.setSpareServiceCode(gameDetail.getProduct_code_spare());
            }
            serviceDataList.clear();
            serviceDataList.add(serviceData);
            DLPcProviderApi.getInstance()
                    .setShowLoading(false)
                    .overNightService(this, serviceCode, serviceDataList, accountMainInfo, (success, code, error) ->
                            presenter.onConnectResult(success, code, error));
            return;
        }

        // Fresh overnight start: product codes are picked only after the re-login check, unlike in
        // startConnect.
        AccountRemoteConfig.getInstance(this).setFirstLogin(true);

        // Free still wins over paid, but a paid overnight start stores "3" as its connect mode
        // instead of "2".
        if (!TextUtils.isEmpty(gameDetail.getProduct_code_free())) {
            productCode = gameDetail.getProduct_code_free();
            isFreeProduct = true;
            SPController.getInstance().setStringValue(productCode + "connect_mode", "1");
        } else if (!TextUtils.isEmpty(gameDetail.getProduct_code_pay())) {
            productCode = gameDetail.getProduct_code_pay();
            isFreeProduct = false;
            SPController.getInstance().setStringValue(productCode + "connect_mode", "3");
        } else {
            isFreeProduct = false;
            presenter.showMessage(getString(R.string.product_empty));
            return;
        }
        if (TextUtils.isEmpty(productCode)) {
            productCode = "";
            presenter.showMessage(getString(R.string.product_empty));
            return;
        }

        Map<String, Object> map = new HashMap<>();
        // Connect event type "2" marks an overnight start from this page.
        map.put("connect_event_type", "2");
        map.put("type", "详情页");
        map.put("pagename", gameDetail.getName());
        ObtarenAgent.track(AppInfo.getContext(), "connect", map);

        // The presenter's overnight connect receives no game id, unlike connectService.
        presenter.connectOverNightService(productCode, serviceDataList, mainServiceInfo, isFreeProduct);
    }

    //包时段游戏先弹框确认进入方式
    private void confirmEnterService() {
        // Time-slot games with no running service ask first. Button 2 goes to connectWithToken,
        // button 1 to startConnect, and a dismissal does nothing. In every other case startConnect
        // runs directly.
        if (isTimeSlot && !serviceRunning) {
            //包时段
            HintDialog hintDialog = new HintDialog(this);
            hintDialog.setHint(getString(R.string.hint_baoshi));
            hintDialog.setBtnName(getString(R.string.dl_no), getString(R.string.dl_yes));
            hintDialog.setCancelable(true);
            hintDialog.setOnTouchOutsideCanceled(true);
            hintDialog.setOnHintBtnClickedListener(
                    new HintDialog.OnHintBtnClickedListener() {
                        @Override
                        public void onHintBtnClicked(int which) {
                            switch (which) {
                                case 2:
                                    connectWithToken();
                                    break;
                                case 1:
                                    startConnect();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
            hintDialog.show();
        } else {
            startConnect();
        }
    }


    /**
     * 读取当前游戏保存的账号助手状态
     *
     * @return
     */
    private boolean getAccountState() {
        // The per-game flag is stored under "key_account_state" + game id and defaults to false;
        // without a detail the answer is false.
        if (gameDetail == null) {
            return false;
        }
        String currentGameId = gameDetail.getGame_id() + "";
        if (!TextUtils.isEmpty(currentGameId)) {
            return ((Boolean) PreferenceUtils.getPreferenceValue(this, "key_account_state" + gameDetail.getGame_id(), false)).booleanValue();
        } else {
            return false;
        }

    }

    /**
     * 保存当前游戏的账号助手状态
     */
    private void setAccountState(boolean isHint) {
        // In global mode (start mode -1) nothing is stored. gameDetail must be non-null here
        // because the key uses its game id.
        if (!isStartModeUnset) {//每个游戏单独存储
            PreferenceUtils.putPreferenceValue(this, "key_account_state" + gameDetail.getGame_id(), isHint);
        }
    }


    /**
     * JavaScript is enabled and the activity is exposed to page scripts as "zstech", so openPage
     * can be called from the rich content. If a setting call throws, the exception is swallowed
     * and the remaining settings are not applied.
     */
    private void initWebView() {
        try {
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setSupportZoom(false);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
            webSettings.setDomStorageEnabled(false);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            // Appends "DLBrowser" to the default user agent so pages can recognise this view.
            webSettings.setUserAgentString(webSettings.getUserAgentString() + "DLBrowser");
            webSettings.setUseWideViewPort(false);
            webSettings.setLoadWithOverviewMode(true);
            mWebView.setVerticalScrollbarOverlay(false);
            mWebView.getSettings().setDefaultTextEncodingName("utf-8");
            // The script resizes every img already in the document; it works because it is
            // appended after the rich content.
            imageScaleScript = "<script type=\"text/javascript\">"
                    + "var imgs = document.getElementsByTagName('img');"
                    + "for(var i = 0; i<imgs.length; i++){"
                    + "imgs[i].style.width = '100%';"
                    + "imgs[i].style.height = 'auto';" + "}"
                    + "</script>";
            mWebView.addJavascriptInterface(ConnectActivity.this, "zstech");
        } catch (Exception e) {
        }
    }

    /**
     * 游戏详情返回
     *
     * @param game
     */
    @Override
    public void onGameSelected(Game game) {
        // Counts the detail reply toward the two that showContentIfReady needs. This runs before
        // the null check, so a null game still counts once.
        loadCount++;
        showContentIfReady();
        if (null != game) {
            Game.DataBean gameDetailIn = game.getData();
            gameDetail = gameDetailIn;
            //显示游戏横幅、图标、广告图
            ImageLoader.loadImage(ConnectActivity.this, gameDetailIn.getBanner_url(), mIvBg);
            ImageLoader.loadImage(ConnectActivity.this, gameDetailIn.getImage_list(), mIvGameIcon);
            ImageLoader.loadImage(ConnectActivity.this, gameDetailIn.getService_adver_image(), mIvAdIcon);
            autoLoginImg = gameDetailIn.getAuto_login_img();
            mTvGameName.setText(gameDetailIn.getName());
            mTvGameContent.setText(gameDetailIn.getDesc());
            mTvGameADHint.setText(gameDetailIn.getService_adver_name());
            adTitle = gameDetailIn.getService_adver_name();
            gameName = gameDetailIn.getName();
            biuguan = gameDetailIn.getPrivilin_cid();
            gameIdText = gameDetailIn.getGame_id() + "";
            // time_slot_in 1 turns on both the time-slot flag and its badge below.
            isTimeSlot = gameDetailIn.getTime_slot_in() == 1;
            videoUrl = gameDetailIn.getVideo_url();
            adUrl = gameDetailIn.getService_adver_url();
            serviceBannerType = gameDetailIn.getService_banner_type();
            // The free badge shows for start modes 2 and 4 only.
            mIvMian.setVisibility((gameDetailIn.getStart_mode() == 2 || gameDetailIn.getStart_mode() == 4) ? View.VISIBLE : View.GONE);
            mIvBaoShiDuan.setVisibility(gameDetailIn.getTime_slot_in() == 1 ? View.VISIBLE : View.GONE);

            mLy_account_help.setVisibility(gameDetailIn.getIs_auto_login() == 1 ? View.VISIBLE : View.GONE);

            // The free code takes precedence for sharing too. If both codes are empty, the
            // previous value stays.
            if (!TextUtils.isEmpty(gameDetailIn.getProduct_code_free())) {
                shareProductCode = gameDetailIn.getProduct_code_free();
            } else if (!TextUtils.isEmpty(gameDetailIn.getProduct_code_pay())) {
                shareProductCode = gameDetailIn.getProduct_code_pay();
            }

            switch (serviceBannerType) {
                case 0:
                    mIvPlayVideo.setVisibility(View.GONE);
                    detailPlayer.setVisibility(View.GONE);
                    mIvBg.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    mIvBg.setVisibility(View.GONE);
                    detailPlayer.setVisibility(View.VISIBLE);
                    mIvPlayVideo.setVisibility(View.GONE);
                    LinkedHashMap<String, String> definitionUrl = new LinkedHashMap<>();
                    definitionUrl.put("高清", DLApplication.getProxyCache(ConnectActivity.this).a(videoUrl));
                    VideoSource source = new VideoSource(definitionUrl, "");
                    source.looping = true;
                    source.currentUrlIndex = 2;
                    source.headerMap.put("key", "value");
                    Jzvd.setMediaInterface(new VideoMediaInterface());
                    detailPlayer.a(videoUrl, "", 1);
                    Glide.with(this)
                            .load(gameDetailIn.getBanner_url())
                            .into(detailPlayer.H0);
                    // On Wi-Fi the inline player starts. On other networks it is hidden again and
                    // the static banner with a play icon is shown, so the video plays only when
                    // tapped.
                    if (CommonUtils2.isWifi(ConnectActivity.this)) {
                        detailPlayer.D();
                    } else {
                        mIvBg.setVisibility(View.VISIBLE);
                        mIvPlayVideo.setVisibility(View.VISIBLE);
                        detailPlayer.setVisibility(View.GONE);
                    }
                    break;
            }

            // Rich HTML is wrapped with a UTF-8 head and followed by the image-scaling script,
            // then loaded with a null base URL.
            if (!TextUtils.isEmpty(richContent)) {
                StringBuilder sb = new StringBuilder();
                sb.append("<head><meta charset=\"UTF-8\"></head>");
                sb.append(richContent);
                sb.append(imageScaleScript);
                String dataHtml = sb.toString();
                mWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                });
                mWebView.loadDataWithBaseURL(null, dataHtml, "text/html", "UTF-8", null);
            }

            gameMark = gameDetailIn.getGame_mark() + "";
            gameType = gameDetailIn.getGame_type();
            String gameCid = gameDetailIn.getImage_code();
            startMode = gameDetailIn.getStart_mode();
            // mainServiceInfo gets the start mode here, so every later connect carries it.
            mainServiceInfo.setStartMode(startMode);

            mTvChooseLocation.setVisibility(gameType == 1 ? View.GONE : View.VISIBLE);

            // is_subscribe 3 means maintenance: the enter button is blocked and shows the
            // maintenance hint once content appears.
            isMaintenance = gameDetailIn.getIs_subscribe() == 3;

            // Type 1 skips the status query and counts the second reply itself, so the page
            // appears right after the detail.
            if (gameType != 1) {
                presenter.queryServiceStatus(gameDetail, this, false);
            } else {
                loadCount++;
                showContentIfReady();
            }

            // forceRent changes only for modes 2, 4 and 5; for other modes it keeps its previous
            // value.
            if (2 == startMode || 4 == startMode || 5 == startMode) {
                forceRent = gameDetailIn.getForce_rent() == 1;
            }
            isStartModeUnset = startMode == -1;

            // An empty mark builds a record with mode -1 and rent off. Otherwise the mark, image
            // code, start mode and forceRent go in. The spare code and rentExtra go in either way.
            if (TextUtils.isEmpty(gameMark)) {
                serviceData = new ServiceData("", "", -1, false, gameDetailIn.getProduct_code_spare(), "", "", rentExtra);
            } else {
                serviceData = new ServiceData(gameMark, gameCid, startMode, forceRent, gameDetailIn.getProduct_code_spare(), "", "", rentExtra);
            }

            //统计热门游戏被点击次数
            ObtarenTracker.trackHotGame(ConnectActivity.this, gameDetailIn.getName());

            // The helper applies only when auto login is 1; otherwise any earlier selection is
            // dropped.
            if (gameDetailIn.getIs_auto_login() == 1) {
                refreshAccountHelpState();
            } else {
                selectedAccount = null;
            }

            // is_play 1 swaps to the running-service bar with restart hidden and the enter button
            // stretched to full width.
            if (gameDetailIn.getIs_play() == 1) {//用户正在玩游戏
                mEnterServiceLayout.setVisibility(View.GONE);
                mUsingLayout.setVisibility(View.VISIBLE);
                mRestartService.setVisibility(View.GONE);
                ViewGroup.LayoutParams param = mUsingEnetrService.getLayoutParams();
                param.width = ViewGroup.LayoutParams.MATCH_PARENT;
                mUsingEnetrService.setLayoutParams(param);
            } else {
                mUsingLayout.setVisibility(View.GONE);
                mEnterServiceLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Global mode restores the selection from GlobalState.selectedAccountGameId, but only until
     * the user has opened the account list once. Per-game mode needs both the presenter's enabled
     * check and the stored per-game flag. It then loads the account for this game id and publishes
     * that id to GlobalState. If the lookup finds nothing, the method returns and leaves the label
     * as it was.
     */
    private void refreshAccountHelpState() {
        if (gameDetail == null) {
            return;
        }
        if (isStartModeUnset) {

            if (!accountLoaded) {
                if (!TextUtils.isEmpty(GlobalState.selectedAccountGameId)) {
                    selectedAccount =
                            AccountDao.getInstance(this).findByGameId(Integer.parseInt(GlobalState.selectedAccountGameId));
                    if (selectedAccount != null) {
                        mIvAccountBg.setVisibility(View.VISIBLE);
                        mTvAccountHelp.setText(getString(R.string.account_help_on));
                        ImageLoader.loadImage(this, selectedAccount.getGameImgUrl(), mIvAccountBg);
                    } else {
                        mTvAccountHelp.setText(getString(R.string.account_help));
                        selectedAccount = null;
                    }
                } else {
                    mTvAccountHelp.setText(getString(R.string.account_help));
                    selectedAccount = null;
                }
            }
        } else {//每个游戏id单独判断账号助手状态
            if (presenter.isAccountHelpEnabled(gameDetail.getGame_id()) && (getAccountState())) {
                selectedAccount =
                        AccountDao.getInstance(this).findByGameId(gameDetail.getGame_id());
                if (selectedAccount == null) {
                    return;
                }
                GlobalState.selectedAccountGameId = selectedAccount.getGameId() + "";

                mIvAccountBg.setVisibility(View.VISIBLE);
                mTvAccountHelp.setText(getString(R.string.account_help_on));
                ImageLoader.loadImage(this, selectedAccount.getGameImgUrl(), mIvAccountBg);
            } else {
                mTvAccountHelp.setText(getString(R.string.account_help));
                mIvAccountBg.setVisibility(View.GONE);
                // Switching off also resets the helper card to its off background and clears the
                // shared selection id.
                mRy_account_help.setBackground(getResources().getDrawable(R.drawable.shape_account_off));
                selectedAccount = null;
                GlobalState.selectedAccountGameId = "";

            }
        }
    }

    /**
     * 隐藏账号助手列表
     */
    private void hideAccountList() {
        mRyAccont.setVisibility(View.GONE);
    }

    @Override
    public void onGameDetailLoaded(Game gameFetched) {
        // Only changes which button bar is shown. Missing data falls back to the enter bar.
        if (gameFetched != null) {
            Game.DataBean g = gameFetched.getData();//游戏详情
            if (g == null) {
                mUsingEnetrService.setBackground(getResources().getDrawable(R.drawable.bg_btn_shape));
                mEnterServiceLayout.setVisibility(View.VISIBLE);
                mTvChooseLocation.setVisibility(gameType == 1 ? View.GONE : View.VISIBLE);

                mUsingLayout.setVisibility(View.GONE);
            } else {
                gameType = g.getGame_type();
                biuguan = g.getPrivilin_cid();
                mTvChooseLocation.setVisibility(gameType == 1 ? View.GONE : View.VISIBLE);
                if (g.getIs_play() == 1) {//用户正在玩游戏
                    mEnterServiceLayout.setVisibility(View.GONE);
                    mUsingLayout.setVisibility(View.VISIBLE);
                    mRestartService.setVisibility(View.GONE);
                    ViewGroup.LayoutParams param = mUsingEnetrService.getLayoutParams();
                    param.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    mUsingEnetrService.setLayoutParams(param);
                } else {
                    mUsingLayout.setVisibility(View.GONE);
                    mEnterServiceLayout.setVisibility(View.VISIBLE);

                }
            }
        } else {
            mUsingLayout.setVisibility(View.GONE);
            mEnterServiceLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSessionInfo(BaseResponse2 logRes) {
        // Status 200 asks for confirmation in a two-button dialog: button 2 shows the loading view
        // and any other dismisses the dialog. Other statuses only show the message.
        dismissLoading();
        if (logRes == null) {
            return;
        }
        String messageGet = logRes.getMessage();
        if (logRes.getStatus() == 200) {//弹框提示
            HintDialog2 hintDialog = new HintDialog2(this);
            hintDialog.setContentText(messageGet);

            // 设置按钮文本
            hintDialog.setButtonTexts(getString(R.string.cancel), getString(R.string.ok)
            );

            // 设置按钮回调
            hintDialog.setListener(new HintDialog2.OnHintBtnListener() {
                @Override
                public void onHintBtnClicked(int which) {
                    switch (which) {
                        case 2:
                            showLoading();
                            break;
                        default:
                            hintDialog.dismiss();
                            break;
                    }
                }

            });
            hintDialog.show();
        } else {
            showLoadingMessage(messageGet);
        }
    }


    @Override
    public void onServiceDetail(ServiceDetail serviceDetail) {

    }

    @Override
    public void onGameInfo(GameInfo gameInfo) {

    }

    @Override
    public void onServiceDetailWithPrice(ServiceDetail detail, ServicePrice price) {

    }

    /**
     * Works as a toggle. Picking the account whose id is already in GlobalState turns the helper
     * off and clears the selection. Picking any other account makes it current and loads its
     * image. selectedAccount must already be set, as onAccountSelected does.
     */
    private void updateAccountHelpView(AccountDB accountInfo, int position) {
        //切换反显示
        if (accountInfo.getGameId().equals(GlobalState.selectedAccountGameId)) {
            mTvAccountHelp.setText(getString(R.string.account_help));
            mIvAccountBg.setVisibility(View.GONE);
            mRy_account_help.setBackground(getResources().getDrawable(R.drawable.shape_account_off));
            selectedAccount = null;
            GlobalState.selectedAccountGameId = "";

        } else {
            GlobalState.selectedAccountGameId = accountInfo.getGameId();
            mIvAccountBg.setVisibility(View.VISIBLE);
            mTvAccountHelp.setText(getString(R.string.account_help_on));
            ImageLoader.loadImage(this, selectedAccount.getGameImgUrl(), mIvAccountBg);
        }
    }

    @Override
    public void onShowMessage(String message) {
        // The loading view is hidden before the presenter handles the message, so a message always
        // ends any pending loading state.
        dismissLoading();
        presenter.handleMessage(message);
    }

    @Override
    public void onSuccessAccount(boolean success, int fromWhere) {
        // fromWhere selects the finished operation: 1 is logout, 2 a retry of connect, 3 an
        // accepted restart and 4 the overnight button reset. A false success leaves every field
        // unchanged.
        switch (fromWhere) {
            case 1:
                if (success) {
                    dismissLoading();
                    // Clearing serviceCode and serviceRunning sends the next connect through the
                    // fresh-start path. Both float balls are destroyed and the feedback sheet is
                    // shown.
                    serviceCode = "";
                    serviceRunning = false;
                    restarting = false;
                    mUsingTvEnetrService.setText(getString(R.string.play_now));
                    mUsingEnetrService.setBackground(getResources().getDrawable(R.drawable.bg_btn_shape));
                    mEnterServiceLayout.setVisibility(View.VISIBLE);
                    mTvChooseLocation.setVisibility(gameType == 1 ? View.GONE : View.VISIBLE);

                    mUsingLayout.setVisibility(View.GONE);
                    if (FloatMananer.getInstance() != null) {
                        FloatMananer.getInstance().destroy();
                    }
                    if (FloatHMYMananer.getInstance() != null) {
                        FloatHMYMananer.getInstance().destroy();
                    }
                    showFeedBack();
                }
                break;
            case 2:
                if (success) {
                    // Marks the retry and reruns the whole startConnect, guards included.
                    connectRetry = true;
                    startConnect();
                }
                break;
            case 3:
                if (success) {
                    // The restarting text goes on the overnight button in overnight mode,
                    // otherwise on the normal enter button.
                    restarting = true;
                    if (isBaoyeMode) {
                        mContinue_tv_baoye_service.setText(getString(R.string.tv_restarting_service));
                    } else {
                        mUsingTvEnetrService.setText(getString(R.string.tv_restarting_service));
                    }
                }
                break;
            case 4:
                if (success) {
                    mContinue_baoye_service.setBackground(getResources().getDrawable(R.drawable.bg_btn_shape));
                    mContinue_tv_baoye_service.setText(getString(R.string.connect_service_button));
                    restarting = false;
                }
                break;
        }
    }

    @Override
    public void onToggleChanged(boolean ok) {

    }

    /**
     * 服务器状态列表信息返回
     *
     * @param serviceStatusListIn 状态信息列表
     */
    @Override
    public void onServiceStatusList(List<MultipleServiceStatus.DataBean> serviceStatusListIn) {
        // Counts toward the reveal even for an empty list. Only the first entry decides the
        // service code, the mode and the status.
        loadCount++;
        if (serviceStatusListIn == null || serviceStatusListIn.isEmpty()) {
            serviceRunning = false;
            mUsingLayout.setVisibility(View.GONE);
            mEnterServiceLayout.setVisibility(View.VISIBLE);
            showContentIfReady();
            return;
        }

        serviceStatusList = serviceStatusListIn;
        // 记录悬浮球引导标记
        SPController.getInstance().setBooleanValue("key_guide_suspension_ball_view", true);
        if (!serviceStatusList.isEmpty()) {
            serviceRunning = true;
            MultipleServiceStatus.DataBean serviceStatus = serviceStatusList.get(0);
            serviceCode = serviceStatus.getProductcode();
            String data = serviceStatus.getStatus();
            // Mode "1" marks overnight. This method never clears the flag.
            if ("1".equals(serviceStatus.getMode())) {
                isBaoyeMode = true;
            }
            // Status "2" means a restart is running: the button shows the restarting text and the
            // presenter refreshes the status. Status "1" clears restarting, refreshes and shows
            // the connect text. Any other status only clears restarting.
            if (!TextUtils.isEmpty(data) && data.equals("2")) {
                //状态2表示重启服务中
                restarting = true;
                if (isBaoyeMode) {
                    mContinue_baoye_service.setBackground(getResources().getDrawable(R.drawable.bg_btn_shape));
                    mContinue_tv_baoye_service.setText(getString(R.string.tv_restarting_service));
                } else {
                    mUsingEnetrService.setBackground(getResources().getDrawable(R.drawable.bg_btn_shape));
                    mUsingTvEnetrService.setText(getString(R.string.tv_restarting_service));
                }
                presenter.refreshServiceStatus(serviceStatusList);
            } else if (!TextUtils.isEmpty(data) && data.equals("1")) {
                restarting = false;
                presenter.refreshServiceStatus(serviceStatusList);
                mUsingTvEnetrService.setText(getString(R.string.connect_service_text));
            } else {
                restarting = false;
            }

            // The overnight bar replaces the normal running-service bar when the service runs in
            // overnight mode.
            if (isBaoyeMode) {
                mUsing_baoye_layout.setVisibility(View.VISIBLE);
            } else {
                mUsingLayout.setVisibility(View.VISIBLE);
            }
            mEnterServiceLayout.setVisibility(View.GONE);
        }
        showContentIfReady();
    }

    @Override
    public void onServiceStatus(List<MultipleServiceStatus.DataBean> list) {
    }

    @Override
    public void onUserServiceStateChanged(UserServiceState state) {

    }

    @Override
    public void onNotice(String notices) {

    }

    @Override
    public void onResultMessage(boolean success, String notices) {

    }

    @Override
    public void onCodeReceived(int netbarCode) {

    }

    @Override
    public void onAdList(List<AD.DataBean> adDataIn) {
    }

    /**
     * Clears the novice flag first, in memory and in storage, so the guide appears once across
     * launches. The guide is built only while guideView is null, so later calls do nothing. y is
     * the target's top edge on screen. Tapping the highlighted button hides the guide and runs
     * confirmEnterService; tapping the backdrop only hides it.
     */
    private void showGuide(View v, int y) {
        isNovice = false;
        SPController.getInstance().setBooleanValue("key_enter_novice", false);
        ImageView ivGuide = new ImageView(ConnectActivity.this);
        ivGuide.setImageResource(R.mipmap.ic_guide_i_know);
        ivGuide.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (guideView == null) {
            guideView = GuideContentView.Builder.newInstance(ConnectActivity.this)
                    .setTargetView(v)
                    .setCustomGuideView(ivGuide)
                    .setOffset(0, y)
                    .setDirection(GuideContentView.Direction.BOTTOM)
                    .setShape(GuideContentView.Shape.RECTANGULAR)
                    .setRadius(CommonUtils2.dp2px(ConnectActivity.this, 17.0F))
                    .showOnce(false)
                    .setBgColor(ConnectActivity.this.getResources().getColor(R.color.dl_alpha_85_black))
                    .setOnClickCallback(new GuideContentView.OnClickCallback() {
                        @Override
                        public void onBackgroundClicked() {
                            guideView.hide();
                        }

                        @Override
                        public void onTargetClicked() {
                            guideView.hide();
                            confirmEnterService();
                        }
                    })
                    .build();
            if (guideView.isShowing())
                return;
            guideView.show();
        }
    }

    /**
     * 游戏详情和服务状态都返回后显示内容页
     */
    private void showContentIfReady() {
        // Needs two replies: detail plus status, or the detail counted twice for type 1. The count
        // is reset, and each later status reply from onResume adds 1. Example: after the reveal
        // the count is 0, one resume makes it 1, and a second resume makes it 2 and runs this
        // reveal again. layoutShown keeps the animation to the first time.
        if (loadCount < 2) {
            return;
        }
        loadCount = 0;
        dataLoaded = true;
        presenter.onContentShown();
        slideInAnimation = AnimationUtils.loadAnimation(ConnectActivity.this, R.anim.service_animation_from_bottom);
        mIvLoading.clearAnimation();
        mRyLoading.setVisibility(View.GONE);
        mLyBottomLayout.setVisibility(View.VISIBLE);
        if (!isNovice && !layoutShown) {
            mLyBottomLayout.setAnimation(slideInAnimation);
        }
        layoutShown = true;

        mLyRichLayout.setVisibility(View.VISIBLE);
        // The guide shows only to novices, and only when no service is running.
        if ((mConnect != null && !serviceRunning && isNovice)) {
            // Posted so the button has been laid out before its screen position is read; loc[1] is
            // its top edge in screen pixels.
            mConnect.post(new Runnable() {
                @Override
                public void run() {
                    int[] loc = new int[2];
                    mConnect.getLocationOnScreen(loc);
                    showGuide(mConnect, loc[1]);
                }
            });
        }
        if (isMaintenance) {
            mTvPlayHint.setText(getString(R.string.weihu));
        } else {
            mTvPlayHint.setText(getString(R.string.play_now));
        }
    }

    /** The chosen account was removed meanwhile: the helper turns off and asks for an account again. */
    private void accountRemoved() {
        // selectedAccount is already null from the failed lookup, so after this the helper reads
        // as off everywhere.
        GlobalState.selectedAccountGameId = "";
        mTvAccountHelp.setText(getString(R.string.account_help));
        mIvAccountBg.setVisibility(View.GONE);
        presenter.showMessage(getString(R.string.please_reload_account));
    }

    /**
     * 显示账号助手列表
     */
    private void showAccountList() {
        layoutManager = new LinearLayoutManager(ConnectActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewAccount.setLayoutManager(layoutManager);
        mRecyclerViewAccount.setNestedScrollingEnabled(false);
        // The list width follows the helper card's current width, so the card must already be laid
        // out.
        ViewGroup.LayoutParams codeLayoutParams = mRyConnectAccount.getLayoutParams();
        codeLayoutParams.width = mLy_account_help.getWidth();
        mRyConnectAccount.setLayoutParams(codeLayoutParams);

        if (gameDetail != null) {
            accountLoaded = true;
            List<AccountDB> fettched = null;
            // Modes -1 and 0 list every saved account. Other modes list only the account for this
            // game, or pass null when there is none.
            if (gameDetail.getStart_mode() == -1 || gameDetail.getStart_mode() == 0) {
                accountList = AccountDao.getInstance(ConnectActivity.this).getAllAccounts();
                fettched = accountList;
            } else {
                AccountDB gameMatched = AccountDao.getInstance(ConnectActivity.this).findByGameId(gameDetail.getGame_id());
                fettched = new ArrayList<>();
                if (gameMatched != null) {
                    fettched.add(gameMatched);
                } else {
                    fettched = null;
                }
            }
            accountAdapter = new GameAccountAdapter(fettched, ConnectActivity.this);
            mRecyclerViewAccount.setAdapter(accountAdapter);
            accountAdapter.notifyDataSetChanged();
            // Four or more rows cap the list at 190 dp high; with fewer rows the layout height
            // stays as it was.
            if (accountAdapter.getItemCount() >= 4) {
                RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils2.dp2px(this, 190.0F));
                mRecyclerViewAccount.setLayoutParams(linearParams);
            }
            mRyAccont.setVisibility(View.VISIBLE);
            // A tap hides the list, then applies the chosen account.
            accountAdapter.setOnAccountClickListener(new GameAccountAdapter.OnAccountClickListener() {
                @Override
                public void onAccountClick(View view, int position, AccountDB account) {
                    hideAccountList();
                    onAccountSelected(account, position);
                }
            });
        } else {
            showToastMessage(getString(R.string.please_reload_account));
        }
    }

    /**
     * Flips the stored per-game flag on every pick, so picking the same account twice turns it off
     * again; this matches the toggle in updateAccountHelpView.
     */
    public void onAccountSelected(AccountDB accountInfo, int position) {
        //选中后对账号信息改变
        selectedAccount = accountInfo;
        setAccountState(!getAccountState());
        updateAccountHelpView(accountInfo, position);
    }

    /**
     * Sticky subscriber on the main thread with an empty body.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void closeFloat(MessageEvent event) {
    }

    /**
     * 用于跳转
     *
     * @param context
     * @param gameId
     */
    public static void startActivity(Context context, String gameId) {
        // gameId must be non-null because it is compared with equals. If a float ball belongs to
        // the same game, the launch is marked as coming from the float ball and that ball is
        // hidden. FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing instance in the
        // task.
        Intent intent = new Intent(context, ConnectActivity.class);
        intent.putExtra(gameIdExtraKey, gameId);
        if (FloatMananer.getInstance() != null) {
            GameBean gameInfo = FloatMananer.getInstance().getGameBean();
            if (gameInfo != null && gameId.equals("" + gameInfo.getData().getGame_id())) {
                intent.putExtra(floatExtraKey, "true");
                FloatMananer.hideInstance();
            }
        }
        if (FloatHMYMananer.getInstance() != null) {
            GameBean gameInfo = FloatHMYMananer.getInstance().getGameBean();
            if (gameInfo != null && gameId.equals("" + gameInfo.getData().getGame_id())) {
                intent.putExtra(floatExtraKey, "true");
                FloatHMYMananer.hideInstance();
            }
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }


    @Override
    public void onDestroy() {
        // Cancels all pending MainRequest calls, resets the layout flag, calls Jzvd.K() and passes
        // a content-reload MessageEvent to the default EventBus.
        super.onDestroy();
        //取消所有请求
        MainRequest.cancelAllRequests();
        layoutShown = false;
        Jzvd.K();
        EventBus.getDefault().d(new MessageEvent(MessageEvent.EventCode.Event_Code_Content_Reload, null));
        if (feedBackLayout != null) {
            feedBackLayout.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the suppression as soon as the screen leaves the foreground.
        suppressFloat = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status is queried again on every return, but only once the detail exists and while
        // the SDK loading view is not shown. Each reply adds to loadCount.
        if (!DlLoadingUtil.generate(this).getShowState()) {
            if (gameDetail != null) {
                presenter.queryServiceStatus(gameDetail, this, true);
            }
        }

        skipFloatBall = false;
        // A launch from the float ball hides both balls on every resume.
        if (fromFloatBall) {
            FloatMananer.hideInstance();
            FloatHMYMananer.hideInstance();
        }
        // A logout flag set while the user was away shows the feedback sheet on return.
        if (!isFinishing() && DLBaseTag.getIsLogout()) {
            showFeedBack();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // From API 23 the float ball also needs overlay permission; older versions show it without
        // that check. In both cases it is skipped while finishing or suppressed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(ConnectActivity.this) && FloatMananer.getInstance() != null) {
                if (!skipFloatBall && !suppressFloat && !isFinishing()) {
                    FloatMananer.getInstance().show();
                }
            }
        } else if (FloatMananer.getInstance() != null) {
            if (!skipFloatBall && !suppressFloat && !isFinishing()) {
                FloatMananer.getInstance().show();
            }
        }
        suppressFloat = false;
    }

    /**
     * Called from page JavaScript through the "zstech" name. An empty address is ignored. Action 1
     * opens the address in the in-app browser. Action 2 treats it as a game id and opens this
     * screen for that game. Any other action does nothing.
     */
    @JavascriptInterface
    public void openPage(int action, String title, String destAddress) {
        if (TextUtils.isEmpty(destAddress)) {
            return;
        }
        if (action == 1) {
            WebViewActivity.startPage(this, title, destAddress, false);
        } else if (action == 2) {
            startActivity(this, destAddress);
        }
    }
}
