/*
 * Keeps one shared manager that puts a draggable floating icon over the current Activity's content
 * area and opens the connect screen for the stored game when the icon is tapped. getInstance
 * creates the shared instance or updates its context, and setGameBean stores the game whose image
 * and id are used. show inflates the ball into a FloatDragLayout and attaches it once, guarded by
 * the added flag, and hide empties that layout and clears the flag. Each method first hands the
 * call to PatchProxy and returns early when the proxy reports the call as supported.
 */
package com.alrodex.cloudgaming.widget.floatlayout;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.bean.GameBean;
import com.alrodex.cloudgaming.ui.activity.connect.v3.ConnectActivity;
import com.alrodex.cloudgaming.utils.ImageLoader;

public class FloatBallManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Single shared instance, created lazily by getInstance on the first call.
     */
    private static FloatBallManager instance;

    private Context context;
    /**
     * True from a show that attached the ball until the next hide, so repeated show calls do
     * nothing.
     */
    private boolean added = false;
    /**
     * Gives both the icon image and the game id sent to ConnectActivity, so set it before show for
     * the icon to load.
     */
    private GameBean gameBean;

    private View ballView;
    private ImageView iconView;

    FloatDragLayout dragLayout;

    public FloatBallManager(Context context) {
        this.context = context;
    }

    /**
     * The first caller's context is kept, and replaced by any later caller's Activity; show() casts
     * it to Activity, so the first call must pass an Activity.
     */
    public static FloatBallManager getInstance(Context context) {
        // When the proxy reports support, its result is returned in place of the code below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 3348, new Class[]{Context.class}, FloatBallManager.class);
        if (result.isSupported) {
            return (FloatBallManager) result.result;
        }

        if (instance == null) {
            instance = new FloatBallManager(context);
        } else if (context instanceof Activity) {
            instance.context = context;
        }
        return instance;
    }

    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3349, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (added) {
            return;
        }
        Activity activity = (Activity) context;
        //get content view
        ViewGroup activityRoot = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Inflated with a null parent, so the layout params on the layout's root are not applied;
        // the drag layout gets its own params below.
        ballView = LayoutInflater.from(activity).inflate(R.layout.layout_float_ball, null);
        this.dragLayout = new FloatDragLayout(activity);
        this.dragLayout.addView(ballView);
        iconView = (ImageView) ballView.findViewById(R.id.iv_float_icon);
        // Without a game bean, the icon keeps whatever image the layout declares.
        if (gameBean != null)
            ImageLoader.loadWithDefaultPlaceholder(context, gameBean.getData().getImage_list(), iconView);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.dragLayout.setLayoutParams(params);
        // Setting gravity after setLayoutParams still takes effect, because the same params object
        // is passed to addView.
        params.gravity = Gravity.CENTER_VERTICAL;
        activityRoot.addView(this.dragLayout, params);
        added = true;

        this.dragLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3351, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Reads gameBean when the tap happens, so a bean set after show is the one whose
                // id gets used.
                ConnectActivity.startActivity(context, gameBean.getData().getGame_id() + "");
            }
        });
    }

    public FloatBallManager() {

    }

    /**
     * Returns this so calls can chain, for example getInstance(activity).setGameBean(bean).show().
     */
    public FloatBallManager setGameBean(GameBean gameBean) {
        this.gameBean = gameBean;
        return this;
    }


    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3350, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only the ball is removed from the drag layout, and resetting added lets the next show
        // inflate and attach a new one.
        if (dragLayout != null) {
            dragLayout.removeAllViews();
            added = false;
        }
    }
}
