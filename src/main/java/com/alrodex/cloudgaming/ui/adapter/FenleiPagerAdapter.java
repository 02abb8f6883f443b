/*
 * Pages a list of FraGamesContent fragments in a ViewPager. Fragments that have been created stay
 * in the FragmentManager and are only hidden or shown as pages leave and return. instantiateItem
 * delegates to instantiateItem2, which lets FragmentPagerAdapter find or add the fragment and then
 * shows it. destroyItem hides the fragment at that position rather than detaching it. Fragments
 * come straight from the constructor's list, so the list order must match page positions for as
 * long as the adapter is used.
 */
package com.alrodex.cloudgaming.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alrodex.cloudgaming.ui.fargment.home.last.ContentFragment;
import com.alrodex.cloudgaming.ui.fargment.home.last.FraGamesContent;

import java.util.List;

public class FenleiPagerAdapter extends FragmentPagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<FraGamesContent> fragments;
    private ContentFragment[] contentFragments;
    /**
     * The same manager is passed to the superclass; when it is null, the show and hide
     * transactions below are skipped.
     */
    private FragmentManager fragmentManager;

    public FenleiPagerAdapter(FragmentManager fm, List<FraGamesContent> fragments) {
        super(fm);
        this.fragments = fragments;
        fragmentManager = fm;
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1454, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // The count is the list size read on each call, so an empty list gives a pager with no
        // pages.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1453, new Class[]{Integer.TYPE}, Fragment.class);
        if (result.isSupported) {
            return (Fragment) result.result;
        }
        Log.d("size", "getItem pos is " + position);
        // Returns the stored instance, not a new one; FragmentPagerAdapter calls this only for
        // positions that have no tagged fragment in the manager yet.
        return fragments.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 1456, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Hides the fragment instead of calling the superclass, so it keeps its view and state and
        // reappears through the show in instantiateItem2. The object argument is ignored and the
        // fragment is looked up by position.
        if (null != fragmentManager) {
            Fragment fragment = fragments.get(position);
            // commit throws IllegalStateException if it runs after the host has saved its state,
            // whereas the other pager adapters here use commitAllowingStateLoss.
            fragmentManager.beginTransaction().hide(fragment).commit();
        }
    }

    public Fragment instantiateItem2(ViewGroup container, int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 1455, new Class[]{ViewGroup.class, Integer.TYPE}, Fragment.class);
        if (result.isSupported) {
            return (Fragment) result.result;
        }
        // The superclass reattaches an existing fragment or adds a new one in its own transaction;
        // the separate show transaction undoes a hide left by an earlier destroyItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if (null != fragmentManager) {
            fragmentManager.beginTransaction().show(fragment).commit();
        }
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 1457, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        return instantiateItem2(container, position);
    }
}
