package com.bratetix.commonapp.module.network;

import java.io.Serializable;

/**
 * Which networks are usable now.
 */
public class NetWorkStatus implements Serializable {
    public boolean isWifiValied;
    public boolean is4GValied;
}
