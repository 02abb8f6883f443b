/*
 * Adds immersive mode at level 3 on top of the Jelly Bean flags; bit 2 of flags picks the sticky
 * variant, otherwise the plain immersive flag is used.
 */
package com.lornelia.base.immersive;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class KitKatHelper extends JellyBeanHelper {

    KitKatHelper(Activity activity, int level, int flags,
                 ImmersiveHelper.VisibilityListener listener) {
        super(activity, level, flags, listener);
    }

    @Override
    protected int getHideFlags() {
        int hideFlags = super.getHideFlags();
        // Only a level of exactly 3 enables it; higher levels get no immersive bit.
        if (level == 3) {
            hideFlags |= (flags & 2) != 0
                    ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    : View.SYSTEM_UI_FLAG_IMMERSIVE;
        }
        return hideFlags;
    }
}
