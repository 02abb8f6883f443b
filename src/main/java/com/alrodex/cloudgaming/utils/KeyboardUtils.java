/*
 * Shows, hides or toggles the soft keyboard through the InputMethodManager taken from a view's
 * context. Each method first defers to PatchProxy and returns early when a patch handled the call,
 * and does nothing for a null view or when the service lookup returns null.
 */
package com.alrodex.cloudgaming.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class KeyboardUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Zero for both the show and hide flags requests a plain toggle; v is used only to reach the
     * system service, not as the input target.
     */
    public static void toggleSoftInput(View v) {
        if (PatchProxy.proxy(new Object[]{v}, null, changeQuickRedirect, true, 1998, new Class[]{View.class},
                void.class).isSupported) {
            return;
        } else if (v != null) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.toggleSoftInput(0, 0);
            }
        }
    }

    /**
     * showSoftInput acts on v itself, so it normally has an effect only when v is focused and
     * accepts text input.
     */
    public static void showSoftInput(View v) {
        if (PatchProxy.proxy(new Object[]{v}, null, changeQuickRedirect, true, 1996, new Class[]{View.class},
                void.class).isSupported) {
            return;
        } else if (v != null) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(v, 0);
            }
        }
    }

    /**
     * Hiding works through the window token, so any view attached to the window will do; a
     * detached view has no token.
     */
    public static void hideSoftInput(View v) {
        if (PatchProxy.proxy(new Object[]{v}, null, changeQuickRedirect, true, 1997, new Class[]{View.class},
                void.class).isSupported) {
            return;
        } else if (v != null) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }
}
