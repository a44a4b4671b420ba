/*
 * Static helpers that decode bitmaps from resources or files, read image dimensions without
 * loading pixels, and write bitmaps to files; no method depends on another or keeps state.
 */
package lib.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /** 按屏幕密度缩放解码资源图 */
    public static Bitmap resToBitmap(Resources res, int resId) {
        return BitmapFactory.decodeResource(res, resId);
    }

    /** 原尺寸、ARGB_8888 解码资源图（大背景图用） */
    public static Bitmap resToBitmapHD(Resources res, int resId) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // With inScaled off, the bitmap keeps the resource file's pixel size whatever the density
        // folder and screen density.
        o.inScaled = false;
        o.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeResource(res, resId, o);
    }

    public static Bitmap getBitmap(String path) {
        // BitmapFactory returns null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(path);
    }

    /** 图片文件的宽高 {w, h}，不解码像素 */
    public static int[] getPicWH(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile returns null and only fills outWidth and
        // outHeight, which are -1 if the file cannot be read.
        BitmapFactory.decodeFile(path, o);
        return new int[]{o.outWidth, o.outHeight};
    }

    /** 存为文件，.png 结尾存 PNG，否则存 JPEG */
    public static void storeImage(Bitmap bitmap, String path) throws FileNotFoundException {
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // If the parent directory could not be created, this throws FileNotFoundException to the
        // caller.
        FileOutputStream out = new FileOutputStream(path);
        // The suffix check is lower-cased, so "a.PNG" is saved as PNG, while "a.webp" or a path
        // with no suffix is saved as JPEG.
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        // PNG is lossless and ignores the quality value; for JPEG, 100 is the highest quality.
        bitmap.compress(format, 100, out);
        try {
            out.close();
        } catch (IOException e) {
        }
    }
}
