/*
 * Builds a text dialog from map-shaped config: a title, a content block and up to three button
 * descriptions, read by keys such as text, defaultText, alignmentType and clickEvent. onCreateView
 * inflates the layout and keeps the four text views. setUiBeforShow needs those views; it fills
 * them, styles them and wires the buttons. Each click goes through one of three click methods that
 * upload a click event and dismiss. They then report to the listener through clickEvent, opening
 * the clickEvent target when one is accepted.
 */
package com.obtaren.easdk.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtaren.easdk.R;
import com.obtaren.easdk.util.CommonUtils;
import com.obtaren.easdk.util.LogUtils;
import com.obtaren.easdk.util.StartActivityUtils;
import com.flyco.dialog.widget.base.BaseDialog;

import java.util.Map;

public class CustomTextDialog extends BaseDialog<ImageDialog> {

    private Context context;
    private Map<String,Object> content;
    private Map<String,Object> title;
    private Map<String,Object> leftButtonBean;
    private Map<String,Object> rightButtonBean;
    private Map<String,Object> middleButtonBean;

    /**
     * Optional; when null, clicks still upload events, dismiss and open targets, but no callback
     * runs.
     */
    private DialogManager.DialogClickListener listener;
    /**
     * Sent with every uploaded event and passed to the listener on each click.
     */
    private String activityId;
    private static final String TAG = "CustomTextDialog";

    private TextView titleTextView;
    private TextView contentTextView;
    private TextView leftButtonTextView;
    private TextView rightButtonTextView;

    public CustomTextDialog(Context context,String activityId, Map<String, Object> title, Map<String, Object> content, Map<String, Object> leftButtonBean, Map<String, Object> middleButtonBean, Map<String, Object> rightButtonBean, DialogManager.DialogClickListener listener) {
        super(context);
        this.context = context;
        this.content = content;
        this.title = title;
        this.leftButtonBean = leftButtonBean;
        this.middleButtonBean = middleButtonBean;
        this.rightButtonBean = rightButtonBean;
        this.activityId = activityId;
        this.listener = listener;
    }

    /**
     * Applies the shared button look: the text size and the top and bottom margins of 80 and 40 go
     * through CommonUtils.px2dip, the height is dp2px(48), and only the side margins vary. With
     * two buttons the left one gets right 20 and left 40 and the right one gets right 40 and left
     * 20, so the outer edges keep 40 and the gap between them is 20 plus 20; a lone button gets 40
     * on both sides. The cast requires the view's parent in the layout to be a LinearLayout.
     */
    private void buttonStyle(TextView textView,int marginRight,int marginLeft){
        textView.setTextSize(CommonUtils.px2dip(context,56));
        textView.setTextColor(Color.parseColor("#3A3A3A"));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.height = dp2px(48);
        layoutParams.rightMargin = CommonUtils.px2dip(context,marginRight);
        layoutParams.leftMargin = CommonUtils.px2dip(context,marginLeft);
        layoutParams.topMargin = CommonUtils.px2dip(context,80);
        layoutParams.bottomMargin = CommonUtils.px2dip(context,40);
        textView.setLayoutParams(layoutParams);
    }

    /**
     * Only inflates and looks up views; all text and styling wait for setUiBeforShow, which relies
     * on these fields being set first.
     */
    @Override
    public View onCreateView() {
        View inflate = View.inflate(context, R.layout.ea_dialog_text_view, null);
        titleTextView = (TextView) inflate.findViewById(R.id.ad_title);
        contentTextView = (TextView) inflate.findViewById(R.id.ad_content);
        leftButtonTextView = (TextView) inflate.findViewById(R.id.left_button);
        rightButtonTextView = (TextView) inflate.findViewById(R.id.right_button);

        return inflate;
    }

    /**
     * Resolves the title and content text, uploads the impression event with code 1 and no text,
     * then styles the title, the content and the buttons. Both maps must hold a non-null text
     * string, and content must hold a non-null alignmentType, since these are dereferenced without
     * checks; defaultText may be absent.
     */
    @Override
    public void setUiBeforShow() {
        LogUtils.d(TAG,"title = "+title.get("text")+"; content = "+content.get("text"));
        String titleTemp = (String) title.get("text");
        String tempDefault = (String)title.get("defaultText");
        // Texts with unresolved event placeholders fall back to their default text
        if(titleTemp.indexOf("${event.") != -1) {
            // Example: a text containing "${event." with defaultText "Welcome" shows "Welcome"; if
            // defaultText is null or empty, the raw text, placeholder and all, is shown.
            if (tempDefault != null && !tempDefault.isEmpty()) {
                titleTemp = tempDefault;
            }
        }
        String contentTemp = (String) content.get("text");
        String tempDefault2 = (String)content.get("defaultText");
        // Same fallback for content, checked on its own, so title and content can each fall back
        // or not.
        if(contentTemp.indexOf("${event.") != -1) {
            if (tempDefault2 != null && !tempDefault2.isEmpty()) {
                contentTemp = tempDefault2;
            }
        }
        final String titleText=titleTemp;
        final String contentText=contentTemp;
        CommonUtils.uploadEvent("$impDialog", 1,activityId,null);
        titleTextView.setText(titleText);
        titleTextView.setTextColor(Color.parseColor("#333333"));
        titleTextView.setTextSize(CommonUtils.px2dip(context,58));
        // The content margins of right 30, left 40 and top 20 also go through px2dip and need a
        // LinearLayout parent.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentTextView.getLayoutParams();
        layoutParams.rightMargin = CommonUtils.px2dip(context,30);
        layoutParams.leftMargin = CommonUtils.px2dip(context,40);
        layoutParams.topMargin = CommonUtils.px2dip(context,20);
        contentTextView.setLayoutParams(layoutParams);
        contentTextView.setText(contentText);
        contentTextView.setTextColor(Color.parseColor("#333333"));
        contentTextView.setTextSize(CommonUtils.px2dip(context,48));
        // Center is the default; only the exact strings left and right change it, so any other
        // value stays centered.
        contentTextView.setGravity(Gravity.CENTER);
        if(((String)content.get("alignmentType")).equals("left")) {
            contentTextView.setGravity(Gravity.LEFT);
        }else if(((String)content.get("alignmentType")).equals("right")) {
            contentTextView.setGravity(Gravity.RIGHT);
        }

        // A middle button alone reuses the left view and hides the right one, with equal 40
        // margins on both sides. The layout holds two button views: with left and right beans
        // they show those two, and a left or right bean without the other shows alone in its own
        // view the way the middle one does; a middle bean beside a left or right one has no view.
        if(middleButtonBean != null && leftButtonBean == null && rightButtonBean == null){
            rightButtonTextView.setVisibility(View.GONE);
            buttonStyle(leftButtonTextView,40,40);
            final String btnText = (String) middleButtonBean.get("text");
            leftButtonTextView.setText(btnText);
            leftButtonTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.i(TAG,"click event");
                   clickButtonMiddle(btnText);
                }
            });
        }else if(leftButtonBean != null && rightButtonBean != null){
            buttonStyle(leftButtonTextView,20,40);
            buttonStyle(rightButtonTextView,40,20);
            final String btnRightText = (String) rightButtonBean.get("text");
            rightButtonTextView.setText(btnRightText);
            rightButtonTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickButtonRight(btnRightText);
                }
            });
            final String btnLeftText = (String) leftButtonBean.get("text");
            leftButtonTextView.setText(btnLeftText);
            leftButtonTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickButtonLeft(btnLeftText);
                }
            });
        }else if(leftButtonBean != null){
            rightButtonTextView.setVisibility(View.GONE);
            buttonStyle(leftButtonTextView,40,40);
            final String btnLeftText = (String) leftButtonBean.get("text");
            leftButtonTextView.setText(btnLeftText);
            leftButtonTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickButtonLeft(btnLeftText);
                }
            });
        }else if(rightButtonBean != null){
            leftButtonTextView.setVisibility(View.GONE);
            buttonStyle(rightButtonTextView,40,40);
            final String btnRightText = (String) rightButtonBean.get("text");
            rightButtonTextView.setText(btnRightText);
            rightButtonTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickButtonRight(btnRightText);
                }
            });
        }
    }

    /**
     * Uploads click code 4 with the button text and dismisses first. When
     * CommonUtils.checkStrInvalid accepts the left bean's clickEvent, the listener hears a
     * hyperlink click before StartActivityUtils opens that string; otherwise it hears a plain
     * click and nothing is opened.
     */
    private void clickButtonLeft(String text) {
        CommonUtils.uploadEvent("$clickDialog",4,activityId,text);
        dismiss();
        if(CommonUtils.checkStrInvalid((String) leftButtonBean.get("clickEvent"))){
            clickEvent(false,true);
            StartActivityUtils.startActivity(context, (String) leftButtonBean.get("clickEvent"));
        }else{
            clickEvent(false,false);
        }
    }

    /**
     * Same flow as the left button but with code 6 and the middle bean; it is reached only from
     * the middle-only branch.
     */
    private void clickButtonMiddle(String text){
        CommonUtils.uploadEvent("$clickDialog",6,activityId,text);
        dismiss();
        if(CommonUtils.checkStrInvalid((String) middleButtonBean.get("clickEvent"))){
            clickEvent(false,true);
            StartActivityUtils.startActivity(context, (String) middleButtonBean.get("clickEvent"));
        }else{
            clickEvent(false,false);
        }
    }

    /**
     * Same flow with code 5 and the right bean.
     */
    private void clickButtonRight(String text){
        CommonUtils.uploadEvent("$clickDialog",5,activityId,text);
        dismiss();
        if(CommonUtils.checkStrInvalid((String) rightButtonBean.get("clickEvent"))){
            clickEvent(false,true);
            StartActivityUtils.startActivity(context, (String) rightButtonBean.get("clickEvent"));
        }else{
            clickEvent(false,false);
        }
    }

    /**
     * isClose selects onDialogClose; otherwise onDialogClick receives the hyperlink flag. Every
     * caller in this class passes isClose false, so only onDialogClick is reached from here.
     */
    private void clickEvent(boolean isClose,boolean isClickHyperLinks){
        if(listener != null && isClose){
            listener.onDialogClose(activityId);
        }else if(listener != null) {
            listener.onDialogClick(activityId,isClickHyperLinks);
        }
    }

    /**
     * Passes isPopupStyle to the base dialog and sets none of the maps, the activity id or the
     * listener.
     */
    public CustomTextDialog(Context context, boolean isPopupStyle) {
        super(context, isPopupStyle);
    }

}
