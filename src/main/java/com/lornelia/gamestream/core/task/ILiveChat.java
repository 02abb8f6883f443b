/*
 * Contract behind DlLiveChat; it supplies the live-session arguments map that DlLiveChat returns.
 */
package com.lornelia.gamestream.core.task;

import com.lornelia.gamestream.core.bean.INoProguard;

import java.util.Map;

/**
 * @Describe
 *  直播接口定义
 */
public interface ILiveChat extends INoProguard{
 Map<String,Object> getLiveArgs();
}
