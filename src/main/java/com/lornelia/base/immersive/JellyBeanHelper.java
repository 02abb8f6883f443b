/*
 * From level 1 the status bar is hidden through the fullscreen system flag, so the chrome methods
 * touch the action bar only at level 0 and otherwise just record visibility. Level 1 and up adds
 * the stable full-screen layout flags to both the hide and the show sets. Level 2 adds
 * layout-hide-navigation to both, so the content keeps one layout whether the bars show or not.
 */
package com.lornelia.base.immersive;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class JellyBeanHelper extends IceCreamHelper {

    JellyBeanHelper(Activity activity, int level, int flags,
                    ImmersiveHelper.VisibilityListener listener) {
        super(activity, level, flags, listener);
    }

    @Override
    protected void hideChrome() {
        if (level == 0) {
            final ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }
        notifyVisibility(false);
    }

    @Override
    protected void showChrome() {
        if (level == 0) {
            final ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
        }
        notifyVisibility(true);
    }

    @Override
    protected int getHideFlags() {
        int mode = super.getHideFlags();
        if (level >= 1) {
            // At level 2, hide gives hide-navigation, low profile, fullscreen, layout-stable,
            // layout-fullscreen and layout-hide-navigation, while show keeps only the three layout
            // flags.
            mode |= View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            ;
            if (level >= 2) {
                mode |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            }
        }
        return mode;
    }

    @Override
    protected int getShowFlags() {
        int mode = super.getShowFlags();
        if (level >= 1) {
            mode |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            ;
            if (level >= 2) {
                mode |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            }
        }
        return mode;
    }
}
