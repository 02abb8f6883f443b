/*
 * Wraps one lifecycle event name string; STOP_CYCLE supplies the "onStop" value that a caller can
 * pass to the constructor.
 */
package com.lornelia.gamestream.core.bean;

/**
 * <p>描述：生命周期事件</p>
 */
public class LifeCycleBean implements INoProguard{
	public static String STOP_CYCLE = "onStop";
	/**
	 * 事件对应的回调函数方法名
	 */
	private String cycleType;

	public LifeCycleBean(String cycleType) {
		this.cycleType = cycleType;
	}

	public String getCycleType() {
		return cycleType;
	}

	public void setCycleType(String cycleType) {
		this.cycleType = cycleType;
	}
}
