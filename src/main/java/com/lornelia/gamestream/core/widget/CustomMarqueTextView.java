/*
 * Draws a single-line text marquee in which each item's text scrolls right to left over a rounded
 * translucent rectangle, with an icon bitmap drawn to its left. setNewMarqueeData feeds in lists
 * of items, and setMarqueeData copies their texts and icon URLs into parallel lists and starts
 * asynchronous icon loads into bitmapCache, keyed by URL. onDraw moves textX by scrollSpeed on
 * every frame and calls invalidate to get the next frame. When the text has fully left the view it
 * moves to the next item, and after the last item it swaps in any queued list. onMeasure derives
 * the start position and all icon and background geometry from textSize, so each new measure pass
 * restarts the current item from the right.
 */
package com.lornelia.gamestream.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.lornelia.gamestream.core.io.sessionapp.GetMerryGoRoundRes;
import com.lornelia.gamestream.core.loader.DLImageLoader;
import com.lornelia.gamestream.core.loader.IDLImageCallback;
import com.lornelia.gamestream.core.utils.GSLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomMarqueTextView extends View {


    private int viewWidth;
    private int viewHeight;

    /**
     * Left edge of the text in view pixels; it starts near the right edge and drops by scrollSpeed
     * each frame, going negative as the text leaves on the left.
     */
    private float textX;
    private float textY;
    private float textWidth;
    private float textSize = 37.0f;
    private int textColor = Color.BLACK;
    private int bitmapWidth;
    private int bitmapHeight;
    private String text;
    private List<String> textInfos;
    private List<String> iconUrls;
    private Paint textPaint;
    private Paint backgroundPaint;
    private float scrollSpeed = 3.0f;
    private boolean scrolling = true;
    private int loopCount = 0;
    private int currentIndex = 0;
    private RectF backgroundRect; // 矩形背景
    private float rectTop;
    private float rectPaddingX;
    private float cornerRadiusX, cornerRadiusY; // 圆角的 x、y 半径
    /**
     * Icon per URL key, null until its load succeeds; onDraw draws no icon for a null entry.
     */
    private Map<String, Bitmap> bitmapCache;
    private Bitmap currentBitmap;
    private float bitmapOffsetX;
    private float textBaselineY;
    /**
     * Items queued by setNewMarqueeData while a list is playing; they are applied and emptied once
     * the last item has scrolled off.
     */
    private List<GetMerryGoRoundRes.GMGRItem> pendingData;
    /**
     * True while no list is playing, so the next setNewMarqueeData applies its items at once
     * instead of queueing them.
     */
    private boolean firstLoad = true;

    public CustomMarqueTextView(Context context) {
        super(context);
        initPaints();
    }


    private void setMarqueeData(List<GetMerryGoRoundRes.GMGRItem> apps) {
        currentIndex = 0;
        iconUrls.clear();
        // Cached bitmaps are recycled before the map is cleared, so no bitmap from the old list is
        // drawn after this call.
        for (Map.Entry<String, Bitmap> entry : bitmapCache.entrySet()) {
            Bitmap b = entry.getValue();
            if (null != b && !b.isRecycled()) {
                b.recycle();
            }
        }
        text = "";
        bitmapCache.clear();
        textInfos.clear();
        int newSize = apps == null ? 0 : apps.size();
        for (int i = 0; i < newSize; i++) {
            // An empty icon URL is replaced by the item index as its key so the lists stay
            // parallel; items sharing a URL share one cache entry.
            iconUrls.add(i, TextUtils.isEmpty(apps.get(i).getIcon_url()) ? String.valueOf(i) : apps.get(i).getIcon_url());
            textInfos.add(i, apps.get(i).getTextInfo());
        }
        int size = iconUrls.size();
        for (int i = 0; i < size; i++) {
            bitmapCache.put(iconUrls.get(i), null);
            DLImageLoader.getInstance().loadAsBitmap(getContext(), iconUrls.get(i), bitmapWidth, bitmapHeight, new IDLImageCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onSuccess(String key, Bitmap bitmap) {
                    int width = bitmap.getWidth();
                    int h = bitmap.getHeight();
                    if (width == 0 || h == 0) return;
                    if (width == bitmapWidth && h == bitmapHeight) {
                        bitmapCache.put(key, bitmap);
                        GSLog.info("CMTV " + width + " x " + h + "," + bitmapWidth + " x " + bitmapHeight + " -1--mode: " + key);
                    } else {
                        // Scales to the target icon size separately on each axis; e.g. a 162x162
                        // source with an 81x81 target gives 0.5 on both.
                        float scaleW = bitmapWidth / (float) width;
                        float scaleH = bitmapHeight / (float) h;
                        Matrix matrix = new Matrix();
                        matrix.postScale(scaleW, scaleH);
                        Bitmap b = Bitmap.createBitmap(bitmap, 0, 0, width, h, matrix, true);
                        bitmapCache.put(key, b);
                        GSLog.info("CMTV "+bitmapWidth+" x "+ bitmapHeight +" " + bitmap.getHeight() + " x " + bitmap.getWidth() + " -2--mode: " + key);
                    }
                }

                @Override
                public void onFail(Throwable t) {
                }
            });
        }
        if (textInfos.size() > 0) {
            text = textInfos.get(0);
        }
        // The new measure pass measures the first text and moves it back to the right edge.
        requestLayout();
    }

    public boolean isScroll() {
        return scrolling;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(text)) return;
        int l = viewWidth;
        // Taken together the three tests cover every value of textX, so l becomes textX +
        // textWidth, the right end of the text.
        if (textX <= 0f || textWidth - textX <= 0f || textX > 0f && textX <= textWidth) {
            l = (int) (textWidth + textX);
        }
        if (bitmapCache.size() > 0) {
            currentBitmap = bitmapCache.get(iconUrls.get(currentIndex));
        }

        backgroundRect.left = textX - rectPaddingX;
        backgroundRect.top = rectTop;
        backgroundRect.right = l + rectPaddingX;
        backgroundRect.bottom = (int) (textY + viewHeight);
        canvas.drawRoundRect(backgroundRect, cornerRadiusX, cornerRadiusY, backgroundPaint);
        canvas.drawText(text, textX, textBaselineY, textPaint);
        if (null != currentBitmap && !currentBitmap.isRecycled()) {
            // The icon sits bitmapOffsetX to the left of the text, vertically centred on textY.
            canvas.drawBitmap(currentBitmap, textX - bitmapOffsetX, textY - currentBitmap.getHeight() / 2, null);
        }
        // When paused, the method returns before invalidate, so no more frames are requested until
        // setScroll asks for one.
        if (!scrolling) return;
        textX -= scrollSpeed;
        // The text has fully passed x = 0; e.g. with textWidth 200 and speed 3, this is the first
        // frame in which textX drops below -200.
        if (Math.abs(textX) > textWidth && textX < 0f) {
            loopCount++;
            currentIndex++;
            if (textInfos.size() > 0 && currentIndex >= textInfos.size()) {
                // Past the last item, the queued list replaces the current one, and the queue is
                // cleared only afterwards because setMarqueeData reads it. An empty queue leaves
                // text empty, so later frames return early, and firstLoad becomes true so the next
                // data applies at once.
                setMarqueeData(pendingData);
                pendingData.clear();
                firstLoad = textInfos.isEmpty();
            } else {
                advanceText();
            }
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        textWidth = textPaint.measureText(text);
        GSLog.info("CMTV -onMeasure--> " + textWidth + " ,mTextStr--> " + text + " ,bitmap is NULL " + (bitmapCache.isEmpty() ? false : bitmapCache.get(currentIndex) == null));
        //初始位置-从最右边开始
        textX = getPaddingLeft() + viewWidth;
        textY = getPaddingTop() + Math.abs(textPaint.ascent());
        // textX above reads viewWidth before this update, so the start position comes from the
        // previous measure pass, which is just the left padding on the first pass.
        viewWidth = measureWidth(widthMeasureSpec);
        viewHeight = measureHeight(heightMeasureSpec);
        // The view is 2.2 times the text height tall, leaving room for the icon, which is sized at
        // 2.2 times the text size below.
        setMeasuredDimension(viewWidth, (int) (viewHeight * 2.2f));
        // With the default size 37 this gives 81x81 icons, corner radius 9.25, side padding 12,
        // top 7 and icon offset 97.
        bitmapWidth = (int) (textSize * 2.2f);
        bitmapHeight = bitmapWidth;
        cornerRadiusX = textSize / 4f;
        cornerRadiusY = cornerRadiusX;
        textBaselineY = textY + viewHeight / 2;
        rectPaddingX = (int) (0.35 * textSize); // 背景额外左右边距
        rectTop = (int) (0.2 * textSize);
        bitmapOffsetX = (int) (1.2 * (textSize * 2.2f));  // 位图向左偏移间距
    }


    public void setLoopInterval(int times) {
        requestLayout();
    }

    public void setNewMarqueeData(List<GetMerryGoRoundRes.GMGRItem> apps) {
        if (null != apps && !apps.isEmpty()) {
            // Only a batch that arrives while nothing is playing or queued applies at once; later
            // batches are appended and played together after the current list ends.
            if (pendingData.isEmpty() && firstLoad) {
                setMarqueeData(apps);
                firstLoad = false;
            } else {
                pendingData.addAll(apps);
            }
        }
    }

    public void setScroll(boolean scroll) {
        scrolling = scroll;
        // Redrawing restarts the frame loop that onDraw stops while scrolling is off.
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        if (TextUtils.isEmpty(text)) this.text = "";
        textInfos.clear();
        // With a single entry, the text is replaced by the queued list once it has scrolled off.
        textInfos.add(0, this.text);
        requestLayout();
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        invalidate();
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(textSize);
        loopCount = 0;
        // Icon size is recomputed here as well, so loads started before the next measure pass use
        // the new size.
        bitmapWidth = (int) (this.textSize * 2.2f);
        bitmapHeight = bitmapWidth;
        requestLayout();
        invalidate();
    }

    public void setTextVelocity(int speed) {
        // Pixels moved per frame.
        this.scrollSpeed = speed;
        requestLayout();
        invalidate();
    }

    public void setmMarqueeRepeateLimit(int i) {
        requestLayout();
        invalidate();
    }

    /**
     * Every constructor calls this to create the paints and the collections the other methods use.
     */
    private void initPaints() {
        // 不响应点击
        setClickable(false);
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true); // 抗锯齿
        // Translucent black fill for the background rectangle.
        backgroundPaint.setColor(Color.parseColor("#59000000"));
        iconUrls = new ArrayList<>();
        bitmapCache = new HashMap<>();
        textInfos = new ArrayList<>();
        backgroundRect = new RectF();
        pendingData = new ArrayList<>();
    }


    /**
     * EXACTLY keeps the given size; otherwise text width plus horizontal padding, capped by the
     * spec under AT_MOST. For example, text 200 with padding 10 on each side gives 220, or 180
     * under AT_MOST 180.
     */
    private int measureWidth(int widthMeasureSpec) {
        int measureMode = MeasureSpec.getMode(widthMeasureSpec);
        int measureSize = MeasureSpec.getSize(widthMeasureSpec);
        int mWidth = measureSize;
        if (measureMode == MeasureSpec.EXACTLY) {
        } else {
            mWidth = (int) textPaint.measureText(text) + getPaddingLeft() + getPaddingRight();
            if (measureMode == MeasureSpec.AT_MOST) {
                mWidth = Math.min(mWidth, measureSize);
            }
        }

        return mWidth;
    }

    /**
     * Same rules as measureWidth, using the font size plus vertical padding; e.g. size 37 and no
     * padding gives 37.
     */
    private int measureHeight(int heightMeasureSpec) {
        int measureMode = MeasureSpec.getMode(heightMeasureSpec);
        int measureSize = MeasureSpec.getSize(heightMeasureSpec);
        int mHeight = measureSize;
        if (measureMode == MeasureSpec.EXACTLY) {
        } else {
            mHeight = (int) textPaint.getTextSize() + getPaddingTop() + getPaddingBottom(); // 默认文字字体大小

            if (measureMode == MeasureSpec.AT_MOST) {
                mHeight = Math.min(mHeight, measureSize);
            }
        }
        return mHeight;
    }


    /**
     * onDraw calls this only while currentIndex is within textInfos, so the lookup stays in range;
     * the measure pass then sizes the new text.
     */
    private void advanceText() {
        //一条完了播放下条
        if (textInfos.size() > 0) {
            text = textInfos.get(currentIndex);
        }
        textX = viewWidth;
        requestLayout();
    }

    public CustomMarqueTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CustomMarqueTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }
}
