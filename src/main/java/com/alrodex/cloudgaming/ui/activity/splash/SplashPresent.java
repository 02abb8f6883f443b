/*
 * Does the splash screen's non-view work for SplashActivity: it builds the guide pager, decides
 * where to go after the splash, sends a login log and passes ad loading on to SplashNavigator. The
 * stored context is cast to Activity when routing, so it needs to be the splash activity itself.
 * routeAfterSplash is the routing call SplashActivity makes. It starts either the menu or the
 * login screen and finishes the splash. When no websocket token is stored, it only logs out or
 * clears the session.
 */
package com.alrodex.cloudgaming.ui.activity.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.base.io.DLFailLog;
import com.lornelia.cloudpcsdk.cloudpc.Model.listener.OnLogListener;
import com.lornelia.cloudpcsdk.cloudpc.Model.log.DoLoginLog;
import com.lornelia.cloudpcsdk.cloudpc.bean.SimpleResult;
import com.lornelia.cloudpcsdk.cloudpc.utils.PreferenceUtil;
import com.alrodex.cloudgaming.DLApplication;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.account.AccountManager;
import com.alrodex.cloudgaming.account.AccountManager2;
import com.alrodex.cloudgaming.base.AppFlags;
import com.alrodex.cloudgaming.ui.activity.MenuActivity;
import com.alrodex.cloudgaming.ui.activity.login.LoginActivity;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.utils.cache.UserInfoManager;
import com.alrodex.cloudgaming.utils.other.log.LogUtil;
import com.alrodex.cloudgaming.widget.adapter.ImageVPAdapter;

public class SplashPresent {

    private Context context;
    private SplashNavigator navigator;

    public SplashPresent(Context context) {
        this.context = context;
        navigator = new SplashNavigator(context);
    }

    /**
     * 设置引导页
     *
     * @param guideViewPager
     * @param enterLayout
     * @param enterNoviceView
     * @param enterOldUsersView
     */
    public void setupGuide(ViewPager guideViewPager, final LinearLayout enterLayout, final TextView enterNoviceView, final TextView enterOldUsersView) {
        final ImageVPAdapter adapter = new ImageVPAdapter();
        guideViewPager.setAdapter(adapter);
        // The off-screen limit equals the page count, so every guide page stays loaded and swiping
        // never rebuilds one.
        guideViewPager.setOffscreenPageLimit(adapter.getCount());
        guideViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 当滑动到最后一页
                if (position == adapter.getCount() - 1) {
                    enterLayout.setAlpha(1 - positionOffset);
                    enterLayout.setTranslationY(positionOffset * enterLayout.getResources()
                            .getDimensionPixelOffset(R.dimen.px232));
                    enterNoviceView.setEnabled(true);
                    enterOldUsersView.setEnabled(true);
                } else if (position == adapter.getCount() - 2) {
                    if (enterLayout.getVisibility() != View.VISIBLE) {
                        enterLayout.setVisibility(View.VISIBLE);
                    }
                    enterLayout.setAlpha(positionOffset);
                    enterLayout.setTranslationY((1 - positionOffset) * enterLayout.getResources()
                            .getDimensionPixelOffset(R.dimen.px232));
                    enterNoviceView.setEnabled(false);
                    enterOldUsersView.setEnabled(false);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // 默认显示第三页
        guideViewPager.setCurrentItem(2);
        if (enterLayout.getVisibility() != View.VISIBLE) {
            enterLayout.setVisibility(View.VISIBLE);
        }
        enterNoviceView.setEnabled(false);
        enterOldUsersView.setEnabled(false);
    }


    /**
     * 进入主页之前的路由
     */
    public void routeAfterSplash() {
        try {
            LogUtil.logVerbose("用户类型：" + UserInfoManager.getUserType(context));
            // The token-valid flag is set before the stored token is checked.
            AppFlags.setTokenValid(true);
            String userWssToken = (String) PreferenceUtil.get(context, "userWssToken", "");
            // With no stored websocket token, members are logged out and others have their session
            // cleared, and no screen is started from here.
            if (TextUtils.isEmpty(userWssToken)) {
                if ("member".equals(UserInfoManager.getUserType(context))) {
                    AccountManager.getInstance(context).logout();
                } else {
                    AccountManager.getInstance(context).clearSession();
                }
                return;
            }
            if ("member".equals(UserInfoManager.getUserType(context))) {
                // Members send a login log of type "2", open the menu and close the splash.
                AccountManager2.getInstance(context).reportLoginLog("2");
                context.startActivity(new Intent(context, MenuActivity.class));
                Activity act = (Activity) context;
                if (act != null) {
                    act.finish();
                } else {
                    DLApplication.getInstance().finishActivitiesByName("SplashActivity");
                }
                return;
            }
            // Every other user type goes to the login screen.
            context.startActivity(new Intent(context, LoginActivity.class));
            Activity act = (Activity) context;
            if (act != null) {
                act.finish();
            } else {
                DLApplication.getInstance().finishActivitiesByName("SplashActivity");
            }

        } catch (Exception e) {
            // Any failure above falls back to the login screen, so an error still moves the user
            // past the splash.
            LogUtil.logVerbose("splash err：" + e.toString());
            context.startActivity(new Intent(context, LoginActivity.class));
            Activity act = (Activity) context;
            if (act != null) {
                act.finish();
            } else {
                DLApplication.getInstance().finishActivitiesByName("SplashActivity");
            }
        }
    }


    public void reportLogin() {

        DoLoginLog doLoginLog = new DoLoginLog();
        // Nothing is sent when no phone number is stored; success, failure and thrown errors are
        // all ignored.
        if (TextUtils.isEmpty(UserInfoManager.getUserPhone())) {
            return;
        }
        try {
            doLoginLog.doNetbarLogLogin("1", UserInfoManager.getUserPhone(), new OnLogListener() {
                @Override
                public void onLogSuccess(SimpleResult simpleResult) {

                }

                @Override
                public void onLogFailed(DLFailLog failLog) {

                }
            });
        } catch (Exception e) {

        }
    }

    public void loadAd() {
        // Only forwards to the navigator; no ad result comes back to the caller.
        navigator.loadAd();
    }
}
