/*
 * Overlay that inflates a second guide layout with a guide image and a tip image, and reports taps
 * to one ConnectGuideListener. Only the guide image has its own listener, so a tap on it calls
 * onConfirm, and a tap reaching the overlay's own listener calls onDismiss. setPosition moves both
 * images vertically to the same offset from a given y.
 */
package com.alrodex.cloudgaming.widget.guide;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.R;

public class ConnectGuide extends FrameLayout implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageView guideView;
    private ImageView tipView;
    /**
     * May be null; while it is, onClick ignores every tap.
     */
    private ConnectGuideListener listener;

    public ConnectGuide(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ConnectGuide(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ConnectGuide(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 3369, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }

        // Inflates with this frame as the parent, so the layout's views become its children and
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_connect_guide02, this);

        guideView = (ImageView) findViewById(R.id.iv_connect_guide);
        tipView = (ImageView) findViewById(R.id.iv_connect_guide_tip);

        guideView.setOnClickListener(this);
        // The tip image gets no listener here, so its taps never take the confirm branch below.
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3371, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        if (listener == null) {
            return;
        }
        if (v.equals(guideView)) {
            listener.onConfirm();
        } else {
            listener.onDismiss();
        }
    }

    /**
     * Replaces any earlier listener, and passing null stops all callbacks.
     */
    public void setOnConnectionListener(ConnectGuideListener listener) {
        this.listener = listener;
    }

    public interface ConnectGuideListener {
        void onConfirm();

        void onDismiss();
    }

    public void setPosition(int y) {
        if (PatchProxy.proxy(new Object[]{y}, this, changeQuickRedirect, false, 3370, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both images get the same y, raised by the px188 dimension; their x positions are left as
        // the layout set them.
        tipView.setY(y - getContext().getResources().getDimensionPixelOffset(R.dimen.px188));
        guideView.setY(y - getContext().getResources().getDimensionPixelOffset(R.dimen.px188));
    }
}
