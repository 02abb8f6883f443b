/*
 * Fetches the user's subscribed games and passes them to a SubscribeCallback. loadSubscribes signs
 * a one-field request carrying the stored user name and sends it through the service factory. The
 * anonymous callback casts a success response to Subscribe and forwards it, while an error shows
 * its message as a toast and forwards null instead.
 */
package com.alrodex.cloudgaming.ui.activity.subscribe;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.base.BaseResponse2;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.base.ResponseCallback2;
import com.alrodex.cloudgaming.bean.Subscribe;
import com.alrodex.cloudgaming.network.ServiceFactory;
import com.alrodex.cloudgaming.utils.MD5.DeviceSignUtils;
import com.alrodex.cloudgaming.utils.MD5.Md5Util;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.widget.ToastHelper;

import java.util.HashMap;

public class SubscribeLoader {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;

    /**
     * Receives every result and must accept null, which signals a failed load.
     */
    private Callbacks.SubscribeCallback view;

    public SubscribeLoader(Context context, Callbacks.SubscribeCallback view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 加载订阅游戏信息
     */
    public void loadSubscribes(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1134, new Class[0], void.class).isSupported) {
            return;
        }
        HashMap<String,String> paramsMap = new HashMap<>();
        // The stored user name, or the given empty default when none is saved.
        paramsMap.put("uname", (String) PreferenceUtils.getPreferenceValue(context,"user_name",""));
        // The signature is built from the map before auth itself is added, so it covers only
        // uname; a parameter put after this line would not be signed.
        paramsMap.put("auth", Md5Util.md5(DeviceSignUtils.buildSignedParams(paramsMap)));
        ServiceFactory.create(context).getSubscribeList(paramsMap, new ResponseCallback2() {
            @Override
            public void onSuccess(BaseResponse2 response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1137, new Class[]{BaseResponse2.class}, void.class).isSupported) {
                    return;
                }
                deliverSubscribe((Subscribe) response);
            }

            // This has no @Override and is not part of the callback interface; only onSuccess
            // calls it, after casting the response to Subscribe.
            public void deliverSubscribe(Subscribe subscribe) {
                if (PatchProxy.proxy(new Object[]{subscribe}, this, changeQuickRedirect, false, 1135, new Class[]{Subscribe.class}, void.class).isSupported) {
                    return;
                }
                view.onSubscribe(subscribe);
            }

            @Override
            public void onError(String msg, int code) {
                if (PatchProxy.proxy(new Object[]{msg, new Integer(code)}, this, changeQuickRedirect, false, 1136, new Class[]{String.class, int.class}, void.class).isSupported) {
                    return;
                }
                ToastHelper.getInstance(context).show(msg);
                // Passing null still lets the view hide its loading indicator after a failure.
                view.onSubscribe(null);
            }
        });
    }
}
