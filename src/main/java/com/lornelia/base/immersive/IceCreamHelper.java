/*
 * From level 2 up, the hide flags combine hide-navigation with low profile, and the mask switches
 * to hide-navigation. The chrome then follows the navigation bar rather than low profile. The show
 * flags clear every bit.
 */
package com.lornelia.base.immersive;

import android.annotation.TargetApi;
import android.app.Activity;
import android.view.View;

@TargetApi(14)
public class IceCreamHelper extends HoneycombHelper {

    IceCreamHelper(Activity activity, int level, int flags, ImmersiveHelper.VisibilityListener listener) {
        super(activity, level, flags, listener);
    }

    @Override
    protected int getUiMask() {
        return level >= 2 ? View.SYSTEM_UI_FLAG_HIDE_NAVIGATION : View.SYSTEM_UI_FLAG_LOW_PROFILE;
    }

    @Override
    protected int getHideFlags() {
        int mode = level >= 2 ?
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE :
                View.SYSTEM_UI_FLAG_LOW_PROFILE;
        return mode;
    }

    @Override
    protected int getShowFlags() {
        return 0;
    }
}
