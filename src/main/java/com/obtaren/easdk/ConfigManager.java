package com.obtaren.easdk;

import com.obtaren.easdk.util.PreferencesUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton holding the active config and the push token map keyed by platform name.
 */
public class ConfigManager {

    private static final String DEV_URL = "https://dev.sdk-service.example:38088";
    private static final String TEST_URL = "https://test.sdk-service.example:28088";
    private static final String ONLINE_URL = "https://sdk-service.example:8088";

    private static final String TAG = "ConfigManager";
    /** Preference (file PreferencesUtils.NAME) holding a server address for this install. */
    public static final String SERVER_URL_KEY = "ea_server_url";
    private static ConfigManager sInstance;
    private ObtarenEaConfig obtarenEaConfig = new ObtarenEaConfig();
    private Map<String, String> pushToken = new HashMap<String, String>();

    private ConfigManager() {
    }

    /**
     * 单例
     * @return 返回ConfigManager实例
     */
    public static ConfigManager getsInstance() {
        // Double-checked locking; sInstance is not volatile, so this relies on how the platform
        // publishes the object.
        if (sInstance == null) {
            synchronized (ConfigManager.class) {
                if (sInstance == null) {
                    sInstance = new ConfigManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取SDK配置信息
     * @return 返回SDK配置信息
     */
    public ObtarenEaConfig getObtarenEaConfig() {
        return obtarenEaConfig;
    }

    /**
     * 获取SDK AppKey
     * @return 返回配置中的AppKey
     */
    public String getAppID() {
        return obtarenEaConfig.getAppKey();
    }

    /**
     * 获取SDK httpUrl，配置了url时去掉结尾的"/"，否则按环境类型选择
     * @return 返回服务地址
     */
    public String getHttpUrl() {
        String httpUrl;
        // A non-blank custom url overrides the environment setting.
        if (obtarenEaConfig.getUrl() != null && obtarenEaConfig.getUrl().trim().length() > 0) {
            httpUrl = obtarenEaConfig.getUrl().trim();
            if (httpUrl.substring(httpUrl.length() - 1).equals("/")) {
                httpUrl = httpUrl.substring(0, httpUrl.length() - 1);
            }
        } else if (ContextManager.getContext() != null
                && PreferencesUtils.getString(ContextManager.getContext(), SERVER_URL_KEY, "").length() > 0) {
            // a server address stored for this install (e.g. a local stand-in) comes next
            httpUrl = PreferencesUtils.getString(ContextManager.getContext(), SERVER_URL_KEY, "");
        } else {
            if (obtarenEaConfig.getEnvType() == ObtarenEaConfig.EnvType.ENV_DEV) {
                httpUrl = DEV_URL;
            } else if (obtarenEaConfig.getEnvType() == ObtarenEaConfig.EnvType.ENV_TEST) {
                httpUrl = TEST_URL;
            } else {
                httpUrl = ONLINE_URL;
            }
        }
        return httpUrl;
    }

    /**
     * 获取PushToken
     * @return 返回当前TokenMap
     */
    public Map<String, String> getPushToken() {
        // Returns the live map, so caller changes affect the stored tokens.
        return pushToken;
    }

    /**
     * 设置SDK配置信息
     * @param obtarenEaConfig 存储当前SDK配置信息
     */
    public void setObtarenEaConfig(ObtarenEaConfig obtarenEaConfig) {
        // Replaces the config wholesale; passing null makes getAppID and getHttpUrl throw.
        this.obtarenEaConfig = obtarenEaConfig;
    }

    /**
     * 设置PushTokenMap
     * @param pushToken 存储MapToken
     */
    public void setPushToken(Map<String, String> pushToken) {
        // Passing null makes later setPushTokenItem calls throw.
        this.pushToken = pushToken;
    }

    /**
     * 设置PushTokenItem
     * @param typeStr 推送平台类型
     * @param token 存储MapToken
     */
    public void setPushTokenItem(String typeStr, String token) {
        // A repeated platform name overwrites its previous token.
        this.pushToken.put(typeStr, token);
    }
}
