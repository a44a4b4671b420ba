/*
 * Builds app file paths as string constants from one root chosen when the class loads:
 * resolveStorageRoot picks internal or external app storage, and each directory constant appends a
 * fixed subfolder to the root or to another constant. Nothing is created on disk until a caller
 * passes a path through ensureDirectory.
 */
package com.bratetix.commonbase.config;

import android.os.Environment;

import com.bratetix.commonbase.application.abs.AbsApp;

import java.io.File;

/**
 * 应用文件存储目录管理
 */
public class StoragePaths {

    /**
     * This is computed at class load, so AbsApp.getInstance() must already return the app by then;
     * the fields below concatenate it in textual order, so it must stay above them.
     */
    private static final String storageRoot = resolveStorageRoot();

    // ==================== 核心目录 ====================
    /** 数据库存储目录 */
    public static final String databaseDir = storageRoot + "database/";
    /** 缓存根目录 */
    public static final String cacheDir = storageRoot + "cache/";
    /** 崩溃日志目录 */
    public static final String crashDir = cacheDir + "crash/";

    // ==================== 缓存子目录 ====================
    /** Glide 图片缓存目录 */
    public static final String glideDir = cacheDir + "glide/";
    /** 图片缓存目录 */
    public static final String pictureDir = cacheDir + "picture/";
    /** 音频缓存目录 */
    public static final String audioDir = cacheDir + "audio/";
    /** 音乐缓存目录 */
    public static final String musicDir = cacheDir + "music/";
    /** 视频缓存目录 */
    public static final String videoDir = cacheDir + "video/";
    /** WebView 缓存目录 */
    public static final String webDir = cacheDir + "web/";

    // ==================== 临时目录 ====================
    /** 临时文件目录 */
    public static final String tempDir = storageRoot + "temp/";
    /** APK下载目录 */
    public static final String apkDir = tempDir + "apk/";
    /** 认证脚本文件路径 */
    public static final String authScriptPath = cacheDir + "auth/whosyourdad.js";
    /** 表情 SVGA 的 PNG 缓存目录 */
    public static final String emojiPngDir = cacheDir + "emoji_svga_png/";
    /** 表情 SVGA 源文件缓存目录 */
    public static final String emojiSvgaDir = cacheDir + "emoji_svga_svga/";

    /** 另一认证脚本文件路径 */
    public static final String authScriptPathAlt = cacheDir + "auth/imyourdad.js";

    // ==================== 非缓存目录 ====================
    /** 聊天相关文件目录 */
    public static final String chatDir = storageRoot + "chat/";
    /** 直播间相关文件目录 */
    public static final String roomDir = storageRoot + "room/";
    /** 直播间临时文件目录 */
    public static final String roomTempDir = storageRoot + "roomtemp/";

    /**
     * mkdirs also builds missing parent folders, and its boolean result is ignored, so the same
     * path string comes back whether or not creation worked.
     */
    public static String ensureDirectory(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    public static String resolveStorageRoot() {
        try {
            String appDir;
            // Internal files storage is used only when external storage is not mounted and is
            // removable; otherwise the app's external files folder is chosen.
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()) {
                appDir = AbsApp.getInstance().getFilesDir().getPath();
            } else {
                appDir = AbsApp.getInstance().getExternalFilesDir(null).getPath();
            }
            // The trailing slash lets constants append names directly; for example, root "/r/"
            // gives cacheDir "/r/cache/" and crashDir "/r/cache/crash/".
            return appDir + "/";
        } catch (Exception e) {
            return Environment.getExternalStorageDirectory().getPath()
                    + "/Android/data/" + AbsApp.getInstance().getPackageName() + "/files/";
        }
    }
}
