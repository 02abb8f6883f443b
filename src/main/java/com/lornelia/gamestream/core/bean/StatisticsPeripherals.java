/*
 * Plain holder that pairs an order id with a peripheral device's type and name; the constructor
 * takes all three, and setters replace them one at a time.
 */
package com.lornelia.gamestream.core.bean;

/**
 * 外设统计信息
 */
public class StatisticsPeripherals implements INoProguard {
	/**
	 * Field names start with an upper-case letter, and the getters and setters map to them
	 * one-to-one.
	 */
	private String OrderId;
	private String DeviceType;
	private String DeviceName;

	public StatisticsPeripherals(String orderId, String deviceType, String deviceName) {
		OrderId = orderId;
		DeviceType = deviceType;
		DeviceName = deviceName;
	}

	public String getDeviceName() {
		return DeviceName;
	}

	public String getDeviceType() {
		return DeviceType;
	}

	public String getOrderId() {
		return OrderId;
	}

	public void setDeviceName(String deviceName) {
		DeviceName = deviceName;
	}

	public void setDeviceType(String deviceType) {
		DeviceType = deviceType;
	}

	public void setOrderId(String orderId) {
		OrderId = orderId;
	}

}
