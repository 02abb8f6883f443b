/*
 * Holds one private Android Context field and has no methods.
 */
package com.alrodex.cloudgaming.ui.activity.fuli;

import android.content.Context;

public class ContextHolder {

    private Context context;

}
