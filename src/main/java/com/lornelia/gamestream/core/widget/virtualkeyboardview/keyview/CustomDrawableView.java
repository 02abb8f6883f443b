/*
 * A key label view for the virtual keyboard that can show an image as a compound drawable beside
 * or instead of its text. XML attributes give an initial drawable, size and side. setDrawableKey
 * replaces the drawable for mouse-button labels or sets a background for scroll labels, choosing
 * the case by substring match on the label. Both paths end in applyDrawable, which scales bitmap
 * images and places the result on the chosen side, setting drawableView so callers can tell the
 * view carries an image.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import com.lornelia.gamestream.core.R;

public class CustomDrawableView extends AppCompatTextView {
    private boolean drawableView; //是否使用drawable代替文字显示
    private int drawableWidth;
    private int drawableHeight;
    /**
     * Kept for the string and resource lookups in setDrawableKey.
     */
    private Context context;
    private Drawable drawable;
    /**
     * Side code read by applyDrawable; it defaults to 2 from XML and is forced to 2 for mouse
     * keys.
     */
    private int drawableLocation;

    public CustomDrawableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Without attributes nothing is read, and no drawable is shown until setDrawableKey
        // supplies one.
        if (attrs != null) {
            readAttributes(context, attrs);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.DLCustomMousekeyView);
        drawableWidth = arr.getDimensionPixelSize(R.styleable.DLCustomMousekeyView_drawable_width, 0);
        drawableHeight = arr.getDimensionPixelSize(R.styleable.DLCustomMousekeyView_drawable_height, 0);
        drawable = arr.getDrawable(R.styleable.DLCustomMousekeyView_drawable_src);
        drawableLocation = arr.getInt(R.styleable.DLCustomMousekeyView_drawable_location, 2);
        arr.recycle();
        applyDrawable();
    }

    /***
     * 按照设定比例缩放图片
     *
     * @param bitmap
     * @param w
     * @param h
     * @return
     */
    public Bitmap getBitmap(Bitmap bitmap, int w, int h) {
        int bWidth = bitmap.getWidth();
        int bHeight = bitmap.getHeight();
        int width = w;
        int height = h;
        // Each axis is scaled independently, so the aspect ratio is not kept: a 100 × 50 bitmap
        // asked for 35 × 50 gets factors 0.35 and 1.0.
        float scaleWidht = ((float) width / bWidth);
        float scaleHeight = ((float) height / bHeight);
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidht, scaleHeight);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bWidth, bHeight, matrix, true);
        return newBitmap;
    }

    public boolean isDrawableView() {
        return drawableView;
    }

    public void setDrawableKey(String label, int keyItemWidth, float textSize){
        setDrawableKey(label,keyItemWidth,textSize,true);
    }

    public void setDrawableKey(String label, int keyItemWidth, float textSize,boolean isScreenPortrait) {
        // Empty or null labels leave the view unchanged.
        if (TextUtils.isEmpty(label)) {
            return;
        }
        // Labels are tested with contains in the order left, right, middle, scroll down, scroll
        // up, and the first match wins. Portrait mode picks the same translate image for every
        // type.
        if (label.contains(context.getString(R.string.dl_keylabel_leftkey))) {
            drawable = isScreenPortrait?context.getResources().getDrawable(R.mipmap.dl_keyboard_translate):context.getResources().getDrawable(R.mipmap.dl_keyboard_left_mouse);
            setupMouseLabel(keyItemWidth,textSize);

        } else if (label.contains(context.getString(R.string.dl_keylabel_rightkey))) {
            drawable = isScreenPortrait?context.getResources().getDrawable(R.mipmap.dl_keyboard_translate):context.getResources().getDrawable(R.mipmap.dl_keyboard_right_mouse);
            setupMouseLabel(keyItemWidth,textSize);

        } else if (label.contains(context.getString(R.string.dl_keylabel_middlekey))) {
            drawable = isScreenPortrait?context.getResources().getDrawable(R.mipmap.dl_keyboard_translate):context.getResources().getDrawable(R.mipmap.dl_keyboard_middle_mouse);
            setupMouseLabel(keyItemWidth,textSize);

        }
        else if (label.contains(context.getString(R.string.dl_keylabel_scroll_down_show)))
        {
            drawableView = true;
            setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
            // keyItemWidth / 2 is integer division. Example: width 100 and text size 14 give (50 −
            // 14) / 2 − 1 = 17, reduced to 15 by the step below; this padding lifts the text off
            // the bottom edge.
            int padding= (int)((keyItemWidth/2-textSize)/2) - 1;
            if(padding>=2)
            {
                padding-=2;
            }
            setPadding(0, 0, 0, padding);
            setBackground(isScreenPortrait?context.getResources().getDrawable(R.mipmap.dl_keyboard_translate):context.getResources().getDrawable(R.mipmap.dl_keyboard_scroll_down));
        } else if (label.contains(context.getString(R.string.dl_keylabel_scroll_up_show))) {
            drawableView = true;
            setGravity(Gravity.CENTER_HORIZONTAL);
            int padding= (int)((keyItemWidth/2-textSize)/2) - 1;
            if(padding>=2)
            {
                padding-=2;
            }
            // Mirror of the scroll-down case: the same padding, applied at the top instead.
            setPadding(0, padding, 0, 0);
            setBackground(isScreenPortrait?context.getResources().getDrawable(R.mipmap.dl_keyboard_translate):context.getResources().getDrawable(R.mipmap.dl_keyboard_scroll_up));
        }
        // Runs for every non-empty label, so a drawable from XML or from an earlier call is
        // applied again even when no case matched or a scroll key only set the background.
        applyDrawable();
    }

    /**
     * 设置鼠标按键图标尺寸与文字边距
     * @param keyItemWidth
     * @param textSize
     */
    private void setupMouseLabel(int keyItemWidth, float textSize) {
        // Example: keyItemWidth 100 gives an icon 50 px high and 35 px wide (50 × 0.7179…
        // truncated).
        drawableHeight = keyItemWidth / 2;
        drawableWidth = (int) (drawableHeight * 0.717948717948718);
        drawableLocation = 2;
        setGravity(Gravity.CENTER);
        // Top and bottom padding are equal: the padding minus 2 when it is at least 2, otherwise
        // unchanged; height 50 with text size 14 gives 18, so 16 on each side.
        int padding = (int) ((drawableHeight - textSize) / 2);
        setPadding(0, padding<2?padding:(padding-2), 0, padding>=2?(padding-2):padding);
    }

    private void applyDrawable() {
        Drawable current = drawable;
        if (current == null) {
            return;
        }
        if (current instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) current).getBitmap();
            // Without a configured size the bitmap is copied at its own dimensions; otherwise
            // getBitmap stretches it to the set width and height.
            if (drawableWidth==0||drawableHeight==0) {
                current = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true));
            } else {
                current = new BitmapDrawable(getResources(), getBitmap(bitmap, drawableWidth, drawableHeight));
            }
        } else if (current instanceof GradientDrawable) {
            // GradientDrawable 原样使用
        } else {
            // Other drawable types are dropped and leave the current compound drawables as they
            // were.
            current = null;
        }
        if (current == null) {
            return;
        }
        // Set before the side check, so an unknown location still marks the view as drawable even
        // though nothing is placed.
        drawableView = true;
        // 位置：1 左，2 上，3 右，4 下
        switch (drawableLocation) {
            case 2:
                setCompoundDrawablesWithIntrinsicBounds(null, current, null, null);
                break;
            case 4:
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, current);
                break;
            case 1:
                setCompoundDrawablesWithIntrinsicBounds(current, null, null, null);
                break;
            case 3:
                setCompoundDrawablesWithIntrinsicBounds(null, null, current, null);
                break;
        }
    }
}
