package com.bratetix.commonapp.module.sign.newsign;

import java.io.Serializable;

/**
 * Event posted by SignRequestCallback once the daily sign succeeded.
 */
public class SignData implements Serializable {
    public boolean isSignToday;
}
