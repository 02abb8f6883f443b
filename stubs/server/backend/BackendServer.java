// Stand-in for the app's own backend (network/ApiService and utils/other/userstate/ApiService):
// a small HTTP server on 127.0.0.1 built on the JDK's com.sun.net.httpserver, holding its data in
// memory, seeded from backend-data.json beside this file. No SMS goes out: the code it "sent" is
// written to its log and kept for lastCode(phone). VIP, paid time and free uses answer unpaid
// unless a test sets them with setVip / setPaidMinutes / setFreeUses.
// Request signatures ("auth") are not checked.
// Alone: java -cp target/classes:<gson jar> server.backend.BackendServer [port]
package server.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class BackendServer {

    /** Status the app's GsonResponseConverter accepts; 202 is also accepted for UserInfo. */
    static final int OK = 200;
    /** ExceptionHandle.ErrorCode.TOKEN_INVALID: the app logs out. */
    static final int TOKEN_INVALID = 101;
    static final int BAD_REQUEST = 400;
    static final int NOT_ENOUGH = 203;
    static final int NOT_FOUND = 404;

    private static final Map<String, String> LAST_CODES = new ConcurrentHashMap<>();
    private static final Map<String, Integer> VIP_LEVELS = new ConcurrentHashMap<>();
    private static final Map<String, Integer> PAID_MINUTES = new ConcurrentHashMap<>();
    private static final Map<String, Integer> FREE_USES = new ConcurrentHashMap<>();
    private static volatile BackendServer current;

    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    final Store store;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private BackendServer(int port, JsonObject seed) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        store = new Store(this, seed);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    // ---- life cycle and test hooks ----

    /** Starts a stand-in on a free port with the seed data file beside this class. */
    public static BackendServer start() throws IOException {
        return start(0);
    }

    public static synchronized BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer(port, loadSeed());
        s.server.start();
        current = s;
        log("listening on " + s.baseUrl);
        return s;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        synchronized (BackendServer.class) {
            if (current == this) {
                current = null;
            }
        }
    }

    /** The last started stand-in, or null. */
    public static BackendServer current() {
        return current;
    }

    /** Base of the API (the app's "request_url"), e.g. http://127.0.0.1:41234/ */
    public String url() {
        return baseUrl;
    }

    /** Static files (the app's "request_static_url"). */
    public String staticUrl() {
        return baseUrl + "static/";
    }

    /** H5 pages (the app's "request_static_url_h5"). */
    public String h5Url() {
        return baseUrl + "h5/";
    }

    /** The last SMS code "sent" to this phone, or null. */
    public static String lastCode(String phone) {
        return LAST_CODES.get(phone);
    }

    /** Test hook: VIP level of the user with this phone (0 = none). */
    public static void setVip(String phone, int level) {
        VIP_LEVELS.put(phone, level);
    }

    /** Test hook: paid play time in minutes of the user with this phone. */
    public static void setPaidMinutes(String phone, int minutes) {
        PAID_MINUTES.put(phone, minutes);
    }

    /** Test hook: free (trial) uses left for the user with this phone. */
    public static void setFreeUses(String phone, int uses) {
        FREE_USES.put(phone, uses);
    }

    /** Clears the test hooks (VIP, paid time, free uses). */
    public static void resetPaid() {
        VIP_LEVELS.clear();
        PAID_MINUTES.clear();
        FREE_USES.clear();
    }

    static int vipOf(String phone) {
        Integer v = phone == null ? null : VIP_LEVELS.get(phone);
        return v == null ? 0 : v;
    }

    static int paidMinutesOf(String phone) {
        Integer v = phone == null ? null : PAID_MINUTES.get(phone);
        return v == null ? 0 : v;
    }

    static int freeUsesOf(String phone) {
        Integer v = phone == null ? null : FREE_USES.get(phone);
        return v == null ? 0 : v;
    }

    static void useFree(String phone) {
        FREE_USES.computeIfPresent(phone, (k, v) -> Math.max(0, v - 1));
    }

    static void recordCode(String phone, String code) {
        LAST_CODES.put(phone, code);
    }

    /**
     * Cancels the account of this phone, as customer service does on request (the app's cancel
     * screen leads to the support chat; neither contract has a cancel call): its sessions end
     * and a later code login registers the phone anew. False when no such account exists.
     */
    public boolean cancelAccount(String phone) {
        synchronized (store) {
            return store.cancel(phone);
        }
    }

    /**
     * Sets the real-name state of the account of this phone (1 verified adult, 0 still to verify,
     * 2 under age), as the verification page leaves it. False when no such account exists.
     */
    public boolean setRealName(String phone, int state) {
        synchronized (store) {
            Store.User u = store.byPhone.get(phone);
            if (u != null) {
                u.truename = state;
            }
            return u != null;
        }
    }

    /** Feedback entries received so far (newest last), as JSON text. */
    public List<String> feedback() {
        synchronized (store) {
            List<String> out = new ArrayList<>();
            for (JsonObject f : store.feedback) {
                out.add(f.toString());
            }
            return out;
        }
    }

    static void log(String line) {
        System.out.println("[backend] " + line);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        BackendServer s = start(port);
        System.out.println("request_url=" + s.url());
        System.out.println("request_static_url=" + s.staticUrl());
        System.out.println("request_static_url_h5=" + s.h5Url());
        Thread.currentThread().join();
    }

    // ---- seed data ----

    static JsonObject loadSeed() throws IOException {
        String name = "backend-data.json";
        List<File> candidates = new ArrayList<>();
        String prop = System.getProperty("backend.data");
        if (prop != null) {
            candidates.add(new File(prop));
        }
        candidates.add(new File("stubs/server/backend/" + name));
        try {
            File classes = new File(BackendServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            // target/classes -> project root
            File root = classes.getParentFile() == null ? null : classes.getParentFile().getParentFile();
            if (root != null) {
                candidates.add(new File(root, "stubs/server/backend/" + name));
            }
        } catch (Exception ignored) {
            // no code source: only the other candidates remain
        }
        for (File f : candidates) {
            if (f.isFile()) {
                return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        }
        InputStream in = BackendServer.class.getResourceAsStream(name);
        if (in != null) {
            try {
                return JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
            } finally {
                in.close();
            }
        }
        throw new IOException("backend seed data not found: " + candidates);
    }

    /** Replaces {static} and {h5} in seed text with this server's addresses. */
    String expand(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("{static}", staticUrl()).replace("{h5}", h5Url());
    }

    // ---- HTTP ----

    /** A parsed request: form fields (and query fields) plus uploaded files. */
    static final class Req {
        final String path;
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final Map<String, String> fileNames = new LinkedHashMap<>();

        Req(String path) {
            this.path = path;
        }

        String s(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        /** First non-empty value among the keys. */
        String any(String... keys) {
            for (String k : keys) {
                String v = s(k);
                if (!v.isEmpty()) {
                    return v;
                }
            }
            return "";
        }

        int i(String key, int def) {
            try {
                String v = s(key);
                return v.isEmpty() ? def : Integer.parseInt(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** Thrown by handlers to answer a status other than 200. */
    static final class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath();
            while (path.contains("//")) {
                path = path.replace("//", "/");
            }
            if (path.startsWith("/static/")) {
                serveStatic(ex, path.substring("/static/".length()));
                return;
            }
            if (path.startsWith("/h5/")) {
                serveH5(ex, path.substring("/h5/".length()));
                return;
            }
            Req req = new Req(path.startsWith("/") ? path.substring(1) : path);
            parseQuery(uri.getRawQuery(), req.p);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
                parseMultipart(body, type, req);
            } else if (body.length > 0) {
                parseQuery(new String(body, StandardCharsets.UTF_8), req.p);
            }
            JsonObject answer;
            try {
                answer = store.dispatch(req);
            } catch (ApiError e) {
                answer = envelope(e.status, e.getMessage(), null);
            }
            log(ex.getRequestMethod() + " " + path + " " + redact(req.p) + " -> " + answer.get("status"));
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            log("error " + e);
            send(ex, 500, "application/json; charset=utf-8",
                    gson.toJson(envelope(500, "服务器错误", null)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> redact(Map<String, String> p) {
        Map<String, String> out = new LinkedHashMap<>(p);
        for (String k : new String[]{"pwd", "pwd2", "old_pwd", "new_pwd", "password", ""}) {
            if (out.containsKey(k)) {
                out.put(k, "***");
            }
        }
        return out;
    }

    static JsonObject envelope(int status, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message == null ? "" : message);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException | IllegalArgumentException e) {
                into.put(k, v);
            }
        }
    }

    /** multipart/form-data (and OkHttp's default multipart/mixed): fields and files. */
    static void parseMultipart(byte[] body, String contentType, Req req) {
        String boundary = null;
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.startsWith("boundary=")) {
                boundary = part.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int end = next - 2; // CRLF before the delimiter
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > end) {
                pos = next;
                continue;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, end));
            String name = headerParam(headers, "name");
            String filename = headerParam(headers, "filename");
            if (name != null) {
                if (filename != null) {
                    req.files.put(name, content);
                    req.fileNames.put(name, filename);
                } else {
                    req.p.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerParam(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition")) {
                continue;
            }
            for (String piece : line.split(";")) {
                piece = piece.trim();
                if (piece.startsWith(key + "=")) {
                    return piece.substring(key.length() + 1).replace("\"", "");
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- static files and H5 pages ----

    private void serveStatic(HttpExchange ex, String name) throws IOException {
        byte[] uploaded = store.upload(name);
        if (uploaded != null) {
            send(ex, 200, guessType(name), uploaded);
            return;
        }
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".gif")) {
            send(ex, 200, "image/png", placeholderPng(name));
            return;
        }
        send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private void serveH5(HttpExchange ex, String name) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + escape(name)
                + "</title></head><body><h3>" + escape(name) + "</h3><p>本页面由后台替身提供。</p></body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String guessType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".png")) {
            return "image/png";
        }
        if (lower.endsWith(".gif")) {
            return "image/gif";
        }
        return "image/jpeg";
    }

    /** A 64x64 solid PNG whose colour follows the name, so different pictures look different. */
    static byte[] placeholderPng(String name) {
        int h = name.hashCode();
        int r = 64 + (h & 0x7f), g = 64 + ((h >> 8) & 0x7f), b = 64 + ((h >> 16) & 0x7f);
        int w = 64, ht = 64;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < ht; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(r);
                raw.write(g);
                raw.write(b);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            int n = deflater.deflate(buf);
            z.write(buf, 0, n);
        }
        deflater.end();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(0x89);
        png.write('P');
        png.write('N');
        png.write('G');
        png.write('\r');
        png.write('\n');
        png.write(0x1a);
        png.write('\n');
        byte[] ihdr = {0, 0, 0, (byte) w, 0, 0, 0, (byte) ht, 8, 2, 0, 0, 0};
        chunk(png, "IHDR", ihdr);
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        int len = data.length;
        out.write(len >>> 24);
        out.write(len >>> 16);
        out.write(len >>> 8);
        out.write(len);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write((int) (c >>> 24));
        out.write((int) (c >>> 16));
        out.write((int) (c >>> 8));
        out.write((int) c);
    }

    // ---- helpers shared with Store ----

    static final SecureRandom RANDOM = new SecureRandom();

    static String randomToken(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    static String sixDigits() {
        return String.format("%06d", RANDOM.nextInt(1000000));
    }

    static boolean validPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o);
        }
        return a;
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        if (size <= 0) {
            return all;
        }
        int from = Math.max(0, (Math.max(1, page) - 1) * size);
        if (from >= all.size()) {
            return Collections.emptyList();
        }
        return all.subList(from, Math.min(all.size(), from + size));
    }

    static Set<Integer> intSet(JsonElement e) {
        Set<Integer> out = new LinkedHashSet<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(x.getAsInt());
            }
        }
        return out;
    }

    static Map<String, String> copy(Map<String, String> m) {
        return new HashMap<>(m);
    }
}
