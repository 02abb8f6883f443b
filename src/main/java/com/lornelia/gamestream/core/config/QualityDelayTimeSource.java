package com.lornelia.gamestream.core.config;

import com.lornelia.gamestream.core.bean.QualityDelayTime;

import java.util.List;

/**
 *@描述: 获取品质 时延 时间 数据来源
 */

public interface QualityDelayTimeSource {

    /**
     * 会话的时候获取数据
     */
    List<QualityDelayTime> getQualityDelayTime(String productCode);

    /**
     * 会话结束的时候回收数据
     */
    void removeQualityDelayTime(String productCode);
}
