/*
 * Response type that adds no fields to its ResponseResult parent.
 */
package com.bratetix.commonapp.pojo.course;

import com.bratetix.commonapp.pojo.ResponseResult;

public class IfCanBuyItem extends ResponseResult {

}
