/*
 * Carries share content as a title, description, jump URL, icon URL and a statisticsType string,
 * and moves it between components as a Parcelable. The no-arg constructor leaves all five null for
 * setters to fill, and writeToParcel and the protected Parcel constructor keep the same
 * five-string order.
 */
package com.lornelia.gamestream.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>描述：分享的数据model</p>
 */
public class ShareData implements INoProguard, Parcelable {
	// 分享标题
	private String shareTitle;
	// 分享描述
	private String shareDesc;
	// 分享链接
	private String jumpUrl;
	// 分享图标的url
	private String shareIcon;

	/**
	 * Written and read last, after shareIcon; any new field must go at the matching position on
	 * both sides.
	 */
	private String statisticsType;

	public ShareData() {
		super();
	}

	public String getJumpUrl() {
		return jumpUrl;
	}

	public String getShareDesc() {
		return shareDesc;
	}

	public String getShareIcon() {
		return shareIcon;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public String getStatisticsType() {
		return statisticsType;
	}

	public void setJumpUrl(String jumpUrl) {
		this.jumpUrl = jumpUrl;
	}

	public void setShareDesc(String shareDesc) {
		this.shareDesc = shareDesc;
	}

	public void setShareIcon(String shareIcon) {
		this.shareIcon = shareIcon;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public void setStatisticsType(String statisticsType) {
		this.statisticsType = statisticsType;
	}

	/**
	 * createFromParcel goes through the protected Parcel constructor, and newArray allocates an
	 * empty array for typed Parcel reads.
	 */
	public static final Creator<ShareData> CREATOR = new Creator<ShareData>() {
		@Override
		public ShareData createFromParcel(Parcel source) {
			return new ShareData(source);
		}

		@Override
		public ShareData[] newArray(int size) {
			return new ShareData[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.shareTitle);
		dest.writeString(this.shareDesc);
		dest.writeString(this.jumpUrl);
		dest.writeString(this.shareIcon);
		dest.writeString(this.statisticsType);
	}

	protected ShareData(Parcel in) {
		this.shareTitle = in.readString();
		this.shareDesc = in.readString();
		this.jumpUrl = in.readString();
		this.shareIcon = in.readString();
		this.statisticsType = in.readString();
	}

}
