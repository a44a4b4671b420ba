/*
 * Adds no fields, so a reply of this type carries only what ResponseResult holds.
 */
package com.bratetix.commonapp.module.chatgroup.pojo;

import com.bratetix.commonapp.pojo.ResponseResult;

public class GroupApplyMemberResponse extends ResponseResult {
}
