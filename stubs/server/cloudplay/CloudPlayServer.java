// Stand-in for the cloud-play (HMCP) server: SDK init, the cloud-service request, the access
// websocket that hands out queue positions and the stream-ready operation, the instance input and
// record websockets, control/pin/living requests, a speed-test file and the telemetry endpoint.
// It runs on 127.0.0.1 and a free port; the SDK reaches it through its "server_url" setting.
package server.cloudplay;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoWSD;

public class CloudPlayServer {
    private Http server;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    private final AtomicInteger cidSeq = new AtomicInteger();
    private final Map<String, NanoWSD.WebSocket> accessSockets = new ConcurrentHashMap<>();
    private final Map<String, String> pins = new ConcurrentHashMap<>();
    private final java.util.Set<String> offeredQueue = java.util.Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /** Every request path the server saw, and every text message on the input channel. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    public final List<String> inputMessages = Collections.synchronizedList(new ArrayList<String>());
    /** The "events" form value of each telemetry upload. */
    public final List<String> telemetry = Collections.synchronizedList(new ArrayList<String>());
    public final List<String> accessMessages = Collections.synchronizedList(new ArrayList<String>());
    /** Players ahead in the queue of the next session; each step of 200 ms moves one forward. */
    public volatile int queueAhead = 0;
    /** Access keys init accepts; empty accepts any non-empty key. */
    public final List<String> acceptedAccessKeys = Collections.synchronizedList(new ArrayList<String>());
    /** When false, the cloud-service request answers that no instance is free. */
    public volatile boolean instancesFree = true;
    private String base;
    private String wsBase;

    public synchronized String start() throws IOException {
        if (base != null) {
            return base;
        }
        server = new Http();
        // no read timeout: the websockets stay open while idle
        server.start(0, true);
        base = "http://127.0.0.1:" + server.getListeningPort();
        wsBase = "ws://127.0.0.1:" + server.getListeningPort();
        return base;
    }

    public String getBaseUrl() {
        return base;
    }

    public void shutdown() {
        timer.shutdownNow();
        if (server != null) {
            server.stop();
        }
    }

    private static NanoHTTPD.Response json(Object body) {
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json", JSON.toJSONString(body));
    }

    /** HTTP requests go to handle, websocket upgrades to the channel of their path. */
    private class Http extends NanoWSD {
        Http() {
            super("127.0.0.1", 0);
        }

        @Override
        protected NanoHTTPD.Response serveHttp(NanoHTTPD.IHTTPSession session) {
            return handle(session);
        }

        @Override
        protected NanoWSD.WebSocket openWebSocket(NanoHTTPD.IHTTPSession session) {
            requests.add(session.getUri());
            String cid = session.getParms().get("cid");
            switch (session.getUri()) {
                case "/hmcp/access":
                    return new AccessSocket(session, cid);
                case "/hmcp/screen":
                    return new Socket(session) {
                        @Override
                        protected void onOpen() {
                            trySend(this, "{\"cmd\":0,\"parm\":\"\",\"msg\":\"ready\"}");
                        }
                    };
                default:
                    return new Socket(session) {
                        @Override
                        protected void onMessage(NanoWSD.WebSocketFrame frame) {
                            inputMessages.add(frame.getTextPayload());
                        }
                    };
            }
        }
    }

    private static boolean trySend(NanoWSD.WebSocket socket, String text) {
        try {
            socket.send(text);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** A websocket that ignores what it is not told to handle. */
    private static class Socket extends NanoWSD.WebSocket {
        Socket(NanoHTTPD.IHTTPSession session) {
            super(session);
        }

        @Override
        protected void onOpen() {
        }

        @Override
        protected void onClose(NanoWSD.WebSocketFrame.CloseCode code, String reason, boolean initiatedByRemote) {
        }

        @Override
        protected void onMessage(NanoWSD.WebSocketFrame frame) {
        }

        @Override
        protected void onPong(NanoWSD.WebSocketFrame frame) {
        }

        @Override
        protected void onException(IOException e) {
        }
    }

    private NanoHTTPD.Response handle(NanoHTTPD.IHTTPSession session) {
        String route = session.getUri();
        requests.add(route);
        JSONObject body = new JSONObject();
        if (session.getMethod() == NanoHTTPD.Method.POST && route.startsWith("/hmcp/")) {
            try {
                Map<String, String> files = new HashMap<>();
                session.parseBody(files);
                JSONObject parsed = JSON.parseObject(files.get("postData"));
                if (parsed != null) {
                    body = parsed;
                }
            } catch (Exception e) {
                return json(result(1, "bad request"));
            }
        }
        switch (route) {
            case "/hmcp/init":
                return init(body);
            case "/hmcp/cloudService":
                return cloudService(body);
            case "/hmcp/switchResolution": {
                // the stream is handed out again at the chosen resolution
                final String cid = body.getString("cid");
                final String resolutionId = body.getString("resolutionId");
                timer.schedule(new Runnable() {
                    @Override
                    public void run() {
                        streamReady(cid, resolutionId);
                    }
                }, 50, TimeUnit.MILLISECONDS);
                return json(result(0, "ok"));
            }
            case "/hmcp/stopService":
            case "/hmcp/updateGameUID":
                return json(result(0, "ok"));
            case "/hmcp/living/start":
                sendOperation(body.getString("cid"), 51, 0, null);
                return json(result(0, "ok"));
            case "/hmcp/living/stop":
                sendOperation(body.getString("cid"), 53, 0, null);
                return json(result(0, "ok"));
            case "/hmcp/pinCode": {
                String cid = body.getString("cid");
                String pin = String.valueOf(1000 + cidSeq.get() * 7 % 9000);
                pins.put(pin, cid == null ? "" : cid);
                JSONObject data = new JSONObject();
                data.put("masterId", "master-" + cid);
                data.put("pin", pin);
                sendOperation(cid, 52, 0, data);
                return json(result(0, "ok"));
            }
            case "/hmcp/contron": {
                String cid = pins.get(String.valueOf(body.getString("pin")));
                if (cid == null) {
                    return json(result(1, "控制码无效"));
                }
                JSONObject r = result(0, "ok");
                r.put("cid", cid);
                r.put("pkgName", "com.example.cloudgame");
                r.put("accessUrl", wsBase + "/hmcp/access?cid=" + cid);
                return json(r);
            }
            case "/hmcp/speedtest": {
                byte[] file = new byte[256 * 1024];
                return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK,
                        "application/octet-stream", new ByteArrayInputStream(file), file.length);
            }
            case "/countly/i": {
                try {
                    session.parseBody(new HashMap<String, String>());
                } catch (Exception e) {
                    return json(Collections.singletonMap("result", "Fail"));
                }
                String events = session.getParms().get("events");
                if (events == null || JSON.parseArray(events) == null) {
                    return json(Collections.singletonMap("result", "Fail"));
                }
                telemetry.add(events);
                return json(Collections.singletonMap("result", "Success"));
            }
            default:
                return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", "not found");
        }
    }

    private static JSONObject result(int code, String msg) {
        JSONObject r = new JSONObject();
        r.put("code", code);
        r.put("msg", msg);
        return r;
    }

    private JSONArray resolutions() {
        JSONArray list = new JSONArray();
        String[][] rows = {{"1", "流畅", "1280x720", "2000000", "2000", "0"},
                {"2", "标清", "1280x720", "4000000", "4000", "1"},
                {"3", "高清", "1920x1080", "6000000", "6000", "0"},
                {"4", "超清", "1920x1080", "8000000", "8000", "0"}};
        for (String[] r : rows) {
            JSONObject o = new JSONObject();
            o.put("id", r[0]);
            o.put("name", r[1]);
            o.put("resolution", r[2]);
            o.put("bitRate", r[3]);
            o.put("peakBitRate", r[4]);
            o.put("defaultChoice", r[5]);
            list.add(o);
        }
        return list;
    }

    private NanoHTTPD.Response init(JSONObject body) {
        String key = body.getString("accessKeyId");
        if (key == null || key.isEmpty() || (!acceptedAccessKeys.isEmpty() && !acceptedAccessKeys.contains(key))) {
            return json(result(1001, "accessKeyId无效"));
        }
        JSONObject r = result(0, "ok");
        r.put("countlyUrl", base + "/countly");
        r.put("resolutions", resolutions());
        r.put("surfaceTypes", new JSONArray());
        return json(r);
    }

    private NanoHTTPD.Response cloudService(JSONObject body) {
        if (!instancesFree) {
            JSONObject r = result(2, "当前没有空闲的云游戏实例");
            r.put("errorCode", "100099002");
            return json(r);
        }
        String cid = body.getString("cid");
        if (cid == null || cid.isEmpty()) {
            cid = "cid-" + cidSeq.incrementAndGet();
        }
        JSONObject r = result(0, "ok");
        r.put("cid", cid);
        r.put("accessUrl", wsBase + "/hmcp/access?cid=" + cid);
        r.put("resolutionId", "2");
        JSONObject meta = new JSONObject();
        meta.put("bw_check_large_file_url", base + "/hmcp/speedtest");
        meta.put("prompt_wait_message", "排队中，前面还有%s人");
        meta.put("prompt_wait_man_time", "排队中，前面还有%s人，预计等待%s");
        meta.put("toast_wait_choose", "当前排队人数较多，前面还有%s人，是否进入排队？");
        meta.put("prompt_hmcp_error", "云游戏服务连接失败，请稍后重试");
        r.put("metaInfos", meta);
        JSONObject res = new JSONObject();
        res.put("RTMP", resolutions());
        res.put("WEBRTC", resolutions());
        r.put("resolutions", res);
        r.put("tips", new JSONArray());
        r.put("introImages", new JSONArray());
        r.put("frameDelayInterval", 5);
        return json(r);
    }

    /** The access channel: registration starts the session, "ping" is answered, messages acknowledged. */
    private class AccessSocket extends Socket {
        private final String cid;

        AccessSocket(NanoHTTPD.IHTTPSession session, String cid) {
            super(session);
            this.cid = cid;
        }

        @Override
        protected void onMessage(NanoWSD.WebSocketFrame frame) {
            String text = frame.getTextPayload();
            if ("ping".equals(text)) {
                trySend(this, "pong:" + System.currentTimeMillis());
                return;
            }
            accessMessages.add(text);
            JSONObject msg;
            try {
                msg = JSON.parseObject(text);
            } catch (Exception e) {
                return;
            }
            if (msg == null) {
                return;
            }
            int type = msg.getIntValue("type");
            if (type == 1) {
                accessSockets.put(cid, this);
                int ahead = queueAhead;
                if (ahead > 0 && offeredQueue.add(cid)) {
                    // first registration: the player is told to queue (operation 6) and comes
                    // back through a new cloud-service request to enter the queue
                    JSONObject data = new JSONObject();
                    data.put("index", ahead);
                    data.put("queues", new JSONArray());
                    sendOperation(cid, 6, 0, data);
                } else {
                    startSession(cid, ahead);
                }
            } else if (type == 3 && msg.getString("mid") != null) {
                JSONObject ack = new JSONObject();
                ack.put("type", 3);
                ack.put("ack", 2);
                ack.put("mid", msg.getString("mid"));
                trySend(this, ack.toJSONString());
            }
        }

        @Override
        protected void onClose(NanoWSD.WebSocketFrame.CloseCode code, String reason, boolean initiatedByRemote) {
            accessSockets.remove(cid, this);
        }
    }

    private void startSession(final String cid, final int ahead) {
        if (ahead > 0) {
            JSONObject data = new JSONObject();
            data.put("index", ahead);
            data.put("timeStr", ahead + "分钟");
            data.put("queues", new JSONArray());
            sendOperation(cid, 1, 0, data);
            timer.schedule(new Runnable() {
                @Override
                public void run() {
                    startSession(cid, ahead - 1);
                }
            }, 200, TimeUnit.MILLISECONDS);
            return;
        }
        streamReady(cid, null);
    }

    /** Operation 5: the addresses of the instance's streams, at the given resolution if any. */
    private void streamReady(String cid, String resolutionId) {
        JSONObject data = new JSONObject();
        if (resolutionId != null) {
            for (Object o : resolutions()) {
                if (resolutionId.equals(((JSONObject) o).getString("id"))) {
                    data.put("resolutionInfo", o);
                }
            }
        }
        String host = "127.0.0.1:" + server.getListeningPort();
        data.put("videoUrl", "rtmp://" + host + "/live/" + cid + "_video");
        data.put("audioUrl", "rtmp://" + host + "/live/" + cid + "_audio");
        data.put("inputUrl", wsBase + "/hmcp/input?cid=" + cid);
        data.put("screenUrl", wsBase + "/hmcp/screen?cid=" + cid);
        data.put("signalUrl", base + "/signal");
        data.put("coTurnUrl", "turn:" + host);
        data.put("roomId", cid);
        data.put("instanceIP", "127.0.0.1");
        data.put("encryption", "enc-" + cid);
        data.put("supportLiving", 1);
        sendOperation(cid, 5, 0, data);
    }

    /** Sends an operation message to the session's access channel. */
    public boolean sendOperation(String cid, int operation, int code, JSONObject data) {
        NanoWSD.WebSocket socket = cid == null ? null : accessSockets.get(cid);
        if (socket == null) {
            return false;
        }
        JSONObject payload = new JSONObject();
        payload.put("operation", operation);
        payload.put("code", code);
        if (data != null) {
            payload.put("data", data);
        }
        JSONObject message = new JSONObject();
        message.put("type", 2);
        message.put("payload", payload.toJSONString());
        return trySend(socket, message.toJSONString());
    }
}
