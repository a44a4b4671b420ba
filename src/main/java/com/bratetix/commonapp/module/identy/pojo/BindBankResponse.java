package com.bratetix.commonapp.module.identy.pojo;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.io.Serializable;

/**
 * Reply to binding a bank card; only its code and message are read.
 */
public class BindBankResponse extends ResponseResult implements Serializable {
}
