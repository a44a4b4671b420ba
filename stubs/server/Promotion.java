// Stand-in server for the app's web API: the user's promotion (v6/xingtan/tuiguang, the "promotion" function's page)
// and the users he invited (v6/tuiguang_users): those Users counts as invited by him (their tuijianren names him),
// POINTS points for each, today's points for those who registered today; the share link names his number. The
// poster's pictures: his share link's QR code (ZXing) and a plain background, served at the addresses given.
package server;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer.Call;

public final class Promotion {
    /** The points an invited user gives his inviter. */
    public static final int POINTS = 10;

    private Promotion() {
    }

    static void register() {
        StandInServer.ENDPOINTS.put("v6/xingtan/tuiguang", c -> withUser(c, u -> info(c, u)));
        StandInServer.ENDPOINTS.put("v6/tuiguang_users", c -> withUser(c, Promotion::users));
        StandInServer.ENDPOINTS.put("tuiguang/qr/", Promotion::qrCode);
        StandInServer.ENDPOINTS.put("tuiguang/bg.png", c -> StandInServer.png(StandInServer.plain(750, 1334, 0xFFE4B5)));
    }

    private interface UserAnswer {
        Map<String, Object> answer(Map<String, Object> user);
    }

    private static Map<String, Object> withUser(Call c, UserAnswer a) {
        Map<String, Object> u = c.user();
        if (u == null) {
            return StandInServer.fail("请先登录");
        }
        synchronized (Users.class) {
            return a.answer(u);
        }
    }

    /** The points, today's points, the rule, the share link (with the user's number), its QR code's and the background's addresses, the poster's sizes. */
    private static Map<String, Object> info(Call c, Map<String, Object> u) {
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        int all = 0;
        int todays = 0;
        for (Map<String, Object> o : Users.invited(u)) {
            all++;
            todays += Long.parseLong((String) o.get("reg_time")) >= today ? 1 : 0;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("xingtan_point", String.valueOf(all * POINTS));
        data.put("today_point", String.valueOf(todays * POINTS));
        data.put("rule", "每邀请一位好友注册得" + POINTS + "积分");
        data.put("share_url", "http://" + c.host + "/tuiguang/qr/" + u.get("haoma") + ".png");
        data.put("share_url_str", shareLink(c, u));
        data.put("share_page_bg", "http://" + c.host + "/tuiguang/bg.png");
        data.put("page_bg_w", "750");
        data.put("page_bg_h", "1334");
        data.put("page_qr_w", "200");
        data.put("page_qr_h", "200");
        data.put("left", "275");
        data.put("top", "1000");
        Map<String, Object> m = StandInServer.ok("");
        m.put("data", data);
        return m;
    }

    /** The link a user shares: the register page naming his number. */
    private static String shareLink(Call c, Map<String, Object> u) {
        return "http://" + c.host + "/register?tuijianren=" + u.get("haoma");
    }

    /** The QR code (PNG, 200 px) of the share link of the user whose number the address names ("/tuiguang/qr/{haoma}.png"); 404 for none. */
    private static Map<String, Object> qrCode(Call c) throws Exception {
        Map<String, Object> u = Accounts.userByNumber(c.path.replaceFirst("^tuiguang/qr/", "").replaceFirst("\\.png$", ""));
        if (u == null) {
            return StandInServer.notFound();
        }
        BitMatrix m = new QRCodeWriter().encode(shareLink(c, u), BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                image.setRGB(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        return StandInServer.png(image);
    }

    /** The invited users (id, nickname, avatar), in the order they registered. */
    private static Map<String, Object> users(Map<String, Object> u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> o : Users.invited(u)) {
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("id", o.get("id"));
            user.put("nickname", o.get("nickname"));
            user.put("avatar", o.getOrDefault("avatar", ""));
            list.add(user);
        }
        Map<String, Object> m = StandInServer.ok("");
        m.put("data", list);
        return m;
    }
}
