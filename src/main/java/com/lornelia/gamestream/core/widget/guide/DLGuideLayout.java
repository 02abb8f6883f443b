/*
 * Shows a two-option guide for picking touch or mouse operation and reports the pick to a
 * listener. Each constructor stores the context and runs initGuideUI, which inflates the layout
 * and routes clicks from both mode images and both confirm buttons to onClick. Tapping a mode
 * image swaps which detail panel is shown, using a fade and a slide-down animation, and records
 * the choice in selectedMode. Either confirm button then passes that stored value, 0 for touch or
 * 1 for mouse, to the registered OnChooseResultListener.
 */
package com.lornelia.gamestream.core.widget.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lornelia.gamestream.core.R;

/**
 * 触屏/鼠标操作模式选择引导
 */
public class DLGuideLayout extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private LinearLayout guideMainLayout;
    private LinearLayout mouseModeLayout;
    private LinearLayout touchModeLayout;
    private ImageView touchModeImage;
    private ImageView mouseModeImage;
    private Button useMouseButton;
    private Button useTouchButton;
    private DLGuideLayout.OnChooseResultListener guideListener;
    /**
     * Last mode picked by tapping an image: 0 for touch, 1 for mouse. It starts at 0, so
     * confirming without tapping either image reports touch.
     */
    private int selectedMode = 0;

    public DLGuideLayout(Context context) {
        super(context);
        this.context = context;
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        this.context = context;
        initGuideUI();
    }

    /**
     * Inflates the guide content into this view and looks up its children. It must have run before
     * any click arrives, because onClick uses the panels and images found here.
     */
    public void initGuideUI() {
        LayoutInflater.from(context).inflate(R.layout.dl_item_guide_content, this);
        guideMainLayout = (LinearLayout) findViewById(R.id.ly_guide_main);
        mouseModeLayout = (LinearLayout) findViewById(R.id.ly_mouse);
        touchModeLayout = (LinearLayout) findViewById(R.id.ly_touch);
        touchModeImage = (ImageView) findViewById(R.id.img_touch_mode);
        mouseModeImage = (ImageView) findViewById(R.id.img_mouse_mode);
        useTouchButton = (Button) findViewById(R.id.btn_use_touch);
        useMouseButton = (Button) findViewById(R.id.btn_use_mouse);
        guideMainLayout.setBackgroundResource(R.color.dl_mengceng);
        useTouchButton.setOnClickListener(this);
        useMouseButton.setOnClickListener(this);
        touchModeImage.setOnClickListener(this);
        mouseModeImage.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Touch image: this branch acts only while the touch panel is hidden, so tapping the mode
        // that is already chosen restarts no animation and changes nothing.
        if (id == R.id.img_touch_mode) {
            if (touchModeLayout.getVisibility() == GONE) {
                selectedMode = 0;
                // The mouse panel plays the alpha animation and is hidden. The touch panel then
                // slides in over 500 ms, starting one full own height above its place (Y goes from
                // -1.0 to 0 relative to itself).
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.dl_anim_enter_alpha);
                mouseModeLayout.startAnimation(animation);
                mouseModeLayout.setVisibility(GONE);
                TranslateAnimation enterAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0
                        , TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0);
                enterAnim.setDuration(500);
                touchModeLayout.setVisibility(VISIBLE);
                touchModeLayout.startAnimation(enterAnim);
                // The pressed drawable on one image and the normal drawable on the other show
                // which mode is currently chosen.
                touchModeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.dl_touch_press));
                mouseModeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.dl_mouse_nomal));
            }
        } else if (id == R.id.img_mouse_mode) {
            // Mirror of the touch branch with the panels and drawables swapped, and selectedMode
            // set to 1.
            if (mouseModeLayout.getVisibility() == GONE) {
                selectedMode = 1;
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.dl_anim_enter_alpha);
                touchModeLayout.startAnimation(animation);
                touchModeLayout.setVisibility(GONE);

                TranslateAnimation enterAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0
                        , TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0);
                enterAnim.setDuration(500);
                mouseModeLayout.setVisibility(VISIBLE);
                mouseModeLayout.startAnimation(enterAnim);

                mouseModeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.dl_mouse_press));
                touchModeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.dl_touch_nomal));

            }
        } else if (id == R.id.btn_use_touch || id == R.id.btn_use_mouse) {
            if (guideListener != null) {
                guideListener.onChooseResult(selectedMode);
            }
        }

    }

    /**
     * 对用户选择的操作类型的回调
     */
    public interface OnChooseResultListener {
        void onChooseResult(int selectedMode);
    }

    /**
     * Replaces any earlier listener. With no listener set, confirm clicks do nothing.
     */
    public void setOnGuideViewListener(DLGuideLayout.OnChooseResultListener guideListener) {
        this.guideListener = guideListener;

    }

    public DLGuideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initWithContext(context);
    }

    public DLGuideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initWithContext(context);
    }
}
