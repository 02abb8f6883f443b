/*
 * Maps animation progress to an oscillation that starts at 0, overshoots and settles around 1,
 * with the swing length set by period (0.4 by default).
 */
package com.lornelia.gamestream.core.widget.animation;

import android.view.animation.Interpolator;

/**
 * 弹簧变化模式
 */
public class ElasticInterpolator implements Interpolator {
    private final float period;

    public ElasticInterpolator() {
        this.period = 0.4f;
    }

    public ElasticInterpolator(float period) {
        this.period = period;
    }

    @Override
    public float getInterpolation(float input) {
        // Returns 2^(-10t) times a sine shifted back a quarter period, plus 1. At t=0 this gives
        // sin(-π/2)+1=0. With period 0.4, t=1 gives sin(4.5π)/1024+1, about 1.001.
        return (float)(Math.pow(2.0D, (double)(-10.0F * input)) * Math.sin(((double)(input - period / 4.0F) * 6.283185307179586D / (double)period)) + 1.0D);
    }
}
