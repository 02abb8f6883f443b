package com.kf5.sdk.system.mvp.presenter;

/**
 * Makes the presenter the first time a PresenterLoader needs one.
 */
public interface PresenterFactory<P> {
    P create();
}
