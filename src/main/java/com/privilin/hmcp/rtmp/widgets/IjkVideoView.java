package com.privilin.hmcp.rtmp.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.privilin.hmcp.R;
import com.privilin.hmcp.beans.IntroImageInfo;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.beans.TipsInfo;
import com.privilin.hmcp.business.HmcpRequest;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.HmcpUIListener;
import com.privilin.hmcp.rtc.widgets.IRenderView;
import com.privilin.hmcp.utils.ConfigUtil;
import com.privilin.hmcp.utils.CountlyUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.StatusCallbackUtil;
import com.privilin.hmcp.utils.StringUtils;
import com.privilin.hmcp.utils.TimeUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

import tv.privilin.ijk.media.player.IMediaPlayer;
import tv.privilin.ijk.media.player.IjkMediaPlayer;

/**
 * Base of the RTMP play view: two ijkplayer instances, one for the video stream drawn on a
 * TextureView and one for the audio stream, plus the session state the RTMP view shares with the
 * WebRTC one (resolutions, meta infos, listeners, status callbacks).
 */
public class IjkVideoView extends FrameLayout {
    private static final String TAG = "RtmpIjkVideoView";
    /**
     * Tag of the screen wake lock.
     */
    public static final String MY_LOCK = "My Lock";
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;

    protected Context mAppContext;
    protected IRenderView mRenderView;
    public HmcpPlayerListener mListener;
    protected HmcpUIListener uiListener;
    protected HmcpRequest mRequestManager;
    public ScreenOrientation mOrientation = ScreenOrientation.LANDSCAPE;
    public ScreenOrientation mOrientationOrigin;
    protected Handler mHandler;
    protected PowerManager.WakeLock mWakeLock;
    public int mPlayerState;
    protected int mShowWidth;
    protected int mShowHeight;
    public int screenWidth = 0;
    public int screenHeight = 0;
    public JSONObject object;
    protected int verticalBackground = -1;
    public int mBitRate;
    protected String currenteResolutionID;
    public boolean isGameStart = false;
    public boolean mIsFirstGetCloudService;
    public ResolutionInfo mCurResolution;
    public ResolutionInfo mSetResolution;
    public ResolutionInfo resolutionInfo;
    public List<ResolutionInfo> mResolutionList;
    public HashMap<String, String> mMetaInfos;
    public List<TipsInfo> mTipsInfo;
    public IntroImageInfo mIntroImageInfo;
    protected String mCloudId;
    protected long mPlayerBitRate;
    protected long mPlayerFPS;
    public boolean mLodingShow;
    public boolean mSwitchAuto = false;
    public boolean turnOffVideo = false;
    protected boolean closeStream = true;
    public int currentApkType = 0;
    protected boolean isShowTime = true;
    protected boolean isNeedShowSwitchSuccess;

    private IjkMediaPlayer mVideoPlayer;
    private IjkMediaPlayer mAudioPlayer;
    private String mVideoPath;
    private String mAudioPath;
    /**
     * Player state of this view only, separate from the public mPlayerState.
     */
    private int mCurrentState = STATE_IDLE;
    private Surface mSurface;
    private boolean isAudioMute;
    /**
     * Either 1 or 0. isAudioMute overrides it when the audio volume is set.
     */
    private float currentSound = 1;
    private ImageView screenCover;
    private IMediaPlayer.OnErrorListener mOnErrorListener;

    public IjkVideoView(Context context) {
        super(context);
        initVideoView(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView(context);
    }

    private void initVideoView(Context context) {
        mAppContext = context.getApplicationContext();
        // Posts through this handler run on the main thread, whichever thread creates the view.
        mHandler = new Handler(Looper.getMainLooper());
        PowerManager pm = (PowerManager) mAppContext.getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            // The lock is only created here, not acquired. It stays null when there is no
            // PowerManager.
            mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, MY_LOCK);
        }
        setRenderView(new TextureRenderView(getContext()));
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Focus lets key events reach this view.
        requestFocus();
    }

    /** TextureView the video player draws on. */
    private class TextureRenderView extends TextureView implements IRenderView, TextureView.SurfaceTextureListener {
        TextureRenderView(Context context) {
            super(context);
            setSurfaceTextureListener(this);
        }

        @Override
        public View getView() {
            return this;
        }

        @Override
        public void setVideoSize(int width, int height) {
            LayoutParams lp = (LayoutParams) getLayoutParams();
            if (lp != null && width > 0 && height > 0) {
                lp.width = width;
                lp.height = height;
                setLayoutParams(lp);
            }
        }

        @Override
        public void setVideoRotation(int degree) {
            setRotation(degree);
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture st, int w, int h) {
            // The surface may come before or after startPlay. It is attached here if the player
            // exists, and startPlay attaches it otherwise.
            mSurface = new Surface(st);
            if (mVideoPlayer != null) {
                mVideoPlayer.setSurface(mSurface);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture st, int w, int h) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
            // The player is detached before the surface is dropped. Returning true lets
            // TextureView release the SurfaceTexture.
            if (mVideoPlayer != null) {
                mVideoPlayer.setSurface(null);
            }
            mSurface = null;
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture st) {
        }
    }

    protected void setRenderView(IRenderView renderView) {
        // The old render view is removed first. The new one goes to index 0 so it stays under the
        // screen cover at index 1.
        if (mRenderView != null) {
            removeView(mRenderView.getView());
        }
        mRenderView = renderView;
        if (renderView != null) {
            View v = renderView.getView();
            v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
            addView(v, 0);
        }
    }

    /** Starts the session again; the play view overrides it. */
    protected void rePlay() {
    }

    // ------------------------------------------------------------ callbacks

    protected void UiMessageSend(String message) {
        // The UI listener takes precedence. mListener gets status messages only when no UI
        // listener is set.
        if (uiListener != null) {
            uiListener.HmcpPlayerStatus(message);
        } else if (mListener != null) {
            mListener.HmcpPlayerStatusCallback(message);
        }
    }

    protected void CloudStateSend(int state) {
        // Cloud states reach only the UI listener; there is no fallback to mListener.
        if (uiListener != null) {
            uiListener.CloudServiceState(state);
        }
    }

    public void setUIListener(HmcpUIListener listener) {
        uiListener = listener;
    }

    public void sendSceneChangedMessage(String sceneId, String extInfo) {
        com.alibaba.fastjson.JSONObject obj = new com.alibaba.fastjson.JSONObject();
        obj.put(getContext().getString(R.string.privilin_hmcp_scene_id), sceneId);
        obj.put(getContext().getString(R.string.privilin_hmcp_scene_extra_info), extInfo);
        // Scene changes go to both listeners, unlike status messages.
        if (uiListener != null) {
            uiListener.onSceneChanged(obj.toJSONString());
        }
        if (mListener != null) {
            mListener.onSceneChanged(obj.toJSONString());
        }
    }

    protected String getMetaInfoByKey(String key) {
        return getMetaInfoByKey(key, "");
    }

    /** A server prompt text by key with its placeholder filled; the built-in text when none came. */
    protected String getMetaInfoByKey(String key, String keyValue) {
        String tips = null;
        if (mMetaInfos != null && !TextUtils.isEmpty(key)) {
            tips = mMetaInfos.get(key);
        }
        // Only "prompt_network_unavailable" has a built-in text; any other missing key keeps tips
        // null. Every missing key except "bw_check_large_file_url" is recorded, even when the
        // built-in text is used.
        if (TextUtils.isEmpty(tips)) {
            if ("prompt_network_unavailable".equals(key)) {
                tips = getResources().getString(R.string.privilin_hmcp_network_unavailable_prompt);
            }
            if (!"bw_check_large_file_url".equals(key)) {
                CountlyUtil.recordErrorEvent("getMetaInfoByKey::key = " + key + "value is null");
            }
        }
        return StringUtils.replaceString(tips, keyValue);
    }

    // -------------------------------------------------------------- players

    /** Opens the video and audio streams of the instance and plays them once prepared. */
    protected void startPlay(String videoUrl, String audioUrl) {
        LogUtils.i(TAG, "startPlay video=" + videoUrl + " audio=" + audioUrl);
        // An empty video URL is recorded and returns before release, so any running players keep
        // playing. The audio URL may be empty.
        if (TextUtils.isEmpty(videoUrl)) {
            CountlyUtil.recordErrorEvent("startPlay got empty videoUrl");
            return;
        }
        // The previous pair of players is freed first so it never runs beside the new pair.
        release(false);
        mVideoPath = videoUrl;
        mAudioPath = audioUrl;
        // Start time for the TimeUtil log written on the first frame.
        TimeUtil.MediaCodecCreate = System.currentTimeMillis();
        mVideoPlayer = new IjkMediaPlayer();
        mVideoPlayer.setDataSource(videoUrl);
        // Without a surface yet, onSurfaceTextureAvailable attaches it later.
        if (mSurface != null) {
            mVideoPlayer.setSurface(mSurface);
        }
        mVideoPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // PREPARED is passed straight through to PLAYING once start is called.
                mCurrentState = STATE_PREPARED;
                mp.start();
                mCurrentState = STATE_PLAYING;
            }
        });
        mVideoPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // The first rendered frame hides the black cover and sends status 102. Every info
                // code is reported as handled.
                if (what == IjkMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    onFirstFrameArrival();
                }
                return true;
            }
        });
        mVideoPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // Errors are recorded as event "12036" with "what:extra". They count as handled
                // only when the outside listener returns true.
                mCurrentState = STATE_ERROR;
                CountlyUtil.recordEvent("12036", what + ":" + extra);
                return mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra);
            }

            @Override
            public boolean onErrorMsg(IMediaPlayer mp, int what, int extra, String msg) {
                return mOnErrorListener != null && mOnErrorListener.onErrorMsg(mp, what, extra, msg);
            }
        });
        // PREPARING is set before prepareAsync, so the prepared or error callback writes the last
        // state.
        mCurrentState = STATE_PREPARING;
        mVideoPlayer.prepareAsync();
        // The audio player is optional and has no error listener. Its state is not tracked, and
        // isPlaying looks only at the video player.
        if (!TextUtils.isEmpty(audioUrl)) {
            mAudioPlayer = new IjkMediaPlayer();
            mAudioPlayer.setDataSource(audioUrl);
            // Volume is 0 while muted, else currentSound (1 or 0).
            mAudioPlayer.setVolume(isAudioMute ? 0 : currentSound, isAudioMute ? 0 : currentSound);
            mAudioPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mp) {
                    mp.start();
                }
            });
            mAudioPlayer.prepareAsync();
        }
    }

    protected void stopPlay() {
        // Status 3 is sent before the players are freed.
        onPlayerStop();
        release(true);
    }

    protected void onPlayerStop() {
        UiMessageSend(StatusCallbackUtil.getCallbackData(3, ""));
    }

    protected void onPlayerRelease() {
    }

    public void release(boolean clearTargetState) {
        // The hook runs while both players still exist.
        onPlayerRelease();
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
            mVideoPlayer = null;
        }
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
        mCurrentState = STATE_IDLE;
    }

    public void onFirstFrameArrival() {
        TimeUtil.FirstFrameArrival = System.currentTimeMillis();
        LogUtils.i("TimeUtil", TimeUtil.logString());
        hideScreenCover();
        UiMessageSend(StatusCallbackUtil.getCallbackData(102, ""));
    }

    public boolean isPlaying() {
        // An error state gives false even if the native player still reports playing.
        return mVideoPlayer != null && mCurrentState == STATE_PLAYING && mVideoPlayer.isPlaying();
    }

    public IMediaPlayer getIMediaPlayer(boolean isVideo) {
        // The audio player is null when no audio URL was given.
        return isVideo ? mVideoPlayer : mAudioPlayer;
    }

    public String getStreamUrl() {
        return mVideoPath;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void turnOnSound() {
        currentSound = 1;
        // While muted, only currentSound changes; the volume stays 0 until unmuted.
        if (mAudioPlayer != null && !isAudioMute) {
            mAudioPlayer.setVolume(1, 1);
        }
    }

    public void turnOffSound() {
        // This applies whether or not the audio is muted.
        currentSound = 0;
        if (mAudioPlayer != null) {
            mAudioPlayer.setVolume(0, 0);
        }
    }

    public boolean isOnSound() {
        // For example, currentSound 1 with mute on gives false.
        return currentSound > 0 && !isAudioMute;
    }

    public void setAudioMute(boolean mute) {
        isAudioMute = mute;
        if (mute) {
            if (mAudioPlayer != null) {
                mAudioPlayer.setVolume(0, 0);
            }
        } else {
            // Unmuting goes through turnOnSound, which sets currentSound back to 1 and so undoes
            // an earlier turnOffSound.
            turnOnSound();
        }
    }

    protected void showScreenCover() {
        // The cover is created once. Index 1 puts it just above the render view, and it is hidden
        // again on the first frame.
        if (screenCover == null) {
            screenCover = new ImageView(getContext());
            screenCover.setBackgroundColor(Color.BLACK);
            addView(screenCover, mRenderView == null ? 0 : 1,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        screenCover.setVisibility(VISIBLE);
    }

    protected void hideScreenCover() {
        if (screenCover != null) {
            screenCover.setVisibility(GONE);
        }
    }

    public Bitmap getShortcut() {
        // Null when the render view is not a TextureView; getBitmap also gives null before its
        // surface is available.
        if (mRenderView instanceof TextureView) {
            return ((TextureView) mRenderView).getBitmap();
        }
        return null;
    }

    /** Default choice when no key is given, else the first entry whose peak bit rate or id matches. */
    public ResolutionInfo getResolution(List<ResolutionInfo> resolutions, String bitRate, String resolutionID) {
        if (resolutions == null) {
            return null;
        }
        // The first match in list order wins. bitRate is compared with peakBitRate, not bitRate.
        // With both keys empty, only defaultChoice "1" counts, and only that case updates
        // currenteResolutionID.
        for (ResolutionInfo info : resolutions) {
            if (TextUtils.isEmpty(bitRate) && TextUtils.isEmpty(resolutionID) && "1".equals(info.defaultChoice)) {
                currenteResolutionID = info.id;
                return info;
            } else if (bitRate != null && bitRate.equals(info.peakBitRate)) {
                return info;
            } else if (resolutionID != null && resolutionID.equals(info.id)) {
                return info;
            }
        }
        return null;
    }

    /** The chosen resolution's bit rate (bit/s) in kbyte/s; 0 when none is chosen. */
    public int getCurrentBitRate() {
        try {
            // Example: "4000000" gives 500. A null mSetResolution or a non-numeric value falls to
            // the catch and gives 0.
            return Integer.parseInt(mSetResolution.bitRate) / 8000;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Width is the long side in landscape and the short side in portrait. */
    public void setImageSize() {
        // Sizes are read from the display only while both are 0. After that the kept values are
        // just swapped. For example, 1080x2340 in landscape becomes 2340x1080.
        if (screenWidth == 0 && screenHeight == 0) {
            screenWidth = ConfigUtil.getScreenWidth(getContext());
            screenHeight = ConfigUtil.getScreenHeight(getContext());
        }
        boolean landscape = mOrientation == ScreenOrientation.LANDSCAPE;
        if ((landscape && screenWidth < screenHeight) || (!landscape && screenWidth > screenHeight)) {
            int t = screenWidth;
            screenWidth = screenHeight;
            screenHeight = t;
        }
    }
}
