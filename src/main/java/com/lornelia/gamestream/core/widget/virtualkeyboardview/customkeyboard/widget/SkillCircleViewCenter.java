/*
 * Draws the centre of a skill ring: a square image switched between a normal and a pressed bitmap,
 * then a skill index number and a skill name, all centred on (centerX, centerY). setRadius derives
 * every size from one radius, and onMeasure calls it with half the smaller measured side, so the
 * drawing fills the top-left square of the view. setIsPressed picks the image and redraws, while
 * the name and index setters only take effect on the next draw.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import android.support.annotation.Nullable;

import com.lornelia.gamestream.core.R;

public class SkillCircleViewCenter extends View {
    private float centerX;
    private float centerY;
    private float radius;
    private Bitmap normalBitmap;
    private Bitmap pressedBitmap;
    private boolean pressed;
    private float bitmapOffset;
    private static Paint paint;
    private Bitmap scaledNormalBitmap;
    private Bitmap scaledPressedBitmap;

    private float nameTextSize;
    private float indexTextSize;

    private String skillName;

    private int nameColor = Color.rgb(0, 215, 177);
    private int nameAlpha = 255;
    private int skillIndex = 1;
    private int indexColor = Color.parseColor("#00D7B1");
    /**
     * 76 of 255 draws the index at about 30% opacity, behind the fully opaque name.
     */
    private int indexAlpha = 76;
    private float bitmapSize;

    private void loadResources() {
        skillName = getResources().getString(R.string.dl_keylabel_skill_ring);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        paint = new Paint();
        paint.setAntiAlias(true);
        normalBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.dl_skill_circle_center_no_pressed, null);
        pressedBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.dl_skill_circle_center_pressed, null);
    }
    public SkillCircleViewCenter(Context context) {
        this(context, null);
    }

    public SkillCircleViewCenter(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkillCircleViewCenter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadResources();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The Paint is static and shared by every instance, so it is reset here to drop the text
        // size, colour and alpha left by the previous draw.
        paint.reset();
        paint.setAntiAlias(true);
        if (pressed) {
            // The bitmap is rescaled to bitmapSize square on every draw; bitmapSize is twice
            // bitmapOffset, so drawing at centre minus offset centres it, e.g. radius 55 draws it
            // from (41,41) to (69,69).
            scaledPressedBitmap = scaleBitmap(pressedBitmap, (int)bitmapSize, (int) bitmapSize);
            canvas.drawBitmap(scaledPressedBitmap, centerX - bitmapOffset, centerY - bitmapOffset, paint);
        } else {
            scaledNormalBitmap = scaleBitmap(normalBitmap, (int)bitmapSize, (int) bitmapSize);
            canvas.drawBitmap(scaledNormalBitmap, centerX - bitmapOffset, centerY - bitmapOffset, paint);
            invalidate();
        }

        paint.setColor(indexColor);
        paint.setAlpha(indexAlpha);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(indexTextSize);
        Rect indexBoundsTwo = new Rect();
        paint.getTextBounds(String.valueOf(skillIndex), 0, String.valueOf(skillIndex).length(), indexBoundsTwo);
        // The baseline sits half the text-bounds height below the centre, less 3 px, so the digits
        // look vertically centred; height()/2 is integer division.
        float iy = centerY + (indexBoundsTwo.height()/2) - 3f;
        float width = centerX - indexBoundsTwo.width();
        // Index 1 starts a full text width left of centre, any other index only 7/12 of it in
        // integer arithmetic, e.g. a bounds width of 24 gives centerX - 14.
        if (skillIndex != 1) {
            width = centerX - indexBoundsTwo.width() * 7 / 12;
        }
        canvas.drawText(String.valueOf(skillIndex), width, iy, paint);

        paint.setColor(nameColor);
        paint.setAlpha(nameAlpha);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(nameTextSize);
        Rect rectTwo = new Rect();
        paint.getTextBounds(skillName, 0, skillName.length(), rectTwo);
        float iy2 = centerY + (rectTwo.height()/2) - 3f;
        // Starting half the bounds width left of centre centres the name horizontally.
        float width2 = centerX - rectTwo.width()/2;
        canvas.drawText(skillName, width2, iy2, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A 110x120 view gives r = 55; setRadius runs only when r changes and then also
        // invalidates.
        float r = Math.min(getMeasuredWidth(), getMeasuredHeight()) / 2f;
        if (radius != r) {
            radius = r;
            setRadius(radius, false);
        }
    }

    public void setIsBg(boolean isBg) {

    }

    public void setIsPressed(boolean pre) {
        pressed = pre;
        invalidate();
    }

    /**
     * Uses separate x and y factors, so a 56x40 source asked for 28x28 gets 0.5 and 0.7 and is
     * stretched; filtering is on.
     */
    private Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        int height = origin.getHeight();
        int width = origin.getWidth();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);// 使用后乘: 后乘，相当于矩阵M(S(rx, ry))
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        return newBM;
    }


    public SkillCircleViewCenter setSkillName(String skillName) {
        this.skillName = skillName;
        return this;
    }

    public SkillCircleViewCenter setSkillIndex(int skillIndex) {
        this.skillIndex = skillIndex;
        return this;
    }

    /**
     * The one argument sets centre x, centre y and radius alike, and the other sizes are fixed
     * fractions of it: at 55 the offset is 14, bitmap size 28, name text 7 and index text 22.4.
     * Pass true to skip the immediate redraw.
     */
    public SkillCircleViewCenter setRadius(float centerX, boolean doNotInvalidateNow) {
        this.centerX = centerX;
        this.centerY = centerX;
        this.radius = centerX;
        this.bitmapOffset = 14 * centerX / 55f;
        this.nameTextSize = 7 * centerX / 55f;
        this.indexTextSize = 112 * centerX / 275f;
        this.bitmapSize  = 28 * centerX / 55f;
        if (!doNotInvalidateNow) invalidate();
        return this;
    }
}
