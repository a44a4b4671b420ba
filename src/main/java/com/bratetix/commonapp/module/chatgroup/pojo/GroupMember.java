/*
 * Describes one person or group entry through role, display and flag strings, and maps the role
 * code in player to a badge drawable. The six constants are those role codes. getPlayerDrawable
 * and getPlayerDrawableNoVisitor differ only in whether code "5" gets a badge. getName prefers
 * nickname and falls back to name. The flag methods call equals on their field, so msg_ignore,
 * is_top and player must be non-null whenever those methods run.
 */
package com.bratetix.commonapp.module.chatgroup.pojo;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bratetix.commonapp.R;

import java.io.Serializable;

import lib.util.StringUtil;

public class GroupMember implements Serializable {

    public static final String GROUP_NOT_MEMBER = "0";
    public static final String GROUP_MASTER = "1";
    public static final String GROUP_ADMIN = "2";
    public static final String GROUP_VIP = "3";
    public static final String GROUP_MEMBER = "4";
    public static final String GROUP_VISITOR = "5";
    public String avatar;
    public String nickname;
    public String name;
    public String userid;
    public String groupid;
    public String groupnumber;
    public String usernumber;
    public String player;
    public String msg_ignore;
    public String is_top;
    public String top_time;
    public String catename;
    public String gender;
    /**
     * The isTopAdmin() method does not read this field, because it derives its answer from player.
     */
    public boolean isTopAdmin;
    public String require_str;
    public String info;

    public String fistLetter;


    public String getName() {
        // A null or empty nickname falls back to name, which is returned as is even if it is null.
        if (StringUtil.isEmptyOrNull(nickname)) {
            return name;
        }
        return nickname;
    }

    /**
     * Role "0", the visitor "5" or any unknown code maps to index -1 and returns null, as does an
     * empty player.
     */
    public Drawable getPlayerDrawableNoVisitor(Context context) {
        if (StringUtil.isEmptyOrNull(player)) {
            return null;
        }
        int index = -1;
        // First switch turns the role code into 0 to 3; the second picks the badge, so both must
        // change together.
        switch (player) {
            case GROUP_MASTER:
                index = 0;
                break;
            case GROUP_ADMIN:
                index = 1;
                break;
            case GROUP_VIP:
                index = 2;
                break;
            case GROUP_MEMBER:
                index = 3;
                break;
        }
        switch (index) {
            case 0:
                // Context.getDrawable(int) is available from Android API level 21.
                return context.getDrawable(R.drawable.ic_group_master);
            case 1:
                return context.getDrawable(R.drawable.ic_group_admin);
            case 2:
                return context.getDrawable(R.drawable.ic_group_vip);
            case 3:
                return context.getDrawable(R.drawable.ic_group_member);
        }
        return null;
    }

    /**
     * Same mapping as getPlayerDrawableNoVisitor, plus the visitor badge for "5".
     */
    public Drawable getPlayerDrawable(Context context) {
        if (StringUtil.isEmptyOrNull(player)) {
            return null;
        }
        // Index 4 adds the visitor badge. For example, "5" maps to 4 and returns ic_group_visitor,
        // while "0" stays at -1 and returns null.
        int index = -1;
        switch (player) {
            case GROUP_MASTER:
                index = 0;
                break;
            case GROUP_ADMIN:
                index = 1;
                break;
            case GROUP_VIP:
                index = 2;
                break;
            case GROUP_MEMBER:
                index = 3;
                break;
            case GROUP_VISITOR:
                index = 4;
                break;
        }
        // This switch must stay in step with the one above, because each index picks one badge.
        switch (index) {
            case 0:
                return context.getDrawable(R.drawable.ic_group_master);
            case 1:
                return context.getDrawable(R.drawable.ic_group_admin);
            case 2:
                return context.getDrawable(R.drawable.ic_group_vip);
            case 3:
                return context.getDrawable(R.drawable.ic_group_member);
            case 4:
                return context.getDrawable(R.drawable.ic_group_visitor);
        }
        return null;
    }

    public boolean isMsgIgnore() {
        // Only "1" counts, and a null msg_ignore throws NullPointerException.
        return msg_ignore.equals("1");
    }

    public boolean isTop() {
        // Only "1" counts, and a null is_top throws NullPointerException.
        return is_top.equals("1");
    }

    public boolean isMaster() {
        return player.equals("1");
    }

    public boolean isNoRequire() {
        // A null or empty require_str both count as having no requirement.
        return StringUtil.isEmptyOrNull(require_str);
    }

    /*是否是管理员或者群主*/
    public boolean isTopAdmin() {
        // Codes "1" and "2" are GROUP_MASTER and GROUP_ADMIN, and the isTopAdmin field is not
        // consulted.
        return player.equals("1") || player.equals("2");
    }
}
