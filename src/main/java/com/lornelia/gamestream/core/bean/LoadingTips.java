/*
 * Holds one tip shown while a stream loads, as title, content and platform strings, and sends it
 * across components as a Parcelable. writeToParcel and the protected Parcel constructor use the
 * same title, content, platform order, and CREATOR is how code elsewhere rebuilds an instance from
 * a Parcel.
 */
package com.lornelia.gamestream.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 串流加载时的tips
 *
 */
public class LoadingTips implements Parcelable, INoProguard {
    private String title;
    private String content;
    private String platform;

    /**
     * Any of the three strings may be null, because writeString and readString carry null across a
     * Parcel unchanged.
     */
    public LoadingTips(String title, String content, String platform) {
        this.title = title;
        this.content = content;
        this.platform = platform;
    }

    public String getContent() {
        return content;
    }

    public String getPlatform() {
        return platform;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.platform);
    }

    protected LoadingTips(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
        this.platform = in.readString();
    }

    /**
     * createFromParcel routes to the protected constructor, which only same-package code and
     * subclasses can call directly.
     */
    public static final Creator<LoadingTips> CREATOR = new Creator<LoadingTips>() {
        @Override
        public LoadingTips createFromParcel(Parcel source) {
            return new LoadingTips(source);
        }

        @Override
        public LoadingTips[] newArray(int size) {
            return new LoadingTips[size];
        }
    };
}
