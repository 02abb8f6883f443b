/*
 * Plain dialog that, when created, shows the item_blur_layout layout and lets ButterKnife bind
 * this dialog to its views; the constructor only keeps the given DisplayMetrics in metrics.
 */
package com.alrodex.cloudgaming.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;

import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.R;

public class BlurDialog extends Dialog {
    private Context context;

    public BlurDialog(@NonNull Context context, DisplayMetrics metrics) {
        super(context);
        this.metrics = metrics;

    }

    DisplayMetrics metrics;

    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3074, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_blur_layout);
        // Binding must follow setContentView, because the views are looked up in the layout just
        // installed.
        ButterKnife.bind(this);
    }

}
