/*
 * Gives every LoadingToastView callback an empty body on top of the lazy-load fragment, so
 * concrete fragments override only the loading, error and toast callbacks they use.
 */
package com.lornelia.base.fragment;

import android.view.View;

import com.lornelia.base.LoadingToastView;

public abstract class BaseFragment extends BaseLazyloadFragment implements LoadingToastView {

    @Override
    public void showloading(String str) {

    }

    @Override
    public void showError(String msg, View.OnClickListener onClickListener) {

    }

    @Override
    public void showNetError(String msg, View.OnClickListener onClickListener) {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showLoadingDialog(String msg) {

    }

    @Override
    public void hideloading() {

    }

    @Override
    public void hideLoadingDialog() {

    }
}
