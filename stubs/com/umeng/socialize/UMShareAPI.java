// Stand-in for the Umeng share SDK's entry point (QQ / WeChat sign-in). A plain sign-in stand-in:
// no QQ or WeChat client is reachable here, so a sign-in request answers with an error unless a
// platform user has been handed in through setPlatformUser (the tests' way to act as the client).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static UMShareAPI instance;
    private static final Map<SHARE_MEDIA, Map<String, String>> platformUsers = new EnumMap<>(SHARE_MEDIA.class);

    private final Handler handler = new Handler(Looper.getMainLooper());
    private UMShareConfig config = new UMShareConfig();

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** The user the platform's client would hand back after the user agrees; null removes it. */
    public static synchronized void setPlatformUser(SHARE_MEDIA media, Map<String, String> user) {
        if (user == null) {
            platformUsers.remove(media);
        } else {
            platformUsers.put(media, new HashMap<>(user));
        }
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA media, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        final Map<String, String> user;
        synchronized (UMShareAPI.class) {
            user = platformUsers.get(media);
        }
        handler.post(() -> {
            listener.onStart(media);
            if (user == null) {
                listener.onError(media, 2, new Throwable("未安装" + (media == SHARE_MEDIA.QQ || media == SHARE_MEDIA.QZONE ? "QQ" : "微信") + "客户端"));
            } else {
                listener.onComplete(media, 2, new HashMap<>(user));
            }
        });
    }

    /**
     * Does nothing here; in Umeng this passes the client's result to the pending listener, which
     * this stub answers itself.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void release() {
    }
}
