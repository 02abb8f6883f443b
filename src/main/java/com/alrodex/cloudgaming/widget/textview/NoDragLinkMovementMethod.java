/*
 * Link handling for a TextView that keeps link taps working but swallows finger drags while
 * allowDrag is false. getInstance hands out one lazily created shared object. onTouchEvent filters
 * ACTION_MOVE before passing every other event to LinkMovementMethod. Both methods first call
 * PatchProxy and return its result instead whenever it reports isSupported.
 */
package com.alrodex.cloudgaming.widget.textview;

import android.text.NoCopySpan;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class NoDragLinkMovementMethod extends LinkMovementMethod {

    /**
     * Shared instance, null until the first getInstance call that is not served by PatchProxy
     * creates it.
     */
    private static NoDragLinkMovementMethod instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    private static Object noCopySpan = new NoCopySpan.Concrete();

    public static MovementMethod getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3692, new Class[0],
                MovementMethod.class);
        if (result.isSupported) {
            return (MovementMethod) result.result;
        }
        if (instance == null) instance = new NoDragLinkMovementMethod();
        return instance;
    }

    /**
     * Static switch read on every move event, so setting it true re-enables dragging for every
     * TextView using this method.
     */
    public static boolean allowDrag = false;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{widget, buffer, event}, this, changeQuickRedirect,
                false, 3691, new Class[]{TextView.class, Spannable.class, MotionEvent.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Down and up events still reach the superclass, so tapping a link keeps working.
        if (event.getAction() == MotionEvent.ACTION_MOVE && !allowDrag) {
            return true;//如果是拖动并且不允许拖动，那么就消费掉该事件
        }
        return super.onTouchEvent(widget, buffer, event);
    }

}
