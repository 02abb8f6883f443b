/*
 * Shows a remote page in a WebView inside a dialog with a back view. onCreateView inflates the
 * layout, configures the WebView, sizes it from the window's display metrics and starts loading
 * h5Url. setUiBeforShow then wires the back view, which uploads a close event, dismisses and tells
 * the listener.
 */
package com.obtaren.easdk.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obtaren.easdk.R;
import com.obtaren.easdk.util.CommonUtils;
import com.obtaren.easdk.util.LogUtils;
import com.flyco.dialog.widget.base.BaseDialog;

public class WebDialog extends BaseDialog<WebDialog> {

    private Context context;
    private String h5Url;
    private DialogManager.DialogClickListener listener;
    private String activityId;
    private static final String TAG = "WebDialog";

    private WebView webView;
    private ImageView backView;

    public WebDialog(Context context,String activityId, String h5Url,DialogManager.DialogClickListener listener) {
        super(context);
        this.context = context;
        this.h5Url = h5Url;
        this.activityId = activityId;
        this.listener = listener;
    }

    @Override
    public View onCreateView() {
        LogUtils.d(TAG,"onCreateView");
        widthScale(0.85f);
        View inflate = View.inflate(context, R.layout.web_view, null);
        webView  = (WebView) inflate.findViewById(R.id.webview_h5);
        backView = (ImageView) inflate.findViewById(R.id.ad_back);
        // JavaScript is on and may open windows, and all three kinds of file access are off. Pinch
        // zoom works while the zoom buttons stay hidden, and pages lay out in a wide viewport,
        // zoomed out to fit, as a single column.
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDisplayZoomControls(false);
        mWebSettings.setAllowFileAccess(false);
        mWebSettings.setAllowFileAccessFromFileURLs(false);
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebSettings.setSupportZoom(true);
        DisplayMetrics dm=new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width=dm.widthPixels;
        int height=dm.heightPixels;
        // The WebView is 80% of the screen width and 50% of its height, truncated: on 1080 by 1920
        // that is 864 by 960. The cast needs a RelativeLayout parent.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        layoutParams.width = (int) (width*0.8);
        layoutParams.height = (int) (height*0.5);
        webView.setLayoutParams(layoutParams);
        LogUtils.i(TAG,"width = "+width+"; height = "+height);
        // Loading starts inside onCreateView, before setUiBeforShow wires the back view.
        webView.loadUrl(h5Url);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        LogUtils.d(TAG,"setUiBeforShow");
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i(TAG,"backView dismiss");
                CommonUtils.uploadEvent("$closeDialog",3,activityId,null);
                dismiss();
                // The listener is called here without a null check, so this dialog expects one to
                // be supplied.
                listener.onDialogClose(activityId);
            }
        });
    }
}
