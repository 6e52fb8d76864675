// Stand-in for the app's server, which cannot be had: a plain HTTP server on 127.0.0.1 that
// answers the paths of the project's Retrofit interfaces with JSON that its caller registers,
// and records every request (method, path, query, form fields, headers, body) for tests.
//
//   LocalServer server = LocalServer.start();              // ephemeral port
//   ServiceGenerator.setBaseUrl(server.url());             // or -Dcydetec.server.url=..., or UriConfig.setDomain(...)
//   server.answer("user/detail.json", "{\"errno\":0,\"data\":{...}}");
//   server.answer("ad/1.jpg", "image/jpeg", bytes);          // a file the program downloads
//   server.account("zhangsan", "secret", "{\"id\":\"1000\",\"token\":\"t\",...}");
//   ... server.requests(), server.lastRequest("passport/loginv2.json").form.get("userCode")
//
// Paths are matched without the leading "/" and without the query; answer(method, path, ...)
// matches one method, answer(path, ...) any. An unknown path gets HTTP 404 with
// {"errno":404,"error":"..."}.
// Sign-in (the Link login screen): POST passport/initialize.json answers a login ticket and an
// RSA public key; POST passport/loginv2.json takes the form (userCode, pwd = Base64 of the
// password RSA-encrypted with that key, loginTicketId) and answers {"errno":0,"data":<the agent
// data given to account()>}, or for an unknown user / wrong password / stale ticket the server's
// error {"errno":91002,"error":"用户名或密码错误"}. Answers registered with answer() for these
// paths take precedence.
// The IM server's delete of the user's own stickers (POST emotion/custom/delete, form ids = the
// comma-separated emoticonIds) takes them out of the list that emotion/custom/list answers (as
// registered: {"errno":0,"data":{"list":[{"emoticonId":1,...}]}}) and answers errno 0, unless an
// answer is registered for it.
//
// From the command line (README's start command): java ... com.cydetec.stub.server.LocalServer
// [--port N] [--data file.json], where the file holds
// {"answers": {"GET user/detail.json": {...}, "passport/logoutv2": {...}},
//  "accounts": [{"userCode": "...", "password": "...", "data": {...}}]}
package com.cydetec.stub.server;

import com.cydetec.lib.network.service.ServiceGenerator;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

public final class LocalServer implements Closeable {

    public static final String LOGIN_INIT_PATH = "passport/initialize.json";
    public static final String LOGIN_PATH = "passport/loginv2.json";
    public static final int LOGIN_ERRNO = 91002;
    public static final String LOGIN_ERROR = "用户名或密码错误";
    public static final String EMOTICON_LIST_PATH = "emotion/custom/list";
    public static final String EMOTICON_DELETE_PATH = "emotion/custom/delete";

    /** One request as the server received it. */
    public static final class Recorded {
        public final String method;
        /** Without the leading "/" and without the query. */
        public final String path;
        public final Map<String, String> query;
        /** Fields of an application/x-www-form-urlencoded body (empty otherwise). */
        public final Map<String, String> form;
        /** Header names in lower case; the first value of each. */
        public final Map<String, String> headers;
        public final String body;

        Recorded(String method, String path, Map<String, String> query, Map<String, String> form,
                 Map<String, String> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = Collections.unmodifiableMap(query);
            this.form = Collections.unmodifiableMap(form);
            this.headers = Collections.unmodifiableMap(headers);
            this.body = body;
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }

        @Override
        public String toString() {
            return method + " " + path + " query=" + query + " form=" + form;
        }
    }

    private static final class Answer {
        final int status;
        final String json;
        /** A body other than JSON (e.g. a picture) and its content type; null for JSON. */
        final byte[] bytes;
        final String type;

        Answer(int status, String json) {
            this(status, json, null, null);
        }

        Answer(int status, String json, byte[] bytes, String type) {
            this.status = status;
            this.json = json;
            this.bytes = bytes;
            this.type = type;
        }
    }

    private static final class Account {
        final String password;
        final String data;

        Account(String password, String data) {
            this.password = password;
            this.data = data;
        }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, Answer> answers = new ConcurrentHashMap<>();
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final List<Recorded> requests = new CopyOnWriteArrayList<>();
    private final KeyPair loginKeys;
    private final Map<String, Boolean> tickets = new ConcurrentHashMap<>();
    private final Map<String, CountDownLatch> holds = new ConcurrentHashMap<>();

    private LocalServer(int port) throws IOException {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            loginKeys = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    /** Starts on an ephemeral port of 127.0.0.1. */
    public static LocalServer start() throws IOException {
        return new LocalServer(0);
    }

    public static LocalServer start(int port) throws IOException {
        return new LocalServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL to point the program at, e.g. http://127.0.0.1:40123/ */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Answers path (any method) with HTTP 200 and json. */
    public LocalServer answer(String path, String json) {
        return answer("*", path, 200, json);
    }

    public LocalServer answer(String method, String path, String json) {
        return answer(method, path, 200, json);
    }

    /** Answers method + path with the given HTTP status and json body. */
    public LocalServer answer(String method, String path, int status, String json) {
        answers.put(key(method, path), new Answer(status, json));
        return this;
    }

    /** Answers path (any method) with HTTP 200 and these bytes of contentType, e.g. a picture the program downloads. */
    public LocalServer answer(String path, String contentType, byte[] bytes) {
        answers.put(key("*", path), new Answer(200, null, bytes, contentType));
        return this;
    }

    /**
     * Holds the answers to path until the returned latch is counted down (at most 5 s; close() lets
     * them go): a test lets its screen show before the answer comes, as on a device.
     */
    public CountDownLatch hold(String path) {
        CountDownLatch gate = new CountDownLatch(1);
        holds.put(normalize(path), gate);
        return gate;
    }

    /** A user the sign-in accepts; agentJson is the data of its login answer. */
    public LocalServer account(String userCode, String password, String agentJson) {
        accounts.put(userCode, new Account(password, agentJson));
        return this;
    }

    /** Every request so far, oldest first. */
    public List<Recorded> requests() {
        return new ArrayList<>(requests);
    }

    /** The newest request of path, or null. */
    public Recorded lastRequest(String path) {
        String p = normalize(path);
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.equals(p)) {
                return requests.get(i);
            }
        }
        return null;
    }

    public void clearRequests() {
        requests.clear();
    }

    /** Stops the server; ServiceGenerator forgets its address if it was pointed here. */
    @Override
    public void close() {
        String url = url();
        for (CountDownLatch gate : holds.values()) {
            gate.countDown();
        }
        // Requests still under way finish first, so their answers are posted while their test runs
        // (not into the next test's main looper).
        for (int i = 0; i < 200 && ServiceGenerator.runningCalls() > 0; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        server.stop(0);
        executor.shutdownNow();
        ServiceGenerator.releaseBaseUrl(url);
    }

    /** The Base64 (X.509) public key that the sign-in hands out; encrypt passwords with it. */
    public String loginPublicKey() {
        return Base64.getEncoder().encodeToString(loginKeys.getPublic().getEncoded());
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod().toUpperCase();
            String path = normalize(exchange.getRequestURI().getRawPath());
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            byte[] bodyBytes = readAll(exchange.getRequestBody());
            String body = new String(bodyBytes, StandardCharsets.UTF_8);
            Headers h = exchange.getRequestHeaders();
            Map<String, String> headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> e : h.entrySet()) {
                if (e.getKey() != null && !e.getValue().isEmpty()) {
                    headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
                }
            }
            String type = h.getFirst("Content-Type");
            Map<String, String> form = type != null && type.startsWith("application/x-www-form-urlencoded")
                    ? parseForm(body) : new LinkedHashMap<String, String>();
            Recorded recorded = new Recorded(method, path, query, form, headers, body);
            requests.add(recorded);
            CountDownLatch gate = holds.get(path);
            if (gate != null) {
                gate.await(5, TimeUnit.SECONDS);
            }

            Answer answer = answers.get(key(method, path));
            if (answer == null) {
                answer = answers.get(key("*", path));
            }
            if (answer == null && LOGIN_INIT_PATH.equals(path)) {
                answer = loginInit();
            }
            if (answer == null && LOGIN_PATH.equals(path)) {
                answer = login(recorded);
            }
            if (answer == null && EMOTICON_DELETE_PATH.equals(path)) {
                answer = deleteEmoticons(recorded);
            }
            if (answer == null) {
                answer = new Answer(404, error(404, "no answer for " + method + " /" + path));
            }
            send(exchange, answer);
        } catch (RuntimeException | InterruptedException e) {
            send(exchange, new Answer(500, error(500, String.valueOf(e))));
        } finally {
            exchange.close();
        }
    }

    private Answer loginInit() {
        String ticket = UUID.randomUUID().toString();
        tickets.put(ticket, Boolean.TRUE);
        JsonObject publicKey = new JsonObject();
        publicKey.addProperty("key", loginPublicKey());
        publicKey.addProperty("version", "1");
        JsonObject data = new JsonObject();
        data.addProperty("loginTicketId", ticket);
        data.add("publicKey", publicKey);
        JsonObject result = new JsonObject();
        result.addProperty("errno", 0);
        result.addProperty("error", "");
        result.add("data", data);
        return new Answer(200, result.toString());
    }

    private Answer login(Recorded request) {
        String userCode = request.form.get("userCode");
        String ticket = request.form.get("loginTicketId");
        Account account = userCode == null ? null : accounts.get(userCode);
        String password = decryptPassword(request.form.get("pwd"));
        if (account == null || ticket == null || tickets.remove(ticket) == null
                || password == null || !password.equals(account.password)) {
            return new Answer(200, error(LOGIN_ERRNO, LOGIN_ERROR));
        }
        return new Answer(200, "{\"errno\":0,\"error\":\"\",\"data\":" + account.data + "}");
    }

    private synchronized Answer deleteEmoticons(Recorded request) {
        List<String> ids = new ArrayList<>();
        for (String id : String.valueOf(request.form.get("ids")).split(",")) {
            ids.add(id.trim());
        }
        for (String method : new String[]{"GET", "*"}) {
            Answer served = answers.get(key(method, EMOTICON_LIST_PATH));
            if (served == null || served.json == null) {
                continue;
            }
            JsonObject result = JsonParser.parseString(served.json).getAsJsonObject();
            JsonArray list = result.getAsJsonObject("data").getAsJsonArray("list");
            for (int i = list.size() - 1; i >= 0; i--) {
                if (ids.contains(list.get(i).getAsJsonObject().get("emoticonId").getAsString())) {
                    list.remove(i);
                }
            }
            answers.put(key(method, EMOTICON_LIST_PATH), new Answer(served.status, result.toString()));
        }
        return new Answer(200, "{\"errno\":0,\"error\":\"\",\"data\":null}");
    }

    /** The password of the login form: RSA/PKCS#1 with the login key, Base64. Null if it is not. */
    private String decryptPassword(String pwd) {
        if (pwd == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, loginKeys.getPrivate());
            byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(pwd));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private static String error(int errno, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("errno", errno);
        result.addProperty("error", message);
        result.add("data", null);
        return new Gson().toJson(result);
    }

    private static void send(HttpExchange exchange, Answer answer) throws IOException {
        byte[] bytes = answer.bytes != null ? answer.bytes
                : answer.json == null ? new byte[0] : answer.json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer.type != null ? answer.type : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer.status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static String key(String method, String path) {
        return method.toUpperCase() + " " + normalize(path);
    }

    private static String normalize(String path) {
        String p = path == null ? "" : path;
        int q = p.indexOf('?');
        if (q >= 0) {
            p = p.substring(0, q);
        }
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        return p;
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decode(name), decode(value));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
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

    /** Loads answers and accounts from the JSON data file described at the top. */
    public LocalServer load(String json) {
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        if (root.has("answers")) {
            for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("answers").entrySet()) {
                String k = e.getKey().trim();
                int space = k.indexOf(' ');
                if (space > 0) {
                    answer(k.substring(0, space), k.substring(space + 1).trim(), e.getValue().toString());
                } else {
                    answer(k, e.getValue().toString());
                }
            }
        }
        if (root.has("accounts")) {
            JsonArray list = root.getAsJsonArray("accounts");
            for (JsonElement e : list) {
                JsonObject a = e.getAsJsonObject();
                account(a.get("userCode").getAsString(), a.get("password").getAsString(),
                        a.has("data") ? a.get("data").toString() : "{}");
            }
        }
        return this;
    }

    public static void main(String[] args) throws Exception {
        int port = 0;
        String data = null;
        for (int i = 0; i < args.length; i++) {
            if ("--port".equals(args[i]) && i + 1 < args.length) {
                port = Integer.parseInt(args[++i]);
            } else if ("--data".equals(args[i]) && i + 1 < args.length) {
                data = args[++i];
            }
        }
        LocalServer server = start(port);
        if (data != null) {
            server.load(new String(Files.readAllBytes(Paths.get(data)), StandardCharsets.UTF_8));
        }
        System.out.println("LocalServer listening at " + server.url());
    }
}
