/*
 * Shows a ready-made pie image for two or three sectors and writes each sector's info text over it
 * at fixed positions. setData picks the image from the sector count, treating more than three as
 * three. onMeasure records the view size and circle. onDraw scales the image into a square at the
 * top-left corner, then places each label by fractions of the view width and height. If the first
 * list has one item, no image is selected and nothing is drawn.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import android.support.annotation.Nullable;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.CommonUtils;

import java.util.List;

public class FanChartViewNew extends View {


    /**
     * Half the smaller side with no inset, so the image square touches the view edge.
     */
    private float radius;
    private List<PieSector> dataList;
    private Paint textPaint;
    private RectF arcRect;
    /**
     * Decoded again on each setData with two or more items; any other count keeps the previous
     * image.
     */
    private Bitmap combinationBitmap;

    private Paint bitmapPaint;
    private float centerX, centerY;//圆心的 x,y坐标
    private float viewWidth;
    private float viewHeight;
    public FanChartViewNew(Context context) {
        this(context, null);
    }


    private void initPaints(Context context) {
        bitmapPaint = new Paint();

        textPaint = new Paint();
        textPaint.setColor(getResources().getColor(R.color.dl_game_keyboard_green_color));
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(CommonUtils.dip2px(getContext(),15));
        arcRect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCombination(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        radius = Math.min(getMeasuredWidth(), getMeasuredHeight()) / 2.0f;//图的宽 为 圆形的直径
        centerX = getMeasuredWidth() / 2.0f;//圆心坐标
        centerY = getMeasuredHeight() / 2.0f;
        // 圆的外接正方形
        arcRect.left = centerX - radius;
        arcRect.top = centerY - radius;
        arcRect.right = centerX + radius;
        arcRect.bottom = centerY + radius;
    }


    public void setData(List<PieSector> dataList) {
        // A null list is ignored, keeping the earlier data and image.
        if (dataList == null) return;
        this.dataList = dataList;
        int count = dataList.size();
        // Lists longer than three use the three-sector image, and drawCombination labels only the
        // first three entries.
        if( dataList.size() > 3){//防御
            count = 3;
        }
        if (count == 2) {
            combinationBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.dl_ic_combination_two);
        } else if (count == 3) {
            combinationBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.dl_ic_combination_three);
        }
    }


    public FanChartViewNew(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FanChartViewNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }


    private void drawCombination(Canvas canvas) {
        int count = dataList == null ? 0 : dataList.size();
        if( dataList != null && dataList.size() > 3){//防御
            count = 3;
        }
        if (count <= 0 || dataList == null || combinationBitmap == null) return;
        // The whole image is scaled into a square of side 2 * radius anchored at (0, 0), not
        // around centerX/centerY. For example, a 300x200 view gets a 200x200 square at its left
        // edge.
        Rect src = new Rect(0,0,combinationBitmap.getWidth(),combinationBitmap.getHeight());
        Rect dst= new Rect(0,0,(int)(radius *2),(int)(radius *2));
        canvas.drawBitmap(combinationBitmap,src,dst,bitmapPaint);
        for (int i = 0; i < count; i++) {
            drawLabel(canvas,dataList.get(i).getInfo(),count, i);// 绘制内容
        }
    }

    private void drawLabel(Canvas canvas,String info,int count,int index) {
        // The size is set before every label: diameter / 60 * 3, which is diameter / 20, is passed
        // as dp. For example, a 200px diameter gives 10dp.
        textPaint.setTextSize(CommonUtils.dip2px(getContext(),(radius *2 /60)*3));
        Rect rect = new Rect();
        textPaint.getTextBounds(info, 0, info.length(), rect); //获取字体矩形
        int textWidth = rect.width();// 文字的宽
        int textHeight = rect.height();// 文字的高
        // Each label is centred on a fixed anchor by subtracting half the text width from x and
        // adding half the text height to the baseline. For three sectors the anchors are at 1.1/4
        // and 2.9/4 of the width at 3/8 height, plus the middle at 3/4 height. For two they are
        // the middle at 1/4 and 3/4 height. In a 200x200 view, a 20px-wide top-left label starts
        // at x = 55 - 10 = 45.
        if( count == 3){
            if( index == 0){//左上角
                canvas.drawText(info, 0, info.length(), viewWidth * 1.1f / 4 - textWidth/2f, viewHeight *3/8 + textHeight/2f, textPaint);
            } else if( index ==1){//右上角
                canvas.drawText(info, 0, info.length(), viewWidth * 2.9f / 4 - textWidth/2f, viewHeight *3/8 + textHeight/2f, textPaint);
            } else if( index ==2){//下方
                canvas.drawText(info, 0, info.length(), viewWidth * 1 / 2 - textWidth/2f, viewHeight *3/4 + textHeight/2f, textPaint);
            }
        } else if( count == 2){
            if( index == 0){//上方
                canvas.drawText(info, 0, info.length(), viewWidth * 1 / 2 - textWidth/2f, viewHeight *1/4 + textHeight/2f, textPaint);
            } else if( index ==1){//下方
                canvas.drawText(info, 0, info.length(), viewWidth * 1 / 2 - textWidth/2f, viewHeight *3/4 + textHeight/2f, textPaint);
            }
        }
    }

}
