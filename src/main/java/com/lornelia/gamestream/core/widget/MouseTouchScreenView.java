/*
 * A toggle view that shows whether touch input acts as a mouse or as direct touch, by highlighting
 * one of two labels and swapping an icon. It starts in mouse mode, forwards later mode changes to
 * a linked stream view, and saves its position when it leaves the window.
 */
package com.lornelia.gamestream.core.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.loader.DLImageLoader;
import com.lornelia.gamestream.core.widget.streamview.StreamView;

public class MouseTouchScreenView extends FrameLayout {

    private View touchBall;
    private ImageView icon;
    private TextView leftLabel;
    private TextView rightLabel;
    private StreamView streamView;

    public MouseTouchScreenView(@NonNull Context context) {
        this(context, null);
    }

    public MouseTouchScreenView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MouseTouchScreenView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Because a root is passed, inflate attaches the layout to this view and returns that
        // root, so touchBall is this FrameLayout and the lookups search the inflated children.
        touchBall = LayoutInflater.from(context).inflate(R.layout.dl_view_touch_ball,this);
        icon = (ImageView) touchBall.findViewById(R.id.img_icon);
        leftLabel = (TextView) touchBall.findViewById(R.id.tv_left);
        rightLabel = (TextView) touchBall.findViewById(R.id.tv_right);
        // This runs before setStreamView can be called, so only the labels and icon change here.
        setMouseTouchScreen(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The last position is saved as two float preferences on every detach.
        SPController.getInstance().setFloatVaule("key_mouse_touch_screen_x", getX());
        SPController.getInstance().setFloatVaule("key_mouse_touch_screen_y", getY());
    }

    @SuppressLint("ResourceType")
    public void setMouseTouchScreen(boolean isMouse){
        // true selects the left label and left icon, false the right ones, so exactly one label is
        // selected either way.
        if (isMouse){
            leftLabel.setSelected(true);
            rightLabel.setSelected(false);
            DLImageLoader.getInstance().displayImage(icon ,R.mipmap.dl_touch_left);
        }else {
            leftLabel.setSelected(false);
            rightLabel.setSelected(true);
            DLImageLoader.getInstance().displayImage(icon ,R.mipmap.dl_touch_right);
        }
        // The change is forwarded only once setStreamView has supplied a target; until then it
        // affects this view alone.
        if (streamView!=null){
            streamView.setMouseTouchScreen(isMouse);
        }
    }

    public void setStreamView(StreamView streamView) {
        this.streamView = streamView;
    }
}
