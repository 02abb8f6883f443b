/*
 * Shows a layout as a full-width dialog pinned to the bottom of the screen. The dialog slides up
 * when its view is created and slides down before it really goes away. newInstance stores the
 * layout id in the arguments, and onCreateView reads it back before inflating. The back key and
 * any touch down outside the content both go through the overridden dismiss, whose flag blocks a
 * second slide while one runs.
 */
package com.lornelia.base.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lornelia.base.util.SlideUtil;

public class BaseBottomDialog extends DialogFragment implements DialogInterface.OnKeyListener {
    private InitViewListener initViewListener;
    private int layoutId;
    private View contentView;
    /**
     * True from the start of the slide-down until its end callback, so repeated dismiss calls in
     * between return at once.
     */
    private boolean dismissing;


    public static BaseBottomDialog newInstance(@LayoutRes int layoutId) {
        Bundle bundle = new Bundle();
        bundle.putInt("", layoutId);
        BaseBottomDialog baseBottomDialog = new BaseBottomDialog();
        baseBottomDialog.setArguments(bundle);
        return baseBottomDialog;
    }

    @Override
    public void dismiss() {
        if (dismissing) {
            return;
        }
        dismissing = true;
        SlideUtil.slideToDown(contentView, new SlideUtil.AnimationListener() {
            @Override
            public void onFinish() {
                dismissing = false;
                // The fragment only really leaves after the animation ends, and the listener is
                // told after that.
                BaseBottomDialog.super.dismiss();
                if (initViewListener != null)
                    initViewListener.onDismiss();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setOnKeyListener(this);
        // The layout id must be read before inflating; with no arguments it stays 0.
        readLayoutId();
        contentView = inflater.inflate(layoutId, container, false);
        // Touches inside the content are consumed here, so they never reach the decor view.
        contentView.setClickable(true);
        SlideUtil.slideToUp(contentView);
        return contentView;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // onKey fires for both key down and key up, so one back press calls dismiss twice, and
            // the dismissing flag turns the second call into a no-op while the slide runs.
            // Returning true keeps the dialog's own back handling from closing it without the
            // animation.
            dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window == null)
            return;
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The decor view spans the whole window, so a touch down anywhere the clickable content
        // does not consume starts the dismiss; returning true swallows every touch event.
        window.getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == event.ACTION_DOWN) {
                    dismiss();
                }
                return true;
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (initViewListener != null)
            initViewListener.doInitView(view);
    }

    public void setInitViewListener(InitViewListener initViewListener) {
        this.initViewListener = initViewListener;
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        // Calling show again while the fragment is still attached returns here instead of adding
        // it a second time.
        if (isAdded())
            return;
        super.show(manager, tag);
    }

    protected void readLayoutId() {
        if (getArguments() != null)
            layoutId = getArguments().getInt("");
    }

    public interface InitViewListener {
        void doInitView(View view);

        void onDismiss();
    }
}
