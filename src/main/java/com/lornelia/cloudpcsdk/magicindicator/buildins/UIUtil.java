package com.lornelia.cloudpcsdk.magicindicator.buildins;

import android.content.Context;

/** Unit conversion. */
public class UIUtil {
    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 1.5dp at density 3
        // gives 5px.
        return (int) (dpValue * density + 0.5);
    }
}
