package com.privilin.hmcp.beans;

import java.util.List;

/** A key-map entry: where a button or stick touches the screen (fractions of the width/height). */
public class PointCoord {
    public float x;
    public float y;
    public float rx;
    public float ry;
    public float sp;
    public float oX;
    public float oY;
    public int keyCode;
    public boolean isFn;
    /**
     * The steps of a multi-point mapping, each a PointCoord2.
     */
    public List<PointCoord2> pointList;
}
