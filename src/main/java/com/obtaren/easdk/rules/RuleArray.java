/*
 * Evaluates rules on string lists: NULL and NOT_NULL test only the event value, while NOT_EQ,
 * CONTAIN and NOT_CONTAIN compare it with the rule list and fail when that list is null.
 */
package com.obtaren.easdk.rules;

import java.util.Collections;
import java.util.List;

public class RuleArray extends BaseRule<List<String>> {

    @Override
    public boolean compare(String function, List<String> ruleValue, List<String> value) {
        if(function.equals("NOT_NULL")) {
            return compareNotEmpty(value);
        } else if(function.equals("NULL")) {
            return compareEmpty(value);
        }
        if(ruleValue == null){
            return false;
        }
        if(function.equals("NOT_EQ")){
            return compareNotEQ(ruleValue,value);
        } else if(function.equals("CONTAIN")) {
            return compareContain(ruleValue, value);
        } else if(function.equals("NOT_CONTAIN")) {
            return compareNotContain(ruleValue,value);
        }
        return false;
    }
    /**
     * 两个数组排序后进行比较，元素相同即视为相等
     */
    private boolean compareNotEQ(List<String> ruleValue, List<String> value) {
        // Sorting happens in place, so both caller lists come back reordered; order is ignored,
        // e.g. rule [b, a] and value [a, b] are equal and this returns false.
        Collections.sort(ruleValue);
        Collections.sort(value);
        return !ruleValue.equals(value);
    }

    /**
     * value中的元素包含了rule中的元素
     */
    private boolean compareContain(List<String> ruleValue, List<String> value) {
        // Every rule element must appear in value, e.g. rule [a, b] with value [a, b, c] matches;
        // extra value elements don't matter.
        return value.containsAll(ruleValue);
    }

    /**
     * value中的元素 没有全部包含 rule中的元素
     */
    private boolean compareNotContain(List<String> ruleValue, List<String> value) {
        return !value.containsAll(ruleValue);
    }

    private boolean compareEmpty(Object value) {
        if (value == null) {
            return true;
        }
        List list = (List) value;
        return list.size() == 0;
    }

    private boolean compareNotEmpty(Object value) {
        if (value == null) {
            return false;
        }
        List list = (List) value;
        return list.size() != 0;
    }
}
