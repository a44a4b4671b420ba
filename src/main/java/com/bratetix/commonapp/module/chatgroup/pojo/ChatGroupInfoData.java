/*
 * Holds a group's details as strings, together with member and sub-group lists, and turns its
 * one-character flag strings into booleans. Each boolean method except noParentGroup calls equals
 * on the field itself. The field it reads must therefore be non-null, or a NullPointerException is
 * thrown. Permission checks combine the player code with the group's switches.
 */
package com.bratetix.commonapp.module.chatgroup.pojo;

import java.io.Serializable;
import java.util.ArrayList;

import lib.util.StringUtil;

public class ChatGroupInfoData implements Serializable {
    public String groupid;
    public String groupnumber;
    public String avatar;
    public String name;
    public String userid;
    public String user_nickname;
    public String user_avatar;
    public String member_num;
    public String photo_num;
    public String own_point_per;
    public String parent_group_point;
    public String admin_point_per;
    public String vip_point_per;
    public String member_point_per;
    public String is_apply;
    public String createtime;
    public String announcement;
    public String pic_banner;
    public String need_money;
    public String money;
    public String need_require;
    public ArrayList<RequireStrItem> require_str;
    public String msg_ignore;
    public String is_top;
    public String player;
    public String is_sign;
    public String is_todo;
    public String words_switch;
    public String photo_switch;
    public String/*是否允许申请开启子群，1允许 0禁止*/son_group_option;
    public String parent_groupid;//上级群组id，如果没上级，不用传或者传0
    public String parent_groupnumber;
    public String parent_avatar;
    public ArrayList<GroupMember> son_group_arr;
    public ArrayList<GroupMember> member_arr;

    public boolean noParentGroup() {
        // Null, empty and "0" all mean there is no parent, which matches the note on
        // parent_groupid.
        return StringUtil.isEmptyOrNull(parent_groupid) || parent_groupid.equals("0");
    }

    public boolean isMaster() {
        // The value "1" is the same string as GroupMember.GROUP_MASTER, and "2" below is
        // GROUP_ADMIN.
        return player.equals("1");
    }

    public boolean isNotJoined() {
        return player.equals("0");
    }

    public boolean isVisitor() {
        return player.equals("5");
    }

    public boolean isNotMember() {
        // This is the same test as isNotJoined, player "0".
        return player.equals("0");
    }

    public boolean isSign() {
        return is_sign.equals("1");
    }

    public boolean isCanSpeak() {
        // words_switch is read first, so it must be non-null, while player is read only when
        // words_switch is not "0". For example, player "4" with words_switch "1" gives false.
        return words_switch.equals("0") || player.equals("1") || player.equals("2");
    }

    public boolean isCanPublishDynamic() {
        // The polarity is the reverse of isCanSpeak: photo_switch "1" allows publishing, while
        // words_switch "0" allows speaking. Here player is read first.
        return player.equals("1") || player.equals("2") || photo_switch.equals("1");
    }

    public boolean isCanApplySonGroup() {
        return son_group_option.equals("1");
    }

    public boolean isMsgIgnore() {
        return msg_ignore.equals("1");
    }

    public boolean isNeedRequire() {
        return need_require.equals("1");
    }

    public boolean isNeedMoney() {
        return need_money.equals("1");
    }
}
