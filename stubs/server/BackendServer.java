/*
 * BackendServer: a stand-in for the app's backends, used by tests and by the start command.
 * One process serves, under one base URL:
 *   /jtrafficplatform/api/app/...  the main service (accounts, messages, reports, feedback, licences, version, upload,
 *                                  case status)
 *   /jtrafficplatform/api/app/vpad/... and /vpad/...  the certificate review that ui/vpad uses
 *   /amap/v3/place/around          the map provider's nearby-POI search, from seed places
 *   /files/<name>                  files stored by file/upload (and vpad/applyCar); a placeholder picture for each
 *                                  <name>.png a seed file names
 * State is kept in memory; seed.json (next to this file) is loaded at start. It binds 127.0.0.1 only.
 * SMS codes are printed to the log instead of being sent; tests read them with lastCode(phone, action).
 */
package server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;

public class BackendServer {
    public static final String MAIN = "/jtrafficplatform/api/app/";
    static final String OK = "00101", BAD = "00102", EXPIRED = "00106";
    static final long MINUTE = 60000L, DAY = 86400000L;
    static final int MAX_FILE = 10 * 1024 * 1024;
    static final Pattern PHONE = Pattern.compile("1\\d{10}");
    static final Pattern PASSWORD = Pattern.compile("(?=.*[A-Za-z])(?=.*\\d)\\S{6,16}");
    static final Pattern ID_CARD = Pattern.compile("\\d{15}|\\d{17}[\\dXx]");
    static final Pattern BEARER = Pattern.compile("(?i)bearer\\s+(\\S+)");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Pattern PICTURE = Pattern.compile("/files/([\\w.-]+\\.png)");
    /** The pictures the seed files name (/files/<name>.png): served as a placeholder while no file of that name is stored. */
    static final Set<String> SEED_PICTURES = ConcurrentHashMap.newKeySet();

    private final SecureRandom rnd = new SecureRandom();
    private final HttpServer http;
    private final ExecutorService pool;
    private final JsonObject seed;
    private final long codeMillis, tokenMillis;
    private long reviewMillis;
    private int seq = 1000;

    // In-memory state. Every request runs under the lock of this object.
    private final Map<String, User> users = new LinkedHashMap<String, User>();
    private final Map<String, Session> sessions = new HashMap<String, Session>();
    private final Map<String, Code> codes = new HashMap<String, Code>();
    private final Map<String, String> issuedCodes = new HashMap<String, String>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final List<Msg> msgs = new ArrayList<Msg>();
    private final List<Report> reports = new ArrayList<Report>();
    private final List<Feedback> feedbacks = new ArrayList<Feedback>();
    private final List<Apply> applies = new ArrayList<Apply>();

    static class User { String id, phone, salt, hash, nickname, avatar, openid, tccToken; JsonObject vl, dl; }
    static class Session { String userId; long expires; }
    static class Code { String code; long expires; int tries; }
    static class Msg { String id, userId, text; long time; boolean read; }
    static class Report { String id, userId, content, type, lat, lng, address; List<String> pics; long time; Set<String> likes = new HashSet<String>(); }
    static class Feedback { String id, userId, contact, context, tag, typeId, typeName; List<String> imgs; long time; }
    /** A VPAD application: kind "car" (a = plate colour, b = plate) or "cert" (a = name, b = ID number, c = category id). */
    static class Apply { String id, kind, userId, a, b, c, fileUrl; long time; }

    /** Ends a request early: status 200 gives a main-service envelope with code, other statuses give {"message": ...}. */
    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status; final String code;
        Fail(int status, String code, String msg) { super(msg, null, false, false); this.status = status; this.code = code; }
    }

    static Fail bad(String msg) { return new Fail(200, BAD, msg); }

    /** A part of the stand-in in a file of its own (one per group of screens): answers the requests it serves, else null. */
    interface Part { JsonElement route(Req r); }
    final List<Part> parts = new ArrayList<Part>();
    /** The map provider's part, whose stored places the keyword search (HomePart) answers from too. */
    final MapPart map = new MapPart(this);

    // ------------------------------------------------------------------ public API

    /** Starts on the given port (0 = a free port) with the default seed file. */
    public static BackendServer start(int port) throws IOException { return new BackendServer(port, loadSeed(null)); }

    /** Starts on the given port with the given seed file. */
    public static BackendServer start(int port, Path seedFile) throws IOException { return new BackendServer(port, loadSeed(seedFile)); }

    public int getPort() { return http.getAddress().getPort(); }

    /** For example http://127.0.0.1:8081 (no trailing slash). */
    public String baseUrl() { return "http://127.0.0.1:" + getPort(); }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    /** The last SMS code issued for this phone and action ("regist" or "resetPass"), or null. */
    public synchronized String lastCode(String phone, String action) { return issuedCodes.get(phone + "|" + action); }

    /** How long reports and VPAD applications stay "under review" (seed: reviewSeconds). 0 approves at once. */
    public synchronized void setReviewSeconds(long seconds) { reviewMillis = seconds * 1000; }

    /** Starts on args[0] (default 8081), with args[1] as the seed file if given, and runs until killed. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
        BackendServer s = start(port, args.length > 1 ? Paths.get(args[1]) : null);
        System.out.println("Backend stand-in listening on " + s.baseUrl() + "/ (main service under " + MAIN + ")");
        new CountDownLatch(1).await();
    }

    private BackendServer(int port, JsonObject seed) throws IOException {
        this.seed = seed;
        codeMillis = num(seed, "codeMinutes", 5) * MINUTE;
        tokenMillis = num(seed, "tokenDays", 30) * DAY;
        reviewMillis = num(seed, "reviewSeconds", 60) * 1000;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "backend-stand-in"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        // the parts in files of their own, each with its seed file (partSeed): one line each
        parts.add(new RestPart(this));
        parts.add(map);
        parts.add(new SmartPart(this));
        parts.add(new RuralPart(this));
        parts.add(new RoutePart(this));
        parts.add(new HomePart(this));
        http.createContext("/", this::handle);
        http.start();
    }

    private static long num(JsonObject o, String k, long def) { return o.has(k) ? o.get(k).getAsLong() : def; }

    /** A part's seed file by name: stubs/server/<name>, else ./<name>, else the class path. */
    static JsonObject partSeed(String name) {
        try {
            for (String c : new String[]{"stubs/server/" + name, name}) {
                if (Files.isRegularFile(Paths.get(c))) return parseSeed(new String(Files.readAllBytes(Paths.get(c)), StandardCharsets.UTF_8));
            }
            InputStream in = BackendServer.class.getResourceAsStream(name);
            if (in == null) throw new IOException(name + " not found");
            try { return parseSeed(new String(readAll(in, Integer.MAX_VALUE), StandardCharsets.UTF_8)); } finally { in.close(); }
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    /** Reads the seed: the given file, else -Dbackend.seed, else stubs/server/seed.json or seed.json, else the class path. */
    static JsonObject loadSeed(Path file) throws IOException {
        if (file == null && System.getProperty("backend.seed") != null) file = Paths.get(System.getProperty("backend.seed"));
        if (file == null) {
            for (String c : new String[]{"stubs/server/seed.json", "seed.json"}) {
                if (Files.isRegularFile(Paths.get(c))) { file = Paths.get(c); break; }
            }
        }
        String text;
        if (file != null) {
            text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        } else {
            InputStream in = BackendServer.class.getResourceAsStream("seed.json");
            if (in == null) throw new IOException("seed.json not found: pass its path or set -Dbackend.seed");
            try { text = new String(readAll(in, Integer.MAX_VALUE), StandardCharsets.UTF_8); } finally { in.close(); }
        }
        return parseSeed(text);
    }

    /** A seed file's data; the pictures it names go to SEED_PICTURES. */
    static JsonObject parseSeed(String text) {
        for (Matcher m = PICTURE.matcher(text); m.find(); ) SEED_PICTURES.add(m.group(1));
        return JsonParser.parseString(text).getAsJsonObject();
    }

    // ------------------------------------------------------------------ HTTP plumbing

    /** One request: query, form body and JSON body merged; p(name) looks in the JSON body, then the query, then the form. */
    static class Req {
        final String method, path, host, auth;
        final Map<String, String> query = new HashMap<String, String>(), form = new HashMap<String, String>();
        JsonObject body = new JsonObject();

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            path = ex.getRequestURI().getPath();
            host = ex.getRequestHeaders().getFirst("Host");
            auth = ex.getRequestHeaders().getFirst("Authorization");
            parseForm(ex.getRequestURI().getRawQuery(), query);
            String text = new String(readAll(ex.getRequestBody(), 2 * MAX_FILE), StandardCharsets.UTF_8).trim();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (text.isEmpty()) return;
            if (type != null && type.toLowerCase(Locale.ROOT).contains("x-www-form-urlencoded")) { parseForm(text, form); return; }
            JsonElement e;
            try { e = JsonParser.parseString(text); } catch (RuntimeException x) { throw new Fail(400, null, "请求体不是有效的JSON"); }
            if (e.isJsonObject()) body = e.getAsJsonObject();
        }

        /** The parameter as text; null when absent, empty or "null" (RetrofitParam sends nulls as "null"). */
        String p(String k) {
            String v = null;
            JsonElement e = body.get(k);
            if (e != null && !e.isJsonNull()) v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
            if (v == null) v = query.get(k);
            if (v == null) v = form.get(k);
            return v == null || v.trim().isEmpty() || v.equals("null") ? null : v;
        }

        String req(String k, String msg) { String v = p(k); if (v == null) throw bad(msg); return v.trim(); }

        int num(String k, int def) {
            String v = p(k);
            if (v == null) return def;
            try { return Integer.parseInt(v.trim()); } catch (NumberFormatException e) { throw bad("参数格式错误: " + k); }
        }

        /** The parameter as a number (a coordinate, a distance); a bad request when absent or not a number. */
        double dbl(String k) {
            String v = req(k, "缺少参数: " + k);
            try { return Double.parseDouble(v); } catch (NumberFormatException e) { throw bad("参数格式错误: " + k); }
        }

        void need(String... methods) {
            for (String m : methods) if (m.equals(method)) return;
            throw new Fail(405, null, "Request method '" + method + "' not supported");
        }
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            into.put(dec(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : dec(pair.substring(i + 1)));
        }
    }

    static String dec(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (UnsupportedEncodingException | IllegalArgumentException e) { return s; }
    }

    static byte[] readAll(InputStream in, int limit) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
            if (out.size() > limit) throw new Fail(413, null, "请求体过大");
        }
        return out.toByteArray();
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonElement out;
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/") && ex.getRequestMethod().equalsIgnoreCase("GET")) { serveFile(ex, path.substring(7)); return; }
            Req r = new Req(ex);
            synchronized (this) { out = route(r); }
        } catch (Fail f) {
            if (f.status == 200) { out = env(f.code, f.getMessage(), null); }
            else { status = f.status; out = message(f.getMessage()); }
        } catch (IOException e) {
            status = 400;
            out = message("请求读取失败: " + e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = message("服务器内部错误: " + e);
        }
        boolean page = path.endsWith(".html") && out.isJsonPrimitive(); // a part's page, sent as HTML
        byte[] bytes = (page ? out.getAsString() : GSON.toJson(out)).getBytes(StandardCharsets.UTF_8);
        String code = out.isJsonObject() && out.getAsJsonObject().has("resultCode") ? " " + out.getAsJsonObject().get("resultCode").getAsString() : "";
        log(ex.getRequestMethod() + " " + path + " -> " + status + code);
        ex.getResponseHeaders().set("Content-Type", page ? "text/html;charset=UTF-8" : "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] b;
        synchronized (this) { b = files.get(name); }
        if (b == null && SEED_PICTURES.contains(name)) b = placeholder();
        if (b == null) {
            byte[] m = GSON.toJson(message("文件不存在")).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            ex.sendResponseHeaders(404, m.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(m); }
            return;
        }
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String type = ext.equals("png") ? "image/png" : ext.equals("gif") ? "image/gif" : ext.equals("webp") ? "image/webp"
                : ext.equals("jpg") || ext.equals("jpeg") ? "image/jpeg" : "application/octet-stream";
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }

    /** A plain placeholder picture (PNG): one grey disc on white. */
    static byte[] placeholder() throws IOException {
        BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 320, 240);
        g.setColor(Color.GRAY);
        g.fillOval(100, 60, 120, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static void log(String s) { System.out.println("[backend] " + s); }

    static JsonObject message(String m) { JsonObject o = new JsonObject(); o.addProperty("message", m); return o; }

    static JsonObject env(String code, String msg, JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", code);
        o.addProperty("resultMsg", msg);
        if (result != null) o.add("returnResult", result);
        return o;
    }

    static JsonObject ok(JsonElement result) { return env(OK, "成功", result); }

    static JsonObject str(String result, String msg) { return env(OK, msg, new JsonPrimitive(result)); }

    /** The paged envelope: {total, rows} with 1-based pages; pageSize defaults to 20 and is capped at 100. */
    static JsonObject page(List<JsonObject> all, int page, int size) {
        if (page < 1) page = 1;
        if (size < 1) size = 20;
        size = Math.min(size, 100);
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) rows.add(all.get(i));
        JsonObject o = new JsonObject();
        o.addProperty("total", all.size());
        o.add("rows", rows);
        return ok(o);
    }

    // ------------------------------------------------------------------ routing

    private JsonElement route(Req r) {
        String p = r.path;
        for (Part part : parts) {
            JsonElement e = part.route(r);
            if (e != null) return e;
        }
        if (p.startsWith(MAIN + "vpad/")) return vpad(r, p.substring(MAIN.length() + 5));
        if (p.startsWith(MAIN)) return main(r, p.substring(MAIN.length()));
        if (p.startsWith("/vpad/")) return vpad(r, p.substring(6));
        if (p.equals("/amap/v3/place/around")) { r.need("GET"); return placeAround(r); }
        throw new Fail(404, null, "接口不存在: " + p);
    }

    private JsonElement main(Req r, String op) {
        switch (op) {
            case "appUesr/verCode": r.need("GET"); return verCode(r);
            case "appUesr/regist": r.need("POST"); return register(r);
            case "appUesr/login1": r.need("POST"); return login(r);
            case "appUesr/login2": r.need("POST"); return wxLogin(r);
            case "appUesr/resetPass": r.need("POST"); return changePassword(r);
            case "appUesr/resetPass1": r.need("GET"); return forgotPassword(r);
            case "appUesr/getUser": r.need("GET"); return ok(userJson(user(r, true)));
            case "appUesr/editUser": r.need("GET"); return editUser(r);
            case "appUesr/registRule": case "appUesr/ps": case "appUesr/tou": case "appUesr/aboutUs":
                r.need("POST");
                JsonElement text = seed.getAsJsonObject("texts").get(op.substring(8));
                if (text == null) throw new Fail(404, null, "接口不存在: " + r.path);
                return str(text.getAsString(), "成功");
            case "appUesr/msgNotReaded": r.need("GET"); return unread(r);
            case "appUesr/msgList": r.need("GET"); return messageList(r);
            case "file/upload": r.need("POST"); return upload(r);
            case "appReport/createReport": r.need("GET"); return createReport(r);
            case "appReport/reportList": r.need("POST"); return reportList(r);
            case "appReport/isup": r.need("GET"); return isLiked(r);
            case "appReport/upReport": r.need("POST"); return like(r);
            case "appReport/reportDictList": r.need("POST"); return ok(seed.getAsJsonArray("reportTypes").deepCopy());
            case "appReport/feedBackTypeDictList": r.need("POST"); return ok(seed.getAsJsonArray("feedbackTypeNames").deepCopy());
            case "feedBack/tagList": r.need("POST"); return ok(seed.getAsJsonArray("feedbackTags").deepCopy());
            case "feedBack/typelist": r.need("POST"); return ok(seed.getAsJsonArray("feedbackTypes").deepCopy());
            case "feedBack/createReportFeedback": r.need("POST"); return createFeedback(r);
            case "feedBack/fblist": r.need("POST"); return feedbackList(r);
            case "vl/bind": r.need("GET"); return bindLicence(r, true);
            case "dl/bind": r.need("GET"); return bindLicence(r, false);
            case "vl/info": case "dl/info": {
                r.need("GET");
                User u = user(r, true);
                JsonObject o = op.startsWith("vl") ? u.vl : u.dl;
                return ok(o == null ? new JsonObject() : o.deepCopy());
            }
            case "setting/getVerion": r.need("POST"); return version(r);
            case "appTransportation/businessStatusQuery": r.need("GET"); return caseStatus(r);
            default: throw new Fail(404, null, "接口不存在: " + r.path);
        }
    }

    // ------------------------------------------------------------------ accounts

    private long now() { return System.currentTimeMillis(); }

    private String newId() { byte[] b = new byte[16]; rnd.nextBytes(b); return hex(b); }

    static String hex(byte[] b) { StringBuilder s = new StringBuilder(); for (byte x : b) s.append(String.format("%02x", x)); return s.toString(); }

    static String time(long t) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getDefault()); // the machine's zone, in which the app (on the same machine) shows dates
        return f.format(new Date(t));
    }

    static String hash(String salt, String password) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
    }

    private void setPassword(User u, String password) {
        if (!PASSWORD.matcher(password).matches()) throw bad("密码须为6-16位字母和数字组合");
        u.salt = newId();
        u.hash = hash(u.salt, password);
    }

    private static String phone(String p) {
        if (p == null || !PHONE.matcher(p.trim()).matches()) throw bad("请输入正确的手机号");
        return p.trim();
    }

    private User byPhone(String phone) {
        for (User u : users.values()) if (phone.equals(u.phone)) return u;
        return null;
    }

    /**
     * The caller. The token comes from the "token" field (query or body), else from "Authorization: bearer".
     * A token field of "0" means anonymous. An unknown or expired token fails even where login is optional:
     * 00106 when it came in the field, HTTP 401 when it came only in the header.
     */
    User user(Req r, boolean required) {
        String t = r.p("token");
        boolean field = t != null;
        if ("0".equals(t)) t = null;
        else if (!field && r.auth != null) {
            Matcher m = BEARER.matcher(r.auth.trim());
            if (m.matches()) t = m.group(1);
        }
        if (t == null) {
            if (required) throw new Fail(200, EXPIRED, "请先登录");
            return null;
        }
        Session s = sessions.get(t);
        if (s != null && s.expires < now()) { sessions.remove(t); s = null; }
        if (s == null || !users.containsKey(s.userId)) {
            if (field) throw new Fail(200, EXPIRED, "登录已过期，请重新登录");
            throw new Fail(401, null, "登录已失效，请重新登录");
        }
        return users.get(s.userId);
    }

    private JsonObject issueToken(User u) {
        Session s = new Session();
        s.userId = u.id;
        s.expires = now() + tokenMillis;
        String token = newId();
        sessions.put(token, s);
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.addProperty("tccToken", u.tccToken);
        return o;
    }

    private User newUser(String phone, String openid, String nickname) {
        User u = new User();
        u.id = newId();
        u.phone = phone;
        u.openid = openid;
        u.nickname = nickname;
        u.tccToken = "tcc" + newId();
        users.put(u.id, u);
        for (JsonElement m : seed.getAsJsonArray("welcomeMessages")) notify(u, m.getAsString());
        return u;
    }

    private void notify(User u, String text) {
        Msg m = new Msg();
        m.id = String.valueOf(++seq);
        m.userId = u.id;
        m.text = text;
        m.time = now();
        msgs.add(m);
    }

    private JsonElement verCode(Req r) {
        String phone = phone(r.p("phone"));
        String action = r.p("action") == null ? "regist" : r.p("action");
        if (!action.equals("regist") && !action.equals("resetPass")) throw bad("不支持的验证码类型");
        boolean known = byPhone(phone) != null;
        if (action.equals("regist") && known) throw bad("该手机号已注册");
        if (action.equals("resetPass") && !known) throw bad("该手机号未注册");
        Code c = new Code();
        c.code = String.format("%06d", rnd.nextInt(1000000));
        c.expires = now() + codeMillis;
        codes.put(phone + "|" + action, c);
        issuedCodes.put(phone + "|" + action, c.code);
        log("[sms] to " + phone + " (" + action + "): verification code " + c.code + ", valid " + codeMillis / MINUTE + " min");
        return str("验证码已发送", "验证码已发送");
    }

    /** Checks and consumes the code for (phone, action); five wrong tries void it. */
    private void checkCode(String phone, String action, String code) {
        String key = phone + "|" + action;
        Code c = codes.get(key);
        if (c == null || code == null) throw bad("验证码错误");
        if (c.expires < now()) { codes.remove(key); throw bad("验证码已过期，请重新获取"); }
        if (!c.code.equals(code.trim())) {
            if (++c.tries >= 5) { codes.remove(key); throw bad("验证码错误次数过多，请重新获取"); }
            throw bad("验证码错误");
        }
        codes.remove(key);
    }

    private JsonElement register(Req r) {
        String phone = phone(r.p("phone"));
        String password = r.req("password", "请输入密码");
        if (!PASSWORD.matcher(password).matches()) throw bad("密码须为6-16位字母和数字组合");
        if (byPhone(phone) != null) throw bad("该手机号已注册");
        checkCode(phone, "regist", r.p("code"));
        User u = newUser(phone, null, "用户" + phone.substring(7));
        setPassword(u, password);
        return str("注册成功", "注册成功");
    }

    private JsonElement login(Req r) {
        String name = r.req("loginName", "请输入账号");
        String password = r.req("password", "请输入密码");
        User u = byPhone(name);
        if (u == null || u.hash == null || !u.hash.equals(hash(u.salt, password))) throw bad("账号或密码错误");
        return ok(issueToken(u));
    }

    /** WeChat login: the access token cannot be checked here, so any non-empty one is taken; one user per openid. */
    private JsonElement wxLogin(Req r) {
        String openid = r.req("openid", "微信授权信息无效");
        r.req("accessToken", "微信授权信息无效");
        User u = null;
        for (User x : users.values()) if (openid.equals(x.openid)) u = x;
        if (u == null) u = newUser(null, openid, "微信用户" + openid.substring(Math.max(0, openid.length() - 4)));
        return ok(issueToken(u));
    }

    /** Change password: the phone's owner, checked by the old password, or by a resetPass code when no old password is given. */
    private JsonElement changePassword(Req r) {
        String phone = phone(r.p("phone"));
        User u = byPhone(phone);
        if (u == null) throw bad("该手机号未注册");
        User caller = user(r, false);
        if (caller != null && caller != u) throw bad("手机号与当前登录账号不一致");
        String password = r.req("password", "请输入新密码");
        if (!PASSWORD.matcher(password).matches()) throw bad("密码须为6-16位字母和数字组合");
        String old = r.p("oldpassword");
        if (old != null) {
            if (u.hash == null || !u.hash.equals(hash(u.salt, old))) throw bad("原密码错误");
        } else if (r.p("code") != null) {
            checkCode(phone, "resetPass", r.p("code"));
        } else {
            throw bad("请输入原密码");
        }
        setPassword(u, password);
        notify(u, "您的登录密码已于" + time(now()) + "修改。如非本人操作，请及时找回密码。");
        return str("修改密码成功", "修改密码成功");
    }

    /** Forgot password: a resetPass code; every session of the user ends. */
    private JsonElement forgotPassword(Req r) {
        String phone = phone(r.p("phone"));
        User u = byPhone(phone);
        if (u == null) throw bad("该手机号未注册");
        String password = r.req("newPass", "请输入新密码");
        if (!PASSWORD.matcher(password).matches()) throw bad("密码须为6-16位字母和数字组合");
        checkCode(phone, "resetPass", r.p("cerCode"));
        setPassword(u, password);
        sessions.values().removeIf(s -> s.userId.equals(u.id));
        notify(u, "您的登录密码已于" + time(now()) + "重置。");
        return str("重置密码成功", "重置密码成功");
    }

    private static JsonObject userJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("phone", u.phone == null ? "" : u.phone);
        o.addProperty("passwordPhone", u.phone == null ? "" : u.phone.substring(0, 3) + "****" + u.phone.substring(7));
        o.addProperty("nickname", u.nickname);
        o.addProperty("avatar", u.avatar);
        return o;
    }

    private JsonElement editUser(Req r) {
        User u = user(r, true);
        String nick = r.p("nickName"), icon = r.p("headIcon");
        if (nick == null && icon == null) throw bad("昵称不能为空");
        if (nick != null) {
            if (nick.trim().length() > 20) throw bad("昵称不能超过20个字");
            u.nickname = nick.trim();
        }
        if (icon != null) u.avatar = icon.trim();
        return str("修改成功", "修改成功");
    }

    // ------------------------------------------------------------------ messages

    private JsonElement unread(Req r) {
        User u = user(r, true);
        int n = 0;
        for (Msg m : msgs) if (m.userId.equals(u.id) && !m.read) n++;
        return str(String.valueOf(n), "成功");
    }

    /** Newest first; the messages on the returned page become read (isRead tells the state before). */
    private JsonElement messageList(Req r) {
        User u = user(r, true);
        List<Msg> mine = new ArrayList<Msg>();
        for (Msg m : msgs) if (m.userId.equals(u.id)) mine.add(m);
        Collections.reverse(mine);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (Msg m : mine) {
            JsonObject o = new JsonObject();
            o.addProperty("id", m.id);
            o.addProperty("msg", m.text);
            o.addProperty("createDate", time(m.time));
            o.addProperty("isRead", m.read ? "1" : "0");
            rows.add(o);
        }
        int pageNo = Math.max(1, r.num("pageNo", 1)), size = r.num("pageSize", 20);
        JsonObject out = page(rows, pageNo, size);
        int eff = size < 1 ? 20 : Math.min(size, 100);
        for (int i = (pageNo - 1) * eff; i < mine.size() && i < pageNo * eff; i++) mine.get(i).read = true;
        return out;
    }

    // ------------------------------------------------------------------ files

    /** An absolute URL on this server, with the host the caller used (so 10.0.2.2 works from an emulator). */
    private String absolute(Req r, String path) {
        String host = r.host != null && r.host.matches("[A-Za-z0-9.\\-:\\[\\]]+") ? r.host : "127.0.0.1:" + getPort();
        return "http://" + host + path;
    }

    /** Decodes base64 (MIME line breaks and a data: prefix allowed), stores it and answers its URL. */
    private String store(Req r, String base64, String type) {
        if (type == null) type = "jpg";
        if (!type.matches("[A-Za-z0-9]{1,8}")) throw bad("不支持的文件类型");
        int comma = base64.indexOf(',');
        if (base64.startsWith("data:") && comma > 0) base64 = base64.substring(comma + 1);
        byte[] b;
        try { b = Base64.getMimeDecoder().decode(base64); } catch (IllegalArgumentException e) { throw bad("文件内容不是有效的Base64"); }
        if (b.length == 0) throw bad("文件内容为空");
        if (b.length > MAX_FILE) throw bad("文件过大");
        String name = newId().substring(0, 20) + "." + type.toLowerCase(Locale.ROOT);
        files.put(name, b);
        return absolute(r, "/files/" + name);
    }

    private JsonElement upload(Req r) {
        user(r, true);
        String url = store(r, r.req("base64Context", "文件内容为空"), r.p("fileType"));
        JsonObject o = new JsonObject();
        o.addProperty("fileUrl", url);
        return ok(o);
    }

    static List<String> splitPics(String s) {
        List<String> l = new ArrayList<String>();
        if (s != null) for (String x : s.split("\\|")) if (!x.trim().isEmpty()) l.add(x.trim());
        return l;
    }

    static JsonArray array(List<String> l) { JsonArray a = new JsonArray(); for (String s : l) a.add(s); return a; }

    // ------------------------------------------------------------------ reports

    private static boolean contains(JsonArray a, String s) {
        for (JsonElement e : a) if (e.getAsString().equals(s)) return true;
        return false;
    }

    private static String coordinate(String s) {
        if (s == null) return null;
        try { Double.parseDouble(s); return s.trim(); } catch (NumberFormatException e) { throw bad("位置参数格式错误"); }
    }

    private JsonElement createReport(Req r) {
        User u = user(r, true);
        Report rep = new Report();
        rep.content = r.req("reportContent", "请输入上报内容");
        if (rep.content.length() > 500) throw bad("上报内容不能超过500字");
        rep.type = r.req("reportType", "请选择上报类型");
        if (!contains(seed.getAsJsonArray("reportTypes"), rep.type)) throw bad("上报类型不存在");
        rep.lat = coordinate(r.p("latitude"));
        rep.lng = coordinate(r.p("longitude"));
        rep.address = r.p("address");
        rep.pics = splitPics(r.p("imgurls"));
        if (rep.pics.size() > 9) throw bad("最多上传9张图片");
        rep.id = String.valueOf(++seq);
        rep.userId = u.id;
        rep.time = now();
        reports.add(rep);
        notify(u, "您的上报（" + rep.type + "）已提交，审核通过后将公开显示。");
        return str(rep.id, "已发布，审核后显示");
    }

    private boolean approved(long time) { return now() - time >= reviewMillis; }

    private JsonObject reportJson(Report rep, User viewer) {
        User author = users.get(rep.userId);
        JsonObject o = new JsonObject();
        o.addProperty("id", rep.id);
        o.addProperty("userName", author.nickname);
        o.addProperty("headIcon", author.avatar);
        // a report of the last day gives its age ("5分钟", "3小时"), which the list shows with "前"
        long age = now() - rep.time;
        o.addProperty("createDate", age < DAY ? (age < 3600000 ? Math.max(1, age / MINUTE) + "分钟" : age / 3600000 + "小时") : time(rep.time));
        o.addProperty("address", rep.address);
        try { o.addProperty("reportContent", URLEncoder.encode(rep.content, "UTF-8")); } catch (UnsupportedEncodingException e) { throw new IllegalStateException(e); }
        o.addProperty("reportType", rep.type);
        o.addProperty("latitude", rep.lat);
        o.addProperty("longitude", rep.lng);
        o.add("picList", array(rep.pics));
        o.addProperty("upCount", String.valueOf(rep.likes.size()));
        o.addProperty("myUpCount", viewer != null && rep.likes.contains(viewer.id) ? 1 : 0);
        o.addProperty("isNewRecord", now() - rep.time < DAY);
        o.addProperty("status", approved(rep.time) ? "1" : "0");
        return o;
    }

    /** type "1": the caller's own reports, reviewed or not; otherwise every reviewed report. Newest first. */
    private JsonElement reportList(Req r) {
        boolean mine = "1".equals(r.p("type"));
        User viewer = user(r, mine);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (int i = reports.size() - 1; i >= 0; i--) {
            Report rep = reports.get(i);
            if (mine ? rep.userId.equals(viewer.id) : approved(rep.time)) rows.add(reportJson(rep, viewer));
        }
        return page(rows, r.num("page", 1), r.num("pageSize", 20));
    }

    private Report report(Req r) {
        String id = r.req("reportId", "上报信息不存在");
        for (Report rep : reports) if (rep.id.equals(id)) return rep;
        throw bad("上报信息不存在");
    }

    private JsonElement isLiked(Req r) {
        User u = user(r, true);
        return str(report(r).likes.contains(u.id) ? "1" : "0", "成功");
    }

    /** One like per user and report; answers the new total. */
    private JsonElement like(Req r) {
        User u = user(r, true);
        Report rep = report(r);
        boolean added = rep.likes.add(u.id);
        return str(String.valueOf(rep.likes.size()), added ? "点赞成功" : "您已点过赞");
    }

    // ------------------------------------------------------------------ feedback

    private JsonElement createFeedback(Req r) {
        User u = user(r, true);
        Feedback f = new Feedback();
        // the app sends the text URL-encoded
        f.context = dec(r.req("feedbackContext", "请输入评价内容"));
        if (f.context.length() > 200) throw bad("评价内容不能超过200字");
        f.tag = r.req("feedbackTag", "请选择评价标签");
        if (!contains(seed.getAsJsonArray("feedbackTags"), f.tag)) throw bad("评价标签不存在");
        // the type chips of the screen give no id; only the type picker does
        f.typeId = r.p("feedbackTypeId");
        for (JsonElement g : seed.getAsJsonArray("feedbackTypes"))
            for (JsonElement t : g.getAsJsonObject().getAsJsonArray("feedbackTypeList"))
                if (t.getAsJsonObject().get("id").getAsString().equals(f.typeId)) f.typeName = t.getAsJsonObject().get("typeName").getAsString();
        if (f.typeId != null && f.typeName == null) throw bad("评价类型不存在");
        f.contact = r.p("contact");
        if (f.contact != null && !PHONE.matcher(f.contact.trim()).matches()) throw bad("请输入正确的联系电话");
        f.imgs = splitPics(r.p("imgs"));
        if (f.imgs.size() > 9) throw bad("最多上传9张图片");
        f.id = String.valueOf(++seq);
        f.userId = u.id;
        f.time = now();
        feedbacks.add(f);
        notify(u, "感谢您的评价（" + (f.typeName == null ? f.tag : f.typeName) + "），我们会尽快处理。");
        return str(f.id, "评价成功，感谢您的反馈");
    }

    /** With a user token: that user's feedback. With token "0" or none: everyone's (contact hidden). Newest first. */
    private JsonElement feedbackList(Req r) {
        User viewer = user(r, false);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (int i = feedbacks.size() - 1; i >= 0; i--) {
            Feedback f = feedbacks.get(i);
            if (viewer != null && !f.userId.equals(viewer.id)) continue;
            User author = users.get(f.userId);
            JsonObject o = new JsonObject();
            o.addProperty("id", f.id);
            o.addProperty("userId", f.userId);
            o.addProperty("userName", author.nickname);
            o.addProperty("headIcon", author.avatar);
            o.addProperty("feedbackTypeId", f.typeId);
            o.addProperty("typeName", f.typeName);
            o.addProperty("feedbackTag", f.tag);
            try { o.addProperty("feedbackContext", URLEncoder.encode(f.context, "UTF-8")); } catch (UnsupportedEncodingException e) { throw new IllegalStateException(e); }
            o.addProperty("contact", viewer != null ? f.contact : null);
            o.addProperty("imgs", String.join("|", f.imgs));
            o.add("imgList", array(f.imgs));
            o.addProperty("createDate", time(f.time));
            rows.add(o);
        }
        return page(rows, r.num("page", 1), r.num("pageSize", 20));
    }

    // ------------------------------------------------------------------ licences, version

    static final String[] VL_FIELDS = {"vehicleType", "vehicleOwner", "sex", "licenseCode", "nationality", "address", "brithday", "licenseStartTime", "licenseEndTime"};
    static final String[] DL_FIELDS = {"licensePlate", "vehicleWoner", "vehicleType", "address", "userFor", "brandModel", "vin", "vin1", "registTime",
            "licenceStartTime", "docCode", "maxDriveNum", "weight", "driveWeight", "vehicleSize", "useWeight"};

    /** vl/bind stores the driver's licence (the app's names are swapped), dl/bind the vehicle licence; one each per user, rebinding replaces. */
    private JsonElement bindLicence(Req r, boolean vl) {
        User u = user(r, true);
        JsonObject o = new JsonObject();
        for (String k : vl ? VL_FIELDS : DL_FIELDS) o.addProperty(k, r.p(k) == null ? null : r.p(k).trim());
        if (vl) {
            r.req("vehicleOwner", "请输入姓名");
            String code = r.req("licenseCode", "请输入证件号码");
            if (!ID_CARD.matcher(code).matches()) throw bad("证件号码格式不正确");
            for (String k : new String[]{"brithday", "licenseStartTime", "licenseEndTime"}) o.addProperty(k, millis(r.p(k)));
            u.vl = o;
        } else {
            r.req("licensePlate", "请输入车牌号");
            u.dl = o;
        }
        o.addProperty("bindTime", time(now()));
        notify(u, (vl ? "驾驶证" : "行驶证") + "绑定成功。");
        return str("绑定成功", "绑定成功");
    }

    /** A date of the app's pickers ("yyyy/MM/dd HH:mm:ss", or with "-"), without a zone, as epoch milliseconds, which vl/info answers. */
    static String millis(String text) {
        if (text == null) return null;
        for (String f : new String[]{"yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss"}) {
            SimpleDateFormat p = new SimpleDateFormat(f);
            p.setLenient(false);
            p.setTimeZone(TimeZone.getDefault()); // read in the machine's zone, so the app shows the typed day
            try { return String.valueOf(p.parse(text.trim()).getTime()); } catch (java.text.ParseException e) { /* next form */ }
        }
        throw bad("日期格式不正确");
    }

    /**
     * A case's status by its number (applyId): the VPAD applications, whose ids are the numbers they hand out.
     * Answers an OPAMPBean {applyId, creDepCode (department), curActName (the matter), lastActName (the state), staDate, endDate}.
     */
    private JsonElement caseStatus(Req r) {
        user(r, false);
        String id = r.req("applyId", "请输入办件编码").trim();
        for (Apply x : applies) {
            if (!x.id.equalsIgnoreCase(id)) continue;
            boolean done = approved(x.time);
            JsonObject o = new JsonObject();
            o.addProperty("applyId", x.id);
            o.addProperty("creDepCode", seed.get("caseDepartment").getAsString());
            o.addProperty("curActName", matter(x));
            o.addProperty("lastActName", done ? "审核通过" : "审核中");
            o.addProperty("staDate", time(x.time));
            o.addProperty("endDate", done ? time(x.time + reviewMillis) : "");
            return ok(o);
        }
        throw bad("未查询到该办件");
    }

    /** versionState 2 (with url and message) when the given versionCode is older than the seed's, else 1. */
    private JsonElement version(Req r) {
        JsonObject v = seed.getAsJsonObject("version");
        String platform = r.p("platform") == null ? "Android" : r.p("platform");
        if (!platform.equalsIgnoreCase(v.get("platform").getAsString())) throw bad("不支持的平台");
        int current;
        try { current = Integer.parseInt(r.req("version", "版本号格式不正确")); } catch (NumberFormatException e) { throw bad("版本号格式不正确"); }
        JsonObject o = new JsonObject();
        boolean newer = current < v.get("versionCode").getAsInt();
        o.addProperty("versionState", newer ? 2 : 1);
        o.addProperty("versionCode", v.get("versionCode").getAsInt());
        o.addProperty("versionName", v.get("versionName").getAsString());
        String url = v.get("url").getAsString();
        if (newer) o.addProperty("url", url.startsWith("/") ? absolute(r, url) : url);
        o.addProperty("message", newer ? v.get("message").getAsString() : "当前已是最新版本");
        return ok(o);
    }

    // ------------------------------------------------------------------ VPAD (certificate review)

    /**
     * queryCar {plateColor, carNo}; applyCar {plateColor, carNo, image (base64), fileType};
     * queryCertification / applyCertification {name, idCard, categoryId}. GET or POST, query, form or JSON.
     * Answers a CertificationBean {id, state, certifyFile, desc}: state 0 none found, 1 under review, 2 approved.
     */
    private JsonElement vpad(Req r, String op) {
        r.need("GET", "POST");
        boolean car = op.equals("queryCar") || op.equals("applyCar");
        if (!car && !op.equals("queryCertification") && !op.equals("applyCertification")) throw new Fail(404, null, "接口不存在: " + r.path);
        User u = user(r, false);
        String a, b, c = null;
        if (car) {
            a = r.req("plateColor", "请选择车牌颜色");
            if (!contains(seed.getAsJsonArray("plateColors"), a)) throw bad("车牌颜色不正确");
            b = r.req("carNo", "请输入车牌号").replace(" ", "").toUpperCase(Locale.ROOT);
            if (b.length() < 5 || b.length() > 10) throw bad("车牌号格式不正确");
        } else {
            a = r.req("name", "请输入姓名");
            b = r.req("idCard", "请输入身份证号").toUpperCase(Locale.ROOT);
            if (!ID_CARD.matcher(b).matches()) throw bad("身份证号格式不正确");
            c = r.req("categoryId", "请选择从业资格证类别");
            if (category(c) == null) throw bad("从业资格证类别不存在");
        }
        Apply found = null;
        for (Apply x : applies)
            if (x.kind.equals(car ? "car" : "cert") && x.b.equals(b) && (car ? x.a.equals(a) : x.c.equals(c))) found = x;
        if (op.startsWith("query")) {
            if (found == null || !car && !found.a.equals(a)) {
                JsonObject o = new JsonObject();
                o.addProperty("state", 0);
                o.addProperty("desc", "未查询到相关数据");
                return ok(o);
            }
            return ok(applyJson(found));
        }
        if (found != null && !approved(found.time)) throw bad(car ? "该车辆已有审核中的申请" : "该证件已有审核中的申请");
        Apply x = new Apply();
        x.kind = car ? "car" : "cert";
        x.a = a; x.b = b; x.c = c;
        if (car) x.fileUrl = store(r, r.req("image", "请选择行驶证照片"), r.p("fileType"));
        x.id = new SimpleDateFormat("'NS'yyyyMMdd").format(new Date()) + (++seq);
        x.userId = u == null ? null : u.id;
        x.time = now();
        applies.add(x);
        JsonObject o = applyJson(x);
        if (u != null) notify(u, o.get("desc").getAsString());
        return ok(o);
    }

    private String category(String id) {
        for (JsonElement e : seed.getAsJsonArray("certificationCategories"))
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject().get("name").getAsString();
        return null;
    }

    /** What an application asks for, e.g. "车辆贵A12345（蓝色）道路运输证年审". */
    private String matter(Apply x) {
        return x.kind.equals("car") ? "车辆" + x.b + "（" + x.a + "）道路运输证年审" : x.a + "的" + category(x.c) + "从业资格证年审";
    }

    private JsonObject applyJson(Apply x) {
        boolean done = approved(x.time);
        String what = matter(x);
        String text = what + "：" + (done ? "审核通过" : "审核中") + "。受理编号" + x.id + "，提交时间" + time(x.time) + "。";
        JsonObject o = new JsonObject();
        o.addProperty("id", x.id);
        o.addProperty("state", done ? 2 : 1);
        o.addProperty("certifyFile", text);
        o.addProperty("desc", text);
        if (x.fileUrl != null) o.addProperty("fileUrl", x.fileUrl);
        return o;
    }

    // ------------------------------------------------------------------ AMap place/around

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(h));
    }

    private static JsonObject amapError(String info, String code) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "0");
        o.addProperty("info", info);
        o.addProperty("infocode", code);
        return o;
    }

    /**
     * AMap's v3 place/around over the seed places: key and location "lng,lat" required; keywords, type
     * ("|"-separated), radius (metres, no limit when absent), offset (default 20) and page (1-based) optional.
     * Nearest first. The POIs come under "pois".
     */
    private JsonElement placeAround(Req r) {
        // Any non-empty key is accepted here, unlike AMap's place/around service, which rejects a
        // key it has not issued with INVALID_USER_KEY (infocode 10001).
        if (r.p("key") == null) return amapError("INVALID_USER_KEY", "10001");
        double lat, lng;
        try {
            String[] ll = r.p("location").split(",");
            lng = Double.parseDouble(ll[0].trim());
            lat = Double.parseDouble(ll[1].trim());
        } catch (RuntimeException e) { return amapError("INVALID_PARAMS", "20000"); }
        String kw = r.p("keywords"), types = r.p("type");
        int radius, offset, page;
        try { radius = r.num("radius", 0); offset = r.num("offset", 20); page = r.num("page", 1); } catch (Fail f) { return amapError("INVALID_PARAMS", "20000"); }
        if (offset < 1) offset = 20;
        if (page < 1) page = 1;
        List<JsonObject> hits = new ArrayList<JsonObject>();
        // Only the places in the seed file are searched, and a keyword matches only as a plain
        // substring of a place's name, type or address, unlike AMap, which searches its own POI
        // database.
        for (JsonElement e : seed.getAsJsonArray("places")) {
            JsonObject p = e.getAsJsonObject();
            String name = p.get("name").getAsString(), type = p.get("type").getAsString(), addr = p.get("address").getAsString();
            if (kw != null && !name.contains(kw) && !type.contains(kw) && !addr.contains(kw)) continue;
            if (types != null) {
                boolean any = false;
                for (String t : types.split("\\|")) if (!t.isEmpty() && (type.contains(t) || p.get("typecode").getAsString().startsWith(t))) any = true;
                if (!any) continue;
            }
            double d = distance(lat, lng, p.get("lat").getAsDouble(), p.get("lng").getAsDouble());
            // With no radius given (or 0), a seed place at any distance matches, unlike AMap,
            // which searches within a default radius when none is given.
            if (radius > 0 && d > radius) continue;
            JsonObject poi = seed.getAsJsonObject("placeDefaults").deepCopy();
            for (Map.Entry<String, JsonElement> f : p.entrySet()) if (!f.getKey().equals("lat") && !f.getKey().equals("lng")) poi.add(f.getKey(), f.getValue());
            poi.addProperty("location", p.get("lng").getAsString() + "," + p.get("lat").getAsString());
            poi.addProperty("distance", String.valueOf(Math.round(d)));
            hits.add(poi);
        }
        Collections.sort(hits, (x, y) -> Long.compare(x.get("distance").getAsLong(), y.get("distance").getAsLong()));
        JsonArray pois = new JsonArray();
        for (int i = (page - 1) * offset; i < hits.size() && i < page * offset; i++) pois.add(hits.get(i));
        JsonObject o = new JsonObject();
        o.addProperty("status", "1");
        o.addProperty("info", "OK");
        o.addProperty("infocode", "10000");
        o.addProperty("count", String.valueOf(hits.size()));
        o.add("pois", pois);
        return o;
    }
}
