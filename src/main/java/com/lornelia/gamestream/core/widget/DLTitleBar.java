/*
 * Builds a fixed-layout title bar in code: a white 44 dp strip with a back image button on the
 * left, a centered single-line marquee title, a right text button and a thin divider underneath.
 * The constructor fills every size, color and type field with built-in defaults, creates
 * titleContainer and the divider, then places the left, center and right views inside
 * titleContainer. onClick routes taps on those views to the two listener interfaces.
 * toggleStatusBarMode switches the hosting Activity's status bar between light and dark through
 * NavBarUtils.
 */
package com.lornelia.gamestream.core.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.tools.NavBarUtils;
import com.lornelia.gamestream.core.utils.CommonUtils;

/**TitleBar类，抽象了一个标准的TitleBar模型**/
public class DLTitleBar extends RelativeLayout implements View.OnClickListener {
    /**
     * Pixel sizes converted from 2, 5 and 12 dp. smallMargin and mediumMargin size and inset the
     * side buttons, and horizontalPadding pads their content and keeps the title off the edges.
     */
    private int smallMargin;
    private int mediumMargin;
    private int horizontalPadding;

    /**
     * Apart from titleContainer, each child stays null when its type or flag does not call for it.
     * Code that reads these fields must check for null, as getTitle and setTitle do.
     */
    private RelativeLayout titleContainer;
    private TextView leftTextView;
    private ImageButton leftImageButton;
    private LinearLayout centerLayout;
    private TextView centerTextView;
    private TextView rightTextView;
    private ImageButton rightImageButton;
    private View statusBarView;
    private View dividerView;
    private View shadowView;

    /**
     * Holds 0 or 1. toggleStatusBarMode picks light mode when it moves this from 0 to 1, and dark
     * mode when it moves it back.
     */
    private int statusBarMode;
    private int statusBarColor;
    private int titleBarColor;
    /**
     * Total bar height in px, divider included. initLayout shrinks titleContainer by the divider
     * height so that the two together stay at this value.
     */
    private int titleBarHeight;
    private boolean transparentStatusBarEnabled;

    /**
     * Holds one of the TITLE_BAR_LEFT_* codes. The left* text fields and leftDrawableRes style
     * only the text variant, while backIconRes feeds only the image variant.
     */
    private int leftType;
    private int leftTextColor;
    private float leftTextSize;
    private int leftDrawableRes;
    private int backIconRes;
    private float drawablePadding;

    private int centerType;
    private String titleText;
    private int centerTextColor;
    private float centerTextSize;
    private boolean marqueeEnabled;

    private String rightText;
    private int rightTextColor;
    private float rightTextSize;
    private int rightIconRes;
    private int rightType;

    /**
     * Receives taps from the side buttons. onClick drops every tap while this is null, including
     * the center double-tap check.
     */
    private OnTitleBarClickListener clickListener;

    private OnTitleBarDoubleClickListener doubleClickListener;

    /**
     * Type codes compared by addChildViews and the add*View methods. The two left button codes
     * also serve as the action numbers (1 and 2) passed for left taps; right and center taps pass
     * the literals 3, 4 and 5.
     */
    private static final int TITLE_BAR_LEFT_NONE = 0;
    private static final int TITLE_BAR_LEFT_TEXT_BUTTON = 1;
    private static final int TITLE_BAR_LEFT_IMAGE_BUTTON = 2;
    private static final int TITLE_BAR_CENTER_NONE = 0;
    private static final int TITLE_BAR_CENTER_TEXT = 1;
    private static final int TITLE_BAR_RIGHT_NONE = 0;
    private static final int TITLE_BAR_RIGHT_TEXT_BUTTON = 1;
    private static final int TITLE_BAR_RIGHT_IMAGE_BUTTON = 2;

    /**
     * Fixed palette: white fills the bar, light gray the divider, and darkTextColor the title and
     * right text.
     */
    private static final int whiteColor = Color.parseColor("#FFFFFF");
    private static final int lightGrayColor = Color.parseColor("#DDDDDD");
    private static final int midGrayTextColor = Color.parseColor("#666666");
    private static final int darkTextColor = Color.parseColor("#333333");

    /**
     * hasDivider takes precedence over shadowHeight. The shadow view is built only when there is
     * no divider and shadowHeight, in dp, is non-zero.
     */
    private boolean hasDivider;
    private int dividerColor;
    private float shadowHeight;
    /**
     * Time in ms of the previous center-area tap. Because it starts at 0, the first tap's
     * difference is far above 500 ms, so that tap can never count as a double tap.
     */
    private long lastClickTime = 0;

    /**
     * Keep these three calls in this order. Calling addChildViews before initLayout would add into
     * a null titleContainer and throw. Running initLayout before initAttributes would give
     * titleContainer a height of 0.
     */
    public DLTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        initLayout(context);
        addChildViews(context);
    }

    /**
     * The attrs argument is not read here; every field gets a fixed default.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        smallMargin = CommonUtils.dip2px(context, 2);
        mediumMargin = CommonUtils.dip2px(context, 5);
        horizontalPadding = CommonUtils.dip2px(context, 12);

        // Both paths leave transparentStatusBarEnabled false, so initLayout computes
        // needStatusBarSupport as false and builds no status-bar strip.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            transparentStatusBarEnabled = false;
        }
        //状态栏模式
        statusBarMode = 0;

        //设置标题栏区域的背景
        titleBarColor = whiteColor;
        //高度
        titleBarHeight = CommonUtils.dip2px(context, 44);
        //设置状态栏的颜色
        statusBarColor = whiteColor;

        hasDivider = true;
        dividerColor = lightGrayColor;
        shadowHeight = 0;

        //左侧按钮 0无  1文字 2图片
        leftType = 2;
        backIconRes = R.mipmap.dl_ic_titlebar_back_normal;

        //中间按钮类型
        centerType = 1;
        //标题内容
        titleText = "";
        //标题内容颜色
        centerTextColor = darkTextColor;
        //标题内容大小
        centerTextSize = CommonUtils.dip2px(context, 18);
        marqueeEnabled = true;
        //右侧文字按钮（如网页的分享），无文字时不显示
        rightType = TITLE_BAR_RIGHT_TEXT_BUTTON;
        rightTextColor = darkTextColor;
        // These px sizes come from dip2px and are applied with COMPLEX_UNIT_PX. They therefore
        // scale with screen density but ignore the user's font-size setting.
        rightTextSize = CommonUtils.dip2px(context, 15);
    }

    //左侧按钮部分
    private void addLeftView(Context context) {
        RelativeLayout.LayoutParams params = new LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        if (leftType == TITLE_BAR_LEFT_TEXT_BUTTON) {
            leftTextView = new TextView(context);
            leftTextView.setId(NavBarUtils.generateViewId());
            leftTextView.setTextColor(leftTextColor);
            leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
            leftTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);//靠左
            leftTextView.setSingleLine(true);
            leftTextView.setMaxLines(1);
            leftTextView.setOnClickListener(this);
            //如果有设置左侧drawable
            if (leftDrawableRes != 0) {
                //文字内容和自己的drawable的距离
                leftTextView.setCompoundDrawablePadding((int) drawablePadding);
                // From API 17 the relative setter puts the drawable at the start edge, which is
                // the right side in RTL layouts. Older APIs only support the absolute left edge.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    leftTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            leftDrawableRes, 0, 0, 0);
                } else {
                    leftTextView.setCompoundDrawablesWithIntrinsicBounds(
                            leftDrawableRes, 0, 0, 0);
                }
            }
            //设置和四边距离
            leftTextView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
            titleContainer.addView(leftTextView, params);//添加左侧文字到自己布图
        } else if (leftType == TITLE_BAR_LEFT_IMAGE_BUTTON) {
            //左侧图片按钮
            leftImageButton = new ImageButton(context);
            leftImageButton.setId(NavBarUtils.generateViewId());
            leftImageButton.setBackgroundResource(R.drawable.dl_sel_titlebar_left_bg);//设置背景
            leftImageButton.setImageResource(backIconRes);//设置图标
            leftImageButton.setPadding(horizontalPadding, 0, horizontalPadding, 0);//设置要和四边距离
            leftImageButton.setOnClickListener(this);
            leftImageButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);//图片自适应宽高放在正中间
            // The square side is titleBarHeight minus one smallMargin above and one below. For
            // example, a 132 px bar with a 6 px margin gives 132 − 12 = 120 px, leaving 6 px free
            // at the top and bottom once centered.
            int leftButtonSize = titleBarHeight - smallMargin * 2;//宽高
            //开始设置图片布局
            RelativeLayout.LayoutParams leftButtonParams = new LayoutParams(leftButtonSize,
                    leftButtonSize);
            leftButtonParams.leftMargin = smallMargin;
            leftButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);//左对齐
            leftButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);//垂直居中
            titleContainer.addView(leftImageButton, leftButtonParams);
        }
    }
    /**返回所在Activity的Window**/
    private Window getActivityWindow() {
        Context context = getContext();
        Activity activity;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            // Unwraps ContextWrapper layers until an Activity is found; if none is found,
            // activity stays null and the null check below returns null.
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            activity = context instanceof Activity ? (Activity) context : null;
        }
        if (null != activity) {
            return activity.getWindow();
        }
        return null;
    }

    //添加TitleBar中间部分
    private void addCenterView(Context context) {
        // Only the text type builds anything. The click listener sits on the wrapping
        // LinearLayout, so the whole center area, not just the text, is the target for double-tap
        // detection in onClick.
        if (centerType == TITLE_BAR_CENTER_TEXT) {
            centerLayout = new LinearLayout(context);//垂直布局
            centerLayout.setId(NavBarUtils.generateViewId());
            centerLayout.setGravity(Gravity.CENTER);
            centerLayout.setOrientation(LinearLayout.VERTICAL);
            centerLayout.setOnClickListener(this);  //单击，双击事件
            //添加标题布局
            RelativeLayout.LayoutParams params = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            // CENTER_IN_PARENT centers the title on the full bar width, not in the space between
            // the side buttons. The margins keep it at least horizontalPadding from each edge.
            params.leftMargin = params.rightMargin = horizontalPadding;
            params.addRule(RelativeLayout.CENTER_IN_PARENT);//居中
            titleContainer.addView(centerLayout, params);

            //添加其中的文字
            centerTextView = new TextView(context);
            centerTextView.setText(titleText);
            centerTextView.setTextColor(centerTextColor);
            centerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, centerTextSize);//像素
            centerTextView.setGravity(Gravity.CENTER);//居中显示
            centerTextView.setSingleLine(true);         //单行
            centerTextView.setMaxLines(1);                    //最大行数1
            // Caps the title at half the physical screen width, read from system display metrics
            // rather than from this view. For example, a 1080 px wide screen gives a 540 px cap.
            centerTextView.setMaxWidth(Resources.getSystem().getDisplayMetrics().widthPixels / 2);
            // A marquee only scrolls while its TextView is selected or focused, so
            // setSelected(true) starts it without taking focus. A repeat limit of -1 scrolls
            // indefinitely, and scrolling happens only when the text is wider than the cap.
            if (marqueeEnabled) {
                centerTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                centerTextView.setMarqueeRepeatLimit(-1);
                centerTextView.requestFocus();
                centerTextView.setSelected(true);
            }
            LinearLayout.LayoutParams centerLp = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            centerLayout.addView(centerTextView, centerLp);
        }
    }

    //添加TitleBar右侧部分
    private void addRightView(Context context) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        // The view is added even when rightText is null. It then shows no text but still takes its
        // padding width and receives taps.
        if (rightType == TITLE_BAR_RIGHT_TEXT_BUTTON) {
            rightTextView = new TextView(context);
            rightTextView.setId(NavBarUtils.generateViewId());
            rightTextView.setText(rightText);
            rightTextView.setTextColor(rightTextColor);
            rightTextView.setClickable(true);
            rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);//像素
            rightTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);//靠右，垂直居中显示
            rightTextView.setSingleLine(true);//单行
            rightTextView.setMaxLines(1);//最大显示1行
            rightTextView.setPadding(horizontalPadding, 0, horizontalPadding, 0);//边距
            rightTextView.setOnClickListener(this);
            titleContainer.addView(rightTextView, params);
        } else if (rightType == TITLE_BAR_RIGHT_IMAGE_BUTTON) {
            rightImageButton = new ImageButton(context);
            rightImageButton.setId(NavBarUtils.generateViewId());
            rightImageButton.setImageResource(rightIconRes);  //设置图片
            rightImageButton.setBackgroundResource(R.drawable.dl_sel_titlebar_left_bg);
            rightImageButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);//自适应大小放正中间
            rightImageButton.setPadding(horizontalPadding, 0, horizontalPadding, 0);//四边间隔
            rightImageButton.setOnClickListener(this);
            // The side is titleBarHeight minus a single mediumMargin, whereas the left button
            // subtracts two margins. For example, 132 − 15 = 117 px, with a 15 px gap to the right
            // edge.
            int rightButtonSize = titleBarHeight - mediumMargin;//宽高
            RelativeLayout.LayoutParams rightButtonParams = new RelativeLayout.LayoutParams(
                    rightButtonSize, rightButtonSize);
            rightButtonParams.rightMargin = mediumMargin;
            rightButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);//靠右，垂直居中
            rightButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
            titleContainer.addView(rightImageButton, rightButtonParams);
        }
    }

    /**
     * The add*View methods ignore codes they do not know. An out-of-range type therefore leaves
     * that slot empty instead of failing.
     */
    private void addChildViews(Context context) {
        if (leftType != TITLE_BAR_LEFT_NONE) {
            addLeftView(context);
        }
        if (centerType != TITLE_BAR_CENTER_NONE) {
            addCenterView(context);
        }
        if (rightType != TITLE_BAR_RIGHT_NONE) {
            addRightView(context);
        }
    }

    public TextView getCenterTextView() {
        return centerTextView;
    }

    public String getTitle() {
        if (centerTextView != null) {
            return centerTextView.getText().toString();
        }
        return "";
    }

    public TextView getmTvRight() {
        return rightTextView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    //点击位置：1左侧文字 2左侧图片 3右侧文字 4右侧图片 5中间文字
    @Override
    public void onClick(View view) {
        // Because of this early return, a double-click listener on its own never fires.
        if (clickListener == null) {
            return;
        }
        // View does not override equals, so these checks compare identity, and null fields never
        // match. Each center tap stores its time, and a tap within 500 ms of the previous one
        // fires the double-click listener. For example, taps at 0, 300 and 600 ms fire at 300 and
        // again at 600. A center tap never reaches clickListener.
        if (view.equals(centerLayout)) {//500ms内两次点击视为双击
            if (doubleClickListener != null) {
                if (System.currentTimeMillis() - lastClickTime < 500) {
                    doubleClickListener.onClicked(view);
                }

                lastClickTime = System.currentTimeMillis();

            }
        } else if (view.equals(leftTextView)) {
            clickListener.onClicked(view,
                    TITLE_BAR_LEFT_TEXT_BUTTON,
                    null);
        } else if (view.equals(leftImageButton)) {
            clickListener.onClicked(view,
                    TITLE_BAR_LEFT_IMAGE_BUTTON,
                    null);
        } else if (view.equals(rightTextView)) {
            clickListener.onClicked(view,
                    3,
                    null);
        } else if (view.equals(rightImageButton)) {
            clickListener.onClicked(view,
                    4,
                    null);
        } else if (view.equals(centerTextView)) {
            clickListener.onClicked(view,
                    5,
                    null);
        }
    }


    /**
     * Paints the status strip (when present) and titleContainer instead of this view itself;
     * super.setBackgroundColor is not called.
     */
    @Override
    public void setBackgroundColor(int color) {
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(color);
        }
        titleContainer.setBackgroundColor(color);
    }

    /**
     * Makes the children transparent first. Without this step the resource set on this view would
     * sit hidden behind the opaque titleContainer.
     */
    @Override
    public void setBackgroundResource(int resid) {
        setBackgroundColor(Color.TRANSPARENT);
        super.setBackgroundResource(resid);
    }

    public void setOnTitleBarClickListener(OnTitleBarClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    public void setOnTitleBarDoubleClickListener(OnTitleBarDoubleClickListener listener) {
        this.doubleClickListener = listener;
    }

    public void setTitle(String title) {
        if (centerTextView != null) {
            centerTextView.setText(title);
        }
    }
/**切换状态栏明暗模式**/
    public void toggleStatusBarMode() {
        // With no Activity behind the context, nothing changes, not even statusBarMode. Otherwise
        // the status bar is made transparent again on every call before the mode flips.
        Window window = getActivityWindow();
        if(null == window) return;
        NavBarUtils.transparentStatusBar(window);//设置状态栏透明色

        if (statusBarMode == 0) {
            statusBarMode = 1;
            NavBarUtils.setLigthMode(window);
        } else {
            statusBarMode = 0;
            NavBarUtils.setDarkMode(window);
        }
    }
/**初始化标题栏布局**/
    private void initLayout(Context context) {
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        // When this is true, the strip takes the status bar height and titleContainer is placed
        // BELOW it by id. Otherwise titleContainer sits at the top.
        boolean needStatusBarSupport = NavBarUtils.supportTransparentStatusBar() &&
                transparentStatusBarEnabled;
        if (needStatusBarSupport) {
            int navBarHeight = NavBarUtils.getStatusBarHight(context);
            statusBarView = new View(context);
            statusBarView.setId(NavBarUtils.generateViewId());
            statusBarView.setBackgroundColor(statusBarColor);
            RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, navBarHeight);
            rp.addRule(ALIGN_TOP);
            addView(statusBarView, rp);
        }

        titleContainer = new RelativeLayout(context);//标题布局容器
        titleContainer.setId(NavBarUtils.generateViewId());
        titleContainer.setBackgroundColor(titleBarColor);
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, titleBarHeight);
        if (needStatusBarSupport) {
            rp.addRule(BELOW, statusBarView.getId());
        } else {
            rp.addRule(ALIGN_TOP);
        }
        if (hasDivider) {
            // The divider is at least 1 px even if 0.4 dp converts to 0. Subtracting it keeps the
            // container plus the divider at titleBarHeight; for example, a 131 px container and a
            // 1 px divider for a 132 px bar.
            rp.height = titleBarHeight - Math.max(1, CommonUtils.dip2px(context, 0.4f));
        } else {
            rp.height = titleBarHeight;
        }
        addView(titleContainer, rp);
        if (hasDivider) {
            dividerView = new View(context);
            dividerView.setBackgroundColor(dividerColor);
            rp = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    Math.max(1, CommonUtils.dip2px(context, 0.4f)));
            rp.addRule(BELOW, titleContainer.getId());
            addView(dividerView, rp);
        } else if (shadowHeight != 0) {
            shadowView = new View(context);
            shadowView.setBackgroundResource(R.drawable.dl_titlebar_bottom_shadow);
            rp = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    CommonUtils.dip2px(context, shadowHeight));
            rp.addRule(BELOW, titleContainer.getId());
            addView(shadowView, rp);
        }
    }

    /**
     * action is 1 to 5, as mapped in onClick; this class always passes null for extra.
     */
    public interface OnTitleBarClickListener {
        void onClicked(View v, int action, String extra);
    }

    public interface OnTitleBarDoubleClickListener {
        void onClicked(View v);
    }
}
