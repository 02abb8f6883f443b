package com.alrodex.cloudgaming.widget.floatball;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.bean.GameBean;
import com.alrodex.cloudgaming.ui.activity.connect.v3.ConnectActivity;
import com.alrodex.cloudgaming.utils.ImageLoader;

/**
 * The float ball of the cloud-PC game the user has running: an overlay window with the game's
 * picture that can be dragged and snaps to the nearer side; a tap opens the game's page. The
 * main screen shows it while it is on top and hides it (hide(tag)) otherwise; it is removed when
 * the service ends or overlays are no longer allowed. One ball at a time (create replaces it).
 */
public class FloatMananer extends RelativeLayout implements View.OnClickListener {

    private static FloatMananer instance;

    private final Activity activity;
    private final GameBean gameBean;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    private final int ballSize;
    private final int screenWidth;
    private float downX;
    private float downY;
    private boolean dragging;
    private boolean attached;

    private FloatMananer(Activity activity, GameBean gameBean) {
        super(activity);
        this.activity = activity;
        this.gameBean = gameBean;
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_float_ball, this);
        ImageView icon = view.findViewById(R.id.iv_float_icon);
        if (gameBean != null && gameBean.getData() != null) {
            ImageLoader.loadWithDefaultPlaceholder(activity, gameBean.getData().getImage_list(), icon);
        }
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        ballSize = (int) (48 * getResources().getDisplayMetrics().density);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        boolean overlay = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity);
        layoutParams.type = !overlay ? WindowManager.LayoutParams.TYPE_APPLICATION
                : Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.x = screenWidth - ballSize;
        layoutParams.y = (screenHeight - ballSize) / 2;
        setVisibility(GONE);
        setOnClickListener(this);
    }

    /** The ball for this game, replacing (and removing) any earlier one; hidden until show(). */
    public static FloatMananer create(Context context, GameBean gameBean) {
        if (instance != null) {
            instance.remove();
        }
        instance = new FloatMananer((Activity) context, gameBean);
        return instance;
    }

    public static FloatMananer getInstance() {
        return instance;
    }

    public GameBean getGameBean() {
        return gameBean;
    }

    public void show() {
        if (!attached) {
            try {
                windowManager.addView(this, layoutParams);
                attached = true;
            } catch (RuntimeException e) {
                return;
            }
        }
        setVisibility(VISIBLE);
    }

    /** Hides the ball while the screen named by the tag is not the one showing it. */
    public void hide(String tag) {
        setVisibility(GONE);
    }

    /** Hides the ball, if there is one. */
    public static void hide() {
        hideInstance();
    }

    public static void hideInstance() {
        if (instance != null) {
            instance.setVisibility(GONE);
        }
    }

    /** Takes the ball off the screen for good (the tag names who asked). */
    public void dismiss(String tag) {
        remove();
    }

    public void destroy() {
        remove();
    }

    /** Takes the ball off the screen and forgets it. */
    public void remove() {
        setVisibility(GONE);
        if (attached) {
            try {
                windowManager.removeViewImmediate(this);
            } catch (RuntimeException e) {
                // the window is already gone with its activity
            }
            attached = false;
        }
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onClick(View view) {
        if (gameBean != null && gameBean.getData() != null) {
            ConnectActivity.startActivity(activity, gameBean.getData().getGame_id() + "");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging || Math.abs(event.getX() - downX) > ballSize / 3f || Math.abs(event.getY() - downY) > ballSize / 3f) {
                    dragging = true;
                    layoutParams.x = (int) (event.getRawX() - downX);
                    layoutParams.y = (int) (event.getRawY() - downY);
                    update();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    layoutParams.x = event.getRawX() < screenWidth / 2f ? 0 : screenWidth - ballSize;
                    update();
                    dragging = false;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private void update() {
        if (attached) {
            windowManager.updateViewLayout(this, layoutParams);
        }
    }
}
