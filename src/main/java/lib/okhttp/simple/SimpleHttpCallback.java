package lib.okhttp.simple;

/**
 * 请求回调，覆盖 onSuccess / onFailure（见 HttpListener）
 */
public class SimpleHttpCallback extends HttpListener {
}
