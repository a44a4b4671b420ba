package com.bratetix.commonapp.pojo.sign;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Sign-in state: leiji is the count of days signed in a row, give_money the reward of each day
 * (index by day number, 1 to 7), jiangli the reward text, issign "1" once signed today.
 */
public class SignResponse extends ResponseResult implements Serializable {

    public ArrayList<Integer> give_money;
    public int leiji;
    public String jiangli;
    public String issign;

    public boolean isSignToday() {
        return "1".equals(issign);
    }
}
