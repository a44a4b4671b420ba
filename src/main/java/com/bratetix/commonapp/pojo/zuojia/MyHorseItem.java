package com.bratetix.commonapp.pojo.zuojia;

import java.io.Serializable;

/**
 * A car the user owns; active 1 marks the one in use.
 */
public class MyHorseItem implements Serializable {

    public String id;
    public String expiration;
    public int active;
    public HorseItem horse;
}
