// Stand-in for the app's backend server (the API behind com.ixvefen.http.ApiService and the older
// com.ixvefen.http.api.HttpClient), which can't be had: a small working server on a loopback port, on
// the JDK's HttpServer. It answers every endpoint of both in the envelopes that ApiRepository checks
// ({"code":200,"message","data"}; the shop's {"reponsecode":0,"reponsemessage","data"}), with the
// error codes that ApiException handles (5002002 token error, 5002006 not paid). Users, tokens,
// issued codes, comments, likes, favourites, footprints, feedback, orders and treasure-hunt progress
// live in memory; the content comes from standin/data.json, and standin/files/* are served at
// /files/<name> with their md5 as ETag. "{base}" in the content becomes the address the client used.
// No purchase is ever confirmed, so paid content stays locked. By hand: StandInServer [port [dir]]
// (port 8080, dir stubs/standin).
package com.ixvefen.standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StandInServer {

    /** Answers one request with the envelope's data (null for none), or throws Fail. */
    public interface Handler {
        Object handle(Req r) throws IOException;
    }

    /** A refused request: answered with this code and message in the envelope. */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Puts a handler's data, or the Fail that it threw, into the body of the answer. */
    public interface Envelope {
        JsonElement wrap(Fail failure, JsonElement data);
    }

    /** {"code":200,"message","data"}, as ApiRepository checks it. */
    public static final Envelope API = (failure, data) -> envelope("code", 200, "message", failure, data);
    /** The shop's {"reponsecode":0,"reponsemessage","data"}. */
    public static final Envelope SHOP = (failure, data) -> envelope("reponsecode", 0, "reponsemessage", failure, data);

    public static final int BAD_REQUEST = 400, WRONG_CODE = 401, NOT_FOUND = 404;
    public static final int TOKEN_ERROR = 5002002, NOT_PAID = 5002006;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** Digits 0-9 drawn on a 3x5 grid, row by row, for the image codes. */
    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111",
            "111001111001111", "101101111001001", "111100111001111", "111100111101111", "111001001001001",
            "111101111101111", "111101111001111"};
    private static final Pattern FILE = Pattern.compile("/files/([\\w.-]+)");

    private record Route(String method, Pattern path, Envelope envelope, Handler handler) {
    }

    private final List<Route> routes = new ArrayList<>();
    private final HttpServer http;
    private final File dir;
    private final JsonObject data;
    private final SecureRandom random = new SecureRandom();
    // The state, all guarded by this. Keys: "user/lv3" (marks), "user/mission" (joins, rewards),
    // "user/mission/lv3" (scans), "item/<id>" and "comment/<id>" (likes).
    private final List<JsonObject> users = new ArrayList<>(), comments = new ArrayList<>();
    private final List<JsonObject> feedback = new ArrayList<>(), orders = new ArrayList<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, String> imageCodes = new HashMap<>(), smsCodes = new HashMap<>();
    private final Map<String, Long> favorites = new LinkedHashMap<>(), footprints = new LinkedHashMap<>();
    private final Map<String, Set<Integer>> likes = new HashMap<>();
    private final Map<Integer, Integer> anonymousLikes = new HashMap<>();
    private final Set<String> joins = new LinkedHashSet<>(), scans = new HashSet<>(), rewards = new HashSet<>();
    /** The language that the request being answered asks for (its "lang" header), or null. */
    private String lang;

    /** Starts on 127.0.0.1:port (0 takes a free port), serving dir's data.json and files/. */
    public StandInServer(int port, File dir) throws IOException {
        this.dir = dir;
        try (Reader in = Files.newBufferedReader(new File(dir, "data.json").toPath(), UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        for (JsonObject user : all("users")) {
            newUser(user.deepCopy());
        }
        for (JsonObject comment : all("comments")) {
            comments.add(comment.deepCopy());
        }
        routes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts on the port with the data in stubs/standin (or the system property standin.dir). */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port, new File(System.getProperty("standin.dir", "stubs/standin")));
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                new File(args.length > 1 ? args[1] : "stubs/standin"));
        System.out.println("Stand-in server at " + server.url() + " (the app: -Dmuseum.baseUrl=" + server.url() + ")");
    }

    /** The server's address, ending in "/", as AppConstants.baseUrl takes it. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Adds an endpoint in the API envelope. The path is a regular expression; Req.id(n) reads its groups. */
    public StandInServer route(String method, String path, Handler handler) {
        return route(method, path, API, handler);
    }

    public StandInServer route(String method, String path, Envelope envelope, Handler handler) {
        routes.add(new Route(method, Pattern.compile(path), envelope, handler));
        return this;
    }

    private void shop(String path, Handler handler) {
        route("GET", path, SHOP, handler);
    }

    /** The last image code issued for the phone (what the picture shows), or null. */
    public synchronized String imageCode(String phone) {
        return imageCodes.get(phone);
    }

    /** The last SMS code issued for the phone (the stand-in sends no SMS: it prints it), or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The feedback received so far, oldest first. */
    public synchronized List<JsonObject> feedback() {
        return new ArrayList<>(feedback);
    }

    // ---- the endpoints ------------------------------------------------------------------------

    private void routes() {
        // Users: codes, sign-in and the member's own data.
        route("POST", "/send/imageverifycode", r -> {
            String phone = phone(r), code = digits(4);
            imageCodes.put(phone, code);
            return obj("verifyCodeImage", picture(code));
        });
        route("POST", "/sms/verifycode", r -> {
            String phone = phone(r);
            use(imageCodes, phone, r.need("imgCode"), "wrong image code");
            sms(phone);
            return null;
        });
        // JPush's SMS service, which the app's JPush SMS stand-in asks (LoginActivity): no image
        // code first; the message id comes back.
        route("POST", "/jpush/sms/code", r -> {
            sms(phone(r));
            // JPush's own service sends a text message; here the msgId is a random UUID that no
            // later call checks.
            return obj("msgId", UUID.randomUUID().toString());
        });
        route("POST", "/phone/login", r -> {
            String phone = phone(r);
            use(smsCodes, phone, r.need("verifyCode"), "wrong SMS code");
            JsonObject user = find(users, "phone", phone);
            return signIn(user != null ? user : newUser(obj("username", phone, "phone", phone)));
        });
        route("POST", "/user/login", r -> {
            JsonObject user = find(users, "username", r.need("username"));
            if (user == null || !r.need("password").equals(s(user, "password"))) {
                throw new Fail(WRONG_CODE, "wrong username or password");
            }
            return signIn(user);
        });
        route("POST", "/oauth/login", r -> {
            String key = r.need("shortName") + ":" + r.need("openId");
            r.need("accessToken");
            JsonObject user = find(users, "openKey", key);
            return signIn(user != null ? user : newUser(obj("openKey", key)));
        });
        route("POST", "/getAliInfo", r -> data.get("aliInfo"));
        route("GET", "/member/detail", r -> {
            JsonObject view = r.me().deepCopy();
            view.remove("password");
            view.remove("openKey");
            return view;
        });
        route("POST", "/member/bind/phone", r -> {
            JsonObject user = r.me(), owner = find(users, "phone", phone(r));
            if (owner != null && owner != user) {
                throw new Fail(BAD_REQUEST, "this phone number belongs to another account");
            }
            use(smsCodes, phone(r), r.need("dynamicCode"), "wrong SMS code");
            user.addProperty("phone", phone(r));
            return obj("phone", phone(r));
        });
        route("PUT", "/member/update", r -> {
            JsonObject user = r.me();
            for (String key : new String[]{"nickName", "birthday", "personalTitle"}) {
                if (r.str(key) != null) {
                    user.addProperty(key, r.str(key));
                }
            }
            if (r.str("gender") != null) {
                user.addProperty("sex", r.str("gender"));
            }
            if (r.str("avatar") != null) {
                user.add("avatar", obj("objectKey", r.str("avatar"), "url", r.str("avatar")));
            }
            return null;
        });
        route("POST", "/feedback/add", r -> {
            feedback.add(obj("userId", r.user == null ? null : uid(r.user), "contact", r.str("contact"),
                    "content", r.need("content"), "createTime", System.currentTimeMillis()));
            return null;
        });

        // Pay: orders are made, never confirmed (billing answers unpaid).
        route("GET", "/pay/weixinPrepay", r -> {
            String id = order(r, "wechat");
            // Unlike WeChat Pay, sign is the md5 of the order id alone, not a signature over these
            // fields with a merchant key. appid and partnerid are fixed text, so WeChat itself
            // would refuse this order.
            return obj("appid", "stand-in", "partnerid", "stand-in", "prepayid", id, "noncestr", digits(16),
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "package", "Sign=WXPay",
                    "sign", md5(id.getBytes(UTF_8)));
        });
        route("GET", "/pay/alipayAppOrderInfo", r -> {
            String id = order(r, "alipay");
            // Unlike Alipay's order string, this one carries no sign. Also, out_trade_no and
            // total_amount stand at the top level, not inside biz_content.
            return "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + id + "&total_amount="
                    + orders.get(orders.size() - 1).get("amount").getAsString();
        });

        // Places, settings and level-1 entries (1 museum, 2 education, 3 culture).
        route("GET", "/province/provinceList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject province : all("provinces")) {
                out.add(with(province, "museumCount", museums("provinceId", s(province, "provinceId"))));
            }
            return page(out, r);
        });
        route("GET", "/province/cityList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject city : all("cities")) {
                if (r.opt("provinceId") == null || r.opt("provinceId") == i(city, "provinceId")) {
                    out.add(with(city, "count", museums("cityId", s(city, "cityId"))));
                }
            }
            return page(out, r);
        });
        route("GET", "/system/lastedversion", r -> data.get("version"));
        route("GET", "/kudan/key", r -> data.get("kudanKey"));
        route("GET", "/customize/museum", r -> {
            JsonObject museum = lv1(r.num("museumId", 0), 0);
            return museum.has("customize") ? museum.get("customize") : new JsonObject();
        });
        route("GET", "/mcequery/lv1list", r -> {
            Double lat = r.dbl("latitude"), lon = r.dbl("longitude");
            boolean located = lat != null && lon != null && !(lat == -1 && lon == -1) && !(lat == 0 && lon == 0);
            String city = r.str("cityId"), key = r.str("searchKey");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject entry : all("lv1")) {
                if (i(entry, "type") == r.num("type", 1) && (city == null || city.equals(s(entry, "cityId")))
                        && (r.opt("provinceId") == null || r.opt("provinceId") == i(entry, "provinceId"))
                        && matches(key, entry, "name", "subName", "address")) {
                    JsonObject view = lv1View(entry);
                    view.addProperty("distance", located && entry.has("latitude") ? distance(lat, lon, entry) : 0);
                    out.add(view);
                }
            }
            if (located) {
                out.sort(Comparator.comparingDouble(view -> view.get("distance").getAsDouble()));
            }
            return page(out, r);
        });
        route("GET", "/mcequery/lv1detail", r -> lv1View(lv1(r.num("lv1Id", 0), r.num("type", 0))));
        route("GET", "/museum/(\\d+)/exhibition/list", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject section : sections(lv1(r.id(1), 1))) {
                out.add(with(section, "exhibitionId", i(section, "id")));
            }
            return obj("exhibitions", out);
        });
        route("GET", "/culture/chapter/list", r -> sections(lv1(r.num("id", 0), 3)));
        route("GET", "/education/chapter/(\\d+)/list", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject section : sections(lv1(r.id(1), 2))) {
                out.add(with(section, "educationId", r.id(1)));
            }
            return out;
        });
        route("GET", "/culture/banner", r -> banners(3, "cultureId"));
        route("GET", "/education/banner", r -> banners(2, "educationId"));
        route("GET", "/museum/(\\d+)/floor/map/list", r -> {
            int museum = i(lv1(r.id(1), 1), "id");
            List<JsonObject> maps = new ArrayList<>();
            for (JsonObject floor : all("floors")) {
                if (i(floor, "lv1Id") == museum) {
                    maps.add(floor);
                }
            }
            return obj("maps", maps);
        });
        route("GET", "/museum/list", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement id : item(r.num("cultureDetailId", 0), 3).getAsJsonArray("museumIds")) {
                out.add(lv1View(lv1(id.getAsInt(), 1)));
            }
            return page(out, r);
        });

        // Level-3 entries: exhibits (1), education details (2), culture details (3).
        route("GET", "/museum/exhibit/list", r -> items(r, 1));
        route("GET", "/education/detail/list", r -> items(r, 2));
        route("GET", "/culture/detail/list", r -> items(r, 3));
        route("GET", "/museum/exhibit/(\\d+)", r -> detail(r, r.id(1), 1));
        route("GET", "/education/detail", r -> detail(r, r.num("educationDetailId", 0), 2));
        route("GET", "/culture/detail", r -> detail(r, r.num("cultureDetailId", 0), 3));
        route("GET", "/museum/(\\d+)/exhibit/top", r -> {
            int museum = i(lv1(r.id(1), 1), "id");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject item : all("items")) {
                if (i(item, "lv1Id") == museum && b(item, "top")) {
                    out.add(with(with(itemView(item, r.user), "floorId", i(item, "mapId")), "location", s(item, "point")));
                }
            }
            return obj("exhibits", out);
        });
        route("GET", "/resource/(museum|education|culture)/(\\d+)", r -> {
            JsonObject entry = paid(lv1(r.id(2), List.of("", "museum", "education", "culture").indexOf(r.path.group(1))));
            String code = r.str("identifyNum");
            Map<String, JsonArray> byCode = new LinkedHashMap<>();
            for (JsonObject item : all("items")) {
                for (JsonElement n : i(item, "lv1Id") == i(entry, "id") && item.has("identifyNums")
                        ? item.getAsJsonArray("identifyNums") : new JsonArray()) {
                    if (code == null || code.isEmpty() || code.equals(n.getAsString())) {
                        byCode.computeIfAbsent(n.getAsString(), k -> new JsonArray()).add(arChild(item));
                    }
                }
            }
            List<JsonObject> records = new ArrayList<>();
            byCode.forEach((n, child) -> records.add(obj("identifyNum", n, "child", child)));
            return obj("records", records);
        });
        route("GET", "/resource/get3DCfg", r -> {
            JsonObject item = item(r.num("mceLv3Id", 0), r.num("type", 0));
            if (!b(item, "have3d")) {
                throw new Fail(NOT_FOUND, "no 3D model for this item");
            }
            paid(lv1(i(item, "lv1Id"), 0));
            return obj("lv3Id", i(item, "id"), "fbx3D", item.get("fbx3D"), "scale", 1);
        });

        // Comments and likes.
        route("POST", "/docomment/add", r -> {
            JsonObject user = r.me(), item = item(r.num("lv3Id", 0), r.num("type", 0));
            int parent = r.num("parentId", -1), root = -1;
            if (parent != -1) {
                JsonObject replied = comment(parent);
                if (i(replied, "lv3Id") != i(item, "id")) {
                    throw new Fail(BAD_REQUEST, "the comment replied to is about another item");
                }
                root = i(replied, "rootId") == -1 ? parent : i(replied, "rootId");
            }
            comments.add(obj("id", comments.size() + 1, "lv3Id", i(item, "id"), "type", i(item, "type"),
                    "parentId", parent, "rootId", root, "memberId", uid(user), "content", r.need("content"),
                    "createTime", System.currentTimeMillis()));
            return comments.size();
        });
        route("GET", "/docomment/listbasic", r -> {
            int parent = r.num("parentId", -1), type = r.num("type", 0);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : comments) {
                if (i(c, "lv3Id") == r.num("lv3Id", 0) && i(c, "rootId") == parent && (type <= 0 || type == i(c, "type"))) {
                    out.add(commentView(c, r.user, parent == -1));
                }
            }
            if (parent == -1) {
                Collections.reverse(out);
            }
            return page(out, r);
        });
        route("GET", "/comment/member/comment/(\\d+)", r -> {
            JsonObject c = comment(r.id(1));
            return with(commentView(c, r.user, true), "lv3Name", s(item(i(c, "lv3Id"), 0), "name"));
        });
        route("POST", "/comment/comment/(\\d+)/anonymous/like", r -> {
            anonymousLikes.merge(i(comment(r.id(1)), "id"), 1, Integer::sum);
            return null;
        });
        // An item's like carries its type (favoriteType) and its id in commentId; a comment's like
        // carries no type and its id in favoriteId (as the app's two callers send them).
        route("POST", "/dolike/like", r -> {
            int user = uid(r.me());
            String key = r.opt("favoriteType") != null
                    ? "item/" + i(item(either(r, "commentId", "favoriteId"), r.opt("favoriteType")), "id")
                    : "comment/" + i(comment(either(r, "favoriteId", "commentId")), "id");
            if ("true".equals(r.str("deleted"))) {
                likers(key).remove(user);
            } else {
                likers(key).add(user);
            }
            return null;
        });

        // The member's favourites, footprints and comments: level-1 entries, then their items.
        route("POST", "/doFavorite", r -> {
            String key = uid(r.me()) + "/" + i(item(r.num("favoriteId", 0), r.num("type", 0)), "id");
            favorites.remove(key);
            if (!"true".equals(r.str("deleted"))) {
                favorites.put(key, System.currentTimeMillis());
            }
            return null;
        });
        route("GET", "/member/favorite/mceTopList", r -> tops(r, marked(r, favorites)));
        route("GET", "/member/favorite/type/(\\d+)/detail/list", r -> under(r, r.id(1), marked(r, favorites)));
        route("GET", "/member/footprint/MceTopList", r -> tops(r, marked(r, footprints)));
        route("GET", "/member/footprint/type/(\\d+)/detail/list", r -> under(r, r.id(1), marked(r, footprints)));
        route("GET", "/member/comment/mceTopList", r -> tops(r, commented(r)));
        route("GET", "/comment/member/comment/list", r -> under(r, r.num("mceTopId", 0), commented(r)));

        // The older screens (HttpClient): the member's exhibits, search and map by a museum's key
        // (their search key and map token), news, the in-house shop and the beacon file. Their media
        // paths are site-relative: those screens put their own host before them.
        route("GET", "/member/token", r -> obj("token", s(signIn(r.me()), "accessToken")));
        route("GET", "/member/profile", r -> {
            JsonObject me = r.me();
            return obj("userId", uid(me), "nickname", s(me, "nickName"), "avatarurl", s(me.getAsJsonObject("avatar"), "url"),
                    "birth", s(me, "birthday"), "personaltitle", s(me, "personalTitle"), "sex", s(me, "sex"),
                    "phone", s(me, "phone"), "tokenPay", "member:" + uid(me));
        });
        route("GET", "/member/favorite/exhibit/list", r -> res(marked(r, favorites)));
        route("GET", "/member/footprint/exhibit/list", r -> res(marked(r, footprints)));
        route("GET", "/member/comment/exhibit/list", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject view : commented(r)) {
                if (i(view, "type") == 1) {
                    out.add(obj("exhibit_id", s(view, "id"), "exhibitname", s(view, "name"), "imageurl", site(view.getAsJsonObject("image")),
                            "content", s(view, "comment"), "datatime", String.format("%tF %<tR", comment(i(view, "commentId")).get("createTime").getAsLong())));
                }
            }
            return obj("res", out);
        });
        route("GET", "/exhibit/search", r -> {
            List<JsonObject> out = exhibitsOf(r.need("key"));
            out.removeIf(item -> !matches(r.str("name"), item, "name"));
            return res(out);
        });
        route("GET", "/exhibit/suggest", r -> {
            List<JsonObject> out = exhibitsOf(r.need("key"));
            out.removeIf(item -> !b(item, "top"));
            return res(out);
        });
        route("GET", "/map/exhibit/search", r -> obj("res", onMap(r, item -> matches(r.str("keyword"), item, "name"))));
        route("GET", "/map/exhibit/top", r -> obj("exhibits", onMap(r, item -> b(item, "top"))));
        route("GET", "/news/detail", r -> {
            JsonObject news = one("news", r.num("newsId", 0), 0, "news");
            return obj("museum_name", s(lv1(i(news, "lv1Id"), 0), "name"), "content", s(news, "content"));
        });
        route("GET", "/museum/(\\d+)/xunbao/list", r -> {
            int museum = i(lv1(r.id(1), 1), "id");
            return obj("res", shopItems(item -> i(item, "museumId") == museum));
        });
        route("GET", "/museum/(\\d+)/beacon", r -> {
            String name = s(lv1(r.id(1), 1), "beacons");
            return name == null ? new JsonObject() : obj("url", "files/" + name, "file_md5", md5(file(name)));
        });

        // Treasure hunt: missions of a museum, their groups of exhibits, joins and scans.
        route("GET", "/thmission/pagelist", r -> {
            Integer member = r.opt("memberId"), progress = r.opt("progressStatus"), status = r.opt("status");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : all("missions")) {
                int mine = r.user == null ? 0 : progress(m, uid(r.user));
                if ((r.num("museumId", 0) <= 0 || r.num("museumId", 0) == i(m, "museumId"))
                        && (member == null || joins.contains(member + "/" + i(m, "id")))
                        && (progress == null || progress == mine) && (status == null || status == i(m, "status"))) {
                    out.add(missionView(m, mine));
                }
            }
            return page(out, r);
        });
        route("POST", "/thmission/join", r -> {
            int user = uid(r.me());
            boolean any = false;
            for (JsonObject m : all("missions")) {
                if (i(m, "museumId") == r.num("museumId", 0) && i(m, "status") == 1) {
                    joins.add(user + "/" + i(m, "id"));
                    any = true;
                }
            }
            if (!any) {
                throw new Fail(NOT_FOUND, "no treasure hunt in this museum now");
            }
            return null;
        });
        // The bar code is the app's RSA-encrypted proof of the scan; the stand-in has no private key
        // to open it, so it only needs one to be there.
        route("POST", "/thuser/scan", r -> {
            int user = uid(r.me()), exhibit = r.num("exhibitId", 0);
            r.need("barCode");
            for (JsonObject m : all("missions")) {
                if (i(m, "museumId") != r.num("museumId", 0) || !joins.contains(user + "/" + i(m, "id"))) {
                    continue;
                }
                if (!exhibits(m).contains(exhibit)) {
                    throw new Fail(BAD_REQUEST, "this exhibit is not a treasure of the hunt");
                }
                scans.add(user + "/" + i(m, "id") + "/" + exhibit);
                boolean done = progress(m, user) == 2;
                if (done) {
                    rewards.add(user + "/" + i(m, "id"));
                }
                return done;
            }
            throw new Fail(BAD_REQUEST, "join the treasure hunt first");
        });
        route("GET", "/thuser/baggroup/pagelist", r -> {
            JsonObject m = mission(r.num("missionId", 0));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject group : objects(m.getAsJsonArray("groups"))) {
                if (r.num("lv1Id", 0) <= 0 || r.num("lv1Id", 0) == i(m, "museumId")) {
                    List<JsonObject> treasures = treasures(m, ints(group.getAsJsonArray("exhibits")), r.user);
                    treasures.removeIf(t -> i(t, "status") == 0);
                    out.add(with(group, "found", treasures.size()));
                }
            }
            return page(out, r);
        });
        route("GET", "/thuser/baggroup/exhibitpagelist", r -> {
            JsonObject m = mission(r.num("missionId", 0));
            JsonObject group = find(objects(m.getAsJsonArray("groups")), "id", r.need("groupId"));
            if (group == null) {
                throw new Fail(NOT_FOUND, "no such group");
            }
            return page(treasures(m, ints(group.getAsJsonArray("exhibits")), r.user), r);
        });
        route("GET", "/thmission/exhibit/pagelist", r -> {
            JsonObject m = mission(r.num("missionId", 0));
            return page(treasures(m, exhibits(m), r.user), r);
        });
        route("GET", "/thuser/museum/pagelist", r -> {
            int user = uid(r.me());
            Map<Integer, JsonObject> out = new LinkedHashMap<>();
            for (JsonObject m : all("missions")) {
                if (joins.contains(user + "/" + i(m, "id"))) {
                    JsonObject museum = lv1(i(m, "museumId"), 1);
                    out.putIfAbsent(i(m, "museumId"), obj("museumId", i(m, "museumId"), "museumName", s(museum, "name"),
                            "logo", s(museum.getAsJsonObject("logo"), "url")));
                }
            }
            return page(new ArrayList<>(out.values()), r);
        });
        route("GET", "/thuser/list", r -> {
            int user = uid(r.me());
            JsonArray won = new JsonArray();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject m : all("missions")) {
                if (joins.contains(user + "/" + i(m, "id")) && (r.opt("museumId") == null || r.opt("museumId") == i(m, "museumId"))
                        && (r.opt("missionId") == null || r.opt("missionId") == i(m, "id"))) {
                    if (rewards.contains(user + "/" + i(m, "id"))) {
                        won.addAll(m.getAsJsonArray("rewards"));
                    }
                    found.addAll(treasures(m, exhibits(m), r.user));
                }
            }
            found.removeIf(t -> i(t, "status") == 0);
            return obj("thUserBagReward", won, "thUserBagExhibit", found);
        });

        // The shop (its own envelope).
        JsonObject store = data.getAsJsonObject("shop");
        shop("/home", r -> {
            List<JsonObject> cates = new ArrayList<>(), items = new ArrayList<>();
            for (JsonObject cate : objects(store.getAsJsonArray("categorys"))) {
                cates.add(obj("id", s(cate, "id"), "name", s(cate, "name"), "icon", s(cate, "icon")));
            }
            for (JsonObject item : objects(store.getAsJsonArray("items"))) {
                if (b(item, "home")) {
                    items.add(item);
                }
            }
            return obj("banners", store.get("banners"), "cates", cates, "items", items);
        });
        shop("/categorys", r -> obj("categorys", store.get("categorys")));
        shop("/itemsbycate", r -> {
            Set<String> cates = new HashSet<>();
            subtree(store.getAsJsonArray("categorys"), r.need("cate_id"), false, cates);
            if (cates.isEmpty()) {
                throw new Fail(NOT_FOUND, "no such category");
            }
            return obj("items", shopItems(item -> cates.contains(s(item, "cate"))));
        });
        shop("/search", r -> obj("items", shopItems(item -> matches(r.need("keyword"), item, "name"))));
        shop("/itemlistth", r -> obj("items", shopItems(item -> i(item, "museumId") == r.num("museum_id", 0))));
    }

    // ---- serving ------------------------------------------------------------------------------

    private void serve(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath();
            Matcher file = FILE.matcher(path);
            if (file.matches() && new File(dir, "files/" + file.group(1)).isFile()) {
                byte[] bytes = file(file.group(1));
                x.getResponseHeaders().set("ETag", "\"" + md5(bytes) + "\"");
                send(x, 200, "application/octet-stream", bytes);
                return;
            }
            for (Route route : routes) {
                Matcher m = route.path.matcher(path);
                if (route.method.equals(x.getRequestMethod()) && m.matches()) {
                    send(x, 200, "application/json; charset=utf-8", answer(route, new Req(x, m)).getBytes(UTF_8));
                    return;
                }
            }
            send(x, 404, "text/plain", ("no endpoint " + x.getRequestMethod() + " " + path).getBytes(UTF_8));
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            send(x, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        } finally {
            x.close();
        }
    }

    private synchronized String answer(Route route, Req r) throws IOException {
        JsonElement data = null;
        Fail failure = null;
        try {
            r.user = tokens.get(r.headers.getFirst("Authentication"));
            lang = r.headers.getFirst("lang");
            Object result = route.handler.handle(r);
            data = result == null ? null : GSON.toJsonTree(result);
        } catch (Fail fail) {
            failure = fail;
        }
        return GSON.toJson(route.envelope.wrap(failure, data)).replace("{base}", "http://" + r.headers.getFirst("Host"));
    }

    private static JsonObject envelope(String codeKey, int ok, String messageKey, Fail failure, JsonElement data) {
        JsonObject envelope = obj(codeKey, failure == null ? ok : failure.code,
                messageKey, failure == null ? "success" : failure.getMessage());
        if (data != null) {
            envelope.add("data", data);
        }
        return envelope;
    }

    private static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length);
        x.getResponseBody().write(body);
    }

    /** One request: its path groups, its parameters (query, form or JSON body) and its user. */
    public static class Req {
        public final Matcher path;
        final com.sun.net.httpserver.Headers headers;
        final Map<String, String> params = new HashMap<>();
        /** The user whose token came in the Authentication header, or null. */
        public JsonObject user;

        Req(HttpExchange x, Matcher path) throws IOException {
            this.path = path;
            headers = x.getRequestHeaders();
            form(x.getRequestURI().getRawQuery());
            String body = new String(x.getRequestBody().readAllBytes(), UTF_8).trim();
            if (body.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        params.putIfAbsent(e.getKey(), e.getValue().getAsString());
                    }
                }
            } else {
                form(body);
            }
        }

        private void form(String text) {
            for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.putIfAbsent(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
                }
            }
        }

        public String str(String name) {
            return params.get(name);
        }

        public String need(String name) {
            String value = str(name);
            if (value == null || value.trim().isEmpty()) {
                throw new Fail(BAD_REQUEST, name + " is required");
            }
            return value.trim();
        }

        public Integer opt(String name) {
            Double value = dbl(name);
            return value == null ? null : value.intValue();
        }

        public int num(String name, int absent) {
            Integer value = opt(name);
            return value == null ? absent : value;
        }

        public Double dbl(String name) {
            try {
                return str(name) == null || str(name).isEmpty() ? null : Double.valueOf(str(name));
            } catch (NumberFormatException e) {
                throw new Fail(BAD_REQUEST, name + " is not a number");
            }
        }

        /** The number in the path's group. */
        public int id(int group) {
            return Integer.parseInt(path.group(group));
        }

        /** The signed-in user, or a token error. */
        public JsonObject me() {
            if (user == null) {
                throw new Fail(TOKEN_ERROR, "please sign in again");
            }
            return user;
        }
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** The page that index (from 1) and size ask for; everything when either is missing or below 1. */
    static JsonObject page(List<JsonObject> all, Req r) {
        int index = r.num("index", 0), size = r.num("size", 0), n = all.size();
        List<JsonObject> part = index < 1 || size < 1 ? all
                : all.subList(Math.min(n, (index - 1) * size), Math.min(n, index * size));
        return obj("total", n, "current", index, "size", size, "records", part);
    }

    /** An object of the key/value pairs given. */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < pairs.length; k += 2) {
            o.add((String) pairs[k], GSON.toJsonTree(pairs[k + 1]));
        }
        return o;
    }

    /** A copy of o with one more member. */
    static JsonObject with(JsonObject o, String key, Object value) {
        JsonObject copy = o.deepCopy();
        copy.add(key, GSON.toJsonTree(value));
        return copy;
    }

    static String s(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static int i(JsonObject o, String key) {
        return s(o, key) == null ? 0 : o.get(key).getAsInt();
    }

    static boolean b(JsonObject o, String key) {
        return s(o, key) != null && o.get(key).getAsBoolean();
    }

    static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    static List<Integer> ints(JsonArray array) {
        List<Integer> list = new ArrayList<>();
        for (JsonElement e : array) {
            list.add(e.getAsInt());
        }
        return list;
    }

    /** The first object whose member equals value (compared as text), or null. */
    static JsonObject find(List<JsonObject> list, String key, Object value) {
        for (JsonObject o : list) {
            if (String.valueOf(value).equals(s(o, key))) {
                return o;
            }
        }
        return null;
    }

    /** True when the keyword is empty or one of the members contains it. */
    static boolean matches(String keyword, JsonObject o, String... keys) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return true;
        }
        for (String key : keys) {
            if (s(o, key) != null && s(o, key).toLowerCase().contains(keyword.trim().toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    private List<JsonObject> all(String name) {
        return objects(data.getAsJsonArray(name));
    }

    private JsonObject one(String list, int id, int type, String what) {
        JsonObject o = find(all(list), "id", id);
        if (o == null || type > 0 && i(o, "type") != type) {
            throw new Fail(NOT_FOUND, "no such " + what + " " + id);
        }
        return o;
    }

    private JsonObject lv1(int id, int type) {
        return one("lv1", id, type, "entry");
    }

    private JsonObject item(int id, Integer type) {
        return one("items", id, type == null ? 0 : type, "item");
    }

    private JsonObject mission(int id) {
        return one("missions", id, 0, "treasure hunt");
    }

    private JsonObject comment(int id) {
        if (id < 1 || id > comments.size()) {
            throw new Fail(NOT_FOUND, "no such comment " + id);
        }
        return comments.get(id - 1);
    }

    private byte[] file(String name) throws IOException {
        return Files.readAllBytes(new File(dir, "files/" + name).toPath());
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private String digits(int n) {
        StringBuilder code = new StringBuilder();
        while (code.length() < n) {
            code.append(random.nextInt(10));
        }
        return code.toString();
    }

    /** The code drawn as a PNG picture, base64. */
    private static String picture(String code) throws IOException {
        int cell = 6;
        BufferedImage image = new BufferedImage((code.length() * 4 + 1) * cell, 7 * cell, BufferedImage.TYPE_INT_RGB);
        for (int px = 0; px < image.getWidth(); px++) {
            for (int py = 0; py < image.getHeight(); py++) {
                int digit = px / cell / 4, dot = (px / cell) % 4 - 1, row = py / cell - 1;
                boolean ink = digit < code.length() && dot >= 0 && dot < 3 && row >= 0 && row < 5
                        && DIGITS[code.charAt(digit) - '0'].charAt(row * 3 + dot) == '1';
                image.setRGB(px, py, ink ? 0x333333 : 0xffffff);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }

    private static String phone(Req r) {
        if (!r.need("phone").matches("\\+?\\d{5,15}")) {
            throw new Fail(BAD_REQUEST, "not a phone number");
        }
        return r.need("phone");
    }

    /** Issues an SMS code for the phone (the stand-in sends no SMS: it prints it). */
    private void sms(String phone) {
        smsCodes.put(phone, digits(6));
        System.out.println("[stand-in] SMS to " + phone + ": " + smsCodes.get(phone));
    }

    /** Uses up the code issued for the phone when the one entered matches it. */
    private static void use(Map<String, String> issued, String phone, String entered, String wrong) {
        if (issued.get(phone) == null || !issued.get(phone).equalsIgnoreCase(entered)) {
            throw new Fail(WRONG_CODE, wrong);
        }
        issued.remove(phone);
    }

    private JsonObject newUser(JsonObject user) {
        int id = users.size() + 1;
        JsonObject fresh = obj("userId", id, "username", "user" + id, "nickName", "游客" + id, "phone", null, "sex", "",
                "birthday", "", "personalTitle", "", "avatar", obj("objectKey", "", "url", ""));
        user.entrySet().forEach(e -> fresh.add(e.getKey(), e.getValue()));
        fresh.addProperty("userId", id);
        users.add(fresh);
        return fresh;
    }

    private JsonObject signIn(JsonObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        return obj("userId", uid(user), "accessToken", token, "beta", false);
    }

    private static int uid(JsonObject user) {
        return i(user, "userId");
    }

    private String order(Req r, String channel) {
        JsonObject user = r.me();
        Integer entry = r.opt("mceLevel1Id");
        Double price = r.dbl("price");
        double amount = price != null ? price : entry != null ? lv1(entry, 0).get("price").getAsDouble() : 0;
        if (amount <= 0) {
            throw new Fail(BAD_REQUEST, "nothing to pay for");
        }
        String id = "SI" + (orders.size() + 1);
        orders.add(obj("orderId", id, "userId", uid(user), "lv1Id", entry, "type", r.opt("type"), "amount", amount,
                "channel", channel, "paid", false));
        return id;
    }

    /** The entry itself if it is free. Nothing ever confirms a purchase, so a paid one stays locked. */
    private static JsonObject paid(JsonObject entry) {
        if (!b(entry, "free")) {
            throw new Fail(NOT_PAID, s(entry, "name") + " is not paid for");
        }
        return entry;
    }

    private int museums(String key, String value) {
        int n = 0;
        for (JsonObject entry : all("lv1")) {
            n += i(entry, "type") == 1 && value.equals(s(entry, key)) ? 1 : 0;
        }
        return n;
    }

    /** An entry as the lists show it: its resource file with the md5 of the bytes served. */
    private JsonObject lv1View(JsonObject entry) throws IOException {
        return !entry.has("resource") ? entry : with(entry, "resource", obj("url", "{base}/files/" + s(entry, "resource"),
                "md5Sum", md5(file(s(entry, "resource"))), "expiration", System.currentTimeMillis() / 1000 + 3600));
    }

    /** Metres between the point and the entry (haversine). */
    private static double distance(double lat, double lon, JsonObject entry) {
        double la = Math.toRadians(entry.get("latitude").getAsDouble() - lat);
        double lo = Math.toRadians(entry.get("longitude").getAsDouble() - lon);
        double h = Math.pow(Math.sin(la / 2), 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(entry.get("latitude").getAsDouble())) * Math.pow(Math.sin(lo / 2), 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    private List<JsonObject> sections(JsonObject entry) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject section : all("sections")) {
            if (i(section, "lv1Id") == i(entry, "id")) {
                out.add(inLang(section));
            }
        }
        return out;
    }

    /** A copy of the object in the request's language, where the data gives it one (its "en" fields). */
    private JsonObject inLang(JsonObject o) {
        JsonObject view = o.deepCopy();
        if (lang != null && o.has(lang)) {
            o.getAsJsonObject(lang).entrySet().forEach(e -> view.add(e.getKey(), e.getValue()));
        }
        return view;
    }

    private JsonObject banners(int type, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject banner : all("banners")) {
            if (i(banner, "type") == type) {
                out.add(obj(key, i(banner, "lv1Id"), "media", banner.get("media")));
            }
        }
        return obj("banner", out);
    }

    private Set<Integer> likers(String key) {
        return likes.computeIfAbsent(key, k -> new HashSet<>());
    }

    /** An item with what the user did to it (favourite, like) and its like count. */
    private JsonObject itemView(JsonObject item, JsonObject user) {
        int id = i(item, "id");
        JsonObject view = inLang(item), entry = lv1(i(item, "lv1Id"), 0);
        // an item without an AR video or its placing has them empty
        for (String part : List.of("arVideo", "arParam")) {
            if (!view.has(part) || view.get(part).isJsonNull()) {
                view.add(part, new JsonObject());
            }
        }
        view.addProperty("lv3Id", id);
        view.addProperty("exhibitId", id);
        view.addProperty("exhibitionId", i(item, "lv2Id"));
        view.addProperty("star", likers("item/" + id).size());
        view.addProperty("islike", user != null && likers("item/" + id).contains(uid(user)));
        view.addProperty("favorite", user != null && favorites.containsKey(uid(user) + "/" + id));
        view.addProperty("isTreasure", b(entry, "isTreasure"));
        view.addProperty("isReward", b(entry, "isReward"));
        boolean hunted = false;
        for (JsonObject m : all("missions")) {
            hunted |= i(m, "status") == 1 && exhibits(m).contains(id);
        }
        view.addProperty("treasureHunt", hunted);
        // the items of a museum that is not paid for are listed locked
        view.addProperty("visible", b(entry, "free"));
        return view;
    }

    private JsonObject items(Req r, int type) {
        int entry = r.num("lv1Id", 0);
        Integer section = r.opt("lv2Id") != null ? r.opt("lv2Id") : r.opt("exhibitionId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : all("items")) {
            if (i(item, "type") == type && (entry <= 0 || entry == i(item, "lv1Id"))
                    && (section == null || section <= 0 || section == i(item, "lv2Id"))
                    && matches(r.str("keyword"), item, "name", "description", "years")) {
                out.add(itemView(item, r.user));
            }
        }
        return page(out, r);
    }

    /** An item's page; it leaves a footprint of the signed-in user. */
    private JsonObject detail(Req r, int id, int type) {
        JsonObject item = item(id, type);
        paid(lv1(i(item, "lv1Id"), 0));
        if (r.user != null) {
            footprints.remove(uid(r.user) + "/" + id);
            footprints.put(uid(r.user) + "/" + id, System.currentTimeMillis());
        }
        // an item's page names every medium, with an empty address where the item has none
        JsonObject view = itemView(item, r.user), none = obj("url", "");
        JsonObject audio = view.has("audio") ? view.getAsJsonObject("audio") : obj("duration", 0);
        for (String track : List.of("mandarin", "dialect")) {
            if (!audio.has(track)) {
                audio.add(track, none);
            }
        }
        view.add("audio", audio);
        // its share page, by its kind (exhibit, education, culture)
        view.addProperty("shareLink", "{base}/mob/exhibit/" + List.of("detail2", "socialEducation_detail", "wenchuang_detail")
                .get(type - 1) + "?exhibit_id=" + id);
        return view;
    }

    private JsonObject arChild(JsonObject item) {
        JsonObject p = item.has("arParam") ? item.getAsJsonObject("arParam") : new JsonObject();
        return obj("lv3Id", i(item, "id"), "lv3Name", s(item, "name"), "arVideo", item.has("arVideo") ? item.get("arVideo") : new JsonObject(),
                "follow", b(p, "isFollow"), "takePhoto", b(p, "isTakePhoto"), "x", p.get("x"), "y", p.get("y"),
                "z", p.get("z"), "scale", p.get("scale"));
    }

    private JsonObject commentView(JsonObject c, JsonObject viewer, boolean withReplies) {
        int id = i(c, "id");
        JsonObject view = c.deepCopy(), author = users.get(i(c, "memberId") - 1);
        view.addProperty("nickname", s(author, "nickName"));
        view.addProperty("avatar", s(author.getAsJsonObject("avatar"), "url"));
        view.addProperty("replyMemberNickName", i(c, "parentId") == -1 ? ""
                : s(users.get(i(comment(i(c, "parentId")), "memberId") - 1), "nickName"));
        view.addProperty("star", likers("comment/" + id).size() + anonymousLikes.getOrDefault(id, 0));
        view.addProperty("like", viewer != null && likers("comment/" + id).contains(uid(viewer)));
        JsonArray replies = new JsonArray();
        for (JsonObject reply : comments) {
            if (withReplies && i(reply, "rootId") == id && replies.size() < 3) {
                replies.add(commentView(reply, viewer, false));
            }
        }
        view.add("subComments", replies);
        return view;
    }

    private static int either(Req r, String first, String second) {
        return r.opt(first) != null ? r.opt(first) : r.num(second, 0);
    }

    /** The user's marked items (favourites or footprints), newest first. */
    private List<JsonObject> marked(Req r, Map<String, Long> marks) {
        String prefix = uid(r.me()) + "/";
        List<JsonObject> out = new ArrayList<>();
        for (String key : marks.keySet()) {
            if (key.startsWith(prefix)) {
                out.add(0, itemView(item(Integer.parseInt(key.substring(prefix.length())), 0), r.user));
            }
        }
        return out;
    }

    /** The items the user commented on, one per comment (with its id and text), newest first. */
    private List<JsonObject> commented(Req r) {
        int user = uid(r.me());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : comments) {
            if (i(c, "memberId") == user) {
                JsonObject view = with(itemView(item(i(c, "lv3Id"), 0), r.user), "commentId", i(c, "id"));
                view.addProperty("comment", s(c, "content"));
                out.add(0, view);
            }
        }
        return out;
    }

    /** Exhibits as the older lists show them. */
    private static JsonObject res(List<JsonObject> items) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : items) {
            if (i(item, "type") == 1) {
                out.add(obj("exhibit_id", s(item, "id"), "name", s(item, "name")));
            }
        }
        return obj("res", out);
    }

    /** A media link relative to the site. */
    private static String site(JsonObject media) {
        return s(media, "url") == null ? null : s(media, "url").replace("{base}/", "");
    }

    /** The exhibits of the museum whose key this is. */
    private List<JsonObject> exhibitsOf(String key) {
        JsonObject museum = find(all("lv1"), "key", key);
        if (museum == null) {
            throw new Fail(NOT_FOUND, "no museum with the key " + key);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : all("items")) {
            if (i(item, "type") == 1 && i(item, "lv1Id") == i(museum, "id")) {
                out.add(item);
            }
        }
        return out;
    }

    /** The exhibits that have a point on the floor maps of the museum that the token names and pass the test. */
    private List<JsonObject> onMap(Req r, java.util.function.Predicate<JsonObject> which) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : exhibitsOf(r.need("token"))) {
            if (item.has("point") && which.test(item)) {
                out.add(obj("name", s(item, "name"), "floor", s(item, "mapId"), "location", s(item, "point")));
            }
        }
        return out;
    }

    /** The level-1 entries of the items (of the type asked), with how many of them each holds. */
    private JsonObject tops(Req r, List<JsonObject> items) {
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        for (JsonObject item : items) {
            if (r.num("type", 0) <= 0 || r.num("type", 0) == i(item, "type")) {
                counts.merge(i(item, "lv1Id"), 1, Integer::sum);
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
            JsonObject entry = lv1(e.getKey(), 0);
            out.add(obj("mceTopId", e.getKey(), "name", s(entry, "name"), "type", i(entry, "type"),
                    "logo", entry.get("logo"), "count", e.getValue()));
        }
        return page(out, r);
    }

    /** The items under one level-1 entry (of the type asked). */
    private static JsonObject under(Req r, int top, List<JsonObject> items) {
        items.removeIf(item -> i(item, "lv1Id") != top || r.num("type", 0) > 0 && r.num("type", 0) != i(item, "type"));
        return page(items, r);
    }

    private static List<Integer> exhibits(JsonObject mission) {
        List<Integer> ids = new ArrayList<>();
        for (JsonObject group : objects(mission.getAsJsonArray("groups"))) {
            ids.addAll(ints(group.getAsJsonArray("exhibits")));
        }
        return ids;
    }

    /** 0 not joined, 1 joined, 2 every treasure found. */
    private int progress(JsonObject mission, int user) {
        String key = user + "/" + i(mission, "id");
        if (!joins.contains(key)) {
            return 0;
        }
        for (int exhibit : exhibits(mission)) {
            if (!scans.contains(key + "/" + exhibit)) {
                return 1;
            }
        }
        return 2;
    }

    private JsonObject missionView(JsonObject mission, int progress) {
        int joined = 0, completed = 0, rewarded = 0;
        for (String key : joins) {
            if (key.endsWith("/" + i(mission, "id"))) {
                joined++;
                completed += progress(mission, Integer.parseInt(key.split("/")[0])) == 2 ? 1 : 0;
                rewarded += rewards.contains(key) ? 1 : 0;
            }
        }
        JsonObject view = with(mission, "progressStatus", progress);
        view.remove("groups");
        view.add("missionStartTime", mission.get("startDate"));
        view.addProperty("userCount", joined);
        view.addProperty("userCompleteCount", completed);
        view.addProperty("rewardGetCount", rewarded);
        return view;
    }

    /** The mission's exhibits as the treasure lists show them; status 1 when the user found it. */
    private List<JsonObject> treasures(JsonObject mission, List<Integer> ids, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (int id : ids) {
            JsonObject item = item(id, 0), section = find(all("sections"), "id", i(item, "lv2Id"));
            boolean found = user != null && scans.contains(uid(user) + "/" + i(mission, "id") + "/" + id);
            out.add(obj("id", id, "name", s(item, "name"), "exhibitionName", s(section, "title"),
                    "coverUrl", s(item.getAsJsonObject("image"), "url"), "status", found ? 1 : 0));
        }
        return out;
    }

    private List<JsonObject> shopItems(java.util.function.Predicate<JsonObject> which) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : objects(data.getAsJsonObject("shop").getAsJsonArray("items"))) {
            if (which.test(item)) {
                out.add(item);
            }
        }
        return out;
    }

    /** Adds the ids of the categories at or under id to out. */
    private static void subtree(JsonArray cates, String id, boolean inside, Set<String> out) {
        for (JsonObject cate : objects(cates)) {
            boolean in = inside || id.equals(s(cate, "id"));
            if (in) {
                out.add(s(cate, "id"));
            }
            if (cate.has("child")) {
                subtree(cate.getAsJsonArray("child"), id, in, out);
            }
        }
    }
}
