/*
 * Image button whose picture reflects the follow state. The followToMsg flag, read once from
 * layout attributes, changes only the picture shown when followed.
 */
package com.bratetix.commonapp.widget.view.user;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bratetix.commonapp.R;

/**
 * 关注按钮：已关注/未关注。布局里设了 followToMsg 时，已关注显示为私信按钮，点击进聊天
 */
public class FollowView extends AppCompatImageView {
    private boolean followToMsg;

    public FollowView(Context context) {
        super(context);
    }

    public FollowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FollowView);
        // Defaults to false when the attribute is absent; the one-argument constructor never reads
        // it and leaves it false.
        followToMsg = a.getBoolean(R.styleable.FollowView_followToMsg, false);
        a.recycle();
    }

    public boolean isFollowToMsg() {
        return followToMsg;
    }

    public void setData(boolean follow) {
        if (follow) {
            setImageResource(followToMsg ? R.drawable.follow_view_msg : R.drawable.userdetail_follow_on);
        } else {
            // The unfollowed picture is the same whatever the flag.
            setImageResource(R.drawable.userdetail_follow_no);
        }
    }
}
