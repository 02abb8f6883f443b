/*
 * Models one stick or d-pad chosen by key code: each thumbstick gets horizontal and vertical Axis
 * objects, while the cross key gets four directional Button2 objects. setPosition writes both
 * axes, then notifies the move listener if one is set.
 */
package com.tormeren.sdk.android;

public class Joystick extends InputKeys {
    public Axis axisH;
    public Axis axisV;
     public JoystickMoveHandler stickListener=null;
    public Button2 up,down,left,right;
    public Joystick(KeyCode code){
        if(code==KeyCode.DPAD_THUMBSTICK_L){
            axisH=new Axis(KeyCode.AXIS_X);
            axisV=new Axis(KeyCode.AXIS_Y);
        }else if (code==KeyCode.DPAD_THUMBSTICK_R){
            axisH=new Axis(KeyCode.AXIS_Z);
            axisV=new Axis(KeyCode.AXIS_RZ);
        }else if(code==KeyCode.DPAD_CROSS_KEY){
            up=new Button2(KeyCode.DPAD_UP);
            down=new Button2(KeyCode.DPAD_DOWN);
            left=new Button2(KeyCode.DPAD_LEFT);
            right=new Button2(KeyCode.DPAD_RIGHT);
        }
    }
    /**
     * Works only for thumbstick instances; for the cross key or any other code the axes stay null
     * and this throws a NullPointerException.
     */
    protected void setPosition(float x,float y){
        this.axisH.position=x;
        this.axisV.position=y;
        if (stickListener!=null){
            stickListener.onJoystickMoved(this,x,y);
        }
    }
}
