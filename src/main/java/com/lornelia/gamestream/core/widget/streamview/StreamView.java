/*
 * StreamView is a SurfaceView that sizes itself to a remote screen size times a zoom factor and,
 * in touch-screen mode, turns finger gestures into mouse actions for a StreamViewListener.
 * One-finger gestures reach ScrollGestureListener through TouchDetector, and two-finger gestures
 * reach DoubleTouchAdapter through MultiTouchDetector. Both map touch points back through
 * inverseMatrix to unzoomed coordinates. Button presses and releases are posted as delayed
 * messages to TouchHandler, so a move is delivered before its press and a press before its
 * release. setZoom keeps zoom, contentMatrix and inverseMatrix in step, and the gesture callbacks
 * call streamViewListener directly, so it is set before touch input arrives.
 */
package com.lornelia.gamestream.core.widget.streamview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;

import com.lornelia.gamestream.core.utils.GSLog;

public class StreamView extends SurfaceView {

    /**
     * Content size before zoom; onMeasure multiplies it by zoom and adds the pointer padding.
     */
    private int screenWidth = 1920, screenHeight = 1080;
    private boolean useFixedSize;

    private Matrix contentMatrix;
    private int paddingWidth = 0, paddingHeight = 0;

    private float zoom = 1.0f;
    /**
     * Static, so every StreamView shares one limit; setSupportZoom sets it to 2 or 1.
     */
    public static float maxZoom = 2.0f;
    private boolean touchScreenMode = false;
    private Matrix inverseMatrix;

    /**
     * release sets this to null, after which sendTouchMessage drops every new message.
     */
    private TouchHandler handler = new TouchHandler();

    private TouchDetector touchDetector;
    private MultiTouchDetector multiTouchDetector;

    /**
     * Set by onLongPress and cleared on long-press up or a two-finger tap; while it is true,
     * onScroll drags the cursor instead of scrolling.
     */
    boolean longPressing = false;

    private boolean mouseTouchScreen;//true 时单指点击发送左键,否则发送右键

    private boolean fullScreen;

    private boolean is16x9;//宽高比是否为16:9

    /**
     * Packs the coordinates, the down flag and a copy of the event into a Bundle and posts it
     * after delay milliseconds. Codes are 100 for the tap button (left or right by
     * mouseTouchScreen), 101 for the right button and 102 for a move. The copy is taken now
     * because the caller's event may be recycled before the message runs.
     */
    private void sendTouchMessage(int what, int x, int y, boolean down, MotionEvent e, int delay) {
        if (handler == null)
            return;
        Message msg = Message.obtain(handler);
        msg.what = what;
        Bundle data = new Bundle();
        data.putInt("x", x);
        data.putInt("y", y);
        data.putBoolean("down", down);
        data.putParcelable("event", MotionEvent.obtain(e));
        msg.setData(data);
        handler.sendMessageDelayed(msg, delay);
    }

    /**
     * Both matrices are set to a uniform scale, the inverse by 1/zoom, so touch points map back to
     * content space; at zoom 2 a touch at (400,300) maps to (200,150). requestLayout is needed
     * because onMeasure reads zoom.
     */
    public void setZoom(float z) {
        zoom = z;
        contentMatrix.setScale(z, z);
        inverseMatrix.setScale(1.0f/zoom, 1.0f/zoom);
        requestLayout();
    }

    public float getZoom() {
        return zoom;
    }

    /**
     * The 0.0001 tolerance lets a zoom reached by float steps count as at the limit.
     */
    public boolean isAtMaxZoom() {
        return zoom > maxZoom - 0.0001f;
    }

    public boolean isAtMinZoom() {
        return zoom < 1.0001f;
    }

    /**
     * Returns false once the limit is hit; from zoom 1.8, an increment of 0.5 gives 2.3, which is
     * clamped to 2.0 and returns false.
     */
    public boolean zoomIn(float increment) {
        zoom += increment;
        boolean value = true;
        if (zoom > maxZoom - 0.0001f) {
            zoom = maxZoom;
            value = false;
        }
        setZoom(zoom);
        return value;
    }

    /**
     * Floors at 1.0; from 1.2, a decrement of 0.5 gives 0.7, so zoom becomes 1.0 and the method
     * returns false.
     */
    public boolean zoomOut(float decrement) {
        zoom -= decrement;
        boolean value = true;
        if (zoom < 1.0001f) {
            zoom = 1.0f;
            value = false;
        }
        setZoom(zoom);
        return value;
    }

    public void setSupportZoom(boolean support){
        reset();
        maxZoom = support?2:1;
    }

    public void setScaleGestureDetector(ScaleGestureDetector sd) {
        multiTouchDetector.setScaleGestureDetector(sd);
    }

    /**
     * Returns a new event whose first pointer location is mapped through inverseMatrix; the input
     * event is left unchanged.
     */
    private MotionEvent transformEvent(MotionEvent e) {
        MotionEvent f = MotionEvent.obtain(e);
        float[] pts = {e.getX(), e.getY()};
        inverseMatrix.mapPoints(pts);
        f.setLocation(pts[0], pts[1]);
        return f;
    }

    /**
     * Same mapping for pointer index 1, so the event must hold at least two pointers.
     */
    private MotionEvent transformSecondPointer(MotionEvent e) {
        MotionEvent f = MotionEvent.obtain(e);
        float[] pts = {e.getX(1), e.getY(1)};
        inverseMatrix.mapPoints(pts);
        f.setLocation(pts[0], pts[1]);
        return f;
    }

    /**
     * Handles two-finger input: vertical movement becomes scroll steps, and a tap becomes a right
     * click at the second finger.
     */
    private class DoubleTouchAdapter implements MultiTouchDetector.DoubleTouchListener {

        private MotionEvent lastEvent = null;

        @Override
        public boolean onDoubleTouchDown(MotionEvent e) {
            streamViewListener.onStreamViewBeginTouch();
            lastEvent = MotionEvent.obtain(e);
            return true;
        }

        @Override
        public boolean onDoubleTouchScroll(MotionEvent e2, MotionEvent e) {
            // Distance is measured from the event at which the last step fired, so each further
            // step needs another 10 px; from y 100 to 115 it scrolls with true and the anchor
            // moves to 115.
            float scrollY = e.getY() - (lastEvent == null ? 0 : lastEvent.getY());
            if (scrollY > 10) {
                streamViewListener.onStreamViewScroll(true);
                if (lastEvent != null)
                    lastEvent.recycle();
                lastEvent = MotionEvent.obtain(e);
            } else if (scrollY < -10) {
                streamViewListener.onStreamViewScroll(false);
                if (lastEvent != null)
                    lastEvent.recycle();
                lastEvent = MotionEvent.obtain(e);
            }
            return true;
        }

        @Override
        public boolean onDoubleTouchSingleTap(MotionEvent e) {
            GSLog.info("-----onDoubleTouchSingleTap---> "+e.getX()+" e.getRawX() "+e.getRawX());
            longPressing = false;
            MotionEvent f = transformSecondPointer(e);
            // The four messages run in order at 40, 45, 80 and 120 ms: release the tap button,
            // move, right press, right release.
            sendTouchMessage(100, (int) f.getX(), (int) f.getY(), false, e, 40);//先抬起单指按键
            sendTouchMessage(102, (int) f.getX(), (int) f.getY(), true, e, 45);//移动鼠标到当前位置
            sendTouchMessage(101, (int) f.getX(), (int) f.getY(), true, e, 80);//按右键
            sendTouchMessage(101, (int) f.getX(), (int) f.getY(), false, e, 120);//放右键
            return true;
        }

        @Override
        public boolean onDoubleTouchUp(MotionEvent e) {
            if (lastEvent != null) {
                lastEvent.recycle();
                lastEvent = null;
            }
            streamViewListener.onStreamViewEndTouch();
            return false;
        }

        @Override
        public void onShowKeyboard() {
            streamViewListener.onShowKeyboard();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangedListener != null)
            sizeChangedListener.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.concat(contentMatrix);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside touch-screen mode, events get the default SurfaceView handling.
        if (!touchScreenMode) {
            return super.onTouchEvent(event);
        }
        // The non-short-circuit | makes both detectors see every event.
        return touchDetector.onTouchEvent(event) | multiTouchDetector.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At 1920x1080 with zoom 1.5 and no padding, the view measures 2880x1620.
        if (useFixedSize) {
            setMeasuredDimension((int) (screenWidth * zoom) + paddingWidth, (int) (screenHeight * zoom) + paddingHeight);
        }
    }

    /**
     * 适配 5.0 机型
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StreamView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }

    public StreamView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    public StreamView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public StreamView(Context context) {
        super(context);
        initialize(context);
    }

    /**
     * 是否是全面屏
     */
    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * Every constructor calls this, so the detectors and both matrices exist before any other
     * method runs.
     */
    private void initialize(Context context) {
        useFixedSize = true;
        touchDetector = new TouchDetector(context, new ScrollGestureListener(), null, true);
        multiTouchDetector = new MultiTouchDetector(context, null, new DoubleTouchAdapter());
        zoom = 1;
        contentMatrix = new Matrix();
        inverseMatrix = new Matrix();
    }

    public void setStreamViewListener(StreamViewListener l) {
        streamViewListener = l;
    }

    public interface StreamViewListener {
        void onStreamViewMove(int x, int y, boolean down);

        void onStreamViewLeftTouch(int x, int y, boolean down, MotionEvent event);

        void onStreamViewRightTouch(int x, int y, boolean down, MotionEvent event);

        void onStreamViewScroll(boolean up);

        void onStreamViewBeginTouch();

        void onStreamViewEndTouch();

        /**
         * 触碰状态的监听
         */
        void onTouchState(int state, float x, float y);

        void onShowKeyboard();
    }

    private SizeChangedListener sizeChangedListener;

    public void setOnSizeChangedListener(SizeChangedListener l) {
        sizeChangedListener = l;
    }

    public interface SizeChangedListener {
        void onSizeChanged(int x, int y, int oldW, int oldH);
    }

    /**
     * Created in a field initializer, so it runs on the looper of the thread that constructs the
     * view.
     */
    public class TouchHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    // Code 100 goes to the left button when mouseTouchScreen is true and to the
                    // right button otherwise.
                    if (mouseTouchScreen) {
                        streamViewListener.onStreamViewLeftTouch(msg.getData().getInt("x"), msg.getData().getInt("y"), msg.getData().getBoolean("down"), (MotionEvent) msg.getData().getParcelable("event"));
                    } else {
                        streamViewListener.onStreamViewRightTouch(msg.getData().getInt("x"), msg.getData().getInt("y"), msg.getData().getBoolean("down"), (MotionEvent) msg.getData().getParcelable("event"));
                    }
                    break;
                case 101:
                    streamViewListener.onStreamViewRightTouch(msg.getData().getInt("x"), msg.getData().getInt("y"), msg.getData().getBoolean("down"), (MotionEvent) msg.getData().getParcelable("event"));
                    break;
                case 102:
                    streamViewListener.onStreamViewMove(msg.getData().getInt("x"), msg.getData().getInt("y"), msg.getData().getBoolean("down"));
                    break;
            }
        }
    }

    /**
     * fullScreen and is16x9 are true only when width/height equals the float 16:9 value, as with
     * 1920x1080.
     */
    public void setWidthAndHeight(int width, int height) {
        screenWidth = width;
        screenHeight = height;
        float cur = width * 1f / height;
        fullScreen = (cur == 1.7777778f);
        is16x9 = fullScreen;
        requestLayout();
    }

    //按给定宽高比调整画面尺寸
    public void doStretch(int width, int height, float ratio) {
        GSLog.info("---doStretch--0-> " + width + " * " + height);
        // Fits the largest box of the given ratio inside width x height. With 2400x1080 at 16:9,
        // 2400 exceeds 1920, so the box is 1920x1080. With 1080x1080, h becomes (int)607.5 = 607.
        int w = width;
        int h = height;
        if (width > (ratio * height)) {
            w = (int) (ratio * height);
        } else {
            h = (int) (width * 1.0f / ratio);
        }
        GSLog.info("---doStretch--1-> " + w + " * " + h);
        screenWidth = w;
        screenHeight = h;
        // Zoom goes back to 1 so the new content size is measured unscaled.
        zoom = 1;
        setZoom(zoom);
        requestLayout();
        // Keeps the 16:9 result from setWidthAndHeight and also sets fullScreen when the requested
        // ratio is not 16:9.
        fullScreen = is16x9 || ratio != 1.7777778f;
    }

    public void setTouchScreenMode(boolean mode) {
        touchScreenMode = mode;
        if(!mode){
            // Leaving touch-screen mode drops any zoom.
            setZoom(1);
        }
    }

    /**
     * The padding is added to the measured size in onMeasure.
     */
    public void setTouchPointerPadding(int width, int height) {
        paddingWidth = width;
        paddingHeight = height;
        requestLayout();
    }

    public int getTouchPointerPaddingWidth() {
        return paddingWidth;
    }

    public int getTouchPointerPaddingHeight() {
        return paddingHeight;
    }

    private class ScrollGestureListener extends TouchDetector.TouchGestureListener {

        /**
         * True at the start of each gesture, so the first scroll event moves the cursor to the
         * finger; onUp sets it back.
         */
        private boolean firstScroll = true;

        /**
         * Anchor for scroll steps, set on down and moved each time a step fires.
         */
        private MotionEvent lastEvent;

        @Override
        public boolean onDown(MotionEvent e) {
            lastEvent = MotionEvent.obtain(e);
            return true;
        }

        @Override
        public boolean onUp(MotionEvent e) {
            streamViewListener.onStreamViewEndTouch();
            firstScroll = true;
            GSLog.info("onUp");
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Moves the cursor there pressed, then presses the tap button after 35 ms;
            // onLongPressUp releases it after 40 ms.
            MotionEvent f = transformEvent(e);
            streamViewListener.onStreamViewBeginTouch();
            streamViewListener.onStreamViewMove((int) f.getX(), (int) f.getY(), true);
            sendTouchMessage(100, (int) f.getX(), (int) f.getY(), true, e, 35);
            longPressing = true;
        }

        @Override
        public void onLongPressUp(MotionEvent e) {
            MotionEvent f = transformEvent(e);
            sendTouchMessage(100, (int) f.getX(), (int) f.getY(), false, e, 40);
            longPressing = false;
            streamViewListener.onStreamViewEndTouch();
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            GSLog.info("--------> e.getX() = " + e.getX() + " ,e.getRawX() = " + e.getRawX());
            GSLog.info("--------> e.getY() = " + e.getY() + " ,e.getRawY() = " + e.getRawY());
            MotionEvent f = transformEvent(e);
            streamViewListener.onStreamViewBeginTouch();
            streamViewListener.onStreamViewMove((int) f.getX(), (int) f.getY(), true);
            // Press at 35 ms and release at 75 ms make one click after the move.
            sendTouchMessage(100, (int) f.getX(), (int) f.getY(), true, e, 35);
            sendTouchMessage(100, (int) f.getX(), (int) f.getY(), false, e, 75);
            streamViewListener.onStreamViewEndTouch();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e2, MotionEvent e1, float distanceX, float distanceY) {
            GSLog.info("----onScroll----> " + longPressing + " getPointerCount = " + e1.getPointerCount() + " getCurrentMode = " + multiTouchDetector.getCurrentMode());
            // While a long press is held, the drag moves the cursor only when mouseTouchScreen is
            // true; it never scrolls.
            if (longPressing) {
                if (mouseTouchScreen) {
                    MotionEvent f = transformEvent(e1);
                    streamViewListener.onStreamViewMove((int) f.getX(), (int) f.getY(), false);
                }
                return true;
            }
            //仅在未缩放且单指模式下处理滚动
            if (zoom != 1 || multiTouchDetector.getCurrentMode() != 0)
                return true;
            // The threshold is 40 px from the anchor, and a finger moving down scrolls with false.
            // From anchor y 500 to 545, it calls onStreamViewScroll(false) and the anchor becomes
            // 545.
            float y = (e1.getY()) - (lastEvent == null ? 0 : lastEvent.getY());
            if (firstScroll) {//第一次滚动时先移动光标 up后恢复
                MotionEvent f = transformEvent(MotionEvent.obtain(e1));
                streamViewListener.onStreamViewMove((int) f.getX(), (int) f.getY(), false);
                firstScroll = false;
            }

            if (y > 40) {
                streamViewListener.onStreamViewScroll(false);
                if (lastEvent != null)
                    lastEvent.recycle();
                lastEvent = MotionEvent.obtain(e1);
            } else if (y < -40) {
                streamViewListener.onStreamViewScroll(true);
                if (lastEvent != null)
                    lastEvent.recycle();
                lastEvent = MotionEvent.obtain(e1);
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Unlike a single tap, this click is not wrapped in begin and end touch calls.
            MotionEvent f = transformEvent(e);
            streamViewListener.onStreamViewMove((int) f.getX(), (int) f.getY(), true);
            sendTouchMessage(100, (int) f.getX(), (int) f.getY(), true, e, 35);
            sendTouchMessage(100, (int) f.getX(), (int) f.getY(), false, e, 75);
            return true;
        }

        @Override
        public void onState(int state, float x, float y) {
            // The coordinates pass through as given, without inverseMatrix mapping.
            streamViewListener.onTouchState(state, x, y);
        }

    }

    private StreamViewListener streamViewListener;

    /**
     * Same as setZoom(1), which already requests layout.
     */
    public void reset() {
        zoom = 1;
        setZoom(zoom);
        requestLayout();
    }

    public void setMouseTouchScreen(boolean mouse){
        mouseTouchScreen = mouse;
    }

    public void release(){
        // Pending messages of all three codes are removed, so no queued click reaches the listener
        // after release.
        if(handler != null){
            handler.removeMessages(100);
            handler.removeMessages(101);
            handler.removeMessages(102);
            handler = null;
        }
    }
}
