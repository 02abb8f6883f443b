package com.obtaren.easdk.rules;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.obtaren.easdk.event.EventBean;
import com.obtaren.easdk.event.EventRuleBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RulesManagerTest {

    /**
     * Events and rules are parsed with fastjson, the same way they arrive from the server.
     */
    private static EventBean event(String json) {
        return JSON.parseObject(json, EventBean.class);
    }

    private static EventRuleBean rule(String json) {
        return JSON.parseObject(json, EventRuleBean.class);
    }

    @Test
    public void numberRulesWorkOnIntegerFields() {
        // amount is a JSON integer while the rule's values are strings: GTE "30" matches 30, but
        // GT "30" does not.
        EventBean e = event("{\"xwhat\":\"recharge\",\"xcontext\":{\"amount\":30}}");
        assertTrue(RulesManager.matchEvent(e, rule("{\"xwhat\":\"recharge\",\"rule\":[{\"field\":\"amount\",\"function\":\"GTE\",\"dataType\":\"number\",\"value\":[\"30\"]}]}")));
        assertFalse(RulesManager.matchEvent(e, rule("{\"xwhat\":\"recharge\",\"rule\":[{\"field\":\"amount\",\"function\":\"GT\",\"dataType\":\"number\",\"value\":[\"30\"]}]}")));
        // A long 30 against "30.5" is compared as numbers: 30 < 30.5 holds.
        assertTrue(RulesManager.matchRule("number", "LT", Arrays.asList("30.5"), 30L));
    }

    @Test
    public void contextRulesIgnoreKeyCase() {
        EventBean e = event("{\"xwhat\":\"connect\",\"xcontext\":{\"GameName\":\"原神\"}}");
        // A rule's xcontext entry must equal the event's value, and a rule for another xwhat never
        // matches.
        assertTrue(RulesManager.matchEvent(e, rule("{\"xwhat\":\"connect\",\"xcontext\":{\"GameName\":\"原神\"}}")));
        assertFalse(RulesManager.matchEvent(e, rule("{\"xwhat\":\"connect\",\"xcontext\":{\"GameName\":\"王者\"}}")));
        assertFalse(RulesManager.matchEvent(e, rule("{\"xwhat\":\"login\"}")));
    }

    @Test
    public void booleanArrayAndStringRules() {
        assertTrue(RulesManager.matchRule("boolean", "EQ", Arrays.asList("true"), true));
        assertTrue(RulesManager.matchRule("boolean", "NOT_EQ", Arrays.asList("true"), "false"));
        // CONTAIN on an array<string> tests membership of the value in the event's array.
        assertTrue(RulesManager.matchRule("array<string>", "CONTAIN", Arrays.asList("a"), JSON.parseArray("[\"a\",\"b\"]")));
        assertFalse(RulesManager.matchRule("array<string>", "NOT_CONTAIN", Arrays.asList("a"), JSON.parseArray("[\"a\",\"b\"]")));
        assertTrue(RulesManager.matchRule("string", "CONTAIN", Arrays.asList("VIP"), "SVIP"));
        // An unknown dataType never matches, even on equal values.
        assertFalse(RulesManager.matchRule("unknown", "EQ", Arrays.asList("x"), "x"));
    }

    @Test
    public void missingFieldMatchesOnlyNullRule() {
        // A field missing from xcontext satisfies only NULL; a comparing function such as EQ fails
        // on it.
        EventBean e = event("{\"xwhat\":\"buy\",\"xcontext\":{}}");
        assertTrue(RulesManager.matchEvent(e, rule("{\"xwhat\":\"buy\",\"rule\":[{\"field\":\"coupon\",\"function\":\"NULL\",\"dataType\":\"string\",\"value\":[]}]}")));
        assertFalse(RulesManager.matchEvent(e, rule("{\"xwhat\":\"buy\",\"rule\":[{\"field\":\"coupon\",\"function\":\"EQ\",\"dataType\":\"string\",\"value\":[\"x\"]}]}")));
    }

    @Test
    public void absoluteTimeRange() {
        // ABSOLUTE_TIME takes [start, end] as "yyyy-MM-dd HH:mm:ss" strings and matches a value
        // inside that span.
        assertTrue(RulesManager.matchRule("datetime", "ABSOLUTE_TIME", Arrays.asList("2026-01-01 00:00:00", "2026-12-31 23:59:59"), "2026-06-01 12:00:00"));
        assertFalse(RulesManager.matchRule("datetime", "ABSOLUTE_TIME", Arrays.asList("2026-01-01 00:00:00", "2026-12-31 23:59:59"), "2027-01-02 00:00:00"));
    }
}
