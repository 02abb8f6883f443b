/*
 * Shows custom-styled toasts from any thread through a lazily created singleton. show ignores
 * empty text and posts to the main looper, where makeToast inflates the toast layout, places it
 * 90dp above the bottom centre and passes it to hookToast. hookToast uses reflection on the
 * toast's internal TN object, with fields looked up once in the static block. It widens the window
 * to full width, sets its animation and wraps TN's handler so exceptions raised during dispatch
 * are swallowed. If any reflected field is missing, the toast is still shown, without any of these
 * changes.
 */
package com.lornelia.gamestream.core.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import android.support.annotation.NonNull;

import com.lornelia.base.components.AppInfo;
import com.lornelia.gamestream.core.R;

import java.lang.reflect.Field;

/**
 * toast
 */
public class ToastUtil {

    private static final String TAG = "ToastUtil";
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private static Field sFieldTN;
    private static Field sFieldTNHanlder;
    private static Field sFieldParams;

    static {
        try {
            sFieldTN = Toast.class.getDeclaredField("mTN");
            sFieldTN.setAccessible(true);
            sFieldTNHanlder = sFieldTN.getType().getDeclaredField("mHandler");
            sFieldTNHanlder.setAccessible(true);
            sFieldParams = sFieldTN.getType().getDeclaredField("mParams");
            sFieldParams.setAccessible(true);
        } catch (Exception ignored){

        }
    }

    public synchronized static ToastUtil getInstance() {
        return ToastUtilHolder.INSTANC;
    }

    private static class ToastUtilHolder {
        private final static ToastUtil INSTANC = new ToastUtil();
    }

    private static class SafelyHandlerWrapper extends Handler {

        private Handler impl;

        public SafelyHandlerWrapper(Handler handler) {
            impl = handler;
        }

        @Override
        public void dispatchMessage(@NonNull Message msg) {
            // super.dispatchMessage routes the message to handleMessage, which forwards it to the
            // wrapped original handler. An exception thrown there is swallowed here rather than
            // propagated up the looper.
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
            }
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // 需要委托给原Handler执行
            impl.handleMessage(msg);
        }
    }

    private void hookToast(Toast toast) {
        try {
            Object tn = sFieldTN.get(toast);
            Object params =sFieldParams.get(tn);
            // Width and animation are set only when the params are window layout params; the
            // handler wrap below happens either way.
            if (params != null && params instanceof WindowManager.LayoutParams){
                WindowManager.LayoutParams  params1=(WindowManager.LayoutParams) params;
                params1.width = WindowManager.LayoutParams.MATCH_PARENT;
                params1.windowAnimations =R.style.dl_style_anim_toast;
            }
            Handler preHandler = (Handler) sFieldTNHanlder.get(tn);
            sFieldTNHanlder.set(tn, new SafelyHandlerWrapper(preHandler));
        } catch (Exception ignored) {
        }
    }
    private void makeToast(String msg, int duration) {
        // 自定义Toast样式
        Toast toast = new Toast(AppInfo.getContext());
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, CommonUtils.dp2px(AppInfo.getContext(),90.0F));

        LinearLayout llyaRoot = (LinearLayout) ((LayoutInflater) AppInfo.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.dl_layout_toast_view, null);

        TextView tvMsg = (TextView) llyaRoot.findViewById(R.id.tv_toast_msg);

        if (toast.getView() == null) {
            toast.setView(llyaRoot);
        } else if (toast.getView() != llyaRoot) {
            toast.setView(llyaRoot);
        }
        // The later setDuration call is the one in effect, so the toast lasts for the caller's
        // duration.
        toast.setDuration(0);
        toast.setView(llyaRoot);
        tvMsg.setText(msg);

        toast.setDuration(duration);

        hookToast(toast);
        toast.show();
    }

    public void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public void show(final String msg, final int duration) {
        // Null or empty text shows nothing. Other text is posted to the main thread, so the toast
        // appears asynchronously and callers may be on any thread.
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                makeToast(msg, duration);
            }
        });

    }

}
