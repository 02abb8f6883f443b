/*
 * Holds the login response that LoginManager parses with fastjson, following the JSON shape shown
 * below, with the rule settings nested in RuleMessage.
 */
package com.obtaren.easdk.login;

/**
 * {
 "code" :"0",
 "rule" : {
 "dayDialogMaxCount" : 0,
 "intervalDay" : 0,
 "activityUpdateTime" : "XXXX:XX:XX"
 },
 "token" :"XXXXXXXX",
 "version" : " XXXXXXXX",
 "message" : "XXXXXXXX"
 }
*/
public class LoginResponseBean {
    /**
     * LoginManager treats only "0" as success and logs message otherwise.
     */
    private String code;
    private String message;
    /**
     * Saved to preferences by LoginManager and read back through getToken.
     */
    private String token;
    private String version;
    private RuleMessage rule;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public RuleMessage getRule() {
        return rule;
    }

    public String getToken() {
        return token;
    }

    public String getVersion() {
        return version;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRule(RuleMessage rule) {
        this.rule = rule;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public class RuleMessage{
        /**
         * Stored by LoginManager as the per-day dialog limit that getImpDialogMaxCount returns.
         */
        private int dayDialogMaxCount;
        private int intervalDay;
        /**
         * Compared by LoginManager.checkUpdateTime with the last stored value to decide whether
         * activity data changed.
         */
        private String activityUpdateTime;

        public String getActivityUpdateTime() {
            return activityUpdateTime;
        }

        public int getDayDialogMaxCount() {
            return dayDialogMaxCount;
        }

        public int getIntervalDay() {
            return intervalDay;
        }

        public void setActivityUpdateTime(String activityUpdateTime) {
            this.activityUpdateTime = activityUpdateTime;
        }

        public void setDayDialogMaxCount(int dayDialogMaxCount) {
            this.dayDialogMaxCount = dayDialogMaxCount;
        }

        public void setIntervalDay(int intervalDay) {
            this.intervalDay = intervalDay;
        }
    }
}
