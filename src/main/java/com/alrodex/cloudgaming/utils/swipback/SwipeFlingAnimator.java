package com.alrodex.cloudgaming.utils.swipback;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.hardware.SensorManager;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;

/**
 * 自定义滑动事件的动画
 */
public class SwipeFlingAnimator extends ValueAnimator {
    private final boolean splineEnabled;
    private final FlingEvaluator evaluator;
    private float distance;
    private long durationMs;
    private float startValue;
    private float endValue;
    // Fling friction
    private float friction;
    private final float flingFactor;
    private boolean splineActive;
    private float phaseDistance;
    private long phaseDurationMs;
    private float firstPhaseDistance;
    private long firstPhaseDurationMs;
    private float valueScale;
    private float frictionScale;

    private final float decelerationRate = 2.3582017F;
    private final float inflexion = 0.35f;

    /**
     * @param context context
     */
    public SwipeFlingAnimator(Context context) {
        // The defaults are a fling factor of 10 with spline overshoot enabled.
        this(context, 10F, true);
    }

    /**
     * @param context    context
     * @param flingCoeff scale applied to the parts of the fling that run against a bound
     */
    public SwipeFlingAnimator(Context context, float flingCoeff) {
        this(context, flingCoeff, true);
    }

    /**
     * @param context       context
     * @param enableSplines whether to use spline fling or not
     */
    public SwipeFlingAnimator(Context context, boolean enableSplines) {
        this(context, 10F, enableSplines);
    }

    /**
     * @param context       context
     * @param flingCoeff    scale applied to the parts of the fling that run against a bound
     * @param enableSplines whether to use spline fling or not
     */
    public SwipeFlingAnimator(Context context, float flingCoeff, boolean enableSplines) {
        this.frictionScale = 1F;
        flingFactor = flingCoeff;
        splineEnabled = enableSplines;

        evaluator = new FlingEvaluator();
        // 5291.328 = 39.37 (inches per meter) * 160 * 0.84
        physicalCoeff = context.getResources().getDisplayMetrics().density * SensorManager.GRAVITY_EARTH * 5291.328F;
        // The fling curve comes entirely from FlingEvaluator, so time has to advance linearly.
        setInterpolator(new LinearInterpolator());
    }

    private final float physicalCoeff;

    public void setFrictionScale(float frictionScale) {
        // Non-positive scales are ignored, which keeps the divisions by friction finite.
        if (frictionScale > 0F) {
            this.frictionScale = frictionScale;
        }
    }

    // ======================================================================================

    private void reset() {
        splineActive = false;
        valueScale = 1F;
        phaseDistance = 0;
        phaseDurationMs = 0;
        firstPhaseDistance = 0;
        firstPhaseDurationMs = 0;
        // Friction is recomputed for every fling, so setFrictionScale and calibrateFriction affect
        // only later or current flings.
        friction = ViewConfiguration.getScrollFriction() * frictionScale;
    }

    public void startFling(float startValue, float velocity, long explicitlySetDuration) {
        reset();

        this.startValue = startValue;
        // The value passed as velocity is treated as the target value. The fling covers the
        // difference between it and startValue.
        distance = velocity - startValue;
        // With no distance there is no animation, and the previous end state is left as it is.
        if (distance == 0) {
            return;
        }
        endValue = velocity;
        // The distance, not a velocity, is what drives the duration.
        durationMs = computeDuration(distance);
        if (durationMs > explicitlySetDuration) {
            // calibrate the friction so that the fling is finished at explicitlySetDuration
            calibrateFriction(distance, explicitlySetDuration);
            durationMs = explicitlySetDuration;
        }
        startAnimation();
    }

    public void startFlingNoBounds(float startValue, float velocity, float maxFinalValue) {
        startFlingInRange(startValue, 0, 0, velocity, maxFinalValue);
    }

    public void startFlingOvershoot(float startValue, float velocity, float maxOvershootDistance) {
        startFlingWithBounds(startValue, 0, 0, velocity, maxOvershootDistance);
    }

    public void startFlingWithBounds(float startValue, float leftBound, float rightBound, float velocity, float maxFlingDistance) {
        reset();

        // Calc distance, snapped to a multiple of maxFlingDistance
        this.startValue = startValue;
        // The physical fling distance is computed first and then snapped so that the end lands on
        // a multiple of maxFlingDistance.
        float potentialDistance = wrapPosition(computeDistance(velocity), startValue, maxFlingDistance);
        float potentialEndValue = startValue + potentialDistance;

        if (rightBound > leftBound && (potentialEndValue < leftBound || potentialEndValue > rightBound)) {
            // potentialEndValue is out of bound
            // first compute the expected endValue if we simply bound it
            this.endValue = potentialEndValue < leftBound ? leftBound : rightBound;
            // Both the start and the projected end lie on the same outer side, so the fling is
            // only clamped and scaled by flingFactor.
            if ((startValue < leftBound && potentialEndValue < leftBound) || (startValue > rightBound && potentialEndValue > rightBound)) {
                // our startValue is already out of bound, so this behaves just like a normal fling
                // without a leftBound and a rightBound
                valueScale = flingFactor;
                distance = endValue - startValue;
                durationMs = computeDuration(distance, valueScale);
            } else if (splineEnabled) {
                splineActive = true;
                firstPhaseDistance = potentialDistance;
                firstPhaseDurationMs = computeDuration(firstPhaseDistance); // time it take to get bounded
                float potentialVelocityWhenBounded = computeVelocity(potentialEndValue - this.endValue);

                valueScale = flingFactor;
                phaseDurationMs = computeSplineDuration(potentialVelocityWhenBounded, valueScale);
                // This is the peak overshoot, with the same sign as the excess velocity at the
                // bound.
                phaseDistance = computeDistanceAt(phaseDurationMs / 2, valueScale) * Math.signum(potentialVelocityWhenBounded);
                // The total is the time to reach the unbounded end, minus the time it would spend
                // beyond the bound, plus the overshoot-and-return phase.
                durationMs = firstPhaseDurationMs - computeDuration(potentialEndValue - this.endValue) + phaseDurationMs;
            } else {
                splineActive = true;
                distance = potentialDistance;
                durationMs = computeDuration(distance);
            }
        } else {
            // potentialEndValue is within bound
            this.endValue = potentialEndValue;
            distance = potentialDistance;
            durationMs = computeDuration(distance);
        }

        startAnimation();
    }

    public void startFlingInRange(float startValue, float leftInfinity, float leftLimit, float velocity, float maxFlingDistance) {
        reset();

        // Calc distance, snapped to a multiple of maxFlingDistance
        this.startValue = startValue;

        // Here velocity is used as the raw distance and is only snapped to the period. It is not
        // converted through computeDistance.
        distance = wrapPosition(velocity, startValue, maxFlingDistance);
        if (distance == 0) return;
        this.endValue = startValue + distance;

        // Only when the range is non-empty: an end outside it cancels the fling and nothing
        // starts.
        if (leftLimit > leftInfinity && (endValue < leftInfinity || endValue > leftLimit)) {
            // potentialEndValue is out of bound: no animation
            return;
        }
        durationMs = computeDuration(distance);

        startAnimation();
    }

    /**
     * @param startValue    起始值
     * @param minFinalValue lowest allowed end value
     * @param maxFinalValue highest allowed end value
     * @param velocity      v
     */
    public void startFlingBetween(float startValue, float minFinalValue, float maxFinalValue, float velocity) {
        // This check runs before reset(), so a rejected call leaves the previous fling state
        // untouched.
        if (minFinalValue >= maxFinalValue) {
            throw new ArithmeticException("maxFinalValue must be larger than minFinalValue!");
        }
        reset();
        this.startValue = startValue;

        float potentialDistance = computeDistance(velocity);
        float potentialEndValue = startValue + potentialDistance;

        if (potentialEndValue < minFinalValue || potentialEndValue > maxFinalValue) {
            // potentialEndValue is out of bound
            // first compute the expected endValue if we simply bound it
            this.endValue = (potentialEndValue < minFinalValue) ? minFinalValue : maxFinalValue;

            if ((startValue < minFinalValue && potentialEndValue < minFinalValue) || (startValue > maxFinalValue && potentialEndValue > maxFinalValue)) {
                // our startValue is already out of bound, so this behaves just like a normal fling
                // without a minFinalValue and a maxFinalValue
                valueScale = flingFactor;
                distance = endValue - startValue;
                durationMs = computeDuration(distance, valueScale);
            } else if (splineEnabled) {
                splineActive = true;
                firstPhaseDistance = potentialDistance;
                firstPhaseDurationMs = computeDuration(firstPhaseDistance); // time it take to get bounded
                float potentialVelocityWhenBounded = computeVelocity(potentialEndValue - this.endValue);

                valueScale = flingFactor;
                phaseDurationMs = computeSplineDuration(potentialVelocityWhenBounded, valueScale);
                phaseDistance = computeDistanceAt(phaseDurationMs / 2, valueScale) * Math.signum(potentialVelocityWhenBounded);
                // Same timing as in startFlingWithBounds: first-phase time, minus the time spent
                // past the bound, plus the overshoot phase.
                durationMs = firstPhaseDurationMs - computeDuration(potentialEndValue - this.endValue) + phaseDurationMs;
            } else {
                splineActive = true;
                distance = potentialDistance;
                durationMs = computeDuration(distance);
            }
        } else {
            // potentialEndValue is within bound: settle on the nearer of the two final values
            this.endValue = (potentialEndValue * 2 < minFinalValue + maxFinalValue) ? minFinalValue : maxFinalValue;
            distance = this.endValue - startValue;
            durationMs = computeDuration(distance);
        }

        startAnimation();
    }

    private void startAnimation() {
        setFloatValues(startValue, endValue);
        setEvaluator(evaluator);
        setDuration(durationMs);
        start();
    }

    private class FlingEvaluator implements TypeEvaluator<Float> {
        @Override
        public Float evaluate(float elapsedFraction, Float startValue, Float endValue) {
            if (!splineEnabled) {
                float distance = computeOffset(elapsedFraction, getDuration(), SwipeFlingAnimator.this.distance, valueScale);
                // The product is positive once the unbounded offset has passed endValue in the
                // direction of travel. From that point the value is clamped to the bound.
                if (splineActive && ((distance - endValue + startValue) * SwipeFlingAnimator.this.distance > 0)) {
                    // end() jumps to fraction 1 and evaluates again. Calling it only for fractions
                    // strictly inside (0, 1) stops that second evaluation from calling end() once
                    // more.
                    if (elapsedFraction > 0 && elapsedFraction < 1) end();
                    return endValue; // bounded, so the rest of animation doesn't matter
                } else {
                    return startValue + distance;
                }
            } else if (splineActive) {
                // The last phaseDurationMs of the animation is the overshoot. Its first half moves
                // from endValue out to phaseDistance, and its second half comes back. Everything
                // before it replays the unbounded fling up to the bound.
                float phaseDuration = phaseDurationMs * 1.0f / getDuration();
                if (elapsedFraction <= 1 - phaseDuration) {
                    float distance = computeOffset((elapsedFraction * getDuration()) / firstPhaseDurationMs,
                            firstPhaseDurationMs, firstPhaseDistance, 1);
                    return startValue + distance;
                } else if (elapsedFraction <= 1 - phaseDuration / 2) {
                    float distance = computeOffset((elapsedFraction + phaseDuration - 1) * 2 / phaseDuration,
                            phaseDurationMs / 2, phaseDistance, valueScale);
                    return endValue + distance;
                } else {
                    // This mirrors the rising half. Because phaseDistance equals
                    // computeDistanceAt(phaseDurationMs / 2) with its sign, the offset is 0 at
                    // fraction 1, so the animation settles exactly on endValue.
                    float distance = computeOffset((1 - elapsedFraction) * 2 / phaseDuration,
                            phaseDurationMs / 2, phaseDistance, valueScale);
                    return endValue + distance;
                }
            } else {
                float distance = computeOffset(elapsedFraction, getDuration(), SwipeFlingAnimator.this.distance, valueScale);
                return startValue + distance;
            }
        }

        private float computeOffset(float elapsedFraction, long totalDuration, float distance, float scale) {
            // Returns the part of distance already covered: the whole distance minus what is still
            // left to travel in the remaining time. At fraction 0 it is close to 0, and at
            // fraction 1 it is exactly distance.
            return (distance - computeDistanceAt((long) (totalDuration * (1 - elapsedFraction)), scale) * Math.signum(distance));
        }
    }

    // ======================================================================================

    private void calibrateFriction(float distance, long duration) {
        // Solves computeDistanceAt's formula for friction, so that a fling of |distance| takes
        // exactly duration ms. This overrides the friction reset() just set, but only for the
        // current fling.
        double newFriction = Math.abs(distance / (Math.pow(duration / 1000f, decelerationRate) * physicalCoeff));
        friction = (float) newFriction;
    }

    /**
     * Given a velocity, returns how far it will go (in pixels)
     */
    public float computeDistance(float endVelocity) {
        return computeDistance(endVelocity, 1);
    }

    /**
     * @param scale The ratio of the actual distance to the theoretical distance.
     */
    public float computeDistance(float endVelocity, float scale) {
        if (endVelocity == 0) {
            return 0;
        }
        // The exponent 1.7363 is decelerationRate / (decelerationRate - 1). The sign of the input
        // is carried over to the result.
        return (float) (Math.pow(Math.abs(endVelocity / 4) * inflexion / (friction * scale * physicalCoeff), 1.7362676463664735) * friction * scale * physicalCoeff * Math.signum(endVelocity));
    }

    public float computeVelocity(float endVelocity) {
        return computeVelocity(endVelocity, 1);
    }

    /**
     * Given a distance, returns the velocity needed to cover it
     *
     * @param scale The ratio of the actual distance to the theoretical distance.
     */
    public float computeVelocity(float endVelocity, float scale) {
        if (endVelocity == 0) {
            return 0;
        }
        // This inverts computeDistance, because 0.5759 is 1 / 1.7363. A zero input returns 0
        // rather than raising 0 to a fractional power.
        return (float) (Math.pow(Math.abs(endVelocity) / (friction * scale * physicalCoeff), 0.5759480700413456) * friction * scale * physicalCoeff / inflexion * 4 * Math.signum(endVelocity));
    }

    //===========================================================================
    // SPLINE FLING

    /**
     * Compute how long it will take to cover this distance
     */
    public long computeDuration(float endVelocity) {
        return computeDuration(endVelocity, 1);
    }

    public long computeDuration(float endVelocity, float scale) {
        if (endVelocity == 0) {
            return 0;
        }
        // This inverts computeDistanceAt, because 0.4240519 is 1 / decelerationRate. Duration
        // grows as distance^0.424, so doubling the distance multiplies the duration by about 1.34.
        return (long) (1000 * Math.pow(Math.abs(endVelocity) / (friction * scale * physicalCoeff), 0.4240519404411316));
    }

    /**
     * Compute how long it will take to spline fling out of this velocity.
     */
    public long computeSplineDuration(float endVelocity) {
        return computeSplineDuration(endVelocity, 1);
    }

    public long computeSplineDuration(float endVelocity, float scale) {
        if (endVelocity == 0) {
            return 0;
        }
        // The exponent 0.7363 is 1 / (decelerationRate - 1), consistent with the spline distance
        // in computeDistance.
        return (long) (1000 * Math.pow(Math.abs(endVelocity / 4) * inflexion / (friction * scale * physicalCoeff), 0.7362676463664736));
    }


    /**
     * Computes the the distance traveled by a fling at a given duration
     *
     * @param elapsedMs the duration of the fling in millisec
     * @return the distance
     */
    public float computeDistanceAt(long elapsedMs) {
        return computeDistanceAt(elapsedMs, 1);
    }

    public float computeDistanceAt(long elapsedMs, float scale) {
        // A zero or negative elapsed time means no travel. It also keeps negative remaining times
        // in computeOffset from giving NaN.
        if (elapsedMs <= 0) return 0f;
        double seconds = elapsedMs / 1000f;
        return (float) (Math.pow(seconds, decelerationRate) * friction * scale * physicalCoeff);
    }
    //===========================================================================

    /**
     * Adjusts distance so that startPos + distance lands on the nearest multiple of period.
     */
    public float wrapPosition(float distance, float startPos, float period) {
        // A zero period means no snapping, and it also avoids dividing by zero below.
        if (period == 0) return distance;

        float destPos = startPos + distance;
        float mod = destPos - ((int) (destPos / period)) * period;
        if (mod == 0) return distance;
        else if (mod * 2 < -period) return distance - mod - period;
        else if (mod * 2 < period) return distance - mod;
        else return distance - mod + period;
    }
}
