/*
 * Overlay that inflates a guide layout holding an experience image and a tip image, and reports
 * taps to one ExperienceGuideListener. A tap on either image calls onConfirm, while a tap anywhere
 * else on the overlay calls onDismiss. positionViews moves both images to fixed dimension offsets
 * from a given point.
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

public class ConnectExperienceGuide extends FrameLayout implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageView experienceView;
    private ImageView tipView;
    /**
     * May be null; while it is, onClick ignores every tap.
     */
    private ExperienceGuideListener listener;

    public ConnectExperienceGuide(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ConnectExperienceGuide(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ConnectExperienceGuide(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 3366, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }

        // Inflates with this frame as the parent, so the layout's views become its children and
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_connect_guide01, this);

        experienceView = (ImageView) findViewById(R.id.iv_experience);
        tipView = (ImageView) findViewById(R.id.iv_experience_tip);

        experienceView.setOnClickListener(this);
        tipView.setOnClickListener(this);
        // The root listener catches taps outside the button and tip so they count as dismiss.
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3367, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        if (listener == null) {
            return;
        }

        // tipView has its own click listener, so a tap on it arrives here with v as the tip and
        // the confirm branch runs.
        if (v.equals(experienceView) || v.equals(tipView)) {
            listener.onConfirm();
        } else {
            listener.onDismiss();
        }

    }

    /**
     * Replaces any earlier listener, and passing null stops all callbacks.
     */
    public void setOnConnectExperineceListener(ExperienceGuideListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the overlay's two outcomes; each tap calls exactly one of these methods.
     */
    public interface ExperienceGuideListener {
        void onConfirm();

        void onDismiss();
    }

    /**
     * The point is given in the images' parent coordinates: the experience image goes at x and is
     * raised by the px15 dimension, and the tip goes left by px40 and up by px185.
     */
    public void positionViews(int x, int y) {
        if (PatchProxy.proxy(new Object[]{x, y}, this, changeQuickRedirect, false, 3368, new Class[]{int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        tipView.setX(x - getContext().getResources().getDimensionPixelOffset(R.dimen.px40));
        tipView.setY(y - getContext().getResources().getDimensionPixelOffset(R.dimen.px185));

        experienceView.setX(x);
        experienceView.setY(y - getContext().getResources().getDimensionPixelOffset(R.dimen.px15));
    }
}
