package com.bratetix.commonapp.module.sign.newsign;

import com.bratetix.commonapp.pojo.sign.SignResponse;

import java.io.Serializable;

/**
 * Event posted by SignInfoCallback with today's sign state and the whole reply it came from.
 */
public class CheckSignData implements Serializable {
    public boolean isSignToday;
    public SignResponse signResponse;
}
