/*
 * Shows a dialog combining a bitmap, a title, scrollable content, one button and a close view.
 * onCreateView sets the width scale, logs the texts and looks up the views. setUiBeforShow depends
 * on those views and on the window's display metrics. It resolves placeholder text, sizes
 * everything from the screen width, applies alignment and wires both clicks. The button and the
 * close view each upload an event, dismiss and report to the listener through clickEvent, with the
 * button optionally opening its clickEvent target.
 */
package com.obtaren.easdk.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtaren.easdk.R;
import com.obtaren.easdk.util.CommonUtils;
import com.obtaren.easdk.util.LogUtils;
import com.obtaren.easdk.util.StartActivityUtils;
import com.flyco.dialog.widget.base.BaseDialog;

import java.util.Map;

public class HybridDialog extends BaseDialog<ImageDialog> {

    private Context context;
    private Bitmap mBitmap;
    /**
     * May be null; clickEvent then skips the callback.
     */
    private DialogManager.DialogClickListener listener;
    private String activityId;
    private static final String TAG = "HybridDialog";

    private ImageView imageView;
    private TextView buttonTextView;
    private ImageView imageViewBack;
    private TextView titleTextView;
    private TextView contentTextView;

    /**
     * Each map is read by key: title and content need non-null text and alignmentType strings, and
     * middleButton must be non-null, with its text shown and its clickEvent checked on click.
     */
    private Map<String,Object> content;
    private Map<String,Object> title;
    private Map<String,Object> middleButton;

    public HybridDialog(Context context,String activityId,Bitmap mBitmap, Map<String, Object> title, Map<String, Object> content, Map<String, Object> middleButton, DialogManager.DialogClickListener listener) {
        super(context);
        this.context = context;
        this.mBitmap = mBitmap;
        this.middleButton = middleButton;
        this.content = content;
        this.title = title;
        this.activityId = activityId;
        this.listener = listener;
    }

    /**
     * isClose picks onDialogClose; otherwise onDialogClick gets the hyperlink flag. Nothing
     * happens without a listener.
     */
    private void clickEvent(boolean isClose,boolean hyperlinks){
        if(listener != null && isClose){
            listener.onDialogClose(activityId);
        }else if(listener != null) {
            listener.onDialogClick(activityId,hyperlinks);
        }
    }

    public static Bitmap zoomImg(Bitmap bm, int newWidth ,int newHeight) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        if(newHeight>height){
            return bm;
        }
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }


    /**
     * Reads title and content here for the log line, so both maps must be non-null by the time the
     * view is created.
     */
    @Override
    public View onCreateView() {
        widthScale(0.85f);
        LogUtils.d(TAG,"title = "+title.get("text")+"; content = "+content.get("text"));
        View inflate = View.inflate(context, R.layout.hybrid_view, null);
        imageView  = (ImageView) inflate.findViewById(R.id.iv_ad);
        buttonTextView = (TextView) inflate.findViewById(R.id.ad_button);
        titleTextView = (TextView) inflate.findViewById(R.id.ad_title);
        contentTextView = (TextView) inflate.findViewById(R.id.ad_content);
        imageViewBack = (ImageView) inflate.findViewById(R.id.ad_close);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // Only the screen width from these metrics is used below.
        DisplayMetrics dm=new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        String titleTemp = (String) title.get("text");
        String tempDefault = (String)title.get("defaultText");
        // Texts with unresolved event placeholders fall back to their default text
        if(titleTemp.indexOf("${event.") != -1) {
            if (tempDefault != null && !tempDefault.isEmpty()) {
                titleTemp = tempDefault;
            }
        }
        String contentTemp = (String) content.get("text");
        String tempDefault2 = (String)content.get("defaultText");
        if(contentTemp.indexOf("${event.") != -1) {
            if (tempDefault2 != null && !tempDefault2.isEmpty()) {
                contentTemp = tempDefault2;
            }
        }

        final String titleText = titleTemp;
        final String contentText = contentTemp;

        // The image width is 80% of the screen width in pixels, truncated: a 1080-pixel-wide
        // screen gives 864. Its height wraps the bitmap.
        int width=dm.widthPixels;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = (int) (width*0.8);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        imageView.setLayoutParams(layoutParams);
        imageView.setImageBitmap(mBitmap);

        // The button fills its parent's width at dp2px(48) high, with right, left, top and bottom
        // margins of 40, 40, 80 and 40 passed through px2dip; the cast needs a LinearLayout
        // parent.
        LinearLayout.LayoutParams btnLayoutParams = (LinearLayout.LayoutParams) buttonTextView.getLayoutParams();
        btnLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        btnLayoutParams.height = dp2px(48);
        btnLayoutParams.rightMargin = CommonUtils.px2dip(context,40);
        btnLayoutParams.leftMargin = CommonUtils.px2dip(context,40);
        btnLayoutParams.topMargin = CommonUtils.px2dip(context,80);
        btnLayoutParams.bottomMargin = CommonUtils.px2dip(context,40);
        buttonTextView.setLayoutParams(btnLayoutParams);

        LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) titleTextView.getLayoutParams();
        // Title and content reuse the image width, so on the 1080 example all three are 864 wide;
        // the title's height stays as the layout sets it.
        titleLayoutParams.width = layoutParams.width;
        titleLayoutParams.topMargin = CommonUtils.px2dip(context,40);

        LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams) contentTextView.getLayoutParams();
        contentLayoutParams.width = layoutParams.width;
        contentLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        contentLayoutParams.topMargin = CommonUtils.px2dip(context,40);
        contentTextView.setLayoutParams(contentLayoutParams);

        titleTextView.setLayoutParams(titleLayoutParams);

        titleTextView.setText(titleText);
        contentTextView.setText(contentText);
        buttonTextView.setText((String) middleButton.get("text"));

        // Title gravity starts centered and changes only for the exact strings left or right, as
        // content does below.
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setPadding(dp2px(15),dp2px(5),dp2px(15),dp2px(5));
        contentTextView.setPadding(dp2px(15),dp2px(5),dp2px(15),dp2px(5));
        titleTextView.setTextColor(Color.parseColor("#333333"));
        titleTextView.setTextSize(CommonUtils.px2dip(context,56));

        if(((String)title.get("alignmentType")).equals("left")) {
            titleTextView.setGravity(Gravity.LEFT);
        }else if(((String)title.get("alignmentType")).equals("right")) {
            titleTextView.setGravity(Gravity.RIGHT);
        }

        contentTextView.setTextColor(Color.parseColor("#333333"));
        contentTextView.setTextSize(CommonUtils.px2dip(context,48));

        titleTextView.setBackgroundColor(Color.parseColor("#ffffff"));
        contentTextView.setBackgroundColor(Color.parseColor("#ffffff"));

        // Lets the content text scroll on drag when it overflows its view.
        contentTextView.setMovementMethod(new ScrollingMovementMethod());

        contentTextView.setGravity(Gravity.CENTER);
        if(((String)content.get("alignmentType")).equals("left")) {
            contentTextView.setGravity(Gravity.LEFT);
        }else if(((String)content.get("alignmentType")).equals("right")) {
            contentTextView.setGravity(Gravity.RIGHT);
        }

        buttonTextView.setTextColor(Color.parseColor("#3A3A3A"));
        buttonTextView.setTextSize(CommonUtils.px2dip(context,56));
        buttonTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uploads click code 6 with no text and dismisses. When
                // CommonUtils.checkStrInvalid accepts middleButton's clickEvent, it reports a
                // hyperlink click and opens that string through StartActivityUtils using the base
                // dialog's mContext; otherwise it reports a plain click.
                CommonUtils.uploadEvent("$clickDialog",6,activityId,null);
                dismiss();
                if(CommonUtils.checkStrInvalid((String) middleButton.get("clickEvent"))){
                    clickEvent(false,true);
                    StartActivityUtils.startActivity(mContext, (String) middleButton.get("clickEvent"));
                }else{
                    clickEvent(false,false);
                }
            }
        });
        // The impression, code 1, is uploaded each time setUiBeforShow runs, after the texts are
        // set.
        CommonUtils.uploadEvent("$impDialog", 1,activityId,null);
        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close view uploads code 3, dismisses, then reports onDialogClose with no
                // target opened.
                CommonUtils.uploadEvent("$closeDialog",3,activityId,null);
                dismiss();
                clickEvent(true,false);
            }
        });
    }
}
