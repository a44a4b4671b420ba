package com.bratetix.commonapp.module.dynamic.comments;

import com.bratetix.commonapp.pojo.dynamic.CommentItem;

import java.util.ArrayList;

/**
 * One page of comments; hashCode is the page that asked, list null when loading failed.
 */
public class CommentsResultData {
    public int hashCode;
    public ArrayList<CommentItem> list;
}
