package com.obtaren.easdk.rules;

import java.util.List;

/** Rules on a true/false property: EQ / NOT_EQ against "true"/"false", NULL / NOT_NULL. */
public class RuleBoolean extends BaseRule<Boolean> {
    @Override
    public boolean compare(String function, List<String> ruleValue, Boolean value) {
        // NULL and NOT_NULL are checked first because they need no rule value.
        if ("NULL".equals(function)) {
            return value == null;
        }
        if ("NOT_NULL".equals(function)) {
            return value != null;
        }
        if (ruleValue == null || ruleValue.isEmpty() || value == null) {
            return false;
        }
        // Only the first rule value counts. Anything but "true" (any case) means false.
        boolean wanted = Boolean.parseBoolean(ruleValue.get(0).trim());
        if ("EQ".equals(function)) {
            return value == wanted;
        }
        if ("NOT_EQ".equals(function)) {
            return value != wanted;
        }
        // Any other function name never matches.
        return false;
    }
}
