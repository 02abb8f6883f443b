package com.lornelia.gamestream.core.progress;

public interface ProgressHost {

    void setPercent(float percent);

    void setSmoothPercent(float percent);

    /**
     * Receives progress updates; the smooth variants take the same percent scale as setPercent,
     * and the two-argument form also takes a duration.
     */
    void setSmoothPercent(float percent, long duration);

    float getPercent();
}
