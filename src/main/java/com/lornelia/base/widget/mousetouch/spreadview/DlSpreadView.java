/*
 * Shows a click ripple at the last press point. One of two prebuilt ripple boxes is chosen by the
 * left flag and moved so its centre sits on the stored touch. Its inner circle then shrinks while
 * its outer ring grows and fades. The constructor must run initColors before initViews, because
 * initViews hands the colour fields to the circles. onTouchEvent only records the press position
 * and showMouseEffect reads it later. Each side keeps its own animation sets, which are built on
 * first use and restarted on later calls, and the shrink listener hides its box when it finishes.
 */
package com.lornelia.base.widget.mousetouch.spreadview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.CommonUtils;

public class DlSpreadView extends FrameLayout{
    //左边配置
    //内圆
    private InnerCircle leftInnerCircle;
    //内圆颜色
    private int leftInnerColor;
    private int leftInnerHaloColor;
    //外圆
    private OuterCircle leftOuterCircle;
    //外圆颜色
    private int leftOuterColorStart;
    private int leftOuterHaloColor;
    //右边 配置
    private InnerCircle rightInnerCircle;
    private int rightInnerColor;
    private int rightInnerHaloColor;
    private OuterCircle rightOuterCircle;
    private int rightOuterColorStart;
    private int rightOuterHaloColor;
    private Context context;
    private View rootView;
    private float touchX;

    private float touchY;
    /**
     * Set false by the listeners when the matching animation starts and true when it ends.
     */
    private boolean leftSpreadEnded;
    private boolean leftShrinkEnded;
    /**
     * Pixel radii computed once in initViews; outerRadius also fixes the size of both boxes.
     */
    private float innerRadius;
    private float outerRadius;
    private FrameLayout leftAnimView;
    private FrameLayout rightAnimView;
    /**
     * Side length shared by both ripple boxes, used to centre a box on the touch point.
     */
    private int animViewWidth;

    private boolean rightSpreadEnded;
    private boolean rightShrinkEnded;
    public DlSpreadView(Context context) {
        this(context, null);
    }

    public DlSpreadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DlSpreadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context= context;
        // Colours are set first because initViews passes them straight into the circles'
        // setParams.
        initColors();
        initViews();

    }

    /**
     * Each set is built on the first ripple of its side and reused for every later one.
     */
    private AnimationSet leftSpreadAnim;
    private AnimationSet leftShrinkAnim;
    private AnimationSet rightSpreadAnim;
    private AnimationSet rightShrinkAnim;

    private void initViews() {
        innerRadius = CommonUtils.dip2px(getContext(),9);
        outerRadius = CommonUtils.dip2px(getContext(),20);
        rootView = LayoutInflater.from(context).inflate(R.layout.dl_spread_view,this,true);
        leftInnerCircle = rootView.findViewById(R.id.inner_circler_left);
        leftOuterCircle = rootView.findViewById(R.id.outer_circle_left);
        leftAnimView = rootView.findViewById(R.id.dl_spread_id_animview_left);

        LayoutParams leftAnimViewLayoutParams = (LayoutParams) leftAnimView.getLayoutParams();
        // The box is four outer radii wide, so the outer ring, scaled to twice its radius by the
        // spread animation, just reaches the box edge; e.g. an outer radius of 40 px gives a 160
        // px box with its centre at 80,80.
        leftAnimViewLayoutParams.width= leftAnimViewLayoutParams.height = (int) (outerRadius *2 * 2);
        leftAnimView.setLayoutParams(leftAnimViewLayoutParams);
        // Both circles are drawn about the box centre, using integer halves of its size.
        leftInnerCircle.setParams(innerRadius, leftAnimViewLayoutParams.width /2 , leftAnimViewLayoutParams.height /2, leftInnerColor, leftInnerHaloColor);
        leftOuterCircle.setParams(outerRadius, leftAnimViewLayoutParams.width /2 , leftAnimViewLayoutParams.height /2, leftOuterColorStart, leftOuterHaloColor);
        animViewWidth = leftAnimViewLayoutParams.width;


        rightInnerCircle = rootView.findViewById(R.id.inner_circler_right);
        rightOuterCircle = rootView.findViewById(R.id.outer_circle_right);
        rightAnimView = rootView.findViewById(R.id.dl_spread_id_animview_right);

        LayoutParams rightAnimViewLayoutParams = (LayoutParams) rightAnimView.getLayoutParams();
        // Same sizing as the left box, which is why animViewWidth taken from the left box also
        // fits this one.
        rightAnimViewLayoutParams.width= rightAnimViewLayoutParams.height = (int) (outerRadius *2 * 2);
        rightAnimView.setLayoutParams(rightAnimViewLayoutParams);

        rightInnerCircle.setParams(innerRadius, rightAnimViewLayoutParams.width /2 , rightAnimViewLayoutParams.height /2, rightInnerColor, rightInnerHaloColor);
        rightOuterCircle.setParams(outerRadius, rightAnimViewLayoutParams.width /2 , rightAnimViewLayoutParams.height /2, rightOuterColorStart, rightOuterHaloColor);
    }

    private void initColors(){
        // Colour strings are parsed as ARGB by Color.parseColor; six-digit values come out fully
        // opaque.
        leftInnerColor = Color.parseColor("#cc00f0c6");
        leftInnerHaloColor = Color.parseColor("#89fff2");
        leftOuterColorStart = 0;
        leftOuterHaloColor = Color.parseColor("#6689fff2");

        rightInnerColor = Color.parseColor("#cc00b4ff");
        rightInnerHaloColor = Color.parseColor("#33007cef");
        rightOuterColorStart = Color.parseColor("#33007cef");
        rightOuterHaloColor = Color.parseColor("#66007cef");
    }
    /**
     * Grows the left outer ring to twice its size about its own centre while fading it to
     * transparent over 400 ms; fill-after keeps that end state until the next run.
     */
    private void playLeftSpread(){
        if(leftSpreadAnim == null){
            leftSpreadAnim = new AnimationSet(true);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1, 2, 1, 2, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(400);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(400);
            leftSpreadAnim.addAnimation(scaleAnimation);
            leftSpreadAnim.addAnimation(alphaAnimation);
            leftSpreadAnim.setFillAfter(true);
            leftSpreadAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    leftSpreadEnded = false;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    leftSpreadEnded = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // The set is attached to the circle only on the first call; later calls restart the
            // already attached set through startNow below.
            leftOuterCircle.startAnimation(leftSpreadAnim);
        }
        leftSpreadAnim.startNow();
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the press position is kept, in this view's own coordinates; move and up events
        // leave it unchanged.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            touchX = event.getX();
            touchY = event.getY();
        }
        // The superclass decides whether the event is consumed.
        return super.onTouchEvent(event);
    }

    /**
     * true shows the left box and false the right one; the other box is set to GONE so only one
     * ripple is visible at a time.
     */
    public void showMouseEffect(boolean left){
        if(left){
            if(leftAnimView.getVisibility() != View.VISIBLE) {
                leftAnimView.setVisibility(View.VISIBLE);
            }
            rightAnimView.setVisibility(View.GONE);

            // Places the box's top-left corner so its centre lands on the touch; e.g. a press at
            // 300,200 with a 160 px box puts the corner at 220,120.
            leftAnimView.setX(touchX - animViewWidth / 2);
            leftAnimView.setY(touchY - animViewWidth / 2);
            startAnimLeft();
        }else {
            leftAnimView.setVisibility(View.GONE);
            if(rightAnimView.getVisibility() != View.VISIBLE) {
                rightAnimView.setVisibility(View.VISIBLE);
            }
            rightAnimView.setX(touchX - animViewWidth / 2);
            rightAnimView.setY(touchY - animViewWidth / 2);

            startAnimRight();
        }
    }
    /**
     * Shrink and spread start together and both last 400 ms, so the shrink listener hides the box
     * at about the time the ring has faded out.
     */
    public void startAnimLeft(){

        playLeftShrink();
        playLeftSpread();
    }

    /**
     * Scales the left inner circle down to 40% about its centre over 400 ms; when it ends, the
     * whole left box is set to GONE, which ends the ripple.
     */
    private void playLeftShrink(){
        if(leftShrinkAnim == null){
            leftShrinkAnim = new AnimationSet(true);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.4f, 1, 0.4f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(400);
            leftShrinkAnim.addAnimation(scaleAnimation);
            leftShrinkAnim.setFillAfter(true);
            leftShrinkAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    leftShrinkEnded = false;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    leftShrinkEnded = true;
                    leftAnimView.setVisibility(View.GONE);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            leftInnerCircle.startAnimation(leftShrinkAnim);
        }
        leftShrinkAnim.startNow();
    }

    /**
     * Right-hand counterpart of startAnimLeft, using the right circles and box.
     */
    public void startAnimRight(){
        playRightShrink();
        playRightSpread();
    }

    /**
     * Same shrink as on the left, but it hides the right box when it finishes.
     */
    private void playRightShrink(){
        if(rightShrinkAnim == null){
            rightShrinkAnim = new AnimationSet(true);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.4f, 1, 0.4f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(400);
            rightShrinkAnim.addAnimation(scaleAnimation);
            rightShrinkAnim.setFillAfter(true);
            rightShrinkAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    rightShrinkEnded = false;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rightShrinkEnded = true;

                    rightAnimView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            rightInnerCircle.startAnimation(rightShrinkAnim);
        }
        rightShrinkAnim.startNow();
    }
    /**
     * Same grow-and-fade as playLeftSpread, applied to the right outer ring.
     */
    private void playRightSpread(){
        if(rightSpreadAnim == null){
            rightSpreadAnim = new AnimationSet(true);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1, 2, 1, 2, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(400);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(400);
            rightSpreadAnim.addAnimation(scaleAnimation);
            rightSpreadAnim.addAnimation(alphaAnimation);
            rightSpreadAnim.setFillAfter(true);
            rightSpreadAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    rightSpreadEnded = false;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rightSpreadEnded = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            rightOuterCircle.startAnimation(rightSpreadAnim);
        }
        rightSpreadAnim.startNow();
    }
}
