/*
 * A lazily created singleton that passes quality and delay-time reads and removals to a
 * QualityDelayTimeSource. The private constructor always sets that source to the GSCache-backed
 * implementation.
 */
package com.lornelia.gamestream.core.config;

import com.lornelia.gamestream.core.bean.INoProguard;
import com.lornelia.gamestream.core.bean.QualityDelayTime;

import java.util.List;

/**
 *@描述: 支持App 取信息，管理缓存
 */

public class SupportForApp implements INoProguard {
    private QualityDelayTimeSource mSupportForApp;
    private static SupportForApp INSTANCE;

    private SupportForApp() {
        mSupportForApp = new CacheQualityDelayTimeSource();
    }

    public static SupportForApp getInstance() {
        if (INSTANCE == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (SupportForApp.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SupportForApp();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * 会话的时候获取数据
     */
    public List<QualityDelayTime> getQualityDelayTime(String productCode) {
        return mSupportForApp.getQualityDelayTime(productCode);
    }

    /**
     * 会话结束的时候回收数据
     */
    public void removeQualityDelayTime(String productCode) {
        mSupportForApp.removeQualityDelayTime(productCode);
    }
}
