package com.obtaren.easdk.event;

import java.util.List;
import java.util.Map;

/**
 * When a dialog, banner or trigger fires: the event name (xwhat) and either exact property values
 * (xcontext) or typed rules on properties (rule).
 */
public class EventRuleBean {
    private String xwhat;
    private Map<String, Object> xcontext;
    /**
     * Either part may be null after parsing; RulesManager.matchEvent decides how they combine.
     */
    private List<RuleField> rule;

    public String getXwhat() { return xwhat; }
    public void setXwhat(String xwhat) { this.xwhat = xwhat; }
    public Map<String, Object> getXcontext() { return xcontext; }
    public void setXcontext(Map<String, Object> xcontext) { this.xcontext = xcontext; }
    public List<RuleField> getRule() { return rule; }
    public void setRule(List<RuleField> rule) { this.rule = rule; }

    /** One rule: property field, its dataType (string, number, boolean, array<string>, datetime), the function (EQ, GT, CONTAIN, ...) and the values. */
    public static class RuleField {
        private String field;
        private String function;
        private String dataType;
        /**
         * Values are strings for every dataType, so numbers, booleans and datetimes arrive as
         * text.
         */
        private List<String> value;

        public String getField() { return field; }
        public void setField(String field) { this.field = field; }
        public String getFunction() { return function; }
        public void setFunction(String function) { this.function = function; }
        public String getDataType() { return dataType; }
        public void setDataType(String dataType) { this.dataType = dataType; }
        public List<String> getValue() { return value; }
        public void setValue(List<String> value) { this.value = value; }
    }
}
