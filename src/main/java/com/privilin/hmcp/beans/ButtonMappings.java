package com.privilin.hmcp.beans;

/** Gamepad button mapping: where each button touches the screen; buttonFn is the key code of the Fn key. */
public class ButtonMappings {
    /**
     * Every position stays null until set; buttonFn alone is a plain int and defaults to 0.
     */
    public PointCoord buttonA;
    public PointCoord buttonB;
    public PointCoord buttonX;
    public PointCoord buttonY;
    public PointCoord buttonL1;
    public PointCoord buttonL2;
    public PointCoord buttonR1;
    public PointCoord buttonR2;
    public int buttonFn;
    public PointCoord buttonUp;
    public PointCoord buttonDown;
    public PointCoord buttonLeft;
    public PointCoord buttonRight;
    public PointCoord trackBallL;
    public PointCoord trackBallR;
    public PointCoord buttonDirection;
}
