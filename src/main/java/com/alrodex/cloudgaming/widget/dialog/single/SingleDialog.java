/*
 * Provides a dialog fragment that takes all its settings from a DialogController, plus a Builder
 * that assembles it. The builder gathers settings into DialogController.Params and fills in a
 * default layout when no view source is given. It then creates the dialog, with applyTo copying
 * the params into its controller, and skips showing when the activity is finishing or destroyed.
 * Otherwise it removes any fragment under the shared tag and shows the new dialog under that tag.
 * Width is the screen width minus the margin, and height is derived from it by the aspect ratio.
 * After the view is created, the controller binds title, message and buttons.
 */
package com.alrodex.cloudgaming.widget.dialog.single;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.utils.DisplayUtils;

import java.util.ArrayList;

/**
 * 单层Dialog
 */

public class SingleDialog extends BaseDialog implements Dismissible {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Every dialog is shown under this one tag, which is how removePreviousDialog finds the
     * earlier one.
     */
    private static final String DIALOG_TAG = "dialogTag";
    private static ArrayList<String> pendingTags;
    private Dismissible.ItemClickListener showListener;
    /**
     * Created with this dialog as owner, so button callbacks receive this instance.
     */
    private DialogController controller = new DialogController(this);

    @Override
    public int getDialogHeight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3167, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Height follows width by the aspect ratio: with a 1080 px screen, margin 42 dp at density
        // 3 and ratio 0.699, the width 954 from getDialogWidth gives 954 / 0.699 = 1364.
        float ratio = controller.getAspectRatio();
        int dialogWidth = getDialogWidth();
        return (int) (dialogWidth / ratio);
    }

    @Override
    public View getCustomView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3165, new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        return controller.getCustomView();
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3174, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The framework dismissal runs first, then the controller reference is released.
        super.dismiss();
        if (controller != null) {
            controller = null;
        }
    }

    /**
     * Subtracts the margin, converted from dp by DisplayUtils.dpToPx, once from the full screen
     * width; for example, a 720 px screen with an 84 px margin gives 636.
     */
    @Override
    public int getDialogWidth() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3166, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        int margin = DisplayUtils.dpToPx(getActivity(), (float) controller.getMarginDp());
        return getScreenWidth(getActivity()) - margin;
    }

    @Override
    public float getDimAmount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3170, new Class[0], Float.TYPE);
        if (result.isSupported) {
            return ((Float) result.result).floatValue();
        }
        return controller.getDimAmount();
    }

    @Override
    public int getGravity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3171, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return controller.getGravity();
    }

    /**
     * Returns 0 once dismiss has cleared the controller, and onCreateView reads 0 as no layout.
     */
    @Override
    public int getLayoutRes() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3164, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return controller != null ? controller.getLayoutRes() : 0;
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3168, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return controller.isCanceledOnTouchOutside();
    }

    @Override
    public boolean isCancelable() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3169, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return controller.isCancelable();
    }

    /**
     * Runs the base dialog setup, then lets the controller bind text and buttons on the created
     * view, which is either the inflated layout or the custom view.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 3173, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        controller.bindView(view);
        // The show listener fires only when the controller has a layout. A dialog built only from
        // a custom view has layoutRes 0, because applyTo copies just one view source.
        if (showListener != null && getLayoutRes() != 0 && getContentView() != null) {
            showListener.onItemClick(this, getContentView(), getLayoutRes());
        }
    }

    @Override
    public int getAnimationStyle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3172, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return controller.getAnimationStyle();
    }

    /**
     * Chained setters write straight into one Params object; nothing is checked until create or
     * show.
     */
    @SuppressWarnings("unused")
    public static class Builder {

        public static ChangeQuickRedirect changeQuickRedirect;
        private DialogController.Params params;
        private Dismissible.ViewActionListener buildListener;
        private Dismissible.ItemClickListener showListener;

        /**
         * Rejects a non-Activity context, because the fragment manager and the screen-size helpers
         * need an Activity.
         */
        public Builder(Context context) {
            if (!(context instanceof Activity)) {
                throw new IllegalArgumentException("Context must " +
                        "be Activity");
            }
            params = new DialogController.Params();
            params.fragmentManager = ((Activity) context).getFragmentManager();
            params.context = context;

        }

        /**
         * 进行创建并显示出来
         */
        public SingleDialog show() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3180, new Class[0], SingleDialog.class);
            if (result.isSupported) {
                return (SingleDialog) result.result;
            }
            // A one-element array lets the anonymous callback change the flag; true means not yet
            // shown.
            final boolean[] showedAlready = new boolean[1];
            showedAlready[0] = true;
            // With no layout and no custom view, the default layout and its settings are used,
            // which also keeps applyTo from throwing.
            if (params.layoutRes <= 0 && params.customView == null) {
                applyDefaults();
            }
            // The dialog is created before the activity check, so a finishing or destroyed
            // activity gets back a dialog that was never shown.
            final SingleDialog dialog = create();
            if (params.context != null && params.context instanceof Activity) {
                Activity activity = (Activity) params.context;
                if (activity.isFinishing()) {
                    return dialog;
                }
                // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older releases
                // check isFinishing alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (activity.isDestroyed()) {
                        return dialog;
                    }
                }
            }

            removePreviousDialog();
            // With a custom view, the dialog is shown only when the build listener runs the
            // callback; without a build listener, notifyBuild calls nothing and the dialog is
            // returned unshown. The flag turns a repeated callback into a no-op.
            if (params.customView != null) {
                notifyBuild(dialog, new Dismissible.VoidCallback() {
                    @Override
                    public void onAction() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3184, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // only the first callback shows the dialog
                        if (showedAlready[0]) {
                            showedAlready[0] = false;
                            dialog.show(params.fragmentManager, DIALOG_TAG);
                        }
                    }
                });
            } else {
                // This branch has no custom view, so the listener gets a null view and no
                // callback, and the dialog is shown right after.
                if (buildListener != null) {
                    buildListener.onViewAction(dialog, params.customView, null);
                }
                dialog.show(params.fragmentManager, DIALOG_TAG);
            }

            return dialog;
        }

        /**
         * 移除已经显示的Dialog
         */
        private void removePreviousDialog() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3183, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // commitAllowingStateLoss lets the removal go through even after the activity has
            // saved its state, where a plain commit would throw.
            FragmentTransaction ft = params.fragmentManager.beginTransaction();
            Fragment prev = params.fragmentManager.findFragmentByTag(DIALOG_TAG);
            if (prev != null) {
                ft.remove(prev);
            }
            ft.commitAllowingStateLoss();
        }

        /**
         * 配置默认的参数填充
         */
        private void applyDefaults() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3182, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Default dialog: not cancelable by back key or outside tap, centered, dim 0.5, width
            // 85% of the screen (a 1080 px screen gives 918).
            params.canceledOnTouchOutside = false;
            params.cancelable = false;
            params.gravity = Gravity.CENTER;
            params.layoutRes = R.layout.dialog_default_layout;
            params.dimAmount = 0.5f;
            params.width = (int) (getScreenWidth((Activity) params.context) * 0.85f);
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }

        /**
         * 设置宽度百分比
         *
         * @param widthPercent 宽度百分比
         */
        public Builder setWidthPercent(float widthPercent) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(widthPercent)}, this, changeQuickRedirect, false, 3175, new Class[]{Float.TYPE}, Builder.class);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            final Builder builder = this;
            // Stores pixels, not the fraction: 0.8 on a 1080 px screen stores 864, measured when
            // this setter is called.
            params.width = (int) (getScreenWidth((Activity) params.context) * widthPercent);
            return builder;
        }

        /**
         * 设置高度百分比
         *
         * @param heightPercent 高度百分比
         */
        public Builder setHeightPercent(float heightPercent) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(heightPercent)}, this, changeQuickRedirect, false, 3176, new Class[]{Float.TYPE}, Builder.class);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            final Builder builder = this;
            // Stores pixels measured when this setter is called: 0.5 on a 1920 px tall screen
            // stores 960.
            params.height = (int) (getScreenHeight((Activity) params.context) * heightPercent);
            return builder;
        }

        /**
         * 设置可否取消（返回键关闭） 默认可以
         */
        public Builder setCancelable(boolean cancelable) {
            // This flag also decides whether BaseDialog's key listener consumes the back key.
            final Builder builder = this;
            params.cancelable = cancelable;
            return builder;
        }

        /**
         * A custom-view dialog appears only after this listener runs the callback it receives from
         * show.
         */
        public Builder setOnBuildListener(Dismissible.ViewActionListener listener) {
            final Builder builder = this;
            buildListener = listener;
            return builder;
        }

        /**
         * 0 leaves the window's default animation; only positive style ids are applied in onStart.
         */
        public Builder setAnimationStyle(int animationStyle) {
            final Builder builder = this;
            params.animationStyle = animationStyle;
            return builder;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            final Builder builder = this;
            params.canceledOnTouchOutside = canceledOnTouchOutside;
            return builder;
        }

        /**
         * Set the dim amount
         */
        public Builder setDimAmount(float dimAmount) {
            final Builder builder = this;
            params.dimAmount = dimAmount;
            return builder;
        }

        /**
         * Set the gravity
         */
        public Builder setGravity(int gravity) {
            final Builder builder = this;
            params.gravity = gravity;
            return builder;
        }

        /**
         * Set the layout resource of the dialog
         */
        public Builder setLayoutRes(@LayoutRes int layoutRes) {
            final Builder builder = this;
            params.layoutRes = layoutRes;
            return builder;
        }

        /**
         * Set the title of the dialog
         */
        public Builder setTitle(String title) {
            final Builder builder = this;
            params.title = title;
            return builder;
        }

        /**
         * Set the message of the dialog
         */
        public Builder setMessage(String message) {
            final Builder builder = this;
            params.message = message;
            return builder;
        }

        /**
         * Set the width of the dialog
         */
        public Builder setWidth(int width) {
            final Builder builder = this;
            params.width = width;
            return builder;
        }

        /**
         * Set the height of the dialog
         */
        public Builder setHeight(int height) {
            final Builder builder = this;
            params.height = height;
            return builder;
        }

        /**
         * The dp pixel amount the dialog view on the left and right
         */
        public Builder setMarginDp(int dp) {
            // Subtracted once from the screen width in getDialogWidth, after conversion to px.
            final Builder builder = this;
            params.marginDp = dp;
            return builder;
        }

        /**
         * Set the ratio of the dialog when adjust the best height
         */
        public Builder setAspectRatio(float aspectRatio) {
            // getDialogHeight divides the width by this ratio; a ratio of 0 gives float infinity,
            // which the int cast turns into Integer.MAX_VALUE.
            final Builder builder = this;
            params.aspectRatio = aspectRatio;
            return builder;
        }

        /**
         * Set the custom view of the dialog
         */
        public Builder setCustomView(View view) {
            // Used only when no positive layoutRes is set, and it switches show to the
            // build-listener path.
            final Builder builder = this;
            params.customView = view;
            return builder;
        }

        /**
         * Set the positive button of the dialog
         */
        public Builder setPositiveButton(String text, boolean visible, Dismissible.DismissCallback positiveListener) {
            // The text must be non-empty for applyParams to configure the positive button at all.
            final Builder builder = this;
            params.positiveListener = positiveListener;
            params.positiveText = text;
            params.positiveVisible = visible;
            return builder;
        }

        /**
         * Set the negative button of the dialog
         */
        public Builder setNegativeButton(String text, boolean visible, Dismissible.DismissCallback negativeListener) {
            final Builder builder = this;
            params.negativeListener = negativeListener;
            params.negativeText = text;
            params.negativeVisible = visible;
            return builder;
        }

        /**
         * Set the positive button of the dialog with the default text
         */
        public Builder setPositiveButton(Dismissible.DismissCallback positiveListener) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{positiveListener}, this, changeQuickRedirect, false, 3177, new Class[]{Dismissible.DismissCallback.class}, Builder.class);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            // Uses the fixed confirm text with the button visible.
            return setPositiveButton("确定", true, positiveListener);
        }

        /**
         * Set the negative button of the dialog with the default text
         */
        public Builder setNegativeButton(Dismissible.DismissCallback negativeListener) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{negativeListener}, this, changeQuickRedirect, false, 3178, new Class[]{Dismissible.DismissCallback.class}, Builder.class);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            // Uses the fixed cancel text with the button visible.
            return setNegativeButton("取消", true, negativeListener);
        }

        /**
         * Create the Dialog
         */
        public SingleDialog create() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3179, new Class[0], SingleDialog.class);
            if (result.isSupported) {
                return (SingleDialog) result.result;
            }
            // applyTo throws IllegalArgumentException when neither a layout nor a custom view is
            // set. show avoids this through applyDefaults, but a direct call to create does not.
            final SingleDialog dialog = new SingleDialog();
            params.applyTo(dialog.controller);
            dialog.showListener = showListener;
            return dialog;
        }

        /**
         * 设置视图创建后的回调，可以进行视图设置
         *
         * @param listener 回调
         */
        public Builder setOnShowListener(Dismissible.ItemClickListener listener) {
            final Builder builder = this;
            this.showListener = listener;
            return builder;
        }

        /**
         * Notify user build finished
         */
        private void notifyBuild(SingleDialog dialog, Dismissible.VoidCallback callback) {
            if (PatchProxy.proxy(new Object[]{dialog, callback}, this, changeQuickRedirect, false, 3181, new Class[]{SingleDialog.class, Dismissible.VoidCallback.class}, Void.TYPE).isSupported) {
                return;
            }
            // Does nothing without a build listener or a custom view; otherwise the listener
            // receives the callback that actually shows the dialog.
            if (buildListener != null) {
                if (params.customView != null) {
                    buildListener.onViewAction(dialog, params.customView, callback);
                }
            }
        }
    }
}
