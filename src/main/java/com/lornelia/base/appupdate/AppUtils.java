package com.lornelia.base.appupdate;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.lornelia.base.io.appupdate.UpdateAppBean;

import java.io.File;
import java.util.List;

/** Helpers of the APK update download: where the file goes, its name, install, app icon. */
public class AppUtils {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /** The APK's file name: the bean's name, else the last part of its URL. */
    public static String getApkName(UpdateAppBean bean) {
        String name = bean.getFileName();
        if (TextUtils.isEmpty(name)) {
            String url = bean.getApkFileUrl() == null ? "" : bean.getApkFileUrl();
            int q = url.indexOf('?');
            if (q >= 0) url = url.substring(0, q);
            name = url.substring(url.lastIndexOf('/') + 1);
        }
        if (TextUtils.isEmpty(name)) name = "update";
        return name.endsWith(".apk") ? name : name + ".apk";
    }

    /** The download target in the app's external (else internal) files directory. */
    public static File getAppFile(UpdateAppBean bean) {
        File dir = null;
        if (sContext != null) {
            dir = sContext.getExternalFilesDir("apk");
            if (dir == null) dir = new File(sContext.getFilesDir(), "apk");
        }
        if (dir == null) dir = new File(System.getProperty("java.io.tmpdir"), "apk");
        dir.mkdirs();
        return new File(dir, getApkName(bean));
    }

    public static Intent getInstallAppIntent(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Build.VERSION.SDK_INT >= 24
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file) : Uri.fromFile(file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    public static void installApp(Context context, File file) {
        if (file == null || !file.exists()) return;
        try {
            context.startActivity(getInstallAppIntent(context, file));
        } catch (Exception ignore) {
        }
    }

    public static boolean isAppOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return false;
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list == null) return false;
        for (ActivityManager.RunningAppProcessInfo p : list) {
            if (p.processName.equals(context.getPackageName())
                    && p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public static Drawable getAppIcon(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
            return info.loadIcon(pm);
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) return null;
        if (drawable instanceof BitmapDrawable) return ((BitmapDrawable) drawable).getBitmap();
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
