/*
 * Backs a ViewPager with a list of BaseFragment instances; pages that scroll out are hidden, not
 * detached, and are shown again when they return. instantiateItem forwards to instantiateItem2,
 * which relies on FragmentPagerAdapter to attach or add the fragment before running a show
 * transaction. destroyItem hides the list entry at the same position. Both transactions use
 * commitAllowingStateLoss, so they do not throw after state is saved, but such a change may be
 * lost if the host is recreated.
 */
package com.alrodex.cloudgaming.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alrodex.cloudgaming.base.BaseFragment;

import java.util.List;

public class HomePagerAdapter extends FragmentPagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    private List<BaseFragment> fragments;
    private FragmentManager fragmentManager;

    public HomePagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        fragmentManager = fm;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1549, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // The list is held by reference, so changes the caller makes to it change the count
        // reported here.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1548, new Class[]{Integer.TYPE}, Fragment.class);
        if (result.isSupported) {
            return (Fragment) result.result;
        }
        // Hands back the stored instance; the superclass asks only for positions it has not yet
        // added under its tag.
        return fragments.get(position);
    }

    public Fragment instantiateItem2(ViewGroup container, int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 1550, new Class[]{ViewGroup.class, Integer.TYPE}, Fragment.class);
        if (result.isSupported) {
            return (Fragment) result.result;
        }
        // The cast is needed because the superclass returns Object; the result is either the
        // fragment found by its tag or the one just added.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if (null != fragmentManager) {
            fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 1551, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        if (null != fragmentManager) {
            // Uses fragments.get(position) instead of the object argument, so hiding depends on
            // the list still holding the same fragment at that index. The superclass destroyItem,
            // which would detach it, is never called.
            fragmentManager.beginTransaction().hide(fragments.get(position)).commitAllowingStateLoss();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 1552, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        return instantiateItem2(container, position);
    }
}
