package com.lornelia.cloudpcsdk.cloudpc.utils.loading;

import android.content.Context;

/** A loading indicator the host app may supply (DLConfig.setLoadingStyle). */
public interface ILoading {
    /**
     * The context is the screen to show over; dismiss and isShowing take none.
     */
    void show(Context context);

    void dismiss();

    boolean isShowing();
}
