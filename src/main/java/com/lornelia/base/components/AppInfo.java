/*
 * Holds process-wide app information in static fields: a weakly held context, version code and
 * name, and several mode flags. obtainAppInfo fills the context and version fields from the
 * package manager, and the flags are set through plain setters. Until obtainAppInfo runs,
 * getContext fails on a null reference, the version code reads 0 and the version name reads null.
 */
package com.lornelia.base.components;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.lornelia.gamestream.core.R;

import java.lang.ref.WeakReference;

/**
 * <p/>
 * 描述：当前应用程序信息
 */
public class AppInfo {

    private static final String TAG = "AppInfo";

    /**
     * Held weakly so the static field does not keep the context from being collected.
     */
    private static WeakReference<Context> mContext;

    private static boolean mDevelopMode;
    private static boolean mIsRcMode;
    private static boolean mIsVMode;
    private static boolean mIsPreMode;
    private static boolean mIsShowShare = true;// 默认需要分享
    private static int mVersionCode;
    private static String mVersionName;

    /**
     * @return 获取应用程序上下文
     */
    public static Context getContext() {
        // Can return null once the context has been collected.
        return mContext.get();
    }

    /**
     * @return 获取应用程序的版本号
     */
    public static int getVersionCode() {
        return mVersionCode;
    }

    /**
     * @return 获取应用程序的版本名称
     */
    public static String getVersionName() {
        return mVersionName;
    }

    /**
     * @return 是否为开发者模式
     */
    public static boolean isDevelopMode() {
        return mDevelopMode;
    }

    public static boolean isPreMode() {
        return mIsPreMode;
    }

    public static void setPreMode(boolean isPreMode) {
        mIsPreMode = isPreMode;
    }

    public static boolean isRcMode() {
        return mIsRcMode;
    }

    public static void setRcMode(boolean isRcMode) {
        mIsRcMode = isRcMode;
    }


    public static boolean isVMode() {
        return mIsVMode;
    }

    public static void setVMode(boolean isVMode) {
        mIsVMode = isVMode;
    }

    public static boolean isShowShare() {
        return mIsShowShare;
    }

    /**
     * 获取app相关信息
     *
     * @param context 上下文
     */
    public static void obtainAppInfo(Context context) {
        // The context is stored first; both version lookups then query the package manager for
        // this app's own package name.
        setContext(context);
        setVersionCode(context);
        setVersionName(context);
    }

    /**
     * 设置上下文对象
     *
     * @param context 上下文对象
     */
    private static void setContext(Context context) {
        mContext = new WeakReference<>(context);
    }

    /**
     * Reads the develop-mode flag from a boolean resource; with no context or resources it falls
     * back to false.
     */
    private static void setDevelopMode(Context context) {
        if (context != null && context.getResources() != null) {
            mDevelopMode = context.getResources().getBoolean(R.bool.dl_isDevelopMode);
        } else {
            mDevelopMode = false;
        }
    }

    /**
     * 设置程序开发者模式
     *
     * @param isDevelop 是否为开发者模式
     */
    public static void setDevelopMode(boolean isDevelop){
        mDevelopMode = isDevelop;
    }

    /**
     * 设置分享按钮是否显示
     *
     * @param isShowShare 是否显示分享
     */
    public static void setShowShare(boolean isShowShare) {
        AppInfo.mIsShowShare = isShowShare;
    }


    /**
     * 设置安装包的版本号
     *
     * @param context 上下文
     */
    private static void setVersionCode(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            // If the package is not found, the error is logged and the field keeps its earlier
            // value (0 before the first success).
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            mVersionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * 设置安装包的版本名称
     *
     * @param context 上下文
     */
    private static void setVersionName(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            // Makes its own package lookup; when it fails, the name keeps its earlier value, null
            // at first.
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            mVersionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }
}
