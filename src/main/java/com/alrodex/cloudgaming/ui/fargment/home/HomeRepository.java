/*
 * Loads the Home screen's data: splash ads through AdManager, the service list, video tutorials,
 * and the in-use status of services from the cloud PC SDK. loadServices starts a chain.
 * ServiceListCallback receives the list, collects its product codes and calls queryServiceStatus.
 * That result reaches ServiceStatusCallback, which calls markUsedServices to flag matching
 * services and report the same list again through onServiceListRefreshed. Requests are signed the
 * same way throughout: a fresh nonce plus fixed fields go into a map, then auth is derived from
 * that map and added last, and results go to callbacks and to CacheManager under fixed keys.
 */
package com.alrodex.cloudgaming.ui.fargment.home;

import android.content.Context;
import android.text.TextUtils;

import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack;
import com.lornelia.cloudpcsdk.cloudpc.bean.MultipleServiceStatus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.ad.AdManager;
import com.alrodex.cloudgaming.base.BaseResponse2;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.base.ResponseCallback2;
import com.alrodex.cloudgaming.bean.AD;
import com.alrodex.cloudgaming.bean.ServiceList;
import com.alrodex.cloudgaming.bean.VideoTutorial;
import com.alrodex.cloudgaming.network.ServiceFactory;
import com.alrodex.cloudgaming.utils.JsonUtils;
import com.alrodex.cloudgaming.utils.MD5.DeviceSignUtils;
import com.alrodex.cloudgaming.utils.MD5.Md5Util;
import com.alrodex.cloudgaming.utils.MD5.NonceGenerator;
import com.alrodex.cloudgaming.utils.cache.CacheManager;
import com.alrodex.cloudgaming.widget.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeRepository {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;

    public HomeRepository(Context context) {
        this.context = context;
    }

    /**
     * Each call draws a new nonce, so each request gets its own map and its own auth; client_type
     * and type are sent as fixed strings.
     */
    private HashMap<String, String> buildServiceParams() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1713, new Class[0], HashMap.class);
        if (proxy.isSupported) {
            return (HashMap) proxy.result;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("nonce", NonceGenerator.generate(40));
        params.put("client_type", "1");
        params.put("type", "3");
        // auth is taken over nonce, client_type and type before auth itself is in the map, so a
        // key added below this line would be sent but not covered by it.
        params.put("auth", Md5Util.md5(DeviceSignUtils.buildSignedParams(params)));
        return params;
    }

    private HashMap<String, String> buildNonceParams() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1714, new Class[0], HashMap.class);
        if (proxy.isSupported) {
            return (HashMap) proxy.result;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("nonce", NonceGenerator.generate(40));
        // Here auth covers only the nonce.
        params.put("auth", Md5Util.md5(DeviceSignUtils.buildSignedParams(params)));
        return params;
    }

    public void loadAd(String position, String adType, String tag, Callbacks.AdCallback adCallback) {
        if (PatchProxy.proxy(new Object[]{position, adType, tag, adCallback}, this, changeQuickRedirect, false, 1707, new Class[]{String.class, String.class, String.class, Callbacks.AdCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Delegates entirely to the AdManager singleton; this class keeps no ad state.
        AdManager.getInstance(this.context).loadSplashAd(position, adType, tag, adCallback);
    }

    public void clearAdCallback(Callbacks.AdCallback adCallback) {
    }

    public void loadServices(Callbacks.ServiceListCallback serviceListCallback) {
        if (PatchProxy.proxy(new Object[]{serviceListCallback}, this, changeQuickRedirect, false, 1708, new Class[]{Callbacks.ServiceListCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the raw list request starts here; the listener's onServiceListLoaded and its later
        // onServiceListRefreshed both come from ServiceListCallback and the status query it
        // triggers.
        ServiceFactory.create(this.context).getServiceList(buildServiceParams(), new ServiceListCallback(this, serviceListCallback));
    }

    public void loadVideoTutorial(final Callbacks.VideoTutorialCallback videoTutorialCallback) {
        if (PatchProxy.proxy(new Object[]{videoTutorialCallback}, this, changeQuickRedirect, false, 1709, new Class[]{Callbacks.VideoTutorialCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        ServiceFactory.create(this.context).getVideoTutorials(buildNonceParams(), new ResponseCallback2() { // from class: com.alrodex.cloudgaming.ui.fargment.home.HomeRepository.1
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.alrodex.cloudgaming.base.ResponseCallback2
            public void onSuccess(BaseResponse2 baseResponse2) {
                if (PatchProxy.proxy(new Object[]{baseResponse2}, this, changeQuickRedirect, false, 1723, new Class[]{BaseResponse2.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Relies on the tutorial service delivering a VideoTutorial through the raw
                // callback.
                handleVideoTutorial((VideoTutorial) baseResponse2);
            }

            public void handleVideoTutorial(VideoTutorial videoTutorial) {
                if (PatchProxy.proxy(new Object[]{videoTutorial}, this, changeQuickRedirect, false, 1721, new Class[]{VideoTutorial.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (videoTutorial != null) {
                    List<VideoTutorial.DataBean> data = videoTutorial.getData();
                    // The callback gets the data before it is written to the cache under
                    // "Home_Video_Key", so a listener that reads that key from inside the callback
                    // still sees the previous value.
                    videoTutorialCallback.onVideoTutorialsLoaded(data);
                    CacheManager.getInstance().put("Home_Video_Key", JsonUtils.toJson(data));
                    return;
                }
                // A null response is reported with the app's own string resource rather than a
                // server message, and nothing is cached.
                videoTutorialCallback.onFail(HomeRepository.this.context.getString(R.string.getvideo_err));
            }

            @Override // com.alrodex.cloudgaming.base.ResponseCallback2
            public void onError2(String msg, int code) {
                if (PatchProxy.proxy(new Object[]{msg, new Integer(code)}, this, changeQuickRedirect, false, 1722, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // On a network or server error, the listener gets the message first and the same
                // text is then toasted.
                videoTutorialCallback.onFail(msg);
                ToastHelper.getInstance(HomeRepository.this.context).show(msg);
            }
        });
    }

    final void queryServiceStatus(ArrayList<String> productCodes, final Callbacks.MultipleServiceStatusCallback multipleServiceStatusCallback) {
        if (PatchProxy.proxy(new Object[]{productCodes, multipleServiceStatusCallback}, this, changeQuickRedirect, false, 1710, new Class[]{ArrayList.class, Callbacks.MultipleServiceStatusCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Adapts the SDK's callback to the app's MultipleServiceStatusCallback: on success the
        // status list is passed through unchanged, and on failure whatever list the SDK gave is
        // dropped and null is passed instead.
        ServiceFactory.create(this.context).getMultipleServiceStatus(this.context, productCodes, new DLPcCallBack.MultipleServiceStatusCallBack() { // from class: com.alrodex.cloudgaming.ui.fargment.home.HomeRepository.2
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack.MultipleServiceStatusCallBack
            public void onResult(boolean success, List<MultipleServiceStatus.DataBean> statuses) {
                if (PatchProxy.proxy(new Object[]{Byte.valueOf(success ? (byte) 1 : (byte) 0), statuses}, this, changeQuickRedirect, false, 1724, new Class[]{Boolean.TYPE, List.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (success) {
                    multipleServiceStatusCallback.onResult(true, statuses);
                } else {
                    multipleServiceStatusCallback.onResult(false, null);
                }
            }
        });
    }

    /**
     * Sets the use status to "1" on every service whose test, normal, advanced or spare code
     * matches a product code in statuses. Other entries keep their current status, and services is
     * changed in place and then reported.
     */
    final void markUsedServices(List<MultipleServiceStatus.DataBean> statuses, List<ServiceList.DataBean> services, Callbacks.ServiceListCallback serviceListCallback) {
        if (PatchProxy.proxy(new Object[]{statuses, services, serviceListCallback}, this, changeQuickRedirect, false, 1711, new Class[]{List.class, List.class, Callbacks.ServiceListCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The loop cost is statuses.size() × services.size(). For example, 5 statuses against 20 services
        // means 100 comparisons.
        for (int i = 0; i < statuses.size(); i++) {
            // Example: a status with product code "P2", checked against a service whose test code
            // is "P1" and normal code is "P2", fails the test branch and sets the flag in the
            // normal branch. The else-if chain stops at the first matching code, but every branch
            // writes the same "1", so the order only affects how many comparisons run.
            String productcode = statuses.get(i).getProductcode();
            for (int j = 0; j < services.size(); j++) {
                ServiceList.DataBean dataBean = services.get(j);
                String dalong_code_test = dataBean.getDalong_code_test();
                String dalong_code_normal = dataBean.getDalong_code_normal();
                String dalong_code_advanced = dataBean.getDalong_code_advanced();
                String dalong_code_spare = dataBean.getDalong_code_spare();
                if (!TextUtils.isEmpty(dalong_code_test) && productcode.equals(dalong_code_test)) {
                    services.get(j).setUseStatu("1");
                } else if (!TextUtils.isEmpty(dalong_code_normal) && productcode.equals(dalong_code_normal)) {
                    services.get(j).setUseStatu("1");
                } else if (!TextUtils.isEmpty(dalong_code_advanced) && productcode.equals(dalong_code_advanced)) {
                    services.get(j).setUseStatu("1");
                } else if (!TextUtils.isEmpty(dalong_code_spare) && productcode.equals(dalong_code_spare)) {
                    services.get(j).setUseStatu("1");
                }
            }
        }
        // With an empty statuses list, as ServiceStatusCallback passes when the query fails, the
        // loops do nothing and the list is reported as it was, so this report is sent once the
        // status query answers either way.
        serviceListCallback.onServiceListRefreshed(services);
    }

    public List<AD.DataBean> loadCachedBanners() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1712, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // Reads the JSON stored under "Home_Banner_Key" and parses it into AD.DataBean entries;
        // this class never writes that key.
        return JsonUtils.fromJsonToList(CacheManager.getInstance().get("Home_Banner_Key"), AD.DataBean.class);
    }
}
