/*
 * Builds a view Intent for a URL; the caller starts it and the system chooses the app that handles
 * it.
 */
package lib.util;

import android.content.Intent;
import android.net.Uri;

public class IntentUtil {

    /** 用浏览器（或能处理该链接的应用）打开 url 的 Intent */
    public static Intent getExplorerIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
}
