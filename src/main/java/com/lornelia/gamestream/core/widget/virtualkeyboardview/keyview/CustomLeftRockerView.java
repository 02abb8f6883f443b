/*
 * Builds a directional pad as a FrameLayout: a full-size background view, four direction keys
 * pinned to the top, right, bottom and left edges, and a rocker centred over them. The keys share
 * two images, with down and left being rotated copies of up and right. resetSize scales every
 * child from the smaller side of a given box. The getters expose the children so callers can wire
 * up their key handling.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.config2.StreamConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.CustomKeyViewNew;

/**
 * 方向键盘摇杆
 */
public class CustomLeftRockerView extends FrameLayout {
    private CustomKeyViewNew upView;
    private CustomKeyViewNew rightView;
    private CustomKeyViewNew downView;
    private CustomKeyViewNew leftView;
    private CustomRockerView rocker;
    private View backgroundView;

    public CustomLeftRockerView(@NonNull Context context) {
        this(context, null);
    }

    public CustomLeftRockerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomLeftRockerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // It sits under every other child because it is added first, and its touch listener
        // decides whether presses on empty areas of the pad are consumed.
        backgroundView = new View(context);
        LayoutParams backgroundParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        backgroundParam.gravity = Gravity.CENTER_HORIZONTAL;
        backgroundView.setLayoutParams(backgroundParam);
        this.upView = new CustomKeyViewNew(context);
        this.upView.setRockerKey("", getResources().getString(R.string.dl_keyboard_lfr_up), 1, 0, 0);
        upView.setBackground(getResources().getDrawable(R.drawable.dl_rocker_direction_up_btn));
        LayoutParams upViewParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        upViewParam.gravity = Gravity.CENTER_HORIZONTAL;
        upView.setLayoutParams(upViewParam);

        this.downView = new CustomKeyViewNew(context);
        this.downView.setRockerKey("", getResources().getString(R.string.dl_keyboard_lfr_down), 1, 0, 0);
        downView.setBackground(getResources().getDrawable(R.drawable.dl_rocker_direction_up_btn));
        // Reuses the up image turned 180° so that down mirrors it.
        downView.setRotation(180f);
        LayoutParams downViewParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        downViewParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        downView.setLayoutParams(downViewParam);

        this.leftView = new CustomKeyViewNew(context);
        this.leftView.setRockerKey("", getResources().getString(R.string.dl_keyboard_lfr_left), 1, 0, 0);
        leftView.setBackground(getResources().getDrawable(R.drawable.dl_rocker_direction_right_btn));
        // Left likewise reuses the right image turned 180°.
        leftView.setRotation(180);
        LayoutParams leftViewParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Horizontal gravity is unset, so the key sits at the left edge, vertically centred.
        leftViewParam.gravity = Gravity.CENTER_VERTICAL;
        leftView.setLayoutParams(leftViewParam);

        this.rightView = new CustomKeyViewNew(context);
        this.rightView.setRockerKey("", getResources().getString(R.string.dl_keyboard_lfr_right), 1, 0, 0);
        rightView.setBackground(getResources().getDrawable(R.drawable.dl_rocker_direction_right_btn));
        LayoutParams rightViewParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightViewParam.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        rightView.setLayoutParams(rightViewParam);

        this.rocker = new CustomRockerView(context);
        rocker.setRockerType(105);
        LayoutParams rockerParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rockerParam.gravity = Gravity.CENTER;
        rocker.setLayoutParams(rockerParam);

        // The add order sets the z-order: the rocker is added last and is drawn above the keys
        // where they overlap.
        addView(backgroundView, backgroundParam);
        addView(upView, upViewParam);
        addView(rightView, rightViewParam);
        addView(downView, downViewParam);
        addView(leftView, leftViewParam);
        addView(rocker, rockerParam);

        backgroundView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes touches on the background while StreamConfig.ifEnabled is false and
                // lets them pass through when it is true.
                return !StreamConfig.ifEnabled;
            }
        });
    }


    public CustomKeyViewNew getDownView() {
        return downView;
    }

    public CustomKeyViewNew getLeftView() {
        return leftView;
    }

    public CustomKeyViewNew getRightView() {
        return rightView;
    }

    public CustomRockerView getRocker() {
        return rocker;
    }

    public CustomKeyViewNew getUpView() {
        return upView;
    }

    public void resetSize(int width, int height) {
        // Sizes follow the smaller side so the pad keeps its proportions; zero or negative sizes
        // are ignored.
        int len = Math.min(width, height);
        if (len <= 0) {
            return;
        }
        LayoutParams upViewParam = (LayoutParams) upView.getLayoutParams();
        // Proportions use a 370-unit base: with len 370, up and down are 180 × 128, left and right
        // are 128 × 180, and the rocker is 200 × 200; with len 185 these halve to 90 × 64, 64 × 90
        // and 100.
        upViewParam.width = len * 180 / 370;
        upViewParam.height = len * 128 / 370;
        upView.setLayoutParams(upViewParam);

        LayoutParams downViewParam = (LayoutParams) downView.getLayoutParams();
        downViewParam.width = len * 180 / 370;
        downViewParam.height = len * 128 / 370;
        downView.setLayoutParams(downViewParam);

        LayoutParams rightViewParam = (LayoutParams) rightView.getLayoutParams();
        // The side keys swap width and height relative to up and down because they point
        // horizontally.
        rightViewParam.width = len * 128 / 370;
        rightViewParam.height = len * 180 / 370;
        rightView.setLayoutParams(rightViewParam);

        LayoutParams leftViewParam = (LayoutParams) leftView.getLayoutParams();
        leftViewParam.width = len * 128 / 370;
        leftViewParam.height = len * 180 / 370;
        leftView.setLayoutParams(leftViewParam);

        LayoutParams rockerParam = (LayoutParams) rocker.getLayoutParams();
        rockerParam.width = rockerParam.height = len * 200 / 370;
        rocker.setLayoutParams(rockerParam);
    }

    public void setRockerType(int direction){
        if (rocker==null){
            return;
        }
        // Forwards the type unchanged to the centre rocker.
        rocker.setRockerType(direction);
    }

}
