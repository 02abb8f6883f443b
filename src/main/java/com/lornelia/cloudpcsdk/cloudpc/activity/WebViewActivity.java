/*
 * Hosts a WebView that loads a URL passed in intent extras, after seeding a session cookie with
 * the stored auth token; for member users on recognised auto-login links, it posts stored
 * credentials to a login endpoint instead. Every navigation goes through handleUrl, which either
 * hands the URL to an external app or lets the WebView load it. The page-start callback keeps
 * shownUrl current, and the JavaScript bridge methods check it so that charge and new-window calls
 * only run while the page host matches one of the SDK's configured API hosts. File picks run
 * through startActivityForResult and finish in onActivityResult. onCreate must call initViews,
 * initWebView and loadPageUrl in that order, because each step uses the views or settings prepared
 * before it.
 */
package com.lornelia.cloudpcsdk.cloudpc.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.module.webview.H5ToNative;
import com.lornelia.cloudpcsdk.cloudpc.network.SdkApiEnvironmentConfig;
import com.lornelia.cloudpcsdk.cloudpc.utils.UserInfoCache;
import com.lornelia.cloudpcsdk.cloudpc.utils.UrlConstants;
import com.lornelia.cloudpcsdk.cloudpc.utils.PreferenceUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.appkey.PartnerDataStore;
import com.lornelia.cloudpcsdk.cloudpc.wiget.view.DLTitleBar;
import com.lornelia.cloudpcsdk.sunmoonlib.basemvp.BasePresenter;
import com.lornelia.cloudpcsdk.sunmoonlib.basemvp.MvpView;
import com.lornelia.cloudpcsdk.sunmoonlib.util.SDKInfo;
import com.lornelia.cloudpcsdk.sunmoonlib.util.LogUtil;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Implements DownloadListener so that initWebView can register the activity itself to receive
 * download events from the WebView.
 */
public class WebViewActivity extends BActivity<MvpView, BasePresenter<MvpView>> implements
        DownloadListener {
    private CookieManager cookieManager;
    //加载H5内容的webview
    private WebView webView;
    // title_bar
    private DLTitleBar titleBar;
    //加载时的progressbar
    private ProgressBar progressBar;

    private View errorView;
    // 页面标题,当外界不提供或不传标题时读取加载的html文档头的标题作它的标题
    private String pageTitle;
    //当前显示页面的url，js接口只响应SDK自己服务器的页面
    private volatile String shownUrl;

    private static final Pattern urlPattern = Pattern.compile("(?i)((?:http|https|file):\\/\\/|(?:inline|data|about|javascript):)(.*)");

    //为true时页面回到前台重新加载
    private boolean needsReload = false;

    //标记是否发起过充值，页面进入后台时通知充值结果
    private boolean chargePending = false;

    private String logTag = "SDK_WebViewActivity";
    /**
     * These fifteen fields are compared by exact string equality in loadPageUrl; a match sets
     * autoLoginPending so the next member navigation to an auto-login URL is routed through
     * autoLogin.
     */
    private String autoLoginUrl1 = "https://at.umeng.com/z8zCaq";
    private String autoLoginUrl2 = "https://at.umeng.com/0nCCuC";
    private String autoLoginUrl3 = "https://at.umeng.com/Xr01nq";
    private String autoLoginUrl4 = "https://at.umeng.com/naqmGr";
    private String autoLoginUrl5 = "https://at.umeng.com/S5naOz";
    private String autoLoginUrl6 = "https://at.umeng.com/bGHfui";
    private String autoLoginUrl7 = "https://at.umeng.com/fW1DCe";
    private String autoLoginUrl8 = "https://at.umeng.com/Pbmyum";
    private String autoLoginUrl9 = "https://at.umeng.com/0riCqi";
    private String autoLoginUrl10 = "https://at.umeng.com/Onieay";
    private String autoLoginUrl11 = "https://at.umeng.com/TTHvGf";
    private String autoLoginUrl12 = "https://at.umeng.com/qySf8r";
    private String autoLoginUrl13 = "https://at.umeng.com/Hz4nOD";
    private String autoLoginUrl14 = "https://at.umeng.com/v0LvKr";
    private String autoLoginUrl15 = "https://at.umeng.com/Kv4zKb";
    //标记是否待自动登录
    private boolean autoLoginPending = false;
    /**
     * Set by onShowFileChooser, then given exactly one value and cleared in onActivityResult.
     */
    public ValueCallback<Uri[]> filePathCallback;
    private ValueCallback<Uri> uploadMessage;
    private String cameraImagePath;
    /**
     * The two request codes let onActivityResult tell the single-Uri callback apart from the Uri[]
     * callback.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 1;
    private static final int FILE_CHOOSER_ANDROID_L_RESULT_CODE = 2;

    /**
     * The title extra is optional; when it is absent pageTitle stays null, and onPageFinished
     * later fills it from the loaded document.
     */
    private void initViews() {
        errorView = findViewById(R.id.webViewAct_errView);
        webView = (WebView) findViewById(R.id.webViewAct_webView);
        titleBar = (DLTitleBar) findViewById(R.id.title_bar);
        pageTitle = getIntent().getStringExtra("webViewAct_title");
        if (pageTitle != null) {
            titleBar.setTitle(pageTitle);
        }
        titleBar.setOnTitleBarClickListener(new DLTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Title bar actions 1 and 2 both behave like the back key; any other action code
                // is ignored.
                switch (action) {
                    case 1:
                    case 2:
                        onBackPressed();
                        break;
                }
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.webViewAct_progressBar);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the error view hides it and reloads the current page in place.
                errorView.setVisibility(View.GONE);
                webView.reload();
            }
        });
    }


    /**
     * 启动Activity
     *
     * @param context  上下文对象
     * @param title    要显示的标题，传null就读取html文档自带标题
     * @param url      要加载的url
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        if (title != null) {
            intent.putExtra("webViewAct_title", title);
        }
        intent.putExtra("webViewAct_url", url);
        // NEW_TASK lets callers start this activity from a non-activity context, such as an
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 自动登录处理
     *
     * @param url 要跳转的目标url
     */
    private void autoLogin(String url) {
        // Reads the stored phone and password, which default to an empty string, and posts them as
        // a form body to APP_LOGIN_URL. The "to" field carries the target with every & replaced by
        // -, so "a?x=1&y=2" is sent as "to=a?x=1-y=2" and does not split the form into extra
        // fields.
        LogUtil.info(logTag, "\u4e3a\u81ea\u767b\u9646Url");
        String phone = (String) PreferenceUtil.get(WebViewActivity.this, "UserPhoneNum", "");
        String pwd = (String) PreferenceUtil.get(WebViewActivity.this, "UserPsw", "");
        String url1 = phone + pwd + "fer34gr";
        String params = "uname=" + phone + "&pwd=" + pwd + "&url=" + url1 + "&to=" + (url == null ? "" : url.replaceAll("\\&", "-"));
        webView.postUrl(UrlConstants.APP_LOGIN_URL, params.getBytes());
    }

    /**
     * 根据Intent检测是否有可处理对应协议器
     *
     * @param intent 要检测的Intent
     * @return 存在可处理器返回true,否则false
     */
    private boolean hasBrowsableHandler(Intent intent) {
        // Returns true only if some resolved activity's filter declares at least one data
        // authority and at least one data path. Filters that match by scheme alone, a missing
        // filter, or an empty or null result list all give false.
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> infos = packageManager.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
        if (infos == null || infos.size() == 0) {
            return false;
        }
        ResolveInfo resolveInfo;
        IntentFilter filter;
        for (int i = 0; i < infos.size(); ++i) {
            resolveInfo = infos.get(i);
            filter = resolveInfo.filter;
            if (filter == null) {
                continue;
            }
            if (filter.countDataAuthorities() == 0 || filter.countDataPaths() == 0) {
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * 解析处理url跳转
     *
     * @param webView 加载url的WebView
     * @param url     跳转uri
     * @return 跳转成功返回true, 否则false
     */
    private boolean handleUrl(WebView webView, String url) {
        // The pending flag is cleared after one use, so only the first matching auto-login
        // navigation of a member user is turned into a login post. Returning true stops the
        // WebView from loading the URL itself.
        if (autoLoginPending && "member".equals(UserInfoCache.getUserType(WebViewActivity.this))) {
            if (url != null && H5ToNative.getInstance().isAutoLoginUrl(url)) {
                autoLogin(url);
                autoLoginPending = false;
                return true;
            }
        }
        Intent intent;
        try {
            // URI_INTENT_SCHEME also parses "intent:" URLs into their target intent; for a
            // malformed URI, false is returned so the WebView tries to load it.
            intent = Intent.parseUri(url,
                    Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException ex) {
            Log.w("WebViewClient", "Bad URI " + url + ": " + ex.getMessage());
            return false;
        }
        // When no activity resolves the intent, true is returned, so the WebView does not load the
        // URL.
        if (getPackageManager().resolveActivity(intent, 0) == null) {
            String packagename = intent.getPackage();
            if (packagename != null) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pname:" + packagename));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
            }
            return true;
        } else {
            // Adding BROWSABLE and clearing the component and selector limits the match to
            // activities that accept browsable intents, instead of a target named inside the URL.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            // For web-like schemes, an app only takes over if hasBrowsableHandler finds a filter
            // with an authority and a path; otherwise the WebView keeps the page.
            if (urlPattern.matcher(url).matches() && !hasBrowsableHandler(intent)) {
                return false;
            }
            try {
                ComponentName componentName = intent.resolveActivity(getPackageManager());
                // loadedApp is true when the resolved component is a concrete app rather than a
                // chooser. Components whose names contain certain substrings are excluded, and one
                // resolver name is accepted anyway.
                boolean loadedApp = (componentName != null && !componentName.toString().contains("ResolverActivity") && !componentName.toString().contains("UCMobile"))
                        || (componentName != null && componentName.toString().contains("HwResolverActivity"));
                //由vivo浏览器处理时，直接在本WebView内加载
                if (componentName != null && componentName.toString().contains("com.vivo.browser.MainActivity")){
                    webView.loadUrl(url);
                    return true;
                }
                // startActivityIfNeeded with request code -1 returns false when this activity
                // would itself be the target; the method then falls through to false and the
                // WebView loads the URL.
                if (loadedApp && startActivityIfNeeded(intent, -1)) {
                    return true;
                }
            } catch (ActivityNotFoundException ex) {
                // ignore the error. If no application can handle the URL,
                // eg about:blank, assume the browser can handle it.
            }

            return false;
        }
    }

    /**
     * 加载url
     */
    private void loadPageUrl() {
        // The URL extra is dereferenced by the equality checks below before any null test, so
        // callers must always supply it.
        String url = getIntent().getStringExtra("webViewAct_url");
        //命中自动登录链接时，标记待自动登录
        if (url.equals(autoLoginUrl1) || url.equals(autoLoginUrl2)|| url.equals(autoLoginUrl3)||
                url.equals(autoLoginUrl4) || url.equals(autoLoginUrl5)|| url.equals(autoLoginUrl6)||
                url.equals(autoLoginUrl7) || url.equals(autoLoginUrl8)|| url.equals(autoLoginUrl9)||
                url.equals(autoLoginUrl10) || url.equals(autoLoginUrl11)|| url.equals(autoLoginUrl12)||
                url.equals(autoLoginUrl13) || url.equals(autoLoginUrl14)|| url.equals(autoLoginUrl15)
                ) {
            autoLoginPending = true;
        }

        // Appends the channel id and a URL-encoded sign with "&", which assumes a query string
        // already exists. For example ".../activity.php?id=3" becomes
        // ".../activity.php?id=3&channelcode=<id>&token=<sign>".
        if (url != null && (url.contains("activity.php") || url.contains("alipay.php"))) {
            StringBuilder strBuilder = new StringBuilder(url);
            strBuilder.append("&channelcode=")
                    .append(PartnerDataStore.getChannelId2())
                    .append("&token=")
                    .append(URLEncoder.encode(PartnerDataStore.buildSign()));
            url = strBuilder.toString();
        }
        // The stored auth token travels to the page as a cookie named ZSINFO.
        Object token = PreferenceUtil.get(WebViewActivity.this,
                getString(R.string.auth_token), "");
        String value = "ZSINFO=" + token;

        cookieManager = CookieManager.getInstance();
        // Session cookies are cleared before the new cookie is set. API 21 and later use
        // removeSessionCookies and flush; older releases use the deprecated removeSessionCookie
        // and CookieSyncManager sync.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.removeSessionCookies(null);
            cookieManager.flush();
        }else {
            cookieManager.removeSessionCookie();
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().sync();
        }
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, value);
        //日志中不输出token
        String logUrl = url == null ? null : url.replaceAll("token=[^&]*", "token=***");
        LogUtil.debug("dev", "web url:" + logUrl);
        LogUtil.info(logTag, "\u52a0\u8f7durl\uff1a" + logUrl);

        //判断是不是自动登陆，如果是，进行登录
        if ("member".equals(UserInfoCache.getUserType(WebViewActivity.this))) {
            if (url != null && H5ToNative.getInstance().isAutoLoginUrl(url)) {
                autoLogin(url);
                return;
            }
        }

        shownUrl = url;
        webView.loadUrl(url);
    }

    /**
     * 判断url是否为SDK自己服务器的页面
     */
    private static boolean isOwnPage(String url) {
        // Compares the host of the URL, ignoring case, with the hosts of four configured API base
        // URLs; scheme and port are not compared. A null URL, or one without a host such as
        // about:blank, gives false.
        String host = url == null ? null : Uri.parse(url).getHost();
        return host != null && (host.equalsIgnoreCase(Uri.parse(SdkApiEnvironmentConfig.getYunBaseUrl()).getHost())
                || host.equalsIgnoreCase(Uri.parse(SdkApiEnvironmentConfig.getApiUrl()).getHost())
                || host.equalsIgnoreCase(Uri.parse(SdkApiEnvironmentConfig.getOpenApiUrl()).getHost())
                || host.equalsIgnoreCase(Uri.parse(SdkApiEnvironmentConfig.getApiUrl(true)).getHost()));
    }

    /**
     * 纯做webView相关配置工作
     */
    private void initWebView() {
        // All settings are applied inside one try block, so an exception skips every step after it
        // and is silently ignored.
        try {
            WebSettings settings = webView.getSettings();
            settings.setPluginState(WebSettings.PluginState.ON);
            //启用缩放图标
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            //启用js脚本
            settings.setJavaScriptEnabled(true);
            //启用js脚本打开浏览器窗口
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            //启用页面本地存储
            settings.setDomStorageEnabled(true);
            //关闭本地缓存
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            //设置UserAgent
            settings.setUserAgentString(settings.getUserAgentString()+"DLBrowser");
            //点击下载资源使用默认浏览器下载
            webView.setDownloadListener(this);
            //处理跳转与加载事件
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                    super.onPageStarted(webView, url, favicon);
                    shownUrl = url;
                }

                @Override
                public void onPageFinished(WebView webView, String url) {
                    super.onPageFinished(webView, url);

                    // The title is taken from the first finished page only. Once pageTitle is
                    // non-null, later pages leave the title bar unchanged; a document without a
                    // title falls back to a string resource.
                    if (View.GONE != progressBar.getVisibility()) {
                        progressBar.setVisibility(View.GONE);
                    }
                    if (pageTitle == null) {
                        pageTitle = webView.getTitle();
                        if (pageTitle == null) {
                            titleBar.setTitle(getstring(R.string.dl_homeact_cloudpc));
                        } else {
                            titleBar.setTitle(pageTitle);
                        }
                    }
                }

                @Override
                public void onReceivedError(WebView webView,int errorCode, String description, String failingUrl) {
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    // Returning true means handleUrl dealt with the URL; false lets the WebView
                    // load it.
                    return handleUrl(webView, url);
                }

            });

            //处理加载进度
            webView.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView webView, int progress) {
                    Log.i("dev", "progress;" + progress);

                    // Progress from 96 to 100 hides the bar; from 0 to 95 it shows the bar and
                    // sets the value. For example, a page at 40 shows a bar at 40, and one at 96
                    // hides it.
                    if (progress > 95) {
                        if (View.GONE != progressBar.getVisibility()) {
                            progressBar.setVisibility(View.GONE);
                        }
                    } else {
                        if (View.GONE == progressBar.getVisibility()) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        progressBar.setProgress(progress);
                    }
                    super.onProgressChanged(webView, progress);
                }

                @Override
                @SuppressLint("NewApi")
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                    // Opens a generic chooser for content of any MIME type and ignores the types
                    // requested in fileChooserParams. Returning true makes the WebView wait until
                    // onActivityResult delivers a value to the stored callback.
                    WebViewActivity.this.filePathCallback = filePathCallback;
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("*/*");
                    Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                    chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
                    startActivityForResult(chooserIntent, FILE_CHOOSER_ANDROID_L_RESULT_CODE);
                    return true;
                }

            });
            //javascript如何调用Java代码，配置一个代理类使得可以自定义java行为（充值与新窗口只对SDK自己的页面开放）
            webView.addJavascriptInterface(this, "dalong");
            if (Build.VERSION.SDK_INT >= 21) {
                // Compatibility mode lets an https page load some http resources, such as images,
                // while blocking others.
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

        } catch (Exception e) {
        }
    }

    /**
     * H5调用关闭页面
     */
    @JavascriptInterface
    public void back() {
        LogUtil.debug("dev", "webview back");
        // Can be called from any loaded page; it closes this activity.
        finish();
    }

    /**
     * 充值
     */
    @JavascriptInterface
    public void channelCharge(String packageId, String payType, String mobile, String type,
                              String payMoney) {
        // Ignored unless the current page belongs to an SDK host. The arguments reach charge in a
        // different order than they arrive: type, payMoney, payType, packageId, mobile.
        if (!isOwnPage(shownUrl)) {
            return;
        }
        H5ToNative.getInstance().charge(WebViewActivity.this, type, payMoney, payType, packageId,
                mobile);
        // Setting this flag makes onPause send a notification.
        chargePending = true;
    }

    /**
     * 新窗口跳转
     */
    @JavascriptInterface
    public void newPage(String title, String url) {
        // Opens a new instance of this activity. A null title is stored as a null extra, so the
        // new page takes its title from its own document.
        if (!isOwnPage(shownUrl)) {
            return;
        }
        Intent intent = new Intent(WebViewActivity.this, WebViewActivity.class);
        intent.putExtra("webViewAct_url", url);
        intent.putExtra("webViewAct_title", title);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Single-Uri branch: the picked Uri is used when the result is OK. An OK result with no
        // data intent falls back to the camera image file, which is also sent to the media
        // scanner.
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (uploadMessage == null) return;
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if (result == null && data == null && resultCode == RESULT_OK) {
                File cameraFile = new File(cameraImagePath);
                if (cameraFile.exists()) {
                    result = Uri.fromFile(cameraFile);
                    // Broadcast to the media scanner that we have a new photo
                    // so it will be added into the gallery for the user.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                }
            }
            uploadMessage.onReceiveValue(result);
            // Clearing the callback ensures each callback receives exactly one value.
            uploadMessage = null;
        } else if (requestCode == FILE_CHOOSER_ANDROID_L_RESULT_CODE) {
            if (filePathCallback == null)
                return;

            // A cancel or an empty result delivers an empty array rather than nothing, which
            // releases the WebView so it can open a later chooser.
            Uri results = data == null || resultCode != RESULT_OK ? null : data.getData();

            if (results != null) {
                filePathCallback.onReceiveValue(new Uri[]{results});
            } else {
                filePathCallback.onReceiveValue(new Uri[0]);
            }
            filePathCallback = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_activity_webview);
        initViews();
        initWebView();
        loadPageUrl();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            try {
                // Loads blank content, clears history and detaches the WebView from its parent
                // before destroy; any exception during teardown is ignored.
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                webView.clearHistory();
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.destroy();
                webView = null;
            } catch (Exception e) {
            }
        }
        super.onDestroy();
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            // Hands the download URL to whatever app handles ACTION_VIEW; if no app can take it,
            // the exception is swallowed.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first walks back through the WebView history and only closes the activity
        // when there is no earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // chargePending is not reset here, so once a charge has started every later pause sends
        // the notification again; NetBar SDK builds notify on every pause.
        if (chargePending || SDKInfo.getSDKType().equals(SDKInfo.SDKType.NetBar)) {
            H5ToNative.getInstance().notification(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the page when the activity returns to the foreground, but only when needsReload
        // is true.
        if (needsReload) {
            webView.reload();
        }
    }
}
