// Stand-in server for the app's web API: the start and account endpoints (launch config, welcome, SMS code,
// login by password / SMS code / third party, register, password set and reset, logout, user query, save
// and detail), with the accounts, codes and tokens kept in memory.
package server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import server.StandInServer.Call;

public final class Accounts {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, Map<String, Object>> USERS = new LinkedHashMap<>(); // id -> profile
    private static final Map<String, String> PASSWORDS = new HashMap<>(); // id -> password
    private static final Map<String, String> LOGIN_NAMES = new HashMap<>(); // mobile or username -> id
    private static final Map<String, String> OAUTHS = new HashMap<>(); // type:external_uid -> id
    private static final Map<String, String> TOKENS = new HashMap<>(); // token -> id
    private static final Map<String, String> CODES = new HashMap<>(); // mobile -> last SMS code sent
    /** Launch settings the config query returns besides the hosts; other parts may put theirs. */
    public static final Map<String, Object> SETTINGS = new LinkedHashMap<>();
    /** Welcome pictures the welcome query lists (maps with the fields the welcome screen reads). */
    public static final List<Map<String, Object>> WELCOME = new ArrayList<>();
    private static int nextId = 1;

    private Accounts() {
    }

    static void register() {
        Map<String, StandInServer.Endpoint> e = StandInServer.ENDPOINTS;
        e.put("v6/config", Accounts::config);
        e.put("v6/ios_welcome", c -> list(WELCOME));
        e.put("v6/users/code", Accounts::sendCode);
        e.put("v6/phone/login", Accounts::phoneLogin);
        e.put("v6/users/login", Accounts::passwordLogin);
        e.put("v6/users/oauth", Accounts::oauthLogin);
        e.put("v6/users/register", Accounts::regist);
        e.put("v6/users/set-pwd", Accounts::setPwd);
        e.put("v6/users/reset-pwd", Accounts::resetPwd);
        e.put("v6/users/logout", Accounts::logout);
        e.put("v6/users", c -> withUser(c, u -> userAnswer(u, "")));
        e.put("v6/users/save", Accounts::save);
        e.put("v6/device/token", c -> withUser(c, u -> StandInServer.ok("")));
        e.put("v6/fcm/token", c -> withUser(c, u -> StandInServer.ok("")));
    }

    /** The SMS code last sent to a phone number (what the phone would show), or null; for tests and logs. */
    public static synchronized String codeFor(String mobile) {
        return CODES.get(mobile);
    }

    static synchronized void reset() {
        USERS.clear();
        PASSWORDS.clear();
        LOGIN_NAMES.clear();
        OAUTHS.clear();
        TOKENS.clear();
        CODES.clear();
        SETTINGS.clear();
        WELCOME.clear();
        nextId = 1;
    }

    static synchronized Map<String, Object> userByToken(String token) {
        String id = token == null ? null : TOKENS.get(token);
        return id == null ? null : USERS.get(id);
    }

    /** The user id a token belongs to, or null (the chat server checks presence with it). */
    public static synchronized String userIdByToken(String token) {
        return token == null ? null : TOKENS.get(token);
    }

    // ---- start ----

    /** Launch config: the hosts are those of the name the app called (main-host or test-host). */
    private static Map<String, Object> config(Call c) {
        String http = "http://" + c.host;
        String ws = "ws://" + c.host + ":" + StandInServer.CHAT_PORT;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("force_mobile", "0");
        data.put("app_launch_tip", "");
        data.put("home_tip", "");
        data.put("person_verify", "1");
        Uploads.config(data, http);
        // the names of the coins, points and numbers, the service contacts and the show's default title, as the admin sets them
        data.put("money_name", "金币");
        data.put("money_name2", "积分");
        data.put("money_name3", "K币");
        data.put("money_name4", "K点");
        data.put("diamond_money_name", "钻石");
        data.put("usernumber_name", "ID");
        data.put("company_name", "直播科技有限公司");
        data.put("kefu_wx_1", "客服一,kefu_wx_1");
        data.put("kefu_wx_2", "客服二,kefu_wx_2");
        data.put("kaibo_title", "快来看我的直播吧");
        data.put("say_hi_num", "5");
        data.put("photo_gift_id", "1"); // the gift a post's gift dialog offers (Rooms' 玫瑰), and the counts it offers
        data.put("photo_gift_num", "1,10,66,188");
        data.put("RMB_XNB", String.valueOf(Wallet.COINS_PER_YUAN)); // the coins one yuan buys, as Wallet charges
        data.putAll(SETTINGS);
        data.put("cdn_domain", http + "/");
        data.put("api_host", http + "/");
        data.put("list_host", http);
        data.put("img_host", http);
        data.put("room_share_address", http);
        data.put("chat_address", ws);
        data.put("im_domain", ws);
        data.putIfAbsent("im_host", ws); // has ':', so the app chats over the websocket, not XMPP, unless SETTINGS name an XMPP host
        data.put("websocket_host", ws);
        data.put("rtc_url", ws);
        Map<String, Object> m = StandInServer.ok("");
        m.put("data", data);
        return m;
    }

    private static synchronized Map<String, Object> list(List<Map<String, Object>> items) {
        Map<String, Object> m = StandInServer.ok("");
        m.put("data", new ArrayList<>(items));
        return m;
    }

    // ---- SMS code and logins ----

    private static synchronized Map<String, Object> sendCode(Call c) {
        String mobile = c.param("mobile");
        if (!mobile.matches("1\\d{10}")) {
            return StandInServer.fail("手机号格式不正确");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        CODES.put(mobile, code);
        StandInServer.log("SMS code for " + mobile + ": " + code);
        return StandInServer.ok("验证码已发送");
    }

    /** Takes the code sent to the number if it matches; a code serves once. */
    static synchronized boolean takeCode(String mobile, String code) {
        if (code.isEmpty() || !code.equals(CODES.get(mobile))) {
            return false;
        }
        CODES.remove(mobile);
        return true;
    }

    private static synchronized Map<String, Object> phoneLogin(Call c) {
        String mobile = c.param("mobile");
        if (!takeCode(mobile, c.param("code"))) {
            return StandInServer.fail("验证码错误");
        }
        String id = LOGIN_NAMES.get(mobile);
        boolean isNew = id == null;
        if (isNew) {
            id = newUser(mobile, oauth("1", mobile));
            LOGIN_NAMES.put(mobile, id);
        }
        return loginAnswer(id, isNew);
    }

    private static synchronized Map<String, Object> passwordLogin(Call c) {
        String id = LOGIN_NAMES.get(c.param("username"));
        if (id == null) {
            for (Map<String, Object> u : USERS.values()) {
                if (c.param("username").equals(u.get("haoma"))) {
                    id = (String) u.get("id");
                }
            }
        }
        if (id == null || !c.param("password").equals(PASSWORDS.get(id))) {
            return StandInServer.fail("账号或密码错误");
        }
        return loginAnswer(id, false);
    }

    /**
     * Third-party login (type 2 QQ, 3 other, 4 WeChat): the first login with an external id creates the account.
     * Sent with a user's token, it binds the external account to that user instead (replacing one of that type).
     */
    private static synchronized Map<String, Object> oauthLogin(Call c) {
        String type = c.param("type");
        String uid = c.param("external_uid");
        if (type.isEmpty() || uid.isEmpty()) {
            return StandInServer.fail("第三方登录信息不全");
        }
        String id = OAUTHS.get(type + ":" + uid);
        String self = userIdByToken(c.token());
        if (self != null) {
            if (id != null && !id.equals(self)) {
                return StandInServer.fail("该账号已绑定其他用户");
            }
            OAUTHS.entrySet().removeIf(o -> o.getKey().startsWith(type + ":") && o.getValue().equals(self));
            OAUTHS.put(type + ":" + uid, self);
            @SuppressWarnings("unchecked")
            List<Object> oauths = (List<Object>) USERS.get(self).get("oauths");
            oauths.removeIf(o -> type.equals(((Map<?, ?>) o).get("type")));
            Map<String, Object> o = oauth(type, c.param("external_name"));
            o.put("force", "1");
            oauths.add(o);
            return StandInServer.ok("绑定成功");
        }
        boolean isNew = id == null;
        if (isNew) {
            Map<String, Object> o = oauth(type, c.param("external_name"));
            o.put("force", "0");
            id = newUser(c.param("external_name"), o);
            OAUTHS.put(type + ":" + uid, id);
            String avatar = c.param("avatar");
            USERS.get(id).put("avatar", "1".equals(c.param("urlencode_avatar")) ? URLDecoder.decode(avatar, StandardCharsets.UTF_8) : avatar);
            USERS.get(id).put("gender", c.param("gender"));
        }
        return loginAnswer(id, isNew);
    }

    /** Register with a phone number, the SMS code sent to it and a password; the new account is logged in. */
    private static synchronized Map<String, Object> regist(Call c) {
        String mobile = c.param("mobile");
        if (LOGIN_NAMES.containsKey(mobile)) {
            return StandInServer.fail("该手机号已注册");
        }
        if (c.param("password").isEmpty()) {
            return StandInServer.fail("请输入密码");
        }
        if (!takeCode(mobile, c.param("code"))) {
            return StandInServer.fail("验证码错误");
        }
        String id = newUser(mobile, oauth("1", mobile));
        LOGIN_NAMES.put(mobile, id);
        PASSWORDS.put(id, c.param("password"));
        return loginAnswer(id, true);
    }

    private static String newUser(String name, Map<String, Object> oauth) {
        String id = String.valueOf(nextId++);
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("id", id);
        u.put("userid", id);
        u.put("haoma", String.valueOf(10000 + Integer.parseInt(id))); // 10000 is the root user's number
        u.put("nickname", name.matches("1\\d{10}") ? name.substring(0, 3) + "****" + name.substring(7) : name);
        u.put("reg_time", String.valueOf(System.currentTimeMillis() / 1000));
        u.put("balance", "0"); // the user query always tells the balance, which the app parses as a number
        u.put("rank_id", "1"); // user and anchor levels start at 1 (the level screen shows them)
        u.put("anchor_rank_id", "1");
        List<Object> oauths = new ArrayList<>();
        oauths.add(oauth);
        u.put("oauths", oauths);
        USERS.put(id, u);
        return id;
    }

    private static Map<String, Object> oauth(String type, String name) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("type", type);
        o.put("external_name", name);
        return o;
    }

    private static Map<String, Object> loginAnswer(String id, boolean isNew) {
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, id);
        Map<String, Object> m = StandInServer.ok("登录成功");
        m.put("token", token);
        m.put("user", new LinkedHashMap<>(USERS.get(id)));
        m.put("is_regist", isNew ? "1" : "0");
        return m;
    }

    // ---- with a token ----

    private interface UserAnswer {
        Map<String, Object> answer(Map<String, Object> user) throws Exception;
    }

    private static synchronized Map<String, Object> withUser(Call c, UserAnswer a) throws Exception {
        Map<String, Object> u = userByToken(c.token());
        return u == null ? StandInServer.fail("请先登录") : a.answer(u);
    }

    /** The user query answers the user's fields beside api_code, as User (a ResponseResult) is parsed. */
    private static Map<String, Object> userAnswer(Map<String, Object> u, String msg) {
        Map<String, Object> m = new LinkedHashMap<>(u);
        m.putAll(StandInServer.ok(msg));
        Map<String, Object> data = new LinkedHashMap<>(u); // the self query reads the user under data
        data.putIfAbsent("onetoone_money", Users.DEFAULT_OTO_PRICE); // the 1v1 prices he set, else the server's
        data.putIfAbsent("onetoone_voice_money", Users.DEFAULT_OTO_PRICE);
        m.put("data", data);
        return m;
    }

    private static Map<String, Object> setPwd(Call c) throws Exception {
        return withUser(c, u -> {
            if (c.param("password").isEmpty()) {
                return StandInServer.fail("请输入密码");
            }
            if (!u.get("id").equals(LOGIN_NAMES.get(c.param("mobile")))) {
                return StandInServer.fail("手机号与账号不符");
            }
            if (!takeCode(c.param("mobile"), c.param("code"))) {
                return StandInServer.fail("验证码错误");
            }
            PASSWORDS.put((String) u.get("id"), c.param("password"));
            return StandInServer.ok("密码设置成功");
        });
    }

    private static synchronized Map<String, Object> resetPwd(Call c) {
        String id = LOGIN_NAMES.get(c.param("mobile"));
        if (id == null) {
            return StandInServer.fail("该手机号未注册");
        }
        if (c.param("password").isEmpty()) {
            return StandInServer.fail("请输入密码");
        }
        if (!takeCode(c.param("mobile"), c.param("code"))) {
            return StandInServer.fail("验证码错误");
        }
        PASSWORDS.put(id, c.param("password"));
        return StandInServer.ok("密码重置成功");
    }

    private static synchronized Map<String, Object> logout(Call c) {
        return TOKENS.remove(c.token()) == null ? StandInServer.fail("请先登录") : StandInServer.ok("已退出");
    }

    /** Profile save: every field sent is kept (photo_pics as a list) and the user query returns it. */
    private static Map<String, Object> save(Call c) throws Exception {
        return withUser(c, u -> {
            for (Map.Entry<String, String> en : c.params.entrySet()) {
                String k = en.getKey();
                if (k.equals("token") || k.equals("id") || k.equals("userid") || k.equals("haoma")) {
                    continue;
                }
                if (k.equals("video_intro") && en.getValue().equals("-1")) { // the profile's delete of the intro video
                    u.remove(k);
                    continue;
                }
                u.put(k, k.equals("photo_pics") ? List.of(en.getValue().isEmpty() ? new String[0] : en.getValue().split(",")) : en.getValue());
            }
            return userAnswer(u, "保存成功");
        });
    }

    /** Sets one field of a user's profile, which the user query then answers. */
    public static synchronized void setField(String id, String name, Object value) {
        USERS.get(id).put(name, value);
    }

    /** Blocks a user: the user query answers isblock 1 with the reason as the user's msg. */
    public static synchronized void block(String id, String reason) {
        USERS.get(id).put("isblock", "1");
        USERS.get(id).put("msg", reason);
    }

    /** A copy of a user's profile, as lists and pages show it (a post's or comment's author), or null. */
    public static synchronized Map<String, Object> profile(String id) {
        Map<String, Object> u = USERS.get(id);
        return u == null ? null : new LinkedHashMap<>(u);
    }

    // ---- shared by other parts: users by id or number, balance ----

    /** A user by id, or null. */
    public static synchronized Map<String, Object> user(String id) {
        return id == null ? null : USERS.get(id);
    }

    /** A user by number (haoma, also the number of the user's room), or null. */
    public static synchronized Map<String, Object> userByNumber(String haoma) {
        for (Map<String, Object> u : USERS.values()) {
            if (u.get("haoma").equals(haoma)) {
                return u;
            }
        }
        return null;
    }

    /** A user's coins, kept under "balance" as the app reads it; 0 when none were ever given. */
    public static synchronized long balance(String id) {
        Map<String, Object> u = USERS.get(id);
        return u == null ? 0 : Long.parseLong(String.valueOf(u.getOrDefault("balance", "0")));
    }

    /** Adds coins to a user's balance (a test giving its user coins, or a gift received). */
    public static synchronized void addBalance(String id, long coins) {
        USERS.get(id).put("balance", String.valueOf(balance(id) + coins));
    }

    /** Takes coins from a user's balance if it holds them all; false, and nothing taken, otherwise. */
    public static synchronized boolean spend(String id, long coins) {
        if (USERS.get(id) == null || balance(id) < coins) {
            return false;
        }
        USERS.get(id).put("balance", String.valueOf(balance(id) - coins));
        return true;
    }

    /**
     * Moves coins from one user's balance to another's, kept on the payee under "paid_received" as income of this kind
     * ("call", "post"); false, and nothing moved, when the payer has too few.
     */
    static synchronized boolean pay(String from, String to, long coins, String kind) {
        if (!spend(from, coins)) {
            return false;
        }
        addBalance(to, coins);
        if (coins > 0) {
            Map<String, Object> paid = new LinkedHashMap<>();
            paid.put("from", from);
            paid.put("coins", coins);
            paid.put("kind", kind);
            paid.put("time", System.currentTimeMillis());
            listField(user(to), "paid_received").add(paid);
        }
        return true;
    }

    // ---- follows, blocks and gifts received, kept on the user (Users answers the lists) ----

    /** All users, oldest first. */
    public static synchronized List<Map<String, Object>> users() {
        return new ArrayList<>(USERS.values());
    }

    /** A set of user ids kept on the user under key (follow_ids: whom the user follows, black_ids: whom the user blocked). */
    @SuppressWarnings("unchecked")
    public static synchronized Set<String> ids(Map<String, Object> user, String key) {
        return (Set<String>) user.computeIfAbsent(key, k -> new LinkedHashSet<String>());
    }

    /** Whether the user with id from follows the user with id to. */
    public static synchronized boolean follows(String from, String to) {
        Map<String, Object> u = user(from);
        return u != null && ids(u, "follow_ids").contains(to);
    }

    /** Records a gift of coins from one user to another (the contribution rank reads them), adding it to the receiver's total_ticket; gives the record. */
    public static synchronized Map<String, Object> addGift(String from, String to, long coins) {
        Map<String, Object> gift = new LinkedHashMap<>();
        gift.put("from", from);
        gift.put("coins", coins);
        gift.put("time", System.currentTimeMillis());
        listField(user(to), "gifts_received").add(gift);
        user(to).put("total_ticket", String.valueOf(Long.parseLong(String.valueOf(user(to).getOrDefault("total_ticket", "0"))) + coins));
        return gift;
    }

    /** A list kept on the user under this name (made empty on first use); change it only while holding Accounts. */
    @SuppressWarnings("unchecked")
    public static synchronized List<Object> listField(Map<String, Object> user, String name) {
        return (List<Object>) user.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The user's live sessions, each {start, end} in seconds. */
    public static synchronized List<long[]> liveSessions(Map<String, Object> user) {
        List<long[]> sessions = new ArrayList<>();
        for (Object o : listField(user, "live_sessions")) {
            sessions.add((long[]) o);
        }
        return sessions;
    }

    /** Records a live session of the user from start to end (seconds). */
    public static synchronized void addLiveSession(String userId, long start, long end) {
        listField(USERS.get(userId), "live_sessions").add(new long[]{start, end});
    }

    /** Binds a mobile to a user with the code sent to it; null when bound, else why not. */
    public static synchronized String bindMobile(String id, String mobile, String code) {
        if (!mobile.matches("1\\d{10}")) {
            return "手机号格式不正确";
        }
        String owner = LOGIN_NAMES.get(mobile);
        if (owner != null && !owner.equals(id)) {
            return "该手机号已绑定其他账号";
        }
        if (!takeCode(mobile, code)) {
            return "验证码错误";
        }
        LOGIN_NAMES.values().remove(id);
        LOGIN_NAMES.put(mobile, id);
        @SuppressWarnings("unchecked")
        List<Object> oauths = (List<Object>) USERS.get(id).get("oauths");
        oauths.removeIf(o -> "1".equals(((Map<?, ?>) o).get("type")));
        oauths.add(oauth("1", mobile));
        return null;
    }

    /** Takes the code last sent to the mobile a user has bound; false without a bound mobile or on a wrong code. */
    public static synchronized boolean takeBoundMobileCode(String id, String code) {
        for (Map.Entry<String, String> e : LOGIN_NAMES.entrySet()) {
            if (e.getValue().equals(id) && e.getKey().matches("1\\d{10}")) {
                return takeCode(e.getKey(), code);
            }
        }
        return false;
    }
}
