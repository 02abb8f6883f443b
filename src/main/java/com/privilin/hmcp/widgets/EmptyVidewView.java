package com.privilin.hmcp.widgets;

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
import com.privilin.hmcp.IHmcpVideoView;

/**
 * Delegate HmcpVideoView holds before play(Bundle) or contronPlay picks the real one: it plays
 * nothing, answers every getter with an empty value and only keeps what the setters give it.
 */
public class EmptyVidewView implements IHmcpVideoView {
    /**
     * Only the player listener, orientation, screen size and cloudPlayInfo are kept. Every other
     * setter and action here does nothing.
     */
    private HmcpPlayerListener listener;
    /**
     * Landscape until set.
     */
    private ScreenOrientation orientation = ScreenOrientation.LANDSCAPE;
    private int screenWidth;
    private int screenHeight;
    /**
     * One instance for the object's life, so getCloudPlayInfo returns the same object every time
     * and changes made to it stay.
     */
    private final CloudPlayInfo cloudPlayInfo = new CloudPlayInfo();

    @Override
    public ResolutionInfo getCurResolution() {
        // Resolution getters answer null here, so callers see null until the real view is in
        // place.
        return null;
    }

    @Override
    public List<ResolutionInfo> getResolutionList() {
        // A new empty list on each call rather than null, so callers can iterate; adding to it
        // changes nothing here.
        return new ArrayList<>();
    }

    @Override
    public boolean isSwitchAuto() {
        return false;
    }

    @Override
    public ResolutionInfo getResolutionInfo() {
        return null;
    }

    @Override
    public ResolutionInfo getSetResolution() {
        return null;
    }

    /**
     * Stream and input addresses are null here.
     */
    @Override
    public String getStreamUrl() {
        return null;
    }

    @Override
    public String getInputUrl() {
        return null;
    }

    @Override
    public ResolutionInfo getResolution(List<ResolutionInfo> list, String bitRate, String resolutionId) {
        return null;
    }

    @Override
    public void setButtonMapping(ButtonMappings buttonMappings) {
    }

    /**
     * false: no mapping mode can be set.
     */
    @Override
    public boolean setButtonMappingMode(int inputMode) {
        return false;
    }

    @Override
    public void restartGame(int playTime) {
    }

    @Override
    public void backToGame() {
    }

    @Override
    public void onExitGame() {
    }

    /**
     * No pin code is requested and the listener is never called.
     */
    @Override
    public void contronPlay(String pinCode, String marketId, OnContronListener listener) {
    }

    @Override
    public void setAudioMute(boolean mute) {
    }

    @Override
    public void setPlayerState(int state) {
    }

    @Override
    public void setScreenOrientation(ScreenOrientation screenOrientation) {
        this.orientation = screenOrientation;
    }

    @Override
    public ScreenOrientation getScreenOrientation() {
        return orientation;
    }

    @Override
    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    @Override
    public int getScreenHeight() {
        return screenHeight;
    }

    @Override
    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    @Override
    public int getScreenWidth() {
        return screenWidth;
    }

    @Override
    public void onRestart(int playTime) {
    }

    /**
     * Numbers read as 0 and flags as false throughout.
     */
    @Override
    public int getBitRate() {
        return 0;
    }

    @Override
    public ArrayList getNetText() {
        return new ArrayList();
    }

    @Override
    public boolean isTurnOffVideo() {
        return false;
    }

    @Override
    public boolean isNetworkOk() {
        // Reports the network as not OK.
        return false;
    }

    @Override
    public int resetInputTimer() {
        return 0;
    }

    @Override
    public int resetInputTimer(boolean reset) {
        return 0;
    }

    @Override
    public void onSwitchResolution(int selectPosition, ResolutionInfo resolutionInfo, int type) {
    }

    @Override
    public void onSwitchResolution(String resolution) {
    }

    @Override
    public void release(String cause) {
    }

    @Override
    public void release() {
    }

    @Override
    public void onDestroy() {
    }

    /**
     * The message is dropped and its listener is never called.
     */
    @Override
    public void sendMessage(String message, MessageType type, OnSendMessageListener listener) {
    }

    @Override
    public VideoDelayInfo getReportDelayInfo() {
        return null;
    }

    @Override
    public ELivingCapabilityStatus getLivingCapabilityStatus() {
        // UNKNOWN rather than null for the living status.
        return ELivingCapabilityStatus.UNKNOWN;
    }

    @Override
    public boolean isOnSound() {
        return false;
    }

    @Override
    public void updateGameUID(Bundle bundle, OnUpdataGameUIDListener listener) {
    }

    /**
     * Living calls never reach their listener.
     */
    @Override
    public void startLiving(String appId, String appChannel, OnLivingListener listener) {
    }

    @Override
    public void stopLiving(String appId, OnLivingListener listener) {
    }

    /**
     * 0: no user operation is recorded.
     */
    @Override
    public long getLastUserOperationTimestamp() {
        return 0;
    }

    @Override
    public VideoDelayInfo getClockDiffVideoLatencyInfo() {
        return null;
    }

    @Override
    public void reportFinishInfo(int type, String reason, String appName, String userId, String cToken,
                          String appChannel, String cid, String streamType) {
    }

    @Override
    public void reconnection() {
    }

    @Override
    public HmcpPlayerListener getHmcpPlayerListener() {
        // Returns the listener set last, or null before any is set.
        return listener;
    }

    @Override
    public void setHmcpPlayerListener(HmcpPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void setUIListener(HmcpUIListener listener) {
    }

    /**
     * 0 for any bitmap and percent.
     */
    @Override
    public int checkBitmap(Bitmap bitmap, float percent) {
        return 0;
    }

    @Override
    public Bitmap getShortcut() {
        return null;
    }

    @Override
    public String getAppName() {
        return null;
    }

    @Override
    public void exitQueue() {
    }

    @Override
    public void entryQueue() {
    }

    @Override
    public void play() {
    }

    @Override
    public void play(Bundle bundle) {
    }

    @Override
    public void startPlay(boolean serialQueue) {
    }

    @Override
    public void startPlay() {
    }

    @Override
    public void disconnectWSTest() {
    }

    /**
     * No QR code data here.
     */
    @Override
    public String getQRCodeData() {
        return null;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void pauseGame() {
    }

    @Override
    public boolean isLoadingShow() {
        return false;
    }

    @Override
    public void setLoadingShow(boolean loadingShow) {
    }

    @Override
    public void sendSceneStopMessage(long stopTime, String stopMsg) {
    }

    @Override
    public IMediaPlayer getIMediaPlayer(boolean isVideo) {
        return null;
    }

    @Override
    public void getPinCode(OnContronListener listener) {
    }

    @Override
    public CloudPlayInfo getCloudPlayInfo() {
        return cloudPlayInfo;
    }

    @Override
    public void startRecord() {
    }

    @Override
    public void setConfigInfo(String configInfo) {
    }

    @Override
    public void setUserInfo(UserInfo userInfo) {
    }

    @Override
    public void setImageSize() {
    }

    @Override
    public void playForTesting(ScreenOrientation orientation, String urlBase, String cid, String cToken) {
    }

    /**
     * An empty list of tips, never null.
     */
    @Override
    public List<TipsInfo> getTipsInfo() {
        return new ArrayList<>();
    }

    @Override
    public int getVideoLatency() {
        return 0;
    }

    @Override
    public String getCloudPlayStatusCode() {
        return null;
    }

    /**
     * A new empty map on each call.
     */
    @Override
    public HashMap<String, String> getMetaInfos() {
        return new HashMap<>();
    }

    @Override
    public IntroImageInfo getIntroImageInfo() {
        return null;
    }
}
