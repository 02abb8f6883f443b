package com.lornelia.gamestream.core.widget.toast;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An in-window toast: a message with an optional button, shown at the top of the activity's
 * content by ToastQueue one after the other. Style 1 slides from the top, 2 from the bottom,
 * 3 scales, others fade. Type 1 is an error (red), 2 a success (green), others neutral.
 */
public class XToast {

    public interface OnButtonClickListener {
        void onClick(View view, XToast toast);
    }

    public interface OnDisappearListener {
        void onDisappear(XToast toast);
    }

    private final ViewGroup viewRoot;
    private final FrameLayout viewGroup;
    private final LinearLayout view;
    private final TextView messageView;
    private final TextView buttonView;
    private final int style;
    /**
     * Default 2000, read by the queue through getDuration.
     */
    private int duration = 2000;
    private OnButtonClickListener buttonListener;
    private OnDisappearListener disappearListener;

    /**
     * Reached only through create. When the context chain holds no Activity, viewRoot is null and
     * show does nothing.
     */
    private XToast(Context context, String msg, int style) {
        this.style = style;
        Activity activity = findActivity(context);
        viewRoot = activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content);
        // A full-screen holder that is attached to the content root once. The toast view itself is
        // placed into it later.
        viewGroup = new FrameLayout(context);
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER_VERTICAL);
        // 10 dp in pixels. For example, density 2 gives 20, so the sides get 40 px and the top and
        // bottom 20 px.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad * 2, pad, pad * 2, pad);
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setText(msg);
        view.addView(messageView);
        buttonView = new TextView(context);
        buttonView.setTextColor(Color.parseColor("#4FC3F7"));
        buttonView.setPadding(pad * 2, 0, 0, 0);
        buttonView.setVisibility(View.GONE);
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonListener != null) {
                    buttonListener.onClick(v, XToast.this);
                }
            }
        });
        view.addView(buttonView);
        // Starts with the neutral background until setType changes it.
        setType(0);
        // Style 2 sits at the bottom, to go with its slide from below; every other style sits at
        // the top.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, style == 2 ? Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL
                : Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        view.setLayoutParams(lp);
    }

    private static Activity findActivity(Context context) {
        // Unwraps wrapped contexts down to an Activity. An application context gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static XToast create(Context context, String msg, int style) {
        return new XToast(context, msg, style);
    }

    public XToast setButtonOnClickListener(OnButtonClickListener listener) {
        this.buttonListener = listener;
        return this;
    }

    public XToast setButtonText(String text) {
        buttonView.setText(text);
        // Empty or null text hides the button.
        buttonView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }

    public XToast setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public XToast setType(int type) {
        // A new drawable on every call, so toasts never share a background. The radius is in raw
        // pixels and is not scaled by density.
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(24);
        bg.setColor(type == 1 ? Color.parseColor("#E0C0392B") : type == 2 ? Color.parseColor("#E027AE60")
                : Color.parseColor("#E0333333"));
        view.setBackground(bg);
        return this;
    }

    public XToast setOnDisappearListener(OnDisappearListener listener) {
        this.disappearListener = listener;
        return this;
    }

    public int getDuration() {
        return duration;
    }

    public View getView() {
        return view;
    }

    public ViewGroup getViewGroup() {
        return viewGroup;
    }

    public ViewGroup getViewRoot() {
        return viewRoot;
    }

    /**
     * Showing means the toast view is attached, not the holder.
     */
    public boolean isShowing() {
        return view.getParent() != null;
    }

    public OnDisappearListener getOnDisappearListener() {
        return disappearListener;
    }

    public AnimatorSet getShowAnimatorSet() {
        return ToastAnimations.getShowAnimation(this, style);
    }

    public AnimatorSet getHideAnimatorSet() {
        return ToastAnimations.getHideAnimation(this, style);
    }

    /** Queues the toast; it is shown once the ones before it are gone. */
    public void show() {
        if (viewRoot == null) {
            return;
        }
        // The holder is added only once; later shows reuse it.
        if (viewGroup.getParent() == null) {
            viewRoot.addView(viewGroup, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // When the toast actually appears is left to the queue.
        ToastQueue.getInstance().add(this);
    }
}
