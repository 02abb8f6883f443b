/*
 * Implements AdListener with empty bodies for its five overridden callbacks and holds the AdView
 * given to its package-private constructor; calling any of those callbacks has no effect.
 */
package com.baidu.mobads.sdk.api;

public class AdViewListenerAdapter implements AdListener {
    final AdView adView;

    AdViewListenerAdapter(AdView adView) {
        this.adView = adView;
    }

    @Override
    public void onAdPresent() {
    }

    @Override
    public void onAdClick(AdView adView) {
    }

    @Override
    public void onAdDismissed() {
    }

    @Override
    public void onAdFailed(String errorDescribe) {
    }

    @Override
    public void onAdReady() {
    }
}
