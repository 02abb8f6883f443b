// Stand-in for the servers the stream screen calls over HTTP: the session API (quit, quit tip,
// repair, usage, pay by volume, hang-up time, delay log, discount period, push), the gateway
// (stream ads, recharge switch) and the keyboard API (api/usersControl.php: the keyboard market
// and editor). Keyboard requests are read as KeyboardApi2 writes them: form fields encrypted with
// EncryptUtil under "officalNetworkSecret" and signed with auth = MD5(AuthUtil.getAuth(fields));
// a request with a wrong signature is refused. Replies are {"data": <encrypted ApiResponse JSON>}.
// Payments answer unpaid: pay by volume and paid periods are refused.
package server.stream;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lornelia.dlbaselib.util.AuthUtil;
import com.lornelia.dlbaselib.util.EncryptUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StreamApiServer {
    static final String KEY = "officalNetworkSecret";
    private static StreamApiServer instance;

    private final HttpServer server;
    private final Gson gson = new Gson();
    /** Keyboards by id, in creation order. */
    final Map<Integer, JsonObject> keyboards = new LinkedHashMap<>();
    /** Keys (key_info/line_info) of each keyboard. */
    final Map<Integer, JsonObject> keys = new HashMap<>();
    final Map<String, List<Integer>> collected = new HashMap<>();
    final List<String> feedback = Collections.synchronizedList(new ArrayList<String>());
    final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private int nextId = 1000;
    /** The hang-up time: the chosen row (0 to 3 presets, 4 custom) and the custom minutes. */
    private int timeOffType = 1;
    private int timeOffValue = 0;
    /** The session's time used since the stream host took it, as hh:mm:ss (the usage reader counts on from it), as the usage answer and the quit tip tell it. */
    private String onlineTime() {
        long s = StreamHostStandIn.start().secondsUsed();
        return String.format(java.util.Locale.CHINA, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    private StreamApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        seed();
    }

    public static synchronized StreamApiServer start() {
        if (instance == null) {
            try {
                instance = new StreamApiServer();
            } catch (IOException e) {
                throw new IllegalStateException("stream API stand-in did not start", e);
            }
        }
        return instance;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Paths (and keyboard methods) requested so far, oldest first. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The stored hang-up time as "row/minutes". */
    public synchronized String timeOff() {
        return timeOffType + "/" + timeOffValue;
    }

    public synchronized JsonObject keyboard(int id) {
        return keyboards.get(id);
    }

    public synchronized JsonObject keysOf(int id) {
        return keys.get(id);
    }

    private synchronized void seed() {
        // Official layouts are gamepads: buttons and sticks, placed by their margins from the
        // screen edges (-1: not anchored there).
        addKeyboard("官方", "官方-通用射击", 2, "official", "[{\"keyPressMode\":1,\"keyName\":\"A\",\"keyStyle\":0,\"rockerType\":-1,\"keyWidth\":120,\"keyHeight\":120,"
                + "\"keyMarginTop\":300,\"keyMarginLeft\":1500,\"keyMarginBottom\":-1,\"keyMarginRight\":-1},"
                + "{\"keyPressMode\":1,\"keyName\":\"\",\"keyStyle\":1,\"rockerType\":103,\"keyWidth\":290,\"keyHeight\":290,"
                + "\"keyMarginTop\":-1,\"keyMarginLeft\":60,\"keyMarginBottom\":100,\"keyMarginRight\":-1}]");
        addKeyboard("官方", "官方-MOBA", 2, "official", "[]");
        addKeyboard("射击", "玩家-吃鸡键位", 0, "player1", "[]");
        addKeyboard("竞速", "玩家-竞速键位", 0, "player1", "[]");
    }

    private int addKeyboard(String cate, String name, int type, String user, String keyInfo) {
        int id = nextId++;
        JsonObject k = new JsonObject();
        k.addProperty("key_id", id);
        k.addProperty("key_name", name);
        k.addProperty("cate_name", cate);
        k.addProperty("keyboard_type", type);
        k.addProperty("username", user);
        k.addProperty("authorname", user);
        k.addProperty("realname", user);
        k.addProperty("is_share", type == 2 ? 1 : 0);
        k.addProperty("use_num", 0);
        k.addProperty("zan_num", 0);
        k.addProperty("cai_num", 0);
        k.addProperty("is_like", 0);
        k.addProperty("is_cai", 0);
        k.addProperty("is_collect", 0);
        keyboards.put(id, k);
        JsonObject ks = new JsonObject();
        ks.addProperty("key_id", id);
        ks.addProperty("key_name", name);
        ks.addProperty("width", 1920);
        ks.addProperty("height", 1080);
        ks.addProperty("keyboard_type", type);
        ks.addProperty("key_info", keyInfo);
        ks.addProperty("line_info", "[]");
        keys.put(id, ks);
        return id;
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> form = parseForm(readBody(ex.getRequestBody()));
        String reply;
        try {
            if (path.endsWith("api/usersControl.php")) {
                reply = keyboardApi(form);
            } else {
                requests.add(path);
                reply = sessionApi(path, form);
            }
        } catch (RuntimeException e) {
            reply = "{\"success\":false,\"status\":0,\"msg\":\"" + e + "\"}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bo.write(buf, 0, n);
        }
        return bo.toString("UTF-8");
    }

    static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (body == null || body.isEmpty()) {
            return map;
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            map.put(k, v);
        }
        return map;
    }

    // ------------------------------------------------------------------ session API

    private String ok(JsonElement data) {
        return ok("", data);
    }

    private String ok(String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("status", 1);
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", data);
        }
        return o.toString();
    }

    private String fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("status", 0);
        o.addProperty("msg", msg);
        return o.toString();
    }

    private synchronized String sessionApi(String path, Map<String, String> form) {
        if (path.endsWith("serverMange/exit_server")) {
            JsonObject d = new JsonObject();
            d.addProperty("ser_id", 1);
            d.addProperty("paycode", "");
            return ok(d);
        } else if (path.endsWith("serverMange/exit_server_txt")) {
            // The quit tip the dialog asks with (type 2: the server's message) before it quits.
            JsonObject d = new JsonObject();
            d.addProperty("type", 2);
            return ok("本次已使用" + onlineTime() + "，退出后将结束本次游戏，确定退出吗？", d);
        } else if (path.endsWith("serverMange/repair_server_connect")) {
            return ok(null);
        } else if (path.endsWith("serverMange/use_info")) {
            JsonObject d = new JsonObject();
            d.addProperty("used_money", "0");
            d.addProperty("is_show_used_money", 0);
            d.addProperty("yundou_amount", "0");
            d.addProperty("switch_anliang_status", 0);
            d.addProperty("anliang_price", 6);
            d.addProperty("time_slot_status", 0);
            // The session can be ended from the stream screen (its exit asks, then quits it).
            d.addProperty("cancel_status", 1);
            JsonObject online = new JsonObject();
            online.addProperty("title", "已使用");
            online.addProperty("value", onlineTime());
            online.addProperty("time_slot_in", 0);
            online.addProperty("delay_show", 0);
            d.add("onlinetime", online);
            return ok(d);
        } else if (path.endsWith("serverMange/to_anliang")) {
            return fail("余额不足，请先充值");
        } else if (path.endsWith("service/switchStatus")) {
            return fail("未购买该时段");
        } else if (path.endsWith("user/list_user_off_time")) {
            JsonObject o = new JsonObject();
            o.addProperty("success", true);
            o.addProperty("status", 1);
            o.addProperty("type", timeOffType);
            o.addProperty("value", timeOffValue);
            return o.toString();
        } else if (path.endsWith("user/set_user_off_time")) {
            // Read as SiteApi's two forms write it: the chosen row's position travels in
            // access_token (the picker screen) or ser_id (the stream menu), the custom minutes in
            // time_off.
            try {
                timeOffType = Integer.parseInt(form.getOrDefault("access_token", form.getOrDefault("ser_id", "1")));
                timeOffValue = Integer.parseInt(form.getOrDefault("time_off", "0"));
            } catch (NumberFormatException e) {
                return fail("时间格式错误");
            }
            return ok(null);
        } else if (path.endsWith("v1/banner/stream") || path.contains("/v1/banner/stream/")) {
            return "{\"code\":1,\"message\":\"no banner\"}";
        } else if (path.endsWith("v1/stream/recharge_guide_switch")) {
            return "{\"code\":0,\"message\":\"\",\"data\":{\"is_show_recharge_point\":0}}";
        } else if (path.endsWith("PartnerConsumeConfirmApi.php")) {
            return fail("合作方未确认");
        }
        return ok(null);
    }

    // ------------------------------------------------------------------ keyboard API

    private static Method method(String name, Class<?>... types) {
        try {
            return EncryptUtil.class.getMethod(name, types);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /** The request's plain fields: decrypted as EncryptUtil encrypts them (one field or each). */
    @SuppressWarnings("unchecked")
    static Map<String, String> decryptFields(Map<String, String> form) {
        Method decryptParams = method("decryptParams", Map.class, String.class);
        try {
            if (decryptParams != null) {
                return (Map<String, String>) decryptParams.invoke(null, form, KEY);
            }
            Method decrypt = method("decryptAES", String.class, String.class);
            if (decrypt == null) {
                return form;
            }
            if (form.size() == 1) {
                String only = form.values().iterator().next();
                String json = (String) decrypt.invoke(null, only, KEY);
                if (json != null && json.trim().startsWith("{")) {
                    Map<String, String> plain = new LinkedHashMap<>();
                    JsonObject o = JsonParser.parseString(json).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                        plain.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString());
                    }
                    return plain;
                }
            }
            Map<String, String> plain = new LinkedHashMap<>();
            for (Map.Entry<String, String> e : form.entrySet()) {
                String v = (String) decrypt.invoke(null, e.getValue(), KEY);
                plain.put(e.getKey(), v == null ? e.getValue() : v);
            }
            return plain;
        } catch (Exception e) {
            return form;
        }
    }

    static String encrypt(String json) {
        Method encrypt = method("encryptAES", String.class, String.class);
        try {
            return encrypt == null ? json : (String) encrypt.invoke(null, json, KEY);
        } catch (Exception e) {
            return json;
        }
    }

    private String encReply(int status, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", data);
        }
        JsonObject wrap = new JsonObject();
        wrap.addProperty("data", encrypt(o.toString()));
        return wrap.toString();
    }

    private JsonArray list(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o.deepCopy());
        }
        return a;
    }

    private synchronized String keyboardApi(Map<String, String> form) {
        Map<String, String> f = decryptFields(form);
        String auth = f.get("auth");
        Map<String, String> signed = new LinkedHashMap<>(f);
        signed.remove("auth");
        if (auth == null || !auth.equals(EncryptUtil.MD5(AuthUtil.getAuth(signed)))) {
            return encReply(0, "签名错误", null);
        }
        String user = f.getOrDefault("username", "");
        String m = f.getOrDefault("method", "");
        requests.add("keyboard:" + m);
        List<JsonObject> out = new ArrayList<>();
        switch (m) {
            case "cateList": {
                Map<String, Integer> counts = new LinkedHashMap<>();
                for (JsonObject k : keyboards.values()) {
                    String c = k.get("cate_name").getAsString();
                    counts.put(c, counts.getOrDefault(c, 0) + 1);
                }
                JsonArray a = new JsonArray();
                for (Map.Entry<String, Integer> e : counts.entrySet()) {
                    JsonObject c = new JsonObject();
                    c.addProperty("cate_name", e.getKey());
                    c.addProperty("key_num", e.getValue());
                    a.add(c);
                }
                return encReply(1, "", a);
            }
            case "getOfficeKeyboardList":
                for (JsonObject k : keyboards.values()) {
                    if (k.get("keyboard_type").getAsInt() == 2) out.add(k);
                }
                return encReply(1, "", list(page(out, f)));
            case "searchKeyboardList": {
                String cate = f.getOrDefault("cate_name", "");
                String name = f.getOrDefault("key_name", "");
                for (JsonObject k : keyboards.values()) {
                    boolean shared = k.get("is_share").getAsInt() == 1 || k.get("keyboard_type").getAsInt() == 2;
                    if (shared && (cate.isEmpty() || cate.equals(k.get("cate_name").getAsString()))
                            && (name.isEmpty() || k.get("key_name").getAsString().contains(name))) {
                        out.add(k);
                    }
                }
                return encReply(1, "", list(page(out, f)));
            }
            case "myKeyboardList":
                for (JsonObject k : keyboards.values()) {
                    if (user.equals(k.get("username").getAsString())) out.add(k);
                }
                return encReply(1, "", list(page(out, f)));
            case "myCollectKeyboardList":
                for (Integer id : collected.getOrDefault(user, Collections.<Integer>emptyList())) {
                    if (keyboards.containsKey(id)) out.add(keyboards.get(id));
                }
                return encReply(1, "", list(page(out, f)));
            case "getKeyboardInfo":
            case "getSingleKeyboardInfo": {
                int id = intOf(f.get("key_id"));
                JsonObject k = keyboards.get(id);
                if (k == null) {
                    return encReply(0, "键盘不存在", null);
                }
                if (m.equals("getSingleKeyboardInfo")) {
                    return encReply(1, "", keys.get(id).deepCopy());
                }
                JsonObject copy = k.deepCopy();
                copy.addProperty("is_collect", collected.getOrDefault(user, Collections.<Integer>emptyList()).contains(id) ? 1 : 0);
                return encReply(1, "", copy);
            }
            case "like": {
                JsonObject k = keyboards.get(intOf(f.get("key_id")));
                if (k == null) {
                    return encReply(0, "键盘不存在", null);
                }
                boolean like = intOf(f.get("type")) == 1;
                boolean on = intOf(f.get("status")) == 1;
                String flag = like ? "is_like" : "is_cai";
                String num = like ? "zan_num" : "cai_num";
                if ((k.get(flag).getAsInt() == 1) != on) {
                    k.addProperty(flag, on ? 1 : 0);
                    k.addProperty(num, Math.max(0, k.get(num).getAsInt() + (on ? 1 : -1)));
                }
                JsonObject s = new JsonObject();
                s.addProperty("zan_status", k.get("is_like").getAsInt());
                s.addProperty("cai_status", k.get("is_cai").getAsInt());
                return encReply(1, "", s);
            }
            case "getKeyboardNum": {
                int n = 0;
                for (JsonObject k : keyboards.values()) {
                    if (user.equals(k.get("username").getAsString())) n++;
                }
                JsonObject o = new JsonObject();
                o.addProperty("key_num", String.valueOf(n));
                return encReply(1, "", o);
            }
            case "use": {
                JsonObject k = keyboards.get(intOf(f.get("key_id")));
                if (k != null) {
                    k.addProperty("use_num", k.get("use_num").getAsInt() + 1);
                }
                return encReply(1, "", gson.toJsonTree("ok"));
            }
            case "collect": {
                int id = intOf(f.get("key_id"));
                List<Integer> mine = collected.computeIfAbsent(user, u -> new ArrayList<Integer>());
                if ("del".equals(f.get("operation")) || "0".equals(f.get("operation"))) {
                    mine.remove(Integer.valueOf(id));
                } else if (!mine.contains(id)) {
                    mine.add(id);
                }
                return encReply(1, "", null);
            }
            case "keyboardFeedbook":
                feedback.add(f.getOrDefault("key_name", "") + ": " + f.getOrDefault("content", ""));
                return encReply(1, "", gson.toJsonTree("ok"));
            case "addKeyboard":
                return addOrEdit(f, user);
            default:
                return encReply(0, "未知方法 " + m, null);
        }
    }

    private String addOrEdit(Map<String, String> f, String user) {
        String op = f.getOrDefault("operation", "");
        int id = intOf(f.get("key_id"));
        String name = f.getOrDefault("key_name", "");
        if ("del".equals(op)) {
            JsonObject k = keyboards.get(id);
            if (k == null || !user.equals(k.get("username").getAsString())) {
                return encReply(0, "只能删除自己的键盘", null);
            }
            keyboards.remove(id);
            keys.remove(id);
            JsonObject part = new JsonObject();
            part.addProperty("key_id", id);
            return encReply(1, "", part);
        }
        JsonObject existing = keyboards.get(id);
        if (existing == null || !user.equals(existing.get("username").getAsString())) {
            for (JsonObject k : keyboards.values()) {
                if (user.equals(k.get("username").getAsString()) && name.equals(k.get("key_name").getAsString())) {
                    JsonObject part = new JsonObject();
                    part.addProperty("key_id", k.get("key_id").getAsInt());
                    return encReply(10005, "已存在同名键盘，是否覆盖？", part);
                }
            }
            id = addKeyboard(f.getOrDefault("cate_name", ""), name, intOf(f.get("keyboard_type")), user,
                    f.getOrDefault("key_info", "[]"));
            existing = keyboards.get(id);
        }
        existing.addProperty("key_name", name);
        existing.addProperty("cate_name", f.getOrDefault("cate_name", existing.get("cate_name").getAsString()));
        existing.addProperty("authorname", f.getOrDefault("authorname", user));
        existing.addProperty("is_share", intOf(f.get("is_share")));
        JsonObject ks = keys.get(id);
        ks.addProperty("key_name", name);
        ks.addProperty("width", intOf(f.get("width")));
        ks.addProperty("height", intOf(f.get("height")));
        ks.addProperty("key_info", f.getOrDefault("key_info", "[]"));
        ks.addProperty("line_info", f.getOrDefault("line_info", "[]"));
        JsonObject part = new JsonObject();
        part.addProperty("key_id", id);
        return encReply(1, "", part);
    }

    private static List<JsonObject> page(List<JsonObject> all, Map<String, String> f) {
        int page = Math.max(1, intOf(f.get("page")));
        int from = (page - 1) * 20;
        return from >= all.size() ? new ArrayList<JsonObject>() : all.subList(from, Math.min(all.size(), from + 20));
    }

    static int intOf(String s) {
        try {
            return s == null || s.isEmpty() ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
