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
    public static ChangeQuickRedirect changeQuickRedirect;
    private static AppDownloadManager instance;
    private DownloadListener2 listener;
    private String logTag = "DownloadManager";
    private int progress;
    private Map<String, Integer> taskIds = new HashMap<>();

    private AppDownloadManager() {
    }

    public static AppDownloadManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2489, new Class[0], AppDownloadManager.class);
        if (proxy.isSupported) {
            return (AppDownloadManager) proxy.result;
        }
        if (instance == null) {
            instance = new AppDownloadManager();
        }
        return instance;
    }

    public static boolean apkExists(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 2496, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else if (str == null || "".equals(str)) {
            return false;
        } else {
            if (new File(getApkPath(str)).exists()) {
                return true;
            }
            return false;
        }
    }

    public static void deleteApk(String str) {
        if (PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 2498, new Class[]{String.class}, Void.TYPE).isSupported || str == null || "".equals(str)) {
            return;
        }
        File file = new File(getApkPath(str));
        if (file.exists()) {
            file.delete();
        }
    }

    public static boolean deleteDirectory(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 2499, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else if (str == null) {
            return false;
        } else {
            File file = new File(str);
            if (!file.exists()) {
                LogUtil.logVerbose("ming", "删除文件失败:" + str + "不存在！");
                return false;
            } else if (!file.isDirectory()) {
                LogUtil.logVerbose("ming", str + "非文件夹路径");
                return false;
            } else {
                File[] listFiles = file.listFiles();
                if (listFiles == null) {
                    return false;
                }
                for (File file2 : listFiles) {
                    file2.delete();
                }
                return true;
            }
        }
    }

    public static String getApkPath(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 2495, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        } else if (str == null || "".equals(str)) {
            return "";
        } else {
            String substring = str.substring(str.lastIndexOf("/") + 1);
            if (TextUtils.isEmpty(substring)) {
                substring = "name.apk";
            }
            return UpdateManager.getDownloadDir() + substring;
        }
    }

    public boolean pauseTask(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 2492, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else if (this.taskIds.containsKey(str)) {
            FileDownloader.getImpl().pause(this.taskIds.get(str).intValue());
            return true;
        } else {
            return false;
        }
    }

    public static void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2488, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        FileDownloader.setup(context);
    }

    public void setListener(DownloadListener2 downloadListener2) {
        this.listener = downloadListener2;
    }

    @Override
    public void progress(BaseDownloadTask aVar, int i, int i2) {
        Object[] objArr = {aVar, Integer.valueOf(i), Integer.valueOf(i2)};
        PatchProxyResult proxy = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 2501, new Class[]{BaseDownloadTask.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        this.progress = (int) ((float) i / i2 * 100.0f);
        DownloadListener2 downloadListener2 = this.listener;
        if (downloadListener2 != null) {
            downloadListener2.onDownloadUpdate((AppInfo) aVar.getTag(), this.progress, (byte) 3);
        }
    }

    public int download(AppInfo appInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{appInfo}, this, changeQuickRedirect, false, 2490, new Class[]{AppInfo.class}, Integer.TYPE);
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : downloadWithListener(appInfo, this.listener);
    }

    public boolean isDownloadComplete(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 2494, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else if (this.taskIds.containsKey(str)) {
            return FileDownloadStatus.isOver(FileDownloader.getImpl().getStatus(this.taskIds.get(str).intValue(), null));
        } else {
            return false;
        }
    }

    public int downloadWithListener(AppInfo appInfo, DownloadListener2 downloadListener2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{appInfo, downloadListener2}, this, changeQuickRedirect, false, 2491, new Class[]{AppInfo.class, DownloadListener2.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        if (appInfo != null && appInfo.getPackage_name() != null) {
            if (!Environment.getExternalStorageState().equals("mounted")) {
                return 0;
            }
            LogUtil.logDebug("ming", "downloadUrl:" + appInfo.getUrl());
            int downloadId = FileDownloader.getImpl().create(appInfo.getUrl()).setPath(getApkPath(appInfo.getUrl())).setTag(appInfo).setListener(this).start();
            if (!this.taskIds.containsKey(appInfo.getId())) {
                this.taskIds.put(appInfo.getId(), downloadId);
            }
            this.listener = downloadListener2;
            return downloadId;
        }
        return -1;
    }

    @Override
    public void pending(BaseDownloadTask aVar, int i, int i2) {
        Object[] objArr = {aVar, Integer.valueOf(i), Integer.valueOf(i2)};
        PatchProxyResult proxy = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 2500, new Class[]{BaseDownloadTask.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        this.progress = (int) ((float) i / i2 * 100.0f);
        DownloadListener2 downloadListener2 = this.listener;
        if (downloadListener2 != null) {
            downloadListener2.onDownloadUpdate((AppInfo) aVar.getTag(), this.progress, (byte) 1);
        }
    }

    @Override
    public void completed(BaseDownloadTask aVar) {
        if (PatchProxy.proxy(new Object[]{aVar}, this, changeQuickRedirect, false, 2502, new Class[]{BaseDownloadTask.class}, Void.TYPE).isSupported) {
            return;
        }
        DownloadListener2 downloadListener2 = this.listener;
        if (downloadListener2 != null) {
            downloadListener2.onDownloadUpdate((AppInfo) aVar.getTag(), this.progress, (byte) -3);
        }
        this.taskIds.remove(Integer.valueOf(aVar.getId()));
    }

    public int getTaskStatus(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 2493, new Class[]{String.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        } else if (this.taskIds.containsKey(str)) {
            return FileDownloader.getImpl().getStatus(this.taskIds.get(str).intValue(), null);
        } else {
            return -1;
        }
    }

    public static boolean isApkValid(Context context, String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, str}, null, changeQuickRedirect, true, 2497, new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else if (str == null || "".equals(str)) {
            return false;
        } else {
            File file = new File(getApkPath(str));
            return file.exists() && "0".equals(ApkUtils.getApkCheckResult(context, file.getAbsolutePath()));
        }
    }

    @Override
    public void paused(BaseDownloadTask aVar, int i, int i2) {
        Object[] objArr = {aVar, Integer.valueOf(i), Integer.valueOf(i2)};
        PatchProxyResult proxy = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 2503, new Class[]{BaseDownloadTask.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        DownloadListener2 downloadListener2 = this.listener;
        if (downloadListener2 != null) {
            downloadListener2.onDownloadUpdate((AppInfo) aVar.getTag(), this.progress, (byte) -2);
        }
    }

    @Override
    public void error(BaseDownloadTask aVar, Throwable th) {
        if (PatchProxy.proxy(new Object[]{aVar, th}, this, changeQuickRedirect, false, 2504, new Class[]{BaseDownloadTask.class, Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        DownloadListener2 downloadListener2 = this.listener;
        if (downloadListener2 != null) {
            downloadListener2.onDownloadUpdate((AppInfo) aVar.getTag(), this.progress, (byte) -1);
        }
        this.taskIds.remove(Integer.valueOf(aVar.getId()));
        Log.i("ming", "downloadErr:" + th.getMessage());
    }

    public void downloadPatch(String str, String str2) {
        if (PatchProxy.proxy(new Object[]{str, str2}, this, changeQuickRedirect, false, 2505, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        deleteDirectory(str);
        FileUtils.createDir(str);
        LogUtil.logVerbose(this.logTag, (Object) ("savePath -->" + str));
        FileDownloader.getImpl().create(str2).setPath(str, true).setListener(new FileDownloadListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void pending(BaseDownloadTask aVar, int i, int i2) {
            }

            @Override
            public void warn(BaseDownloadTask aVar) {
            }

            @Override
            public void completed(BaseDownloadTask aVar) {
                if (PatchProxy.proxy(new Object[]{aVar}, this, changeQuickRedirect, false, 2508, new Class[]{BaseDownloadTask.class}, Void.TYPE).isSupported) {
                    return;
                }
                LogUtil.logVerbose(AppDownloadManager.this.logTag, (Object) "completed -->");
                PreferenceUtils.putPreferenceValue(DLApplication.getAppContext(), "key_hot_fix_url", aVar.getUrl());
                org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(MessageEvent.EventCode.Event_Code_START_HOT_FIX, null));
            }

            @Override
            public void progress(BaseDownloadTask aVar, int i, int i2) {
                Object[] objArr = {aVar, Integer.valueOf(i), Integer.valueOf(i2)};
                PatchProxyResult proxy = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 2506, new Class[]{BaseDownloadTask.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                if (proxy.isSupported) {
                    return;
                }
                LogUtil.logVerbose(AppDownloadManager.this.logTag, (Object) ("progress -->" + i));
            }

            @Override
            public void error(BaseDownloadTask aVar, Throwable th) {
                if (PatchProxy.proxy(new Object[]{aVar, th}, this, changeQuickRedirect, false, 2509, new Class[]{BaseDownloadTask.class, Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                LogUtil.logVerbose(AppDownloadManager.this.logTag, (Object) ("error -->" + th.toString()));
            }

            @Override
            public void connected(BaseDownloadTask aVar, String str, boolean z, int i, int i2) {
            }

            @Override
            public void paused(BaseDownloadTask aVar, int i, int i2) {
            }

            @Override
            public void retry(BaseDownloadTask aVar, Throwable th, int i, int i2) {
            }

            @Override
            public void blockComplete(BaseDownloadTask aVar) {
                if (PatchProxy.proxy(new Object[]{aVar}, this, changeQuickRedirect, false, 2507, new Class[]{BaseDownloadTask.class}, Void.TYPE).isSupported) {
                    return;
                }
                LogUtil.logVerbose(AppDownloadManager.this.logTag, (Object) "blockComplete -->");
            }
        }).start();
    }

    @Override
    public void warn(BaseDownloadTask aVar) {
    }

    public interface DownloadListener2 {
        void onDownloadUpdate(AppInfo appInfo, int progress, byte status);
    }
}
