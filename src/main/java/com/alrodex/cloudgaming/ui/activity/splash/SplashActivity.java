/*
 * Drives the launch screen: getLayoutId reads the first-launch and first-privacy flags to pick a
 * layout, and initView waits 1.5 seconds before running one of two paths. The first path shows the
 * swipe guide and the agreement dialog. The other path starts remote config, OAID and hotfix work,
 * then shows a cached splash ad with a countdown skip button when the ad preference allows it.
 * Every exit goes through enterMain, which hands routing to SplashPresent. An ad tap opens a web
 * page instead, and routing resumes in onResume; the jumped and adClicked flags keep onFinish from
 * routing twice.
 */
package com.alrodex.cloudgaming.ui.activity.splash;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obtaren.ObtarenAgent;
import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.widget.pageindicatorview.PageIndicatorView;
import com.lornelia.gamestream.core.widget.pageindicatorview.animation.type.AnimationType;
import com.google.gson.Gson;
import com.umeng.commonsdk.statistics.common.MLog;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.account.AccountRemoteConfig;
import com.alrodex.cloudgaming.base.AppConstants;
import com.alrodex.cloudgaming.base.AppFlags;
import com.alrodex.cloudgaming.base.BaseActivity;
import com.alrodex.cloudgaming.bean.AD;
import com.alrodex.cloudgaming.ui.activity.agreement.AgreementActivity;
import com.alrodex.cloudgaming.ui.activity.webactivity.WebViewActivity;
import com.alrodex.cloudgaming.utils.ImageLoader;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.utils.cache.CacheManager;
import com.alrodex.cloudgaming.utils.hotfix.HotfixManager;
import com.alrodex.cloudgaming.utils.oaid.OaidManager;
import com.alrodex.cloudgaming.utils.time.CountdownHelper;
import com.alrodex.cloudgaming.widget.LoadingView.LoadingViewManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity implements CountdownHelper.CountdownListener {

    private ViewPager guideViewPager;
    private LinearLayout enterLayout;
    private TextView enterNoviceView;
    private TextView enterOldUsersView;
    private PageIndicatorView pageIndicator;

    private SplashPresent splashPresent;
    private AgreementActivity agreementDialog;
    /**
     * 第一次登录
     */
    private Boolean firstLaunch;
    /**
     * 首次隐私协议标记，为 true 时不展示广告
     */
    private boolean firstPrivacy;

    /**
     * Set only when the ad countdown starts and null otherwise, so enterMain and onDestroy check
     * it before cancelling.
     */
    private CountdownHelper countdownTimer;

    private ImageView splashBg;
    private TextView skipButton;
    /**
     * The %s takes the count the timer reports, so a value of 5 shows 跳过(5).
     */
    String skipTextFormat = "跳过(%s)";

    /**
     * 跳转链接
     */
    private String adClickUrl;
    /**
     * Stays null when the ad has no title; the click handler then sends the text "null" through
     * String.valueOf.
     */
    private String adTitle;
    /**
     * 是否已跳转到下个页面
     */
    private boolean jumped = false;
    /**
     * 是否需要分享
     */
    private boolean shareEnabled = false;

    /**
     * Deep-link target read from an ACTION_VIEW intent in initData and copied into the openUrl
     * preference.
     */
    private String openUrl;


    /**
     * 首次登录
     */
    private void showGuide() {
        // 加载viewpager
        enterOldUsersView = (TextView) findViewById(R.id.tv_enter_old_users);
        guideViewPager = (ViewPager) findViewById(R.id.vp_splash);
        enterLayout = (LinearLayout) findViewById(R.id.ll_splash_enter);
        enterNoviceView = (TextView) findViewById(R.id.tv_enter_novice);

        // 加载底部点
        pageIndicator = (PageIndicatorView) findViewById(R.id.piv_first_splash);
        // The indicator is bound to the pager but has no animation and stays invisible.
        pageIndicator.setViewPager(guideViewPager);
        pageIndicator.setAnimationType(AnimationType.NONE);

        // 设置按钮监听
        enterOldUsersView.setOnClickListener(this);
        enterNoviceView.setOnClickListener(this);
        // 设置指示器不可见
        pageIndicator.setVisibility(View.INVISIBLE);

        // setupGuide fades in the enter buttons near the last page; both buttons route through
        // enterMain in onClickEvent.
        splashPresent.setupGuide(guideViewPager, enterLayout, enterNoviceView,
                enterOldUsersView);
        // Kept in a field so onDestroy can dismiss the dialog if the activity goes away while it
        // is open.
        agreementDialog = new AgreementActivity(this);
        agreementDialog.show();

    }


    /**
     * 非第一次登录(老用户)
     */
    private void initReturningUser() {

        // skipButton is looked up in initView; if the current layout has no view with that id it
        // is null and loadSplashAd could not use it, so routing happens at once.
        if (skipButton == null) {
            enterMain();
            return;
        }

        skipButton.setOnClickListener(this);

        // Made clickable here, but loadSplashAd then sets clickability again from the ad's click
        // type.
        splashBg = (ImageView) findViewById(R.id.splash_bg);
        splashBg.setClickable(true);
        splashBg.setOnClickListener(this);


        // 加载广告图
        splashPresent.loadAd();
        splashPresent.reportLogin();

        AccountRemoteConfig.getInstance(getApplicationContext()).loadOnePhoneToken();
        AccountRemoteConfig.getInstance(getApplicationContext()).refreshUserState();
        AccountRemoteConfig.getInstance(getApplicationContext()).loadBottomTabs();
        // 请求福利设置
        AccountRemoteConfig.getInstance(getApplicationContext()).loadWelfareControl();
        // oaid
        OaidManager.getInstance(getApplicationContext()).fetchOaid();
        // Clears the novice-entry flag on the returning-user path.
        SPController.getInstance().setBooleanValue("key_enter_novice", false);

        //加载广告图
        loadSplashAd();
        //热更新
        HotfixManager.getInstance(this).checkPatch();
    }


    private void loadSplashAd() {
        try {
            // Hidden until an ad is actually shown, so the no-ad paths never display a skip
            // control.
            skipButton.setVisibility(View.GONE);
            String allAD = CacheManager.getInstance().getAsString("Splash_Ad_Key");


            // Nothing cached under this key means there is no ad to show, so routing starts
            // immediately.
            if (!TextUtils.isEmpty(allAD)) {

                Gson gson = new Gson();
                AD.DataBean splashAd = gson.fromJson(allAD, AD.DataBean.class);


                if (splashAd != null) {
                    String image_url = splashAd.getAd_image();

                    int is_share = splashAd.getIs_share();

                    // Only the value 1 turns sharing on for the ad page.
                    if (is_share == 1) {
                        shareEnabled = true;
                    } else {
                        shareEnabled = false;
                    }
                    if (splashAd.getTitle() != null) {
                        adTitle = splashAd.getTitle();
                    }
                    //广告开关
                    boolean skipAd = (Boolean) PreferenceUtils.getPreferenceValue(this, "KEY_AD_STATE", false);


                    // The ad shows only when the first-privacy flag is false and KEY_AD_STATE is
                    // true (it defaults to false). Otherwise routing starts at once, though the
                    // click settings below are still applied.
                    if (!firstPrivacy && skipAd) {
                        skipButton.setVisibility(View.VISIBLE);
                        countdownTimer = CountdownHelper.getInstance();
                        int countdownPeriod = splashAd.getShow_time();
                        // show_time sets the countdown length. A value of 5 labels the button
                        // 跳过(5) and passes 1L and 5 to startWithPeriod. A value of 0 uses the
                        // helper's plain start instead.
                        if (countdownPeriod != 0) {
                            skipButton.setText(String.format(skipTextFormat, countdownPeriod));
                            countdownTimer.startWithPeriod(1L, countdownPeriod, this);
                        } else {
                            countdownTimer.start(this);
                        }
                        ImageLoader.loadImage(this, image_url, splashBg);
                    } else {
                        enterMain();
                    }


                    // A click_type of 0 disables ad taps and any other value enables them;
                    // adClickUrl is replaced only when click_url is non-empty.
                    int clickType = splashAd.getClick_type();
                    if (clickType == 0) {
                        splashBg.setClickable(false);
                    } else {
                        splashBg.setClickable(true);
                        //点击链接
                        String click_url = splashAd.getClick_url();
                        if (!TextUtils.isEmpty(click_url)) {
                            adClickUrl = click_url;
                        }

                    }

                }

            } else {
                enterMain();
            }
        } catch (Exception e) {
            MLog.e(e.getMessage());
            // A parse or view failure still routes onward, unless enterMain already ran, so the
            // splash is not routed twice.
            if (!jumped) {
                enterMain();
            }
        }


    }

    /**
     * 页面跳转
     */
    private void enterMain() {
        // Set first, so a later countdown finish or error path sees the jump and does not route
        // again.
        jumped = true;
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        splashPresent.routeAfterSplash();
    }


    @Override
    public void initData() {
        // If the activity is not the task root and came from the launcher's MAIN intent, a task
        // for the app already exists, so this extra splash instance closes itself.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                        && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                }
            }
        }

        try {
            // Cleared on every start, so a deep link from an earlier launch is not reused.
            SPController.getInstance().setStringValue("openUrl", "");
            Intent intent = getIntent();
            if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
                // A VIEW intent without data throws here; the outer catch swallows it and leaves
                // the openUrl preference empty.
                openUrl = intent.getData().getQueryParameter("url");
                try {
                    if (!TextUtils.isEmpty(openUrl)) {
                        SPController.getInstance().setStringValue("openUrl", openUrl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        // Both flags default to true when unset, so a fresh install gets the guide layout and no
        // ad. This is also the only place firstLaunch is assigned.
        firstLaunch = (Boolean) PreferenceUtils.getPreferenceValue(this, AppConstants.firstEnterKey, true);
        Boolean isOnePrivacy = (Boolean) PreferenceUtils.getPreferenceValue(this, AppConstants.firstPrivacyKey, true);
        firstPrivacy = isOnePrivacy;
        if (firstLaunch != null && firstLaunch) {
            return R.layout.activity_splash_first;
        } else {
            return R.layout.activity_splash;
        }
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setImmersiveEnabled(true);
        splashPresent = new SplashPresent(this);
        skipButton = (TextView) findViewById(R.id.splashAct_skip);
        // Resets the shared login and network flags before any routing takes place.
        AppFlags.updateLoginState(false, "splash");
        AppFlags.setNetworkAvailable(false);
        //初始化页面数据
        new Handler().postDelayed(() -> {
            // Stops if the activity was closed during the delay, for example by the task-root
            // check in initData.
            if (isFinishing()) {
                return;
            }
            if (firstLaunch) {
                if (!isFinishing()) {
                    showGuide();
                } else {
                    enterMain();
                }
            } else {
                initReturningUser();
            }
        }, 1500L);
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            // Skip and both guide buttons share the same exit through enterMain.
            case R.id.splashAct_skip:
            case R.id.tv_enter_old_users://老用户登录
                enterMain();
                break;
            case R.id.tv_enter_novice://新用户试玩
                enterMain();
                break;
            case R.id.splash_bg://广告点击操作
                // Marking the tap stops onFinish from routing, and it makes onResume route once
                // the user comes back from the web page.
                adClicked = true;
                Map<String, Object> properties = new HashMap<>();
                // The analytics event carries fixed string values for ad type and position along
                // with the title.
                properties.put("ad_type", "2");
                properties.put("ad_position", "1");
                properties.put("ad_title", String.valueOf(adTitle));
                ObtarenAgent.track(this, "ad_utm_app", properties);

                LoadingViewManager.getInstance(this).show();
                // Opens the ad page with the title, click URL and share flag set by loadSplashAd;
                // the splash stays underneath.
                WebViewActivity.startPageWithFlags(this, adTitle, adClickUrl, shareEnabled, false);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelled here so no tick or finish callback reaches the destroyed activity.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        if (agreementDialog != null) {
            agreementDialog.dismiss();
        }

    }

    @Override
    public void onTick(Long witch) {
        // witch is the count the timer reports, so 3 shows 跳过(3).
        skipButton.setText(String.format(skipTextFormat, witch));
    }

    /**
     * Set only by an ad tap and read by onFinish and onResume.
     */
    private boolean adClicked = false;

    @Override
    public void onFinish() {
        // Routes only when nothing else has: enterMain has not run and the user did not open the
        // ad.
        if (jumped) {
            //跳转过，不再跳转
        } else {
            if (adClicked) {

            } else {
                enterMain();
            }

        }

    }

    @Override
    public void finish() {

        super.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // After an ad tap, each return to the foreground sends the user on through the normal
        // route.
        if (adClicked) {
            splashPresent.routeAfterSplash();
        }
    }
}
