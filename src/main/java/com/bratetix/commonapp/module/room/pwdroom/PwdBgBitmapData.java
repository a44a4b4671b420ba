/*
 * Event holding the decoded background bitmap for the password page.
 */
package com.bratetix.commonapp.module.room.pwdroom;

import android.graphics.Bitmap;

public class PwdBgBitmapData {
    public Bitmap bitmap;
}
