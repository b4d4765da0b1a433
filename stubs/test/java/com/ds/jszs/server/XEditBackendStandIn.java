/*
 * Runs a small HTTP server on the loopback address that answers the app's API calls, file
 * downloads and pages from in-memory state. start() must come first: it reads
 * server/catalogue.json into seed and the account, library and media-object maps, then opens a
 * free port, and getBaseUrl and every handler that builds an address depend on that server. serve
 * takes each request, drops a leading "api/", picks the first route registered in the static block
 * whose method and path pattern match, and runs its handler under the class lock, the same lock
 * the static synchronized settings and readers take. A handler returns a JSON tree, a string sent
 * as it is, or Raw bytes with their own content type; a Fail gives its own status, any other
 * runtime exception 400 and an IOException 500, each with a {"code", "message"} body. Callers are
 * identified by the X-CSRF-Token header, which sessions maps to an account, and nextId numbers new
 * accounts, records, materials and folders.
 */
package com.ds.jszs.server;

import com.ds.xedit.jni.EClipType;
import com.ds.xedit.jni.ETrackType;
import com.ds.xedit.jni.XEditMediaType;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Stand-in for the backend server behind com.ds.jszs.api.Api (the app service, the media library
 * service and the uploader), which can't be had: the JDK's HTTP server on loopback, its state in
 * memory, its catalogue seeded from server/catalogue.json, uploads kept in a temp folder.
 * <p>
 * Sign-in is a plain stand-in (seeded staff passwords; phone accounts with the SMS code written to
 * the log). No account is ever given time (expire_seconds stays 0), so the app's expiry check stays
 * in force. Pictures are one colour, sounds one tone, library videos a movie header without
 * frames (a project template's preview is placeholder bytes); text to speech hands on to
 * espeak-ng; there is no recogniser, so audio to text only knows audio it synthesized.
 * <p>
 * Errors: HTTP status with {"code": status, "message": "..."}; 401 for a missing or ended token.
 * The login mode is {@link #setLoginMode(String)} or -Dxedit.standin.loginMode, else the seed's.
 */
public class XEditBackendStandIn {
    private static final Gson GSON = new Gson();
    private static final Random RANDOM = new Random();
    private static final Map<String, String> SID_FIELDS = new HashMap<>();
    private static final Map<String, String> PACKAGE_FILES = new HashMap<>();
    private static final List<Route> ROUTES = new ArrayList<>();
    /** Frames a second of the seeded project templates' files, as the app makes its projects. */
    private static final int TEMPLATE_FRAME_RATE = 25;

    private static HttpServer server;
    private static String loginMode;
    private static String apkVersion;
    private static JsonObject seed;
    private static File uploadDir;
    private static long nextId;

    private static final Map<Long, Account> accounts = new LinkedHashMap<>();
    private static final Map<String, Account> sessions = new HashMap<>();
    private static final Map<String, String> smsCodes = new HashMap<>();
    private static final List<JsonObject> catalogue = new ArrayList<>();
    private static final Map<Long, Set<Long>> collections = new HashMap<>();
    private static final Map<String, Mobject> mobjects = new LinkedHashMap<>();
    private static final Map<Long, Media> library = new LinkedHashMap<>();
    private static final Map<String, String> uploadTickets = new HashMap<>();
    private static final List<String> records = new ArrayList<>();
    private static final List<String> suggestions = new ArrayList<>();

    static {
        SID_FIELDS.put("template", "fx_id");
        SID_FIELDS.put("speed", "sr_id");
        SID_FIELDS.put("watermark", "watermark_id");
        SID_FIELDS.put("background", "background_id");
        SID_FIELDS.put("font", "font_id");
        SID_FIELDS.put("music", "music_id");
        SID_FIELDS.put("sticker", "stk_id");
        SID_FIELDS.put("animation", "cg_id");
        SID_FIELDS.put("baseplate", "cg_id");
        SID_FIELDS.put("style", "cg_id");
        SID_FIELDS.put("prj-template", "prj_id");
        PACKAGE_FILES.put("music", "music.wav");
        PACKAGE_FILES.put("sticker", "sticker.png");
        PACKAGE_FILES.put("watermark", "watermark.png");
        PACKAGE_FILES.put("background", "background.png");
        PACKAGE_FILES.put("prj-template", "preview.mp4");

        // config and accounts
        on("GET", "jszs/public/config", r -> config());
        on("POST", "jszs/public/phone/send-code", XEditBackendStandIn::sendCode);
        on("POST", "jszs/public/phone/register", r -> phoneSignIn(r, true));
        on("POST", "jszs/public/phone/login", r -> phoneSignIn(r, false));
        on("POST", "internal/members/login", XEditBackendStandIn::staffLogin);
        on("GET", "jszs/internal/members/current", r -> staff(user(r)));
        on("GET", "jszs/internal/user/verify", r -> userJson(token(r), user(r)));
        on("POST", "jszs/internal/user/logout", XEditBackendStandIn::logout);
        on("POST", "internal/members/current/logout", XEditBackendStandIn::logout);
        on("GET", "jszs/internal/user/ccw/media/token", XEditBackendStandIn::ccwToken);
        on("POST", "jszs/internal/user/start_use", r -> use(r, "start_use"));
        on("POST", "jszs/internal/user/stop_use", r -> use(r, "stop_use"));
        on("POST", "jszs/internal/user/suggestions", XEditBackendStandIn::suggestion);
        on("POST", "jszs/internal/program/records", r -> record("program", user(r), r.json()));
        on("GET", "jszs/integral/config/program", r -> seed.get("project_configs"));
        // catalogues
        on("GET", "jszs/internal/template/groups", r -> groups(r, "template"));
        on("GET", "jszs/internal/template/materials", r -> list(r, false, "template"));
        on("GET", "jszs/internal/templates/{ids}", r -> multi(r, "template"));
        on("PUT", "jszs/internal/template/materials/{id}/collect", r -> collect(r, "template"));
        on("GET", "jszs/internal/members/current/template/collections", r -> list(r, true, "template"));
        on("GET", "jszs/internal/speed-ramping/materials", r -> list(r, false, "speed"));
        on("GET", "jszs/internal/speed-ramping/{ids}", r -> multi(r, "speed"));
        on("GET", "jszs/internal/watermark/materials/full", r -> list(r, false, "watermark"));
        on("GET", "jszs/internal/watermarks/{ids}", r -> multi(r, "watermark"));
        on("GET", "jszs/internal/background/materials", r -> list(r, false, "background"));
        on("GET", "jszs/internal/backgrounds/{ids}", r -> multi(r, "background"));
        on("GET", "jszs/internal/font/materials", r -> list(r, false, "font"));
        on("GET", "jszs/internal/fonts/{ids}", r -> multi(r, "font"));
        on("GET", "jszs/internal/music/groups", r -> groups(r, "music"));
        on("GET", "jszs/internal/music/materials", r -> list(r, false, "music"));
        on("GET", "jszs/internal/musics/{ids}", r -> multi(r, "music"));
        on("PUT", "jszs/internal/music/materials/{id}/collect", r -> collect(r, "music"));
        on("GET", "jszs/internal/members/current/music/collections", r -> list(r, true, "music"));
        on("GET", "jszs/internal/sticker/groups", r -> groups(r, "sticker"));
        on("GET", "jszs/internal/sticker/materials", r -> list(r, false, "sticker"));
        on("GET", "jszs/internal/stickers/{ids}", r -> multi(r, "sticker"));
        on("PUT", "jszs/internal/sticker/materials/{id}/collect", r -> collect(r, "sticker"));
        on("GET", "jszs/internal/members/current/sticker/collections", r -> list(r, true, "sticker"));
        on("GET", "jszs/internal/subtitle/animation", r -> list(r, false, "animation"));
        on("GET", "jszs/internal/subtitle/baseplate/groups", r -> groups(r, "baseplate"));
        on("GET", "jszs/internal/subtitle/baseplate", r -> list(r, false, "baseplate"));
        on("GET", "jszs/internal/subtitle/style", r -> list(r, false, "style"));
        on("GET", "jszs/internal/subtitles/{ids}", r -> multi(r, "animation", "baseplate", "style"));
        on("PUT", "jszs/internal/subtitle/materials/{id}/collect", r -> collect(r, "animation", "baseplate", "style"));
        on("GET", "jszs/internal/members/current/subtitle/animation/collections", r -> list(r, true, "animation"));
        on("GET", "jszs/internal/members/current/subtitle/baseplate/collections", r -> list(r, true, "baseplate"));
        on("GET", "jszs/internal/members/current/subtitle/style/collections", r -> list(r, true, "style"));
        on("GET", "jszs/internal/prj-template/groups", r -> groups(r, "prj-template"));
        on("GET", "jszs/internal/prj-template/materials", r -> list(r, false, "prj-template"));
        on("POST", "jszs/internal/prj-template/materials", XEditBackendStandIn::bindTemplateProject);
        on("GET", "jszs/internal/prj-template/uploader", r -> uploader(r, "prj-template"));
        // public (shared) library and third-party sections
        on("GET", "jszs/internal/share/columns", r -> columns(r, "share_columns"));
        on("GET", "jszs/internal/share/materials", r -> libraryList(r, "share", false));
        on("PUT", "jszs/internal/share/materials/{id}/collect", XEditBackendStandIn::collectShare);
        on("GET", "jszs/internal/members/current/share/collections", r -> libraryList(r, "share", true));
        on("GET", "jszs/internal/mobjects/{ids}", XEditBackendStandIn::publicMediaInfo);
        on("GET", "jszs/internal/third/repository/material", r -> sections(r, "material"));
        on("GET", "jszs/internal/third/repository/program", r -> sections(r, "program"));
        on("POST", "third/{section}/media", XEditBackendStandIn::thirdMediaInfo);
        // tools
        on("GET", "jszs/internal/tools/voices", XEditBackendStandIn::voices);
        on("POST", "jszs/internal/tools/voice/synthetic", XEditBackendStandIn::textToSpeech);
        on("GET", "jszs/internal/tools/audio/uploader", r -> uploader(r, "audio"));
        on("GET", "jszs/internal/tools/audio/{id}/to/text", r -> toText(r, false));
        on("GET", "jszs/internal/tools/music/{id}/to/text", r -> toText(r, true));
        on("GET", "jszs/internal/tools/tmp_media/{id}", XEditBackendStandIn::tmpMedia);
        // media library ("media/" service)
        on("GET", "media/internal/users/current", r -> staff(user(r)));
        on("GET", "media/internal/columns/all", r -> columns(r, "ccw_columns"));
        on("GET", "media/internal/users/current/media", r -> libraryList(r, "my", false));
        on("GET", "media/internal/users/current/uploader", r -> uploader(r, "ccw"));
        on("GET", "media/internal/media", r -> libraryList(r, "ccw", false));
        on("POST", "media/internal/media", XEditBackendStandIn::bindMedia);
        on("GET", "media/internal/uploader/{column}", r -> {
            user(r);
            column(r.longVar(0), true);
            return uploader(r, "ccw");
        });
        on("POST", "media/internal/media/mobjects/with-source", XEditBackendStandIn::ccwMediaInfo);
        on("GET", "media/internal/media/{id}", r -> mediaJson(media(r, r.longVar(0)), user(r)));
        on("GET", "media/internal/media/{id}/lock", XEditBackendStandIn::lockState);
        on("POST", "media/internal/media/{id}/lock", XEditBackendStandIn::lock);
        on("POST", "media/internal/media/{id}/unlock", XEditBackendStandIn::unlock);
        on("POST", "media/internal/folders", XEditBackendStandIn::createFolder);
        on("POST", "media/internal/nle/media/replace", XEditBackendStandIn::replaceMedia);
        on("POST", "media/internal/media/{ids}/logs", XEditBackendStandIn::referenceLogs);
        on("POST", "media/internal/media/{id}/cover/{cover}/replace", XEditBackendStandIn::replaceCover);
        // uploads, and the files and pages the answers name
        on("POST", "upload/{ticket}", XEditBackendStandIn::upload);
        on("GET", "files/cover/{kind}/{file}", r -> file(XEditStandInFiles.png(320, 180, item("id", strip(r.var(1)), r.var(0)).get("color").getAsString()), "image/png"));
        on("GET", "files/pack/{kind}/{file}", XEditBackendStandIn::templatePackage);
        on("GET", "files/play/{file}", XEditBackendStandIn::preview);
        on("GET", "files/m/{file}", r -> mobjectFile(mobject(strip(r.var(0)))));
        on("GET", "files/m/{id}/cover.png", r -> {
            Mobject o = mobject(r.var(0));
            if (o.cover == null) {
                throw new Fail(404, "没有封面: " + o.id);
            }
            return file(o.cover, "image/png");
        });
        on("GET", "pages/{page}", XEditBackendStandIn::page);
        on("GET", "pages/third/{page}", XEditBackendStandIn::page);
    }

    // ------------------------------------------------------------------ start and settings

    /**
     * Starts the server on 127.0.0.1 at a free port (once; later calls return the same port).
     */
    public static synchronized int start() throws IOException {
        if (server == null) {
            load();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "xedit-backend-stand-in");
                t.setDaemon(true);
                return t;
            }));
            server.createContext("/", XEditBackendStandIn::serve);
            server.start();
            log("listening on " + getBaseUrl() + ", login mode " + loginMode);
        }
        return server.getAddress().getPort();
    }

    /**
     * "http://127.0.0.1:PORT/", the address the app's IP/PORT setting names.
     */
    public static String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * "public" (phone accounts) or "private" (staff accounts).
     */
    public static synchronized void setLoginMode(String mode) {
        loginMode = mode;
    }

    /**
     * The app version the server offers ("1.0.N"; the app compares N with its versionCode), or null
     * for the seed's.
     */
    public static synchronized void setApkVersion(String version) {
        apkVersion = version;
    }

    /**
     * What the server recorded, oldest first, each as "kind of username" (e.g. "stop_use of editor"),
     * then ": " and the JSON body for a record sent with one (a programme's name and duration, ...).
     */
    public static synchronized List<String> records() {
        return new ArrayList<>(records);
    }

    /**
     * The SMS code last sent to a phone number (what the server wrote to its log), or null.
     */
    public static synchronized String sentSmsCode(String phone) {
        String code = smsCodes.get(phone + "#5");
        return code != null ? code : smsCodes.get(phone + "#1");
    }

    /**
     * The feedback texts received so far, oldest first.
     */
    public static synchronized List<String> receivedSuggestions() {
        return new ArrayList<>(suggestions);
    }

    private static void load() throws IOException {
        try (InputStream in = XEditBackendStandIn.class.getResourceAsStream("/server/catalogue.json")) {
            if (in == null) {
                throw new IOException("server/catalogue.json is not on the class path");
            }
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        if (loginMode == null) {
            loginMode = System.getProperty("xedit.standin.loginMode", seed.getAsJsonObject("config").get("login_mode").getAsString());
        }
        uploadDir = Files.createTempDirectory("xedit-stand-in-uploads").toFile();
        uploadDir.deleteOnExit();
        nextId = 100000;
        for (JsonElement e : seed.getAsJsonArray("staff")) {
            JsonObject s = e.getAsJsonObject();
            Account a = new Account();
            a.id = s.get("id").getAsLong();
            a.username = s.get("username").getAsString();
            a.password = s.get("password").getAsString();
            a.nickname = s.get("nickname").getAsString();
            a.departmentName = s.get("department_name").getAsString();
            for (JsonElement p : s.getAsJsonArray("permissions")) {
                a.permissions.add(p.getAsString());
            }
            a.staff = true;
            accounts.put(a.id, a);
        }
        for (JsonElement e : seed.getAsJsonArray("materials")) {
            catalogue.add(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("share_materials")) {
            JsonObject s = e.getAsJsonObject();
            seedMedia(s, "share").creatorName = s.get("creator").getAsString();
        }
        for (JsonElement e : seed.getAsJsonArray("ccw_materials")) {
            JsonObject s = e.getAsJsonObject();
            Media m = seedMedia(s, "ccw");
            Account owner = accounts.get(s.get("owner").getAsLong());
            m.ownerId = owner.id;
            m.creatorName = owner.nickname;
        }
        for (JsonElement sec : seed.getAsJsonObject("sections").getAsJsonArray("material")) {
            for (JsonElement e : sec.getAsJsonObject().getAsJsonArray("items")) {
                JsonObject s = e.getAsJsonObject();
                seedMobject("third-" + s.get("id").getAsString(), s);
            }
        }
    }

    private static Media seedMedia(JsonObject s, String realm) throws IOException {
        Media m = new Media();
        m.id = s.get("id").getAsLong();
        m.realm = realm;
        m.name = s.get("name").getAsString();
        m.type = s.get("type").getAsInt();
        m.columnId = s.get("column_id").getAsLong();
        m.mobjectId = seedMobject(realm + "-" + m.id, s).id;
        m.created = m.modified = System.currentTimeMillis() / 1000 - 86400;
        library.put(m.id, m);
        return m;
    }

    /**
     * A media object made from a seed entry: a picture of its size and colour, a tone of its
     * length, or a video's movie header of its length and size.
     */
    private static Mobject seedMobject(String id, JsonObject s) throws IOException {
        Mobject o = new Mobject();
        o.id = id;
        o.name = s.get("name").getAsString();
        o.type = s.get("type").getAsInt();
        o.width = s.has("width") ? s.get("width").getAsInt() : 0;
        o.height = s.has("height") ? s.get("height").getAsInt() : 0;
        o.duration = s.has("duration") ? s.get("duration").getAsDouble() : 0;
        String color = s.has("color") ? s.get("color").getAsString() : null;
        if (o.type == 1) {
            o.ext = ".png";
            o.data = XEditStandInFiles.png(o.width, o.height, color);
        } else if (o.type == 3) {
            o.ext = ".wav";
            o.data = XEditStandInFiles.wav(o.duration, s.get("tone").getAsInt());
        } else {
            o.ext = ".mp4";
            o.data = XEditStandInFiles.mp4(o.width, o.height, o.duration);
        }
        o.cover = color == null ? null : XEditStandInFiles.png(320, 180, color);
        mobjects.put(o.id, o);
        return o;
    }

    private static void log(String message) {
        System.out.println("[backend stand-in] " + message);
    }

    // ------------------------------------------------------------------ routing

    private interface Handler {
        Object on(Req r) throws IOException;
    }

    private static final class Route {
        String method;
        Pattern pattern;
        Handler handler;
    }

    private static void on(String method, String path, Handler handler) {
        Route route = new Route();
        route.method = method;
        route.pattern = Pattern.compile(path.replaceAll("\\{[^/]+\\}", "([^/]+)"));
        route.handler = handler;
        ROUTES.add(route);
    }

    private static void serve(HttpExchange ex) throws IOException {
        Object result;
        int status = 200;
        try {
            Req r = new Req(ex);
            Handler handler = null;
            for (Route route : ROUTES) {
                Matcher m = route.pattern.matcher(r.path);
                if (route.method.equals(r.method) && m.matches()) {
                    handler = route.handler;
                    for (int i = 1; i <= m.groupCount(); i++) {
                        r.vars.add(URLDecoder.decode(m.group(i), "UTF-8"));
                    }
                    break;
                }
            }
            if (handler == null) {
                throw new Fail(404, "接口不存在: " + r.method + " " + r.path);
            }
            synchronized (XEditBackendStandIn.class) {
                result = handler.on(r);
            }
        } catch (RuntimeException | IOException e) {
            status = e instanceof Fail ? ((Fail) e).status : e instanceof IOException ? 500 : 400;
            JsonObject error = new JsonObject();
            error.addProperty("code", status);
            error.addProperty("message", e instanceof Fail ? e.getMessage() : (status == 500 ? "服务器内部错误: " : "请求有误: ") + e);
            result = error;
        }
        byte[] bytes;
        String type;
        if (result instanceof Raw) {
            bytes = ((Raw) result).data;
            type = ((Raw) result).type;
        } else {
            bytes = (result instanceof String ? (String) result : GSON.toJson(result)).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * An answer that makes the app's HTTP layer see an error: the status and a message.
     */
    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final class Raw {
        byte[] data;
        String type;
    }

    private static Raw file(byte[] data, String type) {
        Raw raw = new Raw();
        raw.data = data;
        raw.type = type;
        return raw;
    }

    private static final class Req {
        final String method;
        final String path;
        final Map<String, String> query = new HashMap<>();
        final List<String> vars = new ArrayList<>();
        final byte[] body;
        final HttpExchange ex;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            String p = ex.getRequestURI().getRawPath().replaceAll("^/+", "");
            // the app's API base URL ends in "/api/"; the files and pages it is given do not
            path = p.startsWith("api/") ? p.substring(4) : p;
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String pair : q.split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            }
            body = XEditStandInFiles.readAll(ex.getRequestBody());
        }

        String var(int i) {
            return vars.get(i);
        }

        long longVar(int i) {
            try {
                return Long.parseLong(vars.get(i));
            } catch (NumberFormatException e) {
                throw new Fail(400, "编号有误: " + vars.get(i));
            }
        }

        String q(String key) {
            return query.get(key);
        }

        long q(String key, long def) {
            String v = query.get(key);
            return v == null || v.isEmpty() ? def : Long.parseLong(v);
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        JsonElement jsonElement() {
            if (body.length == 0) {
                throw new Fail(400, "请求内容为空");
            }
            return JsonParser.parseString(text());
        }

        JsonObject json() {
            return jsonElement().getAsJsonObject();
        }

        String field(String key) {
            JsonElement e = json().get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }
    }

    // ------------------------------------------------------------------ accounts

    private static final class Account {
        long id;
        String username;
        String password;
        String nickname;
        String phone;
        String departmentName;
        final List<String> permissions = new ArrayList<>();
        boolean staff;
    }

    /**
     * The session token: the app sends it in X-CSRF-Token (the library token on the "media/" calls).
     */
    private static String token(Req r) {
        return r.header("X-CSRF-Token");
    }

    private static Account user(Req r) {
        String token = token(r);
        Account a = token == null ? null : sessions.get(token);
        if (a == null) {
            throw new Fail(401, token == null || token.isEmpty() ? "未登录，请先登录" : "登录已失效，请重新登录");
        }
        return a;
    }

    private static String newToken() {
        return Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
    }

    private static JsonObject staff(Account a) {
        JsonObject s = new JsonObject();
        s.addProperty("id", a.id);
        s.addProperty("username", a.username);
        s.addProperty("nickname", a.nickname);
        s.addProperty("department_name", a.departmentName);
        s.addProperty("third_user_id", a.staff ? "staff-" + a.id : null);
        // no account is ever given time: the app's expiry check stays in force
        s.addProperty("expire_seconds", 0);
        s.add("permissions", GSON.toJsonTree(a.permissions));
        return s;
    }

    private static JsonObject userJson(String token, Account a) {
        JsonObject u = new JsonObject();
        u.addProperty("token", token);
        u.add("user", staff(a));
        return u;
    }

    private static JsonObject config() {
        JsonObject c = seed.getAsJsonObject("config");
        String base = getBaseUrl();
        String version = apkVersion != null ? apkVersion : c.get("android_version_code").getAsString();
        JsonObject m = new JsonObject();
        m.addProperty("user_mode", "public".equals(loginMode) ? 1 : 2);
        m.addProperty("android_download_url2", base + "files/apk/app-" + version + ".apk");
        m.addProperty("android_version_code", version);
        m.addProperty("android_update_explain", c.get("android_update_explain").getAsString());
        m.addProperty("android_min_version", c.get("android_min_version").getAsString());
        m.addProperty("publish_player_url", base + "pages/player.html");
        m.addProperty("ai_audio_enabled", c.get("ai_audio_enabled").getAsBoolean());
        m.addProperty("voice_synthetic_enabled", c.get("voice_synthetic_enabled").getAsBoolean());
        m.addProperty("user_agreement", base + "pages/agreement.html");
        m.addProperty("privacy_policy", base + "pages/privacy.html");
        return m;
    }

    private static JsonObject envelope(Object data) {
        JsonObject e = new JsonObject();
        e.addProperty("code", 0);
        e.addProperty("message", "成功");
        e.add("data", GSON.toJsonTree(data));
        return e;
    }

    private static Account phoneAccount(String phone) {
        for (Account a : accounts.values()) {
            if (phone.equals(a.phone) && !a.staff) {
                return a;
            }
        }
        return null;
    }

    /**
     * type 5 asks for a sign-in code, type 1 for a registration code.
     */
    private static Object sendCode(Req r) {
        String phone = r.field("phone_number");
        String type = r.field("type");
        if (phone == null || phone.isEmpty()) {
            throw new Fail(400, "请输入手机号");
        }
        if ("5".equals(type) && phoneAccount(phone) == null) {
            throw new Fail(400, "该手机号尚未注册");
        }
        if ("1".equals(type) && phoneAccount(phone) != null) {
            throw new Fail(400, "该手机号已注册");
        }
        if (!"5".equals(type) && !"1".equals(type)) {
            throw new Fail(400, "验证码类型有误");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        smsCodes.put(phone + "#" + type, code);
        log("SMS code for " + phone + " (type " + type + "): " + code);
        return envelope(true);
    }

    private static void takeCode(String phone, String type, String code) {
        String sent = smsCodes.get(phone + "#" + type);
        if (sent == null || !sent.equals(code)) {
            throw new Fail(400, "验证码错误");
        }
        smsCodes.remove(phone + "#" + type);
    }

    private static Object phoneSignIn(Req r, boolean register) {
        String phone = r.field("phone_number");
        String code = r.field("verification_code");
        if (phone == null || code == null) {
            throw new Fail(400, "请输入手机号和验证码");
        }
        Account a = phoneAccount(phone);
        if (register) {
            if (a != null) {
                throw new Fail(400, "该手机号已注册");
            }
            takeCode(phone, "1", code);
            a = new Account();
            a.id = nextId++;
            a.phone = phone;
            a.username = phone;
            a.nickname = r.field("nickname");
            a.departmentName = r.field("organization");
            accounts.put(a.id, a);
        } else {
            if (a == null) {
                throw new Fail(400, "该手机号尚未注册");
            }
            takeCode(phone, "5", code);
        }
        return signIn(a);
    }

    private static JsonObject signIn(Account a) {
        String token = newToken();
        sessions.put(token, a);
        log("signed in " + a.username + " (" + (a.staff ? "staff" : "phone") + " account)");
        return userJson(token, a);
    }

    private static Object staffLogin(Req r) {
        String username = r.field("username");
        String password = r.field("password");
        for (Account a : accounts.values()) {
            if (a.staff && a.username.equals(username) && a.password.equals(password)) {
                return signIn(a);
            }
        }
        throw new Fail(400, "用户名或密码错误");
    }

    private static Object logout(Req r) {
        user(r);
        sessions.remove(token(r));
        return "true";
    }

    /**
     * Staff accounts use the library with their own session; phone accounts have no library
     * account and get an empty token.
     */
    private static Object ccwToken(Req r) {
        Account a = user(r);
        JsonObject t = new JsonObject();
        t.addProperty("token", a.staff ? token(r) : "");
        return t;
    }

    /**
     * The body is the token as the app sends it: "access_token=...".
     */
    private static Object use(Req r, String kind) throws IOException {
        String body = r.text().trim();
        Account a = sessions.get(URLDecoder.decode(body.substring(body.indexOf('=') + 1), "UTF-8"));
        return GSON.toJson(record(kind, a != null ? a : user(r), null));
    }

    private static long record(String kind, Account a, JsonObject body) {
        long id = nextId++;
        records.add(kind + " of " + a.username + (body == null ? "" : ": " + body));
        log("recorded " + kind + " #" + id + " of " + a.username + (body == null ? "" : ": " + body));
        return id;
    }

    private static Object suggestion(Req r) {
        Account a = user(r);
        String text = r.field("suggestion");
        if (text == null || text.trim().isEmpty()) {
            throw new Fail(400, "反馈内容不能为空");
        }
        suggestions.add(text);
        record("suggestion", a, r.json());
        return envelope(true);
    }

    // ------------------------------------------------------------------ catalogue

    private static String sid(JsonObject item) {
        return item.get("sid").getAsString();
    }

    private static String kind(JsonObject item) {
        return item.get("kind").getAsString();
    }

    /**
     * The catalogue entry of one of the kinds whose field key ("id" or "sid") is value, or null.
     */
    private static JsonObject find(String key, String value, String... kinds) {
        for (JsonObject item : catalogue) {
            if (Arrays.asList(kinds).contains(kind(item)) && item.get(key).getAsString().equals(value)) {
                return item;
            }
        }
        return null;
    }

    private static JsonObject item(String key, String value, String... kinds) {
        JsonObject item = find(key, value, kinds);
        if (item == null) {
            throw new Fail(404, "素材不存在: " + value);
        }
        return item;
    }

    private static String strip(String file) {
        int dot = file.lastIndexOf('.');
        return dot < 0 ? file : file.substring(0, dot);
    }

    private static boolean collected(Account a, long id) {
        return collections.getOrDefault(a.id, Collections.emptySet()).contains(id);
    }

    private static JsonArray groupsOf(JsonObject item) {
        JsonArray out = new JsonArray();
        if (item.has("groups")) {
            for (JsonElement g : item.getAsJsonArray("groups")) {
                for (JsonElement group : seed.getAsJsonArray("groups")) {
                    if (group.getAsJsonObject().get("id").getAsLong() == g.getAsLong()) {
                        out.add(groupJson(group.getAsJsonObject()));
                    }
                }
            }
        }
        return out;
    }

    private static JsonObject groupJson(JsonObject group) {
        JsonObject g = new JsonObject();
        g.addProperty("id", group.get("id").getAsLong());
        g.addProperty("name", group.get("name").getAsString());
        g.addProperty("weight", group.get("weight").getAsInt());
        return g;
    }

    private static Object groups(Req r, String kind) {
        user(r);
        String category = r.q("category");
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("groups")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("kind").getAsString().equals(kind)
                    && (category == null || category.isEmpty() || !g.has("category") || g.get("category").getAsString().equals(category))) {
                out.add(groupJson(g));
            }
        }
        return out;
    }

    /**
     * A catalogue entry in the shape MaterialList.Material reads, with the caller's collected
     * state and the addresses of its cover and package on this server.
     */
    private static JsonObject materialJson(JsonObject item, Account a) {
        String kind = kind(item);
        String base = getBaseUrl();
        long id = item.get("id").getAsLong();
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.addProperty("name", item.get("name").getAsString());
        m.addProperty(SID_FIELDS.get(kind), sid(item));
        if (item.has("category")) {
            m.addProperty("category", item.get("category").getAsString());
        }
        m.add("groups", groupsOf(item));
        m.addProperty("is_enabled", !item.has("enabled") || item.get("enabled").getAsBoolean());
        m.addProperty("is_collect", collected(a, id));
        m.addProperty("cover_url", base + "files/cover/" + kind + "/" + id + ".png");
        m.addProperty("mobject_url", item.has("mobject") ? url(mobject(item.get("mobject").getAsString()))
                : base + "files/pack/" + kind + "/" + sid(item) + ".zip");
        if (kind.equals("music")) {
            m.addProperty("video_url", base + "files/play/" + sid(item) + ".wav");
        }
        if (kind.equals("prj-template")) {
            m.addProperty("video_url", base + "files/play/" + sid(item) + ".mp4");
            m.addProperty("prj_type", item.get("prj_type").getAsString());
            m.addProperty("ratio", item.get("ratio").getAsString());
            // the catalogue counts seconds, the app reads milliseconds
            m.addProperty("duration", Math.round(item.get("duration").getAsDouble() * 1000));
            m.addProperty("description", item.has("description") ? item.get("description").getAsString() : "");
        }
        if (item.has("fonts")) {
            JsonArray refs = new JsonArray();
            for (JsonElement f : item.getAsJsonArray("fonts")) {
                JsonObject ref = new JsonObject();
                ref.addProperty("id", f.getAsString());
                ref.addProperty("type", "font");
                refs.add(ref);
            }
            m.add("ref_resources", refs);
        }
        if (item.has("project_configs")) {
            m.add("project_configs", item.get("project_configs"));
        }
        return m;
    }

    /**
     * One page of a catalogue, filtered by the query: category, group, name, enabled, state (every
     * entry is published, state 2); mine=true keeps what the caller has collected.
     */
    private static Object list(Req r, boolean mine, String... kinds) {
        Account a = user(r);
        List<String> kindList = Arrays.asList(kinds);
        String category = r.q("category");
        long group = r.q("group", 0);
        String name = r.q("name");
        boolean enabledOnly = "1".equals(r.q("enabled"));
        boolean published = r.q("state", 2) == 2;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : catalogue) {
            if (!published || !kindList.contains(kind(item))) {
                continue;
            }
            JsonObject m = materialJson(item, a);
            if ((category != null && !category.isEmpty() && !category.equals(item.has("category") ? item.get("category").getAsString() : null))
                    || (group != 0 && !(item.has("groups") && item.getAsJsonArray("groups").contains(new JsonPrimitive(group))))
                    || (name != null && !name.isEmpty() && !item.get("name").getAsString().contains(name))
                    || (enabledOnly && !m.get("is_enabled").getAsBoolean())
                    || (mine && !m.get("is_collect").getAsBoolean())) {
                continue;
            }
            found.add(m);
        }
        return page(r, found);
    }

    private static JsonObject page(Req r, List<JsonObject> found) {
        int page = (int) Math.max(1, r.q("page", 1));
        int size = (int) Math.max(1, r.q("size", 20));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            data.add(found.get(i));
        }
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }

    /**
     * The entries named by a comma list of their string ids, in the order asked; unknown ids are
     * left out.
     */
    private static Object multi(Req r, String... kinds) {
        Account a = user(r);
        JsonArray out = new JsonArray();
        for (String sid : r.var(0).split(",")) {
            JsonObject item = find("sid", sid.trim(), kinds);
            if (item != null) {
                out.add(materialJson(item, a));
            }
        }
        return out;
    }

    private static Object collect(Req r, String... kinds) {
        Account a = user(r);
        return setCollected(r, a, item("id", r.var(0), kinds).get("id").getAsLong());
    }

    /**
     * The body is a bare flag: true collects, false uncollects.
     */
    private static String setCollected(Req r, Account a, long id) {
        JsonElement e = r.jsonElement();
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isBoolean()) {
            throw new Fail(400, "收藏状态有误");
        }
        Set<Long> set = collections.computeIfAbsent(a.id, k -> new HashSet<>());
        if (e.getAsBoolean()) {
            set.add(id);
        } else {
            set.remove(id);
        }
        return "true";
    }

    /**
     * Binds an uploaded project template: it joins the catalogue, published, in the groups asked,
     * with the name, description, ratio and duration its package's project.manifest gives.
     */
    private static Object bindTemplateProject(Req r) throws IOException {
        Account a = user(r);
        if (!a.permissions.contains("project_template.upload")) {
            throw new Fail(403, "没有上传工程模板的权限");
        }
        JsonObject body = r.json();
        Mobject o = mobject(body.get("mobject_id").getAsString());
        JsonArray groups = new JsonArray();
        for (JsonElement g : body.getAsJsonArray("groups")) {
            long gid = g.getAsJsonObject().get("id").getAsLong();
            boolean known = false;
            for (JsonElement group : seed.getAsJsonArray("groups")) {
                known |= group.getAsJsonObject().get("kind").getAsString().equals("prj-template") && group.getAsJsonObject().get("id").getAsLong() == gid;
            }
            if (!known) {
                throw new Fail(400, "分组不存在: " + gid);
            }
            groups.add(gid);
        }
        Element manifest = manifest(o);
        JsonObject item = new JsonObject();
        long id = nextId++;
        item.addProperty("kind", "prj-template");
        item.addProperty("id", id);
        item.addProperty("sid", "prj-" + id);
        item.addProperty("name", text(manifest, "name"));
        item.addProperty("description", text(manifest, "description"));
        item.add("groups", groups);
        item.addProperty("prj_type", "xedit");
        item.addProperty("ratio", text(manifest, "aspectRatio", "numerator") + ":" + text(manifest, "aspectRatio", "denominator"));
        // the manifest counts frames at its frame rate, the catalogue seconds
        item.addProperty("duration", Long.parseLong(text(manifest, "duration")) * Double.parseDouble(text(manifest, "framerate", "denominator"))
                / Double.parseDouble(text(manifest, "framerate", "numerator")));
        item.addProperty("color", "606060");
        item.addProperty("mobject", o.id);
        catalogue.add(item);
        return GSON.toJson(id);
    }

    /**
     * The root element of the project.manifest in an uploaded template package (a zip).
     */
    private static Element manifest(Mobject o) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(o.file.toPath()))) {
            for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
                if (e.getName().equals("project.manifest")) {
                    return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(zip).getDocumentElement();
                }
            }
        } catch (ParserConfigurationException | SAXException e) {
            throw new Fail(400, "模板清单有误: " + e.getMessage());
        }
        throw new Fail(400, "模板包中没有 project.manifest");
    }

    /**
     * The text of the element the path of tag names leads to below e.
     */
    private static String text(Element e, String... path) {
        for (String tag : path) {
            e = (Element) e.getElementsByTagName(tag).item(0);
            if (e == null) {
                throw new Fail(400, "模板清单缺少 " + tag);
            }
        }
        return e.getTextContent();
    }

    // ------------------------------------------------------------------ media objects and uploads

    private static final class Mobject {
        String id;
        String name;
        String ext;
        int type;
        int width;
        int height;
        double duration;
        byte[] data;
        File file;
        byte[] cover;
        String text;
    }

    private static Mobject mobject(String id) {
        Mobject o = mobjects.get(id);
        if (o == null) {
            throw new Fail(404, "媒体对象不存在: " + id);
        }
        return o;
    }

    private static long size(Mobject o) {
        return o.data != null ? o.data.length : o.file.length();
    }

    private static String url(Mobject o) {
        return getBaseUrl() + "files/m/" + o.id + o.ext;
    }

    private static String coverUrl(Mobject o) {
        return getBaseUrl() + "files/m/" + o.id + "/cover.png";
    }

    private static Raw mobjectFile(Mobject o) throws IOException {
        byte[] data = o.data != null ? o.data : Files.readAllBytes(o.file.toPath());
        String type = o.type == 1 ? "image/png" : o.type == 3 ? "audio/wav" : "application/octet-stream";
        return file(data, type);
    }

    /**
     * An uploader address for the caller: a one-off path under /api/upload/.
     */
    private static Object uploader(Req r, String purpose) {
        user(r);
        String ticket = newToken();
        uploadTickets.put(ticket, purpose);
        return GSON.toJson(getBaseUrl() + "api/upload/" + ticket);
    }

    /**
     * Keeps the first file part on disk as a new media object; answers in UploadResult's shape.
     */
    private static Object upload(Req r) throws IOException {
        JsonObject result = new JsonObject();
        String purpose = uploadTickets.remove(r.var(0));
        List<XEditStandInFiles.Part> parts = XEditStandInFiles.multipart(r.header("Content-Type"), r.body);
        if (purpose == null || parts.isEmpty() || parts.get(0).filename == null) {
            result.addProperty("error", purpose == null ? 403 : 400);
            result.addProperty("message", purpose == null ? "上传地址无效或已过期" : "没有收到文件");
            return result;
        }
        XEditStandInFiles.Part part = parts.get(0);
        Mobject o = new Mobject();
        o.id = "up-" + newToken();
        o.name = part.filename;
        int dot = part.filename.lastIndexOf('.');
        o.ext = dot < 0 ? "" : part.filename.substring(dot).toLowerCase();
        o.file = new File(uploadDir, o.id + o.ext);
        Files.write(o.file.toPath(), part.data);
        o.file.deleteOnExit();
        List<String> images = Arrays.asList(".png", ".jpg", ".jpeg", ".gif", ".webp", ".bmp");
        List<String> audios = Arrays.asList(".wav", ".mp3", ".aac", ".m4a", ".amr", ".flac");
        o.type = images.contains(o.ext) ? 1 : audios.contains(o.ext) ? 3 : Arrays.asList(".xedit", ".zip").contains(o.ext) ? 5 : 2;
        int[] wh = XEditStandInFiles.pngSize(part.data);
        if (wh != null) {
            o.width = wh[0];
            o.height = wh[1];
        }
        o.duration = Math.max(0, XEditStandInFiles.wavSeconds(part.data));
        for (Mobject other : mobjects.values()) {
            // a sound this server synthesized keeps its text when it comes back
            if (other.text != null && Arrays.equals(Files.readAllBytes(other.file.toPath()), part.data)) {
                o.text = other.text;
            }
        }
        mobjects.put(o.id, o);
        log("upload " + part.filename + " (" + part.data.length + " bytes, for " + purpose + ") kept as " + o.file);
        result.addProperty("id", o.id);
        result.addProperty("error", 0);
        return result;
    }

    private static Object tmpMedia(Req r) {
        user(r);
        JsonObject t = new JsonObject();
        t.addProperty("url", url(mobject(r.var(0))));
        return t;
    }

    /**
     * The original (empty name) and, for a video larger than 1080p or an audio, one smaller
     * version, as the media-info callers pick them.
     */
    private static List<JsonObject> versions(Mobject o) {
        List<JsonObject> list = new ArrayList<>();
        list.add(version(o, "", o.width, o.height));
        int longSide = Math.max(o.width, o.height);
        if (o.type == 2 && longSide > 1920) {
            list.add(version(o, "1080p", o.width * 1920 / longSide, o.height * 1920 / longSide));
        } else if (o.type == 3) {
            list.add(version(o, "standard", 0, 0));
        }
        return list;
    }

    private static JsonObject version(Mobject o, String name, int width, int height) {
        JsonObject v = new JsonObject();
        v.addProperty("name", name);
        v.addProperty("url", url(o));
        v.addProperty("size", size(o));
        v.addProperty("width", width);
        v.addProperty("height", height);
        v.addProperty("duration", (long) Math.ceil(o.duration));
        return v;
    }

    // ------------------------------------------------------------------ libraries

    private static final class Media {
        long id;
        String realm;
        String name;
        int type;
        long columnId;
        long folderId;
        String idPath = "0";
        long ownerId;
        String creatorName;
        String mobjectId;
        String coverMobjectId;
        long created;
        long modified;
        long lockUser;
        long lockTime;
        long lockUntil;
    }

    /**
     * Whether a library column may be viewed (it is visible) or, with upload, uploaded to.
     */
    private static boolean allowed(long column, boolean upload) {
        for (JsonElement e : seed.getAsJsonArray("ccw_columns")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("id").getAsLong() == column) {
                return c.get("visible").getAsBoolean() && (!upload || c.get("member_permissions").toString().contains("\"upload\""));
            }
        }
        return false;
    }

    private static void column(long column, boolean upload) {
        if (!allowed(column, upload)) {
            throw new Fail(403, "没有该栏目的" + (upload ? "上传" : "查看") + "权限");
        }
    }

    private static boolean canSee(Media m, Account a) {
        return m.columnId == 0 ? m.ownerId == a.id : allowed(m.columnId, false);
    }

    private static Object columns(Req r, String key) {
        user(r);
        return seed.get(key);
    }

    private static Media media(Req r, long id) {
        Account a = user(r);
        Media m = library.get(id);
        if (m == null || !m.realm.equals("ccw")) {
            throw new Fail(404, "素材不存在: " + id);
        }
        if (!canSee(m, a)) {
            throw new Fail(403, "没有该素材的权限");
        }
        return m;
    }

    private static JsonObject mediaJson(Media m, Account a) {
        JsonObject j = new JsonObject();
        j.addProperty("id", m.id);
        j.addProperty("name", m.name);
        j.addProperty("type", m.type);
        j.addProperty("column_id", m.columnId);
        j.addProperty("id_path", m.idPath);
        j.addProperty("creator_nickname", m.creatorName);
        j.addProperty("creation_time", m.created);
        j.addProperty("last_modification_time", m.modified);
        JsonArray devices = new JsonArray();
        devices.add("android");
        j.add("update_device", devices);
        if (m.mobjectId != null) {
            Mobject o = mobject(m.mobjectId);
            j.addProperty("mobject_id", o.id);
            j.addProperty("mobject_url", url(o));
            j.addProperty("size", size(o));
            j.addProperty("duration", (long) Math.ceil(o.duration));
            String cover = m.coverMobjectId != null ? url(mobject(m.coverMobjectId))
                    : o.type == 1 ? url(o) : o.cover != null ? coverUrl(o) : null;
            j.addProperty("cover_url", cover);
            if (m.type == 5) {
                JsonObject meta = new JsonObject();
                meta.addProperty("nle_width", o.width > 0 ? o.width : 1920);
                meta.addProperty("nle_height", o.height > 0 ? o.height : 1080);
                j.add("file_metadata", meta);
            }
        }
        if (m.realm.equals("share")) {
            j.addProperty("is_collect", collected(a, m.id));
        }
        return j;
    }

    /**
     * Lists a library: "my" (the caller's own, column 0), "ccw" (one column; column 0: every column
     * the caller may see), "share" (the public library; mine=true for the caller's collection).
     * Query: type (comma list), keyword or name, column, folder; without a keyword the folder's own
     * items (folder -1: all), with one the whole folder below.
     */
    private static Object libraryList(Req r, String which, boolean mine) {
        Account a = user(r);
        Set<String> types = new HashSet<>(Arrays.asList((r.q("type") == null ? "" : r.q("type")).split(",")));
        String keyword = r.q("keyword") != null ? r.q("keyword") : r.q("name");
        long column = r.q("column", 0);
        long folder = r.q("folder", -1);
        if (which.equals("ccw") && column != 0) {
            column(column, false);
        }
        List<JsonObject> found = new ArrayList<>();
        for (Media m : library.values()) {
            boolean inLibrary = which.equals("share") ? m.realm.equals("share") && (column == 0 || m.columnId == column)
                    : m.realm.equals("ccw") && (which.equals("my") ? m.columnId == 0 && m.ownerId == a.id
                    : column == 0 ? m.columnId != 0 && canSee(m, a) : m.columnId == column);
            boolean inFolder = keyword == null || keyword.isEmpty() ? folder < 0 || m.folderId == folder
                    : folder <= 0 || ("/" + m.idPath + "/").contains("/" + folder + "/");
            if (inLibrary && inFolder && types.contains(String.valueOf(m.type))
                    && (keyword == null || m.name.contains(keyword))
                    && (!mine || collected(a, m.id))) {
                found.add(mediaJson(m, a));
            }
        }
        return page(r, found);
    }

    private static Object collectShare(Req r) {
        Account a = user(r);
        Media m = library.get(r.longVar(0));
        if (m == null || !m.realm.equals("share")) {
            throw new Fail(404, "素材不存在: " + r.var(0));
        }
        return setCollected(r, a, m.id);
    }

    /**
     * PublicMaterialInfo of the given media object ids; unknown ids are left out.
     */
    private static Object publicMediaInfo(Req r) {
        user(r);
        JsonArray out = new JsonArray();
        for (String id : r.var(0).split(",")) {
            Mobject o = mobjects.get(id.trim());
            if (o == null) {
                continue;
            }
            JsonObject info = new JsonObject();
            info.addProperty("id", o.id);
            info.addProperty("name", o.name);
            info.addProperty("type", o.type);
            JsonArray versions = new JsonArray();
            for (JsonObject v : versions(o)) {
                JsonObject pv = new JsonObject();
                pv.addProperty("name", v.get("name").getAsString());
                pv.addProperty("size", v.get("size").getAsLong());
                JsonObject access = new JsonObject();
                access.addProperty("path", v.get("url").getAsString());
                pv.add("access_info", access);
                JsonObject meta = new JsonObject();
                meta.addProperty("duration", v.get("duration").getAsLong());
                meta.addProperty("width", v.get("width").getAsInt());
                meta.addProperty("height", v.get("height").getAsInt());
                pv.add("metadata", meta);
                versions.add(pv);
            }
            info.add("versions", versions);
            out.add(info);
        }
        return out;
    }

    /**
     * CcwMaterialInfo of the library materials the caller may see that hold the given media
     * object ids.
     */
    private static Object ccwMediaInfo(Req r) {
        Account a = user(r);
        JsonArray out = new JsonArray();
        for (JsonElement e : r.jsonElement().getAsJsonArray()) {
            for (Media m : library.values()) {
                if (!m.realm.equals("ccw") || !e.getAsString().equals(m.mobjectId) || !canSee(m, a)) {
                    continue;
                }
                Mobject o = mobject(m.mobjectId);
                JsonObject info = new JsonObject();
                info.addProperty("id", m.id);
                info.addProperty("mobject_id", o.id);
                info.addProperty("name", m.name);
                info.addProperty("type", m.type);
                info.addProperty("url", url(o));
                info.addProperty("size", size(o));
                info.addProperty("width", o.width);
                info.addProperty("height", o.height);
                info.add("versions", GSON.toJsonTree(versions(o)));
                out.add(info);
            }
        }
        return out;
    }

    /**
     * A new material or folder (type -1) of the caller in the library (column 0) or a column.
     */
    private static Media newMedia(Account a, String name, int type, long column, long folder) {
        if (column != 0) {
            column(column, true);
        }
        Media m = new Media();
        m.id = nextId++;
        m.realm = "ccw";
        m.name = name;
        m.type = type;
        m.columnId = column;
        if (folder > 0) {
            Media parent = library.get(folder);
            if (parent == null || parent.type != -1 || parent.columnId != column) {
                throw new Fail(404, "文件夹不存在: " + folder);
            }
            m.idPath = parent.idPath + "/" + parent.id;
        }
        m.folderId = Math.max(0, folder);
        m.ownerId = a.id;
        m.creatorName = a.nickname;
        m.created = m.modified = System.currentTimeMillis() / 1000;
        library.put(m.id, m);
        return m;
    }

    /**
     * Binds uploaded media objects; answers {material id: media object id}.
     */
    private static Object bindMedia(Req r) {
        Account a = user(r);
        JsonObject body = r.json();
        Map<String, String> out = new LinkedHashMap<>();
        for (JsonElement e : body.getAsJsonArray("media")) {
            JsonObject item = e.getAsJsonObject();
            Mobject o = mobject(item.get("mobject_id").getAsString());
            String name = item.get("name").getAsString();
            Media m = newMedia(a, name, o.type == 5 || name.endsWith(".xedit") ? 5 : o.type, body.get("column_id").getAsLong(),
                    item.has("folder_id") ? item.get("folder_id").getAsLong() : 0);
            m.mobjectId = o.id;
            out.put(String.valueOf(m.id), o.id);
        }
        return out;
    }

    private static Object createFolder(Req r) {
        Account a = user(r);
        JsonObject body = r.json();
        String name = body.get("name").getAsString().trim();
        if (name.isEmpty()) {
            throw new Fail(400, "文件夹名称不能为空");
        }
        Media m = newMedia(a, name, -1, body.get("column_id").getAsLong(), body.has("folder_id") ? body.get("folder_id").getAsLong() : 0);
        return GSON.toJson(m.id);
    }

    private static boolean locked(Media m) {
        return m.lockUser != 0 && m.lockUntil > System.currentTimeMillis();
    }

    private static void notLockedByOther(Media m, Account a, String then) {
        if (locked(m) && m.lockUser != a.id) {
            throw new Fail(409, "素材正在被" + accounts.get(m.lockUser).nickname + "编辑" + then);
        }
    }

    /**
     * Empty when the material is free, else the lock in CcwMaterialLock's shape.
     */
    private static Object lockState(Req r) {
        Media m = media(r, r.longVar(0));
        if (!locked(m)) {
            return "";
        }
        Account owner = accounts.get(m.lockUser);
        JsonObject l = new JsonObject();
        l.addProperty("lock_time", m.lockTime);
        l.addProperty("creator_id", owner.id);
        l.addProperty("creator_username", owner.username);
        l.addProperty("creator_nickname", owner.nickname);
        return l;
    }

    /**
     * The body is the lock's length in minutes; locking again renews it.
     */
    private static Object lock(Req r) {
        Account a = user(r);
        Media m = media(r, r.longVar(0));
        long minutes = r.jsonElement().getAsLong();
        if (minutes <= 0) {
            throw new Fail(400, "锁定时长有误");
        }
        notLockedByOther(m, a, "");
        if (!locked(m) || m.lockUser != a.id) {
            m.lockTime = System.currentTimeMillis() / 1000;
        }
        m.lockUser = a.id;
        m.lockUntil = System.currentTimeMillis() + minutes * 60000;
        return "true";
    }

    private static Object unlock(Req r) {
        Media m = media(r, r.longVar(0));
        notLockedByOther(m, user(r), "，无法解锁");
        m.lockUser = 0;
        m.lockUntil = 0;
        return "true";
    }

    private static Object replaceMedia(Req r) {
        JsonObject body = r.json();
        Media m = media(r, body.get("target_id").getAsLong());
        Mobject o = mobject(body.get("source_id").getAsString());
        notLockedByOther(m, user(r), "");
        m.mobjectId = o.id;
        m.modified = System.currentTimeMillis() / 1000;
        return "true";
    }

    private static Object replaceCover(Req r) {
        Media m = media(r, r.longVar(0));
        Mobject cover = mobject(r.var(1));
        if (cover.type != 1) {
            throw new Fail(400, "封面必须是图片");
        }
        m.coverMobjectId = cover.id;
        m.modified = System.currentTimeMillis() / 1000;
        return "true";
    }

    private static Object referenceLogs(Req r) {
        for (String id : r.var(0).split(",")) {
            media(r, Long.parseLong(id.trim()));
        }
        log("reference log on " + r.var(0) + ": " + r.json());
        return "true";
    }

    // ------------------------------------------------------------------ third-party sections

    private static Object sections(Req r, String which) {
        user(r);
        String base = getBaseUrl();
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonObject("sections").getAsJsonArray(which)) {
            JsonObject s = e.getAsJsonObject();
            long id = s.get("id").getAsLong();
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("name", s.get("name").getAsString());
            o.addProperty("app_type", s.get("app_type").getAsInt());
            o.addProperty("weight", s.get("weight").getAsInt());
            if (s.has("app_id")) {
                o.addProperty("app_id", s.get("app_id").getAsString());
                o.addProperty("url", base + "pages/third/" + id + ".html");
                o.addProperty("api_url", base + "api/third/" + id + "/media");
            }
            if (s.has("output_types")) {
                o.add("output_types", s.get("output_types"));
                o.addProperty("app_url", base + "pages/third/" + id + ".html");
                o.addProperty("avatar_url", base + "pages/third/" + id + ".png");
            }
            out.add(o);
        }
        return out;
    }

    /**
     * ThirdPlatformMaterialInfo of a section's items (its cover field is camel-cased).
     */
    private static Object thirdMediaInfo(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : r.jsonElement().getAsJsonArray()) {
            Mobject o = mobjects.get("third-" + e.getAsString());
            if (o == null) {
                continue;
            }
            JsonObject info = new JsonObject();
            info.addProperty("id", e.getAsString());
            info.addProperty("name", o.name);
            info.addProperty("type", o.type);
            info.addProperty("duration", o.duration);
            info.addProperty("coverUrl", coverUrl(o));
            info.add("versions", GSON.toJsonTree(versions(o)));
            out.add(info);
        }
        return out;
    }

    // ------------------------------------------------------------------ tools

    private static Object voices(Req r) {
        user(r);
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("voices")) {
            JsonObject v = e.getAsJsonObject();
            if (r.q("state") == null || r.q("state").equals(v.get("state").getAsString())) {
                JsonObject o = new JsonObject();
                o.addProperty("voice_id", v.get("voice_id").getAsLong());
                o.addProperty("voice_name", v.get("voice_name").getAsString());
                out.add(o);
            }
        }
        return out;
    }

    /**
     * Speaks the text with espeak-ng into a WAV kept as a media object; answers its address.
     */
    private static Object textToSpeech(Req r) throws IOException {
        user(r);
        JsonObject body = r.json();
        String content = body.has("content") ? body.get("content").getAsString() : "";
        if (content.trim().isEmpty()) {
            throw new Fail(400, "合成内容不能为空");
        }
        JsonObject voice = null;
        for (JsonElement e : seed.getAsJsonArray("voices")) {
            if (e.getAsJsonObject().get("voice_id").getAsLong() == body.get("voice_id").getAsLong() && e.getAsJsonObject().get("state").getAsInt() == 1) {
                voice = e.getAsJsonObject();
            }
        }
        if (voice == null) {
            throw new Fail(404, "发音人不存在或已停用");
        }
        Mobject o = new Mobject();
        o.id = "tts-" + newToken();
        o.name = o.id + ".wav";
        o.ext = ".wav";
        o.type = 3;
        o.file = new File(uploadDir, o.name);
        o.file.deleteOnExit();
        Process p = new ProcessBuilder("espeak-ng", "-v", voice.get("espeak").getAsString(), "-w", o.file.getAbsolutePath(), "--", content)
                .redirectErrorStream(true).start();
        try {
            String output = new String(XEditStandInFiles.readAll(p.getInputStream()), StandardCharsets.UTF_8);
            if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0 || !o.file.isFile()) {
                throw new Fail(500, "语音合成失败: " + output.trim());
            }
        } catch (InterruptedException e) {
            throw new Fail(500, "语音合成被中断");
        }
        o.duration = XEditStandInFiles.wavSeconds(Files.readAllBytes(o.file.toPath()));
        o.text = content;
        mobjects.put(o.id, o);
        return GSON.toJson(url(o));
    }

    /**
     * There is no speech recogniser here: audio this server synthesized gives back its text
     * (status 3), any other audio or music a failure (status 4).
     */
    private static Object toText(Req r, boolean music) {
        user(r);
        Mobject o = music ? null : mobject(r.var(0));
        if (music) {
            item("sid", r.var(0), "music");
        }
        JsonObject info = new JsonObject();
        if (o == null || o.text == null) {
            info.addProperty("status", 4);
            info.addProperty("result", "替身服务器没有语音识别，无法识别这段音频");
            return info;
        }
        long start = r.q("start", 0);
        long stop = r.q("stop", 0);
        long durationMs = (long) (o.duration * 1000);
        JsonObject span = new JsonObject();
        span.addProperty("begin_time", start);
        span.addProperty("end_time", stop > start ? Math.min(stop, durationMs) : durationMs);
        span.addProperty("text", o.text);
        JsonArray spans = new JsonArray();
        spans.add(span);
        info.addProperty("status", 3);
        info.add("info", spans);
        return info;
    }

    // ------------------------------------------------------------------ files and pages

    /**
     * The file a template package is made around (PACKAGE_FILES names it), also served as the
     * preview of music (a tone) and project templates (placeholder bytes).
     */
    private static byte[] packageFile(JsonObject item) throws IOException {
        if (kind(item).equals("music")) {
            return XEditStandInFiles.wav(item.get("duration").getAsDouble(), item.get("tone").getAsInt());
        }
        if (kind(item).equals("prj-template")) {
            return ("stand-in video placeholder " + sid(item)).getBytes(StandardCharsets.UTF_8);
        }
        return XEditStandInFiles.png(320, 180, item.get("color").getAsString());
    }

    /**
     * A template package in the layout XEditEngine loads: preview.png, config.json (the entry's
     * fields, its id and the file it names) and the kind's file; a project template adds its
     * project.xedit and the files its slots name. Fonts come without a font file: none can be
     * shipped here.
     */
    private static Object templatePackage(Req r) throws IOException {
        String kind = r.var(0);
        String sid = strip(r.var(1));
        JsonObject item = find("sid", sid, kind);
        if (item == null) {
            throw new Fail(404, "模板不存在: " + sid);
        }
        Map<String, byte[]> entries = new LinkedHashMap<>();
        entries.put("preview.png", XEditStandInFiles.png(320, 180, item.get("color").getAsString()));
        JsonObject descriptor = item.deepCopy();
        descriptor.remove("sid");
        descriptor.remove("color");
        descriptor.addProperty(SID_FIELDS.get(kind), sid);
        String file = PACKAGE_FILES.get(kind);
        if (file != null) {
            descriptor.addProperty("filename", file);
            entries.put(file, packageFile(item));
        }
        if (kind.equals("prj-template")) {
            entries.put("project.xedit", templateProject(item, entries));
        }
        entries.put("config.json", GSON.toJson(descriptor).getBytes(StandardCharsets.UTF_8));
        return file(XEditStandInFiles.zip(entries), "application/zip");
    }

    /**
     * A seeded project template's project file in the engine's saved form, as the app's template
     * upload writes it: one main track whose clips are the seed's slots (pictures or videos that
     * share its duration, in frames at the file's rate), each naming its file by its bare name;
     * those files join the package.
     */
    private static byte[] templateProject(JsonObject item, Map<String, byte[]> entries) throws IOException {
        String[] ratio = item.get("ratio").getAsString().split(":");
        int num = Integer.parseInt(ratio[0]);
        int den = Integer.parseInt(ratio[1]);
        int width = num >= den ? 1920 : 1920 * num / den;
        int height = num >= den ? 1920 * den / num : 1920;
        JsonArray slots = item.getAsJsonArray("slots");
        double seconds = item.get("duration").getAsDouble() / slots.size();
        long frames = Math.round(seconds * TEMPLATE_FRAME_RATE);
        JsonArray medias = new JsonArray();
        JsonArray clips = new JsonArray();
        for (int i = 0; i < slots.size(); i++) {
            boolean image = slots.get(i).getAsString().equals("image");
            // handles in the file: media 1, 3, 5..., each one's clip the next
            long mediaId = 2 * i + 1;
            String file = mediaId + (image ? ".png" : ".mp4");
            entries.put(file, image ? XEditStandInFiles.png(width, height, item.get("color").getAsString())
                    : XEditStandInFiles.mp4(width, height, seconds));
            JsonObject media = new JsonObject();
            media.addProperty("id", mediaId);
            media.addProperty("type", (image ? XEditMediaType.EMediaType_Image : XEditMediaType.EMediaType_AV).swigValue());
            media.addProperty("path", file);
            media.addProperty("duration", frames);
            media.addProperty("width", width);
            media.addProperty("height", height);
            medias.add(media);
            JsonObject clip = new JsonObject();
            clip.addProperty("id", mediaId + 1);
            clip.addProperty("type", (image ? EClipType.EClipType_Image : EClipType.EClipType_AV).swigValue());
            clip.addProperty("mediaId", mediaId);
            clip.addProperty("offsetOnTrack", i * frames);
            clip.addProperty("duration", frames);
            clip.addProperty("durationInMedia", frames);
            clips.add(clip);
        }
        JsonObject track = new JsonObject();
        track.addProperty("id", 2 * slots.size() + 1);
        track.addProperty("type", ETrackType.ETrackType_AV.swigValue());
        track.add("clips", clips);
        JsonArray tracks = new JsonArray();
        tracks.add(track);
        JsonObject size = new JsonObject();
        for (String side : new String[]{"", "Play", "Generate"}) {
            size.addProperty("n" + side + "Width", width);
            size.addProperty("n" + side + "Height", height);
        }
        size.addProperty("nSampleRate", 44100);
        size.addProperty("nChannelCount", 2);
        size.addProperty("nBitsPerSample", 16);
        JsonObject setting = engineStruct("ProjectSetting", size);
        setting.getAsJsonObject("s").add("rAspectRatio", rational(num, den));
        setting.getAsJsonObject("s").add("rFrameRate", rational(TEMPLATE_FRAME_RATE, 1));
        JsonObject project = new JsonObject();
        project.addProperty("name", item.get("name").getAsString());
        project.addProperty("frameRate", TEMPLATE_FRAME_RATE);
        project.add("setting", setting);
        project.add("medias", medias);
        project.add("tracks", tracks);
        return GSON.toJson(project).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * A struct as the engine saves it: its type, field values, embedded structs and items.
     */
    private static JsonObject engineStruct(String type, JsonObject values) {
        JsonObject struct = new JsonObject();
        struct.addProperty("type", type);
        struct.add("v", values);
        struct.add("s", new JsonObject());
        struct.add("items", new JsonArray());
        return struct;
    }

    private static JsonObject rational(int num, int den) {
        JsonObject values = new JsonObject();
        values.addProperty("nNum", num);
        values.addProperty("nDen", den);
        return engineStruct("Rational", values);
    }

    private static Object preview(Req r) throws IOException {
        JsonObject item = item("sid", strip(r.var(0)), "music", "prj-template");
        return file(packageFile(item), kind(item).equals("music") ? "audio/wav" : "video/mp4");
    }

    private static Object page(Req r) throws IOException {
        String name = r.path.substring("pages/".length());
        JsonObject config = seed.getAsJsonObject("config");
        String title;
        String body;
        if (name.equals("agreement.html")) {
            title = "用户协议";
            body = config.get("user_agreement").getAsString();
        } else if (name.equals("privacy.html")) {
            title = "隐私政策";
            body = config.get("privacy_policy").getAsString();
        } else if (name.equals("player.html")) {
            title = r.q("name") == null ? "播放" : r.q("name");
            body = "<video controls src=\"" + (r.q("url") == null ? "" : r.q("url").replace("\"", "")) + "\"></video>";
        } else if (name.startsWith("third/") && name.endsWith(".png")) {
            return file(XEditStandInFiles.png(96, 96, "3070b0"), "image/png");
        } else if (name.startsWith("third/") && name.endsWith(".html")) {
            title = "第三方平台 " + strip(name.substring(6));
            body = "替身服务器上的第三方平台页面。";
        } else {
            throw new Fail(404, "页面不存在: " + name);
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + body + "</p></body></html>";
        return file(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }
}
