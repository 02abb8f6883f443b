/*
 * Tracks a button's pressed state and forwards each change, with an extra x value, to the listener
 * when one is set.
 */
package com.tormeren.sdk.android;

public class Button2  extends InputKeys {
    public boolean pressed;
   public ButtonHandler listener;
    public Button2(KeyCode code){
        this.pressed=false;
        listener=null;
    }
    public void setPressed(float x,boolean value){
        this.pressed=value;
        if (listener!=null){
            listener.onButtonChanged(this,x,value);
        }
    }
}
