// Stand-in for the TakePhoto library (org.devio.takephoto, its own names): the picker.
// onPickFromGalleryWithCrop(outUri, crop) picks an image from the gallery, crops it to the centre
// square of the crop size and compresses it into outUri as JPEG; TakeResultListener gets the result.
package org.devio.takephoto.app;

import android.content.Intent;
import android.net.Uri;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;

public interface TakePhoto {
    /** Picker options. */
    void setTakePhotoOptions(TakePhotoOptions options);

    /** Compression settings; the flag would show a progress dialog. */
    void onEnableCompress(CompressConfig config, boolean showProgress);

    /** Picks an image from the gallery, crops it and writes it to outUri. */
    void onPickFromGalleryWithCrop(Uri outUri, CropOptions crop);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /** The result listener. */
    interface TakeResultListener {
        /** Success. */
        void takeSuccess(TResult result);

        /** Failure with a message. */
        void takeFail(TResult result, String message);
    }
}
