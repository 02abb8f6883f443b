/*
 * Thin wrapper that shows a toast through ToastUtil with its stored Context, skipping null or
 * empty text and swallowing any exception the call throws.
 */
package com.alrodex.cloudgaming.widget;

import android.content.Context;
import android.text.TextUtils;

import com.alrodex.cloudgaming.widget.toast.ToastUtil;

public class ToastHelper {
    private Context context;

    public ToastHelper(Context context) {
        this.context = context;
    }

    public void show(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        try {
            ToastUtil.showToast(context, text);
        } catch (Exception e) {
        }
    }

    /**
     * Returns a new helper on every call; nothing is shared.
     */
    public static ToastHelper getInstance(Context context) {
        return new ToastHelper(context);
    }
}
