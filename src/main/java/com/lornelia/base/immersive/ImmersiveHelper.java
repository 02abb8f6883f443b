/*
 * Picks one helper for the running SDK version, newest first, and forwards hide, show and toggle
 * to it, using a main-thread handler for delayed hiding. Each of hide, show and delayHide first
 * cancels any pending delayed hide, so the last call wins. Visibility state lives in the helper
 * and changes only through notifyVisibility, which also tells the optional listener.
 */
package com.lornelia.base.immersive;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

/**
 * Hides and shows the system ui, picking a helper that fits the platform version.
 */
public final class ImmersiveHelper {

    private final BaseHelper helper;
    /**
     * Bound to the main looper, so the delayed hide runs on the ui thread whatever thread posts
     * it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideRunnable = new HideRunnable();
 
    public ImmersiveHelper(Activity activity, int level, int flags) {
    	this(activity, level, flags, null);
    }

    private class HideRunnable implements Runnable {

		@Override
		public void run() {
			hide();
		}
    	
    }
    
    public ImmersiveHelper(Activity activity, int level, int flags, VisibilityListener mListener) {
        int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.KITKAT) {
            helper = new KitKatHelper(activity, level, flags, mListener);
        } else if (version >= Build.VERSION_CODES.JELLY_BEAN) {
            helper = new JellyBeanHelper(activity, level, flags, mListener);
        } else if (version >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            helper = new IceCreamHelper(activity, level, flags, mListener);
        } else if (version >= Build.VERSION_CODES.HONEYCOMB) {
            helper = new HoneycombHelper(activity, level, flags, mListener);
        } else {
            helper = new LegacyHelper(activity, level, flags, mListener);
        }
    }
    
    private void cancelHideCallback() {
    	handler.removeCallbacks(hideRunnable);
    }
    
    /**
     * e.g. delayHide(3000) then delayHide(1000) hides once, 1000 ms after the second call.
     */
    public void delayHide(long ms) {
    	cancelHideCallback();
    	handler.postDelayed(hideRunnable, ms);
    }

    public void hide() {
    	cancelHideCallback();
        helper.hideSystemUi();
    }

    public boolean isShowing() {
        return helper.isVisible();
    }

    public void show() {
    	cancelHideCallback();
        helper.showSystemUi();
    }
    
    public void toggle() {
        // Relies on the helper's last notified state. On the legacy helper at level 0 that state
        // never changes, so toggle always calls hide, which does nothing.
        if (isShowing()) {
            hide();
        } else {
            show();
        }
    }

    abstract static class BaseHelper {

        final Activity activity;
        final int level;
        final VisibilityListener listener;
        final int flags;
        /**
         * Starts true and is changed only by notifyVisibility.
         */
        boolean visible = true;

        BaseHelper(Activity activity, int level, int flags, VisibilityListener listener) {
            this.activity = activity;
            this.level = level;
            this.flags =flags;
            this.listener = listener;
        }
        
        void notifyVisibility(boolean visible) {
        	this.visible = visible;
        	if (listener != null) {
        		listener.onVisibilityChange(visible);
        	}
        }
        
        boolean isVisible() {
        	return visible;
        }
        
        abstract void hideSystemUi();
        abstract void showSystemUi();
    }

    static class LegacyHelper extends BaseHelper {
    	
		LegacyHelper(Activity activity, int level, int flags, VisibilityListener listener) {
			super(activity, level, flags, listener);
			// Bit 1 of flags lays the window out over the whole screen, set once at construction.
			if ((flags & 1) != 0) {
				activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			}
		}

		@Override
		void hideSystemUi() {
			// At level 0 the window is left alone and visible stays true.
			if (level > 0) {
				activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				notifyVisibility(false);
			}
		}

		@Override
		void showSystemUi() {
			if (level > 0) {
				activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				notifyVisibility(true);
			}
		}
    	
    }
    
    public interface VisibilityListener {
    	public void onVisibilityChange(boolean visibility);
    }
    

}
