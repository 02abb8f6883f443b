/*
 * Colours up to two character ranges of a TextView's current text by wrapping it in a
 * SpannableString with foreground-colour spans and setting it back, after using maxOf to drop
 * requests whose largest bound lies past the end of the text.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class ColorTextUtils {
    /**
     * Returns the largest argument, or -1 when called with none; a single argument is returned as
     * is. E.g. maxOf(2, 7, 5) yields 7.
     */
    private static int maxOf(Integer... nums) {
        int max;
        switch (nums.length) {
            case 0:
                return -1;
            case 1:
                max = nums[0];
                break;
            default:
                max = nums[0];
                for (int i = 1; i < nums.length; i++) {
                    if (max < nums[i]) {
                        max = nums[i];
                    }
                }
        }
        return max;
    }

    /**
     * @param firstColor  一段字字体颜色
     * @param secondColor 二段字体颜色
     * @param firstStart  第一段字体颜色开始位置
     * @param firstEnd    第一段字体颜色结束位置
     * @param secondStart 第二段字体颜色开始位置
     * @param secondEnd   第二段字体颜色结束位置
     */
    public static void showColorText(TextView textView, String firstColor, String secondColor, int firstStart, int firstEnd
            , int secondStart, int secondEnd) {
        if (textView == null) {
            return;
        }
        String text = textView.getText().toString();
        // Leaves the view unchanged when the text is empty or shorter than the largest bound; e.g.
        // length 5 with ranges 0..3 and 4..6 returns here, since 6 > 5.
        if (TextUtils.isEmpty(text) || text.length() < ColorTextUtils.maxOf(firstStart, firstEnd, secondStart, secondEnd)) {
            return;
        }
        SpannableString spannableString = new SpannableString(text); // 定义要处理颜色的字符
        // Color.parseColor throws IllegalArgumentException for an unparseable string, which
        // reaches the caller before any text is set.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(firstColor)), firstStart, firstEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // The second range is applied only when secondColor is non-empty and secondStart is above
        // zero, so a second range starting at index 0 is never coloured.
        if (!TextUtils.isEmpty(secondColor) && secondStart > 0 && firstStart >= 0) {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(secondColor)), secondStart, secondEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        textView.setText(spannableString);
    }
}
