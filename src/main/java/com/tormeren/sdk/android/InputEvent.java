/*
 * Mutable record of one key event: its integer code, pressed and changed flags, and whether it
 * came from a gamepad. Plain getters and setters expose each field, which is also public.
 */
package com.tormeren.sdk.android;

public class InputEvent {
    public int code;
    public boolean pressed=false;
    public boolean changed=false;
    /** True for a gamepad button, false for a keyboard or mouse key. */
    public boolean gamepad=false;
    public boolean isChanged(){
        return changed;
    }
    public int getCode(){
        return code;
    }
    public boolean isPressed(){
        return pressed;
    }
    public void setChanged(boolean v){
        this.changed=v;
    }
    public void setPressed(boolean v){
        this.pressed=v;
    }
    public void setCode(int v){
        this.code=v;
    }
    public boolean isGamepad(){
        return gamepad;
    }
    public void setGamepad(boolean v){
        this.gamepad=v;
    }
}
