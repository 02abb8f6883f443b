/*
 * Turns cursor images sent by the stream host into a bitmap shown in an ImageView overlay, and
 * tracks whether the cursor is locked. notifyMouseCursor decodes on the calling thread, then
 * updates the view on the UI thread. Types 1 and 2 show and place the cursor, type 3 hides it
 * unlocked and type 4 hides it locked. Touch-screen mode, set through setIsTouchScreenMode, makes
 * it ignore every cursor update.
 */
package com.lornelia.gamestream.core.connection;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.stream.client.core.connection.cursor.BitmapHeaderSource;

public class TouchModeHelper {

    /**
     * Static, so every instance and any other class see the same lock state; it is written on the
     * UI thread and cleared by release.
     */
    public static boolean cursorLocked;
    private boolean touchScreenMode;
    private ImageView cursorView;
    private Activity activity;
    private Bitmap cursorBitmap;
    private BitmapHeaderSource headerProvider;

    public TouchModeHelper(Activity activity, ImageView cursorView) {
        this.activity = activity;
        this.cursorView = cursorView;
        //初始化bitmap头提供者
        headerProvider = new BitmapHeaderSource();
        // The header is needed for type 2 cursors, which arrive as bare pixel data.
        headerProvider.init();
    }

    public void notifyMouseCursor(final byte[] data, final int length, final int type, final int offsetX, final int offsetY) {
        //触屏模式下不处理鼠标图片
        if (touchScreenMode) {
            return;
        }
        byte[] rawBitmap;
        //类型2只有4096字节的位图数据，需要补上54字节的头
        if (type == 2) {
            // 54 header bytes plus 4096 data bytes give 4150. data must hold at least 4096 bytes,
            // or arraycopy throws.
            rawBitmap = new byte[4150];
            //设置头
            System.arraycopy(headerProvider.getHeader(), 0, rawBitmap, 0, 54);
            //设置数据
            System.arraycopy(data, 0, rawBitmap, 54, 4096);
            //设置鼠标图片
            Bitmap transPicture = BitmapFactory.decodeByteArray(rawBitmap, 0, rawBitmap.length);
            // Near-white pixels of the decoded cursor become transparent; the decoded source
            // bitmap is recycled inside the call.
            cursorBitmap = makeWhiteTransparent(transPicture);
        } else {
            try {
                cursorBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            } catch (OutOfMemoryError error) {
                Runtime.getRuntime().gc();
            }
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (type == 3) {
                    if (cursorView != null && cursorView.getVisibility() != View.GONE) {
                        cursorView.setVisibility(View.GONE);
                    }
                    cursorLocked = false;
                } else if (type == 4) {
                    if (cursorView != null && cursorView.getVisibility() != View.GONE) {
                        cursorView.setVisibility(View.GONE);
                    }
                    cursorLocked = true;

                } else if (type == 1 || type == 2) {
                    cursorLocked = false;
                    if (cursorView != null && cursorView.getVisibility() != View.VISIBLE) {
                        cursorView.setVisibility(View.VISIBLE);
                    }
                    // A zero offset clears the margins. Otherwise negative margins shift the view
                    // up and left by the offset: offsetX 8 and offsetY 4 give leftMargin -8 and
                    // topMargin -4.
                    if (offsetX == 0 && offsetY == 0) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cursorView.getLayoutParams();
                        layoutParams.leftMargin = 0;
                        layoutParams.rightMargin = 0;
                        layoutParams.topMargin = 0;
                        layoutParams.bottomMargin = 0;
                        layoutParams.gravity = Gravity.NO_GRAVITY;
                        cursorView.setLayoutParams(layoutParams);
                    } else {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cursorView.getLayoutParams();
                        layoutParams.leftMargin = -offsetX;
                        layoutParams.rightMargin = 0;
                        layoutParams.topMargin = -offsetY;
                        layoutParams.bottomMargin = 0;
                        layoutParams.gravity = Gravity.NO_GRAVITY;
                        cursorView.setLayoutParams(layoutParams);
                    }

                    // Layout and visibility are updated even when no bitmap has been decoded yet.
                    if (cursorBitmap == null) return;

                    if (cursorView.getDrawable() != null && cursorView.getDrawable() instanceof BitmapDrawable) {
                        BitmapDrawable drawable = (BitmapDrawable) cursorView.getDrawable();
                        Bitmap old = drawable.getBitmap();
                        // Recycles the bitmap being replaced, except when it is the same object as
                        // the new one, which would leave the view with a recycled bitmap.
                        if (old != null && !old.isRecycled() && !old.equals(cursorBitmap)) {
                            old.recycle();
                        }
                    }
                    cursorView.setImageBitmap(cursorBitmap);
                }
            }
        });
    }

    public void release() {
        // Only clears the shared lock flag; the view and the bitmap are left as they are.
        cursorLocked = false;
    }

    public void setIsTouchScreenMode(boolean isTouchScreenMode) {
        this.touchScreenMode = isTouchScreenMode;
    }

    /**
     * Copies the image pixel by pixel into a new ARGB_8888 bitmap and sets alpha to 0 where red,
     * green and blue are all at least 250. So (252, 255, 251) becomes transparent, while (249,
     * 255, 255) keeps its alpha. The input bitmap is recycled, so callers must not use it
     * afterwards.
     */
    private Bitmap makeWhiteTransparent(Bitmap bitmap) {
        Bitmap resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        for (int h = 0; h < height; h++) {
            for (int w = 0; w < width; w++) {
                //以下四行代码，只是为了取得像素点ARGB的值而已
                int pixel = bitmap.getPixel(w, h);
                int g = Color.green(pixel);
                int r = Color.red(pixel);
                int b = Color.blue(pixel);
                int a = Color.alpha(pixel);

                if (g >= 250 && r >= 250 && b >= 250) {
                    a = 0;
                }

                //新图片上这个点取原图像的值，接近白色的点设为透明
                resultBitmap.setPixel(w, h, Color.argb(a, r, g, b));
            }
        }
        bitmap.recycle();
        return resultBitmap;
    }

}
