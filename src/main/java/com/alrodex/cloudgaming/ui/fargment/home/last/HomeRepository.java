/*
 * Sends the home screen's network requests and hands each result to the callback the caller passes
 * in. Each loader fills a HashMap of string parameters, adds an auth value computed from that map,
 * creates a service with ServiceFactory.create(context) and supplies a ResponseCallback2. That
 * callback's onResult casts the response to the expected bean before forwarding it. Failures
 * differ per request: some show a toast, some report null to the callback, and loadEditData
 * ignores them. Ad loading is passed to AdManager, and loading views and toasts go through
 * LoadingViewManager and ToastHelper.
 */
package com.alrodex.cloudgaming.ui.fargment.home.last;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.walle.WalleChannelReader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.ad.AdManager;
import com.alrodex.cloudgaming.base.BaseResponse2;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.base.ResponseCallback2;
import com.alrodex.cloudgaming.bean.EditBean;
import com.alrodex.cloudgaming.bean.GameType;
import com.alrodex.cloudgaming.bean.HomeData;
import com.alrodex.cloudgaming.bean.HomeModule;
import com.alrodex.cloudgaming.network.ServiceFactory;
import com.alrodex.cloudgaming.utils.MD5.ChannelUtils;
import com.alrodex.cloudgaming.utils.MD5.DeviceSignUtils;
import com.alrodex.cloudgaming.utils.MD5.Md5Util;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.widget.LoadingView.LoadingViewManager;
import com.alrodex.cloudgaming.widget.ToastHelper;

import java.util.HashMap;
import java.util.List;

public class HomeRepository {

    /**
     * Each method that starts with PatchProxy.proxy returns at once when the proxy reports
     * isSupported; release has no such check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;

    public HomeRepository(Context context) {
        this.context = context;
    }

    /**
     * Private, and called in this class only by loadModuleGames.
     */
    private void hideLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1804, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LoadingViewManager.getInstance(context).hide();
    }

    private void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1805, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LoadingViewManager.getInstance(context).show();
    }

    /**
     * The class holds no state besides the context, and this body is empty.
     */
    public void release() {
    }


    /**
     * The result arrives on callback.onHomeModuleLoaded: the HomeModule on success, or null after
     * an error toast, so the caller must accept null.
     */
    public void loadModules(Callbacks.HomeContentCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 1799, new Class[]{Callbacks.HomeContentCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // 没有渠道号时使用默认渠道
        String channel = WalleChannelReader.getChannel(context);
        if (TextUtils.isEmpty(channel)) {
            channel = ChannelUtils.getChannel(context);
        }

        HashMap<String, String> map = new HashMap<>();
        // uname is the stored user_name, or an empty string when none is saved.
        map.put("uname", (String) PreferenceUtils.getPreferenceValue(context, "user_name", ""));
        map.put("channel", channel);
        // auth is computed from the map as DeviceSignUtils.buildSignedParams builds it at this
        // point, so every other parameter must be put before it; a key put afterwards would not
        // enter this value.
        map.put("auth", Md5Util.md5(DeviceSignUtils.buildSignedParams(map)));
        ServiceFactory.create(context).getHomeModule(map, new ResponseCallback2() {


            @Override
            public void onResult(BaseResponse2 response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1810, new Class[]{BaseResponse2.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The cast assumes getHomeModule delivers a HomeModule; any other BaseResponse2
                // type would throw ClassCastException here.
                onHomeModuleLoaded((HomeModule) response);
            }

            public void onHomeModuleLoaded(HomeModule result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 1808, new Class[]{HomeModule.class}, Void.TYPE).isSupported) {
                    return;
                }
                callback.onHomeModuleLoaded(result);
            }

            @Override
            public void onError(String message, int errorCode) {
                if (PatchProxy.proxy(new Object[]{message, new Integer(errorCode)}, this, changeQuickRedirect, false, 1809, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                showToast(message);
                // The null result tells the caller that the load failed, after the message has
                // already been toasted.
                callback.onHomeModuleLoaded((HomeModule) null);
            }
        });
    }

    /**
     * Success is forwarded only when the response and its data part are present. Errors only show
     * a toast and never reach callback, so the caller gets no call on failure.
     */
    public void loadCategoryData(String cateId, String page, String pageSize, Callbacks.HomeContentCallback callback) {
        if (PatchProxy.proxy(new Object[]{cateId, page, pageSize, callback}, this, changeQuickRedirect, false, 1800, new Class[]{String.class, String.class, String.class, Callbacks.HomeContentCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty cateId shows the request_fail toast, and no request is sent.
        if (TextUtils.isEmpty(cateId)) {
            showToast(context.getString(R.string.request_fail));
            return;
        }
        // The channel falls back to ChannelUtils the same way as in loadModules.
        String channel = WalleChannelReader.getChannel(context);
        if (TextUtils.isEmpty(channel)) {
            channel = ChannelUtils.getChannel(context);
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("cateId", cateId);
        // islazy, mark and subscribe are fixed to "1" on every call.
        map.put("islazy", "1");
        map.put("page", page);
        map.put("mark", "1");
        map.put("subscribe", "1");
        map.put("page_size", pageSize);
        map.put("channel", channel);
        map.put("uname", (String) PreferenceUtils.getPreferenceValue(context, "user_name", ""));
        // auth is put after all eight other keys (cateId, islazy, page, mark, subscribe,
        // page_size, channel, uname), so each of them enters its value.
        map.put("auth", Md5Util.md5(DeviceSignUtils.buildSignedParams(map)));
        ServiceFactory.create(context).getHomeData(map, new ResponseCallback2() {


            @Override
            public void onResult(BaseResponse2 response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1813, new Class[]{BaseResponse2.class}, Void.TYPE).isSupported) {
                    return;
                }
                onHomeDataLoaded((HomeData) response);
            }

            public void onHomeDataLoaded(HomeData homeData) {
                if (PatchProxy.proxy(new Object[]{homeData}, this, changeQuickRedirect, false, 1811, new Class[]{HomeData.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A null result, or a response with no data part, is dropped silently.
                if (homeData != null && homeData.getData() != null){
                    List<HomeData.DataBean.ModuleBean>   moduleBeanList=homeData.getData().getModule();
                    if (moduleBeanList==null || moduleBeanList.isEmpty()){
                        callback.onHomeDataLoaded(homeData);
                    }else {
                        callback.onHomeDataLoaded(homeData);
                    }
                }

            }

            @Override
            public void onError(String message, int errorCode) {
                if (PatchProxy.proxy(new Object[]{message, new Integer(errorCode)}, this, changeQuickRedirect, false, 1812, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                showToast(message);
            }
        });
    }

    /**
     * Sends only num="1" and its auth, with no user name or channel. A null result and any error
     * are both dropped, so callback.onEditData is called only with non-null data.
     */
    public void loadEditData(Callbacks.HomeContentCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 1807, new Class[]{Callbacks.HomeContentCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("num", "1");
        map.put("auth", Md5Util.md5(DeviceSignUtils.buildSignedParams(map)));
        ServiceFactory.create(context).getEditData(map, new ResponseCallback2() {


            @Override
            public void onResult(BaseResponse2 response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1821, new Class[]{BaseResponse2.class}, Void.TYPE).isSupported) {
                    return;
                }
                onEditData((EditBean) response);
            }

            public void onEditData(EditBean editData) {
                if (PatchProxy.proxy(new Object[]{editData}, this, changeQuickRedirect, false, 1820, new Class[]{EditBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (editData != null) {
                    callback.onEditData(editData);
                }
            }

            @Override
            public void onError(String message, int errorCode) {
            }
        });
    }

    public void loadModuleGames(String moduleId, Callbacks.HomeContentCallback callback) {
        if (PatchProxy.proxy(new Object[]{moduleId, callback}, this, changeQuickRedirect, false, 1802, new Class[]{String.class, Callbacks.HomeContentCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The shared loading view is hidden before the request is sent; this method never shows
        // one itself.
        hideLoading();
        HashMap<String, String> map = new HashMap<>();
        // moduleId is not checked here, because HomePresenter.loadModuleGames rejects an empty one
        // before calling.
        map.put("moduleId", moduleId);
        map.put("auth", Md5Util.md5(DeviceSignUtils.buildSignedParams(map)));
        ServiceFactory.create(context).getModuleGames(map, new ResponseCallback2() {


            @Override
            public void onResult(BaseResponse2 response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1819, new Class[]{BaseResponse2.class}, Void.TYPE).isSupported) {
                    return;
                }
                onGameTypeSelected((GameType) response);
            }

            public void onGameTypeSelected(GameType gameType) {
                if (PatchProxy.proxy(new Object[]{gameType}, this, changeQuickRedirect, false, 1817, new Class[]{GameType.class}, Void.TYPE).isSupported) {
                    return;
                }
                callback.onGameTypeSelected(gameType);
            }

            @Override
            public void onError(String message, int errorCode) {
                if (PatchProxy.proxy(new Object[]{message, new Integer(errorCode)}, this, changeQuickRedirect, false, 1818, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // A failure reports null to the same method a success uses, and no toast is shown
                // from here.
                callback.onGameTypeSelected((GameType) null);
            }
        });
    }

    /**
     * Results and failures both go to onGameTypeSelected, with null on failure. No channel is
     * sent, and cateId is checked by HomePresenter, not here.
     */
    public void loadGameList(String cateId, int page, int pageSize, Callbacks.HomeContentCallback callback) {
        if (PatchProxy.proxy(new Object[]{cateId, Integer.valueOf(page), Integer.valueOf(pageSize), callback}, this, changeQuickRedirect, false, 1801, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Callbacks.HomeContentCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("cateId", cateId);
        // Integers become strings by concatenation: page 3 and pageSize 20 are sent as "3" and
        // "20".
        map.put("page", "" + page);
        map.put("page_size", "" + pageSize);
        map.put("uname", (String) PreferenceUtils.getPreferenceValue(context, "user_name", ""));
        map.put("auth", Md5Util.md5(DeviceSignUtils.buildSignedParams(map)));
        ServiceFactory.create(context).getCategoryGames(map, new ResponseCallback2() {


            @Override
            public void onResult(BaseResponse2 response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1816, new Class[]{BaseResponse2.class}, Void.TYPE).isSupported) {
                    return;
                }
                onGameTypeSelected((GameType) response);
            }

            public void onGameTypeSelected(GameType gameType) {
                if (PatchProxy.proxy(new Object[]{gameType}, this, changeQuickRedirect, false, 1814, new Class[]{GameType.class}, Void.TYPE).isSupported) {
                    return;
                }
                callback.onGameTypeSelected(gameType);
            }

            @Override
            public void onError(String message, int errorCode) {
                if (PatchProxy.proxy(new Object[]{message, new Integer(errorCode)}, this, changeQuickRedirect, false, 1815, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                callback.onGameTypeSelected((GameType) null);
            }
        });
    }

    /**
     * The parameters go straight to AdManager.loadSplashAd in the same order, and the ad result
     * reaches adCallback without passing through this class.
     */
    public void loadAd(String adType, String adId, String position, Callbacks.AdCallback adCallback) {
        if (PatchProxy.proxy(new Object[]{adType, adId, position, adCallback}, this, changeQuickRedirect, false, 1803, new Class[]{String.class, String.class, String.class, Callbacks.AdCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        AdManager.getInstance(context).loadSplashAd(adType, adId, position, adCallback);
    }


    /**
     * Used by HomePresenter.showToast and by the error paths of loadModules and loadCategoryData,
     * and also for the empty-cateId case.
     */
    public void showToast(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 1806, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ToastHelper.getInstance(context).show(message);
    }
}
