// Stand-in for the photo picking library: the Activity the picker works on.
package org.devio.takephoto.model;

import android.app.Activity;

public class e {
    private final Activity activity;

    private e(Activity activity) {
        this.activity = activity;
    }

    public static e b(Activity activity) {
        return new e(activity);
    }

    public Activity a() {
        return activity;
    }
}
