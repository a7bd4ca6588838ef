// Stand-in for the app's server: the API (/api/<name>), the config list (/config/ip1.json, ip2.json) and /files/ over HTTP on 127.0.0.1,
// and Apache FtpServer on 127.0.0.1:21 (guagua/guagua) whose home is the same temp folder that /files serves (seeded from stubs/server/files).
// Answers come from stubs/server/data.json; what the app changes (logins, likes, sign-in, points, wishes, releases) is kept in memory.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

public class StubServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final String FTP_USER = "guagua", FTP_PASS = "guagua";
    // the release signature's salt, as the app's Ones.md5Key
    private static final String MD5_KEY = "guagua";

    interface Api {
        JsonElement call(Req r) throws Fail;
    }

    static class Fail extends Exception {
        Fail(String msg) {
            super(msg);
        }
    }

    // The request's parameters (query, form or JSON body, flattened to strings) and the JSON body itself.
    static class Req {
        final Map<String, String> p = new HashMap<>();
        JsonObject body = new JsonObject();

        String need(String k) throws Fail {
            String v = p.get(k);
            if (v == null || v.isEmpty()) throw new Fail("缺少参数" + k);
            return v;
        }

        long needLong(String k) throws Fail {
            try {
                return Long.parseLong(need(k));
            } catch (NumberFormatException e) {
                throw new Fail("参数错误" + k);
            }
        }

        String opt(String k) {
            return p.containsKey(k) ? p.get(k) : "";
        }
    }

    private final HttpServer http;
    private final FtpServer ftp;
    private final File home;
    private final String base;
    private final JsonObject data;
    private final Map<String, Api> apis = new HashMap<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, JsonObject> releases = new HashMap<>();
    private final Set<String> likes = new HashSet<>(), trials = new HashSet<>();
    private final JsonArray wishes = new JsonArray();
    private long nextScriptId = 1;

    public static StubServer start(int httpPort) throws Exception {
        return new StubServer(httpPort);
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("stub server " + s.base + ", ftp 127.0.0.1:21 " + FTP_USER + ", files " + s.home);
    }

    private StubServer(int port) throws Exception {
        File dir = new File(System.getProperty("stub.dir", "stubs/server"));
        base = "http://127.0.0.1:" + port;
        // "${server}" in the data stands for this server's address
        String text = new String(Files.readAllBytes(new File(dir, "data.json").toPath()), StandardCharsets.UTF_8);
        data = new JsonParser().parse(text.replace("${server}", base)).getAsJsonObject();
        for (JsonElement s : data.getAsJsonArray("scripts")) nextScriptId = Math.max(nextScriptId, s.getAsJsonObject().get("id").getAsLong() + 1);
        home = Files.createTempDirectory("stubserver").toFile();
        copyTree(new File(dir, "files").toPath(), home.toPath());
        addApis();

        ftp = startFtp();
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            ftp.stop();
            throw e;
        }
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        http.start();

        System.setProperty("app.server", base);
        System.setProperty("app.ftp.host", "127.0.0.1");
        System.setProperty("app.ftp.user", FTP_USER);
        System.setProperty("app.ftp.pass", FTP_PASS);
    }

    public void stop() {
        http.stop(0);
        ftp.stop();
        try (Stream<Path> all = Files.walk(home.toPath())) {
            for (Path f : (Iterable<Path>) all.sorted(Collections.reverseOrder())::iterator) Files.delete(f);
            Files.deleteIfExists(new File(home.getParentFile(), home.getName() + "-ftpusers.properties").toPath());
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private FtpServer startFtp() throws Exception {
        FtpServerFactory sf = new FtpServerFactory();
        ListenerFactory lf = new ListenerFactory();
        lf.setServerAddress("127.0.0.1");
        lf.setPort(21);
        DataConnectionConfigurationFactory dc = new DataConnectionConfigurationFactory();
        dc.setPassiveAddress("127.0.0.1");
        lf.setDataConnectionConfiguration(dc.createDataConnectionConfiguration());
        sf.addListener("default", lf.createListener());
        PropertiesUserManagerFactory uf = new PropertiesUserManagerFactory();
        uf.setPasswordEncryptor(new ClearTextPasswordEncryptor());
        File users = new File(home.getParentFile(), home.getName() + "-ftpusers.properties");
        users.createNewFile();
        uf.setFile(users);
        BaseUser u = new BaseUser();
        u.setName(FTP_USER);
        u.setPassword(FTP_PASS);
        u.setHomeDirectory(home.getAbsolutePath());
        u.setAuthorities(Collections.singletonList(new WritePermission()));
        sf.setUserManager(uf.createUserManager());
        sf.getUserManager().save(u);
        FtpServer s = sf.createServer();
        s.start();
        return s;
    }

    private static void copyTree(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> all = Files.walk(from)) {
            for (Path f : (Iterable<Path>) all::iterator) {
                Path t = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(t);
                else Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.equals("/config/ip1.json") || path.equals("/config/ip2.json") || path.equals("/config/ip3.json")) {
                JsonObject ip = new JsonObject();
                JsonArray list = new JsonArray();
                if (path.equals("/config/ip3.json")) list.add("http://127.0.0.1:1/api/");// a list whose first address is down
                list.add(base + "/api/");
                ip.add("ip", list);
                send(ex, 200, "application/json; charset=utf-8", ip.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/")) {
                File f = new File(home, path.substring(7));
                if (f.isFile() && f.getCanonicalPath().startsWith(home.getCanonicalPath())) send(ex, 200, type(f.getName()), Files.readAllBytes(f.toPath()));
                else answer(ex, 404, 0, "文件不存在", JsonNull.INSTANCE);
            } else if (path.startsWith("/api/") && apis.containsKey(path.substring(5))) {
                Req r = new Req();
                readParams(r, ex.getRequestURI().getRawQuery());
                byte[] in = readAll(ex.getRequestBody());
                if (in.length > 0) {
                    String text = new String(in, StandardCharsets.UTF_8).trim();
                    if (text.startsWith("{")) {
                        r.body = new JsonParser().parse(text).getAsJsonObject();
                        for (Map.Entry<String, JsonElement> e : r.body.entrySet())
                            r.p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                    } else readParams(r, text);
                }
                JsonElement content;
                synchronized (this) {
                    content = apis.get(path.substring(5)).call(r);
                }
                answer(ex, 200, 1, "", content);
            } else answer(ex, 404, 0, "没有这个接口:" + path, JsonNull.INSTANCE);
        } catch (Fail f) {
            answer(ex, 200, 0, f.getMessage(), JsonNull.INSTANCE);
        } catch (RuntimeException e) {
            answer(ex, 200, 0, "参数错误:" + e, JsonNull.INSTANCE);
        }
    }

    private static void readParams(Req r, String raw) throws IOException {
        if (raw == null) return;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) r.p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    private static void answer(HttpExchange ex, int code, int status, String msg, JsonElement content) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        o.add("content", content);
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String type(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".html")) return "text/html; charset=utf-8";
        if (n.endsWith(".json")) return "application/json; charset=utf-8";
        if (n.endsWith(".txt") || n.endsWith(".pz")) return "text/plain; charset=utf-8";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    // ---------------------------------------------------------------- data helpers

    private JsonArray list(String name) {
        return data.getAsJsonArray(name);
    }

    private static String s(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static int i(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0;
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement e : list(list)) if (s(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    private JsonObject game(long id) throws Fail {
        JsonObject g = find("games", "id", "" + id);
        if (g == null) throw new Fail("没有这个游戏");
        return g;
    }

    private JsonObject script(String id) throws Fail {
        JsonObject sc = find("scripts", "id", id);
        if (sc == null) throw new Fail("没有这个脚本");
        return sc;
    }

    // The user of the request's login token, or null when not logged in.
    private JsonObject user(Req r) {
        return tokens.get(r.opt("token"));
    }

    private JsonObject needUser(Req r) throws Fail {
        JsonObject u = user(r);
        if (u == null) throw new Fail("请先登录");
        return u;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }

    private static String md5(String s) {
        return md5(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private int scriptNum(JsonObject g) {
        int n = 0;
        for (JsonElement e : list("scripts")) if (online(e.getAsJsonObject()) && s(e.getAsJsonObject(), "gameId").equals(s(g, "id"))) n++;
        return n;
    }

    private static boolean online(JsonObject sc) {
        return i(sc, "state") == 1;
    }

    // A game as the list beans read it (AppItemBean, SearchBean, HotGameBean, RecommendGameBean).
    private JsonObject gameItem(JsonObject g) {
        JsonObject o = new JsonObject();
        o.addProperty("id", g.get("id").getAsLong());
        o.addProperty("gameId", g.get("id").getAsLong());
        o.addProperty("name", s(g, "name"));
        o.addProperty("packageName", s(g, "packageName"));
        o.addProperty("icon", s(g, "icon"));
        o.addProperty("scriptNum", scriptNum(g));
        return o;
    }

    // A script as ScriptBean reads it, seen by user u (may be null).
    private JsonObject scriptBean(JsonObject sc, JsonObject u) {
        JsonObject o = sc.deepCopy();
        JsonObject author = find("users", "id", s(sc, "userId"));
        JsonObject g = find("games", "id", s(sc, "gameId"));
        o.addProperty("nickName", author == null ? "" : s(author, "nickname"));
        o.addProperty("avaterUrl", author == null ? "" : s(author, "avatar"));
        o.addProperty("gameName", g == null ? "" : s(g, "name"));
        o.addProperty("gameIcon", g == null ? "" : s(g, "icon"));
        int total = 0;
        for (String like : likes) if (like.endsWith(":" + s(sc, "id"))) total++;
        o.addProperty("totalLike", i(sc, "totalLike") + total);
        o.addProperty("likeIsOrNot", u != null && likes.contains(s(u, "id") + ":" + s(sc, "id")) ? 1 : 0);
        o.addProperty("buyIsOrNot", false);
        if (!o.has("updateTime")) o.addProperty("updateTime", s(sc, "lastModifiedTime"));
        return o;
    }

    private JsonObject userBean(JsonObject u, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("id", i(u, "id"));
        o.addProperty("userName", s(u, "userName"));
        o.addProperty("nickname", s(u, "nickname"));
        o.addProperty("phone", s(u, "phone"));
        o.addProperty("avatar", s(u, "avatar"));
        o.addProperty("token", token);
        boolean member = s(u, "vipEndTime").compareTo(now()) > 0;
        o.addProperty("vipStatus", member ? i(u, "vipStatus") : 0);
        o.addProperty("vipEndTime", member ? s(u, "vipEndTime") : "");
        o.addProperty("integral", i(u, "integral"));
        return o;
    }

    // Membership rank: none 0, CIP 1, VIP 2, SVIP 3 (vipStatus 4, 1, 2); a fee tier uses the same codes.
    private static int rank(int tier) {
        return tier == 4 ? 1 : tier == 1 ? 2 : tier == 2 ? 3 : 0;
    }

    private int signReward(int day) {
        JsonArray r = data.getAsJsonObject("sign").getAsJsonArray("rewards");
        return r.get(Math.min(day, r.size()) - 1).getAsInt();
    }

    // The user's sign-in run as of today: {signIsOrNot, sequentialDay}.
    private int[] signState(JsonObject u) {
        String last = s(u, "signDate");
        int days = i(u, "signDays");
        if (last.equals(day(0))) return new int[]{1, days};
        return new int[]{0, last.equals(day(-1)) ? days : 0};
    }

    private JsonObject release(String url) throws Fail {
        JsonObject rel = releases.get(url);
        if (rel == null) throw new Fail("该脚本还没有发布");
        return rel;
    }

    // The online script of a release, found by the author and the title (the card and run-mode calls name it that way).
    private JsonObject ownScript(Req r) throws Fail {
        JsonObject u = needUser(r);
        for (JsonElement e : list("scripts")) {
            JsonObject sc = e.getAsJsonObject();
            if (s(sc, "userId").equals(s(u, "id")) && s(sc, "gameId").equals(r.need("gameId")) && s(sc, "name").equals(r.need("scriptName")))
                return sc;
        }
        throw new Fail("没有找到发布的脚本");
    }

    private static void setCards(JsonObject sc, JsonObject body) {
        if (!body.has("scriptCardBaseDtoList")) return;
        String[] keys = {"monthCardPriceStr", "seasonCardPriceStr", "halfYearCardPriceStr", "yearCardPriceStr"};
        for (String k : keys) sc.addProperty(k, "");
        for (JsonElement e : body.getAsJsonArray("scriptCardBaseDtoList")) {
            JsonObject c = e.getAsJsonObject();
            int type = c.get("cardType").getAsInt();
            if (type >= 1 && type <= 4) sc.addProperty(keys[type - 1], c.get("price").getAsBigDecimal().stripTrailingZeros().toPlainString());
        }
        sc.addProperty("isBuyAloneScript", sc.has("monthCardPriceStr") && !s(sc, "monthCardPriceStr").isEmpty());
    }

    // ---------------------------------------------------------------- the API

    private void addApis() {
        apis.put("getSingleKey", r -> {
            JsonElement v = data.getAsJsonObject("config").get(r.need("itemKey"));
            if (v == null) throw new Fail("没有这个配置项");
            JsonObject o = new JsonObject();
            o.addProperty("value", enc(v.toString()));
            return o;
        });

        apis.put("login", r -> {
            JsonObject u = find("users", "userName", r.need("userName"));
            if (u == null || !s(u, "password").equals(r.need("password"))) throw new Fail("账号或密码错误");
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, u);
            return userBean(u, token);
        });
        apis.put("getUserInfoByToken", r -> userBean(needUser(r), r.opt("token")));

        // games and lists
        apis.put("getAllScript", r -> {
            r.needLong("type");
            JsonArray a = new JsonArray();
            for (JsonElement e : list("games")) if (scriptNum(e.getAsJsonObject()) > 0) a.add(gameItem(e.getAsJsonObject()));
            return a;
        });
        apis.put("matchLocalGame", r -> {
            Set<String> installed = new HashSet<>();
            Collections.addAll(installed, r.opt("packageNames").split(","));
            JsonArray a = new JsonArray();
            for (JsonElement e : list("games")) {
                JsonObject g = e.getAsJsonObject();
                if (installed.contains(s(g, "packageName")) && scriptNum(g) > 0) a.add(gameItem(g));
            }
            return a;
        });
        apis.put("searchGame", r -> {
            String q = r.need("name").toLowerCase(Locale.ROOT);
            JsonArray a = new JsonArray();
            for (JsonElement e : list("games"))
                if (s(e.getAsJsonObject(), "name").toLowerCase(Locale.ROOT).contains(q)) a.add(gameItem(e.getAsJsonObject()));
            return a;
        });
        apis.put("getReleaseGameList", r -> {
            String q = r.opt("name");
            JsonArray a = new JsonArray();
            for (JsonElement e : list("games"))
                if (s(e.getAsJsonObject(), "name").contains(q)) a.add(gameItem(e.getAsJsonObject()));
            return a;
        });
        apis.put("getRecommendGame", r -> flagged("recommend"));
        apis.put("getHotGame", r -> flagged("hot"));
        apis.put("getDownloadScript", r -> {
            JsonObject g = game(r.needLong("gameId"));
            JsonArray a = new JsonArray();
            if (g.has("downloads")) for (JsonElement e : g.getAsJsonArray("downloads")) {
                JsonObject d = e.getAsJsonObject().deepCopy();
                String file = s(d, "downloadUrl");
                d.addProperty("size", new File(home, file.substring(file.indexOf("/files/") + 7)).length());
                a.add(d);
            }
            return a;
        });
        apis.put("getWoolColumn", r -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("wool")) {
                JsonObject w = e.getAsJsonObject().deepCopy();
                JsonObject g = find("games", "name", s(w, "name"));
                w.addProperty("icon", g == null ? "" : s(g, "icon"));
                w.addProperty("packageName", g == null ? "" : s(g, "packageName"));
                a.add(w);
            }
            return a;
        });
        apis.put("getGameScriptListByName", r -> {
            JsonObject g = find("games", "name", r.need("gameName"));
            if (g == null) throw new Fail("没有这个游戏");
            long page = r.needLong("page"), size = r.needLong("pageSize");
            if (page < 1 || size < 1) throw new Fail("参数错误page");
            JsonObject u = user(r);
            JsonArray vos = new JsonArray();
            int n = 0;
            for (JsonElement e : list("scripts")) {
                JsonObject sc = e.getAsJsonObject();
                if (online(sc) && s(sc, "gameId").equals(s(g, "id")) && n++ >= (page - 1) * size && vos.size() < size) vos.add(scriptBean(sc, u));
            }
            JsonObject o = gameItem(g);
            o.add("scriptVos", vos);
            return o;
        });
        apis.put("readGameScriptList", r -> {
            JsonObject g = find("games", "name", r.need("gameName"));
            if (g == null) throw new Fail("没有这个游戏");
            String uid = "" + r.needLong("userId");
            JsonArray a = new JsonArray();
            for (JsonElement e : list("scripts")) {
                JsonObject sc = e.getAsJsonObject();
                if (!online(sc) || !s(sc, "gameId").equals(s(g, "id"))) continue;
                JsonObject b = scriptBean(sc, find("users", "id", uid)), o = new JsonObject();
                for (String k : new String[]{"id", "studentsLevel", "fee", "price", "state", "testTime", "vipExp"}) o.addProperty(k, i(b, k));
                for (String k : new String[]{"endTime", "agent", "url", "updateTime"}) o.addProperty(k, s(b, k));
                o.addProperty("uid", s(b, "userId"));
                o.addProperty("nickname", s(b, "nickName"));
                o.addProperty("introduce", enc(s(b, "introduce")));
                o.addProperty("good", i(b, "totalLike"));
                o.addProperty("bad", 0);
                o.addProperty("isGood", i(b, "likeIsOrNot"));
                o.addProperty("isBad", 0);
                o.addProperty("scriptname", s(b, "name"));
                o.addProperty("gid", s(g, "id"));
                o.addProperty("gamename", s(g, "name"));
                o.addProperty("maxUsePeas", 0);
                o.addProperty("myPeasNum", 0);
                a.add(o);
            }
            return a;
        });

        // likes, entitlement, trial
        apis.put("scriptLike", r -> {
            JsonObject u = needUser(r);
            String key = s(u, "id") + ":" + script(r.need("scriptId")).get("id").getAsString();
            String op = r.need("operationState");
            if (op.equals("1")) likes.add(key);
            else if (op.equals("0")) likes.remove(key);
            else throw new Fail("参数错误operationState");
            return JsonNull.INSTANCE;
        });
        apis.put("validationUserState", r -> {
            JsonObject sc = script(r.need("scriptId"));
            JsonObject u = userBean(needUser(r), "");
            boolean ok = s(sc, "userId").equals(s(u, "id")) || i(sc, "fee") == 0 || rank(i(u, "vipStatus")) >= rank(i(sc, "fee"));
            return new JsonPrimitive(ok);
        });
        apis.put("getGameAuthority", r -> {
            JsonObject sc = script(r.need("scriptId"));
            JsonObject u = needUser(r);
            // one trial per user and script, when the script offers one
            return new JsonPrimitive(i(sc, "trial") == 1 && trials.add(s(u, "id") + ":" + s(sc, "id")) ? 1 : 0);
        });

        // points, sign-in, membership by points
        apis.put("getSignRewardInDetail", r -> {
            JsonObject u = needUser(r);
            int[] st = signState(u);
            JsonObject o = new JsonObject();
            o.addProperty("sequentialDay", st[1]);
            o.addProperty("signIsOrNot", st[0]);
            o.addProperty("integralStr", "" + signReward(st[0] == 1 ? st[1] : st[1] + 1));
            o.addProperty("rewardCopywriter", s(data.getAsJsonObject("sign"), "rewardCopywriter"));
            return o;
        });
        apis.put("signIn", r -> {
            JsonObject u = needUser(r);
            int[] st = signState(u);
            if (st[0] == 1) throw new Fail("今天已经签到过了");
            u.addProperty("signDays", st[1] + 1);
            u.addProperty("signDate", day(0));
            u.addProperty("integral", i(u, "integral") + signReward(st[1] + 1));
            return JsonNull.INSTANCE;
        });
        apis.put("getGivingRecords", r -> {
            // the login gift: given once per user, its points put in the account
            JsonObject u = needUser(r), o = new JsonObject();
            o.addProperty("givingIsOrNot", u.has("gifted") ? 0 : 1);
            if (!u.has("gifted")) u.addProperty("integral", i(u, "integral") + data.get("givingIntegral").getAsInt());
            u.addProperty("gifted", true);
            return o;
        });
        apis.put("validationEquipment", r -> new JsonPrimitive(user(r) == null));
        apis.put("getIntegralMall", r -> {
            JsonObject u = needUser(r);
            JsonObject mall = data.getAsJsonObject("integralMall").deepCopy();
            JsonObject vo = mall.getAsJsonObject("integralUserVo");
            vo.addProperty("amount", i(u, "integral"));
            vo.addProperty("withdrawalAmount", 0);
            return mall;
        });
        apis.put("exchangeVip", r -> {
            JsonObject u = needUser(r);
            JsonObject mall = data.getAsJsonObject("integralMall");
            long id = r.needLong("id"), number = r.needLong("number");
            String[] names = {"cip", "vip", "svip"};
            int[] codes = {4, 1, 2};
            for (int t = 0; t < 3; t++) {
                JsonObject item = mall.getAsJsonObject("integralMallMap").getAsJsonObject(names[t]);
                if (i(item, "id") != id) continue;
                if (number < i(mall.getAsJsonObject("integralUserVo"), names[t] + "ExchangeDay")) throw new Fail("兑换天数不足");
                long cost = number * i(item, "originalPrice");
                if (cost > i(u, "integral")) throw new Fail("积分不足");
                JsonObject cur = userBean(u, "");
                if (rank(codes[t]) < rank(i(cur, "vipStatus"))) throw new Fail("已经是更高等级的会员");
                Calendar c = Calendar.getInstance();
                try {
                    if (codes[t] == i(cur, "vipStatus")) c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(s(cur, "vipEndTime")));
                } catch (java.text.ParseException e) {
                    throw new Fail("会员时间错误");
                }
                c.add(Calendar.DAY_OF_MONTH, (int) number);
                u.addProperty("integral", i(u, "integral") - cost);
                u.addProperty("vipStatus", codes[t]);
                u.addProperty("vipEndTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(c.getTime()));
                return JsonNull.INSTANCE;
            }
            throw new Fail("没有这个兑换项");
        });
        // for tests only: points given to a user by name
        apis.put("givePoints", r -> {
            JsonObject u = find("users", "userName", r.need("userName"));
            if (u == null) throw new Fail("没有这个用户");
            u.addProperty("integral", i(u, "integral") + r.needLong("integral"));
            return JsonNull.INSTANCE;
        });
        apis.put("makeWish", r -> {
            JsonObject u = needUser(r), w = new JsonObject();
            w.addProperty("userId", i(u, "id"));
            w.addProperty("gameName", r.need("gameName"));
            w.addProperty("content", r.need("content"));
            w.addProperty("createTime", now());
            wishes.add(w);
            return JsonNull.INSTANCE;
        });
        // for tests only: the wishes received
        apis.put("getWishList", r -> wishes);
        apis.put("getPromoteLink", r -> new JsonPrimitive(base + "/files/promote.html?referrerUserId=" + r.needLong("referrerUserId")));
        apis.put("getVNet", r -> {
            needUser(r);
            return data.get("vnet");
        });
        apis.put("getLibsSo", r -> {
            File[] files = new File(home, "libs/" + r.need("abi")).listFiles();
            JsonArray a = new JsonArray();
            if (files != null) for (File f : files) {
                JsonObject o = new JsonObject();
                o.addProperty("name", f.getName());
                try {
                    o.addProperty("md5", md5(Files.readAllBytes(f.toPath())));
                } catch (IOException e) {
                    throw new Fail("读文件失败");
                }
                o.addProperty("url", "libs/" + r.need("abi") + "/" + f.getName());
                a.add(o);
            }
            return a;
        });
        apis.put("getVersion", r -> {
            r.need("packageName");
            JsonObject v = data.getAsJsonObject("version").deepCopy();
            if (r.needLong("versionNo") >= i(v, "versionCode")) v.addProperty("downloadUrl", "");
            return v;
        });

        // releases (developer_release / developer_update)
        apis.put("checkRelease", r -> {
            JsonObject u = find("users", "id", "" + r.needLong("userId"));
            return new JsonPrimitive(u != null && !s(u, "phone").isEmpty() ? 1 : 0);
        });
        apis.put("scriptRelease", r -> {
            String url = r.need("url"), uid = r.need("uid");
            if (!url.startsWith("/" + uid + "/") || !url.endsWith(".zip")) throw new Fail("参数错误url");
            if (r.need("title").trim().isEmpty()) throw new Fail("标题不能为空");
            game(r.needLong("gameId"));
            if (find("users", "id", uid) == null) throw new Fail("没有这个用户");
            if (!new File(home, url.substring(1)).isFile()) throw new Fail("脚本文件没有上传");
            String sum = r.need("title") + r.need("gameId") + r.need("feeType") + r.opt("feePrice") + uid + r.opt("introduce") + r.opt("time")
                    + url + r.need("flag") + r.opt("testTime") + r.opt("tuiguang") + MD5_KEY;
            if (!md5(sum).equalsIgnoreCase(r.need("md5"))) throw new Fail("校验失败");
            boolean first = r.need("flag").equals("1");
            if (!first && !releases.containsKey(url)) throw new Fail("该脚本还没有发布");
            boolean hide = r.opt("hide").equals("true");
            JsonObject rel = new JsonObject();
            rel.addProperty("stage", s(game(r.needLong("gameId")), "name"));
            rel.addProperty("gameid", r.need("gameId"));
            rel.addProperty("name", enc(r.need("title")));
            rel.addProperty("introduce", r.opt("introduce"));
            rel.addProperty("fee_type", r.need("feeType"));
            rel.addProperty("fee_price", r.opt("feePrice"));
            rel.addProperty("testTime", r.opt("testTime").isEmpty() ? "0" : r.opt("testTime"));
            rel.addProperty("state", hide ? "6" : "3");
            rel.addProperty("hide", hide ? 1 : 0);
            rel.addProperty("errWhy", "");
            releases.put(url, rel);
            JsonObject sc = find("scripts", "url", url);
            if (sc == null) {
                sc = new JsonObject();
                sc.addProperty("id", nextScriptId++);
                sc.addProperty("userId", Integer.parseInt(uid));
                sc.addProperty("url", url);
                sc.addProperty("createTime", now());
                list("scripts").add(sc);
            }
            sc.addProperty("gameId", r.needLong("gameId"));
            sc.addProperty("name", r.need("title"));
            try {
                sc.addProperty("introduce", URLDecoder.decode(r.opt("introduce"), "UTF-8"));
            } catch (IOException e) {
                throw new Fail("参数错误introduce");
            }
            sc.addProperty("fee", Integer.parseInt(r.need("feeType")));
            sc.addProperty("testTime", Integer.parseInt(s(rel, "testTime")));
            sc.addProperty("trial", Integer.parseInt(s(rel, "testTime")) > 0 ? 1 : 0);
            sc.addProperty("lastModifiedTime", now());
            sc.addProperty("state", 3);
            return JsonNull.INSTANCE;
        });
        apis.put("getReleaseMsg", r -> {
            JsonObject o = release(r.need("url")).deepCopy();
            o.remove("state");
            o.remove("hide");
            o.remove("errWhy");
            return o;
        });
        apis.put("getScriptReleaseState", r -> {
            JsonObject rel = releases.get(r.need("url"));
            JsonObject o = new JsonObject();
            o.addProperty("state", rel == null ? "0" : s(rel, "state"));
            o.addProperty("hide", rel == null ? 0 : i(rel, "hide"));
            o.addProperty("errWhy", rel == null ? "" : s(rel, "errWhy"));
            return o;
        });
        // The review: state "2" in review (auditor = the reviewer's QQ, written to <uid>/audit/<name>-审核人员.txt), "1" online, "4" rejected (errWhy says why), "5" taken down.
        apis.put("reviewScript", r -> {
            String url = r.need("url");
            JsonObject rel = release(url);
            String state = r.need("state");
            if (!"12456".contains(state) || state.length() != 1) throw new Fail("参数错误state");
            if (state.equals("2")) {
                File f = new File(home, url.substring(1, url.lastIndexOf('/')) + "/audit/" + url.substring(url.lastIndexOf('/') + 1, url.length() - 4) + "-审核人员.txt");
                f.getParentFile().mkdirs();
                try {
                    Files.write(f.toPath(), r.need("auditor").getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    throw new Fail("写文件失败");
                }
            }
            rel.addProperty("state", state);
            rel.addProperty("errWhy", state.equals("4") ? "审核未通过！" + r.opt("errWhy") : "");
            find("scripts", "url", url).addProperty("state", Integer.parseInt(state));
            return JsonNull.INSTANCE;
        });
        apis.put("updateScriptTime", r -> {
            String url = r.need("url");
            release(url);
            if (!url.startsWith("/" + r.need("uid") + "/")) throw new Fail("参数错误uid");
            find("scripts", "url", url).addProperty("lastModifiedTime", now());
            return JsonNull.INSTANCE;
        });
        apis.put("getReleaseScript", r -> {
            JsonObject sc = find("scripts", "url", r.need("scriptUrl"));
            if (sc == null) throw new Fail("该脚本还没有发布");
            return scriptBean(sc, user(r));
        });
        apis.put("updateVipCard", r -> {
            setCards(ownScript(r), r.body);
            return JsonNull.INSTANCE;
        });
        apis.put("updateVipState", r -> {
            JsonObject sc = script(r.need("scriptId"));
            if (!s(sc, "userId").equals(s(needUser(r), "id"))) throw new Fail("不是你的脚本");
            String tier = r.need("upgradeVipType");
            if (!tier.equals("1") && !tier.equals("2") && !tier.equals("4")) throw new Fail("参数错误upgradeVipType");
            sc.addProperty("fee", Integer.parseInt(tier));
            return JsonNull.INSTANCE;
        });
        apis.put("addScriptBuy", r -> {
            JsonObject sc = ownScript(r);
            for (String k : new String[]{"obstacles", "sandbox", "rootModel"}) sc.addProperty(k, (int) r.needLong(k));
            setCards(sc, r.body);
            return JsonNull.INSTANCE;
        });
    }

    private JsonArray flagged(String flag) {
        JsonArray a = new JsonArray();
        for (JsonElement e : list("games")) if (e.getAsJsonObject().has(flag) && e.getAsJsonObject().get(flag).getAsBoolean()) a.add(gameItem(e.getAsJsonObject()));
        return a;
    }
}
