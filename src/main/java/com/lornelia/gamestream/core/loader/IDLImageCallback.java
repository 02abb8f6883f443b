package com.lornelia.gamestream.core.loader;

import android.graphics.Bitmap;

/** Result of an image load through the host's loader. */
public interface IDLImageCallback {
    /** The image is shown (displayImage). */
    void onSuccess();

    /** The image is loaded (loadAsBitmap): its url or path and the bitmap. */
    void onSuccess(String url, Bitmap bitmap);

    /**
     * Called instead of either onSuccess when the load or the display fails.
     */
    void onFail(Throwable e);
}
