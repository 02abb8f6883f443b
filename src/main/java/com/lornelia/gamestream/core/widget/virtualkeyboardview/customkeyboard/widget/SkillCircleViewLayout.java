/*
 * Stacks a SkillCircleView ring and a SkillCircleViewCenter in one FrameLayout and keeps them in
 * step: the setters pass values to both children, or only to the ring where the centre has no
 * matching setter, and return this for chaining. Presses on the ring reach the centre's pressed
 * image through a listener. The layout subscribes to EditState and CreateEditState events on the
 * main thread and turns them into ring states, hiding the centre in the create state.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lornelia.base.util.eventbus.org.greenrobot.EventBus;
import com.lornelia.base.util.eventbus.org.greenrobot.Subscribe;
import com.lornelia.base.util.eventbus.org.greenrobot.ThreadMode;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.widget.input.event.CreateEditState;
import com.lornelia.gamestream.core.widget.input.event.EditState;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SubKeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.KeyboardEventCallback;

import java.util.List;

public class SkillCircleViewLayout extends FrameLayout {
    private SkillCircleView ring;
    private SkillCircleViewCenter centerView;
    private SkillCircleView.OnPressedListener pressedListener;

    public SkillCircleViewLayout(@android.support.annotation.NonNull Context context) {
        this(context, null);
    }

    public SkillCircleViewLayout(@android.support.annotation.NonNull Context context, @android.support.annotation.Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkillCircleViewLayout(@android.support.annotation.NonNull Context context, @android.support.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews (Context context) {
        // Registered at construction; onAttachedToWindow registers only when not already
        // registered and onDetachedFromWindow unregisters, so a view attached again resumes
        // receiving events.
        EventBus.getDefault().register(this);
        ring = new SkillCircleView(context);
        centerView = new SkillCircleViewCenter(context);
        // The ring is added first, so the centre view is drawn on top of it.
        addView(ring);
        addView(centerView);
        pressedListener = new SkillCircleView.OnPressedListener() {
            @Override
            public void onPressed(boolean pressed) {
                if (centerView != null) centerView.setIsPressed(pressed);
            }
        };
        ring.setOnPressedListener(pressedListener);
    }

    public int getSkillIndex() {
        // Falls back to 1, the same index the centre view starts with.
        return ring != null? ring.getSkillIndex() : 1;
    }

    public List<SubKeyConfig> getSubKeyConfigs() {
        return ring != null? ring.getSubKeyConfigs() : null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void keyboardEditState(EditState editState) {
        GSLog.info("vkvkvk state = "  + editState.isEdit());
        // Editing disables the ring; leaving edit mode restores the normal state and also closes
        // the ring.
        setSkillState(editState.isEdit()? SkillCircleView.STATE_DISABLED : SkillCircleView.STATE_NORMAL);
        if (!editState.isEdit()) {
            setSkillOpen(false);
        }
        if (ring != null) {
            ring.invalidate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Both children get the same value, so their centres and sizes line up.
     */
    public SkillCircleViewLayout setRadius(float centerX, boolean doNotInvalidateNow) {
        if (ring != null) {
            ring.setRadius(centerX, doNotInvalidateNow);
        }

        if (centerView != null) {
            centerView.setRadius(centerX, doNotInvalidateNow);
        }
        return this;
    }

    public SkillCircleViewLayout setSkillIndex(int skillIndex) {
        if (ring != null) {
            ring.setSkillIndex(skillIndex);
        }
        if (centerView != null) {
            centerView.setSkillIndex(skillIndex);
        }
        return this;
    }

    public SkillCircleViewLayout setSkillName(String skillName) {
        if (ring != null) {
            ring.setSkillName(skillName);
        }
        if (centerView != null) {
            centerView.setSkillName(skillName);
        }
        return this;
    }

    public void setSkillOpen(boolean skillOpen) {
        if (ring != null) {
            ring.setSkillOpen(skillOpen);
        }
    }

    public SkillCircleViewLayout setSkillState(int skillState) {
        if (ring != null)
            ring.setSkillState(skillState);

        if (centerView != null)
            centerView.setVisibility(skillState == SkillCircleView.STATE_CREATE? GONE : VISIBLE);
        return this;
    }

    public SkillCircleViewLayout setSubKeyConfigs(List<SubKeyConfig> subKeyConfigs) {
        if (ring != null) {
            ring.setSubKeyConfigs(subKeyConfigs);
        }
        return this;
    }

    public SkillCircleViewLayout setVirtualKeyboardCall(KeyboardEventCallback virtualKeyboardCall) {
        if (ring != null) {
            ring.setVirtualKeyboardCall(virtualKeyboardCall);
        }
        return this;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void skillCircleCreate(CreateEditState createEditState) {
        if (createEditState.isCreate()) {
            setSkillState(SkillCircleView.STATE_CREATE);
        } else {
            // Leaving create mode sets the disabled state, not the normal one, as while editing.
            setSkillState(SkillCircleView.STATE_DISABLED);
        }
        if (ring != null) {
            ring.invalidate();
        }
    }
}
