/*
 * Singleton wrapper that forwards share requests to an IUMShare set by init, and refuses to share
 * until one is set.
 */
package com.lornelia.gamestream.core.task;

import android.app.Activity;

import com.lornelia.gamestream.core.bean.INoProguard;
import com.lornelia.gamestream.core.bean.ShareData;

/**
 * Describe 友盟回调的一层封装
 */
public class DLUMshare implements INoProguard{

    private static DLUMshare INSTANCE;
    private IUMShare mShare;

    /**
     * Lazy creation with a second null check under the class lock.
     */
    public static DLUMshare getInstance() {
        if(INSTANCE == null) {
            synchronized (DLUMshare.class) {
                if(INSTANCE == null) {
                    INSTANCE = new DLUMshare();
                }
            }
        }
        return INSTANCE;
    }

    public void init(IUMShare share) {
        this.mShare = share;
    }

    /**
     * 分享接口
     *
     * @param type     分享到的平台
     * @param data     要分享的内容
     * @param listener 监听回调
     */
    public void onShare(Activity activity, String type, ShareData data, IUMShare.OnShareListener listener) {
        // Throws IllegalArgumentException when init was never called; any listener result comes
        // only from the delegate.
        if(mShare == null) {
            throw new IllegalArgumentException("init share first");
        }
        mShare.onShare(activity, type, data, listener);
    }
}
