/*
 * Holds one dialog's configuration and fills its standard views. Builder code fills a Params
 * object, and its applyTo copies the values into a controller. The dialog reads sizes, gravity,
 * dim and cancel rules through the getters. Once its view exists, the dialog calls bindView, which
 * finds the title, message and two buttons by id, sets their text and visibility, and routes
 * button clicks to the stored callbacks along with the owning Dismissible. The owner is held
 * weakly, and clicks are ignored once it is gone.
 */
package com.alrodex.cloudgaming.widget.dialog.single;

import android.app.FragmentManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.R;

import java.lang.ref.WeakReference;

/**
 * 弹出框控制者
 */

public class DialogController {

    public static ChangeQuickRedirect changeQuickRedirect;
    private int layoutRes;
    private int width;
    private int height;
    private int marginDp;
    /**
     * Defaults used until Params are applied: dim 0.2, centered, cancelable, no cancel on outside
     * tap.
     */
    private float dimAmount = 0.2f;
    private int gravity = Gravity.CENTER;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside;
    private View customView;
    private Context context;
    private int animationStyle;
    /**
     * Weak reference; get() can return null once the owner is collected, which the click listener
     * checks before each callback.
     */
    private WeakReference<Dismissible> ownerRef;

    /**
     * Package-private; the owner is the Dismissible passed to the button callbacks.
     */
    DialogController(Dismissible owner) {
        ownerRef = new WeakReference<>(owner);
    }

    /**
     * Filled by the builder before any dialog exists; applyTo copies it once, so later changes to
     * a Params do not reach a controller already filled.
     */
    public static class Params {

        public static ChangeQuickRedirect changeQuickRedirect;
        int layoutRes;
        int width;
        int height;
        /**
         * Defaults: a 42 dp side margin and a width-to-height ratio of 0.699.
         */
        int marginDp = 42;
        float aspectRatio = 0.699f;
        float dimAmount = 0.2f;
        public int gravity = Gravity.CENTER;
        boolean cancelable = true;
        boolean canceledOnTouchOutside = false;
        FragmentManager fragmentManager;
        View customView;
        Context context;
        String title;
        String message;
        String positiveText;
        String negativeText;
        boolean negativeVisible;
        boolean positiveVisible;
        int animationStyle;
        Dismissible.DismissCallback positiveListener;
        Dismissible.DismissCallback negativeListener;

        /**
         * Copies every setting except fragmentManager into the controller.
         */
        void applyTo(DialogController controller) {
            if (PatchProxy.proxy(new Object[]{controller}, this, changeQuickRedirect, false, 3163, new Class[]{DialogController.class}, Void.TYPE).isSupported) {
                return;
            }
            controller.dimAmount = this.dimAmount;
            controller.gravity = this.gravity;
            controller.marginDp = this.marginDp;
            controller.cancelable = this.cancelable;
            controller.canceledOnTouchOutside = this.canceledOnTouchOutside;
            controller.context = this.context;
            controller.animationStyle = this.animationStyle;
            controller.title = this.title;
            controller.message = this.message;
            controller.positiveText = this.positiveText;
            controller.negativeText = this.negativeText;
            controller.negativeVisible = this.negativeVisible;
            controller.positiveVisible = this.positiveVisible;
            controller.aspectRatio = this.aspectRatio;
            controller.positiveListener = this.positiveListener;
            controller.negativeListener = this.negativeListener;
            // Only one view source is kept. A positive layoutRes wins and customView is then not
            // copied; with neither set, IllegalArgumentException is thrown.
            if (this.layoutRes > 0) {
                controller.setLayoutRes(this.layoutRes);
            } else if (this.customView != null) {
                controller.customView = this.customView;
            } else {
                throw new IllegalArgumentException("Dialog View can't be null");
            }
            // Sizes are copied only when positive, so WRAP_CONTENT (-2) or 0 leaves the
            // controller's width or height at 0.
            if (this.width > 0) {
                controller.width = this.width;
            }
            if (this.height > 0) {
                controller.height = this.height;
            }
        }
    }

    float getDimAmount() {
        return dimAmount;
    }

    public int getGravity() {
        return gravity;
    }

    int getLayoutRes() {
        return layoutRes;
    }

    public int getMarginDp() {
        return marginDp;
    }

    public Context getContext() {
        return context;
    }

    boolean isCanceledOnTouchOutside() {
        return canceledOnTouchOutside;
    }

    boolean isCancelable() {
        return cancelable;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    View getCustomView() {
        return customView;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    /**
     * bindView passes the created view here, so for a layout-based dialog this becomes the
     * inflated view that applyParams searches.
     */
    public void setCustomView(View customView) {
        this.customView = customView;
    }

    int getAnimationStyle() {
        return animationStyle;
    }

    void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    /**
     * Set by applyParams and compared by identity in clickListener to tell which button was
     * pressed.
     */
    private Button negativeButton;
    private Button positiveButton;
    private String subtitle;
    private String message;
    private String positiveText;
    private String negativeText;
    private String title;
    private float aspectRatio = 0.699f;
    private boolean negativeVisible;
    private boolean positiveVisible;
    private Dismissible.DismissCallback positiveListener;
    private Dismissible.DismissCallback negativeListener;
    /**
     * Must run after the dialog's view exists. It stores the view, then passes the controller's
     * own stored texts and callbacks to applyParams.
     */
    public void bindView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3160, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        setCustomView(view);
        applyParams(positiveListener, negativeListener, title, message, negativeVisible, negativeText, positiveVisible, positiveText);
    }

    void applyParams(Dismissible.DismissCallback positiveListener, Dismissible.DismissCallback negativeListener,
                            String title, String message, boolean negativeVisible, String negativeText,
                            boolean positiveVisible, String positiveText) {
        if (PatchProxy.proxy(new Object[]{positiveListener, negativeListener, title, message, new Byte(negativeVisible ? (byte) 1 : (byte) 0), negativeText, new Byte(positiveVisible ? (byte) 1 : (byte) 0), positiveText}, this, changeQuickRedirect, false, 3161, new Class[]{Dismissible.DismissCallback.class, Dismissible.DismissCallback.class, String.class, String.class, Boolean.TYPE, String.class, Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Nothing is bound without a view. Each lookup by id below may return null when the layout
        // lacks that view, and a view is only touched when found.
        if (customView == null) {
            return;
        }
        this.negativeListener = negativeListener;
        this.positiveListener = positiveListener;
        positiveButton = (Button) customView.findViewById(R.id.btn_ok);
        negativeButton = (Button) customView.findViewById(R.id.btn_cancel);
        TextView titleView, subtitleView;
        titleView = (TextView) customView.findViewById(R.id.dialog_title);
        subtitleView = (TextView) customView.findViewById(R.id.dialog_content);
        // The positive button is configured only when its text is non-empty; otherwise it keeps
        // the layout's text and visibility and gets no click listener. The negative button is
        // always configured when found, even with null text.
        if (positiveButton != null && !TextUtils.isEmpty(positiveText)) {
            positiveButton.setVisibility(positiveVisible ? View.VISIBLE : View.GONE);
            positiveButton.setText(positiveText);
            positiveButton.setOnClickListener(clickListener);
        }
        if (negativeButton != null) {
            negativeButton.setVisibility(negativeVisible ? View.VISIBLE : View.GONE);
            negativeButton.setText(negativeText);
            negativeButton.setOnClickListener(clickListener);
        }
        // Title and message hide themselves when null or zero-length; for example, a dialog with
        // only a message shows no title.
        if (titleView != null) {
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            titleView.setText(title);
        }
        if (subtitleView != null) {
            subtitleView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
            subtitleView.setText(message);
        }
    }

    /**
     * Shared by both buttons. It does not dismiss anything itself; it hands the owner to the
     * matching callback, so dismissing is the callback's job. A click is dropped when the owner
     * was collected or no callback is set.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3162, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            if (view == negativeButton) {
                if (DialogController.this.ownerRef.get() == null) return;
                if (negativeListener != null) {
                    negativeListener.onDismiss(DialogController.this.ownerRef.get());
                }
            } else if (view == positiveButton) {
                if (DialogController.this.ownerRef.get() == null) return;
                if (positiveListener != null) {
                    positiveListener.onDismiss(DialogController.this.ownerRef.get());
                }
            }
        }
    };
}
