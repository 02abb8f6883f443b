// Stand-in for the customer-service (KF5) server: users and login, tickets (create, attachments,
// replies, rating, satisfaction) and the help center over HTTP, and the chat over socket.io
// (see ChatSocketServer). Everything is kept in memory. The SDK finds it through its settings
// (preferences "kf5_sdk": "help_address" and "chat_address").
package server.chat;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Kf5StandIn implements MiniHttpServer.Handler {
    private static Kf5StandIn instance;

    /** email -> user */
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    /** token -> email */
    private final Map<String, String> tokens = new LinkedHashMap<>();
    private final List<JSONObject> tickets = Collections.synchronizedList(new ArrayList<JSONObject>());
    private final Map<String, JSONObject> attachments = new LinkedHashMap<>();
    /** The help center's categories of help. */
    private final JSONArray helpCategories = new JSONArray();
    private MiniHttpServer http;
    private ChatSocketServer chat;

    private Kf5StandIn() {
        String[][] seed = {{"账号与登录", "注册、登录、找回密码"}, {"充值与时长", "充值到账、时长扣除"}, {"连接与画面", "排队、卡顿、画质"}};
        try {
            for (String[] c : seed) {
                helpCategories.put(new JSONObject().put("id", helpCategories.length() + 1).put("title", c[0]).put("description", c[1]));
            }
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized Kf5StandIn get() {
        if (instance == null) {
            instance = new Kf5StandIn();
        }
        return instance;
    }

    /** Starts the HTTP and chat servers once; returns {httpPort, chatPort}. */
    public synchronized int[] start() throws Exception {
        if (http == null) {
            http = new MiniHttpServer(this);
            http.start();
            chat = new ChatSocketServer(this);
            chat.startAndWait();
        }
        return new int[]{http.getPort(), chat.getPort()};
    }

    public List<JSONObject> tickets() {
        synchronized (tickets) {
            return new ArrayList<>(tickets);
        }
    }

    public ChatSocketServer chat() {
        return chat;
    }

    /** The user the token belongs to, or null. */
    synchronized JSONObject userByToken(String token) {
        String email = token == null ? null : tokens.get(token);
        return email == null ? null : users.get(email);
    }

    private static String ok(JSONObject data) throws Exception {
        return new JSONObject().put("error", 0).put("message", "").put("data", data).toString();
    }

    private static String fail(int code, String message) throws Exception {
        return new JSONObject().put("error", code).put("message", message).toString();
    }

    @Override
    public synchronized MiniHttpServer.Response handle(MiniHttpServer.Request r) throws Exception {
        String path = r.path;
        if (path.equals("/api/v2/users/login") || path.equals("/api/v2/users/create_login")) {
            String email = r.param("email");
            if (email == null || !email.contains("@")) {
                return MiniHttpServer.Response.json(fail(10001, "邮箱格式不正确"));
            }
            JSONObject user = users.get(email);
            if (user == null) {
                if (path.endsWith("/login")) {
                    return MiniHttpServer.Response.json(fail(10002, "用户不存在"));
                }
                user = new JSONObject().put("id", 1000 + users.size()).put("email", email)
                        .put("name", r.param("name") == null ? email.substring(0, email.indexOf('@')) : r.param("name"));
                users.put(email, user);
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, email);
            user.put("userToken", token);
            return MiniHttpServer.Response.json(ok(new JSONObject().put("user", user)));
        }
        JSONObject user = userByToken(r.header("userToken"));
        if (path.equals("/api/v2/helpcenter/categories")) {
            return MiniHttpServer.Response.json(ok(new JSONObject().put("categories", helpCategories)));
        }
        if (user == null) {
            return MiniHttpServer.Response.json(fail(10003, "请先登录"));
        }
        switch (path) {
            case "/api/v2/attachments/upload": {
                JSONArray list = new JSONArray();
                for (String name : r.fileNames) {
                    String token = UUID.randomUUID().toString().replace("-", "");
                    JSONObject att = new JSONObject().put("token", token).put("name", name);
                    attachments.put(token, att);
                    list.put(att);
                }
                if (list.length() == 0) {
                    return MiniHttpServer.Response.json(fail(10004, "没有附件"));
                }
                return MiniHttpServer.Response.json(ok(new JSONObject().put("attachments", list)));
            }
            case "/api/v2/requests/create": {
                String content = r.param("content");
                if (content == null || content.trim().isEmpty()) {
                    return MiniHttpServer.Response.json(fail(10005, "内容不能为空"));
                }
                JSONArray uploads = new JSONArray(r.param("uploads") == null ? "[]" : r.param("uploads"));
                for (int i = 0; i < uploads.length(); i++) {
                    if (!attachments.containsKey(uploads.getString(i))) {
                        return MiniHttpServer.Response.json(fail(10006, "附件无效"));
                    }
                }
                JSONObject ticket = new JSONObject().put("id", tickets.size() + 1).put("title", r.param("title"))
                        .put("description", content).put("requester_id", user.getInt("id")).put("status", "open")
                        .put("uploads", uploads).put("comments", new JSONArray()).put("created_at", System.currentTimeMillis() / 1000);
                tickets.add(ticket);
                return MiniHttpServer.Response.json(ok(new JSONObject().put("request", ticket)));
            }
            case "/api/v2/requests/reply":
            case "/api/v2/requests/rating":
            case "/api/v2/requests/satisfaction": {
                JSONObject ticket = null;
                for (JSONObject t : tickets) {
                    if (String.valueOf(t.getInt("id")).equals(r.param("ticket_id")) && t.getInt("requester_id") == user.getInt("id")) {
                        ticket = t;
                    }
                }
                if (ticket == null) {
                    return MiniHttpServer.Response.json(fail(10007, "工单不存在"));
                }
                if (path.endsWith("/reply")) {
                    JSONObject comment = new JSONObject().put("id", ticket.getJSONArray("comments").length() + 1)
                            .put("content", r.param("content")).put("author_id", user.getInt("id"));
                    ticket.getJSONArray("comments").put(comment);
                    return MiniHttpServer.Response.json(ok(new JSONObject().put("comment", comment)));
                }
                if (path.endsWith("/satisfaction") && "GET".equals(r.method)) {
                    return MiniHttpServer.Response.json(ok(new JSONObject()
                            .put("options", new JSONArray().put("满意").put("一般").put("不满意"))
                            .put("rating", ticket.optInt("rating", 0))));
                }
                int rating;
                try {
                    rating = Integer.parseInt(r.param("rating"));
                } catch (Exception e) {
                    return MiniHttpServer.Response.json(fail(10008, "评分无效"));
                }
                if (rating < 1 || rating > 5) {
                    return MiniHttpServer.Response.json(fail(10008, "评分无效"));
                }
                ticket.put("rating", rating).put("rating_content", r.param("content") == null ? "" : r.param("content"));
                return MiniHttpServer.Response.json(ok(new JSONObject().put("rating", rating)));
            }
            default:
                return MiniHttpServer.Response.notFound();
        }
    }
}
