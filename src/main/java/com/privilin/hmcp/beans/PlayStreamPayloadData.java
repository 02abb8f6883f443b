package com.privilin.hmcp.beans;

/** Data of a server operation: stream addresses, timers, living and net-trace parameters. */
public class PlayStreamPayloadData {
    /**
     * Fields that an operation does not send keep Java defaults: null, 0 or false.
     */
    public String videoUrl;
    public String audioUrl;
    public String inputUrl;
    public String screenUrl;
    public String encryption;
    public ResolutionInfo resolutionInfo;
    /** 1 when the instance can be streamed live. */
    public int supportLiving;
    public boolean finishByServer;
    public String finishTip;
    public long playingTime;
    public int countDown;
    public int ahead;
    public String formatter;
    public String tip;
    public String masterId;
    public String pin;
    public String host;
    public int pingTimes;
    public int pingSize;
    public int traceTimes;
    // WebRTC session
    public String signalUrl;
    public String coTurnUrl;
    public String roomId;
    public String instanceIP;
}
