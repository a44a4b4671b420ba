package com.bratetix.commonapp.pojo.message;

import com.bratetix.commonapp.pojo.user.User;

import java.io.Serializable;

/**
 * A group member cell; mode 0 = a member, 1 = the "add" cell, 2 = the "delete" cell.
 */
public class GroupMemberItem implements Serializable {
    public int mode;
    public User member;
}
