/*
 * Shows one news article. startActivity puts the news id in the launch Intent, and initView binds
 * the text views and the title bar. initData sets up the WebView, signs a request with that id and
 * fetches the article detail. On success the article HTML, wrapped with a style block and an
 * image-sizing script, is loaded into the WebView, while the brief, time and view count fill the
 * text views above it. When the page finishes, the WebView's height is fixed to its measured
 * content height. Article fields live in static fields, so all instances share the last loaded
 * values.
 */
package com.alrodex.cloudgaming.ui.activity.rich;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.BaseActivity;
import com.alrodex.cloudgaming.base.BaseResponse2;
import com.alrodex.cloudgaming.base.ResponseCallback2;
import com.alrodex.cloudgaming.bean.News;
import com.alrodex.cloudgaming.network.ServiceFactory;
import com.alrodex.cloudgaming.utils.CommonUtils2;
import com.alrodex.cloudgaming.utils.MD5.DeviceSignUtils;
import com.alrodex.cloudgaming.utils.MD5.Md5Util;
import com.alrodex.cloudgaming.utils.StatusBarUtils;
import com.alrodex.cloudgaming.utils.obtaren.ObtarenTracker;

import java.util.HashMap;

public class RichViewActivity extends BaseActivity {
    /** The bar above the screen: back (actions 1 and 2) and the title. */
    private com.lornelia.gamestream.core.widget.DLTitleBar titleBar;
    /**
     * Every PatchProxy.proxy guard in this class reads this field; when the returned result
     * reports the call supported, the guarded method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String richContentKey = "rich_content";
    public static String richDescKey = "rich_desc";
    public static String richTimesKey = "rich_times";
    public static String richViewsKey = "rich_views";
    /**
     * startActivity writes this extra key and initData reads it back; the news id under it is the
     * only input initData takes from the Intent.
     */
    public static String newsIdKey = "news_id";
    public static String titleKey = "title";

    /**
     * onNewsLoaded fills these from the response; being static, they are shared by every instance,
     * so a later article overwrites an earlier one's values.
     */
    private static String description;
    private static String brief;
    private static String publishTime;
    private static String viewCount;
    private static String htmlContent;
    private static String extraInfo;
    private static String title;
    private static String newsId;

    /**
     * initWebSettings sets this, and it is appended after the article HTML. Because it sits at the
     * end, every img tag is already parsed when it runs, so each image gets full width and
     * proportional height.
     */
    private String injectedScript;
    private WebView webView;

    @BindView(R.id.tv_rich_title)
    TextView mTvDesc;
    @BindView(R.id.tv_rich_times)
    TextView mTvTimes;
    @BindView(R.id.tv_rich_views)
    TextView mTvViews;

    @Override
    public int getLayoutId() {
        return R.layout.activity_rich_view;
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1073, new Class[0], Void.TYPE).isSupported)
            return;
        ButterKnife.bind(this);
        titleBar = findViewById(R.id.title_bar);
        titleBar.setOnTitleBarClickListener((v, action, extra) -> {
            if (action == 1 || action == 2) {
                finish();
            }
        });
        StatusBarUtils.setStatusBar(this);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initWebSettings() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1075, new Class[0], Void.TYPE).isSupported)
            return;
        try {
            // The WebView is looked up here, not bound by ButterKnife, so each later use of
            // webView depends on this method having run; initData calls it first.
            webView = findViewById(R.id.rich_webViewx);
            WebSettings webSettings = webView.getSettings();
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setSupportZoom(false);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
            webSettings.setDomStorageEnabled(false);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setUserAgentString(webSettings.getUserAgentString() + "DLBrowser");
            webSettings.setUseWideViewPort(false);
            webSettings.setLoadWithOverviewMode(true);
            webView.setVerticalScrollbarOverlay(false);
            injectedScript = "<script type=\"text/javascript\">var imgs = document.getElementsByTagName('img');for(var i = 0; i<imgs.length; i++){imgs[i].style.width = '100%';imgs[i].style.height = 'auto';}</script>";
            webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        } catch (Exception e) {

        }
    }

    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1074, new Class[0], Void.TYPE).isSupported)
            return;
        initWebSettings();
        if (getIntent() != null) {
            showLoading();
            newsId = getIntent().getStringExtra(newsIdKey);
            // A missing or empty id stops here: the spinner shown just above is closed, a retry
            // message appears, and no request is sent.
            if (TextUtils.isEmpty(newsId)) {
                dismissLoading();
                showLoadingMessage("获取失败，请重试");
                return;
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("id", newsId);
            // auth is computed while the map holds only id, so the signature covers id alone.
            // Example: {id=42} goes to buildSignedParams, its result is MD5-hashed, and the map
            // becomes {id=42, auth=hash}.
            map.put("auth", Md5Util.md5(DeviceSignUtils.buildSignedParams(map)));
            ServiceFactory.create(this).getNewsDetail(map, new ResponseCallback2() {
                @Override
                public void onSuccess(BaseResponse2 baseResponse2) {
                    if (PatchProxy.proxy(new Object[]{baseResponse2}, this, changeQuickRedirect, false, 1081, new Class[]{BaseResponse2.class}, Void.TYPE).isSupported)
                        return;
                    // The cast requires getNewsDetail to deliver a News instance; anything else
                    // throws ClassCastException.
                    onNewsLoaded((News) baseResponse2);
                }

                public void onNewsLoaded(News news) {
                    if (PatchProxy.proxy(new Object[]{news}, this, changeQuickRedirect, false, 1079, new Class[]{News.class}, Void.TYPE).isSupported)
                        return;
                    // A null response or null data skips all display work, but dismissLoading
                    // below still runs.
                    if (news != null && news.getData() != null) {
                        description = news.getData().getDesc();
                        publishTime = news.getData().getCtime() + "";
                        viewCount = news.getData().getPv() + "";
                        title = news.getData().getTitle() + "";
                        brief = news.getData().getBrief() + "";
                        // Example: a description of "<p>Hi</p>" becomes the style block followed
                        // by "<p>Hi</p>". The block forces 18px paragraph and span text and
                        // full-width centred images.
                        htmlContent = "<style>\n    p,span{\n        font-size: 18px !important; color:#333333 !important; line-height:1.5em !important;font-family: \"Microsoft YaHei\"!important;;\n    }img{\n        width: 100% !important;\n        margin: 0 auto;\n    }\n</style>" + description;
                        // Loading the page, setting the title and tracking all need a non-empty
                        // description and title. A null description fails here because, unlike the
                        // other fields, it is not concatenated with "".
                        if (!TextUtils.isEmpty(description)
                                && !TextUtils.isEmpty(title)) {
                            // The charset is passed as the encoding argument.
                            webView.loadDataWithBaseURL(null, htmlContent + injectedScript, "text/html", "UTF-8", null);
                            titleBar.setTitle(title);
                            ObtarenTracker.trackPage(RichViewActivity.this, title);

                        }

                        // The header texts are set independently of the web content, and only when
                        // brief, time and view count are all non-empty.
                        if (!TextUtils.isEmpty(brief)
                                && !TextUtils.isEmpty(publishTime + "")
                                && !TextUtils.isEmpty(viewCount)) {
                            mTvDesc.setText(brief);
                            try{
                                // If formatting the Ctime text throws, the time line is blanked.
                                mTvTimes.setText(CommonUtils2.formatUnixSecondsString(publishTime));
                            }catch (Exception e){
                                mTvTimes.setText("");
                                e.printStackTrace();
                            }

                            mTvViews.setText("浏览量：" + viewCount);
                        }
                    }
                    dismissLoading();
                }

                @Override
                public void onError2(String content, int errorCode) {
                    if (PatchProxy.proxy(new Object[]{content, errorCode}, this, changeQuickRedirect, false, 1080, new Class[]{String.class, int.class}, Void.TYPE).isSupported)
                        return;
                    // Failures close the spinner and toast the server's message; page and text
                    // views are left as they were.
                    dismissLoading();
                    showToastMessage(content);
                }
            });
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 1082, new Class[]{WebView.class, String.class}, Void.TYPE).isSupported)
                    return;
                super.onPageFinished(view, url);
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1083, new Class[0], Void.TYPE).isSupported)
                            return;
                        // A spec of 0 means UNSPECIFIED with size 0, so the WebView reports its
                        // full content height, not a parent-limited one. For example, content
                        // measuring 3200px gives a 3200px-tall view.
                        webView.measure(0, 0);
                        int h = webView.getMeasuredHeight();
                        ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
                        layoutParams.height = h;
                        webView.setLayoutParams(layoutParams);
                    }
                });
            }
        });
    }

    @Override
    public void onClickEvent(View view) {

    }

    /**
     * Callers pass the id here for initData to read later; a null or empty id leads to the failure
     * message instead of a request.
     */
    public static void startActivity(Context context, String newsId) {
        if (PatchProxy.proxy(new Object[]{context, newsId}, null, changeQuickRedirect, true, 1076, new Class[]{Context.class, String.class}, Void.TYPE).isSupported)
            return;
        Intent intent = new Intent(context, RichViewActivity.class);
        intent.putExtra(newsIdKey, newsId);
        context.startActivity(intent);
    }
}
