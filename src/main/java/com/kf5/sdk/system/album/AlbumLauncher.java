package com.kf5.sdk.system.album;

import android.app.Activity;
import android.content.Intent;

public final class AlbumLauncher {
    private AlbumLauncher() {
    }

    /** Lets the user pick images (GIFs included) from the gallery; read the result with com.chosen.album.Album.obtainResult. */
    public static void startGifPicker(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        activity.startActivityForResult(intent, requestCode);
    }
}
