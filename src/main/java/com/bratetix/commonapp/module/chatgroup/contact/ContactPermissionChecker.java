/*
 * Reports whether the app may read contacts. On Android 6.0 and later it asks AppOpsManager for
 * the mode of the read-contacts app-op and logs the mode it finds. Below 6.0 it uses the
 * READ_CONTACTS permission check instead.
 */
package com.bratetix.commonapp.module.chatgroup.contact;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import androidx.core.content.ContextCompat;

import com.bratetix.commonapp.util.DebugLog;

public class ContactPermissionChecker {

    /**
     * Returns true in two cases: on API 23 and above when the mode is MODE_ALLOWED, and below API
     * 23 when READ_CONTACTS is granted. Every other mode, and a denied permission, gives false.
     */
    public static boolean checkContactsPermission(Context context, String permission) {
        ContextCompat.checkSelfPermission(context, permission);
        boolean permissionGranted = false;//表示是否有权限
        /**
         * AppOpsManager.checkOp(String op,int uid, String packageName) 检查操作模式是否允许
         * 返回结果是整型，如 MODE_ALLOWED，MODE_IGNORED，MODE_ERRORED，MODE_DEFAULT。
         * 其中uid为要检查的uid，当前应用使用Process.myUid()；packageName为要检查的应用的包名。
         */
       //判断当前操作系统是否大于等于操作系统6.0
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // Passes Process.myUid() and this context's package name, so the mode checked belongs
            // to this app itself. The raw mode is logged before the switch sorts it.
            int checkResult = appOps.checkOp("android:read_contacts", Process.myUid(), context.getPackageName());
            DebugLog.debug("ContentValues", new Object[]{"checkOp:" + checkResult});
            // Only the MODE_ALLOWED branch changes permissionGranted. A mode that matches no case
            // skips the switch and keeps the false set above.
            switch (checkResult) {
                case AppOpsManager.MODE_ALLOWED:
                    DebugLog.debug("ContentValues", new Object[]{"AppOpsManager.MODE_ALLOWED ：有权限"});

                    permissionGranted = true;
                    break;
                case AppOpsManager.MODE_IGNORED:
                    DebugLog.debug("ContentValues", new Object[]{"AppOpsManager.MODE_IGNORED：被禁止了"});
                    break;
                case AppOpsManager.MODE_ERRORED:
                    DebugLog.debug("ContentValues", new Object[]{"AppOpsManager.MODE_ERRORED：出错了"});

                    break;
                case AppOpsManager.MODE_DEFAULT:
                    DebugLog.debug("ContentValues", new Object[]{"AppOpsManager.MODE_DEFAULT"});

                    break;
                // Like the other non-allowed modes, MODE_FOREGROUND is logged and returns false.
                case AppOpsManager.MODE_FOREGROUND:
                    DebugLog.debug("ContentValues", new Object[]{"AppOpsManager.OTHER：权限需要询问"});
                    break;
            }
            return permissionGranted;
        } else if ( //在api < 23的时候 ContextCompat.checkSelfPermission() == PackageManager.PERMISSION_GRANTED 则返回true
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) !=
                PackageManager.PERMISSION_GRANTED) {
            //没有权限
            return false;
        }

        return true;
    }
}
