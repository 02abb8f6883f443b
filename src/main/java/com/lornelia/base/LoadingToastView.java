package com.lornelia.base;

import android.view.View;

/** A screen that can show loading, error, network-error states, toasts and a loading dialog. */
public interface LoadingToastView {
    void showloading(String str);

    void showError(String msg, View.OnClickListener onClickListener);

    void showNetError(String msg, View.OnClickListener onClickListener);

    void showToast(String msg);

    void showLoadingDialog(String msg);

    /**
     * Ends whichever loading, error or network-error state is showing; the loading dialog has its
     * own hide.
     */
    void hideloading();

    void hideLoadingDialog();
}
