/*
 * Shows XToasts one at a time in the order they were added, on a single Handler bound to the main
 * looper. add queues a toast and calls showNextToast, which posts SHOW for the queue head only if
 * it is not already showing; displayToast attaches the view, starts its show animation and
 * schedules HIDE after the toast's duration. hideToast plays the hide animation, drops the head
 * and, when the animation ends, posts NEXT so the following toast starts. The displayed toast
 * stays at the head of pendingToasts until it is hidden.
 */
package com.lornelia.gamestream.core.widget.toast;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.lornelia.gamestream.core.utils.GSLog;

import java.util.LinkedList;
import java.util.Queue;

public class ToastQueue extends Handler {
    /**
     * Message codes for handleMessage; their values only need to differ from each other.
     */
    private static final int NEXT = 1929;
    private static final int SHOW = 291;
    private static final int HIDE = 1110;
    private static ToastQueue instance;
    private final Queue<XToast> pendingToasts = new LinkedList<>();

    private ToastQueue(Looper looper) {
        super(looper);
    }

    public static synchronized ToastQueue getInstance() {
        if (instance != null) {
            return instance;
        }
        instance = new ToastQueue(Looper.getMainLooper());
        return instance;
    }

    public void add(XToast xToast) {
        pendingToasts.offer(xToast);
        showNextToast();
    }

    public void clearToast() {
        if (isQueueEmpty()) {
            return;
        }

        // Each pass hides the current head, and hideToast removes it from the queue whether or not
        // it is showing, so the queue shrinks by one every time and the loop ends.
        while (!pendingToasts.isEmpty()) {
            hideToast(pendingToasts.peek());
        }
    }

    @Override
    public void handleMessage(Message msg) {
        XToast xToast = (XToast) msg.obj;
        switch (msg.what) {
            case HIDE: // Remove
                hideToast(xToast);
                break;
            case SHOW: // Display
                displayToast(xToast);
                break;
            case NEXT: // Next
                showNextToast();
                break;
            default:
                break;
        }
    }

    private void displayToast(XToast xToast) {
        // Guards against a second SHOW for a toast already on screen, or one no longer queued.
        if (xToast.isShowing() || !pendingToasts.contains(xToast)) {
            return;
        }
        View view = xToast.getView();
        if (view != null) {
            // A view can have only one parent, so it is detached from any previous one before
            // addView; otherwise addView would throw IllegalStateException.
            if (view.getParent() != null) {
                GSLog.info("toast toast parent = "+view.getParent().toString());
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }

        xToast.getViewGroup().addView(view);
        xToast.getShowAnimatorSet().start();

        Message message = Message.obtain();
        message.what = HIDE;
        message.obj = xToast;
        sendMessageDelayed(message, xToast.getDuration());
    }

    public void hideToast(final XToast xToast) {
        if (xToast == null) {
            return;
        }

        // A toast still waiting its turn is simply dropped from the queue with no animation or
        // callback.
        if (!xToast.isShowing()) {
            pendingToasts.remove(xToast);
            return;
        }
        if (!pendingToasts.contains(xToast)) {
            return;
        }
        AnimatorSet hideAnimatorSet = xToast.getHideAnimatorSet();
        hideAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                xToast.getViewRoot().removeView(xToast.getViewGroup());
                if (xToast.getOnDisappearListener() != null) {
                    xToast.getOnDisappearListener().onDisappear(xToast);
                }
                ToastQueue.this.sendEmptyMessage(NEXT);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        hideAnimatorSet.start();
        // poll removes the queue head, which is the toast on screen because SHOW is only ever
        // posted for the head.
        pendingToasts.poll();
    }


    public synchronized boolean isQueueEmpty() {
        return pendingToasts.isEmpty();
    }


    public void showNextToast() {
        if (isQueueEmpty()) {
            return;
        }
        XToast nextXToast = pendingToasts.peek();
        if (!nextXToast.isShowing()) {
            Message message = Message.obtain();
            message.what = SHOW;
            message.obj = nextXToast;
            sendMessage(message);
        }
    }


}
