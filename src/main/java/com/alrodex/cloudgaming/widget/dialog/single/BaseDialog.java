/*
 * Provides a DialogFragment base whose subclasses describe the dialog through overridable getters:
 * layout or custom view, size, gravity, dim, animation and cancel rules. The base applies these
 * across the fragment lifecycle. onCreateView picks the content view, and onViewCreated removes
 * the title bar and sets the cancel rules and the back-key handler. onStart, once the dialog
 * window exists, writes size, gravity, dim and animation into the window attributes. Every
 * overridden lifecycle method first offers the call to PatchProxy and returns the patch's result
 * when it reports isSupported. Destruction is reported to the DialogManager2 singleton.
 */
package com.alrodex.cloudgaming.widget.dialog.single;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alrodex.cloudgaming.widget.dialog.single.manger.DialogManager2;

/**
 * 基本Dialog
 */

public abstract class BaseDialog extends DialogFragment {

    /**
     * Hook slot passed to every PatchProxy.proxy call here, the key listener included; when a call
     * reports isSupported, the method returns the patch's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One scratch Point shared by both screen-size helpers and all instances; each call overwrites
     * it, so the value is read immediately after getSize.
     */
    private static Point screenSize = new Point();
    private View contentView = null;

    /**
     * Returns the default display's height in px taken from the shared Point, or 0 when the window
     * manager has no display.
     */
    public static int getScreenHeight(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 3157, new Class[]{Activity.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        Display display = activity.getWindowManager().getDefaultDisplay();
        if (display != null) {
            display.getSize(screenSize);
            return screenSize.y;
        }
        return 0;
    }

    /**
     * Same as getScreenHeight but returns the x size, and also returns 0 for a null activity.
     */
    public static int getScreenWidth(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 3156, new Class[]{Activity.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        } else if (activity == null) {
            return 0;
        } else {
            Display display = activity.getWindowManager().getDefaultDisplay();
            if (display != null) {
                display.getSize(screenSize);
                return screenSize.x;
            }
            return 0;
        }
    }

    /**
     * WRAP_CONTENT is negative, so onStart takes its fallback branch; subclasses return a positive
     * px value for a fixed width.
     */
    public int getDialogWidth() {
        return LinearLayout.LayoutParams.WRAP_CONTENT;
    }

    public int getDialogHeight() {
        return LinearLayout.LayoutParams.WRAP_CONTENT;
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * 0 means no custom window animation; onStart applies only values above 0.
     */
    public int getAnimationStyle() {
        return 0;
    }

    /**
     * 背景灰化量 默认0.2 有效值为 0-1 ，0 为全透明
     *
     * @return float
     */
    public float getDimAmount() {
        return 0.2f;
    }

    /**
     * 获取对话框的Gravity
     */
    public int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * Default true; subclasses override it to keep the dialog open on outside taps.
     */
    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    /**
     * Read by onCreateView; a value above 0 wins over getCustomView.
     */
    public abstract int getLayoutRes();

    public abstract View getCustomView();

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 3152, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onAttach(context);
    }

    /**
     * Inflates getLayoutRes without attaching it to the container, otherwise uses getCustomView.
     * With neither, contentView keeps its previous value (null on first creation) and that is
     * returned. The chosen view is kept for getContentView.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3153, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        if (getLayoutRes() > 0) {
            contentView = inflater.inflate(getLayoutRes(), container, false);
        } else if (getCustomView() != null) {
            contentView = getCustomView();
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3158, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Runs on every fragment destruction, not only on a user dismissal, and reports the close
        // only after the framework teardown.
        super.onDestroy();
        DialogManager2.getInstance().onDialogClosed();
    }

    /**
     * Runs after super.onStart so the dialog already exists; a null window ends the method with
     * nothing applied.
     */
    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3155, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStart();
        final Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // A transparent window background leaves only the content view's own background visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (getAnimationStyle() > 0) {
            window.setWindowAnimations(getAnimationStyle());
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Any non-positive size, including MATCH_PARENT (-1), falls back to WRAP_CONTENT (-2); for
        // example 954 is kept as is and -1 becomes -2.
        if (getDialogWidth() > 0) {
            layoutParams.width = getDialogWidth();
        } else {
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        if (getDialogHeight() > 0) {
            layoutParams.height = getDialogHeight();
        } else {
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        layoutParams.dimAmount = getDimAmount();
        layoutParams.gravity = getGravity();
        window.setAttributes(layoutParams);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 3154, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // getDialog is null when the fragment is not showing as a dialog, and then none of the
        // setup below runs.
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        // Removes the title bar so the content view fills the window.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(isCancelable());
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{dialog, new Integer(keyCode), event}, this, changeQuickRedirect, false, 3159, new Class[]{DialogInterface.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return ((Boolean) result.result).booleanValue();
                }
                // On back key-down this returns true (consumed) when not cancelable, which keeps
                // the dialog open. When cancelable it returns false so the default cancel runs.
                // Key-up and all other keys are never consumed.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return !isCancelable();
                }
                return false;
            }
        });
    }
}
