/*
 * A LinearLayoutManager that bends its items onto a circular arc. After the superclass lays out or
 * scrolls the children, each visible child is moved across the scroll axis by how far the arc lies
 * from the edge at that child's midpoint, and it can be rotated to follow the arc.
 * onLayoutChildren recomputes the circle's center from the current size, gravity, radius and
 * peekDistance, while the scroll overrides reuse that stored center. Gravity picks the edge the
 * arc bulges from, and peekDistance is how far the arc's middle reaches in from that edge.
 */
package com.lornelia.gamestream.core.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.Px;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <p>Description: 转盘布局</p>
 *
 */

@ TargetApi ( Build.VERSION_CODES.JELLY_BEAN_MR1 )
public class TurnLayoutManager extends LinearLayoutManager {

    // Source-retained constant holders mapping to platform values; the layout code treats any
    // gravity other than START as the end side.
    @ Retention ( RetentionPolicy.SOURCE )
    public @ interface Gravity {
        /**
         * Puts children to the start of the items.
         */
        int START = android.view.Gravity.START ;
        /**
         * Puts children to the end of the items.
         */
        int END = android.view.Gravity.END ;
    }

    @ Retention ( RetentionPolicy.SOURCE )
    public @ interface Orientation {
        /**
         * Items are laid out above and below each other.
         */
        int VERTICAL = LinearLayoutManager.VERTICAL ;
        /**
         * Items are laid out beside each other.
         */
        int HORIZONTAL = LinearLayoutManager.HORIZONTAL ;
    }

    // 布局的伸出方向
    private int gravity ;
    // 是否旋转
    private boolean rotate ;
    // 圆心
    private Point center ;
    // 半径
    private int radius ;
    @ Px private int peekDistance ;

    public TurnLayoutManager ( Context context , @ Px int radius , @ Px int peek ) {
        this ( context , Gravity.START , Orientation.VERTICAL , radius , peek , false ) ;
    }

    // The constructor floors radius at 0 and clamps peek between 0 and the given radius, while the
    // setters below store their values as given.
    public TurnLayoutManager ( Context context , int gravity , @ Orientation int orientation , @ Px int radius , @ Px int peek , boolean rotate ) {
        super ( context , orientation , false ) ;
        this.gravity = gravity ;
        this.radius = Math.max ( radius , 0 ) ;
        this.peekDistance = Math.min ( Math.max ( peek , 0 ) , radius ) ;
        this.rotate = rotate ;
        this.center = new Point ( ) ;
    }

    @ Override public void onLayoutChildren ( RecyclerView.Recycler recycler , RecyclerView.State state ) {
        // The superclass first places the children in a straight line, and the arc pass then
        // shifts them across the scroll axis.
        super.onLayoutChildren ( recycler , state ) ;
        center = computeCenter ( gravity , getOrientation ( ) , radius , peekDistance , center ) ;
        layoutItems ( gravity , getOrientation ( ) , radius , center , peekDistance ) ;
    }

    @ Override public int scrollHorizontallyBy ( int dx , RecyclerView.Recycler recycler , RecyclerView.State state ) {
        // super moves the children along the axis, and each is then re-bent at its new position
        // using the center from the last layout.
        int scroll = super.scrollHorizontallyBy ( dx , recycler , state ) ;
        layoutHorizontalItems ( gravity , radius , center , peekDistance ) ;
        return scroll ;
    }

    @ Override public int scrollVerticallyBy ( int dy , RecyclerView.Recycler recycler , RecyclerView.State state ) {
        int scroll = super.scrollVerticallyBy ( dy , recycler , state ) ;
        layoutVerticalItems ( gravity , radius , center , peekDistance ) ;
        return scroll ;
    }

    public void setGravity ( int gravity ) {
        this.gravity = gravity ;
        // Each setter requests a layout so onLayoutChildren recomputes the center and re-bends the
        // children.
        requestLayout ( ) ;
    }

    public void setRadius ( int radius ) {
        this.radius = radius ;
        requestLayout ( ) ;
    }

    public void setPeekDistance ( int distance ) {
        this.peekDistance = distance ;
        requestLayout ( ) ;
    }

    public void setRotate ( boolean rotate ) {
        this.rotate = rotate ;
        requestLayout ( ) ;
    }

    private void layoutItems ( int gravity , @ Orientation int orientation , @ Px int radius , Point center , int peekDistance ) {
        if ( orientation == VERTICAL ) {
            layoutVerticalItems ( gravity , radius , center , peekDistance ) ;
        } else {
            layoutHorizontalItems ( gravity , radius , center , peekDistance ) ;
        }
    }

    private void layoutVerticalItems ( int gravity , @ Px int radius , Point center , int peekDistance ) {

        for ( int index = 0 ; index < getChildCount ( ) ; index ++ ) {
            View v = getChildAt ( index ) ;
            RecyclerView.LayoutParams l = ( RecyclerView.LayoutParams ) v.getLayoutParams ( ) ;
            // The offset is taken at the child's vertical midpoint, read through getY, which
            // includes any translation.
            int offset = ( int ) ( computeVerticalOffset ( radius , v.getY ( ) + v.getHeight ( ) / 2 , center , peekDistance ) ) ;
            int left ;
            if ( gravity == Gravity.START ) {
                left = offset + l.getMarginStart ( ) ;
            } else {
                // For END, the child is mirrored from the right edge, with the start margin
                // applied on that side.
                left = getWidth ( ) - offset - v.getWidth ( ) - l.getMarginStart ( ) ;
            }
            // Only left and right change; top and bottom keep the superclass's placement.
            v.layout ( left , v.getTop ( ) , left + v.getWidth ( ) , v.getBottom ( ) ) ;
            rotateItemVertically ( gravity , v , radius , center ) ;
        }
    }

    private double computeVerticalOffset ( double radius , double top , Point center , int peekDistance ) {
        double d = Math.abs ( center.y - top ) ;
        // sqrt(r² - d²) - r is 0 on the center line and grows negative away from it. Example:
        // radius 500 and peek 100 give 100 at d = 0, and 400 - 500 + 100 = 0 at d = 300. When d
        // exceeds the radius the root is NaN, and the int cast in the callers turns it into 0.
        double x = Math.sqrt ( radius * radius - d * d ) - radius ;
        return x + peekDistance ;
    }

    private void rotateItemVertically ( int gravity , View v , int radius , Point center ) {

        if ( ! rotate ) {
            v.setRotation ( 0f ) ;
            return ;
        }

        boolean bottom = v.getY ( ) + v.getHeight ( ) / 2 > center.y ;
        // The sign tilts children on either side of the center in opposite directions, and END
        // flips it so the tilt mirrors START.
        float flag = ( ( gravity == Gravity.END ) ?
                ! bottom :
                bottom ) ? 1f : - 1f ;
        float top = v.getY ( ) + v.getHeight ( ) / 2 ;
        float d = Math.abs ( top - center.y ) ;
        // asin of d / radius, capped at 1, gives the tangent angle, so the rotation stays within
        // 90 degrees either way.
        v.setRotation ( ( float ) ( flag * Math.toDegrees ( Math.asin ( Math.min ( d / radius , 1f ) ) ) ) ) ;
    }

    private void layoutHorizontalItems ( int gravity , @ Px int radius , Point center , int peekDistance ) {
        for ( int index = 0 ; index < getChildCount ( ) ; index ++ ) {
            View v = getChildAt ( index ) ;
            RecyclerView.LayoutParams l = ( RecyclerView.LayoutParams ) v.getLayoutParams ( ) ;
            int offset = ( int ) ( computeHorizontalOffset ( radius , v.getX ( ) + v.getWidth ( ) / 2 , center , peekDistance ) ) ;
            int top ;
            if ( gravity == Gravity.START ) {
                top = offset + l.getMarginStart ( ) ;
            } else {
                // Horizontal END mirrors from the bottom edge, again using the start margin.
                top = getHeight ( ) - offset - v.getHeight ( ) - l.getMarginStart ( ) ;
            }
            v.layout ( v.getLeft ( ) , top , v.getRight ( ) , top + v.getHeight ( ) ) ;
            rotateItemHorizontally ( gravity , v , radius , center ) ;
        }
    }

    private double computeHorizontalOffset ( double radius , double left , Point center , int peekDistance ) {
        double d = Math.abs ( center.x - left ) ;
        double x = Math.sqrt ( radius * radius - d * d ) - radius ;
        return x + peekDistance ;
    }

    private void rotateItemHorizontally ( int gravity , View v , int radius , Point center ) {

        if ( ! rotate ) {
            v.setRotation ( 0f ) ;
            return ;
        }

        boolean end = v.getX ( ) + v.getWidth ( ) / 2 > center.x ;
        // The signs are the reverse of the vertical case, so under START the children past the
        // center tilt negative.
        float flag = ( ( gravity == Gravity.END ) ?
                ! end :
                end ) ? - 1f : 1f ;
        float left = v.getX ( ) + v.getWidth ( ) / 2 ;
        float d = Math.abs ( left - center.x ) ;
        v.setRotation ( ( float ) ( flag * Math.toDegrees ( Math.asin ( Math.min ( d / radius , 1f ) ) ) ) ) ;
    }

    private Point computeCenter ( int gravity , @ Orientation int orientation , @ Px int radius , @ Px int peekDistance , Point out ) {

        int x , y ;
        // START puts the center outside the start edge at -|radius - peek|, and END puts it past
        // the far edge at size + |radius - peek|; the other coordinate is the view's midpoint.
        int horizontal = ( gravity == Gravity.START ) ? - 1 : 1 ;
        int vertical = ( gravity == Gravity.START ) ? 0 : 1 ;

        if ( orientation != LinearLayoutManager.HORIZONTAL ) {
            // Example: vertical, START, radius 500 and peek 100 give x = -400 and y = half the
            // height, so the arc's nearest point to the content is at x 100, the peek distance.
            x = vertical * getWidth ( ) + horizontal * Math.abs ( radius - peekDistance ) ;
            y = getHeight ( ) / 2 ;
        } else {
            x = getWidth ( ) / 2 ;
            y = vertical * getHeight ( ) + horizontal * Math.abs ( radius - peekDistance ) ;
        }
        // The passed Point is reused and returned, so the center field keeps the same instance
        // across layouts.
        out.set ( x , y ) ; // recompute center
        return out ;
    }
}
