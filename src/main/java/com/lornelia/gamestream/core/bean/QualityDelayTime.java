/*
 * Pairs a quality gear with a delay time, and also acts as a Comparator that orders instances by
 * gear in ascending order.
 */
package com.lornelia.gamestream.core.bean;

import java.util.Comparator;

/**
 * 画质档位变更的延迟，按档位排序
 *
 */

public class QualityDelayTime implements INoProguard, Comparator<QualityDelayTime> {
    private long time = -1;
    private int gear;


    public QualityDelayTime(int gear, long time) {
        this.gear = gear;
        this.time = time;
    }

    public int getGear() {
        return gear;
    }

    public long getTime() {
        return time;
    }

    public void setGear(int gear) {
        this.gear = gear;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public int compare(QualityDelayTime o1, QualityDelayTime o2) {
        // The sign of the subtraction decides the order: gear 2 against gear 5 returns -3, so gear
        // 2 sorts first, and time is ignored.
        return o1.getGear() - o2.getGear();
    }
}
