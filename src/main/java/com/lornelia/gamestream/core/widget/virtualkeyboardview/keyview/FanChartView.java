/*
 * Draws a pie chart from a list of PieSector entries. Each sector is filled with its colour
 * resource, outlined with a 1dp stroke, and labelled with its info text halfway out along the
 * sector's middle direction. setData turns the list into sweep angles and picks the start angle
 * from the sector count. onMeasure fits the circle and its bounding square into the measured size.
 * onDraw then walks the sectors in list order, each starting where the previous one ended, and
 * draws nothing while the list is null or empty.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import android.support.annotation.Nullable;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.CommonUtils;

import java.util.List;

public class FanChartView extends View {


    /**
     * Set in onMeasure to half the smaller side minus 1dp, so the circle stays 1dp inside the view
     * edge, the same as the border stroke width.
     */
    private float radius;//扇形半径
    /**
     * Per instance, so a setData call moves the start angle of this FanChartView only.
     */
    private float startAngle = -90;// 从哪里开始画 -90 从上面开始画
    private float centerX, centerY;
    private List<PieSector> dataList;
    /**
     * One sweep in degrees per dataList entry, same index as the list, filled by setData and read
     * by drawArcs.
     */
    private Float[] sweepAngles;

    private Paint bgPaint;
    private Paint fillPaint;
    private Paint textPaint;
    private Paint borderPaint;

    /**
     * Square that bounds the circle, recomputed on every measure pass and shared by the fill and
     * border arcs.
     */
    private RectF arcRect;
    private Context context;

    public FanChartView(Context context) {
        this(context, null);
    }


    /**
     * Creates every paint once per view. The border uses a 1dp stroke; the label text is 8dp and
     * takes its colour from a resource.
     */
    private void initPaints(Context context) {
        this.context = context;
        bgPaint = new Paint();
        bgPaint.setColor(0xED3535);
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setAlpha(110);
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setAlpha(255);
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(CommonUtils.dip2px(this.context,1));
        borderPaint.setColor(Color.parseColor("#8000ffd8"));
        borderPaint.setAlpha(255);
        textPaint = new Paint();
        textPaint.setColor(getResources().getColor(R.color.dl_game_keyboard_green_color));
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(CommonUtils.dip2px(this.context,8));
        textPaint.setStrokeWidth(CommonUtils.dip2px(this.context,15));
        arcRect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawArcs(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example with a 200x150 view and 1dp = 2px: radius = 75 - 2 = 73, the centre is (100,
        // 75), and arcRect spans 27..173 across and 2..148 down.
        radius = Math.min(getMeasuredWidth(), getMeasuredHeight()) / 2.0f - CommonUtils.dip2px(context,1);//图的宽 为 圆形的直径
        centerX = getMeasuredWidth() / 2.0f;//圆心坐标
        centerY = getMeasuredHeight() / 2.0f;
        // 圆的外接正方形
        arcRect.left = centerX - radius;
        arcRect.top = centerY - radius;
        arcRect.right = centerX + radius;
        arcRect.bottom = centerY + radius;
    }

    public void setData(List<PieSector> dataList) {
        this.dataList = dataList;
        if (sweepAngles == null && dataList != null) sweepAngles = new Float[dataList.size()];
        if (dataList != null) {
            // An equal-share sector gets the integer quotient 360 / size, e.g. 120 each for 3
            // sectors or 51 each for 7; any other sector uses its own angle.
            sweepAngles = new Float[dataList.size()];
            for (int i = 0; i < dataList.size(); i++) {
                sweepAngles[i] = dataList.get(i).isIsdivideEqueally() ? 360 / dataList.size() : dataList.get(i).getAngle();
            }
            // Angles are measured clockwise from 3 o'clock. With 2 halves, starting at -180 (9
            // o'clock) makes the first sector the top half. With 3 thirds, starting at -150
            // centres the first sector on -90, straight up. A null list leaves both startAngle and
            // sweepAngles as they were.
            if (dataList.size() == 2) {
                startAngle = -180;
            } else if (dataList.size() == 3) {
                startAngle = -150;
            } else  {
                startAngle = -90;
            }
        }
    }


    public FanChartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FanChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    private void drawArcs(Canvas canvas) {
        // With no data the method returns before touching sweepAngles or any paint.
        int count = dataList == null ? 0 : dataList.size();
        if (count <= 0 || dataList == null) return;
        float lastStartAngle = startAngle;
        if (sweepAngles == null) sweepAngles = new Float[count];
        for (int i = 0; i < count; i++) {
            // A colour of -1 means a transparent fill; any other value is looked up as a colour
            // resource id.
            if (dataList.get(i).getColor() == -1) {
                fillPaint.setColor(getResources().getColor(R.color.dl_transparent));
            } else {
                fillPaint.setColor(getResources().getColor(dataList.get(i).getColor()));
            }
            //填充扇形
            canvas.drawArc(arcRect, lastStartAngle, sweepAngles[i], true, fillPaint);
            //扇形边框
            canvas.drawArc(arcRect, lastStartAngle, sweepAngles[i], true, borderPaint);
            drawLabel(canvas,lastStartAngle,sweepAngles[i],dataList.get(i).getColor(),dataList.get(i).getInfo());// 绘制内容
            // The next sector begins where this one ends, e.g. -150 + 120 = -30 for the second of
            // three thirds.
            lastStartAngle = lastStartAngle + sweepAngles[i];
        }
    }

    /**
     * dir is the sector's start angle and angle its sweep, so (dir * 2 + angle) / 2 is the middle
     * direction. That direction is converted to radians and projected to a full-radius offset. The
     * text is then centred at half that offset from the view centre, e.g. dir -150 and sweep 120
     * give -90, so the label sits radius/2 above the centre.
     */
    private void drawLabel(Canvas canvas, float dir, float angle,int color,String info) {
        float width = (float) (getMeasuredWidth() / 2);
        float height = (float) (getMeasuredHeight() / 2);

        // 扇形中线方向上的坐标偏移
        float pieceWidth = radius * (float) Math.cos((dir * 2 + angle) / 2 * Math.PI / 180);
        float pieceHeight = radius * (float) Math.sin((dir * 2 + angle) / 2 * Math.PI / 180);

        Rect rect = new Rect();
        textPaint.getTextBounds(info, 0, info.length(), rect); //获取字体矩形
        int textHeight = rect.height();// 文字的高
        int textWidth = rect.width();// 文字的宽
        //文字居中放在半径的一半处
        float x = width + pieceWidth / 2 - textWidth / 2;
        // drawText takes y as the baseline, so half the text height is added to centre the glyphs
        // vertically on the point.
        float y = height + pieceHeight/ 2 + textHeight / 2;
        //画出文字
        canvas.drawText(info, 0, info.length(), x, y, textPaint);
    }

}
