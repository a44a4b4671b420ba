// Stand-in server for the app's start and account pages besides the logins (see Accounts): the terms
// pages the login and terms screens open.
package server;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import server.StandInServer.Call;

public final class Start {
    /** The terms pages: path below the server root -> title (the flav_tiaokuan_* strings name these paths). */
    private static final Map<String, String> TERMS = Map.of(
            "static_data/agreement/user.html", "用户协议",
            "static_data/agreement/privacy.html", "隐私政策",
            "static_data/agreement/third.html", "第三方信息共享清单");

    private Start() {
    }

    static void register() {
        Map<String, StandInServer.Endpoint> e = StandInServer.ENDPOINTS;
        e.put("static_data/agreement/", Start::terms);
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
