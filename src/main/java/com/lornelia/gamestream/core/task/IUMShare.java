/*
 * Sharing contract that DLUMshare forwards to, with a listener that reports success and the
 * platform.
 */
package com.lornelia.gamestream.core.task;

import android.app.Activity;

import com.lornelia.gamestream.core.bean.INoProguard;
import com.lornelia.gamestream.core.bean.ShareData;

public interface IUMShare extends INoProguard {

    /**
     * 分享回调接口
     */
    public interface OnShareListener extends INoProguard {
        void onResult(boolean isSuc, String platform);
    }

    /**
     * Platform keys for onShare; the parameter is a plain String, so nothing here limits callers
     * to these values.
     */
    public static final String TYPE_QQ = "QQ";
    public static final String TYPE_QQ_ZOOM = "QQZoom";
    public static final String TYPE_WECHAT = "WeChat";
    public static final String TYPE_WECHAT_CIRCLE = "WeChatCircle";

    /**
     * 分享接口
     *
     * @param platform     分享到的平台
     * @param data     要分享的内容
     * @param listener 监听回调
     */
    public void onShare(Activity activity, String platform, ShareData data, OnShareListener listener);
}
