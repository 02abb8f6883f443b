/*
 * Routes away from the splash by user type and requests the splash ad. navigateNext starts the
 * menu screen for "member" users and the login screen for everyone else, then closes the splash
 * through ActivityStack. loadAd asks AdManager for a splash ad and ignores both callback outcomes.
 */
package com.alrodex.cloudgaming.ui.activity.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alrodex.cloudgaming.ad.AdManager;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.bean.AD;
import com.alrodex.cloudgaming.ui.activity.MenuActivity;
import com.alrodex.cloudgaming.ui.activity.login.LoginActivity;
import com.alrodex.cloudgaming.utils.ActivityStack;
import com.alrodex.cloudgaming.utils.cache.UserInfoManager;

import java.util.List;

public class SplashNavigator {
    private Context context;

    public SplashNavigator(Context context) {
        this.context = context;
    }

    public void loadAd() {
        AdManager.getInstance(context).loadSplashAd("1", "1", "", new Callbacks.AdCallback() {
            @Override
            public void onFail(String msg) {
            }

            @Override
            public void onAdLoaded(String data, List<AD.DataBean> banner) {
            }
        });
    }

    public void navigateNext() {
        if ("member".equals(UserInfoManager.getUserType(context))) {
            context.startActivity(new Intent(context, MenuActivity.class));
        } else {
            context.startActivity(new Intent(context, LoginActivity.class));
        }
        ActivityStack stack = ActivityStack.getInstance();
        // This cast needs the constructor to receive an Activity context.
        stack.finishActivity((Activity) context);
    }

}
