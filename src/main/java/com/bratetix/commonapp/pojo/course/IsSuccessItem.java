/*
 * Serializable holder of one private string field that has no accessors.
 */
package com.bratetix.commonapp.pojo.course;

import java.io.Serializable;

public class IsSuccessItem implements Serializable {

    private String codeNum;

}
