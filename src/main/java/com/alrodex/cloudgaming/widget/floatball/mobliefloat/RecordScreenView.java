/*
 * Floating ball content: it inflates a layout with a speed label and a background area, shows text
 * passed in through setNetSpeed, and moves its own window when dragged. A touch listener on the
 * inflated root drives the fields pressed, moved, dragging and dragState. A press starts a short
 * timer, and once the timer sets dragging, each move rewrites x and y in the params handed in
 * through setLayoutParams and relayouts the window. Clicks on the background reach the
 * OnFloatBallClickListener set through setListener. setLayoutParams must be called before any
 * drag, because the move path writes into those params.
 */
package com.alrodex.cloudgaming.widget.floatball.mobliefloat;

import android.content.Context;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alrodex.cloudgaming.R;

import java.lang.reflect.Field;

/**
 * 悬浮球视图，显示网速
 * 支持点击，拖动
 */
public class RecordScreenView extends LinearLayout implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private WindowManager windowManager; // 窗口管理器（移动视图必备）
    private WindowManager.LayoutParams layoutParams;
    private Context context;
    private TextView netSpeedText; //网速
    private boolean moved; // 是否移动过

    /**
     * Used both as the post delay in ACTION_DOWN and as the minimum time isLongPress requires
     * since the press.
     */
    private static final long LONG_PRESS_DELAY_MS = 20; // 长按时间阈值（单位：毫秒）
    private long lastDownTime;
    private float downX;
    private float downY;
    private float touchSlop;  // 判断是否为点击的最小滑动距离
    private int offsetX;
    private int offsetY;
    private boolean pressed; // 按下状态

    private boolean dragging; // 拖拽状态
    private int pendingState = STATE_IDLE;
    /**
     * STATE_IDLE and STATE_DOWN both hold 0, so dragState only tells idle apart from dragging.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_DOWN = 0;
    private static final int STATE_DRAGGING = 1;// 移动中
    private int dragState;
    private int margin;

    public RecordScreenView(Context context) {
        super(context);
        this.context = context;
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        initView();
    }

    /**
     * 获取状态栏的高度
     */
    private int getStatusBarHeight() {
        // Reads the platform's internal status_bar_height dimension id by reflection and converts
        // it to pixels; if any step throws, the stack trace is printed and 0 is returned.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 3341, new Class[]{}, int.class);
        if (patchProxyResult.isSupported) {
            return (int) patchProxyResult.result;
        }
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = (int) field.get(obj);
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * 点击悬浮球背景时通知监听器
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3338, new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        // Only clicks on the background area notify the listener, and the click is dropped when no
        // listener is set.
        if (v.getId() == R.id.ly_bg_float) {
            if (null != listener) {
                listener.onFloatBallClick();
            }
        }
    }


    /**
     * The parameter type is narrower than in View.setLayoutParams, so calls made with
     * WindowManager.LayoutParams land here. They only store the reference for the drag code and
     * leave this view's own layout params unchanged.
     */
    public void setLayoutParams(WindowManager.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    public interface OnFloatBallClickListener {
        void onFloatBallClick();
    }

    private OnFloatBallClickListener listener;

    public void setListener(OnFloatBallClickListener listener) {
        this.listener = listener;
    }

    private RelativeLayout bgLayout;

    public void setNetSpeed(String netSpeed) {
        if (PatchProxy.proxy(new Object[]{netSpeed}, this, changeQuickRedirect, false, 3343, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        if (null != netSpeedText) {
            netSpeedText.setText(netSpeed);
        }
    }

    /**
     * 是否为长按（按下未拖动且超过阈值时间）
     */
    private boolean isLongPress() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 3339, new Class[]{}, boolean.class);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        // For example, a press at time 1000 checked at 1020 with no drag yet gives true, while a
        // release before the check clears pressed and gives false.
        long currentTime = System.currentTimeMillis();
        return pressed && dragState == STATE_IDLE &&
                (currentTime - lastDownTime) >= LONG_PRESS_DELAY_MS;
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 3337, new Class[]{}, void.class).isSupported) {
            return;
        }
        View view = inflate(getContext(), R.layout.float_layout_moblie, this);
        // ViewConfiguration 类提供了一些静态方法和常量用于访问标准的UI配置信息
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        netSpeedText = view.findViewById(R.id.tv_net_speed);
        bgLayout = view.findViewById(R.id.ly_bg_float);
        dragState = STATE_IDLE;
        margin = 3;
        // 计算位置
        offsetX = dpToPx(25);
        // Grab offsets subtracted from raw touch coordinates while dragging; at density 2.0,
        // offsetX is 50 px and offsetY is 3 + 50 = 53 px.
        offsetY = margin + offsetX;

        view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{v, e}, this, changeQuickRedirect, false, 3346, new Class[]{View.class, MotionEvent.class}, boolean.class);
                if (patchProxyResult.isSupported) {
                    return (boolean) patchProxyResult.result;
                }
                switch (e.getAction()) {
                    case MotionEvent.ACTION_MOVE: // 滑动
                        // Set on every move, even one inside the slop, so the following up or
                        // cancel clears this view's click listener.
                        moved = true;
                        // 未进入拖拽且仍在点击范围内时，不处理移动
                        if (!dragging && isTap(e)) {
                            break;
                        }
                        // Places the window from screen coordinates: with offsets 50 and 53, a raw
                        // point of (400, 600) gives x = 400 - 50 - 50 = 300 and y = 600 - 53 - 50
                        // = 497.
                        if (dragging) {
                            if (dragState == STATE_IDLE || dragState == STATE_DRAGGING) {
                                layoutParams.x = (int) (e.getRawX() - offsetX - 50);
                                layoutParams.y = (int) (e.getRawY() - offsetY - 50);

                                // Applies the new x and y to the live window, which needs
                                // layoutParams to be set already.
                                windowManager.updateViewLayout(RecordScreenView.this, layoutParams);
                                dragState = STATE_DRAGGING;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:  // 抬起
                        // This call targets the view itself; the listener on bgLayout is attached
                        // again on each ACTION_DOWN.
                        if (moved) { //如果按下后移动了，就清空监听器
                            setOnClickListener(null);
                        }
                        pressed = false;
                        if (dragging) {
                            dragging = false;
                        }
                        // Reset on both up and cancel, so the next press starts from idle and a
                        // pending timer check finds pressed false.
                        dragState = STATE_IDLE;

                        moved = false;
                        break;
                    case MotionEvent.ACTION_DOWN: // 按下
                        // 重置状态
                        bgLayout.setOnClickListener(RecordScreenView.this);
                        pressed = true;
                        lastDownTime = System.currentTimeMillis();
                        downX = e.getX();
                        downY = e.getY();
                        // After the delay, checks that the press is still held and no drag has
                        // started; only then does it turn on dragging, which the move branch needs
                        // before it repositions the window.
                        postDelayed(new Runnable() {
                            public void run() {
                                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 3347, new Class[]{}, void.class).isSupported) {
                                    return;
                                }
                                if (isLongPress()) {
                                    dragging = true;
                                }
                            }
                        }, LONG_PRESS_DELAY_MS);
                        break;
                }
                // Returning true consumes every event, so the down is kept and the rest of the
                // gesture is delivered here.
                return true;
            }
        });
    }

    /**
     * 判断是否是点击事件
     */
    private boolean isTap(MotionEvent e) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 3340, new Class[]{MotionEvent.class}, boolean.class);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        // 获得相对于按下事件在当前View中的x，y坐标
        float x = e.getX();
        float y = e.getY();
        // 计算触摸点的移动距离
        boolean xMoved = Math.abs(x - downX) < touchSlop;
        boolean yMoved = Math.abs(y - downY) < touchSlop;
        return xMoved && yMoved;
    }

    // dp转px
    public int dpToPx(float dp) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Float(dp)}, this, changeQuickRedirect, false, 3342, new Class[]{float.class}, int.class);
        if (patchProxyResult.isSupported) {
            return (int) patchProxyResult.result;
        }
        // Converts with the current display metrics, so 25 dp at density 2.0 gives 50 px; the cast
        // drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Uses the same inclusive density bounds as FloatWindowManager: up to 120 gives 36, 160 gives
     * 48, 240 gives 72, 320 gives 96, and higher gives 108.
     */
    private int getIconSizeForDensity(int densityDpi) {
        if (densityDpi <= 120)
        {
            return 36;
        }
        else if (densityDpi <= 160)
        {
            return 48;
        } else if (densityDpi <= 240) {
            return 72;
        } else if (densityDpi <= 320) {
            return 96;
        }else {
            return 108;
        }
    }
}
