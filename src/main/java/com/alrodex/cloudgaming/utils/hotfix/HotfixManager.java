package com.alrodex.cloudgaming.utils.hotfix;

import android.content.Context;
import android.text.TextUtils;

import com.alrodex.cloudgaming.base.ResponseCallback2;
import com.alrodex.cloudgaming.bean.FixData;
import com.alrodex.cloudgaming.network.ServiceFactory;
import com.alrodex.cloudgaming.utils.MD5.DeviceSignUtils;
import com.alrodex.cloudgaming.utils.MD5.Md5Util;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.utils.other.AppDownloadManager;
import com.alrodex.cloudgaming.utils.other.log.LogUtil;

import java.io.File;
import java.util.HashMap;

/**
 * Hot-fix patches: checkPatch asks the backend (api/getPatches) for the patch of this version
 * and downloads a new one into the app's "patch" folder (AppDownloadManager stores its url under
 * key_hot_fix_url when done). applyPatch loads a downloaded patch; this build carries no Robust
 * patch loader, so the patch stays on disk and the app runs unpatched.
 */
public class HotfixManager {

    private static final String TAG = "HotfixManager";
    /** The url of the last patch downloaded (written by AppDownloadManager). */
    public static final String KEY_HOT_FIX_URL = "key_hot_fix_url";

    private static HotfixManager instance;
    private final Context context;

    private HotfixManager(Context context) {
        // Keeps the application context, so this process-wide instance never holds on to the
        // activity it was first given.
        this.context = context.getApplicationContext();
    }

    public static synchronized HotfixManager getInstance(Context context) {
        if (instance == null) {
            instance = new HotfixManager(context);
        }
        return instance;
    }

    /**
     * The folder inside the app's internal files directory. Downloads land here, and applyPatch
     * reports this path.
     */
    public String getPatchDir() {
        return context.getFilesDir().getPath() + File.separator + "patch";
    }

    /** Asks for the patch of this version and downloads it when it is one not downloaded yet. */
    public void checkPatch() {
        HashMap<String, String> params = new HashMap<>();
        // The version sent is this fixed text, not the installed package's version.
        params.put("app_version", "24");
        // auth is built from the map as it stands here, so any parameter meant to be covered must
        // be put before this line.
        params.put("auth", Md5Util.md5(DeviceSignUtils.buildSignedParams(params)));
        ServiceFactory.create(context).getFixData(params, new ResponseCallback2<FixData>() {
            @Override
            public void onSuccess(FixData fixData) {
                // No patch for this version: nothing to download.
                if (fixData == null || fixData.getData() == null) {
                    return;
                }
                String url = fixData.getData().getPatch_url();
                String downloaded = (String) PreferenceUtils.getPreferenceValue(context, KEY_HOT_FIX_URL, "");
                // An empty url means there is no patch. A url equal to the stored one is already
                // downloaded. The stored url is written by AppDownloadManager, so a download that
                // never finishes is tried again on the next check.
                if (!TextUtils.isEmpty(url) && !url.equals(downloaded)) {
                    AppDownloadManager.getInstance().downloadPatch(getPatchDir(), url);
                }
            }

            @Override
            public void onError2(String msg, int code) {
                // A failed check is only logged. The next checkPatch call asks again.
                LogUtil.logVerbose(TAG, "patch check failed: " + msg);
            }
        });
    }

    /** The SDK asks for an update check (its code 600): the same as checkPatch. */
    public void checkForUpdate() {
        checkPatch();
    }

    /** Loads a downloaded patch, if any; without a patch loader in this build it is only logged. */
    public void applyPatch() {
        // An empty stored url means no patch has been downloaded.
        String url = (String) PreferenceUtils.getPreferenceValue(context, KEY_HOT_FIX_URL, "");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        LogUtil.logVerbose(TAG, "patch " + url + " is downloaded to " + getPatchDir() + "; no patch loader, the app runs unpatched");
    }
}
