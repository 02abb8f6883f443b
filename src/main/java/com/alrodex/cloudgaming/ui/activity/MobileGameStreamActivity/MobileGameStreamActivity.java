/*
 * Runs a streamed mobile game session. onCreate reads the launch extras, prepares the views, the
 * download notification and the saved picture quality, then initializes HmcpManager and calls play
 * on the HmcpVideoView once init reports success. From then on the SDK drives the session through
 * HmcpPlayerStatusCallback and onSceneChanged: they move the loading view through its queue
 * states, start the idle countdown, store the chosen stream rate and show an error dialog that
 * ends the activity. A floating ball opens a menu for picture quality, recharge, going home,
 * downloading the game and logging out; logging out runs a server check, then a confirmation
 * dialog, then a logout request, and only then exitActivity. The flags isExiting, isConfirmedExit,
 * inQueue and qualityLevel are shared between these callbacks and decide what the lifecycle
 * methods and later callbacks do.
 */
package com.alrodex.cloudgaming.ui.activity.MobileGameStreamActivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import com.blankj.utilcode.util.JsonUtils;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLBaseTag;
import com.lornelia.cloudpcsdk.cloudpc.provider.MyLifecycleHandler;
import com.lornelia.dlbaselib.util.MyLog;
import com.privilin.hmcp.Constants;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.beans.UserInfo;
import com.privilin.hmcp.enums.ErrorType;
import com.privilin.hmcp.enums.NetWorkState;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.OnInitCallBackListener;
import com.privilin.hmcp.utils.CryptoUtils;
import com.privilin.hmcp.utils.StatusCallbackUtil;
import com.privilin.hmcp.widgets.HmcpVideoView;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.BaseResponse2;
import com.alrodex.cloudgaming.utils.difference.AppConfig;
import com.alrodex.cloudgaming.base.ResponseCallback2;
import com.alrodex.cloudgaming.bean.AppInfo;
import com.alrodex.cloudgaming.network.ApiClient;
import com.alrodex.cloudgaming.ui.activity.MenuActivity;
import com.alrodex.cloudgaming.ui.activity.webactivity.WebViewActivity;
import com.alrodex.cloudgaming.utils.CommonUtils2;
import com.alrodex.cloudgaming.utils.ImageLoader;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.utils.obtaren.ObtarenTracker;
import com.alrodex.cloudgaming.utils.net.TrafficSpeedCalculator;
import com.alrodex.cloudgaming.utils.net.TrafficSpeedReporter;
import com.alrodex.cloudgaming.utils.MD5.DeviceSignUtils;
import com.alrodex.cloudgaming.utils.MD5.Md5Util;
import com.alrodex.cloudgaming.utils.other.ApkInstaller;
import com.alrodex.cloudgaming.utils.other.log.LogUtil;
import com.alrodex.cloudgaming.utils.other.AppDownloadManager;
import com.alrodex.cloudgaming.utils.other.DayTagHelper;
import com.alrodex.cloudgaming.utils.other.UpdateManager;
import com.alrodex.cloudgaming.widget.ToastHelper;
import com.alrodex.cloudgaming.widget.LoadingView.LoadingViewManager;
import com.alrodex.cloudgaming.widget.dialog.HintDialog2;
import com.alrodex.cloudgaming.widget.dialog.OneButtonDialog;
import com.alrodex.cloudgaming.widget.floatball.mobliefloat.FloatWindowManager;
import com.alrodex.cloudgaming.widget.loading.NetSLoadingProgress;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前模式为手游模式
 */

public class MobileGameStreamActivity extends AppCompatActivity implements HmcpPlayerListener, View.OnSystemUiVisibilityChangeListener, View.OnTouchListener, View.OnClickListener {

    /**
     * 游戏加载窗口
     */
    @BindView(R.id.mLoading)
    NetSLoadingProgress mLoading;

    /**
     * 画面质量点击视图
     */
    @BindView(R.id.ly_pic_quality)
    LinearLayout ly_pic_quality;

    /**
     * 质量选择面板
     */
    @BindView(R.id.ly_quilaty_choose)
    LinearLayout ly_quilaty_choose;

    /**
     * 点击区域
     */
    @BindView(R.id.ly_click_view)
    LinearLayout ly_click_view;


    /**
     * Main menu panel opened by the float ball. It is hidden in onCreate and again by hideMenus.
     */
    @BindView(R.id.ly_setting_main)
    LinearLayout ly_setting_main;

    /**
     * 返回首页
     */
    @BindView(R.id.ly_back_home)
    LinearLayout ly_back_home;

    /**
     * Menu entry that opens the recharge page in WebViewActivity.
     */
    @BindView(R.id.ly_charge)
    LinearLayout ly_charge;

    /**
     * 注销
     */
    @BindView(R.id.ly_logout)
    LinearLayout ly_logout;
    /**
     * 画面质量 低，中，高，超高
     */
    @BindView(R.id.btn_quality_low)
    Button btn_quality_low;
    /**
     * Second entry of qualityButtons, so it maps to qualityLevel 1, resolutions index 1 and stored
     * state 1.
     */
    @BindView(R.id.btn_quality_middle)
    Button btn_quality_middle;
    /**
     * Third entry of qualityButtons, so it maps to qualityLevel 2 and resolutions index 2.
     */
    @BindView(R.id.btn_quality_high)
    Button btn_quality_high;
    /**
     * Fourth entry of qualityButtons, so it maps to qualityLevel 3 and resolutions index 3.
     */
    @BindView(R.id.btn_quality_very_high)
    Button btn_quality_very_high;
    /**
     * Streaming surface. onStart, onResume and onPause are always forwarded to it, but its onStop
     * and onDestroy are called only when isExiting is set.
     */
    @BindView(R.id.hmyGameView)
    HmcpVideoView mHmyGameView;
    // 游戏的包名
    private String appPackageName;
    // 游戏cid
    private String gameCid = "";
    // 游戏Id
    private String gameId = "";
    /**
     * Goes both into the cToken and into the play parameters under HmcpManager.ACCESS_KEY_ID.
     */
    private String bid;
    // 游戏accessKey
    private String accessKey;
    /**
     * Reloaded from R.anim.ani_from_top each time the menu opens, then started on ly_setting_main.
     */
    private Animation slideAnimation;
    // 游戏屏幕方向
    private boolean isPortrait;
    // 游戏参数
    private Bundle gameParams;
    //用时
    private int playTime = 360_000_000;
    /**
     * Set from the KEY_IF_USING extra. When true, onCreate shows the game view and the float menu
     * at once and skips the loading listener. Init failure and firstFrameArrival then take no
     * action.
     */
    private boolean isUsing = false;

    // 游戏是否就绪
    private boolean isReady = false;
    // 标识游戏是否切换过码率
    private boolean credentialsSwitched = false;

    private static final String TAG = "MobileGameStreamActivitys";
    // 退出游戏的标识
    private boolean isExiting = false;
    // 无输入操作时间限制
    private int noInputLimitTime = 1200;

    /**
     * 获取权限
     */
    private int permissionRequestCode = 1001;
    /**
     * Message what-code that progress() posts, carrying the integer percent in obj.
     */
    private int progressWhat = 10023;
    /**
     * Message what-code posted by blockComplete. handleMessage turns it into an install
     * notification, or a toast when no notification objects exist.
     */
    private int downloadDoneWhat = 10024;

    private BroadcastReceiver networkReceiver;

    /**
     * The one idle timer. startCountDown cancels the previous timer before creating a new one, and
     * showErrorDialog and onDestroy cancel it too.
     */
    private CountDownTimer countDownTimer = null;

    /**
     * Set only by status 102. Until then startCountDown returns at once, so touch-ups while
     * queueing start no timer.
     */
    private boolean inQueue = false;

    /**
     * Filled from HmcpManager in onSuccess. switchResolution refuses to act until the list holds
     * at least four entries, then indexes it by quality level 0 to 3.
     */
    private List<ResolutionInfo> resolutions = new ArrayList<>();

    /**
     * Built in onCreate in the order low, middle, high, very high. selectQualityButton relies on
     * this list to reset every button except the chosen one.
     */
    private List<Button> qualityButtons = null;


    /**
     * Rate saved under "key_hmy_pic". When it is non-empty, initHmcpSdk parses it with
     * Integer.valueOf, so the stored text must be a plain integer.
     */
    private String internetSpeed = "";


    /**
     * 海马玩当前画质状态
     */
    private int picQualityState = 0;
    /**
     * 选择的画质级别
     */
    private int qualityLevel = 0;

    /**
     * Body of the logout confirmation dialog. checkBeforeExit replaces it with the server's
     * message whenever that message is non-empty.
     */
    private String exitHint = "\u60a8\u786e\u5b9a\u6ce8\u9500\u6e38\u620f\u5417";


    /**
     * Set when the user confirms logout, so a later status 29 callback returns without opening an
     * error dialog.
     */
    private boolean isConfirmedExit = false;

    /**
     * Last status number from HmcpPlayerStatusCallback, as text. showErrorDialog appends it to the
     * dialog message.
     */
    private String statusCode = "";
    /**
     * Loaded from R.string.game_over in onCreate. Status 15 shows it directly, and status 29 shows
     * it in place of the raw error text when that text contains it.
     */
    private String gameOverMessage = "";
    /**
     * Red dot on the menu. Its visibility is read from "key_hmy_menu_red_point_state" (default
     * true), and the dot stays until the download entry is tapped.
     */
    @BindView(R.id.menu_red_point)
    View mMenuRedPoint;
    /**
     * Launch extras compared with "1" through equals() in handleLogout and in the float menu, so
     * the launch must supply them.
     */
    private String isDownloadable;
    private String showDownloadMenu;
    /**
     * Icon URL loaded into mIvGameIcon every time the menu opens.
     */
    private String iconUrl;
    /**
     * APK source URL. AppDownloadManager.getApkPath maps it to the local file, so the download and
     * the completion handler both arrive at the same path.
     */
    private String downloadUrl = "";
    /**
     * Title of the download notification. initNotification uses it, which is why it runs after the
     * extras are read.
     */
    private String downloadName = " ";
    /**
     * Id returned by downloadTask.start() for the latest download.
     */
    private int taskId = 0;
    /**
     * Shared by startDownload's callbacks and the handler. onDestroy clears notificationManager,
     * so any later completion falls back to a toast.
     */
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    private Notification notification;
    /**
     * Fixed id, so every download update replaces the same notification instead of adding a new
     * one.
     */
    private final static int NOTIFICATION_ID = 999;

    @BindView(R.id.ic_game_icon)
    ImageView mIvGameIcon;
    /**
     * Download entry in the menu, shown only when isDownloadable is "1".
     */
    @BindView(R.id.ry_download)
    RelativeLayout mRyDownload;

    private BaseDownloadTask downloadTask;

    /**
     * 心跳
     */
    private TrafficSpeedReporter heartbeat;
    /**
     * Created lazily by initFloatMenu and reused on later calls. exitActivity hides it.
     */
    private FloatWindowManager floatMenu;

    /**
     * Built while the activity is constructed, so it is bound to the main looper. Messages posted
     * to it by the speed reporter and the download callbacks are therefore handled on the UI
     * thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages with this what-code carry a display string in obj, which goes to the float
            // menu's speed label. Before initFloatMenu has run the message is dropped.
            if (msg.what == 101010) {
                String text = (String) msg.obj;
                if (floatMenu != null) {
                    floatMenu.updateNetSpeed(text);
                }
            }

            // Builds an installer intent for the file that startDownload wrote, and attaches it to
            // the notification as its tap action.
            if (msg.what == downloadDoneWhat) {
                if (notificationBuilder != null && notificationManager != null) {
                    String apkPath = AppDownloadManager.getApkPath(downloadUrl);
                    File  apkFile = new File(apkPath);
                    Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(FileProvider.getUriForFile(MobileGameStreamActivity.this, "com.alrodex.cloudgaming.fileprovider", apkFile), "application/vnd.android.package-archive");
                    }

                    notificationBuilder.setContentIntent(PendingIntent.getActivity(MobileGameStreamActivity.this, 1, intent, 0));
                    notificationBuilder.setContentTitle(downloadName);
                    notificationBuilder.setContentText("\u4e0b\u8f7d\u5b8c\u6210");
                    notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
                } else {
                    showToast("\u4e0b\u8f7d\u5b8c\u6210");
                }
            }
        }
    };

    /**
     * Extra keys that launch writes and onCreate reads back. Both sides must use these same
     * constants.
     */
    public static final String KEY_APP_PACKAGE_NAME = "keyAppPackageName";

    public static final String KEY_APP_CHANNEL = "keyAppChannel";

    public static final String KEY_PLAY_TIME = "keyPlayTime";

    public static final String KEY_IS_PORTRAIT = "keyIsPortrait";

    public static final String KEY_ACCESS_KEY = "accessKey";

    public static final String KEY_IF_USING = "if_using";

    public static final String KEY_GAME_CID = "game_cid";

    public static final String KEY_GAME_ID = "game_id";

    public static final String KEY_IS_DOWNLOADABLE = "is_down";

    public static final String KEY_IS_SHOW_DOWNLOAD = "is_show_down";

    public static final String KEY_ICON = "key_icon";

    public static final String KEY_DOWN_URL = "down_url";

    public static final String KEY_DOWN_NAME = "down_name";

    public static final String KEY_M_BID = "m_bid";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mobile_game_stream_activty);
        // Must run after setContentView so the @BindView fields resolve. Every view used below
        // depends on it.
        ButterKnife.bind(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // The activity itself handles all these clicks in onClick. ly_click_view is the layer
        // behind the open menu, and tapping it calls hideMenus.
        setClickListeners(ly_click_view,
                btn_quality_low,
                btn_quality_middle,
                btn_quality_high,
                btn_quality_very_high,
                ly_quilaty_choose,
                ly_back_home,
                ly_pic_quality,
                ly_logout,
                ly_charge,
                mRyDownload);
        gameOverMessage = getString(R.string.game_over);
        // The menus and the game view start hidden. The game view appears either at once (isUsing)
        // or when the loading view calls onHide.
        ly_setting_main.setVisibility(View.GONE);
        mHmyGameView.setVisibility(View.GONE);
        ly_quilaty_choose.setVisibility(View.GONE);
        // Every touch-up on the game view restarts the idle countdown through onTouch.
        mHmyGameView.setOnTouchListener(this);
        qualityButtons = new ArrayList<>();
        qualityButtons.add(btn_quality_low);
        qualityButtons.add(btn_quality_middle);
        qualityButtons.add(btn_quality_high);
        qualityButtons.add(btn_quality_very_high);
        Constants.IS_DEBUG = false;
        if (getIntent() != null) {
            appPackageName = getIntent().getStringExtra(KEY_APP_PACKAGE_NAME);
            gameCid = getIntent().getStringExtra(KEY_GAME_CID);
            gameId = getIntent().getStringExtra(KEY_GAME_ID);
            accessKey = getIntent().getStringExtra(KEY_ACCESS_KEY);
            isPortrait = getIntent().getBooleanExtra(KEY_IS_PORTRAIT, false);
            isUsing = getIntent().getBooleanExtra(KEY_IF_USING, false);
            bid = getIntent().getStringExtra(KEY_M_BID);
            isDownloadable = getIntent().getStringExtra(KEY_IS_DOWNLOADABLE);
            showDownloadMenu = getIntent().getStringExtra(KEY_IS_SHOW_DOWNLOAD);
            iconUrl = getIntent().getStringExtra(KEY_ICON);
            downloadUrl = getIntent().getStringExtra(KEY_DOWN_URL);
            downloadName = getIntent().getStringExtra(KEY_DOWN_NAME);
        }
        // Reconnecting to a running session: there is no loading screen, so the heartbeat and
        // float menu start right away instead of after firstFrameArrival or onHide.
        if (isUsing) {
            mLoading.setVisibility(View.GONE);
            mHmyGameView.setVisibility(View.VISIBLE);

            mHmyGameView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = mHmyGameView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mHmyGameView.setLayoutParams(layoutParams);

            startHeartbeat();

            initFloatMenu();
        } else {
            mLoading.initData(false,true, false, null);
            //加载游戏并再次加载悬浮框
            mLoading.setOnSloadingListener(new NetSLoadingProgress.LoadingListener() {

                // User left the queue from the loading view. The SDK is told to exit the queue,
                // and 3 seconds later isExiting is set so onStop and onDestroy also release the
                // video view, then the activity exits.
                @Override
                public void onExitQueue() {
                    //状态改为退出队列
                    showLoading();
                    mHmyGameView.exitQueue();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isExiting = true;
                            hideLoading();
                            exitActivity();
                        }
                    }, 3000);
                }

                @Override
                public void onHide() {
                    // View changes are posted to the UI thread before the game view is enlarged
                    // and the float menu is created.
                    runOnUiThread(() -> {
                        mHmyGameView.setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams layoutParams = mHmyGameView.getLayoutParams();
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        mHmyGameView.setLayoutParams(layoutParams);
                        mLoading.setVisibility(View.GONE);
                        initFloatMenu();
                    });
                }
            });
        }

        // Order matters: the notification needs downloadName from the extras, restoreQualityState
        // needs qualityButtons, and initHmcpSdk needs every extra read above.
        initNotification();

        restoreQualityState();

        initHmcpSdk();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is swallowed, so the session can only be left through the menu or the error
        // dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 弹出退出确认弹窗
     */
    private void showExitConfirm() {
        final HintDialog2 hintDialog = new HintDialog2(this);
        hintDialog.setContentText(exitHint);
        hintDialog.setButtonTexts(getString(R.string.cancel), getString(R.string.ok));
        hintDialog.setListener(new HintDialog2.OnHintBtnListener() {
            @Override
            public void onHintBtnClicked(int buttonIndex) {
                // Index 2 is the second button, labelled with R.string.ok. It sets both exit flags
                // before the logout request, so the status callbacks and lifecycle methods already
                // act as exiting.
                if (buttonIndex == 2) {
                    isExiting = true;
                    isConfirmedExit = true;
                    handleLogoutRequest();
                } else {
                    // Cancel hides the loading overlay that checkBeforeExit left showing.
                    hideLoading();
                    hintDialog.dismiss();
                }
            }
        });
        hintDialog.show();
    }

    private void exitActivity() {
        // Clears the idle warning first so it is not left over the finishing activity.
        if (timeoutDialog != null) {
            timeoutDialog.dismiss();
        }
        if (floatMenu != null) {//退出的时候，悬浮框隐藏掉
            floatMenu.hide(this);
        }

        // finish() runs 400 ms later, after the float menu hide has been started.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 400);

    }

    //检查是否能退出游戏
    private void checkBeforeExit() {
        // The loading overlay stays up until the confirmation's cancel branch or onDestroy hides
        // it.
        showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("access_user_token", (String) PreferenceUtils.getPreferenceValue(MobileGameStreamActivity.this, "user_token", ""));
        // The signature is an MD5 over the params map while it holds only the token; "auth" is
        // added afterwards, so it is not part of what gets signed.
        map.put("auth", Md5Util.md5(DeviceSignUtils.buildSignedParams(map)));
        ApiClient.create(this).getBindInfo(map, new ResponseCallback2<BaseResponse2>() {
            @Override
            public void onSuccess(BaseResponse2 response) {
                // A non-empty server message replaces the default hint. On error the current hint
                // is kept, and the confirmation appears either way.
                if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                    exitHint = response.getMessage();
                }
                showExitConfirm();
            }

            @Override
            public void onError(String error, int errno) {
                showExitConfirm();
            }
        });
    }

    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(MobileGameStreamActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, permissionRequestCode);
    }

    @Override
    public void HmcpPlayerStatusCallback(String statusJson) {
        MyLog.d(TAG, "HmcpPlayerStatusCallback" + statusJson);
        // Callbacks that arrive while the activity is finishing are ignored, so no dialog opens on
        // a closing window.
        if (isFinishing()) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(statusJson);
            String data;
            String errorMessage;
            // Checks the whole JSON text for "data". When "data" is absent, both data and
            // errorMessage become empty, and any dialog that uses errorMessage is then skipped by
            // showErrorDialog.
            if (jsonObject.toString().contains("data")) {
                data = jsonObject.getString("data");
                if (data.contains("errorMessage")) {
                    errorMessage = JsonUtils.getString(data, "errorMessage");
                } else {
                    errorMessage = "";
                }
            } else {
                data = "";
                errorMessage = "";
            }
            // A missing status key throws JSONException, which is caught below, so that callback
            // is simply ignored.
            int status = jsonObject.getInt(StatusCallbackUtil.STATUS);
            statusCode = "" + status;
            switch (status) {
                case 1:
                    LogUtil.logDebug(TAG, "HmcpPlayerStatusCallback: STATUS_PLAY_INTERNAL");
                    // Status 1 asks the view to start playing.
                    mHmyGameView.play();
                    break;
                case 6:
                    showErrorDialog(getString(R.string.net_err));
                    break;
                case 7:
                    // Status 7 enters the queue and shows "..." until status 13 supplies a number.
                    mHmyGameView.entryQueue();
                    mLoading.setQueueState(0);
                    mLoading.setQueueNum("...");
                    break;
                case 11:
                    showErrorDialog(getString(R.string.time_out_logout));
                    break;
                case 13:
                    // 从排队信息中取出排队人数
                    mLoading.setmIsInQueue(true);
                    mLoading.setQueueState(0);
                    // Takes the first run of digits from data's "message". For example, a message
                    // containing "12" and then other text gives queue number "12"; with no digits
                    // the number is left unchanged.
                    Matcher matcher = Pattern.compile("\\d+").matcher(JsonUtils.getString(data, "message"));
                    if (matcher.find() && !TextUtils.isEmpty(matcher.group())) {
                        mLoading.setQueueNum(matcher.group());
                    }
                    break;
                case 15:
                    showErrorDialog(gameOverMessage);
                    break;
                case 23:
                    showErrorDialog(errorMessage);
                    break;
                case 29:
                    // Skipped after a confirmed logout, so ending the session does not open an
                    // error dialog.
                    if (isConfirmedExit) {
                        return;
                    }
                    showErrorDialog(errorMessage.contains(gameOverMessage) ? gameOverMessage : errorMessage);
                    break;
                case 102:
                    // Status 102 leaves the queue state, sets inQueue so the idle countdown can
                    // run, starts it, and moves the loading view to STEP_GAME and then to
                    // STEP_FINISH 10 seconds later.
                    mLoading.setQueueState(8);
                    mLoading.setmIsInQueue(false);
                    inQueue = true;
                    startCountDown(noInputLimitTime);
                    mLoading.onStateChanged(NetSLoadingProgress.STEP_GAME, false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mLoading.onStateChanged(NetSLoadingProgress.STEP_FINISH, false);
                        }
                    }, 10000);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(ErrorType errorType, String msg) {
        MyLog.d(TAG, "onError" + msg);
    }

    @Override
    public void onExitQueue() {
        // The SDK's own queue exit finishes at once without setting isExiting, so onStop and
        // onDestroy leave the video view alone.
        finish();
    }

    /**
     * 服务器给客户端发送的消息
     *
     * @param message 消息实体
     */
    @Override
    public void onMessage(com.privilin.hmcp.beans.Message message) {
        MyLog.e(TAG, "onMessage: " + message.payload);
    }

    @Override
    public void onInputDevice(int i, int i1) {

    }

    @Override
    public void onPermissionNotGranted(String s) {

    }

    @Override
    public void onInputMessage(String s) {

    }

    /**
     * 网络变化的信息
     */
    @Override
    public void onNetworkChanged(NetWorkState netWorkState) {
        MyLog.e(TAG, "onNetworkChanged: " + netWorkState.toString());
    }

    /**
     * 播放状态
     */
    @Override
    public void onPlayStatus(int status, long i1, String msg) {
        MyLog.d(TAG, "onPlayStatus i is " + status + " l is " + i1 + " s is " + msg);

    }

    @Override
    public void onPlayerError(String s, String s1) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1001:
                // Only the first result (write storage) is checked. A VIEW intent on the URL is
                // tried first; if no app handles it, startActivity throws and the in-app download
                // starts instead.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast(downloadName + "\u5df2\u5f00\u59cb\u4e0b\u8f7d");
                    try {
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(downloadUrl));
                        intent.setAction("android.intent.action.VIEW");
                        startActivity(intent);
                    } catch (Exception e) {
                        startDownload();
                    }
                } else {
                    showToast("\u60a8\u62d2\u7edd\u4e86\u4e0b\u8f7d\u6743\u9650");
                }

                break;
            default:
        }
    }

    /**
     * 显示下载弹窗
     */
    private void showDownloadDialog() {
        // Today is marked before the dialog shows, so handleLogout's day check stops offering it
        // again for the same day tag.
        DayTagHelper.markToday(DayTagHelper.downloadGameTag);
        final HintDialog2 hintDialog = new HintDialog2(this);
        hintDialog.setContentText("\u89c9\u5f97\u597d\u73a9\u5c31\u4e0b\u8f7d\u6e38\u620f\u5230\u624b\u673a\u4e00\u952e\u5f00\u73a9\u5427");
        hintDialog.setButtonTexts(getString(R.string.cancel), getString(R.string.ok));
        hintDialog.setListener(new HintDialog2.OnHintBtnListener() {
            @Override
            public void onHintBtnClicked(int buttonIndex) {
                if (buttonIndex == 2) {
                    hintDialog.dismiss();
                    ObtarenTracker.trackEvent(MobileGameStreamActivity.this, "mobile_game_download", "mine_event_position", "334");
                    // Uses permissionRequestCode (1001), so the result reaches the case 1001
                    // branch of onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(MobileGameStreamActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, permissionRequestCode);
                } else {
                    // Declining the download continues to the normal logout check.
                    checkBeforeExit();
                    hintDialog.dismiss();

                }

            }
        });
        hintDialog.show();
    }

    @Override
    protected void onResume() {
        // The view is resumed before super.onResume; the same forwarding happens in onStart and
        // onPause.
        mHmyGameView.onResume();
        super.onResume();

    }

    /**
     * 获取码率
     *
     * @param json
     */
    @Override
    public void onSceneChanged(String json) {

        if (isFinishing()) {
            return;
        }
        MyLog.d(TAG, "onSceneChanged" + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            String sceneId = jsonObject.getString("sceneId");
            // "cred" reports the result of a rate switch. extraInfo is itself a JSON string, so it
            // is parsed a second time.
            if (sceneId.equals("cred")) {
                String extraInfo = jsonObject.getString("extraInfo");
                JSONObject jsonObject1 = new JSONObject(extraInfo);
                credentialsSwitched = true;
                // cur_rate is stored before the result is checked, so a failed switch still
                // overwrites the rate that initHmcpSdk sends next time.
                PreferenceUtils.putPreferenceValue(MobileGameStreamActivity.this, "key_hmy_pic", jsonObject1.getString("cur_rate"));

                if (jsonObject1.getInt("result") == 0) {
                    showToast(getString(R.string.switch_fail));
                } else {
                    showToast(getString(R.string.switch_success));

                    // The highlighted button follows qualityLevel as set in onClick, not the
                    // cur_rate that was reported.
                    switch (qualityLevel) {
                        case 0:
                            selectQualityButton(btn_quality_low);
                            break;
                        case 1:
                            selectQualityButton(btn_quality_middle);
                            break;

                        case 2:
                            selectQualityButton(btn_quality_high);
                            break;
                        case 3:
                            selectQualityButton(btn_quality_very_high);
                            break;
                    }
                    // Read back by restoreQualityState on the next launch.
                    PreferenceUtils.putPreferenceValue(MobileGameStreamActivity.this, "key_hmy_pic_state", qualityLevel);
                }

            } else if (sceneId.equals("firstFrameArrival")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs only for a new session whose rate has not been switched. The view
                        // is sized to full screen and set to GONE, then the heartbeat starts.
                        if (!isUsing) {
                            if (!credentialsSwitched) {
                                //设置为不可见
                                ViewGroup.LayoutParams layoutParams = mHmyGameView.getLayoutParams();
                                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                mHmyGameView.setLayoutParams(layoutParams);
                                mHmyGameView.setVisibility(View.GONE);
                                startHeartbeat();
                            }
                        }
                    }
                });

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 恢复上次画质设置
     */
    private void restoreQualityState() {
        // Stored as an int at the "cred" success path. Values outside 0 to 3 match no case and
        // leave every button unstyled.
        picQualityState = (int) PreferenceUtils.getPreferenceValue(MobileGameStreamActivity.this, "key_hmy_pic_state", 0);

        switch (picQualityState) {
            case 0:
                selectQualityButton(btn_quality_low);
                break;
            case 1:
                selectQualityButton(btn_quality_middle);
                break;
            case 2:
                selectQualityButton(btn_quality_high);
                break;
            case 3:
                selectQualityButton(btn_quality_very_high);
                break;
        }
    }

    /**
     * 开启心跳
     */
    private void startHeartbeat() {
        // The first report comes after 1000 ms and then every 2000 ms. The handler is passed in so
        // the reports reach handleMessage on the main thread.
        heartbeat = new TrafficSpeedReporter(this, new TrafficSpeedCalculator(), handler).setDelay(1000L).setPeriod(2000L);
        heartbeat.start();
    }

    @Override
    protected void onStart() {
        mHmyGameView.onStart();
        super.onStart();
    }

    @Override
    protected void onStop() {

        if (null != mHmyGameView) {
            // The streaming view is stopped only when the activity is really exiting. A plain
            // stop, such as going to the background, keeps the stream alive.
            if (isExiting) {
                mHmyGameView.onStop();
                MyLog.d(TAG, "  mHmyGameView.onStop();");
            }
        }
        super.onStop();
    }

    @Override
    protected void onPause() {

        mHmyGameView.onPause();
        MyLog.d(TAG, "onPause");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (null != mHmyGameView) {
            // Same isExiting rule as onStop; the view is both stopped and destroyed only on a
            // deliberate exit.
            if (isExiting) {
                MyLog.d(TAG, "mHmyGameView onDestroy");
                mHmyGameView.onStop();
                mHmyGameView.onDestroy();
            }

        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (heartbeat != null) {
            heartbeat.cancel();
        }
        hideLoading();
        // Clearing notificationManager makes the handler's download-done branch fall back to a
        // toast from now on.
        notification = null;
        notificationManager = null;
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    protected void showLoading() {

        LoadingViewManager.getInstance(this).show();
    }

    protected void hideLoading() {
        LoadingViewManager.getInstance(this).dismiss();

    }

    @Override
    public void onSuccess() {
        // SDK init succeeded; the available resolutions become usable by switchResolution.
        resolutions = HmcpManager.getInstance().getResolutionDatas();
    }


    /**
     * 初始化SDK,初始化SDK成功，初始化SDK失败
     */
    private void initHmcpSdk() {
        if (null != mHmyGameView) {

            // Empty unless a previous "cred" scene stored a rate.
            internetSpeed = (String) PreferenceUtils.getPreferenceValue(MobileGameStreamActivity.this, "key_hmy_pic", "");
            //构造用户信息
            UserInfo userInfo = new UserInfo();
            userInfo.userId = (String) PreferenceUtils.getPreferenceValue(MobileGameStreamActivity.this, "user_name", "");
            userInfo.userToken = (String) PreferenceUtils.getPreferenceValue(MobileGameStreamActivity.this, "user_token", "");
            mHmyGameView.setUserInfo(userInfo);
            mHmyGameView.setConfigInfo("");

            // 构造 play 方法中需要的参数
            gameParams = new Bundle();

            //CToken
            String appChannel = AppConfig.CHANNEL_RELEASE;
            // Only the value "test" selects the test channel for the cToken's appChannel.
            String environment = (String) PreferenceUtils.getPreferenceValue(MobileGameStreamActivity.this, "key_switch_environment", "release");
            if (environment.equals("test")) {
                appChannel = AppConfig.CHANNEL_TEST;

            }

            // The cToken combines the package name, user id, token, bid, channel and accessKey; it
            // is left out of the debug log below.
            String cToken = CryptoUtils.generateCToken(appPackageName, userInfo.userId, userInfo.userToken, bid, appChannel, accessKey);

            // The orientation from the launch extra is passed to the SDK as a ScreenOrientation
            // value.
            ScreenOrientation screen = isPortrait ? ScreenOrientation.PORTRAIT : ScreenOrientation.LANDSCAPE;

            gameParams.putSerializable("orientation", screen);
            //游戏时间
            gameParams.putInt("playTime", playTime);
            gameParams.putInt("priority", Integer.valueOf("0"));
            gameParams.putString("appName", appPackageName);
            gameParams.putString("appChannel", appChannel);
            //CToken
            gameParams.putString("cToken", cToken);
            //是否显示倒计时
            gameParams.putBoolean("isShowTime", true);
            //挂机时间
            gameParams.putInt("noInputLimitTime", noInputLimitTime);

            // cid is sent only when the launch supplied one.
            if (!TextUtils.isEmpty(gameCid)) {
                gameParams.putString("cid", gameCid);
            }

            // internetSpeed is sent only after a rate has been saved; otherwise the key is
            // omitted.
            if (!TextUtils.isEmpty(internetSpeed)) {
                gameParams.putInt("internetSpeed", Integer.valueOf(internetSpeed));
            }

            // extraId is a JSON string with the user name, the game id and DLBaseTag's consume
            // type. A put that fails is logged, and the partial object is still sent.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("uname", userInfo.userId);
                jsonObject.put("game_id", gameId);
                jsonObject.put("consume_type", DLBaseTag.getConsume_type());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            gameParams.putString("extraId", jsonObject.toString());
            // AccessKeyID
            gameParams.putString(HmcpManager.ACCESS_KEY_ID, bid);
            // 渠道
            if (environment.equals("release")) {
                // CHANNEL_ID is the release channel only when the stored environment is exactly
                // "release"; any other value gets the test channel.
                gameParams.putString(HmcpManager.CHANNEL_ID, AppConfig.CHANNEL_RELEASE);
            } else {
                gameParams.putString(HmcpManager.CHANNEL_ID, AppConfig.CHANNEL_TEST);
            }

            gameParams.putInt("streamType", 1);


            // 初始化海马玩SDK成功后，再调用play方法
            HmcpManager.getInstance().init(gameParams, this, new OnInitCallBackListener() {
                @Override
                public void fail(String s) {

                    LogUtil.logObject("lmmapplication", "\u521d\u59cb\u5316SDK\u6210\u529f\uff0c\u521d\u59cb\u5316SDK\u5931\u8d25\uff0c\u4e0d\u80fd\u4e91\u6e38\u620f " + s);

                    // The failure dialog appears 2 seconds later and only for a new session; a
                    // reconnect (isUsing) only logs it.
                    if (!isUsing) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showErrorDialog(getString(R.string.game_init_fail));
                            }
                        }, 2000);
                    }

                }


                @Override
                public void success() {

                    LogUtil.logObject("lmmapplication", "\u521d\u59cb\u5316SDK\u6210\u529f\uff0c\u53ef\u4ee5\u4e91\u6e38\u620f ");
                    mHmyGameView.play(gameParams);

                }
            });

            // 日志中不输出cToken
            Bundle logParams = new Bundle(gameParams);
            // Works on a copy of the bundle, so removing the token for logging does not affect the
            // parameters already given to the SDK.
            logParams.remove("cToken");
            LogUtil.logDebug(TAG, "\u8fde\u63a5\u53c2\u6570\u662f " + logParams.toString());

        }
    }

    /**
     * 收到错误弹窗
     */
    private void showErrorDialog(String msg) {
        // The idle timer is cancelled even when msg is empty and no dialog follows.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (timeoutDialog != null) {
            timeoutDialog.dismiss();
        }
        // Only one error dialog exists at a time. While it is showing, later errors are dropped
        // until it is dismissed and the field is cleared.
        if (errorDialog == null) {
            errorDialog = new OneButtonDialog(this);
            if (TextUtils.isEmpty(statusCode)) {
                errorDialog.setContentText(msg);
            } else {
                // For example, msg "Network error" with statusCode "6" gives "Network error :(6)".
                errorDialog.setContentText(msg + " :(" + statusCode + ")");
            }

            errorDialog.setOkText(getString(R.string.dl_i_know));
            errorDialog.setListener(new OneButtonDialog.OnOneBtnListener() {
                @Override
                public void oneBtnClicked() {
                    // Dismissing marks logout in DLBaseTag and leaves through exitActivity;
                    // isExiting is not set on this path.
                    errorDialog.dismiss();
                    errorDialog = null;
                    setLogout(true);
                    exitActivity();
                }
            });
            errorDialog.show();
        }

    }


    private void setLogout(boolean isLogout) {
        DLBaseTag.setIsLogout(isLogout);
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        hideSystemUi();

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so the event still reaches the game view; each touch-up restarts the
        // countdown at its full length.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            startCountDown(noInputLimitTime);
        }
        return false;
    }

    private void switchResolution(int level) {
        // Fewer than four resolutions means a level could index past the list, so a toast is shown
        // instead.
        if (resolutions.isEmpty() || resolutions.size() < 4) {
            showToast("\u6682\u65f6\u4e0d\u80fd\u8bbe\u7f6e\uff0c\u8bf7\u7a0d\u540e");
            return;
        }
        showToast("\u6b63\u5728\u5207\u6362\uff0c\u8bf7\u7a0d\u540e");
        // The button highlight does not change here; it waits for the "cred" scene to report
        // success.
        mHmyGameView.onSwitchResolution(0, resolutions.get(level), 0);
    }

    /**
     * 画面质量设置
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ly_pic_quality:
                if (ly_quilaty_choose.getVisibility() == View.GONE) {
                    ly_quilaty_choose.setVisibility(View.VISIBLE);
                } else {
                    ly_quilaty_choose.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_quality_low:
                // The level is stored before the switch so onSceneChanged can highlight the
                // matching button when the result arrives.
                qualityLevel = 0;
                switchResolution(0);
                break;
            case R.id.btn_quality_middle:
                qualityLevel = 1;
                switchResolution(1);
                break;
            case R.id.btn_quality_high:
                qualityLevel = 2;
                switchResolution(2);
                break;
            case R.id.btn_quality_very_high:
                qualityLevel = 3;
                switchResolution(3);
                break;
            case R.id.ly_logout:
                handleLogout();
                break;
            case R.id.ly_charge:
                WebViewActivity.startPageWithAnalyse(MobileGameStreamActivity.this, getString(R.string.member_charge), com.alrodex.cloudgaming.base.AppConstants.UrlConfig.rechargeUrl, "\u624b\u6e38\u83dc\u5355\u5145\u503c\u9875", false);
                break;
            case R.id.ly_back_home:
                // Going home leaves without logout and without setting isExiting.
                exitActivity();
                break;
            case R.id.ly_click_view:
                hideMenus();
                break;

            case R.id.ry_download:
                ObtarenTracker.trackEvent(this, "mobile_game_download", "mine_event_position", "333");
                ObtarenTracker.trackEvent(this, "control_panel_event", "control_panel_event_position", "323");
                // Storage permission is requested first; the download itself starts in
                // onRequestPermissionsResult.
                requestStoragePermission();
                mMenuRedPoint.setVisibility(View.GONE);
                PreferenceUtils.putPreferenceValue(this, "key_hmy_menu_red_point_state", false);
                break;
        }
    }

    private void handleLogout() {
        // True when DayTagHelper reports a changed day for the download tag; showDownloadDialog
        // marks today on that same tag.
        boolean isDownGranted = DayTagHelper.isDayChanged(DayTagHelper.downloadGameTag);


        // The download offer appears only when both launch flags are "1" and the day check passes;
        // otherwise logout goes straight to checkBeforeExit.
        if (showDownloadMenu.equals("1") && isDownloadable.equals("1") && isDownGranted) {
            showDownloadDialog();
        } else {
            checkBeforeExit();
        }
    }

    /**
     * 隐藏所有菜单
     */
    public void hideMenus() {
        ly_click_view.setVisibility(View.GONE);
        ly_setting_main.setVisibility(View.GONE);
        ly_quilaty_choose.setVisibility(View.GONE);

    }

    /**
     * 隐藏系统导航栏
     */
    private void hideSystemUi() {
        // for new api versions.
        int uiOptions;
        // KITKAT and later use sticky immersive mode, so the bars hide again by themselves; older
        // versions fall back to LOW_PROFILE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            uiOptions = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE);

        }
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    private void initFloatMenu() {
        // Reuses an existing manager instead of creating a second one; show() returns the manager,
        // which is stored back.
        floatMenu = (floatMenu == null ? new FloatWindowManager() : floatMenu).show(MobileGameStreamActivity.this);
        floatMenu.getFloatView().setListener(new com.alrodex.cloudgaming.widget.floatball.mobliefloat.RecordScreenView.OnFloatBallClickListener() {
            @Override
            public void onFloatBallClick() {
                // The float ball toggles the menu. Opening it also refreshes the download entry,
                // the icon and the red dot from current state.
                if (ly_setting_main.getVisibility() == View.VISIBLE) {
                    hideMenus();
                } else {
                    slideAnimation = AnimationUtils.loadAnimation(MobileGameStreamActivity.this, R.anim.ani_from_top);
                    ly_click_view.setVisibility(View.VISIBLE);
                    ly_setting_main.setVisibility(View.VISIBLE);
                    ly_setting_main.startAnimation(slideAnimation);
                    mRyDownload.setVisibility(isDownloadable.equals("1") ? View.VISIBLE : View.GONE);
                    ImageLoader.loadImage(MobileGameStreamActivity.this, iconUrl, mIvGameIcon);
                    boolean isShowRedPoint = (boolean) PreferenceUtils.getPreferenceValue(MobileGameStreamActivity.this, "key_hmy_menu_red_point_state", true);
                    mMenuRedPoint.setVisibility(isShowRedPoint ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    /**
     * 展示结束倒计时
     */
    private void startCountDown(long timeout) {
        // Does nothing until status 102 sets inQueue.
        if (!inQueue) {
            return;
        }
        // timeout is in seconds. For example, noInputLimitTime 1200 becomes 1,200,000 ms, ticking
        // once per second.
        timeout = (int) (timeout * 1000);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        countDownTimer = new CountDownTimer(timeout, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // The warning threshold is a fifth of the limit: with 1200 it is 240 seconds left,
                // so the dialog appears after 960 seconds without a touch-up.
                if ((int) (millisUntilFinished / 1000) <= noInputLimitTime / 5) {
                    showTimeoutDialog();
                }

            }

            @Override
            public void onFinish() {


            }
        };
        countDownTimer.start();
    }

    private OneButtonDialog timeoutDialog;
    // 显示错误信息的Dialog
    private OneButtonDialog errorDialog;

    private void showTimeoutDialog() {
        // The dialog is created only once. Since dismissing it leaves the field set, later ticks
        // and later countdowns do not show it again.
        if (null == timeoutDialog) {
            timeoutDialog = new OneButtonDialog(this);
            timeoutDialog.setContentText(getString(R.string.time_out_hint));
            timeoutDialog.setOkText(getString(R.string.dl_i_know));
            timeoutDialog.setListener(new OneButtonDialog.OnOneBtnListener() {
                @Override
                public void oneBtnClicked() {
                    timeoutDialog.dismiss();
                }
            });
            timeoutDialog.show();
        }
    }

    //快速设置监听
    protected void setClickListeners(View... views) {
        // A null array is ignored, but every element must be non-null or setOnClickListener will
        // fail.
        if (views == null) {
            return;
        }
        for (View v : views) {
            v.setOnClickListener(this);
        }
    }

    private void selectQualityButton(Button button) {
        if (qualityButtons != null) {
            // Every other button gets the normal style and the chosen one the pressed style; the
            // pressed style is reapplied on each pass, which does not change the outcome.
            int index = qualityButtons.indexOf(button);
            for (int i = 0; i < qualityButtons.size(); i++) {
                if (i == index) {
                    updateButtonStyles(button, null);
                } else {
                    updateButtonStyles(button, new Button[]{qualityButtons.get(i)});
                }
            }
        }
    }

    /**
     * Always styles selectedButton as pressed; button holds the others to reset, or null when only
     * the selected one needs styling.
     */
    private void updateButtonStyles(Button selectedButton, Button[] button) {
        selectedButton.setTextColor(getResources().getColor(R.color.dl_time_blue));
        selectedButton.setBackground(getResources().getDrawable(R.drawable.dl_btn_press));

        if (button == null) {
            return;
        }
        for (int j = 0; j < button.length; j++) {
            button[j].setTextColor(getResources().getColor(R.color.dl_text_gray));
            button[j].setBackground(getResources().getDrawable(R.drawable.dl_btn_normal));
        }
    }

    private void showToast(String toast) {
        ToastHelper.getInstance(this).show(toast);
    }

    /**
     * 启动游戏
     */
    public static void launch(Context mContext, String channel, String accessKey, String
            cid, String bid, String gameId, boolean isPortrait, boolean if_using_leap, String is_down,
                              String is_show_down, String icon, String down_url, String down_name) {

        Intent intent = new Intent(mContext, MobileGameStreamActivity.class);
        // The channel argument is stored under KEY_APP_PACKAGE_NAME, becoming appPackageName,
        // which goes into the cToken and into the SDK's "appName".
        intent.putExtra(KEY_APP_PACKAGE_NAME, channel);
        intent.putExtra(KEY_ACCESS_KEY, accessKey);
        intent.putExtra(KEY_IS_PORTRAIT, isPortrait);
        intent.putExtra(KEY_IF_USING, if_using_leap);
        intent.putExtra(KEY_GAME_CID, cid);
        intent.putExtra(KEY_GAME_ID, gameId);
        intent.putExtra(KEY_M_BID, bid);
        intent.putExtra(KEY_IS_DOWNLOADABLE, is_down);
        intent.putExtra(KEY_IS_SHOW_DOWNLOAD, is_show_down);
        intent.putExtra(KEY_ICON, icon);
        intent.putExtra(KEY_DOWN_URL, down_url);
        intent.putExtra(KEY_DOWN_NAME, down_name);
        mContext.startActivity(intent);
    }

    private void showMessageAndExit(String msg) {
        showToast(msg);
        exitActivity();
    }

    /**
     * 下载游戏安装包
     */
    private void startDownload() {
        // Ensures the download directory exists before FileDownloader writes into it.
        String rootPath = UpdateManager.getDownloadDir();
        com.alrodex.cloudgaming.utils.other.FileUtils.createDir(rootPath);

        AppInfo appInfo = new AppInfo();
        String url = downloadUrl;
        appInfo.setUrl(url);
        // Posts the "downloading" notification right away, before the task reports anything.
        if (notificationBuilder != null && notificationManager != null) {
            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
        }
        // false means the path is the target file, not a directory. The AppInfo tag lets
        // blockComplete rebuild the same path.
        downloadTask = FileDownloader.getImpl().create(url)
                .setPath(AppDownloadManager.getApkPath(appInfo.getUrl()), false)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setTag(appInfo)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void blockComplete(BaseDownloadTask task) {

                        if (handler != null) {
                            // Sent through the handler so the notification update runs on the main
                            // thread.
                            Message message = handler.obtainMessage();

                            message.what = downloadDoneWhat;
                            handler.sendMessage(message);
                        }
                        LogUtil.logObject("feifei", "blockComplete taskId:" + task.getId() + ",filePath:" + task.getPath() + ",fileName:" + task.getFilename() + ",speed:" + task.getSpeed() + ",isReuse:" + task.isReusedOldFile());
                        AppInfo appInfo = (AppInfo) task.getTag();
                        // The installer is also started here, in addition to the notification's
                        // tap action.
                        ApkInstaller.install(MobileGameStreamActivity.this, AppDownloadManager.getApkPath(appInfo.getUrl()));

                    }

                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        LogUtil.logObject("feifei", "pending taskId:" + task.getId() + ",soFarBytes:" + soFarBytes + ",totalBytes:" + totalBytes + ",percent:" + soFarBytes * 1.0 / totalBytes);

                        // A pending task refreshes the same notification id.
                        if (notificationBuilder != null && notificationManager != null) {
                            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
                        }

                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // For example, 512 of 2048 bytes gives (512 / 2048) * 100 = 25.
                        int percent = (int) (soFarBytes / (float) totalBytes * 100);

                        if (handler != null) {
                            Message message = handler.obtainMessage();

                            message.what = progressWhat;
                            message.obj = percent;
                            handler.sendMessage(message);
                        }

                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                        LogUtil.logObject("feifei", "warn taskId:" + task.getId());
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                        LogUtil.logObject("feifei", "paused taskId:" + task.getId() + ",soFarBytes:" + soFarBytes + ",totalBytes:" + totalBytes + ",percent:" + soFarBytes * 1.0 / totalBytes);

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {

                        LogUtil.logObject("feifei", "error taskId:" + task.getId() + ",e:" + e.getLocalizedMessage());
                        if (notificationBuilder != null && notificationManager != null) {
                            // On failure the shared notification shows the failure title and the
                            // exception's message.
                            notificationBuilder.setContentTitle(downloadName + "\u4e0b\u8f7d\u5931\u8d25");
                            notificationBuilder.setContentText(e.getLocalizedMessage());
                            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
                        }

                    }

                });

        // start() queues the task and returns its id.
        int id = downloadTask.start();
        taskId = id;
    }

    private void initNotification() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O on. Id "1006" must match the id passed
        // to both builders.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //设置渠道
            String CHANNEL_ID = "1006";
            CharSequence name = getString(com.alrodex.cloudgaming.R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            //是否需要显示指示灯
            mChannel.enableLights(false);
            notificationManager.createNotificationChannel(mChannel);
        }
        // The same builder is reused for every download notification; only its title, text and tap
        // action change later.
        notificationBuilder = new NotificationCompat.Builder(this, "1006");
        notificationBuilder.setSmallIcon(R.mipmap.netbar_icon);
        notificationBuilder.setContentTitle(downloadName);
        notificationBuilder.setContentText("\u4e0b\u8f7d\u4e2d");
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);

    }

    /**
     * 请求注销接口，再去退出页面
     */
    private void handleLogoutRequest() {
        // Signed the same way as checkBeforeExit, with the MD5 computed over the token-only map.
        HashMap<String, String> map = new HashMap<>();
        map.put("access_user_token", (String) PreferenceUtils.getPreferenceValue(this, "user_token", ""));
        map.put("auth", Md5Util.md5(DeviceSignUtils.buildSignedParams(map)));
        ApiClient.create(this).logoutUser(map, new ResponseCallback2<BaseResponse2>() {
            @Override
            public void onSuccess(BaseResponse2 response) {
                // The activity leaves and DLBaseTag is marked logged out whether the request
                // succeeds or fails.
                exitActivity();
                setLogout(true);
            }

            @Override
            public void onError(String error, int errno) {
                exitActivity();
                setLogout(true);
            }
        });
    }

    /**
     * 弹出后台通知
     */
    private void showEnterGameNotification() {
        // Acts only while the application is in the foreground; otherwise nothing is shown.
        if (MyLifecycleHandler.isApplicationInForeground()) {

            CommonUtils2.vibrate2(1000L, MobileGameStreamActivity.this);

            // Tapping opens MenuActivity. Id 123 differs from NOTIFICATION_ID, so this
            // notification does not replace the download one.
            Intent intent = new Intent(com.lornelia.base.components.AppInfo.getContext(),
                    MenuActivity.class);
            PendingIntent contentIntent = PendingIntent.getActivity(com.lornelia.base.components.AppInfo.getContext(), 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // the utility library's notify takes an AndroidX builder; the same notification is
            // built here with the support library's, on the channel of initNotification
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "1006");
            builder.setAutoCancel(true);
            builder.setContentTitle(getString(R.string.dl_wait_succ));
            builder.setSmallIcon(R.mipmap.netbar_icon);
            builder.setContentText("\u7acb\u5373\u8fdb\u5165\u6e38\u620f");
            builder.setContentIntent(contentIntent);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(123, builder.build());
        }
    }

}
