/*
 * Builds signed request maps for the Discover screen and sends them through the service from
 * ServiceFactory. Both methods put their query values and the stored user name into a HashMap,
 * then derive auth from the map as it stands and add it last. loadDiscoverPage passes the outcome
 * to the caller's DiscoverCallback: the response on success and null on error. sendById sends its
 * request and does nothing with the reply.
 */
package com.alrodex.cloudgaming.ui.fargment.discover;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.base.BaseResponse2;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.base.ResponseCallback2;
import com.alrodex.cloudgaming.bean.DiscoverData;
import com.alrodex.cloudgaming.network.ServiceFactory;
import com.alrodex.cloudgaming.utils.MD5.DeviceSignUtils;
import com.alrodex.cloudgaming.utils.MD5.Md5Util;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.widget.ToastHelper;

import java.util.HashMap;

public class DiscoverRepository {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;

    public DiscoverRepository(Context context) {
        this.context = context;
    }

    public void loadDiscoverPage(String page, String pageSize, final Callbacks.DiscoverCallback discoverCallback) {
        if (PatchProxy.proxy(new Object[]{page, pageSize, discoverCallback}, this, changeQuickRedirect, false, 1687, new Class[]{String.class, String.class, Callbacks.DiscoverCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("page_size", pageSize);
        // When no user name is stored, the empty string is sent as uname.
        params.put("uname", (String) PreferenceUtils.getPreferenceValue(this.context, "user_name", ""));
        // auth is computed before it is put, so it covers page, page_size and uname but not
        // itself; any key added after this line would not feed into it.
        params.put("auth", Md5Util.md5(DeviceSignUtils.buildSignedParams(params)));
        ServiceFactory.create(this.context).getDiscoverList(params, new ResponseCallback2() { // from class: com.alrodex.cloudgaming.ui.fargment.discover.DiscoverRepository.1
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.alrodex.cloudgaming.base.ResponseCallback2
            public void onSuccess(BaseResponse2 baseResponse2) {
                if (PatchProxy.proxy(new Object[]{baseResponse2}, this, changeQuickRedirect, false, 1691, new Class[]{BaseResponse2.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The raw ResponseCallback2 hands over a BaseResponse2, and this cast relies on
                // the discover service delivering a DiscoverData.
                handleDiscoverData((DiscoverData) baseResponse2);
            }

            public void handleDiscoverData(DiscoverData discoverData) {
                if (PatchProxy.proxy(new Object[]{discoverData}, this, changeQuickRedirect, false, 1689, new Class[]{DiscoverData.class}, Void.TYPE).isSupported) {
                    return;
                }
                discoverCallback.onDiscoverLoaded(discoverData);
            }

            @Override // com.alrodex.cloudgaming.base.ResponseCallback2
            public void onError2(String msg, int code) {
                if (PatchProxy.proxy(new Object[]{msg, new Integer(code)}, this, changeQuickRedirect, false, 1690, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // The server message is shown to the user, while the error code is not used.
                ToastHelper.getInstance(DiscoverRepository.this.context).show(msg);
                // The caller receives null after the toast, so a DiscoverCallback has to treat
                // null as the failure case rather than as an empty page.
                discoverCallback.onDiscoverLoaded(null);
            }
        });
    }

    public void sendById(String id) {
        if (PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 1688, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // Uses the same signing order as loadDiscoverPage: id and uname go in first, then auth is
        // taken over both.
        params.put("id", id);
        params.put("uname", (String) PreferenceUtils.getPreferenceValue(this.context, "user_name", ""));
        params.put("auth", Md5Util.md5(DeviceSignUtils.buildSignedParams(params)));
        ServiceFactory.create(this.context).sendDiscoverItem(params, new ResponseCallback2<BaseResponse2>() { // from class: com.alrodex.cloudgaming.ui.fargment.discover.DiscoverRepository.2
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.alrodex.cloudgaming.base.ResponseCallback2
            public void onSuccess(BaseResponse2 baseResponse2) {
            }

            @Override // com.alrodex.cloudgaming.base.ResponseCallback2
            public void onError2(String msg, int code) {
            }
        });
    }
}
