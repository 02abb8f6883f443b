/*
 * Groups the user and session facts for a statistics record: user name, product code, VIP flag and
 * level, platform and app versions, device name, network type, server WAN IP and order id. The
 * constructor fills every field except Platform, which keeps its default unless setPlatform
 * changes it. Everything else is plain getters and setters with no validation.
 */
package com.lornelia.gamestream.core.bean;

/**
 * 用户相关的统计信息
 */
public class StatisticsUser implements INoProguard {
	private String UserName;
	private String ProductCode;
	/**
	 * IsVIP is an int rather than a boolean, and NetType is an int code; this class stores
	 * whatever value it receives without checking a range.
	 */
	private int IsVIP;
	private String VIPLevel;
	/**
	 * Defaults to "Android" for every instance, since no constructor parameter covers it.
	 */
	private String Platform = "Android";
	private String PlatformVersion;
	private String AppVersion;
	private String DeviceName;
	private int NetType;
	private String ServerWanIp;
	private String OrderId;

	/**
	 * The argument order differs from the field order: orderId comes first here, and
	 * platformVersion follows vipLevel because Platform is skipped.
	 */
	public StatisticsUser(String orderId, String userName, String productCode, int isVIP, String vipLevel,
						  String platformVersion, String appVersion, String deviceName, int netType, String serverWanIp) {
		OrderId = orderId;
		UserName = userName;
		ProductCode = productCode;
		IsVIP = isVIP;
		VIPLevel = vipLevel;

		PlatformVersion = platformVersion;
		AppVersion = appVersion;
		DeviceName = deviceName;
		NetType = netType;
		ServerWanIp = serverWanIp;
	}

	public String getAppVersion() {
		return AppVersion;
	}

	public String getDeviceName() {
		return DeviceName;
	}

	public int getIsVIP() {
		return IsVIP;
	}

	public int getNetType() {
		return NetType;
	}

	public String getOrderId() {
		return OrderId;
	}

	public String getPlatform() {
		return Platform;
	}

	public String getPlatformVersion() {
		return PlatformVersion;
	}

	public String getProductCode() {
		return ProductCode;
	}

	public String getServerWanIp() {
		return ServerWanIp;
	}

	public String getUserName() {
		return UserName;
	}

	public String getVIPLevel() {
		return VIPLevel;
	}

	public void setAppVersion(String appVersion) {
		AppVersion = appVersion;
	}

	public void setDeviceName(String deviceName) {
		DeviceName = deviceName;
	}

	public void setIsVIP(int isVIP) {
		IsVIP = isVIP;
	}

	public void setNetType(int netType) {
		NetType = netType;
	}

	public void setOrderId(String orderId) {
		OrderId = orderId;
	}

	public void setPlatform(String platform) {
		Platform = platform;
	}

	public void setPlatformVersion(String platformVersion) {
		PlatformVersion = platformVersion;
	}

	public void setProductCode(String productCode) {
		ProductCode = productCode;
	}

	public void setServerWanIp(String serverWanIp) {
		ServerWanIp = serverWanIp;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public void setVIPLevel(String vIPLevel) {
		VIPLevel = vIPLevel;
	}
}
