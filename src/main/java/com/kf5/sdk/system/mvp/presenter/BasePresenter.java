package com.kf5.sdk.system.mvp.presenter;

import com.kf5.sdk.system.mvp.view.BaseView;

/**
 * A presenter bound to at most one view at a time.
 */
public abstract class BasePresenter<V extends BaseView> {
    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public V getMvpView() {
        return view;
    }
}
