/*
 * Lets the user pick mouse or touch-screen mode from a menu, then shows the matching guide layer
 * before reporting the choice. Choosing a menu option hides the menu and shows one guide, whose
 * setVisible starts its countdown. A guide's back callback hides both guides and brings the menu
 * back. Its start callback, fired by a tap or an expired countdown, reports true for mouse or
 * false for touch to OnMouseModeSelectListener, restores the menu and hides this whole layer.
 */
package com.lornelia.gamestream.core.widget.guide;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import android.support.annotation.Nullable;

import com.lornelia.gamestream.core.R;

/**
 * <br>类描述:鼠标/触屏模式选择layer
 */
public class MouseModeLayer extends LinearLayout implements View.OnClickListener {

    private MouseModeGuideLayer mouseModeGuide;
    private TouchScreenModeGuideLayer touchScreenGuide;
    private OnMouseModeSelectListener listener;
    private LinearLayout menuLayout;
    private LinearLayout mouseModeOption;
    private LinearLayout touchScreenOption;

    public MouseModeLayer(Context context) {
        super(context);
        initView(context);
    }

    public MouseModeLayer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MouseModeLayer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MouseModeLayer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    @Override
    public void onClick(View v) {
        // Each option hides the menu and shows only its own guide. Hiding the other guide also
        // cancels and resets that guide's countdown.
        if (v.equals(mouseModeOption)) {
            menuLayout.setVisibility(GONE);
            mouseModeGuide.setVisible(true);
            touchScreenGuide.setVisible(false);
        } else if (v.equals(touchScreenOption)) {
            menuLayout.setVisibility(GONE);
            mouseModeGuide.setVisible(false);
            touchScreenGuide.setVisible(true);
        }
    }

    /**
     * Replaces any earlier listener.
     */
    public void setOnMouseModeLayerListener(OnMouseModeSelectListener listener) {
        this.listener = listener;
    }

    public interface OnMouseModeSelectListener {

        /**
         * 选择模式后的回调
         * @param mouseMode 是否采用鼠标模式：true-采用，false-不采用
         */
        void onSelectMouseMode(boolean mouseMode);
    }

    /**
     * Inflates a layout that must contain both guide layers under these ids, since they are cast
     * and used straight away. It then wires menu clicks to onClick and installs the callbacks for
     * both guides.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.dl_mouse_mode_layer, this);
        menuLayout = (LinearLayout) findViewById(R.id.ll_mouse_mode_menu);
        mouseModeOption = (LinearLayout) findViewById(R.id.ll_mouse_mode_);
        touchScreenOption = (LinearLayout) findViewById(R.id.ll_touch_screen_mode);
        mouseModeGuide = (MouseModeGuideLayer) findViewById(R.id.mouse_mode_guide);
        touchScreenGuide = (TouchScreenModeGuideLayer) findViewById(R.id.touch_screen_mode_guide);

        mouseModeOption.setOnClickListener(this);
        touchScreenOption.setOnClickListener(this);

        mouseModeGuide.setOnMouseModeGuideListener(new MouseModeGuideLayer.OnMouseModeGuideListener() {
            @Override
            public void onBack() {
                // Back: hiding both guides cancels their timers, and the menu is shown again.
                mouseModeGuide.setVisible(false);
                touchScreenGuide.setVisible(false);
                menuLayout.setVisibility(VISIBLE);
            }

            @Override
            public void onStartUsing() {
                // Reports mouse mode when a listener is set. It then resets the children so the
                // menu is what appears the next time this layer becomes visible, and hides this
                // layer.
                if (listener != null) {
                    listener.onSelectMouseMode(true);
                }
                mouseModeGuide.setVisible(false);
                touchScreenGuide.setVisible(false);
                menuLayout.setVisibility(VISIBLE);
                setVisibility(GONE);
            }
        });
        touchScreenGuide.setOnTouchScreenModeGuideListener(new TouchScreenModeGuideLayer.OnTouchScreenModeGuideListener() {
            @Override
            public void onBack() {
                touchScreenGuide.setVisible(false);
                mouseModeGuide.setVisible(false);
                menuLayout.setVisibility(VISIBLE);
            }

            @Override
            public void onStartUsing() {
                // Unlike the mouse callback, the reset of the children and the hiding of this
                // layer sit inside the listener check here, so they run only when a listener is
                // set.
                if (listener != null) {
                    listener.onSelectMouseMode(false);
                    mouseModeGuide.setVisible(false);
                    touchScreenGuide.setVisible(false);
                    menuLayout.setVisibility(VISIBLE);
                    setVisibility(GONE);
                }
            }
        });
    }
}
