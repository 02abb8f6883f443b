// Stand-in for the Umeng share SDK's settings object.
package com.umeng.socialize;

public class UMShareConfig {
    private boolean needAuthOnGetUserInfo;

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        this.needAuthOnGetUserInfo = need;
        return this;
    }

    public boolean needsAuthOnGetUserInfo() {
        return needAuthOnGetUserInfo;
    }
}
