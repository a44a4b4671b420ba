/*
 * A response whose data payload is a plain array of strings.
 */
package com.bratetix.commonapp.widget.activity.multipicklabel;

import com.bratetix.commonapp.pojo.ResponseResult;

public class LabelResponse extends ResponseResult {
    public String[] data;
}
