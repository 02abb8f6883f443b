package com.lornelia.gamestream.core.bean;

/**
 * <p>描述：不需要混淆的类可以实现这个接口</p>
 */
public interface INoProguard {
}
