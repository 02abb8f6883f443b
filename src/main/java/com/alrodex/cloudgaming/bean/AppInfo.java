package com.alrodex.cloudgaming.bean;

/**
 * A download task: the APK (or patch) url, the id it is tracked under and its package name.
 */
public class AppInfo {
    /**
     * No constructor sets the fields, so id, url and package_name are all null until their setters
     * run.
     */
    private String id;
    private String url;
    private String package_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }
}
