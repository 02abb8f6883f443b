package com.kf5.sdk.im.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One agent group the visitor may choose before queueing: the key sent back, its title and
 * description.
 */
public class SelectAgentGroupItem implements Parcelable {
    private final String key;
    private final String title;
    private final String description;

    public SelectAgentGroupItem(String key, String title, String description) {
        this.key = key;
        this.title = title;
        this.description = description;
    }

    /**
     * Reads the fields in the order writeToParcel writes them. The two must change together, or
     * each field silently takes another one's string.
     */
    protected SelectAgentGroupItem(Parcel in) {
        key = in.readString();
        title = in.readString();
        description = in.readString();
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Key, title, description: this order must match the Parcel constructor.
        dest.writeString(key);
        dest.writeString(title);
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SelectAgentGroupItem> CREATOR = new Creator<SelectAgentGroupItem>() {
        @Override
        public SelectAgentGroupItem createFromParcel(Parcel in) {
            return new SelectAgentGroupItem(in);
        }

        @Override
        public SelectAgentGroupItem[] newArray(int size) {
            return new SelectAgentGroupItem[size];
        }
    };
}
