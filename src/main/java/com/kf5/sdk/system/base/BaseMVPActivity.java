package com.kf5.sdk.system.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.kf5.sdk.system.mvp.presenter.BasePresenter;
import com.kf5.sdk.system.mvp.view.BaseView;

/**
 * A screen with a presenter kept by a loader (see PresenterLoader). The presenter is attached
 * while the screen is started. shouldShowLoading makes showLoading put up the loading dialog.
 */
public abstract class BaseMVPActivity<P extends BasePresenter<V>, V extends BaseView> extends BaseActivity
        implements LoaderManager.LoaderCallbacks<P>, BaseView {
    private static final int LOADER_ID = 101;
    protected P presenter;
    protected boolean shouldShowLoading = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportLoaderManager().initLoader(LOADER_ID, null, this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onLoadFinished(Loader<P> loader, P data) {
        presenter = data;
        presenter.attachView((V) this);
    }

    @Override
    public void onLoaderReset(Loader<P> loader) {
        presenter = null;
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoading(String message) {
        if (shouldShowLoading) {
            super.showLoading(message);
        }
    }

    @Override
    public void showError(int code, String error) {
        hideLoading();
        shouldShowLoading = true;
        if (!TextUtils.isEmpty(error)) {
            showToast(error);
        }
    }
}
