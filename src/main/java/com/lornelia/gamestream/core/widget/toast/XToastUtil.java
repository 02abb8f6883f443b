/*
 * Entry point for showing XToasts: the show and showDelay overloads fill in defaults (duration
 * 2000, type 1, no button listener, empty button text, no delay) and all end in the seven-argument
 * show, which filters the request and then builds and shows the toast on the main thread after the
 * given delay. The singleton keeps the last message text so a repeat can be suppressed.
 */
package com.lornelia.gamestream.core.widget.toast;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lornelia.gamestream.core.utils.ToastUtil;

public class XToastUtil {
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private static XToastUtil INSTANCE;

    public static synchronized XToastUtil getInstance() {
        if (null == INSTANCE) {
            synchronized (XToastUtil.class) {
                if (null == INSTANCE) {
                    INSTANCE = new XToastUtil();
                }
            }
        }
        return INSTANCE;
    }

    public void cancelToast() {
        ToastQueue.getInstance().clearToast();
    }


    public void show(Context context, final String msg) {
        show(context, msg, 2000);
    }

    public void showDelay(Context context, final String msg, int delayMillis) {
        showDelay(context, msg, 2000, delayMillis);
    }

    public void show(Context context, final String msg, final int duration) {
        show(context, msg, duration, 1);
    }

    public void showDelay(Context context, final String msg, final int duration, int delayMillis) {
        showDelay(context, msg, duration, 1, delayMillis);
    }

    public void show(Context context, String msg, int duration, int toastType) {
        show(context, msg, duration, toastType, null);
    }

    public void showDelay(Context context, String msg, int duration, int toastType, int delayMillis) {
        showDelay(context, msg, duration, toastType, null, delayMillis);
    }

    public void show(Context context, String msg, int duration, int toastType, XToast.OnButtonClickListener onClickListener) {
        show(context, msg, duration, toastType, onClickListener, "");
    }

    public void showDelay(Context context, String msg, int duration, int toastType, XToast.OnButtonClickListener onClickListener, int delayMillis) {
        show(context, msg, duration, toastType, onClickListener, "", delayMillis);
    }

    public void show(Context context, String msg, int duration, int toastType, XToast.OnButtonClickListener onClickListener, String
            buttonText) {
        show(context, msg, duration, toastType, onClickListener, buttonText, 0);
    }


    public void show(final Context context, final String msg, final int duration, final int toastType, final XToast.OnButtonClickListener onClickListener, final String buttonText, int delayMillis) {
        // A message equal to the last one requested is dropped only while toasts are still queued;
        // once the queue is empty the same text can show again. msg must be non-null when the
        // queue is not empty, since equals is called on it.
        if (!ToastQueue.getInstance().isQueueEmpty()) {
            if (msg.equals(mLastMsg)) {
                return;
            }

        }

        // Without an Activity the request goes to ToastUtil with the text alone, so duration,
        // type, listener, button text and delay are not used; a finishing Activity gets nothing.
        if (!(context instanceof Activity)) {
            ToastUtil.getInstance().show(msg);
            return;
        }if (((Activity) context).isFinishing()) {
            return;
        }

        mLastMsg = msg;

        // Posting to the main-looper handler runs the toast creation on the UI thread from any
        // calling thread; even a delay of 0 runs after the current message rather than inline.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                XToast xToast = XToast.create(context, msg, 1)
                        .setButtonOnClickListener(onClickListener)
                        .setButtonText(buttonText)
                        .setDuration(duration)
                        .setType(toastType);
                xToast.show();
            }
        }, delayMillis);

    }

    private String mLastMsg;

}
