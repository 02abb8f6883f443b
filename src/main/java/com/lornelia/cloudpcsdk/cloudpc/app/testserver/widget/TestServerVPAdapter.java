package com.lornelia.cloudpcsdk.cloudpc.app.testserver.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.TestServerInfoNew;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.fragment.TestServerFragment;

import java.util.ArrayList;
import java.util.List;

/** One TestServerFragment page per test-server group; delay results are passed to the live pages. */
public class TestServerVPAdapter extends FragmentStatePagerAdapter {
    private final List<TestServerInfoNew> mData = new ArrayList<>();
    /**
     * Pages currently alive, keyed by position. Added in instantiateItem, removed in destroyItem.
     */
    private final SparseArray<TestServerFragment> mPages = new SparseArray<>();

    public TestServerVPAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(List<TestServerInfoNew> data) {
        mData.clear();
        if (data != null) mData.addAll(data);
        notifyDataSetChanged();
        // Live fragments are handed the new group directly. A page whose position is now past the
        // end keeps its old data until it is destroyed.
        for (int i = 0; i < mPages.size(); i++) {
            int pos = mPages.keyAt(i);
            if (pos < mData.size()) mPages.valueAt(i).setServerListInfo(mData.get(pos));
        }
    }

    /** Refreshes the row of that IDC on every page that shows it. */
    public void notifyItem(TestServerInfoNew.IdcListBean data) {
        for (int i = 0; i < mPages.size(); i++) {
            mPages.valueAt(i).notifyItem(data);
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Throws if position is not below mData.size(); the pager only asks for positions below
        // getCount.
        TestServerInfoNew info = mData.get(position);
        TestServerFragment fragment = TestServerFragment.newInstance(info.getResid());
        fragment.setServerListInfo(info);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class can hand back an existing or restored fragment without calling getItem,
        // so the data is set again here.
        Object o = super.instantiateItem(container, position);
        if (o instanceof TestServerFragment) {
            mPages.put(position, (TestServerFragment) o);
            if (position < mData.size()) ((TestServerFragment) o).setServerListInfo(mData.get(position));
        }
        return o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // From here on, setData and notifyItem no longer reach this page.
        mPages.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes every page be rebuilt on notifyDataSetChanged, so a changed group list never
        // leaves a stale page at an old position.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mData.get(position).getZswk_name();
    }
}
