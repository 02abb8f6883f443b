package com.lornelia.base.io.appupdate;

import java.io.Serializable;

/** An APK update to download: its URL, file name, version and description. */
public class UpdateAppBean implements Serializable {
    /**
     * All fields are null or false until set. With no declared serialVersionUID, adding or
     * renaming a field changes the computed one, so copies serialized before the change no longer
     * read back.
     */
    private String apkFileUrl;
    private String fileName;
    private String newVersion;
    private String updateLog;
    private boolean constraint;

    public String getApkFileUrl() { return apkFileUrl; }
    public void setApkFileUrl(String apkFileUrl) { this.apkFileUrl = apkFileUrl; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getNewVersion() { return newVersion; }
    public void setNewVersion(String newVersion) { this.newVersion = newVersion; }
    public String getUpdateLog() { return updateLog; }
    public void setUpdateLog(String updateLog) { this.updateLog = updateLog; }
    public boolean isConstraint() { return constraint; }
    public void setConstraint(boolean constraint) { this.constraint = constraint; }
}
