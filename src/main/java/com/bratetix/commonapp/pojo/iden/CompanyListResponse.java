/*
 * Response holding a Company list and a result string.
 */
package com.bratetix.commonapp.pojo.iden;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

public class CompanyListResponse extends ResponseResult {
    public String result;
    public ArrayList<Company> data;
}
