/*
 * Turns the generic download-finished hook into a single onSuccess(path) that subclasses override;
 * the default does nothing.
 */
package lib.okhttp.simple;

/**
 * 下载回调：文件写完后回调 onSuccess(文件路径)
 */
public class DownloadListener extends HttpListener {

    public void onSuccess(String path) {
    }

    @Override
    public void onDownloadFinished(String filePath) {
        onSuccess(filePath);
    }
}
