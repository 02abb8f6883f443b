/*
 * Wraps a Calendar and formats it with SimpleDateFormat in the default locale. toString uses the
 * stored pattern or the default one, and copy returns an instance with its own cloned calendar, so
 * later changes to one holder do not reach the other.
 */
package com.lornelia.cloudpcsdk.sunmoonlib.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateHolder implements Cloneable {

    private static String defaultPattern = "yyyy/MM/dd HH:mm:ss.SSS";

    /**
     * 内部持有与之对应的日历引用
     */
    private Calendar calendar = null;

    /**
     * 日期格式
     */
    private String pattern = null;

    /**
     * 构造器
     */
    public DateHolder() {
        calendar = Calendar.getInstance();
    }

    /**
     * 构造器
     *
     * @param timeInMillis 日历毫秒数
     */
    public DateHolder(long timeInMillis) {
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
    }

    public String getPattern() {
        // With no pattern set, toString falls back to defaultPattern, which gives millisecond
        // precision.
        return pattern == null ? defaultPattern : pattern;
    }

    public String format2(String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * 深拷贝
     *
     * @return 深拷贝对象
     */
    public DateHolder copy() {
        DateHolder holder = new DateHolder();
        // Replaces the current-time calendar the constructor made; the clone keeps the copy's
        // calendar separate from this one.
        holder.calendar = (Calendar) calendar.clone();
        holder.pattern = pattern;

        return holder;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public String toString() {
        return format2(getPattern());
    }
}
