package com.bratetix.commonapp.module.user.activity.userbottomtag;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tabs under a user's profile of the second style (their counts shown as they change).
 */
public class UserBottomTagView_B extends UserBottomTagView {

    public UserBottomTagView_B(Context context) {
        super(context);
    }

    public UserBottomTagView_B(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
