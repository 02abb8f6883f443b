/*
 * A horizontal scale selector. onLayout spreads one tick per data entry evenly across the padded
 * width. onDraw paints the track, the ticks, the first and last labels and a draggable circle. A
 * drag on the circle shifts circleX directly. On release, or on a short tap anywhere,
 * animateToPosition snaps the circle to a tick with a 200 ms ValueAnimator and then reports the
 * chosen index and string to the listener. Layout, drawing and touch handling share the points
 * list, spacing and circleX, so a layout pass must rebuild points before drawing or snapping uses
 * them.
 */
package com.lornelia.gamestream.core.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.lornelia.gamestream.core.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScaleSelectionView extends View {

    private Paint linePaint , circlePaint, textPaint ;
    private int trackWidth ;
    private int spacing ;

    private int lineColor , textColor ;
    private int tickLength = 15 ;
    private List< Point > points ; // 保存每个tick的坐标位置
    private Point tempPoint ;
    private int circleX = - 1 , circleY = 50 , circleRadius = 50 ; // 控制圆圈的位置和绘制半径
    private int circleColor ;
    private int textSize ;
    private int textOffset = 50 ;
    private List< String > data ;
    private int defaultIndex = 0 ;
    private OnScaleSelectionListener listener ;
    /**
     * Last touch position. While dragging, downX is reset on every move so each move applies only
     * its own delta; downY keeps the press position for the tap test.
     */
    private int downX , downY ;
    /**
     * True only when the press landed on the circle; it decides whether move and up act as a drag
     * or as a tap.
     */
    private boolean pressed ;

    /**
     * Stays null unless the interpolator attribute is set, in which case the animator keeps its
     * default timing.
     */
    private TimeInterpolator interpolator = null ;

    public ScaleSelectionView ( Context context ) {
        this ( context , null ) ;
    }

    public ScaleSelectionView ( Context context ,
                                @ Nullable AttributeSet attrs ) {
        this ( context , attrs , 0 ) ;
    }

    public ScaleSelectionView ( Context context ,
                                @ Nullable AttributeSet attrs ,
                                int defStyleAttr ) {
        super ( context , attrs , defStyleAttr ) ;

        readAttributes ( context , attrs ) ;
    }

    private void readAttributes ( Context context , AttributeSet attrs ) {
        // The list exists before any attribute is read, so layout and drawing see an empty list
        // rather than null when no data resource is given.
        data = new ArrayList <> ( ) ;

        TypedArray t = context.obtainStyledAttributes ( attrs , R.styleable.DLScaleSelectionView ) ;
        lineColor = t.getColor ( R.styleable.DLScaleSelectionView_scale_selction_line_color , Color.LTGRAY ) ;
        textColor = t.getColor ( R.styleable.DLScaleSelectionView_scale_selection_text_color , Color.DKGRAY ) ;
        circleColor = t.getColor ( R.styleable.DLScaleSelectionView_scale_selection_circle_color , Color.parseColor ( "#0189FF" ) ) ;

        int dataId = t.getResourceId ( R.styleable.DLScaleSelectionView_scale_selection_data , 0 ) ;
        if ( dataId != 0 ) {
            String[] da = context.getResources ( ).getStringArray ( dataId ) ;
            data.clear ( ) ;
            Collections.addAll ( data , da ) ;
        }

        defaultIndex = t.getInt ( R.styleable.DLScaleSelectionView_scale_selection_default_index , 0 ) ;
        // The fallbacks are raw pixels, 29 for the radius and 42 for the text size, not
        // density-scaled values.
        circleRadius = t.getDimensionPixelOffset ( R.styleable.DLScaleSelectionView_scale_selection_circle_radius , 29 ) ;
        textSize = t.getDimensionPixelSize ( R.styleable.DLScaleSelectionView_scale_selection_text_size , 42 ) ;

        // 插值器
        int interId = t.getResourceId ( R.styleable.DLScaleSelectionView_scale_selection_interpolator , 0 ) ;
        if ( interId != 0 ) {
            interpolator = AnimationUtils.loadInterpolator ( context , interId ) ;
        }

        t.recycle ( ) ;

        initPaints ( ) ;
    }

    private void initPaints ( ) {
        tempPoint = new Point ( ) ;
        points = new ArrayList <> ( ) ;

        // 刻度尺的画笔
        linePaint = new Paint ( ) ;
        linePaint.setColor ( lineColor ) ;
        linePaint.setStrokeWidth ( 3 ) ;
        linePaint.setAntiAlias ( true ) ;
        linePaint.setStyle ( Paint.Style.FILL ) ;

        // 圆圈的画笔
        circlePaint = new Paint ( ) ;
        circlePaint.setStyle ( Paint.Style.FILL ) ;
        circlePaint.setColor ( circleColor ) ;
        circlePaint.setAntiAlias ( true ) ;

        // Shadow layers need the software layer type, and both are skipped in the layout editor
        // preview.
        if ( ! isInEditMode ( ) ) {
            // 关闭硬件加速
            setLayerType ( View.LAYER_TYPE_SOFTWARE , null ) ;
            int circleColor3 = circlePaint.getColor ( ) ;
            int r = Color.red ( circleColor3 ) ;
            int g = Color.green ( circleColor3 ) ;
            int b = Color.blue ( circleColor3 ) ;
            // Alpha 50 of 255 gives a faint shadow in the circle's own hue, drawn 10 px below the
            // circle with a 5 px blur.
            int shadeColor = Color.argb ( 50 , r , g , b ) ;
            // 添加阴影
            circlePaint.setShadowLayer ( 5.0f , 0.0f , 10.0f , shadeColor ) ;
        }

        // 文字画笔
        textPaint = new Paint ( ) ;
        textPaint.setColor ( textColor ) ;
        textPaint.setTextSize ( textSize ) ;
        textPaint.setAntiAlias ( true ) ;
    }

    @ Override
    protected void onLayout ( boolean changed ,
                              int left ,
                              int top ,
                              int right ,
                              int bottom ) {
        super.onLayout ( changed , left , top , right , bottom ) ;

        // 控件宽度减去内边距和圆圈的半径
        trackWidth = getWidth ( ) - getPaddingLeft ( )
                - getPaddingRight ( ) - circleRadius ;

        int h = getHeight ( ) - getPaddingTop ( ) - getPaddingBottom ( ) ;

        // Dividing by at least 1 keeps a list of zero or one entries from dividing by zero; with
        // five entries, spacing is 320 / 4 = 80.
        spacing = trackWidth / Math.max ( data.size ( ) - 1 , 1 ) ;

        points.clear ( ) ;

        // 计算tick的位置
        int start = getPaddingLeft ( ) + ( circleRadius / 2 ) ;
        for ( int i = 0 ; i < data.size ( ) ; i ++ ) {
            tempPoint = new Point ( ) ;
            tempPoint.x = start + spacing * i ;
            // The 5 px drop matches the track line drawn in drawScale, so the ticks rise from that
            // line.
            tempPoint.y = getHeight ( ) / 2 + 5 ;
            points.add ( tempPoint ) ;
        }

        // Only the first layout, and the first one after setData, positions the circle. Other
        // layouts keep the current circleX.
        if ( circleX == -1 ) {

            if ( points.size ( ) > 0 ) {
                // 初始化圆圈的圆心位置
                circleX = points.get ( defaultIndex ).x ;
            } else {
                // 控件没有tick的情况下，默认停留在中心点
                circleX = getWidth ( ) / 2 ;
            }
        }

        // Recomputed on every layout so the circle stays vertically centered when the height
        // changes.
        circleY = getHeight ( ) / 2 ;
    }

    @ Override
    protected void onDraw ( Canvas canvas ) {
        // 依次绘制
        drawScale ( canvas ) ;
        drawTexts ( canvas ) ;
        drawCircle ( canvas ) ;
    }

    @ Override
    public boolean onTouchEvent ( MotionEvent event ) {
        // Returning true for every action keeps the view receiving the rest of the gesture after
        // ACTION_DOWN.
        boolean handled = true ;
        switch ( event.getAction ( ) ) {
            case MotionEvent.ACTION_DOWN :
                // 之前的坐标
                downX = ( int ) event.getX ( ) ;
                downY = ( int ) event.getY ( ) ;
                pressed = hitTest ( downX , downY ) ;// 判断是否在圆圈中
                break ;
            case MotionEvent.ACTION_MOVE :
                if ( pressed ) {
                    // 当前坐标减去之前的坐标得到移动的距离，这样圆圈就达到移动的效果
                    int moveX = ( int ) ( event.getX ( ) - downX ) ;
                    downX = ( int ) event.getX ( ) ;

                    circleX += moveX ;
                    invalidate ( ) ; // 重绘
                }
                break ;
            case MotionEvent.ACTION_UP :
                if ( pressed ) {

                    // 动画移动到合适位置
                    animateToPosition ( circleX ) ;
                } else {
                    // 点击
                    boolean isClick = Math.abs ( event.getX ( ) - downX )
                            < 10 && Math.abs ( event.getY ( ) - downY ) < 10 ;
                    if ( isClick ) {
                        animateToPosition ( ( int ) event.getX ( ) ) ;
                    }
                }
                break ;

        }
        return handled ;
    }

    private void drawScale ( Canvas canvas ) {
        // 绘制线
        canvas.drawLine ( getPaddingLeft ( ) + circleRadius / 2 ,
                          getHeight ( ) / 2 + 5 ,
                          getWidth ( ) - getPaddingRight ( ) - circleRadius / 2 - 5 ,
                          getHeight ( ) / 2 + 5 ,
                          linePaint ) ;

        int length ;
        // 绘制tick
        for ( int i = 0 ; i < points.size ( ) ; i ++ ) {
            Point p = points.get ( i ) ;
            length = tickLength ;
            // 两头高一点
            if ( i == 0 || i == points.size ( ) - 1 ) {
                // The first and last ticks are twice as tall, 30 px with the default length of 15.
                length = tickLength + tickLength ;
            }

            canvas.drawLine ( p.x , p.y , p.x , p.y - length , linePaint ) ;
        }
    }

    private void drawCircle ( Canvas canvas ) {
        canvas.drawCircle ( circleX , circleY , circleRadius , circlePaint ) ;
    }

    private void drawTexts ( Canvas canvas ) {

        for ( int i = 0 ; i < data.size ( ) ; i ++ ) {
            // 文字的位置和tick的横坐标相同
            Point p = points.get ( i ) ;
            String str = data.get ( i ) ; // 显示文字
            int fontWidth ;
            Rect bounds = new Rect ( ) ;
            // 测量文字的宽度
            textPaint.getTextBounds ( str , 0 , str.length ( ) , bounds ) ;
            fontWidth = bounds.width ( ) ;

            // 确定文字水平位置
            int x ;

            // The first label is pulled left by half the left padding. The last is right-aligned
            // to its tick and then pushed right by half the right padding. Middle labels are
            // centered, but only the two end labels are drawn below.
            if ( i == 0 ) // 第一个位置向左加一点
            {
                x = p.x - getPaddingLeft ( ) / 2 ;
            } else if ( i == data.size ( ) - 1 ) // 最后一个位置向右加一点
            {
                x = p.x - fontWidth + getPaddingRight ( ) / 2 ;
            } else {
                // 该文字中点和tick对齐
                x = p.x - fontWidth / 2 ;
            }

            // 只绘制头尾两个
            if ( i == 0 || i == data.size ( ) - 1 ) {
                // 绘制文字，y坐标向上偏移一小段距离
                canvas.drawText ( str , x , p.y - textOffset , textPaint ) ;
            }
        }
    }

    private void animateToPosition ( int x ) {
        // 保险性处理
        if ( points == null || points.size ( ) == 0 ) {
            return ;
        }
        // 计算x来源于哪个tick
        // 这个0.5是为了当圆心大于每个点中心的时候，才跳转过去
        int index = ( int ) ( ( x - getPaddingLeft ( ) + 0.5 * spacing ) / spacing ) ;
        if ( index >= points.size ( ) ) {
            index = points.size ( ) - 1 ;
        } else if ( index < 0 ) {
            index = 0 ;
        }

        int dX = points.get ( index ).x ; // 要跳转的位置

        // Copied into a final local so the end listener can report it.
        final int end = index ;

        // 动画移动到离X坐标最近的tick
        ValueAnimator valueAnimator = ValueAnimator.ofInt ( circleX , dX ) ;
        if ( interpolator != null ) {
            valueAnimator.setInterpolator ( interpolator ) ;
        }
        valueAnimator.setDuration ( 200 ) ;
        valueAnimator.addUpdateListener ( new ValueAnimator.AnimatorUpdateListener ( ) {
            @ Override
            public void onAnimationUpdate ( ValueAnimator valueAnimator ) {
                // Each animated frame writes circleX and redraws, so the circle slides from its
                // current x to the target tick.
                circleX = ( Integer ) valueAnimator.getAnimatedValue ( ) ;
                invalidate ( ) ; // 每次的值都更新到控件
            }
        } ) ;

        valueAnimator.addListener ( new AnimatorListenerAdapter ( ) {
            @ Override
            public void onAnimationEnd ( Animator animation ) {
                if ( listener != null ) {
                    // Reported only once the animation ends, with the clamped tick index and that
                    // entry from data.
                    listener.onSelected ( end , data.get ( end ) ) ;
                }
            }
        } ) ;
        valueAnimator.start ( ) ;
    }

    private boolean hitTest ( int x , int y ) {
        // Dividing by 0.5 doubles the squared radius, so a press counts as on the circle within
        // about 1.41 radii of its center; with radius 29 that is up to about 41 px away.
        return ( x - circleX ) * ( x - circleX ) + ( y - circleY )
                * ( y - circleY ) <= circleRadius * circleRadius / 0.5 ;
    }

    public void setData ( List< String > data , int defaultIndex ) {
        if ( data == null ) {
            throw new IllegalArgumentException ( "data = null" ) ;
        }
        // An empty list always fails this check, so setData needs at least one entry.
        if ( defaultIndex < 0 || defaultIndex >= data.size ( ) ) {
            throw new IllegalArgumentException ( "defaultIndex error" ) ;
        }
        this.data = data ;
        this.defaultIndex = defaultIndex ;
        // The -1 reset lets the requested layout rebuild points for the new list and place the
        // circle on the new defaultIndex tick.
        circleX = - 1 ;
        requestLayout ( ) ; // 更新
    }

    public void setOnScaleSelectionListener ( OnScaleSelectionListener listener ) {
        this.listener = listener ;
    }

    public interface OnScaleSelectionListener {
        void onSelected ( int index , String s ) ;
    }

}
