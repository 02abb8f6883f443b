package com.obtaren.easdk;

/**
 *  配置类
 */
public class ObtarenEaConfig {

    private static final String TAG = "ObtarenEaConfig";

    private String appKey;
    /**
     * Defaults to the online environment, which ConfigManager uses when no url is set.
     */
    private EnvType envType = EnvType.ENV_ONLINE;
    private LogLevel LogLevelType = LogLevel.VERBOSE;
    /**
     * An empty url makes ConfigManager fall back to the environment-based address.
     */
    private String mainPage = "";
    private String url = "";

    public String getAppKey() {
        return appKey;
    }

    public EnvType getEnvType() {
        return envType;
    }

    public LogLevel getLogLevelType() {
        return LogLevelType;
    }

    public String getMainPage() {
        return mainPage;
    }

    public String getUrl() {
        return url;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setEnvType(EnvType envType) {
        this.envType = envType;
    }

    public void setLogLevelType(LogLevel logLevelType) {
        LogLevelType = logLevelType;
    }

    public void setMainPage(String mainPage) {
        this.mainPage = mainPage;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public enum EnvType {
        ENV_DEV,
        ENV_TEST,
        ENV_ONLINE
    }

    /**
     * The int values rise from NONE(1) to ERROR(6); value is private and not read in this class.
     */
    public enum LogLevel {

        NONE(1),
        VERBOSE(2),
        DEBUG(3),
        INFO(4),
        WARN(5),
        ERROR(6);
        private final int value;

        private LogLevel(int value) {
            this.value = value;
        }
    }

    public enum PushEventType {
        PUSH_RECEIVE,
        PUSH_CLICK;

        private PushEventType() {
        }
    }

    /**
     * Platform types for pushToken; these are distinct from the lowercase names like "huawei" used
     * by CommonUtil.uploadToken.
     */
    public enum pushTokenType {
        TOKEN_TYPE_HUAWEI,
        TOKEN_TYPE_XIAOMI,
        TOKEN_TYPE_OPPO,
        TOKEN_TYPE_VIVO,
        TOKEN_TYPE_MEIZU,
        TOKEN_TYPE_JPUSH,
        TOKEN_TYPE_GETUI,
        TOKEN_TYPE_BAIDU,
        TOKEN_TYPE_ALIYUN,
        TOKEN_TYPE_XINGE;

        private pushTokenType() {
        }
    }


}
