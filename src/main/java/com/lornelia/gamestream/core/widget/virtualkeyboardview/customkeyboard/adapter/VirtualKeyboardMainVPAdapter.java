/*
 * Builds ViewPager pages from a list of tab titles, creating a ConfigListFragment for each
 * recognised title and removing the previous set on every rebuild. getItemPosition returns
 * POSITION_NONE for every page, so after setData the pager discards and recreates all pages
 * instead of keeping old ones.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.main.ConfigListFragment;

import java.util.ArrayList;
import java.util.List;

public class VirtualKeyboardMainVPAdapter extends FragmentPagerAdapter {
    private Context context;
    private FragmentManager fragmentManager;
    private List<Fragment>  fragments;

    public VirtualKeyboardMainVPAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
        this.context         = context;
    }

    @Override
    public int getCount() {
        // Zero until setData runs, so the pager never calls getItem on a null list.
        return fragments == null ? 0 : fragments.size();
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
    public ConfigListFragment getMyConfigFragment() {
        // Returns whatever fragment sits at index 2, which depends on the order of titles given to
        // setData; with two or fewer pages it returns null.
        if (fragments != null && fragments.size() > 2) {
            return (ConfigListFragment) fragments.get(2);
        }
        return null;
    }

    public void setData(List<String> list) {
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            // FragmentPagerAdapter finds existing fragments by a tag built from the position, so
            // the old ones are removed first; otherwise the pager would reattach them instead of
            // calling getItem for the new ones.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment fragment : fragments) {
                if (fragment != null)
                    transaction.remove(fragment);
            }
            transaction.commitAllowingStateLoss();
            // Runs the removal now, before notifyDataSetChanged makes the pager add fragments for
            // the same positions.
            fragmentManager.executePendingTransactions();
        }
        fragments.clear();
        if (list == null) list = new ArrayList<>();
        for (String s : list) {
            ConfigListFragment configListFragment = null;
            // Titles are matched against localized string resources, each mapping to its own
            // newInstance argument; a title that matches none adds no page.
            if (s.equals(context.getString(R.string.dl_virtual_keyboard_configlist))) {
                configListFragment = ConfigListFragment.newInstance(6);
            } else if (s.equals(context.getString(R.string.dl_virtual_keyboard_collectlist))) {
                configListFragment = ConfigListFragment.newInstance(2);
            } else if (s.equals(context.getString(R.string.dl_virtual_keyboard_mine))) {
                configListFragment = ConfigListFragment.newInstance(3);
            } else if (s.equals(context.getString(R.string.dl_virtual_keyboard_recent))) {
                configListFragment = ConfigListFragment.newInstance(4);
            }
            if (configListFragment != null) {
                fragments.add(configListFragment);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
