// Stand-in for the TakePhoto library: the Activity the picker works on (nothing reads it back).
package org.devio.takephoto.model;

import android.app.Activity;

public class TContextWrap {
    private TContextWrap() {
    }

    public static TContextWrap of(Activity activity) {
        return new TContextWrap();
    }
}
