package com.welmero.ualbum.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the company-album web service the app talks to (API.BASE_API_PREFIX): a small HTTP
 * server on 127.0.0.1 holding its data in memory, loaded from seed.json at start. It answers every
 * endpoint the app calls (POST form parameters, BaseApiResponse envelope), serves the image, cover,
 * logo and download files its data names, plain pages for the links in the data, and the WeChat
 * OAuth sign-in stand-in (sns/oauth2/access_token, sns/userinfo).
 */
public class StubServer {

    private final HttpServer server;
    private final ExecutorService executor;
    private final String seedText;
    private final String baseUrl;
    private volatile Store store;

    private StubServer(String host, int port, String seedText) throws IOException {
        this.seedText = seedText;
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        baseUrl = "http://" + host + ":" + server.getAddress().getPort() + "/";
        store = new Store(seedText, baseUrl);
        server.start();
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        int port = Integer.getInteger("stub.port", 8086);
        String seed = System.getProperty("stub.seed", "stubs/server/seed.json");
        StubServer s = new StubServer(host(), port, new String(Files.readAllBytes(Paths.get(seed)), StandardCharsets.UTF_8));
        System.out.println("Album stub server on " + s.baseUrl() + " (seed " + seed + ")");
        new CountDownLatch(1).await();
    }

    /**
     * Starts a server on the given port (0: any free port). The seed comes from the file named by
     * the system property stub.seed, else the class path resource /seed.json, else
     * stubs/server/seed.json under the working directory.
     */
    public static StubServer start(int port) {
        System.setProperty("java.awt.headless", "true");
        try {
            return new StubServer(host(), port, readSeed());
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start on port " + port, e);
        }
    }

    private static String host() {
        return System.getProperty("stub.host", "127.0.0.1");
    }

    private static String readSeed() throws IOException {
        String file = System.getProperty("stub.seed");
        if (file != null) {
            return new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        }
        try (InputStream in = StubServer.class.getResourceAsStream("/seed.json")) {
            if (in != null) {
                return new String(readAll(in), StandardCharsets.UTF_8);
            }
        }
        Path path = Paths.get("stubs", "server", "seed.json");
        return new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
    }

    /** The server's address with a trailing slash, e.g. http://127.0.0.1:8086/. */
    public String baseUrl() {
        return baseUrl;
    }

    /** Drops every change, upload, token and count, and loads the seed again. */
    public void reset() {
        Store fresh = new Store(seedText, baseUrl);
        synchronized (this) {
            store = fresh;
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(body, type, params);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            Store s;
            synchronized (this) {
                s = store;
            }
            synchronized (s) {
                route(ex, s, path, params);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    Api.envelope("E9999", "服务器错误: " + e, null).toJSONString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex, Store s, String path, Map<String, String> params) throws IOException {
        if (path.startsWith("files/")) {
            byte[] data = s.files.get(path.substring("files/".length()));
            if (data == null) {
                send(ex, 404, "text/plain; charset=utf-8", "no such file".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, Placeholders.contentType(path), data);
            }
            return;
        }
        String html = Pages.page(s, path);
        if (html != null) {
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.equals("sns/userinfo")) {
            sendJson(ex, Api.wxUserinfo(s, params));
            return;
        }
        JSONObject reply = Api.handle(s, path, params);
        if (reply == null) {
            byte[] msg = Api.envelope("E404", "no such endpoint: " + path, null).toJSONString().getBytes(StandardCharsets.UTF_8);
            send(ex, 404, "application/json; charset=utf-8", msg);
            return;
        }
        sendJson(ex, reply);
    }

    private static void sendJson(HttpExchange ex, JSONObject json) throws IOException {
        // Written out in full: a value met twice (a statistics list that is also the chart's) is no "$ref".
        send(ex, 200, "application/json; charset=utf-8",
                JSON.toJSONString(json, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : data.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** application/x-www-form-urlencoded (or a query string), UTF-8. */
    private static void parseForm(String raw, Map<String, String> params) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Text fields of a multipart/form-data body. */
    private static void parseMultipart(byte[] body, String contentType, Map<String, String> params) {
        int b = contentType.toLowerCase().indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = contentType.substring(b + "boundary=".length()).replace("\"", "").split(";")[0].trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!m.find()) {
                continue;
            }
            String value = part.substring(headerEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            params.put(new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8),
                    new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }
}
