package com.lornelia.gamestream.core.ui.gamestream;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.bean.AdBean;
import com.lornelia.gamestream.core.common.DisplayParams;
import com.lornelia.gamestream.core.config.GSIntent;
import com.lornelia.gamestream.core.config2.StreamConfig;
import com.lornelia.gamestream.core.connection.AutoBitrateController;
import com.lornelia.gamestream.core.connection.GameSessionManager;
import com.lornelia.gamestream.core.connection.GameStreamInputController;
import com.lornelia.gamestream.core.connection.ImmersiveUiController;
import com.lornelia.gamestream.core.connection.StreamSession;
import com.lornelia.gamestream.core.connection.TouchModeHelper;
import com.lornelia.gamestream.core.input.device.ControllerHandler;
import com.lornelia.gamestream.core.ui.dialog.AdDialog;
import com.lornelia.gamestream.core.ui.dialog.ConsumptionDialog;
import com.lornelia.gamestream.core.ui.dialog.DiscountPeriodDialog;
import com.lornelia.gamestream.core.ui.dialog.ExperienceOverDialog;
import com.lornelia.gamestream.core.ui.dialog.StopUsingDialog;
import com.lornelia.gamestream.core.utils.CommonTaskUtils;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.lornelia.gamestream.core.utils.helper.VKeyboardHelper;
import com.lornelia.gamestream.core.widget.MonitorView;
import com.lornelia.gamestream.core.widget.MouseTouchScreenView;
import com.lornelia.gamestream.core.widget.NetworkSpeedViewNew;
import com.lornelia.gamestream.core.widget.NotificationMessageView;
import com.lornelia.gamestream.core.widget.guide.MouseModeLayer;
import com.lornelia.gamestream.core.widget.keyboard.listener.KeyboardActionListener;
import com.lornelia.gamestream.core.widget.settingmenu.DLSettingLayout;
import com.lornelia.gamestream.core.widget.textkeyboard.widget.DLKeyboardView;
import com.lornelia.gamestream.core.widget.settingmenu.SettingMenuLayout;
import com.lornelia.gamestream.core.widget.streamview.StreamView;
import com.lornelia.gamestream.core.widget.streamview.StreamViewScrollView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.IVKeyboardListBean;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.VKSpecialData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.CustomGameKeyboardController;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.KeyCodeUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.gyroscope.GyroscopeManager;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.main.VirtualKeyboardMainFragment;

/**
 * The stream screen. The connect flow starts it with the session (host, ports, session key,
 * product, user and game account); it builds the decoder, connection, input and menus, starts
 * the connection and shows its stages until the stream runs. The back key opens the settings
 * menu; the keyboard market and the custom keyboard editor open over the stream.
 */
public class GameStreamActivity extends AppCompatActivity implements GameStreamView {

    /**
     * Starting an activity from a context that is not an Activity, such as an application or
     * service context, needs FLAG_ACTIVITY_NEW_TASK. Starting from an activity keeps the stream in
     * that activity's task.
     */
    public static void launchForGameStreamActivity(Context context, GStreamApp app) {
        Intent intent = new Intent(context, GameStreamActivity.class);
        intent.putExtra(GSIntent.KEY_GSTREAM_KEY, app);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private GStreamApp streamApp;
    private GameStreamPresenter presenter;
    private StreamSession streamSession;
    private GameSessionManager gameSession;
    private GameStreamInputController inputController;
    private TouchModeHelper touchModeHelper;
    private AutoBitrateController autoBitrate;
    private ImmersiveUiController immersive;

    private StreamView streamView;
    private StreamViewScrollView scrollView;
    private ImageView cursorView;
    private SettingMenuLayout settingMenu;
    private DLSettingLayout settingMenuZswk;
    private NetworkSpeedViewNew netSpeedView;
    private MonitorView monitorView;
    private MouseTouchScreenView touchLrView;
    private NotificationMessageView notificationView;
    private View loadingView;
    private TextView loadingInfo;
    private TextView reconnectView;
    private View fastLoginTips;
    private MouseModeLayer mouseModeLayer;
    private DLKeyboardView textKeyboard;
    private FrameLayout keyboardMainContainer;
    private FrameLayout customKeyboardContainer;
    private CustomGameKeyboardController keyboardController;
    private VirtualKeyboardMainFragment keyboardMainFragment;
    private boolean surfaceReady;
    private boolean connectionStartRequested;

    private final BroadcastReceiver sessionMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra(GSIntent.KEY_GAMESTREAM_MSG_TYPE);
            String msg = intent.getStringExtra(GSIntent.KEY_GAMESTREAM_ACT_MSG);
            onSessionMessage(type, msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the session the activity finishes before any helper is built. The lifecycle
        // methods below check presenter for null for this case.
        streamApp = getIntent().getParcelableExtra(GSIntent.KEY_GSTREAM_KEY);
        if (streamApp == null) {
            GSLog.severe("GameStreamActivity started without a session");
            finish();
            return;
        }
        // The window flags and orientation are set before the layout is inflated, so the first
        // layout is already full screen and landscape.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        setContentView(R.layout.dl_activity_game_stream);
        bindViews();
        initDisplay();

        // These static settings are written before the presenter, session and controllers below
        // are constructed.
        StreamConfig.sdkMode = SPController.getInstance().getBooleanValue("key_is_sdk", false);
        StreamConfig.intLabel = streamApp.getUserName();
        GyroscopeManager.getInstance().init(this);

        immersive = new ImmersiveUiController(this);
        presenter = new GameStreamPresenter(this, this, streamApp);
        // The connection starts only once the decoder has a render target. surfaceCreated hands
        // the target over before marking the surface ready.
        streamSession = new StreamSession(this, this, streamView, new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                streamSession.getVideoDecoder().setRenderTarget(holder);
                surfaceReady = true;
                startConnectionIfReady();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceReady = false;
            }
        });
        gameSession = new GameSessionManager(this, this, streamApp, streamSession.getConfig(),
                presenter.getDlConnectionListener(), new FastLoginHandler.AssistantCallback() {
            @Override
            public void onAssistantRes(int type, int what) {
                GameStreamActivity.this.onAssistantRes(type, what);
            }
        });
        // The connection comes from the session manager, so the stream session can only be given
        // it after gameSession exists. The input controller uses the same connection.
        streamSession.setConn(gameSession.getConn());
        inputController = new GameStreamInputController(this, streamApp, gameSession.getConn(), scrollView,
                streamView, cursorView, 0, this);
        touchModeHelper = new TouchModeHelper(this, cursorView);
        // Bitrate changes go to the host as special operation 3, with the rate in bits per second
        // as its first value.
        autoBitrate = new AutoBitrateController(new AutoBitrateController.BitrateSender() {
            @Override
            public void sendBitrate(int bitrateBps) {
                inputController.sendSpecialOperate((short) 3, bitrateBps, 0, 0, 0);
            }
        });
        // The helpers must be in place before presenter.onCreate runs.
        presenter.setHelpers(immersive, streamSession, gameSession, inputController, touchModeHelper, autoBitrate);
        presenter.onCreate(savedInstanceState);
        settingMenu.initData(streamApp);
        touchLrView.setStreamView(streamView);
        // The stored mode is applied without saving it back, and mouse mode is the default when
        // nothing is stored. This needs touchModeHelper, so it comes after the helpers are built.
        setMouseMode(SPController.getInstance().getBooleanValue("key_mouse_mode", true), false);
        // A mode guide's start using (or its countdown's end) switches to its mode.
        mouseModeLayer.setOnMouseModeLayerListener(new MouseModeLayer.OnMouseModeSelectListener() {
            @Override
            public void onSelectMouseMode(boolean mouseMode) {
                setMouseMode(mouseMode);
            }
        });

        // The receiver is registered only after everything onSessionMessage touches has been
        // built.
        LocalBroadcastManager.getInstance(this).registerReceiver(sessionMessageReceiver,
                new IntentFilter(GSIntent.KEY_GAMESTREAM_BROADCAST_ACTION));
        showLoadingView();
        // A surface that exists already (re-created activity) starts at once; otherwise the
        // surface callback starts the connection.
        startConnectionIfReady();
    }

    private void bindViews() {
        scrollView = findViewById(R.id.stream_scroll_view);
        streamView = findViewById(R.id.stream_view);
        cursorView = findViewById(R.id.iv_stream_cursor);
        settingMenu = findViewById(R.id.setting_menu_layout);
        settingMenuZswk = findViewById(R.id.setting_menu_zswk);
        netSpeedView = findViewById(R.id.network_speed_view);
        monitorView = findViewById(R.id.monitor_view);
        touchLrView = findViewById(R.id.mouse_touch_screen_view);
        notificationView = findViewById(R.id.notification_message_view);
        loadingView = findViewById(R.id.stream_loading_layout);
        loadingInfo = findViewById(R.id.tv_stream_loading_info);
        reconnectView = findViewById(R.id.tv_stream_reconnect);
        fastLoginTips = findViewById(R.id.tv_fast_login_tips);
        mouseModeLayer = findViewById(R.id.mouse_mode_layer);
        textKeyboard = findViewById(R.id.text_keyboard_view);
        keyboardMainContainer = findViewById(R.id.fl_virtual_keyboard_main);
        customKeyboardContainer = findViewById(R.id.fl_custom_keyboard);
        // The menus, the monitor and the mode guide start hidden and are shown on demand.
        settingMenu.setVisibility(View.GONE);
        settingMenuZswk.setVisibility(View.GONE);
        monitorView.setVisibility(View.GONE);
        mouseModeLayer.setVisibility(View.GONE);
    }

    /** The stream's display size: the screen in landscape, longer side first. */
    private void initDisplay() {
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics includes the system bars, so the stream covers the whole panel. max and
        // min give landscape order even if the activity is still portrait here. For example, 1080
        // x 2340 gives width 2340 and height 1080.
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        DisplayParams.widthPixels = Math.max(dm.widthPixels, dm.heightPixels);
        DisplayParams.heightPixels = Math.min(dm.widthPixels, dm.heightPixels);
        StreamConfig.tryMode = DisplayParams.widthPixels;
        StreamConfig.byteFormat = DisplayParams.heightPixels;
    }

    private void startConnectionIfReady() {
        // The start is requested once per activity, and never while the activity is finishing.
        if (connectionStartRequested || isFinishing()) {
            return;
        }
        // This covers a surface that became valid without surfaceCreated reaching this activity
        // first. The holder is handed to the decoder here, just as the callback would.
        if (!surfaceReady && streamView.getHolder().getSurface() != null && streamView.getHolder().getSurface().isValid()) {
            streamSession.getVideoDecoder().setRenderTarget(streamView.getHolder());
            surfaceReady = true;
        }
        if (!surfaceReady) {
            return;
        }
        connectionStartRequested = true;
        // The connecting and loading state is set before startConnection, so stage updates from
        // the connection find the loading state already reset.
        presenter.setConnecting(true);
        gameSession.setLoadingFinish(false);
        gameSession.getConn().startConnection(streamSession.getAudioRenderer(), streamSession.getVideoDecoder(), false);
    }

    /** For tests and hosts whose stream view has no surface yet: start on the next frame anyway. */
    public void startConnectionWithoutSurface() {
        // Only the readiness flag is set here; the decoder is given no render target.
        surfaceReady = true;
        startConnectionIfReady();
    }

    public Handler getHandler() {
        return handler;
    }

    public GameStreamPresenter getPresenter() {
        return presenter;
    }

    public GStreamApp getStreamApp() {
        return streamApp;
    }

    public void setMouseMode(boolean mouseMode) {
        setMouseMode(mouseMode, true);
    }

    /** Mouse mode moves a cursor with relative drags; touch mode clicks where the finger is. */
    public void setMouseMode(boolean mouseMode, boolean save) {
        // When save is false the stored preference is left unchanged.
        if (save) {
            SPController.getInstance().setBooleanValue("key_mouse_mode", mouseMode);
        }
        streamView.setMouseTouchScreen(mouseMode);
        touchModeHelper.setIsTouchScreenMode(!mouseMode);
        cursorView.setVisibility(mouseMode ? View.VISIBLE : View.GONE);
        touchLrView.setMouseTouchScreen(mouseMode);
        // The left/right click bar is only for touch mode, and only while its own preference, on
        // by default, is enabled.
        touchLrView.setVisibility(!mouseMode && SPController.getInstance().getBooleanValue("key_touch_lr_is_open", true) ? View.VISIBLE : View.GONE);
    }

    private void onSessionMessage(String type, String msg) {
        // The end of the experience period always closes the stream. Opening VIP first starts
        // recharge with source "5", then finishes.
        if (GSIntent.KEY_GAMESTREAM_MSG_TYPE_EXPERIENCE.equals(type)) {
            new ExperienceOverDialog(this, new ExperienceOverDialog.ExperienceOverListener() {
                @Override
                public void onFinish() {
                    finish();
                }

                @Override
                public void onOpenVip() {
                    CommonTaskUtils.doRecharge(GameStreamActivity.this, "5", streamApp.getProductCode());
                    finish();
                }
            }).show();
        } else if (GSIntent.KEY_GAMESTREAM_MSG_TYPE_TO_REMIND_CONSUMPTION.equals(type)) {
            new ConsumptionDialog(this).showToMindConsumptionDialog(streamApp.getUserName(), streamApp.getProductCode(), msg);
        } else if (!TextUtils.isEmpty(msg)) {
            showNotificationMsg(msg, 5);
        }
    }

    // ------------------------------------------------------------------ input

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The stream gets each event first. Only events it leaves unhandled reach the default
        // handling.
        return inputController.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        return inputController.onMyGenericMotion(event) || super.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key from a phone or other non-gamepad device goes to the system, which leads to
        // onBackPressed. A gamepad's back button goes to the stream like any other key.
        if (keyCode == KeyEvent.KEYCODE_BACK && !ControllerHandler.isGameControllerDevice(event.getDevice())) {
            return super.onKeyDown(keyCode, event);
        }
        return inputController.onKeyDown(event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && !ControllerHandler.isGameControllerDevice(event.getDevice())) {
            return super.onKeyUp(keyCode, event);
        }
        return inputController.onKeyUp(event) || super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return inputController.onkeyMultiple(keyCode, repeatCount, event) || super.onKeyMultiple(keyCode, repeatCount, event);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the keyboard market if it is showing. Otherwise it opens the control
        // panel, so back never leaves the stream directly.
        if (keyboardMainFragment != null && keyboardMainContainer.getVisibility() == View.VISIBLE) {
            hideMainKeyboardView();
            return;
        }
        openControlPanel();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        inputController.onWindowFocusChanged(hasFocus);
        // Dialogs and system panels can bring back the bars, so immersive mode is applied again
        // whenever the window regains focus.
        if (hasFocus) {
            immersive.hideSystemUi();
        }
    }

    // ------------------------------------------------------------------ lifecycle

    @Override
    protected void onStart() {
        super.onStart();
        // presenter is null when onCreate finished early for a missing session.
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is removed first, so no session message can open a dialog on a destroyed
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(sessionMessageReceiver);
        if (presenter != null) {
            // The last used keyboard is recorded before the presenter and sessions are released.
            presenter.recordLastVKeyboard(streamApp.getProductCode(), keyboardController);
            presenter.releaseResouse();
            presenter.onDestory();
        }
        if (streamSession != null) {
            streamSession.release();
        }
        if (gameSession != null) {
            gameSession.release();
        }
        GyroscopeManager.getInstance().release();
        // Pending callbacks are dropped so none runs after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // ------------------------------------------------------------------ GameStreamView

    private void ui(Runnable r) {
        // On the main thread the action runs at once, so calls made there take effect in order
        // before this returns. From other threads it is posted to the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            runOnUiThread(r);
        }
    }

    @Override
    public void setTouchLrView(final boolean isLeftMouse, final boolean show) {
        ui(new Runnable() {
            @Override
            public void run() {
                touchLrView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onTouchHoldViewChange(int action, float x1, float y1) {
    }

    @Override
    public void enableMonitorView(final boolean isEnable) {
        ui(new Runnable() {
            @Override
            public void run() {
                monitorView.setVisibility(isEnable ? View.VISIBLE : View.GONE);
                monitorView.enableMonitorView(isEnable);
            }
        });
    }

    @Override
    public void onGamesConnectionStarted() {
        ui(new Runnable() {
            @Override
            public void run() {
                // The static stream flags are set on the main thread before the presenter's start
                // steps run.
                StreamConfig.isStreamStarted = true;
                StreamConfig.isStreamConnected = true;
                hideLoadingView();
                immersive.setConnected(true);
                presenter.gamesConnectionStarted();
                // Input, ads, the gyroscope and the virtual keyboard start only once the stream is
                // running, never during loading.
                presenter.startInput();
                presenter.doGetAds();
                inputController.initGyroscopeListener();
                VKeyboardHelper.getInstance().startVirtualKeyboard(streamApp, GameStreamActivity.this);
            }
        });
    }

    @Override
    public void showToast(String msg) {
        showToast(msg, 0);
    }

    @Override
    public void showToast(final String msg, int playSts) {
        // An empty or null message shows nothing. playSts is not used.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        ui(new Runnable() {
            @Override
            public void run() {
                ToastUtil.getInstance().show(msg);
            }
        });
    }

    @Override
    public void showNotificationMsg(final String msg, int mPlaySts) {
        ui(new Runnable() {
            @Override
            public void run() {
                notificationView.show(msg);
            }
        });
    }

    @Override
    public void onGamesFastStart() {
        hideFastLoginTipsView();
    }

    @Override
    public void showLoadingView() {
        ui(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void hideLoadingView() {
        ui(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.GONE);
                reconnectView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public StreamView getStreamView() {
        return streamView;
    }

    @Override
    public void setStartConnectedInfo(final String info) {
        ui(new Runnable() {
            @Override
            public void run() {
                loadingInfo.setText(info);
            }
        });
    }

    @Override
    public void refreshHwLatency(String text, int hwLatencyStatus) {
        // Unlike the setters around them, these three update the monitor directly without posting,
        // so callers must already be on the main thread.
        monitorView.refreshHwLatency(text, hwLatencyStatus);
    }

    @Override
    public void refreshPacketLossRate(String text, int packetLossStatus) {
        monitorView.refreshPacketLossRate(text, packetLossStatus);
    }

    @Override
    public void refreshFps(String fpsTip, int fpsRate) {
        monitorView.refreshFps(fpsTip, fpsRate);
    }

    @Override
    public void setReconnectionCount(final int currentTime) {
        ui(new Runnable() {
            @Override
            public void run() {
                reconnectView.setVisibility(View.VISIBLE);
                reconnectView.setText(getString(R.string.dl_reconnecting_count, String.valueOf(currentTime)));
            }
        });
    }

    @Override
    public void setNetDelay(final int delay) {
        ui(new Runnable() {
            @Override
            public void run() {
                // One delay value feeds both the speed badge and the monitor's round-trip row, for
                // example 42 shows as "42ms".
                netSpeedView.setNetworkDealy(delay);
                monitorView.refreshRtt(delay + "ms", delay);
            }
        });
    }

    @Override
    public void refreshResolution(final String resolution) {
        ui(new Runnable() {
            @Override
            public void run() {
                monitorView.refreshResolution(resolution);
            }
        });
    }

    @Override
    public void openControlPanel() {
        ui(new Runnable() {
            @Override
            public void run() {
                // When gotoEnabled is set the alternate menu is shown and the standard menu stays
                // hidden.
                if (StreamConfig.gotoEnabled) {
                    settingMenuZswk.setVisibility(View.VISIBLE);
                } else {
                    settingMenu.setVisibility(View.VISIBLE);
                    settingMenu.openMenu(streamApp);
                }
            }
        });
    }

    @Override
    public void showInputMethodTip() {
        showToast(getString(R.string.dl_input_method_tip));
    }

    @Override
    public void showFastLoginTipsView() {
        ui(new Runnable() {
            @Override
            public void run() {
                fastLoginTips.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void hideFastLoginTipsView() {
        ui(new Runnable() {
            @Override
            public void run() {
                fastLoginTips.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showAdDialog(final AdBean bean) {
        ui(new Runnable() {
            @Override
            public void run() {
                // No dialog is created once the activity is finishing.
                if (!isFinishing()) {
                    new AdDialog(GameStreamActivity.this, "2").showAd(bean);
                }
            }
        });
    }

    @Override
    public void showDiscountPeriod(final String tip, final int endType) {
        ui(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    new DiscountPeriodDialog(GameStreamActivity.this).showDiscountPeriodTipDialog(tip, streamApp, endType);
                }
            }
        });
    }

    @Override
    public void notifyDiscountPeriod(final String tip) {
        showNotificationMsg(tip, 5);
    }

    @Override
    public void showMouseModeTipDialog() {
        showMouseModeLayer();
    }

    @Override
    public void showCustomGameboard(final int no, final KeyboardInfo keyboardInfo, final KeysInfo keysInfo, final String gameType) {
        ui(new Runnable() {
            @Override
            public void run() {
                openCustomGameboard(no, keyboardInfo, keysInfo);
            }
        });
    }

    /**
     * Opens the custom keyboard: 5 a new one in the editor, 6 the given one in the editor, 7 the
     * given one in play. Its keys go to the stream through the presenter's keyboard callback.
     */
    private void openCustomGameboard(int no, KeyboardInfo keyboardInfo, KeysInfo keysInfo) {
        // Key codes are initialised before a controller loads a keyboard.
        KeyCodeUtil.init(this);
        if (keyboardController == null) {
            keyboardController = new CustomGameKeyboardController(this, customKeyboardContainer, getSupportFragmentManager());
            keyboardController.init();
        } else {
            // The previous keyboard is exited before a new controller takes over the same
            // container.
            keyboardController.exit();
            // The old keyboard's views leave with it; the new controller inflates its own.
            customKeyboardContainer.removeAllViews();
            keyboardController = new CustomGameKeyboardController(this, customKeyboardContainer, getSupportFragmentManager());
            keyboardController.init();
        }
        keyboardController.setTypeAndItem(no, keyboardInfo, keysInfo);
        keyboardController.setUserName(streamApp.getUserName());
        keyboardController.setVirtualKeyboardCall(presenter.getVirtualKeyboardCall());
        keyboardController.setCustomKeyboardSupportListener(new CustomGameKeyboardController.EditExitListener() {
            @Override
            public void onEditExit(String result) {
                GSLog.info("custom keyboard edit exit: " + result);
            }
        });
        customKeyboardContainer.setVisibility(View.VISIBLE);
        keyboardController.setCustomGameVisible(View.VISIBLE);
        keyboardController.loadKeyboard();
        // Only a keyboard opened in play mode, with both its info and keys present, becomes the
        // last used keyboard.
        if (no == 7 && keyboardInfo != null && keysInfo != null) {
            presenter.putLastKeyboard(keyboardInfo, keysInfo, keyboardInfo.getKeyboard_type());
        }
        // Gamepad keyboards (types 2 and 3) send their keys and rockers as an on-screen gamepad,
        // which the host sees only while it is added.
        if (no == 7 && keysInfo != null && (keysInfo.getKeyboard_type() == 2 || keysInfo.getKeyboard_type() == 3)) {
            inputController.addVirtualJoyStick(false);
        } else {
            inputController.removeVirtualJoyStick();
        }
    }

    public CustomGameKeyboardController getKeyboardController() {
        return keyboardController;
    }

    @Override
    public void showMouseModeLayer() {
        ui(new Runnable() {
            @Override
            public void run() {
                mouseModeLayer.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void showMouseEffect(boolean force) {
    }

    @Override
    public DLSettingLayout getSettingMenuZSWK() {
        return settingMenuZswk;
    }

    @Override
    public SettingMenuLayout getSettingMenu() {
        return settingMenu;
    }

    @Override
    public NetworkSpeedViewNew getNetSpeedView() {
        return netSpeedView;
    }

    /** The text keyboard: its keys go to the stream as key presses, paste as the clipboard text. */
    @Override
    public void showWordKeyboard(boolean spMode, String gameId) {
        ui(new Runnable() {
            @Override
            public void run() {
                textKeyboard.setListener(new KeyboardActionListener() {
                    @Override
                    public void onPress(int keyCode) {
                        // The text keyboard sends its key code as action 3 on press and action 4
                        // on release.
                        inputController.sendKeyboardInput((short) keyCode, (byte) 3);
                    }

                    @Override
                    public void onRelease(int keyCode) {
                        inputController.sendKeyboardInput((short) keyCode, (byte) 4);
                    }

                    @Override
                    public void onKeyClickEvent(String code) {
                    }

                    @Override
                    public void onClickPaste() {
                        presenter.doClickPaste();
                    }

                    @Override
                    public void onClickAccountAssist() {
                        gameSession.doAccountAssistant();
                    }

                    @Override
                    public void transparency() {
                    }

                    @Override
                    public void onHide(int reason) {
                    }
                });
                textKeyboard.showKeyboard();
            }
        });
    }

    public DLKeyboardView getTextKeyboard() {
        return textKeyboard;
    }

    @Override
    public void showMainKeyboardView() {
        ui(new Runnable() {
            @Override
            public void run() {
                // The market fragment and its listener are built once and reused for every later
                // opening.
                if (keyboardMainFragment == null) {
                    keyboardMainFragment = new VirtualKeyboardMainFragment();
                    keyboardMainFragment.setOnPositionClickedListener(new VirtualKeyboardMainFragment.KeyboardMainListener() {
                        @Override
                        public void onCreateCustom() {
                            hideMainKeyboardView();
                            // Creating a new keyboard opens the editor with no keyboard given
                            // (type 5).
                            openCustomGameboard(5, null, null);
                        }

                        @Override
                        public void onClicked(IVKeyboardListBean data, KeysInfo info, int action, String themeType) {
                            hideMainKeyboardView();
                            if (data instanceof KeyboardInfo) {
                                // A keyboard entry opens with the action the market passes (5, 6
                                // or 7). A special entry opens the text keyboard instead.
                                openCustomGameboard(action, (KeyboardInfo) data, info);
                            } else if (data instanceof VKSpecialData) {
                                showWordKeyboard(false, "1");
                            }
                        }

                        @Override
                        public void keyboardMainExit() {
                            hideMainKeyboardView();
                        }
                    });
                }
                keyboardMainContainer.setVisibility(View.VISIBLE);
                Fragment current = getSupportFragmentManager().findFragmentById(R.id.fl_virtual_keyboard_main);
                // The fragment is replaced only when it is not already in the container, so
                // reopening keeps its state. commitAllowingStateLoss lets this run even after the
                // activity's state has been saved.
                if (current != keyboardMainFragment) {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fl_virtual_keyboard_main, keyboardMainFragment)
                            .commitAllowingStateLoss();
                }
            }
        });
    }

    public VirtualKeyboardMainFragment getKeyboardMainFragment() {
        return keyboardMainFragment;
    }

    /**
     * The market stays added while hidden: it keeps its views and its presenter's subscription
     * (removing it would destroy the presenter, which a re-added fragment does not build again).
     */
    private void hideMainKeyboardView() {
        keyboardMainContainer.setVisibility(View.GONE);
    }

    @Override
    public void customGameboardStretch(float option) {
        if (keyboardController != null) {
            keyboardController.doStretch(option);
        }
    }

    @Override
    public void showStopUsingDlg(final String msg) {
        ui(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                // The presenter is told the dialog is showing before the dialog is created.
                presenter.setDisplayedStopUsingDialog(true);
                new StopUsingDialog(GameStreamActivity.this).showStopUsingDialog(GameStreamActivity.this, msg);
            }
        });
    }

    @Override
    public void notifyMessage(int what, int arg) {
        GSLog.info("stream message " + what + " / " + arg);
    }

    @Override
    public void showReconnection(final boolean wifiEvent) {
        ui(new Runnable() {
            @Override
            public void run() {
                // The reconnect notice shows only for a Wi-Fi event; otherwise it is hidden.
                reconnectView.setVisibility(wifiEvent ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void startCursorAnim() {
    }

    @Override
    public void onAssistantRes(int res, int times) {
        GSLog.info("assistant result " + res + " / " + times);
    }

    /** The settings menu's view group, for hosts that place more rows in it. */
    public ViewGroup getRootView() {
        return (ViewGroup) findViewById(R.id.frame_root_view);
    }
}
