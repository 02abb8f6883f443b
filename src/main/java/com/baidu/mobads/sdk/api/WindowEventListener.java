/*
 * Receives WindowEventView callbacks for an AdView, ignores the five window notifications, and
 * returns the AdView controller's handleKeyDown result for key presses.
 */
package com.baidu.mobads.sdk.api;

import android.annotation.SuppressLint;
import android.view.KeyEvent;

import com.baidu.mobads.sdk.internal.WindowEventView;

public class WindowEventListener implements WindowEventView.Listener {
    final AdView adView;

    WindowEventListener(AdView adView) {
        this.adView = adView;
    }

    @Override
    public void onAttachedToWindow() {

    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {

    }

    @Override
    public void onWindowEvent(int activity, int orientation) {

    }

    @Override
    public void onWindowFocusChanged(boolean gainFocus) {

    }

    /**
     * Suppresses Android lint's MissingSuperCall check for this override, whose empty body makes
     * no super call.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onDetachedFromWindow() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return adView.controller.handleKeyDown(keyCode, event);
    }
}
