/*
 * Downloads app APKs through FileDownloader, with this singleton acting as the listener for every
 * app task, and also fetches hot-fix patches. downloadWithListener starts a task tagged with its
 * AppInfo and saved at the path getApkPath derives from the URL. It records the task id under the
 * app id in taskIds, so pauseTask, getTaskStatus and isDownloadComplete can find it later. The
 * callbacks pending, progress, paused, completed and error turn byte counts into a percentage kept
 * in the shared progress field and pass it, with a FileDownloadStatus byte, to the one registered
 * DownloadListener2. init must run before any download so FileDownloader is set up, and most
 * methods first let PatchProxy supply their result, returning it when the proxy reports
 * isSupported.
 */
package com.alrodex.cloudgaming.utils.other;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.FileDownloader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alrodex.cloudgaming.DLApplication;
import com.alrodex.cloudgaming.bean.AppInfo;
import com.alrodex.cloudgaming.bean.MessageEvent;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.utils.other.log.LogUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AppDownloadManager extends FileDownloadListener {
    /**
     * Passed to every PatchProxy.proxy call in this class; the anonymous listener in downloadPatch
     * declares its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static AppDownloadManager instance;
    /**
     * Single receiver for all app-download callbacks; setListener and every downloadWithListener
     * call replace it, and it may be null, so each callback checks it first.
     */
    private DownloadListener2 listener;
    private String logTag = "DownloadManager";
    /**
     * Last percentage computed by pending or progress, whichever task reported it; paused,
     * completed and error forward this stored value instead of computing one from their own task.
     */
    private int progress;
    /**
     * Maps app id to FileDownloader task id; pauseTask, getTaskStatus and isDownloadComplete
     * return false or -1 for app ids missing here.
     */
    private Map<String, Integer> taskIds = new HashMap<>();

    private AppDownloadManager() {
    }

    public static AppDownloadManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2489, new Class[0], AppDownloadManager.class);
        if (proxy.isSupported) {
            return (AppDownloadManager) proxy.result;
        }
        // Created lazily on the first call; every later call returns the same object.
        if (instance == null) {
            instance = new AppDownloadManager();
        }
        return instance;
    }

    public static boolean apkExists(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 2496, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else if (url == null || "".equals(url)) {
            return false;
        } else {
            // Only presence on disk is checked, not the file's content; isApkValid adds a content
            // check on the same path.
            if (new File(getApkPath(url)).exists()) {
                return true;
            }
            return false;
        }
    }

    public static void deleteApk(String url) {
        // A null or empty url returns at once without touching the disk.
        if (PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 2498, new Class[]{String.class}, Void.TYPE).isSupported || url == null || "".equals(url)) {
            return;
        }
        File file = new File(getApkPath(url));
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Empties dirPath by calling delete on each direct child, without recursing; the directory
     * itself is kept, and false means dirPath is null, missing, not a directory or unlistable.
     */
    public static boolean deleteDirectory(String dirPath) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{dirPath}, null, changeQuickRedirect, true, 2499, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else if (dirPath == null) {
            return false;
        } else {
            File file = new File(dirPath);
            if (!file.exists()) {
                LogUtil.logVerbose("ming", "删除文件失败:" + dirPath + "不存在！");
                return false;
            } else if (!file.isDirectory()) {
                LogUtil.logVerbose("ming", dirPath + "非文件夹路径");
                return false;
            } else {
                File[] listFiles = file.listFiles();
                if (listFiles == null) {
                    return false;
                }
                // Each delete result is ignored, so true means every child was attempted, not that
                // every child is gone; a non-empty subdirectory survives File.delete.
                for (File child : listFiles) {
                    child.delete();
                }
                return true;
            }
        }
    }

    /**
     * Returns "" for a null or empty url, otherwise the download directory from UpdateManager
     * followed by the url's last path segment.
     */
    public static String getApkPath(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 2495, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        } else if (url == null || "".equals(url)) {
            return "";
        } else {
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            if (TextUtils.isEmpty(fileName)) {
                fileName = "name.apk";
            }
            return UpdateManager.getDownloadDir() + fileName;
        }
    }

    /**
     * True only means a pause was requested for a known task id, not that the task was running or
     * has stopped.
     */
    public boolean pauseTask(String appId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{appId}, this, changeQuickRedirect, false, 2492, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else if (this.taskIds.containsKey(appId)) {
            FileDownloader.getImpl().pause(this.taskIds.get(appId).intValue());
            return true;
        } else {
            return false;
        }
    }

    /**
     * Must run before any FileDownloader.getImpl() use in this class, since FileDownloader needs
     * this setup first.
     */
    public static void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2488, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        FileDownloader.setup(context);
    }

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{task, Integer.valueOf(soFarBytes), Integer.valueOf(totalBytes)}, this, changeQuickRedirect, false, 2501, new Class[]{BaseDownloadTask.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        // Float division then truncation: 512 of 2048 bytes gives 25, and 999 of 1000 gives 99
        // rather than 100.
        this.progress = (int) ((float) soFarBytes / totalBytes * 100.0f);
        DownloadListener2 downloadListener2 = this.listener;
        if (downloadListener2 != null) {
            // The tag is the AppInfo that downloadWithListener attached with setTag.
            downloadListener2.onDownloadUpdate((AppInfo) task.getTag(), this.progress, FileDownloadStatus.progress);
        }
    }

    /**
     * Keeps the currently registered listener, because downloadWithListener reassigns the field to
     * whatever it is given.
     */
    public int download(AppInfo appInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{appInfo}, this, changeQuickRedirect, false, 2490, new Class[]{AppInfo.class}, Integer.TYPE);
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : downloadWithListener(appInfo, this.listener);
    }

    public boolean isDownloadComplete(String appId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{appId}, this, changeQuickRedirect, false, 2494, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else if (this.taskIds.containsKey(appId)) {
            // FileDownloadStatus.isOver treats any finished state as over, so this is not limited
            // to a successful completion.
            return FileDownloadStatus.isOver(FileDownloader.getImpl().getStatus(this.taskIds.get(appId).intValue(), null));
        } else {
            return false;
        }
    }

    /**
     * Returns -1 when appInfo or its package name is null, 0 when external storage is not mounted,
     * otherwise the id FileDownloader assigns to the started task.
     */
    public int downloadWithListener(AppInfo appInfo, DownloadListener2 listener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{appInfo, listener}, this, changeQuickRedirect, false, 2491, new Class[]{AppInfo.class, DownloadListener2.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        if (appInfo != null && appInfo.getPackage_name() != null) {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                return 0;
            }
            LogUtil.logDebug("ming", "downloadUrl:" + appInfo.getUrl());
            // The task writes to getApkPath's location, carries appInfo as its tag for the
            // callbacks and reports to this object.
            int downloadId = FileDownloader.getImpl().create(appInfo.getUrl()).setPath(getApkPath(appInfo.getUrl())).setTag(appInfo).setListener(this).start();
            // Only the first task id seen for an app id is stored; a repeated download for the
            // same app keeps the earlier mapping.
            if (!this.taskIds.containsKey(appInfo.getId())) {
                this.taskIds.put(appInfo.getId(), downloadId);
            }
            // The listener is shared by all tasks, so the latest caller receives updates for every
            // running download.
            this.listener = listener;
            return downloadId;
        }
        return -1;
    }

    @Override
    public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{task, Integer.valueOf(soFarBytes), Integer.valueOf(totalBytes)}, this, changeQuickRedirect, false, 2500, new Class[]{BaseDownloadTask.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        // Same percentage formula as progress, e.g. 0 of 4096 bytes stores 0.
        this.progress = (int) ((float) soFarBytes / totalBytes * 100.0f);
        DownloadListener2 downloadListener2 = this.listener;
        if (downloadListener2 != null) {
            downloadListener2.onDownloadUpdate((AppInfo) task.getTag(), this.progress, FileDownloadStatus.pending);
        }
    }

    @Override
    public void completed(BaseDownloadTask task) {
        if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 2502, new Class[]{BaseDownloadTask.class}, Void.TYPE).isSupported) {
            return;
        }
        DownloadListener2 downloadListener2 = this.listener;
        if (downloadListener2 != null) {
            // Reports the last stored progress, which need not be 100 if the final progress
            // callback was skipped or came from another task.
            downloadListener2.onDownloadUpdate((AppInfo) task.getTag(), this.progress, FileDownloadStatus.completed);
        }
        this.taskIds.remove(Integer.valueOf(task.getId()));
    }

    public int getTaskStatus(String appId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{appId}, this, changeQuickRedirect, false, 2493, new Class[]{String.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        } else if (this.taskIds.containsKey(appId)) {
            // The status byte from FileDownloader is widened to int; -1 is returned when the app
            // id is unknown.
            return FileDownloader.getImpl().getStatus(this.taskIds.get(appId).intValue(), null);
        } else {
            return -1;
        }
    }

    public static boolean isApkValid(Context context, String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, url}, null, changeQuickRedirect, true, 2497, new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else if (url == null || "".equals(url)) {
            return false;
        } else {
            File file = new File(getApkPath(url));
            // Valid only when the file exists and ApkUtils.getApkCheckResult returns exactly the
            // string "0" for its absolute path.
            return file.exists() && "0".equals(ApkUtils.getApkCheckResult(context, file.getAbsolutePath()));
        }
    }

    @Override
    public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{task, Integer.valueOf(soFarBytes), Integer.valueOf(totalBytes)}, this, changeQuickRedirect, false, 2503, new Class[]{BaseDownloadTask.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        DownloadListener2 downloadListener2 = this.listener;
        if (downloadListener2 != null) {
            // Forwards the stored progress with the paused status; taskIds keeps its entry, so
            // pauseTask and getTaskStatus still find the task.
            downloadListener2.onDownloadUpdate((AppInfo) task.getTag(), this.progress, FileDownloadStatus.paused);
        }
    }

    @Override
    public void error(BaseDownloadTask task, Throwable ex) {
        if (PatchProxy.proxy(new Object[]{task, ex}, this, changeQuickRedirect, false, 2504, new Class[]{BaseDownloadTask.class, Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        DownloadListener2 downloadListener2 = this.listener;
        if (downloadListener2 != null) {
            // Listeners get the error status before the failure message is logged.
            downloadListener2.onDownloadUpdate((AppInfo) task.getTag(), this.progress, FileDownloadStatus.error);
        }
        this.taskIds.remove(Integer.valueOf(task.getId()));
        Log.i("ming", "downloadErr:" + ex.getMessage());
    }

    /**
     * Hot-fix path: empties savePath, recreates it, and downloads url into it with a private
     * listener, leaving the app listener and taskIds untouched.
     */
    public void downloadPatch(String savePath, String url) {
        if (PatchProxy.proxy(new Object[]{savePath, url}, this, changeQuickRedirect, false, 2505, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clears previous files in the folder first so only the new patch remains after
        // completion.
        deleteDirectory(savePath);
        FileUtils.createDir(savePath);
        LogUtil.logVerbose(this.logTag, ("savePath -->" + savePath));
        // setPath with true treats savePath as a directory, and FileDownloader picks the file name
        // inside it.
        FileDownloader.getImpl().create(url).setPath(savePath, true).setListener(new FileDownloadListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // pending, warn, connected, paused and retry are overrides that do nothing for patch
            // downloads.
            @Override
            public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            public void warn(BaseDownloadTask task) {
            }

            @Override
            public void completed(BaseDownloadTask task) {
                if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 2508, new Class[]{BaseDownloadTask.class}, Void.TYPE).isSupported) {
                    return;
                }
                LogUtil.logVerbose(AppDownloadManager.this.logTag, "completed -->");
                // Stores the patch url under "key_hot_fix_url" before posting, so event
                // subscribers can read it from preferences.
                PreferenceUtils.putPreferenceValue(DLApplication.getAppContext(), "key_hot_fix_url", task.getUrl());
                // Posts START_HOT_FIX on the default EventBus with a null payload; subscribers act
                // on it.
                org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(MessageEvent.EventCode.Event_Code_START_HOT_FIX, null));
            }

            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{task, Integer.valueOf(soFarBytes), Integer.valueOf(totalBytes)}, this, changeQuickRedirect, false, 2506, new Class[]{BaseDownloadTask.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                if (proxy.isSupported) {
                    return;
                }
                LogUtil.logVerbose(AppDownloadManager.this.logTag, ("progress -->" + soFarBytes));
            }

            @Override
            public void error(BaseDownloadTask task, Throwable ex) {
                if (PatchProxy.proxy(new Object[]{task, ex}, this, changeQuickRedirect, false, 2509, new Class[]{BaseDownloadTask.class, Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A failed patch is only logged; no preference is written and no event is posted.
                LogUtil.logVerbose(AppDownloadManager.this.logTag, ("error -->" + ex.toString()));
            }

            @Override
            public void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            }

            @Override
            public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            public void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
            }

            @Override
            public void blockComplete(BaseDownloadTask task) {
                if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 2507, new Class[]{BaseDownloadTask.class}, Void.TYPE).isSupported) {
                    return;
                }
                // blockComplete runs before completed; here it only logs.
                LogUtil.logVerbose(AppDownloadManager.this.logTag, "blockComplete -->");
            }
        }).start();
    }

    /**
     * Empty, so a warn callback sends no update to DownloadListener2.
     */
    @Override
    public void warn(BaseDownloadTask task) {
    }

    /**
     * status carries one of the FileDownloadStatus bytes sent by this class: pending, progress,
     * paused, completed or error.
     */
    public interface DownloadListener2 {
        void onDownloadUpdate(AppInfo appInfo, int progress, byte status);
    }
}
