/*
 * Stand-in for the app's own backend server (the real one cannot be reached). It serves the
 * /app-api/... endpoints the app calls, on localhost, with everything kept in memory: accounts,
 * tokens, SMS codes, each user's records, tags, stories and record files, uploaded files and the
 * app update entry. Every reply is CommonResult JSON {code, msg, data}; code 0 is success and
 * 401 means a missing or expired access token.
 *
 * The SMS gateway is the server log: send-sms-code prints the code to stdout, and tests read it
 * with lastCode(mobile). Settings (system properties):
 *   stubserver.accessTokenSeconds   access token lifetime, default 1800 (read at each login/refresh)
 *   stubserver.refreshTokenSeconds  refresh token lifetime, default 30 days
 *   stubserver.update.versionName / .description / .apk   update entry at start (apk = file path);
 *                                   tests may call setUpdate instead
 * Started by tests with StubServer.start(0), or standalone: java stubserver.StubServer [port].
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
    private static final int SUCCESS = 0;
    private static final int UNAUTHORIZED = 401;
    private static final int BAD_CODE = 1001;
    private static final int BAD_LOGIN = 1002;
    private static final int NO_ACCOUNT = 1003;
    private static final int BAD_OLD_PASSWORD = 1004;
    private static final int PASSWORD_ALREADY_SET = 1005;
    // 在 4000~4006 之内：删除时 app 见到它便删除本地数据
    private static final int NOT_EXIST = 4004;

    // 无需 token 的接口
    private static final Set<String> OPEN_PATHS = Set.of(
            "/member/auth/sms-login", "/member/auth/login", "/member/auth/send-sms-code",
            "/member/auth/reset-password", "/member/auth/refresh-token", "/zishu/app-update/last");
    private static final List<String> KINDS = List.of("record", "tag", "story", "record-file");

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final ExecutorService executor;

    private long nextId = 1;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Token> accessTokens = new HashMap<>();
    private final Map<String, Token> refreshTokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    // 类型 -> (服务器id -> 对象)，对象的 creator 为所属用户
    private final Map<String, Map<Long, JsonObject>> items = new HashMap<>();
    // 路径 -> 文件
    private final Map<String, StoredFile> files = new HashMap<>();
    private JsonObject update;

    private static class Account {
        long id;
        String mobile;
        String password;
        String nickname;
        String avatar;
    }

    private static class Token {
        long userId;
        long expiresAt;
    }

    private static class StoredFile {
        String contentType;
        byte[] data;
    }

    private static class Part {
        String filename;
        String contentType;
        byte[] data;
    }

    /** A failed call: its code and message become the reply. */
    private static class ApiError extends Exception {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private StubServer(int port) throws IOException {
        for (String kind : KINDS) {
            items.put(kind, new TreeMap<>());
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        String versionName = System.getProperty("stubserver.update.versionName");
        if (versionName != null) {
            String apk = System.getProperty("stubserver.update.apk");
            setUpdate(versionName, System.getProperty("stubserver.update.description", ""),
                    apk == null ? null : new File(apk));
        }
    }

    /** Starts on a localhost port; 0 takes a free one. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        System.out.println("[stub-server] listening on " + server.baseUrl());
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 48080);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The SMS code last sent to this mobile and not used yet, or null. */
    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    /**
     * Sets what app-update/last returns; a null versionName means no update. The apk (may be null)
     * is served at the entry's apkUrl.
     */
    public synchronized void setUpdate(String versionName, String description, File apk) throws IOException {
        if (versionName == null) {
            update = null;
            return;
        }
        update = new JsonObject();
        update.addProperty("versionName", versionName);
        update.addProperty("description", description);
        if (apk != null) {
            StoredFile file = new StoredFile();
            file.contentType = "application/vnd.android.package-archive";
            file.data = Files.readAllBytes(apk.toPath());
            files.put("/app-update/" + apk.getName(), file);
            update.addProperty("apkUrl", "/app-update/" + apk.getName());
            update.addProperty("apkSize", String.format(Locale.ROOT, "%.2f", file.data.length / 1048576.0));
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String host = "http://" + ex.getRequestHeaders().getFirst("Host");
        try {
            if (ex.getRequestMethod().equals("GET") && path.startsWith("/files/")) {
                StoredFile file = files.get(path.substring("/files".length()));
                if (file == null) {
                    ex.sendResponseHeaders(404, -1);
                } else {
                    ex.getResponseHeaders().set("Content-Type", file.contentType);
                    ex.sendResponseHeaders(200, file.data.length);
                    ex.getResponseBody().write(file.data);
                }
                System.out.println("[stub-server] GET " + path + " -> " + ex.getResponseCode());
                return;
            }
            if (!path.startsWith("/app-api/")) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            path = path.substring("/app-api".length());
            int code = SUCCESS;
            String msg = "";
            JsonElement data;
            try {
                Account user = OPEN_PATHS.contains(path) ? null : authorize(ex);
                data = call(ex.getRequestMethod() + " " + path, user, ex, host);
            } catch (ApiError e) {
                code = e.code;
                msg = e.getMessage();
                data = JsonNull.INSTANCE;
            }
            JsonObject result = new JsonObject();
            result.addProperty("code", code);
            result.addProperty("msg", msg);
            result.add("data", data);
            byte[] body = gson.toJson(result).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            System.out.println("[stub-server] " + ex.getRequestMethod() + " " + path + " -> " + code + " " + msg);
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private JsonElement call(String route, Account user, HttpExchange ex, String host) throws IOException, ApiError {
        Map<String, String> query = query(ex);
        switch (route) {
            case "POST /member/auth/send-sms-code": {
                String mobile = str(json(ex), "mobile");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(mobile, code);
                System.out.println("[stub-server] 短信验证码 " + mobile + ": " + code);
                return bool(true);
            }
            case "POST /member/auth/sms-login": {
                JsonObject req = json(ex);
                String mobile = str(req, "mobile");
                useCode(mobile, str(req, "code"));
                Account account = accounts.get(mobile);
                boolean regist = account == null;
                if (regist) {
                    account = new Account();
                    account.id = nextId++;
                    account.mobile = mobile;
                    account.nickname = "用户" + account.id;
                    accounts.put(mobile, account);
                }
                return login(account, regist, null);
            }
            case "POST /member/auth/login": {
                JsonObject req = json(ex);
                Account account = accounts.get(str(req, "mobile"));
                if (account == null || account.password == null || !account.password.equals(str(req, "password"))) {
                    throw new ApiError(BAD_LOGIN, "账号或密码不正确");
                }
                return login(account, false, null);
            }
            case "POST /member/auth/refresh-token": {
                String refresh = query.get("refreshToken");
                Token token = refreshTokens.get(refresh);
                if (token == null || token.expiresAt < System.currentTimeMillis() || account(token.userId) == null) {
                    throw new ApiError(UNAUTHORIZED, "登录已过期，请重新登录");
                }
                return login(account(token.userId), false, refresh);
            }
            case "POST /member/auth/reset-password": {
                JsonObject req = json(ex);
                Account account = accounts.get(str(req, "mobile"));
                if (account == null) {
                    throw new ApiError(NO_ACCOUNT, "账号不存在");
                }
                useCode(account.mobile, str(req, "code"));
                account.password = str(req, "password");
                return bool(true);
            }
            case "POST /member/auth/init-password":
                if (user.password != null) {
                    throw new ApiError(PASSWORD_ALREADY_SET, "密码已设置");
                }
                user.password = str(json(ex), "password");
                return bool(true);
            case "POST /member/auth/update-password": {
                JsonObject req = json(ex);
                if (user.password == null || !user.password.equals(str(req, "oldPassword"))) {
                    throw new ApiError(BAD_OLD_PASSWORD, "旧密码不正确");
                }
                user.password = str(req, "password");
                return bool(true);
            }
            case "DELETE /member/auth/delete-account":
                accounts.remove(user.mobile);
                accessTokens.values().removeIf(t -> t.userId == user.id);
                refreshTokens.values().removeIf(t -> t.userId == user.id);
                for (Map<Long, JsonObject> kind : items.values()) {
                    kind.values().removeIf(o -> o.get("creator").getAsLong() == user.id);
                }
                return bool(true);
            case "GET /member/user/get": {
                JsonObject info = new JsonObject();
                info.addProperty("nickname", user.nickname);
                info.addProperty("avatar", user.avatar == null ? null : url(host, user.avatar));
                info.addProperty("mobile", user.mobile);
                info.addProperty("passwordSet", user.password != null);
                return info;
            }
            case "PUT /member/user/update-nickname":
                user.nickname = query.get("nickname");
                return bool(true);
            case "POST /member/user/update-avatar": {
                Part part = multipart(ex).get("avatarFile");
                user.avatar = "/files" + store(String.format("/avatar/%s/%s_%s", user.id, System.currentTimeMillis(), part.filename), part).get("url").getAsString();
                return new JsonPrimitive(url(host, user.avatar));
            }
            case "POST /infra/file/upload": {
                Map<String, Part> parts = multipart(ex);
                Part part = parts.get("file");
                JsonObject info = store(new String(parts.get("path").data, StandardCharsets.UTF_8), part);
                info.addProperty("id", nextId++);
                info.addProperty("name", part.filename);
                info.addProperty("url", url(host, "/files" + info.get("url").getAsString()));
                return info;
            }
            case "GET /zishu/app-update/last": {
                if (update == null) {
                    return JsonNull.INSTANCE;
                }
                JsonObject entry = update.deepCopy();
                if (entry.has("apkUrl")) {
                    entry.addProperty("apkUrl", url(host, "/files" + entry.get("apkUrl").getAsString()));
                }
                return entry;
            }
            case "POST /zishu/getMyData": {
                JsonObject req = json(ex);
                JsonObject my = new JsonObject();
                my.add("records", mine("record", user, ids(req, "excludeRecords"), true));
                my.add("tags", mine("tag", user, ids(req, "excludeTags"), false));
                my.add("stories", mine("story", user, ids(req, "excludeStories"), false));
                return my;
            }
            case "POST /zishu/getByUUID": {
                JsonObject req = json(ex);
                String kind = str(req, "type");
                String uuid = str(req, "uuid");
                for (JsonObject o : items.getOrDefault(kind, Map.of()).values()) {
                    if (o.get("creator").getAsLong() == user.id && uuid != null && uuid.equals(str(o, "uuid"))) {
                        return o.get("id");
                    }
                }
                throw new ApiError(NOT_EXIST, "数据不存在");
            }
            default:
                return crud(route, user, ex, query);
        }
    }

    /** create / update / get / delete of record, tag, story and record-file. */
    private JsonElement crud(String route, Account user, HttpExchange ex, Map<String, String> query) throws IOException, ApiError {
        String[] parts = route.split(" ");
        String[] segs = parts[1].split("/");
        if (segs.length != 4 || !segs[1].equals("zishu") || !items.containsKey(segs[2])) {
            throw new ApiError(404, "请求地址不存在：" + route);
        }
        String kind = segs[2];
        Map<Long, JsonObject> store = items.get(kind);
        switch (parts[0] + " " + segs[3]) {
            case "POST create": {
                JsonObject o = json(ex);
                long id = nextId++;
                o.addProperty("id", id);
                o.addProperty("creator", user.id);
                String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                if (!o.has("createTime")) {
                    o.addProperty("createTime", now);
                }
                if (!o.has("updateTime")) {
                    o.addProperty("updateTime", now);
                }
                store.put(id, o);
                return new JsonPrimitive(id);
            }
            case "PUT update": {
                JsonObject o = json(ex);
                JsonObject old = owned(store, user, o.has("id") ? o.get("id").getAsLong() : null);
                o.addProperty("creator", user.id);
                if (!o.has("createTime") && old.has("createTime")) {
                    o.add("createTime", old.get("createTime"));
                }
                store.put(old.get("id").getAsLong(), o);
                return bool(true);
            }
            case "GET get": {
                JsonObject o = owned(store, user, longOrNull(query.get("id")));
                return kind.equals("record") ? full(o, user) : o;
            }
            case "DELETE delete": {
                JsonObject o = owned(store, user, longOrNull(query.get("id")));
                store.remove(o.get("id").getAsLong());
                if (kind.equals("record")) {
                    // 记录的附件随记录一起删除
                    items.get("record-file").values().removeIf(f -> f.has("recordId") && f.get("recordId").getAsLong() == o.get("id").getAsLong());
                }
                return bool(true);
            }
            default:
                throw new ApiError(404, "请求地址不存在：" + route);
        }
    }

    private JsonObject owned(Map<Long, JsonObject> store, Account user, Long id) throws ApiError {
        JsonObject o = id == null ? null : store.get(id);
        if (o == null || o.get("creator").getAsLong() != user.id) {
            throw new ApiError(NOT_EXIST, "数据不存在");
        }
        return o;
    }

    /** The user's objects of one kind, leaving out the given ids; records with story, tags, files. */
    private JsonArray mine(String kind, Account user, Set<Long> exclude, boolean records) {
        JsonArray list = new JsonArray();
        for (JsonObject o : items.get(kind).values()) {
            if (o.get("creator").getAsLong() == user.id && !exclude.contains(o.get("id").getAsLong())) {
                list.add(records ? full(o, user) : o);
            }
        }
        return list;
    }

    /** A record as CloudRecord: its story, its tags and its files filled in. */
    private JsonObject full(JsonObject record, Account user) {
        JsonObject r = record.deepCopy();
        JsonObject story = null;
        if (r.has("storyId") && !r.get("storyId").isJsonNull()) {
            story = items.get("story").get(r.get("storyId").getAsLong());
        }
        if (story != null) {
            r.add("story", story);
        } else {
            r.remove("storyId");
        }
        JsonArray tags = new JsonArray();
        if (r.has("tagIds") && r.get("tagIds").isJsonArray()) {
            for (JsonElement id : r.getAsJsonArray("tagIds")) {
                JsonObject tag = items.get("tag").get(id.getAsLong());
                if (tag != null) {
                    tags.add(tag);
                }
            }
        }
        r.add("tags", tags);
        JsonArray recordFiles = new JsonArray();
        for (JsonObject f : items.get("record-file").values()) {
            if (f.has("recordId") && !f.get("recordId").isJsonNull()
                    && f.get("recordId").getAsLong() == r.get("id").getAsLong()) {
                recordFiles.add(f);
            }
        }
        r.add("files", recordFiles);
        return r;
    }

    private Account authorize(HttpExchange ex) throws ApiError {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        Token token = header == null ? null : accessTokens.get(header.replaceFirst("^Bearer ", ""));
        if (token == null || token.expiresAt < System.currentTimeMillis() || account(token.userId) == null) {
            throw new ApiError(UNAUTHORIZED, "账号未登录或登录已过期");
        }
        return account(token.userId);
    }

    private Account account(long id) {
        for (Account a : accounts.values()) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    /** Issues a new access token (and a refresh token unless one is kept) as LoginResp. */
    private JsonObject login(Account account, boolean regist, String keptRefresh) {
        long now = System.currentTimeMillis();
        Token access = new Token();
        access.userId = account.id;
        access.expiresAt = now + Long.getLong("stubserver.accessTokenSeconds", 1800) * 1000;
        String accessToken = newToken();
        accessTokens.put(accessToken, access);
        String refreshToken = keptRefresh;
        if (refreshToken == null) {
            Token refresh = new Token();
            refresh.userId = account.id;
            refresh.expiresAt = now + Long.getLong("stubserver.refreshTokenSeconds", 30L * 24 * 3600) * 1000;
            refreshToken = newToken();
            refreshTokens.put(refreshToken, refresh);
        }
        JsonObject resp = new JsonObject();
        resp.addProperty("accessToken", accessToken);
        resp.addProperty("refreshToken", refreshToken);
        resp.addProperty("userId", account.id);
        resp.addProperty("regist", regist);
        return resp;
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private void useCode(String mobile, String code) throws ApiError {
        if (code == null || !code.equals(codes.get(mobile))) {
            throw new ApiError(BAD_CODE, "验证码不正确");
        }
        codes.remove(mobile);
    }

    /** Keeps an uploaded file under the path (served at /files + path); gives its path, type, size. */
    private JsonObject store(String path, Part part) {
        if (!path.startsWith("/")) {
            path = "/" + path;
        }
        StoredFile file = new StoredFile();
        file.contentType = URLConnection.guessContentTypeFromName(part.filename);
        if (file.contentType == null) {
            file.contentType = part.contentType != null ? part.contentType : "application/octet-stream";
        }
        file.data = part.data;
        files.put(path, file);
        JsonObject info = new JsonObject();
        info.addProperty("url", path);
        info.addProperty("type", file.contentType);
        info.addProperty("size", file.data.length);
        return info;
    }

    private static String url(String host, String path) {
        try {
            URI base = URI.create(host);
            return new URI(base.getScheme(), base.getRawAuthority(), path, null, null).toASCIIString();
        } catch (Exception e) {
            throw new IllegalArgumentException(path, e);
        }
    }

    private JsonObject json(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonElement e = body.isBlank() ? new JsonObject() : JsonParser.parseString(body);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** Parts of a multipart/form-data body by name. */
    private static Map<String, Part> multipart(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", "");
        // ISO-8859-1 maps each byte to one char, so the split keeps the bytes as they are
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Map<String, Part> parts = new HashMap<>();
        for (String chunk : body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = chunk.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = new String(chunk.substring(0, split).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String content = chunk.substring(split + 4, chunk.length() - 2);
            Part part = new Part();
            String name = null;
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    name = param(line, "name");
                    part.filename = param(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring("content-type:".length()).trim();
                }
            }
            part.data = content.getBytes(StandardCharsets.ISO_8859_1);
            parts.put(name, part);
        }
        return parts;
    }

    private static String param(String header, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(header);
        return m.find() ? m.group(1) : null;
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> map = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Set<Long> ids(JsonObject o, String key) {
        Set<Long> set = new HashSet<>();
        if (o.has(key) && o.get(key).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(key)) {
                // 本地尚未同步的数据没有服务器id，列表里为 null
                if (!e.isJsonNull()) {
                    set.add(e.getAsLong());
                }
            }
        }
        return set;
    }

    private static Long longOrNull(String s) {
        try {
            return s == null ? null : Long.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JsonElement bool(boolean b) {
        return new JsonPrimitive(b);
    }
}
