package com.privilin.hmcp.rtmp.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.privilin.hmcp.Constants;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.IHmcpVideoView;
import com.privilin.hmcp.R;
import com.privilin.hmcp.beans.CloudPlayInfo;
import com.privilin.hmcp.beans.PointCoord;
import com.privilin.hmcp.beans.RecordCmdResult;
import com.privilin.hmcp.business.HmcpRequest;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.IMessage;
import com.privilin.hmcp.business.IWebSocket;
import com.privilin.hmcp.business.MessageManager;
import com.privilin.hmcp.business.RecordHelper;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.OnContronListener;
import com.privilin.hmcp.utils.ButtonMappingUtil;
import com.privilin.hmcp.utils.CcallJava;
import com.privilin.hmcp.utils.CountlyUtil;
import com.privilin.hmcp.utils.InputMethodUtil;
import com.privilin.hmcp.utils.KeyMapUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.StatusCallbackUtil;
import com.privilin.hmcp.utils.StringUtils;
import com.privilin.hmcp.widgets.HmcpHideEditText;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class HmcpRtmpVideoView extends IjkVideoView implements IHmcpVideoView, HmcpRequestManager.OnHmcpSaasRequestListener,
        View.OnClickListener {

    public static CloudPlayInfo cloudPlayInfo = new CloudPlayInfo();
    protected ButtonMappingUtil buttonMappingUtil;
    protected String mappingVersion;
    private String mEventContent;
    private HashMap<Integer, FPoint> mHistoryPoints;
    protected PointCoord mTrackBallL;
    protected PointCoord mTrackBallR;
    protected PointCoord buttonDirection;
    protected boolean mTrackBallRMove;
    protected float moveSpeed;
    protected ConcurrentHashMap<Integer, PointCoord> mappingEventMap;
    private long startPlayTime;
    private OnContronListener mOnContronListener;
    private CcallJava ccallJava;
    private int currentNetType;
    protected int mCurrentInputMode;
    public boolean isNetworkOk;
    private HmcpHideEditText mHideView;
    protected IWebSocket mWebSocketManager;
    protected IMessage mMessageManager;
    private HmcpManager mHmcpManager;
    private RecordCmdResult mRecordResult;
    private String mExtraId;
    private boolean isDelListen;
    protected static float getCenteredAxis(MotionEvent event,
                                         InputDevice device, int axis, int historyPos) {
        // The motion range is looked up per source, because the same axis can report differently
        // for joystick and gamepad sources.
        final InputDevice.MotionRange range =
                device.getMotionRange(axis, event.getSource());
        if (range != null) {
            final float flat = range.getFlat();
            // A negative historyPos selects the current sample, and any other value indexes the
            // batched historical samples.
            final float value =
                    historyPos < 0 ? event.getAxisValue(axis) :
                            event.getHistoricalAxisValue(axis, historyPos);
            // Values within the flat (dead zone) around center are reported as 0, which suppresses
            // stick drift. When the device reports no range, the raw value is returned unfiltered.
            if (Math.abs(value) > flat) {
                return value;
            }
        } else {
            return event.getAxisValue(axis);
        }
        return 0;
    }

    private void getContronResult(boolean controlIsOk, String errMsg) {
        if (mOnContronListener != null) {
            mOnContronListener.contronResult(controlIsOk, errMsg);
        }
    }

    private void init(Context context) {
        LogUtils.d("HmcpUIManager", "HmcpVideoView.init");
        mHmcpManager = HmcpManager.getInstance();
        initView(context);
        ccallJava = new CcallJava();
        mCurrentInputMode = 1;
        initIME(context);
    }

    private void initButtonMappings(String buttonString) {
        if (TextUtils.isEmpty(buttonString)) {
            // Button mappings switch the input mode to 4, replacing the 1 set in init. An empty
            // mapping string leaves the mode and all mapping fields untouched.
            return;
        }
        mCurrentInputMode = 4;
        this.buttonMappingUtil = new ButtonMappingUtil();
        buttonMappingUtil.initButtonMappings(buttonString);

        mappingVersion = buttonMappingUtil.getVersion();

        // Mappings without a version go through setButtonMapping. Versioned mappings are held as a
        // map from key id to PointCoord and read through the special ids below.
        if (TextUtils.isEmpty(mappingVersion)) {
            setButtonMapping(buttonMappingUtil.getButtonMapping());
        } else {// init newMapping
            mappingEventMap = buttonMappingUtil.getMappingEventMap();

            // Ids 999, 998 and 993 hold the left trackball, the right trackball and the direction
            // pad. Any of them may be absent, so each is null-checked before use.
            mTrackBallL = mappingEventMap.get(999);
            mTrackBallR = mappingEventMap.get(998);
            buttonDirection = mappingEventMap.get(993);
            if (mTrackBallL != null) {
                // A zero radius is replaced with a default, 0.1 for rx and 0.18 for ry. This keeps
                // the left trackball region from collapsing to a line or point.
                if (mTrackBallL.rx == 0) {
                    LogUtils.d("HmcpVideoView", "init mTrackBallL.rx");
                    mTrackBallL.rx = 0.1f;
                }
                if (mTrackBallL.ry == 0) {
                    LogUtils.d("HmcpVideoView", "init mTrackBallL.ry");
                    mTrackBallL.ry = 0.18f;
                }
            }

            if (mTrackBallR != null) {
                float RSpeed = mTrackBallR.sp;
                // A right trackball speed of 0 means the default behaviour, and mTrackBallRMove
                // stays false. Any nonzero speed turns on move mode and becomes moveSpeed.
                if (RSpeed == 0) {// default
                    mTrackBallRMove = false;
                } else {
                    mTrackBallRMove = true;
                    moveSpeed = RSpeed;
                }
            }
        }
    }

    private void initIME(Context context) {
        try {
            // This assumes the view's context is an Activity. Any other context throws
            // ClassCastException, which is logged, and the hidden EditText is still set up.
            Activity activity = (Activity) getContext();
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {
            LogUtils.e("HmcpVideoView", "键盘报错:" + e.getMessage());
            e.printStackTrace();
        }
        // The hidden EditText receives soft keyboard input. It uses transparent colours and an x
        // offset of -300 so it stays focusable but is never visible.
        mHideView = new HmcpHideEditText(context);
        mHideView.setTextColor(Color.TRANSPARENT);
        mHideView.setBackgroundColor(Color.TRANSPARENT);
        mHideView.setX(-300);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(200, 100);
        mHideView.setLayoutParams(params);
        mHideView.setFocusable(true);
        mHideView.setFocusableInTouchMode(true);
        mHideView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        mHideView.setOnHmKeyListener(new HmcpHideEditText.OnHmKeyListener() {
            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {

                // Intercepted keys return false without being sent, so the local system still
                // handles them.
                if (interceptKey(keyCode)) {
                    return false;
                }

                int paasKey = KeyMapUtil.androidKeyCode2PASSKey(keyCode);
                // Keys with a mapped code are sent as keyDown or keyUp with that code. Unmapped
                // keys fall back to "1" or "0" plus the Android key name, so the remote side can
                // still tell a press from a release.
                if (paasKey != 0) {
                    sendKeyboardEvent("keyDown", paasKey);
                } else {
                    sendKeyboardEvent("1", KeyEvent.keyCodeToString(event.getKeyCode()));
                }
                return false;
            }

            @Override
            public boolean onKeyUp(int keyCode, KeyEvent event) {
                if (interceptKey(keyCode)) {
                    return false;
                }
                int paasKey = KeyMapUtil.androidKeyCode2PASSKey(keyCode);
                if (paasKey != 0) {
                    sendKeyboardEvent("keyUp", paasKey);
                } else {
                    sendKeyboardEvent("0", KeyEvent.keyCodeToString(event.getKeyCode()));
                }
                return false;
            }
        });

        mHideView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.e("HmcpVideoView", "键盘 EditText监听 onTextChanged:" + s + "; start:" + start + "; before:" + before + "; count:" + count);
                // The characters actually typed are count minus before. For example, replacing
                // "ab" with "abc" at start 0 gives before=2 and count=3. That makes c=1, and the
                // new text is s[2,3), which is "c". Only that new part is sent, as "textIM:" text.
                int c = count - before;
                try {
                    // When a replacement shrinks the text, c is negative and nothing is sent. Only
                    // a pure deletion with count 0 is turned into a backspace.
                    if (c > 0) {
                        //新增字符
                        CharSequence aa = s.subSequence(start + before, start + count);
                        LogUtils.i("HmcpVideoView", "键盘 新增文字：" + aa);
                        if (mWebSocketManager != null && mWebSocketManager.isConnect(WebSocketManager.WebSocketType.TYPE_INSTANCE)) {
                            mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE,
                                    "textIM:" + aa);
                        }
                    }
                    //退格键
                    if (count == 0 && before > 0) {
                        if (isDelListen) {
                            // Key code 8 is sent as a down and up pair so the remote side sees a
                            // complete backspace press. It is sent only while isDelListen is set.
                            sendKeyboardEvent("keyDown", 8);
                            sendKeyboardEvent("keyUp", 8);
                        }
                    }
                } catch (Exception e) {
                    // subSequence can throw if the indexes disagree with the current text. The
                    // exception is logged so that the watcher never crashes the input view.
                    LogUtils.e("HmcpVideoView", "键盘文本监听错误 数组可能越界");
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mHideView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtils.e("HmcpVideoView", "键盘onKey onEditorAction:actionId:" + actionId);
                // A non-null event means the action came from a hardware Enter key, which the key
                // listener already forwards. Returning false here avoids sending Enter twice.
                if (event != null) {
                    LogUtils.e("HmcpVideoView", "键盘onKey onEditorAction:" + event.getKeyCode());
                    return false;
                }
                // 13 is the enter key code on the remote side
                sendKeyboardEvent("keyDown", 13);
                sendKeyboardEvent("keyUp", 13);
                return true;
            }
        });


        addView(mHideView);
    }

    private void initKeyboardListener() {
        InputMethodUtil.setKeyBoardListener(new InputMethodUtil.HmKeyBoardListener() {
            @Override
            public boolean onKeyBoardHide(int height) {

                LogUtils.i("HmcpVideoView", "<==隐藏键盘状态 高度:" + height);

                // A height equal to the gap between screen width and height matches a rotation,
                // not a real keyboard change. Such events are ignored on both hide and show.
                if (height == Math.abs(screenWidth - screenHeight)) {
                    LogUtils.i("HmcpVideoView", "横竖屏切换，忽略键盘状态；");
                    return false;
                }

                mHideView.getText().clear();//清除edittext
                if (mWebSocketManager != null && mWebSocketManager.isConnect(WebSocketManager.WebSocketType.TYPE_INSTANCE)) {// 通知键盘隐藏
                    mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE, "IME:StopIM");
                }

                // The orientation may have been changed to show the keyboard, so it is restored to
                // the original video orientation when the keyboard hides.
                if (mOrientation != mOrientationOrigin) {
                    LogUtils.i("HmcpVideoView", "隐藏键盘：切回原视频方向；" + mOrientationOrigin + "当前方向：" + mOrientation);
                    setScreenOrientationForKeyboard(mOrientationOrigin);
                }
                return true;
            }

            @Override
            public boolean onKeyBoardShow(int height) {
                // The show size defaults to the screen size the first time the keyboard is shown.
                if (mShowHeight == 0) {
                    mShowHeight = screenHeight;
                }
                if (mShowWidth == 0) {
                    mShowWidth = screenWidth;
                }

                LogUtils.i("HmcpVideoView", "<==开启键盘状态 高度: " + height +
                        ";screenHeight: " + screenHeight + ";mShowHeight: " + mShowHeight +
                        ";screenWidth: " + screenWidth + ";mShowWidth: " + mShowWidth);

                if (height == Math.abs(screenWidth - screenHeight)) {
                    LogUtils.i("HmcpVideoView", "横竖屏切换，忽略键盘状态；");
                    return false;
                }
                float ratio = 0.35f;
                if (mWebSocketManager != null && mWebSocketManager.isConnect(WebSocketManager
                        .WebSocketType.TYPE_INSTANCE)) {
                    int screenSize = 0;
                    int showSize = 0;
                    int orientation = mAppContext.getResources().getConfiguration().orientation;
                    // The side of the screen that the keyboard overlaps is used: the shorter side
                    // in landscape and the longer side in portrait. For other orientations both
                    // sizes stay 0 and the 0.35 default ratio is sent.
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        screenSize = Math.min(screenHeight, screenWidth);
                        showSize = Math.min(mShowHeight, mShowWidth);
                    } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        screenSize = Math.max(screenHeight, screenWidth);
                        showSize = Math.max(mShowHeight, mShowWidth);
                    }
                    // delta is half the gap between the screen and the shown video, which is the
                    // letterbox on one side. For example, with screenSize 1080, showSize 1000 and
                    // a keyboard height of 440, delta is 40 and the ratio is 400/1000, which is
                    // 0.4.
                    int delta = (screenSize - showSize) / 2;
                    if (showSize != 0) {
                        ratio = (height - delta) / (float) showSize;
                    }
                    mEventContent = String.format("IME:KBH:%f", ratio);

                    LogUtils.i("HmcpVideoView", "弹出键盘-键盘高度覆盖视频 百分比:" + mEventContent);

                    mWebSocketManager.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE, mEventContent);
                }

                return true;
            }


            @Override
            public void onError() {
                LogUtils.e("HmcpVideoView", "监听键盘状态失败");
            }


        });

    }

    private void initManager() {
        LogUtils.i("HmcpVideoView", "====initManager====");
        // init WebSocketManager
        mWebSocketManager = new WebSocketManager(getContext());
        // init Basic Request
        mRequestManager = new HmcpRequest(getContext(), this, mWebSocketManager);

        // define Message Interface
        mMessageManager = new MessageManager(getContext(), mWebSocketManager);
        // The shared static CloudPlayInfo is given the new manager, so each initManager call
        // replaces it for every view.
        cloudPlayInfo.setWebSocketManager((WebSocketManager) mWebSocketManager);
    }

    /*** init instance vars*/
    private void initView(Context context) {
        if (context instanceof HmcpPlayerListener) {
            mListener = (HmcpPlayerListener) context;
        } else {
            LogUtils.e("HmcpVideoView", "Notice：SDK Need Implement HmcpPlayerListenerD");
        }
        mHistoryPoints = new HashMap<>();
    }

    /*** notify network changed*/
    private void notifyNetworkChanged() {
        if (!isNetworkOk) {
            LogUtils.i("HmcpVideoView", "===notifyNetworkChanged  showNetworkErrorPrompt  = " + getMetaInfoByKey("prompt_network_unavailable"));
            String errorCode;
            String cloudGameId;
            // The cloud id, when known, is appended to the error code, giving
            // "100099011-<cloudId>".
            if (mRequestManager != null && !TextUtils.isEmpty(mRequestManager.getCloudId())) {
                cloudGameId = mRequestManager.getCloudId();
                errorCode = "100099011";
                errorCode = errorCode + "-" + cloudGameId;

            } else {
                errorCode = "100099011";
            }
            String errStr = getResources().getString(R.string.privilin_hmcp_net_timeout) + "[" + errorCode + "]";
            object = new JSONObject();
            try {
                object.put("errorMsg", errStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Listeners are notified before playback is torn down. mPlayerState is set to 4 last,
            // after stopPlay and resetState have run.
            UiMessageSend(StatusCallbackUtil.getCallbackData(6, object.toString()));

            mListener.onPlayerError(errStr, getResources().getString(R.string.privilin_hmcp_net_timeout));
            stopPlay();
            resetState();
            cancelRefreshStokenTask();
            sendSceneStopMessage((System.currentTimeMillis() - startPlayTime)/1000,
                    getContext().getString(R.string.privilin_hmcp_scene_network_off));
            mPlayerState = 4;
        }
    }

    /*** parse message*/
    private void parseRecordMessage(String message) {
        if (!TextUtils.isEmpty(message) && message.contains("cmd")) {
            // This matches each innermost {...} block with no nested braces. A message holding
            // several command objects is therefore handled one object at a time.
            String pattern = "\\{([^}])*\\}";
            Pattern r = Pattern.compile(pattern);
            Matcher m = r.matcher(message);
            while (m.find()) {
                RecordCmdResult recordCmdResult = null;
                try {
                    recordCmdResult = JSON.parseObject(m.group(), RecordCmdResult.class);
                    // Commands: 0 marks the recorder prepared, 1 starts recording, 2 stops it, and
                    // 3 reports an error and clears prepared.
                    if (recordCmdResult.getCmd() == 0) {
                        // record prepared
                        RecordHelper.getsInstance().setPrepared(true);
                    }
                    if (recordCmdResult.getCmd() == 1) {
                        // The result is kept so recording can start once the RECORD_AUDIO
                        // permission is granted later.
                        mRecordResult = recordCmdResult;
                        // need request permission
                        if (RecordHelper.isPermissionAllowed(getContext())) {
                            startRecord(recordCmdResult);
                        } else {
                            mListener.onPermissionNotGranted("android.permission.RECORD_AUDIO");
                        }
                    }
                    if (recordCmdResult.getCmd() == 2) {
                        RecordHelper.getsInstance().stop();
                    }
                    if (recordCmdResult.getCmd() == 3) {
                        LogUtils.e("HmcpVideoView", "====RecordMessage Err=====" + recordCmdResult.getMsg());
                        RecordHelper.getsInstance().setPrepared(false);
                    }

                } catch (com.alibaba.fastjson.JSONException e) {
                    CountlyUtil.recordErrorEvent("parseRecordMessage err: " + message);
                }
            }
        }
    }

    private void play(final ScreenOrientation orientation, final int loopCount, final int pri,
                      final int appId, final String appName, final String userToken,
                      final String extraId) {

        // A speed of -1.0 and an empty string are passed as the defaults for the last two
        // parameters.
        play(orientation, loopCount, pri, appId, appName, userToken, extraId, -1.0F, "");
    }

    private void playInternal() {
        //==========检查SDK是否完成初始化==========
        if (!HmcpManager.getInstance().INIT_SUCCESS) {
            mListener.onPlayerError("100000003",
                    getResources().getString(R.string.Error_000003));
            return;
        }
        mHmcpManager = HmcpManager.getInstance();
        //stop speed testing
        if (HmcpManager.IsSpeedTesting) {
            LogUtils.e("HmcpVideoView", "network speed is testing, to stop");
            mHmcpManager.stopSpeedTesting();
        }

        CountlyUtil.mSEQ++;
        CountlyUtil.recordEvent("10012",
                StringUtils.replaceSpecialStr(Log.getStackTraceString(new Throwable())));

        //init WebSocketManager & Requests
        LogUtils.i("HmcpVideoView", "timeframe=====play======sdk current version =====feature-phoenix-v2-zallenor-7d2f6b12");
        // The managers are created before the request is issued, because playRequest relies on
        // mRequestManager.
        initManager();
        resetGetContron();
        CountlyUtil.mExtraId = mExtraId;
        Constants.PLAY_PREPARE = false;
        LogUtils.e("HmcpVideoView", "currentNetType = getCurrentNetType()");
        currentNetType = getCurrentNetType();
        if (!isNetworkOk) {
            LogUtils.i("HmcpVideoView", "===play Network unavailable====");
        }
        //stop advert
        HmcpManager.getInstance().stopAdvertDownload();
        // initManager always sets mRequestManager, so the else branch only records an unexpected
        // state.
        if (mRequestManager != null) {
            playRequest();
        } else {
            CountlyUtil.recordErrorEvent("playInternal() " +
                    Log.getStackTraceString(new Throwable()));
        }
        setErrorListener();
    }
}
