/*
 * Evaluates string rules: EQ and CONTAIN pass when any rule element matches, NOT_EQ and
 * NOT_CONTAIN only when none does, and NULL and NOT_NULL look at the value alone. Comparisons are
 * case-sensitive, except that both "null" and "NULL" count as empty.
 */
package com.obtaren.easdk.rules;

import com.obtaren.easdk.util.LogUtils;

import java.util.List;

public class RuleString extends BaseRule<String> {

    private static final String TAG = "RuleString";

    @Override
    public boolean compare(String function, List<String> ruleValue, String value) {
        LogUtils.i(TAG,"RuleString start");
        // Unlike RuleArray and RuleDateTime, a null rule list fails every function here, NULL and
        // NOT_NULL included.
        if(ruleValue == null){
            return false;
        }
        if(function.equals("EQ")) {
            return compareEQ(ruleValue, value);
        } else if(function.equals("CONTAIN")) {
            return compareContain(ruleValue, value);
        } else if(function.equals("NOT_CONTAIN")) {
            return compareNotContain(ruleValue, value);
        } else if(function.equals("NOT_EQ")){
            return compareNotEQ(ruleValue, value);
        } else if(function.equals("NOT_NULL")) {
            return compareNotEmpty(value);
        } else if(function.equals("NULL")) {
            return compareEmpty(value);
        }
        return false;
    }

    private boolean compareEmpty(String value) {
        return  value == null ||
                value.isEmpty() ||
                value.equals("null") ||
                value.equals("NULL");
    }

    private boolean compareNotEmpty(String value) {
        return  value != null &&
                !value.isEmpty() &&
                !value.equals("null") &&
                !value.equals("NULL");
    }

    /**
     * value包含ruleValue数组中的任意一个值即满足
     */
    private boolean compareContain(List<String> ruleValue, String value) {
        for (int i = 0; i < ruleValue.size(); i++) {
            // This is a substring test, e.g. rule ["app", "web"] matches "myapp_v2" because it
            // contains "app".
            if(value.indexOf(ruleValue.get(i)) != -1){
                return true;
            }
        }
        return false;
    }

    /**
     * ruleValue 数组中的任意一个值和value匹配即满足
     */
    private boolean compareEQ(List<String> ruleValue, String value) {
        for (int i = 0; i < ruleValue.size(); i++) {
            if(value.equals(ruleValue.get(i))){
                return true;
            }
        }
        return false;
    }

    /**
     * ruleValue 数组中的全部值和value都不匹配才满足
     */
    private boolean compareNotEQ(List<String> ruleValue, String value) {
        for (int i = 0; i < ruleValue.size(); i++) {
            if(value.equals(ruleValue.get(i))){
                return false;
            }
        }
        return true;
    }

    /**
     * 满足条件：value不包含ruleValue数组中的任何一个值
     */
    private boolean compareNotContain(List<String> ruleValue, String value) {
        for (int i = 0; i < ruleValue.size(); i++) {
            // Any element found as a substring fails the rule, e.g. rule ["test"] rejects
            // "unittest" but not "Test".
            if(value.indexOf(ruleValue.get(i)) != -1){
                return false;
            }
        }
        return true;
    }

}
