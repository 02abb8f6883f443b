/*
 * Evaluates date-time rules on a string value. NULL and NOT_NULL check the text itself,
 * ABSOLUTE_TIME checks an inclusive range of two timestamps, and RELATIVE_TIME_RANGE_CUURENT
 * checks a window measured in days back from now. Date strings become epoch milliseconds through
 * CommonUtils.dateStringToLong.
 */
package com.obtaren.easdk.rules;

import com.obtaren.easdk.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RuleDateTime extends BaseRule<String> {

    @Override
    public boolean compare(String function, List<String> ruleValue, String value) {
        // The empty checks run before the null rule test, so they work without rule values.
        if (function.equals("NULL")) {
            return compareEmpty(value);
        } else if (function.equals("NOT_NULL")) {
            return compareNotEmpty(value);
        }
        if (ruleValue == null) {
            return false;
        }
        //绝对时间
        if (function.equals("ABSOLUTE_TIME")) {
            long valueTime = CommonUtils.dateStringToLong(value);
            List<Long> range = new ArrayList<>();
            for (int i = 0; i < ruleValue.size(); i++) {
                range.add(CommonUtils.dateStringToLong(ruleValue.get(i)));
            }
            return compareAbsoluteTime(range, valueTime);
        } else if (function.equals("RELATIVE_TIME_RANGE_CUURENT")) {
            //相对当前时间
            return compareRelativeTimeRangeCurrent(ruleValue,value);
        }
        return false;
    }

    /**
     * 当前时间转为时间=epoch，再减去N天
     */
    private long getTimeDay(int day) {
        // Calendar.add with a negative day count moves back across month and year boundaries, e.g.
        // 3 gives the current moment minus three days.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        calendar.add(Calendar.DATE, (-day));
        return calendar.getTimeInMillis();
    }

    /**
     * rule中指定的相对当前时间的时间段，是否包含了value的时间
     */
    private boolean compareRelativeTimeRangeCurrent(List<String> ruleValue, String value) {
        if (ruleValue.size() != 2) {
            return false;
        }
        // The window is exclusive: with ["7", "1"] the value must lie after now minus seven days
        // and before now minus one day, so the first element has to be the larger count. A
        // non-numeric element throws, which RulesManager.matchRule turns into false.
        long before = getTimeDay(Integer.valueOf(ruleValue.get(0)));
        long after = getTimeDay(Integer.valueOf(ruleValue.get(1)));
        long valueTime = CommonUtils.dateStringToLong(value);
        return valueTime > before && valueTime < after;
    }

    /**
     * 始终返回false
     */
    private boolean compareRelativeTimeOfCurrent() {
        return false;
    }

    /**
     * 始终返回false
     */
    private boolean compareRelativeTimeOfEvent() {
        return false;
    }

    /**
     * 时间是一个范围进行包含关系判断
     */
    private boolean compareAbsoluteTime(List<Long> range, long time) {
        if(range.size() < 2){
            return false;
        }
        // Both ends are included; elements after the second are ignored.
        return time >= range.get(0) && time <= range.get(1);
    }

    private boolean compareEmpty(String value) {
        return value.isEmpty() || value.equals("null");
    }

    private boolean compareNotEmpty(String value) {
        return !value.isEmpty() && !value.equals("null");
    }
}
