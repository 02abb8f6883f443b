/*
 * Backs a ViewPager with a caller-supplied list of plain Fragment objects, where position i always
 * shows fragments.get(i). Pages that leave are hidden instead of detached. instantiateItem goes
 * through instantiateItem2, which lets FragmentPagerAdapter attach or add the fragment and then
 * shows it. Both transactions use commitAllowingStateLoss, so they run even after the host has
 * saved its state, though such a change might not be restored.
 */
package com.alrodex.cloudgaming.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class MenuPagerAdapter extends FragmentPagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    private List<Fragment> fragments;
    private FragmentManager fragmentManager;

    /**
     * The manager goes to the superclass and is also kept here for the show and hide transactions.
     */
    public MenuPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        fragmentManager = fm;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1573, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1572, new Class[]{Integer.TYPE}, Fragment.class);
        if (result.isSupported) {
            return (Fragment) result.result;
        }
        // A position outside 0 to size-1 makes the list throw IndexOutOfBoundsException.
        return fragments.get(position);
    }

    public Fragment instantiateItem2(ViewGroup container, int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 1574, new Class[]{ViewGroup.class, Integer.TYPE}, Fragment.class);
        if (result.isSupported) {
            return (Fragment) result.result;
        }
        // The superclass attach is a no-op for a fragment that was only hidden, so the show below
        // is what makes a returning page visible again.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if (null != fragmentManager) {
            fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 1575, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        if (null != fragmentManager) {
            // Hiding keeps the fragment and its views in the manager, so paging back needs only a
            // show and does not rebuild the views.
            fragmentManager.beginTransaction().hide(fragments.get(position)).commitAllowingStateLoss();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 1576, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // Returns the Fragment so that FragmentPagerAdapter's isViewFromObject can match it to its
        // view.
        return instantiateItem2(container, position);
    }
}
