// Stand-in for the cloud PC SDK's servers (api., gw., open., stat.service.example,
// wap./stat.netbar.example, the analytics host), the queue websocket and the IDC ping port, on
// 127.0.0.1; a connection is handed the stream host stand-in's address (server.stream). The
// SDK's HTTP clients reach it as their HTTP proxy for those hosts (installProxy); the queue
// websocket through the SDK setting "SDK_Wss_Url". Each path the SDK calls is answered from the
// data kept here, and any other path is refused: the server decides paid time, and a user has
// time only when a test grants it (grantTime); a phone binds only with the SMS code sent to it
// (written to the log and kept for lastCode).
package server.sdk;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import server.stream.StreamHostStandIn;

public final class SdkServer {
    /**
     * The hosts of the SDK's servers that its code fixes, which the proxy selector sends here (the
     * net-bar host is reached through the SDK setting "request_url" instead).
     */
    static final String[] HOSTS = {".service.example", "stat.netbar.example", "analytics.example"};
    /** The websocket frame cipher key (the SDK's WebSocketAESUtil key). */
    static final String WSS_KEY = "YOUR_WSS_AES_KEY";

    private static ServerSocket server;
    private static DatagramSocket pingSocket;
    private static final Map<String, Integer> minutes = new ConcurrentHashMap<>();
    private static final Map<String, WsConn> sockets = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> pendingPush = new ConcurrentHashMap<>();
    private static final List<String> requests = new CopyOnWriteArrayList<>();
    private static final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    private static volatile long queueDelayMs = 800;
    private static volatile boolean down;
    private static final java.util.Set<Socket> httpSockets = java.util.Collections.newSetFromMap(new ConcurrentHashMap<Socket, Boolean>());
    private static int msgId = 1;
    private static final java.security.SecureRandom RANDOM = new java.security.SecureRandom();
    /** Slide-check tokens by device, SMS codes by phone, bound phones by account, chosen IDCs by user. */
    private static final Map<String, String> captchas = new ConcurrentHashMap<>();
    private static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private static final Map<String, String> mobiles = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, String>> chosenIdc = new ConcurrentHashMap<>();
    private static final Gson GSON = new Gson();

    private SdkServer() {
    }

    /** Starts the HTTP/websocket server, the IDC ping port and the stream ports once. */
    public static synchronized int start() throws IOException {
        if (server != null) return server.getLocalPort();
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        pingSocket = new DatagramSocket(new InetSocketAddress("127.0.0.1", 0));
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        final Socket s = server.accept();
                        Thread t = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(s);
                            }
                        }, "sdk-stand-in-conn");
                        t.setDaemon(true);
                        t.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "sdk-stand-in");
        accept.setDaemon(true);
        accept.start();
        Thread echo = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[512];
                while (!pingSocket.isClosed()) {
                    try {
                        DatagramPacket p = new DatagramPacket(buf, buf.length);
                        pingSocket.receive(p);
                        pingSocket.send(new DatagramPacket(p.getData(), p.getLength(), p.getSocketAddress()));
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "sdk-stand-in-ping");
        echo.setDaemon(true);
        echo.start();
        return server.getLocalPort();
    }

    public static int port() {
        return server == null ? -1 : server.getLocalPort();
    }

    /** The UDP port the IDCs' latency pings are echoed on. */
    public static int pingPort() {
        return pingSocket == null ? -1 : pingSocket.getLocalPort();
    }

    /**
     * The port a connection is handed for its streams: the stream host stand-in's, which carries
     * control, video, audio, input and the tool channel over one TCP session.
     */
    public static int streamPort() {
        return StreamHostStandIn.start().port();
    }

    /** The websocket URL to store in the SDK setting "SDK_Wss_Url". */
    public static String wssUrl() {
        return "ws://127.0.0.1:" + port() + "/cloudpc";
    }

    /** Routes the SDK's hosts to this server as their HTTP proxy; other hosts keep their route. */
    public static synchronized void installProxy() {
        final ProxySelector previous = ProxySelector.getDefault();
        if (previous instanceof SdkProxySelector) return;
        ProxySelector.setDefault(new SdkProxySelector(previous));
    }

    static boolean isSdkHost(String host) {
        if (host == null) return false;
        for (String h : HOSTS) {
            if (h.startsWith(".") ? host.endsWith(h) : host.equals(h)) return true;
        }
        return false;
    }

    static final class SdkProxySelector extends ProxySelector {
        private final ProxySelector previous;

        SdkProxySelector(ProxySelector previous) {
            this.previous = previous;
        }

        @Override
        public List<Proxy> select(URI uri) {
            if (isSdkHost(uri.getHost()) && server != null) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP,
                        new InetSocketAddress("127.0.0.1", server.getLocalPort())));
            }
            return previous != null ? previous.select(uri) : Collections.singletonList(Proxy.NO_PROXY);
        }

        @Override
        public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            if (previous != null) previous.connectFailed(uri, sa, ioe);
        }
    }

    // ---- test controls ----

    /** Grants a user paid time (minutes); 0 takes it away. */
    public static void grantTime(String uname, int mins) {
        if (mins <= 0) minutes.remove(uname);
        else minutes.put(uname, mins);
    }

    /** Gives a user an open service on a product, as a finished connect leaves it. */
    public static void openService(String uname, String productCode) {
        openServices.computeIfAbsent(uname, k -> ConcurrentHashMap.newKeySet()).add(productCode);
    }

    /** Leaves a user's service stuck: a repair fails on it, only a restart mends it. */
    public static void stickService(String uname) {
        stuck.add(uname);
    }

    /** Whether a user's service is stuck (no restart has mended it yet). */
    public static boolean isStuck(String uname) {
        return stuck.contains(uname);
    }

    /** Whether a user's service had its system reset. */
    public static boolean wasReset(String uname) {
        return resetDone.contains(uname);
    }

    /** The line choice a user set (1 by hand, 2 automatic; 0 never set: automatic). */
    public static int speedMode(String uname) {
        Integer m = speedModes.get(String.valueOf(uname));
        return m == null ? 0 : m;
    }

    /** The SMS code last sent to this phone, or null. */
    public static String lastCode(String mobile) {
        return smsCodes.get(mobile);
    }

    public static boolean hasTime(String uname) {
        Integer m = uname == null ? null : minutes.get(uname);
        return m != null && m > 0;
    }

    /** While down, every connection is closed unanswered (the server is unreachable). */
    public static void setDown(boolean isDown) {
        down = isDown;
        if (isDown) {
            // Kept-alive connections are cut too, so no request gets through.
            for (Socket s : httpSockets) {
                try {
                    s.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    /** How long a queued user waits before the resource-ready push. */
    public static void setQueueDelayMs(long ms) {
        queueDelayMs = ms;
    }

    /** "host/path" of each request received, oldest first. */
    public static List<String> requests() {
        return new ArrayList<>(requests);
    }

    public static boolean received(String pathPart) {
        for (String r : requests) if (r.contains(pathPart)) return true;
        return false;
    }

    public static void reset() {
        minutes.clear();
        requests.clear();
        pendingPush.clear();
        openServices.clear();
        stuck.clear();
        restarting.clear();
        resetDone.clear();
        speedModes.clear();
        captchas.clear();
        smsCodes.clear();
        mobiles.clear();
        chosenIdc.clear();
        queueDelayMs = 800;
        down = false;
    }

    // ---- HTTP ----

    private static void serve(Socket s) {
        if (down) {
            try {
                s.close();
            } catch (IOException ignore) {
            }
            return;
        }
        httpSockets.add(s);
        try {
            s.setSoTimeout(15000);
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            while (true) {
                String head = readHead(in);
                if (head == null) break;
                String[] lines = head.split("\r\n");
                String[] rl = lines[0].split(" ");
                if (rl.length < 2) break;
                Map<String, String> headers = new HashMap<>();
                for (int i = 1; i < lines.length; i++) {
                    int c = lines[i].indexOf(':');
                    if (c > 0) headers.put(lines[i].substring(0, c).trim().toLowerCase(), lines[i].substring(c + 1).trim());
                }
                String target = rl[1];
                String host = headers.get("host");
                String path = target;
                if (target.startsWith("http://") || target.startsWith("https://")) {
                    URI u = URI.create(target);
                    host = u.getHost();
                    path = u.getRawPath() + (u.getRawQuery() == null ? "" : "?" + u.getRawQuery());
                }
                if (host != null && host.contains(":")) host = host.substring(0, host.indexOf(':'));
                if ("websocket".equalsIgnoreCase(headers.get("upgrade"))) {
                    httpSockets.remove(s);
                    websocket(s, in, out, headers, path);
                    return;
                }
                int len = headers.containsKey("content-length") ? Integer.parseInt(headers.get("content-length")) : 0;
                byte[] body = readN(in, len);
                Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
                int q = path.indexOf('?');
                if (q >= 0) {
                    form.putAll(parseForm(path.substring(q + 1)));
                    path = path.substring(0, q);
                }
                requests.add(host + path);
                String json = answer(host, path, form);
                byte[] resp = json.getBytes(StandardCharsets.UTF_8);
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: "
                        + resp.length + "\r\nConnection: keep-alive\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                out.write(resp);
                out.flush();
            }
        } catch (Exception ignore) {
        } finally {
            httpSockets.remove(s);
            try {
                s.close();
            } catch (IOException ignore) {
            }
        }
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int state = 0;
        while (true) {
            int c = in.read();
            if (c < 0) return b.size() == 0 ? null : b.toString("UTF-8");
            b.write(c);
            if ((state == 0 || state == 2) && c == '\r') state++;
            else if ((state == 1 || state == 3) && c == '\n') state++;
            else state = 0;
            if (state == 4) {
                String h = b.toString("UTF-8");
                return h.substring(0, h.length() - 4);
            }
        }
    }

    private static byte[] readN(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        int off = 0;
        while (off < n) {
            int r = in.read(b, off, n - off);
            if (r < 0) break;
            off += r;
        }
        return b;
    }

    static Map<String, String> parseForm(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int e = pair.indexOf('=');
            try {
                if (e < 0) m.put(URLDecoder.decode(pair, "UTF-8"), "");
                else m.put(URLDecoder.decode(pair.substring(0, e), "UTF-8"), URLDecoder.decode(pair.substring(e + 1), "UTF-8"));
            } catch (Exception ignore) {
            }
        }
        return m;
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("status", 200);
        o.addProperty("msg", "");
        return o;
    }

    private static JsonObject fail(int status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        return o;
    }

    static String uname(Map<String, String> f) {
        String u = f.get("uname");
        if (u == null || u.isEmpty()) u = f.get("username");
        if (u == null || u.isEmpty()) u = f.get("account");
        return u;
    }

    /** The answer to one request, by path. */
    static String answer(String host, String path, Map<String, String> f) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        JsonObject o;
        if (p.endsWith("api/v1/checkPartners")) {
            // Only the registered app, asking with a partner token and a valid signature, passes.
            o = partnerChecked(f) ? ok() : fail(403, "合作方信息错误");
        } else if (p.endsWith("api/v2/sdk/update")) {
            o = ok();
            JsonObject d = new JsonObject();
            d.addProperty("is_force", "0");
            d.addProperty("version", "49");
            o.add("data", d);
        } else if (p.endsWith("api/apk/get_allList.php")) {
            o = gameList(f);
        } else if (p.endsWith("api/partners/PartnerConsumeApi.php")) {
            o = ok();
            JsonObject d = new JsonObject();
            d.addProperty("partner_data", "pd-" + f.get("account"));
            o.add("data", d);
        } else if (p.endsWith("api/partners/PartnerConsumeConfirmApi.php")) {
            String u = f.get("account");
            if (!hasTime(u)) {
                o = fail(109, "余额不足，请充值或购买套餐");
            } else {
                o = ok();
                JsonObject d = new JsonObject();
                d.addProperty("partner_data", "pd-" + u);
                o.add("data", d);
            }
        } else if (p.endsWith("api/partners/PartnerMobileCheck.php") || p.endsWith("api/partners/PartnerOpenVipStatusApi.php")) {
            o = ok();
        } else if (p.endsWith("api/partners/PartnerLoginApi.php")) {
            o = ok();
            JsonObject d = new JsonObject();
            String acc = f.get("account");
            d.addProperty("uname", acc);
            d.addProperty("password", "pw-" + acc);
            d.addProperty("mobile", acc != null && mobiles.containsKey(acc) ? mobiles.get(acc) : "");
            d.addProperty("wss_token", "wss-" + acc);
            o.add("data", d);
        } else if (p.endsWith("api/partners/PartnerCheckUserExist.php")) {
            o = ok();
            JsonObject d = new JsonObject();
            JsonObject info = new JsonObject();
            info.addProperty("mobile", f.get("account") != null && mobiles.containsKey(f.get("account")) ? mobiles.get(f.get("account")) : "");
            info.addProperty("nickname", f.get("account"));
            info.addProperty("useravatar", "");
            d.add("info", info);
            d.addProperty("vipGrade", 0);
            d.addProperty("ext2", "0");
            d.addProperty("preSell", 0);
            o.add("data", d);
        } else if (p.endsWith("user/login_app")) {
            o = ok();
            JsonObject d = new JsonObject();
            d.addProperty("uname", f.get("uname"));
            d.addProperty("token", "tk-" + f.get("uname"));
            d.addProperty("push_tag", "tag-" + f.get("uname"));
            o.add("data", d);
        } else if (p.endsWith("user/set_speed_mode")) {
            // The line choice the settings screen sets: "1" by hand, "2" automatic.
            speedModes.put(String.valueOf(f.get("uname")), Integer.parseInt(f.get("speed_mode")));
            o = ok();
        } else if (p.endsWith("user/user_speed_mode")) {
            o = ok();
            JsonObject d = new JsonObject();
            d.addProperty("speed_mode", speedMode(f.get("uname")));
            o.add("data", d);
        } else if (p.endsWith("user/getUserUseTime")) {
            o = ok();
            JsonObject d = new JsonObject();
            d.addProperty("todayUseTime", 0);
            d.addProperty("useTime", 0);
            o.add("data", d);
        } else if (p.endsWith("api/listDetailIdc") || p.endsWith("user/list_idc")) {
            o = idcList(chosenIdc.get(String.valueOf(uname(f))));
        } else if (p.endsWith("user/list_detail_idc_submit")) {
            // The lines the user chose, by region (SelectedIdcData: resid, select_idc).
            o = ok();
            JsonArray kept = new JsonArray();
            Map<String, String> mine = chosenIdc.get(String.valueOf(uname(f)));
            if (mine != null) {
                for (Map.Entry<String, String> e : mine.entrySet()) {
                    JsonObject c = new JsonObject();
                    c.addProperty("resid", e.getKey());
                    c.addProperty("select_idc", e.getValue());
                    kept.add(c);
                }
            }
            o.add("data", kept);
        } else if (p.endsWith("service/connect_service_choice")) {
            o = connectChoice(f);
        } else if (p.endsWith("queue/fetch_user_queue")) {
            o = ok();
            JsonObject d = new JsonObject();
            d.addProperty("vip", 0);
            d.addProperty("queue_num", hasQueued(uname(f)) ? 1 : 0);
            d.addProperty("queue_assist", 0);
            d.addProperty("productcode", "");
            d.addProperty("in_queue", hasQueued(uname(f)));
            o.add("data", d);
        } else if (p.endsWith("queue/insert")) {
            String u = uname(f);
            if (!hasTime(u)) {
                o = fail(109, "余额不足，请充值或购买套餐");
            } else {
                o = ok();
                JsonObject d = new JsonObject();
                d.addProperty("order", 1);
                d.addProperty("time", 1);
                d.addProperty("queue_assist", 0);
                o.add("data", d);
                scheduleQueueSuccess(u, f.get("productcode"));
            }
        } else if (p.endsWith("service/connect_service_by_queue") || p.endsWith("service/connect_service_by_confirm")
                || p.endsWith("service/connect_service_by_anliang") || p.endsWith("service/connect_service_by_timeInterval")) {
            String u = uname(f);
            if (!hasTime(u)) {
                o = fail(109, "余额不足，请充值或购买套餐");
            } else {
                o = ok();
                o.add("data", meal(u, f.get("productcode")));
            }
        } else if (p.endsWith("serverMange/exit_server_txt")) {
            // What releasing the computer costs: the time left, nothing refunded.
            o = ok();
            o.addProperty("txt", "服务即将注销，欢迎下次使用！");
            JsonObject d = new JsonObject();
            d.addProperty("type", 1);
            String cid = f.containsKey("cid") ? f.get("cid") : f.get("");
            Integer left = cid == null ? null : minutes.get(cid.replaceFirst("^cid-", ""));
            d.addProperty("leftTime", left == null ? 0 : left);
            d.addProperty("refundMoney", 0);
            o.add("data", d);
        } else if (p.endsWith("serverMange/repair_server_connect")) {
            // The service of the connection id (sent under an empty name) is repaired unless stuck.
            o = stuck.contains(cidUser(f)) ? fail(201, "修复失败，请重启云电脑") : ok();
        } else if (p.endsWith("serverMange/restart")) {
            // A restart mends a stuck service; it reads as restarting ("2") for a queue delay.
            final String u = cidUser(f);
            if (!openServices.containsKey(u)) {
                o = fail(202, "没有可重启的云电脑");
            } else {
                stuck.remove(u);
                restarting.add(u);
                timer.schedule(() -> restarting.remove(u), queueDelayMs, TimeUnit.MILLISECONDS);
                o = ok();
                o.addProperty("msg", "云电脑正在重启，请稍候");
            }
        } else if (p.endsWith("serverMange/switchSystemText")) {
            o = ok();
            o.addProperty("msg", "重置会还原云电脑的系统，未保存的数据将丢失，确定重置吗？");
        } else if (p.endsWith("serverMange/switchSystem")) {
            String u = cidUser(f);
            if (!openServices.containsKey(u)) {
                o = fail(202, "没有可重置的云电脑");
            } else {
                resetDone.add(u);
                o = ok();
                o.addProperty("msg", "云电脑已重置");
            }
        } else if (p.endsWith("serverMange/exit_server")) {
            // Releases the service of the connection id (the SDK sends it under an empty name).
            String cid = f.containsKey("cid") ? f.get("cid") : f.get("");
            if (cid != null) openServices.remove(cid.replaceFirst("^cid-", ""));
            o = ok();
        } else if (p.endsWith("api/dealControl.php")) {
            // An order for the channel store's payment (paytype 34: vivo); nothing is paid here.
            o = ok();
            o.addProperty("paytype", 34);
            o.addProperty("paycode", "order-" + f.get("uname"));
            JsonObject vivo = new JsonObject();
            vivo.addProperty("vivoOrder", "vo-" + f.get("activity"));
            vivo.addProperty("orderAmount", f.get("money"));
            vivo.addProperty("title", "充值");
            vivo.addProperty("paycode", "order-" + f.get("uname"));
            o.add("VivoData", vivo);
        } else if (p.endsWith("service/connect_status_for_productcodes")) {
            // The user's services among the products: those a connection was handed out for
            // (status "1", in use); products without a service are left out.
            o = ok();
            JsonArray list = new JsonArray();
            java.util.Set<String> open = openServices.get(String.valueOf(uname(f)));
            for (String code : split(f.get("productcodes"))) {
                if (open == null || !open.contains(code)) continue;
                JsonObject st = new JsonObject();
                st.addProperty("productcode", code);
                st.addProperty("status", restarting.contains(uname(f)) ? "2" : "1");
                st.addProperty("c_type", 1);
                st.addProperty("cid", "cid-" + uname(f));
                st.addProperty("mode", "0");
                st.addProperty("is_duration", 0);
                list.add(st);
            }
            o.add("data", list);
        } else if (p.endsWith("service/get_price_for_productcodes")) {
            o = ok();
            JsonArray list = new JsonArray();
            for (String code : split(f.get("productcodes"))) {
                JsonObject pr = new JsonObject();
                pr.addProperty("productcode", code);
                pr.addProperty("price", "3");
                pr.addProperty("unit", "小时");
                list.add(pr);
            }
            o.add("data", list);
        } else if (p.endsWith("api/yzm/getCode.php")) {
            // The slide check's token for this device (sign: its id), which the SMS request returns.
            String token = Long.toHexString(RANDOM.nextLong());
            captchas.put(String.valueOf(f.get("sign")), token);
            o = ok();
            o.addProperty("msg", token);
        } else if (p.endsWith("api/smsCtrl.php")) {
            String mobile = String.valueOf(f.get("mobile"));
            if (!mobile.matches("1\\d{10}")) {
                o = fail(201, "请输入正确的手机号");
            } else if (!String.valueOf(captchas.remove(String.valueOf(f.get("sign")))).equals(f.get("validate_code"))) {
                o = fail(202, "请先完成滑动验证");
            } else {
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                smsCodes.put(mobile, code);
                System.out.println("[sdk] SMS to " + mobile + ": code " + code);
                o = ok();
                o.addProperty("msg", "验证码已发送");
            }
        } else if (p.endsWith("api/partners/PartnerMobileBindApi.php")) {
            // Binds the partner account's phone with the code last sent to it.
            String mobile = String.valueOf(f.get("mobile"));
            String sent = smsCodes.get(mobile);
            if (sent == null || !sent.equals(f.get("yzm"))) {
                o = fail(203, "验证码错误");
            } else {
                smsCodes.remove(mobile);
                mobiles.put(String.valueOf(f.get("account")), mobile);
                o = ok();
                o.addProperty("msg", "绑定成功");
            }
        } else if (p.endsWith("client/client_getIP")) {
            // The caller's address as seen here; asked with "idc", also whether it never chose one.
            o = ok();
            if (f.containsKey("idc")) {
                JsonObject d = new JsonObject();
                d.addProperty("ip", "127.0.0.1");
                d.addProperty("first_set_idc", !chosenIdc.containsKey(String.valueOf(uname(f))));
                o.add("data", d);
            } else {
                o.addProperty("data", "127.0.0.1");
            }
        } else if (p.endsWith("user/set_idc") || p.endsWith("user/list_idc_set") || p.endsWith("api/setSelectIdc")) {
            // The line chosen, kept by user and region: list_idc_set sends select_idc (resid, select_idc
            // and title as JSON), set_idc the idc_id, setSelectIdc the resid and title.
            JsonObject sel = f.containsKey("select_idc") ? GSON.fromJson(f.get("select_idc"), JsonObject.class) : null;
            JsonObject idc = findIdc(sel != null && sel.has("select_idc") ? sel.get("select_idc").getAsString() : f.get("idc_id"), f.get("resid"), f.get("title"));
            if (idc == null) {
                o = fail(201, "线路不存在");
            } else {
                chosenIdc.computeIfAbsent(String.valueOf(uname(f)), k -> new ConcurrentHashMap<>())
                        .put(idc.get("resid").getAsString(), idc.get("id").getAsString());
                o = ok();
                o.addProperty("msg", "已切换到" + idc.get("title").getAsString());
            }
        } else if (p.endsWith("queue/set_queue_assist")) {
            o = ok();
        } else if (p.endsWith("queue/delete")) {
            String u = String.valueOf(uname(f));
            queued.remove(u);
            pendingPush.remove(u);
            o = ok();
        } else if (p.endsWith("service/cancel_use_status")) {
            openServices.remove(String.valueOf(uname(f)));
            o = ok();
        } else if (p.endsWith("service/connect_status")) {
            // In use ("1") when a connection was handed out on the product, else none ("0").
            java.util.Set<String> open = openServices.get(String.valueOf(uname(f)));
            o = ok();
            o.addProperty("data", open != null && open.contains(f.get("productcode")) ? "1" : "0");
        } else if (p.endsWith("service/conncet_service_by_assist")) {
            String u = uname(f);
            o = hasTime(u) ? ok() : fail(109, "余额不足，请充值或购买套餐");
            if (hasTime(u)) o.add("data", meal(u, f.get("productcode")));
        } else if (p.endsWith("service/anliang_confirm")) {
            o = hasTime(uname(f)) ? ok() : fail(109, "余额不足，请先充值");
        } else if (p.endsWith("service/switchStatus")) {
            o = fail(201, "未购买该时段");
        } else if (p.endsWith("user/login_out") || p.endsWith("queue/submit_idc_list_delay") || p.endsWith("user/idc_list_check")
                || p.endsWith("service/switch_connect_type") || p.endsWith("api/v1/delaylog") || p.endsWith("dlclient/install_app")
                || p.endsWith("dlclient/login_app") || p.endsWith("PartnerDetailApi.php") || p.endsWith("PartnerDetailInfoApi.php")) {
            // Reports and settings the stand-in keeps only as received requests.
            o = ok();
        } else if (p.endsWith("PartnerUserCheckApi.php")) {
            o = ok();
            o.addProperty("account", f.get("account"));
        } else if (p.endsWith("api/tech/userdetail.php")) {
            o = ok();
            JsonObject d = new JsonObject();
            d.addProperty("uname", f.get("uname"));
            d.addProperty("nickname", f.get("uname"));
            d.addProperty("mobile", mobiles.containsKey(f.get("uname")) ? mobiles.get(f.get("uname")) : "");
            o.add("data", d);
        } else if (p.endsWith("UserMoneyTransferApi.php") || p.endsWith("yunwangbaTransferUser.php")) {
            // A channel account holds no balance here: nothing moves.
            o = ok();
            o.addProperty("msg", "没有可转换的余额");
        } else {
            o = fail(404, "接口不存在");
        }
        return o.toString();
    }

    /** The app packages registered as partners. */
    static final java.util.Set<String> PARTNER_PACKAGES = java.util.Collections.singleton("com.alrodex.cloudgaming");
    /** The salt of the request signature (the SDK's SignUtils salt). */
    static final String SIGN_SALT = "YOUR_SIGN_SALT";

    /**
     * The partner check: a registered package, a partner token (an MD5 digest) and the signature
     * "auth" = MD5 of the other fields sorted by name as key=value, then the salt.
     */
    static boolean partnerChecked(Map<String, String> f) {
        String token = f.get("token");
        if (token == null || !token.matches("[0-9a-f]{32}") || !PARTNER_PACKAGES.contains(f.get("pkg"))) {
            return false;
        }
        java.util.TreeMap<String, String> signed = new java.util.TreeMap<>(f);
        signed.remove("auth");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue());
        }
        return md5(text.append(SIGN_SALT).toString()).equals(f.get("auth"));
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<String> split(String s) {
        List<String> out = new ArrayList<>();
        if (s != null) for (String x : s.split(",")) if (!x.isEmpty()) out.add(x);
        return out;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static final Map<String, Boolean> queued = new ConcurrentHashMap<>();

    private static boolean hasQueued(String u) {
        return u != null && queued.containsKey(u);
    }

    private static JsonObject gameList(Map<String, String> f) {
        String op = f.get("op_type");
        JsonObject o = ok();
        if ("get_start_game_v2".equals(op)) {
            JsonArray list = new JsonArray();
            String marks = f.get("g_mark") == null ? "" : f.get("g_mark");
            for (String mark : marks.split(",")) {
                if (mark.isEmpty()) continue;
                JsonObject g = new JsonObject();
                g.addProperty("id", mark);
                g.addProperty("g_mark", mark);
                g.addProperty("g_name", "游戏" + mark);
                g.addProperty("process_name", mark + ".exe");
                g.addProperty("g_exec", "C:/Games/" + mark + "/" + mark + ".exe");
                g.addProperty("version", "1");
                g.add("region", new JsonArray()); // no server regions to choose (FindGameInfo.DataBean.region)
                list.add(g);
            }
            o.add("data", list);
        } else if ("get_discoverList".equals(op)) {
            o.add("data", new JsonArray());
        }
        return o;
    }

    /** The line of the list with that id (or in that region with that title), or null. */
    private static JsonObject findIdc(String id, String resid, String title) {
        for (JsonElement group : idcList(null).getAsJsonArray("data")) {
            for (JsonElement idc : group.getAsJsonObject().getAsJsonArray("idc_list")) {
                JsonObject i = idc.getAsJsonObject();
                if (i.get("id").getAsString().equals(id)
                        || i.get("resid").getAsString().equals(resid) && i.get("title").getAsString().equals(title)) {
                    return i;
                }
            }
        }
        return null;
    }

    /** The lines by region; the default of a region is the one the user chose there, else the first line. */
    private static JsonObject idcList(Map<String, String> chosen) {
        JsonObject o = ok();
        JsonArray groups = new JsonArray();
        String[][] g = {{"r1", "华东", "上海一区", "上海二区"}, {"r2", "华南", "广州一区", "深圳一区"}};
        int id = 1;
        for (String[] grp : g) {
            JsonObject group = new JsonObject();
            group.addProperty("resid", grp[0]);
            group.addProperty("zswk_name", grp[1]);
            group.addProperty("title", grp[1]);
            JsonArray idcs = new JsonArray();
            for (int i = 2; i < grp.length; i++) {
                JsonObject idc = new JsonObject();
                idc.addProperty("id", String.valueOf(id));
                idc.addProperty("title", grp[i]);
                idc.addProperty("ip", "127.0.0.1");
                idc.addProperty("ping_ip", "127.0.0.1");
                idc.addProperty("port", String.valueOf(pingPort()));
                idc.addProperty("resid", grp[0]);
                idc.addProperty("queue_num", "0");
                idc.addProperty("is_default", chosen != null && chosen.containsKey(grp[0]) ? String.valueOf(id).equals(chosen.get(grp[0])) : i == 2);
                idcs.add(idc);
                id++;
            }
            group.add("idc_list", idcs);
            groups.add(group);
        }
        o.add("data", groups);
        JsonObject extra = new JsonObject();
        extra.addProperty("max_idc", 3);
        JsonObject delay = new JsonObject();
        delay.addProperty("excellent", 30);
        delay.addProperty("medium", 60);
        delay.addProperty("inferior", 100);
        extra.add("delay_param", delay);
        JsonObject net = new JsonObject();
        net.addProperty("excellent", 10);
        net.addProperty("medium", 30);
        net.addProperty("inferior", 65);
        extra.add("netWork_param", net);
        o.add("extra", extra);
        return o;
    }

    /** The connect choice: 103 (queued) for a user with time, else 109 (balance: recharge). */
    private static JsonObject connectChoice(Map<String, String> f) {
        String u = uname(f);
        String product = f.get("productcode");
        JsonObject o = new JsonObject();
        JsonObject d = new JsonObject();
        JsonObject cdata = new JsonObject();
        cdata.addProperty("login_name", "lg-" + u);
        cdata.addProperty("productcode", product);
        d.addProperty("c_data", cdata.toString());
        if (!hasTime(u)) {
            o.addProperty("success", false);
            o.addProperty("status", 109);
            o.addProperty("msg", "余额不足，请充值或购买套餐后再连接");
        } else {
            o.addProperty("success", true);
            o.addProperty("status", 103);
            o.addProperty("msg", "进入排队");
            JsonObject que = new JsonObject();
            que.addProperty("order", 1);
            que.addProperty("time", 1);
            que.addProperty("queue_assist", 0);
            d.add("que_data", que);
            JsonObject user = new JsonObject();
            user.addProperty("queue_assist", 0);
            d.add("user_data", user);
            scheduleQueueSuccess(u, product);
        }
        o.add("data", d);
        return o;
    }

    private static final java.util.Set<String> stuck = ConcurrentHashMap.newKeySet();
    private static final java.util.Set<String> restarting = ConcurrentHashMap.newKeySet();
    private static final java.util.Set<String> resetDone = ConcurrentHashMap.newKeySet();
    private static final Map<String, Integer> speedModes = new ConcurrentHashMap<>();

    /** The user of the connection id a service request names ("cid-" + user, under "cid" or ""). */
    private static String cidUser(Map<String, String> f) {
        String cid = f.containsKey("cid") ? f.get("cid") : f.get("");
        return cid == null ? "" : cid.replaceFirst("^cid-", "");
    }

    /** The products each user has a service open on (a connection was handed out). */
    private static final Map<String, java.util.Set<String>> openServices = new ConcurrentHashMap<>();

    private static JsonObject meal(String u, String product) {
        openServices.computeIfAbsent(String.valueOf(u), k -> ConcurrentHashMap.newKeySet()).add(String.valueOf(product));
        JsonObject m = new JsonObject();
        m.addProperty("c_type", "1");
        m.addProperty("productcode", product);
        m.addProperty("cid", "cid-" + u);
        m.addProperty("pcode", "dlflow");
        m.addProperty("session_key", "sk-" + u);
        m.addProperty("paycode", "order-" + u);
        m.addProperty("ip", "127.0.0.1");
        m.addProperty("innerip", "127.0.0.1");
        m.addProperty("login_name", "lg-" + u);
        m.addProperty("centport", streamPort());
        m.addProperty("videoport", streamPort());
        m.addProperty("audioport", streamPort());
        m.addProperty("cursorport", streamPort());
        m.addProperty("toolport", streamPort());
        m.addProperty("httpcentport", streamPort());
        m.addProperty("speed_port", pingPort());
        m.addProperty("product_vip", 0);
        m.addProperty("etime", "2099-12-31 23:59");
        return m;
    }

    // ---- the queue websocket ----

    private static void scheduleQueueSuccess(final String u, final String product) {
        if (u == null) return;
        queued.put(u, true);
        JsonObject w = new JsonObject();
        w.addProperty("consume_type", 0);
        w.addProperty("is_rent_account", "0");
        w.addProperty("login_name", "lg-" + u);
        w.addProperty("productcode", product);
        w.addProperty("product_vip", "0");
        w.addProperty("resourceid", "res-" + u);
        w.addProperty("pcode", "dlflow");
        w.addProperty("txt", "");
        w.addProperty("time_slot_in", 0);
        JsonObject payload = new JsonObject();
        payload.addProperty("type", "push_single_queueing");
        payload.add("data", w);
        pendingPush.put(u, payload);
        timer.schedule(new Runnable() {
            @Override
            public void run() {
                deliver(u);
            }
        }, queueDelayMs, TimeUnit.MILLISECONDS);
    }

    /** Sends the user's pending resource-ready push now (when the user's socket is open). */
    public static boolean deliver(String u) {
        JsonObject payload = pendingPush.get(u);
        WsConn c = sockets.get(u);
        if (payload == null || c == null) return false;
        pendingPush.remove(u);
        queued.remove(u);
        return c.push(payload);
    }

    private static void websocket(Socket s, InputStream in, OutputStream out, Map<String, String> headers, String path) throws Exception {
        String key = headers.get("sec-websocket-key");
        String accept = Base64.encodeToString(MessageDigest.getInstance("SHA-1")
                .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.US_ASCII)), Base64.NO_WRAP);
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
                + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.flush();
        Map<String, String> q = parseForm(path.contains("?") ? path.substring(path.indexOf('?') + 1) : "");
        String u = q.get("uname");
        requests.add("ws" + (path.contains("?") ? path.substring(0, path.indexOf('?')) : path) + " " + u);
        s.setSoTimeout(0);
        WsConn conn = new WsConn(out);
        if (u != null) sockets.put(u, conn);
        if (u != null && pendingPush.containsKey(u)) {
            final String user = u;
            timer.schedule(new Runnable() {
                @Override
                public void run() {
                    deliver(user);
                }
            }, 200, TimeUnit.MILLISECONDS);
        }
        try {
            while (true) {
                int b0 = in.read();
                if (b0 < 0) break;
                int b1 = in.read();
                int op = b0 & 0x0f;
                long len = b1 & 0x7f;
                if (len == 126) len = ((in.read() & 0xff) << 8) | (in.read() & 0xff);
                else if (len == 127) {
                    len = 0;
                    for (int i = 0; i < 8; i++) len = (len << 8) | (in.read() & 0xff);
                }
                byte[] mask = (b1 & 0x80) != 0 ? readN(in, 4) : null;
                byte[] data = readN(in, (int) len);
                if (mask != null) for (int i = 0; i < data.length; i++) data[i] ^= mask[i % 4];
                if (op == 8) {
                    conn.frame(8, new byte[0]);
                    break;
                }
                if (op == 9) {
                    conn.frame(10, data);
                    continue;
                }
                String text = op == 2 ? decryptFrame(data) : new String(data, StandardCharsets.UTF_8);
                if (text == null) continue;
                JsonObject msg = GSON.fromJson(text, JsonObject.class);
                if (msg != null && msg.has("cmd") && "heart".equals(msg.get("cmd").getAsString())
                        && System.currentTimeMillis() - conn.lastOnline > 10000) {
                    // A heart is answered with get_online, at most every 10 s per connection.
                    conn.lastOnline = System.currentTimeMillis();
                    JsonObject payload = new JsonObject();
                    payload.addProperty("type", "get_online");
                    conn.push(payload);
                }
            }
        } finally {
            if (u != null && sockets.get(u) == conn) sockets.remove(u);
        }
    }

    static String decryptFrame(byte[] data) {
        if (data.length < 4) return null;
        int n = ByteBuffer.wrap(data, 0, 4).getInt();
        try {
            String cipherText = new String(data, 4, Math.min(n, data.length - 4), StandardCharsets.UTF_8);
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(WSS_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(c.doFinal(Base64.decode(cipherText, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    static byte[] encryptFrame(String text) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(WSS_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] s = Base64.encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP)
                .getBytes(StandardCharsets.UTF_8);
        ByteBuffer b = ByteBuffer.allocate(s.length + 4);
        b.putInt(s.length);
        b.put(s);
        return b.array();
    }

    static final class WsConn {
        private final OutputStream out;
        long lastOnline;

        WsConn(OutputStream out) {
            this.out = out;
        }

        /** A server command frame {cmd:"server", data:{data:payload}, ext:{msgId}}, encrypted. */
        boolean push(JsonObject payload) {
            String type = payload.get("type").getAsString();
            if (!"get_online".equals(type)) requests.add("ws push " + type);
            JsonObject msg = new JsonObject();
            msg.addProperty("cmd", "server");
            JsonObject data = new JsonObject();
            data.add("data", payload);
            msg.add("data", data);
            JsonObject ext = new JsonObject();
            synchronized (SdkServer.class) {
                ext.addProperty("msgId", String.valueOf(msgId++));
            }
            msg.add("ext", ext);
            try {
                frame(2, encryptFrame(msg.toString()));
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        synchronized void frame(int op, byte[] data) throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            b.write(0x80 | op);
            if (data.length < 126) {
                b.write(data.length);
            } else if (data.length < 65536) {
                b.write(126);
                b.write(data.length >> 8);
                b.write(data.length & 0xff);
            } else {
                b.write(127);
                for (int i = 7; i >= 0; i--) b.write((int) ((long) data.length >> (8 * i)) & 0xff);
            }
            b.write(data);
            out.write(b.toByteArray());
            out.flush();
        }
    }
}
