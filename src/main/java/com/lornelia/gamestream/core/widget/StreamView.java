/*
 * A SurfaceView that measures itself to the largest rectangle of a configurable width-to-height
 * ratio that fits inside the sizes the parent offers, and forwards each size change to an optional
 * listener. The ratio starts at 16:9, and a ratio of 0 falls back to ordinary SurfaceView
 * measuring.
 */
package com.lornelia.gamestream.core.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.lornelia.gamestream.core.utils.GSLog;

public class StreamView extends SurfaceView {

    /**
     * 16/9f is float division, about 1.7777778, widened to double.
     */
    private double aspectRatio = 16/9f ;
    private OnSizeChangedListener sizeChangedListener ;

    @ TargetApi ( Build.VERSION_CODES.LOLLIPOP )
    public StreamView ( Context context ,
                        AttributeSet attrs ,
                        int defStyleAttr ,
                        int defStyleRes ) {
        super ( context , attrs , defStyleAttr , defStyleRes ) ;
    }

    public StreamView ( Context context , AttributeSet attrs , int defStyleAttr ) {
        super ( context , attrs , defStyleAttr ) ;
    }

    public StreamView ( Context context , AttributeSet attrs ) {
        super ( context , attrs ) ;
    }

    public StreamView ( Context context ) {
        super ( context ) ;
    }

    @ Override protected void onMeasure ( int widthMeasureSpec , int heightMeasureSpec ) {

        // 如果比例为0，测量正常尺寸
        if ( aspectRatio == 0 ) {
            super.onMeasure ( widthMeasureSpec , heightMeasureSpec ) ;
            return ;
        }

        // 获取父布局配置的宽、高,即最大区域
        int maxWidth = MeasureSpec.getSize ( widthMeasureSpec ) ;
        int maxHeight = MeasureSpec.getSize ( heightMeasureSpec ) ;

        int width ;
        int height ;

        // 在 maxWidth 和 maxHeight形成矩形中确定宽高，

        if ( maxWidth > aspectRatio * maxHeight ) {
            // 宽度大于计算所需最大宽度
            height = maxHeight ;
            // Example at 16:9: offered 2400 x 1080, 2400 exceeds 1.778 * 1080 = 1920, so the
            // height stays 1080 and the width becomes 1920.
            width = ( int ) ( height * aspectRatio ) ;
        } else {
            // 高度大于所需最大高度
            width = maxWidth ;
            // Example at 16:9: offered 1920 x 1200, 1920 does not exceed 2133, so the width stays
            // 1920; the float ratio is slightly above 16/9, so 1920 divided by it lands just under
            // 1080 and the cast gives 1079.
            height = ( int ) ( width / aspectRatio ) ;
        }

        GSLog.info (
                "StreamView width = " + maxWidth + " height = " + maxHeight + " measureWidth = " + width + " measureHeight = "
                        + height ) ;

        // 设置View的尺寸
        setMeasuredDimension ( width , height ) ;

    }

    /**
     * 尺寸变化时通知监听器
     */
    @ Override protected void onSizeChanged ( int width , int height , int oldw , int oldh ) {
        super.onSizeChanged ( width , height , oldw , oldh ) ;
        if ( sizeChangedListener != null ) {
            sizeChangedListener.onSizeChanged ( width , height , oldw , oldh ) ;
        }
    }

    /**
     * Takes effect on the next measure pass, because this setter does not request a layout.
     */
    public void setDesiredAspectRatio ( double ratio ) {
        aspectRatio = ratio ;
    }

    public void setOnSizeChangedListener ( OnSizeChangedListener l ) {
        this.sizeChangedListener = l ;
    }

    public interface OnSizeChangedListener {

        /**
         * 流布局大小变化后回调
         */
        void onSizeChanged ( int w , int h , int oldw , int oldh ) ;
    }
}
