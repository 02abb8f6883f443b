/*
 * Carries the parameters for launching a third-party game: an app key and a GameConfig holding a
 * user name. Both classes are Parcelable so they can be passed between Android components. Each
 * writeToParcel writes its fields in a fixed order, and the matching Parcel constructor reads them
 * back in that same order. Android calls each CREATOR to rebuild instances or arrays on the
 * receiving side.
 */
package com.lornelia.gamestream.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *@描述: 第三方游戏公共参数
 */
public class ThirdPartyGame implements Parcelable,INoProguard {
    private String appkey;// vmos、tapTap 的必传字段
    private GameConfig config;// 某些渠道启动游戏需要的自定义参数

    /**
     * @param appkey 游戏的唯一标识
     * @param config 启动游戏需要的自定义参数
     */
    public ThirdPartyGame(String appkey, GameConfig config) {
        this.appkey = appkey;
        this.config = config;
    }

    public GameConfig getConfig() {
        return config;
    }

    public void setConfig(GameConfig config) {
        this.config = config;
    }

    public static class GameConfig implements Parcelable,INoProguard {
        private String uname;

        public GameConfig(String uname) {
            this.uname = uname;
        }

        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        /**
         * Mirrors writeToParcel exactly: one string in, one string out, so a null uname comes back
         * as null.
         */
        protected GameConfig(Parcel in) {
            uname = in.readString();
        }

        @Override
        public int describeContents() {
            // No file descriptors are packed, so no content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(uname);
        }

        public static final Creator<GameConfig> CREATOR = new Creator<GameConfig>() {
            @Override
            public GameConfig createFromParcel(Parcel in) {
                return new GameConfig(in);
            }

            @Override
            public GameConfig[] newArray(int size) {
                return new GameConfig[size];
            }
        };
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads appkey first and config second; changing the order on
        // either side would shift every later field.
        dest.writeString(appkey);
        // writeParcelable stores the config's class name ahead of its data, which is why the
        // reading side has to supply a class loader.
        dest.writeParcelable(config, flags);
    }

    protected ThirdPartyGame(Parcel in) {
        appkey = in.readString();
        // Uses GameConfig's own class loader, so it is found on any thread. A null config that was
        // written is read back as null.
        config = (GameConfig) in.readParcelable(GameConfig.class.getClassLoader());
    }

    public static final Creator<ThirdPartyGame> CREATOR = new Creator<ThirdPartyGame>() {
        @Override
        public ThirdPartyGame createFromParcel(Parcel in) {
            return new ThirdPartyGame(in);
        }

        @Override
        public ThirdPartyGame[] newArray(int size) {
            return new ThirdPartyGame[size];
        }
    };
}
