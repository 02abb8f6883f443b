package com.kf5.sdk.system.mvp.view;

import android.content.Context;

/**
 * What every SDK screen offers its presenter.
 */
public interface BaseView {
    Context getContext();

    void showLoading(String message);

    void hideLoading();

    void showError(int code, String error);
}
