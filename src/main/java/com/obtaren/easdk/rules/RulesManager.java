/*
 * Decides whether an event should trigger by matching it against an event rule. matchEvent first
 * requires equal trimmed event names. It then checks either the rule's xcontext map, as
 * case-insensitive key and value matches, or, when that map is null or empty, the rule's list of
 * typed fields. Each typed field goes through matchRule, which picks the comparer for the field's
 * data type from ruleHashMap and turns any exception into a non-match.
 */
package com.obtaren.easdk.rules;

import com.alibaba.fastjson.JSON;
import com.obtaren.easdk.event.EventBean;
import com.obtaren.easdk.event.EventRuleBean;
import com.obtaren.easdk.util.LogUtils;
import com.raizlabs.android.dbflow.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RulesManager {

    /**
     * Filled in an instance initializer of an anonymous HashMap subclass; the type keys declared
     * below are compile-time string constants, so their values are already usable here. One
     * comparer instance per type is shared by all callers.
     */
    private static HashMap<String, BaseRule> ruleHashMap = new HashMap<String, BaseRule>(){
        {
            put(RULE_DATA_TYPE_STRING, new RuleString());
            put(RULE_DATA_TYPE_NUMBER, new RuleNumber());
            put(RULE_DATA_TYPE_BOOLEAN, new RuleBoolean());
            put(RULE_DATA_TYPE_ARRAY, new RuleArray());
            put(RULE_DATA_TYPE_DATETIME,new RuleDateTime());
        }
    };

    private static final String METADATA_KEY_URL = "$url";
    private static final String METADATA_KEY_TITLE = "$title";

    private static final String RULE_DATA_TYPE_NUMBER = "number";
    private static final String RULE_DATA_TYPE_STRING = "string";
    private static final String RULE_DATA_TYPE_BOOLEAN = "boolean";
    private static final String RULE_DATA_TYPE_ARRAY = "array<string>";
    private static final String RULE_DATA_TYPE_DATETIME = "datetime";

    public static final String CALIBRATION_TIME = "calibration_time";
    private static final String TAG = "RulesManager";

    public static final String USER_PROFILE_XWHO = "xwho";

    public static boolean matchEvent(EventBean eventBean, EventRuleBean eventRuleBean){
        if (eventBean == null || eventRuleBean == null) {
            return false;
        }
        String eventName = eventBean.getXwhat();
        String eventRuleName = eventRuleBean.getXwhat();
        try {
            LogUtils.i(TAG,"bean= " + JSON.toJSONString(eventBean) +"; ruleBean = " + JSON.toJSONString(eventRuleBean));
        }catch (Throwable e){
            LogUtils.e(TAG,"matchEvent:",e);
        }
        if (StringUtils.isNullOrEmpty(eventRuleName)) {
            /**
             * corner case，规则中没写某个事件，就不生成任何触达
             */
            return false;
        }
        if (StringUtils.isNotNullOrEmpty(eventRuleName) && StringUtils.isNullOrEmpty(eventName)) {
            /**
             * 事件中没有事件名，也不生成任何活动
             */
            return false;
        }
        // Names are compared after trimming but case-sensitively.
        if (!eventName.trim().equals(eventRuleName.trim())) {
            return false;
        }

        Map xcontextRule = eventRuleBean.getXcontext();
        Map xcontextEvent = eventBean.getXcontext();
        Map<String,Object> filterXcontextMap = new HashMap<String,Object>();
        String ruleValue;
        String value;
        // With neither a context map nor a rule list, any event with the right name matches; an
        // empty non-null context map with no rule list also falls through to true at the end.
        if (xcontextRule == null && eventRuleBean.getRule() == null){
            //都没有填，生成活动
            return true;
        } else if(xcontextRule == null) {
            //只配置了rule，在下面按规则逐个匹配
            eventRuleBean.getRule();
        }

        /*
          事件属性的键统一转为小写
         */
        for (String key : (Set<String>)xcontextEvent.keySet()) {
            // Lower-casing the event keys lets the context-map check below find them for rule keys
            // written in any case, e.g. rule key "Page" finds event key "page".
            filterXcontextMap.put(key.toLowerCase(),xcontextEvent.get(key));
        }
        if(xcontextRule != null && !xcontextRule.isEmpty()) {
            for (String key : (Set<String>)xcontextRule.keySet()) {
                if(xcontextRule.get(key) == null) {
                    ruleValue = null;
                } else {
                    ruleValue = xcontextRule.get(key).toString();
                }
                if(filterXcontextMap.get(key.toLowerCase()) != null) {
                    value = filterXcontextMap.get(key.toLowerCase()).toString().trim();
                } else {
                    value = null;
                }
                /**
                 * 对于指定字段没有匹配的规则值
                 * 这种情况不会产生活动
                 */
                LogUtils.d(TAG,"ruleValue = " + ruleValue + "; value = " + value);
                // Values are compared as strings ignoring case, after trimming the event value,
                // e.g. rule "Home" matches " home ".
                if(!ruleValue.equalsIgnoreCase(value)) {
                    return false;
                }

            }
        } else if (eventRuleBean.getRule() != null) {
            List ruleFields = eventRuleBean.getRule();
            // Every field must match and the first failure ends the check; field names here are
            // looked up in the event's original context, without lower-casing.
            for (int i = 0; i < ruleFields.size(); i++) {
                String field = ((EventRuleBean.RuleField) ruleFields.get(i)).getField();
                Object fieldValue = eventBean.getXcontext().get(field);
                if (fieldValue == null) {
                    //事件中没有该字段，只有NULL规则满足
                    if (!((EventRuleBean.RuleField) ruleFields.get(i)).getFunction().equals("NULL")) {
                        return false;
                    }
                } else if (!matchRule(((EventRuleBean.RuleField) ruleFields.get(i)).getDataType(),
                        ((EventRuleBean.RuleField) ruleFields.get(i)).getFunction(),
                        ((EventRuleBean.RuleField) ruleFields.get(i)).getValue(), fieldValue)) {
                    try {
                        LogUtils.d(TAG,"not match; ruleValue = " + JSON.toJSONString(ruleFields.get(i)) + "; value = " + fieldValue);
                    }catch (Throwable e){
                        LogUtils.e(TAG,"matchEvent:",e);
                    }
                    return false;
                }
            }
        }


        return true;
    }

    public static boolean matchRule(String dataType, String function, List<String> rule, Object value){
        try {
            // An unknown data type finds no comparer and returns false; exceptions thrown while
            // converting or comparing, such as a malformed number in a rule, are logged and also
            // give false.
            BaseRule ruleType = ruleHashMap.get(dataType);
            if(ruleType != null){
                return ruleType.compare(function, rule, ruleType.convert(value));
            }

        }catch (Exception e){
            LogUtils.e(TAG,"matchRule:",e);
        }
        return false;
    }
}
