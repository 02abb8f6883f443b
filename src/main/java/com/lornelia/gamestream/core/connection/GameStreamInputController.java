/*
 * Turns local input for a streaming session into calls on the EncodedDataListener: touch on the
 * stream view, keyboard keys, physical and captured mice, gamepads, a USB driver service, an
 * external gamepad SDK, the gyroscope and an on-screen joystick. The constructor sizes the view,
 * wires the view listeners, builds the ControllerHandler and capture provider, sets up the SDK and
 * joystick, then creates two TouchPointers. The mouse-like paths move one cursor ImageView, clamp
 * it to the render rectangle computed in onSizeChanged, and multiply its offset by scaleX/scaleY
 * to get stream coordinates. The key paths share the modifier bits, the lock-sync flags and the
 * capture toggle. release() tears down the device listener, the service binding and the SDK.
 */
package com.lornelia.gamestream.core.connection;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.input.InputManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.db.SPController;
import com.lornelia.dlbaselib.util.MyLog;
import com.lornelia.games.analysis.DLAnalysisAgent;
import com.lornelia.games.binding.input.driver.UsbDriverService;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.common.DisplayParams;
import com.lornelia.gamestream.core.input.device.ControllerHandler;
import com.lornelia.gamestream.core.input.device.EmulatedMouseListener;
import com.lornelia.gamestream.core.input.device.TormerenKeyTranslator;
import com.lornelia.gamestream.core.input.device.KeyboardTranslator;
import com.lornelia.gamestream.core.input.device.TouchPointer;
import com.lornelia.gamestream.core.input.device.VirtualJoystickHandler;
import com.lornelia.gamestream.core.input.device.capture.InputCaptureFactory;
import com.lornelia.gamestream.core.input.device.capture.InputCaptureProvider;
import com.lornelia.gamestream.core.input.device.listener.CapturedInputListener;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.widget.streamview.StreamView;
import com.lornelia.gamestream.core.widget.streamview.StreamViewScrollView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.gyroscope.GyroscopeManager;
import com.tormeren.sdk.android.GamepadConnection;
import com.tormeren.sdk.android.GamepadHandler;
import com.tormeren.sdk.android.InputEvent;
import com.tormeren.sdk.android.KeyboardMouseHandler;
import com.tormeren.sdk.android.MotionHandler;

import app.stream.connection.EncodedDataListener;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Implements three callback interfaces: captured raw input from the capture provider, emulated
 * mouse movement from the controller handler, and notice of newly added input devices. One
 * instance serves one streaming activity.
 */
public class GameStreamInputController implements CapturedInputListener, EmulatedMouseListener,
        ControllerHandler.InputDeviceAddedListener {


    private Activity activity;// 玩网游页面activity
    /**
     * Passed on to the ControllerHandler in initInputDevices; not used directly elsewhere in this
     * class.
     */
    private GStreamApp app;
    private VirtualJoystickHandler virtualJoystick;// 虚拟游戏器类
    /**
     * Every outgoing event ends here, and its mouseSensitivity field scales each relative cursor
     * move in this class.
     */
    private EncodedDataListener inputSender;// 发送输入实现类
    /**
     * Created in initInputDevices and dereferenced without null checks in the key, touch and
     * generic-motion handlers, so those handlers rely on the constructor having finished.
     */
    private ControllerHandler gamepadHandler;// 手柄/外设事件处理类
    private InputCaptureProvider inputCapture;// 鼠标捕获类

    /**
     * Subtracted from streamWidth in doStretchVideo before the stretch is applied.
     */
    private int topOffset = 0;

    private StreamView streamView;
    private StreamViewScrollView scrollView;

    private InputManager inputManager;// 设备管理类

    private ImageView cursorView; // 显示在屏幕上的光标
    /**
     * Set first from DisplayParams in doStretchVideo and then from the real view size in
     * onSizeChanged; the absolute-mouse edge test compares against these values.
     */
    private int streamWidth, streamHeight; // 视图宽高
    /**
     * Multipliers from view pixels to stream pixels, recomputed in onSizeChanged. They stay 1.0
     * until the first size change arrives.
     */
    private float scaleX = 1.0f, scaleY = 1.0f; // 渲染缩放比例
    /**
     * Bit set kept by handleSpecialKeys from key up and down events, with 1 for shift, 2 for ctrl
     * and 4 for alt. getModifiers sends it for keys whose KeyEvent is not available.
     */
    private int modifierState; // 修饰键状态：shift=1, ctrl=2, alt=4
    /**
     * Button state of the previous generic-motion event; XOR with the current state gives the
     * buttons that changed.
     */
    private int lastButtonState = 0; // 上次鼠标按键状态
    private int activePointerId; // 被触发的触摸事件的id
    /**
     * Shared by the touch path, the relative and absolute mouse paths and the emulated moves. It
     * holds whichever of them set it last, so mixing input kinds changes the next computed delta.
     */
    private float lastTouchX = 0, lastTouchY = 0; // 最后触屏x y坐标
    /**
     * While false, the next key down resends both lock states even if they did not change; the
     * public setters clear these flags to force a resync.
     */
    private boolean capsLockSynced, numLockSynced;
    private boolean capsLockState, numLockState;// 大小写锁定开关
    private boolean sogouInputActive;// 是否使用搜狗输入法
    private long lastMouseTime;
    /**
     * Edge-scroll speeds are kept between absolute mouse events so they still apply to events
     * whose own timing leaves them unchanged. throttleCounter counts the mouseMove calls that were
     * skipped.
     */
    private float edgeScrollX, edgeScrollY, throttleCounter;
    /**
     * Raw mouseMove deltas summed while the throttle skips events, then spent in one move and
     * reset.
     */
    private float accumulatedDx, accumulatedDy;
    /**
     * Set while the Ctrl-Shift-Z combo is held; the next non-combo key schedules the capture
     * toggle and is swallowed.
     */
    private boolean pendingUndo = false;
    /**
     * Filled by initScreenSize from the default display and passed to each TouchPointer at
     * construction.
     */
    private Point screenSize = new Point();

    private com.lornelia.gamestream.core.ui.gamestream.GameStreamView uiCallback;
    /**
     * Capture toggle state flipped by toggleCaptureTask. While false, translated keys are not sent
     * to the stream.
     */
    private boolean captureAllowed = true;
    private boolean captureEnabled = true;
    /**
     * Holds the last device id passed to showMouseMode, so the tip is not shown twice in a row for
     * the same device.
     */
    private int mouseMode;
    /**
     * Edges of the rendered stream inside the display, in view pixels, set in onSizeChanged. Every
     * cursor path clamps to these values; they are 0 until the first size change.
     */
    private int renderBottom, renderRight, renderLeft, renderTop;

    /**
     * volatile because it is written from ServiceConnection callbacks and read in release().
     */
    private volatile boolean serviceBound = false;
    /**
     * Index 0 handles one-finger gestures and index 1 two-finger gestures; getTouchPointer returns
     * null for a third finger.
     */
    private final TouchPointer[] mTouchPointers = new TouchPointer[2];

    // SDK扩展
    private GamepadConnection tormerenSdk = null;
    /**
     * Written by the SDK connection callback; connectFdSdk and release use it to decide whether to
     * connect or disconnect.
     */
    public boolean gamepadConnected = false;
    /**
     * Cursor position tracked only by the SDK motion path; the other paths read
     * cursorView.getX/getY instead, so the two can diverge.
     */
    private float cursorX = 0;
    private float cursorY = 0;
    /**
     * Fields are assigned before the init calls because each init reads them. initScreenSize runs
     * before the TouchPointers are built so that screenSize is filled when they receive it.
     */
    public GameStreamInputController(final Activity activity, GStreamApp app,
                                    final EncodedDataListener inputSender,
                                    final StreamViewScrollView scrollView,
                                    final StreamView streamView,
                                    final ImageView cursorView,
                                    final int topOffset,
                                    com.lornelia.gamestream.core.ui.gamestream.GameStreamView uiCallback) {
        this.inputSender = inputSender;
        this.app = app;
        this.scrollView = scrollView;
        this.streamView = streamView;
        this.cursorView = cursorView;
        this.activity = activity;
        this.topOffset = topOffset;
        this.uiCallback = uiCallback;
        initScreenSize();
        initStreamView();
        initInputDevices();// 初始化输入设备
        initTormerenSdk();

        initVirtualJoystick();
        for (int i = 0; i < mTouchPointers.length; i++) {
            mTouchPointers[i] = new TouchPointer(this.inputSender, i,
                    screenSize.x,screenSize.y,streamView);
        }
    }

    /**
     * 初始化虚拟游戏杆
     */
    private void initVirtualJoystick() {
        // Shares the same sender, so joystick input goes out through the same channel as the other
        // input.
        virtualJoystick = new VirtualJoystickHandler(activity, inputSender);
    }

    /**
     * 初始化屏幕宽高
     */
    private void initScreenSize() {
        // If no WindowManager is returned, screenSize stays 0x0 and the TouchPointers later get
        // zero dimensions.
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            display.getSize(screenSize);
            GSLog.info("heheda  width = " + screenSize.x + " ,height = " + screenSize.y);
        }

        // Sets the view's initial size to the full display from DisplayParams, before any stretch
        // decision.
        streamView.setWidthAndHeight(DisplayParams.widthPixels, DisplayParams.heightPixels);

        // Exact float comparison with 16/9f: only a display whose width/height quotient rounds to
        // that same float skips the stretch branch, so any other aspect goes through
        // doStretchVideo with the saved preference, which defaults to not stretched.
        float ratio = DisplayParams.widthPixels * 1.0f / DisplayParams.heightPixels;
        boolean isStretch = ratio != 16 / 9f;//当视频宽高比不等于16:9拉伸视频吧
        streamView.setBackgroundColor(activity.getResources().getColor(R.color.dl_alpha_01_black));
        if (isStretch) {
            doStretchVideo(SPController.getInstance().getBooleanValue("key_enabel_stretch_video", false));
        } else {
            //16：9不需要拉伸视频吧-
            streamView.setBackgroundColor(activity.getResources().getColor(R.color.dl_alpha_01_black));
        }
        GSLog.info("heheda  widthPixels = " + DisplayParams.widthPixels + " ,heightPixels = " + DisplayParams.heightPixels);
    }

    /**
     * 按拉伸状态调整视频显示
     */
    public void doStretchVideo(final boolean stretch) {


        // Resizes the root frame to the full DisplayParams size and centers it; the stream view's
        // own aspect is chosen in the posted runnable after that layout pass.
        FrameLayout rootView = (FrameLayout) activity.findViewById(R.id.frame_root_view);
        streamWidth = DisplayParams.widthPixels;
        streamHeight = DisplayParams.heightPixels;
        GSLog.info("---doStretchVideo--> width = " + streamWidth + " height = " + streamHeight);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(streamWidth, streamHeight);
        params1.gravity = Gravity.CENTER;
        rootView.setLayoutParams(params1);
        rootView.requestLayout();

        // streamWidth itself is reduced by the top offset
        final int w = streamWidth -= topOffset;
        final int h = streamHeight;
        // Posted so it runs after the requestLayout above has been queued, letting doStretch see
        // the new root size.
        rootView.post(new Runnable() {
            @Override
            public void run() {

                // Stretch uses the window's own aspect (2260/1080 ≈ 2.09 in the example);
                // otherwise the view is letterboxed to 16:9. In both cases the ratio is reported
                // to uiCallback so the on-screen gamepad can follow it.
                if (stretch) {
                    float ratio = w * 1.0f / h;
                    streamView.doStretch(w, h, ratio);
                    streamView.setBackgroundColor(activity.getResources().getColor(R.color.dl_alpha_01_black));
                    if (uiCallback != null)
                        uiCallback.customGameboardStretch(ratio);
                } else {
                    streamView.setBackgroundColor(Color.TRANSPARENT);
                    streamView.doStretch(w, h, 16f / 9);
                    streamView.setBackgroundColor(activity.getResources().getColor(R.color.dl_alpha_01_black));
                    streamView.requestLayout();
                    if (uiCallback != null)
                        uiCallback.customGameboardStretch(16f / 9);
                }
            }
        });
    }

    /**
     * 初始化SDK
     */
    private void initTormerenSdk() {
        // The external gamepad SDK is only set up on API 19 and above. On older devices tormerenSdk
        // stays null, and release/connectFdSdk skip it.
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }
        // The SDK has three hooks: connection state, keyboard and mouse key batches, and raw
        // motion reports. Connecting happens later, in connectFdSdk.
        tormerenSdk = new GamepadConnection(activity);
        tormerenSdk.connectionListener = new GamepadHandler() {
            @Override
            public void valueChangedHandler(boolean b) {
                gamepadConnected = b;
            }

            @Override
            public void value_Gamepad_Version(String s) {
            }

        };
        tormerenSdk.keyMouseListener = new KeyboardMouseHandler() {

            @Override
            public void keyBoardMouseEventHandler(ArrayList<InputEvent> keyEvent) {
                // Each entry of the batch is handled in turn; a wheel, mouse-button or special-key
                // entry does not stop the ones after it (e.g. a key-up that follows a click).
                for (int i = 0; i < keyEvent.size(); i++) {
                    if (keyEvent != null && keyEvent.get(i) != null) {
                        // The translator uses 0 for keys it does not map (these are dropped), -1
                        // and -2 for wheel up and down, 1 to 3 for mouse buttons, and other values
                        // for keyboard scan codes.
                        short keyMap = TormerenKeyTranslator.translate(keyEvent.get(i).getCode());
                        boolean isDown = keyEvent.get(i).isPressed();
                        if (keyMap != 0) {
                            if (keyMap == -1) {
                                // Each wheel entry sends one click: +1 for -1 and -1 for -2. Wheel
                                // entries carry no press state, so both press and release entries
                                // produce a click.
                                sendMouseScroll((byte) 1);
                                continue;
                            }
                            if (keyMap == -2) {
                                sendMouseScroll((byte) -1);
                                continue;
                            }
                            // 鼠标，单击
                            if (keyMap >= 1 && keyMap <= 3) {
                                // Mouse buttons from the SDK carry no position, so -1,-1 is passed
                                // as with the other non-positional button paths in this class.
                                sendMouseButton(isDown, (byte) keyMap, -1, -1);
                                continue;
                            }

                            // 特殊按键
                            if (handleSpecialKeys(keyMap, isDown)) {
                                continue;
                            }

                            if (isDown) {
                                GSLog.info("BY tormeren keyMap = " + keyMap + " down");
                                // 3 is sent for a press and 4 for a release, the same values
                                // onKeyDown and onKeyUp use; the modifiers come from the tracked
                                // modifierState.
                                sendKeyboardInput(keyMap, (byte) 3, getModifiers());
                            } else {
                                GSLog.info("BY tormeren keyMap = " + keyMap + " up");
                                sendKeyboardInput(keyMap, (byte) 4, getModifiers());
                            }
                        }
                    }
                }
            }
        };

        // 重新调整坐标，并修正杂点
        tormerenSdk.motionListener = new MotionHandler() {

            @Override
            public void motionEventHandler(int x, int y, int z) {
                // 解析12位有符号位移
                int bx = ((x & 0xFF) | ((y << 8) & 0xF00));
                // Unpacks a 12-bit signed delta: the low byte of x plus the low nibble of y. For
                // example x = 0xFF and y = 0x0F give bx = 0xFFF; bit 11 is set, so the value is
                // sign-extended to -1.
                if ((bx & 0x800) != 0) {
                    bx |= 0xFFFFF000;
                }

                // The Y delta is the high nibble of y plus z shifted up one nibble. For example y
                // = 0x10 and z = 0 give by = 1.
                int by = (((y >> 4) & 0x0F) | ((z << 4) & 0xFF0));
                if ((by & 0x800) != 0) {
                    by |= 0xFFFFF000;
                }

                // A report with no movement in either axis sends nothing and leaves the cursor
                // unchanged.
                if (bx == 0 && by == 0) {
                    return;
                }
                // 调整坐标
                float dx = bx * inputSender.mouseSensitivity;
                // Sensitivity scales the raw delta before it is added to the tracked cursor.
                float dy = by * inputSender.mouseSensitivity;
                // 前置坐标
                float pcx = dx + cursorX;
                float pcy = dy + cursorY;
                // 移动前修正坐标
                if (pcx < renderLeft) {
                    // Clamping to the render rectangle keeps the cursor over the video; once
                    // pinned at an edge, further moves outward send the same position.
                    pcx = renderLeft;
                } else if (pcx > renderRight) {
                    pcx = renderRight;
                }
                if (pcy < renderTop) {
                    pcy = renderTop;
                } else if (pcy > renderBottom) {
                    pcy = renderBottom;
                }
                cursorX = pcx;
                cursorY = pcy;


                // The view update is posted to the main thread, while cursorX/cursorY and the send
                // below happen at once in the callback.
                MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        cursorView.setX(cursorX);
                        cursorView.setY(cursorY);
                    }
                });
                // The stream position is the offset from the render edge times the scale. For
                // example, a 2340-wide display with a 1920-wide view gives renderLeft 210 and
                // scaleX 1.21875, so cursor x 1170 maps to (1170-210)*1.21875 = 1170.
                inputSender.sendMouseMove((pcx - renderLeft)
                        * scaleX, (pcy - renderTop)
                        * scaleY, 8, false, dx, dy);
            }

        };
    }


    /**
     * Wires the stream view's size, pointer capture, pinch, touch, focus and hover callbacks.
     */
    private void initStreamView() {
        // 布局状态变化监听
        streamView.setOnSizeChangedListener(new StreamView.SizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldW, int oldH) {
                // Every later coordinate mapping depends on the values computed here, so moves
                // that arrive before the first size change use scale 1 and a zero rectangle.
                streamWidth = w;
                streamHeight = h;

                // Display pixels per view pixel. A view smaller than the display gives a scale
                // above 1, so a cursor offset inside the view spans the whole stream.
                scaleX = (DisplayParams.widthPixels * 1.0f)
                        / streamWidth;
                scaleY = (DisplayParams.heightPixels * 1.0f)
                        / streamHeight;


                // Centers the view in the display. With display 2340 and w 1920: renderLeft = 210,
                // renderRight = 2130.
                renderLeft = (int) ((DisplayParams.widthPixels - w) / 2f);
                renderRight = renderLeft + streamWidth;
                renderTop = (int) ((DisplayParams.heightPixels - h) / 2f);
                renderBottom = renderTop + streamHeight;
                GSLog.info("heheda getLeft = " + streamView.getLeft() + " ,getRight = " + streamView.getRight() + " ,getTop = " + streamView.getTop() + " ,getBottom = " + streamView.getBottom());
                GSLog.info("heheda onSizeChanged w = " + w + " ,h = " + h + " ,mRenderScaleX = " + scaleX + " ,mRenderScaleY = " + scaleY);
                GSLog.info("heheda mRenderViewLeft = " + renderLeft + " ,mRenderViewRight = " + renderRight + " ,mRenderViewTop = " + renderTop + " ,mRenderViewBottom = " + renderBottom);
            }
        });

        // Pointer capture and focus-highlight control exist only from API 26; captured events go
        // through the same handler as hover events.
        if (Build.VERSION.SDK_INT >= 26) {

            streamView.setFocusable(true);
            streamView.setDefaultFocusHighlightEnabled(false);
            // Register a callback to capture mouse events
            streamView.setOnCapturedPointerListener(new View.OnCapturedPointerListener() {
                @Override
                public boolean onCapturedPointer(View view, MotionEvent event) {
                    return onMyGenericMotion(event);
                }
            });
        }

        // Listen for touch events on the StreamView now
        streamView.setScaleGestureDetector(new ScaleGestureDetector(activity, new PinchZoomListener()));
        // lastX/lastY below belong to this anonymous listener, not to the outer class, so
        // touch-mouse deltas are tracked apart from the other cursor paths.
        streamView.setStreamViewListener(new StreamView.StreamViewListener() {
            @Override
            public void onStreamViewBeginTouch() {
                scrollView.setScrollEnabled(false);
            }

            @Override
            public void onStreamViewEndTouch() {
                scrollView.setScrollEnabled(true);
            }

            // Last touch-mouse position in stream pixels. A left-touch event resets it so the
            // first move after a press has a delta from the press point.
            int lastX = 0;
            int lastY = 0;

            @Override
            public void onTouchState(int visibility, float downX, float downY) {
                if (null != uiCallback)
                    uiCallback.onTouchHoldViewChange(visibility, downX, downY);
            }

            @Override
            public void onStreamViewMove(int x, int y, boolean isFromRightClick) {

                GSLog.info("--onTouchEvent onStreamViewMove-> x = " + x + " y = " + y + " , mStreamView.getRight() = " + streamView.getRight() + " ,mStreamView.getBottom() =  " + streamView.getBottom());
                // Compound assignment on an int truncates: x = 100 with a scale of 1.21875 and
                // zoom 1 gives 121.
                x *= getHorizontalScale();
                y *= getVerticalScale();

                // Clamps to the full display size, not the render rectangle, because the values
                // are already in stream pixels at this point.
                if (x < 0) {
                    x = 0;
                }
                if (x > DisplayParams.widthPixels) {
                    x = DisplayParams.widthPixels;
                }
                if (y < 0) {
                    y = 0;
                }
                if (y > DisplayParams.heightPixels) {
                    y = DisplayParams.heightPixels;
                }
                final float targetX = x - lastX;
                final float targetY = y - lastY;
                lastX = x;
                lastY = y;
                // A move that follows a right-click sends zero deltas, so the remote side gets
                // only the absolute position.
                if (isFromRightClick) {
                    inputSender.sendMouseMove(x,
                            y, 8, false, 0, 0);
                } else {
                    inputSender.sendMouseMove(x, y, 8, false,
                            targetX, targetY);
                }

            }

            @Override
            public void onShowKeyboard() {
                if (null != uiCallback)
                    uiCallback.showWordKeyboard(false, "1");
            }

            @Override
            public void onStreamViewLeftTouch(int x, int y, boolean isDown, MotionEvent event) {

                GSLog.info("--onStreamViewLeftTouch-> x = " + x + " y = " + y + " down = " + isDown);
                // Scaling by zoom as well maps a touch on a zoomed view into full-stream pixels.
                x *= getHorizontalScale();
                y *= getVerticalScale();
                // Resetting here makes the next onStreamViewMove delta start from the press point
                // rather than from an earlier gesture.
                lastX = x;
                lastY = y;
                if (isDown) {
                    if (uiCallback != null)
                        uiCallback.showMouseEffect(true);
                    inputSender.sendMouseButtonDown((byte) 1,
                            x, y);
                } else
                    inputSender.sendMouseButtonUp((byte) 1,
                            x, y);
            }

            @Override
            public void onStreamViewRightTouch(int x, int y, boolean isDown, MotionEvent event) {
                GSLog.info("--onStreamViewRightTouch-> x = " + x + " y = " + y + " down = " + isDown);
                // Button 3 is sent for right, matching the right-button mapping in
                // onMyGenericMotion.
                x *= getHorizontalScale();
                y *= getVerticalScale();
                if (isDown) {
                    if (uiCallback != null)
                        uiCallback.showMouseEffect(false);
                    inputSender.sendMouseButtonDown((byte) 3, x, y);
                }
                else inputSender.sendMouseButtonUp((byte) 3, x, y);
            }

            @Override
            public void onStreamViewScroll(boolean scrollDirection) {
                GSLog.info("--onStreamViewScroll-> down = " + scrollDirection);
                // true maps to -1 and false to +1, one click per call.
                inputSender.sendMouseScroll(scrollDirection ? (byte) -1 : (byte) 1);
            }
        });

        // Request focus for keyboard input
        streamView.requestFocus();

        // Set a listener to report mouse hover events to the host
        streamView.setOnGenericMotionListener(new View.OnGenericMotionListener() {
            @Override
            public boolean onGenericMotion(View view, MotionEvent event) {
                return onMyGenericMotion(event);
            }
        });
    }


    /**
     * Pinch zoom on the stream view. The scroll view is locked while scaling and panned so the
     * pinch focus stays under the fingers.
     */
    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        /**
         * 连续缩放因子，上次缩放完后，下次如果继续缩放就在上次缩放基础上继续缩放，该变量记录缩放因子，
         * setScaleX、setScaleY 的缩放是基于原图的缩放系数，所以是呈现出来的画面是原画面经过（连续）缩放后的那幅画面
         */
        private float zoomScale = 1f;// 上次缩放的系数。连续缩放时候。zoomScale 为上次， detector.getScaleFactor() 为这次

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The factor compounds across pinches and is then clamped to 1..StreamView.maxZoom, so
            // the view never shrinks below its base size.
            zoomScale *= detector.getScaleFactor();

            // Don't let the object get too small or too large.
            zoomScale = Math.max(1f, Math.min(zoomScale, StreamView.maxZoom));
            streamView.setZoom(zoomScale);
            // Only pan while between the minimum and maximum zoom
            if (!streamView.isAtMinZoom() && !streamView.isAtMaxZoom()) {
                // Example: scroll 100, focus 200, factor 1.1. The old scroll scales to 110 and the
                // focus point to 330, so scrollBy(330-110-200 = 20) keeps the focus in place.
                float focusPanX = scrollView.getScrollX() * detector.getScaleFactor();
                float focusPanY = scrollView.getScrollY() * detector.getScaleFactor();

                // Both points are taken in content coordinates before scaling; their difference
                // minus the screen focus gives the needed scroll.
                float focusX = (scrollView.getScrollX() + detector.getFocusX()) * detector.getScaleFactor();
                float focusY = (scrollView.getScrollY() + detector.getFocusY()) * detector.getScaleFactor();

                // Scroll to the newly scaled focal point
                scrollView.scrollBy((int) (focusX - focusPanX - detector.getFocusX()),
                        (int) (focusY - focusPanY - detector.getFocusY()));
            }

            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {

            // Scroll is disabled while the pinch runs so the two fingers do not also drag the
            // content; onScaleEnd turns it back on.
            scrollView.setScrollEnabled(false);
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            scrollView.setScrollEnabled(true);
        }
    }


    /*============================处理键盘事件区域============================*/
    // 处理键盘按下事件 返回值boolean表示是否要事件继续上抛
    public boolean onKeyDown(KeyEvent event) {
        // 处理点击返回键的up down事件，并截断事件分发，使StreamView不会上报
        // 由于StreamView是全屏的并一直处于焦点，按返回键无效，与协助端对接后台屏蔽全局事件都不起效，设置全屏断开
        // 所以在这屏蔽
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // A mouse's back button is sent as a right-button press; back from any other device
            // opens the control panel only when it has a hardware scan code, so a back with scan
            // code 0 is dropped.
            if (event.getSource() == InputDevice.SOURCE_MOUSE
                    || event.getSource() == InputDevice.SOURCE_MOUSE_RELATIVE) { // 鼠标
                inputSender.sendMouseButtonDown((byte) 3,
                        -1, -1);// 鼠标右击模拟键盘返回键
            } else { // 非鼠标直接显示菜单
                if (event.getScanCode() != 0) {
                    uiCallback.openControlPanel();
                }
            }
            // 返回消息不上报
            return false;
        }

        // 大小写锁定input状态改变处理
        boolean bCap = event.isCapsLockOn();
        // Lock states are read from every key down, and a special operation is sent when either
        // one changed or has not been synced since the last reset.
        boolean bNum = event.isNumLockOn();
        boolean needSet = false;
        if (bCap != capsLockState || !capsLockSynced) {
            capsLockState = bCap;
            capsLockSynced = true;
            needSet = true;
        }
        if (bNum != numLockState || !numLockSynced) {
            numLockState = bNum;
            numLockSynced = true;
            needSet = true;
        }
        if (needSet) {
            // Sends Num Lock and Caps Lock as 1/0 values in one call; the other arguments are 0.
            inputSender.sendSpecialOperate((short) 13, bNum ? 1 : 0, bCap ? 1 : 0, 0, 0);
        }

        // Ignore virtual hard keys and fallback key events
        if ((event.getFlags() & KeyEvent.FLAG_VIRTUAL_HARD_KEY) != 0
                || (event.getFlags() & KeyEvent.FLAG_FALLBACK) != 0) {
            return false;
        }
        // Keys from game controllers go to the gamepad handler first, and only ones it does not
        // consume fall through to keyboard translation.
        if (!ControllerHandler.isGameControllerDevice(event.getDevice())
                || !gamepadHandler.handleButtonDown(event)) {
            // A result of 0 means the key has no mapping; such a key is forwarded only as a
            // Unicode character, and only if it has one.
            short keyCode = KeyboardTranslator.translate(event.getKeyCode());
            if (keyCode == 0) {
                if (event.getUnicodeChar() != 0) {
                    // Single dead key character
                    inputSender.sendUnicodeChar((short) 0, (char) event.getUnicodeChar());
                }
                return false;
            }
            // Check for a key down of the special key combination
            if (this.handleSpecialKeys(keyCode, true)) {
                // Combo keys return true so the activity does not handle them too.
                return true;
            }
            // While capture is toggled off, unconsumed keys go back to the system instead of the
            // stream.
            if (!captureAllowed) {
                return false;
            }
            // Modifiers come from the KeyEvent's own meta state, not from modifierState, so
            // hardware keys carry exact shift, ctrl and alt flags.
            inputSender.sendKeyboardInput(keyCode, (byte) 3, getKeyModifiers(event));
        }
        // Reached both for sent keys and for keys the gamepad consumed.
        uiCallback.showInputMethodTip();
        return true;
    }

    // 处理键盘抬起事件 返回值boolean表示是否要事件继续上抛
    public boolean onKeyUp(KeyEvent event) {
        // 处理点击返回键的up down事件，并截断事件分发，使StreamView不会上报
        // 由于StreamView是全屏的并一直处于焦点，按返回键无效，与协助端对接后台屏蔽全局事件都不起效，设置全屏断开
        // 所以在这屏蔽
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Only the mouse case sends anything here; back releases from other devices are
            // swallowed, because their press already opened the panel.
            if (event.getSource() == InputDevice.SOURCE_MOUSE
                    || event.getSource() == InputDevice.SOURCE_MOUSE_RELATIVE) { // 鼠标是
                inputSender.sendMouseButtonUp((byte) 3,
                        -1, -1);// 鼠标右击模拟键盘返回键
            }
            // 返回消息不上报
            return true;
        }

        // See comment in onKeyDown() above.
        if ((event.getFlags() & KeyEvent.FLAG_VIRTUAL_HARD_KEY) != 0
                || (event.getFlags() & KeyEvent.FLAG_FALLBACK) != 0) {
            return false;
        }
        // Same flow as onKeyDown, without the lock sync or the Unicode fallback: release events
        // with no mapping are dropped.
        if (!ControllerHandler.isGameControllerDevice(event.getDevice())
                || !gamepadHandler.handleButtonUp(event)) {
            short keyCode = KeyboardTranslator.translate(event.getKeyCode());
            if (keyCode == 0) {
                return false;
            }
            // Check for a key up of the special key combination
            if (this.handleSpecialKeys(keyCode, false)) {
                return true;
            }

            // The capture check comes after the combo check, so the Ctrl-Shift-Z release still
            // toggles capture while capture is off.
            if (!captureAllowed) {
                return false;
            }

            inputSender.sendKeyboardInput(keyCode, (byte) 4, getKeyModifiers(event));
        }
        return true;
    }

    @Override
    public void keyboardEvent(boolean down, short keyCode) {
        // Raw key codes from the capture provider go through the same translation and combo checks
        // as activity keys, using tracked modifiers since no KeyEvent exists.
        short translated = KeyboardTranslator.translate(keyCode);
        if (translated != 0) {
            if (handleSpecialKeys(translated, down)) {
                return;
            }
            if (down) {
                inputSender.sendKeyboardInput(translated, (byte) 3, getModifiers());
            } else {
                inputSender.sendKeyboardInput(translated, (byte) 4, getModifiers());
            }
        }
    }

    // 判断 shift \ ctrl \ alt 是否按下
    public boolean handleSpecialKeys(short keyCode, boolean down) {
        // Returns true when the key belongs to the capture-toggle combo and should not reach the
        // stream; plain modifier keys update the bit set and still return false.
        int modifier = 0;
        boolean handled = false;

        // Only the low byte is compared, so a translated code with flag bits above bit 7 still
        // matches.
        switch (keyCode & 0xFF) {
            case 160: // left shift
            case 161: // right shift
                modifier |= 1;
                break;
            case 164: // left alt
            case 165: // right alt
                modifier |= 4;
                break;
            case 162: // left ctrl
            case 163: // right ctrl
                modifier |= 2;
                break;
        }

        // Add or remove the modifier bits
        if (down) {
            // Releases clear only that key's bit. Releasing right shift while left shift is held
            // still clears shift, since both keys share bit 1.
            modifierState |= modifier;
        } else {
            modifierState &= ~modifier;
        }

        // CTRL-SHIFT-Z is our special key combo to toggle input capture
        if ((keyCode & 0xFF) == 90 && (modifierState & 3) == 3) {
            // With ctrl and shift both held, Z down arms the combo and Z up schedules the toggle.
            // If another key comes first (e.g. ctrl released), that key schedules the toggle and
            // is swallowed.
            if (down) {
                // Now that Z is down, we toggle the capture
                pendingUndo = true;
            } else {
                // Toggle when z is released to avoid stray input
                Handler h = MainThreadHandler.getInstance();
                // The 250 ms delay lets the remaining key releases arrive before capture changes.
                if (h != null)
                    h.postDelayed(toggleCaptureTask, 250);
                pendingUndo = false;
            }

            handled = true;
        } else if (pendingUndo) {
            // Unlike the branch above, this call does not check the handler for null.
            MainThreadHandler.getInstance().postDelayed(toggleCaptureTask, 250);
            pendingUndo = false;
            handled = true;
        }

        return handled;
    }

    // 用于在 CTRL-SHIFT-Z监听到按下时 关闭或打开鼠标捕获 通过延时操作实现
    private final Runnable toggleCaptureTask = new Runnable() {
        // Flips capture and the captureAllowed flag together, so onKeyDown/onKeyUp stop or resume
        // sending keys at the same moment.
        public void run() {
            if (captureAllowed) {
                inputCapture.disableCapture();
            } else {
                inputCapture.enableCapture();
            }

            captureAllowed = !captureAllowed;
        }
    };

    /**
     * Narrows the tracked bits to a byte. Only bits 1, 2 and 4 are ever set, so the value fits.
     */
    private byte getModifiers() {
        return (byte) (modifierState);
    }

    /**
     * Builds the same 1/2/4 bit layout as modifierState from the KeyEvent's meta state.
     */
    private byte getKeyModifiers(KeyEvent event) {
        byte modifier = 0;

        if (event.isShiftPressed()) {
            modifier |= 1;
        }
        if (event.isCtrlPressed()) {
            modifier |= 2;
        }
        if (event.isAltPressed()) {
            modifier |= 4;
        }
        return modifier;
    }
    /*============================处理键盘事件区域============================*/

    /*============================处理触屏事件区域============================*/
    public boolean onTouchEvent(MotionEvent event) {
        // This case is for gamepads and joysticks
        if ((event.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) != 0) {
            // Joystick events the gamepad handler rejects fall through to the mouse and touch
            // checks below.
            if (gamepadHandler.handleMotionEvent(event))
                return true;
        }

        // This case is for mouse input
        if ((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0
                && (event.getSource() == InputDevice.SOURCE_MOUSE
                || (event.getPointerCount() >= 1 &&
                event.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE))) {
            // Mouse events reaching the touch path are consumed; only moves are forwarded, as
            // absolute view positions with no scaling or clamping.
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                inputSender.sendMousePosition(event.getX(), event.getY(), 7, false);
            }

            return true;
        }


        // A third finger cancels both tracked pointers and is consumed, so no third pointer is
        // ever created.
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN && event.getPointerCount() == 3) {
            // Three fingers down
            long now = SystemClock.uptimeMillis();
            // After this, lifting the last finger finds pointer 0 cancelled if cancelTouch marks
            // it, which sends the ACTION_UP branch to the text keyboard.
            for (TouchPointer pointer : mTouchPointers) {
                pointer.cancelTouch();
            }

            return true;
        }

        // We can only process two touches at most, so ignore any events past that point
        TouchPointer touchPointer = getTouchPointer(event.getPointerCount() - 1);
        // Chosen by pointer count: one finger uses index 0, two use index 1, more return null and
        // the event is not handled.
        if (touchPointer == null) {
            return false;
        }

        int actionIndex = event.getActionIndex();

        // Every handled case breaks and then returns false, so the caller can still pass the event
        // on.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The first finger becomes the tracked pointer whose movement drives the cursor.
                activePointerId = event.getPointerId(0);
                lastTouchX = event.getX();
                lastTouchY = event.getY();

                // Send the down event
                touchPointer.touchDownEvent(lastTouchX, lastTouchY);
                break;

            // A second finger takes over as the tracked pointer, so moves follow the newest
            // finger.
            case MotionEvent.ACTION_POINTER_DOWN:
                activePointerId = event.getPointerId(actionIndex);
                lastTouchX = event.getX(actionIndex);
                lastTouchY = event.getY(actionIndex);

                // Send the down event
                touchPointer.touchDownEvent(lastTouchX, lastTouchY);
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // We need to replace activePointerId with another valid pointer
                if (activePointerId == event.getPointerId(actionIndex) && !touchPointer.isCancelled()) {
                    // Switch to another finger
                    int otherIndex = actionIndex == 0 ? 1 : 0;
                    // Only valid with two pointers; otherIndex picks the finger that stays, so
                    // tracking continues without a jump.
                    activePointerId = event.getPointerId(otherIndex);
                    lastTouchX = event.getX(otherIndex);
                    lastTouchY = event.getY(otherIndex);
                }

                // Fall through
            case MotionEvent.ACTION_UP:
                // Lifting the only finger of a cancelled gesture opens the text keyboard and
                // resets the saved guide counter instead of sending a touch up.
                if (event.getPointerCount() == 1 && touchPointer.isCancelled()) {
                    // 显示文字键盘
                    uiCallback.showWordKeyboard(false, "1");

                    // 重置文字键盘引导计数
                    SPController.getInstance().setIntValue("key_wordkeyboard_guide_count", 0);
                    return true;
                }

                // Now send the up event
                touchPointer.touchUpEvent(lastTouchX, lastTouchY);

                // Check if someone's left.
                if (event.getActionIndex() == 0 && event.getPointerCount() > 1 && !touchPointer.isCancelled()) {
                    // We still have a finger pressing the screen
                    touchPointer.touchDownEvent((int) event.getX(1), (int) event.getY(1));
                }

                // If the first finger lifts while another remains, the remaining finger is sent as
                // a fresh down at its integer position.
                break;

            case MotionEvent.ACTION_MOVE:
                if (touchPointer.isCancelled()) {
                    // Touch has canceled
                    return false;
                }

                // If the tracked pointer is gone from this event, the first pointer is used
                // instead of failing.
                int pindex = event.findPointerIndex(activePointerId);
                if (pindex < 0) {
                    pindex = 0;
                }

                // The delta is in view pixels, from the last stored touch point.
                float deltaX = event.getX(pindex) - lastTouchX;
                float deltaY = event.getY(pindex) - lastTouchY;

                lastTouchX = event.getX(pindex);
                lastTouchY = event.getY(pindex);

                // The cursor moves by the scaled delta from its current on-screen position, like a
                // touchpad, rather than jumping to the finger.
                float dx = deltaX * inputSender.mouseSensitivity;
                float dy = deltaY * inputSender.mouseSensitivity;
                // 前置坐标
                int pcx = (int) (cursorView.getX() + dx);
                int pcy = (int) (cursorView.getY() + dy);
                // 移动前修正坐标
                if (pcx <= renderLeft) {
                    // Uses <= and >=, so a cursor exactly on the edge is reassigned the same edge
                    // value.
                    pcx = renderLeft;
                } else if (pcx >= renderRight) {
                    pcx = renderRight;
                }
                if (pcy <= renderTop) {
                    pcy = renderTop;
                } else if (pcy >= renderBottom) {
                    pcy = renderBottom;
                }

                // Set directly, not posted, because touch events arrive on the UI thread.
                cursorView.setX(pcx);
                cursorView.setY(pcy);

                // Let the touch processor know what happened
                for (TouchPointer pointer : mTouchPointers) {
                    // Each pointer gets its finger position and the clamped stream cursor. A
                    // pointer whose index is past this event's pointer count is skipped.
                    if (pointer.getActionIndex() < event.getPointerCount()) {
                        int x = (int) event.getX(pointer.getActionIndex());
                        int y = (int) event.getY(pointer.getActionIndex());
                        // Example: pcx 1170 with renderLeft 210 and scaleX 1.21875 gives stream x
                        // 1170; the fractional part is dropped by the int cast.
                        pointer.touchMoveEvent(x, y,
                                (int) ((pcx - renderLeft) * scaleX), (int) ((pcy - renderTop) * scaleY), dx, dy);
                    }
                }
                break;

            default:
                return false;
        }


        return false;
    }


    /**
     * Zoom multiplies the render scale. At zoom 2 with scaleX 1.21875, each view pixel counts as
     * 2.4375 stream pixels.
     */
    private float getHorizontalScale() {
        // Include the render scale factor in the magnification factor
        return scaleX * streamView.getZoom();
    }

    private float getVerticalScale() {
        // Include the render scale factor in the magnification factor
        return scaleY * streamView.getZoom();
    }


    // Returns the touch handler for the given finger index, or null past the supported count
    private TouchPointer getTouchPointer(int index) {
        // With the two-element array, only indices 0 and 1 return a pointer.
        if (index < mTouchPointers.length) {
            return mTouchPointers[index];
        } else {
            return null;
        }
    }
    /*============================处理触屏事件区域============================*/

    /*============================处理鼠标/手柄外设区域============================*/
    public boolean onMyGenericMotion(MotionEvent event) { // 处理外设移动事件
        // This case is for gamepads and joysticks
        if ((event.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) != 0) {
            // Joystick-class events are always claimed or rejected by the gamepad handler and
            // never reach the mouse logic.
            return gamepadHandler.handleMotionEvent(event);
        }

        // Passes only pointer-class events or relative-mouse events; the next check further
        // narrows them to mice.
        if ((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) == 0 &&
                event.getSource() != InputDevice.SOURCE_MOUSE_RELATIVE) {
            return false;
        }
        // Non-mouse sources must report a mouse tool at index 0, so a stylus or finger hover is
        // left to other handlers.
        if (event.getSource() != InputDevice.SOURCE_MOUSE &&
                (event.getPointerCount() < 1 || event.getToolType(0) != MotionEvent.TOOL_TYPE_MOUSE)) {
            return false;
        }
        // Only the buttons that changed since the last event are sent. Holding left while moving
        // sends a single down.
        int changedButtons = event.getButtonState() ^ lastButtonState;
        if (event.getActionMasked() == MotionEvent.ACTION_SCROLL) {
            // Send the vertical scroll packet
            byte vScrollClicks = (byte) event.getAxisValue(MotionEvent.AXIS_VSCROLL);
            // The float axis value is cast to a byte, so a partial scroll such as 0.5 becomes 0
            // clicks.
            inputSender.sendMouseScroll(vScrollClicks);
        }
        // Buttons map to 1 for left, 3 for right and 2 for middle in every mouse path of this
        // class.
        if ((changedButtons & MotionEvent.BUTTON_PRIMARY) != 0) {
            if ((event.getButtonState() & MotionEvent.BUTTON_PRIMARY) != 0) {
                inputSender.sendMouseButtonDown((byte) 1,
                        event.getX(), event.getY());
            } else {
                inputSender.sendMouseButtonUp((byte) 1,
                        event.getX(), event.getY());
            }
        }

        // 右键与返回键都作为右键发送
        if ((changedButtons & MotionEvent.BUTTON_SECONDARY) != 0
                || (changedButtons & MotionEvent.BUTTON_BACK) != 0) {
            // A mouse back button is sent as the right button as well, so holding both and
            // releasing one sends no up until both are released.
            if ((event.getButtonState() & MotionEvent.BUTTON_SECONDARY) != 0 ||
                    (event.getButtonState() & MotionEvent.BUTTON_BACK) != 0) {
                inputSender.sendMouseButtonDown((byte) 3,
                        event.getX(), event.getY());
            } else {
                inputSender.sendMouseButtonUp((byte) 3,
                        event.getX(), event.getY());
            }
        }
        // When the middle button changed, this event's movement is not processed, because the
        // relative and absolute paths are else branches of this check.
        if ((changedButtons & MotionEvent.BUTTON_TERTIARY) != 0) {
            if ((event.getButtonState() & MotionEvent.BUTTON_TERTIARY) != 0) {
                inputSender.sendMouseButtonDown((byte) 2,
                        event.getX(), event.getY());
            } else {
                inputSender.sendMouseButtonUp((byte) 2,
                        event.getX(), event.getY());
            }
        } else if (inputCapture.eventHasRelativeMouseAxes(event)) {
            // This case is for relative mouse events.
            float x = inputCapture.getRelativeAxisX(event) * inputSender.mouseSensitivity;
            // Relative deltas from captured pointer mode are scaled by sensitivity and added to
            // the cursor, because captured events carry no screen position.
            float y = inputCapture.getRelativeAxisY(event) * inputSender.mouseSensitivity;

            // 前置坐标
            int pcx = (int) (cursorView.getX() + x);
            // The cursor's current position is the base, so relative motion keeps working when the
            // pointer is captured.
            int pcy = (int) (cursorView.getY() + y);
            // 移动前修正坐标
            if (pcx <= renderLeft) {
                pcx = renderLeft;
            } else if (pcx >= renderRight) {
                pcx = renderRight;
            }
            if (pcy <= renderTop) {
                pcy = renderTop;
            } else if (pcy >= renderBottom) {
                pcy = renderBottom;
            }
            // 移动光标
            cursorView.setX(pcx);
            cursorView.setY(pcy);
            // Stored so a later absolute event computes its delta from the cursor's position.
            lastTouchX = pcx;
            lastTouchY = pcy;
            // Sends the clamped stream position with the scaled relative delta.
            inputSender.sendMouseMove((pcx - renderLeft)
                    * scaleX, (pcy - renderTop)
                    * scaleY, 8, false, x, y);
        } else {
            // Absolute mouse position; at the view edges keep scrolling by elapsed time
            long eventTime = SystemClock.uptimeMillis() - lastMouseTime;
            // x of 0 or at least streamWidth-2 counts as touching the edge. The edge speed rises
            // as events come faster: 13 ms since the last event gives -(650/13) = -50, 0 ms gives
            // -20, and 50 ms or more keeps the last value.
            if (event.getX() == 0) {
                // 边缘滚动速度
                if (eventTime < 50 && eventTime > 0) {
                    // Integer division on the long interval: 650/7 = 92, so speeds are whole
                    // numbers.
                    edgeScrollX = -(650 / eventTime);
                } else if (eventTime == 0) {
                    edgeScrollX = -20;
                }
            } else if (event.getX() >= (streamWidth - 2)) {
                // The right-edge test uses streamWidth, so the edge follows the view width set in
                // onSizeChanged.
                if (eventTime < 50 && eventTime > 0) {
                    edgeScrollX = 650 / eventTime;
                } else if (eventTime == 0) {
                    edgeScrollX = 20;
                }
            } else {
                edgeScrollX = 0;
            }
            // The vertical edge uses 360 instead of 650; at 12 ms the speed is 30.
            if (event.getY() == 0) {
                if (eventTime < 50 && eventTime > 0) {
                    edgeScrollY = -(360 / eventTime);
                } else if (eventTime == 0) {
                    edgeScrollY = -20;
                }
            } else if (event.getY() >= (streamHeight - 2)) {
                if (eventTime < 50 && eventTime > 0) {
                    edgeScrollY = 360 / eventTime;
                } else if (((SystemClock.uptimeMillis() - lastMouseTime) == 0)) {
                    edgeScrollY = 20;
                }
            } else {
                edgeScrollY = 0;
            }
            // The edge speed replaces the delta only when the pointer did not move on that axis,
            // i.e. when it is pinned at a screen edge.
            float deltaX = event.getX() - lastTouchX;
            if (deltaX == 0) {
                deltaX = edgeScrollX;
            }
            float deltaY = event.getY() - lastTouchY;
            if (deltaY == 0) {
                deltaY = edgeScrollY;
            }
            // Raw screen coordinates, clamped to the render rectangle, become the new cursor
            // position and the base for the next delta.
            lastTouchX = event.getRawX();
            lastTouchY = event.getRawY();
            if (lastTouchX < renderLeft) {
                lastTouchX = renderLeft;
            } else if (lastTouchX > renderRight) {
                lastTouchX = renderRight;
            }
            if (lastTouchY < renderTop) {
                lastTouchY = renderTop;
            } else if (lastTouchY > renderBottom) {
                lastTouchY = renderBottom;
            }
            cursorView.setX(lastTouchX);
            cursorView.setY(lastTouchY);
            // The position sent is clamped and scaled while the delta is not, so an edge event
            // still tells the remote side to keep moving.
            inputSender.sendMouseMove((lastTouchX - renderLeft)
                    * scaleX, (lastTouchY - renderTop)
                    * scaleY, 8, false, deltaX, deltaY);
            // Stamped after sending, so the next event's interval measures the time between
            // handled events.
            lastMouseTime = SystemClock.uptimeMillis();
        }
        // Updated on every path that reaches here, so the next XOR sees this event's buttons.
        lastButtonState = event.getButtonState();
        return true;
    }

    @Override
    public void emulateMouseMove(float deltaX, float deltaY) {
        // Called by the controller handler for stick-driven mouse emulation; same relative cursor
        // update as the captured-mouse path.
        float dx = deltaX * inputSender.mouseSensitivity;
        float dy = deltaY * inputSender.mouseSensitivity;
        // 前置坐标
        int pcx = (int) (cursorView.getX() + dx);
        int pcy = (int) (cursorView.getY() + dy);
        // 移动前修正坐标
        if (pcx <= renderLeft) {
            pcx = renderLeft;
        } else if (pcx >= renderRight) {
            pcx = renderRight;
        }
        if (pcy <= renderTop) {
            pcy = renderTop;
        } else if (pcy >= renderBottom) {
            pcy = renderBottom;
        }
        // Finals are needed for the runnable; the cursor view is updated through post, while
        // lastTouch and the send happen at once.
        final int targetX = pcx;
        final int targetY = pcy;
        cursorView.post(new Runnable() {
            @Override
            public void run() {
                cursorView.setX(targetX);
                cursorView.setY(targetY);
            }
        });
        // The send uses these clamped values right away, while the view reads its old position
        // until the posted runnable runs.
        lastTouchX = pcx;
        lastTouchY = pcy;
        inputSender.sendMouseMove((pcx - renderLeft)
                * scaleX, (pcy - renderTop)
                * scaleY, 8, false, dx, dy);
    }

    @Override
    public void mouseMove(int deltaX, int deltaY) {
        // Accumulates every call, including the three skipped ones. Deltas 3, 4, 5, 2 give 14 when
        // the fourth call moves the cursor.
        float totalX = accumulatedDx += deltaX;
        float totalY = accumulatedDy += deltaY;
        // Only every fourth event moves the cursor, using the accumulated distance
        if (throttleCounter <= 2) {
            // Counts 0→1→2→3 across three calls; the fourth sees 3 > 2 and moves.
            throttleCounter = throttleCounter + 1;
            return;
        }
        throttleCounter = 0;
        float dx = totalX * inputSender.mouseSensitivity;
        float dy = totalY * inputSender.mouseSensitivity;
        // Cleared after the scaled totals are taken, so the next batch starts from zero.
        accumulatedDx = 0;
        accumulatedDy = 0;
        // 前置坐标
        int pcx = (int) (cursorView.getX() + dx);
        int pcy = (int) (cursorView.getY() + dy);
        // 移动前修正坐标
        if (pcx <= renderLeft) {
            pcx = renderLeft;
        } else if (pcx >= renderRight) {
            pcx = renderRight;
        }
        if (pcy <= renderTop) {
            pcy = renderTop;
        } else if (pcy >= renderBottom) {
            pcy = renderBottom;
        }
        final int targetX = pcx;
        final int targetY = pcy;
        cursorView.post(new Runnable() {
            @Override
            public void run() {
                cursorView.setX(targetX);
                cursorView.setY(targetY);
            }
        });
        lastTouchX = pcx;
        lastTouchY = pcy;
        inputSender.sendMouseMove((pcx - renderLeft)
                * scaleX, (pcy - renderTop)
                * scaleY, 8, false, dx, dy);
    }

    @Override
    public void mouseButtonEvent(int buttonId, boolean down) {
        byte button;
        // Only ids 1 to 3 pass through unchanged; any other id is logged and dropped.
        switch (buttonId) {
            case 1:
                button = 1;
                break;
            case 2:
                button = 2;
                break;
            case 3:
                button = 3;
                break;
            default:
                GSLog.warning("Unhandled button: " + buttonId);
                return;
        }
        // Captured-mouse buttons carry no position, so -1,-1 is passed as in the other
        // non-positional paths.
        if (down) {
            inputSender.sendMouseButtonDown(button, -1.0f, -1.0f);
        } else {
            inputSender.sendMouseButtonUp(button, -1.0f, -1.0f);
        }
    }

    @Override
    public void mouseScroll(byte amount) {
        // Passed through as is, with no byte conversion and no sensitivity scaling.
        inputSender.sendMouseScroll(amount);
    }

    public boolean onkeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        // Multi-character key events carry their text in getCharacters; repeatCount and keyCode
        // are not used.
        String keySymbols = event.getCharacters();
        if (TextUtils.isEmpty(keySymbols)) {
            return false;
        }
        int size = keySymbols.length();
        char c;
        // Each char goes out as its own Unicode event, so a surrogate pair is sent as two halves.
        for (int n = 0; n < size; ++n) {
            c = keySymbols.charAt(n);
            if (inputSender != null) {
                inputSender.sendUnicodeChar((short) 0, c);
            }
        }
        return true;
    }
    /*============================处理鼠标/手柄外设区域============================*/

    /*============================处理与OS交互区域===========================*/
    public void onWindowFocusChanged(boolean hasFocus) {

        // Below API 26 the notification shade is collapsed by reflection: the method is named
        // collapse before API 17 and collapsePanels after. Any failure is only logged.
        if (Build.VERSION.SDK_INT < 26) {// 收起通知栏
            try {
                Object statusBarService = this.activity.getSystemService("statusbar");
                Class<?> statusBarManager = Class.forName("android.app.StatusBarManager");
                Method m = statusBarManager.getMethod((Build.VERSION.SDK_INT < 17 ? "collapse" : "collapsePanels"));
                m.setAccessible(true);
                m.invoke(statusBarService);
            } catch (Exception e) {
                GSLog.info("statusbar setting Exception: "+e.getMessage());
            }

        }
        // Pointer capture is lost when the window loses focus. It is requested again 500 ms after
        // focus returns, and only if the capture provider says capturing is on.
        if (Build.VERSION.SDK_INT >= 26) {
            // Capture the mouse cursor if focused
            if (inputCapture != null && inputCapture.isCapturingEnabled() && hasFocus) {
                // The Handler is created on the thread that delivers focus changes and uses that
                // thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Request pointer capture again because the cursor may have moved
                        // when no window had focus
                        streamView.requestPointerCapture();
                    }
                }, 500);
            }
        }
    }


    @Override
    public void onInputDeviceAdded(int deviceId) {
        // The device listener is registered only when inputManager exists, but this guard covers
        // direct calls as well.
        if (inputManager == null)
            return;
        InputDevice device = inputManager.getInputDevice(deviceId);
        if (device == null) {
            return;
        }
        int keyboardType = device.getKeyboardType();

        // Only devices the gamepad handler reports as external go on, so built-in keyboards are
        // ignored.
        if (!gamepadHandler.isExternal(device)) return;
        // 如果外设存在使用外设输入法
        if (keyboardType == InputDevice.KEYBOARD_TYPE_NON_ALPHABETIC
                || keyboardType == InputDevice.KEYBOARD_TYPE_ALPHABETIC) {
            // The default input method's id is read to decide whether the current IME matches the
            // checked name, in lower or capitalized case.
            String value = Settings.Secure.getString(
                    this.activity.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
            showMouseMode(deviceId);
            sogouInputActive = false;
            // The flag is cleared before the check, so a later keyboard device under another IME
            // resets it.
            if (!TextUtils.isEmpty(value)
                    && (value.contains("sogou") || value.contains("Sogou"))) {
                sogouInputActive = true;
            }
        }
    }

    public InputManager getInputManager() {
        return inputManager;
    }

    /**
     * Returns false when the handler is null, as well as when it reports no external device.
     */
    public boolean isHasExtralDev() {
        return gamepadHandler != null && gamepadHandler.isHasExtralDev();
    }

    /**
     * Passing false makes the next key down in onKeyDown resend both lock states.
     */
    public void setIsSyncCapsLockOn(boolean value) {
        capsLockSynced = value;
    }

    public void setIsSyncNumLockOn(boolean value) {
        numLockSynced = value;
    }


    // 鼠标模式弹框提示，只在设置中显示，保存标记 持久化
    public void showMouseMode(int deviceId) {

        // Repeated calls for the same device id return early, so the dialog shows at most once per
        // run of the same device.
        if (deviceId == mouseMode)
            return;
        mouseMode = deviceId;
        // The tip is shown only when the saved flag is false. The default is true, so with no
        // saved value no dialog appears.
        boolean bMode = SPController.getInstance().getBooleanValue("key_mouse_mode", true);
        if (bMode) return;
        uiCallback.showMouseModeTipDialog();
    }

    public boolean getIsSogoInput() {
        return sogouInputActive;
    }

    public void destroy() {
        // Releases the capture provider; it is separate from release(), and callers may need both.
        if (inputCapture != null) {
            inputCapture.destory();
        }
    }


    public void release() {

        // Unregistered before destroy so no device callback reaches a handler that is shutting
        // down.
        if (null != gamepadHandler) {
            if (null != inputManager) {
                // Unregister our input device callback
                inputManager.unregisterInputDeviceListener(gamepadHandler);
            }

            // Close the input device manager
            gamepadHandler.destroy();
        }

        // Unbinds only after onServiceConnected has run; exceptions from unbinding are swallowed.
        if (serviceBound) {// 回收service的绑定
            if (null != usbServiceConnection) {
                try {
                    activity.unbindService(usbServiceConnection);
                } catch (Exception e) {

                }
            }
        }

        // Disconnects first only if connected, then releases the SDK and drops the reference, so a
        // later connectFdSdk does nothing.
        if (null != tormerenSdk) {
            if (gamepadConnected) {
                gamepadConnected = false;
                tormerenSdk.disconnect();
            }
            tormerenSdk.release();
            tormerenSdk = null;
        }

    }
    /*============================处理与OS交互区域===========================*/

    /*============================处理输入设备区域===========================*/
    public void sendControllerInput(final short buttonFlags,
                                    final byte leftTrigger, final byte rightTrigger,
                                    final short leftStickX, final short leftStickY,
                                    final short rightStickX, final short rightStickY) {
        // Each forwarding method below returns quietly when the sender is null.
        if (inputSender == null) {
            return;
        }
        inputSender.sendControllerInput(buttonFlags,
                leftTrigger,
                rightTrigger,
                leftStickX,
                leftStickY,
                rightStickX,
                rightStickY
        );
    }

    public void sendControllerInput(final short controllerNumber, final short activeGamepadMask,
                                    final short buttonFlags,
                                    final byte leftTrigger, final byte rightTrigger,
                                    final short leftStickX, final short leftStickY,
                                    final short rightStickX, final short rightStickY) {
        if (inputSender == null) {
            return;
        }
        GSLog.info("sendControllerInput controllerNumber = " + controllerNumber + ", activeGamepadMask = " + activeGamepadMask + ", buttonFlags = " + buttonFlags
                + ", leftTrigger = " + leftTrigger + ", rightTrigger = " + rightTrigger
                + ", leftStickX = " + leftStickX + ", leftStickY = " + leftStickY
                + ", rightStickX = " + rightStickX + ", rightStickY = " + activeGamepadMask + ", activeGamepadMask = " + rightStickY);
        // The multi-controller form passes the controller number and active mask along with the
        // state of one pad.
        inputSender.sendMultiControllerInput(controllerNumber, activeGamepadMask,
                buttonFlags,
                leftTrigger,
                rightTrigger,
                leftStickX,
                leftStickY,
                rightStickX,
                rightStickY
        );
    }


    public void sendMouseMove(final float x, final float y, final int wParam, final boolean down, final float deltaX, final float deltaY) {
        if (inputSender == null) {
            return;
        }
        inputSender.sendMouseMove(x, y, wParam, down, deltaX, deltaY);
    }

    public void sendMouseButton(final boolean isPress, final byte action, final float x, final float y) {
        if (inputSender == null) {
            return;
        }
        // action is the button number: 1 for left, 2 for middle, 3 for right, as elsewhere in this
        // class.
        if (isPress) {
            inputSender.sendMouseButtonDown(action, x, y);
        } else {
            inputSender.sendMouseButtonUp(action, x, y);
        }
    }

    public void sendMouseScroll(final byte scrollClicks) {
        if (inputSender == null) {
            return;
        }
        inputSender.sendMouseScroll(scrollClicks);
    }


    public void sendKeyboardInput(final short keycode, final byte eventType) {
        if (inputSender == null) {
            return;
        }
        // This overload fills in the modifiers tracked by handleSpecialKeys.
        inputSender.sendKeyboardInput(keycode, eventType, getModifiers());
    }

    public void sendKeyboardInput(final short keycode, final byte eventType, final byte modifiers) {
        if (inputSender == null) {
            return;
        }
        inputSender.sendKeyboardInput(keycode, eventType, modifiers);
    }

    public void sendSpecialOperate(final short controllerNumber, final int controllerNumber2, final int leftStickX, final int leftStickY, final int rightStickX) {
        if (inputSender != null) {
            inputSender.sendSpecialOperate(controllerNumber, controllerNumber2, leftStickX, leftStickY, rightStickX);
        }
    }
    /*============================处理输入设备区域===========================*/



    /*============================处理虚拟外设区域===========================*/

    /**
     * 虚拟键盘中用的虚拟手柄
     */
    public void addJoyStick() {
        if (inputSender == null) {
            return;
        }
        // Sends special operation 12 with a 1; removeJoyStick sends the same code with 0.
        inputSender.sendSpecialOperate((short) 12, 1, 0, 0, 0);

    }

    public void removeJoyStick() {
        if (inputSender == null) {
            return;
        }
        // The mirror of addJoyStick: same code, value 0.
        inputSender.sendSpecialOperate((short) 12, 0, 0, 0, 0);

    }


    /**
     * 移除虚拟手柄
     */
    public void removeVirtualJoyStick() {
        // The virtual joystick methods below forward to VirtualJoystickHandler and do nothing if
        // it is null.
        if (null != virtualJoystick)
            virtualJoystick.removeJosystick();
    }

    /**
     * 添加虚拟手柄
     */
    public void addVirtualJoyStick(boolean isMobile) {
        if (null != virtualJoystick)
            virtualJoystick.addJosystick(isMobile);
    }

    public void sendHandKey(String key, boolean isTouch) {
        if (null != virtualJoystick)
            virtualJoystick.sendKey(key, isTouch);
    }

    public void sendHandAngle(double angle, int style) {
        if (null != virtualJoystick)
            virtualJoystick.sendAngle(angle, style);
    }
    /*============================处理虚拟外设区域===========================*/


    /*============================处理设备初始化区域===========================*/
    /**
     * 输入设备部分初始化
     */
    private void initInputDevices() {

        // The handler is created and given this object as mouse emulator and device listener
        // before it is registered, so the first device callbacks already have both.
        gamepadHandler = new ControllerHandler(inputSender, app,true);
        gamepadHandler.setEmulateMouseEvent(this);

        // 输入设备事件类
        gamepadHandler.setInputDeviceListener(this);

        // The factory gets this object as CapturedInputListener, so keyboardEvent, mouseMove,
        // mouseButtonEvent and mouseScroll receive its raw input.
        inputCapture = InputCaptureFactory.getInputCaptureProvider(activity, this);
        inputManager = (InputManager) activity.getSystemService(
                Context.INPUT_SERVICE);
        if (inputManager != null) {
            // A null Handler delivers device callbacks on the calling thread's looper.
            inputManager.registerInputDeviceListener(gamepadHandler, null);// 注册设备监听
        }

        // 根据配置决定是否绑定USB驱动服务
        if (SPController.getInstance().config.enableUsbDriver) {
            // Binding with BIND_AUTO_CREATE starts the service if needed; the binder attaches
            // gamepadHandler in onServiceConnected.
            Intent startUSBDriverIntent = new Intent(this.activity, UsbDriverService.class);
            activity.bindService(startUSBDriverIntent, usbServiceConnection, Context.BIND_AUTO_CREATE);
            GSLog.info("bindService");
        }
    }

    /**
     * Created in the field initializer, so it exists before initInputDevices binds it.
     */
    private ServiceConnection usbServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder rawBinder) {
            ((UsbDriverService.UsbDriverBinder) rawBinder).setListener(gamepadHandler);// USB手柄事件交给gamepadHandler处理
            // Marks the binding live so release() knows to unbind.
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            serviceBound = false;
        }
    };

    public void enableCapture() {
        // Capture is enabled on the UI thread, so connectionStarted can be called from any thread.
        if (!captureEnabled) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                inputCapture.enableCapture();
            }
        });
    }

    public void disableCapture() {
        if (inputCapture != null) {
            inputCapture.disableCapture();
        }
    }

    public void connectionStarted() {
        // A started connection turns on pointer capture through the same gate as enableCapture.
        enableCapture();

    }

    /*============================处理设备初始化区域===========================*/

    public void setSensor(int mode) {
        // Mode 1 selects sensor landscape; any other mode locks plain landscape. The mode is also
        // saved so initGyroscopeListener restores it.
        GyroscopeManager.getInstance().setSensorMode(mode);
        SPController.getInstance().setIntValue("key_gyroscope_mode", mode);
        boolean v = mode == 1;
        setSensorOrientation(v);
    }

    public void initGyroscopeListener() {
        // The saved mode defaults to 1; a non-1 mode also records two analytics events before the
        // orientation is locked.
        int mode = SPController.getInstance().getIntValue("key_gyroscope_mode", 1);
        if (mode != 1) {
            DLAnalysisAgent.getInstance().UMMobclickAgentOnEvent(activity, "TLY_rk");
            DLAnalysisAgent.getInstance().ObtarenTrack(activity, "gyroscope");
            setSensorOrientation(false);
        } else {
            setSensorOrientation(true);
        }
        // Sensitivity defaults to 6 and the default angle to 0 when nothing is saved.
        GyroscopeManager.getInstance().setSensorMode(mode);
        GyroscopeManager.getInstance().setSensorSensitivity(SPController.getInstance().getIntValue("key_gyroscope_sensitivity", 6));
        GyroscopeManager.getInstance().setDefautAngle(SPController.getInstance().getIntValue("key_gyroscope_default_angle", 0));
        GyroscopeManager.getInstance().setOnGyroscopeMoveListener(new GyroscopeManager.OnMouseMoveListener() {
            @Override
            public void mouseMoved(float dx, float dy) {
                // Gyroscope deltas are added to the cursor without the mouse sensitivity factor,
                // then clamped and scaled like the other paths.
                int pcx = (int) (cursorView.getX() + (dx));
                int pcy = (int) (cursorView.getY() + (dy));
                if (pcx <= renderLeft) {
                    pcx = renderLeft;
                } else if (pcx >= renderRight) {
                    pcx = renderRight;
                }
                if (pcy <= renderTop) {
                    pcy = renderTop;
                } else if (pcy >= renderBottom) {
                    pcy = renderBottom;
                }
                cursorView.setX(pcx);
                cursorView.setY(pcy);
                MyLog.d("BY111", "Gyroscope -- dx = " + dx + " , " + dy);
                inputSender.sendMouseMove((pcx - renderLeft)
                        * scaleX, (pcy - renderTop)
                        * scaleY, 8, false, dx, dy);
            }
        });
    }

    public void connectFdSdk() {
        // Connects only when the SDK was created (API 19+) and is not already connected.
        if (null != tormerenSdk && !gamepadConnected) {
            tormerenSdk.connect();
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void setSensorOrientation(boolean value) {
        if (null == activity) {
            return;
        }
        // true lets the landscape side follow the device sensor; false fixes the activity to
        // standard landscape.
        if (value) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
}
