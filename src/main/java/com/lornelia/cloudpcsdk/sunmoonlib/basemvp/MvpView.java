/*
 * Contract presenters use to reach their view: toasts and a Context.
 */
package com.lornelia.cloudpcsdk.sunmoonlib.basemvp;

import android.content.Context;

public interface MvpView {
    void showToast(String msg);

    Context getContext();
}
