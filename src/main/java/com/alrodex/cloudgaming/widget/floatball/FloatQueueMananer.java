/*
 * Shows a game's queue position in a small overlay window that floats over other apps. The
 * constructor adds the view to the WindowManager straight away but keeps it hidden. It only
 * appears when show() or setQueueNum() makes it visible. The static instance set by createInstance
 * is the one that destroy, dismissCurrent and getInstance act on. A touch that moves past a third
 * of ballSize drags the ball, and on release it snaps to the nearer side edge. A plain tap hides
 * the ball and opens NewWaitActivity with the stored queue number.
 */
package com.alrodex.cloudgaming.widget.floatball;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelia.cloudpcsdk.cloudpc.activity.NewWaitActivity;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.bean.GameBean;
import com.alrodex.cloudgaming.bean.MessageEvent;
import com.alrodex.cloudgaming.utils.other.img.ImageLoader;

import org.greenrobot.eventbus.EventBus;

/**
 * 排队时显示的悬浮球，显示当前排队人数
 */
public class FloatQueueMananer extends RelativeLayout implements View.OnClickListener {
    /**
     * Chosen once, by API level: TYPE_APPLICATION_OVERLAY on 8.0 and later, TYPE_PHONE below that.
     */
    public  static final int WINDOW_TYPE;
    static {
          if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {  //8.0及以上使用TYPE_APPLICATION_OVERLAY
               WINDOW_TYPE = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
          } else {
               WINDOW_TYPE = WindowManager.LayoutParams.TYPE_PHONE;
          }
    }
    /**
     * snapToEdge only ever passes EDGE_LEFT or EDGE_RIGHT. snapToSide's switch has no EDGE_CENTER
     * case, so that value only re-applies the current position.
     */
    public static final int EDGE_CENTER = 2;
    private static final int EDGE_LEFT = 0;
    private static final int EDGE_RIGHT = 1;
    private static final int EDGE_TOP = 3;
    private static final int EDGE_BOTTOM = 4;
    private Activity activity;
    private View contentView;
    private ImageView iconView;
    private TextView queueText;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * downX and downY are the finger's offset inside the view at ACTION_DOWN. updatePosition
     * subtracts them from the raw screen point so the ball keeps the same grip while dragged.
     */
    private float downX = 0;
    private float downY = 0;
    private float rawX = 0;
    private float rawY = 0;
    private boolean dragging;

    /**
     * ballSize comes from getSizeForDensity and is used as a pixel size when centring and
     * snapping.
     */
    private int screenHeight, screenWidth, ballSize;
    /**
     * Keeps the raw value, so 0 stays 0 here even though the label shows 1.
     */
    private int queueNum = 1;
    /**
     * Set by hide() and never cleared here; show() refuses only when the view is also already
     * shown.
     */
    public boolean dismissed = false;
    private static FloatQueueMananer instance;
    private GameBean gameBean;
    private Typeface typeFace;

    @SuppressLint("SetTextI18n")
    public FloatQueueMananer(Context context, int windowType,GameBean gameBean) {
        super(context);
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        this.activity = (Activity) context;
        this.gameBean=gameBean;
        typeFace = Typeface.createFromAsset(this.activity.getAssets(), "fonts/black_xie.ttf");
        contentView = LayoutInflater.from(this.activity).inflate(R.layout.layout_queue_float_ball, this);
        iconView = contentView.findViewById(R.id.iv_float_queue_icon);
        queueText = contentView.findViewById(R.id.mTvNum);
        if (gameBean!=null){
            queueText.setTypeface(typeFace);
            ImageLoader.loadImage(gameBean.getData().getImage_list(),iconView,context);
            queueText.setText("排队"+(gameBean.getData().getQueueNum() == 0 ? 1 : gameBean.getData().getQueueNum()));
        }
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        ballSize = getSizeForDensity(displayMetrics.densityDpi);

        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();

        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = windowType;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Centres the ball vertically, with x left at 0: for a screen height of 1920 and ballSize
        // 96, y = 1824 >> 1 = 912.
        layoutParams.y = (screenHeight - ballSize) >> 1;
        windowManager.addView(FloatQueueMananer.this, layoutParams);

        // The window stays attached but invisible until show() or setQueueNum().
        setVisibility(GONE);

        setOnClickListener(this);//点击监听
    }

    public static FloatQueueMananer createInstance(Context context,GameBean gameBean) {
        // Replaces the static reference that destroy, dismissCurrent and getInstance use.
        return instance = new FloatQueueMananer(context, WINDOW_TYPE,gameBean);
    }

    public void destroy() {
        hide();
        // Removes the static instance, not necessarily this, through the activity's window
        // manager.
        WindowManager wm = activity.getWindowManager();
        if (wm != null && instance != null) {
            wm.removeView(instance);
        }
        instance = null;
    }

    public void show() {
        if (isShown() && dismissed) {
            return;
        }
        setVisibility(VISIBLE);
    }

    /**
     * Shows 1 for a count of 0. It posts a MessageEvent with the close-ad-float code and makes the
     * ball visible whatever dismissed says.
     */
    public void setQueueNum(int queueNum) {
        if (queueText!=null){
            queueText.setTypeface(typeFace);
            queueText.setText("排队"+(queueNum == 0 ? 1 : queueNum));
            this.queueNum =queueNum;
        }
        EventBus.getDefault().post(new MessageEvent(MessageEvent.EventCode.Event_Code_Close_Ad_Float,null));
        setVisibility(VISIBLE);
    }

    public void hide() {
        dismissed = true;
        setVisibility(GONE);
    }

    private int getSizeForDensity(int density) {
        // Maps the density buckets to 36/48/72/96/108 pixels, for example 320 dpi (xhigh) gives
        // 96.
        if (density <= DisplayMetrics.DENSITY_LOW) {
            return 36;
        } else if (density <= DisplayMetrics.DENSITY_MEDIUM) {
            return 48;
        } else if (density <= DisplayMetrics.DENSITY_HIGH) {
            return 72;
        } else if (density <= DisplayMetrics.DENSITY_XHIGH) {
            return 96;
        } else {
            return 108;
        }
    }

    private void updatePosition() {
        layoutParams.x = (int) (rawX - downX);
        // Also lifts the ball by screenHeight/25 using integer division, for example 1920/25 = 76
        // pixels.
        layoutParams.y = (int) (rawY - downY - screenHeight / 25);
        windowManager.updateViewLayout(FloatQueueMananer.this, layoutParams);
    }

    private void snapToSide(int side) {
        switch (side) {
            case EDGE_LEFT:
                layoutParams.x = 0;
                break;
            case EDGE_RIGHT:
                // Uses ballSize rather than the measured width, so the right edge is only as exact
                // as the density table.
                layoutParams.x = screenWidth - ballSize;
                break;
            case EDGE_BOTTOM:
                layoutParams.y = screenHeight - ballSize;
                break;
            case EDGE_TOP:
                layoutParams.y = 0;
                break;
        }
        windowManager.updateViewLayout(FloatQueueMananer.this, layoutParams);
    }

    private void snapToEdge() {
        //获取悬浮球的坐标
        int x_cord_Now[] = new int[2];
        getLocationOnScreen(x_cord_Now);
        // Compares the left edge with the screen centre minus half the view width, which is the
        // same as comparing the view's centre with the screen centre. With a width of 1080 and a
        // view of 96, x = 491 goes left and x = 492 goes right.
        if (x_cord_Now[0] < (screenWidth / 2) - getWidth() / 2) {
            snapToSide(EDGE_LEFT);
        } else {
            snapToSide(EDGE_RIGHT);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates are updated for every action before the switch, so updatePosition always
        // uses the latest finger point.
        rawX = event.getRawX();
        rawY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Re-attaches the listener because a previous drag set it to null.
                setOnClickListener(FloatQueueMananer.this);
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {//如果球已经被拖
                    // Clears the listener so the click that super.onTouchEvent performs on this
                    // release does nothing after a drag.
                    setOnClickListener(null);
                    snapToEdge();
                }
                dragging = false;
                downX = 0;
                downY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    updatePosition();
                    dragging = true;
                } else if (Math.abs(downX - event.getX()) > ballSize/3 || Math.abs(downY - event.getY()) > ballSize/3) {

                    updatePosition();
                    dragging = true;
                }
                break;
        }
        // The superclass still handles press state and the click on release.
        return super.onTouchEvent(event);

    }

    @Override
    public void onClick(View v) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (gameBean != null) {
                    // Hides the static instance before opening the wait screen.
                    dismissCurrent();
                    String waitNumber = String.valueOf(queueNum);
                    NewWaitActivity.start(activity,"服务",gameBean.getData().getProduct_code_pay(), waitNumber,gameBean.getData().getQueue_assist()+"");
                }
            }
        };
        activity.runOnUiThread(runnable);
    }

    public static void dismissCurrent() {
        if (instance != null) {
            instance.hide();
        }
    }

    public static FloatQueueMananer getInstance() {
        return instance;
    }

    /**
     * Only takes effect at the next setQueueNum call.
     */
    public void setTypeFont(Typeface typeface) {

        this.typeFace = typeface;
    }
}
