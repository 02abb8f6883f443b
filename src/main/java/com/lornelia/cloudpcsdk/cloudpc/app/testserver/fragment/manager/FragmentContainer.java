/*
 * Holds a single BaseFragment for the IFragmentContainer contract; bindFragment replaces any
 * earlier one, and getFragment returns null until bound.
 */
package com.lornelia.cloudpcsdk.cloudpc.app.testserver.fragment.manager;

import com.lornelia.cloudpcsdk.sunmoonlib.basemvp.BaseFragment;

public class FragmentContainer implements IFragmentContainer<BaseFragment> {

    private BaseFragment baseFragment;

    @Override
    public void bindFragment(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
    }

    @Override
    public BaseFragment getFragment() {
        return baseFragment;
    }
}
