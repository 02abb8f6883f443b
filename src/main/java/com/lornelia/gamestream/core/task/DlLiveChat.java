/*
 * Singleton holder for an ILiveChat delegate set by init, exposing that delegate's live arguments
 * map.
 */
package com.lornelia.gamestream.core.task;

import com.lornelia.gamestream.core.bean.INoProguard;

import java.util.Map;

/**
 * @Describe
 *  直播的代理类
 */
public class DlLiveChat implements INoProguard{


    private static DlLiveChat INSTANCE;


    private ILiveChat mILiveChat;

    public static DlLiveChat getInstance() {
        if (INSTANCE == null) {
            synchronized (DlLiveChat.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DlLiveChat();
                }
            }
        }
        return INSTANCE;
    }

    public void init(ILiveChat liveChat) {
        this.mILiveChat = liveChat;
    }

    public Map<String,Object> getLiveArgs(){
        // Returns null rather than throwing when init has not run, so callers must handle a null
        // map.
        return mILiveChat == null ? null : mILiveChat.getLiveArgs();
    }
}
