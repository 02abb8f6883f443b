/*
 * Shows a centred promotional image popup for an AdBean. A tap on the image is routed to one of
 * several behaviours chosen by the info's click type, and the close button just dismisses. The
 * caller builds the dialog with an Activity context and an entry-source string, then calls showAd,
 * which stores the bean before showing so the click handlers can read it. The first show runs
 * onCreate to wire both views, and showAd then loads the image and sizes the window. Every tap
 * path records a tracking event, and dismiss does nothing once the host activity is no longer
 * available.
 */
package com.lornelia.gamestream.core.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lornelia.base.util.ActivityUtils;
import com.lornelia.dlbaselib.util.GsonUtil;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.bean.AdBean;
import com.lornelia.gamestream.core.loader.DLImageLoader;
import com.lornelia.gamestream.core.task.DLInteractiveApp;
import com.lornelia.gamestream.core.utils.CommonTaskUtils;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.TrackUtil;

public class AdDialog  extends AlertDialog implements View.OnClickListener {

    private ImageView adImageView;
    /**
     * Cast from the constructor's context, so the dialog must be built with an Activity; any other
     * Context throws ClassCastException.
     */
    private Activity activity;
    /**
     * Set only by showAd after its checks pass, so it stays null until an ad has actually been
     * shown.
     */
    private AdBean adBean;
    /**
     * Passed unchanged to every in-app web view launch.
     */
    private String entrySource;

    public AdDialog(Context context,String entrySource) {
        super(context, R.style.dl_style_prompt_dialog);
        activity = (Activity) context;
        this.entrySource = entrySource;
        // Neither the back key nor an outside touch closes the popup, so it closes only through
        // the close button or an ad tap.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void dismiss() {
        // When the activity is no longer available, the window is left alone instead of being
        // dismissed.
        if (!ActivityUtils.isActivityAvailable(activity)) {
            return;
        }
        // Any exception from the window teardown is swallowed, so dismiss never throws to its
        // callers.
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        if(vId==R.id.img_ad){
            handleAdClick();
        }else if(vId==R.id.img_close){
            dismiss();
            TrackUtil.trackRadioAd("4", "1",adBean.getInfo().getBanner_name(),null);
        }
    }
    private void handleAdClick() {
        // Without a bean or its info there is nothing to act on, so the popup just closes.
        if(adBean==null || adBean.getInfo()==null){
            dismiss();
            return;
        }
        int c_type = adBean.getInfo().getClick_type();
        // Click type 1 only records a tracking event and returns early, so the popup stays open
        // and nothing is opened.
        if(1==c_type){
            TrackUtil.trackRadioAd("0", "1",adBean.getInfo().getBanner_name(),null);
            return;
        }else if(2==c_type){
            // Type 2 opens the jump link in the in-app web view, with sharing enabled only when
            // is_share equals 1.
            DLInteractiveApp.getInstance().startWebViewActivity(adBean.getInfo().getShare_title(), adBean.getInfo().getJump_link(), 1 == adBean.getInfo().getIs_share(), entrySource);
        }else if(3==c_type){
            if(!TextUtils.isEmpty(adBean.getInfo().getJump_link())&&adBean.getInfo().getJump_link().startsWith("dalong://webview?webViewActUrl=")){
                String str = adBean.getInfo().getJump_link().replace("dalong://webview?webViewActUrl=","");
                GSLog.info("adadad str = " + str);
                String[] split = str.split("&");
                // If the text after the prefix starts with '&', the first piece is empty, and the
                // whole raw link goes to ActivityUtils instead.
                if(split != null && !TextUtils.isEmpty(split[0])){
                    GSLog.info("adadad str1 = " + split[0]);
                    DLInteractiveApp.getInstance().startWebViewActivity(adBean.getInfo().getShare_title(), split[0], 1 == adBean.getInfo().getIs_share(), entrySource);
                }else{
                    ActivityUtils.startActivity(activity,adBean.getInfo().getJump_link());
                }
            }else{
                // Any other type-3 link is handed whole to ActivityUtils.startActivity.
                ActivityUtils.startActivity(activity,adBean.getInfo().getJump_link());
            }
        }
        // Types 2 and 3, and any unlisted type, all reach this event and the dismiss below; an
        // unlisted type records and closes without opening anything.
        TrackUtil.trackRadioAd("0", "2",adBean.getInfo().getBanner_name(),null);
        // Links containing the recharge page path also fire a recharge-only tracking event.
        if(!TextUtils.isEmpty(adBean.getInfo().getJump_link())&&adBean.getInfo().getJump_link().contains("alipay.php?mod=addmoney")){
            CommonTaskUtils.doRechargeTrackOnly("9");
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs inside the first show(), so adImageView is null until showAd has called
        // super.show().
        setContentView(R.layout.dl_dialog_ad);
        adImageView = (ImageView)findViewById(R.id.img_ad);
        adImageView.setOnClickListener(this);
        findViewById(R.id.img_close).setOnClickListener(this);
    }

    public void showAd(AdBean bean){
        if (!ActivityUtils.isActivityAvailable(activity)) {
            return;
        }
        // Without an image URL the popup is never shown, and adBean keeps whatever value it had
        // before.
        if(bean ==null|| bean.getInfo()==null|| TextUtils.isEmpty(bean.getInfo().getBanner_image())){
            return;
        }
        GSLog.info("adadad showAd = " + GsonUtil.ToJsonString(bean));
        this.adBean = bean;
        // Any exception from showing, loading the image or resizing is swallowed, and the call
        // just returns.
        try {
            // Showing must come first, because it triggers onCreate, which assigns the adImageView
            // used on the next line.
            super.show();
            DLImageLoader.getInstance().displayImage(adImageView,bean.getInfo().getBanner_image());
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // The window is sized after showing, to 438 by 252 dp converted to pixels for the
            // device density.
            layoutParams.width = CommonUtils.dip2px(getContext(), 438);
            layoutParams.height = CommonUtils.dip2px(getContext(), 252);
            getWindow().setGravity(Gravity.CENTER);
            getWindow().setAttributes(layoutParams);
        } catch (Exception e) {
        }
    }
}
