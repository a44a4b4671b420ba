// Stand-in server for the app's web API: the wallet and shop endpoints (charge lists, charge orders and their
// status, VIP and noble lists and their purchase with the balance, gift records, live time, my numbers and mounts,
// the Blue V application, my organizations and guards).
// Money is never taken here: a charge order stays unpaid (the pay hosts' stand-ins never pay it); in-app buys
// are paid from the balance Accounts keeps on the user, and refused when it falls short.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import server.StandInServer.Call;

public final class Wallet {
    /** The guard kinds on sale: id, name, days, price in coins. */
    private static final Object[][] GUARD_KINDS = {{"1", "月守护", 30, 3000L}, {"2", "年守护", 365, 30000L}};
    /** Coins one yuan of a charge buys. */
    static final int COINS_PER_YUAN = 10;
    /** The charge amounts on sale, in yuan. */
    private static final int[] CHARGE_YUAN = {6, 30, 98, 298};
    /** The noble tiers on sale (level 1 is the VIP): level -> price in coins for 30 days; a user holds one (guizhu). */
    private static final int[] TIER_PRICE = {0, 300, 1000, 3000, 10000, 30000, 100000};
    private static final long DAY_MS = 24L * 3600 * 1000;

    private Wallet() {
    }

    static void register() {
        Map<String, StandInServer.Endpoint> e = StandInServer.ENDPOINTS;
        e.put("v6/chargelist", Wallet::chargeList);
        e.put("v6/skillorder/chargelist", Wallet::chargeList);
        e.put("v6/charge/zfb/android", c -> chargeOrder(c, "alipay"));
        e.put("v6/charge/wx/android", c -> chargeOrder(c, "weixin"));
        e.put("v6/order/status", Wallet::orderStatus);
        e.put("v6/vip/info", Wallet::vipInfo);
        e.put("v6/guizhulist", Wallet::tierList);
        e.put("ajax/buy_guizhu.php", Wallet::buyTier);
        e.put("v6/yinshen_set", c -> withUser(c, u -> {
            Accounts.setField((String) u.get("id"), "yinshen", "1".equals(c.param("yinshen")) ? "1" : "0");
            return StandInServer.ok("设置成功");
        }));
        e.put("v6/total_time_today", c -> withUser(c, u -> liveTime(since(System.currentTimeMillis() / DAY_MS * DAY_MS), Accounts.liveSessions(u), Long.MAX_VALUE)));
        e.put("v6/live_time_all", c -> withUser(c, u -> liveTime(0, Accounts.liveSessions(u), Long.MAX_VALUE)));
        e.put("v6/live_anytime", Wallet::liveTimeBetween);
        e.put("v6/users/haoma", c -> withUser(c, u -> data(numbers(u))));
        e.put("v6/users/haoma/active/", c -> withUser(c, u -> activate(numbers(u), c.path)));
        e.put("v6/haoma/renew/", c -> withUser(c, u -> renew(u, numbers(u), c.path)));
        e.put("v6/users/horse", c -> withUser(c, u -> data(Accounts.listField(u, "horses"))));
        e.put("v6/users/horse/active/", c -> withUser(c, u -> activate(Accounts.listField(u, "horses"), c.path)));
        e.put("v6/horse/renew/", c -> withUser(c, u -> renew(u, Accounts.listField(u, "horses"), c.path)));
        e.put("v6/applysign/blue", Wallet::applyBlueV);
        e.put("v6/user/gift/send/list", c -> withUser(c, u -> data(giftRecords(u, true))));
        e.put("v6/user/gift/receive/list", c -> withUser(c, u -> data(giftRecords(u, false))));
        e.put("v6/agent/myJoin", Wallet::myGuild);
        Shop.register();
        e.put("v6/vip/guard", Wallet::guardKinds);
        e.put("ajax/buy_guard.php", Wallet::buyGuard);
        e.put("v6/guard/list", Wallet::guardsOf);
        e.put("v6/guard/myList", Wallet::myGuards);
        e.put("v6/horse/list", c -> data(List.of(Map.of("id", "1", "name", "座驾", "list", List.of(horse(0), horse(1))))));
        e.put("v6/horse/buy/", Wallet::buyHorse);
        e.put("v6/fan/fancard", Wallet::fanCard);
        e.put("v6/fan/list", Wallet::fanList);
    }

    private interface UserAnswer {
        Map<String, Object> answer(Map<String, Object> user) throws Exception;
    }

    private static Map<String, Object> withUser(Call c, UserAnswer a) throws Exception {
        Map<String, Object> u = c.user();
        return u == null ? StandInServer.fail("请先登录") : a.answer(u);
    }

    private static Map<String, Object> data(Object data) {
        Map<String, Object> m = StandInServer.ok("");
        m.put("data", data);
        return m;
    }

    // ---- charge ----

    /** The charge amounts: balance is the price in yuan, money the coins it buys; each pay type is the app's SDK. */
    private static Map<String, Object> chargeList(Call c) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (int yuan : CHARGE_YUAN) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", String.valueOf(yuan));
            item.put("balance", String.valueOf(yuan));
            item.put("money", String.valueOf(yuan * COINS_PER_YUAN));
            items.add(item);
        }
        Map<String, Object> m = data(items);
        m.put("androidalitype", "sdk");
        m.put("androidwxtype", "sdk");
        return m;
    }

    /** A charge order for the amount sent; it stays unpaid until a payment host reports it paid (none here does). */
    private static Map<String, Object> chargeOrder(Call c, String channel) throws Exception {
        return withUser(c, u -> {
            double amount;
            try {
                amount = Double.parseDouble(c.param("amount"));
            } catch (NumberFormatException e) {
                amount = 0;
            }
            if (amount <= 0) {
                return StandInServer.fail("金额不正确");
            }
            String orderId = UUID.randomUUID().toString().replace("-", "");
            Map<String, Object> order = new LinkedHashMap<>(c.params);
            order.put("userid", u.get("id"));
            order.put("channel", channel);
            order.put("paid", Boolean.FALSE);
            order.put("orderid", orderId);
            Accounts.listField(u, "orders").add(order);
            String body = "充值" + c.param("amount") + "元";
            Map<String, Object> m = StandInServer.ok("");
            m.put("orderid", orderId);
            m.put("info_order", body);
            m.put("notify_url", "http://" + c.host + "/v6/order/status?order_uniqid=" + orderId);
            m.put("paystring", "out_trade_no=" + orderId + "&subject=" + body + "&total_amount=" + c.param("amount"));
            m.put("appid", "standin");
            m.put("partnerid", "standin");
            m.put("prepayid", orderId);
            m.put("noncestr", orderId.substring(0, 16));
            m.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            m.put("package", "Sign=WXPay");
            m.put("sign", Integer.toHexString(orderId.hashCode()));
            return m;
        });
    }

    private static Map<String, Object> orderStatus(Call c) throws Exception {
        return withUser(c, u -> {
            for (Object o : Accounts.listField(u, "orders")) {
                Map<?, ?> order = (Map<?, ?>) o;
                if (order.get("orderid").equals(c.param("order_uniqid"))) {
                    return Boolean.TRUE.equals(order.get("paid")) ? StandInServer.ok("支付成功") : StandInServer.fail("订单未支付");
                }
            }
            return StandInServer.fail("订单不存在");
        });
    }

    // ---- VIP and nobles, bought with the balance ----

    /** A tier on sale; isusing tells whether the user holds it now, xufei is its renewal price. */
    private static Map<String, Object> tier(Map<String, Object> user, int level) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", String.valueOf(level));
        item.put("level", String.valueOf(level));
        item.put("buy_type", "jinbi");
        item.put("price", String.valueOf(TIER_PRICE[level]));
        item.put("money", String.valueOf(TIER_PRICE[level]));
        item.put("shouyue", String.valueOf(TIER_PRICE[level]));
        item.put("xufei", String.valueOf(TIER_PRICE[level]));
        item.put("aging", "30");
        item.put("aging_unit", "天");
        item.put("isusing", tierEnd(user, level) > System.currentTimeMillis() ? "1" : "0");
        return item;
    }

    /** When the user's hold of a tier ends (ms), 0 if not held: the tier held is guizhu, until guizhu_vailddate. */
    private static long tierEnd(Map<String, Object> user, int level) {
        try {
            return String.valueOf(level).equals(user.get("guizhu"))
                    ? new SimpleDateFormat("yyyy-MM-dd").parse(String.valueOf(user.get("guizhu_vailddate"))).getTime() : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    private static Map<String, Object> vipInfo(Call c) throws Exception {
        return withUser(c, u -> {
            Map<String, Object> payType = new LinkedHashMap<>();
            payType.put("androidalitype", "sdk");
            payType.put("androidwxtype", "sdk");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("recharge", List.of(tier(u, 1)));
            d.put("pay_type", payType);
            d.put("vip_date", u.getOrDefault("vip_date", ""));
            return data(d);
        });
    }

    private static Map<String, Object> tierList(Call c) throws Exception {
        return withUser(c, u -> {
            List<Map<String, Object>> items = new ArrayList<>();
            for (int level = 1; level < TIER_PRICE.length; level++) {
                items.add(tier(u, level));
            }
            Map<String, Object> m = data(items);
            m.put("androidalitype", "sdk");
            m.put("androidwxtype", "sdk");
            return m;
        });
    }

    /** Buys 30 days of the tier the id names with the balance, in place of the tier held; the tier held is renewed from its end. */
    private static Map<String, Object> buyTier(Call c) throws Exception {
        return withUser(c, u -> {
            int level;
            try {
                level = Integer.parseInt(c.param("id"));
            } catch (NumberFormatException e) {
                level = 0;
            }
            if (level < 1 || level >= TIER_PRICE.length) {
                return StandInServer.fail("商品不存在");
            }
            if (!Accounts.spend((String) u.get("id"), TIER_PRICE[level])) {
                return StandInServer.fail("余额不足");
            }
            long until = Math.max(System.currentTimeMillis(), tierEnd(u, level)) + 30 * DAY_MS;
            String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(until));
            Accounts.setField((String) u.get("id"), "guizhu", String.valueOf(level));
            Accounts.setField((String) u.get("id"), "guizhu_vailddate", date);
            if (level == 1) {
                Accounts.setField((String) u.get("id"), "vip_util", String.valueOf(until / 1000));
                Accounts.setField((String) u.get("id"), "viplevel", "1");
                Accounts.setField((String) u.get("id"), "vip_date", date);
            }
            return StandInServer.ok("购买成功，有效期至" + date);
        });
    }
    // ---- my numbers and mounts ----

    /** The user's numbers: the account's own number (no end), then those bought ("haomas"); active 1 is the one in use. */
    private static List<Object> numbers(Map<String, Object> user) {
        List<Object> owned = Accounts.listField(user, "haomas");
        if (owned.isEmpty()) {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("haoma", user.get("haoma"));
            info.put("is_lianghao", "0");
            Map<String, Object> own = new LinkedHashMap<>();
            own.put("id", user.get("haoma"));
            own.put("haoma", user.get("haoma"));
            own.put("expiration", "");
            own.put("active", 1);
            own.put("haoma_info", info);
            owned.add(own);
        }
        return owned;
    }

    /** Puts the item the path's last part names in use, and the others out of use. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> activate(List<Object> items, String path) {
        String id = path.substring(path.lastIndexOf('/') + 1);
        synchronized (Accounts.class) {
            boolean found = false;
            for (Object o : items) {
                found |= id.equals(((Map<String, Object>) o).get("id"));
            }
            if (!found) {
                return StandInServer.fail("未拥有该道具");
            }
            for (Object o : items) {
                ((Map<String, Object>) o).put("active", id.equals(((Map<String, Object>) o).get("id")) ? 1 : 0);
            }
        }
        return StandInServer.ok("已启用");
    }

    /**
     * Renews an item that ends by another period of its goods (a mount's horse), whose price is taken from the
     * balance, from its end or from now if it ended; an item without end (the account's own number) needs none.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> renew(Map<String, Object> user, List<Object> items, String path) throws Exception {
        String id = path.substring(path.lastIndexOf('/') + 1);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        synchronized (Accounts.class) {
            for (Object o : items) {
                Map<String, Object> item = (Map<String, Object>) o;
                if (id.equals(item.get("id"))) {
                    if (String.valueOf(item.get("expiration")).isEmpty()) {
                        return StandInServer.fail("该道具永久有效，无需续费");
                    }
                    Map<String, Object> goods = (Map<String, Object>) item.getOrDefault("horse", item);
                    if (!Accounts.spend((String) user.get("id"), Long.parseLong((String) goods.get("price")))) {
                        return StandInServer.fail("余额不足");
                    }
                    long from = Math.max(System.currentTimeMillis(), format.parse((String) item.get("expiration")).getTime());
                    item.put("expiration", format.format(new Date(from + Long.parseLong((String) goods.get("aging")) * DAY_MS)));
                    return StandInServer.ok("续费成功");
                }
            }
        }
        return StandInServer.fail("未拥有该道具");
    }

    // ---- records ----

    /** The gifts the user sent (found in each receiver's "gifts_received") or received, newest first. */
    @SuppressWarnings("unchecked")
    private static List<Object> giftRecords(Map<String, Object> user, boolean sent) {
        List<Object> records = new ArrayList<>();
        for (Map<String, Object> receiver : Accounts.users()) {
            for (Object o : new ArrayList<>((List<Object>) receiver.getOrDefault("gifts_received", new ArrayList<>()))) {
                Map<String, Object> gift = (Map<String, Object>) o;
                if (sent ? user.get("id").equals(gift.get("from")) : receiver == user) {
                    Map<String, Object> record = new LinkedHashMap<>();
                    record.put("consumer", Map.of("id", gift.get("from"), "nickname", Accounts.user((String) gift.get("from")).get("nickname")));
                    record.put("receiver", Map.of("id", receiver.get("id"), "nickname", receiver.get("nickname")));
                    record.put("receiver_got_ticket", String.valueOf(gift.get("coins")));
                    record.put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date((Long) gift.get("time"))));
                    records.add(0, record);
                }
            }
        }
        return records;
    }

    // ---- live time ----

    private static long since(long ms) {
        return ms / 1000;
    }

    /** Seconds live within [from, to) (seconds), summed over the user's live sessions. */
    private static Map<String, Object> liveTime(long from, List<long[]> sessions, long to) {
        long total = 0;
        for (long[] s : sessions) {
            total += Math.max(0, Math.min(s[1], to) - Math.max(s[0], from));
        }
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("total_time", String.valueOf(total));
        return data(List.of(item));
    }

    private static Map<String, Object> liveTimeBetween(Call c) throws Exception {
        return withUser(c, u -> {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            long from;
            long to;
            try {
                from = since(format.parse(c.param("begin")).getTime());
                to = since(format.parse(c.param("end")).getTime() + DAY_MS);
            } catch (java.text.ParseException e) {
                return StandInServer.fail("日期格式不正确");
            }
            Map<String, Object> m = liveTime(from, Accounts.liveSessions(u), to);
            m.put("data", ((List<?>) m.get("data")).get(0));
            return m;
        });
    }

    // ---- Blue V ----

    /** An application for the Blue V with the video uploaded for it: under review (pass3 0) until staff decide. */
    private static Map<String, Object> applyBlueV(Call c) throws Exception {
        return withUser(c, u -> {
            if (c.param("video_address").isEmpty()) {
                return StandInServer.fail("请上传认证视频");
            }
            if ("0".equals(u.get("pass3")) || "1".equals(u.get("pass3"))) {
                return StandInServer.fail("已提交过认证申请");
            }
            Accounts.setField((String) u.get("id"), "pass3", "0");
            Accounts.setField((String) u.get("id"), "pass3_video", c.param("video_address"));
            return StandInServer.ok("申请已提交，等待审核");
        });
    }

    // ---- guards: a user guards an anchor for a time, bought with the balance ----

    /** The user's guard of the anchor with this id, or null; a guard is {userid, until (ms)} in the user's "guards". */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> guardOf(Map<String, Object> user, Object anchorId) {
        for (Object o : Accounts.listField(user, "guards")) {
            if (((Map<String, Object>) o).get("userid").equals(anchorId)) {
                return (Map<String, Object>) o;
            }
        }
        return null;
    }

    private static String day(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }

    private static Map<String, Object> guardKinds(Call c) throws Exception {
        return withUser(c, u -> {
            Map<String, Object> anchor = Accounts.userByNumber(c.param("roomnumber"));
            if (anchor == null) {
                return StandInServer.fail("主播不存在");
            }
            List<Map<String, Object>> kinds = new ArrayList<>();
            for (Object[] kind : GUARD_KINDS) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", kind[0]);
                item.put("name", kind[1]);
                item.put("aging", String.valueOf(kind[2]));
                item.put("aging_unit", "天");
                item.put("price", String.valueOf(kind[3]));
                item.put("money", String.valueOf(kind[3]));
                item.put("buy_type", "jinbi");
                kinds.add(item);
            }
            Map<String, Object> guard = guardOf(u, anchor.get("id"));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("userid", anchor.get("id"));
            d.put("nickname", anchor.get("nickname"));
            d.put("expire", guard != null && (Long) guard.get("until") > System.currentTimeMillis() ? day((Long) guard.get("until")) : "");
            d.put("list", kinds);
            return data(d);
        });
    }

    /** Buys the guard kind "type" of the anchor guard_userid with the balance; a guard held is lengthened from its end. */
    private static Map<String, Object> buyGuard(Call c) throws Exception {
        return withUser(c, u -> {
            Map<String, Object> anchor = Accounts.user(c.param("guard_userid"));
            Object[] kind = null;
            for (Object[] k : GUARD_KINDS) {
                kind = k[0].equals(c.param("type")) ? k : kind;
            }
            if (anchor == null || kind == null) {
                return StandInServer.fail("守护信息有误");
            }
            if (anchor == u) {
                return StandInServer.fail("不能守护自己");
            }
            if (!Accounts.spend((String) u.get("id"), (Long) kind[3])) {
                return StandInServer.fail("余额不足");
            }
            synchronized (Accounts.class) {
                Map<String, Object> guard = guardOf(u, anchor.get("id"));
                if (guard == null) {
                    guard = new LinkedHashMap<>();
                    guard.put("userid", anchor.get("id"));
                    guard.put("until", 0L);
                    Accounts.listField(u, "guards").add(guard);
                }
                long until = Math.max(System.currentTimeMillis(), (Long) guard.get("until")) + (Integer) kind[2] * DAY_MS;
                guard.put("until", until);
                return StandInServer.ok("开通成功，守护至 " + day(until));
            }
        });
    }

    /** The guards of the anchor whose number is roomnumber, and whether the asking user is one. */
    private static Map<String, Object> guardsOf(Call c) throws Exception {
        return withUser(c, u -> {
            Map<String, Object> anchor = Accounts.userByNumber(c.param("roomnumber"));
            List<Object> guards = new ArrayList<>();
            boolean isGuard = false;
            for (Map<String, Object> user : Accounts.users()) {
                Map<String, Object> guard = anchor == null ? null : guardOf(user, anchor.get("id"));
                if (guard != null && (Long) guard.get("until") > System.currentTimeMillis()) {
                    guards.add(Accounts.profile((String) user.get("id")));
                    isGuard |= user == u;
                }
            }
            Map<String, Object> m = data(guards);
            m.put("is_guard", isGuard ? "1" : "0");
            return m;
        });
    }

    /** The anchors the user guards: each with its room number, name, end and the days left. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> myGuards(Call c) throws Exception {
        return withUser(c, u -> {
            List<Object> items = new ArrayList<>();
            for (Object o : Accounts.listField(u, "guards")) {
                long until = (Long) ((Map<String, Object>) o).get("until");
                Map<String, Object> anchor = Accounts.user((String) ((Map<String, Object>) o).get("userid"));
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", anchor.get("id"));
                item.put("roomnumber", anchor.get("haoma"));
                item.put("name", anchor.get("nickname"));
                item.put("avatar", anchor.getOrDefault("avatar", ""));
                item.put("vaild", day(until));
                item.put("day", String.valueOf(Math.max(0, (until - System.currentTimeMillis() + DAY_MS - 1) / DAY_MS)));
                items.add(item);
            }
            return data(items);
        });
    }

    // ---- organizations ----

    /** The agent (guild) the user joined, as its owner's profile; none joined is an empty answer. */
    private static Map<String, Object> myGuild(Call c) throws Exception {
        return withUser(c, u -> {
            Map<String, Object> agent = Accounts.user((String) u.get("agentid"));
            if (agent == null) {
                return StandInServer.fail("未加入公会");
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("userid", agent.get("id"));
            d.put("nickname", agent.get("nickname"));
            d.put("company", agent.getOrDefault("company", agent.get("nickname")));
            d.put("avatar", agent.getOrDefault("avatar", ""));
            return data(d);
        });
    }

    // ---- fan groups ----

    /** Joining a room's fan group costs this many coins, paid as the anchor's fan card gift. */
    private static final String FAN_CARD_PRICE = "100";

    /** The fan card of the room the number names: its anchor's group; isjoin tells whether the user is in it ("fanclub"). */
    private static Map<String, Object> fanCard(Call c) throws Exception {
        return withUser(c, u -> {
            Map<String, Object> anchor = Accounts.userByNumber(c.param("roomnumber"));
            if (anchor == null) {
                return StandInServer.fail("房间不存在");
            }
            Map<String, Object> card = new LinkedHashMap<>();
            card.put("name", anchor.get("nickname") + "的粉丝团");
            card.put("giftid", "fancard_" + anchor.get("id"));
            card.put("price", FAN_CARD_PRICE);
            card.put("isjoin", Accounts.listField(anchor, "fanclub").contains(u.get("id")) ? "1" : "0");
            Map<String, Object> m = data(card);
            m.put("androidalitype", "sdk");
            m.put("androidwxtype", "sdk");
            return m;
        });
    }

    /** The members of the room's fan group, as profiles. */
    private static Map<String, Object> fanList(Call c) throws Exception {
        return withUser(c, u -> {
            Map<String, Object> anchor = Accounts.userByNumber(c.param("roomnumber"));
            List<Map<String, Object>> members = new ArrayList<>();
            for (Object id : anchor == null ? List.of() : Accounts.listField(anchor, "fanclub")) {
                members.add(Accounts.profile((String) id));
            }
            return data(members);
        });
    }

    // ---- mounts shop ----

    /** The mounts on sale: name, price in coins for 30 days. */
    private static final String[][] HORSES = {{"跑车", "500"}, {"游艇", "2000"}};

    private static Map<String, Object> horse(int index) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", String.valueOf(index + 1));
        item.put("name", HORSES[index][0]);
        item.put("images", "");
        item.put("price", HORSES[index][1]);
        item.put("need_exp", "");
        item.put("aging", "30");
        item.put("aging_unit", "天");
        return item;
    }

    /** Buys 30 days of the mount the path names with the buyer's balance, for the user number bb_id; one held is extended. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> buyHorse(Call c) throws Exception {
        return withUser(c, u -> {
            int index;
            try {
                index = Integer.parseInt(c.path.substring(c.path.lastIndexOf('/') + 1)) - 1;
            } catch (NumberFormatException e) {
                index = -1;
            }
            if (index < 0 || index >= HORSES.length) {
                return StandInServer.fail("商品不存在");
            }
            Map<String, Object> to = Accounts.userByNumber(c.param("bb_id"));
            if (to == null) {
                return StandInServer.fail("用户不存在");
            }
            if (!Accounts.spend((String) u.get("id"), Long.parseLong(HORSES[index][1]))) {
                return StandInServer.fail("余额不足");
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            synchronized (Accounts.class) {
                List<Object> held = Accounts.listField(to, "horses");
                Map<String, Object> mine = null;
                for (Object o : held) {
                    if (String.valueOf(index + 1).equals(((Map<String, Object>) o).get("id"))) {
                        mine = (Map<String, Object>) o;
                    }
                }
                long from = System.currentTimeMillis();
                if (mine == null) {
                    mine = new LinkedHashMap<>();
                    mine.put("id", String.valueOf(index + 1));
                    mine.put("active", 0);
                    mine.put("horse", horse(index));
                    held.add(mine);
                } else {
                    from = Math.max(from, format.parse((String) mine.get("expiration")).getTime());
                }
                mine.put("expiration", format.format(new Date(from + 30 * DAY_MS)));
            }
            return StandInServer.ok("购买成功");
        });
    }
}
