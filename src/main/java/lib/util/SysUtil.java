/*
 * Wraps Android system actions: starting the camera or the gallery for a result, turning a Uri
 * into a file path, showing and hiding the soft keyboard, checking for Wi-Fi, and opening the
 * notification settings or the dialer. Both camera entry points go through cameraIntent, which
 * prepares the output directory and the Uri given to the camera app. Methods that start an
 * activity from any Context add FLAG_ACTIVITY_NEW_TASK when the Context is not an Activity.
 */
package lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;

/**
 * 系统功能：拍照、相册、输入法、网络、通知设置、拨号
 */
public class SysUtil {

    /** 拍照存到 file，结果回到 requestCode */
    public static void startCamera(Activity activity, File file, int requestCode) {
        activity.startActivityForResult(cameraIntent(activity, file), requestCode);
    }

    public static void startCamera(Fragment fragment, File file, int requestCode) {
        // requireContext throws IllegalStateException if the fragment is not attached; the result
        // goes to the fragment's onActivityResult.
        fragment.startActivityForResult(cameraIntent(fragment.requireContext(), file), requestCode);
    }

    private static Intent cameraIntent(Context context, File file) {
        File parent = file.getParentFile();
        // The camera app writes the file itself, so the file's directory is created first.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Gives the camera app read and write access to the content Uri for this request.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /** 从相册选一张图，结果的 data.getData() 为图片 Uri */
    public static void choosePhoto(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // setDataAndType sets the same Uri again together with the image type, because calling
        // setData or setType alone clears the other.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /** Uri 对应的文件路径：file Uri 取其路径，content Uri 查媒体库的 DATA 列 */
    public static String getRealpathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already holds the path; any other scheme is queried as a content Uri.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Gives null when the query returns no cursor or no row, and the DATA value itself can
        // also be null.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    public static void showSoftInput(View view) {
        // The input method shows the keyboard only for the focused view, so focus is requested
        // first.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the view's window token, so the view must be attached to the window that has
            // the keyboard.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Only a connected active network of Wi-Fi type counts; with no active network the result
        // is false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** 打开本应用的通知设置页 */
    public static void openNotifycationSetting(Context context) {
        Intent intent;
        // ACTION_APP_NOTIFICATION_SETTINGS exists from Android O; older versions get the app
        // details page instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        }
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity Context without NEW_TASK throws, so the
            // flag is added only in that case.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** 打开拨号界面并填好号码 */
    public static void callPhone(Context context, String number) {
        // ACTION_DIAL only fills in the number and needs no call permission; the user still places
        // the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
