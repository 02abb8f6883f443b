package com.kf5.sdk.system.utils;

import android.app.Activity;
import android.content.Intent;

import com.kf5.sdk.system.ui.CaptureActivity;

public final class CameraUtils {
    private CameraUtils() {
    }

    /** Takes a photo; the result intent holds its file as "path" and "type". */
    public static void openCamera(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CaptureActivity.class), requestCode);
    }
}
