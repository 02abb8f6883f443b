/*
 * Implements QualityDelayTimeSource by passing each call straight to GSCache's static store, keyed
 * by product code, so the class keeps no state of its own.
 */
package com.lornelia.gamestream.core.config;

import com.lornelia.gamestream.core.bean.QualityDelayTime;
import com.lornelia.gamestream.core.utils.GSCache;

import java.util.List;

/**
 *@描述: 通过GSCache 取的数据
 */

public class CacheQualityDelayTimeSource implements QualityDelayTimeSource {

    @Override
    public List<QualityDelayTime> getQualityDelayTime(String productCode) {
        return GSCache.getQualityDelayTimes(productCode);
    }

    @Override
    public void removeQualityDelayTime(String productCode) {
        GSCache.removeQualityDelayTimes(productCode);
    }
}
