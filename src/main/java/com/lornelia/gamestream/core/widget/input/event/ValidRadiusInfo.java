/*
 * Pairs a float radius with an invalid flag. Both are set in the constructor and can be changed
 * independently through setters, which do not check that they agree.
 */
package com.lornelia.gamestream.core.widget.input.event;

public class ValidRadiusInfo {
    private float validRadius;
    private boolean invalid;

    public ValidRadiusInfo(float validRadius, boolean invalid) {
        this.validRadius = validRadius;
        this.invalid = invalid;
    }

    public float getValidRadius() {
        return validRadius;
    }

    public boolean isInvalid() {
        return invalid;
    }

    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
    }

    public void setValidRadius(float validRadius) {
        this.validRadius = validRadius;
    }
}
