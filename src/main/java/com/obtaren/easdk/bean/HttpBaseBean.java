/*
 * Request body that holds a fixed SDK version string and a device description; each new instance
 * reruns HttpOsBean's collection of device details.
 */
package com.obtaren.easdk.bean;

/**
 * 请求信息实体类
 */
public class HttpBaseBean {
    /*设备操作系统信息*/
    private HttpOsBean os;
    /*sdk版本*/
    private String sdkVersion;

    public HttpBaseBean() {
        setSdkVersion("2.2.3");
        setOs(new HttpOsBean());
    }

    public HttpOsBean getOs() {
        return os;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setOs(HttpOsBean os) {
        this.os = os;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

}
