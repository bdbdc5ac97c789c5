/*
 * Stand-in for the app's poetry server (https://www.poetry-server.example/, the "PoemServer/..." paths of
 * com.obdedex.shici.remote.*Interface), which cannot be reached here. It is not the real server: it answers
 * the same paths on 127.0.0.1 from a small data file (poetryserver/data.json: states, cities, districts,
 * scenic spots, poets, poems, city specials, news, carousel, adverts, audio poems, matches, area codes and
 * two sample authors with works) and from what the app sends, kept in memory while it runs (accounts, SMS
 * codes, works, comments, praise, follows, collections, feedback).
 *
 * Every POST path takes a JSON body and answers {"returnCode":"000","returnMsg":"...","body":...}. The other
 * return codes are the ones the app checks (105 already praised; 106-118 account errors, see the account
 * handlers); an unknown id answers "404" ("112" for an account that must act or whose list is asked for),
 * with an empty list as body where a list is asked for; a bad request "400". Lists page by the offset the
 * app sends, PAGE items a page, each item numbered by "sequence" (offset + 1, offset + 2, ...).
 * GET serves the update check (constants.HttpConstants.CHECK_UPDATE_URL), the news pages and the carousel
 * entries' pages.
 * It also stands in for the S3 bucket of the works' pictures (remote.AmazonS3Manager, path style): a PUT of
 * "bucket/ArticleImage/NAME.jpg" whose Authorization names the access key of an account (each account has its
 * own pair, my/getUserInfo tells it) keeps the bytes under that key, others answer 403; GET "ArticleImage/NAME.jpg"
 * serves the uploaded picture of that name, or the one shipped beside data.json (poetryserver/ArticleImage/).
 *
 * Usage: PoetryServer server = PoetryServer.start(); server.url(); ...; server.stop();
 */
package poetryserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class PoetryServer {

    /** Items in one page of every paged list (the view models stop on a shorter or empty page). */
    static final int PAGE = 10;
    /** An SMS code is valid this long (then "114"); at most SMS_PER_HOUR codes a phone an hour (then "108"). */
    static final long SMS_VALID_MS = 5 * 60 * 1000L;
    static final int SMS_PER_HOUR = 5;
    /** The path of constants.HttpConstants.CHECK_UPDATE_URL (GET). */
    static final String UPDATE_PATH = "PoemServer/app/checkUpdate";
    /** User levels: RANKS of them, a level more for each RANK_COINS coins (my/getUserInfo's rankingId). */
    static final int RANKS = 16;
    static final int RANK_COINS = 100;
    static final List<String> OPEN_TYPES = Arrays.asList("QQ", "Wechat", "Weibo");

    /** A refused request: its return code, message and (for lists) a body. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;
        final transient JsonElement body;

        Fail(String code, String msg, JsonElement body) { super(msg); this.code = code; this.body = body; }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** The one store: every table of data.json and the tables the app fills, each a list of JSON rows. */
    private final Map<String, List<JsonObject>> db = new HashMap<>();
    /** The answer of each POST path: a function from the request's JSON to the body. */
    private final Map<String, Function<JsonObject, JsonElement>> routes = new HashMap<>();
    /** The uploaded pictures, each under its path "bucket/ArticleImage/NAME.jpg". */
    private final Map<String, byte[]> objects = new HashMap<>();
    private final JsonObject app;
    private final Random random = new Random();
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final HttpServer http;

    private PoetryServer(int port) throws IOException {
        JsonObject data;
        try (InputStream in = PoetryServer.class.getResourceAsStream("data.json")) {
            if (in == null) { throw new IOException("poetryserver/data.json is not on the class path"); }
            data = parse(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        app = data.getAsJsonObject("app");
        for (Map.Entry<String, JsonElement> e : data.entrySet()) {
            if (e.getValue().isJsonArray()) { e.getValue().getAsJsonArray().forEach(row -> t(e.getKey()).add(row.getAsJsonObject())); }
        }
        routes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(executor);
        http.start();
    }

    /** Starts a server on 127.0.0.1 on a free port. */
    public static PoetryServer start() { return start(0); }

    /** Starts a server on 127.0.0.1 on the given port (0 = a free one). */
    public static PoetryServer start(int port) {
        try {
            return new PoetryServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("PoetryServer could not start", e);
        }
    }

    /** "http://127.0.0.1:PORT/", the base URL of the app's calls. */
    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    public void stop() { http.stop(0); executor.shutdownNow(); }

    /** The last SMS code issued for this phone number (any area code), or null. */
    public synchronized String smsCode(String phone) {
        List<JsonObject> sent = where("sms", "phone", phone);
        return sent.isEmpty() ? null : s(sent.get(sent.size() - 1), "smsCode");
    }

    /** Runs a server until the process ends: java poetryserver.PoetryServer [port] */
    public static void main(String[] args) {
        System.out.println("PoetryServer listening at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 0).url());
    }

    // ------------------------------------------------------------------ paths
    private void on(String path, Function<JsonObject, JsonElement> h) { routes.put("PoemServer/" + path, h); }

    private void routes() {
        // Account (remote.AccountRemoteRequest)
        on("my/getAllAreaNumber", q -> all(t("areaCodes"), r -> copy(r, "country", "areaNumber")));
        on("my/getSmsCode", this::getSmsCode);
        on("my/register", this::register);
        on("my/login", this::login);
        on("my/getUserInfo", this::userInfo);
        on("my/updatePassword", this::resetPassword);
        on("my/updatePasswordTo", this::changePassword);
        on("my/updateNickName", this::updateNickName);
        on("my/oauthLogin", this::oauthLogin);
        on("my/bindOpenId", this::bindOpenId);
        // Authors and follows (remote.AuthorRemoteRequest)
        on("article/getArticleCountByUserId", q -> authorItem(needUser(i(q, "authorId")), i(q, "userId")));
        on("attention/getAttentionMeList", q -> followList(q, "toUserId", "userId"));
        on("attention/getMyAttentionList", q -> followList(q, "userId", "toUserId"));
        on("attention/getAttentionRecommend", this::recommendAuthors);
        on("attention/setAttention", this::setAttention);
        // Works, comments and praise (remote.OpusRemoteRequest)
        on("article/getArticleByUserId", q -> under(user(i(q, "authorId")), () -> opusList(q, "offset", a -> i(a, "userId") == i(q, "authorId"))));
        on("article/getRealTimeArticleList", q -> opusList(q, "offset", a -> true));
        on("article/getAttentionArticleList", q -> opusList(q, "offset", a -> follows(i(q, "userId"), i(a, "userId"))));
        on("article/getBestArticleList", this::bestOpuses);
        on("article/getNearArticleList", this::nearOpuses);
        on("article/getArticleById", q -> opusDetail(needArticle(q), i(q, "userId")));
        on("article/addArticle", this::addArticle);
        on("article/updateArticle", this::updateArticle);
        on("article/deleteArticle", this::deleteArticle);
        on("article/getCommentByArticleId", this::comments);
        on("article/getAgainCommentByArticleCommentId", q -> under(row(q, "comments", "commentId"),
                () -> page(rows(q, "replies", "commentId"), i(q, "offset"), this::reply)));
        on("article/getArticlePraiseById", q -> under(row(q, "articles", "articleId"), () -> page(rows(q, "praises", "articleId"), i(q, "offset"),
                p -> o("userId", i(p, "userId"), "praiseUser", nick(i(p, "userId")), "creationTime", s(p, "creationTime")))));
        on("article/addArticleComment", this::addComment);
        on("article/addArticleAgainComment", this::addReply);
        on("article/addArticlePraise", this::praise);
        on("article/setArticleCollection", q -> collect(q, needArticle(q), "article", "articleId", "status"));
        // Cities, spots, poets and poems (remote.CityRemoteRequest)
        on("city/getStateRegion", q -> allRegions());
        on("city/getRegionById", q -> regionDetail(need("regions", "regionId", i(q, "regionId"))));
        on("city/getStateById", q -> stateDetail(need("states", "stateId", i(q, "stateId"))));
        on("city/searchRegionMessage", this::searchRegion);
        on("city/getRegionByStateId", q -> under(row(q, "states", "stateId"), () -> page(rows(q, "regions", "stateId"), 0, this::cityItem)));
        on("city/getNearRegionByRegionId", this::nearRegions);
        on("city/getCityListByAuthorId", q -> page(poetSites(q).stream().map(site -> find("regions", "regionId", i(site, "regionId")))
                .filter(r -> r != null).distinct().collect(Collectors.toList()), 0, this::cityItem));
        on("city/getSiteListByAuthorIdCityId", q -> page(poetSites(q).stream().filter(site -> i(site, "regionId") == i(q, "regionId"))
                .collect(Collectors.toList()), 0, site -> siteBean(site, i(q, "userId"))));
        on("city/getAdvertisementByRegionId", q -> adverts(q, "regionId", "regions"));
        on("city/getAdvertisementByStateId", q -> adverts(q, "stateId", "states"));
        on("city/getSiteByRegionId", this::citySites);
        on("city/getHostSiteByStateId", this::stateHotSites);
        on("city/getDistrictByRegionId", q -> under(row(q, "regions", "regionId"),
                () -> all(rows(q, "districts", "regionId"), r -> copy(r, "districtId", "districtName"))));
        on("city/getSubjectGtoupCelebrityByRegionId", this::citySpecial);
        on("city/getPoemListByRegionId", this::cityPoems);
        on("city/getAuthorById", q -> copy(need("authors", "authorId", i(q, "authorId")),
                "authorId", "author", "period", "imageId", "authorDescription"));
        on("city/getDetailsByPoemId", q -> poemDetail(need("poems", "id", i(q, "poemId"))));
        on("city/getSiteDetailById", q -> siteBean(need("sites", "siteId", i(q, "siteId")), i(q, "userId")));
        on("city/getPoemBySiteId", q -> under(row(q, "sites", "siteId"),
                () -> page(rows(q, "poems", "siteId"), 0, p -> poemBean(p, i(q, "userId")))));
        on("city/getArticleBySiteId", q -> under(row(q, "sites", "siteId"), () -> opusList(q, "startId", a -> i(a, "siteId") == i(q, "siteId"))));
        on("article/getRegionArticleList", q -> under(row(q, "regions", "regionId"),
                () -> opusList(q, "startId", a -> i(a, "regionId") == i(q, "regionId"))));
        on("article/getStateArticleList", q -> under(row(q, "states", "stateId"),
                () -> opusList(q, "startId", a -> stateOf(i(a, "regionId")) == i(q, "stateId"))));
        // Home, news, search and feedback (remote.CommonRemoteRequest)
        on("news/getAdvertisement", q -> o(
                "advertisementList", all(t("advertisements"), r -> copy(r, "id", "title", "imageId", "content")),
                "classificationList", all(t("classifications"), r -> copy(r, "id", "name", "description", "imageId", "lable"))));
        on("news/getPoemNews", q -> page(news(), i(q, "offset"), r -> copy(r, "newsId", "newsTitle", "newsCreationTime", "newsImageId")));
        on("news/getPoemNewsById", q -> copy(need("news", "newsId", i(q, "newsId"))));
        on("news/getFriendAdvertisement", q -> all(t("friendAdverts"), r -> copy(r, "imageId", "imageUrl")));
        on("news/getPoemByClassificationId", this::audioPoems);
        on("city/getSearchContent", this::search);
        on("my/addUserReport", this::feedback);
        // Matches (remote.MatchRemoteRequest)
        on("match/getMatchList", q -> all(t("matches"), r -> copy(r)));
        // Collections (remote.MeRemoteRequest)
        on("my/setPoemCollection", q -> collect(q, need("poems", "id", i(q, "poemId")), "poem", "poemId", "status"));
        on("my/setSiteCollection", q -> collect(q, need("sites", "siteId", i(q, "siteId")), "site", "siteId", "status"));
        on("my/setManuscriptCollection", q -> collect(q, need("manuscripts", "manuscriptId", s(q, "manuscriptId")),
                "manuscript", "manuscriptId", "status"));
        on("my/getPoemCollection", q -> collection(q, "poem", "poems", "id", p -> poemBean(p, i(q, "userId"))));
        on("my/getSiteCollection", q -> collection(q, "site", "sites", "siteId", site -> siteBean(site, i(q, "userId"))));
        on("my/getArticleCollection", q -> collection(q, "article", "articles", "articleId", a -> opus(a, i(q, "userId"))));
        on("my/getMatchPoemCollection", q -> collection(q, "manuscript", "manuscripts", "manuscriptId",
                m -> merge(copy(m, "manuscriptId", "manuscriptTitle", "manuscriptContent", "matchId", "imageId"), o("toUserId", i(m, "userId")))));
    }

    // ------------------------------------------------------------------ accounts
    static void check(boolean ok, String code, String msg) { if (!ok) { throw new Fail(code, msg, null); } }

    private static boolean phoneOk(String area, String phone) { return phone.matches("0086".equals(area) ? "1\\d{10}" : "\\d{5,15}"); }
    private boolean areaKnown(JsonObject q) { return find("areaCodes", "areaNumber", s(q, "areaNumber")) != null; }

    /** The account of this phone number under this area code (any area code when area is null). */
    private JsonObject userByPhone(String area, String phone) {
        return first(where("users", "logonId", phone), u -> area == null || area.equals(s(u, "areaNumber")));
    }

    /** The body of a successful login, as model.AccountModel reads it. */
    private static JsonObject account(JsonObject u) {
        return o("userId", s(u, "userId"), "logonId", s(u, "logonId"), "areaNumber", s(u, "areaNumber"), "nickName", s(u, "nickName"));
    }

    private JsonElement getSmsCode(JsonObject q) {
        String area = s(q, "areaNumber");
        String phone = s(q, "phone");
        check(areaKnown(q) && phoneOk(area, phone), "107", "手机号或区号格式错误");
        long now = System.currentTimeMillis();
        check(where("sms", "phone", phone).stream().filter(r -> now - r.get("time").getAsLong() < 3600 * 1000L).count() < SMS_PER_HOUR,
                "108", "验证码发送次数已达上限，请稍后再试");
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        t("sms").add(o("sessionId", sessionId, "areaNumber", area, "phone", phone, "smsCode", code, "time", now));
        System.out.println("PoetryServer: SMS code for " + area + " " + phone + " is " + code);
        return o("sessionId", sessionId, "areaNumber", area, "phone", phone);
    }

    /** Checks the SMS code of the request (areaNumber, logonId, smsCode, sessionId) and uses it up. */
    private void useSmsCode(JsonObject q) {
        JsonObject sms = find("sms", "sessionId", s(q, "sessionId"));
        check(sms != null && !sms.has("used") && s(sms, "phone").equals(s(q, "logonId"))
                && s(sms, "areaNumber").equals(s(q, "areaNumber")), "113", "手机号或验证码错误");
        check(s(sms, "smsCode").equals(s(q, "smsCode")), "106", "验证码错误");
        check(System.currentTimeMillis() - sms.get("time").getAsLong() <= SMS_VALID_MS, "114", "验证码已过期");
        sms.addProperty("used", true);
    }

    private static String password(JsonObject q, String key) {
        check(!s(q, key).isEmpty(), "400", "密码不能为空");
        return s(q, key).toLowerCase(Locale.US);
    }

    private JsonElement register(JsonObject q) {
        String area = s(q, "areaNumber");
        String phone = s(q, "logonId");
        check(areaKnown(q), "111", "区号错误");
        check(phoneOk(area, phone), "113", "手机号或验证码错误");
        check(userByPhone(area, phone) == null, "110", "此账号已注册");
        String pwd = password(q, "password");
        useSmsCode(q);
        JsonObject u = o("userId", nextId("users", "userId", 10001), "areaNumber", area, "logonId", phone, "password", pwd,
                "nickName", "诗友" + phone.substring(phone.length() - 4), "accessKey", "AK" + key().substring(0, 18).toUpperCase(Locale.US),
                "secretKey", key());
        t("users").add(u);
        return account(u);
    }

    private static String key() { return UUID.randomUUID().toString().replace("-", ""); }

    private JsonElement login(JsonObject q) {
        check(areaKnown(q), "111", "区号错误");
        check(phoneOk(s(q, "areaNumber"), s(q, "logonId")), "107", "手机号或区号格式错误");
        JsonObject u = userByPhone(null, s(q, "logonId"));
        check(u != null, "112", "账号不存在");
        check(s(q, "areaNumber").equals(s(u, "areaNumber")), "111", "区号错误");
        check(s(u, "password").equalsIgnoreCase(s(q, "password")), "109", "用户名或密码错误");
        return account(u);
    }

    /** The user's coins: the data file's copper, 10 for each work, 1 for each praise on them. */
    private int coins(JsonObject u) {
        int id = i(u, "userId");
        return i(u, "copper") + 10 * articleCount(id) + (int) t("praises").stream().filter(p -> ownerOf(p) == id).count();
    }

    private int ownerOf(JsonObject praise) { return i(find("articles", "articleId", i(praise, "articleId")), "userId"); }

    /**
     * The user's name, upload keys (accessKey, secretKey) and coins (copper); rankingId is the user's level (1..RANKS, the
     * Me tab's titles), one a RANK_COINS coins.
     */
    private JsonElement userInfo(JsonObject q) {
        JsonObject u = needUser(i(q, "userId"));
        check(s(q, "loginId").isEmpty() || s(q, "loginId").equals(s(u, "logonId")), "112", "账号不存在");
        int rank = Math.min(RANKS, 1 + coins(u) / RANK_COINS);
        return o("message", merge(account(u), copy(u, "accessKey", "secretKey")), "ranking", o("rankingId", rank, "copper", coins(u)));
    }

    private JsonElement resetPassword(JsonObject q) {
        check(areaKnown(q), "111", "区号错误");
        check(phoneOk(s(q, "areaNumber"), s(q, "logonId")), "113", "手机号或验证码错误");
        JsonObject u = userByPhone(s(q, "areaNumber"), s(q, "logonId"));
        check(u != null, "112", "账号不存在");
        String pwd = password(q, "password");
        useSmsCode(q);
        u.addProperty("password", pwd);
        return null;
    }

    private JsonElement changePassword(JsonObject q) {
        check(areaKnown(q), "111", "区号错误");
        JsonObject u = userByPhone(s(q, "areaNumber"), s(q, "logonId"));
        check(u != null, "112", "账号不存在");
        check(s(u, "password").equalsIgnoreCase(s(q, "password")), "115", "手机号或密码错误");
        u.addProperty("password", password(q, "toPassword"));
        return null;
    }

    private JsonElement updateNickName(JsonObject q) {
        JsonObject u = needUser(i(q, "userId"));
        check(s(q, "logonId").isEmpty() || s(q, "logonId").equals(s(u, "logonId")), "112", "账号不存在");
        String nick = s(q, "nickName").trim();
        check(!nick.isEmpty() && nick.length() <= 20, "400", "昵称不能为空且不超过20个字");
        u.addProperty("nickName", nick);
        return account(u);
    }

    private JsonObject binding(JsonObject q) {
        check(OPEN_TYPES.contains(s(q, "openType")) && !s(q, "openId").isEmpty(), "117", "第三方授权失败");
        return first(where("bindings", "openId", s(q, "openId")), b -> s(q, "openType").equals(s(b, "openType")));
    }

    private JsonElement oauthLogin(JsonObject q) {
        JsonObject b = binding(q);
        check(b != null, "116", "第三方账号未绑定");
        return account(needUser(i(b, "userId")));
    }

    /** Binds a third-party id to an account; one id per account and type, one account per id. */
    private JsonElement bindOpenId(JsonObject q) {
        JsonObject b = binding(q);
        JsonObject u = userByPhone(s(q, "areaNumber"), s(q, "logonId"));
        check(u != null, "112", "账号不存在");
        if (b != null && i(b, "userId") == i(u, "userId")) { return account(u); }
        check(b == null && first(where("bindings", "userId", i(u, "userId")), other -> s(q, "openType").equals(s(other, "openType"))) == null,
                "118", "此账号已绑定");
        t("bindings").add(o("userId", i(u, "userId"), "openType", s(q, "openType"), "openId", s(q, "openId")));
        return account(u);
    }

    // ------------------------------------------------------------------ authors and follows
    private JsonObject user(int id) { return find("users", "userId", id); }

    private JsonObject needUser(int id) {
        JsonObject u = user(id);
        check(u != null, "112", "账号不存在");
        return u;
    }

    private String nick(int userId) { return s(user(userId), "nickName"); }
    private boolean follows(int userId, int toUserId) { return has("follows", o("userId", userId, "toUserId", toUserId)); }
    private int articleCount(int userId) { return where("articles", "userId", userId).size(); }
    private int fans(int userId) { return where("follows", "toUserId", userId).size(); }

    /** An author as AuthorListModel.AuthorItemBean and AuthorInfoModel.AuthorBaseInfo read it, seen by viewer. */
    private JsonObject authorItem(JsonObject u, int viewer) {
        int id = i(u, "userId");
        return o("toUserId", id, "toNickName", s(u, "nickName"), "toLogonId", s(u, "logonId"), "articleCount", articleCount(id),
                "attentionCount", where("follows", "userId", id).size(), "toAttentionCount", fans(id),
                "attentionStatus", follows(viewer, id) ? 1 : 0, "toAttentionStatus", follows(id, viewer) ? 1 : 0);
    }

    /** The user's fans (matchKey toUserId) or followed authors (matchKey userId), newest first. */
    private JsonElement followList(JsonObject q, String matchKey, String otherKey) {
        int userId = i(q, "userId");
        listParent(user(userId), "112");
        return page(reversed(where("follows", matchKey, userId)), i(q, "offset"), f -> authorItem(needUser(i(f, otherKey)), userId));
    }

    /** Authors with works other than the user, most fans and works first. */
    private JsonElement recommendAuthors(JsonObject q) {
        int viewer = i(q, "userId");
        List<JsonObject> authors = t("users").stream().filter(u -> i(u, "userId") != viewer && articleCount(i(u, "userId")) > 0)
                .sorted(Comparator.comparingInt((JsonObject u) -> -fans(i(u, "userId")))
                        .thenComparingInt(u -> -articleCount(i(u, "userId"))).thenComparingInt(u -> i(u, "userId")))
                .collect(Collectors.toList());
        return page(authors, 0, u -> authorItem(u, viewer));
    }

    private JsonElement setAttention(JsonObject q) {
        int userId = i(q, "userId");
        int toUserId = i(q, "toUserId");
        needUser(userId);
        needUser(toUserId);
        check(userId != toUserId, "400", "不能关注自己");
        boolean on = toggle("follows", o("userId", userId, "toUserId", toUserId), i(q, "status") == 1);
        return o("userId", userId, "toUserId", toUserId, "attentionStatus", on ? 1 : 0, "toUserFansCount", fans(toUserId));
    }

    // ------------------------------------------------------------------ works, comments, praise
    private JsonObject needArticle(JsonObject q) { return need("articles", "articleId", i(q, "articleId")); }
    private boolean praised(int userId, int articleId) { return has("praises", o("articleId", articleId, "userId", userId)); }

    /** A work as bean.AuthorOpusBean reads it, seen by viewer (its praise and collection status). */
    private JsonObject opus(JsonObject a, int viewer) {
        int id = i(a, "articleId");
        JsonObject r = copy(a, "title", "content", "creationTime", "locationName", "latitude", "longtitude",
                "imageId1", "imageId2", "imageId3", "imageId4", "regionId", "siteId");
        String nick = nick(i(a, "userId"));
        return merge(r, o("articleId", String.valueOf(id), "userId", i(a, "userId"), "nickName", nick,
                "toUserId", i(a, "userId"), "toNickName", nick, "praiseStatus", praised(viewer, id) ? 1 : 0,
                "collectionStatus", collected(viewer, "article", String.valueOf(id)) ? 1 : 0,
                "praiseCount", where("praises", "articleId", id).size(), "commentCount", where("comments", "articleId", id).size()));
    }

    /** A work with praiseUser, the names of its last three praisers. */
    private JsonObject opusDetail(JsonObject a, int viewer) {
        List<JsonObject> praises = reversed(where("praises", "articleId", i(a, "articleId")));
        String names = praises.stream().limit(3).map(p -> nick(i(p, "userId"))).collect(Collectors.joining("、"));
        return merge(opus(a, viewer), o("praiseUser", names));
    }

    /** A page of the works that pass the filter, newest first, from the offset under offsetKey. */
    private JsonElement opusList(JsonObject q, String offsetKey, Predicate<JsonObject> filter) {
        List<JsonObject> rows = t("articles").stream().filter(filter)
                .sorted(Comparator.comparingInt(a -> -i(a, "articleId"))).collect(Collectors.toList());
        return page(rows, i(q, offsetKey), a -> opus(a, i(q, "userId")));
    }

    /** Most praised (then most commented, then newest) first. */
    private JsonElement bestOpuses(JsonObject q) {
        List<JsonObject> rows = new ArrayList<>(t("articles"));
        rows.sort(Comparator.comparingInt((JsonObject a) -> -where("praises", "articleId", i(a, "articleId")).size())
                .thenComparingInt(a -> -where("comments", "articleId", i(a, "articleId")).size()).thenComparingInt(a -> -i(a, "articleId")));
        return page(rows, i(q, "offset"), a -> opus(a, i(q, "userId")));
    }

    /** Works with a place, nearest to (latitude, longitude) first, each with "dis" in km. */
    private JsonElement nearOpuses(JsonObject q) {
        double lat = d(q, "latitude");
        double lng = d(q, "longitude");
        if (Double.isNaN(lat + lng)) { return opusList(q, "offset", a -> true); }
        Function<JsonObject, Double> dist = a -> km(lat, lng, d(a, "latitude"), d(a, "longtitude"));
        List<JsonObject> rows = t("articles").stream().filter(PoetryServer::hasPlace)
                .sorted(Comparator.comparing(dist)).collect(Collectors.toList());
        return page(rows, i(q, "offset"), a -> merge(opus(a, i(q, "userId")), o("dis", String.format(Locale.US, "%.1f", dist.apply(a)))));
    }

    private static boolean hasPlace(JsonObject a) {
        return d(a, "latitude") != 0 && d(a, "longtitude") != 0 && !Double.isNaN(d(a, "latitude") + d(a, "longtitude"));
    }

    /** Fills a work from the editor's JSON and places it at the spot (3 km) and in the city (80 km) near it or named. */
    private void fillArticle(JsonObject a, JsonObject q) {
        Arrays.asList("title", "content", "locationName", "imageId1", "imageId2", "imageId3", "imageId4").stream().filter(q::has)
                .forEach(k -> a.addProperty(k, s(q, k).trim()));
        Arrays.asList("latitude", "longtitude").stream().filter(q::has).forEach(k -> a.addProperty(k, Double.isNaN(d(q, k)) ? 0 : d(q, k)));
        check(!s(a, "title").isEmpty() && !s(a, "content").isEmpty(), "400", "标题和内容不能为空");
        String place = s(a, "locationName");
        JsonObject site = hasPlace(a) ? nearest(t("sites"), a, "longtitude", 3) : null;
        JsonObject region = hasPlace(a) ? nearest(t("regions"), a, "longitude", 80) : null;
        site = site != null || place.isEmpty() ? site : first(t("sites"), r -> place.contains(s(r, "siteName")));
        region = site != null ? find("regions", "regionId", i(site, "regionId"))
                : region != null || place.isEmpty() ? region : first(t("regions"), r -> place.contains(s(r, "regionName")));
        a.addProperty("siteId", site == null ? 0 : i(site, "siteId"));
        a.addProperty("regionId", region == null ? 0 : i(region, "regionId"));
    }

    /** A new work of userId. */
    private JsonElement addArticle(JsonObject q) {
        JsonObject u = needUser(i(q, "userId"));
        JsonObject a = o("articleId", nextId("articles", "articleId", 1), "userId", i(u, "userId"), "creationTime", now(), "latitude", 0,
                "longtitude", 0, "imageId1", "", "imageId2", "", "imageId3", "", "imageId4", "");
        fillArticle(a, q);
        t("articles").add(a);
        return o("articleId", s(a, "articleId"));
    }

    private JsonElement updateArticle(JsonObject q) {
        JsonObject a = needArticle(q);
        check(i(q, "userId") == i(a, "userId"), "400", "只能修改自己的作品");
        JsonObject changed = a.deepCopy();
        fillArticle(changed, q);
        merge(a, changed);
        return o("articleId", s(a, "articleId"));
    }

    /** Deletes a work with its comments, replies, praise and collections. */
    private JsonElement deleteArticle(JsonObject q) {
        JsonObject a = needArticle(q);
        int id = i(a, "articleId");
        t("articles").remove(a);
        where("comments", "articleId", id).forEach(c -> t("replies").removeIf(r -> i(r, "commentId") == i(c, "commentId")));
        t("comments").removeIf(c -> i(c, "articleId") == id);
        t("praises").removeIf(p -> i(p, "articleId") == id);
        t("collections").removeIf(c -> "article".equals(s(c, "kind")) && String.valueOf(id).equals(s(c, "itemId")));
        return o("articleId", String.valueOf(id));
    }

    /** A reply as bean.AuthorSubCommentBean reads it. */
    private JsonObject reply(JsonObject r) {
        JsonObject to = user(i(r, "toUserId"));
        return o("articleAgainCommentId", s(r, "articleAgainCommentId"), "commentId", s(r, "commentId"), "userId", i(r, "userId"),
                "nickName", nick(i(r, "userId")), "logonId", s(user(i(r, "userId")), "logonId"), "toUserId", i(r, "toUserId"),
                "toCommentNickName", s(to, "nickName"), "toCommentLogonId", s(to, "logonId"),
                "comment", s(r, "comment"), "creationTime", s(r, "creationTime"));
    }

    /** First-level comments (bean.AuthorCommentBean), oldest first, so a new comment comes on the next page. */
    private JsonElement comments(JsonObject q) {
        listParent(row(q, "articles", "articleId"), "404");
        return page(rows(q, "comments", "articleId"), i(q, "offset"), c -> {
            List<JsonObject> replies = where("replies", "commentId", i(c, "commentId"));
            return o("commentId", s(c, "commentId"), "articleId", s(c, "articleId"), "userId", i(c, "userId"),
                    "nickName", nick(i(c, "userId")), "creationTime", s(c, "creationTime"), "comment", s(c, "comment"),
                    "againCommentCount", replies.size(), "againCommentList", all(replies.subList(0, Math.min(2, replies.size())), this::reply));
        });
    }

    private static String text(JsonObject q) {
        check(!s(q, "content").trim().isEmpty(), "400", "内容不能为空");
        return s(q, "content").trim();
    }

    private JsonElement addComment(JsonObject q) {
        JsonObject a = needArticle(q);
        needUser(i(q, "userId"));
        JsonObject c = o("commentId", nextId("comments", "commentId", 1), "articleId", i(a, "articleId"), "userId", i(q, "userId"),
                "comment", text(q), "creationTime", now());
        t("comments").add(c);
        return o("commentId", s(c, "commentId"));
    }

    /** A reply to a comment, addressed to toUserId (0 = the comment's author). */
    private JsonElement addReply(JsonObject q) {
        JsonObject c = need("comments", "commentId", i(q, "commentId"));
        needUser(i(q, "userId"));
        int to = i(q, "toUserId") != 0 ? i(q, "toUserId") : i(c, "userId");
        needUser(to);
        JsonObject r = o("articleAgainCommentId", nextId("replies", "articleAgainCommentId", 1), "commentId", i(c, "commentId"),
                "userId", i(q, "userId"), "toUserId", to, "comment", text(q), "creationTime", now());
        t("replies").add(r);
        return o("articleAgainCommentId", s(r, "articleAgainCommentId"));
    }

    /** Praise on (status 1; "105" when already praised; the author earns a coin) or off (status 0). */
    private JsonElement praise(JsonObject q) {
        int userId = i(q, "userId");
        needUser(userId);
        JsonObject a = needArticle(q);
        int id = i(a, "articleId");
        boolean on = i(q, "status") == 1;
        if (on && praised(userId, id)) { throw new Fail("105", "已经点过赞了", praiseResult(id, userId)); }
        toggle("praises", o("articleId", id, "userId", userId), on);
        return praiseResult(id, userId);
    }

    private JsonObject praiseResult(int articleId, int userId) {
        return o("articleId", String.valueOf(articleId), "userId", userId, "praiseStatus", praised(userId, articleId) ? 1 : 0,
                "praiseCount", where("praises", "articleId", articleId).size());
    }

    // ------------------------------------------------------------------ collections
    private boolean collected(int userId, String kind, String itemId) {
        return has("collections", o("userId", userId, "kind", kind, "itemId", itemId));
    }

    /** Sets the user's collection of an item (kind poem, site, article, manuscript) on or off: SetCollectionModel's body. */
    private JsonElement collect(JsonObject q, JsonObject item, String kind, String idKey, String statusKey) {
        int userId = i(q, "userId");
        needUser(userId);
        String itemId = s(item, "poem".equals(kind) ? "id" : idKey);
        boolean on = toggle("collections", o("userId", userId, "kind", kind, "itemId", itemId), i(q, statusKey) == 1);
        return o("userId", String.valueOf(userId), idKey, itemId, "collectionStatus", on ? 1 : 0);
    }

    /** The user's collected items of one kind, last collected first, as bean makes them. */
    private JsonElement collection(JsonObject q, String kind, String table, String key, Function<JsonObject, JsonObject> bean) {
        listParent(user(i(q, "userId")), "112");
        return page(reversed(rows(q, "collections", "userId")).stream().filter(c -> kind.equals(s(c, "kind")))
                .map(c -> find(table, key, s(c, "itemId"))).filter(Objects::nonNull).collect(Collectors.toList()), i(q, "offset"), bean);
    }

    // ------------------------------------------------------------------ cities, spots, poets, poems
    private int stateOf(int regionId) { return i(find("regions", "regionId", regionId), "stateId"); }

    private int visitors(Predicate<JsonObject> where) {
        return (int) t("articles").stream().filter(where).map(a -> i(a, "userId")).distinct().count();
    }

    /** A city as model.city.CityDetailModel.CityDetail reads it; userCount = the people with works there. */
    private JsonObject regionDetail(JsonObject region) {
        String state = s(find("states", "stateId", i(region, "stateId")), "stateName");
        return merge(region.deepCopy(), o("stateName", state, "state", state,
                "userCount", visitors(a -> i(a, "regionId") == i(region, "regionId"))));
    }

    private JsonObject stateDetail(JsonObject state) {
        return merge(state.deepCopy(), o("state", s(state, "stateName"),
                "userCount", visitors(a -> stateOf(i(a, "regionId")) == i(state, "stateId"))));
    }

    /** A city as model.city.CityListModel.CityItem reads it. */
    private JsonObject cityItem(JsonObject r) { return copy(r, "regionId", "regionName", "imageId", "stateId", "attributeImage"); }

    /** States, cities and hot cities, in China and elsewhere (bean.SelectRegionBean). */
    private JsonElement allRegions() {
        JsonObject body = new JsonObject();
        for (String k : Arrays.asList("chinaStateList", "chinaRegionList", "chinaHostList", "otherStateList", "otherRegionList", "otherHostList")) {
            body.add(k, new JsonArray());
        }
        for (JsonObject st : t("states")) {
            body.getAsJsonArray(side(st) + "StateList").add(o("stateId", i(st, "stateId"), "name", s(st, "stateName"),
                    "stateName", s(st, "stateName")));
        }
        for (JsonObject r : t("regions")) {
            JsonObject st = need("states", "stateId", i(r, "stateId"));
            JsonObject bean = o("regionId", i(r, "regionId"), "stateId", i(r, "stateId"), "name", s(r, "regionName"),
                    "stateName", s(st, "stateName"));
            body.getAsJsonArray(side(st) + "RegionList").add(bean);
            if (r.get("hot").getAsBoolean()) { body.getAsJsonArray(side(st) + "HostList").add(bean.deepCopy()); }
        }
        return body;
    }

    private static String side(JsonObject state) { return state.get("china").getAsBoolean() ? "china" : "other"; }

    /** The city of a name as the location SDK gives it ("南京市", maybe URL-encoded). */
    private JsonElement searchRegion(JsonObject q) {
        String name = decode(s(q, "regionName").trim());
        String plain = name.replaceAll("(市|地区|自治州|区|县)$", "");
        JsonObject r = name.isEmpty() ? null : first(t("regions"), c -> s(c, "regionName").equals(plain));
        check(r != null, "404", "未找到该城市");
        return regionDetail(r);
    }

    /** The six cities nearest to a city. */
    private JsonElement nearRegions(JsonObject q) {
        JsonObject here = row(q, "regions", "regionId");
        listParent(here, "404");
        List<JsonObject> rows = t("regions").stream().filter(r -> r != here)
                .sorted(Comparator.comparingDouble(r -> km(d(here, "latitude"), d(here, "longitude"), d(r, "latitude"), d(r, "longitude"))))
                .limit(6).collect(Collectors.toList());
        return page(rows, 0, this::cityItem);
    }

    /** A poet's trail: the spots of the poet's poems, in poem order. */
    private List<JsonObject> poetSites(JsonObject q) {
        listParent(row(q, "authors", "authorId"), "404");
        return rows(q, "poems", "authorId").stream().map(p -> find("sites", "siteId", i(p, "siteId")))
                .filter(site -> site != null).distinct().collect(Collectors.toList());
    }

    private JsonElement adverts(JsonObject q, String key, String parentTable) {
        listParent(find(parentTable, key, i(q, key)), "404");
        return all(where("regionAdverts", key, i(q, key)), r -> copy(r, "imageId", "imageUrl"));
    }

    /** A scenic spot as model.city.CitySceneryModel.SceneryBean and SceneryContentModel read it. */
    private JsonObject siteBean(JsonObject site, int viewer) {
        JsonObject r = merge(site.deepCopy(), o("regionName", s(find("regions", "regionId", i(site, "regionId")), "regionName"),
                "districtName", s(find("districts", "districtId", i(site, "districtId")), "districtName"),
                "collectionStatus", collected(viewer, "site", s(site, "siteId")) ? 1 : 0));
        r.remove("hot");
        return r;
    }

    /** How many poems and collections a spot has. */
    private int popularity(JsonObject site) {
        return where("poems", "siteId", i(site, "siteId")).size()
                + (int) t("collections").stream().filter(c -> "site".equals(s(c, "kind")) && s(site, "siteId").equals(s(c, "itemId"))).count();
    }

    /** A city's spots: districtId (0 = all), filterChange ALL|FREE|TAKE, filterSort ZH (hot first) | DP (popular) | JL (near). */
    private JsonElement citySites(JsonObject q) {
        listParent(row(q, "regions", "regionId"), "404");
        int district = i(q, "districtId");
        String filter = s(q, "filterChange");
        double lat = d(q, "latitude");
        double lng = d(q, "longitude");
        boolean byDistance = "JL".equals(s(q, "filterSort")) && !Double.isNaN(lat + lng);
        Function<JsonObject, Double> dist = r -> km(lat, lng, d(r, "latitude"), d(r, "longtitude"));
        Comparator<JsonObject> order = byDistance ? Comparator.comparing(dist)
                : "DP".equals(s(q, "filterSort")) ? Comparator.comparingInt((JsonObject r) -> -popularity(r)).thenComparingInt(r -> i(r, "siteId"))
                : Comparator.comparingInt((JsonObject r) -> r.get("hot").getAsBoolean() ? 0 : 1).thenComparingInt(r -> i(r, "siteId"));
        List<JsonObject> rows = rows(q, "sites", "regionId").stream()
                .filter(r -> district == 0 || i(r, "districtId") == district)
                .filter(r -> !("FREE".equals(filter) && i(r, "isFree") != 0) && !("TAKE".equals(filter) && i(r, "isFree") == 0))
                .sorted(order).collect(Collectors.toList());
        return page(rows, i(q, "orderId"), r -> byDistance
                ? merge(siteBean(r, i(q, "userId")), o("dis", String.format(Locale.US, "%.1f", dist.apply(r)))) : siteBean(r, i(q, "userId")));
    }

    /** A province's hot spots, most popular first. */
    private JsonElement stateHotSites(JsonObject q) {
        listParent(row(q, "states", "stateId"), "404");
        List<JsonObject> rows = t("sites").stream().filter(r -> r.get("hot").getAsBoolean() && stateOf(i(r, "regionId")) == i(q, "stateId"))
                .sorted(Comparator.comparingInt((JsonObject r) -> -popularity(r)).thenComparingInt(r -> i(r, "siteId")))
                .collect(Collectors.toList());
        return page(rows, i(q, "orderId"), r -> siteBean(r, i(q, "userId")));
    }

    private JsonElement citySpecial(JsonObject q) {
        JsonObject region = need("regions", "regionId", i(q, "regionId"));
        JsonObject extra = o("region", s(region, "regionName"), "state", s(find("states", "stateId", i(region, "stateId")), "stateName"));
        return o("listOfCelebrityResidence", all(where("specials", "regionId", i(region, "regionId")), r -> merge(r.deepCopy(), extra)),
                "listOfSubjectGroup", all(where("subjectGroups", "regionId", i(region, "regionId")),
                        r -> copy(r, "subjectId", "subjectGroupName", "imageId", "content")));
    }

    /** A poem as bean.SceneryPoemBean reads it. */
    private JsonObject poemBean(JsonObject p, int viewer) {
        JsonObject author = find("authors", "authorId", i(p, "authorId"));
        return o("id", i(p, "id"), "poemId", i(p, "id"), "siteId", i(p, "siteId"), "title", s(p, "title"), "authorId", i(p, "authorId"),
                "author", s(author, "author"), "period", s(author, "period"), "poem", s(p, "poem"), "imageId", s(p, "imageId"),
                "collectionStatus", collected(viewer, "poem", s(p, "id")) ? 1 : 0);
    }

    /** A poem as model.city.PoemDetailModel.PoemDetailBean reads it. */
    private JsonObject poemDetail(JsonObject p) {
        JsonObject site = find("sites", "siteId", i(p, "siteId"));
        JsonObject region = find("regions", "regionId", i(site, "regionId"));
        return merge(poemBean(p, 0), o("authorDescription", s(find("authors", "authorId", i(p, "authorId")), "authorDescription"),
                "site", s(site, "siteName"), "location", s(site, "location"), "region", s(region, "regionName"), "regionId", i(region, "regionId")));
    }

    /** A page of a city's spots that have poems, each {site, poemList}. */
    private JsonElement cityPoems(JsonObject q) {
        listParent(row(q, "regions", "regionId"), "404");
        List<JsonObject> sites = rows(q, "sites", "regionId").stream()
                .filter(site -> !where("poems", "siteId", i(site, "siteId")).isEmpty()).collect(Collectors.toList());
        return page(sites, i(q, "orderId"), site -> o(
                "site", o("siteId", i(site, "siteId"), "siteName", s(site, "siteName"), "locationName", s(site, "location")),
                "poemList", all(where("poems", "siteId", i(site, "siteId")), p -> poemBean(p, i(q, "userId")))));
    }

    // ------------------------------------------------------------------ home, news, search, feedback
    private List<JsonObject> news() {
        return t("news").stream().sorted(Comparator.comparing((JsonObject r) -> s(r, "newsCreationTime")).reversed()).collect(Collectors.toList());
    }

    private JsonElement audioPoems(JsonObject q) {
        listParent(find("classifications", "id", i(q, "classificationId")), "404");
        return all(rows(q, "audioPoems", "classificationId"), r -> {
            JsonObject p = poemBean(need("poems", "id", i(r, "poemId")), 0);
            return o("audioId", s(r, "audioId"), "poemId", i(p, "id"), "title", s(p, "title"), "period", s(p, "period"),
                    "author", s(p, "author"), "content", s(p, "poem"));
        });
    }

    /** Up to PAGE rows of the table whose fields hold the text, made into beans. */
    private JsonArray matching(String table, String text, Function<JsonObject, JsonObject> bean, String... fields) {
        return all(t(table).stream().filter(r -> !text.isEmpty() && Arrays.stream(fields).anyMatch(f -> s(r, f).contains(text)))
                .limit(PAGE).collect(Collectors.toList()), bean);
    }

    /** Cities, authors, works, poets, spots and poems whose name (or text) holds the query. */
    private JsonElement search(JsonObject q) {
        String text = s(q, "content").trim();
        return o("regionList", matching("regions", text,
                        r -> o("regionId", i(r, "regionId"), "name", s(r, "regionName"), "regionImage", s(r, "imageId")), "regionName"),
                "articleAuthorList", matching("users", text, u -> o("userId", i(u, "userId"), "nickName", s(u, "nickName")), "nickName"),
                "articleList", matching("articles", text,
                        a -> o("articleId", i(a, "articleId"), "title", s(a, "title"), "imageId", s(a, "imageId1")), "title", "content"),
                "authorList", matching("authors", text, p -> o("authorId", i(p, "authorId"), "name", s(p, "author")), "author"),
                "siteList", matching("sites", text,
                        r -> o("siteId", i(r, "siteId"), "site", s(r, "siteName"), "imageId", s(r, "imageUrl").replaceAll("^.*/|\\.jpg$", "")),
                        "siteName"),
                "poemList", matching("poems", text, p -> o("id", i(p, "id"), "title", s(p, "title"), "imageId", s(p, "imageId")), "title", "poem"));
    }

    private JsonElement feedback(JsonObject q) {
        if (i(q, "userId") != 0) { needUser(i(q, "userId")); }
        t("feedback").add(o("userId", i(q, "userId"), "content", text(q), "creationTime", now()));
        return null;
    }

    // ------------------------------------------------------------------ GET: update check and news pages
    /** The update library's JSON: update "No" while the app's version (appVersion) is the newest one known. */
    private String checkUpdate(Map<String, String> query) {
        String current = query.containsKey("appVersion") ? query.get("appVersion") : "";
        String newest = s(app, "newVersion");
        boolean update = compareVersions(newest, current) > 0;
        return GSON.toJson(o("update", update ? "Yes" : "No", "new_version", update ? newest : current, "apk_file_url", s(app, "apkFileUrl"),
                "update_log", s(app, "updateLog"), "target_size", s(app, "targetSize"), "constraint", false));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int n = 0; n < Math.max(x.length, y.length); n++) {
            int c = Integer.compare(n < x.length ? number(x[n]) : 0, n < y.length ? number(y[n]) : 0);
            if (c != 0) { return c; }
        }
        return 0;
    }

    private static int number(String v) { return i(o("v", v.replaceAll("\\D.*$", "")), "v"); }

    /** A page with the script the app's web screen calls: share() (null = nothing to share) and loginBack(uid, loginId). */
    private static String html(String title, String body, String share) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title></head><body>" + body + "<script>function share(){return " + share + ";}"
                + "if(!window.loginBack){window.loginBack=function(uid,loginId){};}if(window.android){android." + ("null".equals(share) ? "hide" : "show")
                + "ShareBtn();}</script></body></html>";
    }

    /** PoemServer/page/poemNews (the list) or PoemServer/page/getPoemNewsById?poemNewsId=N (one item; null if unknown). */
    private String newsPage(Map<String, String> query) {
        if (query.containsKey("poemNewsId")) {
            JsonObject n = find("news", "newsId", number(query.get("poemNewsId")));
            return n == null ? null : html(s(n, "newsTitle"), "<h2>" + esc(s(n, "newsTitle")) + "</h2><p>" + esc(s(n, "newsCreationTime"))
                    + "</p><p>" + esc(s(n, "content")) + "</p>", new Gson().toJson(o("title", s(n, "newsTitle"), "text", s(n, "content"),
                    "url", url() + "PoemServer/page/getPoemNewsById?poemNewsId=" + s(n, "newsId"), "imageUrl", "")));
        }
        StringBuilder sb = new StringBuilder("<h2>诗词盛事</h2><ul>");
        for (JsonObject n : news()) {
            sb.append("<li><a href=\"getPoemNewsById?poemNewsId=").append(s(n, "newsId")).append("\">").append(esc(s(n, "newsTitle")))
                    .append("</a> ").append(esc(s(n, "newsCreationTime"))).append("</li>");
        }
        return html("诗词盛事", sb.append("</ul>").toString(), "null");
    }

    /** poemHtml/PoetryInfo_3.html?id=N: the page of carousel entry N (null if unknown). */
    private String carouselPage(Map<String, String> query) {
        JsonObject c = find("advertisements", "id", number(query.getOrDefault("id", "")));
        return c == null ? null : html(s(c, "title"), "<h2>" + esc(s(c, "title")) + "</h2><p>" + esc(s(c, "content")) + "</p>", "null");
    }

    /** The match pages of the app's web screens (PoemMatchServer/appMatch/...); null for an unknown match, entry or user. */
    private String matchPage(String page, Map<String, String> q) {
        int userId = number(q.getOrDefault("userId", ""));
        JsonObject u = user(userId);
        String ids = "&userId=" + (u == null ? "" : userId) + "&logonId=" + (u == null ? "" : s(u, "logonId"))
                + "&openId=" + esc(q.getOrDefault("openId", ""));
        StringBuilder sb = new StringBuilder();
        if ("myContribute".equals(page)) {
            if (u == null) { return null; }
            sb.append("<h2>我的投稿</h2>").append(entries(where("manuscripts", "userId", userId), ids));
            return html("我的投稿", sb.toString(), "null");
        }
        if ("voteDetails".equals(page)) {
            JsonObject m = find("manuscripts", "manuscriptId", q.getOrDefault("id", ""));
            if (m == null) { return null; }
            boolean on = u != null && collected(userId, "manuscript", s(m, "manuscriptId"));
            sb.append("<h2>").append(esc(s(m, "manuscriptTitle"))).append("</h2><p>").append(esc(nick(i(m, "userId")))).append("</p><p>")
                    .append(esc(s(m, "manuscriptContent"))).append("</p><p><a href=\"index?matchId=").append(i(m, "matchId")).append(ids)
                    .append("\">").append(esc(s(find("matches", "id", i(m, "matchId")), "title"))).append("</a></p>");
            sb.append(u == null ? "<button onclick=\"android.goLogin()\">登录后收藏</button>" : "<button id=\"c\" onclick=\"collect()\">"
                    + (on ? "取消收藏" : "收藏") + "</button><script>var on=" + on + ";function collect(){fetch('/PoemServer/my/setManuscriptCollection',"
                    + "{method:'POST',headers:{'Content-Type':'application/json'},body:JSON.stringify({userId:" + userId + ",manuscriptId:'"
                    + s(m, "manuscriptId") + "',status:on?0:1})}).then(function(){on=!on;if(on){android.addCollect();}else{android.delCollect();}"
                    + "document.getElementById('c').textContent=on?'取消收藏':'收藏';});}</script>");
            return html(s(m, "manuscriptTitle"), sb.toString() + reload(q), GSON.toJson(o("title", s(m, "manuscriptTitle"),
                    "text", s(m, "manuscriptContent"), "url", url() + "PoemMatchServer/appMatch/voteDetails?id=" + s(m, "manuscriptId"), "imageUrl", "")));
        }
        JsonObject match = find("matches", "id", number(q.getOrDefault("matchId", "")));
        if (match == null) { return null; }
        sb.append("<h2>").append(esc(s(match, "title"))).append("</h2><p>").append(esc(s(match, "content"))).append("</p><p>投稿 ")
                .append(s(match, "contributeBeginTime")).append(" ~ ").append(s(match, "contributeEndTime")).append("，评审 ")
                .append(s(match, "manuscriptReviewTime")).append("，颁奖 ").append(s(match, "awardTime")).append("</p><h3>参赛作品</h3>")
                .append(entries(where("manuscripts", "matchId", i(match, "id")), ids));
        sb.append(u == null ? "<button onclick=\"android.goLogin()\">登录后投稿</button>" : "<form method=\"post\" action=\"contribute\">"
                + "<input type=\"hidden\" name=\"matchId\" value=\"" + i(match, "id") + "\"><input type=\"hidden\" name=\"userId\" value=\""
                + userId + "\"><input name=\"title\" placeholder=\"题目\"><textarea name=\"content\"></textarea>"
                + "<input type=\"file\" name=\"image\" accept=\"image/*\"><button>投稿</button></form>");
        return html(s(match, "title"), sb.toString() + reload(q), GSON.toJson(o("title", s(match, "title"), "text", s(match, "content"),
                "url", url() + "PoemMatchServer/appMatch/index?matchId=" + i(match, "id"), "imageUrl", "")));
    }

    /** The page's loginBack(uid, loginId): reloads the page as the signed-in user. */
    private static String reload(Map<String, String> q) {
        return "<script>function loginBack(uid,loginId){var p=new URLSearchParams(location.search);p.set('userId',uid);"
                + "p.set('logonId',String(loginId));p.set('openId','');location.search=p.toString();}</script>";
    }

    /** A list of match entries, each a link to its page. */
    private String entries(List<JsonObject> rows, String ids) {
        StringBuilder sb = new StringBuilder("<ul>");
        rows.forEach(m -> sb.append("<li><a href=\"voteDetails?id=").append(s(m, "manuscriptId")).append("&matchId=").append(i(m, "matchId"))
                .append(ids).append("&backFlag=3\">").append(esc(s(m, "manuscriptTitle"))).append("</a> ").append(esc(nick(i(m, "userId"))))
                .append("</li>"));
        return sb.append("</ul>").toString();
    }

    /** A match entry sent from the match page's form (matchId, userId, title, content); answers the user's entries. */
    private String contribute(Map<String, String> form) {
        JsonObject u = user(number(form.getOrDefault("userId", "")));
        JsonObject match = find("matches", "id", number(form.getOrDefault("matchId", "")));
        String title = form.getOrDefault("title", "").trim();
        String content = form.getOrDefault("content", "").trim();
        if (u == null || match == null || title.isEmpty() || content.isEmpty()) { return null; }
        t("manuscripts").add(o("manuscriptId", String.valueOf(nextId("manuscripts", "manuscriptId", 1001)), "matchId", i(match, "id"),
                "userId", i(u, "userId"), "imageId", "", "manuscriptTitle", title, "manuscriptContent", content));
        return matchPage("myContribute", query("userId=" + i(u, "userId")));
    }

    /** A small PDF document: one page for each text (wrapped, in Helvetica), the title in its information dictionary. */
    static byte[] pdf(String title, JsonArray pages) {
        List<String> objects = new ArrayList<>(Arrays.asList("<< /Type /Catalog /Pages 2 0 R >>", "",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"));
        StringBuilder kids = new StringBuilder();
        for (JsonElement page : pages) {
            String text = page.getAsString().replaceAll("[()\\\\]", "\\\\$0").replaceAll("(.{1,70})(\\s+|$)", "($1) Tj 0 -18 Td ");
            String stream = "BT /F1 12 Tf 72 720 Td " + text + "ET";
            kids.append(objects.size() + 1).append(" 0 R ");
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (objects.size() + 2) + " 0 R >>");
            objects.add("<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream");
        }
        objects.set(1, "<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");
        StringBuilder info = new StringBuilder("<< /Title <FEFF");
        title.chars().forEach(c -> info.append(String.format(Locale.US, "%04X", c)));
        objects.add(info.append("> >>").toString());
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int n = 0; n < objects.size(); n++) {
            xref.append(String.format(Locale.US, "%010d 00000 n \n", out.length()));
            out.append(n + 1).append(" 0 obj\n").append(objects.get(n)).append("\nendobj\n");
        }
        int start = out.length();
        out.append(xref).append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R /Info ").append(objects.size())
                .append(" 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String esc(String v) { return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

    // ------------------------------------------------------------------ HTTP
    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        byte[] body = readAll(ex.getRequestBody());
        String text = new String(body, StandardCharsets.UTF_8).trim();
        boolean get = "GET".equals(ex.getRequestMethod());
        String type = "application/json; charset=utf-8";
        String out = null;
        byte[] file = null;
        int status = 200;
        try {
            synchronized (this) {
                if (get && UPDATE_PATH.equals(path)) {
                    out = checkUpdate(query(ex.getRequestURI().getRawQuery()));
                } else if (get && path.matches("PoemServer/page/(poemNews|getPoemNewsById)")) {
                    out = newsPage(query(ex.getRequestURI().getRawQuery()));
                    type = "text/html; charset=utf-8";
                } else if (get && path.equals("poemHtml/PoetryInfo_3.html")) {
                    out = carouselPage(query(ex.getRequestURI().getRawQuery()));
                    type = "text/html; charset=utf-8";
                } else if (get && path.matches("PoemMatchServer/appMatch/(index|voteDetails|myContribute)")) {
                    out = matchPage(path.substring(path.lastIndexOf('/') + 1), query(ex.getRequestURI().getRawQuery()));
                    type = "text/html; charset=utf-8";
                } else if (!get && path.equals("PoemMatchServer/appMatch/contribute")) {
                    out = contribute(query(text));
                    type = "text/html; charset=utf-8";
                } else if (get && path.matches("docs/[^/]+\\.pdf")) {
                    JsonObject doc = find("documents", "name", path.substring(5, path.length() - 4));
                    if (doc != null) { file = pdf(s(doc, "title"), doc.getAsJsonArray("pages")); }
                    type = "application/pdf";
                } else if (get && path.matches("ArticleImage/[^/]+\\.jpg")) {
                    file = objects.entrySet().stream().filter(e -> e.getKey().endsWith("/" + path)).map(Map.Entry::getValue)
                            .findFirst().orElseGet(() -> resource(path));
                    type = "image/jpeg";
                } else if ("PUT".equals(ex.getRequestMethod()) && path.matches("[^/]+/ArticleImage/[^/]+\\.jpg")) {
                    status = putObject(ex, path, body);
                    out = status == 200 ? "" : "<Error><Code>InvalidAccessKeyId</Code><Message>The AWS Access Key Id you provided does not exist in our records.</Message></Error>";
                    type = "application/xml";
                } else if (routes.containsKey(path) && "POST".equals(ex.getRequestMethod())) {
                    out = GSON.toJson(envelope(routes.get(path), text));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = String.valueOf(e);
        }
        if (file != null) {
            send(ex, 200, type, file);
        } else {
            send(ex, out == null ? 404 : status, out == null ? "text/plain; charset=utf-8" : type, out == null ? "Not found: /" + path : out);
        }
    }

    /** Keeps an uploaded picture when the request is signed with an account's access key (SigV4 or SigV2); answers the status. */
    private int putObject(HttpExchange ex, String path, byte[] body) {
        // Only the access key is read from Authorization, in both the "Credential=" (SigV4) and
        // "AWS key:" (SigV2) forms. The signature and the x-amz-content-sha256 payload hash are
        // never checked in this stub, unlike Amazon S3, which refuses a request whose signature or
        // payload hash does not match.
        Matcher key = Pattern.compile("(?:Credential=|^AWS )([^/:]+)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Authorization")));
        if (!key.find() || find("users", "accessKey", key.group(1)) == null) { return 403; }
        String sha = String.valueOf(ex.getRequestHeaders().getFirst("x-amz-content-sha256"));
        byte[] data = sha.startsWith("STREAMING-") ? unchunk(body) : body;
        objects.put(path, data);
        try {
            ex.getResponseHeaders().set("ETag", "\"" + String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data))) + "\"");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return 200;
    }

    /** The data of an aws-chunked body: chunks "HEXSIZE;chunk-signature=...\r\nDATA\r\n", the last one empty. */
    private static byte[] unchunk(byte[] body) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each chunk's ";chunk-signature=" value is skipped unread in this stub, unlike Amazon S3,
        // which checks every chunk signature of an aws-chunked upload against the one before it.
        for (int at = 0, n; (n = Integer.parseInt(s.substring(at, s.indexOf(';', at)), 16)) > 0; at += n + 2) {
            at = s.indexOf("\r\n", at) + 2;
            out.write(body, at, n);
        }
        return out.toByteArray();
    }

    /** A file shipped beside data.json (poetryserver/NAME), or null. */
    private static byte[] resource(String name) {
        try (InputStream in = PoetryServer.class.getResourceAsStream(name)) {
            return in == null ? null : readAll(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** The answer to a POST: the envelope with the handler's body, or with the code the handler refused with. */
    private static JsonObject envelope(Function<JsonObject, JsonElement> h, String text) {
        try {
            JsonElement request = text.isEmpty() ? new JsonObject() : parse(text);
            check(request.isJsonObject(), "400", "请求格式错误");
            return o("returnCode", "000", "returnMsg", "成功", "body", h.apply(request.getAsJsonObject()));
        } catch (Fail f) {
            return o("returnCode", f.code, "returnMsg", f.getMessage(), "body", f.body);
        } catch (JsonParseException e) {
            return o("returnCode", "400", "returnMsg", "请求格式错误");
        }
    }

    @SuppressWarnings("deprecation")
    private static JsonElement parse(String json) { return new JsonParser().parse(json); }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) { out.write(buf, 0, n); }
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            if (pair.indexOf('=') > 0) { m.put(decode(pair.substring(0, pair.indexOf('='))), decode(pair.substring(pair.indexOf('=') + 1))); }
        }
        return m;
    }

    /** URL-decoded text (as it is when it is not encoded). */
    private static String decode(String v) {
        try {
            return URLDecoder.decode(v, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return v;
        }
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ------------------------------------------------------------------ the generic store
    private List<JsonObject> t(String table) { return db.computeIfAbsent(table, k -> new ArrayList<>()); }

    /** The rows whose key holds the value (compared as text). */
    private List<JsonObject> where(String table, String key, Object value) {
        String v = String.valueOf(value);
        return t(table).stream().filter(r -> v.equals(s(r, key))).collect(Collectors.toList());
    }

    /** The row of the table whose key is the request's value of that key. */
    private JsonObject row(JsonObject q, String table, String key) { return find(table, key, i(q, key)); }
    private List<JsonObject> rows(JsonObject q, String table, String key) { return where(table, key, i(q, key)); }

    private JsonObject find(String table, String key, Object value) {
        List<JsonObject> rows = where(table, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private JsonObject need(String table, String key, Object value) {
        JsonObject r = find(table, key, value);
        check(r != null, "404", "数据不存在");
        return r;
    }

    /** For a list under a parent (a user, city, work ...): an unknown parent answers the code with an empty list. */
    private static void listParent(JsonObject parent, String code) {
        if (parent == null) { throw new Fail(code, "112".equals(code) ? "账号不存在" : "数据不存在", new JsonArray()); }
    }

    private static JsonElement under(JsonObject parent, Supplier<JsonElement> list) { listParent(parent, "404"); return list.get(); }

    /** Whether a row of the table holds all the members of pattern. */
    private boolean has(String table, JsonObject pattern) { return first(t(table), r -> like(r, pattern)) != null; }

    private static boolean like(JsonObject row, JsonObject pattern) {
        return pattern.entrySet().stream().allMatch(e -> s(row, e.getKey()).equals(s(pattern, e.getKey())));
    }

    /** Adds the pattern as a row with its time when on and absent; removes the rows like it when off. Answers on. */
    private boolean toggle(String table, JsonObject pattern, boolean on) {
        if (on && !has(table, pattern)) {
            t(table).add(merge(pattern, o("creationTime", now())));
        } else if (!on) {
            t(table).removeIf(r -> like(r, pattern));
        }
        return on;
    }

    private static JsonObject first(List<JsonObject> rows, Predicate<JsonObject> test) { return rows.stream().filter(test).findFirst().orElse(null); }

    private static List<JsonObject> reversed(List<JsonObject> rows) {
        List<JsonObject> r = new ArrayList<>(rows);
        Collections.reverse(r);
        return r;
    }

    private int nextId(String table, String key, int first) {
        return Math.max(first, t(table).stream().mapToInt(r -> i(r, key) + 1).max().orElse(first));
    }

    /** Every row made into its bean. */
    private static JsonArray all(List<JsonObject> rows, Function<JsonObject, JsonObject> bean) {
        JsonArray a = new JsonArray();
        rows.forEach(r -> a.add(bean.apply(r)));
        return a;
    }

    /** Rows [offset, offset + PAGE) made into beans, each numbered "sequence" = its place + 1 (also in a "site" member). */
    private static JsonArray page(List<JsonObject> rows, int offset, Function<JsonObject, JsonObject> bean) {
        JsonArray a = new JsonArray();
        for (int n = Math.max(0, offset); n < rows.size() && n < Math.max(0, offset) + PAGE; n++) {
            JsonObject b = bean.apply(rows.get(n));
            b.addProperty("sequence", n + 1);
            if (b.has("site") && b.get("site").isJsonObject()) { b.getAsJsonObject("site").addProperty("sequence", n + 1); }
            a.add(b);
        }
        return a;
    }

    /** The row nearest to the place of a (within maxKm), or null. */
    private static JsonObject nearest(List<JsonObject> rows, JsonObject a, String lngKey, double maxKm) {
        double lat = d(a, "latitude");
        double lng = d(a, "longtitude");
        return rows.stream().filter(r -> km(lat, lng, d(r, "latitude"), d(r, lngKey)) <= maxKm)
                .min(Comparator.comparingDouble(r -> km(lat, lng, d(r, "latitude"), d(r, lngKey)))).orElse(null);
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()); }

    // ------------------------------------------------------------------ JSON helpers
    /** An object of the given key, value pairs (null values left out). */
    static JsonObject o(Object... kv) {
        JsonObject r = new JsonObject();
        for (int n = 0; n + 1 < kv.length; n += 2) {
            if (kv[n + 1] != null) { r.add((String) kv[n], kv[n + 1] instanceof JsonElement ? (JsonElement) kv[n + 1] : GSON.toJsonTree(kv[n + 1])); }
        }
        return r;
    }

    /** Puts every member of extra into target; answers target. */
    static JsonObject merge(JsonObject target, JsonObject extra) {
        extra.entrySet().forEach(e -> target.add(e.getKey(), e.getValue().deepCopy()));
        return target;
    }

    /** A copy of the row's given keys (all of them when none are given). */
    static JsonObject copy(JsonObject src, String... keys) {
        if (keys.length == 0) { return src.deepCopy(); }
        JsonObject r = new JsonObject();
        Arrays.stream(keys).filter(src::has).forEach(k -> r.add(k, src.get(k).deepCopy()));
        return r;
    }

    /** The member as text ("" when the row or member is missing). */
    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String key) { return Double.isNaN(d(o, key)) ? 0 : (int) d(o, key); }

    static double d(JsonObject o, String key) {
        try {
            return Double.parseDouble(s(o, key).trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }
}
