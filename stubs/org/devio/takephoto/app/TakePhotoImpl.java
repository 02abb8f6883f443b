// Stand-in for the TakePhoto library: the picker working on an Activity. Picks through the
// system's image chooser, then crops and compresses in-process with Bitmap calls.
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class TakePhotoImpl implements TakePhoto {
    public static final int REQUEST_PICK = 1003;

    private final Activity activity;
    private final TakePhoto.TakeResultListener listener;
    private CompressConfig compress;
    private CropOptions crop;
    private Uri outUri;

    public TakePhotoImpl(Activity activity, TakePhoto.TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showProgress) {
        this.compress = config;
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outUri, CropOptions crop) {
        this.outUri = outUri;
        this.crop = crop;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            listener.takeFail(new TResult(null), "取消选择");
            return;
        }
        try {
            Bitmap source;
            try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
                source = BitmapFactory.decodeStream(in);
            }
            if (source == null) {
                listener.takeFail(new TResult(null), "无法读取图片");
                return;
            }
            Bitmap cropped = cropCentre(source);
            File file = new File(outUri.getPath());
            writeJpeg(cropped, file);
            listener.takeSuccess(new TResult(new TImage(file.getAbsolutePath())));
        } catch (Exception e) {
            listener.takeFail(new TResult(null), e.getMessage() == null ? "图片处理失败" : e.getMessage());
        }
    }

    private Bitmap cropCentre(Bitmap source) {
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        int outX = crop != null && crop.outputX > 0 ? crop.outputX : side;
        int outY = crop != null && crop.outputY > 0 ? crop.outputY : side;
        int maxPixel = compress != null && compress.maxPixel > 0 ? compress.maxPixel : Math.max(outX, outY);
        float scale = Math.min(1f, maxPixel / (float) Math.max(outX, outY));
        return Bitmap.createScaledBitmap(square, Math.max(1, (int) (outX * scale)), Math.max(1, (int) (outY * scale)), true);
    }

    private void writeJpeg(Bitmap bitmap, File file) throws Exception {
        int maxSize = compress != null && compress.maxSize > 0 ? compress.maxSize : Integer.MAX_VALUE;
        int quality = 95;
        byte[] bytes;
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            bytes = out.toByteArray();
            quality -= 10;
        } while (bytes.length > maxSize && quality > 5);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(bytes);
        }
    }
}
