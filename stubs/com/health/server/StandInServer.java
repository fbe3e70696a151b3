/*
 * Stand-in for the app's server (the real one can't be had here): a small in-memory HTTP server on
 * the JDK's com.sun.net.httpserver. It keeps users, tokens, codes and an outbox; each area of the
 * app registers its endpoints from its own class (an Area, e.g. AccountArea) through open() (no
 * token, the app's "/login/..." paths), api() (token in the Authorization header), page() and
 * download() (a file fetched with a plain GET, e.g. an uploaded avatar).
 * Replies use the envelope the app reads: {"code":int,"msg":str,"data":any}, code 200 on success.
 * Settings (host, port and whatever the areas read, e.g. des_key, totp_secret) are given by whoever
 * starts it.
 */
package com.health.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    /** One area of the app (account, Mine, measurement ...): registers its endpoints. */
    public interface Area {
        void register(StandInServer server);
    }

    public interface Endpoint {
        Reply handle(Call call) throws Exception;
    }

    /** One request: its JSON body (or multipart fields), uploaded files and the token's user. */
    public static class Call {
        public final String path;
        public final JSONObject body;
        public final Map<String, byte[]> files;
        /** The token's user on api() endpoints; null on open() endpoints. */
        public final User user;

        Call(String path, JSONObject body, Map<String, byte[]> files, User user) {
            this.path = path;
            this.body = body;
            this.files = files;
            this.user = user;
        }

        /** A body value as text, or null. */
        public String param(String key) {
            Object value = body.get(key);
            return value == null ? null : value.toString();
        }
    }

    public static class Reply {
        final int code;
        final String msg;
        final Object data;
        String token;
        /** A streamed reply instead of the envelope: its content type and the pieces sent one by one. */
        String streamType;
        List<String> pieces;

        Reply(int code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }

        public static Reply ok(Object data) {
            return new Reply(200, "success", data);
        }

        public static Reply fail(int code, String msg) {
            return new Reply(code, msg, null);
        }

        /**
         * A reply streamed as it is made (chunked, each piece flushed as it goes), for endpoints
         * that answer with lines of text rather than the envelope (e.g. "data:" lines).
         */
        public static Reply stream(String type, List<String> pieces) {
            Reply reply = new Reply(200, "streamed", null);
            reply.streamType = type;
            reply.pieces = pieces;
            return reply;
        }

        /** Sends the token in the Authorization header, as the app expects after a sign-in. */
        public Reply withToken(String token) {
            this.token = token;
            return this;
        }
    }

    public static class User {
        public final long id;
        /** Plain text, as the server keeps it once decrypted; null until one is set. */
        public String password;
        /** The fields get_cur_user reports (userId, email, phonenumber, nickName ...). */
        public final JSONObject profile = new JSONObject(true);
        /** Per-area data (contacts, measurements ...), keyed by the area's own names. */
        public final Map<String, Object> store = new HashMap<>();

        User(long id) {
            this.id = id;
            profile.put("userId", id);
        }
    }

    /** A code the server "mailed" or "texted". */
    public static class Message {
        public final String channel;
        public final String to;
        public final String code;

        Message(String channel, String to, String code) {
            this.channel = channel;
            this.to = to;
            this.code = code;
        }
    }

    private static class Route {
        final boolean needsToken;
        final Endpoint endpoint;

        Route(boolean needsToken, Endpoint endpoint) {
            this.needsToken = needsToken;
            this.endpoint = endpoint;
        }
    }

    private final Map<String, String> settings;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, String> pages = new HashMap<>();
    private final Map<String, Object[]> downloads = new ConcurrentHashMap<>();
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final List<Message> outbox = new ArrayList<>();
    private final Random random = new SecureRandom();
    private long nextUserId = 1;
    private HttpServer http;
    private ExecutorService executor;

    public StandInServer(Map<String, String> settings) {
        this.settings = new HashMap<>(settings);
    }

    public String setting(String name) {
        return settings.get(name);
    }

    public StandInServer add(Area area) {
        area.register(this);
        return this;
    }

    /** A POST endpoint that needs no token (the app sends none on paths with "login"/"regist"). */
    public void open(String path, Endpoint endpoint) {
        routes.put(path, new Route(false, endpoint));
    }

    /** A POST endpoint for a signed-in user: the Authorization header must hold a token issued here. */
    public void api(String path, Endpoint endpoint) {
        routes.put(path, new Route(true, endpoint));
    }

    /** A GET page (HTML). */
    public void page(String path, String html) {
        pages.put(path, html);
    }

    /** A GET file (content type and bytes) at path, e.g. an uploaded picture; replaces any earlier one. */
    public void download(String path, String type, byte[] bytes) {
        downloads.put(path, new Object[]{type, bytes});
    }

    /** The base address, e.g. http://127.0.0.1:8088 */
    public String url() {
        return "http://" + host() + ":" + port();
    }

    private String host() {
        String host = settings.get("host");
        return host == null ? "127.0.0.1" : host;
    }

    private int port() {
        String port = settings.get("port");
        return port == null ? 8088 : Integer.parseInt(port);
    }

    // ---- users, tokens, codes, outbox ----

    public synchronized User createUser() {
        User user = new User(nextUserId++);
        users.put(user.id, user);
        return user;
    }

    /** The user whose profile field holds this value, or null. */
    public synchronized User findUser(String field, Object value) {
        for (User user : users.values()) {
            if (value != null && value.equals(user.profile.get(field))) {
                return user;
            }
        }
        return null;
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    public synchronized void deleteUser(User user) {
        users.remove(user.id);
        tokens.values().removeIf(u -> u == user);
    }

    /** A new random token for this user; earlier tokens stay valid. */
    public synchronized String issueToken(User user) {
        String token;
        do {
            token = randomHex(32);
        } while (tokens.containsKey(token));
        tokens.put(token, user);
        user.profile.put("token", token);
        return token;
    }

    public synchronized User userOfToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    /**
     * Makes a random 6-digit code for this address, keeps it for checkCode and "sends" it: the
     * outbox prints it and keeps it. channel is "mail" or "sms".
     */
    public synchronized String sendCode(String channel, String to) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(to, code);
        outbox.add(new Message(channel, to, code));
        System.out.println("[outbox] " + channel + " to " + to + ": your verification code is " + code);
        return code;
    }

    /** Whether code is the last one sent to this address; a matching code is used up. */
    public synchronized boolean checkCode(String to, String code) {
        String sent = codes.get(to);
        if (sent != null && sent.equals(code)) {
            codes.remove(to);
            return true;
        }
        return false;
    }

    public synchronized List<Message> outbox() {
        return new ArrayList<>(outbox);
    }

    /** The last code sent to this address, or null. */
    public synchronized String lastCode(String to) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i).to.equals(to)) {
                return outbox.get(i).code;
            }
        }
        return null;
    }

    public String randomHex(int length) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) {
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        return sb.toString();
    }

    // ---- start / stop ----

    public synchronized void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(host(), port()), 0);
        executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
        http.createContext("/", this::exchange);
        http.start();
        System.out.println("[server] stand-in server on " + url());
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String page = pages.get(path);
            if (page != null && "GET".equals(ex.getRequestMethod())) {
                send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8), null);
                return;
            }
            Object[] download = downloads.get(path);
            if (download != null && "GET".equals(ex.getRequestMethod())) {
                send(ex, 200, (String) download[0], (byte[]) download[1], null);
                return;
            }
            Route route = routes.get(path);
            if (route == null || !"POST".equals(ex.getRequestMethod())) {
                send(ex, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8), null);
                return;
            }
            byte[] raw = readAll(ex.getRequestBody());
            JSONObject body = new JSONObject(true);
            Map<String, byte[]> files = new HashMap<>();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
            if (type != null && type.startsWith("multipart/") && boundary.find()) {
                parseMultipart(raw, boundary.group(1), body, files);
            } else if (raw.length > 0) {
                Object parsed = JSON.parse(new String(raw, StandardCharsets.UTF_8));
                if (parsed instanceof JSONArray) {
                    // The app's "params2" form: the whole body is the array.
                    body.put("params2", parsed);
                } else if (parsed instanceof JSONObject) {
                    body.putAll((JSONObject) parsed);
                }
            }
            User user = null;
            if (route.needsToken) {
                user = userOfToken(ex.getRequestHeaders().getFirst("Authorization"));
                if (user == null) {
                    reply(ex, path, Reply.fail(401, "token invalid, please sign in"));
                    return;
                }
            }
            Reply reply;
            synchronized (this) {
                reply = route.endpoint.handle(new Call(path, body, files, user));
            }
            reply(ex, path, reply);
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, ex.getRequestURI().getPath(), Reply.fail(500, String.valueOf(e.getMessage())));
        }
    }

    private void reply(HttpExchange ex, String path, Reply reply) throws IOException {
        if (reply.pieces != null) {
            System.out.println("[server] " + path + " -> streamed " + reply.pieces.size() + " pieces");
            ex.getResponseHeaders().set("Content-Type", reply.streamType);
            ex.sendResponseHeaders(200, 0);
            try (OutputStream out = ex.getResponseBody()) {
                for (String piece : reply.pieces) {
                    out.write(piece.getBytes(StandardCharsets.UTF_8));
                    out.flush();
                }
            }
            return;
        }
        JSONObject envelope = new JSONObject(true);
        envelope.put("code", reply.code);
        envelope.put("msg", reply.msg);
        envelope.put("data", reply.data);
        String json = JSON.toJSONString(envelope, SerializerFeature.WriteMapNullValue,
                SerializerFeature.DisableCircularReferenceDetect);
        System.out.println("[server] " + path + " -> " + reply.code + " " + reply.msg);
        send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8), reply.token);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes, String token) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (token != null) {
            ex.getResponseHeaders().set("Authorization", token);
        }
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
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

    /** multipart/form-data: text parts go into fields, file parts into files (fields gets the filename). */
    private static void parseMultipart(byte[] raw, String boundary, JSONObject fields, Map<String, byte[]> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') {
                break;
            }
            start += 2;
            int headersEnd = indexOf(raw, headerEnd, start);
            int next = indexOf(raw, delimiter, headersEnd + 4);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(raw, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(raw, headersEnd + 4, next - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher filename = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                if (filename.find()) {
                    files.put(name.group(1), content);
                    fields.put(name.group(1), filename.group(1));
                } else {
                    fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
