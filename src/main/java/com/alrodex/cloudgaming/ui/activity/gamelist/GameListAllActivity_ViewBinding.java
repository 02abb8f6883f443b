/*
 * Connects GameListAllActivity's magicIndicator and viewPager fields to the views with ids
 * magic_indicator_all and viewPager_all, and clears them on unbind. The one-argument constructor
 * searches the activity window's decor view, while the two-argument one searches any given root.
 * unbind may run once per binding.
 */
package com.alrodex.cloudgaming.ui.activity.gamelist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class GameListAllActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private GameListAllActivity target;

    @UiThread
    public GameListAllActivity_ViewBinding(GameListAllActivity target) {
        // The decor view holds the activity's content, so the layout must already be set before
        // this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GameListAllActivity_ViewBinding(GameListAllActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent under source or the view is not of the
        // given class; the quoted field name appears in that error.
        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator_all, "field 'magicIndicator'", MagicIndicator.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager_all, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 842, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        GameListAllActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so the binding keeps no reference to the activity afterwards.
        this.target = null;

        target.magicIndicator = null;
        target.viewPager = null;
    }
}
