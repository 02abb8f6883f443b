// The customer-service chat stand-in: a socket.io (Engine.IO 3) server over plain websockets.
// A visitor is first served by a robot; "queue" puts them in line and an agent ("客服小美") is
// assigned shortly after; the agent answers each text. Events are answered through acks, and the
// server pushes "messages", "agent_assigned", "queue_update", "rating_request", "recall" and
// "chat_ended".
package server.chat;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class ChatSocketServer extends WebSocketServer {
    /** How long queueing takes before the agent is assigned. */
    public static long assignDelayMs = 300;
    /** Whether an agent is online; when not, queueing fails with status "offline". */
    public static volatile boolean agentOnline = true;
    /** The groups of agents offered to the visitor before queueing ("assign_groups"); none by default. */
    public static volatile JSONArray agentGroups = new JSONArray();
    /** The group the last queueing visitor chose, or null. */
    public static volatile String lastQueueGroup;

    private final Kf5StandIn owner;
    private final CountDownLatch started = new CountDownLatch(1);
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    private final Map<WebSocket, Visitor> visitors = new ConcurrentHashMap<>();
    /** Messages per visitor token, kept across connections. */
    private final Map<String, List<JSONObject>> history = new ConcurrentHashMap<>();
    private int nextMessageId = 1;

    static final class Visitor {
        String token;
        JSONObject agent;
        boolean queued;
    }

    ChatSocketServer(Kf5StandIn owner) {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.owner = owner;
        setReuseAddr(true);
    }

    void startAndWait() throws InterruptedException {
        start();
        started.await(5, TimeUnit.SECONDS);
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        Visitor v = new Visitor();
        String desc = handshake.getResourceDescriptor();
        int i = desc.indexOf("token=");
        v.token = i < 0 ? "" : desc.substring(i + 6).split("&")[0];
        visitors.put(conn, v);
        // Only the default namespace is connected; a request to join another namespace ("40/...")
        // gets no reply, unlike socket.io, which answers each one.
        conn.send("0{\"sid\":\"" + UUID.randomUUID() + "\",\"upgrades\":[],\"pingInterval\":25000,\"pingTimeout\":60000}");
        conn.send("40");
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        visitors.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        if (message.equals("2")) {
            conn.send("3");
            return;
        }
        // Only text event packets ("42") are answered. Binary events and acks sent by the client
        // are dropped without reply, unlike socket.io, which handles them.
        if (!message.startsWith("42")) {
            return;
        }
        try {
            int bracket = message.indexOf('[');
            String ackId = message.substring(2, bracket);
            JSONArray args = new JSONArray(message.substring(bracket));
            Object reply = handleEvent(conn, visitors.get(conn), args.getString(0), args.optJSONObject(1));
            if (!ackId.isEmpty()) {
                conn.send("43" + ackId + new JSONArray().put(reply == null ? JSONObject.NULL : reply));
            }
        } catch (Exception ignored) {
        }
    }

    private synchronized JSONObject newMessage(String token, String type, String content, boolean fromVisitor, JSONObject agent) throws Exception {
        JSONObject m = new JSONObject().put("id", nextMessageId++).put("type", type).put("message", content)
                .put("from_visitor", fromVisitor).put("recalled", 0).put("created", System.currentTimeMillis() / 1000);
        if (agent != null) {
            m.put("name", agent.optString("display_name"));
        }
        List<JSONObject> list = history.get(token);
        if (list == null) {
            list = new ArrayList<>();
            history.put(token, list);
        }
        list.add(m);
        return m;
    }

    private static JSONObject robot() throws Exception {
        return new JSONObject().put("id", 1).put("role", "robot").put("display_name", "小五机器人");
    }

    private static JSONObject agent() throws Exception {
        return new JSONObject().put("id", 1001).put("role", "agent").put("display_name", "客服小美");
    }

    private void emit(WebSocket conn, String event, Object data) {
        if (conn.isOpen()) {
            conn.send("42" + new JSONArray().put(event).put(data));
        }
    }

    private Object handleEvent(final WebSocket conn, final Visitor v, String event, JSONObject data) throws Exception {
        switch (event) {
            case "get_customer": {
                boolean robot = data != null && data.optBoolean("robot");
                if (v.agent == null && robot && !v.queued) {
                    v.agent = robot();
                }
                JSONObject setting = new JSONObject().put("rate_level_count", 3).put("enable_robot", true)
                        .put("visitor_queue_notify", true).put("robot_name", "小五机器人")
                        .put("assign_groups", agentGroups);
                return new JSONObject().put("agent", v.agent == null ? new JSONObject() : v.agent)
                        .put("setting", setting).put("queue_index", v.queued ? 0 : -1);
            }
            case "history": {
                List<JSONObject> list = history.get(v.token);
                return new JSONObject().put("messages", new JSONArray(list == null ? new ArrayList<JSONObject>() : list));
            }
            case "recalled": {
                JSONArray recalled = new JSONArray();
                List<JSONObject> list = history.get(v.token);
                if (list != null) {
                    for (JSONObject m : list) {
                        if (m.optInt("recalled") == 1) {
                            recalled.put(m);
                        }
                    }
                }
                return new JSONObject().put("messages", recalled);
            }
            case "queue": {
                if (!agentOnline) {
                    return new JSONObject().put("status", "offline");
                }
                v.queued = true;
                lastQueueGroup = data == null || data.isNull("group") ? null : data.optString("group");
                timer.schedule(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            v.queued = false;
                            v.agent = agent();
                            emit(conn, "agent_assigned", new JSONObject().put("agent", v.agent));
                        } catch (Exception ignored) {
                        }
                    }
                }, assignDelayMs, TimeUnit.MILLISECONDS);
                return new JSONObject().put("status", "online").put("index", 0).put("silent", false);
            }
            case "cancel_queue":
                v.queued = false;
                return new JSONObject().put("error", 0);
            case "message": {
                String type = data.optString("type", "text");
                final JSONObject mine = newMessage(v.token, type, data.optString("content"), true, null);
                final JSONObject who = v.agent;
                if (who != null) {
                    final String reply = "robot".equals(who.optString("role"))
                            ? "您好，我是小五机器人。关于“" + data.optString("content") + "”，您可以查看帮助中心，或点击转人工。"
                            : "您好，已收到您的问题：" + data.optString("content") + "，正在为您处理。";
                    timer.schedule(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                emit(conn, "messages", new JSONArray().put(newMessage(v.token, "text", reply, false, who)));
                            } catch (Exception ignored) {
                            }
                        }
                    }, 100, TimeUnit.MILLISECONDS);
                }
                return new JSONObject().put("error", 0).put("id", mine.getInt("id")).put("created", mine.getLong("created"));
            }
            case "rating": {
                int rating = data == null ? -1 : data.optInt("rating", -1);
                if (rating < 0 || rating > 2) {
                    return new JSONObject().put("error", 1).put("message", "评分无效");
                }
                return new JSONObject().put("error", 0);
            }
            default:
                return new JSONObject().put("error", 404);
        }
    }

    /** Recalls the visitor message with that id and tells the connected visitors. */
    public synchronized void recall(int messageId) throws Exception {
        for (List<JSONObject> list : history.values()) {
            for (JSONObject m : list) {
                if (m.getInt("id") == messageId) {
                    m.put("recalled", 1);
                    for (WebSocket conn : visitors.keySet()) {
                        emit(conn, "recall", new JSONArray().put(m));
                    }
                }
            }
        }
    }

    /** Asks every connected visitor to rate the chat. */
    public void requestRating() {
        for (WebSocket conn : visitors.keySet()) {
            emit(conn, "rating_request", new JSONObject());
        }
    }

    public int getConnectionCount() {
        return visitors.size();
    }
}
