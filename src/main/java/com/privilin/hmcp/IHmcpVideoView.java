package com.privilin.hmcp;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.privilin.hmcp.beans.ButtonMappings;
import com.privilin.hmcp.beans.CloudPlayInfo;
import com.privilin.hmcp.beans.IntroImageInfo;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.beans.TipsInfo;
import com.privilin.hmcp.beans.UserInfo;
import com.privilin.hmcp.beans.VideoDelayInfo;
import com.privilin.hmcp.enums.ELivingCapabilityStatus;
import com.privilin.hmcp.enums.MessageType;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.HmcpUIListener;
import com.privilin.hmcp.listeners.OnContronListener;
import com.privilin.hmcp.listeners.OnLivingListener;
import com.privilin.hmcp.listeners.OnSendMessageListener;
import com.privilin.hmcp.listeners.OnUpdataGameUIDListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tv.privilin.ijk.media.player.IMediaPlayer;

/** What HmcpVideoView forwards to its delegate, the RTMP or the WebRTC play view. */
public interface IHmcpVideoView {
    ResolutionInfo getCurResolution();

    List<ResolutionInfo> getResolutionList();

    boolean isSwitchAuto();

    ResolutionInfo getResolutionInfo();

    ResolutionInfo getSetResolution();

    String getStreamUrl();

    String getInputUrl();

    ResolutionInfo getResolution(List<ResolutionInfo> list, String bitRate, String resolutionId);

    void setButtonMapping(ButtonMappings buttonMappings);

    boolean setButtonMappingMode(int inputMode);

    void restartGame(int playTime);

    void backToGame();

    void onExitGame();

    /**
     * OnContronListener carries both contronResult and pinCodeResult, so the same listener type
     * also serves getPinCode.
     */
    void contronPlay(String pinCode, String marketId, OnContronListener listener);

    void setAudioMute(boolean mute);

    void setPlayerState(int state);

    void setScreenOrientation(ScreenOrientation screenOrientation);

    ScreenOrientation getScreenOrientation();

    void setScreenHeight(int screenHeight);

    int getScreenHeight();

    void setScreenWidth(int screenWidth);

    int getScreenWidth();

    void onRestart(int playTime);

    int getBitRate();

    /**
     * Raw ArrayList: this signature does not fix the element type.
     */
    ArrayList getNetText();

    boolean isTurnOffVideo();

    boolean isNetworkOk();

    int resetInputTimer();

    int resetInputTimer(boolean reset);

    void onSwitchResolution(int selectPosition, ResolutionInfo resolutionInfo, int type);

    void onSwitchResolution(String resolution);

    void release(String cause);

    void release();

    void onDestroy();

    void sendMessage(String message, MessageType type, OnSendMessageListener listener);

    VideoDelayInfo getReportDelayInfo();

    ELivingCapabilityStatus getLivingCapabilityStatus();

    boolean isOnSound();

    void updateGameUID(Bundle bundle, OnUpdataGameUIDListener listener);

    /**
     * OnLivingListener gets start and stop outcomes as a success flag plus a text.
     */
    void startLiving(String appId, String appChannel, OnLivingListener listener);

    void stopLiving(String appId, OnLivingListener listener);

    long getLastUserOperationTimestamp();

    VideoDelayInfo getClockDiffVideoLatencyInfo();

    void reportFinishInfo(int type, String reason, String appName, String userId, String cToken,
                          String appChannel, String cid, String streamType);

    void reconnection();

    HmcpPlayerListener getHmcpPlayerListener();

    void setHmcpPlayerListener(HmcpPlayerListener listener);

    void setUIListener(HmcpUIListener listener);

    int checkBitmap(Bitmap bitmap, float percent);

    Bitmap getShortcut();

    String getAppName();

    void exitQueue();

    void entryQueue();

    void play();

    void play(Bundle bundle);

    void startPlay(boolean serialQueue);

    void startPlay();

    void disconnectWSTest();

    String getQRCodeData();

    void onStart();

    void onPause();

    void onResume();

    void onStop();

    void pauseGame();

    boolean isLoadingShow();

    void setLoadingShow(boolean loadingShow);

    void sendSceneStopMessage(long stopTime, String stopMsg);

    IMediaPlayer getIMediaPlayer(boolean isVideo);

    void getPinCode(OnContronListener listener);

    /**
     * Its toStatusCode folds four session flags into digits, e.g. "1101" when only the access
     * channel is down.
     */
    CloudPlayInfo getCloudPlayInfo();

    void startRecord();

    void setConfigInfo(String configInfo);

    void setUserInfo(UserInfo userInfo);

    void setImageSize();

    void playForTesting(ScreenOrientation orientation, String urlBase, String cid, String cToken);

    List<TipsInfo> getTipsInfo();

    int getVideoLatency();

    String getCloudPlayStatusCode();

    HashMap<String, String> getMetaInfos();

    IntroImageInfo getIntroImageInfo();
}
