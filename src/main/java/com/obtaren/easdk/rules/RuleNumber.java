/*
 * Evaluates numeric rules on a BigDecimal value against a list of numbers given as strings. EQ
 * passes if any element equals the value and NOT_EQ only if none does, while GT, GTE, LT and LTE
 * must hold against every element, in effect against the largest or smallest one. NULL and
 * NOT_NULL treat zero the same as a missing value.
 */
package com.obtaren.easdk.rules;

import com.obtaren.easdk.util.LogUtils;

import java.math.BigDecimal;
import java.util.List;

public class RuleNumber extends BaseRule<BigDecimal> {

    private static final String TAG = "RuleNumber";

    @Override
    public boolean compare(String function, List<String> ruleValue, BigDecimal value) {
        LogUtils.i(TAG,"RuleNumber start");
        if(function.equals("EQ")){
            return compareEQ(ruleValue, value);
        } else if(function.equals("GTE")){
            return compareGTE(ruleValue, value);
        } else if(function.equals("GT")){
            return compareGT(ruleValue,value);
        } else if(function.equals("LT")){
            return compareLT(ruleValue,value);
        } else if(function.equals("LTE")){
            return compareLTE(ruleValue,value);
        } else if(function.equals("NOT_EQ")){
            return compareNotEQ(ruleValue,value);
         } else if(function.equals("NOT_NULL")) {
            return compareNotZero(value);
        } else if(function.equals("NULL")) {
            return compareZero(value);
        }
        return false;
    }

    private boolean compareNotZero(BigDecimal value) {
        if(value == null){
            return false;
        }
        // compareTo ignores scale, so 0.00 also counts as zero here and in compareZero.
        if(value.compareTo(new BigDecimal("0")) == 0){
            return false;
        }
        return true;
    }

    private boolean compareZero(BigDecimal value) {
        if(value == null){
            return true;
        }
        if(value.compareTo(new BigDecimal("0")) == 0){
            return true;
        }
        return false;
    }

    /**
     * value == ruleValue;
     * 满足条件：
     * 1 ruleValue中的包含了value
     */
    private boolean compareEQ(List<String> ruleValue, BigDecimal value) {
        // Each element is parsed with new BigDecimal, so a malformed entry throws
        // NumberFormatException, which RulesManager.matchRule catches and reports as no match. An
        // empty rule list gives false here.
        for (int i = 0; i < ruleValue.size(); i++) {
            if(value.compareTo(new BigDecimal(ruleValue.get(i))) == 0){
                return true;
            }
        }
        return false;
    }

    /**
     * value >= ruleValue
     * 满足条件：
     * 1 在ruleValue中，只要存在比value大的，全部会返回not satisfy
     * 2 value大于等于所有的ruleValue
     */
    private boolean compareGTE(List<String> ruleValue, BigDecimal value) {
        for (int i = 0; i < ruleValue.size(); i++) {
            // BigDecimal.compareTo returns only -1, 0 or 1, so -1 means value is smaller. Example:
            // rule ["3", "5"] passes value 5 but fails value 4 at the element 5. An empty rule
            // list passes, as in GT, LT and LTE.
            if(value.compareTo(new BigDecimal(ruleValue.get(i))) == -1){
                return false;
            }
        }
        //value大于等于ruleValue中最大的数，才会运行到这里，直接返回
        return true;
    }

    /**
     * value > ruleValue
     * 满足：
     *  1 value大于所有的ruleValue
     */
    private boolean compareGT(List<String> ruleValue, BigDecimal value) {
        for (int i = 0; i < ruleValue.size(); i++) {
            int result = value.compareTo(new BigDecimal(ruleValue.get(i)));
            // Equality fails too, e.g. rule ["5"] rejects value 5 but accepts 5.1.
            if(result <= 0){
                return false;
            }
        }
        //value大于ruleValue中最大的数，才会运行到这里，直接返回
        return true;
    }

    /**
     * value < ruleValue
     * 满足：
     * 1 value小于所有的ruleValue
     */
    private boolean compareLT(List<String> ruleValue, BigDecimal value) {
        for (int i = 0; i < ruleValue.size(); i++) {
            int result = value.compareTo(new BigDecimal(ruleValue.get(i)));
            if(result >= 0){
                return false;
            }
        }
        return true;
    }

    /**
     * value <= ruleValue
     * 满足：
     * 1 value小于等于所有的ruleValue
     */
    private boolean compareLTE(List<String> ruleValue, BigDecimal value) {
        for (int i = 0; i < ruleValue.size(); i++) {
            int result = value.compareTo(new BigDecimal(ruleValue.get(i)));
            // Only a larger value fails, e.g. rule ["2", "8"] accepts 2 but rejects 3, which is
            // above 2.
            if(result == 1){
                return false;
            }
        }
        return true;
    }

    /**
     * value != ruleValue
     * 满足：
     * 1 在ruleValue中，只要存在和value相等的，全部会返回not satisfy
     * 2 value和所有的ruleValue都不等
     */
    private boolean compareNotEQ(List<String> ruleValue, BigDecimal value) {
        for (int i = 0; i < ruleValue.size(); i++) {
            if(value.compareTo(new BigDecimal(ruleValue.get(i))) == 0){
                return false;
            }
        }
        //value和ruleValue中所有元素都不相等
        return true;
    }
}
