/*
 * Holds the data for one pie slice: label text, sweep angle, color (white by default) and an
 * equal-division flag (true by default), each read and written through plain accessors.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview;

import android.graphics.Color;

public class PieSector {
    private float angle;
    /**
     * color
     */
    private int color = Color.WHITE;
    /**
     * text
     */
    private String info;
    /**
     * Only stored and returned here; nothing in this class reads it when setting the angle.
     */
    private boolean divideEqually = true;

    /**
     * Leaves the angle at 0, the color white and divideEqually true.
     */
    public PieSector(String info) {
        this.info = info;
    }

    public float getAngle() {
        return angle;
    }

    public int getColor() {
        return color;
    }

    public String getInfo() {
        return info;
    }

    public boolean isIsdivideEqueally() {
        return divideEqually;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setIsdivideEqueally(boolean divideEqually) {
        this.divideEqually = divideEqually;
    }

    /**
     * Sets the text, angle and color, but leaves divideEqually at its default of true.
     */
    public PieSector(String info, float angle, int color) {
        this.info = info;
        this.angle = angle;
        this.color = color;
    }
}
