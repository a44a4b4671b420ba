// Stand-in server for the app's start and account endpoints besides the logins (see Accounts): the terms
// pages the login, terms and about screens open, binding a mobile, the account protect code, and the app update
// (the latest release a test publishes, with its apk).
package server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import server.StandInServer.Call;

public final class Start {
    /** The terms pages: path below the server root -> title (the flav_tiaokuan_* strings name these paths). */
    private static final Map<String, String> TERMS = Map.of(
            "static_data/agreement/user.html", "用户协议",
            "static_data/agreement/privacy.html", "隐私政策",
            "static_data/agreement/third.html", "第三方信息共享清单");

    /** The latest release (version_code, content, force) and its apk; none until a test publishes one. */
    private static Map<String, Object> release;
    private static byte[] apk;

    private Start() {
    }

    static void register() {
        Map<String, StandInServer.Endpoint> e = StandInServer.ENDPOINTS;
        e.put("static_data/agreement/", Start::terms);
        e.put("v6/about_page_list", Start::aboutPages);
        e.put("v6/users/bind", Start::bindMobile);
        e.put("v6/protect/vaildate", Start::validateProtect);
        e.put("v6/app_update", Start::appUpdate);
        e.put("apk/", Start::download);
    }

    static synchronized void reset() {
        release = null;
        apk = null;
    }

    /** Publishes a release of the app: the update check offers it to older versions; force makes it mandatory. */
    public static synchronized void publish(int versionCode, String content, boolean force, byte[] apkFile) {
        release = new LinkedHashMap<>();
        release.put("version_code", versionCode);
        release.put("content", content);
        release.put("force", force ? "1" : "0");
        apk = apkFile;
    }

    private static Map<String, Object> bindMobile(Call c) {
        Map<String, Object> u = c.user();
        if (u == null) {
            return StandInServer.fail("请先登录");
        }
        String refused = Accounts.bindMobile((String) u.get("id"), c.param("mobile"), c.param("code"));
        return refused == null ? StandInServer.ok("绑定成功") : StandInServer.fail(refused);
    }

    /** The account protect code is the SMS code last sent to the user's bound mobile. */
    private static Map<String, Object> validateProtect(Call c) {
        Map<String, Object> u = c.user();
        if (u == null) {
            return StandInServer.fail("请先登录");
        }
        return Accounts.takeBoundMobileCode((String) u.get("id"), c.param("code")) ? StandInServer.ok("验证成功") : StandInServer.fail("验证码错误");
    }

    /** The release newer than the version sent, with its apk's address; no data when the app is up to date. */
    private static synchronized Map<String, Object> appUpdate(Call c) {
        Map<String, Object> m = StandInServer.ok("");
        int version = c.param("version").matches("\\d+") ? Integer.parseInt(c.param("version")) : 0;
        if (release != null && (Integer) release.get("version_code") > version) {
            Map<String, Object> data = new LinkedHashMap<>(release);
            data.put("apk_url", "http://" + c.host + "/apk/app_" + release.get("version_code") + ".apk");
            m.put("data", data);
        }
        return m;
    }

    private static synchronized Map<String, Object> download(Call c) {
        if (release == null || !c.path.equals("apk/app_" + release.get("version_code") + ".apk")) {
            return StandInServer.notFound();
        }
        return StandInServer.raw(200, "application/vnd.android.package-archive", apk);
    }

    /** The about screen's pages: the terms pages, each with its title and address on the host called. */
    private static Map<String, Object> aboutPages(Call c) {
        List<Map<String, Object>> pages = new ArrayList<>();
        for (Map.Entry<String, String> term : new TreeMap<>(TERMS).entrySet()) {
            pages.add(Map.of("title", term.getValue(), "url", "http://" + c.host + "/" + term.getKey()));
        }
        Map<String, Object> m = StandInServer.ok("");
        m.put("data", pages);
        return m;
    }

    /** A terms page as plain HTML. */
    private static Map<String, Object> terms(Call c) {
        String title = TERMS.get(c.path);
        if (title == null) {
            return StandInServer.raw(404, "text/plain; charset=utf-8", "页面不存在".getBytes(StandardCharsets.UTF_8));
        }
        String page = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>使用本应用即表示您已阅读并同意本" + title + "。</p></body></html>";
        return StandInServer.raw(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }
}
