/*
 * Backs the message center with two signed network calls and a notification-settings helper. Each
 * request builds a parameter map from the stored user name plus call-specific values, hashes it
 * with DeviceSignUtils and Md5Util into an auth entry, and sends it through ServiceFactory.
 * Results return through a Callbacks.MessageCallback. requestPermissionOrOpenSettings either opens
 * this app's system details page or asks for a permission again, depending on the text it
 * receives.
 */
package com.alrodex.cloudgaming.ui.activity.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.DLApplication;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.BaseResponse2;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.base.ResponseCallback2;
import com.alrodex.cloudgaming.bean.MessageData;
import com.alrodex.cloudgaming.network.ServiceFactory;
import com.alrodex.cloudgaming.utils.MD5.DeviceSignUtils;
import com.alrodex.cloudgaming.utils.MD5.Md5Util;
import com.alrodex.cloudgaming.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息中心业务支持类
 */

public class MessageRequester {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used for preferences, strings and starting activities; the permission branch of
     * requestPermissionOrOpenSettings casts it to Activity, so that path needs an Activity
     * context.
     */
    private Context context;

    public MessageRequester(Context context) {
        this.context = context;
    }

    //获取某种消息的列表
    public void fetchMessageList(String pageId, String pageSize, String type,
                                  final Callbacks.MessageCallback callback) {
        if (PatchProxy.proxy(new Object[]{pageId, pageSize, type, callback}, this, changeQuickRedirect, false, 1008, new Class[]{String.class, String.class, String.class, Callbacks.MessageCallback.class}, Void.TYPE).isSupported) {
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("mark", "1");
        // Falls back to an empty string when no user name is stored.
        map.put("username", (String) PreferenceUtils.getPreferenceValue(context, "user_name", ""));
        map.put("msg_type",type);
        map.put("page", pageId);
        map.put("page_size", pageSize);
        // auth is computed before it is put into the map, so the hash covers only the other five
        // entries (three in markMessageRead).
        String result = Md5Util.md5(DeviceSignUtils.buildSignedParams(map));
        map.put("auth", result);
        ServiceFactory.create(DLApplication.getAppContext()).getMessageList(map, new ResponseCallback2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(BaseResponse2 httpDTO) {
                if (PatchProxy.proxy(new Object[]{httpDTO}, this, changeQuickRedirect, false, 1012, new Class[]{BaseResponse2.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The cast assumes this endpoint yields a MessageData and fails if it does not.
                MessageData data = (MessageData) httpDTO;
                handleMessageData(data);
            }

            @Override
            public void onError2(String msg, int error) {
                // On error the callback still gets a list, an empty one, together with the error
                // code and message.
                callback.onMessagesLoaded(new ArrayList<>(), error, msg);
            }

            public void handleMessageData(MessageData data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1011, new Class[]{MessageData.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A null body produces no callback at all, so the caller then gets neither data
                // nor an error.
                if (data != null) {
                    List<MessageData.DataBean> msgList = data.getData();
                    // Success is reported with code 0 and the server's message.
                    callback.onMessagesLoaded(msgList, 0, data.getMessage());
                }
            }
        });
    }

    //标记为已读
    public void markMessageRead(Callbacks.MessageCallback callback, String messageId) {
        if (PatchProxy.proxy(new Object[]{callback, messageId}, this, changeQuickRedirect, false, 1009, new Class[]{Callbacks.MessageCallback.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("mark", "1");
        map.put("username", (String) PreferenceUtils.getPreferenceValue(context, "user_name", ""));
        map.put("msgid",messageId);
        String result = Md5Util.md5(DeviceSignUtils.buildSignedParams(map));
        map.put("auth", result);

        ServiceFactory.create(context).readMessage(map, new ResponseCallback2<BaseResponse2>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(BaseResponse2 httpDTO) {
                if (PatchProxy.proxy(new Object[]{httpDTO}, this, changeQuickRedirect, false, 1013, new Class[]{BaseResponse2.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only a non-null response with status 200 counts as read; a null body, any other
                // status, or a transport error all report false.
                if (httpDTO != null) {
                    if ((httpDTO.getStatus() == 200)) {
                        callback.onMessageStateChanged(true);
                    } else {
                        callback.onMessageStateChanged(false);
                    }
                } else {
                    callback.onMessageStateChanged(false);
                }
            }

            @Override
            public void onError2(String msg, int error) {
                if (PatchProxy.proxy(new Object[]{msg, new Integer(error)}, this, changeQuickRedirect, false, 1014, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                callback.onMessageStateChanged(false);
            }
        });
    }

    //请求权限，或跳转设置页
    public void requestPermissionOrOpenSettings(String nonPermission, String permission) {
        if (PatchProxy.proxy(new Object[]{nonPermission, permission}, this, changeQuickRedirect, false, 1010, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty text, or text equal to the dl_primission_on_hint string, opens the settings
        // page; MessageActivity passes empty strings, so its banner tap lands here. Any other text
        // re-requests the given permission with request code 0.
        if ((TextUtils.isEmpty(nonPermission)) || nonPermission.equals(context.getString(R.string.dl_primission_on_hint))) {
            // 引导用户去设置页手动开启权限
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
            // startActivity can throw if no activity handles the intent; the exception is only
            // printed, so nothing visible happens.
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 重新请求权限
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, 0);
        }
    }
}
