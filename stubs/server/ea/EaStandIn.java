// Stand-in for the EA marketing SDK's server (login, dialogs, triggers, banners, its event,
// push-token and page-tag uploads under /push/sdk/...) and for the analytics upload server
// ("/up", where the analytics agent sends its stored events). Kept in memory; the lists the SDK
// downloads can be replaced by tests. The SDKs find it through their stored settings (see
// EaSettings).
package server.ea;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import server.chat.MiniHttpServer;

public final class EaStandIn implements MiniHttpServer.Handler {
    private static EaStandIn instance;
    private MiniHttpServer http;

    /** What the SDK downloads. */
    public volatile JSONArray dialogs = new JSONArray();
    public volatile JSONArray triggers = new JSONArray();
    public volatile JSONArray banners = new JSONArray();
    public volatile JSONArray defaultBanners = new JSONArray();
    public volatile int dayDialogMaxCount = 3;
    public volatile String activityUpdateTime = "2026-01-01 00:00:00";
    /** The policy sent with each analytics answer (null for none). */
    public volatile JSONObject analyticsPolicy;

    /** What the SDKs sent. */
    public final List<JSONObject> logins = Collections.synchronizedList(new ArrayList<JSONObject>());
    public final List<JSONObject> eaEvents = Collections.synchronizedList(new ArrayList<JSONObject>());
    public final List<JSONObject> pushTokens = Collections.synchronizedList(new ArrayList<JSONObject>());
    public final List<JSONObject> analyticsEvents = Collections.synchronizedList(new ArrayList<JSONObject>());
    public final List<JSONObject> pageTags = Collections.synchronizedList(new ArrayList<JSONObject>());

    public static synchronized EaStandIn get() {
        if (instance == null) {
            instance = new EaStandIn();
            instance.dialogs.add(sampleDialog());
        }
        return instance;
    }

    /** A text dialog shown when the Mine tab opens ("tab_mine"), active from yesterday for a month. */
    public static JSONObject sampleDialog() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        long now = System.currentTimeMillis();
        JSONObject rule = new JSONObject();
        rule.put("xwhat", "tab_mine");
        JSONObject d = new JSONObject();
        d.put("id", "dialog-1");
        d.put("style", 4);
        d.put("type", 1);
        d.put("count", 1);
        d.put("preEvents", JSON.toJSONString(Collections.singletonList(rule)));
        d.put("startTime", f.format(new Date(now - 86400000L)));
        d.put("endTime", f.format(new Date(now + 30L * 86400000L)));
        d.put("title", "{\"text\":\"新人福利\",\"defaultText\":\"\"}");
        d.put("content", "{\"text\":\"登录即送60分钟云游戏时长\",\"alignmentType\":\"center\"}");
        d.put("buttonMiddle", "{\"text\":\"知道了\",\"clickEvent\":\"\"}");
        return d;
    }

    public synchronized int start() throws Exception {
        if (http == null) {
            http = new MiniHttpServer(this);
            http.start();
        }
        return http.getPort();
    }

    private static MiniHttpServer.Response ok(Object data) {
        JSONObject answer = new JSONObject();
        answer.put("code", "0");
        answer.put("message", "");
        if (data != null) {
            answer.put("data", data);
        }
        return MiniHttpServer.Response.json(answer.toJSONString());
    }

    /** An 8x8 blue PNG, served for every /img/... path (dialog and banner pictures). */
    private static final String PICTURE_PNG = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGPQqn6CFTEMLQkANYJiQYc9v7EAAAAASUVORK5CYII=";

    @Override
    public MiniHttpServer.Response handle(MiniHttpServer.Request r) {
        if (r.path.startsWith("/img/")) {
            return new MiniHttpServer.Response(200, "image/png", android.util.Base64.decode(PICTURE_PNG, android.util.Base64.NO_WRAP));
        }
        if ("/up".equals(r.path)) {
            JSONArray records = JSON.parseArray(r.bodyText());
            for (int i = 0; records != null && i < records.size(); i++) {
                analyticsEvents.add(records.getJSONObject(i));
            }
            JSONObject answer = new JSONObject();
            answer.put("code", 200);
            if (analyticsPolicy != null) {
                answer.put("policy", analyticsPolicy);
            }
            return MiniHttpServer.Response.json(answer.toJSONString());
        }
        JSONObject body = r.body.length == 0 ? new JSONObject() : JSON.parseObject(r.bodyText());
        switch (r.path) {
            case "/push/sdk/login": {
                logins.add(body);
                JSONObject answer = new JSONObject();
                answer.put("code", "0");
                answer.put("message", "");
                answer.put("token", "ea-" + UUID.randomUUID());
                answer.put("version", "1");
                JSONObject rule = new JSONObject();
                rule.put("dayDialogMaxCount", dayDialogMaxCount);
                rule.put("intervalDay", 1);
                rule.put("activityUpdateTime", activityUpdateTime);
                answer.put("rule", rule);
                return MiniHttpServer.Response.json(answer.toJSONString());
            }
            case "/push/sdk/dialog/list":
                return ok(dialogs);
            case "/push/sdk/trigger/list":
                return ok(triggers);
            case "/push/sdk/banner/list":
                return ok(banners);
            case "/push/sdk/banner/default":
                return ok(defaultBanners);
            case "/push/sdk/event/upload": {
                JSONArray events = body.getJSONArray("events");
                for (int i = 0; events != null && i < events.size(); i++) {
                    eaEvents.add(events.getJSONObject(i));
                }
                return ok(null);
            }
            case "/push/sdk/push/token":
            case "/push/sdk/push/alias":
            case "/push/sdk/wechat":
                pushTokens.add(body);
                return ok(null);
            case "/push/sdk/pageview/upload":
                pageTags.add(body);
                return ok(null);
            default:
                return MiniHttpServer.Response.notFound();
        }
    }
}
