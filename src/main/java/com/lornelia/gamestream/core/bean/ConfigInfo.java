/*
 * Carries the startup configuration strings, a start flag and an optional ThirdPartyGame, and
 * moves them between Android components as a Parcelable. The public constructor fills every field
 * except thirdPartyGame, which stays null until setThirdPartyGame is called. writeToParcel and the
 * Parcel constructor must handle the fields in the same order, because a Parcel is read back by
 * position. CREATOR is the entry point the platform uses to call that constructor.
 */
package com.lornelia.gamestream.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>描述：配置信息</p>
 */
public class ConfigInfo implements Parcelable,INoProguard {

    private String partnerCode;
    private String appkey;
    private String channel;
    private String uuid;
    private String appVersion;
    private String memberShipLevel;
    private String productCode;
    /**
     * Kept as an int rather than a boolean and carried with writeInt; this class does not
     * interpret its values.
     */
    private int isStartGame;

    private ThirdPartyGame thirdPartyGame;

    /**
     * Leaves thirdPartyGame null; any of the strings may be null, since writeString and readString
     * both carry null.
     */
    public ConfigInfo(String partnerCode ,String appkey, String channel, String uuid, String appVersion , String memberShipLevel , String productCode,int isStartGame) {
        this.partnerCode = partnerCode;
        this.appkey = appkey;
        this.channel = channel;
        this.uuid = uuid;
        this.appVersion = appVersion;
        this.memberShipLevel = memberShipLevel;
        this.productCode = productCode;
        this.isStartGame = isStartGame;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppkey() {
        return appkey;
    }

    public String getChannel() {
        return channel;
    }

    public int getIsStartGame() {
        return isStartGame;
    }

    public String getMemberShipLevel() {
        return memberShipLevel;
    }

    public String getPartnerCode() {
        return partnerCode;
    }

    public String getProductCode() {
        return productCode;
    }

    public ThirdPartyGame getThirdPartyGame() {
        return thirdPartyGame;
    }

    public String getUuid() {
        return uuid;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setIsStartGame(int isStartGame) {
        this.isStartGame = isStartGame;
    }

    public void setMemberShipLevel(String memberShipLevel) {
        this.memberShipLevel = memberShipLevel;
    }

    public void setPartnerCode(String partnerCode) {
        this.partnerCode = partnerCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setThirdPartyGame(ThirdPartyGame thirdPartyGame) {
        this.thirdPartyGame = thirdPartyGame;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public int describeContents() {
        // Returning 0 tells the platform that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is seven strings, one int, then thirdPartyGame; a new field must be added
        // at the same position in the Parcel constructor.
        dest.writeString(this.partnerCode);
        dest.writeString(this.appkey);
        dest.writeString(this.channel);
        dest.writeString(this.uuid);
        dest.writeString(this.appVersion);
        dest.writeString(this.memberShipLevel);
        dest.writeString(this.productCode);
        dest.writeInt(this.isStartGame);
        // writeParcelable records the class name along with the object, or a null marker, so a
        // null thirdPartyGame survives the round trip.
        dest.writeParcelable(this.thirdPartyGame, flags);
    }

    protected ConfigInfo(Parcel in) {
        this.partnerCode = in.readString();
        this.appkey = in.readString();
        this.channel = in.readString();
        this.uuid = in.readString();
        this.appVersion = in.readString();
        this.memberShipLevel = in.readString();
        this.productCode = in.readString();
        this.isStartGame = in.readInt();
        // The class loader of ThirdPartyGame is used to resolve the nested class, so it is found
        // on any thread.
        this.thirdPartyGame = in.readParcelable(ThirdPartyGame.class.getClassLoader());
    }

    /**
     * Required by the Parcelable contract; createFromParcel delegates to the protected Parcel
     * constructor, and newArray only allocates an empty typed array.
     */
    public static final Creator<ConfigInfo> CREATOR = new Creator<ConfigInfo>() {
        @Override
        public ConfigInfo createFromParcel(Parcel source) {
            return new ConfigInfo(source);
        }

        @Override
        public ConfigInfo[] newArray(int size) {
            return new ConfigInfo[size];
        }
    };
}
