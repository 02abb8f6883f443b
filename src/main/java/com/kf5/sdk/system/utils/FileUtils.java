package com.kf5.sdk.system.utils;

import android.content.Context;
import android.net.Uri;

public final class FileUtils {
    private FileUtils() {
    }

    /** A readable file path for uri (a copy in the cache for content uris), or null. */
    public static String getPathFromUri(Context context, Uri uri) {
        return com.chosen.album.internal.utils.PathUtils.getPath(context, uri);
    }
}
