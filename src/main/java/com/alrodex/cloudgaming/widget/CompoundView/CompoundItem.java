/*
 * Builds a row view: a LinearLayout that fills itself with child views through CompoundItemHolder,
 * then reads the CompoundItem styleable attributes to set the divider, the images, the title, the
 * red dot, the right text and the background. Callers change the row afterwards through the
 * setters. startLoading and stopLoading swap the right image for a spinning loading image and
 * disable the row meanwhile, sharing the loadingAnimation field between them. Each method first
 * asks PatchProxy whether a redirect held in changeQuickRedirect takes the call, and runs its own
 * body only when it does not.
 */
package com.alrodex.cloudgaming.widget.CompoundView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alrodex.cloudgaming.R;

public class CompoundItem extends LinearLayout {

    /**
     * Static redirect passed to every PatchProxy call in this class; a method's own body is
     * skipped while PatchProxy reports its call as supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView rightText;
    private TextView title;
    private ImageView rightImage;
    private View line;
    private Context context;
    private ImageView redDot;
    private ImageView loadingImage;
    /**
     * Null until the first startLoading, which replaces it on every call; stopLoading cancels
     * whichever one is current.
     */
    private Animation loadingAnimation;

    public CompoundItem(Context context, @Nullable AttributeSet attrs,
                        int defStyleAttr) {
        // Both shorter constructors end here, with defStyleAttr -1 when called through them, so
        // initAttributes runs once per instance.
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributes(attrs);
    }

    public CompoundItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
        this.context = context;
    }

    public CompoundItem(Context context) {
        this(context, null);
        this.context = context;
    }

    private void initAttributes(AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{attrs}, this, changeQuickRedirect, false, 2825, new Class[]{AttributeSet.class}, Void.TYPE).isSupported) {
            return;
        }
        // Passing this view as the parent adds the inflated children to the row, and the holder's
        // getters hand the found child views to the fields.
        CompoundItemHolder compoundItemHolder=new CompoundItemHolder(getContext(),this);
        line = compoundItemHolder.getDivider();
        ImageView leftImage = compoundItemHolder.getLeftImage();
        rightImage = compoundItemHolder.getRightImage();
        TextView title = compoundItemHolder.getTitle();
        redDot = compoundItemHolder.getRedPoint();
        this.title=compoundItemHolder.getTitle();
        rightText = compoundItemHolder.getRightText();
        loadingImage = compoundItemHolder.getRightLoadingImage();
        View rootView = compoundItemHolder.getRootView();



        // Attributes are read by index in the styleable array; an absent one leaves the inflated
        // view as it is, except the divider, which is shown unless index 1 is false, and the
        // background, which is white unless index 0 gives a color.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CompoundItem);
        if (typedArray.getBoolean(1, true)) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }
        if (typedArray.hasValue(2)) {
            leftImage.setImageDrawable(typedArray.getDrawable(2));
        }
        if (typedArray.hasValue(4)) {
            Drawable drawable = typedArray.getDrawable(4);
            rightImage.setImageDrawable(drawable);
        }
        if (typedArray.hasValue(6)) {
            title.setText(typedArray.getString(6));
        }
        // Any value at index 3 shows the red dot, whatever that value is; this attribute never
        // hides it.
        if (typedArray.hasValue(3)) {
            redDot.setVisibility(View.VISIBLE);
        }
        if (typedArray.hasValue(5)) {
            String rightTextContent = typedArray.getString(5);
            rightText.setText(rightTextContent);
        }
        // The holder inflated with attachToRoot true, so rootView is this CompoundItem and the
        // color goes on the whole row.
        rootView.setBackgroundColor(typedArray.getColor(0, Color.WHITE));
        // recycle hands the TypedArray back for reuse, so it must come after the last read.
        typedArray.recycle();
    }

    /**
     * 开始旋转
     */
    public void startLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2830, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without both images there is nothing to swap, so the row stays enabled and no animation
        // is created.
        if (rightImage == null || loadingImage == null) {
            return;
        }

        rightImage.setVisibility(View.GONE);
        loadingImage.setVisibility(View.VISIBLE);

        // A fresh animation is loaded on each call and given linear timing, so the spin runs at an
        // even speed rather than easing in and out.
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        LinearInterpolator lir = new LinearInterpolator();
        loadingAnimation.setInterpolator(lir);
        loadingImage.startAnimation(loadingAnimation);
        // stopLoading sets the row enabled again.
        setEnabled(false);
    }

    /**
     * 获取文本内容
     *
     * @return String
     */
    public String getRightText() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2829, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns the shown right text as it is, or an empty string when the text is empty.
        String trim = rightText.getText().toString();
        if (!TextUtils.isEmpty(trim)) {
            return trim;
        }
        return "";
    }

    /**
     * 设置分隔线是否可见
     *
     * @param visible 可见性
     */
    public void setLineVisible(int visible) {
        if (PatchProxy.proxy(new Object[]{new Integer(visible)}, this, changeQuickRedirect, false, 2832, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // visible is a View visibility constant such as View.VISIBLE or View.GONE and is passed on
        // unchanged.
        line.setVisibility(visible);
    }

    /**
     * 设置小红点状态
     *
     * @param tag true 显示小红点
     */
    public void setRedDotState(boolean tag) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(tag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2826, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (tag) {
            redDot.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the dot's space in the layout, unlike the GONE used for the divider.
            redDot.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置右侧文本
     *
     * @param text text
     */
    public void setRightText(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 2827, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        rightText.setText(text);
    }

    public void setTitle(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 2828, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (null != title)
            title.setText(text);
    }

    /**
     * 停止旋转
     */
    public void stopLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2831, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Enabling and cancelling run before the null check, so the row comes back enabled even
        // without the images; cancel is skipped if startLoading never built an animation.
        setEnabled(true);
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
        }

        if (rightImage == null || loadingImage == null) {
            return;
        }
        rightImage.setVisibility(View.VISIBLE);
        // The animation is detached before the loading image is hidden, and the right image takes
        // its place again.
        loadingImage.clearAnimation();
        loadingImage.setVisibility(View.GONE);
    }

}
