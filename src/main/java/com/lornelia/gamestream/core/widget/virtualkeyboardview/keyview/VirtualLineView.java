/*
 * A draggable guide line. The drawn line is a thin coloured child View inside a RelativeLayout
 * that is linePadding wider on each side across the line, which enlarges the touch area. A touch
 * that stays within 20 px shows a highlight and a floating auxiliary panel in parentView with
 * remove, lengthen and shorten buttons. A larger move drags the line, clamped to the screen.
 * Position and length are mirrored into a LineConfig whose left and top describe the drawn line,
 * not the padded view, so the conversions add or subtract linePadding. Length stays between half
 * and all of the screen size along the line.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lornelia.base.util.eventbus.org.greenrobot.EventBus;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.config2.StreamConfig;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.widget.input.event.KeyboardShowState;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.LineConfig;

public class VirtualLineView extends RelativeLayout implements View.OnClickListener {
    private int lineLength;
    private int linePadding;
    private int lineThick;
    private Context context;
    private View lineView;//真正画线的view
    private View auxiView;//辅助view（包括移除、增加长度和缩短等按钮）
    private int identify;
    private int screenHeight, screenWidth;
    private boolean isShowAuxi = false;//是否显示辅助view
    private int direction;
    /**
     * Holds screenWidth and screenHeight. The drag code clamps the view against these values.
     */
    private Point screenSize = new Point();
    private int auxiGap;
    /**
     * One fifth of half the screen size along the line. For example, with a width of 1920 each
     * lengthen or shorten moves 192 px.
     */
    private int stepSize;
    private LineConfig lineConfig;
    private ViewGroup parentView;
    public LineActionListener lineListener;
    private float downRawX;
    private float downRawY;
    private float touchOffsetX;
    private float touchOffsetY;

    /**
     * lineClicked fires after a tap. removeLine fires from the remove button before the view
     * detaches itself and its panel.
     */
    public interface LineActionListener {
        void lineClicked(int identify);

        void removeLine(int identify);
    }

    private RelativeLayout.LayoutParams selfParams;
    private RelativeLayout.LayoutParams lineViewParams;
    /**
     * Set on ACTION_DOWN and cleared once the finger leaves the 20 px box. After that it stays
     * false for the rest of the gesture, even if the finger comes back.
     */
    private boolean isTap = false;
    /**
     * Posted on every touch event while StreamConfig.ifEnabled is set.
     */
    private KeyboardShowState lineEvent;


    /**
     * 将各个线条都封装成view
     *
     * @param context        上下文
     * @param screenWidth    屏幕宽
     * @param screenHeight   屏幕高
     * @param fixedX         线的位置x值
     * @param fixedY         线的位置y值
     * @param direction      横线还是竖线，0--横线，1--竖线
     * @param length         线的长度
     * @param addView        增加辅助view的父容器，在这之上显示出来辅助view
     * @param lineRemoveImpl 线条的监听
     */
    public VirtualLineView(Context context, int screenWidth, int screenHeight, int fixedX, int fixedY,
                           int direction, int length, ViewGroup addView, LineActionListener lineRemoveImpl) {
        super(context);
        this.context = context;
        this.parentView = addView;
        this.lineLength = length;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;

        // Must run before the LineConfig is built, because the conversion below reads linePadding.
        initDimensions();
        this.direction = direction;
        this.lineListener = lineRemoveImpl;

        // fixedX and fixedY are the padded view's top-left corner. For a horizontal line the drawn
        // line sits linePadding lower, and for a vertical line it sits linePadding further right,
        // so the stored config points at the line itself.
        if (direction == 0) {//横线
            lineConfig = new LineConfig(fixedX, fixedY + linePadding, direction, length);
        } else if (direction == 1) {
            lineConfig = new LineConfig(fixedX + linePadding, fixedY, direction, length);
        }

        buildLineViews(context, fixedX, fixedY);
    }

    public VirtualLineView(Context context, int screenWidth, int screenHeight, LineConfig config,
                           ViewGroup addView, LineActionListener removeImpl) {
        // Rebuilds a line from a saved LineConfig, which is kept and then updated in place by
        // drags and resizes.
        super(context);
        this.context = context;
        this.parentView = addView;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.lineListener = removeImpl;

        initDimensions();
        // With a null config the view keeps no child views, no panel and no LineConfig.
        if (null == config) return;

        this.lineConfig = config;

        // Clamps the saved length to half-to-full of the screen size. For example, a horizontal
        // length of 700 on a 1920 px wide screen becomes 960.
        int temLinLength = config.getLineLength();
        direction = config.getLineDirection();
        if (direction == 0) {//横线
            if (temLinLength < screenWidth / 2) {
                lineLength = screenWidth / 2;
            } else if (temLinLength > screenWidth) {
                lineLength = screenWidth;
            } else {
                lineLength = temLinLength;
            }

            // This is the inverse of the first constructor's conversion: subtracting linePadding
            // turns the stored line position back into the padded view's top-left corner.
            buildLineViews(context, config.getLineLeft(), config.getLineTop() - linePadding);
        } else if (direction == 1) {//竖线

            if (temLinLength < screenHeight / 2) {
                lineLength = screenHeight / 2;
            } else if (temLinLength > screenHeight) {
                lineLength = screenHeight;
            } else {
                lineLength = temLinLength;
            }
            buildLineViews(context, config.getLineLeft() - linePadding, config.getLineTop());
        }
    }

    /**
     * 为横线或者竖线增加辅助监听的view
     */
    public void addAuxiView(int resId) {
        // The view is inflated with no root, so addView gives it default RelativeLayout params,
        // and the cast below relies on that. The inflated view is then fixed at 400 by 100 px and
        // centred along the line.
        View auxView = LayoutInflater.from(context).inflate(resId, null);
        addView(auxView);
        RelativeLayout.LayoutParams auxiParam = (RelativeLayout.LayoutParams) auxView.getLayoutParams();
        auxiParam.width = 400;
        auxiParam.height = 100;
        if (direction == 0) {
            setGravity(Gravity.CENTER_HORIZONTAL);
        } else if (direction == 1) {
            setGravity(Gravity.CENTER_VERTICAL);
        }

        auxView.setLayoutParams(auxiParam);
    }

    public void closeAuxi() {
        // The flag is cleared even when there is no panel. The transparent background removes the
        // highlight that a tap sets.
        isShowAuxi = false;
        if (null != parentView && null != auxiView) {
            setBackgroundColor(Color.parseColor("#00000000"));
            parentView.removeView(auxiView);
        }
    }

    public int getIdentify() {
        return identify;
    }

    public LineConfig getLineConfig() {
        return lineConfig;
    }

    public int getLinePadding() {
        return linePadding;
    }

    public int getLineThick() {
        return lineThick;
    }

    public void increaseAuxi() {
        // Type 2 means lengthen. The panel is repositioned afterwards so it stays centred on the
        // new length.
        resizeLine(2, stepSize);
        showAuxi();
    }

    public boolean isShowAuxi() {
        return isShowAuxi;
    }

    @Override
    public void onClick(View v) {
        // dl_virtual_line_auxi also has this listener but matches no branch, so a click on it does
        // nothing.
        int id = v.getId();
        if (id == R.id.dl_virtual_line_remove) {
            removeLine();
        } else if (id == R.id.dl_virtual_line_add) {
            increaseAuxi();
        } else if (id == R.id.dl_virtual_line_reduce) {
            reduceAuxi();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The event is posted on every action, including each move, before the action is handled.
        if (StreamConfig.ifEnabled)
            EventBus.getDefault().post(lineEvent);
        float rawx = ev.getRawX(), rawy = ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTap = true;
                downRawX = rawx;
                downRawY = rawy;
                // These are the offsets from the finger to the view's corner, so dragging keeps
                // the grab point under the finger. For example, with the view at x 100 and the
                // finger at raw x 150 the offset is -50, and moving the finger to 300 puts the
                // view at 250.
                touchOffsetX = getX() - ev.getRawX();
                touchOffsetY = getY() - ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // This is a 20 px slop box. While the finger stays inside it and isTap is still
                // set, nothing moves.
                if (Math.abs(rawx - downRawX) < 20 && Math.abs(rawy - downRawY) < 20
                        && isTap) {
                    isTap = true;

                } else {
                    isTap = false;
                    float dstx = ev.getRawX() + touchOffsetX;
                    float dsty = ev.getRawY() + touchOffsetY;
                    // Horizontal line: x keeps the whole measured width on screen. y may reach
                    // -linePadding so the drawn line can touch the top edge, and at the bottom the
                    // line plus its lower padding stays inside. For example, with linePadding 36
                    // and lineThick 6 on a 1080 px high screen, y is at most 1038.
                    if (direction == 0) {
                        if (dstx < 0) {
                            dstx = 0;
                        }
                        if (dstx + getMeasuredWidth() > screenSize.x) {
                            dstx = screenSize.x - getMeasuredWidth();
                        }
                        if (dsty < -linePadding) {
                            dsty = -linePadding;
                        }
                        if (dsty + linePadding + lineThick > screenSize.y) {
                            dsty = screenSize.y - lineThick - linePadding;
                        }

                        //增加位置信息的传递
                        if (null != lineConfig) {
                            lineConfig.setLineLeft((int) dstx);
                            // The config gets the drawn line's top, which is the view top plus
                            // linePadding.
                            lineConfig.setLineTop((int) (dsty + linePadding));
                        }
                    } else if (direction == 1) {
                        // Vertical line, mirrored: x may reach -linePadding so the line can touch
                        // the left edge, and y keeps the whole measured height on screen.
                        if (dstx + linePadding < 0) {
                            dstx = -linePadding;
                        }
                        if (dstx + lineThick + linePadding > screenSize.x) {
                            dstx = screenSize.x - linePadding - lineThick;
                        }
                        if (dsty < 0) {
                            dsty = 0;
                        }
                        if (dsty + getMeasuredHeight() > screenSize.y) {
                            dsty = screenSize.y - getMeasuredHeight();
                        }

                        if (null != lineConfig) {
                            lineConfig.setLineLeft((int) (dstx + linePadding));
                            lineConfig.setLineTop((int) dsty);
                        }
                    }
                    setX(dstx);
                    setY(dsty);
                    // The panel follows the line during a drag, but only if it is already shown.
                    showAuxi();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A gesture still inside the slop box counts as a tap. It highlights the view,
                // opens the panel and tells the listener, which closes the other lines' panels.
                if (Math.abs(rawx - downRawX) < 20 && Math.abs(rawy - downRawY) < 20
                        && isTap) {
                    setBackground(getResources().getDrawable(R.drawable.dl_shape_gkeyboard_linebg));
                    isShowAuxi = true;
                    showAuxi();
                    if (lineListener != null) {
                        lineListener.lineClicked(identify);
                    }
                }
                break;
        }
        // The DOWN event is always consumed, so this view receives the MOVE and UP events of the
        // gesture.
        return true;
    }

    public void reduceAuxi() {
        // Type 3 means shorten by one step.
        resizeLine(3, stepSize);
        showAuxi();
    }

    public void removeLine() {
        if (null != parentView && null != auxiView) {
            // The listener is told first so the manager updates its list and counters. Then the
            // panel and this view are taken out of parentView.
            if (lineListener != null) {
                lineListener.removeLine(identify);
            }
            parentView.removeView(auxiView);
            parentView.removeView(this);
        }
    }

    public void setIdentify(int identify) {
        this.identify = identify;
    }

    /**
     * selfParams and lineViewParams must already exist, which buildLineViews ensures before
     * calling this. The view's size across the line is lineThick plus linePadding on both sides,
     * and along the line it equals the length.
     */
    public void setLineLength(int length) {
        lineLength = length;
        //处理宽高
        if (direction == 0) {
            lineViewParams.width = length;
            lineViewParams.height = lineThick;
            selfParams.width = length;
            selfParams.height = lineThick + linePadding * 2;

            lineView.setPadding(0, 10, 0, 10);
        } else if (direction == 1) {
            lineViewParams.width = lineThick;
            lineViewParams.height = length;
            selfParams.width = lineThick + linePadding * 2;
            selfParams.height = length;

            lineView.setPadding(10, 0, 10, 0);
        }

        lineView.setLayoutParams(lineViewParams);
        setLayoutParams(selfParams);
    }

    public void setOnLineRemoveListener(LineActionListener impl) {
        lineListener = impl;
    }

    public void showAuxi() {
        // Only acts when the panel exists and isShowAuxi is set. The panel is attached to
        // parentView once and then only moved.
        if (auxiView != null && isShowAuxi) {
            if (auxiView.getParent() == null) {
                parentView.addView(auxiView);
            }
            // Positioning is posted so it runs after layout, when auxiView.getWidth and getHeight
            // hold real sizes rather than 0 on the first attach.
            post(new Runnable() {
                @Override
                public void run() {
                    // The panel is centred along the line and placed auxiGap past the padded view.
                    // If that would reach the screen edge, it is placed auxiGap before the view
                    // instead.
                    if (direction == 0) {//辅助view的显示位置
                        auxiView.setX(getX() + (lineLength - auxiView.getWidth()) / 2);
                        if (getY() + lineThick + auxiGap + 2 * linePadding + auxiView.getHeight() >= screenHeight) {
                            auxiView.setY(getY() - auxiGap - auxiView.getHeight());
                        } else {
                            auxiView.setY(getY() + lineThick + auxiGap + 2 * linePadding);
                        }
                    } else if (direction == 1) {
                        auxiView.setY(getY() + (lineLength - auxiView.getHeight()) / 2);
                        if (getX() + lineThick + auxiGap + 2 * linePadding + auxiView.getWidth() >= screenWidth) {
                            auxiView.setX(getX() - auxiGap - auxiView.getWidth());
                        } else {
                            auxiView.setX(getX() + lineThick + auxiGap + 2 * linePadding);
                        }
                    }

                }
            });
        }
    }

    private void initDimensions() {
        // These are in dp, passed through CommonUtils.dip2px: thickness 2, touch padding 12 and
        // panel gap 5. This must run after screenWidth and screenHeight are set, because
        // screenSize copies them.
        lineThick = CommonUtils.dip2px(getContext(), 2);
        linePadding = CommonUtils.dip2px(getContext(), 12);//触摸区域
        auxiGap = CommonUtils.dip2px(getContext(), 5);
        screenSize.set(screenWidth, screenHeight);
    }

    private void buildLineViews(Context context, int fixedX, int fixedY) {
        lineEvent = new KeyboardShowState(false, KeyboardShowState.TYPE_WORD);
        if (direction == 0) {//横线
            // For example, with screenWidth 1920 the step is 192 and the length is clamped to
            // between 960 and 1920.
            stepSize = (screenWidth / 2) / 5;//每次调整的间距

            if (lineLength < (screenWidth / 2)) {
                lineLength = screenWidth / 2;
            }

            if (lineLength > screenWidth) {
                lineLength = screenWidth;
            }
        } else if (direction == 1) {//竖线
            stepSize = (screenHeight / 2) / 5;
            if (lineLength < (screenHeight / 2)) {
                lineLength = screenHeight / 2;
            }

            if (lineLength > screenHeight) {
                lineLength = screenHeight;
            }

        }

        // WRAP_CONTENT and MATCH_PARENT are only initial values. setLineLength replaces them with
        // explicit sizes, and resizeLine then adds to or subtracts from those sizes.
        selfParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        lineViewParams = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lineViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        setX(fixedX);
        setY(fixedY);

        //默认长度
        lineView = new View(context);
        lineView.setBackgroundColor(Color.parseColor("#8000ffd8"));
        setLineLength(lineLength);
        addView(lineView);

        //设置辅助view
        if (direction == 0) {//横线
            // The panel is inflated here but stays detached until showAuxi attaches it to
            // parentView.
            auxiView = LayoutInflater.from(this.context).inflate(R.layout.dl_virtual_keyboard_hline_auxi, null);
        } else if (direction == 1) {//垂直线
            auxiView = LayoutInflater.from(this.context).inflate(R.layout.dl_virtual_keyboard_vline_auxi, null);
        }

        auxiView.findViewById(R.id.dl_virtual_line_remove).setOnClickListener(this);
        auxiView.findViewById(R.id.dl_virtual_line_add).setOnClickListener(this);
        auxiView.findViewById(R.id.dl_virtual_line_reduce).setOnClickListener(this);
        auxiView.findViewById(R.id.dl_virtual_line_auxi).setOnClickListener(this);
    }

    /**
     * type 2 lengthens and type 3 shortens. Both return early once the length is already at the
     * full or half screen limit.
     */
    private void resizeLine(int type, int step) {
        if (type == 3) {
            if (direction == 0 && lineLength <= screenWidth / 2) {
                return;
            }
            if (direction == 1 && lineLength <= screenHeight / 2) {
                return;
            }
        }

        if (type == 2) {
            if (direction == 0 && lineLength >= screenWidth) {
                return;
            }
            if (direction == 1 && lineLength >= screenHeight) {
                return;
            }
        }

        //向两个方向拉伸，而不是只向一个方向拉伸
        if (direction == 0) {//横向
            if (type == 2) {//拉长
                // The step is capped so the width never passes screenWidth, and the line grows by
                // step/2 on each side. If the left edge would go below 0 it is pinned at 0, and if
                // the right edge would pass the screen it is pinned there. For example, with
                // screenWidth 1920, a width of 960 at x 900 and a step of 192, the right edge
                // would be 1956, so x becomes 768 and the new width 1152 ends at 1920.
                if ((getMeasuredWidth() + step) > screenWidth) {
                    step = screenWidth - getMeasuredWidth();
                }
                float dstX = 0;
                if ((getX() - step / 2) < 0) {
                    dstX = 0;
                } else if ((getX() + getMeasuredWidth() + step / 2) > screenWidth) {
                    dstX = screenWidth - step - getMeasuredWidth();
                } else {
                    dstX = getX() - step / 2;
                }
                selfParams.width = selfParams.width + step;
                setX(dstX);
                setLayoutParams(selfParams);
                lineViewParams.width = lineViewParams.width + step;
                // The stored length is taken from the new view width. This depends on
                // getMeasuredWidth having matched selfParams.width before the change.
                lineLength = selfParams.width;
                if (lineConfig != null) {
                    lineConfig.setLineLeft((int) dstX);
                    lineConfig.setLineLength(lineLength);
                }
            } else if (type == 3) {//缩小
                // The step is capped so the width stays at least half the screen, and x moves
                // right by step/2 so the centre stays put. For example, a width of 1152 at x 768
                // with a step of 192 becomes 960 wide at x 864.
                if ((getMeasuredWidth() - step) < screenWidth / 2) {
                    step = getMeasuredWidth() - screenWidth / 2;
                }
                float dstX2 = getX() + step / 2;
                selfParams.width = selfParams.width - step;
                setX(dstX2);
                setLayoutParams(selfParams);
                lineViewParams.width = lineViewParams.width - step;
                lineLength = selfParams.width;
                if (lineConfig != null) {
                    lineConfig.setLineLeft((int) dstX2);
                    lineConfig.setLineLength(lineLength);
                }
            }
        } else if (direction == 1) {//竖向
            if (type == 2) {//拉长
                // Same as the horizontal lengthen, applied to height and y against screenHeight.
                if ((getMeasuredHeight() + step) > screenHeight) {
                    step = screenHeight - getMeasuredHeight();
                }
                float dstY = 0;
                if ((getY() - step / 2) < 0) {
                    dstY = 0;
                } else if ((getY() + getMeasuredHeight() + step / 2) > screenHeight) {
                    dstY = screenHeight - step - getMeasuredHeight();
                } else {
                    dstY = getY() - step / 2;
                }
                selfParams.height = selfParams.height + step;
                setY(dstY);
                setLayoutParams(selfParams);
                lineViewParams.height = lineViewParams.height + step;
                lineLength = selfParams.height;
                if (lineConfig != null) {
                    lineConfig.setLineTop((int) dstY);
                    lineConfig.setLineLength(lineLength);
                }
            } else if (type == 3) {//缩小
                // Same as the horizontal shorten, applied to height and y. The height never drops
                // below screenHeight / 2, and the centre keeps its position.
                if ((getMeasuredHeight() - step) < screenHeight / 2) {
                    step = getMeasuredHeight() - screenHeight / 2;
                }
                float dstY2 = getY() + step / 2;
                selfParams.height = selfParams.height - step;
                setY(dstY2);
                setLayoutParams(selfParams);
                lineViewParams.height = lineViewParams.height - step;
                lineLength = selfParams.height;
                if (lineConfig != null) {
                    lineConfig.setLineTop((int) dstY2);
                    lineConfig.setLineLength(lineLength);
                }
            }

        }
    }
}
