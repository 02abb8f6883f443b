// A small HTTP/1.1 server on 127.0.0.1 and a free port, for the stand-ins of the web and SDK
// part (customer service, EA SDK, analytics upload). One request per connection; form, query
// and multipart fields are parsed for the handler.
package server.chat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MiniHttpServer {
    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    public static class Request {
        public String method;
        public String path;
        public final Map<String, String> headers = new HashMap<>();
        public final Map<String, String> params = new LinkedHashMap<>();
        /** Names of the files of a multipart body, in order. */
        public final List<String> fileNames = new ArrayList<>();
        public byte[] body = new byte[0];

        public String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        public String param(String name) {
            return params.get(name);
        }

        public String bodyText() {
            try {
                return new String(body, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    public static class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(String json) {
            try {
                return new Response(200, "application/json; charset=utf-8", json.getBytes("UTF-8"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        public static Response notFound() {
            return new Response(404, "text/plain", "not found".getBytes());
        }
    }

    private final Handler handler;
    private ServerSocket serverSocket;

    public MiniHttpServer(Handler handler) {
        this.handler = handler;
    }

    /** Starts listening and returns the port. */
    public synchronized int start() throws IOException {
        if (serverSocket != null) {
            return serverSocket.getLocalPort();
        }
        serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!serverSocket.isClosed()) {
                    try {
                        final Socket socket = serverSocket.accept();
                        Thread t = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        }, "mini-http-conn");
                        t.setDaemon(true);
                        t.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "mini-http-accept");
        accept.setDaemon(true);
        accept.start();
        return serverSocket.getLocalPort();
    }

    public int getPort() {
        return serverSocket == null ? -1 : serverSocket.getLocalPort();
    }

    private void serve(Socket socket) {
        try {
            InputStream in = socket.getInputStream();
            Request request = new Request();
            String line = readLine(in);
            if (line == null) {
                return;
            }
            String[] parts = line.split(" ");
            request.method = parts[0];
            String target = parts.length > 1 ? parts[1] : "/";
            int q = target.indexOf('?');
            request.path = q >= 0 ? target.substring(0, q) : target;
            if (q >= 0) {
                parseForm(target.substring(q + 1), request.params);
            }
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                int c = line.indexOf(':');
                if (c > 0) {
                    // Header names are lower-cased, and a repeated header keeps only its last
                    // value.
                    request.headers.put(line.substring(0, c).trim().toLowerCase(Locale.ROOT), line.substring(c + 1).trim());
                }
            }
            // Only a body with a Content-Length is read. A chunked body is left unread, unlike
            // HTTP/1.1, which requires servers to accept chunked transfer coding.
            String length = request.header("content-length");
            if (length != null) {
                int n = Integer.parseInt(length);
                byte[] body = new byte[n];
                int off = 0;
                while (off < n) {
                    int r = in.read(body, off, n - off);
                    if (r < 0) {
                        break;
                    }
                    off += r;
                }
                request.body = body;
            }
            String type = request.header("content-type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(request.bodyText(), request.params);
            } else if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(request, type.substring(type.indexOf("boundary=") + 9));
            }
            Response response;
            try {
                response = handler.handle(request);
            } catch (Exception e) {
                response = new Response(500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
            }
            if (response == null) {
                response = Response.notFound();
            }
            OutputStream out = socket.getOutputStream();
            out.write(("HTTP/1.1 " + response.status + " " + (response.status < 400 ? "OK" : "Error") + "\r\n"
                    + "Content-Type: " + response.contentType + "\r\n"
                    + "Content-Length: " + response.body.length + "\r\n"
                    + "Connection: close\r\n\r\n").getBytes("UTF-8"));
            out.write(response.body);
            out.flush();
        } catch (Exception ignored) {
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0) {
            if (b == '\n') {
                break;
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        if (b < 0 && line.size() == 0) {
            return null;
        }
        return line.toString("UTF-8");
    }

    static void parseForm(String form, Map<String, String> into) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int e = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(e >= 0 ? pair.substring(0, e) : pair, "UTF-8");
                String v = e >= 0 ? URLDecoder.decode(pair.substring(e + 1), "UTF-8") : "";
                into.put(k, v);
            } catch (Exception ignored) {
            }
        }
    }

    private static void parseMultipart(Request request, String boundary) throws Exception {
        String text = new String(request.body, "ISO-8859-1");
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String value = part.substring(headerEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            String name = between(headers, "name=\"", "\"");
            String fileName = between(headers, "filename=\"", "\"");
            if (fileName != null) {
                // File contents are dropped; only the file names are kept.
                request.fileNames.add(new String(fileName.getBytes("ISO-8859-1"), "UTF-8"));
            } else if (name != null) {
                request.params.put(name, new String(value.getBytes("ISO-8859-1"), "UTF-8"));
            }
        }
    }

    private static String between(String s, String start, String end) {
        int i = s.indexOf(start);
        if (i < 0) {
            return null;
        }
        int j = s.indexOf(end, i + start.length());
        return j < 0 ? null : s.substring(i + start.length(), j);
    }
}
