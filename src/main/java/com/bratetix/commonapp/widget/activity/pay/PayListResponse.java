/*
 * Server reply carrying the list of payment options shown to the user.
 */
package com.bratetix.commonapp.widget.activity.pay;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

public class PayListResponse extends ResponseResult {

    public ArrayList<PayItem> pay_list;

}
