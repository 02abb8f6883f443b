/*
 * Collects device details for upload: brand, OS version, a fixed channel and platform, and, when
 * an application context is available, the package name and a device identifier stored in mac. The
 * identifier comes from the first source that gives a non-empty value: CommonUtils.getMac, then
 * CommonUtils.getIMEI, then an MD5 of brand, version, package name and Android ID.
 */
package com.obtaren.easdk.bean;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.obtaren.easdk.ContextManager;
import com.obtaren.easdk.util.CommonUtils;
import com.raizlabs.android.dbflow.StringUtils;

/**
 * 上传信息中的os系统信息
 */
public class HttpOsBean {
    /*手机品牌*/
    private String brand;
    /*渠道名称*/
    private String channel;
    /*手机mac地址*/
    private String mac;
    /*应用包名*/
    private String packageName;
    /*设备系统*/
    private String platform;
    /*设备系统平台版本*/
    private String version;

    public HttpOsBean() {
        setBrand(Build.BRAND);
        // The channel from this constructor is always "default"; only a later setChannel call
        // changes it.
        setChannel("default");
        setPlatform("android");
        setVersion(Build.VERSION.RELEASE);
        Context context = ContextManager.getContext();
        // With no context the constructor stops here, so packageName and mac stay null while the
        // other four fields are already set.
        if (context == null) {
            return;
        }
        setPackageName(CommonUtils.getPackageName(context));
        String mac = CommonUtils.getMac(context);
        if (StringUtils.isNullOrEmpty(mac)) {
            mac = CommonUtils.getIMEI(context);
        }
        // Reached only when both the getMac and the getIMEI lookups gave null or an empty string.
        if (!StringUtils.isNotNullOrEmpty(mac)) {
            // The hash mixes in the device's Android ID, so the id stays the same across requests.
            mac = CommonUtils.getMD5(Build.BRAND + Build.VERSION.RELEASE + CommonUtils.getPackageName(context) + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        }
        setMac(mac);
    }

    public String getBrand() {
        return brand;
    }

    public String getChannel() {
        return channel;
    }

    public String getMac() {
        return mac;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPlatform() {
        return platform;
    }

    public String getVersion() {
        return version;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
