/*
 * Callback for an ad fetch: failure with a retry hint, or an AdBean.
 */
package com.lornelia.gamestream.core.api.listener;

import com.lornelia.gamestream.core.bean.AdBean;

/**
 * 拉取广告的回调
 */
public interface OnGetAdsListener {
    void onFail(boolean needRetry,String msg);

    void onSuccess(AdBean bean);
}
