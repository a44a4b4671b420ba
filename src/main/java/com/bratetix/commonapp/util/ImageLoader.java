/*
 * Every public loading method ends in one Glide request built from a RequestManager picked for the
 * host, and loadBlur adds a blur transformation. loadImageWithProgress takes another path: it
 * downloads with its own lazily made OkHttp client into the cache folder, then hands the file to
 * Glide on the main thread. with picks Glide's overload from the host's runtime type, so the
 * request follows that host's lifecycle. getImageSize and clear stand apart from loading.
 */
package com.bratetix.commonapp.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

import lib.okhttp.ProgressListener;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shows images in ImageViews through Glide. The host is what the image's lifetime follows (a
 * FragmentActivity, Activity, Fragment, View or any Context); the source is what Glide loads (an
 * address, a file path, a File, a drawable id...). The many names callers use all load the same way.
 */
public class ImageLoader {
    /**
     * Made on the first progress load and reused by every later one.
     */
    private static OkHttpClient client;

    /**
     * Order matters: a FragmentActivity is also an Activity, so it is tested first to reach its
     * own overload. Any host that is not one of the first four types is cast to Context and throws
     * ClassCastException if it is not a Context.
     */
    private static RequestManager with(Object host) {
        if (host instanceof FragmentActivity) {
            return Glide.with((FragmentActivity) host);
        }
        if (host instanceof Activity) {
            return Glide.with((Activity) host);
        }
        if (host instanceof Fragment) {
            return Glide.with((Fragment) host);
        }
        if (host instanceof View) {
            return Glide.with((View) host);
        }
        return Glide.with((Context) host);
    }

    public static void loadImage(Object host, ImageView view, Object source) {
        with(host).load(source).into(view);
    }

    public static void load(Object host, ImageView view, Object source) { loadImage(host, view, source); }
    public static void display(Object host, ImageView view, Object source) { loadImage(host, view, source); }
    public static void displayAvatar(Object host, ImageView view, Object source) { loadImage(host, view, source); }
    public static void loadAvatar(Object host, ImageView view, Object source) { loadImage(host, view, source); }
    public static void loadCoverImage(Object host, ImageView view, Object source) { loadImage(host, view, source); }
    public static void loadChatPic(Object host, ImageView view, Object source) { loadImage(host, view, source); }
    public static void loadUrl(Object host, ImageView view, Object source) { loadImage(host, view, source); }
    public static void loadUrlImage(Object host, ImageView view, Object source) { loadImage(host, view, source); }
    public static void showUrl(Object host, ImageView view, Object source) { loadImage(host, view, source); }
    /**
     * The path is turned into a File, so Glide reads it as a local file.
     */
    public static void loadFile(Object host, ImageView view, String path) { loadImage(host, view, new File(path)); }
    public static void loadLocalImage(Object host, ImageView view, String path) { loadImage(host, view, new File(path)); }
    /**
     * The int is boxed to Integer, which Glide takes as a resource id.
     */
    public static void loadResource(Object host, ImageView view, int resId) { loadImage(host, view, resId); }
    public static void showResource(Object host, ImageView view, int resId) { loadImage(host, view, resId); }

    /** The image blurred, for content that is locked. */
    public static void loadBlur(Object host, ImageView view, Object source) {
        with(host).load(source).transform(new Blur()).into(view);
    }

    public static void clear(ImageView view) {
        // Cancels any pending load into the view and frees what it was showing.
        Glide.with(view).clear(view);
    }

    /** Width and height of the picture file, read without decoding it. */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only the header is read and decodeFile returns null; the
        // sizes come from options. A file that cannot be decoded leaves both sizes at -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * Downloads the picture while reporting the bytes read to progress, then shows it from the
     * file; listener hears whether showing it succeeded. A failed download is reported as done
     * with nothing shown.
     */
    public static void loadImageWithProgress(Context context, ImageView view, String url,
                                             RequestListener<Drawable> listener, ProgressListener progress) {
        if (client == null) {
            client = new OkHttpClient();
        }
        // The file name is the URL's hash in hex, so the same URL reuses the same file, and two
        // URLs with equal hashes share one file.
        File file = new File(context.getCacheDir(), "img_" + Integer.toHexString(url.hashCode()));
        // Every listener call is posted here, since OkHttp calls back on its own threads and views
        // must be touched on the main one.
        Handler main = new Handler(Looper.getMainLooper());
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure is reported as finished with 0 of 0 bytes, and the Glide listener is
                // never called.
                main.post(() -> progress.onProgress(0, 0, true));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    // The unread response is closed before its non-2xx status is passed on as a
                    // failure.
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // contentLength is -1 when the server sends no length, and that -1 is passed on as
                // total.
                long total = response.body().contentLength(), read = 0;
                try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        read += n;
                        // done copies read because the lambda needs an effectively final value;
                        // one progress post goes out per chunk of up to 8 KB.
                        long done = read;
                        main.post(() -> progress.onProgress(done, total, false));
                    }
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                long size = read;
                main.post(() -> {
                    progress.onProgress(size, total, true);
                    // A destroyed activity is skipped, because Glide.with throws for one.
                    if (context instanceof Activity && ((Activity) context).isDestroyed()) {
                        return;
                    }
                    Glide.with(context).load(file).listener(listener).into(view);
                });
            }
        });
    }

    /** Blurs by drawing the picture small and stretching it back. */
    private static class Blur extends BitmapTransformation {
        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // For a 600 by 300 target, the picture is shrunk to 50 by 25 and then scaled back with
            // filtering, which smears detail. max(1, ...) stops a side under 12 from becoming 0,
            // which createScaledBitmap rejects.
            Bitmap small = Bitmap.createScaledBitmap(toTransform, Math.max(1, outWidth / 12), Math.max(1, outHeight / 12), true);
            return Bitmap.createScaledBitmap(small, outWidth, outHeight, true);
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            // A fixed key tells Glide's disk cache that the blurred result is not the plain one.
            messageDigest.update("ImageLoader.Blur".getBytes());
        }
    }
}
