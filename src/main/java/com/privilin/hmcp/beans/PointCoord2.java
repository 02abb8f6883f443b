package com.privilin.hmcp.beans;

/** One step of a multi-point (swipe) mapping. */
public class PointCoord2 {
    public float x;
    public float y;
    public int runTime;
    public int keyType;
}
