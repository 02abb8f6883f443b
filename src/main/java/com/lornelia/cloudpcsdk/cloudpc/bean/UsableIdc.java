/*
 * Records one data center option with its id, delay, fluctuation and a quality level from the
 * three constants; its natural ordering sorts by delay alone, ascending.
 */
package com.lornelia.cloudpcsdk.cloudpc.bean;

import android.support.annotation.NonNull;

public class UsableIdc implements Comparable {
    public static final int Level_Excellent = 1;
    public static final int Level_Good = 2;
    public static final int Level_Normal = 3;

    private String id;
    private int delay;
    private int netFluctuate;
    private int level = Level_Normal;//用户网络质量，1：优秀，2：很好，3：一般

    public UsableIdc() {
    }

    /**
     * Takes the level as given, with no check that it is one of the three constants.
     */
    public UsableIdc(String id, int delay, int netFluctuate, int level) {
        this.id = id;
        this.delay = delay;
        this.netFluctuate = netFluctuate;
        this.level = level;
    }

    @Override
    public int compareTo(@NonNull Object o) {
        // Returns the raw delay difference: for example 40 minus 25 gives 15, so the entry with 25
        // sorts first; fluctuation and level never affect order.
        return this.delay - ((UsableIdc) o).getDelay();
    }

    public int getDelay() {
        return delay;
    }

    public String getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public int getNetFluctuate() {
        return netFluctuate;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNetFluctuate(int netFluctuate) {
        this.netFluctuate = netFluctuate;
    }
}
