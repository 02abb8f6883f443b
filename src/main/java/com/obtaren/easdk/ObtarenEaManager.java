package com.obtaren.easdk;

import android.content.Context;
import android.widget.FrameLayout;

import com.obtaren.ObserverListener;

import java.util.HashMap;
import java.util.List;

/**
 * 入口类
 */
public class ObtarenEaManager {
    /**
     * 初始化函数
     * @param context   上下文Context
     * @param config    初始化配置信息
     */
    public static void init(Context context, ObtarenEaConfig config) {
        // Every facade method delegates to the single EaManagerImpl instance; init should run
        // first so the config and context are set.
        EaManagerImpl.getInstance().init(context, config);
    }

    /**
     * 设置弹窗是否可见
     * @param isVisible true表示可见，false表示不可见
     */
    public static void setDialogVisible(boolean isVisible) {
        // Controls only whether dialogs are shown; the state is kept by EaManagerImpl.
        EaManagerImpl.getInstance().setDialogVisible(isVisible);
    }

    /**
     * 设置页面关联标签
     * @param status 是否关联页面标签
     */
    public static void setPageTagState(boolean status) {
        // Note the name differs from the target method, uploadPageTagState.
        EaManagerImpl.getInstance().uploadPageTagState(status);
    }

    /**
     * 释放当前SDK实例的资源
     */
    public static void release() {
        // Releases resources held by the shared instance; later calls depend on EaManagerImpl
        // handling a released state.
        EaManagerImpl.getInstance().release();
    }

    /**
     * 设置微信和小程序关联信息
     * @param wechatID 关联的微信号
     * @param openID 关联的ID
     * @param unionID 关联的unionId
     */
    public static void setWeChatId(String wechatID, String openID, String unionID) {
        EaManagerImpl.getInstance().setWeChatId(unionID, wechatID, openID);
    }

    /**
     * 注册监听管理器
     * @return 返回注册事件监听
     */
    public static ObserverListener getObserverListener() {
        return EaManagerImpl.getInstance().getObserverListener();
    }

    /**
     * Push数据上报接口
     * @param eventType 推送事件类型
     * @param data 推送事件属性
     */
    public static void pushTrack(ObtarenEaConfig.PushEventType eventType, HashMap<String, Object> data) {
        // Push events are sent through the general track method with the event type.
        EaManagerImpl.getInstance().track(eventType, data);
    }

    /**
     * PushToken数据上报接口
     * @param type 平台类型
     * @param token 获取到的Token
     */
    public static void pushToken(ObtarenEaConfig.pushTokenType type, String token) {
        // Tokens reported here go by enum type, unlike the string names sent by the push
        // receivers.
        EaManagerImpl.getInstance().pushToken(type, token);
    }

    /**
     * 获取自定义广告列表
     * @param codes      自定义广告位标签
     * @param listener   注册广告的回调监听
     */
    public static void getBanner(List<String> codes, final ObtarenEaBannerListener listener) {
        // Results arrive through the listener, not a return value.
        EaManagerImpl.getInstance().getBanner(codes, listener);
    }

    /**
     * 加载广告
     * @param config     自定义广告位的添加设置
     * @param layout     FrameLayout容器
     */
    public static void loadBanner(final ObtarenBannerConfig config, final FrameLayout layout) {
        // The banner is placed into the given FrameLayout according to config's location ID.
        EaManagerImpl.getInstance().loadBanner(config, layout);
    }
}
