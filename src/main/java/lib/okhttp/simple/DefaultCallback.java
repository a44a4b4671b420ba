package lib.okhttp.simple;

/**
 * 不处理结果的回调（同步请求由返回值取结果时用）
 */
public class DefaultCallback extends HttpListener {
}
