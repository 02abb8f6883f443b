/*
 * Shows a web page inside the app and lets the page call native features. A launcher such as
 * startPage puts the title, URL and share options into the Intent. initView binds the views,
 * configures the WebView, and then loadPageFromIntent reads the extras, sets the login cookie and
 * loads the URL. While the page runs, the WebViewClient sends non-web links to other apps and the
 * WebChromeClient drives the progress bar and file uploads. The activity itself is exposed to
 * JavaScript as zstech, so pages can share, start games, read device info or start third-party
 * authorization. File choosers store a pending callback that onActivityResult answers once and
 * then clears.
 */
package com.alrodex.cloudgaming.ui.activity.webactivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornelia.base.db.SPController;
import com.lornelia.base.util.ViewUtils;
import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.HintDialog;
import com.lornelia.gamestream.core.widget.DLTitleBar;
import com.lornelia.gamestream.core.utils.GSLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.commonsdk.statistics.common.MLog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.alrodex.cloudgaming.DLApplication;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.account.AccountManager;
import com.alrodex.cloudgaming.account.AccountRemoteConfig;
import com.alrodex.cloudgaming.base.AppConstants;
import com.alrodex.cloudgaming.base.AppFlags;
import com.alrodex.cloudgaming.base.BaseActivity;
import com.alrodex.cloudgaming.base.BaseResponse2;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.base.UrlConfig;
import com.alrodex.cloudgaming.base.ResponseCallback2;
import com.alrodex.cloudgaming.bean.MessageEvent;
import com.alrodex.cloudgaming.bean.PartnerLoginInfo;
import com.alrodex.cloudgaming.bean.UserInfo;
import com.alrodex.cloudgaming.connect.GameConnector;
import com.alrodex.cloudgaming.network.MainRequest;
import com.alrodex.cloudgaming.network.ServiceFactory;
import com.alrodex.cloudgaming.network.exception.ExceptionHandle;
import com.alrodex.cloudgaming.ui.activity.MenuActivity;
import com.alrodex.cloudgaming.ui.activity.connect.v3.ConnectActivity;
import com.alrodex.cloudgaming.ui.activity.video.FullVideoPlayActivity;
import com.alrodex.cloudgaming.ui.activity.userbind.ThirdPartyBinder;
import com.alrodex.cloudgaming.utils.MD5.DeviceSignUtils;
import com.alrodex.cloudgaming.utils.MD5.Md5Util;
import com.alrodex.cloudgaming.utils.MD5.NonceGenerator;
import com.alrodex.cloudgaming.utils.annotation.ActivityMarker;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.utils.net.NetworkUtils;
import com.alrodex.cloudgaming.utils.other.log.LogUtil;
import com.alrodex.cloudgaming.widget.ToastHelper;
import com.alrodex.cloudgaming.widget.dialog.OneButtonDialog;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import me.jessyan.autosize.internal.CancelAdapt;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements DownloadListener so the WebView hands downloads to onDownloadStart. CancelAdapt opts
 * this screen out of AutoSize screen adaptation.
 */
@ActivityMarker
public class WebViewActivity extends BaseActivity implements DownloadListener, CancelAdapt {
    /** The bar above the page: back (actions 1 and 2), the title, and share on the right (action 3). */
    private DLTitleBar titleBar;


    public static final String EXTRA_TITLE = "webViewAct_title";
    public static final String EXTRA_URL = "webViewAct_url";
    public static final String EXTRA_SHARE_TITLE = "webViewAct_share_title";
    public static final String EXTRA_SHARE_DESC = "webViewAct_share_desc";
    /**
     * Key of the boolean extra that is read into checkLogin, defaulting to true. Of the launchers,
     * only startPageWithFlags writes it.
     */
    public static final String EXTRA_TRUE_FLAG = "true";
    public static final String EXTRA_SHARE = "webViewAct_share";
    /**
     * Boolean extra. When it is true, the title bar's right text reads share and opens the share
     * board; otherwise that text is hidden.
     */
    public static final String EXTRA_IS_SHARE = "com.lornelia.cloud.activity.WebViewActivity.KEY_IS_SHARE";
    /**
     * String extra read into analyseValue. It reaches the page only as the title_type parameter
     * appended to recharge URLs.
     */
    public static final String EXTRA_ANALYSE_VALUE = "analyse_event_value";
    /**
     * Request codes that tell onActivityResult which pending callback to answer: 1 answers the
     * single-Uri uploadCallback and 2 answers uploadCallbackArray.
     */
    public static final int REQUEST_FILE_CHOOSER = 1;
    public static final int REQUEST_FILE_CHOOSER_ARRAY = 2;
    /**
     * Patch hook. When Robust installs a patch here, each PatchProxy.proxy guard reports
     * isSupported and the patched result replaces the method body. Each nested listener has its
     * own field of this name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bound by ButterKnife.bind in initView. It is null before that and after onDestroy, which is
     * why the bridge methods check it before use.
     */
    @BindView(R.id.webViewAct_webView)
    WebView mWebView;
    @BindView(R.id.webViewAct_progressBar)
    ProgressBar mProgressBar;
    /**
     * Pending upload callbacks. Each is stored when a chooser is launched and set back to null
     * after onActivityResult answers it, so one page request gets exactly one reply.
     */
    private ValueCallback<Uri> uploadCallback;
    public ValueCallback<Uri[]> uploadCallbackArray;
    /**
     * Title from the intent. It is also the share title when shareTitle is empty, and it becomes
     * the app name when sharing is on and no title was given.
     */
    private String pageTitle;
    private boolean needReload = false;
    /**
     * Set by createCaptureIntent. capturePath names the file the camera app is told to write;
     * onActivityResult falls back to it when the chooser returns no Intent.
     */
    private File browserPhotosDir;
    private File dcimDir;
    private String capturePath;
    /**
     * URL loaded by loadPageFromIntent, possibly with recharge parameters added. Its host decides
     * whether handleUrlLoading re-attaches the login cookie, and showShareBoard shares it.
     */
    private String pageUrl;
    /**
     * Obtained in loadPageFromIntent and reused by handleUrlLoading. The page must therefore be
     * loaded from the intent before any link is followed.
     */
    private CookieManager cookieManager;
    private boolean checkLogin = true;
    /**
     * Set to 1 each time the page calls getDeviceInfo, even when no reply is sent.
     */
    private int deviceInfoState;

    private String analyseValue = "";

    private boolean authGuideEnabled = true;//隐私授权引导状态

    /**
     * 浏览器可直接处理的url模式
     */
    private static final Pattern schemePattern = Pattern.compile(
            "(?i)((?:http|https|file):\\/\\/|(?:inline|data|about|javascript):)(.*)");


    /**
     * 创建Intent，用于捕获照片
     *
     * @return Intent，用于捕获照片
     */
    private Intent createCaptureIntent() {
        // If a patch handles this call, its Intent is returned and none of the directory or
        // capturePath state below is set.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1317, new Class[0], Intent.class);
        if (proxyResult.isSupported) {
            return (Intent) proxyResult.result;
        }
        // Besides building the intent, this sets dcimDir, browserPhotosDir and capturePath as side
        // effects. onActivityResult later reads capturePath, so a camera result is found only if
        // this ran for the same request.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //dcimDir为/sdcard/DCIM目录
        dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        //创建photoDir为/sdcard/DCIM/browser-photos目录
        browserPhotosDir = new File(dcimDir.getAbsolutePath() + File.separator + "browser-photos");
        // The result of mkdirs is not checked; whether a photo file appears depends on the camera
        // app's write.
        browserPhotosDir.mkdirs();
        //保存捕获到的照片的文件路径
        capturePath = browserPhotosDir.getAbsolutePath() + File.separator
                + System.currentTimeMillis() + ".jpg";
        // EXTRA_OUTPUT tells the camera to write the photo to capturePath, such as
        // browser-photos/<millis>.jpg. onActivityResult treats an OK result with no Intent as this
        // camera case.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
        return intent;
    }

    /**
     * 创建Intent，用于选择本地图片和捕获照片或拍摄视频
     *
     * @return Intent，用于选择本地图片和捕获照片或拍摄视频
     */
    private Intent createFileChooserIntent() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1315, new Class[0], Intent.class);
        if (proxyResult.isSupported) {
            return (Intent) proxyResult.result;
        }
        // Base picker for any openable file type. It becomes the chooser's EXTRA_INTENT, while the
        // camera and video intents are added as extra options.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        Intent cameraIntent = createCaptureIntent();
        // The video intent gets no output path, so any video it returns comes back as the Intent's
        // data.
        Intent videoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // createChooserIntent sets only the initial intents and the title. The main picker intent
        // is attached on the next line, after that call.
        Intent chooserIntent = createChooserIntent(cameraIntent, videoIntent);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, intent);
        return chooserIntent;
    }

    private String shareTitle;
    private String shareDesc;


    public UMShareAPI shareApi;

    @JavascriptInterface
    public void showAd() {
        // Bridge entry callable from the page as zstech.showAd(); it delegates to showAd2.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1342, new Class[0], void.class).isSupported) {
            return;
        }
        showAd2();
    }

    /**
     * Id parsed from the most recent newShare link and handed to that share's ShareListener. A
     * link with too few segments keeps the previous value.
     */
    String sharePageId = "";

    private void showShareBoard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1313, new Class[0], void.class).isSupported) {
            return;
        }
        // Share board without a cancel button or indicator, limited to the four SHARE_MEDIA
        // targets listed below.
        ShareBoardConfig config = new ShareBoardConfig();
        config.setCancelButtonVisibility(false);
        config.setIndicatorVisibility(false);
        // Launcher icon used as the share thumbnail. It is decoded once per board, and each tap
        // flattens it onto white through premultiplyBitmap.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.netbar_launcher);
        new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withText(getString(R.string.from_app_name))
                .setShareboardclickCallback(new ShareBoardlistener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        if (PatchProxy.proxy(new Object[]{snsPlatform, share_media}, this, changeQuickRedirect, false, 1357, new Class[]{SnsPlatform.class, SHARE_MEDIA.class}, void.class).isSupported) {
                            return;
                        }
                        // Shares the current pageUrl. shareTitle and shareDesc from the intent
                        // replace the page title and the app name when they are not empty.
                        UMWeb web = new UMWeb(pageUrl);
                        web.setTitle(TextUtils.isEmpty(shareTitle) ? pageTitle : shareTitle);
                        web.setThumb(new UMImage(WebViewActivity.this, premultiplyBitmap(bitmap)));
                        web.setDescription(TextUtils.isEmpty(shareDesc) ? getString(R.string.app_name) : shareDesc);
                        // Reports to shareListener, so a finished share sends the wel_share event.
                        new ShareAction(WebViewActivity.this).setPlatform(share_media).withMedia(web).setCallback(shareListener).share();

                    }
                }).open(config);
    }

    private void loadPageFromIntent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1312, new Class[0], void.class).isSupported) {
            return;
        }
        // All extras are read first, because the cookie, title bar and load steps below use these
        // fields.
        pageTitle = getIntent().getStringExtra(EXTRA_TITLE);
        pageUrl = getIntent().getStringExtra(EXTRA_URL);
        analyseValue = getIntent().getStringExtra(EXTRA_ANALYSE_VALUE);
        shareTitle = getIntent().getStringExtra(EXTRA_SHARE_TITLE);
        shareDesc = getIntent().getStringExtra(EXTRA_SHARE_DESC);
        checkLogin = getIntent().getBooleanExtra(EXTRA_TRUE_FLAG, true);
        if (!TextUtils.isEmpty(pageUrl)) {
            // Recharge pages get the device id, app name and analyseValue appended with &, so the
            // incoming URL must already carry a query string. For example, a?x=1 becomes
            // a?x=1&token=<id>&appName=<name>&title_type=<value>.
            if (pageUrl.contains("recharge")) {
                String deviceId = DeviceSignUtils.getUniqueId();
                pageUrl = pageUrl + "&token=" + URLEncoder.encode(deviceId) + "&appName=" + getString(R.string.app_name) + "&title_type=" + analyseValue;
            }
        }
        boolean needShare = getIntent().getBooleanExtra(EXTRA_IS_SHARE, false);
        //不是协议页面，则需要判断是否登录
        if (TextUtils.isEmpty((String) PreferenceUtils.getPreferenceValue(this, getString(R.string.auth_token), ""))) {
            boolean noAuth = pageUrl.equals(AppConstants.serviceAgreementUrl) ||
                    pageUrl.equals(AppConstants.privacyAgreementUrl);
            if (!noAuth) {
                ExceptionHandle.logout();
                return;
            }
        }
        //登录cookie
        Object authToken = PreferenceUtils.getPreferenceValue(this, getString(R.string.auth_token), "");
        String cookie = "ZSINFO=" + authToken;
        cookieManager = CookieManager.getInstance();
        // Session cookies are removed before the new ones are set, so values from an earlier
        // session do not remain. Lollipop and later use removeSessionCookies plus flush; older
        // versions use the sync manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookies(null);
            cookieManager.flush();
        } else {
            cookieManager.removeSessionCookie();
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().sync();
        }
        cookieManager.setAcceptCookie(true);
        // Both cookies are scoped to pageUrl. Later links to the same host get the login cookie
        // again in handleUrlLoading.
        cookieManager.setCookie(pageUrl, cookie);
        // The value 24 must match what getAppVersion reports to pages; change both together.
        cookieManager.setCookie(pageUrl, "versionCode=24");
        // Shows about_app_name when no title extra was passed.
        titleBar.setTitle(TextUtils.isEmpty(pageTitle) ? getString(R.string.about_app_name) : pageTitle);
        // With sharing on and no title, pageTitle becomes the app name so the share has a title.
        // This runs after the bar text is set, so the bar still shows about_app_name.
        if (needShare) {//如果需要分享
            titleBar.getmTvRight().setText(getString(R.string.share));
            if (TextUtils.isEmpty(pageTitle)) {
                pageTitle = getString(R.string.app_name);
            }
        } else {
            titleBar.getmTvRight().setVisibility(View.GONE);
        }
        titleBar.setOnTitleBarClickListener(new DLTitleBar.OnTitleBarClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClicked(View v, int position, String title) {
                if (PatchProxy.proxy(new Object[]{v, new Integer(position), title}, this, changeQuickRedirect, false, 1356, new Class[]{View.class, int.class, String.class}, void.class).isSupported) {
                    return;
                }
                // Positions 1 and 2 close the page, 3 and 4 open the share board, and any other
                // position is ignored.
                switch (position) {
                    case 1:
                    case 2:
                        finish();
                        break;
                    case 3:
                    case 4:
                        showShareBoard();
                        break;
                    default:
                        break;
                }
            }

        });
        LogUtil.logVerbose("lmmweb", ("url is " + pageUrl));
        // This load comes after configureWebView in initView, so the settings, clients and zstech
        // bridge already apply to the first page.
        mWebView.loadUrl(pageUrl);
    }


    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    /**
     * 配置WebView的设置和回调
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1314, new Class[0], void.class).isSupported) {
            return;
        }
        try {

            // All setup sits in one try block. An exception at any step skips the remaining
            // settings and clients without any report.
            WebSettings setting = mWebView.getSettings();
            setting.setPluginState(WebSettings.PluginState.ON);// enable Plugins
            // 设定缩放控制
            setting.setSupportZoom(true);
            setting.setBuiltInZoomControls(true);
            setting.setJavaScriptEnabled(true);
            setting.setJavaScriptCanOpenWindowsAutomatically(true);
            setting.setDomStorageEnabled(true);
            // LOAD_NO_CACHE sends every load to the network instead of reusing cached responses.
            setting.setCacheMode(WebSettings.LOAD_NO_CACHE);

            // Appends DLBrowser directly to the default user agent string, with no separating
            // space.
            String newUA = setting.getUserAgentString() + "DLBrowser";
            setting.setUserAgentString(newUA);
            // A wide viewport combined with overview mode fits pages laid out for a wider screen
            // to the view's width.
            setting.setUseWideViewPort(true);
            setting.setLoadWithOverviewMode(true);

            // Downloads the WebView cannot show go to this activity's onDownloadStart.
            mWebView.setDownloadListener(this);
            mWebView.setWebViewClient(new WebViewClient() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPageFinished(WebView view, String url) {
                    if (PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 1363, new Class[]{WebView.class, String.class}, void.class).isSupported) {
                        return;
                    }
                    super.onPageFinished(view, url);
                    // Both this callback and onProgressChanged can fade the bar out; the GONE
                    // check keeps it from fading twice.
                    if (View.GONE != mProgressBar.getVisibility()) {
                        ViewUtils.fadeOut(mProgressBar, true);
                    }
                    // Below KitKat, configureWebView turns automatic image loading off, so on
                    // those versions images load only once this turns it back on after the page
                    // finishes.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        if (mWebView != null && mWebView.getSettings() != null
                                && !mWebView.getSettings().getLoadsImagesAutomatically()) {
                            mWebView.getSettings().setLoadsImagesAutomatically(true);
                        }
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    if (PatchProxy.proxy(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, 1358, new Class[]{WebView.class, String.class, Bitmap.class}, void.class).isSupported) {
                        return;
                    }
                    super.onPageStarted(view, url, favicon);
                    // Shown at every page start; onProgressChanged then fills it, and
                    // onPageFinished hides it.
                    mProgressBar.setVisibility(View.VISIBLE);
                }


                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 1359, new Class[]{WebView.class, String.class}, boolean.class);
                    if (proxyResult.isSupported) {
                        return (Boolean) proxyResult.result;
                    }
                    // URLs with these prefixes never load in the WebView; they go to whichever app
                    // handles them. If that launch throws, a dialog offers a download page
                    // instead. Both branches return true.
                    if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                        try {
                            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                        } catch (Exception e) {
                            new AlertDialog.Builder(WebViewActivity.this)
                                    .setMessage("未检测到支付宝客户端，请安装后重试。")
                                    .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 1364, new Class[]{DialogInterface.class, int.class}, void.class).isSupported) {
                                                return;
                                            }
                                            Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                            startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                        }
                                    }).setNegativeButton("取消", null).show();
                        }
                        return true;
                    }
                    // Every other URL goes through handleUrlLoading, which chooses between an
                    // outside app and this WebView.
                    return handleUrlLoading(view, url);
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    if (PatchProxy.proxy(new Object[]{view, request, error}, this, changeQuickRedirect, false, 1361, new Class[]{WebView.class, WebResourceRequest.class, WebResourceError.class}, void.class).isSupported) {
                        return;
                    }
                    // Load errors are only logged; no error page or retry is shown.
                    MLog.d("BY", "web ERROR = " + error.toString());
                }

                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    if (PatchProxy.proxy(new Object[]{view, request, errorResponse}, this, changeQuickRedirect, false, 1362, new Class[]{WebView.class, WebResourceRequest.class, WebResourceResponse.class}, void.class).isSupported) {
                        return;
                    }
                    MLog.d("BY", "web onReceivedHttpError " + errorResponse.getData());
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        MLog.d("BY", "errResponse code: " + errorResponse.getStatusCode());
                    }
                }


                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    if (PatchProxy.proxy(new Object[]{view, new Integer(errorCode), description, failingUrl}, this, changeQuickRedirect, false, 1360, new Class[]{WebView.class, int.class, String.class, String.class}, void.class).isSupported) {
                        return;
                    }
                    // Older error callback, likewise only logged.
                    MLog.i("BY", "web err0:" + description);
                }


            });

            mWebView.setWebChromeClient(new WebChromeClient() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // Older upload hook. It stores the single-Uri callback and opens the chooser that
                // includes camera and video options.
                public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                    if (PatchProxy.proxy(new Object[]{uploadMsg, acceptType}, this, changeQuickRedirect, false, 1368, new Class[]{ValueCallback.class, String.class}, void.class).isSupported) {
                        return;
                    }
                    uploadCallback = uploadMsg;
                    Intent chooser = createFileChooserIntent();
                    startActivityForResult(chooser, REQUEST_FILE_CHOOSER);
                }


                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    if (PatchProxy.proxy(new Object[]{view, new Integer(newProgress)}, this, changeQuickRedirect, false, 1370, new Class[]{WebView.class, int.class}, void.class).isSupported) {
                        return;
                    }
                    Log.i("ming", "progress;" + newProgress);
                    // For example, progress 96 fades the bar out, while 95 keeps it visible and
                    // sets it to 95.
                    if (newProgress > 95) {
                        if (View.GONE != mProgressBar.getVisibility()) {
                            ViewUtils.fadeOut(mProgressBar, true);
                        }
                    } else {
                        if (mProgressBar.getVisibility() != View.VISIBLE) {
                            mProgressBar.setVisibility(View.VISIBLE);
                        }
                        mProgressBar.setProgress(newProgress);
                    }
                    super.onProgressChanged(view, newProgress);
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    if (PatchProxy.proxy(new Object[]{view, title}, this, changeQuickRedirect, false, 1365, new Class[]{WebView.class, String.class}, void.class).isSupported) {
                        return;
                    }
                    super.onReceivedTitle(view, title);
                    // The received title is not displayed; the bar keeps the intent title or one
                    // set through setCustomTitle.
                    if (TextUtils.isEmpty(title))
                        return;
                }


                @SuppressLint("NewApi")
                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{webView, filePathCallback, fileChooserParams}, this, changeQuickRedirect, false, 1366, new Class[]{WebView.class, ValueCallback.class, WebChromeClient.FileChooserParams.class}, boolean.class);
                    if (proxyResult.isSupported) {
                        return (Boolean) proxyResult.result;
                    }
                    // Returning true below means this activity now owns filePathCallback and must
                    // call onReceiveValue once. onActivityResult does this under
                    // REQUEST_FILE_CHOOSER_ARRAY and sends an empty array when nothing is picked.
                    uploadCallbackArray = filePathCallback;
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("*/*");
                    // This path offers only the file picker. Camera and video options come only
                    // from the openFileChooser variants that use createFileChooserIntent.
                    Intent chooser = new Intent(Intent.ACTION_CHOOSER);
                    chooser.putExtra(Intent.EXTRA_INTENT, intent);
                    startActivityForResult(chooser, REQUEST_FILE_CHOOSER_ARRAY);
                    return true;
                }

                @Override
                public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                    if (PatchProxy.proxy(new Object[]{uploadMsg, acceptType, capture}, this, changeQuickRedirect, false, 1367, new Class[]{ValueCallback.class, String.class, String.class}, void.class).isSupported) {
                        return;
                    }
                    // Same as the two-argument variant; the capture argument is not used.
                    uploadCallback = uploadMsg;
                    Intent chooser = createFileChooserIntent();
                    startActivityForResult(chooser, REQUEST_FILE_CHOOSER);
                }

                // Plain chooser without camera capture, so capturePath keeps whatever an earlier
                // capture intent set.
                public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                    if (PatchProxy.proxy(new Object[]{uploadMsg}, this, changeQuickRedirect, false, 1369, new Class[]{ValueCallback.class}, void.class).isSupported) {
                        return;
                    }
                    uploadCallback = uploadMsg;
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("*/*");
                    WebViewActivity.this.startActivityForResult(Intent.createChooser(i, "uploadAvatar saveNewPwd"), REQUEST_FILE_CHOOSER);
                }

            });

            // Exposes this activity to page scripts as zstech. Each method marked
            // @JavascriptInterface can be called as zstech.methodName(...).
            mWebView.addJavascriptInterface(this, "zstech");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // From Lollipop on, mixed-content compatibility mode lets some HTTP resources load
                // on HTTPS pages.
                mWebView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            // Pairs with onPageFinished: below KitKat, images are held back until the page
            // finishes loading.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mWebView.getSettings().setLoadsImagesAutomatically(true);
            } else {
                mWebView.getSettings().setLoadsImagesAutomatically(false);
            }
        } catch (Exception ex) {}
    }

    //将半透明颜色与白色背景混合
    private static int premultiplyColor(int color) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(color)}, null, changeQuickRedirect, true, 1325, new Class[]{int.class}, int.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // Blends the color over a white background using its alpha, and returns an opaque color
        // built from the three blended channels.
        int alpha = Color.alpha(color);

        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        r = premultiply(r, alpha);
        g = premultiply(g, alpha);
        b = premultiply(b, alpha);
        return Color.rgb(r, g, b);
    }

    //按透明度与白色混合单个颜色分量
    private static int premultiply(int color, int scale) {
        // Weighted mix with white: channel times alpha over 255, plus the white share 255 minus
        // alpha. Alpha 255 keeps 200 as 200, and alpha 0 gives 255. Alpha 128 gives 25600/255 =
        // 100 after integer truncation, plus 127, which is 227.
        int ret = (color * scale) / 255 + (255 - scale);
        return ret <= 255 ? ret : 255;
    }

    //将图片的半透明像素与白色背景混合
    public static Bitmap premultiplyBitmap(Bitmap bitmap) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bitmap}, null, changeQuickRedirect, true, 1324, new Class[]{Bitmap.class}, Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        }
        // Null input returns null without touching the patch-free loop below.
        if (bitmap == null) {
            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Pixels are copied row by row into one array of width times height entries, the order
        // createBitmap expects when the stride equals the width.
        int[] pixels = new int[width * height];
        int i = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int p = bitmap.getPixel(x, y);
                pixels[i++] = premultiplyColor(p);
            }
        }
        // Returns a new ARGB_8888 bitmap whose pixels are all opaque; the input bitmap is left as
        // it was.
        bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        return bitmap;
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1311, new Class[0], void.class).isSupported) {
            return;
        }
        try {
            // The order matters. Views must be bound before configureWebView and
            // loadPageFromIntent use mWebView and titleBar, and the WebView must be configured
            // before the first load.
            ButterKnife.bind(this);
            titleBar = findViewById(R.id.title_bar);
            configureWebView();
            loadPageFromIntent();
            checkLoginState();
        } catch (Exception e) {
            OneButtonDialog.showMessageWithListener(this,
                    getString(R.string.webview_hint_err),
                    new OneButtonDialog.OnOneBtnListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void oneBtnClicked() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1351, new Class[0], void.class).isSupported) {
                                return;
                            }
                            finish();
                        }
                    });
        }
    }

    /**
     * Sticky EventBus subscriber on the main thread, so it also receives the last matching event
     * posted before it was registered. Only Event_Code_Refresh_WEBVIEW is handled: it calls the
     * page's refreshPage function with the refresh_fuli string.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void closeFloat(MessageEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 1340, new Class[]{MessageEvent.class}, void.class).isSupported) {
            return;
        } else {
            if (event.getCode() == MessageEvent.EventCode.Event_Code_Refresh_WEBVIEW) {
                //刷新福利页面
                if (mWebView != null) {
                    // Delivery already happens on the main thread, so runOnUiThread runs the call
                    // at once.
                    runOnUiThread(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1355, new Class[0], void.class).isSupported) {
                                return;
                            } else {
                                mWebView.loadUrl("javascript:refreshPage('" + getString(R.string.refresh_fuli) + "')");
                            }
                        }
                    });
                }
            }
        }
    }

    @JavascriptInterface
    public void getDeviceInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1321, new Class[0], void.class).isSupported) {
            return;
        }
        // The state is set even when mWebView is null or no info is available.
        deviceInfoState = 1;
        if (mWebView == null) {
            return;
        }
        // Empty info sends nothing, so the page's receiveDeviceInfo is never called.
        String info = NetworkUtils.getNetworkJson(this);
        if (TextUtils.isEmpty(info)) {
            return;
        }
        // 转义后放入JS单引号字符串，避免设备信息中的引号破坏脚本
        String escapedInfo = info.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        // Backslashes are escaped first, so the backslashes added for quotes and line breaks are
        // not doubled. For example, it's becomes it\'s inside receiveDeviceInfo('...').
        runOnUiThread(() -> mWebView.loadUrl("javascript:receiveDeviceInfo('" + escapedInfo + "')"));
    }

    @JavascriptInterface
    public void getDeviceWifiState() {
    }

    @JavascriptInterface
    public void startVideoPlayer(String videoUrl) {
        if (PatchProxy.proxy(new Object[]{videoUrl}, this, changeQuickRedirect, false, 1322, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // An empty URL is ignored; any other URL opens FullVideoPlayActivity.
        if (!TextUtils.isEmpty(videoUrl)) {
            FullVideoPlayActivity.startActivity(this, videoUrl);
        }
    }

    @JavascriptInterface
    public void newPage(String title, String url) {
        if (PatchProxy.proxy(new Object[]{title, url}, this, changeQuickRedirect, false, 1320, new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        // 只打开本应用站点（移动站、设置中的H5域名）的页面：新页面带有桥接对象和登录cookie
        String host = url == null ? null : Uri.parse(url).getHost();
        // Hosts are compared case-insensitively, so M.Site matches m.site. A null url, or a URL
        // without a host, is ignored.
        String h5Host = Uri.parse(MainRequest.getStaticH5Url()).getHost();
        if (host == null || !(host.equalsIgnoreCase(h5Host) || host.equalsIgnoreCase(Uri.parse(UrlConfig.getMobileUrl()).getHost()))) {
            return;
        }
        // The new page gets only a URL and a title, so sharing is off and checkLogin defaults to
        // true.
        Intent it = new Intent(this, WebViewActivity.class);
        it.putExtra(WebViewActivity.EXTRA_URL, url);
        it.putExtra(WebViewActivity.EXTRA_TITLE, title);
        startActivity(it);
    }

    @JavascriptInterface
    public void startGamePage(final String productCode, int type) {
        if (PatchProxy.proxy(new Object[]{productCode, new Integer(type)}, this, changeQuickRedirect, false, 1329, new Class[]{String.class, int.class}, void.class).isSupported) {
            return;
        }
        // type 1 asks first: button 1 dismisses the dialog, and button 2 opens ConnectActivity and
        // closes this page. type 2 goes through GameConnector. type 3 opens ConnectActivity
        // directly and keeps this page open. Any other value does nothing.
        if (type == 1) {
            final HintDialog hintDialog = new HintDialog(this);
            hintDialog.setHint(getString(R.string.please_go_play));
            hintDialog.setBtnName(getString(R.string.cancel), getString(R.string.go_now));
            hintDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onHintBtnClicked(int resultCode) {
                    if (PatchProxy.proxy(new Object[]{new Integer(resultCode)}, this, changeQuickRedirect, false, 1376, new Class[]{int.class}, void.class).isSupported) {
                        return;
                    }
                    if (resultCode == 1) {
                        hintDialog.dismiss();
                    } else if (resultCode == 2) {
                        ConnectActivity.startActivity(WebViewActivity.this, productCode);
                        finish();
                    }
                }
            });
            hintDialog.show();
        } else if (type == 2) {
            GameConnector.getInstance(this).connectGame(productCode);
        } else if (type == 3) {
            //直接进入游戏
            ConnectActivity.startActivity(this, productCode);
        }
    }

    @JavascriptInterface
    public void getAppName() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1339, new Class[0], void.class).isSupported) {
            return;
        }
        if (mWebView == null) {
            return;
        }
        // The reply is posted with runOnUiThread so the WebView is driven from the UI thread,
        // whatever thread the bridge call arrives on.
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1354, new Class[0], void.class).isSupported) {
                    return;
                } else {
                    mWebView.loadUrl("javascript:receiveAppName('" + getString(R.string.app_name) + "')");
                }
            }
        });
    }

    @JavascriptInterface
    public void getAppVersion() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1337, new Class[0], void.class).isSupported) {
            return;
        }
        if (mWebView == null) {
            return;
        }
        // Reports 24, the same value loadPageFromIntent sets in the versionCode cookie.
        runOnUiThread(() -> mWebView.loadUrl("javascript:receiveAppVersion('24')"));
    }

    @JavascriptInterface
    public void back() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1327, new Class[0], void.class).isSupported) {
            return;
        } else {
            // Closes the activity directly, without stepping back through the web history.
            finish();
        }
    }

    @JavascriptInterface
    public void backHome() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1310, new Class[0], void.class).isSupported) {
            return;
        }
        // Shows the success toast, opens MenuActivity, stores user_auth_state as 0, and then
        // closes this page.
        ToastHelper.getInstance(this).show(getString(R.string.user_auth_success));
        startActivity(new Intent(this, MenuActivity.class));
        PreferenceUtils.putPreferenceValue(this, "user_auth_state", "0");
        finish();
    }

    @JavascriptInterface
    public void share(final String title, final String desc, final String link) {
        if (PatchProxy.proxy(new Object[]{title, desc, link}, this, changeQuickRedirect, false, 1323, new Class[]{String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        MLog.i("ming", "webview share");
        // All three values are required; if any is empty, no board opens and nothing is logged
        // beyond the line above.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(desc) || TextUtils.isEmpty(link)) {
            return;
        }

        final ShareBoardConfig config = new ShareBoardConfig();
        config.setCancelButtonVisibility(false);
        config.setIndicatorVisibility(false);
        // Decoded once per call; each tap on a target flattens it onto white again.
        final Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.netbar_launcher);
        new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withText(getString(R.string.from_app_name))
                .setShareboardclickCallback(new ShareBoardlistener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        if (PatchProxy.proxy(new Object[]{snsPlatform, share_media}, this, changeQuickRedirect, false, 1371, new Class[]{SnsPlatform.class, SHARE_MEDIA.class}, void.class).isSupported) {
                            return;
                        }
                        // Each tap shares the link, title and description the page passed in, and
                        // reports to the common shareListener.
                        UMWeb web = new UMWeb(link);
                        web.setTitle(title);
                        web.setThumb(new UMImage(WebViewActivity.this, premultiplyBitmap(bitmap)));
                        web.setDescription(desc);
                        new ShareAction(WebViewActivity.this).setPlatform(share_media).withMedia(web).setCallback(shareListener).share();

                    }
                }).open(config);
    }

    @JavascriptInterface
    public void newShare(String title, String desc, String link, String channel) {
        if (PatchProxy.proxy(new Object[]{title, desc, link, channel}, this, changeQuickRedirect, false, 1326, new Class[]{String.class, String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        MLog.i("ming", "webview new share");
        // All four arguments must be non-empty, or the call returns without sharing.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(desc) || TextUtils.isEmpty(link) || TextUtils.isEmpty(channel)) {
            return;
        }
        SHARE_MEDIA share_media = null;
        // Channel names are matched case-sensitively. Any other value leaves share_media null.
        if (channel.equals("wechat")) {
            share_media = SHARE_MEDIA.WEIXIN;
        } else if (channel.equals("wechatTimeline")) {
            share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
        } else if (channel.equals("QQ")) {
            share_media = SHARE_MEDIA.QQ;
        } else if (channel.equals("qZone")) {
            share_media = SHARE_MEDIA.QZONE;
        }

        String[] array = link.split("\\/");
        if (array != null && array.length > 3)
            sharePageId = array[array.length - 2];

        UMWeb web = new UMWeb(link);
        web.setTitle(title);
        // Unlike share, the thumbnail here is the raw launcher resource, not one flattened onto
        // white.
        web.setThumb(new UMImage(WebViewActivity.this, R.mipmap.netbar_launcher));
        web.setDescription(desc);
        // A new ShareListener records this share's page id and channel for its log lines and
        // events.
        new ShareAction(WebViewActivity.this).setPlatform(share_media).withMedia(web).setCallback(new ShareListener(sharePageId, channel)).share();
    }

    @JavascriptInterface
    public void setCustomTitle(final String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 1328, new Class[]{String.class}, void.class).isSupported) {
            return;
        } else if (!TextUtils.isEmpty(title))
            runOnUiThread(() -> {
                if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 1344, new Class[]{String.class}, void.class).isSupported) {
                    return;
                } else {
                    // Empty titles leave the bar unchanged; others are shown padded with two
                    // spaces on each side.
                    titleBar.setTitle("  " + title + "  ");
                }
            });
    }

    /**
     * Per-share listener created by newShare. onStart sends the wel_share event only for the
     * channel value it checks, while onResult sends it for every channel. Errors and cancels are
     * only logged.
     */
    class ShareListener implements UMShareListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        String pageId = "";
        String shareChannel = "";

        ShareListener(String id, String channel) {
            pageId = id;
            shareChannel = channel;
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            if (PatchProxy.proxy(new Object[]{share_media}, this, changeQuickRedirect, false, 1380, new Class[]{SHARE_MEDIA.class}, void.class).isSupported) {
                return;
            }
            GSLog.info("shareListener onStart " + shareChannel);
            if ("QQ".equals(shareChannel)) {
                AccountRemoteConfig.getInstance(WebViewActivity.this).sendGameEvent("wel_share", "0");
            }
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            if (PatchProxy.proxy(new Object[]{share_media}, this, changeQuickRedirect, false, 1381, new Class[]{SHARE_MEDIA.class}, void.class).isSupported) {
                return;
            }
            GSLog.info("shareListener onResult " + shareChannel);
            AccountRemoteConfig.getInstance(WebViewActivity.this).sendGameEvent("wel_share", "0");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            if (PatchProxy.proxy(new Object[]{share_media, throwable}, this, changeQuickRedirect, false, 1382, new Class[]{SHARE_MEDIA.class, Throwable.class}, void.class).isSupported) {
                return;
            }
            GSLog.info("shareListener onError " + shareChannel + " " + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            if (PatchProxy.proxy(new Object[]{share_media}, this, changeQuickRedirect, false, 1383, new Class[]{SHARE_MEDIA.class}, void.class).isSupported) {
                return;
            }
            GSLog.info("shareListener onCancel " + shareChannel);
        }

    }

    /**
     * Shared listener for showShareBoard and share. A finished share sends the wel_share event;
     * start, error and cancel are only logged.
     */
    UMShareListener shareListener = new UMShareListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            if (PatchProxy.proxy(new Object[]{share_media}, this, changeQuickRedirect, false, 1372, new Class[]{SHARE_MEDIA.class}, void.class).isSupported) {
                return;
            }
            GSLog.info("shareListener onStart");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            if (PatchProxy.proxy(new Object[]{share_media}, this, changeQuickRedirect, false, 1373, new Class[]{SHARE_MEDIA.class}, void.class).isSupported) {
                return;
            }
            AccountRemoteConfig.getInstance(WebViewActivity.this).sendGameEvent("wel_share", "0");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            if (PatchProxy.proxy(new Object[]{share_media, throwable}, this, changeQuickRedirect, false, 1374, new Class[]{SHARE_MEDIA.class, Throwable.class}, void.class).isSupported) {
                return;
            }
            GSLog.info("shareListener onError " + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            if (PatchProxy.proxy(new Object[]{share_media}, this, changeQuickRedirect, false, 1375, new Class[]{SHARE_MEDIA.class}, void.class).isSupported) {
                return;
            }
            GSLog.info("shareListener onCancel ");
        }
    };

    @JavascriptInterface
    public void doTaskShare() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1343, new Class[0], void.class).isSupported) {
            return;
        }
        // Turns on AppFlags debug logging and then closes the page.
        AppFlags.setDebugLog(true);
        finish();
    }

    @JavascriptInterface
    public void launchWxAuthorize() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1334, new Class[0], void.class).isSupported) {
            return;
        }
        // Requires authorization when fetching user info, then asks UMShareAPI for the platform's
        // user info. onActivityResult forwards every result to UMShareAPI, which this flow depends
        // on.
        shareApi = UMShareAPI.get(this);
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
        shareApi.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                if (PatchProxy.proxy(new Object[]{platform, new Integer(action), data}, this, changeQuickRedirect, false, 1377, new Class[]{SHARE_MEDIA.class, int.class, Map.class}, void.class).isSupported) {
                    return;
                }
                // A completed authorization passes the returned map to handleThirdPartyLogin.
                handleThirdPartyLogin(data);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                if (PatchProxy.proxy(new Object[]{platform, new Integer(action), t}, this, changeQuickRedirect, false, 1378, new Class[]{SHARE_MEDIA.class, int.class, Throwable.class}, void.class).isSupported) {
                    return;
                }
                // Errors show the throwable's message; a cancel shows a fixed toast.
                showToastMessage(t.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                if (PatchProxy.proxy(new Object[]{platform, new Integer(action)}, this, changeQuickRedirect, false, 1379, new Class[]{SHARE_MEDIA.class, int.class}, void.class).isSupported) {
                    return;
                } else {
                    showToastMessage("授权取消");
                }
            }
        });
    }

    private void handleThirdPartyLogin(Map<String, String> data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1338, new Class[]{Map.class}, void.class).isSupported) {
            return;
        }
        // Null or empty data returns before the loading indicator is shown, so nothing is left to
        // dismiss.
        if (data == null) {
            return;
        }
        Set<Map.Entry<String, String>> entrys = data.entrySet();
        if (entrys.isEmpty())
            return;
        showLoading();
        String uid = data.get("uid");
        String openid = data.get("openid");
        // userInfo is built by ThirdPartyBinder from the whole authorization map. uid and openid
        // are null when the map lacks them.
        String userInfo = ThirdPartyBinder.buildUserInfoJson(data);
        PartnerLoginInfo partnerLoginInfo = new PartnerLoginInfo();
        partnerLoginInfo.setEncodePartnerUserInfo(userInfo);
        partnerLoginInfo.setPlatform("4");
        partnerLoginInfo.setUid(uid);
        partnerLoginInfo.setOpenid(openid);
        HashMap<String, String> map = new HashMap<>();
        map.put("mark", "1");
        map.put("openid", partnerLoginInfo.getOpenid());
        map.put("platform", partnerLoginInfo.getPlatform());
        map.put("userInfo", partnerLoginInfo.getEncodePartnerUserInfo());
        // A new nonce from NonceGenerator.generate(40) on every call, so no two requests share the
        // same signed string.
        map.put("nonce", NonceGenerator.generate(40));
        // access_user_token comes from the user_token preference, and is empty when none is
        // stored.
        map.put("access_user_token", (String) PreferenceUtils.getPreferenceValue(DLApplication.getAppContext(), "user_token", ""));
        // auth is the MD5 of the signed parameter string built before auth is added. The signature
        // therefore covers mark, openid, platform, userInfo, nonce and access_user_token, but not
        // auth itself.
        String auth = Md5Util.md5(DeviceSignUtils.buildSignedParams(map));
        map.put("auth", auth);

        ServiceFactory.create(this).bindPartnerAccount(map, new ResponseCallback2<BaseResponse2>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(BaseResponse2 response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1352, new Class[]{BaseResponse2.class}, void.class).isSupported) {
                    return;
                }
                // Success only dismisses the loading indicator; the response body is not read.
                dismissLoading();
            }

            @Override
            public void onError2(String msg, int errorCode) {
                if (PatchProxy.proxy(new Object[]{msg, new Integer(errorCode)}, this, changeQuickRedirect, false, 1353, new Class[]{String.class, int.class}, void.class).isSupported) {
                    return;
                }
                dismissLoading();
                // Failure dismisses the indicator and shows the server's message.
                showLoadingMessage(msg);
            }
        });
    }

    @JavascriptInterface
    public void startLoadAd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1341, new Class[0], void.class).isSupported) {
            return;
        }
        initRewardAd();
    }

    /**
     * Opens a page with a title, URL and share flag. FLAG_ACTIVITY_NEW_TASK lets a non-activity
     * Context start it. A null title is left out, and loadPageFromIntent then shows
     * about_app_name.
     */
    public static void startPage(Context activity, String title, String url, boolean isShare) {
        if (PatchProxy.proxy(new Object[]{activity, title, url, new Byte(isShare ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1305, new Class[]{Context.class, String.class, String.class, boolean.class}, void.class).isSupported) {
            return;
        }
        Intent it = new Intent(activity, WebViewActivity.class);
        if (title != null)
            it.putExtra(WebViewActivity.EXTRA_TITLE, title);
        it.putExtra(WebViewActivity.EXTRA_URL, url);
        it.putExtra(WebViewActivity.EXTRA_IS_SHARE, isShare);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(it);
    }

    /**
     * Like startPage, plus analyseValue. That value reaches the page only as title_type on
     * recharge URLs.
     */
    public static void startPageWithAnalyse(Context activity, String title, String url, String value, boolean isShare) {
        if (PatchProxy.proxy(new Object[]{activity, title, url, value, new Byte(isShare ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1306, new Class[]{Context.class, String.class, String.class, String.class, boolean.class}, void.class).isSupported) {
            return;
        }
        Intent it = new Intent(activity, WebViewActivity.class);
        if (title != null)
            it.putExtra(WebViewActivity.EXTRA_TITLE, title);
        it.putExtra(WebViewActivity.EXTRA_URL, url);
        it.putExtra(WebViewActivity.EXTRA_ANALYSE_VALUE, value);
        it.putExtra(WebViewActivity.EXTRA_IS_SHARE, isShare);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(it);
    }

    /**
     * Like startPage, plus a share title and description that replace the defaults in
     * showShareBoard when they are not empty.
     */
    public static void startPageWithShare(Context activity, String title, String url, String shareTitle, String shareDesc, boolean isShare) {
        if (PatchProxy.proxy(new Object[]{activity, title, url, shareTitle, shareDesc, new Byte(isShare ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1307, new Class[]{Context.class, String.class, String.class, String.class, String.class, boolean.class}, void.class).isSupported) {
            return;
        }
        Intent it = new Intent(activity, WebViewActivity.class);
        if (title != null)
            it.putExtra(WebViewActivity.EXTRA_TITLE, title);
        it.putExtra(WebViewActivity.EXTRA_URL, url);
        it.putExtra(WebViewActivity.EXTRA_IS_SHARE, isShare);
        it.putExtra(WebViewActivity.EXTRA_SHARE_TITLE, shareTitle);
        it.putExtra(WebViewActivity.EXTRA_SHARE_DESC, shareDesc);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(it);
    }

    /**
     * Like startPage, plus flag, which is read back as checkLogin. False skips the user-info fetch
     * in checkLoginState.
     */
    public static void startPageWithFlags(Context activity, String title, String url, boolean isShare, boolean flag) {
        if (PatchProxy.proxy(new Object[]{activity, title, url, new Byte(isShare ? (byte) 1 : (byte) 0), new Byte(flag ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1308, new Class[]{Context.class, String.class, String.class, boolean.class, boolean.class}, void.class).isSupported) {
            return;
        }
        Intent it = new Intent(activity, WebViewActivity.class);
        if (title != null)
            it.putExtra(WebViewActivity.EXTRA_TITLE, title);
        it.putExtra(WebViewActivity.EXTRA_URL, url);
        it.putExtra(WebViewActivity.EXTRA_IS_SHARE, isShare);
        it.putExtra(WebViewActivity.EXTRA_TRUE_FLAG, flag);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(it);
    }

    /**
     * Builds an ACTION_CHOOSER titled File Chooser that lists the given intents as
     * EXTRA_INITIAL_INTENTS. The caller must still add EXTRA_INTENT, the main choice.
     */
    private Intent createChooserIntent(Intent... intents) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{intents}, this, changeQuickRedirect, false, 1316, new Class[]{Intent[].class}, Intent.class);
        if (proxyResult.isSupported) {
            return (Intent) proxyResult.result;
        }
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        chooser.putExtra(Intent.EXTRA_TITLE, "File Chooser");
        return chooser;
    }

    /**
     * Decides what happens to a followed link. True means the WebView must not load it, because
     * another app took it or it was dropped; false lets the WebView load it. The steps are:
     * re-attach the cookie, parse the link as an intent, drop links nothing can open, keep web
     * links internal unless a specific app claims them, then route by the resolved component.
     */
    private boolean handleUrlLoading(WebView view, String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 1318, new Class[]{WebView.class, String.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        Object authToken = PreferenceUtils.getPreferenceValue(this, getString(R.string.auth_token), "");
        String cookie = "ZSINFO=" + authToken;
        // The login cookie goes only to URLs whose host equals pageUrl's host, ignoring case. A
        // link to any other host gets no cookie here.
        String pageHost = pageUrl == null ? null : Uri.parse(pageUrl).getHost();
        if (pageHost != null && pageHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
            cookieManager.setCookie(url, cookie);
        }

        Intent intent;

        try {
            // URI_INTENT_SCHEME parses intent: URIs into their action, package and extras; other
            // URLs become ACTION_VIEW intents with the URL as data.
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException ex) {
            Log.w("WebViewClient", "Bad URI " + url + ": " + ex.getMessage());
            // Unparsable URLs return false and are left for the WebView to load.
            return false;
        }

        // When no activity resolves the intent, the URL is consumed by returning true, and nothing
        // opens.
        if (getPackageManager().resolveActivity(intent, 0) == null) {
            String packageName = intent.getPackage();
            if (packageName != null) {
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pname:" + packageName))
                        .addCategory(Intent.CATEGORY_BROWSABLE);
            }
            return true;
        }
        // Adding BROWSABLE and clearing the component and selector make the intent resolve only by
        // action, category and data, not by a component written into the URL.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            intent.setSelector(null);
        }

        // schemePattern matches, ignoring case, http, https or file followed by :// and inline,
        // data, about or javascript followed by a colon. Such URLs stay in the WebView unless
        // canHandleIntent finds an app that claims them. For example, an https link whose only
        // handlers declare just a scheme returns false here.
        if (schemePattern.matcher(url).matches() &&
                !canHandleIntent(intent)) {
            // the target application cannot handle the site, so use the
            // internal web view instead
            return false;
        }
        try {
            // Component names are matched by substring. isHwBrowser is true when the name contains
            // neither of the two excluded substrings, or when it contains HwResolverActivity.
            ComponentName componentName = intent.resolveActivity(getPackageManager());
            if (componentName != null) {
                boolean isHwBrowser = !componentName.toString().contains("ResolverActivity") && !componentName.toString().contains("UCMobile");
                if (componentName.toString().contains("HwResolverActivity")) {
                    isHwBrowser = true;
                }
                // This browser component loads the URL in this WebView instead. Returning true
                // stops the original navigation, since loadUrl has already started a new one.
                if (componentName.toString().contains("com.vivo.browser.MainActivity")) {
                    view.loadUrl(url);
                    return true;
                }

                //查看自带浏览器，直接走webview
                if (componentName.toString().contains("BrowserActivity")) {
                    // Component names containing BrowserActivity likewise load in this WebView,
                    // not in the outside browser.
                    view.loadUrl(url);
                    return true;
                }

                // startActivityIfNeeded with -1 opens the app only if the target is not this
                // activity, and returns true when it started one. In every other case, including
                // an exception, the method returns false and the WebView loads the URL.
                if (isHwBrowser) {
                    if (startActivityIfNeeded(intent, -1)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    //对源url进行二次检验
    private boolean canHandleIntent(Intent intent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 1319, new Class[]{Intent.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Returns true at the first match whose filter declares at least one data authority and at
        // least one data path. No matches returns false, and matches without a filter are skipped.
        PackageManager pm = getPackageManager();
        List<ResolveInfo> matches = pm.queryIntentActivities(intent,
                PackageManager.GET_INTENT_FILTERS);
        if (matches == null || matches.size() == 0) {
            return false;
        }

        for (ResolveInfo resolveInfo : matches) {
            IntentFilter filter = resolveInfo.filter;
            if (filter == null) {
                // No intent filter matches this intent?
                // Error on the side of staying in the webview.
                continue;
            }
            // Both counts must be non-zero. A filter with authorities but no paths is skipped, as
            // is a scheme-only filter.
            if (filter.countDataAuthorities() == 0 ||
                    filter.countDataPaths() == 0) {
                continue;
            }
            return true;
        }

        return false;
    }

    public void checkLoginState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1335, new Class[0], void.class).isSupported) {
            return;
        }
        // firstPrivacyKey defaults to true, which returns at once. User info is fetched only when
        // it is false and checkLogin is set, and the callback does nothing with the result.
        authGuideEnabled = (boolean) PreferenceUtils.getPreferenceValue(this, AppConstants.firstPrivacyKey, true);
        if (authGuideEnabled)//未授权
        {
            return;
        } else {//同意了隐私协议,判断是否登录
            if (checkLogin) {
                AccountManager.getInstance(this).fetchUserInfo(this, false, new Callbacks.UserInfoCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onUserInfo(boolean success, UserInfo userInfo) {
                    }
                });
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, changeQuickRedirect, false, 1331, new Class[]{int.class, int.class, Intent.class}, void.class).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result is forwarded to UMShareAPI first, for the share and authorization flows
        // started from this page.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_FILE_CHOOSER) {
            if (null == uploadCallback)
                return;
            // A result counts only with RESULT_OK and an Intent; otherwise it is null.
            Uri result = intent == null || resultCode != RESULT_OK ? null :
                    intent.getData();
            // RESULT_OK with no Intent is the camera case: the photo was written to capturePath. A
            // cancel skips this block and sends null.
            if (result == null && intent == null
                    && resultCode == RESULT_OK) {
                // capturePath is whatever createCaptureIntent set most recently.
                File cameraFile = new File(capturePath);
                if (cameraFile.exists()) {
                    result = Uri.fromFile(cameraFile);
                    // Broadcast to the media scanner that we have a new photo
                    // so it will be added into the gallery for the user.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                }
            }
            // Cleared after answering, so a later result cannot reach a request that was already
            // answered.
            uploadCallback.onReceiveValue(result);
            uploadCallback = null;
        } else if (requestCode == REQUEST_FILE_CHOOSER_ARRAY) {
            if (null == uploadCallbackArray)
                return;
            Uri result = intent == null || resultCode != RESULT_OK ? null :
                    intent.getData();
            // A cancel, or no data, sends an empty array instead of null; one picked file sends a
            // one-element array.
            if (result != null) {
                uploadCallbackArray.onReceiveValue(new Uri[]{result});
            } else {
                uploadCallbackArray.onReceiveValue(new Uri[]{});
            }
            uploadCallbackArray = null;
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        if (PatchProxy.proxy(new Object[]{outState, outPersistentState}, this, changeQuickRedirect, false, 1330, new Class[]{Bundle.class, PersistableBundle.class}, void.class).isSupported) {
            return;
        }
        super.onSaveInstanceState(outState, outPersistentState);
        // Passes the bundle to UMShareAPI as well, so it can store its own state.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1309, new Class[0], void.class).isSupported) {
            return;
        }
        super.onResume();
        /*需要加载页面*/
        if (needReload) {
            // Reloads only when needReload is set.
            mWebView.reload();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1336, new Class[0], void.class).isSupported) {
            return;
        }
        // Releases UMShareAPI first, then tears the WebView down in order: blank content, cleared
        // history, removed from its parent, destroyed, and the field set to null. Bridge calls
        // that arrive later then see null. Failures during that teardown are ignored.
        UMShareAPI.get(this).release();
        if (null != mWebView) {
            try {
                // Loading blank content replaces the current page before the view is detached and
                // destroyed.
                mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                mWebView.clearHistory();

                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
                mWebView.destroy();
                mWebView = null;
            } catch (Exception e) {
            }
        }
        try {
            // Clears the stored openUrl value when the page closes; a failure is only printed.
            SPController.getInstance().setStringValue("openUrl", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 1333, new Class[]{int.class, KeyEvent.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Back is handled here only when the WebView has history. Otherwise the default key
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            // A copy of the history is read, so entries are addressed relative to its current
            // index.
            WebBackForwardList history = mWebView.copyBackForwardList();
            String currentUrl = mWebView.getUrl();
            boolean notFound = true;
            int nowIndex = -1;
            // Walks back one entry at a time, skipping entries whose URL contains app_login.php or
            // equals the current URL. For history A, login page, B with B current: offset -1 is
            // the login page, and offset -2 is A, so goBackOrForward(-2) lands on A.
            while (notFound && mWebView.canGoBackOrForward(nowIndex)) {
                // The entry index is the current index plus the offset; for example, current 2
                // with offset -2 reads entry 0.
                String url = history.getItemAtIndex(history.getCurrentIndex() + nowIndex).getUrl();
                if (!url.contains("app_login.php")
                        && !currentUrl.equals(url)) {
                    mWebView.goBackOrForward(nowIndex);
                    notFound = false;
                } else {
                    nowIndex--;
                }
            }
            // When no earlier entry qualifies, the activity handles back itself.
            if (notFound) {
                onBackPressed();
            }
            // A two-entry history whose current page is the login page also leaves the activity,
            // even when a step back was just taken above.
            if (history.getSize() == 2 && currentUrl.contains("app_login.php")) {
                onBackPressed();
            }
            // The key is consumed whenever the WebView had history, whichever branch ran.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClickEvent(View v) {
    }

    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype,
                                long contentLength) {
        if (PatchProxy.proxy(new Object[]{url, userAgent, contentDisposition, mimetype, new Long(contentLength)}, this, changeQuickRedirect, false, 1332, new Class[]{String.class, String.class, String.class, String.class, long.class}, void.class).isSupported) {
            return;
        }
        MLog.d("ming", "webview onDownloadStart url: " + url);
        try {
            // Nothing is saved here: the URL is passed to whichever app views it, and a failure,
            // such as no handler, is ignored.
            Uri uri = Uri.parse(url);
            startActivity(new Intent("android.intent.action.VIEW", uri));
        } catch (Exception e) {

        }

    }
}
