/*
 * Shows a single bitmap sized to the screen, with a back view. onCreateView inflates the layout,
 * sizes the image from the window's display metrics and sets the bitmap. setUiBeforShow uses those
 * views; it uploads the impression with code 1 and wires both clicks, each reporting to the
 * listener through clickEvent.
 */
package com.obtaren.easdk.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obtaren.easdk.R;
import com.obtaren.easdk.util.CommonUtils;
import com.obtaren.easdk.util.LogUtils;
import com.obtaren.easdk.util.StartActivityUtils;
import com.flyco.dialog.widget.base.BaseDialog;

public class ImageDialog extends BaseDialog<ImageDialog> {

    private Context context;
    private Bitmap bitmap;
    private DialogManager.DialogClickListener listener;
    private String activityId;
    private String clickImageUrl;
    private static final String TAG = "ImageDialog";

    private ImageView image_view;
    private ImageView backView;

    public ImageDialog(Context context,String activityId, Bitmap bitmap, String clickImageUrl,DialogManager.DialogClickListener listener) {
        super(context);
        this.context = context;
        this.bitmap = bitmap;
        this.clickImageUrl = clickImageUrl;
        this.activityId = activityId;
        this.listener = listener;
    }

    /**
     * isClose picks onDialogClose, otherwise onDialogClick with the hyperlink flag; a null
     * listener gets nothing.
     */
    private void clickEvent(boolean isClose,boolean hyperlinks){
        if(listener != null && isClose){
            listener.onDialogClose(activityId);
        }else if(listener != null) {
            listener.onDialogClick(activityId,hyperlinks);
        }
    }

    @Override
    public View onCreateView() {
        LogUtils.d(TAG,"onCreateView");
        widthScale(0.85f);
        View inflate = View.inflate(context, R.layout.image_view, null);
        image_view  = (ImageView) inflate.findViewById(R.id.iv_ad);
        backView = (ImageView) inflate.findViewById(R.id.ad_back);
        DisplayMetrics dm=new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width=dm.widthPixels;
        int height=dm.heightPixels;
        // The image takes 80% of the screen width and 70% of its height, truncated, with side
        // margins of 40 via px2dip: on 1080 by 1920 that is 864 by 1344. The cast needs a
        // RelativeLayout parent.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image_view.getLayoutParams();
        layoutParams.width = (int) (width*0.8);
        layoutParams.height = (int) (height*0.7);
        layoutParams.leftMargin = CommonUtils.px2dip(context,40);
        layoutParams.rightMargin = CommonUtils.px2dip(context,40);
        image_view.setLayoutParams(layoutParams);
        LogUtils.i(TAG,"width = "+width+"; height = "+height);
        image_view.setImageBitmap(bitmap);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        LogUtils.d(TAG,"setUiBeforShow");
        CommonUtils.uploadEvent("$impDialog", 1,activityId,null);
        image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click code 2 is uploaded on every image tap. The listener call, the opened
                // target and the dismissal follow only when CommonUtils.checkStrInvalid accepts
                // clickImageUrl; otherwise the dialog stays open.
                CommonUtils.uploadEvent("$clickDialog",2,activityId,null);
                if(CommonUtils.checkStrInvalid(clickImageUrl)){
                    clickEvent(false,true);
                    StartActivityUtils.startActivity(context,clickImageUrl);
                    dismiss();
                }
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i(TAG,"backView dismiss");
                // Back uploads code 3 and notifies onDialogClose before dismissing.
                CommonUtils.uploadEvent("$closeDialog",3,activityId,null);
                clickEvent(true,false);
                dismiss();
            }
        });
    }
}
