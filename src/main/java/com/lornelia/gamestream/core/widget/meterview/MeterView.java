/*
 * Draws a round gauge and animates its needle between percentages. The constructor reads styled
 * values through MeterViewAttr and then builds the paints from them. onSizeChanged rebuilds the
 * arc bounds and the optional sweep gradient. onDraw moves the origin to the view centre and
 * paints, in order, the background, the ticks and hub, the track and progress arc, the pointer and
 * the stacked texts. setPercent runs a ValueAnimator from lastPercent to the target, writing
 * currentPercent and invalidating on each frame; the hub radius and text baseline are recomputed
 * during drawing, so later steps read values that earlier steps set.
 */
package com.lornelia.gamestream.core.widget.meterview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.widget.animation.ElasticInterpolator;

public class MeterView extends View {

    private RectF arcRect;//进度弧所在矩形
    /**
     * Bounds of the pointer hub, a square of side radius centred on the origin, rebuilt on every
     * drawPointer call.
     */
    private RectF pointerRect;
    private Context context;

    private Paint shadowPaint;
    private Paint bgFillPaint;
    private Paint trackPaint;
    private Paint progressPaint;
    private Paint centerPaint;
    private Paint centerStrokePaint;
    private Paint textPaint;
    private Paint scalePaint;
    private Paint pointerPaint;
    private Paint leftPointerPaint;
    private Paint insideCirclePaint;
    private Paint tikePaint;
    private Paint tikeSmallPaint;

    /**
     * Zero means no fill is drawn behind the dial.
     */
    private int backgroundColor = 0;//表盘背景色
    private int startColor;//扫描渐变起点
    private int endColor;//扫描渐变终点
    private int circleColor;//中心圆色
    private int progressColor;//进度颜色

    private int strokeWidth;//仪表粗细
    private int textColor;//内容字体颜色
    private int textSize;
    private int textBaseline;//文字纵向位置的基准单位
    private String text;//内容
    private String speed;//内容
    private String aveText;//内容
    private String aveSpeed;//内容
    /**
     * Hub radius, viewWidth / 15 (40 for a 600 px wide view), reset by drawCenter and drawPointer
     * each frame because it is 0 when initAttrs runs before layout.
     */
    private int radius;
    private int viewWidth;
    private int viewHeight;

    /**
     * Target of the last finished animation and start value of the next one; onVisibilityChanged
     * also copies it into currentPercent.
     */
    private float lastPercent;//上一次的百分比(0-100)
    private long animDuration;//动画效果时长
    private ValueAnimator animator;

    private TimeInterpolator interpolator;

    private float currentPercent;//当前百分比（0-100）

    /**
     * Replaced by 5 in initAttrs, so this 3 never reaches the drawing code.
     */
    private int majorTickInterval = 3; //主要的刻度间隔
    private int tickCount;//所有刻度数量为  (labels.length-1)*majorTickInterval+1

    private CharSequence[] labels = null;//表盘底图刻度数组

    private MeterViewAttr attr;
    private int padding = 30;
    /**
     * Angles follow the Canvas convention, in degrees clockwise from the positive x axis: starting
     * at 150 and sweeping 240 ends at 390, that is 30, which leaves a 120-degree gap centred on
     * the bottom.
     */
    private int startAngle = 150;//开始旋转角度
    private int sweepAngle = 240;//总体旋转角度


    public MeterView(Context context) {
        this(context, null);
    }

    public MeterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read before init because initAttrs and initPaints copy them into fields
        // and paints.
        attr = new MeterViewAttr(context, attrs, defStyleAttr);
        lastPercent = 0f;
        interpolator = new ElasticInterpolator();
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        initAttrs();
        initPaints();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Sizes are cached for the drawing code and must be set before updateGradient, which
        // derives the arc bounds from them.
        viewWidth = getWidth();
        viewHeight = getHeight();
        updateGradient();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureSize(widthMeasureSpec);
        int height = measureSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }


    private void drawBackground(Canvas canvas) {
        // The shadow is a 2 px ring just inside the edge, and the fill radius is 2 px smaller so
        // the ring stays visible.
        canvas.drawCircle(0, 0, viewWidth / 2 - 2, shadowPaint);
        canvas.save();
        if (backgroundColor != 0) {
            bgFillPaint.setColor(backgroundColor);
            canvas.drawCircle(0, 0, viewWidth / 2 - 4, bgFillPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // currentPercent is on a 0–100 scale, while the drawing helpers take a 0–1 fraction.
        float percent = currentPercent / 100;
        //把中心位置设置为坐标原点 0,0
        canvas.translate(viewWidth / 2, viewHeight / 2);
        //画表盘背景
        drawBackground(canvas);
        //画刻度和中心圆
        drawContent(canvas);
        //画进度和指针
        drawDial(canvas, percent);
        //画中心文字
        drawTexts(canvas, percent);
    }

    private void drawContent(Canvas canvas) {
        drawScale(canvas);
        drawCenter(canvas);
    }

    /**
     * 画进度弧和指针
     *
     * @param canvas
     * @param percent
     */
    private void drawDial(Canvas canvas, float percent) {
        drawProgress(canvas, percent);
        drawPointer(canvas, percent);
    }


    private void drawScale(Canvas canvas) {
        canvas.save();
        //旋转到起始角度，之后每个刻度都以圆心为参考旋转
        canvas.rotate(-(180 - startAngle + 90), 0, 0);//-(180-150+90)
        // This value is negative, so each tick sits above the origin before rotation, inset by
        // padding plus stroke width from the edge.
        int radius = -viewHeight / 2 + padding + strokeWidth;
        // Step between neighbouring ticks: 5 labels give tickCount 21 and 240 / 20 = 12 degrees,
        // so major ticks fall every 60 degrees; with no labels the step is 240 / 35.
        float angle = (sweepAngle) / (1f * (tickCount - 1));
        for (int i = 0; i < tickCount; i++) {
            canvas.save();
            canvas.rotate(i * angle, 0, 0);
            // Major ticks are 20 px long and minor ticks 10 px, and both start 5 px inward from
            // radius.
            if (i == 0 || (i % majorTickInterval == 0)) {
                canvas.drawLine(0, radius + 5, 0, radius + 25, scalePaint);
                // In this branch the remainder is 0, so the test only needs a non-empty labels
                // array; the index i / majorTickInterval then runs from 0 to labels.length - 1.
                if (labels.length > (i % majorTickInterval)) {
                    String str = labels[i / majorTickInterval].toString();
                    String numberStr = "", unit = "";
                    // A label longer than two characters has its last two characters drawn as a
                    // smaller unit; for example, "10MB" becomes "10" and "MB", while "5" is drawn
                    // whole with an empty unit.
                    if (str.length() > 2) {
                        numberStr = str.substring(0, str.length() - 2).trim();//去掉末两位为数字
                        unit = str.substring(str.length() - 2, str.length());//末两位为单位
                    } else {
                        numberStr = str;
                    }
                    Paint.FontMetricsInt fontMetrics = tikePaint.getFontMetricsInt();
                    // Adding to the negative radius moves the number 40 px toward the centre plus
                    // half the font height, inside the tick marks; the unit sits 5 px further in.
                    int baseline1 = (radius + 40
                            + ((fontMetrics.bottom - fontMetrics.top) / 2));
                    // The number starts left of the axis by the full label width divided by 2.5,
                    // and the unit starts right of it, so the pair sits roughly centred on the
                    // tick.
                    canvas.drawText(numberStr, -measureTextWidth(tikePaint, str) / 2.5f, baseline1, tikePaint);

                    Paint.FontMetricsInt fontMetrics1 = tikeSmallPaint.getFontMetricsInt();
                    int baseline2 = (radius + 45
                            + ((fontMetrics1.bottom - fontMetrics1.top) / 2));
                    canvas.drawText(unit, measureTextWidth(tikeSmallPaint, unit) / 3, baseline2, tikeSmallPaint);

                }
            } else {
                canvas.drawLine(0, radius + 5, 0, radius + 15, scalePaint);
            }
            canvas.restore();
        }
        canvas.restore();
    }

    /**
     * 画文字
     *
     * @param canvas
     */
    private void drawTexts(Canvas canvas, float percent) {
        // The size is reset on each call because later lines switch the paint to 1.2 times this
        // size.
        textPaint.setTextSize(textSize);
        // textBaseline is set by drawCenter, which onDraw calls first; lines sit at 2, 2.5, 3 and
        // 3.5 times it below centre, for example 164, 205, 246 and 287 px for a 600 px width.
        float textWidth = textPaint.measureText(text);
        canvas.drawText(text, -textWidth / 2, (float) textBaseline * 2, textPaint);

        textPaint.setTextSize(textSize * 1.2f);
        // Without speed, nothing below the title is drawn, and the average pair is drawn only when
        // both of its strings are non-empty.
        if (TextUtils.isEmpty(speed)) return;
        textWidth = textPaint.measureText(speed);
        canvas.drawText(speed, -textWidth / 2, (float) textBaseline * 2.5f, textPaint);

        if (TextUtils.isEmpty(aveSpeed) || TextUtils.isEmpty(aveText)) return;

        textPaint.setTextSize(textSize);
        textWidth = textPaint.measureText(aveText);
        canvas.drawText(aveText, -textWidth / 2, (float) textBaseline * 3, textPaint);

        textPaint.setTextSize(textSize * 1.2f);
        textWidth = textPaint.measureText(aveSpeed);
        canvas.drawText(aveSpeed, -textWidth / 2, (float) textBaseline * 3.5f, textPaint);
    }

    private void drawCenter(Canvas canvas) {
        radius = viewWidth / 15;
        // Integer division gives 40 * 2 + 2 = 82 for a 600 px width; this value is also the radius
        // of the ring drawn around the hub.
        textBaseline = viewWidth / 15 * 2 + (viewWidth / 15 / 20);
        // The stroke width is set here because radius was still 0 in initPaints; for a 600 px
        // width the ring spans 62–102 px.
        centerStrokePaint.setStrokeWidth(radius);
        centerPaint.setColor(circleColor);
        canvas.drawCircle(0, 0, radius, centerPaint);
        // This second fill covers the same circle, so the hub shows the dl_scale colour.
        centerPaint.setColor(getResources().getColor(R.color.dl_scale));
        canvas.drawCircle(0, 0, radius, centerPaint);
        canvas.drawCircle(0, 0, textBaseline, centerStrokePaint);
    }


    private void drawProgress(Canvas canvas, float percent) {
        // The track is always drawn at full sweep, and the progress arc is drawn over it from the
        // same start angle.
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, trackPaint);
        // Fractions above 1 are capped, and zero or negative fractions draw no progress; for
        // example, 0.5 gives a 120-degree arc.
        if (percent > 1) {
            percent = 1;
        }
        if (percent <= 0) {
            return;
        }
        canvas.drawArc(arcRect, startAngle, sweepAngle * percent, false, progressPaint);
    }


    private void initAttrs() {
        // viewWidth is still 0 here, so radius stays 0 until drawing recomputes it.
        radius = viewWidth / 15;
        labels = attr.getTikeStrArray();

        majorTickInterval = 5;
        // Without labels the dial gets 36 plain ticks; otherwise each gap between labels holds
        // majorTickInterval steps, so 5 labels give 21 ticks.
        if (labels == null || labels.length == 0) {
            labels = new String[]{};
            tickCount = 36;
        } else {
            tickCount = (labels.length - 1) * majorTickInterval + 1;
        }
        textSize = attr.getTextSize();
        textColor = attr.getTextColor();
        text = attr.getText();

        strokeWidth = attr.getProgressStrokeWidth();

        backgroundColor = attr.getBackgroundColor();
        startColor = attr.getStartColor();
        endColor = attr.getEndColor();
        progressColor = attr.getProgressColor();
        circleColor = attr.getCircleColor();
        // A padding attribute of 0 makes the padding strokeWidth + 10 px instead.
        if (attr.getPadding() == 0) {
            padding = strokeWidth + 10;
        } else {
            padding = attr.getPadding();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // 使用硬件加速图层
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    private void initPaints() {
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setStrokeWidth(2);
        shadowPaint.setColor(getResources().getColor(R.color.dl_shadow));
        shadowPaint.setDither(true);

        bgFillPaint = new Paint();
        bgFillPaint.setAntiAlias(true);
        bgFillPaint.setStyle(Paint.Style.FILL);
        bgFillPaint.setStrokeWidth(2);
        bgFillPaint.setDither(true);


        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(getResources().getColor(R.color.dl_shadow));
        trackPaint.setDither(true);


        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        // This colour shows only while no gradient is set, because updateGradient puts a shader on
        // this paint when both end colours are non-zero.
        progressPaint.setColor(progressColor);
        progressPaint.setDither(true);

        centerPaint = new Paint();
        centerPaint.setAntiAlias(true);
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setDither(true);


        centerStrokePaint = new Paint();
        centerStrokePaint.setAntiAlias(true);
        centerStrokePaint.setColor(circleColor);
        centerStrokePaint.setStrokeWidth(radius);
        centerStrokePaint.setStyle(Paint.Style.STROKE);
        centerStrokePaint.setDither(true);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setStrokeWidth(1f);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setDither(true);

        scalePaint = new Paint();
        scalePaint.setColor(getResources().getColor(R.color.dl_scale));
        scalePaint.setStrokeWidth(2f);
        scalePaint.setStyle(Paint.Style.FILL);
        scalePaint.setDither(true);

        pointerPaint = new Paint();
        pointerPaint.setAntiAlias(true);
        pointerPaint.setColor(getResources().getColor(R.color.dl_rightRight));
        pointerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        pointerPaint.setDither(true);

        leftPointerPaint = new Paint();
        leftPointerPaint.setAntiAlias(true);
        leftPointerPaint.setColor(getResources().getColor(R.color.dl_leftRight));
        leftPointerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        pointerPaint.setDither(true);


        insideCirclePaint = new Paint();
        insideCirclePaint.setAntiAlias(true);
        insideCirclePaint.setColor(getResources().getColor(R.color.dl_insideCircle));
        insideCirclePaint.setStyle(Paint.Style.FILL);
        insideCirclePaint.setDither(true);

        tikePaint = new Paint();
        tikePaint.setAntiAlias(true);
        tikePaint.setStyle(Paint.Style.FILL);
        tikePaint.setTextAlign(Paint.Align.LEFT);
        tikePaint.setColor(attr.getTikeColor());
        tikePaint.setTextSize(attr.getTikeStrSize());

        tikeSmallPaint = new Paint();
        tikeSmallPaint.setAntiAlias(true);
        tikeSmallPaint.setStyle(Paint.Style.FILL);
        tikeSmallPaint.setTextAlign(Paint.Align.LEFT);
        tikeSmallPaint.setColor(attr.getTikeColor());
        tikeSmallPaint.setTextSize(attr.getTikeStrSize() * 0.7f);

    }


    /**
     * 画表盘的指针
     *
     * @param canvas
     * @param percent
     */
    private void drawPointer(Canvas canvas, float percent) {
        radius = viewWidth / 15;
        pointerRect = new RectF(-radius / 2, -radius / 2, radius / 2, radius / 2);
        canvas.save();
        // The pointer is built pointing down; percent 0 rotates by -300 (60 degrees), moving down
        // (90) onto 150, and percent 1 rotates by -60, landing on 30.
        canvas.rotate(((sweepAngle * (percent - 0.5f)) - 180), 0, 0);


        // Each path is a thin triangle from the hub to the tip, closed by a quarter of the hub
        // circle; the opposite arc sweeps place the two paths on either side of the pointer axis
        // with different colours.
        Path path = new Path();//右边（正常显示放右边）
        path.moveTo(0, radius / 2);
        path.arcTo(pointerRect, 270, -90);
        // The tip reaches the same inset as the tick ring: half the height minus padding and
        // stroke width.
        path.lineTo(0, viewHeight / 2 - padding - strokeWidth);
        path.lineTo(0, radius / 2);
        path.close();

        Path path2 = new Path();//左边
        path2.moveTo(0, radius / 2);
        path2.arcTo(pointerRect, 270, 90);
        path2.lineTo(0, viewHeight / 2 - padding - strokeWidth);
        path2.lineTo(0, radius / 2);
        path2.close();

        Path path3 = new Path();//内圆点
        path3.addCircle(0, 0, radius / 4, Path.Direction.CW);

        // The hub dot is drawn last so it covers the point where the two halves meet.
        canvas.drawPath(path2, leftPointerPaint);
        canvas.drawPath(path, pointerPaint);
        canvas.drawPath(path3, insideCirclePaint);

        canvas.restore();

    }


    private void updateArcRect() {
        // Coordinates are relative to the centre because onDraw translates the canvas; both the
        // view padding and the padding field inset the arc.
        arcRect = new RectF(-viewWidth / 2 + padding + getPaddingLeft(), getPaddingTop() - viewHeight / 2 + padding, viewWidth / 2 - getPaddingRight() - padding, viewWidth / 2 - getPaddingBottom() - padding);
    }

    private void updateGradient() {
        updateArcRect();

        // When either colour is 0, progressPaint keeps whatever shader or solid colour it already
        // had.
        if (startColor != 0 && endColor != 0) {
            SweepGradient gradient = new SweepGradient(0, 0, new int[]{startColor, endColor}, null);
            // SweepGradient默认的0度位置在X轴正方向，
            // 旋转90度使渐变起点对齐到下方
            Matrix matrix = new Matrix();
            matrix.preRotate(90, 0, 0);
            gradient.setLocalMatrix(matrix);
            progressPaint.setShader(gradient);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // This drops any in-between value of a running animation and shows the last finished
        // target.
        currentPercent = lastPercent;
    }

    /**
     * 设置当前百分比，并执行动画属性
     *
     * @param percent
     */
    public void setPercent(float percent) {
        setAnimator(percent);
    }

    private void setAnimator(final float percent) {
        // Targets outside 0–100 are ignored and leave the dial unchanged.
        if (percent < 0 || percent > 100) {
            return;
        }
        // Cancelling a running animator fires its end listener, which sets lastPercent to that
        // animator's target before the lines below read it.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }

        // The cast applies before the multiplication, so the fraction is dropped: moving 0 to 75
        // takes 1500 ms, while a move of 0.6 takes 0 ms.
        animDuration = (long) Math.abs(percent - lastPercent) * 20L;

        animator = ValueAnimator.ofFloat(lastPercent, percent).setDuration(animDuration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentPercent = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                lastPercent = percent;
                // If the last interpolated value fell outside 0–100, it is snapped to the nearest
                // bound and redrawn.
                if (currentPercent < 0) {
                    currentPercent = 0;
                    invalidate();
                }
                if (currentPercent > 100) {
                    currentPercent = 100;
                    invalidate();
                }
            }
        });
        animator.start();
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;

        // The gradient is rebuilt at once, but no redraw is requested here.
        updateGradient();
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
        updateGradient();
    }


    /**
     * This setter and the other text setters without invalidate show their value only at the next
     * redraw, such as the next animation frame.
     */
    public void setAveSpeed(String aveSpeed) {
        this.aveSpeed = aveSpeed;
    }

    public void setAveText(String aveText) {
        this.aveText = aveText;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        // This affects animators created by later setPercent calls, not one that is already
        // running.
        this.interpolator = interpolator;
    }

    public void setProgressStroke(int stroke) {
        // Only the two arc paints take the new width here; padding and arcRect keep their old
        // values, while drawScale and drawPointer read strokeWidth directly on the next draw.
        strokeWidth = CommonUtils.dp2px(context, stroke);
        progressPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        invalidate();
    }

    public void setTextSize(int textSize) {
        // drawTexts reapplies this size to the paint on every frame.
        this.textSize = textSize;
        invalidate();
    }

    private float measureTextWidth(Paint paint, String str) {
        // Empty or null strings measure as 0, so an empty unit adds no offset.
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        return paint.measureText(str);
    }


    private int measureSize(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // Any mode other than EXACTLY, including AT_MOST, yields 200 dp regardless of the limit
        // the parent gave.
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = CommonUtils.dp2px(context, 200);
        }
        return result;
    }
}
