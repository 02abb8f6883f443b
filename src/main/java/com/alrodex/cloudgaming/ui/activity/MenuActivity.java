/*
 * Runs the main screen: a ViewPager of up to three tab pages driven by a DLBottomBar, with pages,
 * titles and icons taken from parallel lists that initTabs builds and then prunes using the
 * key_bottom_bar preference. initView wires the pager and bar and, when a network is available,
 * starts the account, remote-config and update requests. initData opens any saved or push link,
 * connects the WebSocket and requests the user's auth state. That auth result drives a chain of
 * dialogs that share first-run preference flags: youth notice, privacy agreement, permission
 * request, then UserAuthDialog. Game-bean callbacks show or remove floating windows, and the back
 * key exits only on a second press within 2000 ms.
 */
package com.alrodex.cloudgaming.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.Jzvd;

import com.obtaren.ObtarenAgent;
import com.blankj.utilcode.util.JsonUtils;
import com.lornelia.base.db.SPController;
import com.lornelia.base.io.DLFailLog;
import com.lornelia.cloudpcsdk.cloudpc.Model.listener.OnLogListener;
import com.lornelia.cloudpcsdk.cloudpc.Model.log.FirstInstall;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLBaseTag;
import com.lornelia.cloudpcsdk.cloudpc.bean.SimpleResult;
import com.lornelia.cloudpcsdk.cloudpc.websocket.WebSocketUtil;
import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.HintDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.umeng.socialize.UMShareAPI;
import com.alrodex.cloudgaming.DLApplication;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.account.AccountManager;
import com.alrodex.cloudgaming.account.AccountManager2;
import com.alrodex.cloudgaming.account.AccountRemoteConfig;
import com.alrodex.cloudgaming.base.AppConstants;
import com.alrodex.cloudgaming.base.AppFlags;
import com.alrodex.cloudgaming.base.BaseActivity;
import com.alrodex.cloudgaming.base.BaseResponse2;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.base.ResponseCallback2;
import com.alrodex.cloudgaming.bean.GameBean;
import com.alrodex.cloudgaming.bean.MessageEvent;
import com.alrodex.cloudgaming.bean.QQStateBean;
import com.alrodex.cloudgaming.bean.Update;
import com.alrodex.cloudgaming.bean.UserAuth;
import com.alrodex.cloudgaming.network.ServiceFactory;
import com.alrodex.cloudgaming.ui.activity.agreement.PrivacyDialog;
import com.alrodex.cloudgaming.ui.activity.login.LoginActivity;
import com.alrodex.cloudgaming.ui.activity.webactivity.WebViewActivity;
import com.alrodex.cloudgaming.ui.adapter.MenuPagerAdapter;
import com.alrodex.cloudgaming.ui.fargment.discover.FraDiscover;
import com.alrodex.cloudgaming.ui.fargment.home.last.FraHome;
import com.alrodex.cloudgaming.ui.fargment.mine.FraMine;
import com.alrodex.cloudgaming.utils.MD5.DeviceSignUtils;
import com.alrodex.cloudgaming.utils.MD5.Md5Util;
import com.alrodex.cloudgaming.utils.annotation.ActivityMarker;
import com.alrodex.cloudgaming.utils.CommonUtils2;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.utils.cache.UserInfoManager;
import com.alrodex.cloudgaming.utils.hotfix.HotfixManager;
import com.alrodex.cloudgaming.utils.net.NetworkUtils;
import com.alrodex.cloudgaming.utils.other.DayTagHelper;
import com.alrodex.cloudgaming.utils.other.UpdateManager;
import com.alrodex.cloudgaming.utils.permission.PermissionUtils;
import com.alrodex.cloudgaming.widget.ToastHelper;
import com.alrodex.cloudgaming.widget.bottombar.DLBottomBar;
import com.alrodex.cloudgaming.widget.dialog.OneButtonDialog;
import com.alrodex.cloudgaming.widget.dialog.userAuth.UserAuthDialog;
import com.alrodex.cloudgaming.widget.floatball.FloatHMYMananer;
import com.alrodex.cloudgaming.widget.floatball.FloatMananer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主菜单页
 *
 */
@ActivityMarker
public class MenuActivity extends BaseActivity implements Callbacks.GameBeanCallback, ViewPager.OnPageChangeListener {

    public static final int TAB_MINE_INDEX = 1;

    /**
     * Robust patch hook read by every PatchProxy.proxy call in this class; when a loaded patch
     * claims a method, that method's own body is skipped, and methods returning boolean return the
     * patch's result instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Bound by ButterKnife.bind in initView, so it is null until then; its tabs come from the
     * title and icon lists below.
     */
    @BindView(R.id.bottombar)
    DLBottomBar bottomBar;// 底部导航工具条
    @BindView(R.id.vp_menu)
    ViewPager mViewPager;// 主页的PagerAdapter
    private MenuPagerAdapter pagerAdapter;
    /**
     * fragments, tabTitles, tabIcons and tabPressedIcons are parallel: initTabs adds to and
     * removes from the same index in each, so position n in every list describes the same tab and
     * the same ViewPager page.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();// Fragment的TabTitle
    private List<Integer> tabIcons = new ArrayList<>();// Fragment的Icon
    private List<Integer> tabPressedIcons = new ArrayList<>();// Fragment的选中Icon
    /**
     * Written only by accountListener and read by setBottomBarBadge.
     */
    private boolean hasUnreadMessage = false;// 是否有未读的信息
    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and shows the exit
     * toast rather than exiting.
     */
    private long lastBackPressedTime;// 上次按下返回键的时间
    private boolean unusedFlag;
    private boolean spareFlag = false;
    /**
     * Holds only the most recently created dialog; showUserAuthDialog and onUserAuthLoaded each
     * replace it, and onDestroy dismisses whichever one is current.
     */
    private UserAuthDialog userAuthDialog;
    private UpdateManager updateChecker;
    /**
     * Created by showAgreementDialog and dismissed from callback2, which relies on it having been
     * set first.
     */
    private PrivacyDialog agreementDialog;
    /**
     * Daily tips banner, shown and later hidden by initData.
     */
    @BindView(R.id.ad_view)
    LinearLayout mLy_tips;


    private void loadUserAuth() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 363, new Class[0], Void.TYPE).isSupported)
            return;
        // The map holds only username when DeviceSignUtils.buildSignedParams runs; the result is
        // MD5-hashed and only then added as auth, so the signature never covers itself. A success
        // is cast to UserAuth and passed on to onUserAuthLoaded. An error is ignored, leaving
        // stored auth state and dialogs as they were.
        HashMap<String, String> signParams = new HashMap<>(3);
        String username = (String) PreferenceUtils.getPreferenceValue(this, "user_name", "");
        signParams.put("username", username);
        String signature = DeviceSignUtils.buildSignedParams(signParams);
        signature = Md5Util.md5(signature);
        signParams.put("auth", signature);
        ServiceFactory.create(this).getUserAuth(signParams, new ResponseCallback2() {
            @Override
            public void onSuccess(BaseResponse2 baseResponse) {
                if (PatchProxy.proxy(new Object[]{baseResponse}, this, changeQuickRedirect, false, 383, new Class[]{BaseResponse2.class}, Void.TYPE).isSupported)
                    return;
                handleUserAuth((UserAuth) baseResponse);
            }

            @Override
            public void onError2(String errorMsg, int errorCode) {
            }

            // A null entity is dropped, so onUserAuthLoaded is only reached with a parsed
            // response.
            public void handleUserAuth(UserAuth entity) {
                if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 382, new Class[]{UserAuth.class}, Void.TYPE).isSupported)
                    ;
                else if (entity != null) {
                    onUserAuthLoaded(entity.getData());// 回调展示弹窗
                }
            }
        });
    }

    /**
     * Connects the WebSocket with the application context rather than this activity, caches the
     * first-privacy flag (true until showUserAuthDialog clears it), then starts the auth request.
     */
    private void startWebSocketAndAuth() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 369, new Class[0], Void.TYPE).isSupported)
            return;
        WebSocketUtil.startConnect(DLApplication.getInstance().getApplicationContext());
        notifyEnabled = (Boolean) PreferenceUtils.getPreferenceValue(this, AppConstants.firstPrivacyKey, true);
        loadUserAuth();
    }

    private Callbacks.QqStateCallback accountListener;

    /**
     * Must run before onResume calls fetchMessageCount with this listener; initView calls it ahead
     * of its network check, so the listener is set even when offline.
     */
    private void initAccountListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 371, new Class[0], Void.TYPE).isSupported)
            return;
        accountListener = new Callbacks.QqStateCallback() {
            @Override
            public void onStatusCode(int messageNum) {
                if (PatchProxy.proxy(new Object[]{new Integer(messageNum)}, this, changeQuickRedirect, false, 388, new Class[]{Integer.TYPE}, Void.TYPE).isSupported)
                    return;
                // messageNum + "" is never an empty string, so the count alone decides: 0 or -1
                // hides the badge, while 3 shows it.
                if (TextUtils.isEmpty(messageNum + "") || messageNum <= 0) {
                    hasUnreadMessage = false;
                } else {
                    hasUnreadMessage = true;
                }
                refreshBottomBarBadge();
            }

            @Override
            public void onQqState(QQStateBean qqStateBean) {
            }

            @Override
            public void onFail(String message) {
            }

            @Override
            public void onResult(Object o) {
            }
        };
    }

    private void refreshBottomBarBadge() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 372, new Class[0], Void.TYPE).isSupported)
            return;
        setBottomBarBadge();
    }

    /**
     * Handles the privacy dialog choice. Every branch dismisses the dialog, calls
     * HotfixManager.applyPatch and then showUserAuthDialog. Only agreeing also stores key_is_fix
     * and first asks for the phone-state and storage permissions, continuing the same way whether
     * they are granted or denied.
     */
    private PrivacyDialog.Callback2 callback2 = new PrivacyDialog.Callback2() {
        @Override
        public void onSelected(int which) {
            if (PatchProxy.proxy(new Object[]{new Integer(which)}, this, changeQuickRedirect, false, 385, new Class[]{Integer.TYPE}, Void.TYPE).isSupported)
                return;
            if (which == PrivacyDialog.AGREE_CODE) {
                agreementDialog.dismiss();
                SPController.getInstance().setBooleanValue("key_is_fix", true);
                PermissionUtils.getInstance(MenuActivity.this).requestPermissions(MenuActivity.this, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 386, new Class[0], Void.TYPE).isSupported)
                            return;
                        //成功授予完全权限
                        HotfixManager.getInstance(MenuActivity.this).applyPatch();
                        showUserAuthDialog();
                    }

                    @Override
                    public void onDenied() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 387, new Class[0], Void.TYPE).isSupported)
                            return;
                        HotfixManager.getInstance(MenuActivity.this).applyPatch();
                        showUserAuthDialog();
                    }
                }, new String[]{"android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"});
            } else {
                agreementDialog.dismiss();
                HotfixManager.getInstance(MenuActivity.this).applyPatch();
                showUserAuthDialog();
            }
        }
    };

    /**
     * Reached from onUserAuthLoaded only while firstPhoneStateKey is still true; the user's choice
     * is handled by callback2.
     */
    private void showAgreementDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 365, new Class[0], Void.TYPE).isSupported)
            return;
        agreementDialog = new PrivacyDialog(this);
        agreementDialog.setCallback(callback2);
        agreementDialog.show();
        agreementDialog.setPolicyText(getString(R.string.hint_phone_title));
        agreementDialog.setContent(getString(R.string.hint_phone));
    }

    /**
     * Called after each message-count update, through refreshBottomBarBadge.
     */
    private void setBottomBarBadge() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 373, new Class[0], Void.TYPE).isSupported)
            return;
        // 有未读信息时显示第三个tab的角标
        if (hasUnreadMessage) {
            // The badge goes on the last tab, Mine, whatever tabs initTabs kept.
            bottomBar.setBadgeVisible(fragments.size() - 1, true);
        } else {
            bottomBar.setBadgeVisible(fragments.size() - 1, false);
        }
    }

    /**
     * 展示实名认证相关弹窗
     */
    private void showUserAuthDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 366, new Class[0], Void.TYPE).isSupported)
            return;
        userAuthDialog = new UserAuthDialog(this);
        userAuthDialog.show();
        // The three first-run flags are cleared as soon as the dialog shows. Later auth responses
        // therefore skip the privacy dialog, and startWebSocketAndAuth reads notifyEnabled as
        // false. The first-install log is sent every time this runs; its success and failure are
        // both ignored.
        Boolean falseFlag = false;
        PreferenceUtils.putPreferenceValue(this, AppConstants.firstEnterKey, falseFlag);
        PreferenceUtils.putPreferenceValue(this, AppConstants.firstPrivacyKey, falseFlag);
        PreferenceUtils.putPreferenceValue(this, AppConstants.firstPhoneStateKey, falseFlag);
        FirstInstall firstInstall = new FirstInstall();
        firstInstall.doLogNetbarFirstInstall(new OnLogListener() {
            @Override
            public void onLogFailed(DLFailLog dlFailLog) {
            }

            @Override
            public void onLogSuccess(SimpleResult simpleResult) {
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_menu_new;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public float getSizeInDp() {
        return 667.0F;
    }

    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 352, new Class[0], Void.TYPE).isSupported)
            return;
        // Any saved link opens first, then the WebSocket and auth request start, then a push
        // intent is handled, so a single launch can start more than one page.
        openSavedUrl();
        startWebSocketAndAuth();
        handleMipushIntent();

        // The banner shows only when key_tips_state is true and the day has changed for taskTag.
        // It is hidden after 10000 ms, and only then is today marked, so if the delayed task never
        // runs the banner can show again on the same day.
        boolean isshow = (Boolean) PreferenceUtils.getPreferenceValue(this, "key_tips_state", false);//判断是否展示
        boolean show = DayTagHelper.isDayChanged(DayTagHelper.taskTag);
        if (isshow && show) {
            mLy_tips.setVisibility(isshow ? View.VISIBLE : View.GONE);//展示
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 380, new Class[0], Void.TYPE).isSupported)
                        return;
                    TransitionManager.beginDelayedTransition(mLy_tips);
                    mLy_tips.setVisibility(View.GONE);
                    DayTagHelper.markToday(DayTagHelper.taskTag);
                }
            }, 10000);
        }

        // Runs once per stored preferences: the first launch calls
        // DLBaseTag.setIfAutoSelectIdc(true) and stores false, so later launches leave DLBaseTag
        // untouched.
        boolean b = SPController.getInstance().getBooleanValue("key_if_use_auto_select", true);
        if (b) {
            DLBaseTag.setIfAutoSelectIdc(true);
            SPController.getInstance().setBooleanValue("key_if_use_auto_select", false);

        }
    }

    public void checkUpdate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 362, new Class[0], Void.TYPE).isSupported)
            return;
        updateChecker = new UpdateManager(this);
        updateChecker.setShowDialog(false);
        updateChecker.checkUpdate(new UpdateManager.UpdateCallback() {
            @Override
            public void onUpdateChecked(boolean success, Update.DataBean data) {
                if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), data}, this, changeQuickRedirect, false, 381, new Class[]{boolean.class, Update.DataBean.class}, Void.TYPE).isSupported)
                    return;
                // is_update picks the outcome: 2 stores must_update true and shows the dialog with
                // true; 1 stores false and shows it with false; any other value stores false and
                // shows nothing. Either dialog also needs a non-empty apk URL. A failed check
                // changes nothing.
                if (success) {
                    int is_update = data.getIs_update();
                    if (is_update == 1) {
                        PreferenceUtils.putPreferenceValue(MenuActivity.this, "must_update", false);
                    } else if (is_update == 2) {
                        PreferenceUtils.putPreferenceValue(MenuActivity.this, "must_update", true);
                    } else {
                        PreferenceUtils.putPreferenceValue(MenuActivity.this, "must_update", false);
                    }
                    if (!TextUtils.isEmpty(data.getApk_url())) {
                        if (is_update == 1) {
                            updateChecker.showUpdateDialog(data.getMsg(), data.getApk_url(), false);
                        } else if (is_update == 2) {
                            updateChecker.showUpdateDialog(data.getMsg(), data.getApk_url(), true);
                        }
                    }
                }
            }
        });
    }

    public void handleMipushIntent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 367, new Class[0], Void.TYPE).isSupported)
            ;
        else {
            // The stored login phone number is sent through ObtarenAgent.profileSet on every call,
            // before the push check.
            ObtarenAgent.profileSet(this, "$PHONE", (String) PreferenceUtils.getPreferenceValue(this, "Login_Input_PhoneNum", ""));
            // Acts only when action is exactly mipush and url is non-empty.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("action")) && !TextUtils.isEmpty(getIntent().getStringExtra("url")) && getIntent().getStringExtra("action").equals("mipush")) {
                String tilte;
                // A missing title becomes a single space, which TextUtils.isEmpty treats as
                // non-empty, so the page receives " " rather than an empty title.
                if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
                    tilte = " ";
                } else {
                    tilte = getIntent().getStringExtra("title");
                }
                String url = getIntent().getStringExtra("url");
                boolean share = getIntent().getBooleanExtra("share", false);
                String isMember = UserInfoManager.getUserType(this);
                // Only users whose stored type is member go straight to the page. Anyone else is
                // sent to LoginActivity in a new task, with url and title passed as extras.
                if ("member".equals(isMember)) {
                    WebViewActivity.startPage(this, TextUtils.isEmpty(tilte) ? "" : tilte, TextUtils.isEmpty(url) ? "" : url, share);
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url", url);
                    intent.putExtra("title", tilte);
                    startActivity(intent);
                }
            }
        }
    }

    public void openSavedUrl() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 361, new Class[0], Void.TYPE).isSupported)
            return;
        // Any exception while reading or opening the link is printed and swallowed so startup
        // continues; an empty openUrl opens nothing.
        try {
            String saveUrl = SPController.getInstance().getString("openUrl", "");
            if (!TextUtils.isEmpty(saveUrl)) {
                WebViewActivity.startPage(this, null, saveUrl, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 351, new Class[0], Void.TYPE).isSupported)
            return;
        // ButterKnife.bind must come before every use of bottomBar, mViewPager and mLy_tips.
        // initTabs must run before the adapter and the bottom bar read the tab lists.
        DLApplication.setTopActivity(this);
        ButterKnife.bind(this);// 绑定ButterKnife
        AppFlags.setTokenValid(false);// 初始化默认token失效
        initTabs();// 初始化Fragment和Tab
        setShowAdOnCreate(true);
        pagerAdapter = new MenuPagerAdapter(getSupportFragmentManager(), fragments) ;
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.setAdapter(pagerAdapter);
        // The first page is set before the page listener is added, so startup neither runs
        // selectTab nor posts a tab event.
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(this);
        // Handles a tap on a bottom tab: the tab's event is posted before the pager moves. The
        // listener's return value goes back to DLBottomBar.
        bottomBar.setTitles(tabTitles).setPressedIcons(tabPressedIcons).setIcons(tabIcons).setAnimated(true).setScrollable(false).setCurrentTab(0).setFragmentManager(getSupportFragmentManager()).setOnTabChangedListener((view, imageView, position) -> {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{view, imageView, new Integer(position)}, this, changeQuickRedirect, false, 377, new Class[]{View.class, ImageView.class, Integer.TYPE}, Boolean.TYPE);
            if (result.isSupported)
                return (Boolean) result.result;
            // The event and tracking follow the page at this position in the list built by
            // initTabs, so a hidden tab does not shift them.
            switch (tabKindOf(position)) {
                case 0:
                    ObtarenAgent.track(this, "tab_home");
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.EventCode.Event_Code_Tab_Home, null));
                    break;
                case 1:
                    ObtarenAgent.track(this, "tab_discover");
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.EventCode.Event_Code_Tab_Discover, null));
                    break;
                case 2:
                    ObtarenAgent.track(this, "tab_mine");
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.EventCode.Event_Code_Tab_Mine, null));
                    break;
            }
            mViewPager.setCurrentItem(position);
            return false;
        }).build();
        // Created before the network check so that onResume has a listener even when this method
        // returns early.
        initAccountListener();
        // Without a network only the toast is shown. Push-token registration, the message count,
        // remote-config loads and the update check are all skipped for this launch, though
        // onResume still fetches the count and the products.
        if (!NetworkUtils.isActiveNetworkAvailable(this)) {
            ToastHelper.getInstance(this).show(getString(R.string.no_net));
            return;
        }
        AccountManager2.getInstance(this).registerPushToken((String) PreferenceUtils.getPreferenceValue(this, "user_name", ""));
        AccountManager.getInstance(this).fetchMessageCount(accountListener);
        // 获取分享信息
        AccountRemoteConfig.getInstance(this).loadShareState();
        AccountRemoteConfig.getInstance(this).loadActivityShare();
        // 加载签到链接
        AccountRemoteConfig.getInstance(this).loadSignUrl();
        AccountRemoteConfig.getInstance(this).checkUserToken();
        checkUpdate();
    }

    /**
     * All three tabs are added first, then key_bottom_bar prunes them. This is a JSON object whose
     * default is game 1 and discover 1, and the three checks below are mutually exclusive.
     */
    private void initTabs() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 376, new Class[0], Void.TYPE).isSupported)
            return;
        tabIcons.add(R.mipmap.tab_icon_home);
        tabIcons.add(R.mipmap.tab_icon_discover);
        tabIcons.add(R.mipmap.tab_icon_mine);
        tabPressedIcons.add(R.mipmap.tab_icon_home_presse);
        tabPressedIcons.add(R.mipmap.tab_icon_discover_press);
        tabPressedIcons.add(R.mipmap.tab_icon_mine_press);
        tabTitles.add(getString(R.string.tab_home_title));
        tabTitles.add(getString(R.string.tab_home_discover));
        tabTitles.add(getString(R.string.tab_mine_title));

        fragments.add(new FraHome());
        fragments.add(new FraDiscover());
        fragments.add(new FraMine());

        String tabBar = (String) PreferenceUtils.getPreferenceValue(this, "key_bottom_bar", "{\"game\":1,\"discover\":1}");
        int tabId = JsonUtils.getInt(tabBar, "game");
        int tabId2 = JsonUtils.getInt(tabBar, "discover");
        // game 0 with discover non-zero drops Home at index 0 from every list:
        // {"game":0,"discover":1} leaves [Discover, Mine].
        if (0 == tabId && 0 != tabId2) {
            tabIcons.remove(0);
            tabPressedIcons.remove(0);
            tabTitles.remove(0);
            fragments.remove(0);
            SPController.getInstance().setBooleanValue("key_enter_novice", false);

        }
        // discover 0 with game non-zero drops Discover at index 1, leaving [Home, Mine].
        if (0 == tabId2 && 0 != tabId) {
            tabIcons.remove(1);
            tabPressedIcons.remove(1);
            tabTitles.remove(1);
            fragments.remove(1);
        }
        // Both 0 leaves only Mine. Rebuilding all four lists keeps them parallel with a single
        // entry, so Mine sits at position 0.
        if (0 == tabId && 0 == tabId2) {
            SPController.getInstance().setBooleanValue("key_enter_novice", false);
            tabIcons.clear();
            tabPressedIcons.clear();
            tabTitles.clear();
            fragments.clear();
            tabIcons.add(R.mipmap.tab_icon_mine);
            tabPressedIcons.add(R.mipmap.tab_icon_mine_press);
            tabTitles.add(getString(R.string.tab_mine_title));
            fragments.add(new FraMine());
        }

    }

    @Override
    public void onClickEvent(final View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 353, new Class[]{View.class}, Void.TYPE).isSupported)
            ;
        else {
            switch (v.getId()) {
                default:
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 358, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported)
            ;
        else {
            super.onActivityResult(requestCode, resultCode, data);
            // Every result is passed on to UMShareAPI after the base class has handled it.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 359, new Class[0], Void.TYPE).isSupported)
            ;
        else {
            super.onBackPressed();
        }
    }

    /**
     * Reached through onPageSelected when the pager's page changes. It keeps the bottom bar in
     * step with the pager and posts the same per-kind event that a tab tap posts.
     */
    private void selectTab(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 374, new Class[]{Integer.TYPE}, Void.TYPE).isSupported)
            return;
        mViewPager.setCurrentItem(position);
        bottomBar.setSelectedTab(position);
        switch (tabKindOf(position)) {
            case 0:
                ObtarenAgent.track(this, "tab_home");
                EventBus.getDefault().post(new MessageEvent(MessageEvent.EventCode.Event_Code_Tab_Home, null));
                break;
            case 1:
                ObtarenAgent.track(this, "tab_discover");
                EventBus.getDefault().post(new MessageEvent(MessageEvent.EventCode.Event_Code_Tab_Discover, null));
                break;
            case 2:
                ObtarenAgent.track(this, "tab_mine");
                EventBus.getDefault().post(new MessageEvent(MessageEvent.EventCode.Event_Code_Tab_Mine, null));
                break;
        }
    }

    /**
     * Maps a list position to a fixed kind by the fragment's class: 0 for Home, 1 for Discover, 2
     * for anything else. With Home removed, position 0 holds Discover and yields 1. The position
     * must be below fragments.size(), or get throws.
     */
    private int tabKindOf(int position) {
        Fragment fragment = fragments.get(position);
        if (fragment instanceof FraHome) {
            return 0;
        }
        if (fragment instanceof FraDiscover) {
            return 1;
        }
        return 2;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 370, new Class[0], Void.TYPE).isSupported)
            return;
        // Each dialog is created only on some paths, so each is checked for null before
        // dismissing.
        super.onDestroy();
        if (hintDialog != null) {
            hintDialog.dismiss();
        }
        if (permissionTipDialog != null) {
            permissionTipDialog.dismiss();
        }
        if (userAuthDialog != null) {
            userAuthDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 357, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported)
            return (Boolean) result.result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // While FraHome.sFirstInstallDone is true, the back key is consumed and does
                // nothing else.
                if (FraHome.sFirstInstallDone) {
                    return true;
                }

                // A video player that handles back consumes the press before the exit logic runs.
                if (Jzvd.backPress()) {
                    return true;
                }


                // Two presses within 2000 ms exit. A press at 0 ms shows the toast, one at 1500 ms
                // finishes all activities, and one at 2500 ms shows the toast again and restarts
                // the window.
                if (System.currentTimeMillis() - lastBackPressedTime > 2000) {
                    ToastHelper.getInstance(this).show(getString(R.string.login_out));
                    lastBackPressedTime = System.currentTimeMillis();
                } else {
                    DLApplication.getInstance().finishAllActivities();
                }
                return true;
        }
        // Keys other than back get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageSelected(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 375, new Class[]{Integer.TYPE}, Void.TYPE).isSupported)
            return;
        selectTab(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 360, new Class[0], Void.TYPE).isSupported)
            return;
        super.onPause();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 354, new Class[0], Void.TYPE).isSupported)
            return;
        super.onResume();
        // The float is shown again only if a FloatMananer instance already exists; creating one is
        // left to onGameBeanLoaded.
        if (FloatMananer.getInstance() != null) {
            FloatMananer.getInstance().show();
        }
        // Runs on every resume. The count comes back through accountListener and updates the
        // badge, and both loads are given this activity.
        AccountManager.getInstance(this).fetchMessageCount(accountListener);
        AccountRemoteConfig.getInstance(this).loadServiceProducts(this);
        AccountRemoteConfig.getInstance(this).loadGameBean(this);
        // debugLog forces the first page once and is then cleared, so later resumes keep the
        // current page.
        if (AppFlags.debugLog) {
            mViewPager.setCurrentItem(0);
            AppFlags.setDebugLog(false);
        }
    }

    /**
     * Because of sticky = true, EventBus also delivers the most recent sticky MessageEvent when
     * this subscriber registers. Only Event_Code_Using_Reload reloads the products and the game
     * bean; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true) public void showFloat(MessageEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 368, new Class[]{MessageEvent.class}, Void.TYPE).isSupported)
            ;
        else {
            if (event.getCode() == MessageEvent.EventCode.Event_Code_Using_Reload) {
                AccountRemoteConfig.getInstance(this).loadServiceProducts(this);
                AccountRemoteConfig.getInstance(this).loadGameBean(this);
            }
        }
    }

    @Override
    public void onGameBeanUpdated(GameBean gameBean) {
        if (PatchProxy.proxy(new Object[]{gameBean}, this, changeQuickRedirect, false, 356, new Class[]{GameBean.class}, Void.TYPE).isSupported)
            ;
        else {
            // A bean shows the FloatHMYMananer window only while this activity is on top. An
            // existing window is shown again as it is, and only a newly created one receives the
            // bean; the close-ad-float event is posted after it. A null bean destroys the window.
            if (gameBean != null) {
                if (CommonUtils2.isTopActivity(this, className)) {
                    if (FloatHMYMananer.getInstance() != null) {
                        FloatHMYMananer.getInstance().show();
                    } else {
                        FloatHMYMananer.create(this, gameBean).show();
                    }
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.EventCode.Event_Code_Close_Ad_Float, null));
                }
            } else {
                if (FloatHMYMananer.getInstance() != null) {
                    FloatHMYMananer.getInstance().destroy();
                }
            }
        }
    }

    @Override
    public void onGameBeanLoaded(GameBean gameBean) {
        if (PatchProxy.proxy(new Object[]{gameBean}, this, changeQuickRedirect, false, 355, new Class[]{GameBean.class}, Void.TYPE).isSupported)
            ;
        else {
            // Same flow for FloatMananer, except that a null bean hides the window for this
            // className instead of destroying it, so onResume can show it again.
            if (gameBean != null) {
                if (CommonUtils2.isTopActivity(this, className)) {
                    if (FloatMananer.getInstance() != null) {
                        FloatMananer.getInstance().show();
                    } else {
                        FloatMananer.create(this, gameBean).show();
                    }
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.EventCode.Event_Code_Close_Ad_Float, null));
                }
            } else {
                if (FloatMananer.getInstance() != null) {
                    FloatMananer.getInstance().hide(className);
                }
            }
        }
    }

    private HintDialog hintDialog = null;
    private OneButtonDialog permissionTipDialog = null;
    private boolean notifyEnabled;

    @Override
    public void onUserAuthLoaded(UserAuth.DataBean data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 364, new Class[]{UserAuth.DataBean.class}, Void.TYPE).isSupported)
            return;
        // user_truename is stored inverted and as a string: 0 gives "1", 1 gives "0", and any
        // other value leaves user_auth_state as it was.
        if (data.getUser_truename() == 0) {
            PreferenceUtils.putPreferenceValue(this, "user_auth_state", "1");
        } else if (data.getUser_truename() == 1) {
            PreferenceUtils.putPreferenceValue(this, "user_auth_state", "0");
        }
        // setCancelable(false) keeps the youth notice from being cancelled; only the button
        // reported as 2 opens the youth-mode page.
        if (1 == data.getYouth_status()) {//1开启
            hintDialog = new HintDialog(this);
            hintDialog.setCancelable(false);
            hintDialog.setBtnName(getString(R.string.dl_i_know), getString(R.string.teenagers_close));
            hintDialog.setHint(getString(R.string.teenagers_hint));
            hintDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
                @Override
                public void onHintBtnClicked(int which) {
                    if (PatchProxy.proxy(new Object[]{new Integer(which)}, this, changeQuickRedirect, false, 384, new Class[]{Integer.TYPE}, Void.TYPE).isSupported)
                        return;
                    if (which == 2) {
                        WebViewActivity.startPage(MenuActivity.this, getString(R.string.teenag_mode), AppConstants.UrlConfig.youthModelUrl, false);
                    }
                }
            });
            hintDialog.show();
        }
        // While firstPhoneStateKey is still true, the privacy dialog comes first and leads to the
        // auth dialog through callback2; after that, the auth dialog shows directly. The youth
        // notice and these dialogs can be open at the same time.
        if (1 == data.getTruename_status()) {
            boolean isFirst = (boolean) PreferenceUtils.getPreferenceValue(this, AppConstants.firstPhoneStateKey, true);
            if (isFirst) {
                showAgreementDialog();
            } else {
                userAuthDialog = new UserAuthDialog(this);
                userAuthDialog.show();
            }

        }
    }

}
