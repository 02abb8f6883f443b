/*
 * Hides and shows the system ui through decor view visibility flags, and mirrors the result on the
 * action bar and the window fullscreen flag. hideSystemUi and showSystemUi only request flags. The
 * chrome and the shared visible state change later, when the system reports the new visibility to
 * onSystemUiVisibilityChange. Subclasses change behaviour by overriding the three flag getters and
 * the chrome methods.
 */
package com.lornelia.base.immersive;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

@TargetApi(11)
public class HoneycombHelper extends ImmersiveHelper.BaseHelper
        implements View.OnSystemUiVisibilityChangeListener {

    final View decorView;

    HoneycombHelper(Activity activity, int level, int flags, ImmersiveHelper.VisibilityListener listener) {
        super(activity, level, flags, listener);
        decorView = activity.getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(this);
    }

    protected void hideChrome() {
        final ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        notifyVisibility(false);
    }

    protected void showChrome() {
        final ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        notifyVisibility(true);
    }

    @Override
    void hideSystemUi() {
        decorView.setSystemUiVisibility(getHideFlags());
        decorView.requestLayout();
    }

    @Override
    void showSystemUi() {
        decorView.setSystemUiVisibility(getShowFlags());
        decorView.requestLayout();
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        // A set mask bit means the system reports the ui as hidden, so the chrome follows; here
        // low profile turning on hides the action bar.
        if ((visibility & getUiMask()) != 0) {
            hideChrome();
        } else {
            showChrome();
        }
    }

    protected int getUiMask() {
        return View.SYSTEM_UI_FLAG_LOW_PROFILE;
    }

    protected int getHideFlags() {
        return View.SYSTEM_UI_FLAG_LOW_PROFILE;
    }

    protected int getShowFlags() {
        return View.SYSTEM_UI_FLAG_VISIBLE;
    }
}
