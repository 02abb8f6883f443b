package com.lornelia.cloudpcsdk.cloudpc.app.testserver.fragment.manager;

import android.support.v4.app.Fragment;

/**
 * fragment容器
 */
public interface IFragmentContainer<T extends Fragment> {
    /**
     * 绑定fragment
     */
    void bindFragment(T mFragment);

    /**
     * 获取fragment
     */
    T getFragment();
}
