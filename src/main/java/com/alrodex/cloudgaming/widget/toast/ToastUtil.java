/*
 * Shows a custom toast built from R.layout.view_toast, given either a literal message or a string
 * resource id. Each call inflates a fresh view and binds it through ViewHolder, whose generated
 * binding fills toastTv. It then pads the text, positions the toast near the bottom and shows it.
 * The newest holder is kept in lastViewHolder, which each call overwrites.
 */
package com.alrodex.cloudgaming.widget.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.R;

public class ToastUtil {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void showToast(Context context, String msg) {
        // When PatchProxy reports isSupported, the patched path replaces this body and nothing is
        // shown here.
        if (PatchProxy.proxy(new Object[]{context, msg}, null, changeQuickRedirect, true, 3693,
                new Class[]{Context.class, String.class}, void.class).isSupported) {
            return;
        }
        Toast toastStart = new Toast(context);
        View view = View.inflate(context, R.layout.view_toast, null);
        lastViewHolder = new ViewHolder(view);
        view.setAlpha(1f);
        toastStart.setView(view);
        // The two spaces on each side pad the text inside the toast background; an empty msg still
        // shows a padded box.
        lastViewHolder.toastTv.setText("  " + msg + "  ");
        // Bottom gravity with a y offset of 300 pixels lifts the toast above the bottom edge.
        toastStart.setGravity(Gravity.BOTTOM, 0, 300);
        toastStart.show();
    }

    public static void showToast(Context context, int resId) {
        // new Integer boxes resId so it fits the Object array passed to PatchProxy.
        if (PatchProxy.proxy(new Object[]{context, new Integer(resId)}, null, changeQuickRedirect, true, 3694,
                new Class[]{Context.class, int.class}, void.class).isSupported) {
            return;
        }
        Toast toast = new Toast(context);
        View view = View.inflate(context, R.layout.view_toast, null);
        lastViewHolder = new ViewHolder(view);
        view.setAlpha(1f);
        toast.setView(view);
        // getString throws Resources.NotFoundException for an unknown id, before the toast is
        // shown.
        lastViewHolder.toastTv.setText("  " + context.getResources().getString(resId) + "  ");
        toast.setGravity(Gravity.BOTTOM, 0, 300);
        toast.show();
    }

    /**
     * Holds only the most recent holder, and nothing in this class reads it back.
     */
    private static ViewHolder lastViewHolder;

    /**
     * ButterKnife.bind sets toastTv through ToastUtil$ViewHolder_ViewBinding; the returned
     * Unbinder is discarded, so unbind is never called here.
     */
    static class ViewHolder {
        @BindView(R.id.toast_tv)
        TextView toastTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
