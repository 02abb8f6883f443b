/*
 * Builds a dialog whose own layout is inflated into a shared frame holding a title, a close
 * control and a content area, with a blurred backdrop added behind the content once the frame has
 * been laid out. The constructor inflates both layouts and wires the close control to dismiss.
 * show() then installs the frame as the window content and sizes the window from width and height,
 * which setSize changes and getDimenPixelSize turns into pixels through ResourceIdTable.
 * Subclasses reach their own views through findContentView.
 */
package com.alrodex.cloudgaming.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.utils.ResourceIdTable;
import com.alrodex.cloudgaming.utils.blurkit.BlurView;

/**
 * 弹窗基类<br>
 * 内容下方呈现模糊底色
 */
public class BaseDialog2 extends AlertDialog {
    /**
     * Shared hook read by PatchProxy.proxy at the start of most methods here; when the proxy
     * reports isSupported, the method returns at once and skips its own body, using the proxy's
     * result if it returns a value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These default sizes are not pixels: applyWindowLayout passes them to getDimenPixelSize,
     * which uses them as indices into ResourceIdTable.resourceIds.
     */
    protected final int defaultWidth = 620;
    protected final int defaultHeight = 507;
    private TextView titleView;
    private View closeView;
    private int width = defaultWidth;
    private int height = defaultHeight;
    private View contentView;
    private RelativeLayout boxLayout;
    private BlurView blurView;
    private RelativeLayout.LayoutParams blurLayoutParams;

    public BaseDialog2(final Context context, int layoutId) {
        super(context, R.style.dl_loading_dialog);

        setCancelable(true);
        setCanceledOnTouchOutside(false);

        // The frame must be inflated into the field first, because every findContentView call
        // below searches this view.
        contentView = getLayoutInflater().inflate(R.layout.dialog_baseview, null);

        View view = getLayoutInflater().inflate(layoutId, null);
        // This local shadows the field: it is only the content container inside the frame, while
        // the field keeps the frame root that show() installs.
        ViewGroup contentView = (ViewGroup) findContentView(R.id.dialog_baseView_contentView);
        contentView.addView(view);

        boxLayout = (RelativeLayout) findContentView(R.id.ry_box);

        titleView = (TextView) findContentView(R.id.dialog_baseView_title);

        closeView = findContentView(R.id.dialog_baseView_close);

        blurView = new BlurView(context, null);
        blurLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        // Blur setup is posted so it runs after the box has been attached and laid out, not during
        // construction.
        boxLayout.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3072, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                try {
                    blurView.setOverlayColor(context.getResources().getColor(R.color.white_E8));
                    blurView.setupBlur(context, 13f, 13f);
                    // Index 0 places the blur beneath the box's existing children, so it sits
                    // behind them as a backdrop.
                    boxLayout.addView(blurView, 0, blurLayoutParams);
                } catch (Exception e) {
                    // Any failure in blur setup leaves the box with a plain white background
                    // instead.
                    boxLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                }
            }
        }


        );

        closeView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3073, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dismiss();
            }
        });
    }


    /**
     * Resolves a size in two steps: unit is an index into ResourceIdTable.resourceIds, and the
     * resource id found there is read as a dimension in pixels. For the default 620 the lookup is
     * resourceIds[620]; an index outside the table throws ArrayIndexOutOfBoundsException.
     */
    public int getDimenPixelSize(int unit) {
        Class[] clsArr = new Class[1];
        clsArr[0] = Integer.TYPE;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(unit)}, this, changeQuickRedirect, false, 3071, clsArr, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        return getContext().getResources().getDimensionPixelSize(ResourceIdTable.resourceIds[unit]);
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3069, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.dismiss();
        if (blurView != null) {
            blurView = null;
        }
    }

    public View findContentView(int id) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 3062, new Class[]{Integer.TYPE}, View.class);
        return proxy.isSupported ? (View) proxy.result : contentView.findViewById(id);
    }

    public int getColorValue(int colorId) {
        Class[] clsArr = new Class[1];
        clsArr[0] = Integer.TYPE;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(colorId)}, this, changeQuickRedirect, false, 3064, clsArr, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        return getContext().getResources().getColor(colorId);
    }

    public String getStringValue(int id) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 3063, new Class[]{Integer.TYPE}, String.class);
        return proxy.isSupported ? (String) proxy.result : getContext().getResources().getString(id);
    }

    /**
     * Only stores the values; they take effect at the next show(). A pair with any negative value
     * is ignored entirely, while 0 is accepted and still goes through the table lookup.
     */
    public void setSize(int width, int height) {
        if (width >= 0 && height >= 0) {
            this.width = width;
            this.height = height;
        }
    }


    public void setTitleVisible(boolean isShow) {
        if (PatchProxy.proxy(new Object[]{new Byte(isShow ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 3067, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // 0 and 8 are View.VISIBLE and View.GONE, so a hidden title also gives up its layout
        // space.
        titleView.setVisibility(isShow ? 0 : 8);
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3065, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // Showing on an Activity that is finishing is skipped, since its window can no longer
            // host a dialog.
            if (getContext() instanceof Activity) {
                Activity activity = (Activity) getContext();
                if (activity.isFinishing()) {
                    return;
                }
            }
            // super.show() runs first so the dialog's own creation has happened; applyWindowLayout
            // then replaces the window content with the frame and resizes it. Any exception from
            // either step is swallowed, leaving the dialog unshown or unsized without notice.
            super.show();
            applyWindowLayout();
        } catch (Exception e) {
        }
    }

    private void applyWindowLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3066, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        getWindow().setContentView(contentView);
        android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
        // For example, after setSize(430, 200) the window takes the pixel sizes of
        // resourceIds[430] by resourceIds[200], centered on screen.
        params.width = getDimenPixelSize(width);
        params.height = getDimenPixelSize(height);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(params);
    }

    public void setTitleText(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 3068, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null text leaves the current title untouched; an empty string still clears it.
        if (text != null) {
            titleView.setText(text);
        }
    }

    public void setCloseVisible(boolean isShow) {
        if (PatchProxy.proxy(new Object[]{new Byte(isShow ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 3070, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        closeView.setVisibility(isShow ? 0 : 8);
    }


}
