// In-memory data and the endpoint handlers of the backend stand-in (see BackendServer). Every
// answer is the app's envelope {"status", "message", "data"}, with field names as the app's beans
// read them.
package server.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import static server.backend.BackendServer.ApiError;
import static server.backend.BackendServer.BAD_REQUEST;
import static server.backend.BackendServer.NOT_ENOUGH;
import static server.backend.BackendServer.NOT_FOUND;
import static server.backend.BackendServer.OK;
import static server.backend.BackendServer.Req;
import static server.backend.BackendServer.TOKEN_INVALID;
import static server.backend.BackendServer.envelope;

final class Store {

    static final class User {
        final String phone;
        final String username;
        String nickname;
        String password = "";
        String avatar = "";
        String pushToken = "";
        String authToken = "";
        final Set<String> tokens = new LinkedHashSet<>();
        final LinkedHashSet<Integer> favorites = new LinkedHashSet<>();
        final LinkedHashSet<Integer> subscriptions = new LinkedHashSet<>();
        final List<Integer> history = new ArrayList<>();
        final List<String> searches = new ArrayList<>();
        final Set<Integer> readMessages = new LinkedHashSet<>();
        final Map<String, String> partners = new HashMap<>(); // platform -> openid
        final Map<String, String> profile = new HashMap<>();
        final Map<String, Integer> tasks = new HashMap<>(); // type -> 0 open, 1 done, 2 claimed
        int truename = 1; // 1 verified adult, 0 not verified, 2 under age
        int signInDay;
        String lastSignIn = "";
        int welfareMinutes;
        int playing;
        boolean debug;

        User(String phone, String username) {
            this.phone = phone;
            this.username = username;
            this.nickname = "玩家" + phone.substring(phone.length() - 4);
        }
    }

    private static final class SentCode {
        final String code;
        final long time;

        SentCode(String code, long time) {
            this.code = code;
            this.time = time;
        }
    }

    private static final String SIGN_IN = "wel_sign";
    private static final long CODE_TTL_MS = 10 * 60 * 1000L;

    private final BackendServer server;
    private final JsonObject seed;
    private final Map<String, Function<Req, JsonObject>> routes = new HashMap<>();

    final Map<String, User> byPhone = new LinkedHashMap<>();
    final Map<String, User> byName = new HashMap<>();
    final Map<String, User> byToken = new HashMap<>();
    private final Map<String, SentCode> codes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final List<JsonObject> gameRequests = new ArrayList<>();
    private final Set<String> usedActivationCodes = new LinkedHashSet<>();

    final Map<Integer, JsonObject> games = new LinkedHashMap<>();
    private final Map<Integer, Integer> hot = new HashMap<>();
    private final Map<Integer, Integer> subNum = new HashMap<>();
    private final Map<Integer, Integer> newsPv = new HashMap<>();
    private int hotWordIndex;

    Store(BackendServer server, JsonObject seed) {
        this.server = server;
        this.seed = seed;
        for (JsonElement e : seed.getAsJsonArray("games")) {
            JsonObject g = e.getAsJsonObject();
            int id = g.get("game_id").getAsInt();
            games.put(id, g);
            hot.put(id, intOf(g, "hot"));
            subNum.put(id, intOf(g, "sub_num"));
        }
        for (JsonElement e : seed.getAsJsonArray("news")) {
            JsonObject n = e.getAsJsonObject();
            newsPv.put(intOf(n, "id"), intOf(n, "pv"));
        }
        register();
    }

    // ---- dispatch ----

    synchronized JsonObject dispatch(Req r) {
        Function<Req, JsonObject> h = routes.get(r.path);
        if (h == null) {
            throw new ApiError(NOT_FOUND, "接口不存在: " + r.path);
        }
        return h.apply(r);
    }

    byte[] upload(String name) {
        synchronized (this) {
            return uploads.get(name);
        }
    }

    private void on(String path, Function<Req, JsonObject> h) {
        routes.put(path.startsWith("/") ? path.substring(1) : path, h);
    }

    private void register() {
        // accounts
        on("api/sendMsg", this::sendMsg);
        on("/api/checkVerifyCode", this::checkCode);
        on("/api/checkUserYzm", this::checkCode);
        on("/api/yzmLogin", this::codeLogin);
        on("api/login", this::passwordLogin);
        on("/api/login_out", this::logout);
        on("/api/fetchUserInfo", this::userInfo);
        on("/api/yunvipcheck", this::vipCheck);
        on("/api/modifyUserProfile", this::modifyProfile);
        on("/api/modifyAvatar", this::modifyAvatar);
        on("/api/modifyUserPwd", this::modifyPassword);
        on("/api/modifyUserMobile", this::modifyMobile);
        on("/api/checkBind/zsyy", this::checkBind);
        on("/api/oauthLogin", this::partnerLogin);
        on("/api/qqWxLogin/zsyy", this::partnerLogin);
        on("api/qqWxBindCheck/zsyy", this::partnerState);
        on("api/qqWxBind/zsyy", this::partnerBind);
        on("api/v2/bindWechat", this::bindWechat);
        on("api/qqWxUnBind/zsyy", this::partnerUnbind);
        on("api/registration", this::pushRegistration);
        on("api/checkUnderAge", this::checkUnderAge);
        on("api/youthModel/check", this::youthCheck);
        on("api/arkProfileSet", this::profileSet);
        on("api/debug", this::activate);
        on("api/v1/app/loginLog", r -> ok(null));
        on("api/sendOpenAppDuration", r -> ok(null));
        on("api/channelInfo", r -> ok(null));
        // settings, version, ads
        on("api/globleSetting", this::globalSetting);
        on("/api/update", this::update);
        on("/api/fetchAdvertise", this::ads);
        on("api/getPatches", r -> ok(null));
        on("/api/fetchCourse", this::courses);
        on("api/getInspireText", r -> ok(expandObject(seed.getAsJsonObject("inspire"))));
        on("api/sendInspireDuration", this::inspireDuration);
        // games
        on("api/v2/getCategory", this::categories);
        on("api/v2/getModule", this::homeModules);
        on("api/v2/getModuleGames", this::moduleGames);
        on("api/v2/getCategoryGames", this::categoryGames);
        on("api/v2/getAllTags", this::tags);
        on("api/v2/getTagGames", this::tagGames);
        on("api/v2/getAllGame", this::allProducts);
        on("api/v2/getGameInfo", this::gameInfo);
        on("api/v2/haima/getPlayGame", this::playGame);
        on("api/v2/getGameByCode", this::gameByCode);
        on("api/v2/getHotGame", this::hotWord);
        on("api/v2/increHotGame", this::increaseHot);
        on("api/v2/searchGame", this::search);
        on("api/v2/getPlayHistory", this::recent);
        on("api/v2/setPlayHistory", this::setHistory);
        on("api/setGameCollect", this::setFavorite);
        on("api/v2/getCollectGames", this::favorites);
        on("api/v2/getSubscribe", this::subscriptions);
        on("api/v2/setSubscribe", this::setSubscription);
        on("api/v2/getAutoLoginGame", this::autoLoginGames);
        on("api/v2/applyGame", this::applyGame);
        on("api/v2/haima/getRefundMsg", r -> ok("退出后本次未用完的时长将退还到您的账户，确定退出游戏吗？", null));
        on("api/v2/haima/checkUserIsPlay", this::checkPlaying);
        on("api/v2/haima/releaseInstance", this::release);
        on("api/checkUserAsset", this::checkAsset);
        on("api/userFreeConsume", this::consumeFree);
        on("/api/fetchServicesList", this::services);
        on("/api/fetchServiceInfo", this::serviceInfo);
        on("api/index.php/serverMange/user_service_status", this::userServiceStatus);
        on("api/index.php/serverMange/switchSystem", this::switchSystem);
        on("api/index.php/serverMange/switchSystemText", this::switchSystem);
        // news, messages, welfare, feedback
        on("api/v2/news", this::news);
        on("api/v2/news/detail", this::newsDetail);
        on("api/v2/news/pv", this::newsView);
        on("api/messageCenter/fetchUserMessage", this::messages);
        on("api/messageCenter/setUserMessageRead", this::readMessage);
        on("api/messageCenter/fetchUserMessageNotReadCount", this::unreadCount);
        on("api/newWelfare/getWelfareInfo", this::welfare);
        on("api/newWelfare/setTaskLog", this::taskLog);
        on("api/newWelfare/questRewards", this::taskReward);
        on("api/getIssue", this::issues);
        on("api/setComment", this::comment);
    }

    // ---- envelope helpers ----

    private static JsonObject ok(JsonElement data) {
        return envelope(OK, "success", data);
    }

    private static JsonObject ok(String message, JsonElement data) {
        return envelope(OK, message, data);
    }

    private static int intOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static String strOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private JsonObject expandObject(JsonObject o) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                out.addProperty(e.getKey(), server.expand(v.getAsString()));
            } else {
                out.add(e.getKey(), v.deepCopy());
            }
        }
        return out;
    }

    private static int toInt(String s, int def) {
        try {
            return s == null || s.isEmpty() ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // ---- users ----

    /** The caller by access token, else by the user name / phone it names; null for a visitor. */
    private User userOf(Req r) {
        String token = r.s("access_user_token");
        if (!token.isEmpty()) {
            User u = byToken.get(token);
            if (u != null) {
                return u;
            }
        }
        for (String key : new String[]{"uname", "username", "user_name"}) {
            String name = r.s(key);
            if (!name.isEmpty()) {
                User u = byName.get(name);
                if (u == null) {
                    u = byPhone.get(name);
                }
                if (u != null) {
                    return u;
                }
            }
        }
        return null;
    }

    private User needUser(Req r) {
        User u = userOf(r);
        if (u == null) {
            throw new ApiError(TOKEN_INVALID, "登录已失效，请重新登录");
        }
        return u;
    }

    /** Changes to the account need the session token itself. */
    private User needToken(Req r) {
        User u = byToken.get(r.s("access_user_token"));
        if (u == null) {
            throw new ApiError(TOKEN_INVALID, "登录已失效，请重新登录");
        }
        return u;
    }

    private User createUser(String phone) {
        User u = new User(phone, "u" + phone);
        byPhone.put(phone, u);
        byName.put(u.username, u);
        BackendServer.log("registered " + phone + " as " + u.username);
        return u;
    }

    boolean cancel(String phone) {
        User u = byPhone.remove(phone);
        if (u == null) {
            return false;
        }
        byName.remove(u.username);
        for (String t : u.tokens) {
            byToken.remove(t);
        }
        codes.remove(phone);
        BackendServer.log("cancelled the account of " + phone);
        return true;
    }

    private JsonObject session(User u, boolean registered) {
        String token = BackendServer.randomToken(16);
        u.tokens.add(token);
        byToken.put(token, u);
        u.authToken = BackendServer.randomToken(16);
        JsonObject d = new JsonObject();
        d.addProperty("username", u.username);
        d.addProperty("mobile", u.phone);
        d.addProperty("token", token);
        d.addProperty("auth_token", u.authToken);
        d.addProperty("code", OK);
        d.addProperty("is_register", registered ? 1 : 0);
        d.addProperty("nickname", u.nickname);
        return d;
    }

    private static String phoneOf(Req r, String... keys) {
        String phone = r.any(keys);
        if (!BackendServer.validPhone(phone)) {
            throw new ApiError(BAD_REQUEST, "请输入正确的手机号");
        }
        return phone;
    }

    /** Checks the last code sent to the phone; a used code is dropped. */
    private void verifyCode(String phone, String code, boolean use) {
        SentCode sent = codes.get(phone);
        if (code.isEmpty()) {
            throw new ApiError(BAD_REQUEST, "请输入验证码");
        }
        if (sent == null || System.currentTimeMillis() - sent.time > CODE_TTL_MS) {
            throw new ApiError(BAD_REQUEST, "验证码已失效，请重新获取");
        }
        if (!sent.code.equals(code)) {
            throw new ApiError(BAD_REQUEST, "验证码错误");
        }
        if (use) {
            codes.remove(phone);
        }
    }

    private JsonObject userInfoData(User u) {
        JsonObject d = new JsonObject();
        int vip = BackendServer.vipOf(u.phone);
        d.addProperty("vip_status", vip > 0 ? 1 : 0);
        d.addProperty("user_vip", vip);
        d.addProperty("extcredits2", BackendServer.paidMinutesOf(u.phone));
        d.addProperty("extcredits5", u.welfareMinutes);
        d.addProperty("nickname", u.nickname);
        d.addProperty("useravatar", u.avatar);
        d.addProperty("username", u.username);
        d.addProperty("mobile", u.phone);
        return d;
    }

    // ---- account handlers ----

    private JsonObject sendMsg(Req r) {
        String phone = phoneOf(r, "mobile", "new_mobile");
        String code = BackendServer.sixDigits();
        codes.put(phone, new SentCode(code, System.currentTimeMillis()));
        BackendServer.recordCode(phone, code);
        BackendServer.log("SMS to " + phone + " (type " + r.s("type") + "): code " + code);
        return ok("验证码已发送", null);
    }

    private JsonObject checkCode(Req r) {
        String phone = phoneOf(r, "mobile", "new_mobile");
        verifyCode(phone, r.s("code"), false);
        return ok("验证成功", null);
    }

    private JsonObject codeLogin(Req r) {
        String phone = phoneOf(r, "mobile");
        verifyCode(phone, r.s("code"), true);
        User u = byPhone.get(phone);
        boolean registered = u == null;
        if (registered) {
            u = createUser(phone);
        }
        return ok("登录成功", session(u, registered));
    }

    private JsonObject passwordLogin(Req r) {
        String phone = phoneOf(r, "mobile");
        User u = byPhone.get(phone);
        String pwd = r.s("pwd");
        if (u == null || u.password.isEmpty() || !u.password.equals(pwd)) {
            throw new ApiError(BAD_REQUEST, "手机号或密码错误");
        }
        return ok("登录成功", session(u, false));
    }

    private JsonObject logout(Req r) {
        User u = byToken.remove(r.s("access_user_token"));
        if (u != null) {
            u.tokens.remove(r.s("access_user_token"));
        }
        return ok("已退出登录", null);
    }

    private JsonObject userInfo(Req r) {
        return ok(userInfoData(needToken(r)));
    }

    private JsonObject vipCheck(Req r) {
        User u = userOf(r);
        if (u == null) {
            throw new ApiError(BAD_REQUEST, "用户不存在");
        }
        // 202 is the app's "accepted" answer for UserInfo: a known user without VIP.
        int status = BackendServer.vipOf(u.phone) > 0 ? OK : 202;
        return envelope(status, status == OK ? "会员用户" : "非会员用户", userInfoData(u));
    }

    private JsonObject modifyProfile(Req r) {
        User u = needToken(r);
        String nick = r.any("nickname", "nick_name", "nick");
        if (nick.isEmpty()) {
            throw new ApiError(BAD_REQUEST, "昵称不能为空");
        }
        if (nick.length() > 16) {
            throw new ApiError(BAD_REQUEST, "昵称不能超过16个字");
        }
        u.nickname = nick;
        return ok("修改成功", null);
    }

    private JsonObject modifyAvatar(Req r) {
        User u = needToken(r);
        if (r.files.isEmpty()) {
            throw new ApiError(BAD_REQUEST, "请选择头像图片");
        }
        String field = r.files.containsKey("avatar") ? "avatar" : r.files.keySet().iterator().next();
        byte[] bytes = r.files.get(field);
        if (bytes.length == 0) {
            throw new ApiError(BAD_REQUEST, "头像图片为空");
        }
        String original = r.fileNames.get(field);
        String ext = original != null && original.contains(".") ? original.substring(original.lastIndexOf('.')) : ".jpg";
        String name = "avatar/" + u.username + "_" + System.currentTimeMillis() + ext.toLowerCase(Locale.ROOT);
        uploads.put(name, bytes);
        u.avatar = server.staticUrl() + name;
        JsonObject d = new JsonObject();
        d.addProperty("useravatar", u.avatar);
        return ok("上传成功", d);
    }

    /**
     * Change (signed in, or with the phone's code) and reset (phone and code) share one path.
     * The new password comes as "pwd"; the reset screen sends it under an empty name.
     */
    private JsonObject modifyPassword(Req r) {
        String pwd = r.any("pwd", "new_pwd", "password", "");
        if (pwd.isEmpty()) {
            throw new ApiError(BAD_REQUEST, "请输入新密码");
        }
        if (r.p.containsKey("pwd2") && !pwd.equals(r.s("pwd2"))) {
            throw new ApiError(BAD_REQUEST, "两次输入的密码不一致");
        }
        User u;
        String code = r.s("code");
        if (!code.isEmpty()) {
            String phone = phoneOf(r, "mobile");
            u = byPhone.get(phone);
            if (u == null) {
                throw new ApiError(BAD_REQUEST, "该手机号未注册");
            }
            verifyCode(phone, code, true);
        } else {
            u = needToken(r);
            String old = r.any("old_pwd", "oldpwd");
            if (!u.password.isEmpty() && !u.password.equals(old)) {
                throw new ApiError(BAD_REQUEST, "原密码错误");
            }
        }
        u.password = pwd;
        return ok("密码修改成功", null);
    }

    private JsonObject modifyMobile(Req r) {
        User u = needToken(r);
        String phone = phoneOf(r, "new_mobile", "mobile");
        if (byPhone.containsKey(phone)) {
            throw new ApiError(BAD_REQUEST, "该手机号已被绑定");
        }
        verifyCode(phone, r.s("code"), true);
        byPhone.remove(u.phone);
        User moved = new User(phone, u.username);
        copyUser(u, moved);
        byPhone.put(phone, moved);
        byName.put(moved.username, moved);
        for (String t : moved.tokens) {
            byToken.put(t, moved);
        }
        return ok("手机号修改成功", null);
    }

    private static void copyUser(User from, User to) {
        to.nickname = from.nickname;
        to.password = from.password;
        to.avatar = from.avatar;
        to.pushToken = from.pushToken;
        to.authToken = from.authToken;
        to.tokens.addAll(from.tokens);
        to.favorites.addAll(from.favorites);
        to.subscriptions.addAll(from.subscriptions);
        to.history.addAll(from.history);
        to.searches.addAll(from.searches);
        to.readMessages.addAll(from.readMessages);
        to.partners.putAll(from.partners);
        to.profile.putAll(from.profile);
        to.tasks.putAll(from.tasks);
        to.truename = from.truename;
        to.signInDay = from.signInDay;
        to.lastSignIn = from.lastSignIn;
        to.welfareMinutes = from.welfareMinutes;
        to.debug = from.debug;
    }

    private User partnerOwner(String platform, String openid) {
        for (User u : byPhone.values()) {
            if (openid.equals(u.partners.get(platform))) {
                return u;
            }
        }
        return null;
    }

    private JsonObject checkBind(Req r) {
        String openid = r.any("openid", "uniqueId", "uid");
        String platform = r.s("platform");
        JsonObject d = new JsonObject();
        // 200: not bound yet, the app asks for a phone to bind first.
        d.addProperty("code", partnerOwner(platform, openid) == null ? 200 : 201);
        return ok(d);
    }

    private JsonObject partnerLogin(Req r) {
        String openid = r.any("openid", "uniqueId", "uid");
        String platform = r.s("platform");
        if (!r.s("AccessCode").isEmpty()) {
            // One-key number login: the carrier's token names the phone (see the sign-in SDK stand-in).
            String phone = gatewayPhone(r.s("AccessCode"));
            User u = byPhone.get(phone);
            boolean registered = u == null;
            if (registered) {
                u = createUser(phone);
            }
            return ok("登录成功", session(u, registered));
        }
        if (openid.isEmpty()) {
            throw new ApiError(BAD_REQUEST, "第三方账号信息缺失");
        }
        User u = partnerOwner(platform, openid);
        boolean registered = false;
        if (u == null) {
            String phone = phoneOf(r, "mobile");
            verifyCode(phone, r.s("code"), true);
            u = byPhone.get(phone);
            if (u == null) {
                u = createUser(phone);
                registered = true;
            }
            u.partners.put(platform, openid);
        }
        return ok("登录成功", session(u, registered));
    }

    /** The number a token of the sign-in SDK stand-in names ("gw1." + Base64url(number) + "." + hex); refuses any other. */
    private static String gatewayPhone(String token) {
        String[] parts = token.split("\\.");
        String phone = "";
        if (parts.length == 3 && "gw1".equals(parts[0]) && parts[2].matches("[0-9a-f]{16}")) {
            try {
                phone = new String(java.util.Base64.getUrlDecoder().decode(parts[1]), java.nio.charset.StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                phone = "";
            }
        }
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError(BAD_REQUEST, "一键登录验证失败");
        }
        return phone;
    }

    private JsonObject partnerState(Req r) {
        User u = needToken(r);
        JsonObject d = new JsonObject();
        d.add("qqBindInfo", bindInfo(u, "3"));
        d.add("wxBindInfo", bindInfo(u, "4"));
        return ok(d);
    }

    private JsonObject bindInfo(User u, String platform) {
        JsonObject o = new JsonObject();
        boolean bound = u.partners.containsKey(platform);
        o.addProperty("isBind", bound);
        o.addProperty("nickname", bound ? u.profile.getOrDefault("partner_nick_" + platform, "") : "");
        return o;
    }

    /**
     * Binds QQ / WeChat to the signed-in user; without a session the phone and its code sign in
     * (registering a new phone) and bind, answering the session as a login does.
     */
    private JsonObject partnerBind(Req r) {
        if (!byToken.containsKey(r.s("access_user_token")) && !r.s("mobile").isEmpty()) {
            return partnerLogin(r);
        }
        User u = needToken(r);
        String openid = r.any("openid", "uniqueId", "uid");
        String platform = r.s("platform");
        if (openid.isEmpty() || platform.isEmpty()) {
            throw new ApiError(BAD_REQUEST, "第三方账号信息缺失");
        }
        User owner = partnerOwner(platform, openid);
        if (owner != null && owner != u) {
            throw new ApiError(BAD_REQUEST, "该账号已绑定其他手机号");
        }
        u.partners.put(platform, openid);
        u.profile.put("partner_nick_" + platform, partnerNick(r));
        return ok("绑定成功", null);
    }

    /** The platform nickname: a field of its own, or screen_name in the userInfo JSON the app sends. */
    private static String partnerNick(Req r) {
        String nick = r.any("nickname", "name");
        if (nick.isEmpty() && r.s("userInfo").startsWith("{")) {
            com.google.gson.JsonElement name = com.google.gson.JsonParser.parseString(r.s("userInfo")).getAsJsonObject().get("screen_name");
            nick = name == null || name.isJsonNull() ? "" : name.getAsString();
        }
        return nick;
    }

    private JsonObject bindWechat(Req r) {
        r.p.putIfAbsent("platform", "4");
        return partnerBind(r);
    }

    private JsonObject partnerUnbind(Req r) {
        User u = needToken(r);
        if (u.partners.remove(r.s("platform")) == null) {
            throw new ApiError(BAD_REQUEST, "未绑定该账号");
        }
        return ok("解绑成功", null);
    }

    private JsonObject pushRegistration(Req r) {
        User u = userOf(r);
        if (u != null) {
            u.pushToken = r.any("registrationId", "pushId");
        }
        return ok(null);
    }

    private JsonObject checkUnderAge(Req r) {
        User u = needUser(r);
        JsonObject d = new JsonObject();
        // 200 verified adult, 201 real name missing, 202 under age
        d.addProperty("code", u.truename == 1 ? 200 : u.truename == 0 ? 201 : 202);
        return ok(d);
    }

    private JsonObject youthCheck(Req r) {
        User u = userOf(r);
        JsonObject d = new JsonObject();
        d.addProperty("user_truename", u != null && u.truename != 0 ? 1 : 0);
        // the switch that asks for verification: on only while the user has still to verify
        d.addProperty("truename_status", u != null && u.truename == 0 ? 1 : 0);
        d.addProperty("youth_status", u != null && u.truename == 2 ? 1 : 0);
        return ok(d);
    }

    private JsonObject profileSet(Req r) {
        User u = needUser(r);
        for (Map.Entry<String, String> e : r.p.entrySet()) {
            if (!e.getKey().equals("auth") && !e.getKey().equals("nonce") && !e.getKey().equals("access_user_token")) {
                u.profile.put(e.getKey(), e.getValue());
            }
        }
        return ok("设置成功", null);
    }

    private JsonObject activate(Req r) {
        String code = r.any("activationCode", "code");
        boolean known = false;
        for (JsonElement e : seed.getAsJsonArray("activation_codes")) {
            known |= e.getAsString().equals(code);
        }
        if (!known) {
            throw new ApiError(BAD_REQUEST, "激活码无效");
        }
        if (!usedActivationCodes.add(code)) {
            throw new ApiError(BAD_REQUEST, "激活码已被使用");
        }
        User u = userOf(r);
        if (u != null) {
            u.debug = true;
        }
        JsonObject d = new JsonObject();
        d.addProperty("code", code);
        d.addProperty("expire_time", "");
        return ok("激活成功", d);
    }

    // ---- settings, version, ads ----

    private JsonObject globalSetting(Req r) {
        String type = r.s("type");
        String value;
        if (type.equals("domain_104")) {
            JsonObject v = new JsonObject();
            for (String env : new String[]{"", "Dev", "Test", "Pre"}) {
                v.addProperty("api" + env, server.url());
                v.addProperty("static" + env, server.staticUrl());
                v.addProperty("h5" + env, server.h5Url());
            }
            value = v.toString();
        } else {
            JsonObject settings = seed.getAsJsonObject("settings");
            value = settings.has(type) ? server.expand(settings.get(type).getAsString()) : "";
        }
        JsonObject d = new JsonObject();
        d.addProperty("type", type);
        d.addProperty("value", value);
        return ok(d);
    }

    private JsonObject update(Req r) {
        JsonObject v = seed.getAsJsonObject("version");
        String client = r.s("version");
        boolean newer;
        if (client.contains(".")) {
            newer = compareVersions(strOf(v, "version"), client) > 0;
        } else {
            newer = intOf(v, "version_code") > toInt(client, Integer.MAX_VALUE);
        }
        JsonObject d = new JsonObject();
        d.addProperty("channel_code", r.s("channel_code").isEmpty() ? strOf(v, "channel_code") : r.s("channel_code"));
        d.addProperty("version", strOf(v, "version"));
        d.addProperty("show_version", strOf(v, "show_version"));
        d.addProperty("apk_url", server.expand(strOf(v, "apk_url")));
        d.addProperty("msg", strOf(v, "msg"));
        d.addProperty("is_update", newer ? 1 : 0);
        return ok(newer ? "发现新版本" : "已是最新版本", d);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int xi = i < x.length ? toInt(x[i], 0) : 0;
            int yi = i < y.length ? toInt(y[i], 0) : 0;
            if (xi != yi) {
                return Integer.compare(xi, yi);
            }
        }
        return 0;
    }

    private JsonObject ads(Req r) {
        String position = r.any("position", "ad_type");
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("ads")) {
            JsonObject ad = e.getAsJsonObject();
            if (position.isEmpty() || position.equals(strOf(ad, "position"))) {
                out.add(expandObject(ad));
            }
        }
        return ok(out);
    }

    private JsonObject courses(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("courses")) {
            out.add(expandObject(e.getAsJsonObject()));
        }
        return ok(out);
    }

    /** The login asks what reward is owed; only a watched reward video owes one, and no ad plays in this build, so none is owed. */
    private JsonObject inspireDuration(Req r) {
        needUser(r);
        return ok(null);
    }

    // ---- games ----

    private JsonObject game(Req r) {
        int id = toInt(r.any("game_id", "gameId", "id"), -1);
        JsonObject g = games.get(id);
        if (g == null) {
            String code = r.any("productCode", "product_code");
            for (JsonObject x : games.values()) {
                if (!code.isEmpty() && (code.equals(strOf(x, "product_code_free")) || code.equals(strOf(x, "product_code_pay"))
                        || code.equals(strOf(x, "product_code_spare")))) {
                    return x;
                }
            }
            throw new ApiError(BAD_REQUEST, "游戏不存在");
        }
        return g;
    }

    private String img(JsonObject g, String suffix) {
        return server.staticUrl() + "img/" + strOf(g, "image_code") + suffix + ".png";
    }

    private boolean upcoming(JsonObject g) {
        return intOf(g, "subscribe_time") > 0;
    }

    /** The launch date as the subscription screens show it ("上线时间：2030-01-01"); "0" while none is set. */
    private static String launchDate(JsonObject g) {
        int t = intOf(g, "subscribe_time");
        return t == 0 ? "0" : java.time.Instant.ofEpochSecond(t).atZone(java.time.ZoneId.of("Asia/Shanghai")).toLocalDate().toString();
    }

    /** The fields the list beans (GameType.GameBean, SearchBean, TagsGame, ...) read. */
    private JsonObject summary(JsonObject g, User u) {
        int id = intOf(g, "game_id");
        JsonObject o = new JsonObject();
        o.addProperty("game_id", id);
        o.addProperty("name", strOf(g, "name"));
        o.addProperty("desc", strOf(g, "desc"));
        o.addProperty("game_mark", strOf(g, "game_mark"));
        o.addProperty("image_code", strOf(g, "image_code"));
        o.addProperty("image_list", img(g, ""));
        o.addProperty("product_code_free", strOf(g, "product_code_free"));
        o.addProperty("product_code_pay", strOf(g, "product_code_pay"));
        o.addProperty("product_code_spare", strOf(g, "product_code_spare"));
        o.addProperty("privilin_package_name", strOf(g, "privilin_package_name"));
        o.addProperty("start_mode", intOf(g, "start_mode"));
        o.addProperty("force_rent", intOf(g, "force_rent"));
        o.addProperty("game_type", intOf(g, "game_type"));
        o.addProperty("is_time_slot", 0);
        o.addProperty("time_slot_in", 0);
        boolean sub = u != null && u.subscriptions.contains(id);
        // the adapters read 2 as a coming game to subscribe to (3 would be under maintenance)
        o.addProperty("is_subscribe", upcoming(g) ? 2 : 0);
        o.addProperty("user_sub", sub ? 1 : 0);
        o.addProperty("subscribe_time", intOf(g, "subscribe_time"));
        return o;
    }

    /** A home module entry (HomeData.DataBean.ModuleBean.ResourceBean) for a game: module_type 0 opens the game. */
    private JsonObject resource(JsonObject g, User u) {
        JsonObject o = summary(g, u);
        int id = intOf(g, "game_id");
        o.addProperty("title", strOf(g, "name"));
        o.addProperty("module_type", 0);
        o.addProperty("subscribe_time", launchDate(g));
        o.addProperty("image_double", img(g, "_double"));
        o.addProperty("image_history", img(g, "_history"));
        o.addProperty("ad_image", img(g, "_ad"));
        o.addProperty("click_url", "");
        o.addProperty("is_share", 0);
        o.addProperty("isSub", u != null && u.subscriptions.contains(id) ? 1 : 0);
        o.addProperty("subNum", subNum.getOrDefault(id, 0));
        o.addProperty("useStatu", "0");
        return o;
    }

    /** A banner entry: module_type 0 for a banner of a game, 1 for a web page. */
    private JsonObject bannerResource(int bannerId) {
        for (JsonElement e : seed.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject();
            if (intOf(b, "id") == bannerId) {
                JsonObject o = expandObject(b);
                o.addProperty("name", strOf(b, "title"));
                o.addProperty("image_list", server.expand(strOf(b, "ad_image")));
                o.addProperty("module_type", intOf(b, "game_id") > 0 ? 0 : 1);
                o.addProperty("is_share", 0);
                o.addProperty("start_mode", intOf(b, "start_mode"));
                return o;
            }
        }
        return null;
    }

    private JsonObject detail(JsonObject g, User u) {
        JsonObject o = summary(g, u);
        int id = intOf(g, "game_id");
        o.addProperty("intro", strOf(g, "intro"));
        o.addProperty("video_url", g.has("video") && g.get("video").getAsBoolean()
                ? server.staticUrl() + "video/" + strOf(g, "image_code") + ".mp4" : "");
        o.addProperty("is_play", 0);
        JsonArray tags = new JsonArray();
        for (int t : BackendServer.intSet(g.get("tags"))) {
            JsonObject tag = tag(t);
            if (tag != null) {
                tags.add(tag);
            }
        }
        o.add("tags", tags);
        o.addProperty("isCollect", u != null && u.favorites.contains(id) ? 1 : 0);
        o.addProperty("notice", 0);
        o.addProperty("notice_title", "");
        o.addProperty("banner_url", img(g, "_banner"));
        o.addProperty("service_adver_image", "");
        o.addProperty("service_adver_url", "");
        o.addProperty("service_adver_name", "");
        o.addProperty("service_banner_type", 0);
        JsonArray shots = new JsonArray();
        int n = intOf(g, "screenshots");
        // GameScreenshotAdapter plays type 1 as the video and shows any other type as a picture
        if (g.has("video") && g.get("video").getAsBoolean()) {
            JsonObject v = new JsonObject();
            v.addProperty("type", 1);
            v.addProperty("url", img(g, "_video"));
            v.addProperty("video_url", server.staticUrl() + "video/" + strOf(g, "image_code") + ".mp4");
            shots.add(v);
        }
        for (int i = 1; i <= n; i++) {
            JsonObject s = new JsonObject();
            s.addProperty("type", 2);
            s.addProperty("url", img(g, "_shot" + i));
            s.addProperty("video_url", "");
            shots.add(s);
        }
        o.add("screenshot", shots);
        JsonArray sims = new JsonArray();
        Set<Integer> myTags = BackendServer.intSet(g.get("tags"));
        for (JsonObject other : games.values()) {
            if (other == g) {
                continue;
            }
            Set<Integer> t = BackendServer.intSet(other.get("tags"));
            t.retainAll(myTags);
            if (!t.isEmpty()) {
                JsonObject s = new JsonObject();
                s.addProperty("game_id", String.valueOf(intOf(other, "game_id")));
                s.addProperty("name", strOf(other, "name"));
                s.addProperty("image_list", img(other, ""));
                s.addProperty("tags", tagNames(other));
                sims.add(s);
            }
        }
        o.add("simGames", sims);
        JsonObject noticeText = new JsonObject();
        noticeText.addProperty("content", "");
        noticeText.addProperty("click_type", 0);
        noticeText.addProperty("goto", "");
        o.add("notice_text", noticeText);
        o.add("notice_image", new JsonArray());
        o.addProperty("auto_login_img", intOf(g, "start_mode") == 1 ? img(g, "_auto") : "");
        o.addProperty("m_download_img", "");
        o.addProperty("m_download_name", "");
        o.addProperty("m_download_url", "");
        o.addProperty("is_m_layer", "0");
        o.addProperty("is_m_download", "0");
        o.addProperty("is_auto_login", intOf(g, "start_mode") == 1 ? 1 : 0);
        o.addProperty("price_text", strOf(g, "price_text"));
        o.addProperty("vip_price_text", strOf(g, "vip_price_text"));
        o.addProperty("privilin_cid", "");
        o.addProperty("privilin_access_key", "");
        o.addProperty("privilin_access_key_id", "");
        o.addProperty("product_code_resid", 0);
        o.addProperty("free_corres_id", 0);
        return o;
    }

    private JsonObject tag(int id) {
        for (JsonElement e : seed.getAsJsonArray("tags")) {
            if (intOf(e.getAsJsonObject(), "id") == id) {
                return e.getAsJsonObject().deepCopy();
            }
        }
        return null;
    }

    private String tagNames(JsonObject g) {
        StringBuilder sb = new StringBuilder();
        for (int t : BackendServer.intSet(g.get("tags"))) {
            JsonObject tag = tag(t);
            if (tag != null) {
                sb.append(sb.length() == 0 ? "" : ",").append(strOf(tag, "name"));
            }
        }
        return sb.toString();
    }

    private JsonObject gameList(List<JsonObject> all, int page, int size, User u) {
        JsonObject d = new JsonObject();
        d.addProperty("count", String.valueOf(all.size()));
        JsonArray arr = new JsonArray();
        for (JsonObject g : BackendServer.page(all, page, size)) {
            arr.add(summary(g, u));
        }
        d.add("game", arr);
        return d;
    }

    private JsonArray summaries(List<JsonObject> list, User u) {
        JsonArray arr = new JsonArray();
        for (JsonObject g : list) {
            arr.add(summary(g, u));
        }
        return arr;
    }

    private JsonObject categories(Req r) {
        return ok(seed.getAsJsonArray("categories").deepCopy());
    }

    private JsonObject homeModules(Req r) {
        User u = userOf(r);
        int cate = toInt(r.any("cateId", "channel"), 1);
        List<JsonObject> mods = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("modules")) {
            JsonObject m = e.getAsJsonObject();
            if (intOf(m, "category") == cate) {
                mods.add(m);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject m : BackendServer.page(mods, r.i("page", 1), r.i("page_size", 0))) {
            int type = intOf(m, "module_type");
            JsonObject o = new JsonObject();
            o.addProperty("id", intOf(m, "id"));
            o.addProperty("name", strOf(m, "name"));
            o.addProperty("icon", server.staticUrl() + "img/module_" + intOf(m, "id") + ".png");
            o.addProperty("module_type", type);
            JsonArray res = new JsonArray();
            for (int b : BackendServer.intSet(m.get("banners"))) {
                JsonObject br = bannerResource(b);
                if (br != null) {
                    res.add(br);
                }
            }
            List<Integer> ids = new ArrayList<>(BackendServer.intSet(m.get("games")));
            if (m.has("recent") && u != null) {
                ids.addAll(u.history);
            }
            for (int id : ids) {
                JsonObject g = games.get(id);
                if (g != null) {
                    res.add(resource(g, u));
                }
            }
            o.add("resource", res);
            out.add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("count", mods.size());
        d.add("module", out);
        return ok(d);
    }

    private JsonObject moduleGames(Req r) {
        int moduleId = toInt(r.any("moduleId", "module_id", "id"), -1);
        for (JsonElement e : seed.getAsJsonArray("modules")) {
            JsonObject m = e.getAsJsonObject();
            if (intOf(m, "id") == moduleId) {
                List<JsonObject> list = new ArrayList<>();
                for (int id : BackendServer.intSet(m.get("games"))) {
                    list.add(games.get(id));
                }
                return ok(gameList(list, r.i("page", 1), r.i("num", r.i("page_size", 0)), userOf(r)));
            }
        }
        throw new ApiError(BAD_REQUEST, "模块不存在");
    }

    private JsonObject categoryGames(Req r) {
        int cate = toInt(r.any("cateId", "cate_id"), 1);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : games.values()) {
            if (BackendServer.intSet(g.get("categories")).contains(cate)) {
                list.add(g);
            }
        }
        return ok(gameList(list, r.i("page", 1), r.i("page_size", 0), userOf(r)));
    }

    private JsonObject tags(Req r) {
        return ok(seed.getAsJsonArray("tags").deepCopy());
    }

    private JsonObject tagGames(Req r) {
        int tag = toInt(r.any("tagId", "tag_id", "tid", "id"), -1);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : games.values()) {
            if (BackendServer.intSet(g.get("tags")).contains(tag)) {
                list.add(g);
            }
        }
        return ok(summaries(BackendServer.page(list, r.i("page", 1), r.i("page_size", 0)), userOf(r)));
    }

    private JsonObject allProducts(Req r) {
        JsonArray arr = new JsonArray();
        for (JsonObject g : games.values()) {
            if (upcoming(g)) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("game_id", intOf(g, "game_id"));
            o.addProperty("product_code_free", strOf(g, "product_code_free"));
            o.addProperty("product_code_pay", strOf(g, "product_code_pay"));
            o.addProperty("product_code_spare", strOf(g, "product_code_spare"));
            arr.add(o);
        }
        return ok(arr);
    }

    private JsonObject gameInfo(Req r) {
        return ok(detail(game(r), userOf(r)));
    }

    private JsonObject gameByCode(Req r) {
        JsonObject g = game(r);
        JsonObject o = summary(g, userOf(r));
        o.addProperty("queueNum", 0);
        o.addProperty("queue_assist", 0);
        return ok(o);
    }

    private JsonObject hotWord(Req r) {
        JsonArray words = seed.getAsJsonArray("hot_words");
        JsonObject d = new JsonObject();
        d.addProperty("name", words.size() == 0 ? "" : words.get(hotWordIndex++ % words.size()).getAsString());
        return ok(d);
    }

    private JsonObject increaseHot(Req r) {
        JsonObject g = game(r);
        int id = intOf(g, "game_id");
        hot.merge(id, 1, Integer::sum);
        User u = userOf(r);
        if (u != null) {
            remember(u.history, id);
        }
        return ok(null);
    }

    private static void remember(List<Integer> list, int id) {
        list.remove(Integer.valueOf(id));
        list.add(0, id);
        while (list.size() > 20) {
            list.remove(list.size() - 1);
        }
    }

    private JsonObject search(Req r) {
        String kw = r.any("keywords", "keyword").toLowerCase(Locale.ROOT);
        if (kw.isEmpty()) {
            throw new ApiError(BAD_REQUEST, "请输入搜索内容");
        }
        User u = userOf(r);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject g : games.values()) {
            String hay = (strOf(g, "name") + " " + strOf(g, "desc") + " " + tagNames(g) + " " + strOf(g, "game_mark")).toLowerCase(Locale.ROOT);
            if (hay.contains(kw)) {
                hits.add(g);
            }
        }
        hits.sort((a, b) -> hot.getOrDefault(intOf(b, "game_id"), 0) - hot.getOrDefault(intOf(a, "game_id"), 0));
        if (u != null) {
            u.searches.remove(kw);
            u.searches.add(0, kw);
            while (u.searches.size() > 10) {
                u.searches.remove(u.searches.size() - 1);
            }
        }
        return ok(summaries(hits, u));
    }

    /** Recently played or opened games, then the best hit of each recent search. */
    private JsonObject recent(Req r) {
        User u = userOf(r);
        JsonArray arr = new JsonArray();
        if (u != null) {
            LinkedHashSet<Integer> ids = new LinkedHashSet<>(u.history);
            for (String kw : u.searches) {
                for (JsonObject g : games.values()) {
                    if (strOf(g, "name").toLowerCase(Locale.ROOT).contains(kw)) {
                        ids.add(intOf(g, "game_id"));
                        break;
                    }
                }
            }
            for (int id : ids) {
                JsonObject g = games.get(id);
                if (g != null && arr.size() < 10) {
                    arr.add(summary(g, u));
                }
            }
        }
        return ok(arr);
    }

    private JsonObject setHistory(Req r) {
        User u = needUser(r);
        int id = intOf(game(r), "game_id");
        if ("1".equals(r.s("is_del"))) {
            u.history.remove(Integer.valueOf(id));
            return ok("已删除", null);
        }
        remember(u.history, id);
        return ok(null);
    }

    private JsonObject setFavorite(Req r) {
        User u = needUser(r);
        int id = intOf(game(r), "game_id");
        if ("1".equals(r.s("is_del"))) {
            u.favorites.remove(id);
            return ok("已取消收藏", null);
        }
        u.favorites.add(id);
        return ok("收藏成功", null);
    }

    private JsonObject favorites(Req r) {
        User u = userOf(r);
        List<JsonObject> list = new ArrayList<>();
        if (u != null) {
            for (int id : u.favorites) {
                list.add(games.get(id));
            }
        }
        return ok(summaries(list, u));
    }

    /** The games the user subscribed to (我的预约). */
    private JsonObject subscriptions(Req r) {
        User u = userOf(r);
        JsonArray arr = new JsonArray();
        for (int id : u == null ? new LinkedHashSet<Integer>() : u.subscriptions) {
            JsonObject g = games.get(id);
            JsonObject o = summary(g, u);
            o.addProperty("status", 1);
            o.addProperty("subNum", subNum.getOrDefault(id, 0));
            o.addProperty("subscribe_time", launchDate(g));
            arr.add(o);
        }
        return ok(arr);
    }

    /** Subscribes, or with is_del=1 (or a second call without a phone) unsubscribes. */
    private JsonObject setSubscription(Req r) {
        User u = needUser(r);
        JsonObject g = game(r);
        int id = intOf(g, "game_id");
        if (!upcoming(g)) {
            throw new ApiError(BAD_REQUEST, "该游戏已上线，无需预约");
        }
        // a call with a phone (the subscribe dialog's launch notice) keeps the subscription
        boolean remove = r.p.containsKey("is_del") ? "1".equals(r.s("is_del")) : r.s("mobile").isEmpty() && u.subscriptions.contains(id);
        if (remove) {
            if (u.subscriptions.remove(id)) {
                subNum.merge(id, -1, Integer::sum);
            }
            return ok("已取消预约", null);
        }
        if (u.subscriptions.add(id)) {
            subNum.merge(id, 1, Integer::sum);
        }
        return ok("预约成功", null);
    }

    private JsonObject autoLoginGames(Req r) {
        JsonArray arr = new JsonArray();
        for (JsonObject g : games.values()) {
            if (intOf(g, "start_mode") == 1) {
                JsonObject o = new JsonObject();
                o.addProperty("game_id", intOf(g, "game_id"));
                o.addProperty("game_mark", strOf(g, "game_mark"));
                o.addProperty("name", strOf(g, "name"));
                o.addProperty("start_mode", 1);
                o.addProperty("auto_login_img", img(g, "_auto"));
                arr.add(o);
            }
        }
        return ok(arr);
    }

    /** VIP, paid minutes, or a free use on a game with a free product. Unpaid by default. */
    private boolean canPlay(User u, JsonObject g) {
        return BackendServer.vipOf(u.phone) > 0 || BackendServer.paidMinutesOf(u.phone) > 0
                || (!strOf(g, "product_code_free").isEmpty() && BackendServer.freeUsesOf(u.phone) > 0);
    }

    /** Applies for a game instance; with a "game" name and no id it is a request to add a game. */
    private JsonObject applyGame(Req r) {
        User u = needUser(r);
        if (r.any("game_id", "gameId").isEmpty() && !r.s("game").isEmpty()) {
            JsonObject wish = new JsonObject();
            wish.addProperty("user", u.username);
            wish.addProperty("game", r.s("game"));
            wish.addProperty("contact_way", r.s("contact_way"));
            gameRequests.add(wish);
            BackendServer.log("game request " + wish);
            return ok("提交成功，感谢您的支持", null);
        }
        JsonObject g = game(r);
        if (!canPlay(u, g)) {
            throw new ApiError(NOT_ENOUGH, "您的时长不足，请先充值");
        }
        return ok("申请成功", null);
    }

    private JsonObject playGame(Req r) {
        User u = needUser(r);
        JsonObject g = game(r);
        if (upcoming(g)) {
            throw new ApiError(BAD_REQUEST, "游戏尚未上线");
        }
        if (!canPlay(u, g)) {
            throw new ApiError(NOT_ENOUGH, "您的时长不足，请先充值");
        }
        u.playing = intOf(g, "game_id");
        remember(u.history, u.playing);
        finishTask(u, "wel_play");
        JsonObject d = detail(g, u);
        d.addProperty("is_play", 1);
        return ok(d);
    }

    private JsonObject checkPlaying(Req r) {
        User u = needUser(r);
        JsonObject d = new JsonObject();
        d.addProperty("is_play", u.playing != 0 ? 1 : 0);
        d.addProperty("game_id", u.playing);
        return ok(u.playing != 0 ? "正在畅玩" : "未在畅玩", d);
    }

    private JsonObject release(Req r) {
        needUser(r).playing = 0;
        return ok("已归还", null);
    }

    private JsonObject checkAsset(Req r) {
        User u = needUser(r);
        JsonObject g = game(r);
        int vip = BackendServer.vipOf(u.phone);
        if (!canPlay(u, g)) {
            throw new ApiError(NOT_ENOUGH, "您的时长不足，请先充值");
        }
        JsonObject d = new JsonObject();
        d.addProperty("consume_type", vip > 0 ? 1 : 0);
        d.addProperty("gameId", String.valueOf(intOf(g, "game_id")));
        d.addProperty("is_vip", vip > 0 ? 1 : 0);
        return ok(d);
    }

    private JsonObject consumeFree(Req r) {
        User u = needUser(r);
        if (BackendServer.freeUsesOf(u.phone) <= 0) {
            throw new ApiError(NOT_ENOUGH, "免费次数已用完");
        }
        BackendServer.useFree(u.phone);
        return ok("已使用一次免费机会", null);
    }

    private JsonObject services(Req r) {
        JsonArray arr = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("services")) {
            JsonObject s = expandObject(e.getAsJsonObject());
            s.addProperty("useStatu", "0");
            s.addProperty("user_astrict", 0);
            arr.add(s);
        }
        return ok(arr);
    }

    private JsonObject serviceInfo(Req r) {
        String id = r.any("id", "cid", "sid");
        String gameId = r.any("game_id");
        String code = r.any("productCode", "product_code");
        for (JsonElement e : seed.getAsJsonArray("services")) {
            JsonObject s = e.getAsJsonObject();
            boolean byId = !id.isEmpty() && (id.equals(strOf(s, "id")) || id.equals(strOf(s, "cid")))
                    || !code.isEmpty() && (code.equals(strOf(s, "dalong_code_normal")) || code.equals(strOf(s, "dalong_code_advanced"))
                    || code.equals(strOf(s, "dalong_code_spare")) || code.equals(strOf(s, "dalong_code_test")));
            boolean byGame = !gameId.isEmpty() && ("," + strOf(s, "game_id") + ",").contains("," + gameId + ",");
            if (byId || byGame) {
                return ok(expandObject(s));
            }
        }
        throw new ApiError(BAD_REQUEST, "服务不存在");
    }

    /** No running paid service: the stand-in holds no cloud machine for anyone. */
    private JsonObject userServiceStatus(Req r) {
        JsonObject o = envelope(OK, "success", null);
        o.addProperty("data", "");
        o.addProperty("en_w", "");
        return o;
    }

    private JsonObject switchSystem(Req r) {
        JsonObject o = envelope(OK, "success", null);
        o.addProperty("success", false);
        o.addProperty("msg", "当前没有可切换的服务");
        o.addProperty("txt", "您当前没有正在使用的服务");
        JsonObject d = new JsonObject();
        d.addProperty("leftTime", 0);
        d.addProperty("refundMoney", 0);
        o.add("data", d);
        return o;
    }

    // ---- news, messages, welfare, feedback ----

    private JsonObject newsItem(JsonObject n) {
        JsonObject o = expandObject(n);
        o.remove("banner");
        o.addProperty("pv", newsPv.getOrDefault(intOf(n, "id"), 0));
        return o;
    }

    private JsonObject news(Req r) {
        List<JsonObject> all = new ArrayList<>();
        JsonArray banners = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("news")) {
            JsonObject n = e.getAsJsonObject();
            all.add(newsItem(n));
            if (n.has("banner") && n.get("banner").getAsBoolean()) {
                banners.add(newsItem(n));
            }
        }
        JsonObject b = new JsonObject();
        b.add("lists", banners);
        JsonObject l = new JsonObject();
        l.add("lists", BackendServer.array(BackendServer.page(all, r.i("page", 1), r.i("page_size", 0))));
        l.addProperty("total", all.size());
        JsonObject d = new JsonObject();
        d.add("banners", b);
        d.add("lists", l);
        return ok(d);
    }

    private JsonObject newsDetail(Req r) {
        int id = toInt(r.s("id"), -1);
        for (JsonElement e : seed.getAsJsonArray("news")) {
            if (intOf(e.getAsJsonObject(), "id") == id) {
                return ok(newsItem(e.getAsJsonObject()));
            }
        }
        throw new ApiError(BAD_REQUEST, "文章不存在");
    }

    private JsonObject newsView(Req r) {
        int id = toInt(r.s("id"), -1);
        if (!newsPv.containsKey(id)) {
            throw new ApiError(BAD_REQUEST, "文章不存在");
        }
        newsPv.merge(id, 1, Integer::sum);
        return ok(null);
    }

    private JsonObject messages(Req r) {
        User u = needUser(r);
        String type = r.any("msg_type", "type");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (type.isEmpty() || type.equals(strOf(m, "type"))) {
                JsonObject o = expandObject(m);
                o.addProperty("is_read", u.readMessages.contains(intOf(m, "msgid")) ? 1 : 0);
                list.add(o);
            }
        }
        return ok(BackendServer.array(BackendServer.page(list, r.i("page", 1), r.i("page_size", 0))));
    }

    /** Marks one message read, or all of them when the msgid is "0" (the screens' read-all) or none is given. */
    private JsonObject readMessage(Req r) {
        User u = needUser(r);
        String id = r.any("msgid", "id");
        for (JsonElement e : seed.getAsJsonArray("messages")) {
            int msgid = intOf(e.getAsJsonObject(), "msgid");
            if (id.isEmpty() || id.equals("0") || id.equals(String.valueOf(msgid))) {
                u.readMessages.add(msgid);
            }
        }
        return ok(null);
    }

    private JsonObject unreadCount(Req r) {
        User u = userOf(r);
        int activity = 0, notice = 0;
        if (u != null) {
            for (JsonElement e : seed.getAsJsonArray("messages")) {
                JsonObject m = e.getAsJsonObject();
                if (!u.readMessages.contains(intOf(m, "msgid"))) {
                    if (intOf(m, "type") == 1) {
                        activity++;
                    } else {
                        notice++;
                    }
                }
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("activity_count", activity);
        d.addProperty("notice_count", notice);
        return ok(d);
    }

    private static String today() {
        return java.time.LocalDate.now().toString();
    }

    private JsonObject welfare(Req r) {
        User u = needUser(r);
        JsonObject tasks = seed.getAsJsonObject("tasks");
        JsonObject sign = new JsonObject();
        sign.addProperty("type", SIGN_IN);
        // FuliActivity shows the button as already used when isSignIn is 0.
        sign.addProperty("isSignIn", today().equals(u.lastSignIn) ? 0 : 1);
        sign.add("sginDuration", tasks.getAsJsonArray("sign_in_durations").deepCopy());
        sign.addProperty("signInDay", u.signInDay);
        JsonArray list = new JsonArray();
        for (JsonElement e : tasks.getAsJsonArray("list")) {
            JsonObject t = expandObject(e.getAsJsonObject());
            t.addProperty("status", u.tasks.getOrDefault(strOf(t, "type"), 0));
            t.addProperty("sendNum", 0);
            list.add(t);
        }
        if (u.truename == 1) {
            finishTask(u, "wel_real");
        }
        JsonObject d = new JsonObject();
        d.addProperty("duration", u.welfareMinutes);
        d.add("signIn", sign);
        d.add("taskList", list);
        return ok(d);
    }

    private JsonObject findTask(String type) {
        for (JsonElement e : seed.getAsJsonObject("tasks").getAsJsonArray("list")) {
            if (type.equals(strOf(e.getAsJsonObject(), "type"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Records a finished task (e.g. "wel_share" after sharing). */
    private JsonObject taskLog(Req r) {
        User u = needUser(r);
        String type = r.s("type");
        if (findTask(type) == null) {
            throw new ApiError(BAD_REQUEST, "任务不存在");
        }
        finishTask(u, type);
        return ok(null);
    }

    private void finishTask(User u, String type) {
        if (u.tasks.getOrDefault(type, 0) == 0) {
            u.tasks.put(type, 1);
        }
    }

    /** Today's sign-in: the next day's minutes of the sign-in row. */
    private JsonObject signIn(User u) {
        if (today().equals(u.lastSignIn)) {
            throw new ApiError(BAD_REQUEST, "今日已签到");
        }
        JsonArray durations = seed.getAsJsonObject("tasks").getAsJsonArray("sign_in_durations");
        int award = toInt(durations.get(u.signInDay % durations.size()).getAsString(), 0);
        u.signInDay++;
        u.lastSignIn = today();
        u.welfareMinutes += award;
        return ok("签到成功，获得" + award + "分钟", null);
    }

    /** Claims a finished task's reward; the type "wel_sign" signs in for the day. */
    private JsonObject taskReward(Req r) {
        User u = needUser(r);
        String type = r.s("type");
        if (type.isEmpty() || type.equals(SIGN_IN)) {
            return signIn(u);
        }
        JsonObject t = findTask(type);
        if (t == null) {
            throw new ApiError(BAD_REQUEST, "任务不存在");
        }
        int state = u.tasks.getOrDefault(type, 0);
        if (state == 0) {
            throw new ApiError(BAD_REQUEST, "任务未完成");
        }
        if (state == 2) {
            throw new ApiError(BAD_REQUEST, "奖励已领取");
        }
        u.tasks.put(type, 2);
        u.welfareMinutes += intOf(t, "awardCount");
        return ok("领取成功", null);
    }

    private JsonObject issues(Req r) {
        User u = userOf(r);
        JsonObject d = new JsonObject();
        d.addProperty("asset", u == null ? 0 : BackendServer.paidMinutesOf(u.phone));
        d.addProperty("consume_type", u != null && BackendServer.vipOf(u.phone) > 0 ? 1 : 0);
        d.add("issue", seed.getAsJsonArray("issues").deepCopy());
        return ok(d);
    }

    private JsonObject comment(Req r) {
        User u = userOf(r);
        String text = r.any("content_text", "content");
        if (text.isEmpty() && r.s("issue").isEmpty() && r.s("star").isEmpty()) {
            throw new ApiError(BAD_REQUEST, "请填写反馈内容");
        }
        JsonObject f = new JsonObject();
        f.addProperty("user", u == null ? "" : u.username);
        for (Map.Entry<String, String> e : r.p.entrySet()) {
            if (!e.getKey().equals("auth") && !e.getKey().equals("access_user_token") && !e.getKey().equals("nonce")) {
                f.addProperty(e.getKey(), e.getValue());
            }
        }
        feedback.add(f);
        BackendServer.log("feedback " + f);
        return ok("感谢您的反馈", null);
    }
}
