// Stand-in for the visitor server's API (/api-auth sign-in and SMS gateway, /api-visitor-app/v1) and the stand-in's own /stub/ controls.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Keeps its state in memory, seeded from visitor-seed.json in the data directory: users by mobile
 * number, communities with their partition/building/unit/room trees, the communities each user may
 * visit and the lock keys. Every answer is the envelope {"code","message","data"} with HTTP 200
 * (10000 success, 401 for a missing or revoked token, 10001 for any other refusal).
 */
public class VisitorApi {
    static final int OK = 10000;
    static final int FAIL = 10001;
    static final int LOGIN_OVERTIME = 401;
    private static final String APP = "/api-visitor-app/v1";
    private static final long PASS_VALID_MS = 24L * 3600 * 1000;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Node> communities = new LinkedHashMap<>();
    private final Map<String, Node> units = new HashMap<>();
    private final Map<String, Node> rooms = new HashMap<>();
    private final Map<String, Pass> passes = new LinkedHashMap<>();
    private final Map<String, Visit> visits = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> locks = new HashMap<>();
    private final List<String> newUserCommunities = new ArrayList<>();
    private int nextPass = 1;
    private int nextVisit = 1;

    static final class User {
        String mobile;
        String nickName;
        String password;
    }

    /** A community, partition, building, unit or room. */
    static final class Node {
        String id;
        String name;
        String address;
        int treeLevel;
        int depth;
        Node parent;
        List<Node> children = new ArrayList<>();
    }

    /** A community a user may visit, with its current door password. */
    static final class Pass {
        String id;
        String mobile;
        Node community;
        String password;
        long expires;
    }

    static final class Visit {
        String id;
        String owner;
        String name;
        String mobilePhone;
        String content;
        int identity;
        int type;
        Node room;
        Date created = new Date();
        int status;
        String password;
        long expires;
    }

    /** A reply: HTTP status, content type, bytes. */
    static final class Reply {
        final int http;
        final String type;
        final byte[] bytes;

        Reply(int http, String type, byte[] bytes) {
            this.http = http;
            this.type = type;
            this.bytes = bytes;
        }
    }

    public VisitorApi(File dataDir) throws IOException {
        JsonObject seed;
        try (Reader in = Files.newBufferedReader(new File(dataDir, "visitor-seed.json").toPath(), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        }
        for (JsonElement e : seed.getAsJsonArray("communities")) {
            Node c = node(e.getAsJsonObject(), null);
            c.address = str(e.getAsJsonObject(), "address");
            c.treeLevel = e.getAsJsonObject().get("treeLevel").getAsInt();
            communities.put(c.id, c);
        }
        for (JsonElement e : seed.getAsJsonArray("newUserCommunities")) {
            newUserCommunities.add(e.getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = addUser(str(o, "mobile"), str(o, "nickName"), str(o, "password"));
            for (JsonElement c : o.getAsJsonArray("communities")) {
                addPass(u.mobile, communities.get(c.getAsString()));
            }
        }
        for (JsonElement e : seed.getAsJsonArray("locks")) {
            locks.put(str(e.getAsJsonObject(), "bluetoothMac").toUpperCase(), str(e.getAsJsonObject(), "effectKey"));
        }
    }

    /** Builds a tree node from the seed; a unit's rooms are floors x perFloor, named 101, 102, ... */
    private Node node(JsonObject o, Node parent) {
        Node n = new Node();
        n.id = str(o, "id");
        n.name = str(o, "name");
        n.parent = parent;
        n.depth = parent == null ? 0 : parent.depth + 1;
        if (o.has("children")) {
            for (JsonElement e : o.getAsJsonArray("children")) {
                n.children.add(node(e.getAsJsonObject(), n));
            }
        }
        if (n.depth == 3) {
            units.put(n.id, n);
            int floors = o.has("floors") ? o.get("floors").getAsInt() : 0;
            int perFloor = o.has("perFloor") ? o.get("perFloor").getAsInt() : 0;
            for (int f = 1; f <= floors; f++) {
                for (int i = 1; i <= perFloor; i++) {
                    Node r = new Node();
                    r.name = String.valueOf(f * 100 + i);
                    r.id = n.id + "-" + r.name;
                    r.parent = n;
                    r.depth = 4;
                    n.children.add(r);
                    rooms.put(r.id, r);
                }
            }
        }
        return n;
    }

    private User addUser(String mobile, String nickName, String password) {
        User u = new User();
        u.mobile = mobile;
        u.nickName = nickName;
        u.password = password;
        users.put(mobile, u);
        return u;
    }

    private void addPass(String mobile, Node community) {
        Pass p = new Pass();
        p.id = "A" + nextPass++;
        p.mobile = mobile;
        p.community = community;
        passes.put(p.id, p);
    }

    public void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        Reply reply;
        try {
            JsonObject body = body(ex.getRequestBody());
            synchronized (this) {
                reply = path.startsWith("/stub/") ? control(method, path, query)
                        : route(method, path, query, body, ex.getRequestHeaders());
            }
        } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
            reply = envelope(400, FAIL, "请求格式错误: " + e.getMessage(), null);
        }
        System.out.println("[stub] " + method + " " + ex.getRequestURI() + " -> " + reply.http);
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.http, reply.bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.bytes);
        }
    }

    private Reply route(String method, String path, Map<String, String> q, JsonObject body, Headers headers) {
        String key = method + " " + path;
        if (key.equals("POST /api-auth/oauth/token")) {
            return login(body);
        }
        if (key.equals("POST /api-auth/sms/directSend")) {
            return sendCode(body);
        }
        String access = accessToken(headers.getFirst("Authorization"));
        User u = access == null ? null : users.get(tokens.get(access));
        if (u == null) {
            return fail(LOGIN_OVERTIME, "登录已过期，请重新登录");
        }
        switch (key) {
            case "POST /api-auth/v1/oauth/logout":
                tokens.remove(access);
                return ok(null);
            case "DELETE " + APP + "/user/cancel":
                return cancel(u);
            case "GET " + APP + "/user/config":
                return userConfig(u, headers);
            case "GET " + APP + "/visitor/visitor/permissions":
                return roles(u);
            case "GET " + APP + "/community/room/list":
                return roomList(q);
            case "POST " + APP + "/visitor/create":
                return createVisitor(u, body);
            case "GET " + APP + "/visitor/list":
                return applyList(u, q);
            case "PUT " + APP + "/user/modify-password":
                return updatePwd(u, body);
            case "POST " + APP + "/alonelock/config/detail":
                return configDetail(q.get("bluetoothMac"));
            default:
                break;
        }
        String id;
        if ((id = tail(key, "GET " + APP + "/password/refresh/")) != null) {
            return refreshPwd(u, id);
        }
        if ((id = tail(key, "GET " + APP + "/community/detail/")) != null) {
            Node c = communities.get(id);
            return c == null ? fail(FAIL, "小区不存在") : ok(map("id", c.id, "name", c.name, "region", c.address));
        }
        if ((id = tail(key, "GET " + APP + "/community/community-tree/")) != null) {
            Node c = communities.get(id);
            if (c == null) {
                return fail(FAIL, "小区不存在");
            }
            Map<String, Object> tree = tree(c);
            tree.put("treeLevel", c.treeLevel);
            return ok(tree);
        }
        if ((id = tail(key, "GET " + APP + "/visitor/detail/")) != null) {
            Visit v = visits.get(id);
            return v == null || !v.owner.equals(u.mobile) ? fail(FAIL, "访客记录不存在") : ok(detail(v));
        }
        return envelope(404, 404, "no such endpoint: " + key, null);
    }

    // ---- sign-in and SMS gateway ----

    private Reply sendCode(JsonObject body) {
        String mobile = str(body, "mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return fail(FAIL, "手机号格式不正确");
        }
        String code = digits(6);
        smsCodes.put(mobile, code);
        System.out.println("[stub sms] delivered to " + mobile + ": 您的验证码是 " + code + " (" + str(body, "model") + ")");
        return ok(mobile);
    }

    private Reply login(JsonObject body) {
        String grant = str(body, "grant_type");
        User u;
        if ("app_visitor_sms_code".equals(grant)) {
            String mobile = str(body, "device_id");
            String code = str(body, "valid_code");
            if (mobile == null || code == null || !code.equals(smsCodes.get(mobile))) {
                return fail(FAIL, "验证码错误");
            }
            u = users.get(mobile);
            if (u == null) {
                u = addUser(mobile, "访客" + mobile.substring(mobile.length() - 4), null);
                for (String c : newUserCommunities) {
                    addPass(mobile, communities.get(c));
                }
            }
        } else if ("app_visitor_password".equals(grant)) {
            u = users.get(String.valueOf(str(body, "username")));
            if (u == null || u.password == null || !u.password.equals(str(body, "password"))) {
                return fail(FAIL, "用户名或密码错误");
            }
        } else {
            return fail(FAIL, "不支持的授权类型: " + grant);
        }
        String access = UUID.randomUUID().toString();
        tokens.put(access, u.mobile);
        return ok(map("access_token", access, "token_type", "bearer",
                "refresh_token", UUID.randomUUID().toString(), "scope", str(body, "scope")));
    }

    private String accessToken(String authorization) {
        if (authorization == null) {
            return null;
        }
        String[] parts = authorization.trim().split("\\s+");
        return parts.length == 2 && parts[0].equalsIgnoreCase("bearer") ? parts[1] : null;
    }

    // ---- user ----

    private Reply cancel(User u) {
        users.remove(u.mobile);
        tokens.values().removeIf(u.mobile::equals);
        passes.values().removeIf(p -> p.mobile.equals(u.mobile));
        visits.values().removeIf(v -> v.owner.equals(u.mobile));
        return ok(null);
    }

    private Reply userConfig(User u, Headers headers) {
        String host = headers.getFirst("Host");
        return ok(map("nickName", u.nickName, "mobilePhone", u.mobile,
                "headPicUrl", "https://" + host + "/stub/head.png?u=" + u.mobile));
    }

    private Reply updatePwd(User u, JsonObject body) {
        String newPassword = str(body, "newPassword");
        if (u.password == null || !u.password.equals(str(body, "oldPasswd"))) {
            return fail(FAIL, "原密码错误");
        }
        if (newPassword == null || newPassword.isEmpty()) {
            return fail(FAIL, "新密码不能为空");
        }
        u.password = newPassword;
        return ok(null);
    }

    // ---- visitor passes ----

    private Reply roles(User u) {
        List<Object> list = new ArrayList<>();
        for (Pass p : passes.values()) {
            if (p.mobile.equals(u.mobile)) {
                list.add(map("id", p.id, "community", p.community.name, "location", p.community.address));
            }
        }
        return ok(list);
    }

    private Reply refreshPwd(User u, String id) {
        String password = digits(6);
        long expires = System.currentTimeMillis() + PASS_VALID_MS;
        Pass p = passes.get(id);
        Visit v = visits.get(id);
        if (p != null && p.mobile.equals(u.mobile)) {
            p.password = password;
            p.expires = expires;
        } else if (v != null && v.owner.equals(u.mobile) && v.status == 1) {
            v.password = password;
            v.expires = expires;
        } else {
            return fail(FAIL, "没有访客权限");
        }
        return ok(map("password", password, "expireTime", time(expires)));
    }

    // ---- community tree and rooms ----

    private Map<String, Object> tree(Node n) {
        Map<String, Object> m = map("id", n.id, "name", n.name);
        if (n.depth < 3) {
            List<Object> children = new ArrayList<>();
            for (Node c : n.children) {
                children.add(tree(c));
            }
            m.put("children", children);
        }
        return m;
    }

    private Reply roomList(Map<String, String> q) {
        Node unit = units.get(q.get("unitId"));
        if (unit == null) {
            return fail(FAIL, "单元不存在");
        }
        List<Object> list = new ArrayList<>();
        for (Node r : page(unit.children, q)) {
            list.add(map("id", r.id, "name", r.name));
        }
        return ok(list);
    }

    /** One page by the literal keys pageParam.limit / pageParam.page (1-based); all when neither is sent. */
    private static <T> List<T> page(List<T> all, Map<String, String> q) {
        String limit = q.get("pageParam.limit");
        String page = q.get("pageParam.page");
        if (limit == null && page == null) {
            return all;
        }
        int size = limit == null ? 10 : Integer.parseInt(limit);
        int from = Math.max(0, (page == null ? 0 : Integer.parseInt(page) - 1)) * size;
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
    }

    /** The names of the levels the app shows for this community's treeLevel, joined with "-". */
    private static String path(Node n) {
        Node c = n;
        while (c.parent != null) {
            c = c.parent;
        }
        StringBuilder sb = new StringBuilder();
        for (Node p = n; p.parent != null && p.depth > 3 - c.treeLevel; p = p.parent) {
            sb.insert(0, sb.length() == 0 ? p.name : p.name + "-");
        }
        return sb.toString();
    }

    private static Node community(Node n) {
        return n.parent == null ? n : community(n.parent);
    }

    // ---- visits ----

    private Reply createVisitor(User u, JsonObject body) {
        Node c = communities.get(String.valueOf(str(body, "communityId")));
        Node room = rooms.get(String.valueOf(str(body, "roomId")));
        String phone = str(body, "mobilePhone");
        if (c == null) {
            return fail(FAIL, "小区不存在");
        }
        if (room == null || community(room) != c) {
            return fail(FAIL, "房间不存在");
        }
        if (phone == null || phone.isEmpty()) {
            return fail(FAIL, "手机号不能为空");
        }
        Visit v = new Visit();
        v.id = "V" + nextVisit++;
        v.owner = u.mobile;
        v.name = str(body, "name");
        v.mobilePhone = phone;
        v.content = str(body, "content");
        v.identity = body.has("identity") ? body.get("identity").getAsInt() : 2;
        v.type = body.has("type") ? body.get("type").getAsInt() : 1;
        v.room = room;
        visits.put(v.id, v);
        return ok(record(v));
    }

    private Reply applyList(User u, Map<String, String> q) {
        List<Visit> mine = new ArrayList<>();
        for (Visit v : visits.values()) {
            if (v.owner.equals(u.mobile)) {
                mine.add(0, v);
            }
        }
        List<Object> list = new ArrayList<>();
        for (Visit v : page(mine, q)) {
            list.add(record(v));
        }
        return ok(list);
    }

    private Map<String, Object> record(Visit v) {
        boolean valid = v.status == 1 && v.expires > System.currentTimeMillis();
        return map("id", v.id, "room", v.room.name, "community", community(v.room).name,
                "location", path(v.room.parent), "createTime", time(v.created.getTime()),
                "status", v.status, "permissionStatus", valid ? 1 : 0);
    }

    private Map<String, Object> detail(Visit v) {
        Map<String, Object> m = map("id", v.id, "name", v.name, "mobilePhone", v.mobilePhone,
                "identity", v.identity, "community", community(v.room).name, "location", path(v.room),
                "content", v.content, "status", v.status);
        if (v.status == 1) {
            m.put("password", v.password);
            m.put("expireTime", time(v.expires));
        }
        return m;
    }

    private Reply configDetail(String mac) {
        String key = mac == null ? null : locks.get(mac.toUpperCase());
        return key == null ? fail(FAIL, "设备不存在") : ok(map("effectKey", key));
    }

    // ---- the stand-in's own controls (no token) ----

    private Reply control(String method, String path, Map<String, String> q) throws IOException {
        String key = method + " " + path;
        if (key.equals("GET /stub/sms")) {
            String code = smsCodes.get(q.get("mobile"));
            return code == null ? text(404, "no code sent to " + q.get("mobile"))
                    : text(200, code);
        }
        if (key.equals("POST /stub/visit")) {
            Visit v = visits.get(q.get("id"));
            String status = q.get("status");
            if (v == null) {
                return envelope(404, FAIL, "访客记录不存在", null);
            }
            if (!"1".equals(status) && !"2".equals(status)) {
                return envelope(400, FAIL, "status must be 1 (approve) or 2 (reject)", null);
            }
            v.status = Integer.parseInt(status);
            v.password = v.status == 1 ? digits(6) : null;
            v.expires = v.status == 1 ? System.currentTimeMillis() + PASS_VALID_MS : 0;
            return ok(detail(v));
        }
        if (key.equals("GET /stub/head.png")) {
            return new Reply(200, "image/png", headPng(String.valueOf(q.get("u"))));
        }
        return text(404, "no such control: " + key);
    }

    /** A round avatar on a colour taken from the user's number. */
    private static byte[] headPng(String seed) throws IOException {
        int size = 96;
        int colour = 0xFF000000 | (seed.hashCode() & 0x7F7F7F) | 0x404040;
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int dx = x - size / 2;
                int dy = y - size / 2;
                boolean face = dx * dx + (dy + 12) * (dy + 12) < 18 * 18 || (dy > 14 && dx * dx < 34 * 34 - dy * dy / 2);
                img.setRGB(x, y, face ? 0xFFFFFFFF : colour);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- helpers ----

    private Reply ok(Object data) {
        return envelope(200, OK, "成功", data);
    }

    private Reply fail(int code, String message) {
        return envelope(200, code, message, null);
    }

    private Reply envelope(int http, int code, String message, Object data) {
        Map<String, Object> m = map("code", code, "message", message);
        if (data != null) {
            m.put("data", data);
        }
        return new Reply(http, "application/json; charset=UTF-8", gson.toJson(m).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply text(int http, String s) {
        return new Reply(http, "text/plain; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String tail(String key, String prefix) {
        return key.startsWith(prefix) && key.indexOf('/', prefix.length()) < 0 ? key.substring(prefix.length()) : null;
    }

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject body(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        String s = new String(out.toByteArray(), StandardCharsets.UTF_8).trim();
        return s.isEmpty() ? new JsonObject() : JsonParser.parseString(s).getAsJsonObject();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                q.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }
}
