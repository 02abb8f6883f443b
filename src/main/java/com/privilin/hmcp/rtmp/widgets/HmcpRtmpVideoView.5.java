package com.privilin.hmcp.rtmp.widgets;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import com.privilin.hmcp.Constants;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.IHmcpVideoView;
import com.privilin.hmcp.R;
import com.privilin.hmcp.beans.ButtonMappings;
import com.privilin.hmcp.beans.CloudPlayInfo;
import com.privilin.hmcp.beans.ContronResult;
import com.privilin.hmcp.beans.FrameDelayInfo;
import com.privilin.hmcp.beans.IntroImageInfo;
import com.privilin.hmcp.beans.PointCoord;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.beans.TipsInfo;
import com.privilin.hmcp.beans.UserInfo;
import com.privilin.hmcp.beans.VideoDelayInfo;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.IMessage;
import com.privilin.hmcp.business.IWebSocket;
import com.privilin.hmcp.business.VideoViewDelayReportManager;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.enums.ELivingCapabilityStatus;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.OnContronListener;
import com.privilin.hmcp.listeners.OnGetContronResultListener;
import com.privilin.hmcp.rtmp.widgets.beans.RtmpVideoDelayInfo;
import com.privilin.hmcp.utils.CcallJava;
import com.privilin.hmcp.utils.CountlyUtil;
import com.privilin.hmcp.utils.LogUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HmcpRtmpVideoView extends IjkVideoView implements IHmcpVideoView, HmcpRequestManager.OnHmcpSaasRequestListener, View.OnClickListener {

    public boolean isNetworkOk;//网络是否可用
    public VideoViewDelayReportManager videoViewDelayReportManager;
    public String mAppName;
    public int curConnectState;
    /**
     * Static, so every instance of this view shares one play info and status code.
     */
    public static CloudPlayInfo cloudPlayInfo = new CloudPlayInfo();
    protected String encryption;//设备编码
    private CcallJava ccallJava;
    protected String screenResolution;//屏幕分辨率
    protected int curCloudServiceState;
    private boolean isGetContron;
    private boolean isBackgrond;
    protected IWebSocket mWebSocketManager;
    protected String screenUrl;//获取二维码截图
    protected String mVInputUrl;//输入url
    protected int mRefreshStokenCount;
    private boolean SASS_SERVER_MAINTENANCE;//saas服务器运维状态
    private ReconnectAccess mReconnectAccess;
    protected IMessage mMessageManager;
    private TimeOutTask mTimeOutTask;
    private RefreshStokenTask mRefreshStokenTask;
    protected UserInfo mUserInfo;
    private BroadcastReceiver networkReceiver;
    private int currentNetType;
    private OnContronListener mOnContronListener;
    private long mClockDiffTime;//系统时间同步时间差
    private int mClockDiffUse;//系统时间同步使用时间
    protected int mBandWidthPeriod;//获取带宽信息定时器调用的次数
    protected int mFPSPeriod;//获取FPS信息定时器调用的次数
    private ELivingCapabilityStatus mLivingCapabilityStatus;

    protected int mCurrentInputMode; // 默认输入模式 0-键鼠 1-手柄
    protected ButtonMappings mCurrentButtonMappings; //按键映射

    protected ConcurrentHashMap<Integer, PointCoord> mappingEventMap;
    protected Bitmap mLastCapture;

    protected ConcurrentHashMap<String, String> mapModeEventMap; //缓存单点的映射按键，用于触摸结束后取消当前按键映射
    protected ConcurrentHashMap<Integer, String> mapFnModeEventMap; //缓存面板的映射按键，用于触摸结束后取消当前按键映射
    protected PointCoord mTrackBallL,mTrackBallR,buttonDirection;
    protected FPoint dpadPoint;
    protected DpadTimer dpadtimer;

    /**
     * Stops both the token refresh timer and the reconnect timer; either may be null.
     */
    protected void cancelRefreshStokenTask(){
        LogUtils.i("HmcpVideoView","===cancelRefreshStokenTask====");
        if (null != mRefreshStokenTask){
            cancelTimer(mRefreshStokenTask);
        }
        if (null != mReconnectAccess){
            cancelTimer(mReconnectAccess);
        }
    }

    public void cancelTimer(CountDownTimer countDownTimer){
        if (null != countDownTimer){
            countDownTimer.cancel();
        }
    }

    protected int getCurrentNetType(){
        // Returns -1 when there is no active, available network; otherwise it returns the
        // ConnectivityManager type. As a side effect, isNetworkOk is updated on every call.
        int networkType = -1;
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            networkType = info.getType();
            isNetworkOk = true;
        }else {
            isNetworkOk = false;
        }
        return networkType;
    }

    private void unregisterReceiver() {
        if(networkReceiver != null) {
            try {
                LogUtils.i( "HmcpVideoView","=====unregisterReceiver===========");
                // Clearing the field after a successful unregister keeps a second call from
                // unregistering again. A failure is only logged and leaves the field set.
                getContext().unregisterReceiver(networkReceiver);
                networkReceiver = null;
            }catch (Exception e){
                LogUtils.e("HmcpVideoView","==unregisterReceiver=="+e.toString());
            }
        }
    }

    public float getScreenBrightness(Activity activity) {
        float f = 0;
        ContentResolver resolver = activity.getContentResolver();
        try {
            int brightness = Settings.System.getInt(resolver, "screen_brightness");
            LogUtils.i("HmcpVideoView", "setLight.screenBrightness = "+brightness);
            // The system brightness is 0..255 and is mapped to 0..1; for example, 128 gives about
            // 0.502. If the setting cannot be read, 0 is returned.
            f = (float) (brightness * (float) 1 / 255);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return f;
    }

    protected void cleanDpadTimer(){
        if (dpadtimer != null){
            LogUtils.e("mTimeOutTask","cleanTimer");
            dpadtimer.cancel();
            // Cleared after cancelling so a new dpad timer can be created and the old one is not
            // cancelled twice.
            dpadtimer = null;
        }
    }
    protected void cleanTimer(){
        cancelTimer(mTimeOutTask);
        LogUtils.e("mTimeOutTask","cleanTimer");
    }
    protected void createTimer(String key){
        LogUtils.e("mTimeOutTask","schedule");
        // VIDEO_URL_TIMER_INTVAL is in seconds. It is used both as the total duration and as the
        // tick interval, in milliseconds.
        startTimer(Constants.VIDEO_URL_TIMER_INTVAL * 1000, Constants.VIDEO_URL_TIMER_INTVAL * 1000, 2, key);
    }
    protected void disconnectSocketIo(boolean bDisConnectInstance,boolean bDisConnectWSevr){
        if(mWebSocketManager != null) {
            if(bDisConnectInstance) {
                mWebSocketManager.disconnect2Instance();
            }
            if(bDisConnectWSevr) {
                mWebSocketManager.disconnect2InstanceWsServer();
            }
        }
    }

    @Override
    public void disconnectWSTest() {
        if(mWebSocketManager != null) {
            mWebSocketManager.disconnect2InstanceWsServer();
            // The token is not refreshed during server maintenance or while mPlayerState is 5.
            // Otherwise the state is reset first, so the refresh starts from a clean state.
            if(!SASS_SERVER_MAINTENANCE && mPlayerState != 5) {
                resetState();
                refreshStoken(0, "InstanceSocket connect lost");
                LogUtils.d("HmcpVideoView", "refresh token");
            }
        }
    }
    protected boolean MappingEventMapIsEmpty(){
        return mappingEventMap == null || mappingEventMap.isEmpty();
    }

    protected void cacheModeMapEvent(int action,float x,float y,PointCoord pointCoord){
        // The key is the two floats joined as text, so x=1.5, y=2.0 gives "1.52.0". The same x and
        // y must be passed on release (action 2) for the stored entry to be removed.
        String key = ""+x+y;
        // Action 1 caches a release message for the point. Action 2 drops it. Other actions change
        // nothing.
        if (action == 1){
            if (pointCoord == null){
                String eventsyt = String.format("mouse:%d:%.4f,%.4f", 2, x, y);
                mapModeEventMap.put(key, eventsyt);
            }else {
                // Special controls are matched by reference, not by value. They are stored under
                // fixed names, with the coordinate key as the value, so only one entry per control
                // exists at a time.
                if (pointCoord == buttonDirection)
                    mapModeEventMap.put("dpadDirection",key);
                else if (pointCoord == mTrackBallL)
                    mapModeEventMap.put("trackBallL",key);
                else if (pointCoord == mTrackBallR)
                    mapModeEventMap.put("trackBallR",key);
            }
        }else if (action == 2){
            if (pointCoord == null){
                mapModeEventMap.remove(key);
            }else {
                if (pointCoord == buttonDirection)
                    mapModeEventMap.remove("dpadDirection");
                else if (pointCoord == mTrackBallL)
                    mapModeEventMap.remove("trackBallL");
                else if (pointCoord == mTrackBallR)
                    mapModeEventMap.remove("trackBallR");
            }
        }
    }
    protected void cacheModeMapEvent2(int action,float x,float y,int keyCode){
        if (action == 1){
            // The cached message always uses mouse action 2, so clearMapModeEvent2 can later send
            // it as-is to release the key.
            String eventsyt = String.format("mouse:%d:%.4f,%.4f", 2, x, y);
            mapFnModeEventMap.put(keyCode,eventsyt);
        }else if (action == 2){
            mapFnModeEventMap.remove(keyCode);
        }
    }
    protected void clearMapModeEvent(String key){
        // Named controls are released by sending action 3 and then action 2 for the same point;
        // that order is kept for every named control. Any other key is treated as a coordinate
        // key, and its cached message is sent unchanged.
        if ("dpadDirection".equals(key)){
            sendMotionEvent(3,dpadPoint);
            sendMotionEvent(2,dpadPoint);
        }else if ("trackBallL".equals(key)){
            sendMotionEvent(3,mTrackBallL);
            sendMotionEvent(2,mTrackBallL);
        }else if ("trackBallR".equals(key)){
            sendMotionEvent(3,mTrackBallR);
            sendMotionEvent(2,mTrackBallR);
        }else if ("trackBallRMove".equals(key)){
            sendMotionEvent(3,mTrackBallR);
            sendMotionEvent(2,mTrackBallR);
        }else if ("morePointMove".equals(key)){
            // For "morePointMove" the map value is a coordinate string, not a full message. It is
            // wrapped twice, first with action 3, then with action 2.
            String eventsyt = String.format("mouse:%d:%s", 3, mapModeEventMap.get(key));
            mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE,eventsyt);
            eventsyt = String.format("mouse:%d:%s", 2, mapModeEventMap.get(key));
            mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE,eventsyt);
        } else {
            mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE,mapModeEventMap.get(key));
        }
    }
    protected void clearMapModeEvent2(int keyCode){
        mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE,mapFnModeEventMap.get(keyCode));
    }
    //释放fn面板缓存的映射按键
    protected void cleanFnModeMapEvent(int keyCode,boolean isDirection){
        LogUtils.d("HmcpVideoView", "cleanFnModeMapEvent keycode:" + keyCode + " isfn" + isDirection);
        ArrayList<Integer> keys = new ArrayList<>();
        for (int key: mapFnModeEventMap.keySet()) {
            // Keys in mapFnModeEventMap pack two codes, one read by key / 1000 and one by key %
            // 1000. With isDirection true, the condition never holds, nothing is collected and the
            // method returns early. With false, the key code is compared against key % 1000.
            if (keyCode == (isDirection?key / 1000:key % 1000) && !isDirection){
                keys.add(key);
            }
        }
        if (keys.size() < 1)
            return;
        for (int key:keys ) {
            // Each matching key is released through sendMappingEvent with action 2, using the
            // coordinate stored under the same key in mappingEventMap.
            sendMappingEvent(mappingEventMap.get(key),2,key);
        }
    }

    @Override
    public int checkBitmap(Bitmap bitmap, float percent) {
        if (mLastCapture != null) {
            mLastCapture.recycle();
        }
        mLastCapture = bitmap;
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        int transparentCount = 0;
        int blackCount = 0;
        int sameCount = 0;
        int lastPixel = 0;
        //每隔10个像素取样，统计连续相同像素的占比
        for (int x = 0; x < width; x += 10) {
            for (int y = 0; y < height; y += 10) {
                int pixel = bitmap.getPixel(x, y);
                String hex = Integer.toHexString(pixel);
                // A run counts only consecutive equal samples. Any change of colour resets the
                // transparent and same counters, but blackCount is not reset and keeps adding up
                // across the whole scan.
                if (pixel == lastPixel) {
                    if (pixel == 0) {
                        transparentCount++;
                    }
                    if ("ff000000".equals(hex)) {
                        blackCount++;
                    }
                    sameCount++;
                } else {
                    transparentCount = 0;
                    sameCount = 0;
                }
                float total = height * width;
                // The checks run in a fixed order, and the first threshold reached decides the
                // result: 2 is transparent, 4 is black, 1 is any repeated colour. 3 means no
                // threshold was reached.
                if (transparentCount * 100.0F / total >= percent) {
                    return 2;
                }
                if (blackCount * 100.0F / total >= percent) {
                    return 4;
                }
                if (sameCount * 100.0F / total >= percent) {
                    return 1;
                }
                lastPixel = pixel;
            }
        }
        return 3;
    }

    @Override
    public void contronPlay(String pinCode, String marketId,OnContronListener listener) {
        // In the background the call returns without notifying the listener. Before SDK init
        // succeeds, the listener receives a failure result with Error_000003.
        if(isBackgrond) {
            return;
        }
        if(!HmcpManager.getInstance().INIT_SUCCESS) {
            if (listener!=null)
                listener.contronResult(false,getResources().getString(R.string.Error_000003));
            return;
        }
        isGetContron = true;
        mOnContronListener=listener;
        // requestPrepare runs before mRequestManager is used, and the user info is set before the
        // request so it goes with it.
        requestPrepare();
        mRequestManager.setUserInfo(mUserInfo);
        mRequestManager.requestContron(pinCode, marketId, listener, new OnGetContronResultListener() {
            @Override
            public void getContronResult(ContronResult contronResult) {
                // The package name is kept only on a non-null result; it is later used by
                // backToGame and getAppName.
                if (contronResult!=null){
                    mAppName = contronResult.pkgName;
                }
            }
        });
    }

    @Override
    public String getAppName(){
        return mAppName;
    }

    @Override
    public void getPinCode(OnContronListener listener) {
        // As with contronPlay, nothing is reported to the listener while in the background.
        if(isBackgrond) {
            return;
        }
        mOnContronListener = listener;
        requestPrepare();
        String cloudId = HmcpManager.getInstance().getCloudId();
        mRequestManager.requestPinCode(cloudId,listener);
    }

    @Override
    public void entryQueue() {
        if (mRequestManager != null) {
            // Without a request manager, no queue request is made; only an error event with the
            // stack trace is recorded.
            mRequestManager.getCloudService(1, 0);
            CountlyUtil.recordEvent("12019");
        } else {
            CountlyUtil.recordErrorEvent("entryQueue() mRequestManager == null : "+ Log.getStackTraceString(new Throwable()));
        }
    }

    @Override
    public void exitQueue() {
        CountlyUtil.recordEvent("10039");
    }

    @Override
    public void backToGame() {
        LogUtils.i("HmcpVideoView","====backToGame=====");
        bringForeground(mAppName);
    }
    @Override
    public long getLastUserOperationTimestamp() {
        LogUtils.i("HmcpVideoView","====getLastUserOperationTimestamp=====");
        if (mWebSocketManager != null){
            return mWebSocketManager.getLastUserOperationTimestamp();
        }else {
            // 0 means no socket manager and hence no known user operation.
            return 0l;
        }
    }

    @Override
    public HmcpPlayerListener getHmcpPlayerListener(){
        return mListener;
    }

    @Override
    public ELivingCapabilityStatus getLivingCapabilityStatus(){
        return mLivingCapabilityStatus;
    }

    /**
     * 当前输入模式 InputMode: 0:键鼠 1:手柄
     *
     * @return
     */
    public int getButtonMappingMode(){
        return mCurrentInputMode;
    }

    protected PointCoord getMapPointCoord(int keyCode){
        PointCoord pointCoord = null;
        // Key codes 994 to 997 select the right, left, down and up mappings. Unlisted codes give
        // null, and mCurrentButtonMappings must be non-null before calling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BUTTON_B:
                pointCoord = mCurrentButtonMappings.buttonB;
                break;
            case KeyEvent.KEYCODE_BUTTON_X:
                pointCoord = mCurrentButtonMappings.buttonX;
                break;
            case KeyEvent.KEYCODE_BUTTON_A:
                pointCoord = mCurrentButtonMappings.buttonA;
                break;
            case KeyEvent.KEYCODE_BUTTON_Y:
                pointCoord = mCurrentButtonMappings.buttonY;
                break;
            case KeyEvent.KEYCODE_BUTTON_L1:
                pointCoord = mCurrentButtonMappings.buttonL1;
                break;
            case KeyEvent.KEYCODE_BUTTON_L2:
                pointCoord = mCurrentButtonMappings.buttonL2;
                break;
            case KeyEvent.KEYCODE_BUTTON_R1:
                pointCoord = mCurrentButtonMappings.buttonR1;
                break;
            case KeyEvent.KEYCODE_BUTTON_R2:
                pointCoord = mCurrentButtonMappings.buttonR2;
                break;


            case 994:
                pointCoord = mCurrentButtonMappings.buttonRight;
                break;
            case 995:
                pointCoord = mCurrentButtonMappings.buttonLeft;
                break;
            case 996:
                pointCoord = mCurrentButtonMappings.buttonDown;
                break;
            case 997:
                pointCoord = mCurrentButtonMappings.buttonUp;
                break;
        }
        return pointCoord;
    }
    @Override
    public int getBitRate(){
        return mBitRate;
    }

    @Override
    public VideoDelayInfo getClockDiffVideoLatencyInfo() {
        if (mRequestManager == null || mClockDiffTime == 0)
            return null;
        FrameDelayInfo frameDelayInfo = ccallJava.getFrameDelayInfoNow();
        LogUtils.d("HmcpVideoView","frameDelayInfo :"+frameDelayInfo);

        // Returns null until a clock difference has been measured (mClockDiffTime of 0 means none
        // yet), or when there is no request manager.
        VideoDelayInfo videoDelayInfo = new RtmpVideoDelayInfo(frameDelayInfo,mClockDiffTime,mClockDiffUse);
        // FPS and bitrate are stored as running sums over timer ticks and averaged here. For
        // example, 300 fps summed over 10 ticks gives 30. A period count of zero leaves the value
        // unset, which avoids division by zero.
        if (mFPSPeriod > 0) {
            videoDelayInfo.setVideoFps(mPlayerFPS / mFPSPeriod);
        }
        if (mBandWidthPeriod > 0) {
            videoDelayInfo.setBitRate(mPlayerBitRate / mBandWidthPeriod);
        }
        return videoDelayInfo;
    }

    @Override
    public int getVideoLatency() {
        // Reports 0 unless playing with a measured clock difference. Negative network delay is
        // clamped to 0.
        if (isPlaying() && mClockDiffTime != 0) {
            int netDelay = 0;
            if (videoViewDelayReportManager != null && videoViewDelayReportManager.getReportDelayInfo() != null) {
                netDelay = videoViewDelayReportManager.getReportDelayInfo().getNetDelay();
            }
            return Math.max(0, netDelay);
        }
        return 0;
    }

    public int getmCurrentInputMode(){
        return  mCurrentInputMode;
    }

    public Bitmap getLastCapture(){
        return mLastCapture;
    }

    public String chooseMsg(String msg , String tip){
        // An empty or null msg falls back to tip.
        if(TextUtils.isEmpty(msg)){
            return tip;
        }
        return msg;
    }

    @Override
    public ArrayList getNetText() {
        if (mRequestManager != null) {
            return mRequestManager.getNetText();
        }
        return null;
    }

    @Override
    public int getScreenHeight() {
        return screenHeight;
    }

    @Override
    public int getScreenWidth() {
        return screenWidth;
    }

    @Override
    public ScreenOrientation getScreenOrientation() {
        return mOrientation;
    }

    @Override
    public List<ResolutionInfo> getResolutionList() {
        return mResolutionList;
    }

    @Override
    public ResolutionInfo getCurResolution() {
        return mCurResolution;
    }

    @Override
    public ResolutionInfo getSetResolution() {
        return mSetResolution;
    }

    @Override
    public HashMap<String, String> getMetaInfos() {
        return mMetaInfos;
    }

    @Override
    public String getQRCodeData() {
        JSONObject object = new JSONObject();
        try {
            // Screenshot, resolution and input URLs are added only when GET_QR_CODE_DATA is set.
            // Encryption and orientation are always present, with 0 for landscape and 1 for
            // anything else.
            if (Constants.GET_QR_CODE_DATA) {
                object.put("screenShotUrl", screenUrl);
                object.put("screenResolution", screenResolution);
                object.put("inputUrl", mVInputUrl);
            }
            object.put("encryption",encryption);
            object.put("orientation", mOrientation == ScreenOrientation.LANDSCAPE ? 0 : 1);
        }catch (JSONException e){
            LogUtils.e("HmcpVideoView",e.getLocalizedMessage());
        }
        return object.toString();
    }

    @Override
    public String getInputUrl() {
        // The input URL is exposed only when GET_INPUT is set; otherwise null is returned.
        if(Constants.GET_INPUT) {
            return mVInputUrl;
        }else{
            return null;
        }
    }

    @Override
    public VideoDelayInfo getReportDelayInfo() {
        if (videoViewDelayReportManager == null)
            return null;
        return videoViewDelayReportManager.getReportDelayInfo();
    }

    @Override
    public ResolutionInfo getResolutionInfo(){
        return resolutionInfo;
    }


    protected String currentStatusInfo(){
        return  "mCloudId = "+mCloudId+"; "+"isBackgrond = "+isBackgrond+"; "+"isNetworkOk = "+isNetworkOk+"; "+
                "currentNetType = "+currentNetType+"; "+"closeStream = "+closeStream+"; "+"mPlayerState = "+mPlayerState+"; "+
                "curConnectState = "+curConnectState+"; "+"curCloudServiceState = "+curCloudServiceState+"; "+"mRefreshStokenCount = "+mRefreshStokenCount
                +"; "+"mAppName = "+mAppName+"; "+"mWebSocketManager = "+mWebSocketManager+"; "+"mRequestManager = "+mRequestManager
                +"; "+"mMessageManager = "+mMessageManager+"; ";
    }

    @Override
    public CloudPlayInfo getCloudPlayInfo() {
        return cloudPlayInfo;
    }

    /**
     * 获取推流状态码
     * @return
     */
    @Override
    public String getCloudPlayStatusCode(){
        return cloudPlayInfo.toStatusCode();
    }


    @Override
    public IntroImageInfo getIntroImageInfo() {
        return mIntroImageInfo;
    }

    @Override
    public List<TipsInfo> getTipsInfo() {
        return mTipsInfo;
    }
}
