package com.bratetix.commonapp.module.search.activity.star;

import java.io.Serializable;

/**
 * Posted when the star match screen closes: the chosen star, or isChoosed false when none was
 * chosen.
 */
public class StarResultData implements Serializable {
    public boolean isChoosed;
    public String starId;
    public String starName;
}
