/*
 * Contract that DLInteractiveApp forwards to: opening and closing a web view, and playing decoded
 * audio samples.
 */
package com.lornelia.gamestream.core.task;

import com.lornelia.gamestream.core.bean.INoProguard;

/**
 * Describe 小程序与native的交互通信
 */
public interface IInteractiveApp extends INoProguard{
	void startWebViewActivity(String appId, String title, boolean isMgame, String gameInfoJson);

	void finishWebView();

	void playDecodeAudio(short[] data);
}
