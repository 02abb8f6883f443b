/*
 * Holds an analog axis position; the constructor does not store its key code.
 */
package com.tormeren.sdk.android;

public class Axis extends InputKeys{
    public float position;
    public Axis(KeyCode code){

    }
}
