/*
 * Holds the host, port, token, user, VIP and game-account values for one streaming session, and
 * carries them between Android components as a Parcelable. Objects are filled either through the
 * nested Builder or through the plain setters. Two of the setters also push their value into
 * static fields of StreamConfig, so they change shared global state beyond this object. The
 * attached GameAccountInfo drives the derived values: setGameAccountInfo copies its code into
 * appId, and getAppId, isForcePointerMode and isRentNumber combine the account with startMode.
 * writeToParcel and the Parcel constructor must keep exactly the same field order.
 */
package com.lornelia.base.communication.dlstream.http;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lornelia.gamestream.core.bean.ConfigInfo;
import com.lornelia.gamestream.core.bean.GameAccountInfo;
import com.lornelia.gamestream.core.bean.LoadingTips;
import com.lornelia.gamestream.core.config2.StreamConfig;

import java.util.List;

public class GStreamApp implements Parcelable {
    private String host;

    private String useTip;//提示

    private String adPicUrl;//广告的图片Url

    private String adUrl;//点击广告页面URL

    private String UserName;

    private String nickName;

    private String tourists;

    private String account;

    private String channelCode;

    private String token;

    private String handShake;

    private String OrderId;

    private String VIPLevel;//VIP等级

    private String DeviceName;//设备名称

    private String PlatformVersion;

    private String AppVersion;

    private String serverIdcId;

    private String innerip;//内网ip

    private String cid;

    private String wssToken;

    private String desktopBg;//桌面背景

    private ConfigInfo mConfigInfo;

    private List<LoadingTips> loadingTips;//加载提示

    private String cType;

    private String sessionKey;

    private String signToken;

    private GameAccountInfo gameAccountInfo;

    private List<GameAccountInfo> gameAccountInfos;

    private String productCode;

    /**
     * This field is public, and setGameAccountInfo and getAppId also overwrite it with the
     * account's code, so a value set directly is replaced once an account is attached. A value of
     * 0 makes getAppId return 0.
     */
    public int appId = 0;

    private int NetType;

    private int httpcentport;

    private int tcpvideoport;

    private int videoPort;//视频端口

    private int audioPort;//音频端口

    private int mousePort;//鼠标端口

    private int controlPort;//控制端口

    private int testNetDelayPort;//测速端口号

    private int toolPort;

    private int rtspTcpPort;//rtsp_tcp端口

    /**
     * Defaults to -1. getAppId, isForcePointerMode and isRentNumber treat -1 as a case that turns
     * off their extra behavior, and the first two treat 0 the same way.
     */
    private int startMode = -1;

    private int productType;//产品类型

    private int IsVIP;

    private int isGAssistantOpen;

    /**
     * Because it is static, one value is shared by every instance, and it is neither written to
     * nor read from the parcel.
     */
    public static boolean IS_ZSWK_MONTHLY;

    /**
     * Returns true only when an account is attached, the account's force-point mode is 1, and
     * startMode is neither -1 nor 0. For example, mode 1 with startMode 2 gives true, while mode 1
     * with startMode 0 gives false. With no account it returns false.
     */
    public boolean isForcePointerMode() {
        if (gameAccountInfo != null) {
            return gameAccountInfo.getForcePointMode() == 1 && -1 != getStartMode() && 0 != getStartMode();
        }
        return false;
    }

    /**
     * Requires all of these: a startMode other than -1, an attached account flagged official, and
     * a non-empty game account and password on that account. TextUtils.isEmpty treats null and
     * zero-length strings alike, so either one fails the check.
     */
    public boolean isRentNumber() {
        if (startMode != -1 && null != gameAccountInfo && gameAccountInfo.isOffical()
                && !TextUtils.isEmpty(gameAccountInfo.getGaccount()) && !TextUtils.isEmpty(gameAccountInfo.getGpasswd())) {
            return true;
        }
        return false;
    }

    /**
     * Each setter writes straight into the single GStreamApp made in the constructor, and build
     * returns that same instance. Calls made on the Builder after build therefore still change the
     * built object. The Builder offers no way to attach a GameAccountInfo, so getAppId returns 0
     * until setGameAccountInfo is called on the result.
     */
    public static class Builder {
        private GStreamApp gStreamApp;

        public Builder() {
            gStreamApp = new GStreamApp();
        }

        public Builder setAdPicUrl(String adPicUrl) {
            gStreamApp.adPicUrl = adPicUrl;
            return this;
        }

        public Builder setAdUrl(String adUrl) {
            gStreamApp.adUrl = adUrl;
            return this;
        }

        /**
         * Only seeds the field. Once an account is attached, setGameAccountInfo and getAppId
         * replace this value with the account's code.
         */
        public Builder setAppId(int appId) {
            gStreamApp.appId = appId;
            return this;
        }

        public Builder setAudioPort(int audioPort) {
            gStreamApp.audioPort = audioPort;
            return this;
        }

        public Builder setCType(String cType) {
            gStreamApp.cType = cType;
            return this;
        }

        public Builder setCid(String cid) {
            gStreamApp.cid = cid;
            return this;
        }

        public Builder setControlPort(int controlPort) {
            gStreamApp.controlPort = controlPort;
            return this;
        }

        public Builder setHost(String host) {
            gStreamApp.host = host;
            return this;
        }

        public Builder setInnerIp(String innerIp) {
            gStreamApp.innerip = innerIp;
            return this;
        }

        public Builder setMousePort(int mousePort) {
            gStreamApp.mousePort = mousePort;
            return this;
        }

        public Builder setNickName(String nickName) {
            gStreamApp.nickName = nickName;
            return this;
        }

        public Builder setProductCode(String productCode) {
            gStreamApp.productCode = productCode;
            return this;
        }

        public Builder setProductType(int productType) {
            gStreamApp.productType = productType;
            return this;
        }

        public Builder setRtspTcpPort(int rtspTcpPort) {
            gStreamApp.rtspTcpPort = rtspTcpPort;
            return this;
        }

        public Builder setServiceIdcId(String serviceIdcId) {
            gStreamApp.serverIdcId = serviceIdcId;
            return this;
        }

        public Builder setSessionKey(String sessionKey) {
            gStreamApp.sessionKey = sessionKey;
            return this;
        }

        /**
         * Writes the field only. GStreamApp.setStartMode, by contrast, also publishes the value to
         * StreamConfig.thisIndex.
         */
        public Builder setStartMode(int startMode) {
            gStreamApp.startMode = startMode;
            return this;
        }

        public Builder setTcpVideoPort(int tcpVideoPort) {
            gStreamApp.tcpvideoport = tcpVideoPort;
            return this;
        }

        public Builder setTestDelayPort(int testDelayPort) {
            gStreamApp.testNetDelayPort = testDelayPort;
            return this;
        }

        public Builder setTourists(String tourists) {
            gStreamApp.tourists = tourists;
            return this;
        }

        public Builder setUseTip(String useTip) {
            gStreamApp.useTip = useTip;
            return this;
        }

        public Builder setUserName(String userName) {
            gStreamApp.UserName = userName;
            return this;
        }

        public Builder setVideoPort(int videoPort) {
            gStreamApp.videoPort = videoPort;
            return this;
        }

        public GStreamApp build() {
            return gStreamApp;
        }
    }

    public GStreamApp() {
    }


    /**
     * Returns 0 unless appId is non-zero and an account is attached. Otherwise it refreshes appId
     * from the account's code, storing that in the field, and sets the top bit when startMode is
     * neither -1 nor 0. For example, code 5 with startMode 2 gives 5 | 0x80000000 = 0x80000005,
     * which as an int is -2147483643; the same code with startMode 0 returns 5. The flag appears
     * only in the returned value and is never stored in the field.
     */
    public int getAppId() {
        if (appId != 0 && gameAccountInfo != null) {
            appId = gameAccountInfo.getGcode();
            // high bit marks a non-default start mode
            if (appId != 0 && startMode != -1 && startMode != 0) {
                return appId | 0x80000000;
            }
            return appId;
        }
        return 0;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getControlPort() {
        return controlPort;
    }

    public void setControlPort(int controlPort) {
        this.controlPort = controlPort;
    }

    public int getTestNetDelayPort() {
        return testNetDelayPort;
    }

    public void setTestNetDelayPort(int testNetDelayPort) {
        this.testNetDelayPort = testNetDelayPort;
    }

    public int getVideoPort() {
        return videoPort;
    }

    public void setVideoPort(int videoPort) {
        this.videoPort = videoPort;
    }

    public int getToolPort() {
        return toolPort;
    }

    public void setToolPort(int toolPort) {
        this.toolPort = toolPort;
    }

    public int getAudioPort() {
        return audioPort;
    }

    public void setAudioPort(int audioPort) {
        this.audioPort = audioPort;
    }

    public int getMousePort() {
        return mousePort;
    }

    public void setMousePort(int mousePort) {
        this.mousePort = mousePort;
    }

    public String getServerIdcId() {
        return serverIdcId;
    }

    public void setServerIdcId(String serverIdcId) {
        this.serverIdcId = serverIdcId;
    }

    public int getStartMode() {
        return startMode;
    }

    /**
     * Also copies the value into the static StreamConfig.thisIndex, so there the last call on any
     * instance wins. The Builder and the Parcel constructor skip this step.
     */
    public void setStartMode(int startMode) {
        this.startMode = startMode;
        StreamConfig.thisIndex = startMode;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public String getcType() {
        return cType;
    }

    public void setcType(String cType) {
        this.cType = cType;
    }

    public String getAppVersion() {
        return AppVersion;
    }

    public void setAppVersion(String appVersion) {
        AppVersion = appVersion;
    }

    public String getPlatformVersion() {
        return PlatformVersion;
    }

    public void setPlatformVersion(String platformVersion) {
        PlatformVersion = platformVersion;
    }

    public int getTcpvideoport() {
        return tcpvideoport;
    }

    public void setTcpvideoport(int tcpvideoport) {
        this.tcpvideoport = tcpvideoport;
    }

    public String getInnerip() {
        return innerip;
    }

    public void setInnerip(String innerip) {
        this.innerip = innerip;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getSignToken() {
        return signToken;
    }

    public void setSignToken(String signToken) {
        this.signToken = signToken;
    }

    public GameAccountInfo getGameAccountInfo() {
        return gameAccountInfo;
    }

    /**
     * Keeps appId in step with the account: it takes the account's code when the account is
     * non-null and 0 when it is cleared. Clearing the account therefore also makes getAppId return
     * 0.
     */
    public void setGameAccountInfo(GameAccountInfo gameAccountInfo) {
        this.gameAccountInfo = gameAccountInfo;
        if (null != gameAccountInfo) {
            this.appId = gameAccountInfo.getGcode();
        } else {
            this.appId = 0;
        }
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }

    public int getIsVIP() {
        return IsVIP;
    }

    public void setIsVIP(int IsVIP) {
        this.IsVIP = IsVIP;
    }

    public String getVIPLevel() {
        return VIPLevel;
    }

    public void setVIPLevel(String VIPLevel) {
        this.VIPLevel = VIPLevel;
    }

    public String getHandShake() {
        return handShake;
    }

    public void setHandShake(String handShake) {
        this.handShake = handShake;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getTourists() {
        return tourists;
    }

    public void setTourists(String tourists) {
        this.tourists = tourists;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public int getHttpcentport() {
        return httpcentport;
    }

    public void setHttpcentport(int httpcentport) {
        this.httpcentport = httpcentport;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public int getNetType() {
        return NetType;
    }

    public void setNetType(int netType) {
        NetType = netType;
    }

    public String getAdPicUrl() {
        return adPicUrl;
    }

    public void setAdPicUrl(String adPicUrl) {
        this.adPicUrl = adPicUrl;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public int getRtspTcpPort() {
        return rtspTcpPort;
    }

    public void setRtspTcpPort(int rtspTcpPort) {
        this.rtspTcpPort = rtspTcpPort;
    }

    public String getWssToken() {
        return wssToken;
    }

    /**
     * Mirrors the token into the static StreamConfig.doToken. Objects rebuilt from a Parcel, or
     * filled without calling this setter, leave that static unchanged.
     */
    public void setWssToken(String wssToken) {
        this.wssToken = wssToken;
        StreamConfig.doToken = wssToken;
    }

    public int getIsGAssistantOpen() {
        return isGAssistantOpen;
    }

    public void setIsGAssistantOpen(int isGAssistantOpen) {
        this.isGAssistantOpen = isGAssistantOpen;
    }

    public String getDesktopBg() {
        return desktopBg;
    }

    public void setDesktopBg(String desktopBg) {
        this.desktopBg = desktopBg;
    }

    public ConfigInfo getConfigInfo() {
        return mConfigInfo;
    }

    public void setConfigInfo(ConfigInfo configInfo) {
        this.mConfigInfo = configInfo;
    }

    public List<GameAccountInfo> getGameAccountInfos() {
        return gameAccountInfos;
    }

    public void setGameAccountInfos(List<GameAccountInfo> gameAccountInfos) {
        this.gameAccountInfos = gameAccountInfos;
    }

    public List<LoadingTips> getLoadingTips() {
        return loadingTips;
    }

    public void setLoadingTips(List<LoadingTips> loadingTips) {
        this.loadingTips = loadingTips;
    }

    public String getUseTip() {
        return useTip;
    }

    public void setUseTip(String useTip) {
        this.useTip = useTip;
    }

    /**
     * Covers most fields but leaves out the game account, the account list, the loading tips and
     * isGAssistantOpen.
     */
    @Override
    public String toString() {
        return "GStreamApp{" +
                "host = " + host + '\'' +
                ", innerIp = " + innerip + '\'' +
                ", videoPort = " + videoPort + '\'' +
                ", audioPort = " + audioPort + '\'' +
                ", controlPort = " + controlPort + '\'' +
                ", mousePort = " + mousePort + '\'' +
                ", toolPort = " + toolPort + '\'' +
                ", httpcentport = " + httpcentport + '\'' +
                ", tcpvideoport = " + tcpvideoport + '\'' +
                ", sessionKey = " + sessionKey + '\'' +
                ", cid = " + cid + '\'' +
                ", cType = " + cType + '\'' +
                ", testNetDelayPort = " + testNetDelayPort + '\'' +
                ", productType = " + productType + '\'' +
                ", useTip = " + useTip + '\'' +
                ", adPicUrl = " + adPicUrl + '\'' +
                ", adUrl = " + adUrl + '\'' +
                ", UserName = " + UserName + '\'' +
                ", nickName = " + nickName + '\'' +
                ", appId = " + appId + '\'' +
                ", rtspTcpPort = " + rtspTcpPort + '\'' +
                ", tourists = " + tourists + '\'' +
                ", account = " + account + '\'' +
                ", channelCode = " + channelCode + '\'' +
                ", token = " + token + '\'' +
                ", handShake = " + handShake + '\'' +
                ", signToken = " + signToken + '\'' +
                ", ProductCode = " + productCode + '\'' +
                ", OrderId = " + OrderId + '\'' +
                ", VIPLevel = " + VIPLevel + '\'' +
                ", IsVIP = " + IsVIP + '\'' +
                ", DeviceName = " + DeviceName + '\'' +
                ", NetType = " + NetType + '\'' +
                " , PlatformVersion = " + PlatformVersion + '\'' +
                " , serverIdcId = " + serverIdcId + '\'' +
                " , startMode = " + startMode + '\'' +
                " , AppVersion = " + AppVersion + '\'' +
                " , wssToken = " + wssToken + '\'' +
                " , deskbg = " + desktopBg + '\'' +
                " , configInfo = " + mConfigInfo +
                '}';
    }

    /**
     * Returning 0 declares that the flattened contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every instance field in a fixed order that the Parcel constructor reads back one for
     * one. Adding, removing or reordering a field on one side without the other shifts every later
     * read and leaves the rebuilt object with wrong values. Nested objects are written with
     * writeParcelable and the two lists with writeList.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.host);
        dest.writeString(this.innerip);
        dest.writeInt(this.videoPort);
        dest.writeInt(this.audioPort);
        dest.writeInt(this.controlPort);
        dest.writeInt(this.mousePort);
        dest.writeInt(this.toolPort);
        dest.writeInt(this.httpcentport);
        dest.writeInt(this.tcpvideoport);
        dest.writeString(this.sessionKey);
        dest.writeString(this.cid);
        dest.writeString(this.cType);
        dest.writeInt(this.testNetDelayPort);
        dest.writeInt(this.productType);
        dest.writeString(this.useTip);
        dest.writeString(this.adPicUrl);
        dest.writeString(this.adUrl);
        dest.writeString(this.UserName);
        dest.writeString(this.nickName);
        dest.writeInt(this.appId);
        dest.writeString(this.tourists);
        dest.writeString(this.account);
        dest.writeString(this.channelCode);
        dest.writeString(this.token);
        dest.writeString(this.handShake);
        dest.writeString(this.signToken);
        dest.writeString(this.productCode);
        dest.writeString(this.OrderId);
        dest.writeInt(this.IsVIP);
        dest.writeString(this.VIPLevel);
        dest.writeString(this.DeviceName);
        dest.writeInt(this.NetType);
        dest.writeString(this.PlatformVersion);
        dest.writeString(this.AppVersion);
        dest.writeInt(this.rtspTcpPort);
        dest.writeInt(this.isGAssistantOpen);
        dest.writeParcelable(this.gameAccountInfo, 0);
        dest.writeList(this.gameAccountInfos);
        dest.writeString(this.serverIdcId);
        dest.writeInt(this.startMode);
        dest.writeString(this.wssToken);
        dest.writeString(this.desktopBg);
        dest.writeParcelable(this.mConfigInfo, 0);
        dest.writeList(this.loadingTips);
    }

    /**
     * Assigns fields directly instead of going through the setters, so StreamConfig.thisIndex and
     * StreamConfig.doToken keep whatever values they already had. appId is restored exactly as it
     * was stored and is not recomputed from the account.
     */
    protected GStreamApp(Parcel in) {
        this.host = in.readString();
        this.innerip = in.readString();
        this.videoPort = in.readInt();
        this.audioPort = in.readInt();
        this.controlPort = in.readInt();
        this.mousePort = in.readInt();
        this.toolPort = in.readInt();
        this.httpcentport = in.readInt();
        this.tcpvideoport = in.readInt();
        this.sessionKey = in.readString();
        this.cid = in.readString();
        this.cType = in.readString();
        this.testNetDelayPort = in.readInt();
        this.productType = in.readInt();
        this.useTip = in.readString();
        this.adPicUrl = in.readString();
        this.adUrl = in.readString();
        this.UserName = in.readString();
        this.nickName = in.readString();
        this.appId = in.readInt();
        this.tourists = in.readString();
        this.account = in.readString();
        this.channelCode = in.readString();
        this.token = in.readString();
        this.handShake = in.readString();
        this.signToken = in.readString();
        this.productCode = in.readString();
        this.OrderId = in.readString();
        this.IsVIP = in.readInt();
        this.VIPLevel = in.readString();
        this.DeviceName = in.readString();
        this.NetType = in.readInt();
        this.PlatformVersion = in.readString();
        this.AppVersion = in.readString();
        this.rtspTcpPort = in.readInt();
        this.isGAssistantOpen = in.readInt();
        this.gameAccountInfo = in.readParcelable(GameAccountInfo.class.getClassLoader());
        // readArrayList rebuilds the list as an ArrayList using the element class's loader. A null
        // list written by writeList comes back as null.
        this.gameAccountInfos = in.readArrayList(GameAccountInfo.class.getClassLoader());
        this.serverIdcId = in.readString();
        this.startMode = in.readInt();
        this.wssToken = in.readString();
        this.desktopBg = in.readString();
        // Like the other nested objects, ConfigInfo is loaded with its own class loader.
        this.mConfigInfo = in.readParcelable(ConfigInfo.class.getClassLoader());
        this.loadingTips = in.readArrayList(LoadingTips.class.getClassLoader());
    }

    /**
     * Android calls this to rebuild instances from a Parcel and to create arrays of them.
     */
    public static final Creator<GStreamApp> CREATOR = new Creator<GStreamApp>() {
        @Override
        public GStreamApp createFromParcel(Parcel source) {
            return new GStreamApp(source);
        }

        @Override
        public GStreamApp[] newArray(int size) {
            return new GStreamApp[size];
        }
    };
}
